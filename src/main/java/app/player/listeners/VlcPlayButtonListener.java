/*
 * Handles the play button: hides the ad, resumes VLC playback, sets the static playing flag and
 * shows pause in place of play.
 */
package app.player.listeners;

import android.view.View;

import hd.video.player.fullhdvideoplayer.activity.VlcPlayActivity;

public class VlcPlayButtonListener implements View.OnClickListener {
    public final VlcPlayActivity activity;

    public VlcPlayButtonListener(VlcPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The ad is hidden before playback resumes.
        activity.hideAd();
        activity.mediaPlayer.play();
        VlcPlayActivity.playing = true;
        VlcPlayActivity.pauseButton.setVisibility(View.VISIBLE);
        VlcPlayActivity.playButton.setVisibility(View.GONE);
    }
}
