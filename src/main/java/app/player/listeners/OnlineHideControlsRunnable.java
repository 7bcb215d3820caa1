package app.player.listeners;

import android.view.View;

import hd.video.player.fullhdvideoplayer.activity.OnlineVideoPlayActivity;

/**
 * Hides both the playback controls and the toolbar of the online player together.
 */
public class OnlineHideControlsRunnable implements Runnable {
    public final OnlineVideoPlayActivity activity;

    public OnlineHideControlsRunnable(OnlineVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.controlsLayout.setVisibility(View.GONE);
        activity.toolbarLayout.setVisibility(View.GONE);
    }
}
