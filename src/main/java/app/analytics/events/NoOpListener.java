/*
 * Implements every listener callback as an empty method and reports itself as disabled through
 * isEnabled.
 */
package app.analytics.events;

import app.cache.RequestSpec;

/**
 * Default listener. Doesn't do anything.
 */
public class NoOpListener implements ReportListener {
    /**
     * Events passed here are discarded without being read.
     */
    @Override public void onLifecycle(AnalyticsEvent.EventBuilder event) {}
    @Override public void onReport(RequestSpec info, String content) {}
    @Override public void onClear() {}
    @Override public void onStart() {}
    @Override public void onStop() {}

    @Override
    public boolean isEnabled() {
        return false;
    }
}
