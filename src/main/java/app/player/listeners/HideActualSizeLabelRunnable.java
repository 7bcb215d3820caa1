package app.player.listeners;

import android.view.View;

import hd.video.player.fullhdvideoplayer.activity.OnlineVideoPlayActivity;

/**
 * Hides the resize mode label of the online player once it shows "100%".
 */
public class HideActualSizeLabelRunnable implements Runnable {
    public final OnlineVideoPlayActivity activity;

    public HideActualSizeLabelRunnable(OnlineVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resizeModeText.setVisibility(View.GONE);
    }
}
