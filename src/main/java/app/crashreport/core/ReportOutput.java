package app.crashreport.core;

import java.io.Flushable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * The output that a crash report is written to: one "key=value" line a value, its line breaks
 * written as "\n".
 */
public class ReportOutput implements Flushable {
    public final Writer writer;

    public ReportOutput(OutputStream out) {
        this.writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
    }

    public void write(String key, String value) throws IOException {
        writer.write(key + "=" + (value == null ? null : value.replace("\n", "\\n")) + "\n");
    }

    @Override
    public void flush() throws IOException {
        writer.flush();
    }
}
