/*
 * Sets an activity window's status bar colour, doing nothing for a null activity or below
 * Lollipop, where Window.setStatusBarColor is unavailable.
 */
package ui.utils;

import android.app.Activity;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Colours the status bar of an activity.
 */
public class StatusBarTint {

    /**
     * colorRes is a colour resource id, resolved through ContextCompat.getColor, not a raw colour
     * value.
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }
}
