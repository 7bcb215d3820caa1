/*
 * Routes Handler messages for VlcPlayActivity: what 1021 finishes the activity, and 1020 reads
 * path and title from the Bundle in msg.obj and restarts playback with them.
 */
package app.player.listeners;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import hd.video.player.fullhdvideoplayer.activity.VlcPlayActivity;

public class VlcMessageHandler implements Handler.Callback {
    public final VlcPlayActivity activity;

    public VlcMessageHandler(VlcPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1021) {
            activity.finish();
        } else if (msg.what == 1020) {
            Bundle info = (Bundle) msg.obj;
            activity.path=info.getString("path");
            activity.title=info.getString("title");
            activity.titleText.setText(activity.title);
            // Views are detached before startPlayback so that the new playback can attach its own
            // output.
            activity.vout.detachViews();
            activity.startPlayback(activity.path);
            // Rewinds to the start after playback begins.
            activity.mediaPlayer.setTime(0L);
        }
        return false;
    }
}
