package app.analytics.events;

import java.util.HashSet;
import java.util.Set;

/**
 * Filters out subsets of Activity lifecycle, and changes reporting
 * frequency based on installation ID.
 */
public class SampledLifecycleFilter implements ReportFilter {
    public static final Set<AnalyticsEvent.EventType> trackedEvents =
            new HashSet<AnalyticsEvent.EventType>() {
        {
            add(AnalyticsEvent.EventType.START);
            add(AnalyticsEvent.EventType.RESUME);
            add(AnalyticsEvent.EventType.PAUSE);
            add(AnalyticsEvent.EventType.STOP);
        }
    };

    public final int modulus;

    public SampledLifecycleFilter(int modulus) {
        this.modulus = modulus;
    }

    @Override
    public boolean shouldReport(AnalyticsEvent event) {
        // Only start, resume, pause and stop events are sampled, and only when no beta device
        // token is present; all other events are reported.
        boolean eligible = trackedEvents.contains(event.type) &&
                event.metadata.betaDeviceToken == null;

        // Sampled events are dropped unless the hash remainder is zero. A modulus of 1 keeps all
        // events, and a modulus of 0 throws ArithmeticException.
        boolean sampled = Math.abs(event.metadata.installationId.hashCode() % modulus) != 0;

        return !(eligible && sampled);
    }
}
