/*
 * Runs MainActivity on Robolectric with files written through the VideoFiles helpers. The first
 * test checks the toolbar, drawer and folder list, then switches the list to a grid and sees the
 * choice survive a new activity. The second hands a .avi and a .mp4 in by ACTION_VIEW and checks
 * which player starts and what bundle it gets. The last walks the storage permission path: a
 * denial with a rationale, a denial without one that opens the app settings once, a return from
 * settings with no grant, and a return after a grant that loads the list.
 */
package hd.video.player.fullhdvideoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import app.folder.SdCardFragment;
import app.folder.VideoFiles;
import hd.video.player.fullhdvideoplayer.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reads the text of one view in the row at position, through VideoFiles.row, so the checks use
     * what the adapter bound.
     */
    String text(RecyclerView list, int position, int id) {
        return ((TextView) VideoFiles.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsToolbarDrawerAndTheFoldersWithTheirCounts() throws Exception {
        // Five files: two videos and a text file in Movies, one video in DCIM/Camera and one in a
        // hidden folder. Only two folders are expected, Camera with 1 and Movies with 2, so the
        // text file and the hidden folder are not counted.
        VideoFiles.write("Movies/One.mp4");
        VideoFiles.write("Movies/Two.MKV");
        VideoFiles.write("Movies/notes.txt");
        VideoFiles.write("DCIM/Camera/Clip.avi");
        VideoFiles.write(".hidden/Skip.mp4");
        MainActivity activity = VideoFiles.start();

        assertEquals("HD Video Player", activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.findViewById(R.id.nav_view) instanceof NavigationView);
        RecyclerView folders = activity.findViewById(R.id.folder_recycler_view);
        assertEquals(2, folders.getAdapter().getItemCount());
        assertEquals("Camera", text(folders, 0, R.id.txt_folder_name));
        // The count text uses the singular for one ("1 Video") and the plural otherwise ("2
        // Videos").
        assertEquals("1 Video", text(folders, 0, R.id.txt_item_count));
        assertEquals("Movies", text(folders, 1, R.id.txt_folder_name));
        assertEquals("2 Videos", text(folders, 1, R.id.txt_item_count));

        // the overflow menu switches the folders to a grid, and the choice is kept
        shadowOf(activity).clickMenuItem(R.id.action_folder_grid);
        folders = activity.findViewById(R.id.folder_recycler_view);
        assertTrue(folders.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("2 Videos", text(folders, 1, R.id.txt_item_count));
        // A fresh activity instance starts in grid mode, which shows the menu choice is stored
        // outside the activity.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((RecyclerView) again.findViewById(R.id.folder_recycler_view)).getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void aVideoHandedInByAnotherAppOpensInItsPlayer() throws Exception {
        File avi = VideoFiles.write("Download/Clip.avi");
        File mp4 = VideoFiles.write("Download/Clip.mp4");
        // players[i] pairs with files[i]: a .avi opens AviPlayActivity and a .mp4 opens
        // VideoPlayActivity.
        String[] players = {AviPlayActivity.class.getName(), VideoPlayActivity.class.getName()};
        File[] files = {avi, mp4};
        VideoFiles.grantStorage();
        for (int i = 0; i < 2; i++) {
            // Each pass builds a new MainActivity with a file Uri, the way another app hands a
            // video in, and then takes the activity it started.
            Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(files[i]))).setup();
            Intent intent = VideoFiles.nextStarted();
            assertEquals(players[i], intent.getComponent().getClassName());
            Bundle bundle = intent.getBundleExtra("bundle");
            assertEquals(files[i].getPath(), bundle.getString("path"));
            assertEquals(files[i].getName(), bundle.getString("title"));
            assertTrue(bundle.getBoolean("is_from_fileManager"));
        }
    }

    @Test
    public void aDeniedStoragePermissionIsNotAskedAgainOrIsSentToSettingsOnceAndAGrantThereLoads() throws Exception {
        VideoFiles.write("Movies/One.mp4");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_all_videos, 0);
        ShadowLooper.idleMainLooper();
        SdCardFragment fragment = (SdCardFragment) activity.getSupportFragmentManager().findFragmentByTag("sdcard");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        String[] permissions = request.requestedPermissions;
        // One result per requested permission, both refused.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // with a rationale to show, the app does not ask again at once
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], true);
        activity.onRequestPermissionsResult(1, permissions, denied);
        // Still the same request object, so no second request was made.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        // "don't ask again": the app's settings screen opens
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], false);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.onRequestPermissionsResult(1, permissions, denied);
        Intent settings = VideoFiles.nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Only one intent was started, so the settings screen opens just once per denial.
        assertNull(VideoFiles.nextStarted());
        // back from settings without a grant: no new request and no settings screen
        fragment.onActivityResult(111, 0, null);
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertNull(VideoFiles.nextStarted());

        // granted there: back from settings loads the list
        VideoFiles.grantStorage();
        fragment.onActivityResult(111, 0, null);
        // One video was written, so the list shows one item, and a single item decoration is added
        // when it loads.
        assertEquals(1, fragment.adapter.getItemCount());
        assertEquals(1, fragment.recyclerView.getItemDecorationCount());
    }
}
