/*
 * Tests OnlineVideoPlayActivity with the waiting, dragging and media-file helpers of
 * VideoPlayActivityTest. serve starts a local HttpServer that returns one clip or a one-entry
 * playlist and records every request's Cookie header, so tests can check that the cookie extra
 * reaches each request. start grants read access and builds the activity from a "url" extra; the
 * activity's ExoPlayer and message handler are statics the tests read directly. Each test ends in
 * close, which stops the server and takes the activity through pause, stop and destroy, so every
 * test must assign controller.
 */
package hd.video.player.fullhdvideoplayer.activity;

import static hd.video.player.fullhdvideoplayer.activity.VideoPlayActivityTest.await;
import static hd.video.player.fullhdvideoplayer.activity.VideoPlayActivityTest.awaitPrepared;
import static hd.video.player.fullhdvideoplayer.activity.VideoPlayActivityTest.drag;
import static hd.video.player.fullhdvideoplayer.activity.VideoPlayActivityTest.idle;
import static hd.video.player.fullhdvideoplayer.activity.VideoPlayActivityTest.mp3;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.analytics.events.CustomEvent;
import app.analytics.events.AnalyticsKit;
import app.reflection.tasks.Fabric;
import hd.video.player.fullhdvideoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class OnlineVideoPlayActivityTest {
    /**
     * Set by every test, through start or directly, because close uses it without a null check.
     */
    ActivityController<OnlineVideoPlayActivity> controller;
    HttpServer server;
    /**
     * The server's handler runs off the test thread, so a CopyOnWriteArrayList lets the test read
     * the list while requests still add to it.
     */
    final List<String> cookies = new CopyOnWriteArrayList<>();

    OnlineVideoPlayActivity start(String url, String cookie) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The cookie extra is optional; without it no "cookie" extra is put on the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineVideoPlayActivity.class).putExtra("url", url);
        if (cookie != null) {
            intent.putExtra("cookie", cookie);
        }
        controller = Robolectric.buildActivity(OnlineVideoPlayActivity.class, intent).setup();
        return controller.get();
    }

    /** Serves one clip over HTTP on this machine, or a playlist of it for a .m3u8 path, and records each request's Cookie header. */
    String serve() throws Exception {
        byte[] clip = Files.readAllBytes(mp3("online.mp3").toPath());
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // getFirst gives null when a request has no Cookie header, so a missing header shows
            // up as a null entry.
            cookies.add(exchange.getRequestHeaders().getFirst("Cookie"));
            // A path ending in .m3u8 gets a one-segment playlist whose entry "clip.mp3" resolves
            // to this server; every other path gets the clip bytes.
            byte[] body = exchange.getRequestURI().getPath().endsWith(".m3u8")
                    ? "#EXTM3U\n#EXT-X-TARGETDURATION:5\n#EXTINF:5,\nclip.mp3\n#EXT-X-ENDLIST\n".getBytes() : clip;
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The URL ends in /clip.mp3; callers can swap that name to reach the playlist instead.
        return "http://localhost:" + server.getAddress().getPort() + "/clip.mp3";
    }

    @After
    public void close() {
        if (server != null) {
            server.stop(0);
        }
        controller.pause().stop().destroy();
    }

    @Test
    public void playsTheUrlWithTheCookieHeaderLogsItAndHidesTheSpinner() throws Exception {
        List<String> events = new ArrayList<>();
        // The analytics hooks are set only around start, so just this launch's event is captured
        // and later tests log nothing; the event name is expected to be the played URL.
        Fabric.initialized = true;
        AnalyticsKit.instance = new AnalyticsKit() {
            @Override
            public void logCustom(CustomEvent event) {
                events.add(event.name);
            }
        };
        String url = serve();
        OnlineVideoPlayActivity a = start(url, "session=42");
        Fabric.initialized = false;
        AnalyticsKit.instance = null;
        assertEquals(List.of(url), events);
        awaitPrepared(OnlineVideoPlayActivity.player);
        await(() -> a.progressBar.getVisibility() == View.GONE);
        // The first request, the clip itself, carries the value given as the "cookie" extra.
        assertEquals("session=42", cookies.get(0));
        assertTrue(OnlineVideoPlayActivity.playing);
    }

    @Test
    public void aPlaylistAndItsPartsAreFetchedWithTheCookieToo() throws Exception {
        start(serve().replace("clip.mp3", "list.m3u8"), "session=42");
        // At least two requests means the playlist and at least one part were fetched; each must
        // carry the cookie.
        await(() -> cookies.size() >= 2);
        for (String cookie : cookies) {
            assertEquals("session=42", cookie);
        }
    }

    @Test
    public void withoutStorageTheScreenAsksAndAGrantSetsUpThePlayer() throws Exception {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        // Cleared so awaitPrepared below can only succeed on a player created after the grant.
        OnlineVideoPlayActivity.player = null;
        controller = Robolectric.buildActivity(OnlineVideoPlayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OnlineVideoPlayActivity.class).putExtra("url", Uri.fromFile(mp3("asked.mp3")).toString())).setup();
        OnlineVideoPlayActivity a = controller.get();
        assertEquals(101, shadowOf(a).getLastRequestedPermission().requestCode);
        // While the permission is being asked, the screen still consumes touches.
        assertTrue(a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        a.onRequestPermissionsResult(101, storage, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        // After the grant the activity is recreated, so the controller holds a new instance that
        // sets up the player.
        assertNotSame(a, controller.get());
        awaitPrepared(OnlineVideoPlayActivity.player);
    }

    @Test
    public void aRecreatedScreenGoesOnFromTheSavedPositionAndTheOldProgressLoopStops() throws Exception {
        OnlineVideoPlayActivity a = start(Uri.fromFile(mp3("again.mp3")).toString(), null);
        awaitPrepared(OnlineVideoPlayActivity.player);
        // The position is moved to 3000 ms before recreation, so the recreated screen must
        // continue at or past it.
        OnlineVideoPlayActivity.player.seekTo(3000);
        idle();
        controller.recreate();
        // The old instance's progress loop must no longer be queued on its handler once the
        // activity is recreated.
        assertFalse(a.seekHandler.hasCallbacks(a.progressUpdater));
        assertTrue(OnlineVideoPlayActivity.player.getCurrentPosition() >= 3000);
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeUpwardDragsOnTheRightRaiseTheVolumeFromItsLevelAtEachStart() throws Exception {
        OnlineVideoPlayActivity a = start(Uri.fromFile(mp3("volume.mp3")).toString(), null);
        awaitPrepared(OnlineVideoPlayActivity.player);
        AudioManager am = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // Resets the static baseline so the first drag reads the current level, 3.
        OnlineVideoPlayActivity.initialVolume = -1;
        // The drag starts 20 px from the right edge and 10 px above the bottom of the player view.
        int x = a.rootLayout.getWidth() - 20, y = a.playerView.getHeight() - 10;
        float quarter = a.playerView.getHeight() / 4f;
        // A drag up by a quarter of the player's height adds 3 steps in this layout: from 3 to 6.
        drag(a.rootLayout, x, y, x, y - quarter);
        assertEquals(3 + 3, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Letting two seconds pass ends the first gesture, so the second drag starts from the new
        // level 6 and reaches 9 instead of counting again from 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        drag(a.rootLayout, x, y, x, y - quarter);
        assertEquals(6 + 3, am.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void message1020PlaysTheNewUrlAnd1021Finishes() throws Exception {
        OnlineVideoPlayActivity a = start(Uri.fromFile(mp3("first.mp3")).toString(), null);
        awaitPrepared(OnlineVideoPlayActivity.player);
        com.google.android.exoplayer2.SimpleExoPlayer first = OnlineVideoPlayActivity.player;
        String next = Uri.fromFile(mp3("next.mp3")).toString();
        // The obj of message 1020 is the new URL string; the activity plays it and stores it in
        // url.
        OnlineVideoPlayActivity.messageHandler.sendMessage(Message.obtain(null, 1020, next));
        idle();
        assertEquals(next, a.url);
        awaitPrepared(OnlineVideoPlayActivity.player);

        // Message 1021 finishes the screen and clears both the static player and the static
        // handler.
        OnlineVideoPlayActivity.messageHandler.sendEmptyMessage(1021);
        idle();
        assertTrue(a.isFinishing());
        assertNull(OnlineVideoPlayActivity.player);
        assertNull(OnlineVideoPlayActivity.messageHandler);
        first.release(); // 1020 pauses the first player and leaves it to its owner
    }

    @Test
    public void aFileThatIsNoMediaShowsTheErrorDialogWhoseOkFinishes() throws Exception {
        // 4096 zero bytes are not a playable media file, which leads the player to report an error
        // and the activity to show its error dialog.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.mp4");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        OnlineVideoPlayActivity a = start(Uri.fromFile(junk).toString(), null);
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Error Playing this Video!!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog's positive button is expected to finish the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void tapsSwipesButtonsAndPinchDriveThePlayer() throws Exception {
        OnlineVideoPlayActivity a = start(Uri.fromFile(mp3("controls.mp3")).toString(), null);
        awaitPrepared(OnlineVideoPlayActivity.player);
        long position = OnlineVideoPlayActivity.player.getCurrentPosition();
        // In this layout a 100 px drag to the right sets seekTarget 1000 ms past the current
        // position.
        drag(a.rootLayout, 50, 100, 150, 100);
        assertEquals(position + 1000, a.seekTarget);
        // One click on the speed button sets the playback speed to 1.25.
        a.speedUpIcon.performClick();
        assertEquals(1.25f, OnlineVideoPlayActivity.player.getPlaybackParameters().speed, 0f);
        // One click on the aspect button gives RESIZE_MODE_FIXED_WIDTH and the label "100%".
        a.aspectButton.performClick();
        assertEquals(com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH, a.playerView.getResizeMode());
        assertEquals("100%", a.resizeModeText.getText().toString());

        a.lockButton.performClick();
        // While locked the same drag leaves seekTarget unchanged; the top lock button then unlocks
        // before the pinch.
        drag(a.rootLayout, 50, 100, 150, 100);
        assertEquals(position + 1000, a.seekTarget);
        a.lockTopButton.performClick();

        long t = android.os.SystemClock.uptimeMillis();
        a.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_DOWN, 0));
        // The pointer index 1 is packed into the action above ACTION_POINTER_INDEX_SHIFT, so this
        // event announces the second finger.
        a.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200));
        a.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_MOVE, 300));
        // The two fingers spread from 200 px apart to 300 and then 450 px; the expected result is
        // a 150% zoom label and a player scale of 1.5.
        a.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_MOVE, 450));
        assertEquals("150%", a.zoomText.getText().toString());
        assertEquals(1.5f, a.playerView.getScaleX(), 0.01f);

        a.pauseButton.performClick();
        assertFalse(OnlineVideoPlayActivity.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, a.playButton.getVisibility());
        t += 1000;
        // A single tap, down and up 50 ms apart, set 1000 ms after the pinch events.
        a.rootLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        a.rootLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The controls are still shown 400 ms after the tap and are hidden once five more seconds
        // pass.
        assertEquals(View.VISIBLE, a.controlLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, a.controlLayout.getVisibility());
    }

    @Test
    public void pictureInPictureWithoutTheAppOpAsksForItAndCancelResumesThisPlayer() throws Exception {
        // Cleared so the only player cancel can resume is this screen's own.
        VideoPlayActivity.player = null;
        OnlineVideoPlayActivity a = start(Uri.fromFile(mp3("pip.mp3")).toString(), null);
        awaitPrepared(OnlineVideoPlayActivity.player);
        shadowOf((AppOpsManager) a.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_PICTURE_IN_PICTURE, android.os.Process.myUid(), a.getPackageName(), AppOpsManager.MODE_ERRORED);

        // With the app-op refused, the picture-in-picture menu item pauses playback and shows the
        // permission dialog instead.
        shadowOf(a).clickMenuItem(R.id.nav_pip_mode_online);
        idle();
        assertFalse(OnlineVideoPlayActivity.player.getPlayWhenReady());
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("pipPermissionDialog");
        dialog.getDialog().findViewById(R.id.btn_cancel).performClick();
        idle();
        assertTrue(OnlineVideoPlayActivity.player.getPlayWhenReady());
    }

    /** One pointer at (20, 200), a second one span px to its right when span > 0. */
    static MotionEvent pinch(long t, int action, int span) {
        // One pointer when span is 0, two otherwise.
        int count = span > 0 ? 2 : 1;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer 0 stays at x 20 and pointer 1 sits span px to its right; for span 450 it is
            // at x 470.
            coords[i].x = 20 + i * span;
            coords[i].y = 200;
        }
        // The event time is t + span, so events with a larger span come later than those with a
        // smaller one while all share the down time t.
        return MotionEvent.obtain(t, t + span, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
