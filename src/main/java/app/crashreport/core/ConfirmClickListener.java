/*
 * Dialog click handler that marks the shared PromptResult accepted, which releases any thread
 * blocked in awaitResult, then closes the dialog.
 */
package app.crashreport.core;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
  public final OptInPrompt.PromptResult result;

  public ConfirmClickListener(OptInPrompt.PromptResult result) {
    this.result = result;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    result.setAccepted(true);
    dialog.dismiss();
  }
}
