/*
 * Reads and writes boolean settings through the default shared preferences of the given context.
 */
package app.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's settings, in its default shared preferences.
 */
public class PrefsUtils {

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        // apply() changes the in-memory value at once and writes it to disk in the background,
        // without reporting failure.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
