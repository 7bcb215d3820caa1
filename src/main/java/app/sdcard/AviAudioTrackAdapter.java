/*
 * Binds each audio track row as a radio button that is checked when its position equals
 * selectedIndex, and passes clicks with the row position to onItemClick. A track named exactly
 * "Disable" keeps its bare name as the label, while every other track is numbered from one.
 */
package app.sdcard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AviAudioTrackAdapter extends AudioSelectAdapter {
    public AviAudioTrackAdapter(Context context, List tracks, String preferredLanguage) {
        super(context, tracks, preferredLanguage);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TrackViewHolder viewHolder = (TrackViewHolder) holder;

        // The checked state is set on every bind, because a recycled holder would otherwise keep
        // the check from the row it showed before.
        viewHolder.radioButton.setChecked(position == selectedIndex);
        viewHolder.radioButton.setOnClickListener(view -> onItemClick(position, view));

        // Example: position 0 named "English" reads "Audio Track #1 English".
        if(tracks.get(position).name.equals(("Disable"))){
            viewHolder.radioButton.setText(tracks.get(position).name);
        }else
        viewHolder.radioButton.setText(new StringBuilder("Audio Track #").append(position+1).append(" ").append(tracks.get(position).name).toString());
    }
}
