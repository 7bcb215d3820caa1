/*
 * Orders TimedFile entries oldest first by timestamp. The constructor does not keep the writer it
 * is given.
 */
package analytics.session.storage;

import java.util.Comparator;

public class TimestampComparator implements Comparator<RolloverFileWriter.TimedFile> {

    public TimestampComparator(RolloverFileWriter writer) {
    }

    @Override
    public int compare(RolloverFileWriter.TimedFile o1, RolloverFileWriter.TimedFile o2) {
        // Long.compare avoids the overflow that subtracting two timestamps could cause.
        return Long.compare(o1.timestamp, o2.timestamp);
    }
}
