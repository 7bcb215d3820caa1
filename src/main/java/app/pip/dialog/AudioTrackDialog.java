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

import intrhqgtgrecicv.jlwbfjkrniqdtxy.gkdshibafuemkxd.gkdshibafuemkxd.krniwtnmyqmxaqm.intrhqgtgrecicv_2;
import nciqzazturebazc.fbmovdpzzxmbtoi.gkdshibafuemkxd.byueoczsxzatoct_2;
import app.sdcard.AudioTrackAdapter;
import player.video.ui.main.model.AudioTrackItem;

/**
 * Fragment constructed with arguments, so it cannot be recreated by the system after process
 * death.
 */
@SuppressLint({"ValidFragment"})
public class AudioTrackDialog extends byueoczsxzatoct_2 {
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
        if (this.tracks != null) {
            this.layoutManager = new LinearLayoutManager(this.context);
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new AudioTrackAdapter(this.context, this.tracks, this.selectedTrack);
            this.recyclerView.setAdapter(this.adapter);
            // Labels are matched against the literal "Disable" to mute; any other label is passed
            // as the preferred track value.
            this.adapter.onItemClickListener = (itemView, track, position) -> {
                AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
                // Stream 3 is AudioManager.STREAM_MUSIC; its raw index, not a 0..1 fraction, is
                // passed to do__10.
                int streamVolume = audioManager.getStreamVolume(3);
                String str = this.adapter.items.get(position).label;
                if (str.equals("Disable")) {
                    VideoPlayActivity.isMuted = true;
                    VideoPlayActivity.player.do__10(0.0f);
                    VideoPlayActivity.volumeIcon.setImageResource(R.drawable.ic_volume_off);
                    intrhqgtgrecicv_2 trackSelector = VideoPlayActivity.trackSelector;
                    intrhqgtgrecicv_2.intrhqgtgrecicv_3 trackSelectionParametersBuilder = trackSelector.int_.get().int_();
                    // Clearing do_ removes the preference before the builder is applied back to
                    // trackSelector.
                    trackSelectionParametersBuilder.do_ = null;
                    trackSelector.do__4(trackSelectionParametersBuilder);
                } else {
                    VideoPlayActivity.isMuted = false;
                    VideoPlayActivity.player.do__10(streamVolume);
                    VideoPlayActivity.volumeIcon.setImageResource(R.drawable.ic_volume);
                    intrhqgtgrecicv_2 trackSelector2 = VideoPlayActivity.trackSelector;
                    intrhqgtgrecicv_2.intrhqgtgrecicv_3 trackSelectionParametersBuilder2 = trackSelector2.int_.get().int_();
                    trackSelectionParametersBuilder2.do_ = str;
                    trackSelector2.do__4(trackSelectionParametersBuilder2);
                }
                // Dismisses the dialog after any selection.
                do__2(false, false);
            };
            this.adapter.if_.if_();
        } else {
            Toast.makeText(this.context, "Error fetching audio tracks", 0).show();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resumes the player when the dialog goes away, however it was closed.
        VideoPlayActivity.player.do__3(true);
    }
}
