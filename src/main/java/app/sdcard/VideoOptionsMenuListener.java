/*
 * Opens option menus for an SdcardAdapter row when optionListener is set. Through the hosting
 * Activity, it registers and opens a context menu on the row's option button, then shows a popup
 * menu anchored at the tapped view whose choices go to VideoMenuItemListener.
 */
package app.sdcard;

import android.app.Activity;
import android.view.View;

import app.model.VideoItem;
import hd.video.player.fullhdvideoplayer.R;

import androidx.appcompat.widget.PopupMenu;

public class VideoOptionsMenuListener implements View.OnClickListener {
    public final SdcardAdapter adapter;
    public final SdcardAdapter.SdcardViewHolder holder;
    public final VideoItem video;
    public final int position;

    public VideoOptionsMenuListener(SdcardAdapter adapter, SdcardAdapter.SdcardViewHolder holder, VideoItem video, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.optionListener == null) return;

        ((Activity) adapter.context).registerForContextMenu(holder.optionButton);
        ((Activity) adapter.context).openContextMenu(holder.optionButton);

        PopupMenu menuWrapper = new PopupMenu(adapter.context, view);

        menuWrapper.setOnMenuItemClickListener(new VideoMenuItemListener(adapter, view, video, position));

        menuWrapper.getMenuInflater().inflate(R.menu.menu_video_options, menuWrapper.getMenu());
        menuWrapper.show();
    }
}
