/*
 * Stateless singleton that starts AviPlayActivity's static media player when preparation finishes,
 * whichever player object reported it.
 */
package app.player.listeners;

import android.media.MediaPlayer;

import hd.video.player.fullhdvideoplayer.activity.AviPlayActivity;

public final class PreparedStartListener implements MediaPlayer.OnPreparedListener {
    public static final PreparedStartListener instance = new PreparedStartListener();

    @Override
    public final void onPrepared(MediaPlayer mp) {
        AviPlayActivity.mediaPlayer.start();
    }

    private PreparedStartListener() {}
}
