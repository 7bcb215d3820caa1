/*
 * Routes Handler messages for OnlineVideoPlayActivity: what 1020 switches playback to the URL in
 * msg.obj, and 1021 finishes the activity.
 */
package app.player.listeners;

import android.os.Handler;
import android.os.Message;

import hd.video.player.fullhdvideoplayer.activity.OnlineVideoPlayActivity;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class OnlineMessageHandler implements Handler.Callback {
    public final OnlineVideoPlayActivity activity;

    public OnlineMessageHandler(OnlineVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1020) {
            // The player is a static field, and this null check lets a 1020 message arrive before
            // any player exists.
            SimpleExoPlayer player = OnlineVideoPlayActivity.player;
            if(player!=null) {
                // The old player is reset and rewound to the start before the new path starts
                // playing.
                player.setPlayWhenReady(false);
                OnlineVideoPlayActivity.player.seekTo(0L);
            }
            // String.valueOf turns a null obj into the text "null" instead of throwing.
            activity.url = String.valueOf(msg.obj);
            activity.loadVideo(activity.url);
        } else if (msg.what == 1021) {
            activity.finish();
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
