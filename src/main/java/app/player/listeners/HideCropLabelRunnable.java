package app.player.listeners;

import android.view.View;

import hd.video.player.fullhdvideoplayer.activity.OnlineVideoPlayActivity;

/**
 * Hides the resize mode label of the online player when it runs, typically after a delay.
 */
public class HideCropLabelRunnable implements Runnable {
    public final OnlineVideoPlayActivity activity;

    public HideCropLabelRunnable(OnlineVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resizeModeText.setVisibility(View.GONE);
    }
}
