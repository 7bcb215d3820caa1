package app.crashlytics.kit;

import kit.sdk.android.base.Kit;
import kit.sdk.android.base.KitGroup;
import app.analytics.events.AnalyticsKit;
import app.crashlytics.kit.core.CoreKit;
import app.crashreport.core.ExtraKit;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Crashlytics kit that groups its child kits.
 */
public class CrashlyticsKit extends Kit implements KitGroup {
    public final Collection<? extends Kit> kits;

    public CrashlyticsKit() {
        super();

        AnalyticsKit analyticsKit = new AnalyticsKit();
        CoreKit coreKit = new CoreKit();
        ExtraKit extraKit = new ExtraKit();

        // The list is wrapped read-only, so callers cannot add or remove child kits. Iteration
        // follows the order given here: analytics, core, then extra.
        kits = Collections.unmodifiableCollection(
                Arrays.asList(analyticsKit, coreKit, extraKit));
    }

    @Override
    public Collection<? extends Kit> getKits() {
        return kits;
    }

    @Override
    public String getVersion() {
        return "2.10.1.34";
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    /**
     * This kit has no background work of its own and always returns null.
     */
    @Override
    public Object doInBackground() {
        return null;
    }
}
