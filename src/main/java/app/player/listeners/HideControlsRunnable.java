package app.player.listeners;

import android.view.View;

import hd.video.player.fullhdvideoplayer.activity.OnlineVideoPlayActivity;

/**
 * Hides both the controls and the overlay at once; posted with a delay to auto-hide them.
 */
public class HideControlsRunnable implements Runnable {
    public final OnlineVideoPlayActivity activity;

    public HideControlsRunnable(OnlineVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.controlsView.setVisibility(View.GONE);
        activity.overlayView.setVisibility(View.GONE);
    }
}
