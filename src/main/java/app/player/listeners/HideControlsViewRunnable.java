package app.player.listeners;

import android.view.View;

import hd.video.player.fullhdvideoplayer.activity.OnlineVideoPlayActivity;

/**
 * Hides only the hint view, leaving the controls untouched.
 */
public class HideControlsViewRunnable implements Runnable {
    public final OnlineVideoPlayActivity activity;

    public HideControlsViewRunnable(OnlineVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hintView.setVisibility(View.GONE);
    }
}
