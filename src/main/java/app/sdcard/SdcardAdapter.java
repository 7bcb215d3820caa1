/*
 * Binds each VideoItem to a grid row: a Glide thumbnail loaded from the file path, the name, and
 * the duration label. Highlight and option-button visibility are read from selectedItems during
 * binding, so a selection change shows only once the row is rebound. Each bind attaches fresh tap,
 * long-press and option listeners that capture that row's position and video.
 */
package app.sdcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.model.VideoItem;
import hd.video.player.fullhdvideoplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for all videos on the storage. Multi-selection is kept by position in
 * selectedItems; a tap goes to LocalVideoItemClickListener, a long press to the item listener.
 */
public class SdcardAdapter extends RecyclerView.Adapter<SdcardAdapter.SdcardViewHolder> {
    public Context context;
    public List<VideoItem> videoList;
    /**
     * Keys are adapter positions; getSelectedCount reports the number of stored keys, so a
     * position stored with false would still be counted.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * Position awaiting a rebind, or -1 for none.
     */
    public int currentPosition = -1;
    public VideoItem pendingItem;
    /**
     * May stay null; the long-press lambda then returns false, leaving the press unconsumed.
     */
    public ItemClickListener itemListener;
    public VideoListAdapter.VideoOptionListener optionListener;

    public SdcardAdapter(Context context, List<VideoItem> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    public class SdcardViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root;
        public ImageView thumbnail;
        public TextView nameText;
        public TextView durationText;
        public ImageButton optionButton;

        public SdcardViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.linear_sdcard_item);
            thumbnail = itemView.findViewById(R.id.iv_sdcard_thumbnail);
            nameText = itemView.findViewById(R.id.txt_sdcard_name);
            durationText = itemView.findViewById(R.id.txt_sdcard_duration);
            optionButton = itemView.findViewById(R.id.ib_sdcard_option);
        }
    }

    @Override
    public SdcardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SdcardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sdcard_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SdcardViewHolder holder, int position) {
        VideoItem video = videoList.get(position);
        // The bg_polygon placeholder shows until Glide delivers the bitmap decoded from the file
        // URI built from video.path.
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().placeholder(R.drawable.bg_polygon);
        request.load(Uri.fromFile(new File(video.path))).into(holder.thumbnail);
        holder.nameText.setText(video.name);
        holder.durationText.setText(video.duration);
        // duration must be non-null, or isEmpty throws; an empty one hides the label.
        holder.durationText.setVisibility(video.duration.isEmpty() ? View.GONE : View.VISIBLE);

        // Positions missing from selectedItems default to false; a selected row gets the light
        // blue background and hides its option button.
        boolean selected = selectedItems.get(position, false);
        holder.root.setBackgroundResource(selected ? R.color.light_blue_100 : R.color.transparent);
        holder.optionButton.setVisibility(selected ? View.GONE : View.VISIBLE);

        holder.root.setOnClickListener(new LocalVideoItemClickListener(this, position));
        // Returns the listener's answer, so the listener decides whether the long press is
        // consumed.
        holder.root.setOnLongClickListener(v -> itemListener != null && itemListener.onClick(v, position, true));
        holder.optionButton.setOnClickListener(new VideoOptionsMenuListener(this, holder, video, position));
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * The selected positions in ascending order.
     */
    public List<Integer> getSelectedPositions() {
        // SparseBooleanArray keeps its keys sorted, so walking by index gives ascending positions,
        // e.g. selecting 5 then 2 gives [2, 5].
        List<Integer> positions = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            positions.add(selectedItems.keyAt(i));
        }
        return positions;
    }

    public interface ItemClickListener {
        boolean onClick(View view, int position, boolean isLongClick);
    }
}
