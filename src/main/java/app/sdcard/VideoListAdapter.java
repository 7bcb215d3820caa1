/*
 * Shows video files as rows with a Glide thumbnail, name, formatted size and date, and keeps a
 * multi-selection in checkedItems keyed by adapter position. Each bind reads checkedItems to
 * highlight a row and hide its option button. It also attaches new click, long-click and option
 * listeners that hold this adapter and the row position. removeVideo and deleteVideo take an entry
 * out of the list, delete its file through VideoScanner, clear pendingPosition and refresh the
 * rows from that position on.
 */
package app.sdcard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import app.util.VideoScanner;
import app.util.FormatUtils;
import hd.video.player.fullhdvideoplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter{

    public Context context;
    public List<VideoItem> videos;
    public VideoSelectionListener selectionListener = null;
    /**
     * Keys are adapter positions. getCheckedCount and getCheckedPositions count keys rather than
     * true values, so a key stored as false still counts.
     */
    public SparseBooleanArray checkedItems;
    /**
     * -1 means none. The value is cleared when the matching row is bound and after any removal.
     */
    public int pendingPosition = -1;


    public VideoItem selectedVideo;
    public VideoOptionListener optionListener;



    public VideoListAdapter(Context context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
        this.checkedItems = new SparseBooleanArray();
    }

     /**
      * SparseBooleanArray keeps its keys in ascending order, so checked positions {5, 2} come back
      * as [2, 5].
      */
     public List<Integer> getCheckedPositions() {
        List<Integer> selected = new ArrayList<>(checkedItems.size());
        for (int i = 0; i < checkedItems.size(); i++) {
            selected.add(checkedItems.keyAt(i));
        }
        return selected;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root;

        public ImageView thumbnail; public TextView nameText; public TextView sizeText; public TextView dateText;
                public ImageButton optionButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.linear_parent);
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            nameText = itemView.findViewById(R.id.txt_video_name);
            sizeText = itemView.findViewById(R.id.txt_video_size);
            dateText = itemView.findViewById(R.id.txt_video_date);
            optionButton = itemView.findViewById(R.id.ib_video_option);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false);
        return new VideoViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        // A position with no key defaults to false, so it shows as not activated.
        viewHolder.root.setActivated(checkedItems.get(position, false));

        final VideoItem video = videos.get(position);

        // The placeholder drawable shows until Glide has loaded a bitmap from the file at the
        // video's path.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap().placeholder(R.drawable.bg_polygon);
        requestBuilder = requestBuilder.load(Uri.fromFile(new File(videos.get(position).path)));
        requestBuilder.into(viewHolder.thumbnail);

        ((VideoViewHolder) holder).nameText.setText(videos.get(position).name);
        ((VideoViewHolder) holder).sizeText.setText(FormatUtils.formatFileSize(videos.get(position).size, false));
        ((VideoViewHolder) holder).dateText.setText(videos.get(position).date);

         // Listeners are created fresh on each bind with the current position, so a recycled
         // holder never acts on the row it showed earlier.
         viewHolder.root.setOnClickListener(new VideoItemClickListener(this, position));
        viewHolder.root.setOnLongClickListener(new VideoLongClickListener(this, position));

        // A checked row gets a light blue background and no option button. An unchecked row gets a
        // transparent background and a visible button. Both branches clear pendingPosition when it
        // equals this row.
        if(checkedItems.get(position, false)) {

            viewHolder.root.setBackgroundResource(R.color.light_blue_100);
            viewHolder.optionButton.setVisibility(View.GONE);
            if(pendingPosition==position)
                pendingPosition = -1;
        }
        else {
            viewHolder.root.setBackgroundResource(R.color.transparent);
            viewHolder.optionButton.setVisibility(View.VISIBLE);
            if(pendingPosition==position)
                pendingPosition = -1;
        }

        viewHolder.optionButton.setOnClickListener(new ContextMenuClickListener(this, viewHolder));
        // The option button's click is handled with the bound video and its position.
        viewHolder.optionButton.setOnClickListener(new VideoOptionsClickListener(this, video, position));



    }

  

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Removes the entry from the list before deleting its file. The list entry is gone even when
     * VideoScanner reports false. An empty list returns at once. A position past the end on a
     * non-empty list throws IndexOutOfBoundsException.
     */
    public void removeVideo(int position) {
        if(videos.size()<=0)
            return;

        Object obj = videos.get(position).path;
        // String.valueOf turns a null path into the text "null" instead of throwing.
        String path = String.valueOf(obj);
        File file = new File(path);
        videos.remove(position);

        boolean deleted = VideoScanner.deleteFile(context, file);
        // Removing an entry shifts later positions, so a pending position would no longer point at
        // the same video.
        pendingPosition = -1;
        // Example: removing position 2 of 5 videos leaves 4, and rows from position 2 on rebind
        // with their new positions and listeners.
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * Follows the same steps as removeVideo, but any exception is caught and printed. A bad
     * position throws before anything is removed. If VideoScanner.deleteFile throws, the entry is
     * already out of the list but no refresh is sent.
     */
    public void deleteVideo(int position) {
            try {
                if(videos.size()<=0)
                    return;

                Object obj = videos.get(position).path;
                String path = String.valueOf(obj);
                File file = new File(path);
                videos.remove(position);
                boolean deleted = VideoScanner.deleteFile(context, file);
                pendingPosition = -1;
                notifyItemRangeChanged(position, getItemCount());

            } catch (Exception e) {
                e.printStackTrace();
            }
    }


    /**
     * Counts keys in checkedItems, including any key stored as false.
     */
    public int getCheckedCount() {
        return checkedItems.size();
    }


    /**
     * This interface has no methods. VideoLongClickListener checks it only for null, then casts it
     * to VideoSelectHandler.
     */
    public interface VideoSelectionListener {

    }

    public interface VideoOptionListener {
        /**
         * Gets the tapped view, the video, the chosen menu item and the row position.
         */
        void onOptionSelected(View v, VideoItem video, MenuItem item, int pos);
    }
}
