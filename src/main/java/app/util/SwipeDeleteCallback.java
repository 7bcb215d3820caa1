/*
 * Turns a row swipe into a confirmation dialog whose buttons hand off to subclass hooks: "Yes"
 * passes the swiped holder to deleteSwipedVideo, and "No" goes to onSwipeCancel, which must
 * restore the row itself.
 */
package app.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A left or right swipe on a row asks before deleting: "Yes" calls deleteSwipedVideo, "No" calls
 * onSwipeCancel, so that the row comes back.
 */
public abstract class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {
    public final Context context;

    public SwipeDeleteCallback(Context context) {
        // Drag flags 0 turn off dragging; only left and right swipes are recognised.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.context = context;
    }

    public abstract void deleteSwipedVideo(RecyclerView.ViewHolder viewHolder, DialogInterface dialog, int which);

    public abstract void onSwipeCancel(DialogInterface dialog, int which);

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Reordering is refused, so only swipes reach this callback.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The dialog is not cancelable, so back and outside taps cannot close it and the swiped
        // row is only settled through one of the two buttons.
        new AlertDialog.Builder(context).setMessage("Are you sure you want to delete??").setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> deleteSwipedVideo(viewHolder, dialog, which))
                .setNegativeButton("No", this::onSwipeCancel)
                .show();
    }
}
