/*
 * Decides whether an API key must still be supplied. A true boolean flag answers yes at once.
 * Otherwise the key search runs only when a non-empty google_app_id string resource exists: it
 * checks manifest meta-data under two names, then string resources under the same two names, and
 * answers yes only if every lookup comes up empty.
 */
package app.reflection.tasks;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class ApiKeyChecker {

    /**
     * Returns true when the Firebase app id is forced, or when a google_app_id
     * resource exists but no API key is found in the manifest or resources.
     */
    public boolean isApiKeyRequired(Context context) {
        // Stays false unless all key lookups fail, so a missing google_app_id or any key found
        // yields false.
        boolean result = false;
        if (LogUtils.getBoolean(context, "com.crashlytics.useFirebaseAppId", false)) {
            return true;
        }
        int resourceId = LogUtils.getResourceId(context, "google_app_id", "string");
        // A resource id of 0 means the resource is absent, which is handled like an empty app id.
        String googleAppId = resourceId != 0 ? context.getResources().getString(resourceId) : null;
        if (!TextUtils.isEmpty(googleAppId)) {
            String apiKey = null;

            try {
                String packageName = context.getPackageName();
                // Without GET_META_DATA metaData is null.
                Bundle bundle = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
                if (bundle != null) {
                    apiKey = bundle.getString("io.fabric.ApiKey");
                    // An unresolved placeholder counts as no key
                    if ("@string/twitter_consumer_secret".equals(apiKey)) {
                        Fabric.getLogger().isLoggable("Fabric", Log.DEBUG);
                        apiKey = null;
                    }
                    // The second meta-data name is read only when the first is absent or was
                    // cleared as a placeholder.
                    if (apiKey == null) {
                        Fabric.getLogger().isLoggable("Fabric", Log.DEBUG);
                        apiKey = bundle.getString("com.crashlytics.ApiKey");
                    }
                } else {
                    apiKey = null;
                }
            } catch (Exception e) {
                // Reached if the package lookup throws; apiKey keeps what was read so far, so the
                // resource fallback below still runs.
                Logger logger = Fabric.getLogger();
                String message = "Caught non-fatal exception while retrieving apiKey: " + e;
                logger.isLoggable("Fabric", Log.DEBUG);
            }
            if (TextUtils.isEmpty(apiKey)) {
                int apiKeyResourceId = LogUtils.getResourceId(context, "io.fabric.ApiKey", "string");
                if (apiKeyResourceId == 0) {
                    Fabric.getLogger().isLoggable("Fabric", Log.DEBUG);
                    apiKeyResourceId = LogUtils.getResourceId(context, "com.crashlytics.ApiKey", "string");
                }
                // An empty string resource counts the same as a missing one.
                if (TextUtils.isEmpty(apiKeyResourceId != 0 ? context.getResources().getString(apiKeyResourceId) : null)) {
                    result = true;
                }
            }
        }
        return result;
    }
}
