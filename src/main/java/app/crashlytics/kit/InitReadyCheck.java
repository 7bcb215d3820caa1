package app.crashlytics.kit;

import android.content.Context;

import com.crashlytics.android.CrashlyticsInitProvider;

import kit.sdk.android.base.services.common.ConfigLoader;

/**
 * Enabled check that reads the enabled flag from the loaded configuration.
 */
public class InitReadyCheck implements CrashlyticsInitProvider.EnabledCheckStrategy {
    /**
     * Each call loads the configuration again from the context. The result follows the loaded
     * enabled flag.
     */
    @Override
    public boolean isCrashlyticsEnabled(Context context) {
        return ConfigLoader.load(context).enabled;
    }
}
