package app.player.listeners;

import android.os.Handler;
import android.os.Message;

import hd.video.player.fullhdvideoplayer.activity.OnlineVideoPlayActivity;

import common.media.player.core.PlaybackController;

/**
 * Message 1020 loads a new path into the online player; message 1021 closes the activity.
 */
public class OnlineMessageHandler implements Handler.Callback {
    public final OnlineVideoPlayActivity activity;

    public OnlineMessageHandler(OnlineVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1020) {
            PlaybackController controller = OnlineVideoPlayActivity.controller;
            if(controller!=null) {
                // The old controller is reset and rewound to the start before the new path starts
                // playing.
                controller.setReady(false);
                OnlineVideoPlayActivity.controller.seekTo(0L);
            }
            activity.path = String.valueOf(msg.obj);
            activity.startPlayback(activity.path);
        } else if (msg.what == 1021) {
            activity.finish();
        }
        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }
}
