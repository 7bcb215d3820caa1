/*
 * Handles a tap on a VideoListAdapter row: when selectionListener is set, it records the tapped
 * video as the adapter's selectedVideo, then hands it with its position to the VideoSelectHandler.
 */
package app.sdcard;

import android.view.View;

import app.folder.VideoListFragment.VideoSelectHandler;

public class VideoItemClickListener implements View.OnClickListener {

    public final VideoListAdapter adapter;
    public final int position;

    public VideoItemClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.selectionListener == null) return;

        adapter.selectedVideo = adapter.videos.get(position);

        ((VideoSelectHandler) adapter.selectionListener).onVideoSelected(view, adapter.selectedVideo, position);
    }
}
