/*
 * Gathers the package name, installation ID, ad-tracking flag, device token, device model, OS
 * string and version strings from the app info into a ReportMetadata. The constructor fixes the
 * context, app info, API key and build version. Each build() call reads the app info again and
 * draws a new random execution ID, so two calls give different IDs.
 */
package app.analytics.events;

import android.content.Context;

import kit.sdk.android.base.services.common.AppInfo;
import kit.sdk.android.base.services.common.FlagHolder;
import app.reflection.tasks.LogUtils;

import java.util.Map;
import java.util.UUID;

/**
 * Builds report metadata from the app info.
 */
public class ReportBuilder {

    public final Context context;
    public final AppInfo appInfo;
    public final String apiKey;
    public final String buildVersion;

    public ReportBuilder(Context context, AppInfo appInfo,
                         String apiKey, String buildVersion) {
        this.context = context;
        this.appInfo = appInfo;
        this.apiKey = apiKey;
        this.buildVersion = buildVersion;
    }
    // Returns a report profile for the version of app that is running.
    public ReportMetadata build() {
        Map<AppInfo.Key, String> values = appInfo.getValues();
        String packageName = appInfo.bundleId;
        String installationId = appInfo.getInstallationId();

        Boolean limitAdTrackingEnabled = null;
        // The ad-tracking flag is read only when collection is enabled and the setting under
        // appInfo.key is not set; otherwise it stays null.
        boolean shouldCollectAdvertisingToken =
                appInfo.collectionEnabled &&
                        !appInfo.settings.isSet(appInfo.key);
        if (shouldCollectAdvertisingToken) {
            FlagHolder flagHolder = appInfo.getFlag();
            // A missing flag holder also leaves the value null.
            if (flagHolder != null) {
                limitAdTrackingEnabled = flagHolder.value;
            }
        }

        String betaDeviceToken = values.get(AppInfo.Key.FONT_TOKEN);
        String deviceModel = LogUtils.getDeviceModel(context);
        // For example, OS name "Android" and version "9" give "Android/9".
        String osVersion =
                appInfo.getOsName() + "/" + appInfo.getOsVersion();
        String displayVersion = appInfo.getAppVersionName();
        String executionId = UUID.randomUUID().toString();

        return new ReportMetadata(packageName, executionId,
                installationId, limitAdTrackingEnabled, betaDeviceToken,
                deviceModel, osVersion,
                displayVersion, apiKey, buildVersion);
    }
}
