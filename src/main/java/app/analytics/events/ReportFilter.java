package app.analytics.events;

/**
 * Decides whether an event is reported.
 */
public interface ReportFilter {
    boolean shouldReport(AnalyticsEvent event);
}
