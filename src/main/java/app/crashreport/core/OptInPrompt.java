package app.crashreport.core;

import android.app.AlertDialog;

import java.util.concurrent.CountDownLatch;

/** A prompt to the user asking for consent to send a report. */
public class OptInPrompt {
  public final PromptResult result;
  public final AlertDialog.Builder builder;

  public OptInPrompt(AlertDialog.Builder builder, PromptResult result) {
    this.result = result;
    this.builder = builder;
  }

  /** A callback for prompts with opt-in options. */
  public interface OptInCallback {
  }


  /**
   * Truncates toward zero, e.g. density 1.5 and size 3 give 4.
   */
  public static int scale(float density, int size) {
    return (int) (density * size);
  }

  public static class PromptResult {
    /**
     * Released once by setAccepted; later calls leave it open and only update accepted.
     */
    public final CountDownLatch latch = new CountDownLatch(1);
    /**
     * Stays false unless a listener sets it.
     */
    public boolean accepted = false;

    // The listener argument is not used.
    public PromptResult(ConfirmClickListener listener) {
    }

    public void setAccepted(boolean accepted) {
      this.accepted = accepted;
      latch.countDown();
    }

    public void awaitResult() {
      try {
        // Blocks until setAccepted is called; an interrupt returns early with accepted still as it
        // was.
        latch.await();
      } catch (InterruptedException e) {
        // This is ignored
      }
    }
  }
}
