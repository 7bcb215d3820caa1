/*
 * Takes a file path from the launching bundle, plays it, and closes the screen when playback ends
 * or the path is bad. onCreate wires the views and surface callbacks, loadVideoFromBundle checks
 * the path, and preparePlayer builds a player that starts asynchronously. The surface and the
 * player can be ready in either order: surfaceReady lets preparePlayer attach a surface that
 * already exists, and surfaceCreated attaches a player that already exists. isPlaying tracks what
 * the user asked for, and onStop and onRestart use it to pause and resume. The menu pauses
 * playback to offer an audio track choice, or asks for picture-in-picture.
 */
package hd.video.player.fullhdvideoplayer.activity;

import android.app.AppOpsManager;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Rational;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import hd.video.player.fullhdvideoplayer.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.model.AudioTrackItem;
import app.pip.dialog.AviAudioTrackDialog;
import app.pip.dialog.AviPipPermissionDialog;
import app.player.listeners.AviMessageHandler;
import app.player.listeners.PreparedStartListener;

/**
 * Plays a local video with Android's MediaPlayer on a surface. The player, the playing and mute
 * state and the play/pause buttons are static, so the track and PiP dialogs reach them.
 */
public class AviPlayActivity extends AppCompatActivity implements View.OnClickListener, SurfaceHolder.Callback {
    public static MediaPlayer mediaPlayer;
    public static Handler handler = null;
    /**
     * Kept across player instances: preparePlayer applies it to each new player by setting both
     * channel volumes to zero.
     */
    public static boolean isMuted = false;
    /**
     * Starts true because preparePlayer starts every video playing; the pause paths set it false,
     * and onStop and onRestart read it.
     */
    public static boolean isPlaying = true;
    /**
     * Row of the audio track dialog now playing: 0 is the first track, -1 the "Disable" row.
     */
    public static int selectedAudioTrack = 0;
    public static ImageView volumeIcon;
    public static ImageButton playButton;
    public static ImageButton pauseButton;
    public Toolbar toolbar;
    public TextView titleText;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    /**
     * True only between surfaceCreated and surfaceDestroyed, so preparePlayer attaches the display
     * only while a surface exists; otherwise surfaceCreated attaches it later.
     */
    public boolean surfaceReady = false;
    public AviPipPermissionDialog pipPermissionDialog;
    /**
     * Set when entering picture-in-picture succeeds and cleared only when
     * onPictureInPictureModeChanged reports leaving it; while true, the menu's PiP item does
     * nothing.
     */
    public boolean inPictureInPicture = false;
    public String videoPath = null;
    public String videoTitle = null;
    /**
     * Chooses what exit does: true sends the whole task back, false finishes this activity.
     */
    public boolean fromFileManager = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avi_play);
        toolbar = findViewById(R.id.toolbar_top);
        titleText = findViewById(R.id.toolbar_title);
        surfaceView = findViewById(R.id.avi_surface);
        volumeIcon = findViewById(R.id.iv_volume);
        playButton = findViewById(R.id.video_play);
        pauseButton = findViewById(R.id.video_pause);
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        // The icon reflects the static mute state, which can carry over from an earlier playback.
        volumeIcon.setImageResource(isMuted ? R.drawable.ic_volume_off : R.drawable.ic_volume);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        surfaceHolder = surfaceView.getHolder();
        // Registering the callbacks is what keeps surfaceReady in step with the surface's
        // lifetime.
        surfaceHolder.addCallback(this);

        // handler is static; finish() clears its messages and sets it to null.
        handler = new Handler(new AviMessageHandler(this));
        // MainActivity.openViewIntent puts path, title and is_from_fileManager under the extra
        // "bundle"; a missing extra gives null here.
        loadVideoFromBundle(this, getIntent().getBundleExtra("bundle"));
    }

    /**
     * Takes path, title and is_from_fileManager from the bundle and plays that file from the
     * start. A missing path shows a toast and leaves the screen.
     */
    public static void loadVideoFromBundle(AviPlayActivity activity, Bundle bundle) {
        // With a null bundle, videoPath keeps its earlier value, which is null on a fresh
        // activity, so the check below exits.
        if (bundle != null) {
            activity.videoPath = bundle.getString("path");
            activity.videoTitle = bundle.getString("title");
            activity.fromFileManager = bundle.getBoolean("is_from_fileManager");
            activity.titleText.setText(activity.videoTitle);
        }
        // For example, a bundle with no "path" key gives null from getString, so the toast shows
        // and no player is built.
        if (activity.videoPath == null) {
            Toast.makeText(activity, "There is some problem parsing Video", Toast.LENGTH_SHORT).show();
            activity.exit();
            return;
        }
        activity.preparePlayer();
    }

    /**
     * mediaPlayer is static, so the previous one is released before the new one is made. It
     * starts through PreparedStartListener once prepared and keeps the mute state.
     */
    public void preparePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            // If the path cannot be opened, this throws IOException. The new player stays in
            // mediaPlayer unprepared until onDestroy releases it.
            mediaPlayer.setDataSource(videoPath);
        } catch (IOException e) {
            Toast.makeText(this, "Error Playing this Video!!", Toast.LENGTH_SHORT).show();
            exit();
            return;
        }
        // If the surface is not created yet, surfaceCreated later gives the player this holder's
        // surface.
        if (surfaceReady) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        if (isMuted) {
            mediaPlayer.setVolume(0.0f, 0.0f);
        }
        // prepareAsync returns at once, and the listener starts playback once preparing ends. So
        // the buttons below show the playing state before any frame appears.
        mediaPlayer.setOnPreparedListener(PreparedStartListener.instance);
        // Reaching the end of the video leaves the screen the same way the back key does.
        mediaPlayer.setOnCompletionListener(mp -> exit());
        mediaPlayer.prepareAsync();
        isPlaying = true;
        pauseButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
    }

    /**
     * When opened from the file manager the task moves to the back instead of finishing.
     */
    public void exit() {
        if (fromFileManager) {
            moveTaskToBack(true);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch shows exactly one of the two buttons, matching the state it sets in
        // isPlaying.
        switch (v.getId()) {
            case R.id.video_play:
                mediaPlayer.start();
                isPlaying = true;
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                break;
            case R.id.video_pause:
                mediaPlayer.pause();
                isPlaying = false;
                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A player made before the surface existed gets its display here.
        surfaceReady = true;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is detached from the surface that is going away; the next surfaceCreated
        // attaches the new one.
        surfaceReady = false;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.avi_player_menu, menu);
        // Picture-in-picture and PictureInPictureParams exist only from API 26, so the item is
        // hidden below that.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            menu.findItem(R.id.nav_pip_mode).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Playback pauses while the dialog is open; the dialog resumes it when it closes.
            // Each audio track of the media is listed with its MediaPlayer track index, then
            // "Disable". A player that cannot list its tracks yet hands the dialog no list.
            case R.id.nav_player_audio:
                mediaPlayer.pause();
                isPlaying = false;
                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                List<AudioTrackItem> audioTrackListItems = new ArrayList<>();
                try {
                    MediaPlayer.TrackInfo[] trackInfo = mediaPlayer.getTrackInfo();
                    // trackIndex is the position in the player's full track list, not among audio
                    // tracks only. For example, tracks [video, audio, audio] give items with
                    // indexes 1 and 2, then "Disable" with -1.
                    for (int index = 0; index < trackInfo.length; index++) {
                        if (trackInfo[index].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                            AudioTrackItem audioTrack = new AudioTrackItem();
                            audioTrack.name = trackInfo[index].getLanguage();
                            audioTrack.trackIndex = index;
                            audioTrackListItems.add(audioTrack);
                        }
                    }
                    AudioTrackItem disableItem = new AudioTrackItem();
                    disableItem.name = "Disable";
                    disableItem.trackIndex = -1;
                    audioTrackListItems.add(disableItem);
                } catch (RuntimeException e) {
                    audioTrackListItems = null;
                }
                new AviAudioTrackDialog(this, audioTrackListItems, null)
                        .show(getSupportFragmentManager(), "dialog_audio_track");
                break;

            case R.id.nav_pip_mode:
                if (!inPictureInPicture) {
                    boolean pipAllowed = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                        // Only MODE_ALLOWED counts as permission; any other mode, or a device
                        // below API 26, leaves pipAllowed false and shows the permission dialog.
                        pipAllowed = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                                android.os.Process.myUid(), getPackageName()) == AppOpsManager.MODE_ALLOWED;
                    }
                    if (!pipAllowed) {
                        // Playback pauses while the permission dialog is open; the button
                        // visibility is left unchanged here.
                        mediaPlayer.pause();
                        isPlaying = false;
                        pipPermissionDialog = new AviPipPermissionDialog(this);
                        pipPermissionDialog.show(getSupportFragmentManager(), "pipPermissionDialog");
                    } else if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                        try {
                            enterPictureInPictureMode(new PictureInPictureParams.Builder()
                                    .setAspectRatio(new Rational(250, 150)).build());
                            inPictureInPicture = true;
                        } catch (IllegalStateException err) {
                            Toast.makeText(this, err.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Your device doesn't support this Feature", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPip) {
        super.onPictureInPictureModeChanged(isInPip);
        // Only leaving is handled here, because entering is recorded where
        // enterPictureInPictureMode succeeds.
        if (!isInPip) {
            inPictureInPicture = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through exit, so a screen opened from the file manager sends its task back
        // instead of finishing.
        exit();
    }

    @Override
    public void onStop() {
        super.onStop();
        // isPlaying is not changed by this pause, so onRestart resumes exactly the playback that
        // was running when the activity stopped.
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.start();
        }
    }

    /**
     * Clears the static handler once the activity finishes, so AviMessageHandler gets no further
     * messages.
     */
    @Override
    public void finish() {
        super.finish();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    /**
     * The dialogs are destroyed first, within super.onDestroy(), as they still call the player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Clearing the static reference means the next preparePlayer has nothing to release,
            // and the null checks in the surface and lifecycle callbacks skip the player.
            mediaPlayer = null;
        }
    }
}
