/*
 * Tests RolloverFileWriter against a GzipFileStore in a temporary folder, using a String
 * serializer, a fixed session id and a lowered flush limit. The first test takes one writer
 * through three cases: a size-triggered rollover, a rollover on an empty queue, and a rollover
 * whose target directory is gone. After each it checks the listener calls, the queue and the gzip
 * file contents. The second test checks that TimestampComparator orders TimedFile entries by their
 * timestamps.
 */
package analytics.session.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.analytics.events.EventSerializer;
import app.analytics.events.RolloverListener;
import com.squareup.tape.QueueFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RolloverFileWriterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eventsPastTheByteLimitRollTheQueueIntoAGzipFileNamedWithTheSession() throws Exception {
        GzipFileStore store = new GzipFileStore(RuntimeEnvironment.getApplication(), folder.getRoot(), "events.tap", "to_send");
        // header 16 + two 10-byte events with their 4-byte lengths: 44
        RolloverFileWriter<String> writer = new RolloverFileWriter<String>(RuntimeEnvironment.getApplication(),
                (EventSerializer<String>) e -> e.getBytes(StandardCharsets.UTF_8), () -> "session1", store, 10) {
            // Overriding the limit lets two 10-byte events fill the queue, so the third write
            // triggers a rollover.
            @Override
            public int getFlushLimit() {
                return 44;
            }
        };
        List<String> heard = new ArrayList<>();
        writer.listeners.add((RolloverListener) heard::add);

        writer.writeEvent("event-0001");
        writer.writeEvent("event-0002");
        assertTrue(heard.isEmpty());
        // The third event pushes past 44 bytes, so the two queued events roll into one file and
        // the third stays in the queue, as the assertions below check.
        writer.writeEvent("event-0003");

        assertEquals(1, heard.size());
        File rolled = new File(store.rolloverDirectory, heard.get(0));
        // The name is "sa_", a 36-character UUID, the supplied session id, then ".tap".
        assertTrue(rolled.getName().matches("sa_[0-9a-f-]{36}_session1\\.tap"));
        File copy = folder.newFile("copy");
        // The rolled file is gzip-compressed; unzipping it into a copy lets QueueFile read it as a
        // queue of two entries.
        Files.write(copy.toPath(), new GZIPInputStream(new FileInputStream(rolled)).readAllBytes());
        QueueFile rolledQueue = new QueueFile(copy);
        assertEquals(2, rolledQueue.size());
        assertArrayEquals("event-0001".getBytes(StandardCharsets.UTF_8), rolledQueue.peek());
        assertEquals(1, store.queueFile.size());

        store.queueFile.clear();
        // With nothing queued, rollOver returns false, yet the listener is still called, with a
        // null name.
        assertFalse(writer.rollOver());
        assertEquals(null, heard.get(1));

        // a rollover that cannot write its file keeps the buffered events and the queue open
        writer.writeEvent("event-0004");
        writer.writeEvent("event-0005");
        assertTrue(store.rolloverDirectory.renameTo(new File(folder.getRoot(), "sent")));
        try {
            writer.writeEvent("event-0006");
            fail();
        } catch (IOException expected) {
        }
        // The failed write leaves both earlier events queued and event-0006 unwritten. Once the
        // directory exists again, the retry rolls them over and only event-0006 remains.
        assertEquals(2, store.queueFile.size());
        store.rolloverDirectory.mkdirs();
        writer.writeEvent("event-0006");
        assertEquals(1, store.queueFile.size());
        assertEquals(1, store.rolloverDirectory.list().length);
    }

    @Test
    public void timedFilesSortOldestFirst() {
        RolloverFileWriter.TimedFile older = new RolloverFileWriter.TimedFile(new File("a"), 1);
        RolloverFileWriter.TimedFile newer = new RolloverFileWriter.TimedFile(new File("b"), 2);
        // The list starts newest first, so the sort has to reorder it.
        List<RolloverFileWriter.TimedFile> files = new ArrayList<>(Arrays.asList(newer, older));
        files.sort(new TimestampComparator(null));
        assertEquals(Arrays.asList(older, newer), files);
    }
}
