/*
 * Plays one local video file full screen with ExoPlayer, adding touch gestures, a lockable
 * controller, toolbar menu actions and a native banner that appears while playback is paused.
 * onCreate binds views and listeners once storage access is granted. loadVideoFromBundle then
 * reads the path from the "bundle" extra, and preparePlayer builds the player, whose listener
 * shows or hides the banner and leaves at the end of the media or on an error.
 * PlayerGestureListener turns taps into controller and play/pause toggles, vertical drags into
 * overlay dimming or music stream volume, and horizontal swipes into one-second seeks. The player,
 * track selector, message handler, mute button and the mute and playing flags are static, so they
 * are shared across instances. Every exit calls moveTaskToBack(true) when the bundle's
 * is_from_fileManager flag is set, and finish() otherwise.
 */
package hd.video.player.fullhdvideoplayer.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Rational;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import hd.video.player.fullhdvideoplayer.R;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import app.util.InterstitialAdManager;
import app.pip.dialog.AudioTrackDialog;
import app.pip.dialog.PipPermissionDialog;
import app.gesture.GestureController;
import app.player.listeners.ForwardPreviewHideListener;
import app.player.listeners.RewindPreviewHideListener;
import app.player.listeners.VideoPlayHandler;
import app.model.AudioTrackItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * A single onClick, registered in onCreate for each control button, dispatches on the view id.
 * Touches on the video surface go to the inner PlayerGestureListener instead.
 */
