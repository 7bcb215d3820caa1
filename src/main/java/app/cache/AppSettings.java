package app.cache;

/**
 * The app settings that a cache context holds.
 */
public class AppSettings {
}
