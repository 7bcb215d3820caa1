package app.player.listeners;

import android.view.View;

import hd.video.player.fullhdvideoplayer.activity.OnlineVideoPlayActivity;

/**
 * Hides the seek position and seek time labels at once; posted with a delay to auto-hide them.
 */
public class HideControlsRunnable implements Runnable {
    public final OnlineVideoPlayActivity activity;

    public HideControlsRunnable(OnlineVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.seekTotalTimeText.setVisibility(View.GONE);
        activity.seekTimeText.setVisibility(View.GONE);
    }
}
