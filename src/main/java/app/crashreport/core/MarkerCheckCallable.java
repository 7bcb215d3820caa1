/*
 * Runs as a task that checks the owner's marker. If markerExists() is already true, the task
 * returns FALSE and changes nothing. Otherwise it flags the given cache entry through
 * setCached(marker, true) and returns TRUE. An IOException from either owner call propagates to
 * the caller of call().
 */
package app.crashreport.core;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.Callable;

import app.reflection.tasks.Fabric;
import Kit.sdk.runtime.core.services.cache.CacheEntry;

public class MarkerCheckCallable implements Callable {
    public final CrashCore owner;
    public final CacheEntry marker;

    public MarkerCheckCallable(CrashCore owner, CacheEntry marker) {
        this.owner = owner;
        this.marker = marker;
    }

    @Override
    public Object call() throws IOException {
        // The log-level checks below have no logging attached; their results are unused.
        if (this.owner.markerExists()) {
            Fabric.getLogger().isLoggable("CrashlyticsCore", Log.DEBUG);
            return Boolean.FALSE;
        }
        Fabric.getLogger().isLoggable("CrashlyticsCore", Log.DEBUG);
        // Reached only when no marker was found, so a FALSE result always means the entry was left
        // untouched.
        this.owner.setCached(this.marker, true);
        Fabric.getLogger().isLoggable("CrashlyticsCore", Log.DEBUG);
        return Boolean.TRUE;
    }
}
