package app.player.listeners;

import android.content.DialogInterface;
import android.view.View;

import hd.video.player.fullhdvideoplayer.activity.VlcPlayActivity;

/**
 * Resumes VLC playback and shows the pause button when a second dialog is dismissed, just as
 * VlcDismissResumeListener does.
 */
public class VlcDismissResumeListener2 implements DialogInterface.OnDismissListener {
    public final VlcPlayActivity activity;

    public VlcDismissResumeListener2(VlcPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.mediaPlayer.play();
        VlcPlayActivity.playing=true;

        VlcPlayActivity.pauseButton.setVisibility(View.VISIBLE);
        VlcPlayActivity.playButton.setVisibility(View.GONE);
    }
}
