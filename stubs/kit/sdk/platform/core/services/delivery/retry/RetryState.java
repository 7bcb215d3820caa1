// Stand-in for the kit runtime's retry state (outside code that no registry serves): the count of
// failed tries, the back-off that gives the wait after that many, and the retry policy it carries.
package kit.sdk.platform.core.services.delivery.retry;

public class RetryState {
    public interface Backoff {
        long getDelayMillis(int retries);
    }

    public interface RetryPolicy {
    }

    public final int retryCount;
    public final Backoff backoff;
    public final RetryPolicy retryPolicy;

    public RetryState(Backoff backoff, RetryPolicy retryPolicy) {
        this(0, backoff, retryPolicy);
    }

    public RetryState(int retryCount, Backoff backoff, RetryPolicy retryPolicy) {
        this.retryCount = retryCount;
        this.backoff = backoff;
        this.retryPolicy = retryPolicy;
    }
}
