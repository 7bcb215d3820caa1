package app.crashreport.core;

/**
 * Exposes the given settings as a config source for ConfigProvider.
 */
public class SettingsConfigSource implements ConfigProvider.ConfigSource {

    public final AppSettings settings;

    public SettingsConfigSource(AppSettings settings) {
        this.settings = settings;
    }
}
