/*
 * Checks the all-videos grid reached from the drawer. It lists video files from every storage
 * folder, plays a tapped one in the VLC player and filters by a search query. It also deletes
 * files through the option popup with a confirm dialog, or through a long-press selection. Setup
 * writes the files to the shadow storage before the launcher starts, and the VideoFiles helpers
 * lay out the grid to reach its rows and tap popup items and dialog buttons.
 */
package app.folder;

import static app.folder.VideoFiles.answer;
import static app.folder.VideoFiles.nextStarted;
import static app.folder.VideoFiles.pickOption;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import app.pip.dialog.VideoInfoDialog;
import hd.video.player.fullhdvideoplayer.R;
import hd.video.player.fullhdvideoplayer.activity.MainActivity;
import hd.video.player.fullhdvideoplayer.activity.VlcPlayActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SdCardFragmentTest {
    MainActivity activity;
    SdCardFragment fragment;
    File one;
    File two;

    /** Videos in two folders; the drawer's "All Videos" shows them in one grid. */
    @Before
    public void openAllVideos() throws Exception {
        one = VideoFiles.write("Movies/One.mp4");
        two = VideoFiles.write("DCIM/Two.3gp");
        // The text file is not a video, so the grid is expected to hold only the two videos.
        VideoFiles.write("DCIM/notes.txt");
        activity = VideoFiles.start();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_all_videos, 0);
        ShadowLooper.idleMainLooper();
        fragment = (SdCardFragment) activity.getSupportFragmentManager().findFragmentByTag("sdcard");
    }

    /**
     * Lays out the grid at a fixed size before taking the row's view, since view holders exist
     * only for laid-out positions.
     */
    View row(int position) {
        return VideoFiles.row(fragment.recyclerView, position);
    }

    @Test
    public void allVideosShowInAGridAndATapPlaysOneInTheVlcPlayer() {
        assertEquals(2, fragment.adapter.getItemCount());
        row(1).performClick();
        Intent intent = nextStarted();
        assertEquals(VlcPlayActivity.class.getName(), intent.getComponent().getClassName());
        // The path travels inside a Bundle extra named bundle, not as a direct extra.
        assertEquals(fragment.videos.get(1).path, intent.getBundleExtra("bundle").getString("path"));
    }

    @Test
    public void theSearchShowsTheVideosWhoseNamesHoldTheTextAndDeletesFromAll() {
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.nav_search_sdcard).getActionView();
        // Upper-case TWO matches Two.3gp, so the filter is expected to ignore case.
        search.setQuery("TWO", false);
        assertEquals(1, fragment.adapter.getItemCount());
        assertEquals(two.getPath(), fragment.adapter.videoList.get(0).path);

        pickOption(row(0).findViewById(R.id.ib_sdcard_option), "Delete");
        answer(DialogInterface.BUTTON_POSITIVE);
        // Clearing the query shows the full list again. Only One remains, so the delete made in
        // the filtered view also removed the item from the full list.
        search.setQuery("", false);
        assertEquals(1, fragment.adapter.getItemCount());
        assertEquals(one.getPath(), fragment.adapter.videoList.get(0).path);
    }

    @Test
    public void optionsShowInfoAndDeleteAfterYesOnly() {
        pickOption(row(0).findViewById(R.id.ib_sdcard_option), "Info");
        VideoInfoDialog dialog = (VideoInfoDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog_video_info");
        assertTrue(dialog.getDialog().isShowing());
        // The date shown is expected to be the item's own date field after a Date Added prefix.
        assertEquals("Date Added: " + fragment.videos.get(0).date, dialog.dateView.getText().toString());
        dialog.dismiss();

        File file = new File(fragment.videos.get(0).path);
        pickOption(row(0).findViewById(R.id.ib_sdcard_option), "Delete");
        // Answering No must leave the file on disk. Only Yes deletes it and drops the item from
        // the adapter.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        pickOption(row(0).findViewById(R.id.ib_sdcard_option), "Delete");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertEquals(1, fragment.adapter.getItemCount());
    }

    @Test
    public void longPressSelectsAndTheActionModeDeletesAll() {
        int[] before = new int[2], during = new int[2];
        fragment.recyclerView.getLocationInWindow(before);
        row(0).performLongClick();
        // Lets the action mode start for 100 ms before the grid's position is read again.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        fragment.recyclerView.getLocationInWindow(during);
        // the action mode bar lies over the toolbar and leaves the grid where it was
        assertArrayEquals(before, during);
        // While a selection is active, a tap adds the row to it instead of playing it. Hence two
        // rows are selected and no activity starts.
        row(1).performClick();
        assertEquals(2, fragment.adapter.getSelectedCount());
        assertNull(nextStarted());
        // The delete item is clicked through the callback directly rather than through a menu
        // view. After Yes, both files are gone, the empty view shows, and the action mode is ended
        // and cleared.
        fragment.actionModeCallback.onActionItemClicked(fragment.actionMode, fragment.actionMode.getMenu().findItem(R.id.action_delete));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, fragment.adapter.getItemCount());
        assertFalse(one.exists() || two.exists());
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
        assertNull(fragment.actionMode);
    }
}
