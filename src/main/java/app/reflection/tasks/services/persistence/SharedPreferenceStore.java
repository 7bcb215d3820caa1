package app.reflection.tasks.services.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import Kit.sdk.runtime.core.services.persistence.PreferenceStore;

/**
 * A preference store on the app's shared preferences of one name.
 */
public class SharedPreferenceStore implements PreferenceStore {
    public final SharedPreferences preferences;

    public SharedPreferenceStore(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    /** Writes the edits at once; answers whether they were written. */
    public boolean save(SharedPreferences.Editor editor) {
        return editor.commit();
    }
}
