/*
 * Plays one local video through LibVLC. onCreate builds the views, then a LibVLC instance, its
 * MediaPlayer and that player's video output. It reads a path and title from the intent's "bundle"
 * extra and hands the path to startPlayback. This class handles the pause button, and
 * VlcPlayButtonListener handles the play button. The static playing flag holds the last play or
 * pause, so onStop and onRestart only pause and resume a video that was left playing. The options
 * menu opens a track dialog that pauses playback and hands this activity to its listeners.
 * onDestroy detaches the views, then releases the player and LibVLC.
 */
package hd.video.player.fullhdvideoplayer.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import hd.video.player.fullhdvideoplayer.R;

import app.player.listeners.AudioTrackSelectListener;
import app.player.listeners.SubtitleTrackSelectListener;
import app.player.listeners.VlcAudioDismissResumeListener;
import app.player.listeners.VlcSubtitleDismissResumeListener;
import app.player.listeners.VlcMessageHandler;
import app.player.listeners.VlcPlayButtonListener;

/**
 * Plays a local video with the VLC player on a surface. The playing flag and the play/pause
 * buttons are static; the ad frame shows while the video is paused.
 */
public class VlcPlayActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shared through a static field, and each onCreate replaces it, so with two instances only the
     * later one's handler remains.
     */
    public static Handler handler = null;
    /**
     * Static and initially true, so it describes whichever instance last changed it; onStop and
     * onRestart read it to decide whether to pause or resume.
     */
    public static boolean playing = true;
    /**
     * Static so code outside this activity can toggle them; each onCreate overwrites them with its
     * own views.
     */
    public static ImageButton playButton;
    public static ImageButton pauseButton;
    /**
     * Created in onCreate in dependency order: the player needs libVLC, and vout comes from the
     * player. onDestroy releases them in reverse order.
     */
    public LibVLC libVLC;
    public MediaPlayer mediaPlayer;
    public IVLCVout vout;
    public Toolbar toolbar;
    public TextView titleText;
    public SurfaceView surfaceView;
    public FrameLayout adFrame;
    public String path;
    public String title;

    /**
     * Receives the id of the track chosen in a track dialog, or -1.
     */
    public interface OnTrackSelectListener {
        void onTrackSelected(int trackId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vlc_play);
        toolbar = findViewById(R.id.toolbar_top);
        titleText = findViewById(R.id.toolbar_title);
        surfaceView = findViewById(R.id.vlc_surface);
        adFrame = findViewById(R.id.frm_nativeAds);
        playButton = findViewById(R.id.video_play);
        pauseButton = findViewById(R.id.video_pause);
        // Play goes to a separate listener that is given this activity, while pause is handled by
        // onClick below.
        playButton.setOnClickListener(new VlcPlayButtonListener(this));
        pauseButton.setOnClickListener(this);

        // Keeps the display on for as long as this window is shown, including while paused.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The toolbar's own title is hidden because titleText shows the video title instead.
            actionBar.setDisplayShowTitleEnabled(false);
        }

        libVLC = new LibVLC(this);
        mediaPlayer = new MediaPlayer(libVLC);
        vout = mediaPlayer.getVLCVout();
        // handler is static; finish() clears its messages and sets it to null.
        handler = new Handler(new VlcMessageHandler(this));

        // Path and title arrive inside a nested Bundle under the "bundle" key, not as direct
        // extras, and a missing bundle leaves both null.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            path = bundle.getString("path");
            title = bundle.getString("title");
        }
        // Without a path there is nothing to play, so the activity closes. The LibVLC objects
        // already exist at this point, and onDestroy releases them.
        if (path == null) {
            Toast.makeText(this, "There is some problem parsing Video", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        titleText.setText(title);
        startPlayback(path);
    }

    /**
     * Plays the file at path on the surface; the views must be detached before another video
     * starts, as VlcMessageHandler does.
     */
    public void startPlayback(String path) {
        // setMedia keeps its own reference to the media, so releasing the local Media right after
        // does not stop playback.
        Media media = new Media(libVLC, path);
        mediaPlayer.setMedia(media);
        media.release();
        // The surface is set and the views are attached before play(), so decoded frames have a
        // target.
        vout.setVideoView(surfaceView);
        vout.attachViews();
        mediaPlayer.play();
        // The playing flag, the button visibility and the ad frame are set together here and in
        // onClick, so the three stay in step.
        playing = true;
        hideAd();
        pauseButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
    }

    public void hideAd() {
        adFrame.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The id check means that any other view routed to this listener does nothing.
        if (v.getId() == R.id.video_pause) {
            mediaPlayer.pause();
            playing = false;
            // Pausing reveals the ad frame, and startPlayback hides it again.
            adFrame.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.vlc_player_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Playback pauses while a track dialog is open; choosing a row or closing the dialog resumes
     * it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other menu items fall through to the superclass, which is also called after each of the
        // two track cases.
        switch (item.getItemId()) {
            case R.id.nav_player_audio:
                // The current track id is passed so the dialog can pre-check that row, and true
                // selects the audio listeners.
                showTrackDialog("Audio Track", mediaPlayer.getAudioTracks(), mediaPlayer.getAudioTrack(), true);
                break;
            case R.id.nav_subtitle:
                showTrackDialog("Subtitle", mediaPlayer.getSpuTracks(), mediaPlayer.getSpuTrack(), false);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One row per track, the current one checked. The audio dialog selects an audio track, the
     * other one a subtitle track.
     */
    public void showTrackDialog(String dialogTitle, MediaPlayer.TrackDescription[] tracks, int currentId, boolean audio) {
        // With a null array only the toast is shown, and playback keeps running.
        if (tracks == null) {
            Toast.makeText(this, "No " + dialogTitle + " found", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] names = new String[tracks.length];
        int[] trackIds = new int[tracks.length];
        int checked = -1;
        // names and trackIds share indexes, so a row number maps back to its track id. If no id
        // equals currentId, checked stays -1 and no row starts selected. For example, ids {-1, 3,
        // 5} with currentId 5 give checked 2.
        for (int index = 0; index < tracks.length; index++) {
            names[index] = tracks[index].name;
            trackIds[index] = tracks[index].id;
            if (trackIds[index] == currentId) {
                checked = index;
            }
        }
        // Pauses before the dialog appears, with the same button state as a user pause but without
        // showing the ad frame.
        mediaPlayer.pause();
        playing = false;
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        // Each lambda hands the chosen id to the matching setter on this player. The listener gets
        // tracks and trackIds so it can map the clicked row to an id.
        DialogInterface.OnClickListener onRow = audio
                ? new AudioTrackSelectListener(this, tracks, trackIds, trackId -> mediaPlayer.setAudioTrack(trackId))
                : new SubtitleTrackSelectListener(this, tracks, trackIds, trackId -> mediaPlayer.setSpuTrack(trackId));
        new AlertDialog.Builder(this)
                .setTitle(dialogTitle)
                .setSingleChoiceItems(names, checked, onRow)
                .setOnDismissListener(audio ? new VlcAudioDismissResumeListener(this) : new VlcSubtitleDismissResumeListener(this))
                .show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses only a playing video and leaves the flag untouched, so onRestart can tell whether
        // to resume.
        if (playing) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Resumes only when playing is still true, so a video the user paused stays paused.
        if (playing) {
            mediaPlayer.play();
        }
    }

    /**
     * Clears the static handler once the activity finishes, so VlcMessageHandler gets no further
     * messages.
     */
    @Override
    public void finish() {
        super.finish();
        // Passing null to removeCallbacksAndMessages drops every pending message and callback for
        // this handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The views are detached before the player is released, and the player is released before
        // the libVLC instance it was built from.
        vout.detachViews();
        mediaPlayer.release();
        libVLC.release();
    }
}
