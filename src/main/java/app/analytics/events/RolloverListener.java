package app.analytics.events;

import analytics.session.storage.RolloverObserver;

/**
 * Hears each rollover of the events file, with the new file's id (null if there was nothing to
 * roll over).
 */
public interface RolloverListener extends RolloverObserver {
    void onRollOver(String rolloverFileId);
}
