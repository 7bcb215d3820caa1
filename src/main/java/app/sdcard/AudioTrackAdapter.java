/*
 * Binds each audio track row: the radio button is checked when its position matches selectedIndex,
 * and a click on it passes the position and view to onItemClicked.
 */
package app.sdcard;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AudioTrackAdapter extends BaseAudioTrackAdapter {

    public AudioTrackAdapter(Context context, List audioTracks, String a) {
        super(context, audioTracks, a);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ((AudioViewHolder) holder).radioButton.setChecked(position == selectedIndex);
        ((AudioViewHolder) holder).radioButton.setOnClickListener(v -> onItemClicked(position, v));

        // Rows named "Disable" show that name as it is; others get a 1-based label, so position 0
        // named "eng" reads "Audio Track #1 eng". When the name is null, the text is not set.
        if (audioTracks.get(position).name != null) {
            if (audioTracks.get(position).name.equals("Disable")) {
                ((AudioViewHolder) holder).radioButton.setText(audioTracks.get(position).name);
            } else
                ((AudioViewHolder) holder).radioButton.setText(
                        "Audio Track #" + (position + 1)+" "+audioTracks.get(position).name);
        }
    }
}
