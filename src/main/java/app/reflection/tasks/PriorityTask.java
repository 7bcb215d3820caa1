/*
 * Runs a subclass's work on a background-priority thread.
 */
package app.reflection.tasks;

import android.os.Process;

public abstract class PriorityTask implements Runnable {
    public abstract void doWork();

    @Override
    public final void run() {
        // The priority is set on the calling thread before doWork and stays set after run returns.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        doWork();
    }
}
