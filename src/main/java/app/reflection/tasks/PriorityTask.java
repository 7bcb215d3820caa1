package app.reflection.tasks;

import android.os.Process;

public abstract class PriorityTask implements Runnable {
    public abstract void doWork();

    @Override
    public final void run() {
        // 10 = background thread priority
        Process.setThreadPriority(10);
        doWork();
    }
}
