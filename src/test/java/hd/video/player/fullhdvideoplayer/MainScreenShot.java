/*
 * Creates three empty video files on external storage, grants storage permissions, builds
 * MainActivity and then renders three screens: the launch screen and two drawer sections opened
 * through showSection. shot idles the main looper, draws the decor view into a bitmap, writes it
 * as a PNG under target and prints the screen's size followed by every visible, non-empty text
 * found by a depth-first walk of the view tree.
 */
package hd.video.player.fullhdvideoplayer;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import hd.video.player.fullhdvideoplayer.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README, "Start"): no test, it asserts nothing. It puts a few video files on
 * the storage, starts the launcher as a user does, saves each screen as target/*.png and prints
 * the texts that it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenShot {
    @Test
    public void start() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // Two files land in Movies and one in DCIM/Camera; each holds 2048 zero bytes, so only the
        // names and extensions carry meaning.
        for (String path : new String[]{"Movies/Holiday.mp4", "Movies/Birthday.mkv", "DCIM/Camera/Clip.mp4"}) {
            File file = new File(storage, path);
            // mkdirs creates the Movies and DCIM/Camera folders on first use.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[2048]);
            }
        }
        // Granted before the activity is built, so its startup runs with storage access already
        // present.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the native graphics set up their Java class references on this thread, before the image
        // loader's threads decode thumbnails
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shot(activity, "target/main-screen.png");
        // the drawer's other screens
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // showSection is handed the drawer's own menu items, the same objects a tap in the drawer
        // would deliver.
        activity.showSection(drawer.findItem(R.id.nav_all_videos));
        shot(activity, "target/all-videos.png");
        activity.showSection(drawer.findItem(R.id.nav_online_search));
        shot(activity, "target/link-search.png");
    }

    static void shot(MainActivity activity, String png) throws Exception {
        // Runs pending main-thread work such as layout and posted updates, so the drawing reflects
        // the screen as it settles.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView().getRootView();
        // Bitmap.createBitmap rejects a zero width or height, so a view that was never laid out
        // still yields a 1x1 image instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(png + " (" + root.getWidth() + "x" + root.getHeight() + "):");
        printTexts(root);
    }

    static void printTexts(View view) {
        // A view that is INVISIBLE or GONE stops the walk, so none of its children are printed
        // either.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews are skipped to keep the printout to texts a user can read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Recurses into every child in layout order, so the printout follows the view tree
            // from top to bottom.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
