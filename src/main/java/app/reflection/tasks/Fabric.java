package app.reflection.tasks;

import android.content.Context;

import kit.sdk.android.base.Kit;
import kit.sdk.android.base.KitGroup;

/**
 * The kit runtime: starts kits with the app's context, tells whether it has started them, and
 * holds the one logger of the kits.
 */
public class Fabric {
    public static final Logger logger = new Logger();
    public static volatile boolean initialized;

    public static Logger getLogger() {
        return logger;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Runs each kit's start work, a kit group's child kits after the group; a later call starts
     * the kits it is given again.
     */
    public static synchronized void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            kit.context = context.getApplicationContext();
            kit.doInBackground();
            if (kit instanceof KitGroup) {
                with(context, ((KitGroup) kit).getKits().toArray(new Kit[0]));
            }
        }
        initialized = true;
    }
}
