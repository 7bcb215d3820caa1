package app.player.listeners;

import android.content.DialogInterface;
import android.view.View;

import hd.video.player.fullhdvideoplayer.activity.VlcPlayActivity;

/**
 * Resumes VLC playback and shows the pause button when the subtitle dialog is dismissed, just as
 * VlcAudioDismissResumeListener does.
 */
public class VlcSubtitleDismissResumeListener implements DialogInterface.OnDismissListener {
    public final VlcPlayActivity activity;

    public VlcSubtitleDismissResumeListener(VlcPlayActivity activity) {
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
