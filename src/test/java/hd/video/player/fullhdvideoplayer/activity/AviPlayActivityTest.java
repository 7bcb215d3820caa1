/*
 * Runs AviPlayActivity on Robolectric with a MediaPlayer shadow whose track list and selected
 * track live in static fields the tests set and read. The activity keeps its player, buttons,
 * handler and flags in statics too, so the tests read them directly and clearStatics resets the
 * flags that would otherwise carry over between tests. Each test starts the activity with a bundle
 * naming a registered media path, idles the main looper so preparation and start run, then drives
 * a control, the audio-track dialog, the picture-in-picture prompt or handler messages 1020 and
 * 1021.
 */
package hd.video.player.fullhdvideoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.pip.dialog.AviAudioTrackDialog;
import hd.video.player.fullhdvideoplayer.R;

/**
 * Installs TrackedMediaPlayer for every MediaPlayer created in these tests, in place of the plain
 * ShadowMediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AviPlayActivityTest.TrackedMediaPlayer.class)
public class AviPlayActivityTest {

    /** The device's decoder: Robolectric's MediaPlayer with the media's tracks. */
    @Implements(MediaPlayer.class)
    public static class TrackedMediaPlayer extends ShadowMediaPlayer {
        /**
         * Static because Robolectric creates the shadow instances itself; a test sets the array
         * before starting the activity and every player created afterwards reports it. It starts
         * empty.
         */
        static MediaPlayer.TrackInfo[] tracks = new MediaPlayer.TrackInfo[0];
        /**
         * Holds the index most recently passed to selectTrack, -1 when none was.
         */
        static int selectedTrack = -1;

        @Implementation
        protected MediaPlayer.TrackInfo[] getTrackInfo() {
            return tracks;
        }

        @Implementation
        protected void selectTrack(int index) {
            selectedTrack = index;
        }
    }

    /**
     * TrackInfo offers no public constructor, so one is built by reflection from a track type and
     * a MediaFormat carrying the MIME type and language.
     */
    private static MediaPlayer.TrackInfo track(int type, String mime, String language) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        format.setString(MediaFormat.KEY_LANGUAGE, language);
        return ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class,
                ClassParameter.from(int.class, type), ClassParameter.from(MediaFormat.class, format));
    }

    private static Bundle video(String path, String title) {
        // Registers a 60 000 ms duration with no preparation delay for this path;
        // ShadowMediaPlayer needs such an entry before setDataSource accepts it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Bundle bundle = new Bundle();
        // The activity reads the "path" and "title" keys; the start intent carries this under the
        // extra "bundle", and message 1020 carries it as its obj.
        bundle.putString("path", path);
        bundle.putString("title", title);
        return bundle;
    }

    private static AviPlayActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AviPlayActivity.class)
                .putExtra("bundle", video("/sdcard/Movies/clip.avi", "clip"));
        AviPlayActivity activity = Robolectric.buildActivity(AviPlayActivity.class, intent).setup().get();
        // Without this idle the posted prepare and start callbacks would not have run, and the
        // player would not yet be in STARTED.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowMediaPlayer player() {
        return shadowOf(AviPlayActivity.mediaPlayer);
    }

    /**
     * These statics outlive an activity instance, so a muted flag or chosen track from one test
     * would change what the next test sees.
     */
    @Before
    public void clearStatics() {
        AviPlayActivity.isMuted = false;
        AviAudioTrackDialog.muted = false;
        AviPlayActivity.selectedAudioTrack = 0;
    }

    @Test
    public void startedWithABundleThePlayerIsPreparedAndStarted() {
        AviPlayActivity activity = start();

        assertEquals(DataSource.toDataSource("/sdcard/Movies/clip.avi"), player().getDataSource());
        assertEquals(State.STARTED, player().getState());
        assertEquals("clip", activity.titleText.getText().toString());
        assertTrue(AviPlayActivity.isPlaying);
    }

    @Test
    public void pauseAndPlaySwapTheButtons() {
        start();

        // One pause click both pauses the player and swaps which of the two buttons is visible;
        // the play click below reverses both.
        AviPlayActivity.pauseButton.performClick();
        assertEquals(State.PAUSED, player().getState());
        assertFalse(AviPlayActivity.isPlaying);
        assertEquals(View.VISIBLE, AviPlayActivity.playButton.getVisibility());
        assertEquals(View.GONE, AviPlayActivity.pauseButton.getVisibility());

        AviPlayActivity.playButton.performClick();
        assertEquals(State.STARTED, player().getState());
        assertTrue(AviPlayActivity.isPlaying);
        assertEquals(View.GONE, AviPlayActivity.playButton.getVisibility());
        assertEquals(View.VISIBLE, AviPlayActivity.pauseButton.getVisibility());
    }

    /** Rows: the audio tracks of the media with their track index, then "Disable". */
    private static RecyclerView openAudioDialog(AviPlayActivity activity) {
        // The audio menu item pauses playback before showing its dialog, which the test finds by
        // the tag "dialog_audio_track".
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_player_audio));
        idle();
        assertEquals(State.PAUSED, player().getState());
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_audio_track");
        RecyclerView list = dialog.getDialog().findViewById(R.id.audio_dialog_recycler_view_avi);
        return list;
    }

    private static void choose(RecyclerView list, int row) {
        // Rows are addressed by child position, which lines up with the adapter position here
        // because every row fits on screen.
        list.getChildAt(row).findViewById(R.id.radio_audio_avi).performClick();
        idle();
    }

    @Test
    public void choosingDisableMutesAndATrackSelectsIt() {
        // Track 0 is video, 1 is English audio and 2 is French audio, so the dialog lists two
        // audio rows and then "Disable": three children, with row 1 labelled "Audio Track #2 fra".
        TrackedMediaPlayer.tracks = new MediaPlayer.TrackInfo[]{
                track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO, "video/avc", "und"),
                track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, "audio/mpeg", "eng"),
                track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, "audio/mpeg", "fra")};
        AviPlayActivity activity = start();

        RecyclerView list = openAudioDialog(activity);
        assertEquals(3, list.getChildCount());
        assertEquals("Audio Track #2 fra", ((TextView) list.getChildAt(1).findViewById(R.id.radio_audio_avi)).getText().toString());
        // a row is as tall as its label, so a long one wraps unclipped in the narrow dialog
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, list.getChildAt(1).findViewById(R.id.radio_audio_avi).getLayoutParams().height);
        // Row 2 is "Disable": it sets isMuted, stores -1 as the chosen track and brings the left
        // volume to 0.
        choose(list, 2);
        assertTrue(AviPlayActivity.isMuted);
        assertEquals(-1, AviPlayActivity.selectedAudioTrack);
        assertEquals(0f, player().getLeftVolume(), 0f);
        // closing the dialog resumes playback
        assertEquals(State.STARTED, player().getState());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_audio_track"));

        list = openAudioDialog(activity);
        // while muted the "Disable" row is the one preselected
        assertTrue(((RadioButton) list.getChildAt(2).findViewById(R.id.radio_audio_avi)).isChecked());
        // Row 1 is the second audio row, so selectedAudioTrack becomes 1 while the player is asked
        // for index 2, the French track's position in the full track list where the video track
        // holds index 0.
        choose(list, 1);
        assertFalse(AviPlayActivity.isMuted);
        assertEquals(1, AviPlayActivity.selectedAudioTrack);
        assertEquals(2, TrackedMediaPlayer.selectedTrack);
        assertEquals(State.STARTED, player().getState());
    }

    @Test
    public void pictureInPictureWithoutTheAppOpAsksForItAndCancelResumes() {
        AviPlayActivity activity = start();
        // Marks the picture-in-picture app-op as refused for this app, which makes the menu item
        // show the permission dialog instead of entering picture-in-picture.
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_PICTURE_IN_PICTURE, android.os.Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_pip_mode));
        idle();
        assertEquals(State.PAUSED, player().getState());
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("pipPermissionDialog");
        // Cancel is expected to close the dialog and resume playback that opening it paused.
        dialog.getDialog().findViewById(R.id.btn_cancel).performClick();
        idle();

        assertEquals(State.STARTED, player().getState());
        assertTrue(AviPlayActivity.isPlaying);
    }

    @Test
    public void message1021Finishes() {
        AviPlayActivity activity = start();

        // Message 1021 finishes the activity and clears the static handler, as the two asserts
        // below check.
        AviPlayActivity.handler.sendEmptyMessage(1021);
        idle();

        assertTrue(activity.isFinishing());
        assertNull(AviPlayActivity.handler);
    }

    @Test
    public void message1020LoadsTheVideoOfItsBundle() {
        AviPlayActivity activity = start();
        MediaPlayer first = AviPlayActivity.mediaPlayer;

        // The obj of message 1020 is a bundle in the same shape start uses; the old player is
        // released, reaching END, and a new one plays the new path and shows the new title.
        AviPlayActivity.handler.sendMessage(Message.obtain(null, 1020, video("/sdcard/Movies/next.avi", "next")));
        idle();

        assertEquals(State.END, shadowOf(first).getState());
        assertEquals(DataSource.toDataSource("/sdcard/Movies/next.avi"), player().getDataSource());
        assertEquals(State.STARTED, player().getState());
        assertEquals("next", activity.titleText.getText().toString());
    }
}
