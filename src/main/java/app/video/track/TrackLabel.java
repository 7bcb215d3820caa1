package app.video.track;

import java.util.regex.Pattern;

/**
 * Sorts by label: by number when both labels start with a digit, else by length.
 */
public class TrackLabel implements Comparable {
    public String label;
    public String source;
    public String id;

    @Override
    public String toString() {
        return this.label;
    }

    @Override
    public int compareTo(Object trackLabel) {
        int thisValue;
        int otherValue;
        // labels starting with a digit are compared by their numeric part, others by length
        Pattern numeric = Pattern.compile("^[0-9][A-Za-z0-9-\\s,]*$", Pattern.MULTILINE);
        if (numeric.matcher(this.label).find() && numeric.matcher(((TrackLabel) trackLabel).label).find()) {
            // Throws NumberFormatException if the digits exceed int range.
            thisValue = Integer.valueOf(this.label.replaceAll("\\D+", ""));
            otherValue = Integer.valueOf(((TrackLabel) trackLabel).label.replaceAll("\\D+", ""));
        } else {
            thisValue = this.label.length();
            otherValue = ((TrackLabel) trackLabel).label.length();
        }
        // Subtraction is fine for lengths but can overflow for large numeric parts.
        return thisValue - otherValue;
    }
}
