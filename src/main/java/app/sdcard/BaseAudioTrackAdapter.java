/*
 * Abstract single-choice RecyclerView adapter for audio tracks, leaving onBindViewHolder to
 * subclasses. The constructor picks the starting selectedIndex: the last track while
 * VideoPlayActivity.muted is set, otherwise the first track whose name equals preferredLanguage,
 * otherwise -1. Clicking a row stores its position and redraws every row so the radio checks
 * follow. onItemClicked reports to listener, which starts as null and must be assigned from
 * outside before any report is made.
 */
package app.sdcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import app.model.AudioTrackItem;
import hd.video.player.fullhdvideoplayer.R;
import hd.video.player.fullhdvideoplayer.activity.VideoPlayActivity;

import java.util.List;

public abstract class BaseAudioTrackAdapter extends RecyclerView.Adapter {


    public AudioSelectListener listener;

    public Context context;

    public List<AudioTrackItem> audioTracks;

    public String preferredLanguage;

    /**
     * -1 means no row is selected.
     */
    public int selectedIndex = -1;

    public AudioTrackItem selectedAudio;


    public class AudioViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radioButton;

        public AudioViewHolder(View v) {
            super(v);

            radioButton = v.findViewById(R.id.radio_audio);

            LinearLayout linearLayout = v.findViewById(R.id.root_linear);

            View.OnClickListener listener = view -> {
                // getAdapterPosition returns NO_POSITION (-1) while the holder is not bound to a
                // position, and that leaves no row selected.
                selectedIndex = getAdapterPosition();
                // Every row is redrawn, not only the clicked one, so the row that was checked
                // before loses its check.
                notifyItemRangeChanged(0, audioTracks.size());
            };

            // The row and its radio button share one listener, so a tap on either one selects the
            // row.
            itemView.setOnClickListener(listener);
            radioButton.setOnClickListener(listener);
        }
    }

    public BaseAudioTrackAdapter(Context context, List<AudioTrackItem> audioTracks, String preferredLanguage) {
        this.listener = null;
        this.selectedIndex = -1;
        this.context = context;
        this.audioTracks = audioTracks;
        this.preferredLanguage = preferredLanguage;

            // While muted the last track ("Disable") is selected by default. An empty list gives -1.
            if(VideoPlayActivity.muted)selectedIndex = audioTracks.size()-1;
        else     {for (int i=0; i<audioTracks.size(); i++) {
            // The first name match wins because of the break. Example: names ["English", "French"]
            // with "French" give 1, and a null preferredLanguage keeps -1.
            if(preferredLanguage!=null) {
                if (audioTracks.get(i).name.equals(preferredLanguage)) {
                    selectedIndex = i;
                    break;
                }
            } else {
                selectedIndex = -1;
            }
        }}


    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.audio_dialog_items, parent, false);
        return new AudioViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return audioTracks.size();
    }

    /**
     * Does nothing until a listener is set. Otherwise it reports the click, then redraws only the
     * clicked row.
     */
    public void onItemClicked(int position, View view) {
        if(listener==null)
            return;

        listener.onAudioSelected(view, selectedAudio, position);
        notifyItemRangeChanged(position, 1);
    }


    public interface AudioSelectListener {
        void onAudioSelected(View v, AudioTrackItem audio, int position);
    }
}
