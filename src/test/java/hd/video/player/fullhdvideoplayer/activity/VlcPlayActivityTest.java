/*
 * Robolectric tests launch VlcPlayActivity with a bundle holding a path and title and check what
 * it shows and plays. They cover pause and play, choosing rows in the audio and subtitle track
 * dialogs, and the 1020 and 1021 handler messages. Play state, both buttons and the handler are
 * static members of VlcPlayActivity, and the tests read them directly.
 */
package hd.video.player.fullhdvideoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.videolan.libvlc.MediaPlayer.TrackDescription;

@RunWith(RobolectricTestRunner.class)
public class VlcPlayActivityTest {

    private static Bundle video(String path, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putString("title", title);
        return bundle;
    }

    private static VlcPlayActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VlcPlayActivity.class)
                .putExtra("bundle", video("/sdcard/Movies/clip.mkv", "clip"));
        // setup() runs create, start and resume, and the following idle runs what those posted.
        VlcPlayActivity activity = Robolectric.buildActivity(VlcPlayActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the static flag and that exactly one of the play and pause buttons is visible,
     * matching that flag.
     */
    private static void assertPlaying(boolean playing) {
        assertEquals(playing, VlcPlayActivity.playing);
        assertEquals(playing ? View.GONE : View.VISIBLE, VlcPlayActivity.playButton.getVisibility());
        assertEquals(playing ? View.VISIBLE : View.GONE, VlcPlayActivity.pauseButton.getVisibility());
    }

    @Test
    public void startedWithABundleThePlayerPlaysThePath() {
        VlcPlayActivity activity = start();

        assertEquals("/sdcard/Movies/clip.mkv", activity.path);
        assertEquals("clip", activity.titleText.getText().toString());
        assertPlaying(true);
    }

    @Test
    public void pauseAndPlaySwapTheButtonsAndTheAd() {
        VlcPlayActivity activity = start();

        VlcPlayActivity.pauseButton.performClick();
        assertPlaying(false);
        assertEquals(View.VISIBLE, activity.adFrame.getVisibility());

        VlcPlayActivity.playButton.performClick();
        assertPlaying(true);
        assertEquals(View.GONE, activity.adFrame.getVisibility());
    }

    private static void chooseRow(VlcPlayActivity activity, boolean audio, TrackDescription[] tracks, int row) {
        // Opens the dialog with -1 as the current index. Opening it pauses playback, and clicking
        // a row dismisses it and resumes playback.
        activity.showTrackDialog(audio ? "Audio Track" : "Subtitle", tracks, -1, audio);
        idle();
        assertPlaying(false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(row);
        idle();
        assertFalse(dialog.isShowing());
        assertPlaying(true);
    }

    @Test
    public void aRowOfATrackDialogSelectsThatTrackAndResumes() {
        VlcPlayActivity activity = start();

        // Row 2 holds the track with id 5, so the player's audio track becomes 5.
        chooseRow(activity, true, new TrackDescription[]{new TrackDescription(-1, "Disable"), new TrackDescription(3, "eng"), new TrackDescription(5, "fra")}, 2);
        assertEquals(5, activity.mediaPlayer.getAudioTrack());

        chooseRow(activity, false, new TrackDescription[]{new TrackDescription(-1, "Disable"), new TrackDescription(7, "eng")}, 1);
        assertEquals(7, activity.mediaPlayer.getSpuTrack());
        // Choosing a subtitle leaves the audio track chosen before it unchanged.
        assertEquals(5, activity.mediaPlayer.getAudioTrack());
    }

    @Test
    public void message1021Finishes() {
        VlcPlayActivity activity = start();

        // Message 1021 finishes the activity and clears the static handler.
        VlcPlayActivity.handler.sendEmptyMessage(1021);
        idle();

        assertTrue(activity.isFinishing());
        assertNull(VlcPlayActivity.handler);
    }

    @Test
    public void message1020SwitchesVideo() {
        VlcPlayActivity activity = start();

        // Message 1020 carries the next video's bundle, which replaces the path and title and
        // keeps playback running.
        VlcPlayActivity.handler.sendMessage(Message.obtain(null, 1020, video("/sdcard/Movies/next.mkv", "next")));
        idle();

        assertEquals("/sdcard/Movies/next.mkv", activity.path);
        assertEquals("next", activity.titleText.getText().toString());
        assertPlaying(true);
    }
}
