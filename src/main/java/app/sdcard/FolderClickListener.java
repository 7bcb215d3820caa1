/*
 * Forwards a tap on a folder row to the adapter's listener, with the folder at the position
 * captured at bind time, and does nothing when no listener is set; the listener must be a
 * FolderSelectHandler for the cast to hold.
 */
package app.sdcard;

import android.view.View;

import app.folder.FolderListFragment.FolderSelectHandler;
import app.model.FolderItem;

public class FolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final int position;

    public FolderClickListener(FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            FolderItem folder = adapter.folders.get(position);
            ((FolderSelectHandler) adapter.listener).onFolderSelected(view, folder, position);
        }
    }
}
