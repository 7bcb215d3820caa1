/*
 * Uses the activity only to get the InputMethodManager, and passes the window token of the drawer
 * view that opened, so the keyboard is closed in whatever window the drawer belongs to.
 */
package app.player.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.drawerlayout.widget.DrawerLayout;

import hd.video.player.fullhdvideoplayer.activity.MainActivity;

/**
 * Drawer listener that hides the soft keyboard when the drawer opens; its other callbacks do nothing.
 */
public class MainDrawerListener implements DrawerLayout.DrawerListener {
    public final MainActivity activity;

    public MainDrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Flags of 0 put no conditions on the hide, so the keyboard closes whether it was shown
     * implicitly or explicitly.
     */
    @Override
    public void onDrawerOpened(View view) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onDrawerSlide(View view, float f) {
    }

    @Override
    public void onDrawerClosed(View view) {
    }

    @Override
    public void onDrawerStateChanged(int i) {
    }
}
