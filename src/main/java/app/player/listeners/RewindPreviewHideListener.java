package app.player.listeners;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import hd.video.player.fullhdvideoplayer.activity.VideoPlayActivity;

/**
 * On the first layout pass where its tag equals its current visibility value, schedules the
 * rewind preview text to hide 2 seconds later.
 */
public class RewindPreviewHideListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final VideoPlayActivity activity;

    public RewindPreviewHideListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout(){
        int visibility=activity.totalTimeText.getVisibility();
        // getTag() must not be null, or this throws; an Integer tag equal to VISIBLE makes the
        // check match.
        if(activity.totalTimeText.getTag().equals(visibility)) {
            activity.totalTimeText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.totalTimeText.setVisibility(View.GONE);
                }
            }, 2000L);
        }
    }
}
