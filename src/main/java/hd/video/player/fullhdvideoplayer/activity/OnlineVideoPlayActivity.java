/*
 * Plays a video from a URL passed in the launching intent, with an optional cookie sent as an HTTP
 * header, using a static ExoPlayer instance and a custom overlay in place of the player's built-in
 * controller. onCreate first checks storage permissions. Only once they are granted does it bind
 * views, call loadVideo, start a 100 ms progress loop and set up pinch zoom; loadVideo then
 * attaches PlayerGestureListener to the root layout for swipe seeking, vertical volume and
 * brightness drags, and taps. Flags such as locked, zooming and gestureActive are shared between
 * the gesture handlers and delayed hide tasks, which clear them after a timeout so the next
 * gesture can start. Lifecycle callbacks pause, resume and save the position, and finish releases
 * the player and nulls the static references.
 */
package hd.video.player.fullhdvideoplayer.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Rational;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import hd.video.player.fullhdvideoplayer.R;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import app.util.SystemBars;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import app.analytics.events.CustomEvent;

import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.player.listeners.OnlineMessageHandler;
import app.player.listeners.HideCropLabelRunnable;
import app.player.listeners.HideActualSizeLabelRunnable;
import app.player.listeners.HideStretchLabelRunnable;
import app.player.listeners.OnlineHideControlsRunnable;
import app.player.listeners.PlayerEventListener;
import app.player.listeners.HideControlsRunnable;
import app.player.listeners.HideFitLabelRunnable;
import app.gesture.GestureController;
import app.pip.dialog.PipPermissionDialog;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The class handles both click and seek-bar callbacks itself, so every registered button goes
 * through onClick and the seek bar through onStopTrackingTouch.
 */
