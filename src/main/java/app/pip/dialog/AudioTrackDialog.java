/*
 * Lists the available audio tracks in a dialog and applies the chosen one to the player held in
 * VideoPlayActivity's static fields. The constructor stores the context, the track list and the
 * current selection. onCreateView builds the list adapter from them and installs a click listener.
 * Picking "Disable" mutes and clears the preferred audio language; picking any other row unmutes
 * and makes that row's name the preferred language, and then the dialog dismisses itself.
 * onDestroy restarts playback on the same static player, so that player has to be set for as long
 * as the dialog exists.
 */
package app.pip.dialog;

import android.annotation.SuppressLint;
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
import hd.video.player.fullhdvideoplayer.activity.VideoPlayActivity;

import java.util.List;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import androidx.fragment.app.DialogFragment;
import app.sdcard.AudioTrackAdapter;
import app.model.AudioTrackItem;

@SuppressLint({"ValidFragment"})
public class AudioTrackDialog extends DialogFragment {
    // Created only when tracks is non-null; its audioTracks list is what the click listener
    // indexes by position.
    public AudioTrackAdapter adapter;

    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;

    public Context context;
    public List<AudioTrackItem> tracks;
    public String selectedTrack;

    @SuppressLint("ValidFragment")
    public AudioTrackDialog(Context context, List<AudioTrackItem> tracks, String selectedTrack) {
        this.context = context;
        this.tracks = tracks;
        this.selectedTrack = selectedTrack;
    }


    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.activity_audio_track_dialog, viewGroup, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.audio_dialog_recycler_view);
        // With a null list no layout manager or adapter is attached, so the dialog shows an empty
        // list plus a toast.
        if (this.tracks != null) {
            this.layoutManager = new LinearLayoutManager(this.context);
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new AudioTrackAdapter(this.context, this.tracks, this.selectedTrack);
            this.recyclerView.setAdapter(this.adapter);
            // The listener runs on each row tap and does all the player work, so this dialog never
            // touches the player until a row is picked.
            this.adapter.listener = (itemView, track, position) -> {
                AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
                // Stream 3 is AudioManager.STREAM_MUSIC; its raw index, not a 0..1 fraction, is
                // passed to setVolume.
                int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // The name is read from the adapter's own list at the tapped position, not from
                // the track argument of the lambda.
                String name = this.adapter.audioTracks.get(position).name;
                // Comparing from the literal side means a null name falls into the else branch
                // instead of throwing.
                if ("Disable".equals(name)) {
                    VideoPlayActivity.muted = true;
                    // The muted flag, zero volume and off icon are set together so the activity's
                    // mute button state matches the player.
                    VideoPlayActivity.player.setVolume(0.0f);
                    VideoPlayActivity.muteButton.setImageResource(R.drawable.ic_volume_off);
                    DefaultTrackSelector trackSelector = VideoPlayActivity.trackSelector;
                    DefaultTrackSelector.ParametersBuilder parametersBuilder = trackSelector.buildUponParameters();
                    // Clearing the preferred audio language removes the preference before the builder is applied back to
                    // trackSelector.
                    parametersBuilder.setPreferredAudioLanguage(null);
                    trackSelector.setParameters(parametersBuilder);
                } else {
                    VideoPlayActivity.muted = false;
                    VideoPlayActivity.player.setVolume(streamVolume);
                    VideoPlayActivity.muteButton.setImageResource(R.drawable.ic_volume);
                    DefaultTrackSelector trackSelector = VideoPlayActivity.trackSelector;
                    DefaultTrackSelector.ParametersBuilder parametersBuilder = trackSelector.buildUponParameters();
                    // The picked row's display name is handed to the selector as the preferred
                    // audio language, which then picks the audio track from that preference.
                    parametersBuilder.setPreferredAudioLanguage(name);
                    trackSelector.setParameters(parametersBuilder);
                }
                // Both branches end here; dismissing removes the fragment, which leads to
                // onDestroy and so to playback resuming.
                dismiss();
            };
            // Called after the listener is set so rows are bound with the listener already in
            // place.
            this.adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this.context, "Error fetching audio tracks", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback resumes however the dialog ends, whether by a row tap or any other teardown.
        VideoPlayActivity.player.setPlayWhenReady(true);
    }
}
