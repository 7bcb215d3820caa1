package app.crashreport.core;

/**
 * The opt-in callback of a prompt whose "always send" choice is stored in the preferences that
 * the holder keeps.
 */
public class AlwaysSendCallback implements OptInPrompt.OptInCallback {
    public final PrefsHolder prefs;

    public AlwaysSendCallback(PrefsHolder prefs) {
        this.prefs = prefs;
    }
}
