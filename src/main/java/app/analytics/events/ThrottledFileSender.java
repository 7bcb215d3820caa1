package app.analytics.events;

import analytics.session.storage.FileBatchSender;
import kit.sdk.platform.core.services.delivery.retry.RetryState;

import java.io.File;
import java.util.List;

/**
 * Implementation of {@link FileBatchSender} which throttles retry attempts by using a {@link RetryState}
 */
public class ThrottledFileSender implements FileBatchSender {
    public final FileSender delegate;
    public final RetryInfo throttleState;

    /**
     * @param delegate the underlying {@link FileSender}
     * @param throttleState the {@link RetryInfo} that throttles invocation
     */
    public ThrottledFileSender(final FileSender delegate, final RetryInfo throttleState) {
        this.delegate = delegate;
        this.throttleState = throttleState;
    }

    @Override
    public boolean send(List<File> files) {
        // nanoTime is used only for elapsed intervals, never as wall-clock time.
        final long now = System.nanoTime();
        // Example: a backoff delay of 2000 ms gives 2,000,000,000 ns.
        final long nextRetryNanos =
            throttleState.retryState.backoff.getDelayMillis(throttleState.retryState.retryCount) * 1000 * 1000; // millis to nanos
        // lastFailureNanos holds the nanoTime of the last failed attempt, 0 after success, so the
        // first call after success always attempts.
        final boolean shouldAttempt =
            (now - throttleState.lastFailureNanos) >= nextRetryNanos;

        if (shouldAttempt && delegate.send(files)) {
            throttleState.lastFailureNanos = 0;
            RetryState previous = throttleState.retryState;
            // Success rebuilds the state with the same backoff and policy, resetting the retry
            // count.
            throttleState.retryState = new RetryState(previous.backoff, previous.retryPolicy);
            return true;
        } else if (shouldAttempt) {
            // Failure records the attempt time and raises the count, lengthening the next wait;
            // throttled calls change nothing.
            throttleState.lastFailureNanos = now;
            RetryState previous = throttleState.retryState;
            throttleState.retryState = new RetryState(previous.retryCount + 1, previous.backoff, previous.retryPolicy);
        }

        return false;
    }
}
