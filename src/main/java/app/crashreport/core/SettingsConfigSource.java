package app.crashreport.core;

/**
 * Exposes the given crash core's settings as a config source for ConfigProvider.
 */
public class SettingsConfigSource implements ConfigProvider.ConfigSource {

    public final CrashCore core;

    public SettingsConfigSource(CrashCore core) {
        this.core = core;
    }
}
