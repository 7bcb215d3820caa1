package app.sdcard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Audio track adapter whose labels number each track from 1, except the "Disable" entry.
 */
public class DefaultAudioTrackAdapter extends AudioSelectAdapter {
    public DefaultAudioTrackAdapter(Context context, List tracks, String preferredLanguage) {
        super(context, tracks, preferredLanguage);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TrackViewHolder viewHolder = (TrackViewHolder) holder;

        // Only the row at selectedIndex shows as checked. With -1 no row does.
        viewHolder.radio.setChecked(position == selectedIndex);
        viewHolder.radio.setOnClickListener(view -> onItemClicked(position, view));

        // The "Disable" entry shows its title alone. Any other title gets "Audio Track #" and
        // position+1, so position 0 reads "Audio Track #1 " followed by the title.
        if(tracks.get(position).title.equals(("Disable"))){
            viewHolder.radio.setText(tracks.get(position).title);
        }else
        viewHolder.radio.setText(intrhqgtgrecicv.nciqzazturebazc.gkdshibafuemkxd.gkdshibafuemkxd.gkdshibafuemkxd_2.do__10("Audio Track #").append(position+1).append(" ").append(tracks.get(position).title).toString());
    }
}
