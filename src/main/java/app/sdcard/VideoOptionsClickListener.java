/*
 * Shows the video options popup for a VideoListAdapter row, anchored at the tapped view, only when
 * the adapter has an optionListener. The chosen item is handled by a PopupMenuItemListener built
 * with the same adapter, view, video and position.
 */
package app.sdcard;

import android.view.View;

import app.model.VideoItem;
import hd.video.player.fullhdvideoplayer.R;

import androidx.appcompat.widget.PopupMenu;

public class VideoOptionsClickListener implements View.OnClickListener {

    public final VideoListAdapter adapter;
    public final VideoItem video;
    public final int position;

    public VideoOptionsClickListener(VideoListAdapter adapter, VideoItem video, int position) {
        this.adapter = adapter;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.optionListener == null) return;

        PopupMenu popup = new PopupMenu(adapter.context, view);
        popup.setOnMenuItemClickListener(new PopupMenuItemListener(adapter, view, video, position));
        popup.getMenuInflater().inflate(R.menu.menu_video_options, popup.getMenu());
        popup.show();
    }
}
