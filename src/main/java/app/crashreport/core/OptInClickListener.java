/*
 * Positive-button handler that stores the always-send opt-in preference, then marks the prompt
 * accepted and closes the dialog.
 */
package app.crashreport.core;

import android.content.DialogInterface;

import app.reflection.tasks.services.persistence.SharedPreferenceStore;

public final class OptInClickListener implements DialogInterface.OnClickListener {
  public final OptInPrompt.OptInCallback callback;
  public final OptInPrompt.PromptResult result;

  public OptInClickListener(OptInPrompt.OptInCallback callback, OptInPrompt.PromptResult result) {
    this.callback = callback;
    this.result = result;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Remember the choice to always send reports.
    SharedPreferenceStore store = (SharedPreferenceStore) ((AlwaysSendCallback) callback).prefs.preferences;
    store.save(store.edit().putBoolean("always_send_reports_opt_in", true));
    result.setAccepted(true);
    dialog.dismiss();
  }
}
