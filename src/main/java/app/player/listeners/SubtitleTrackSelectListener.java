/*
 * Turns a row clicked in a VLC track dialog into a track id for the callback, then dismisses the
 * dialog and resumes playback. Lookup, callback, dismissal and resumption run in that order on
 * each click, and VlcPlayActivity's static playing flag and button visibility are set to match the
 * resumed state.
 */
package app.player.listeners;

import android.content.DialogInterface;
import android.view.View;

import hd.video.player.fullhdvideoplayer.activity.VlcPlayActivity;

import org.videolan.libvlc.MediaPlayer;

/**
 * Handles a choice in the subtitle track dialog, with the same logic as AudioTrackSelectListener:
 * it maps the row to a track id, or -1.
 */
public class SubtitleTrackSelectListener implements DialogInterface.OnClickListener {
    public final VlcPlayActivity activity;
    public final MediaPlayer.TrackDescription[] descriptions;
    /**
     * Maps each dialog row to a track id, so its length and order must match the rows shown.
     */
    public final int[] trackIds;
    public final VlcPlayActivity.OnTrackSelectListener callback;

    public SubtitleTrackSelectListener(VlcPlayActivity activity, MediaPlayer.TrackDescription[] descriptions, int[] trackIds, VlcPlayActivity.OnTrackSelectListener onTrackSelectListener) {
        this.activity = activity;
        this.descriptions = descriptions;
        this.trackIds = trackIds;
        this.callback = onTrackSelectListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Sent to the callback when no description matches the id for the clicked row.
        int selectedTrackId = -1;
        MediaPlayer.TrackDescription[] tracks;
        int count = (tracks = this.descriptions).length;

        for(int index = 0; index < count; ++index) {
            MediaPlayer.TrackDescription description = tracks[index];
            // With trackIds {-1, 2} and descriptions holding ids -1 and 2, clicking row 1 sends 2
            // to the callback.
            if (this.trackIds[i] == description.id) {
                selectedTrackId = description.id;
                break;
            }
        }

        callback.onTrackSelected(selectedTrackId);

        dialogInterface.dismiss();
        // Playback resumes even when the lookup fails and -1 was sent.
        activity.mediaPlayer.play();
        VlcPlayActivity.playing=true;

        VlcPlayActivity.pauseButton.setVisibility(View.VISIBLE);
        VlcPlayActivity.playButton.setVisibility(View.GONE);
    }
}
