package app.player.listeners;

import android.view.View;

import hd.video.player.fullhdvideoplayer.activity.OnlineVideoPlayActivity;

/**
 * Hides only the resize mode label, leaving the controls untouched.
 */
public class HideFitLabelRunnable implements Runnable {
    public final OnlineVideoPlayActivity activity;

    public HideFitLabelRunnable(OnlineVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resizeModeText.setVisibility(View.GONE);
    }
}
