package app.crashreport.core;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Runs AppSettings.flush as a task; any IOException reaches the caller of call(), and the result
 * is always null.
 */
public class ReportFlushCallable implements Callable {
    public final AppSettings owner;

    public ReportFlushCallable(AppSettings owner) {
        this.owner = owner;
    }

    @Override
    public Object call() throws IOException {
        AppSettings.flush(this.owner);
        return null;
    }
}
