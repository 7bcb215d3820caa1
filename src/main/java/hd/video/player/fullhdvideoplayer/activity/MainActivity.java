package hd.video.player.fullhdvideoplayer.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import hd.video.player.fullhdvideoplayer.R;

import java.io.File;
import java.util.Locale;

import app.folder.FolderListFragment;
import app.folder.OnlineSearchFragment;
import app.folder.SdCardFragment;
import app.player.listeners.MainDrawerListener;
import app.player.listeners.MainDrawerToggle;
import app.util.InterstitialAdManager;

/**
 * The launcher: a toolbar, and a drawer that switches the container between the folder list,
 * all videos and the link search. A video handed in by another app opens in its player.
 */
public class MainActivity extends AppCompatActivity {
    // The lists lock this drawer while they select rows.
    public static DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        InterstitialAdManager.loadInterstitialAd(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        MainDrawerToggle toggle = new MainDrawerToggle(this, this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        drawerLayout.addDrawerListener(new MainDrawerListener(this));
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this::showSection);
        if (savedInstanceState == null) {
            showSection(navigationView.getMenu().findItem(R.id.nav_folders));
        }
        openViewIntent(getIntent());
    }

    /**
     * Puts the drawer item's screen into the container and closes the drawer.
     */
    public final boolean showSection(MenuItem item) {
        Fragment fragment;
        String tag;
        if (item.getItemId() == R.id.nav_all_videos) {
            fragment = new SdCardFragment();
            tag = "sdcard";
        } else if (item.getItemId() == R.id.nav_online_search) {
            fragment = new OnlineSearchFragment();
            tag = "online_search";
        } else {
            fragment = new FolderListFragment();
            tag = "folder_list";
        }
        item.setChecked(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, tag).commit();
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * An ACTION_VIEW of a video file opens it with the intent extra "bundle" (path, title,
     * is_from_fileManager): in AviPlayActivity for an .avi file, in VideoPlayActivity otherwise.
     */
    public final void openViewIntent(Intent intent) {
        Uri uri = intent.getData();
        if (!Intent.ACTION_VIEW.equals(intent.getAction()) || uri == null) return;
        String path = uri.getPath();
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) path = cursor.getString(0);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        if (path == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putString("title", new File(path).getName());
        bundle.putBoolean("is_from_fileManager", true);
        boolean isAvi = path.toLowerCase(Locale.US).endsWith(".avi");
        startActivity(new Intent(this, isAvi ? AviPlayActivity.class : VideoPlayActivity.class).putExtra("bundle", bundle));
    }

    /**
     * The lists ask for permissions through this activity, so the answers are handed on to the
     * screen in the container.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
