// Stand-in for the kit runtime's app and device id manager (outside code that no registry serves):
// the app's ids and versions from the context, an installation id kept in the app's preferences.
// No advertising-id or beta service runs on this host, so getFlag() and the beta token give none.
package kit.sdk.android.base.services.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class AppInfo {
    public enum Key { FONT_TOKEN }

    public static final String PREFS = "kit_app_info";

    public final Context context;
    public final String bundleId;
    public final boolean collectionEnabled = true;
    public final String key = "limit_ad_tracking_enabled";
    public final Settings settings;

    public AppInfo(Context context) {
        this.context = context;
        this.bundleId = context.getPackageName();
        this.settings = new Settings(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE));
    }

    public Map<Key, String> getValues() {
        return new EnumMap<>(Key.class);
    }

    /** Made once, then the same for every later call and run. */
    public synchronized String getInstallationId() {
        String id = settings.preferences.getString("installation_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            settings.preferences.edit().putString("installation_id", id).commit();
        }
        return id;
    }

    public FlagHolder getFlag() {
        return null;
    }

    public String getOsName() {
        return "Android";
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? null : info.versionName;
    }

    public String getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? null : Integer.toString(info.versionCode);
    }

    private PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(bundleId, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static class Settings {
        public final SharedPreferences preferences;

        public Settings(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public boolean isSet(String key) {
            return preferences.contains(key);
        }
    }
}
