/*
 * Bundles a preference store with an ExtraKit as two final fields set once at construction; it has
 * no behavior.
 */
package app.crashreport.core;

import android.annotation.SuppressLint;

import Kit.sdk.runtime.core.services.persistence.PreferenceStore;

@SuppressLint(value={"CommitPrefEdits"})
public class PrefsHolder {
    public final PreferenceStore preferences;
    public final ExtraKit kit;

    public PrefsHolder(PreferenceStore preferences, ExtraKit kit) {
        this.preferences = preferences;
        this.kit = kit;
    }
}
