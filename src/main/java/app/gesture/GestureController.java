package app.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the player screens: reports a confirmed single tap, a double tap, each
 * vertical scroll step and each horizontal scroll step as a left or right swipe (the finger's
 * direction). Events with two or more pointers are left unhandled, so that they reach the
 * activity's own onTouchEvent (pinch zoom).
 */
public abstract class GestureController implements View.OnTouchListener {
    public final GestureDetector detector;

    public GestureController(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onSingleTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                GestureController.this.onDoubleTap();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (e1 == null) {
                    return false;
                }
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    onVerticalScroll(e1, e2, distanceY);
                } else if (distanceX > 0) {
                    onSwipeLeft(e1.getX(), e2.getX(), distanceX);
                } else {
                    onSwipeRight(e1.getX(), e2.getX(), -distanceX);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getPointerCount() > 1) {
            return false;
        }
        return detector.onTouchEvent(event);
    }

    public abstract void onSingleTap();

    public abstract void onDoubleTap();

    /** e1 is the touch-down event, e2 the current one, distanceY the step since the last event. */
    public abstract void onVerticalScroll(MotionEvent e1, MotionEvent e2, float distanceY);

    /** The finger moves left: x of the touch-down, x now, and the step's length in pixels. */
    public abstract void onSwipeLeft(float startX, float endX, float distanceX);

    public abstract void onSwipeRight(float startX, float endX, float distanceX);
}
