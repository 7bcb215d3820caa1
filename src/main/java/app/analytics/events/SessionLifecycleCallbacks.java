package app.analytics.events;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import kit.sdk.platform.core.LifecycleManager;
import app.reflection.tasks.Fabric;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Activity lifecycle callbacks that record lifecycle events through an {@link EventRecorder} and
 * schedule or cancel the pending flush held by a {@link FlushScheduler}.
 */
public class SessionLifecycleCallbacks extends LifecycleManager.Callbacks {
    public final EventRecorder recorder;
    public final FlushScheduler scheduler;

    /**
     * @param recorder the {@link EventRecorder}
     * @param scheduler the {@link FlushScheduler} holding the flush state
     */
    public SessionLifecycleCallbacks(final EventRecorder recorder, final FlushScheduler scheduler) {
        this.recorder = recorder;
        this.scheduler = scheduler;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        recorder.recordEvent(activity, AnalyticsEvent.EventType.RESUME);

        // cancel any pending flush
        scheduler.paused = false;
        // Taking the future out atomically means a flush scheduled concurrently is either
        // cancelled here or not yet stored; false lets a flush already running finish.
        ScheduledFuture<?> existingFlush = scheduler.pendingFlush.getAndSet(null);
        if (existingFlush != null) {
            existingFlush.cancel(false);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        recorder.recordEvent(activity, AnalyticsEvent.EventType.PAUSE);

        // schedule a flush in 5 seconds; the pending flush is only stored if none is set yet
        if (scheduler.enabled && !scheduler.paused) {
            scheduler.paused = true;
            try {
                // The task is scheduled even when a future is already stored; in that case the new
                // future is not kept and cannot be cancelled by resume.
                scheduler.pendingFlush.compareAndSet(null,
                        scheduler.executor.schedule(new FlushTask(scheduler), 5000L, TimeUnit.MILLISECONDS));
            } catch (RejectedExecutionException e) {
                // A rejected schedule leaves paused true, so no retry happens until the next
                // resume.
                Fabric.getLogger().isLoggable("Answers", Log.DEBUG);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        recorder.recordEvent(activity, AnalyticsEvent.EventType.START);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        recorder.recordEvent(activity, AnalyticsEvent.EventType.STOP);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // nothing happens

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // nothing happens
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // nothing happens
    }
}
