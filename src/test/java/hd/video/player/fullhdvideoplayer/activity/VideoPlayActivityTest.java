/*
 * Robolectric tests drive VideoPlayActivity and its ExoPlayer playback. Each test builds a small
 * media file in the cache directory and launches the activity with a bundle holding its path and
 * title. It then steps the main looper until the static player is ready. Touches, clicks, menu
 * items, an activity result or handler messages follow, and the test checks the player, views,
 * toasts and dialogs. Many checks read static members of VideoPlayActivity such as player,
 * trackSelector, messageHandler, muted, initialVolume and isPlaying, so tests reset the flags they
 * rely on, and close() runs after each test.
 */
package hd.video.player.fullhdvideoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.common.primitives.Bytes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;

import app.pip.dialog.AudioTrackDialog;
import app.sdcard.BaseAudioTrackAdapter;
import app.util.InterstitialAdManager;
import hd.video.player.fullhdvideoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    /**
     * Set by start() and kept so that close() can drive the same activity through pause, stop and
     * destroy.
     */
    ActivityController<VideoPlayActivity> controller;

    /**
     * A 5 s constant bit rate MP3 file (MPEG-1 layer III, 128 kbit/s, 44.1 kHz, mono) of empty
     * frames. No decoder plays it here, so the position moves with the test's clock alone.
     */
    static File mp3(String name) throws Exception {
        // 417 bytes is one frame at these settings: 144 × 128000 / 44100 ≈ 417.96, rounded down.
        // Only the first four header bytes are set and the body stays zero.
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC0;
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // 192 frames of 1152 samples each give 221184 samples, about 5.02 s at 44100 Hz.
            for (int i = 0; i < 192; i++) {
                out.write(frame);
            }
        }
        return f;
    }

    /** An EBML element: its id, its size as an eight-byte number, then its parts. */
    static byte[] element(int id, byte[]... parts) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Writes each nonzero byte of id from the highest down, so 0x1A45DFA3 becomes four bytes
        // and 0xAE one.
        for (int shift = 24; shift >= 0; shift -= 8) {
            if (id >>> shift != 0) {
                out.write(id >>> shift);
            }
        }
        int size = 0;
        for (byte[] part : parts) {
            size += part.length;
        }
        // The size goes in as an eight-byte big-endian long, and its first byte is then set to 1,
        // the EBML marker for an eight-byte length. Sizes here are small, so that byte was zero.
        // For "matroska" the length field reads 01 00 00 00 00 00 00 08.
        out.write(ByteBuffer.allocate(8).putLong(size).put(0, (byte) 1).array());
        for (byte[] part : parts) {
            out.write(part);
        }
        return out.toByteArray();
    }

    /** A Matroska file with two MP3 audio tracks, in English and French, and one frame of each. */
    static File mkv(String name) throws Exception {
        // copyOf pads with zeros up to 417, giving the same frame that mp3() writes.
        byte[] mp3Frame = Arrays.copyOf(new byte[] {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0xC0}, 417);
        ByteArrayOutputStream tracks = new ByteArrayOutputStream(), blocks = new ByteArrayOutputStream();
        String[] languages = {"eng", "fre"};
        // Track numbers 1 and 2 fill two elements of each entry, and languages[number - 1] gives
        // "eng" to track 1 and "fre" to track 2.
        for (int number = 1; number <= 2; number++) {
            tracks.write(element(0xAE, element(0xD7, new byte[] {(byte) number}), element(0x73C5, new byte[] {(byte) number}),
                    element(0x83, new byte[] {2}), element(0x86, "A_MPEG/L3".getBytes()),
                    element(0x22B59C, languages[number - 1].getBytes()),
                    element(0xE1, element(0x9F, new byte[] {1}), element(0xB5, ByteBuffer.allocate(4).putFloat(44100f).array()))));
            // The block's first byte is the track number with its high bit set, 0x81 or 0x82, a
            // one-byte EBML number that ties each frame to its track.
            blocks.write(element(0xA3, new byte[] {(byte) (0x80 | number), 0, 0, (byte) 0x80}, mp3Frame));
        }
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A header element comes first, then one outer element that wraps the three child elements
        // built below.
        Files.write(f.toPath(), Bytes.concat(element(0x1A45DFA3, element(0x4282, "matroska".getBytes())),
                element(0x18538067, element(0x1549A966, element(0x2AD7B1, new byte[] {0x0F, 0x42, 0x40})),
                        element(0x1654AE6B, tracks.toByteArray()),
                        element(0x1F43B675, element(0xE7, new byte[] {0}), blocks.toByteArray()))));
        return f;
    }

    static void idle() {
        // Runs only the tasks already due on the main looper, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, 10 ms of the test's clock at a time, until the condition holds. */
    static void await(BooleanSupplier condition) throws Exception {
        // At most 500 rounds, so at most 5 s of looper time. Thread.sleep also gives threads other
        // than the main looper real time to make progress.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Fails the test if the condition never held within those rounds.
        assertTrue(condition.getAsBoolean());
    }

    static void awaitPrepared(Player player) throws Exception {
        await(() -> player.getPlaybackState() == Player.STATE_READY);
    }

    static void drag(View v, float x1, float y1, float x2, float y2) {
        // A down at the start point, a move to the end point 20 ms later, and an up there at 40
        // ms, all with meta state 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x2, y2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, x2, y2, 0));
        // Runs any work the gesture posted to the main looper.
        idle();
    }

    VideoPlayActivity start(String path) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Granted before launch so the activity can read the file from storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // an interstitial loaded by an earlier test's main screen would pause the clip at random
        InterstitialAdManager.interstitialAd = null;
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putString("title", "clip");
        // setup() takes the activity through create, start and resume, with the bundle under the
        // "bundle" extra.
        controller = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent(app, VideoPlayActivity.class).putExtra("bundle", bundle)).setup();
        // A null path is expected not to prepare a player, and waiting would fail the test after 5
        // s.
        if (path != null) {
            awaitPrepared(VideoPlayActivity.player);
        }
        return controller.get();
    }

    @After
    public void close() {
        // Runs after every test, so each test must have called start() to set controller.
        controller.pause().stop().destroy();
        // Drops the cached decoder list so a decoder one test adds is not reused by the next
        // test's lookups.
        MediaCodecUtil.clearDecoderInfoCache();
    }

    @Test
    public void swipesSeekOneSecondWithinTheDurationUnlessLocked() throws Exception {
        VideoPlayActivity a = start(mp3("a.mp3").getPath());
        assertEquals("clip", a.titleText.getText().toString());
        long position = VideoPlayActivity.player.getCurrentPosition();
        // A 100 px drag to the right moves seekPosition 1000 ms past the current position, and the
        // drag back moves it 1000 ms earlier.
        drag(a.playerView, 50, 100, 150, 100);
        assertEquals(position + 1000, a.seekPosition);
        position = VideoPlayActivity.player.getCurrentPosition();
        drag(a.playerView, 150, 100, 50, 100);
        assertEquals(position - 1000, a.seekPosition);
        // After the drag, the time text shows seekPosition through formatTime.
        assertEquals(a.formatTime((int) a.seekPosition), a.totalTimeText.getText().toString());

        // While locked, the drag leaves seekPosition where the last swipe put it.
        a.findViewById(R.id.lock_controller).performClick();
        drag(a.playerView, 50, 100, 150, 100);
        assertEquals(position - 1000, a.seekPosition);

        a.findViewById(R.id.lock_controller_top).performClick();
        // duration − 500 plus a 1000 ms swipe would pass the end, and the test expects
        // seekPosition held at the duration.
        VideoPlayActivity.player.seekTo(VideoPlayActivity.player.getDuration() - 500);
        drag(a.playerView, 50, 100, 150, 100);
        assertEquals(VideoPlayActivity.player.getDuration(), a.seekPosition);
    }

    @Test
    public void anUpwardDragOnTheRightRaisesTheVolume() throws Exception {
        VideoPlayActivity a = start(mp3("b.mp3").getPath());
        AudioManager am = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // initialVolume is static, so it is reset before the drag rather than carrying an earlier
        // test's value.
        VideoPlayActivity.initialVolume = -1;
        int height = a.playerView.getHeight();
        // The drag runs at x = 250 from near the bottom, upward by half the view's height. The
        // test expects that to raise the volume 7 steps, from 3 to 10.
        drag(a.playerView, 250, height - 10, 250, height - 10 - height / 2f);
        assertEquals(3 + 7, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, a.volumeLayout.getVisibility());
        assertEquals("66%", a.volumeText.getText().toString());

        // muted is static and set false so that the first click mutes and the second restores
        // volume 1.
        VideoPlayActivity.muted = false;
        a.muteButton.performClick();
        assertEquals(0f, VideoPlayActivity.player.getVolume(), 0f);
        a.muteButton.performClick();
        assertEquals(1f, VideoPlayActivity.player.getVolume(), 0f);
        assertFalse(VideoPlayActivity.muted);
    }

    @Test
    public void speedStepsByAQuarterBetweenAQuarterAndFour() throws Exception {
        VideoPlayActivity a = start(mp3("c.mp3").getPath());
        View faster = a.findViewById(R.id.iv_speed_increase), slower = a.findViewById(R.id.iv_speed_decrease);
        // If playback starts at speed 1.0, twelve steps of 0.25 reach 4.0 and the thirteenth is
        // refused with the maximum toast.
        for (int i = 0; i < 13; i++) {
            faster.performClick();
        }
        assertEquals(4f, VideoPlayActivity.player.getPlaybackParameters().speed, 0f);
        assertEquals("4.00", a.speedText.getText().toString());
        assertEquals("This is Maximum Speed", ShadowToast.getTextOfLatestToast());
        // From 4.0, fifteen steps of 0.25 reach 0.25 and the sixteenth is refused with the minimum
        // toast.
        for (int i = 0; i < 16; i++) {
            slower.performClick();
        }
        assertEquals(0.25f, VideoPlayActivity.player.getPlaybackParameters().speed, 0f);
        assertEquals("This is Minimum Speed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "land")
    public void orientationTurnsToPortraitAt100PercentAndTheAspectButtonCyclesFourModes() throws Exception {
        VideoPlayActivity a = start(mp3("d.mp3").getPath());
        // The activity starts in landscape because of the qualifier, so this click requests
        // portrait.
        a.orientationButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(1, a.playerView.getResizeMode());
        // After four clicks the mode is back at 1, so the cycle has four modes.
        int[] modes = {3, 4, 2, 1};
        String[] labels = {"STRETCH", "CROP", "FIT TO SCREEN", "100%"};
        for (int i = 0; i < 4; i++) {
            a.aspectButton.performClick();
            assertEquals(modes[i], a.playerView.getResizeMode());
            assertEquals(labels[i], a.resizeModeText.getText().toString());
        }
    }

    @Test
    public void aSubtitleFileJoinsTheVideoAndTheSubtitleItemTurnsItOff() throws Exception {
        VideoPlayActivity a = start(mp3("s.mp3").getPath());
        File srt = new File(a.getCacheDir(), "s.srt");
        // One cue, "Hello", shown from 0 to 2 s.
        Files.write(srt.toPath(), "1\n00:00:00,000 --> 00:00:02,000\nHello\n".getBytes());
        // Delivers the file's Uri as the result for request code 1001.
        a.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(srt)));
        // Waits until the subtitle joins the clip's audio as a second track group.
        await(() -> VideoPlayActivity.player.getCurrentTrackGroups().length == 2);
        assertEquals("application/x-subrip", VideoPlayActivity.player.getCurrentTrackGroups().get(1).getFormat(0).sampleMimeType);

        // The subtitle menu item toggles the renderer at index 2 between disabled and enabled.
        shadowOf(a).clickMenuItem(R.id.nav_subtitle);
        assertTrue(VideoPlayActivity.trackSelector.getParameters().getRendererDisabled(2));
        shadowOf(a).clickMenuItem(R.id.nav_subtitle);
        assertFalse(VideoPlayActivity.trackSelector.getParameters().getRendererDisabled(2));
    }

    @Test
    public void message1020LoadsTheBundleAnd1021Finishes() throws Exception {
        VideoPlayActivity a = start(mp3("e.mp3").getPath());
        Bundle other = new Bundle();
        other.putString("path", mp3("f.mp3").getPath());
        other.putString("title", "other");
        // Message 1020 carries the next clip's bundle in its obj field.
        VideoPlayActivity.messageHandler.sendMessage(Message.obtain(null, 1020, other));
        idle();
        // The title changes as soon as the message is handled, and preparation of the new clip is
        // awaited separately.
        assertEquals("other", a.titleText.getText().toString());
        awaitPrepared(VideoPlayActivity.player);

        VideoPlayActivity.messageHandler.sendEmptyMessage(1021);
        idle();
        assertTrue(a.isFinishing());
        // Handling 1021 also clears the static handler.
        assertNull(VideoPlayActivity.messageHandler);
    }

    @Test
    public void theAudioDialogListsTheTracksAndDisableMutes() throws Exception {
        VideoPlayActivity a = start(mp3("g.mp3").getPath());
        VideoPlayActivity.muted = false;
        shadowOf(a).clickMenuItem(R.id.nav_player_audio);
        idle();
        AudioTrackDialog dialog = (AudioTrackDialog) a.getSupportFragmentManager().findFragmentByTag("dialog_audio_track");
        RecyclerView list = dialog.recyclerView;
        // For this one-track clip the dialog has two rows, with "Disable" at position 1.
        assertEquals(2, dialog.adapter.getItemCount());
        BaseAudioTrackAdapter.AudioViewHolder row = (BaseAudioTrackAdapter.AudioViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Disable", row.radioButton.getText().toString());

        // Choosing Disable mutes the player, dismisses the dialog and leaves playWhenReady true.
        row.radioButton.performClick();
        idle();
        assertTrue(VideoPlayActivity.muted);
        assertEquals(0f, VideoPlayActivity.player.getVolume(), 0f);
        assertFalse(dialog.isAdded());
        assertTrue(VideoPlayActivity.player.getPlayWhenReady());

        shadowOf(a).clickMenuItem(R.id.nav_player_audio);
        idle();
        dialog = (AudioTrackDialog) a.getSupportFragmentManager().findFragmentByTag("dialog_audio_track");
        ((BaseAudioTrackAdapter.AudioViewHolder) dialog.recyclerView.findViewHolderForAdapterPosition(0)).radioButton.performClick();
        // Choosing row 0 on the reopened dialog clears the mute and dismisses it again.
        idle();
        assertFalse(VideoPlayActivity.muted);
        assertFalse(dialog.isAdded());
    }

    static String selectedAudioLanguage() {
        for (int i = 0; i < VideoPlayActivity.player.getCurrentTrackSelections().length; i++) {
            TrackSelection selection = VideoPlayActivity.player.getCurrentTrackSelections().get(i);
            // Skips null entries, which have nothing selected, and returns the language of the
            // first selection whose first format is audio, or null if there is none.
            if (selection != null && selection.getFormat(0).sampleMimeType.startsWith("audio")) {
                return selection.getFormat(0).language;
            }
        }
        return null;
    }

    @Test
    public void choosingTheSecondAudioTrackSelectsItsLanguageAndPreselectsItsRow() throws Exception {
        // a decoder for MP3, so that the player selects an audio track (the player's list of
        // decoders is read anew)
        MediaCodecUtil.clearDecoderInfoCache();
        // Registers a decoder for audio/mpeg at 44100 Hz mono, so the MP3 tracks in the Matroska
        // file have a decoder.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("mp3.decoder").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(MediaFormat.createAudioFormat("audio/mpeg", 44100, 1)).build()).build());
        VideoPlayActivity a = start(mkv("two.mkv").getPath());
        VideoPlayActivity.muted = false;
        // The file stores "eng" and "fre", and the player reports them as "en" and "fr".
        assertEquals("en", selectedAudioLanguage());
        shadowOf(a).clickMenuItem(R.id.nav_player_audio);
        idle();
        AudioTrackDialog dialog = (AudioTrackDialog) a.getSupportFragmentManager().findFragmentByTag("dialog_audio_track");
        BaseAudioTrackAdapter.AudioViewHolder row = (BaseAudioTrackAdapter.AudioViewHolder) dialog.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("Audio Track #2 fr", row.radioButton.getText().toString());
        row.radioButton.performClick();
        // The switch to the second track shows up in the selections only after the looper runs,
        // hence await.
        await(() -> "fr".equals(selectedAudioLanguage()));

        shadowOf(a).clickMenuItem(R.id.nav_player_audio);
        idle();
        dialog = (AudioTrackDialog) a.getSupportFragmentManager().findFragmentByTag("dialog_audio_track");
        // The reopened dialog marks row 1 as the current track.
        assertEquals(1, dialog.adapter.selectedIndex);
    }

    @Test
    public void aDoubleTapPausesAndShowsTheAdFrameAndAnotherPlaysAndHidesIt() throws Exception {
        VideoPlayActivity a = start(mp3("h.mp3").getPath());
        // isPlaying is static, so it is set true for the first double tap to count as a pause.
        VideoPlayActivity.isPlaying = true;
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            // Each tap is a down and an up 50 ms apart, and taps are 100 ms apart. Timestamps
            // start from uptimeMillis so the two taps count as one quick pair.
            for (int tap = 0; tap < 2; tap++, t += 100) {
                a.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
                a.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
            }
            idle();
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, a.adFrame.getVisibility());
            assertEquals(i == 1, VideoPlayActivity.player.getPlayWhenReady());
            // A 1 s gap keeps the second pair from joining the first.
            t += 1000;
        }
    }

    @Test
    public void aBundleWithoutPathToastsAndFinishes() throws Exception {
        // With a null path, start() skips waiting for the player.
        VideoPlayActivity a = start(null);
        assertEquals("There is some problem parsing Video", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
