/*
 * Lists audio tracks and applies the choice to the media player held in AviPlayActivity's static
 * fields. Picking "Disable" zeroes both channel volumes and records -1 as the selected track. Any
 * other row sets the volume to the music stream's share of its maximum and records the row
 * position. When the row carries a track index other than -1, the player is also switched to that
 * track. onDestroy restarts playback and swaps the play and pause buttons to match.
 */
package app.pip.dialog;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hd.video.player.fullhdvideoplayer.R;
import hd.video.player.fullhdvideoplayer.activity.AviPlayActivity;

import java.util.List;

import androidx.fragment.app.DialogFragment;
import app.sdcard.AviAudioTrackAdapter;
import app.model.AudioTrackItem;

public class AviAudioTrackDialog extends DialogFragment {
    /**
     * Static, so the value is shared by all instances and survives the dialog; each pick sets it
     * in step with AviPlayActivity.isMuted.
     */
    public static boolean muted = false;
    public AviAudioTrackAdapter adapter;

    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    public List<AudioTrackItem> tracks;
    public String selectedTrack;

    public Context context;

    public AviAudioTrackDialog(Context context, List<AudioTrackItem> tracks, String selectedTrack) {
        this.context = context;
        this.tracks = tracks;
        this.selectedTrack = selectedTrack;
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.activity_audio_track_dialog_avi, viewGroup, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.audio_dialog_recycler_view_avi);
        if (this.tracks != null) {
            this.layoutManager = new LinearLayoutManager(this.context);
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new AviAudioTrackAdapter(this.context, this.tracks, this.selectedTrack);
            this.recyclerView.setAdapter(this.adapter);
            this.adapter.listener = (itemView, track, position) -> {
                AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
                int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // The player takes a 0..1 gain, so the stream level is scaled by its maximum; for
                // example, level 9 of a maximum of 15 gives 0.6 on both channels.
                float streamVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / streamMaxVolume;
                if (this.adapter.tracks.get(position).name.equals("Disable")) {
                    AviPlayActivity.isMuted = true;
                    muted = true;
                    AviPlayActivity.mediaPlayer.setVolume(0.0f, 0.0f);
                    AviPlayActivity.volumeIcon.setImageResource(R.drawable.ic_volume_off);
                    // -1 marks "no audio track"; otherwise this field holds the row position, not
                    // the player's track index.
                    AviPlayActivity.selectedAudioTrack = -1;
                } else {
                    AviPlayActivity.isMuted = false;
                    muted = false;
                    AviPlayActivity.mediaPlayer.setVolume(streamVolume, streamVolume);
                    AviPlayActivity.volumeIcon.setImageResource(R.drawable.ic_volume);
                    AviPlayActivity.selectedAudioTrack = position;
                    int trackIndex = this.adapter.tracks.get(position).trackIndex;
                    // A row whose trackIndex is -1 still unmutes and is recorded as selected, but
                    // the player's track is left unchanged.
                    if (trackIndex != -1) {
                        AviPlayActivity.mediaPlayer.selectTrack(trackIndex);
                    }
                }
                dismiss();
            };
            this.adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this.context, "Error fetching audio tracks", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // resume playback once the dialog is closed
        AviPlayActivity.mediaPlayer.start();
        // Keeps the activity's playing flag and the two buttons consistent with the player that
        // was just started.
        AviPlayActivity.isPlaying = true;
        AviPlayActivity.pauseButton.setVisibility(View.VISIBLE);
        AviPlayActivity.playButton.setVisibility(View.GONE);
    }
}
