/*
 * Dialog click handler that cancels the dialog, then has the owning VideoListFragment's adapter
 * redraw every row, so the list shows its current data again.
 */
package app.folder;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public final VideoListFragment owner;

    public CancelClickListener(VideoListFragment VideoListFragment) {
        this.owner = VideoListFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        owner.adapter.notifyDataSetChanged();
    }
}
