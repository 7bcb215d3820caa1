/*
 * Buffers analytics events in a tape queue file inside a directory and keeps finished, rolled-over
 * files in a subdirectory beside it. The constructor opens the active queue file and creates the
 * rollover directory if it is absent. A writer appends to the queue, sizes it through getUsedBytes
 * and, on rollover, swaps queueFile for a fresh queue after copying the old one out. Callers then
 * fetch rolled-over files in batches and delete them once sent.
 */
package analytics.session.storage;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.reflection.tasks.LogUtils;
import com.squareup.tape.QueueFile;

public class AnalyticsFileStore {
    /**
     * Not final, because a rollover replaces it with a new queue over the same active file.
     */
    public QueueFile queueFile;
    public final File directory;
    public final File activeFile;
    public final Context context;
    public final String rolloverDirName;
    public File rolloverDirectory;

    public AnalyticsFileStore(Context context, File directory, String activeFileName, String rolloverDirName) throws IOException {
        this.context = context;
        this.directory = directory;
        this.rolloverDirName = rolloverDirName;
        activeFile = new File(this.directory, activeFileName);
        queueFile = new QueueFile(activeFile);
        rolloverDirectory = new File(this.directory, this.rolloverDirName);
        if (!rolloverDirectory.exists()) {
            rolloverDirectory.mkdirs();
        }
    }

    /**
     * The bytes that the queue file holds: its 16-byte header and each element with its 4-byte
     * length prefix.
     */
    public int getUsedBytes() throws IOException {
        final int[] used = {16};
        // A one-element array lets the lambda add to the total. Example: elements of 10 and 20
        // bytes give 16 + 14 + 24 = 54.
        queueFile.forEach((in, length) -> used[0] += 4 + length);
        return used[0];
    }

    // Subclasses supply the stream that rolled-over files are written with
    public OutputStream createOutputStream(File file) {
        throw null;
    }

    /**
     * Returns at most maxFiles entries in whatever order listFiles gives. The size check runs
     * after each add, so a maxFiles of zero still returns one file when any exist.
     */
    public List<File> getRolloverFiles(int maxFiles) {
        List<File> rolloverFiles = new ArrayList<>();
        for (File file : rolloverDirectory.listFiles()) {
            rolloverFiles.add(file);
            if (rolloverFiles.size() >= maxFiles) {
                break;
            }
        }
        return rolloverFiles;
    }

    public List<File> getAllRolloverFiles() {
        return Arrays.asList(rolloverDirectory.listFiles());
    }

    public void deleteFiles(List<File> files) {
        for (File file : files) {
            LogUtils.logDebug(context, String.format("deleting sent analytics file %s", file.getName()));
            file.delete();
        }
    }

    public void close() {
        try {
            queueFile.close();
        } catch (IOException ignored) {
        }
        // Close errors are ignored so the active file is still deleted, which drops any events not
        // yet rolled over.
        activeFile.delete();
    }
}
