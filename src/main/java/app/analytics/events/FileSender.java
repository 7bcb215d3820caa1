package app.analytics.events;

import analytics.session.storage.FileBatchSender;

/**
 * Sends a batch of analytics files and answers whether they were sent.
 */
public interface FileSender extends FileBatchSender {
}
