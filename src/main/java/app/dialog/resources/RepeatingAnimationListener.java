/*
 * Pairs one view with one animation and starts that animation on the view again whenever an
 * animation it listens to ends.
 */
package app.dialog.resources;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * When an animation finishes, re-start it. Thus, repeating it indefinitely.
 */
public final class RepeatingAnimationListener implements Animation.AnimationListener {

    public final ImageView view;
    public final Animation animation;

    public RepeatingAnimationListener(ImageView view, Animation animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override public void onAnimationStart(Animation animation) {
    }

    @Override public void onAnimationEnd(Animation animation) {
        // This uses the stored animation rather than the argument, so the animation that restarts
        // is always the one given at construction.
        view.startAnimation(this.animation);
    }

    @Override public void onAnimationRepeat(Animation animation) {
    }
}
