package app.reflection.tasks.services.common;

/**
 * Gives an identifier of the app or device.
 */
public interface IdentifierSource {
    String getValue();
}
