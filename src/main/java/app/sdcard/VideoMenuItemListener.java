/*
 * Routes any item picked in a video's popup menu to the SdcardAdapter's optionListener, together
 * with the anchor view, the video and its row position.
 */
package app.sdcard;

import android.view.MenuItem;
import android.view.View;

import app.model.VideoItem;

import androidx.appcompat.widget.PopupMenu;

public class VideoMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final SdcardAdapter adapter;
    public final android.view.View anchor;
    public final VideoItem video;
    public final int position;

    public VideoMenuItemListener(SdcardAdapter adapter, View anchor, VideoItem video, int position) {
        this.adapter = adapter;
        this.anchor = anchor;
        this.video = video;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        adapter.optionListener.onOptionSelected(anchor, video, menuItem, position);
        // Returning true marks the menu click as handled.
        return true;
    }
}
