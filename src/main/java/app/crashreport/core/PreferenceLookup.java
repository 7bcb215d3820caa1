/*
 * Looks up a string by key through LogUtils.readString with the held Context, and substitutes a
 * caller-supplied default when nothing usable comes back.
 */
package app.crashreport.core;

import android.content.Context;

import Kit.sdk.runtime.core.services.cache.CacheSettings;
import app.reflection.tasks.LogUtils;

public class PreferenceLookup {
    public final Context context;
    public final CacheSettings prefStore;

    public PreferenceLookup(Context context, CacheSettings prefStore) {
        this.context = context;
        this.prefStore = prefStore;
    }

    public final String getStringOrDefault(String key, String defaultValue) {
        String value = LogUtils.readString(this.context, key);
        // A null result and a zero-length result both count as missing, so either one yields
        // defaultValue.
        return (value == null || value.length() == 0) ? defaultValue : value;
    }
}
