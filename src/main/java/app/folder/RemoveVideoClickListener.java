/*
 * Confirms a video removal from a dialog by deleting the entry at the stored position through the
 * owner fragment's adapter, showing a snackbar, closing the dialog, refreshing the list and then
 * showing or hiding the empty view.
 */
package app.folder;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class RemoveVideoClickListener implements DialogInterface.OnClickListener {

    public final VideoListFragment owner;
    /**
     * Adapter index captured when the dialog was built; it is not rechecked against the current
     * list size.
     */
    public final int position;

    public RemoveVideoClickListener(VideoListFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.adapter.removeVideo(position);
        Snackbar.make(owner.swipeLayout, "Video Removed from Storage", Snackbar.LENGTH_SHORT).show();
        dialog.cancel();
        owner.adapter.notifyDataSetChanged();
        // The empty view is chosen from the videos list, so removeVideo must already have shrunk
        // it.
        if (owner.videos.size() < 1) {
            owner.emptyView.setVisibility(View.VISIBLE);
        } else {
            owner.emptyView.setVisibility(View.GONE);
        }
    }
}
