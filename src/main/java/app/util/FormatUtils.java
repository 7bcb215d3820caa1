package app.util;

import java.util.Locale;

/**
 * Formats a file size for the video lists.
 */
public class FormatUtils {

    /**
     * Bytes as "512 B", "1.5 KB", "700.0 MB" or "1.2 GB": steps of 1000 when si, of 1024 otherwise.
     */
    public static String formatFileSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), "KMGTPE".charAt(exp - 1));
    }
}
