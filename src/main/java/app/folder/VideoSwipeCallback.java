/*
 * Hooks swipe-to-delete from SwipeDeleteCallback to VideoListFragment, reading and changing the
 * fragment's adapter, list and views directly; one method carries out a confirmed swipe deletion
 * and the other undoes a declined one.
 */
package app.folder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import app.util.SwipeDeleteCallback;
import app.model.VideoItem;

public class VideoSwipeCallback extends SwipeDeleteCallback {
    public final VideoListFragment fragment;

    public VideoSwipeCallback(VideoListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * Takes the arguments of a dialog click plus the swiped row; the position is read from the
     * view holder when this runs, and the refresh and empty-view steps match the fragment's
     * multi-delete.
     */
    public void deleteSwipedVideo(RecyclerView.ViewHolder viewHolder, DialogInterface dialog, int which) {
        int position = viewHolder.getAdapterPosition();
        final VideoItem video = fragment.adapter.videos.get(position);
        fragment.adapter.removeVideo(position);
        Snackbar snackbar = Snackbar.make(fragment.swipeLayout, "Video Removed from Storage", Snackbar.LENGTH_LONG);
        snackbar.setTextColor(Color.YELLOW);
        snackbar.show();
        dialog.cancel();
        fragment.adapter.notifyDataSetChanged();
        if (fragment.videos.size() < 1) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            fragment.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Declining leaves the data alone; the full refresh redraws the list so the swiped row is
     * shown again.
     */
    public void onSwipeCancel(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.adapter.notifyDataSetChanged();
    }
}
