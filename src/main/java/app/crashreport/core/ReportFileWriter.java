package app.crashreport.core;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Writes a session's report: its ids, the crash core's values and the end of the session's log
 * file.
 */
public class ReportFileWriter {
    /** The log file, if there is one, is cut to its last maxLength characters. */
    public static void writeReport(ReportOutput os, String sessionId, File directory, String fileName, String userId,
                                   String appId, int maxLength, Map<String, String> settings) throws IOException {
        os.write("session_id", sessionId);
        os.write("user_id", userId);
        os.write("app_id", appId);
        for (Map.Entry<String, String> entry : settings.entrySet()) {
            os.write(entry.getKey(), entry.getValue());
        }
        File log = new File(directory, fileName);
        if (log.isFile()) {
            String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
            os.write("log", text.substring(Math.max(0, text.length() - maxLength)));
        }
    }
}
