/*
 * Finds the package name of the app that installed this one, reading it through a CachedValue with
 * a loader. The loader turns a null installer into an empty string, so the cache stores a value,
 * and the getter turns that empty string back into null. Any exception also gives null.
 */
package app.reflection.tasks;

import kit.sdk.core.runtime.services.cache.CachedValue;
import kit.sdk.core.runtime.services.cache.ValueLoader;
import android.content.Context;
import android.util.Log;

public class InstallerPackageResolver {
    public final ValueLoader<String> installerPackageLoader = new ValueLoader<String>() {
        public Object load(Context context) {
            String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installerPackageName == null ? "" : installerPackageName;
        }
    };
    public final CachedValue<String> installerPackageCache = new CachedValue<>();

    public String getInstallerPackageName(Context context) {
        try {
            String packageName = this.installerPackageCache.getValue(context, this.installerPackageLoader);
            return "".equals(packageName) ? null : packageName;
        } catch (Exception e) {
            if (Fabric.getLogger().isLoggable("Fabric", Log.ERROR)) {
                // The stack trace is written only when the logger allows ERROR.
                Log.e("Fabric", "Failed to determine installer package name", e);
            }
            return null;
        }
    }
}
