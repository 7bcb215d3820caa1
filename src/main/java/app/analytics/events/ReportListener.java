package app.analytics.events;

import app.cache.RequestSpec;

/**
 * Receives the analytics session's events, settings and start, stop and clear calls.
 */
public interface ReportListener {
    void onLifecycle(AnalyticsEvent.EventBuilder event);

    void onReport(RequestSpec info, String content);

    void onClear();

    void onStart();

    void onStop();

    boolean isEnabled();
}
