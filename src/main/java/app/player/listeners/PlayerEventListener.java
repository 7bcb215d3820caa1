/*
 * Reacts to ExoPlayer events for the online player screen, acting only on state changes and
 * errors. A state change reads the static player shared through OnlineVideoPlayActivity, finishes
 * the activity once playback has ended, and otherwise switches the activity's playing flag and
 * progress spinner between ready and buffering, taking audio focus when playback starts. An error
 * stops the player and shows a non-cancelable dialog whose button releases the shared player and
 * finishes the activity.
 */
package app.player.listeners;

import android.content.DialogInterface;
import android.media.AudioManager;
import android.view.View;

import hd.video.player.fullhdvideoplayer.activity.OnlineVideoPlayActivity;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

public class PlayerEventListener implements Player.EventListener {
    public final OnlineVideoPlayActivity activity;

    public PlayerEventListener(OnlineVideoPlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Loading, repeat, shuffle, timeline, parameter, track, discontinuity and seek events are
     * deliberately left empty.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean enabled) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }

    @Override
    public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray groups,
            TrackSelectionArray selections) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // A reported STATE_ENDED closes the screen, and this check runs before the branches below,
        // so those may still touch views of a finishing activity.
        if (OnlineVideoPlayActivity.player.getPlaybackState() == Player.STATE_ENDED) {
            activity.finish();
        }
        if (playWhenReady && playbackState == Player.STATE_READY) {
            activity.playing = true;
            activity.progressBar.setVisibility(View.GONE);
            OnlineVideoPlayActivity.player.setPlayWhenReady(true);
            // Focus is requested for the music stream with a null listener, so no callback arrives
            // when another app later takes focus.
            activity.audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else if (playbackState == Player.STATE_BUFFERING) {
            activity.playing = false;
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // stop(false) keeps the current media and position; the player is only released once the
        // user dismisses the dialog.
        OnlineVideoPlayActivity.player.stop(false);
        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setMessage("Error Playing this Video!!");
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // The static reference is read again at click time and null-checked, since the
                // dialog can outlive the moment of the error.
                SimpleExoPlayer playback = OnlineVideoPlayActivity.player;
                if (playback != null) {
                    playback.release();
                }
                activity.finish();
            }
        });
        builder.create().show();
    }
}
