package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatUtilsTest {

    @Test
    public void sizesStepBy1024OrBy1000WhenSi() {
        assertEquals("1023 B", FormatUtils.formatFileSize(1023, false));
        assertEquals("1.5 KB", FormatUtils.formatFileSize(1536, false));
        assertEquals("1.5 KB", FormatUtils.formatFileSize(1500, true));
        assertEquals("700.0 MB", FormatUtils.formatFileSize(700L * 1024 * 1024, false));
        assertEquals("2.0 GB", FormatUtils.formatFileSize(2_000_000_000L, true));
    }
}
