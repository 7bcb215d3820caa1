/*
 * Base RecyclerView adapter for a single-choice list of audio tracks shown as radio buttons;
 * subclasses supply the row binding. The constructor picks the first selectedIndex from the
 * player's current track or from the mute flag. Each row click stores its position in
 * selectedIndex and rebinds every row, so the binding can check only that one. onItemClick hands
 * the stored selected item to the listener when one is set.
 */
package app.sdcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.AudioTrackItem;
import app.pip.dialog.AviAudioTrackDialog;
import hd.video.player.fullhdvideoplayer.R;
import hd.video.player.fullhdvideoplayer.activity.AviPlayActivity;

import java.util.List;

public abstract class AudioSelectAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<AudioTrackItem> tracks = null;
    public ItemClickListener listener = null;
    /**
     * -1 means no row is checked; it stays -1 when the list is empty or the player's track index
     * falls outside the list.
     */
    public int selectedIndex = -1;
    public AudioTrackItem selected;

    public AudioSelectAdapter(Context context, List<AudioTrackItem> audioTracks, String a) {
        this.context = context;
        this.tracks = audioTracks;

        // Preselect the track now playing; when muted, the last entry.
        if (!AviAudioTrackDialog.muted) {
            // Index i is picked only when it equals the player's track, so with 3 tracks a track
            // of 1 selects row 1, while a track of 5 leaves -1.
            for (int i = 0; i < tracks.size(); i++) {
                if (AviPlayActivity.selectedAudioTrack == i) {
                    selectedIndex = i;
                    break;
                }
            }
        } else {
            // With an empty list this gives -1, so no row is checked.
            selectedIndex = tracks.size() - 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.audio_dialog_items_avi, parent, false);

        return new TrackViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    public class TrackViewHolder extends RecyclerView.ViewHolder {

        public RadioButton radioButton;

        public TrackViewHolder(View view) {

            super(view);

            radioButton = view.findViewById(R.id.radio_audio_avi);
            LinearLayout lin = view.findViewById(R.id.root_linear_avi);

            View.OnClickListener ac = view1 -> {
                selectedIndex = getAdapterPosition();
                // Rebinding the whole range lets the row that was checked before clear its radio
                // button, not just the clicked row.
                notifyItemRangeChanged(0, tracks.size());
            };

            itemView.setOnClickListener(ac);
            radioButton.setOnClickListener(ac);
        }

    }

    public void onItemClick(int pos, View view) {
        if (listener == null) return;
        listener.onTrackSelected(view, selected, pos);
        notifyItemRangeChanged(pos, 1);
    }

    public interface ItemClickListener {

        void onTrackSelected(View v, AudioTrackItem item, int pos);
    }
}
