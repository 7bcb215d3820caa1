package app.crashlytics.kit.core;

import kit.sdk.android.base.Kit;

/**
 * The crash core kit, a child kit of the crash kit; it has no start work of its own.
 */
public class CoreKit extends Kit {
    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String getIdentifier() {
        return "app.crashlytics.kit.core";
    }

    @Override
    public Object doInBackground() {
        return null;
    }
}
