/*
 * Watches layout passes of the player's total-time label and, once the label's visibility equals
 * the value held in its tag, unregisters itself and hides the label two seconds later. The tag
 * must hold a boxed Integer visibility constant for equals to match.
 */
package app.player.listeners;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import hd.video.player.fullhdvideoplayer.activity.VideoPlayActivity;

public class ForwardPreviewHideListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final VideoPlayActivity activity;

    public ForwardPreviewHideListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        final int visibility = activity.totalTimeText.getVisibility();
        if (activity.totalTimeText.getTag().equals(visibility)) {
            // One hide for each preview: the listener leaves after its first matching layout pass.
            activity.totalTimeText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // The no-argument Handler binds to the current thread's looper, which is the UI thread
            // during a layout callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.totalTimeText.setVisibility(View.GONE);
                }
            }, 2000L);
        }
    }
}
