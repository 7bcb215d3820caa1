/*
 * Adapter listing folders with their names and video counts, in a grid or list layout chosen from
 * a saved preference. Each bound row gets a FolderClickListener holding this adapter and the row
 * position, which reads folders and listener from here when tapped.
 */
package app.sdcard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.FolderItem;
import app.util.PrefsUtils;
import hd.video.player.fullhdvideoplayer.R;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter {

    public List<FolderItem> folders;
    public Context context;
    public OnFolderSelectListener listener = null;

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The preference is read each time a holder is created, so a changed setting only shapes
        // holders created after the change.
        boolean isGrid = PrefsUtils.getPrefBoolean(context, "is_folder_grid", false);

        View view = LayoutInflater.from(parent.getContext())
                .inflate(isGrid ? R.layout.folder_grid_item : R.layout.folder_list_item, parent, false);

        return new FolderViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        ((FolderViewHolder) holder).folderNmae.setText(folders.get(position).name);

        String s = "";
        // Only counts above one take the plural, so 0 and 1 both read "Video", while 3 reads "3
        // Videos".
        if (folders.get(position).getVideoCount() > 1) {
            s = " Videos";
        } else {
            s = " Video";
        }

        ((FolderViewHolder) holder).videoCount.setText("" + folders.get(position).getVideoCount() + s);
        ((FolderViewHolder) holder).linear.setOnClickListener(new FolderClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public FolderAdapter(Context context, List<FolderItem> items) {
        this.context = context;
        this.folders = items;
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout linear;
        public TextView folderNmae;
        public TextView videoCount;

        public FolderViewHolder(View itemView) {
            super(itemView);
            linear = itemView.findViewById(R.id.linear_folder_list);
            ImageView thumbnale = itemView.findViewById(R.id.iv_folder);
            folderNmae = itemView.findViewById(R.id.txt_folder_name);
            videoCount = itemView.findViewById(R.id.txt_item_count);
        }
    }

    /**
     * Declares no methods; FolderClickListener casts the listener to FolderSelectHandler, so
     * whatever is assigned to listener must be one.
     */
    public interface OnFolderSelectListener {

    }
}
