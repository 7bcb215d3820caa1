package app.crashreport.core;

/**
 * Gives the crash core its configuration from a config source.
 */
public class ConfigProvider {
    /** A source of configuration. */
    public interface ConfigSource {
    }
}
