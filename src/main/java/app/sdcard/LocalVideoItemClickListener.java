/*
 * Handles a tap on an SdcardAdapter video row: when itemListener is set, it stores the tapped
 * video in the adapter's pendingItem first, then passes that item and its position to the
 * VideoClickHandler.
 */
package app.sdcard;

import android.view.View;

import app.folder.SdCardFragment.VideoClickHandler;

public class LocalVideoItemClickListener implements View.OnClickListener {

    public final SdcardAdapter adapter;
    public final int position;

    public LocalVideoItemClickListener(SdcardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemListener == null) return;

        adapter.pendingItem = adapter.videoList.get(position);

        ((VideoClickHandler) adapter.itemListener).onVideoSelected(view, adapter.pendingItem, position);
    }
}
