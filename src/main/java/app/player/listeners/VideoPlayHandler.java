/*
 * Routes messages for the local player screen: code 1021 finishes the activity, code 1020 passes
 * the Bundle carried in obj to loadVideoFromBundle, and other codes do nothing.
 */
package app.player.listeners;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import hd.video.player.fullhdvideoplayer.activity.VideoPlayActivity;

public class VideoPlayHandler implements Handler.Callback {
    public final VideoPlayActivity activity;

    public VideoPlayHandler(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 1021) {
            activity.finish();
        } else if (message.what == 1020) {
            Bundle bundle = (Bundle) message.obj;
            activity.loadVideoFromBundle(bundle);
        }
        // Returning false lets the Handler's own handleMessage still run after this callback.
        return false;
    }
}
