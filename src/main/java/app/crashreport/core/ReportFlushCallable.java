package app.crashreport.core;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Runs CrashCore.flush as a task; any IOException reaches the caller of call(), and the result
 * is always null.
 */
public class ReportFlushCallable implements Callable {
    public final CrashCore owner;

    public ReportFlushCallable(CrashCore owner) {
        this.owner = owner;
    }

    @Override
    public Object call() throws IOException {
        CrashCore.flush(this.owner);
        return null;
    }
}
