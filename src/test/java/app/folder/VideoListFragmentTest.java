/*
 * Checks the list of one folder's videos, opened from the folder grid. The tests cover listing the
 * videos and playing one in the VLC player with path and title in a bundle. They also cover the
 * info dialog and deletes through the option popup, a swipe or a long-press selection. The rest
 * cover reloading after permissions are granted, the storage request when permission is gone, and
 * sharing through a content URI. Setup writes files to the shadow storage, starts the launcher
 * with storage granted and taps the first folder row. Every test therefore begins inside that
 * folder, with its first video kept as first.
 */
package app.folder;

import static app.folder.VideoFiles.answer;
import static app.folder.VideoFiles.nextStarted;
import static app.folder.VideoFiles.pickOption;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.pip.dialog.VideoInfoDialog;
import app.util.InterstitialAdManager;
import hd.video.player.fullhdvideoplayer.R;
import hd.video.player.fullhdvideoplayer.activity.MainActivity;
import hd.video.player.fullhdvideoplayer.activity.VlcPlayActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {
    MainActivity activity;
    VideoListFragment fragment;
    File first;

    /** Two videos in one folder (and one in a folder inside it); a tap on the folder opens its list. */
    @Before
    public void openFolder() throws Exception {
        VideoFiles.write("Movies/One.mp4");
        VideoFiles.write("Movies/Two.mp4");
        // Three.mp4 sits in a subfolder; the folder's list is expected to hold only its two direct
        // videos.
        VideoFiles.write("Movies/Old/Three.mp4");
        activity = VideoFiles.start();
        // The folder grid is laid out and its first row tapped. Idling afterwards commits the
        // transaction that adds the video_list fragment.
        VideoFiles.row(activity.findViewById(R.id.folder_recycler_view), 0).performClick();
        ShadowLooper.idleMainLooper();
        fragment = (VideoListFragment) activity.getSupportFragmentManager().findFragmentByTag("video_list");
        // The first listed video is kept as a File so tests can check it on disk after deleting.
        first = new File(fragment.videos.get(0).path);
    }

    View row(int position) {
        return VideoFiles.row(fragment.recyclerView, position);
    }

    @Test
    public void aFolderListsItsVideosAndATapPlaysOneInTheVlcPlayer() {
        assertEquals(2, fragment.recyclerView.getAdapter().getItemCount());
        row(0).performClick();
        Intent intent = nextStarted();
        assertEquals(VlcPlayActivity.class.getName(), intent.getComponent().getClassName());
        Bundle bundle = intent.getBundleExtra("bundle");
        assertEquals(first.getPath(), bundle.getString("path"));
        // The title is the bare file name, while path is the full path.
        assertEquals(first.getName(), bundle.getString("title"));
        // the main screen loaded the interstitial; the tap shows it once
        assertTrue(InterstitialAdManager.interstitialAd.isAdInvalidated());
    }

    @Test
    public void infoShowsTheVideosFacts() {
        pickOption(row(0).findViewById(R.id.ib_video_option), "Info");
        VideoInfoDialog dialog = (VideoInfoDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog_video_info");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("Name: " + first.getName(), dialog.nameView.getText().toString());
        // Each file written by setup holds 1536 bytes, and 1536 / 1024 gives the 1.5 KB shown.
        assertEquals("Size: 1.5 KB", dialog.sizeView.getText().toString());
        assertEquals("Path: " + first.getPath(), dialog.pathView.getText().toString());
    }

    @Test
    public void deleteAndSwipeRemoveTheFileOnlyAfterYes() {
        pickOption(row(0).findViewById(R.id.ib_video_option), "Delete");
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(first.exists());
        pickOption(row(0).findViewById(R.id.ib_video_option), "Delete");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(first.exists());
        assertEquals(1, fragment.adapter.getItemCount());

        File second = new File(fragment.videos.get(0).path);
        // The swipe callback is built directly and fed a swipe, so no touch gesture is needed. The
        // same holder serves both swipes because after No the row stays in place.
        VideoSwipeCallback swipe = new VideoSwipeCallback(fragment, activity);
        RecyclerView.ViewHolder holder = fragment.recyclerView.getChildViewHolder(row(0));
        swipe.onSwiped(holder, ItemTouchHelper.LEFT);
        // As with the popup, No keeps the file. Yes then deletes the last video, and the empty
        // view appears.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(second.exists());
        swipe.onSwiped(holder, ItemTouchHelper.LEFT);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(second.exists());
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
    }

    @Test
    public void longPressSelectsAndTheActionModeDeletesTheSelection() {
        row(0).performLongClick();
        row(1).performClick();
        // A long press starts selection and a tap adds the second row, so two rows are checked and
        // nothing plays. While selecting, the drawer is locked closed.
        assertEquals(2, fragment.adapter.getCheckedCount());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, MainActivity.drawerLayout.getDrawerLockMode(GravityCompat.START));
        assertNull(nextStarted());

        // Deleting the selection empties the list, ends the action mode and unlocks the drawer
        // again.
        fragment.actionModeCallback.onActionItemClicked(fragment.actionMode, fragment.actionMode.getMenu().findItem(R.id.action_delete));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(first.exists());
        assertEquals(0, fragment.videos.size());
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
        assertNull(fragment.actionMode);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, MainActivity.drawerLayout.getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void grantingTheStoragePermissionsReloadsTheListWithOneSwipeHelper() {
        // An ItemTouchHelper is attached to the list as an item decoration. An unchanged count
        // after the grant therefore shows that the reload did not attach a second swipe helper.
        int swipeHelpers = fragment.recyclerView.getItemDecorationCount();
        // Request code 1 with both storage permissions granted is the case that reloads the list.
        fragment.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(swipeHelpers, fragment.recyclerView.getItemDecorationCount());
    }

    /** Storage taken away after the folders loaded: the folder's list asks once, and a resume does not ask again. */
    @Test
    public void withoutStorageAFolderAsksOnceAndNotAgainOnResume() {
        // A second main activity is built while storage is still granted from setup, so its
        // folders load. Storage is denied only afterwards, before the folder row is tapped.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoFiles.row(controller.get().findViewById(R.id.folder_recycler_view), 0).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        // Code 1 is this folder list's request, as opposed to 101 for the link search. The same
        // request object after pause and resume shows that no second request was made.
        assertEquals(1, request.requestCode);
        controller.pause().resume();
        assertSame(request, shadowOf(controller.get()).getLastRequestedPermission());
    }

    @Test
    public void shareStartsAChooserWithTheFileProvidersUri() {
        // Share starts a chooser wrapping an ACTION_SEND intent. The stream extra is a content URI
        // whose authority equals the app's package name, so the file is handed out by URI rather
        // than as a file path.
        pickOption(row(0).findViewById(R.id.ib_video_option), "Share");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("hd.video.player.fullhdvideoplayer", uri.getAuthority());
    }
}
