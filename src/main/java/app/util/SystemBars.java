package app.util;

import android.app.Activity;
import android.view.View;

/**
 * Hides the status and navigation bars while the player's controls are hidden, and shows them
 * again with the controls.
 */
public final class SystemBars {
    private static final int LAYOUT = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    private SystemBars() {
    }

    public static void hide(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(LAYOUT | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void show(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(LAYOUT);
    }
}
