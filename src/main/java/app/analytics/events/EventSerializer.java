package app.analytics.events;

import analytics.session.storage.EventTransform;

import java.io.IOException;

/**
 * Turns an event into the bytes of one queue file element.
 */
public interface EventSerializer<T> extends EventTransform<T> {
    byte[] serialize(T event) throws IOException;
}
