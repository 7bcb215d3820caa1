package app.sdcard;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.model.VideoItem;

/**
 * Passes a pick in a video row's options popup to the adapter's option listener, with the
 * anchor, the video and the row it was opened for.
 */
public class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final VideoListAdapter adapter;
    public final View anchor;
    public final VideoItem video;
    public final int position;

    public PopupMenuItemListener(VideoListAdapter adapter, View anchor, VideoItem video, int position) {
        this.adapter = adapter;
        this.anchor = anchor;
        this.video = video;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        adapter.optionListener.onOptionSelected(anchor, video, menuItem, position);
        return true;
    }
}
