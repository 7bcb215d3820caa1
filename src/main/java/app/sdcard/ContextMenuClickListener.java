/*
 * A click listener holding the adapter and one row's holder. Each click registers that row's
 * option button for a context menu, then opens it.
 */
package app.sdcard;

import android.app.Activity;
import android.view.View;

/**
 * Opens the activity's context menu on a video row's option button.
 */
public class ContextMenuClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final VideoListAdapter.VideoViewHolder holder;

    public ContextMenuClickListener(VideoListAdapter adapter, VideoListAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * The adapter's context must be an Activity or the cast throws; registering first gives the
     * menu its view.
     */
    @Override
    public void onClick(View view) {
        ((Activity) adapter.context).registerForContextMenu(holder.optionButton);
        ((Activity) adapter.context).openContextMenu(holder.optionButton);
    }
}
