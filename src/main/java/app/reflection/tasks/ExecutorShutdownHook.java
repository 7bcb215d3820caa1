/*
 * Stops an executor in two stages. shutdown() refuses new work and lets queued tasks finish, and
 * awaitTermination then waits up to the given timeout. If that wait times out or is interrupted,
 * shutdownNow() is called to interrupt the tasks still running.
 */
package app.reflection.tasks;

import android.util.Log;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class ExecutorShutdownHook extends PriorityTask {
    public final ExecutorService executorService;

    public final String hookName;

    public final long terminationTimeout;

    public final TimeUnit timeUnit;

    public ExecutorShutdownHook(String hookName, ExecutorService executorService, long terminationTimeout, TimeUnit timeUnit) {
        this.hookName = hookName;
        this.executorService = executorService;
        this.terminationTimeout = terminationTimeout;
        this.timeUnit = timeUnit;
    }

    @Override
    public void doWork() {
        try {
            Logger logger = Fabric.getLogger();
            String message = "Executing shutdown hook for " + this.hookName;
            logger.isLoggable("Fabric", Log.DEBUG);
            this.executorService.shutdown();
            // awaitTermination returns false on timeout; with a timeout of 2 and SECONDS, tasks
            // still running after two seconds lead to the forced stop.
            if (!this.executorService.awaitTermination(this.terminationTimeout, this.timeUnit)) {
                Logger timeoutLogger = Fabric.getLogger();
                String timeoutMessage = this.hookName + " did not shut down in the allocated time. Requesting immediate shutdown.";
                timeoutLogger.isLoggable("Fabric", Log.DEBUG);
                this.executorService.shutdownNow();
            }
        } catch (InterruptedException e) {
            Logger logger = Fabric.getLogger();
            String.format(Locale.US, "Interrupted while waiting for %s to shut down. Requesting immediate shutdown.",
                    this.hookName);
            logger.isLoggable("Fabric", Log.DEBUG);
            // An interrupt during the wait is handled the same way as a timeout.
            this.executorService.shutdownNow();
        }
    }
}
