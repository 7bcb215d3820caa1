/*
 * Checks that RepeatingAnimationListener, when told that an animation ended, starts the animation
 * it was built with on the view it was built with.
 */
package app.dialog.resources;

import static org.junit.Assert.assertSame;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RepeatingAnimationListenerTest {

    @Test
    public void restartsItsAnimationOnItsViewAtEachEnd() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Animation animation = new AlphaAnimation(0f, 1f);
        RepeatingAnimationListener listener = new RepeatingAnimationListener(view, animation);

        // A different animation is passed in as the one that ended. The assertion therefore shows
        // that the listener uses its stored animation, not the argument.
        listener.onAnimationEnd(new AlphaAnimation(1f, 0f));

        assertSame(animation, view.getAnimation());
    }
}
