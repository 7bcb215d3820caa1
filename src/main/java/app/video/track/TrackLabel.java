package app.video.track;

import java.util.regex.Pattern;

/**
 * Sorts by label; the numeric or length rule is chosen by the other label alone.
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
        if (Pattern.compile("^[0-9][A-Za-z0-9-\\s,]*$", 8).matcher(((TrackLabel) trackLabel).label).find()) {
            // Throws NumberFormatException if this label has no digits or its digits exceed int
            // range.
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
