/*
 * Drives the main activity's online link search under Robolectric. Each test types a link into the
 * fragment's field, fires the keyboard's search action and runs the main looper. It then inspects
 * the started activity, the dialog or toast shown, or the messages sent to the players' static
 * handlers. Those static handlers and the online player's playing flag outlive a test, so setup
 * clears the handlers and the test that sets them puts them back. VideoFiles supplies the launcher
 * and reads started intents.
 */
package app.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import app.video.source.ExtractorPresenter;
import app.video.track.TrackLabel;
import hd.video.player.fullhdvideoplayer.R;
import hd.video.player.fullhdvideoplayer.activity.AviPlayActivity;
import hd.video.player.fullhdvideoplayer.activity.MainActivity;
import hd.video.player.fullhdvideoplayer.activity.OnlineVideoPlayActivity;
import hd.video.player.fullhdvideoplayer.activity.VideoPlayActivity;
import hd.video.player.fullhdvideoplayer.activity.VlcPlayActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineSearchFragmentTest {
    MainActivity activity;
    OnlineSearchFragment fragment;

    /** No player is open; the drawer's "Online Video" item opens the link search. */
    @Before
    public void openLinkSearch() {
        // The player activities keep their handlers in static fields that survive between tests.
        // Clearing all four makes the search see no open player, so a link leads to a started
        // activity rather than to a message.
        OnlineVideoPlayActivity.messageHandler = null;
        VideoPlayActivity.messageHandler = null;
        AviPlayActivity.handler = null;
        VlcPlayActivity.handler = null;
        activity = VideoFiles.start();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_online_search, 0);
        // Runs the posted fragment transaction so the fragment can be found by its tag on the next
        // line.
        ShadowLooper.idleMainLooper();
        fragment = (OnlineSearchFragment) activity.getSupportFragmentManager().findFragmentByTag("online_search");
        // Drains any intent started while the launcher came up, so a test's own nextStarted call
        // returns only what its search started.
        VideoFiles.nextStarted();
    }

    /**
     * Sets the field and sends IME_ACTION_SEARCH, as the keyboard's search key would. It then
     * idles the looper so posted work, such as a started activity or a dialog, has happened before
     * the caller checks.
     */
    void search(String link) {
        fragment.urlField.setText(link);
        fragment.urlField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aDirectMp4LinkPlaysInTheOnlinePlayerOverHttps() {
        // The plain http link is expected to come out as https in the url extra. A link ending in
        // .mp4 goes straight to the online player, without the extractor.
        search("http://example.com/media/movie.mp4");
        Intent intent = VideoFiles.nextStarted();
        assertEquals(OnlineVideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.com/media/movie.mp4", intent.getStringExtra("url"));
    }

    @Test
    public void anOpenPausedOnlinePlayerGetsTheLinkInMessage1020AndTheOthersClose() {
        List<Message> received = new ArrayList<>();
        // Message.obtain copies each message because the looper recycles the original once the
        // callback returns. The same recorder stands in for both the online player's and the AVI
        // player's handlers, so the list shows the order across the two.
        Handler record = new Handler(Looper.getMainLooper(), message -> received.add(Message.obtain(message)));
        OnlineVideoPlayActivity.messageHandler = record;
        // Setting playing to false marks the online player as open but paused. In that case it is
        // handed the link instead of a new activity being started.
        OnlineVideoPlayActivity.playing = false;
        AviPlayActivity.handler = record;
        search("https://example.com/live/list.m3u8");
        // The statics are put back before any assertion, so a failing check does not leave a fake
        // open player for the next test.
        OnlineVideoPlayActivity.messageHandler = null;
        OnlineVideoPlayActivity.playing = true;
        AviPlayActivity.handler = null;
        // Message 1021 is expected first, then 1020 carrying the link as its obj. Because a player
        // is open, no activity starts.
        assertEquals(1021, received.get(0).what);
        assertEquals(1020, received.get(1).what);
        assertEquals("https://example.com/live/list.m3u8", received.get(1).obj);
        assertNull(VideoFiles.nextStarted());
    }

    @Test
    public void aPageLinkGoesToTheExtractorAndTheChosenQualityPlays() {
        List<String> asked = new ArrayList<>();
        // The real loader's callback is saved before the loader is replaced, since the stub below
        // only records URLs and never answers. The test then plays the extractor's part by calling
        // this saved callback itself.
        ExtractorPresenter.ExtractorCallback callback = fragment.linkLoader.callback;
        fragment.linkLoader = new ExtractorPresenter(activity) {
            @Override
            public void extract(String url) {
                asked.add(url);
            }
        };
        search("http://example.com/watch?v=1");
        // A page link like this one goes to the extractor, again upgraded to https. A progress
        // dialog stays up while the result is awaited.
        assertEquals("[https://example.com/watch?v=1]", asked.toString());
        assertTrue(fragment.progressDialog.isShowing());

        ArrayList<TrackLabel> tracks = new ArrayList<>();
        // Each track's label, source and id all follow from the quality name, so the chosen item
        // can be traced to the intent: position 1 is 720p.
        for (String quality : new String[]{"360p", "720p"}) {
            TrackLabel track = new TrackLabel();
            track.label = quality;
            track.source = "https://cdn.test/" + quality + ".mp4";
            track.id = "session=" + quality;
            tracks.add(track);
        }
        // The result hides the progress dialog and shows the qualities in a list dialog. Tapping
        // position 1 is expected to pass that track's source as url and its id as cookie.
        callback.onResult(tracks, true);
        assertFalse(fragment.progressDialog.isShowing());
        ListView qualities = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        qualities.performItemClick(qualities.getAdapter().getView(1, null, qualities), 1, 1);
        Intent intent = VideoFiles.nextStarted();
        assertEquals(OnlineVideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://cdn.test/720p.mp4", intent.getStringExtra("url"));
        assertEquals("session=720p", intent.getStringExtra("cookie"));
    }

    @Test
    public void anEmptyFieldIsRefused() {
        // A field holding only spaces counts as empty: a toast asks for a link and nothing starts.
        search("   ");
        assertEquals("Please Enter the Link..", ShadowToast.getTextOfLatestToast());
        assertNull(VideoFiles.nextStarted());
    }

    @Test
    public void withoutANetworkTheOfflineDialogShows() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the search shows the connectivity dialog instead of opening the
        // link.
        shadowOf(cm).setActiveNetworkInfo(null);
        search("https://example.com/media/movie.mp4");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please Check your Internet Connectivity!!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(VideoFiles.nextStarted());
    }

    /** Without storage the link search asks once, with its code 101, and a resume does not ask again. */
    @Test
    public void withoutStorageTheLinkSearchAsksOnceAndNotAgainOnResume() {
        // The launcher from setup had storage granted, so this test builds its own main activity
        // after denying both storage permissions. Network state stays granted, so only storage is
        // missing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((NavigationView) controller.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_online_search, 0);
        ShadowLooper.idleMainLooper();
        // assertSame on the request object after pause and resume shows that no new permission
        // request was made.
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        controller.pause().resume();
        assertSame(request, shadowOf(controller.get()).getLastRequestedPermission());
    }
}
