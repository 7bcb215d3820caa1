/*
 * Routes Handler messages for AviPlayActivity: what 1021 finishes the activity, 1020 hands the
 * Bundle in msg.obj to loadVideoFromBundle, and other codes are ignored.
 */
package app.player.listeners;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import hd.video.player.fullhdvideoplayer.activity.AviPlayActivity;

// Callback interface for Message handling
public class AviMessageHandler implements Handler.Callback {
    public final AviPlayActivity activity;

    public AviMessageHandler(AviPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1021) {
            activity.finish();
        } else if (msg.what == 1020) {
            Bundle info = (Bundle) msg.obj;
            AviPlayActivity.loadVideoFromBundle(activity, info);
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
