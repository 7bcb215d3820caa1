package app.crashreport.core;

import java.util.Collections;
import java.util.Map;

/**
 * The attributes that a report with an empty file gets over its given ones.
 */
public class DefaultMetadata {
    public static final Map<String, String> defaultValues = Collections.singletonMap("empty_report", "true");
}
