// Stand-in for the kit runtime's configuration loader (outside code that no registry serves): the
// crash kit's enabled flag, read from the app's manifest meta-data "crash_reporting_enabled"
// (on unless it says false).
package kit.sdk.android.base.services.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ConfigLoader {
    public final boolean enabled;

    public ConfigLoader(boolean enabled) {
        this.enabled = enabled;
    }

    public static ConfigLoader load(Context context) {
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: the default holds
        }
        return new ConfigLoader(metaData == null || metaData.getBoolean("crash_reporting_enabled", true));
    }
}
