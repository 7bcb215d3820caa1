package app.analytics.events;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the state used to schedule flushing of {@link AnalyticsEvent}s: the executor, the
 * pending flush, and the {@link #enabled} and {@link #paused} flags.
 */
public class FlushScheduler {
    public static interface Listener {
        void onFlush();
    }

    public final ScheduledExecutorService executor;
    public final List<Listener> listeners = new ArrayList<>();

    /**
     * volatile because it is read from lifecycle callbacks and may be written from another thread.
     */
    public volatile boolean enabled = true;
    /**
     * At most one future is kept; swapped atomically between pause and resume.
     */
    public final AtomicReference<ScheduledFuture<?>> pendingFlush = new AtomicReference<>();
    /**
     * Starts true, so no flush is scheduled on pause until a resume has occurred.
     */
    public boolean paused = true;


    public FlushScheduler(final ScheduledExecutorService executor) {
        this.executor = executor;
    }
}
