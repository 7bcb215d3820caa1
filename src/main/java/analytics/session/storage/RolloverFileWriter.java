/*
 * Appends serialized events to the store's active queue file and rolls that file into the rollover
 * directory once the next event would pass the subclass's flush limit. writeEvent checks the size,
 * calls rollOver if needed, and only then adds the event, so the event goes into the queue left
 * after any rollover. rollOver closes the queue, copies the file through the store's output
 * stream, deletes it, opens an empty queue on the same path, and then notifies listeners.
 */
package analytics.session.storage;

import android.content.Context;
import android.util.Log;

import app.analytics.events.EventSerializer;
import app.analytics.events.RolloverListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import app.reflection.tasks.LogUtils;
import com.squareup.tape.QueueFile;
import app.reflection.tasks.SessionIdSource;

public abstract class RolloverFileWriter<T> {
    public final EventTransform<T> transform;
    public final AnalyticsFileStore fileStore;
    /**
     * rollOver iterates a snapshot, so listeners added during a notification do not disturb it;
     * each entry is cast to RolloverListener there.
     */
    public final List<RolloverObserver> listeners = new CopyOnWriteArrayList<>();
    public final int maxFiles;
    public final Context context;
    public final SessionIdSource sessionIdSource;

    public RolloverFileWriter(Context context,
                              EventTransform<T> transform, SessionIdSource sessionIdSource,
                              AnalyticsFileStore fileStore, int maxFiles) {
        this.context = context.getApplicationContext();
        this.transform = transform;
        this.fileStore = fileStore;
        this.sessionIdSource = sessionIdSource;
        this.sessionIdSource.getSessionId();
        this.maxFiles = maxFiles;
    }

    public abstract int getFlushLimit();

    public void writeEvent(T event) throws IOException {
        byte[] eventBytes = ((EventSerializer) transform).serialize(event);
        int eventSize = eventBytes.length;
        // The 4 accounts for the new element's length prefix. Example: with 1000 bytes used and a
        // 60-byte event, a limit of 1064 fits but a limit of 1063 rolls over. An event bigger than
        // the limit by itself is still added after the rollover.
        boolean fileHasRoom = fileStore.getUsedBytes() + 4 + eventSize <= getFlushLimit();
        if (!fileHasRoom) {
            String message = String.format(Locale.US,
                    "session analytics events file is %d bytes, new event "
                            + "is %d bytes, this is over flush limit of %d, rolling it over",
                    fileStore.getUsedBytes(), eventSize, getFlushLimit());
            LogUtils.log(context, Log.INFO, message);
            rollOver();
        }

        fileStore.queueFile.add(eventBytes);
    }

    /**
     * Returns true only when a non-empty queue was moved out. Listeners are notified either way
     * and receive a null id when nothing was rolled.
     */
    public boolean rollOver() throws IOException {
        String rolloverFileId = null;

        if (!fileStore.queueFile.isEmpty()) {
            UUID uuid = UUID.randomUUID();
            String sessionId = sessionIdSource.getSessionId();
            // The name is "sa_", a random UUID, "_", the session id and ".tap".
            rolloverFileId = new StringBuilder("sa").append("_").append(uuid.toString()).append("_").append(sessionId).append(".tap").toString();

            // Move the contents of the active queue file into a new file in the rollover directory
            fileStore.queueFile.close();

            File source = fileStore.activeFile;
            File target = new File(fileStore.rolloverDirectory, rolloverFileId);

            FileInputStream is = null;
            OutputStream os = null;

            try {
                is = new FileInputStream(source);
                os = fileStore.createOutputStream(target);
                // Copies the whole queue file byte for byte, including its header.
                LogUtils.copyStream(is, os, new byte[1024]);
            } catch (IOException e) {
                // A failed copy keeps the buffered events: the partial copy is dropped and the
                // active file is opened again for further writes.
                target.delete();
                fileStore.queueFile = new QueueFile(source);
                throw e;
            } finally {
                // Both streams are closed whether or not the copy failed, and either may still be
                // null here.
                LogUtils.closeOrLog(is, "Failed to close file input stream");
                LogUtils.closeOrLog(os, "Failed to close output stream");
            }
            // The source is deleted only after a successful copy, so the QueueFile opened next on
            // the same path starts empty.
            source.delete();

            fileStore.queueFile = new QueueFile(fileStore.activeFile);

            LogUtils.log(context, Log.INFO, String.format(Locale.US, "generated new file %s", rolloverFileId));
            sessionIdSource.getSessionId();

        }

        for (RolloverListener listener : (List<RolloverListener>) (List) listeners) {
            try {
                listener.onRollOver(rolloverFileId);
            } catch (Exception ex) {
                LogUtils.logError(context, "One of the roll over listeners threw an exception");
            }
        }

        return rolloverFileId != null;
    }

    public int getMaxFiles() {
        return maxFiles;
    }

    /**
     * Pairs a file with a timestamp so TimestampComparator can order files.
     */
    public static class TimedFile {

        public final long timestamp;
        public final File file;

        public TimedFile(File file, long timestamp) {
            this.file = file;
            this.timestamp = timestamp;
        }
    }
}
