/*
 * A store whose rolled-over files are written through gzip compression, so each file in the
 * rollover directory holds a compressed copy of the active queue file.
 */
package analytics.session.storage;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipFileStore extends AnalyticsFileStore {
    public GzipFileStore(Context context, File directory, String activeFileName, String rolloverDirName) throws IOException {
        super(context, directory, activeFileName, rolloverDirName);
    }

    @Override
    public OutputStream createOutputStream(File file) {
        try {
            // Any failure, including a checked FileNotFoundException from opening the file, is
            // rethrown unchanged through sneakyThrow.
            return new GZIPOutputStream(new FileOutputStream(file));
        } catch (Throwable e) {throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
