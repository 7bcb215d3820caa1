/*
 * Handles a click in a VLC track dialog by mapping the clicked row to a track id and passing it to
 * the callback. It then dismisses the dialog, resumes playback and updates VlcPlayActivity's
 * static playing flag and play and pause buttons.
 */
package app.player.listeners;

import android.content.DialogInterface;
import android.view.View;

import hd.video.player.fullhdvideoplayer.activity.VlcPlayActivity;

import org.videolan.libvlc.MediaPlayer;

public class AudioTrackSelectListener implements DialogInterface.OnClickListener {
    public final VlcPlayActivity activity;
    public final MediaPlayer.TrackDescription[] descriptions;
    /**
     * Indexed by the dialog row that was clicked, so its order must match the rows shown.
     */
    public final int[] trackIds;
    public final VlcPlayActivity.OnTrackSelectListener callback;

    public AudioTrackSelectListener(VlcPlayActivity activity, MediaPlayer.TrackDescription[] descriptions, int[] trackIds, VlcPlayActivity.OnTrackSelectListener onTrackSelectListener) {
        this.activity = activity;
        this.descriptions = descriptions;
        this.trackIds = trackIds;
        this.callback = onTrackSelectListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Stays -1 when no description has the id for the clicked row.
        int selectedTrackId = -1;
        MediaPlayer.TrackDescription[] tracks;
        int count = (tracks = this.descriptions).length;

        for(int index = 0; index < count; ++index) {
            MediaPlayer.TrackDescription description = tracks[index];
            // With trackIds {-1, 3, 7}, clicking row 2 looks for a description with id 7; if none
            // exists, the callback receives -1.
            if (this.trackIds[i] == description.id) {
                selectedTrackId = description.id;
                break;
            }
        }

        callback.onTrackSelected(selectedTrackId);

        dialogInterface.dismiss();
        activity.mediaPlayer.play();
        VlcPlayActivity.playing=true;

        VlcPlayActivity.pauseButton.setVisibility(View.VISIBLE);
        VlcPlayActivity.playButton.setVisibility(View.GONE);
    }
}
