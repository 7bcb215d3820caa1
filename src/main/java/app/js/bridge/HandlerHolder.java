/*
 * Wraps one Handler, used for posting work.
 */
package app.js.bridge;

import android.os.Handler;

public class HandlerHolder {
    public final Handler handler;

    public HandlerHolder() {
        // The no-argument Handler binds to the constructing thread's Looper.
        this.handler = new Handler();
    }
}