@SuppressWarnings ({"ALL", "FieldCanBeLocal"})
public class OnlineVideoPlayActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    // Stream address read from the "url" intent extra in onCreate; loadVideo finishes the activity
    // when it is null.
    public  String url;


    // Stays null unless the launching intent carries a "cookie" extra; loadVideo then sends it as
    // a Cookie request header on every HTTP request.
    public String cookie = null;

    public TextView zoomText;

    // Tracks only the player's own volume (0 or 1) set by the mute button; the system stream
    // volume that drags change is separate.
    public boolean muted = false;
    // Static, so it is shared by every instance and outlives recreation; double tap, the menu and
    // the play/pause buttons toggle it together with setPlayWhenReady, and onResume reads it
    // before seeking.
    public static boolean playing = true;
    // Set by the lock button and cleared by the top unlock button; while true, swipes, drags,
    // pinches and double taps are ignored and a single tap only flashes the unlock button.
    public boolean locked = false;
    // True from entering picture-in-picture through the menu until onPictureInPictureModeChanged
    // reports leaving it; while set, a second PiP request is ignored.
    public boolean inPip = false;
    // Computed in detectHtcDevice; when false, updateControlMargins gives the control layout zero
    // margins in every orientation.
    public boolean notHtcDevice = false;
    // Toggled by single tap and cleared by hideControlsTask; it decides whether the next tap shows
    // or hides the overlay.
    public boolean controlsVisible = false;
    // Set on each onScale callback and cleared by hideZoomTask 500 ms after the pinch ends; while
    // true, swipe seeks and vertical drags are ignored and onScaleBegin keeps the current scale.
    public boolean zooming = false;
    // Mirrors the orientation last requested through the orientation button; updateControlMargins
    // uses it to choose between an end margin and a bottom margin.
    public boolean landscape = true;
    // Set on each vertical drag event and cleared by the brightness, volume or zoom hide tasks, so
    // a swipe seek cannot start until the drag's overlay has been hidden.
    public boolean gestureActive = false;

    // Stream volume at the start of the current drag, or -1 when no drag is in progress; static,
    // so every instance shares it.
    public static int initialVolume = -1;
    // Last target in milliseconds computed by seekForward or seekBackward, also used for the seek
    // time label.
    public long seekTarget = -1;
    public AudioManager audioManager = null;
    // Static handler backed by OnlineMessageHandler; created in onCreate, rebuilt in onResume when
    // finish has nulled it, and emptied in finish.
    public static Handler messageHandler;
    // Request code that onRequestPermissionsResult uses to tell its own storage request apart from
    // other requests.
    private static final int PERM_REQ_CODE = 101;
    // Key under which onSaveInstanceState stores the position in the saved-state bundle; onCreate
    // reads it back after loading.
    private static final String PREFS_KEY_LAST_POSITION = "key_last_position";

    // Static flag set when picture-in-picture ends; nothing in this class clears it.
    public static boolean exitedPip = false;

    // playback player
    public static SimpleExoPlayer player;

    public ImageButton muteButton;
    public ImageButton rewindButton;
    public ImageButton playButton;
    public ImageButton forwardButton;
    public ImageButton pauseButton;
    public ImageButton changeSpeedButton;
    public ImageButton closeSpeedButton;
    public ImageButton aspectButton;
    public ImageButton lockButton;
    public ImageButton backButton;

    public ImageButton orientationButton;
    public ImageButton lockTopButton;

    public com.google.android.exoplayer2.ui.PlayerView playerView;

    // Time
    public SeekBar seekBar;
    public TextView currentTimeText;
    public TextView totalTimeText;

    // Gesture change
    public LinearLayout volumeLayout = null;
    public LinearLayout brightnessLayout = null;
    public LinearLayout speedControlLayout = null;
    public TextView speedText;
    public TextView volumeText = null;
    public TextView seekTimeText = null;
    public TextView toolbarTitle = null;
    public TextView seekTotalTimeText = null;
    public TextView brightnessText;

    public TextView resizeModeText;

    public ImageView volumeIcon;
    public ImageView brightnessIcon;


    public ImageView speedUpIcon;
    public ImageView speedDownIcon;

    public View brightnessView;
    public RelativeLayout controlLayout;
    public ConstraintLayout rootLayout;
    public ConstraintLayout controlToolbar;
    public Toolbar topToolbar;

    // Minimum change in Y, in pixels, between two move events before the brightness overlay moves
    // by one step.
    private static final int TOUCH_DRAG_VERTICAL = 2;
    // Alpha change per qualifying move event; 40 steps take the overlay from 0 to MAX_BRIGHTNESS.
    private static final double STEP_BRIGHTNESS = 0.02d;
    // Upper alpha bound for the overlay; at 0.8 the brightness label reads 0.
    private static final double MAX_BRIGHTNESS = 0.8d;
    private static final int MIN_BRIGHTNESS = 0;
    // Scale used to turn a stream volume into a percentage label.
    private static final double MAX_VOLUME = 100.0d;
    private static final int MIN_VOLUME = 0;
    private static final int MUSIC_STREAM = AudioManager.STREAM_MUSIC;
    // Speed bounds compared with the current speed before a 0.25 step is applied in onClick.
    private static final float MAX_SPEED_VALUE=3.75f;
    private static final float MIN_SPEED_VALUE=0.5f;

    // Display width in pixels measured once in onCreate; halfScreenWidth is 50% of it, e.g. 540
    // for a 1080 px width, and splits the portrait brightness and volume zones.
    public float screenWidth, halfScreenWidth;

    public int orientation;
    // Y of the previous brightness move event, compared with the next one to decide the step
    // direction.
    public float lastTouchY = 0.0f;


    // Passed only to the HTTP factory of the DASH chunk source in loadVideo.
    public DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    // Position saved in onPause or restored from the instance state; onResume seeks back to it.
    public long lastPosition;
    // Made visible when loadVideo starts preparing the stream.
    public ProgressBar progressBar;


    public Handler seekHandler = new Handler();
    // Reposts itself every 100 ms while player is non-null, so the loop stops on its own after
    // finish nulls the player; onStopTrackingTouch and onDestroy remove it. A thrown exception
    // skips the repost, so the loop stays stopped until onStopTrackingTouch posts it again.
    public Runnable progressUpdater = new Runnable() {

        @Override
        @SuppressLint("SetTextI18n")
        public void run() {
            try {
                if (player != null) {
                    // Get current playback position
                    float currentPosition =  player.getCurrentPosition();

                    long totalDuration= player.getDuration();
                    currentTimeText.setText(OnlineVideoPlayActivity.formatMillis((long) currentPosition));
                    totalTimeText.setText(OnlineVideoPlayActivity.formatMillis(totalDuration));
                     // The seek bar works in milliseconds, so its progress and max are the player
                     // position and duration cast to int.
                     seekBar.setProgress((int) player.getCurrentPosition());
                    seekBar.setMax((int) player.getDuration());
                    // Schedule the next update
                    seekHandler.postDelayed(this, 100);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
         }
    };

    // Splits milliseconds by integer division; e.g. 3725000 ms gives 3725 s, 1 h, 2 min and 5 s,
    // shown as "01:02:05", while 65000 ms has no hours and shows "01:05". Fractions of a second
    // are dropped.
    public static String formatMillis(long millis) {
        int seconds = (int) (millis / 1000);
        int minutes = (seconds / 60) % 60;
        int hours = seconds / 3600;
        seconds = seconds % 60;

        // Format as HH:MM:SS if hours are non-zero, otherwise MM:SS
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }


    // Builds fresh wrap-content params for the control layout, so any earlier margin is replaced.
    // The margin is 32 + 24 = 56 dp, e.g. 112 px at density 2. Landscape puts it at the end edge
    // and portrait at the bottom; when notHtcDevice is false both are zero.
    public final void updateControlMargins() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        float density = getResources().getDisplayMetrics().density;
        int width = 32 + 24;
        int margins = (int) (width * density);

        if (!notHtcDevice) {
            layoutParams.setMargins(0, 0, 0, 0);
            controlLayout.setLayoutParams(layoutParams);
        } else if (landscape) {
            layoutParams.setMarginEnd(margins);
            controlLayout.setLayoutParams(layoutParams);
        } else {
            layoutParams.bottomMargin = margins;
            layoutParams.setMarginEnd(0);
            controlLayout.setLayoutParams(layoutParams);
        }
    }


    // Created in onCreate and fed every touch that reaches onTouchEvent.
    public ScaleGestureDetector scaleDetector;

    // Scales playerView directly with setScaleX and setScaleY; lastScale carries the scale from
    // one pinch to the next, so a new pinch continues from where the last one stopped.
    public class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public float scaleFactor;
        public float lastScale;

        @Override
        @SuppressLint("DefaultLocale")
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // Hides the seek, volume and brightness labels so only the zoom label shows during a
            // pinch.
            if(seekTotalTimeText.getVisibility()==View.VISIBLE){
                seekTotalTimeText.setVisibility(View.GONE);
            }
            if(volumeText.getVisibility()==View.VISIBLE){
                volumeText.setVisibility(View.GONE);
            }
            if(brightnessText.getVisibility()==View.VISIBLE){
                brightnessText.setVisibility(View.GONE);
            }
            zooming=true;
            // Adds the detector's relative change to a running factor; e.g. 1.0 plus a reported
            // 1.1 gives 1.1, shown as "110%". Outside 25–250% the factor still moves but the view
            // and label keep their last values until it comes back into range.
            scaleFactor += scaleGestureDetector.getScaleFactor() - 1;
            float scalePercentage = scaleFactor * 100;
            zoomText.setVisibility(View.VISIBLE);
            if (scalePercentage >= 25 && scalePercentage <= 250) {
                zoomText.setText(Math.round(scalePercentage) + "%");
                playerView.setScaleX(scaleFactor);
                playerView.setScaleY(scaleFactor);
            }
            return true;
        }

        @Override
        @SuppressLint("DefaultLocale")
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
             // A pinch that begins while zooming is still true keeps the current factor instead of
             // reloading lastScale or resetting to 1.
             if (!locked  && !gestureActive && !zooming) {
                if (lastScale != 0.0f) {
                    scaleFactor=lastScale;
                    playerView.setScaleX(scaleFactor);
                    playerView.setScaleY(scaleFactor);
                }else {
                    scaleFactor = 1f;
                }
             }

            // While locked the pinch does not start, so onScale leaves the view as it is.
            return !locked;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

            // Saved so the next onScaleBegin can restore it; zooming stays true until
            // scheduleHideZoom's task runs 500 ms later.
            lastScale = scaleFactor;
             scheduleHideZoom();
        }
    }


    // Attached to the root layout in loadVideo; GestureController calls these hooks for horizontal
    // swipes, vertical scrolls and taps, and each hook checks the shared locked, gestureActive and
    // zooming flags.
    public class PlayerGestureListener extends GestureController {
        public PlayerGestureListener(Context context) {
            super(context);
        }
        @Override
        public void onSwipeLeft(float distanceX, float distanceY, float down) {

            if (!locked && !gestureActive && !zooming) {
                // Swipe left seeks back and swipe right seeks forward; the down/width ratio is
                // passed along as the percent argument.
                seekBackward(down / (float) playerView.getWidth());

            }
        }
        @Override
        public void onSwipeRight(float distanceX, float distanceY, float down) {
            if (!locked && !gestureActive && !zooming) {
                seekForward(down / (float) playerView.getWidth());
            }
        }
        @Override
        @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
        public void onVerticalScroll(MotionEvent eventDown, MotionEvent eventMove, float distanceX) {


            if (!locked  && !zooming) {
                float moveX = eventMove.getX();
                float moveY = eventMove.getY();
                gestureActive = true;
                // Orientation is reread on each move event because the orientation button can
                // rotate the screen while playing.
                orientation = getResources().getConfiguration().orientation;
                // outside the brightness area the drag changes the volume
                if (orientation!= Configuration.ORIENTATION_LANDSCAPE|| moveX>playerView.getWidth() / 2f) {
                    if (orientation!=Configuration.ORIENTATION_PORTRAIT|| moveX>halfScreenWidth) {
                        // Upward movement from the down point gives a positive fraction of the
                        // view height; e.g. moving up 300 px on a 600 px view gives 0.5.
                        float percent = (eventDown.getY() - eventMove.getY()) / playerView.getHeight();

                        adjustVolume(percent);
                        return;
                    }
                }

                // brightnessView's alpha is the brightness state itself; it is read, stepped and
                // written back on each move event.
                float curBrightnessValue = brightnessView.getAlpha();

                 brightnessLayout.setVisibility(View.VISIBLE);
                brightnessIcon.setVisibility(View.VISIBLE);
                brightnessText.setVisibility(View.VISIBLE);

                // Moving down by more than 2 px raises the alpha by 0.02 and moving up lowers it,
                // clamped to 0–0.8; smaller movements leave it unchanged but still update
                // lastTouchY.
                if (lastTouchY < moveY  && moveY - lastTouchY > TOUCH_DRAG_VERTICAL ) {
                    curBrightnessValue += STEP_BRIGHTNESS;
                    if (curBrightnessValue > MAX_BRIGHTNESS) {
                        curBrightnessValue = (float) MAX_BRIGHTNESS;
                    }
                }else if (lastTouchY > moveY  && lastTouchY - moveY > TOUCH_DRAG_VERTICAL) {
                    curBrightnessValue -= STEP_BRIGHTNESS;
                    if (curBrightnessValue < MIN_BRIGHTNESS) {
                        curBrightnessValue = 0;
                    }
                }
                lastTouchY = moveY;
                // the overlay alpha runs from 0 to 0.8, shown as 100 down to 0
                int valueInPercentage = (int) (100.0f - curBrightnessValue * 100.0f * 100.0f / 80.0f);

                brightnessText.setText(valueInPercentage+"");

                // The tag is set to the current visibility right before the comparison, so the
                // check passes on each move event and the hide task is pushed back; the overlay
                // disappears one second after the last move.
                brightnessText.setTag(brightnessText.getVisibility());
                int visibility = brightnessText.getVisibility();
                if (brightnessText.getTag().equals(visibility)) {
                    scheduleHideBrightness();
                }
                brightnessView.setAlpha(curBrightnessValue);

            }
        }

        @Override
        public void onSingleTap() {
            // While locked, a tap only shows the unlock button for 2 s.
            if (locked) {
                lockTopButton.setVisibility(View.VISIBLE);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lockTopButton.setVisibility(View.GONE);
                    }
                }, 2000);
                return;
            }
            // Showing the controls also restarts the 5 s auto-hide, removing any pending hide
            // first so repeated taps do not stack timers.
            if (controlsVisible) {
                 controlsVisible = false;
                controlLayout.setVisibility(View.GONE);
                controlToolbar.setVisibility(View.GONE);

                SystemBars.hide(OnlineVideoPlayActivity.this);
            }
            else {
                 controlsVisible = true;
                controlLayout.setVisibility(View.VISIBLE);
                controlToolbar.setVisibility(View.VISIBLE);

                SystemBars.show(OnlineVideoPlayActivity.this);
                hideControlsHandler.removeCallbacks(hideControlsTask);
                hideControlsHandler.postDelayed(hideControlsTask, 5000);


            }
            // Runs after both branches so the margins follow the current landscape flag.
            updateControlMargins();
        }

        @Override
        public void onDoubleTap() {
            if (!locked) {

                // The static playing flag, not the player state, decides the direction; pausing
                // flashes the pause icon and resuming the play icon, each for 500 ms.
                if (playing) {

                    if (player != null) {
                        player.setPlayWhenReady(false);
                         playPauseIcon.setVisibility(View.VISIBLE);
                        playPauseIcon.setImageResource(R.drawable.ic_pause);
                        Animation animation = AnimationUtils.loadAnimation(OnlineVideoPlayActivity.this, R.anim.fade_in_anim);
                        playPauseIcon.startAnimation(animation);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                playPauseIcon.setVisibility(View.GONE);
                            }
                        }, 500);
                        playing = false;
                    }
                }
                else {
                    if (player != null) {

                        player.setPlayWhenReady(true);
                        playPauseIcon.setVisibility(View.VISIBLE);
                        playPauseIcon.setImageResource(R.drawable.ic_play_arrow);
                        Animation animation = AnimationUtils.loadAnimation(OnlineVideoPlayActivity.this, R.anim.fade_in_anim);
                        playPauseIcon.startAnimation(animation);

                        Handler handler=new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playPauseIcon.setVisibility(View.GONE);

                            }
                        },500);
                        playing = true;
                    }
                }
            }
        }

    }


    public ImageView playPauseIcon;


    // Posted 5 s after a tap shows the controls; it hides the overlay and the system bars and
    // clears controlsVisible so the next tap shows them again.
    public Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            controlsVisible = false;
            controlLayout.setVisibility(View.GONE);
            controlToolbar.setVisibility(View.GONE);

            SystemBars.hide(OnlineVideoPlayActivity.this);
        }
    };


    public Handler hideControlsHandler = new Handler();

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_online_video_play);
        // isPermissionGranted is false only when the API level is 23 or higher and neither read
        // nor write storage is granted.
        boolean isPermissionGranted = !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
        // Without permission only the request is sent and nothing else is set up;
        // onRequestPermissionsResult recreates the activity once it is granted.
        if (!isPermissionGranted) {
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

            androidx.core.app.ActivityCompat.requestPermissions(this, permissions, PERM_REQ_CODE);
        } else {

            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Sets the window to full brightness; the brightness gesture dims through the overlay
            // view's alpha, not through this value.
            layoutParams.screenBrightness = 1;

            getWindow().setAttributes(layoutParams);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


            topToolbar = findViewById(R.id.toolbar_top);
            brightnessView = findViewById(R.id.brightness_view);
            progressBar = findViewById(R.id.online_progress);
            playerView = findViewById(R.id.online_player_view);
            controlLayout = findViewById(R.id.relative_control);

             controlToolbar = findViewById(R.id.constraint_toolbar);
            rootLayout = findViewById(R.id.constraint_root);
            seekBar = findViewById(R.id.avi_seekbar_duration);
            volumeLayout = findViewById(R.id.linear_volume);
            brightnessLayout = findViewById(R.id.linear_brightness);
            speedControlLayout = findViewById(R.id.linear_speed_control);
            speedText = findViewById(R.id.txt_speed);
            volumeText = findViewById(R.id.txt_volume);
            seekTimeText = findViewById(R.id.txt_seek_time);
            toolbarTitle = findViewById(R.id.toolbar_title);

            zoomText = findViewById(R.id.txt_zoom_size);
            seekTotalTimeText = findViewById(R.id.txt_total_time);
            brightnessText = findViewById(R.id.txt_brightness);
            resizeModeText = findViewById(R.id.txt_resize_mode);
            currentTimeText = findViewById(R.id.txt_avi_curDuration);
            totalTimeText = findViewById(R.id.txt_avi_totalDuration);
            volumeIcon = findViewById(R.id.iv_volume);
            brightnessIcon = findViewById(R.id.iv_brightness);
            speedUpIcon = findViewById(R.id.iv_speed_increase);
            speedDownIcon =  findViewById(R.id.iv_speed_decrease);
            playPauseIcon = findViewById(R.id.iv_play_pause_online);

            rewindButton = findViewById(R.id.video_rew);
            playButton = findViewById(R.id.video_play);
            forwardButton = findViewById(R.id.video_ffwd);
            pauseButton = findViewById(R.id.video_pause);
            muteButton = findViewById(R.id.ib_mute);
            backButton = (ImageButton) findViewById(R.id.video_back);
            changeSpeedButton = (ImageButton) findViewById(R.id.change_speed);
            closeSpeedButton = (ImageButton) findViewById(R.id.ib_close_speed);
            aspectButton = (ImageButton) findViewById(R.id.aspect_changer);
            lockButton = (ImageButton) findViewById(R.id.lock_controller);


            orientationButton = (ImageButton) findViewById(R.id.change_orientation);
            lockTopButton = (ImageButton) findViewById(R.id.lock_controller_top);



            // All these views report to this activity's onClick, which switches on the view id.
            muteButton.setOnClickListener(this);
            rewindButton.setOnClickListener(this);
            playButton.setOnClickListener(this);
            forwardButton.setOnClickListener(this);
            backButton.setOnClickListener(this);

            pauseButton.setOnClickListener(this);

            closeSpeedButton.setOnClickListener(this);
            changeSpeedButton.setOnClickListener(this);
            aspectButton.setOnClickListener(this);
            lockButton.setOnClickListener(this);

            speedUpIcon.setOnClickListener(this);
            speedDownIcon.setOnClickListener(this);

            orientationButton.setOnClickListener(this);
            lockTopButton.setOnClickListener(this);


            seekBar.setOnSeekBarChangeListener(this);
            toolbarTitle.setVisibility(View.GONE);

            // The cookie must be stored before loadVideo, which reads the field when building the
            // data source.
            Intent intent = getIntent();
            if (intent != null) {
                url = intent.getStringExtra("url");

                if (intent.getStringExtra("cookie") != null){
                    cookie = intent.getStringExtra("cookie");
                }

                loadVideo(url);
                // Restores the position saved by onSaveInstanceState after the new player has been
                // prepared.
                if (savedInstanceState != null && player != null) {
                    lastPosition = savedInstanceState.getLong(PREFS_KEY_LAST_POSITION);
                    player.seekTo(lastPosition);
                }
            }

            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            // Measured once here; halfScreenWidth is not recomputed when the orientation changes.
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            halfScreenWidth = (50 * screenWidth / 100);
            orientation = getResources().getConfiguration().orientation;

            setSupportActionBar(topToolbar);

            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }

            // The overlay starts hidden; the first single tap shows it.
            controlLayout.setVisibility(View.GONE);
            controlToolbar.setVisibility(View.GONE);
            SystemBars.hide(this);
            // Starts in sensor landscape; the orientation button switches between this and
            // portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            // Created after loadVideo, so until here onTouchEvent skips the pinch detector.
            scaleDetector = new ScaleGestureDetector(this, new PinchZoomListener());
            messageHandler = new Handler(new OnlineMessageHandler(this));
            // Starts the 100 ms progress loop that keeps the time labels and seek bar in step with
            // the player.
            seekHandler.postDelayed(progressUpdater, 100);


            detectHtcDevice();
        }

    }

    // Sets notHtcDevice to true unless Build.MODEL exactly matches one of the four listed names;
    // the HashSet lookup is case-sensitive. The telephony lookup's result is not kept.
    public void detectHtcDevice() {
        HashSet<String> htcDevices = new HashSet<>();
        htcDevices.add("HTC One V");
        htcDevices.add("HTC One S");
        htcDevices.add("HTC One X");
        htcDevices.add("HTC One XL");

        notHtcDevice = !htcDevices.contains(Build.MODEL);

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.getPhoneType();
        }
    }

    public Handler hideBrightnessHandler = new Handler();
    // Hides the brightness overlay and clears gestureActive so swipe seeks can run again.
    public Runnable hideBrightnessTask = new Runnable() {
        @Override
        public void run() {
            brightnessLayout.setVisibility(View.GONE);
            brightnessIcon.setVisibility(View.GONE);
            brightnessText.setVisibility(View.GONE);
            gestureActive = false;
        }
    };

    // Removing the pending task before reposting makes the one-second delay count from the latest
    // call.
    public void scheduleHideBrightness() {
        hideBrightnessHandler.removeCallbacks(hideBrightnessTask);
        hideBrightnessHandler.postDelayed(hideBrightnessTask, 1000);
    }

    public Handler hideVolumeHandler = new Handler();
    public Runnable hideVolumeTask = new Runnable() {
        @Override
        public void run() {
            volumeLayout.setVisibility(View.GONE);
            volumeIcon.setVisibility(View.GONE);
            volumeText.setVisibility(View.GONE);
            gestureActive = false;
            // The next drag reads its own baseline volume.
            initialVolume = -1;
        }
    };

    // Like scheduleHideBrightness, each call pushes the hide one second past the latest volume
    // step.
    public void scheduleHideVolume() {
        hideVolumeHandler.removeCallbacks(hideVolumeTask);
        hideVolumeHandler.postDelayed(hideVolumeTask, 1000);
    }

    public Handler hideZoomHandler = new Handler();
    // Clears both zooming and gestureActive, which re-enables swipe seeking and vertical drags
    // after a pinch.
    public Runnable hideZoomTask = new Runnable() {
        @Override
        public void run() {
            zoomText.setVisibility(View.GONE);
            gestureActive = false;
            zooming=false;

        }
    };



    // Returns false on the first denied entry; an empty array returns true.
    public boolean allPermissionsGranted(int[] grantResults) {

        for (int result : grantResults) {

            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }


    // Builds the player, its data source and media source for the given URI, attaches the view and
    // gesture listener, and starts playback; a null URI finishes the activity instead.
    public final void loadVideo(String uri) {

        if (uri != null) {

            // The URI is logged as a custom event only when the initialization check passes and
            // the string is at most 99 characters.
            if (app.reflection.tasks.Fabric.isInitialized()) {
                if (uri.length() <= 99) {
                    app.analytics.events.AnalyticsKit.getInstance().logCustom(new CustomEvent(uri));
                }
            }


            progressBar.setVisibility(View.VISIBLE);

              // The adaptive selector uses 10 s, 25 s and 25 s duration thresholds with 0.75
              // fractions; the new player replaces the static reference.
              player = new SimpleExoPlayer.Builder(
                    this,
                    new DefaultRenderersFactory(this))
                    .setTrackSelector(new DefaultTrackSelector(new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(10000, 25000, 25000, 0.75F, 0.75F, Clock.DEFAULT)))
                    .setLoadControl(new DefaultLoadControl()).build();
            playerView.setPlayer(player);
            // The built-in controller is turned off because this activity draws its own overlay.
            playerView.setUseController(false);


            String userAgent = Util.getUserAgent(OnlineVideoPlayActivity.this, getResources().getString(R.string.app_name));
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent, null);
            // With a cookie, the factory is rebuilt around an HTTP factory whose default request
            // properties carry a Cookie header, so each request it makes includes the cookie.
            if (cookie != null) {
                HttpDataSource.BaseFactory
                        httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null);
                httpDataSourceFactory.getDefaultRequestProperties().set("Cookie", cookie);
                dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), null, httpDataSourceFactory);
            }
            // A progressive source is always prepared first, whatever the URL type.
            com.google.android.exoplayer2.source.ProgressiveMediaSource mediaSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(uri));
            player.prepare(mediaSource);

            final Uri videoUri = Uri.parse(uri);

            // This runs only when the last path segment contains ".m3u8". A source is built here
            // and passed to prepare after the one above, on the same data source factory, so a
            // cookie from the intent is sent with it too.
            if (videoUri.getLastPathSegment() != null && videoUri.getLastPathSegment().contains(".m3u8")) {


                String userAgent2 = Util.getUserAgent(this, getResources().getString(R.string.app_name));
                 com.google.android.exoplayer2.source.MediaSource videoSource;
                // For example a last segment "index.m3u8" contains neither "mp3" nor "mp4" but
                // does contain "m3u8", so the HLS factory is used; "clip.mp4.m3u8" takes the
                // progressive branch.
                if (!Objects.requireNonNull(videoUri.getLastPathSegment()).contains("mp3") &&
                        !videoUri.getLastPathSegment().contains("mp4")) {
                    if (!videoUri.getLastPathSegment().contains("m3u8") &&
                            !videoUri.getLastPathSegment().contains(".webm")) {
                        com.google.android.exoplayer2.source.dash.DefaultDashChunkSource.Factory dashChunkSourceFactory = new com.google.android.exoplayer2.source.dash.DefaultDashChunkSource.Factory(new DefaultHttpDataSourceFactory("ua", bandwidthMeter));
                        DefaultHttpDataSourceFactory dataSourceFactory2 = new DefaultHttpDataSourceFactory(userAgent2, null);
                        videoSource = new DashMediaSource.Factory(dashChunkSourceFactory, dataSourceFactory2).createMediaSource(videoUri);
                    } else {
                        videoSource = new HlsMediaSource.Factory(
                                dataSourceFactory).
                                createMediaSource(videoUri);
                    }
                } else {
                    videoSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(
                            dataSourceFactory).
                            createMediaSource(videoUri);
                }
                player.prepare(videoSource);
            }


            // The gesture listener is attached here rather than in onCreate, so gestures only work
            // once a video has been loaded.
            rootLayout.setOnTouchListener(new PlayerGestureListener(this));
            // FIXED_HEIGHT is the starting mode, matching what the orientation button sets for
            // landscape.
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
            player.setPlayWhenReady(true);
            // register the listener on the player
            player.addListener(new PlayerEventListener(this));
            player.setPlayWhenReady(true);

            // If this runs while inPip is set, the activity is started again as a new task from
            // the application context.
            if (inPip) {
                getApplication().startActivity(new Intent(this, OnlineVideoPlayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

        } else {
            finish();
        }
    }


    // Releases and nulls the static player after super.finish, which also stops the progress loop
    // on its next run, then clears and nulls the static message handler.
    @Override
    public void finish() {
        super.finish();
        if (player != null) {
            player.release();
            player = null;
        }
        try {
            if (messageHandler != null) {
                messageHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        messageHandler = null;
    }


    // Releases the player, pops one fragment back-stack entry if there is any, and finishes.
    @Override
    public void onBackPressed() {
        if (player != null) {
            player.release();
        }
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            Log.i("MainActivity", "popping backstack");
            fragmentManager.popBackStack();
        }
        finish();
    }


    // Seeks to the position kept by onPause only when the playing flag is set, and rebuilds the
    // message handler if finish has cleared it.
    @Override
    public void onResume() {
        super.onResume();

        if (player != null && playing) {
            player.seekTo(lastPosition);
        }

        if (messageHandler == null) {
            messageHandler = new Handler(new OnlineMessageHandler(this));
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = super.dispatchTouchEvent(ev);

        return ret;
    }

    // Negative positions are stored as 0.
    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (player != null) {
            outState.putLong(PREFS_KEY_LAST_POSITION, Math.max(0L, player.getCurrentPosition()));
        }

        super.onSaveInstanceState(outState);
    }


    // Resumes playback that onStop paused.
    @Override
    public void onRestart() {
        super.onRestart();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }


    // Pauses without releasing, so onRestart can resume the same player.
    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    // Keeps the position for onResume's seek.
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            lastPosition = player.getCurrentPosition();
        }
    }


    // Stops the progress loop before releasing the player.
    @Override
    public void onDestroy() {
        super.onDestroy();
        seekHandler.removeCallbacks(progressUpdater);

        try {
            if (player != null) {
                player.release();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        // pass the mode change on to the fragments
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);

        // Leaving picture-in-picture sets the window back to full brightness; entering it had
        // copied the system brightness.
        if (!isInPictureInPictureMode) {

            inPip = false;
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.screenBrightness = 1;
            getWindow().setAttributes(layoutParams);
            exitedPip = true;

        }
    }


    // Only PERM_REQ_CODE is handled here: all granted recreates the activity, otherwise a dialog
    // offers a retry or an exit.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERM_REQ_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (allPermissionsGranted(grantResults)) {
            Toast.makeText(this, "All permissions Granted", Toast.LENGTH_SHORT).show();
            // onCreate runs again and now takes the branch that sets up the player.
            recreate();
        } else {
            // The dialog cannot be cancelled by back or outside taps, so the user must choose
            // retry or exit.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("You have to allow the app to Read the Media from Storage.");
            builder.setCancelable(false);
            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // The retry also asks for ACCESS_NETWORK_STATE, which the first request in
                    // onCreate did not include.
                    androidx.core.app.ActivityCompat.requestPermissions(OnlineVideoPlayActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE},
                            PERM_REQ_CODE);
                }
            };
            builder.setPositiveButton("Ok", okListener);
            DialogInterface.OnClickListener exitListener = (dialog, which) -> {
                dialog.cancel();
                finish();
            };
            builder.setNegativeButton("Exit", exitListener);
            builder.create().show();
        }
    }


    // The audio item is always hidden, and the online PiP item is hidden below API 26, where
    // PictureInPictureParams does not exist.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.online_player_menu, menu);
        MenuItem drop_audio = menu.findItem(R.id.nav_drop_audio);
        drop_audio.setVisible(false);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            final MenuItem drop_online = menu.findItem(R.id.nav_pip_mode_online);
            drop_online.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        final MenuItem drop_play = menu.findItem(R.id.nav_drop_play);
        // Titles the item with the action it will take, based on the static playing flag.
        String playString=  playing ? "Pause" : "Play";
        drop_play.setTitle(playString);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
             final MenuItem drop_pip_mode = menu.findItem(R.id.nav_drop_pip_mode);
            drop_pip_mode.setVisible(false);
        }
        return super.onMenuOpened(featureId, menu);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {


            // This case has no break, so it falls through into the PiP handling below.
            case R.id.nav_pip_mode_online:{
            }
            case R.id.nav_drop_pip_mode: {


                if (inPip){
                    break;
                }
              // Below API 26 the app-ops check is skipped, pip_mode_supported stays false and the
              // permission-dialog branch runs.
              AppOpsManager appOpsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);

                boolean pip_mode_supported = false;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    appOpsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
                    if (appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, android.os.Process.myUid(), getPackageName()) == AppOpsManager.MODE_ALLOWED) {
                        pip_mode_supported = true;
                    }
                }

                if (pip_mode_supported) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                            getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {

                        try {
                            // The PiP window ratio is 250:150, that is 5:3.
                            Rational ratio = new Rational(250, 150);
                            PictureInPictureParams.Builder pip_Builder = new PictureInPictureParams.Builder();
                             pip_Builder.setAspectRatio(ratio).build();
                            enterPictureInPictureMode(pip_Builder.build());


                            controlToolbar.setVisibility(View.GONE);
                            controlLayout.setVisibility(View.GONE);
                            playerView.hideController();

                            inPip = true;
                        } catch (IllegalStateException e) {
                            Toast.makeText(OnlineVideoPlayActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();


                        }

                        try {

                            // Copies the system brightness, on a 0–255 scale, into the window,
                            // e.g. 128 gives about 0.5; leaving PiP sets it back to 1.
                            int brightnessSystem = Settings.System.getInt(OnlineVideoPlayActivity.this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                            WindowManager.LayoutParams layoutpars = getWindow().getAttributes();

                            layoutpars.screenBrightness = brightnessSystem / 255f;
                            getWindow().setAttributes(layoutpars);

                        } catch (Settings.SettingNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {

                        Toast.makeText(OnlineVideoPlayActivity.this, "Your device doesn't support this Feature", Toast.LENGTH_SHORT).show();
                        break;
                    }
                } else {
                    // When PiP is not allowed, playback pauses and a permission dialog is shown.
                    player.setPlayWhenReady(false);
                    PipPermissionDialog pipPermissionDialog = new PipPermissionDialog(OnlineVideoPlayActivity.this);
                    pipPermissionDialog.show(getSupportFragmentManager(), "pipPermissionDialog");
                }
                break;
            }

            // Keeps the menu title, the playing flag, the player and the on-screen play and pause
            // buttons in step.
            case  R.id.nav_drop_play: {
                    if (playing) {
                     playing = false;
                    item.setTitle("Play");
                    player.setPlayWhenReady(false);
                     playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                }

                else {
                     playing = true;
                    item.setTitle("Pause");
                    player.setPlayWhenReady(true);
                     playButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.VISIBLE);

                }
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }







    // User drags are applied only when the touch ends, in onStopTrackingTouch.
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    // Removing the updater before reposting keeps a single loop running, since the runnable
    // reposts itself; the seek uses the bar's value in milliseconds.
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekHandler.removeCallbacks(progressUpdater);
           player.seekTo(this.seekBar.getProgress());
        seekHandler.postDelayed(progressUpdater, 100);
     }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Forward and rewind jump 10 s from the current position.
            case R.id.video_ffwd:
                player.seekTo(player.getCurrentPosition() + 10000L);
                break;
            case R.id.video_play:
                player.setPlayWhenReady(true);
                playing = true;
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                break;
            case R.id.video_pause:
                player.setPlayWhenReady(false);
                playing = false;
                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);



                break;
            case R.id.video_rew:
                player.seekTo(player.getCurrentPosition() - 10000L);

                break;
            case R.id.video_back:
                this.finish();
                break;
            case R.id.ib_mute:
                if (!muted) {
                    muted = true;
                    // Mute sets the player's own volume to 0.
                    player.setVolume(0f);

                     muteButton.setImageResource(R.drawable.ic_volume_off);
                } else {

                    muted = false;
                    // Unmuting gives the player its full volume; the stream volume stays as set.
                    player.setVolume(1f);
                    muteButton.setImageResource(R.drawable.ic_volume);
                }

                break;
            case R.id.change_speed:
                speedControlLayout.setVisibility(View.VISIBLE);
                changeSpeedButton.setVisibility(View.GONE);

                break;
            case R.id.ib_close_speed:
                speedControlLayout.setVisibility(View.GONE);
                changeSpeedButton.setVisibility(View.VISIBLE);

                break;
            case R.id.iv_speed_increase: {
                PlaybackParameters sParams = player.getPlaybackParameters();
                // Each tap changes speed by 0.25 from the current value, e.g. 1.00 becomes 1.25,
                // and the label shows two decimals.
                if (sParams.speed <= MAX_SPEED_VALUE) {
                    sParams = new PlaybackParameters(sParams.speed + 0.25f);
                    speedText.setText(String.format("%.2f", sParams.speed));
                    player.setPlaybackParameters(sParams);
                }
                else {
                    Toast.makeText(this,"This is Maximum Speed",Toast.LENGTH_SHORT).show();
                }

                break;
            }
            case R.id.iv_speed_decrease: {
                PlaybackParameters sParams = player.getPlaybackParameters();
                if (sParams.speed >= MIN_SPEED_VALUE ) {
                    sParams = new PlaybackParameters(sParams.speed - 0.25f);
                    speedText.setText(String.format("%.2f",sParams.speed));
                    player.setPlaybackParameters(sParams);
                }
                else {
                    Toast.makeText(this,"This is Minimum Speed",Toast.LENGTH_SHORT).show();
                }

                break;
            }

            case R.id.aspect_changer: {

                // The resize mode cycles ZOOM -> FIXED_HEIGHT -> FIXED_WIDTH -> FILL -> ZOOM (CROP -> FIT TO
                // SCREEN -> 100% -> STRETCH). Any other mode leaves the view unchanged. loadVideo starts at FIXED_HEIGHT.
                if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                    aspectButton.setImageResource(R.drawable.ic_fullscreen_100);
                    resizeModeText.setText("FIT TO SCREEN");
                    resizeModeText.setVisibility(View.VISIBLE);
                    // Each mode change shows its label and hands it to its own runnable, posted
                    // 300 ms later.
                    resizeModeText.postDelayed(new HideFitLabelRunnable(this), 300);
                }
                else if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);

                    aspectButton.setImageResource(R.drawable.ic_fit_to_screen);
                    resizeModeText.setText("100%");
                    resizeModeText.setVisibility(View.VISIBLE);
                    resizeModeText.postDelayed(new HideActualSizeLabelRunnable(this), 300);
                }
                else if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    aspectButton.setImageResource(R.drawable.ic_stretch);
                    resizeModeText.setText("STRETCH");
                    resizeModeText.setVisibility(View.VISIBLE);
                    resizeModeText.postDelayed(new HideStretchLabelRunnable(this), 300);
                }
                else if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FILL) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                    aspectButton.setImageResource(R.drawable.ic_crop_black_24dp);
                    resizeModeText.setText("CROP");
                    resizeModeText.setVisibility(View.VISIBLE);
                    resizeModeText.postDelayed(new HideCropLabelRunnable(this), 300);
                }
            }
            break;
            case R.id.lock_controller:
                // Locking hides the overlay and shows the unlock button for 2 s; later single taps
                // show it again.
                locked = true;
                controlLayout.setVisibility(View.GONE);
                controlToolbar.setVisibility(View.GONE);
                lockTopButton.setVisibility(View.VISIBLE);

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lockTopButton.setVisibility(View.GONE);
                    }
                }, 2000);

                playerView.setUseController(false);

                SystemBars.hide(OnlineVideoPlayActivity.this);

                break;

            case R.id.lock_controller_top:


                // Unlocking shows the controls and bars without scheduling the 5 s auto-hide.
                locked = false;
                controlLayout.setVisibility(View.VISIBLE);
                controlToolbar.setVisibility(View.VISIBLE);
                lockTopButton.setVisibility(View.GONE);
                SystemBars.show(OnlineVideoPlayActivity.this);

                break;

            case R.id.change_orientation:{

                // The current configuration, not the landscape flag, decides which way to switch.
                orientation = getResources().getConfiguration().orientation;

                if (orientation==Configuration.ORIENTATION_LANDSCAPE) {
                    landscape = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // Portrait uses FIXED_WIDTH (100%) and landscape uses FIXED_HEIGHT (fit), matching the
                    // aspect button icons.
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                    aspectButton.setImageResource(R.drawable.ic_fit_to_screen);
                }else {
                    landscape = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                    aspectButton.setImageResource(R.drawable.ic_fullscreen_100);
                }
                // Margins are updated for the new landscape flag right away.
                updateControlMargins();
                break;
            }

            default:
                break;
        }
    }

    // Fixed seek step in milliseconds for both swipe seek methods, and also the divisor that
    // decides whether a seek is dropped.
    private  static final int SEEK_STEP_MS = 1000;
    public DisplayMetrics displayMetrics = new DisplayMetrics();

    // Maps a drag fraction onto the music stream: the baseline is read on the first step, the
    // fraction times the maximum is added, and the result is clamped to 0–max. For example max 15,
    // baseline 5 and fraction 0.5 give 5 + 7 = 12, shown as "80%". Any exception from the audio
    // calls ends the method before the overlay is touched.
    public void adjustVolume(float percent) {
        int maxVolume;
        int curVolume;
        try {
            maxVolume = audioManager.getStreamMaxVolume(MUSIC_STREAM);

            // The -1 sentinel makes the baseline volume load on the first step of a drag;
            // hideVolumeTask sets it back to -1, so each drag is measured from the volume at its
            // start.
            if (initialVolume == -1) {

                 initialVolume = audioManager.getStreamVolume(MUSIC_STREAM);
                if (initialVolume < 0)
                    initialVolume = 0;
                 }

            curVolume = initialVolume + (int) ((percent * maxVolume));


            if (curVolume > maxVolume) {
                curVolume = maxVolume;
            } else if (curVolume < MIN_VOLUME) {
                curVolume = MIN_VOLUME;
            }

            audioManager.setStreamVolume(MUSIC_STREAM, curVolume, 0);
        } catch (Exception e) {
            return;
        }

        // Percentage of the maximum, truncated; 0 shows "off" with the muted icon, and values
        // under 60 get the lower volume icon.
        int valueInPercentage  = (int) (MAX_VOLUME * (curVolume * 1.0 / maxVolume));

        try {
            String gesturePercentage = valueInPercentage + "%";

            gesturePercentage = (valueInPercentage == 0) ? "off" : gesturePercentage;

            volumeIcon.setImageResource(valueInPercentage == 0 ? R.drawable.ic_volume_off : valueInPercentage < 60 ? R.drawable.ic_volume_down : R.drawable.ic_volume);

            muteButton.setImageResource(valueInPercentage == 0 ? R.drawable.ic_volume_off : R.drawable.ic_volume);
            volumeText.setText(gesturePercentage);

            volumeLayout.setVisibility(View.VISIBLE);
            volumeIcon.setVisibility(View.VISIBLE);
            volumeText.setVisibility(View.VISIBLE);

            // As in the brightness drag, the comparison passes each time, so each step pushes the
            // hide one second further.
            volumeText.setTag(volumeText.getVisibility());
            int visibility = volumeText.getVisibility();
            if (volumeText.getTag().equals(visibility)) {
                scheduleHideVolume();
            }

        } catch (Exception ignored) {
        }

    }


    // Seeks one second past the current position, clamped to the duration, and resumes playback;
    // e.g. 5000 ms becomes 6000 ms, and at 59500 of 60000 ms the target clamps to 60000 and the
    // seek still runs.
    @SuppressLint("DefaultLocale")
    public final void seekForward(float percent) {

        long currentTime = player.getCurrentPosition();
        long totalDuration = player.getDuration();

        long positionDistance = SEEK_STEP_MS;
        // Every swipe moves a fixed SEEK_STEP_MS of 1000 ms, whatever the swipe length. The
        // target is clamped to [0, totalDuration]. Only the clamp at 0 changes positionDistance.
        seekTarget = currentTime + SEEK_STEP_MS;
        if (seekTarget > totalDuration) {
            seekTarget = totalDuration;
        } else if (seekTarget <= 0) {
            seekTarget = 0;
            positionDistance = -currentTime;
        }

        // positionDistance is cast before dividing, so a distance under 1000 ms in either
        // direction gives 0 and the seek is dropped; e.g. from 500 ms the clamp to 0 gives −500
        // and a 0 result, while from 1000 ms the distance −1000 gives −1 and the seek runs.
        int duration = (int) positionDistance / SEEK_STEP_MS;

        if (duration == 0)
            return;
        // The time label is shown only while at least 10 s remain, and a HideControlsRunnable is
        // posted 2 s later.
        if (player != null && player.getCurrentPosition() + 10000 <= player.getDuration()) {

            seekTotalTimeText.setVisibility(View.VISIBLE);
            seekTimeText.setVisibility(View.VISIBLE);
            seekTotalTimeText.setText(formatHms((int) seekTarget));

            Handler mHideProgressHandler = new Handler();
            mHideProgressHandler.postDelayed(new HideControlsRunnable(this), 2000);
        }

        // After any swipe seek that is not dropped, setPlayWhenReady(true) is called, even if the user had
        // paused.
        player.seekTo(seekTarget);
        player.setPlayWhenReady(true);
    }

    // Mirror of seekForward: the target is 1000 ms earlier, clamped at 0, and a seek that starts
    // less than a second from the beginning is dropped. It posts OnlineHideControlsRunnable rather
    // than HideControlsRunnable.
    @SuppressLint("DefaultLocale")
    public final void seekBackward(float percent) {
        long currentTime = player.getCurrentPosition();
        long totalDuration = player.getDuration();

        long positionDistance = SEEK_STEP_MS;
        seekTarget = currentTime - SEEK_STEP_MS;
        if (seekTarget > totalDuration) {
            seekTarget = totalDuration;
        } else if (seekTarget <= 0) {
            seekTarget = 0;
            positionDistance = -currentTime;
        }

        int duration = (int) positionDistance / SEEK_STEP_MS;

        if (duration == 0)
            return;
        if (player != null && player.getCurrentPosition() + 10000 >= 0) {

            seekTotalTimeText.setVisibility(View.VISIBLE);
            seekTimeText.setVisibility(View.VISIBLE);
            seekTotalTimeText.setText(formatHms((int) seekTarget));

            Handler mHideProgressHandler = new Handler();
            mHideProgressHandler.postDelayed(new OnlineHideControlsRunnable(this), 2000);

        }

        player.seekTo(seekTarget);
        player.setPlayWhenReady(true);
    }


    @SuppressLint("DefaultLocale")
    public final String formatHms(int milli) {
        return String.format("%02d.%02d.%02d", TimeUnit.MILLISECONDS.toHours(milli), TimeUnit.MILLISECONDS.toMinutes(milli) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milli)), TimeUnit.MILLISECONDS.toSeconds(milli) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milli)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Every touch reaching the activity is given to the pinch detector, once set up, and
        // consumed.
        if (scaleDetector != null) {
            scaleDetector.onTouchEvent(motionEvent);
        }
        return true;
    }

    // Uses a 500 ms delay, shorter than the one-second brightness and volume hides.
    public void scheduleHideZoom() {
        hideZoomHandler.removeCallbacks(hideZoomTask);
        hideZoomHandler.postDelayed(hideZoomTask, 500);
    }
}
