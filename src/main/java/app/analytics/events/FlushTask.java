package app.analytics.events;

/**
 * The scheduled flush: tells each of the scheduler's listeners to flush its events.
 */
public class FlushTask implements Runnable {
    public final FlushScheduler scheduler;

    public FlushTask(FlushScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        for (FlushScheduler.Listener listener : scheduler.listeners) {
            listener.onFlush();
        }
    }
}