public class VideoPlayActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static and never set back to null, so once built it outlives this instance. preparePlayer
     * releases it and replaces it. The other release calls leave the released reference in place.
     */
    public static SimpleExoPlayer player;
    /**
     * Built together with the player in preparePlayer. The subtitle menu item replaces its
     * parameters to turn renderer index 2 off or on.
     */
    public static DefaultTrackSelector trackSelector;
    /**
     * Null until onCreate's setup branch wraps a VideoPlayHandler in it. finish clears its pending
     * messages and sets it to null again.
     */
    public static Handler messageHandler = null;
    public static int initialVolume = -1;
    public static ImageButton muteButton;
    /**
     * Static flag toggled only by the mute button. adjustVolume changes the mute button's icon
     * from the stream level but leaves this flag as it is.
     */
    public static boolean muted = false;
    /**
     * Starts true and is static. The player listener rewrites it on every state change, and double
     * tap and the play menu item flip it directly. onResume and onMenuOpened read it.
     */
    public static boolean isPlaying = true;
    public LinearLayout adContainer;
    public View brightnessView;
    public ImageView closeAdsIcon;
    public FrameLayout adFrame;
    public LinearLayout brightnessLayout;
    public LinearLayout volumeLayout;
    public LinearLayout speedControlLayout;
    /**
     * Display width in pixels, read once in onCreate's bundle branch. It stays 0 when the activity
     * takes the saved-state branch instead.
     */
    public float screenWidth;
    /**
     * Half of screenWidth, for example 540 on a 1080-pixel display. The portrait brightness test
     * in onVerticalScroll compares the touch x against it.
     */
    public float halfScreenWidth;
    public AudioManager audioManager = null;
    public boolean controlsVisible = false;
    public boolean controlsLocked = false;
    public boolean inPictureInPicture = false;
    public ImageButton backgroundPlayButton;
    public boolean subtitlesOff = false;
    public ImageButton lockButton;
    public ImageButton lockButtonTop;
    public PlayerView playerView;
    public Toolbar toolbar;
    public ImageButton aspectButton;
    public TextView totalTimeText;
    public TextView titleText;
    /**
     * Last seek target chosen by seekForward or seekBackward, already clamped to [0, duration]. It
     * is -1 before the first swipe.
     */
    public long seekPosition = -1;
    public NativeBannerAd nativeBannerAd;
    public ImageView playPauseIcon;
    public ImageButton backButton;
    public ImageButton orientationButton;
    /**
     * Cached orientation. onClick and onVerticalScroll refresh it from the configuration before
     * each use.
     */
    public int orientation;
    public ImageButton speedButton;
    public ImageButton closeSpeedButton;
    public TextView speedText;
    public TextView resizeModeText;
    public TextView volumeText;
    public TextView brightnessText;
    public ImageView volumeIcon;
    public ImageView brightnessIcon;
    public ImageView speedIncreaseIcon;
    public ImageView speedDecreaseIcon;
    public PipPermissionDialog pipPermissionDialog;
    /**
     * Position recorded in onPause. onResume seeks back to it while playback is on.
     */
    public long lastPosition;
    public AudioTrackItem audioTrack = null;
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Bundle key under which onSaveInstanceState stores the position. The restore branch in
     * onCreate reads only path and title.
     */
    public String lastPositionKey = "key_last_position";
    /**
     * Set while a vertical drag adjusts brightness or volume, and cleared by the hide runnables.
     * Horizontal swipes are therefore ignored until the overlay hides, 500 ms after the last drag
     * step.
     */
    public boolean gestureActive = false;
    /**
     * When true, vertical scrolls and swipes are ignored, just as they are when the controls are
     * locked.
     */
    public boolean gesturesDisabled = false;
    public String videoPath = null;
    /**
     * Read from the launch bundle. Each exit path calls moveTaskToBack(true) when it is set and
     * finish() otherwise.
     */
    public boolean fromFileManager = false;
    public String videoTitle = null;
    /**
     * Y of the previous brightness scroll event. It is kept across drags, so the first event of a
     * new drag is compared with the point where the last drag ended.
     */
    public float lastTouchY = 0.0F;
    public Handler brightnessHandler = new Handler();
    /**
     * Posted by scheduleBrightnessHide. Hiding the overlay also clears gestureActive, which lets
     * swipe seeking work again.
     */
    public Runnable hideBrightnessRunnable = new Runnable() {
        @Override
        public void run() {
            brightnessLayout.setVisibility(View.GONE);
            brightnessIcon.setVisibility(View.GONE);
            brightnessText.setVisibility(View.GONE);
            gestureActive = false;
        }
    };
    public Handler volumeHandler = new Handler();
    /**
     * Posted by scheduleVolumeHide 500 ms after the last volume step. Clearing gestureActive here
     * lets swipe seeking work again.
     */
    public Runnable hideVolumeRunnable = new Runnable() {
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
    /**
     * Created in preparePlayer and reused by onActivityResult, so the subtitle source loads
     * through the same factory as the video.
     */
    public DataSource.Factory dataSourceFactory;
    /**
     * The video-only source built in preparePlayer. onActivityResult merges a subtitle with this
     * field but never stores the merged source here, so a second subtitle pick replaces the first
     * instead of adding to it.
     */
    public MediaSource mediaSource;

    /**
     * Acts only when the banner frame is showing. It hides the frame, destroys that banner and
     * starts a fresh load 200 ms later, so the next showAd has a new ad to show. When the frame is
     * already hidden, nothing happens.
     */
    public final void hideAd() {
        if (adFrame.getVisibility() == View.VISIBLE) {
            adFrame.setVisibility(View.GONE);
            if (nativeBannerAd != null) {
                nativeBannerAd.destroy();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAd();
                    }
                }, 200);
            }
        }
    }

    /**
     * Creates a new banner on each call and overwrites nativeBannerAd. Loading only fills
     * adContainer; whether the frame around it is visible is decided separately by showAd and
     * hideAd.
     */
    public final void loadAd() {
        nativeBannerAd = new NativeBannerAd(this, "YOUR_NATIVE_BANNER_PLACEMENT_ID");
        nativeBannerAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // No retry is made here. The banner stays unloaded, so showAd keeps the frame
                // hidden until loadAd runs again.
                String errorLog = "<<<<<<<<<< onError " + ad + " " + adError.getErrorMessage();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                        .setBackgroundColor(Color.LTGRAY)
                        .setTitleTextColor(Color.WHITE)
                        .setButtonTextColor(Color.WHITE)
                        .setButtonBorderColor(Color.WHITE)
                        .setButtonColor(Color.parseColor("#689f38"));

                // Renders the loaded ad as a view at the SDK's fixed HEIGHT_120 size, using the
                // colours set above.
                View adView = NativeBannerAdView.render(VideoPlayActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_120, attributes);

                // Replaces any earlier banner view, so the container holds one ad at a time.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }
            }
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeBannerAd.loadAd();
    }

    /**
     * Clears the static messageHandler once the activity finishes, so VideoPlayHandler gets no
     * further messages. The reference is nulled even if clearing throws.
     */
    @Override
    public void finish() {
        super.finish();
        try {
            if (messageHandler != null) {
                messageHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        messageHandler = null;
    }

    /**
     * Shows the frame only when it is hidden and the current banner has finished loading. It is
     * called whenever playback pauses: from the player listener, the play menu item and double
     * tap.
     */
    public final void showAd() {
        if (adFrame.getVisibility() == View.GONE) {
            if (nativeBannerAd.isAdLoaded()) {
                adFrame.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Moves the position forward by a fixed 1000 ms per call; diffx never changes the step, and
     * the preview text shows the target. The target is clamped to [0, duration], so at 59,500 ms of a
     * 60,000 ms clip it seeks to 60,000.
     */
    public final void seekForward(float diffx) {
        long currentPosition = player.getCurrentPosition();
        long duration = player.getDuration();
        String diffLog = "ffffffffffffff " + diffx;
        // seek step actually applied; shrinks when the position is clamped at the start
        long offset = 1000;
        long newPosition = currentPosition + 1000;
        seekPosition = newPosition;
        // The end clamp is checked first. At 60,000 ms of a 60,000 ms clip, the target 61,000
        // clamps to 60,000, offset stays 1000 and the seek still runs, with a preview difference
        // of 0.
        if (newPosition > duration) {
            seekPosition = duration;
        } else if (newPosition <= 0) {
            seekPosition = 0;
            offset = -currentPosition;
        }
        // With the fixed step, count is 1 in every case except the start clamp. There it is the
        // negated current position divided by 1000, truncated toward zero.
        int count = (int) offset / 1000;
        if (count != 0) {
            // showForwardPreview adds this difference to the current position, so the text shows
            // the target. It shows nothing within the last 10 s of the clip.
            showForwardPreview(seekPosition - currentPosition);
            String positionLog = "newPositionnewPositionnewPosition " + seekPosition;
            player.seekTo(seekPosition);
            // Every seek also resumes playback; isPlaying then follows through the player
            // listener.
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Mirrors seekForward with a 1000 ms step backward; the diffx argument does not change the
     * step. At 1,500 ms it seeks to 500. At exactly 1,000 ms the target 0 is clamped, offset is
     * -1000 and count is -1, so it seeks to 0. Below 1,000 ms, for example at 400, offset is -400,
     * (int) -400 / 1000 truncates to 0, and no seek or preview happens.
     */
    public final void seekBackward(float diffx) {
        long currentPosition = player.getCurrentPosition();
        long duration = player.getDuration();
        String diffLog = "ffffffffffffff " + diffx;
        // seek step actually applied; shrinks when the position is clamped at the start
        long offset = 1000;
        long newPosition = currentPosition - 1000;
        seekPosition = newPosition;
        // The end clamp applies only when the position is already past the reported duration.
        if (newPosition > duration) {
            seekPosition = duration;
        } else if (newPosition <= 0) {
            seekPosition = 0;
            offset = -currentPosition;
        }
        int count = (int) offset / 1000;
        if (count != 0) {
            // Passes a negative difference, normally -1000, so the preview shows the earlier time.
            showRewindPreview(seekPosition - currentPosition);
            String positionLog = "newPositionnewPositionnewPosition " + seekPosition;
            player.seekTo(seekPosition);
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Sets the music stream volume from delta, a fraction of the player's height, measured from
     * the volume at the start of the drag. With a maximum of 15, a start of 10 and a delta of 0.5,
     * (int) 7.5 = 7 gives 17, which is clamped to 15 and shown as 100%.
     */
    public void adjustVolume(float delta) {

        try {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // initialVolume is static and -1 means not yet captured. It is read on the first step
            // of a drag, and hideVolumeRunnable resets it, so each drag is measured from the
            // stream volume at its start.
            if (initialVolume == -1) {
                initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (initialVolume < 0) {
                    initialVolume = 0;
                }
            }
            // The cast truncates toward zero, so a drag worth less than one step leaves the volume
            // at its start. For example, 0.05 × 15 = 0.75 adds nothing.
            int volume = (int) (delta * maxVolume) + initialVolume;
            if (volume > maxVolume) {
                volume = maxVolume;
            } else if (volume < 0) {
                volume = 0;
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            // The percentage is truncated, yet it reaches 0 only at volume 0 (volume 1 of 15 gives
            // 6). Volume 0 is shown as "off".
            int percent = (int) (volume * 1.0 / maxVolume * 100);
            String text = percent + "%";
            if (percent == 0) {
                text = "off";
            }
            // The volume icon is off at 0%, the lower icon below 60% and the full icon from 60%
            // up. The mute button icon also follows the stream level, independent of the muted
            // flag.
            volumeIcon.setImageResource((percent == 0) ? R.drawable.ic_volume_off : (percent < 60 ? R.drawable.ic_volume_down : R.drawable.ic_volume));
            muteButton.setImageResource((percent == 0) ? R.drawable.ic_volume_off : R.drawable.ic_volume);
            volumeText.setText(text);
            volumeLayout.setVisibility(View.VISIBLE);
            volumeIcon.setVisibility(View.VISIBLE);
            volumeText.setVisibility(View.VISIBLE);
            // The tag is set to the visibility just before the comparison, so the hide is
            // rescheduled on every step. The overlay stays up until 500 ms after the last step.
            volumeText.setTag(volumeText.getVisibility());

            int visibility = volumeText.getVisibility();
            if (volumeText.getTag().equals(visibility)) {
                scheduleVolumeHide();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Acts only on request code 1001 with a picked URI. It prepares the stored video source merged
     * with a single SubRip sample source tagged "en", then sets playback going. Other codes,
     * failures and empty results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1001 && data != null && data.getData() != null) {
            String subtitleLog = ">>>>>>>>>>>>>>> subtitle File Path is :::: " + data.getData();
            MergingMediaSource mergedSource = new MergingMediaSource(
                    new MediaSource[]{
                            this.mediaSource,
                            new SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(data.getData(),
                                    Format.createTextSampleFormat(null, MimeTypes.APPLICATION_SUBRIP, -1, "en"), C.TIME_UNSET)
                    });
            player.prepare(mergedSource);
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onBackPressed() {
        // The player is released before any fragment is popped. The activity still leaves
        // afterwards, even when a fragment was popped.
        if (player != null) {
            player.release();
        }
        // Pops at most one back stack entry per press.
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            Log.i("MainActivity", "popping backstack");
            fm.popBackStack();
        }
        if (fromFileManager) {
            moveTaskToBack(true);
        } else {
            finish();
        }
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public void onClick(View v) {
        float speedUp, speedDown;
        switch (v.getId())
{
            // The speed panel and the speed button swap visibility; ib_close_speed swaps them
            // back.
            case R.id.change_speed:

                speedControlLayout.setVisibility(View.VISIBLE);
                speedButton.setVisibility(View.GONE);
                break;

            // Unlocking turns the controller back on and shows it with the system bars.
            // controlsVisible is left as it was.
            case R.id.lock_controller_top:
                controlsLocked = false;
                playerView.setUseController(true);
                playerView.showController();
                lockButtonTop.setVisibility(View.GONE);
                app.util.SystemBars.show(this);
                break;

            // Locking hides the controller, flashes the unlock button for 2 s and turns the
            // controller off, so taps cannot bring it back. While locked, onSingleTap only flashes
            // the unlock button.
            case R.id.lock_controller:
                controlsLocked = true;
                playerView.hideController();
                lockButtonTop.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lockButtonTop.setVisibility(View.GONE);
                    }
                }, 2000);

                playerView.setUseController(false);

                app.util.SystemBars.hide(this);
                break;

            // Cycles the resize mode ZOOM → FIXED_HEIGHT (FIT TO SCREEN) → FIXED_WIDTH (100%) → FILL (STRETCH)
            // → ZOOM (CROP), and each label shows for 300 ms. Any other mode (FIT) matches no branch, so the
            // button does nothing.
            case R.id.aspect_changer:
                String resizeLog = "simpleExoPlayerView.getResizeMode():: " + playerView.getResizeMode();
                if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                    aspectButton.setImageResource(R.drawable.ic_fullscreen_100);
                    resizeModeText.setText("FIT TO SCREEN");
                    resizeModeText.setVisibility(View.VISIBLE);
                    resizeModeText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resizeModeText.setVisibility(View.GONE);
                        }
                    }, 300);
                } else if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                    aspectButton.setImageResource(R.drawable.ic_fit_to_screen);
                    resizeModeText.setText("100%");
                    resizeModeText.setVisibility(View.VISIBLE);
                    resizeModeText.postDelayed(() -> resizeModeText.setVisibility(View.GONE), 300);
                } else if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    aspectButton.setImageResource(R.drawable.ic_stretch);
                    resizeModeText.setText("STRETCH");
                    resizeModeText.setVisibility(View.VISIBLE);
                    resizeModeText.postDelayed(() -> resizeModeText.setVisibility(View.GONE), 300);
                } else if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FILL) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                    aspectButton.setImageResource(R.drawable.ic_crop_black_24dp);
                    resizeModeText.setText("CROP");
                    resizeModeText.setVisibility(View.VISIBLE);
                    resizeModeText.postDelayed(() -> resizeModeText.setVisibility(View.GONE), 300);
                }
                break;

            case R.id.ib_close_speed:
                speedControlLayout.setVisibility(View.GONE);
                speedButton.setVisibility(View.VISIBLE);
                break;

            // Same exit as the back button, but without popping fragments.
            case R.id.video_back:

                if (player != null) {
                    player.release();
                }
                if (fromFileManager) {
                    moveTaskToBack(true);
                } else {
                    finish();
                }
                break;

            // Toggling orientation also resets the resize mode and icon: FIXED_WIDTH in portrait and
            // FIXED_HEIGHT in landscape. This keeps the aspect cycle in step with what the icon shows.
            case R.id.change_orientation:

                // Reads the live configuration rather than the cached field, so the toggle works
                // from what is on screen.
                orientation = getResources().getConfiguration().orientation;

                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                    aspectButton.setImageResource(R.drawable.ic_fit_to_screen);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                    aspectButton.setImageResource(R.drawable.ic_fullscreen_100);
                }
                break;

            // Each tap adds 0.25 while the speed is at most 3.75, so the top speed is 4.00. From
            // 1.00, taps give 1.25, 1.50 and so on. The label uses the default locale's decimal
            // separator.
            case R.id.iv_speed_increase:

                PlaybackParameters playbackParams = player.getPlaybackParameters();
                speedUp = playbackParams.speed;

                if (speedUp <= 3.75) {
                    speedUp += 0.25f;
                    PlaybackParameters param = new PlaybackParameters(speedUp);
                    speedText.setText(String.format("%.2f", speedUp));
                    player.setPlaybackParameters(param);
                } else
                    Toast.makeText(this, "This is Maximum Speed", Toast.LENGTH_SHORT).show();
                break;

            // Each tap subtracts 0.25 while the speed is at least 0.5, so the lowest speed is
            // 0.25. At 0.25 the toast appears instead.
            case R.id.iv_speed_decrease:

                PlaybackParameters playbackParams1 = player.getPlaybackParameters();
                speedDown = playbackParams1.speed;

                if (speedDown >= 0.5) {
                    speedDown -= 0.25f;
                    PlaybackParameters param = new PlaybackParameters(speedDown);
                    speedText.setText(String.format("%.2f", speedDown));
                    player.setPlaybackParameters(param);
                } else
                    Toast.makeText(this, "This is Minimum Speed", Toast.LENGTH_SHORT).show();
                break;

            // muted is static, so the mute state outlives this instance. Unmuting gives the player
            // its full volume; the stream volume stays as set.
            case R.id.ib_mute:

                if (!muted) {
                    muted = true;
                    player.setVolume(0);
                    muteButton.setImageResource(R.drawable.ic_volume_off);
                } else {
                    muted = false;
                    player.setVolume(1f);
                    muteButton.setImageResource(R.drawable.ic_volume);
                }
                break;


        }
    }

    /**
     * The ad views and the first banner load come before the permission check. So the close-ad
     * click and the interstitial attempt at the end run on both paths, while everything else runs
     * only in the granted branch.
     */
    @SuppressLint({"ClickableViewAccessibility", "SourceLockedOrientationActivity"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        closeAdsIcon = findViewById(R.id.closeAds);
        adFrame = findViewById(R.id.frm_nativeAds);
        adContainer = findViewById(R.id.native_banner_ad_containerBig);
        boolean permissionsAllowed = true;
        loadAd();
        // The check fails only when read and write are both denied. With either one granted, setup
        // continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    && androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionsAllowed = false;
            }
        }
        // On this path no player views are bound and no player is built in this call. The answer
        // arrives in onRequestPermissionsResult under code 101.
        if (!permissionsAllowed) {
            androidx.core.app.ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        } else {
            toolbar = findViewById(R.id.toolbar_top);
            brightnessView = findViewById(R.id.brightness_view);
            brightnessLayout = findViewById(R.id.linear_brightness);
            volumeLayout = findViewById(R.id.linear_volume);
            speedControlLayout = findViewById(R.id.linear_speed_control);
            totalTimeText = findViewById(R.id.txt_total_time);
            volumeText = findViewById(R.id.txt_volume);
            brightnessText = findViewById(R.id.txt_brightness);
            titleText = findViewById(R.id.toolbar_title);
            speedText = findViewById(R.id.txt_speed);
            resizeModeText = findViewById(R.id.txt_resize_mode);
            speedIncreaseIcon = findViewById(R.id.iv_speed_increase);
            speedDecreaseIcon = findViewById(R.id.iv_speed_decrease);
            playPauseIcon = findViewById(R.id.iv_play_pause);
            volumeIcon = findViewById(R.id.iv_volume);
            brightnessIcon = findViewById(R.id.iv_brightness);
            muteButton = findViewById(R.id.ib_mute);
            backgroundPlayButton = findViewById(R.id.ib_background_play);
            lockButton = findViewById(R.id.lock_controller);
            lockButtonTop = findViewById(R.id.lock_controller_top);
            aspectButton = findViewById(R.id.aspect_changer);
            backButton = findViewById(R.id.video_back);
            orientationButton = findViewById(R.id.change_orientation);
            speedButton = findViewById(R.id.change_speed);
            closeSpeedButton = findViewById(R.id.ib_close_speed);

            lockButtonTop.setOnClickListener(this);
            orientationButton.setOnClickListener(this);
            backgroundPlayButton.setOnClickListener(this);
            speedIncreaseIcon.setOnClickListener(this);
            speedDecreaseIcon.setOnClickListener(this);
            lockButton.setOnClickListener(this);
            aspectButton.setOnClickListener(this);
            speedButton.setOnClickListener(this);
            closeSpeedButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            muteButton.setOnClickListener(this);

            // Forces the window to full brightness. The brightness gesture darkens the picture
            // through the overlay's alpha rather than changing this value.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = 1.0f;
            getWindow().setAttributes(lp);
            // Keeps the screen on while this window is visible.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            Intent intent = getIntent();
            Bundle bundle = intent.getBundleExtra("bundle");
            String bundleLog = "Bundle : " + bundle;
            // With no launch bundle but a saved state, only path and title come back.
            // loadVideoFromBundle and the screen measurement run only in the other branch.
            if (bundle == null && savedInstanceState != null) {
                videoPath = savedInstanceState.getString("path");
                videoTitle = savedInstanceState.getString("title");
            } else {
                // Also reached with a null bundle on a fresh start. loadVideoFromBundle then
                // leaves, because videoPath is still null.
                loadVideoFromBundle(bundle);
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                screenWidth = displayMetrics.widthPixels * 1.0f;
                halfScreenWidth = (screenWidth * 50) / 100.0f;
                orientation = getResources().getConfiguration().orientation;
            }
            setSupportActionBar(toolbar);

            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }
            app.util.SystemBars.hide(this);
            // Starts in sensor landscape whatever the launch orientation; the orientation button
            // switches it afterwards.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            // messageHandler is static; finish() clears its messages and sets it to null.
            VideoPlayActivity.messageHandler = new Handler(
                    new VideoPlayHandler(this)
            );
        }
        // Registered on both paths, since the close icon is bound before the permission check.
        closeAdsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAd();
            }
        });
        showInterstitialAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.video_player_menu, menu);
        // Picture-in-picture needs API 26, so its toolbar item is hidden below that.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            MenuItem nav_pipMode = menu.findItem(R.id.nav_pip_mode);
            nav_pipMode.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (player != null)
            {
                player.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu item) {
        MenuItem nav_drop_play = item.findItem(R.id.nav_drop_play);
        // The title is recomputed each time the menu opens, because isPlaying also changes through
        // gestures and the player listener.
        nav_drop_play.setTitle(isPlaying ? "Pause" : "Play");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            MenuItem nav_drop_pip_mode = item.findItem(R.id.nav_drop_pip_mode);
            nav_drop_pip_mode.setVisible(false);
        }
        return super.onMenuOpened(featureId, item);
    }

    /**
     * Every case falls through to the superclass call, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_subtitle:
                if (!subtitlesOff) {
                    subtitlesOff = true;
                    // A fresh builder starts from default parameters, so each toggle also drops
                    // any other setting made on trackSelector before.
                    DefaultTrackSelector.ParametersBuilder parametersBuilder = new DefaultTrackSelector.ParametersBuilder(this);
                    parametersBuilder.setRendererDisabled(2, true);
                    trackSelector.setParameters(parametersBuilder.build());
                    item.setIcon(R.drawable.ic_subtitle_close);
                } else {
                    subtitlesOff = false;
                    DefaultTrackSelector.ParametersBuilder parametersBuilder = new DefaultTrackSelector.ParametersBuilder(this);
                    parametersBuilder.setRendererDisabled(2, false);
                    trackSelector.setParameters(parametersBuilder.build());
                    item.setIcon(R.drawable.ic_subtitles);
                }
                break;
            case R.id.nav_drop_play:
                if (isPlaying) {
                    showAd();
                    isPlaying = false;
                    item.setTitle("Play");
                    player.setPlayWhenReady(false);
                } else {
                    hideAd();
                    isPlaying = true;
                    item.setTitle("Pause");
                    player.setPlayWhenReady(true);
                }
                break;
            // Playback pauses while the dialog is open. selectedLanguage comes from the first
            // selected track whose format contains "audio" and marks the current choice.
            case R.id.nav_drop_audio:
            case R.id.nav_player_audio:
                player.setPlayWhenReady(false);
                List<AudioTrackItem> audioTrackListItems = new ArrayList<>();
                com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections = player.getCurrentTrackSelections();
                String selectedLanguage = null;
                for (int index = 0; index < trackSelections.length; index++) {
                    TrackSelection trackSelection = trackSelections.get(index);
                    // A selected track whose first format has a null sample MIME type makes
                    // requireNonNull throw here. The group loop below checks for null first.
                    if (trackSelection != null && Objects.requireNonNull(trackSelection.getFormat(0).sampleMimeType).contains("audio")) {
                        selectedLanguage = trackSelection.getFormat(0).language;
                        break;
                    }
                }
                // Adds one item per audio group, named by its first format's language, which may
                // be null. "Disable" is always appended last.
                for (int groupIndex = 0; groupIndex < player.getCurrentTrackGroups().length; groupIndex++) {
                    TrackGroup trackGroup = player.getCurrentTrackGroups().get(groupIndex);
                    if (trackGroup != null) {
                        if (trackGroup.getFormat(0).sampleMimeType != null && Objects.requireNonNull(trackGroup.getFormat(0).sampleMimeType).contains("audio")) {
                            audioTrack = new AudioTrackItem();
                            audioTrack.name = trackGroup.getFormat(0).language;

                            audioTrackListItems.add(audioTrack);
                        }
                    }
                }
                AudioTrackItem disableItem = new AudioTrackItem();
                disableItem.name = "Disable";
                audioTrackListItems.add(disableItem);
                AudioTrackDialog audioTrackDialogFragment = new AudioTrackDialog(VideoPlayActivity.this, audioTrackListItems, selectedLanguage);
                audioTrackDialogFragment.show(
                        getSupportFragmentManager(),
                        "dialog_audio_track"
                );
                break;

            case R.id.nav_pip_mode:
            case R.id.nav_drop_pip_mode:
                // Ignored while already in picture-in-picture.
                if (!inPictureInPicture)
{
                    boolean pipAllowed;
                    AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                    // Below API 26 the app-op check is skipped, and the permission dialog is shown
                    // instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        pipAllowed = false;
                    } else {
                        appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                                android.os.Process.myUid(), getPackageName());
                        // Only MODE_ALLOWED counts. Any other mode, including the default, leads
                        // to the permission dialog.
                        pipAllowed = (mode == AppOpsManager.MODE_ALLOWED);
                    }
                    if (pipAllowed)
{
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getPackageManager().
                                hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                            try {
                                // An aspect ratio of 250:150, that is 5:3.
                                Rational rational = new Rational(250, 150);
                                PictureInPictureParams.Builder params = new PictureInPictureParams.Builder();
                                params.setAspectRatio(rational).build();
                                enterPictureInPictureMode(params.build());
                                playerView.hideController();
                                inPictureInPicture = true;
                            } catch (IllegalStateException err) {
                                Toast.makeText(this, err.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            try {
                                // Copies the system setting over the 1.0 forced in onCreate;
                                // onPictureInPictureModeChanged sets 1.0 again when
                                // picture-in-picture ends. A system brightness of 51 gives 0.2.
                                int systemBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                                WindowManager.LayoutParams lp = getWindow().getAttributes();
                                // system brightness is 0..255, window brightness is 0..1
                                lp.screenBrightness = systemBrightness / 255f;
                                getWindow().setAttributes(lp);
                            } catch (Settings.SettingNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(this, "Your device doesn't support this Feature", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Without the app-op, playback pauses while PipPermissionDialog is shown.
                        player.setPlayWhenReady(false);
                        pipPermissionDialog = new PipPermissionDialog(this);
                        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
                        pipPermissionDialog.show(fm, "pipPermissionDialog");
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The position saved here is what onResume seeks back to.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            lastPosition = player.getCurrentPosition();
        }
    }

    /**
     * On leaving picture-in-picture, clears the flag and restores the full window brightness that
     * onCreate sets.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPip) {
        super.onPictureInPictureModeChanged(isInPip);
        String pipLog = "isInPictureInPictureMode" + isInPip;
        if (!isInPip) {
            inPictureInPicture = false;
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = 1.0f;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * nextInt(2) returns 0 or 1, so an interstitial is tried on about half of the calls. It shows
     * only when the shared ad exists, has loaded and is not invalidated, and playback is paused
     * before it shows.
     */
    public void showInterstitialAd()
    {
        int min = 0;
        int max = 1;
        int random = new Random().nextInt((max - min) + 1) + min;
        if ((random != 0))
        {
            try {
                if (InterstitialAdManager.interstitialAd != null)
                {
                    if (InterstitialAdManager.interstitialAd.isAdLoaded())
                    {
                        if (!InterstitialAdManager.interstitialAd.isAdInvalidated())
                        {
                            player.setPlayWhenReady(false);
                            InterstitialAdManager.interstitialAd.show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only code 101 is handled here. A grant only shows a toast. A denial shows a non-cancellable
     * dialog whose Ok asks again and whose Exit leaves through moveTaskToBack or finish.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 101) {
            if (allPermissionsGranted(grantResults)) Toast.makeText(this, "All permissions Granted", Toast.LENGTH_SHORT).show();
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayActivity.this);
                builder.setMessage("You have to allow the app to Read the Media from Storage.");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", (dialog, which) ->
                {
                    dialog.cancel();
                    androidx.core.app.ActivityCompat.requestPermissions(VideoPlayActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                });
                builder.setNegativeButton("Exit", (dialog, which) ->
                {
                    dialog.cancel();
                    if (fromFileManager) {
                        moveTaskToBack(true);
                    } else {
                        finish();
                    }
                });
                builder.create().show();
            }
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Sets playback going when the activity returns from the stopped state, undoing the pause made
     * in onStop.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Seeks only while isPlaying is set; a paused video keeps its current position.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (player == null || !isPlaying)
            return;
        player.seekTo(lastPosition);
    }

    /**
     * The saved position is clamped at 0.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (player != null) {
            outState.putLong(lastPositionKey, Math.max(0, player.getCurrentPosition()));
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Pauses playback whenever the activity is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Removing the pending runnable before posting keeps only one hide pending, due 500 ms after
     * the latest call.
     */
    public void scheduleBrightnessHide() {
        brightnessHandler.removeCallbacks(hideBrightnessRunnable);
        brightnessHandler.postDelayed(hideBrightnessRunnable, 500);
    }

    /**
     * Same debounce as scheduleBrightnessHide, for the volume overlay.
     */
    public void scheduleVolumeHide() {
        volumeHandler.removeCallbacks(hideVolumeRunnable);
        volumeHandler.postDelayed(hideVolumeRunnable, 500);
    }

    /**
     * Reads path, title and the is_from_fileManager flag from the bundle. It leaves with a toast
     * when no path is known; otherwise it builds the player for that path as a local file.
     */
    public final void loadVideoFromBundle(Bundle bundle) {
        if (bundle != null) {
            try {
                videoPath = bundle.getString("path");
                videoTitle = bundle.getString("title");
                // titleText is bound in onCreate before this runs. An exception here skips the
                // values still unread, including the flag.
                titleText.setText(videoTitle);
                fromFileManager = bundle.getBoolean("is_from_fileManager");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String urlLog = "get_url" + videoPath;
        try {
            // With a null bundle, videoPath keeps whatever it held, which on a fresh instance is
            // null.
            if (videoPath == null) {
                Toast.makeText(this, "There is some problem parsing Video", Toast.LENGTH_SHORT).show();
                if (fromFileManager) {
                    moveTaskToBack(true);
                } else {
                    finish();
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fromFileManager) {
                moveTaskToBack(true);
            } else {
                finish();
            }
        }
        // The path is treated as a file on the device; Uri.fromFile turns it into a file URI.
        preparePlayer(Uri.fromFile(new File(videoPath)));
    }

    /**
     * Shows the target time in totalTimeText. The only check is that the position plus 10 s is not
     * negative, which holds for any position of 0 or more. The tag records the visibility at
     * display time, and a RewindPreviewHideListener is registered on each call.
     */
    @SuppressLint("SetTextI18n")
    public final void showRewindPreview(float diffx) {
        if (player != null) {
            boolean rewindAllowed;
            if ((player.getCurrentPosition() + 10000) < 0)
                rewindAllowed = false;
            else
                rewindAllowed = true;
            if (rewindAllowed) {
                this.totalTimeText.setVisibility(View.VISIBLE);
                // For example, at 5,000 ms with a difference of -1000, the text reads 00.00.04.
                this.totalTimeText.setText(formatTime((int) (player.getCurrentPosition() + diffx)));
                this.totalTimeText.setTag(this.totalTimeText.getVisibility());
                this.totalTimeText.getViewTreeObserver().addOnGlobalLayoutListener(new RewindPreviewHideListener(this));
            }
        }
    }

    /**
     * Formats as hours.minutes.seconds with dots, each at least two digits. For example, 3,723,000
     * ms is 1 h, 62 − 60 = 2 min and 3,723 − 3,720 = 3 s, giving 01.02.03. Callers pass long
     * positions cast to int.
     */
    @SuppressLint("DefaultLocale")
    public final String formatTime(int timeMs) {
        return String.format(
                "%02d.%02d.%02d",
                TimeUnit.MILLISECONDS.toHours(timeMs),
                TimeUnit.MILLISECONDS.toMinutes(timeMs) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeMs)),
                TimeUnit.MILLISECONDS.toSeconds(timeMs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeMs))
        );
    }

    /**
     * An empty results array counts as granted, because the loop finds no denial.
     */
    public boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED)
                return false;
        }
        return true;
    }

    /**
     * player and trackSelector are static, so the previous player gets release() before the new one
     * is built. One bandwidth meter feeds both the track selection and the data source.
     */
    @SuppressLint({"ClickableViewAccessibility", "SourceLockedOrientationActivity"})
    public void preparePlayer(Uri mediaUri) {
        if (player != null) {
            player.release();
        }

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(
                10000,
                25000,
                25000,
                0.75f,
                0.75f,
                com.google.android.exoplayer2.util.Clock.DEFAULT
        );
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        player = new SimpleExoPlayer.Builder(
                this,
                new DefaultRenderersFactory(this))
                .setTrackSelector(trackSelector)
                .setLoadControl(new DefaultLoadControl())
                .setBandwidthMeter(bandwidthMeter).build();
        playerView = findViewById(R.id.player_view);
        // Touches on the video go to PlayerGestureListener. The controller starts off, so only a
        // single tap brings it up.
        playerView.setOnTouchListener(new PlayerGestureListener(this));
        playerView.requestFocus();
        playerView.setPlayer(player);
        // FIXED_HEIGHT is the state the aspect button labels FIT TO SCREEN, so the first press
        // moves on to FIXED_WIDTH.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        playerView.setUseController(false);

        // The data source gets the same bandwidth meter as the player, plus a user agent from
        // Util.getUserAgent.
        this.dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "exoplayer2example"), bandwidthMeter);
        com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        // Lets the extractors seek in constant-bitrate files that carry no seek index.
        extractorsFactory.setConstantBitrateSeekingEnabled(true);
        mediaSource = new ProgressiveMediaSource.Factory(
                dataSourceFactory,
                extractorsFactory)
                .setLoadErrorHandlingPolicy(new com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy(-1))
                .setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES)
                .createMediaSource(mediaUri);

        // Prepares with the video-only source; onActivityResult later prepares again with a merged
        // one.
        player.prepare(mediaSource);
        Player.EventListener listener = new Player.EventListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPositionDiscontinuity(int playbackState) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean timelineChanged) {
            }

            // Runs on each state change. At STATE_ENDED the activity leaves. Playing and ready
            // sets isPlaying, hides the banner and requests audio focus; any other combination
            // clears isPlaying. So while buffering with playWhenReady on, isPlaying is false but
            // no banner appears.
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                String readyLog = ">>>>>>>>>>>>>>>>>>> PLayer State :: " + playWhenReady;
                String stateLog = ">>>>>>>>>>>>>>>>>>> PLayer State :: " + playbackState;
                if(player.getPlaybackState() == Player.STATE_ENDED)
                {
                    if (fromFileManager) {
                        moveTaskToBack(true);
                    } else {
                        finish();
                    }
                }
                if ((playWhenReady) && playbackState == Player.STATE_READY) {
                    isPlaying = true;
                    hideAd();
                    // Requests focus gain on the music stream with no focus listener, so focus
                    // changes from other apps are not reported here.
                    audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                } else {
                    isPlaying = false;
                }
                // Separate from the branch above: any state with playWhenReady off shows the
                // banner, whatever the playback state.
                if(!playWhenReady)
                {
                    showAd();
                }

            }

            // On any playback error, stops without resetting, then shows a non-cancellable dialog
            // whose Ok releases the player and leaves.
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                try {
                    player.stop(false);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(VideoPlayActivity.this);
                    dialogBuilder.setMessage("Error Playing this Video!!");
                    dialogBuilder.setCancelable(false);
                    DialogInterface.OnClickListener okButton = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            if (player != null) {
                                player.release();
                            }
                            if (fromFileManager) {
                                moveTaskToBack(true);
                            } else {
                                finish();
                            }
                        }
                    };
                    dialogBuilder.setPositiveButton("Ok", okButton);
                    dialogBuilder.create().show();
                } catch (Exception ber) {
                    ber.printStackTrace();
                }
            }

            @Override
            public void onSeekProcessed() {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups,
                    com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
            }
        };
        // The player keeps its listeners in a set, so a listener already registered is not added
        // twice.
        player.addListener(listener);

        // Playback starts as soon as the player is ready.
        player.setPlayWhenReady(true);
    }

    /**
     * Shows the target time only when at least 10 s remain after the current position. At 55,000
     * ms of a 60,000 ms clip nothing shows, though seekForward still seeks. A
     * ForwardPreviewHideListener is registered on each call.
     */
    @SuppressLint("SetTextI18n")
    public final void showForwardPreview(float diffx) {
        boolean allowed = player != null && (player.getCurrentPosition() + 10000) <= player.getDuration();
        if (allowed) {
            String durationLog = "player duration" + player.getDuration();
            String positionLog = "player current position" + player.getCurrentPosition();
            totalTimeText.setVisibility(View.VISIBLE);
            totalTimeText.setText(formatTime((int) (player.getCurrentPosition() + diffx)));
            totalTimeText.setTag(totalTimeText.getVisibility());
            totalTimeText.getViewTreeObserver().addOnGlobalLayoutListener(new ForwardPreviewHideListener(this));
        }
    }

    /**
     * Maps GestureController callbacks onto the activity's fields; each handler checks
     * controlsLocked first.
     */
    public class PlayerGestureListener extends GestureController {
        public PlayerGestureListener(Context context) {
            super(context);
        }

        /**
         * While locked, a tap only flashes the unlock button for 2 s. Otherwise it toggles the
         * controller and the system bars through SystemBars.
         */
        @Override
        public void onSingleTap() {
            if (controlsLocked) {

                lockButtonTop.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lockButtonTop.setVisibility(View.GONE);
                    }
                }, 2000);
            } else if (controlsVisible) {
                // Turning the controller off keeps PlayerView from showing it by itself; the next
                // tap turns it back on.
                controlsVisible = false;
                playerView.setUseController(false);
                playerView.hideController();
                app.util.SystemBars.hide(VideoPlayActivity.this);

            } else {
                controlsVisible = true;
                playerView.setUseController(true);
                playerView.showController();
                app.util.SystemBars.show(VideoPlayActivity.this);
            }
        }

        /**
         * Double tap toggles play and pause unless locked. Pausing shows the banner and a fading
         * pause icon; resuming hides the banner and shows a play icon. Each icon hides after 500
         * ms. isPlaying is flipped here at once, before the player listener updates it.
         */
        @Override
        public void onDoubleTap() {

            if(!controlsLocked)
            {

                if (VideoPlayActivity.isPlaying)
                {
                    if (player != null)
                    {
                        showAd();
                        player.setPlayWhenReady(false);
                        playPauseIcon.setVisibility(View.VISIBLE);
                        playPauseIcon.setImageResource(R.drawable.ic_pause);
                        Animation animation = AnimationUtils.loadAnimation(VideoPlayActivity.this, R.anim.fade_in_anim);
                        playPauseIcon.startAnimation(animation);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playPauseIcon.setVisibility(View.GONE);
                            }
                        }, 500);
                        VideoPlayActivity.isPlaying = false;
                    }
                }
                else
                {
                    if(player!=null)
                    {
                        hideAd();
                        player.setPlayWhenReady(true);
                        playPauseIcon.setVisibility(View.VISIBLE);
                        playPauseIcon.setImageResource(R.drawable.ic_play_arrow);
                        Animation animation = AnimationUtils.loadAnimation(VideoPlayActivity.this, R.anim.fade_in_anim);
                        playPauseIcon.startAnimation(animation);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playPauseIcon.setVisibility(View.GONE);
                            }
                        }, 500);

                        VideoPlayActivity.isPlaying = true;
                    }
                }
            }

        }

        /**
         * On the brightness side, the overlay alpha moves in 0.02 steps between 0 and 0.8, but
         * only when the finger moved more than 2 px since the last event; moving down darkens the
         * picture. Drags on the other side go to adjustVolume.
         */
        @Override
        public void onVerticalScroll(MotionEvent e1, MotionEvent e2, float distanceY) {
            if (controlsLocked || gesturesDisabled) {
                return;
            } else {
                float posX = e2.getX();
                float posY = e2.getY();
                gestureActive = true;
                String deltaLog = "deltadelta" + distanceY;
                orientation = getResources().getConfiguration().orientation;
                // In landscape the left half of the player's current width is the brightness side.
                // In portrait only the left half, up to halfScreenWidth (measured once in
                // onCreate), controls brightness.
                boolean side = ((orientation == Configuration.ORIENTATION_LANDSCAPE) && (posX <= playerView.getWidth() / 2f))
                        || ((orientation == Configuration.ORIENTATION_PORTRAIT) && (posX <= halfScreenWidth));
                if (side) {
                    float alpha = brightnessView.getAlpha();
                    brightnessLayout.setVisibility(View.VISIBLE);
                    brightnessIcon.setVisibility(View.VISIBLE);
                    brightnessText.setVisibility(View.VISIBLE);

                    String touchLog = lastTouchY + "-" + e2.getY();
                    if (lastTouchY < e2.getY() && ((e2.getY() - lastTouchY) > 2)) {
                        alpha = (float) (alpha + 0.02);
                        if (alpha > 0.8f) {
                            alpha = 0.8f;
                        }
                    } else if (lastTouchY > e2.getY() && ((lastTouchY - e2.getY()) > 2)) {
                        alpha = (float) (alpha - 0.02);
                        if (alpha < 0f) {
                            alpha = 0f;
                        }
                    }
                    lastTouchY = e2.getY();
                    // Maps alpha 0..0.8 onto 100..0: alpha 0 gives 100 and alpha 0.8 gives 0. At
                    // about 0.3 the value is 100 − 37.5, truncated to 62, which picks the medium
                    // icon.
                    int brightnessValue = (int) (100 - ((alpha * 100) * 100) / 80);
                    if (brightnessValue == 0) {
                        brightnessIcon.setImageResource(R.drawable.ic_brightness_zero);
                    } else if (brightnessValue < 35) {
                        brightnessIcon.setImageResource(R.drawable.ic_brightness_low);
                    } else if (brightnessValue < 75) {
                        brightnessIcon.setImageResource(R.drawable.ic_brightness_medium);
                    } else
                        brightnessIcon.setImageResource(R.drawable.ic_brightness);
                    String text = String.valueOf(brightnessValue);
                    brightnessText.setText(text);
                    brightnessText.setTag(brightnessText.getVisibility());
                    int visibility = brightnessText.getVisibility();
                    if (brightnessText.getTag().equals(visibility)) {
                        scheduleBrightnessHide();
                    }
                    brightnessView.setAlpha(alpha);
                } else {
                    // The fraction is the y of e1 minus the y of e2, over the player height, so it
                    // is positive when e2 lies above e1. For example, a 540 px rise on a 1080 px
                    // view gives 0.5.
                    adjustVolume((e1.getY() - e2.getY()) / playerView.getHeight());
                }
            }
        }

        /**
         * Swipes are ignored while locked, while disabled, or while a brightness or volume overlay
         * is still up. The distance passed along does not change the 1000 ms step.
         */
        @Override
        public void onSwipeLeft(float e1, float e2, float distanceX) {
            String swipeLog = "onSwipe L " + gestureActive;
            if (controlsLocked || gestureActive || gesturesDisabled) {
                return;
            } else {
                seekBackward(distanceX / playerView.getWidth());
            }
        }

        /**
         * Mirrors onSwipeLeft, seeking forward by the same fixed step.
         */
        @Override
        public void onSwipeRight(float e1, float e2, float distanceX) {
            String swipeLog = "onSwipe R " + gestureActive;
            if (controlsLocked || gestureActive || gesturesDisabled) {
                return;
            }
            else {
                String diffLog = "diffx" + distanceX;
                seekForward(distanceX / playerView.getWidth());
            }
        }
    }
}
