/*
 * Wraps one ExecutorService so that task failures and rejected submissions are logged or dropped
 * instead of being thrown to the caller, with null as the failure result. The two submit methods
 * wrap each task in a try/catch that logs any Exception, guarded by the Fabric logger's
 * error-level check. executeBlocking submits the task unwrapped and waits for it, with a time
 * limit on the main thread.
 */
package app.crashreport.core;

import android.os.Looper;
import android.util.Log;

import app.reflection.tasks.Fabric;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public class SafeTaskExecutor {

    public final ExecutorService executor;

    public SafeTaskExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * Returns null rather than a Future when the executor rejects the task, so callers must check
     * for null.
     */
    public Future<?> submitRunnable(final Runnable runnable) {
        try {
            return executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } catch (Exception e) {
                        // The exception is handled here, so the returned Future completes normally
                        // and get() shows no failure.
                        if (Fabric.getLogger().isLoggable("CrashlyticsCore", Log.ERROR)) {
                            Log.e("CrashlyticsCore", "Failed to execute task.", e);
                        }
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            // The level check's result is not used; a rejected task is dropped silently.
            Fabric.getLogger().isLoggable("CrashlyticsCore", Log.DEBUG);
            return null;
        }
    }

    public <T> Future<T> submitCallable(final Callable<T> callable) {
        try {
            return executor.submit(new Callable<T>() {
                @Override
                public T call() {
                    try {
                        return callable.call();
                    } catch (Exception e) {
                        if (Fabric.getLogger().isLoggable("CrashlyticsCore", Log.ERROR)) {
                            Log.e("CrashlyticsCore", "Failed to execute task.", e);
                        }
                        // A failed callable gives a Future whose value is null, the same as a task
                        // that returns null.
                        return null;
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            Fabric.getLogger().isLoggable("CrashlyticsCore", Log.DEBUG);
            return null;
        }
    }

    /**
     * The task's own exceptions arrive wrapped in ExecutionException, and a main-thread timeout
     * raises TimeoutException. The catch below handles both and returns null, and the timed-out
     * task is not cancelled.
     */
    public <T> T executeBlocking(Callable<T> task) {
        try {
            // On the main thread, wait at most four seconds for the result.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                return executor.submit(task).get(4, TimeUnit.SECONDS);
            }
            // Off the main thread, the wait has no limit.
            return executor.submit(task).get();
        } catch (RejectedExecutionException e) {
            Fabric.getLogger().isLoggable("CrashlyticsCore", Log.DEBUG);
            return null;
        } catch (Exception e) {
            if (Fabric.getLogger().isLoggable("CrashlyticsCore", Log.ERROR)) {
                Log.e("CrashlyticsCore", "Failed to execute task.", e);
            }
            return null;
        }
    }
}
