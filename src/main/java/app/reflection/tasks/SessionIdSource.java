package app.reflection.tasks;

/**
 * Names the current analytics session; rolled-over event files carry it in their name.
 */
public interface SessionIdSource {
    String getSessionId();
}
