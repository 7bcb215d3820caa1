/*
 * Thread factory that wraps each runnable in a PriorityTask, builds the thread with the default
 * factory and names it with the prefix plus a counter value.
 */
package app.reflection.tasks;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory {
    public final AtomicLong counter;
    public final String prefix;


    public NamedThreadFactory(String prefix, AtomicLong counter) {
        this.prefix = prefix;
        this.counter = counter;
    }

    @Override
    public Thread newThread(final Runnable runnable) {

        Thread result = Executors.defaultThreadFactory().newThread(new PriorityTask() {
            @Override
            public void doWork() {
                runnable.run();
            }


        });
        // The caller supplies the counter, so factories given the same AtomicLong share one
        // sequence; with prefix "io-" and a counter at 0, the threads are io-0, io-1.
        result.setName(this.prefix + this.counter.getAndIncrement());
        return result;
    }
}
