/*
 * When run, sets OnlineVideoPlayActivity's seekTotalTimeText and seekTimeText to GONE so they stop
 * taking layout space; because it changes views, it must run on the main thread.
 */
package app.player.listeners;

import android.view.View;

import hd.video.player.fullhdvideoplayer.activity.OnlineVideoPlayActivity;

/**
 * Hides both seek labels of the online player together.
 */
public class OnlineHideControlsRunnable implements Runnable {
    public final OnlineVideoPlayActivity activity;

    public OnlineHideControlsRunnable(OnlineVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.seekTotalTimeText.setVisibility(View.GONE);
        activity.seekTimeText.setVisibility(View.GONE);
    }
}
