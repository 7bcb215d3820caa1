/*
 * Links a toolbar's navigation icon to a DrawerLayout and adds no behaviour beyond
 * ActionBarDrawerToggle.
 */
package app.player.listeners;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import hd.video.player.fullhdvideoplayer.activity.MainActivity;

import androidx.appcompat.app.ActionBarDrawerToggle;

public class MainDrawerToggle extends ActionBarDrawerToggle {
    /**
     * i and i2 are passed on as the string resources for the open and close accessibility
     * descriptions.
     */
    public MainDrawerToggle(MainActivity activity, Activity activity2, DrawerLayout drawerLayout, Toolbar toolbar, int i, int i2) {
        super(activity2, drawerLayout, toolbar, i, i2);
    }

    @Override
    public void onDrawerClosed(View view) {
        // Only delegates, so the base class still updates the toggle icon when the drawer closes.
        super.onDrawerClosed(view);
    }
}
