package hd.video.player.fullhdvideoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.pip.dialog.AudioTrackDialog;
import app.sdcard.AudioTrackAdapter2;
import hd.video.player.fullhdvideoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    ActivityController<VideoPlayActivity> controller;

    /** A 5 s mono 16-bit WAV file of silence. */
    static File wav(String name) throws Exception {
        int rate = 8000, bytes = rate * 2 * 5;
        ByteBuffer b = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(bytes);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the player knows the clip's duration. */
    static void awaitPrepared(com.google.android.exoplayer2.Player player) throws Exception {
        for (int i = 0; i < 500 && player.getDuration() <= 0; i++) {
            idle();
            Thread.sleep(10);
        }
        assertEquals(5000, player.getDuration());
    }

    static void drag(View v, float x1, float y1, float x2, float y2) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x2, y2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, x2, y2, 0));
        idle();
    }

    VideoPlayActivity start(String path) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putString("title", "clip");
        controller = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent(app, VideoPlayActivity.class).putExtra("bundle", bundle)).setup();
        if (path != null) {
            awaitPrepared(VideoPlayActivity.player);
        }
        return controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void swipesSeekOneSecondWithinTheDurationUnlessLocked() throws Exception {
        VideoPlayActivity a = start(wav("a.wav").getPath());
        assertEquals("clip", a.titleText.getText().toString());
        drag(a.playerView, 50, 100, 150, 100);
        assertEquals(1000, VideoPlayActivity.player.getCurrentPosition());
        drag(a.playerView, 150, 100, 50, 100);
        assertEquals(0, VideoPlayActivity.player.getCurrentPosition());

        a.findViewById(R.id.lock_controller).performClick();
        drag(a.playerView, 50, 100, 150, 100);
        assertEquals(0, VideoPlayActivity.player.getCurrentPosition());

        a.findViewById(R.id.lock_controller_top).performClick();
        VideoPlayActivity.player.seekTo(4500);
        drag(a.playerView, 50, 100, 150, 100);
        assertEquals(5000, a.seekPosition);
    }

    @Test
    public void anUpwardDragOnTheRightRaisesTheVolume() throws Exception {
        VideoPlayActivity a = start(wav("b.wav").getPath());
        AudioManager am = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        VideoPlayActivity.initialVolume = -1;
        int height = a.playerView.getHeight();
        drag(a.playerView, 250, height - 10, 250, height - 10 - height / 2f);
        assertEquals(3 + 7, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, a.volumeLayout.getVisibility());
        assertEquals("66%", a.volumeText.getText().toString());
    }

    @Test
    public void speedStepsByAQuarterBetweenAQuarterAndFour() throws Exception {
        VideoPlayActivity a = start(wav("c.wav").getPath());
        View faster = a.findViewById(R.id.iv_speed_increase), slower = a.findViewById(R.id.iv_speed_decrease);
        for (int i = 0; i < 13; i++) {
            faster.performClick();
        }
        assertEquals(4f, VideoPlayActivity.player.getPlaybackParameters().speed, 0f);
        assertEquals("4.00", a.speedText.getText().toString());
        assertEquals("This is Maximum Speed", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 16; i++) {
            slower.performClick();
        }
        assertEquals(0.25f, VideoPlayActivity.player.getPlaybackParameters().speed, 0f);
        assertEquals("This is Minimum Speed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAspectButtonCyclesFourModes() throws Exception {
        VideoPlayActivity a = start(wav("d.wav").getPath());
        int[] modes = {1, 3, 4, 2};
        String[] labels = {"100%", "STRETCH", "CROP", "FIT TO SCREEN"};
        for (int i = 0; i < 4; i++) {
            a.aspectButton.performClick();
            assertEquals(modes[i], a.playerView.getResizeMode());
            assertEquals(labels[i], a.resizeModeText.getText().toString());
        }
    }

    @Test
    public void message1020LoadsTheBundleAnd1021Finishes() throws Exception {
        VideoPlayActivity a = start(wav("e.wav").getPath());
        Bundle other = new Bundle();
        other.putString("path", wav("f.wav").getPath());
        other.putString("title", "other");
        VideoPlayActivity.progressHandler.sendMessage(Message.obtain(null, 1020, other));
        idle();
        assertEquals("other", a.titleText.getText().toString());
        awaitPrepared(VideoPlayActivity.player);

        VideoPlayActivity.progressHandler.sendEmptyMessage(1021);
        idle();
        assertTrue(a.isFinishing());
        assertNull(VideoPlayActivity.progressHandler);
    }

    @Test
    public void theAudioDialogListsTheTracksAndDisableMutes() throws Exception {
        VideoPlayActivity a = start(wav("g.wav").getPath());
        VideoPlayActivity.muted = false;
        shadowOf(a).clickMenuItem(R.id.nav_player_audio);
        idle();
        AudioTrackDialog dialog = (AudioTrackDialog) a.getSupportFragmentManager().findFragmentByTag("dialog_audio_track");
        RecyclerView list = dialog.recyclerView;
        assertEquals(2, dialog.adapter.getItemCount());
        AudioTrackAdapter2.AudioViewHolder row = (AudioTrackAdapter2.AudioViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Disable", row.radioButton.getText().toString());

        row.radioButton.performClick();
        idle();
        assertTrue(VideoPlayActivity.muted);
        assertEquals(0f, VideoPlayActivity.player.getVolume(), 0f);
        assertFalse(dialog.isAdded());
        assertTrue(VideoPlayActivity.player.getPlayWhenReady());
    }

    @Test
    public void aDoubleTapPausesAndShowsTheAdFrameAndAnotherPlaysAndHidesIt() throws Exception {
        VideoPlayActivity a = start(wav("h.wav").getPath());
        VideoPlayActivity.isPlaying = true;
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            for (int tap = 0; tap < 2; tap++, t += 100) {
                a.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
                a.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
            }
            idle();
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, a.adFrame.getVisibility());
            assertEquals(i == 1, VideoPlayActivity.player.getPlayWhenReady());
            t += 1000;
        }
    }

    @Test
    public void aBundleWithoutPathToastsAndFinishes() throws Exception {
        VideoPlayActivity a = start(null);
        assertEquals("There is some problem parsing Video", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
