package app.player.listeners;

import android.view.View;

import hd.video.player.fullhdvideoplayer.activity.OnlineVideoPlayActivity;

/**
 * Hides the resize mode label of the online player; it has the same effect as the other hide-view
 * runnables.
 */
public class HideStretchLabelRunnable implements Runnable {
    public final OnlineVideoPlayActivity activity;

    public HideStretchLabelRunnable(OnlineVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resizeModeText.setVisibility(View.GONE);
    }
}
