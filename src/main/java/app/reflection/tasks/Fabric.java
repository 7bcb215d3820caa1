package app.reflection.tasks;

import android.content.Context;

import kit.sdk.android.base.KitInfo;
import kit.sdk.android.base.Session;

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
    public static synchronized void with(Context context, Session... kits) {
        for (Session kit : kits) {
            kit.context = context.getApplicationContext();
            kit.doInBackground();
            if (kit instanceof KitInfo) {
                with(context, ((KitInfo) kit).getKits().toArray(new Session[0]));
            }
        }
        initialized = true;
    }
}
