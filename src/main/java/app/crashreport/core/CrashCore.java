package app.crashreport.core;

import java.io.IOException;
import java.util.Map;

import Kit.sdk.runtime.core.services.cache.CacheEntry;
import Kit.sdk.runtime.core.services.persistence.DirectoryStore;

/**
 * The crash core's state: the directory of its files, the values that each report carries, the
 * crash marker in that directory and the output that reports are written to.
 */
public class CrashCore {
    /** A write of report data to the report output. */
    public interface ReportWriter {
        void write(ReportOutput os) throws IOException;
    }

    public final DirectoryStore store;
    public final Map<String, String> settings;
    public final MarkerFile marker;
    public final ReportOutput output;

    public CrashCore(DirectoryStore store, Map<String, String> settings, ReportOutput output) {
        this.store = store;
        this.settings = settings;
        this.output = output;
        this.marker = new MarkerFile("crash_marker", store);
    }

    public boolean markerExists() {
        return marker.exists();
    }

    public void setCached(CacheEntry entry, boolean value) {
        entry.value = value;
    }

    public static void flush(CrashCore owner) throws IOException {
        owner.output.flush();
    }
}
