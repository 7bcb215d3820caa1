package app.crashreport.core;

import kit.sdk.android.base.Kit;

/**
 * A child kit of the crash kit; it has no start work of its own.
 */
public class ExtraKit extends Kit {
    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String getIdentifier() {
        return "app.crashreport.core";
    }

    @Override
    public Object doInBackground() {
        return null;
    }
}
