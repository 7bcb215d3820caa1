package app.analytics.events;

import kit.sdk.platform.core.services.delivery.retry.RetryState;

/**
 * The retry state of a throttled sender and the nanoTime of its last failed send (0 after a
 * success).
 */
public class RetryInfo {
    public RetryState retryState;
    public long lastFailureNanos;

    public RetryInfo(RetryState retryState) {
        this.retryState = retryState;
    }
}
