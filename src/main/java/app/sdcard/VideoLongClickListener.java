/*
 * Handles a long press on one video row. When the adapter has a selection listener, it toggles
 * selection of the stored position through VideoListFragment.toggleSelection and consumes the
 * event.
 */
package app.sdcard;

import android.view.View;

import app.folder.VideoListFragment;
import app.folder.VideoListFragment.VideoSelectHandler;

public class VideoLongClickListener implements View.OnLongClickListener {

    public final VideoListAdapter adapter;

    /**
     * This is the position captured when the row was bound.
     */
    public final int position;




    public VideoLongClickListener(VideoListAdapter videoListAdapter, int position) {
        adapter = videoListAdapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {




        if (adapter.selectionListener != null) {


            // Casts the listener to VideoSelectHandler, so any other VideoSelectionListener type
            // throws ClassCastException here.
            VideoListFragment.toggleSelection(((VideoSelectHandler) adapter.selectionListener).fragment, position);

            return true;
        }
        // Returning false leaves the long press unconsumed, so it goes on to other handling.
        return false;
    }
}
