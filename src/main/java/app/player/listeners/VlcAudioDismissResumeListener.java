/*
 * When the dialog is dismissed, resumes VLC playback and swaps the play button for the pause
 * button, keeping VlcPlayActivity's static playing flag in step.
 */
package app.player.listeners;

import android.content.DialogInterface;
import android.view.View;

import hd.video.player.fullhdvideoplayer.activity.VlcPlayActivity;

public class VlcAudioDismissResumeListener implements DialogInterface.OnDismissListener {
    public final VlcPlayActivity activity;

    public VlcAudioDismissResumeListener(VlcPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whether or not a track was chosen.
        activity.mediaPlayer.play();
        VlcPlayActivity.playing=true;

        VlcPlayActivity.pauseButton.setVisibility(View.VISIBLE);
        VlcPlayActivity.playButton.setVisibility(View.GONE);
    }
}
