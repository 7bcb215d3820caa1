package app.crashlytics.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import app.analytics.events.ReportStatus;
import app.crashlytics.kit.core.CoreKit;
import app.crashreport.core.ExtraKit;
import app.reflection.tasks.Fabric;
import com.crashlytics.android.CrashlyticsInitProvider;
import kit.sdk.android.base.Session;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashlyticsKitTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopKit() {
        Fabric.initialized = false;
        ReportStatus.instance = null;
    }

    @Test
    public void runtimeStartsTheCrashKitsChildKitsInOrder() {
        CrashlyticsKit kit = new CrashlyticsKit();
        Fabric.with(app, kit);

        assertTrue(Fabric.isInitialized());
        List<Class<?>> kinds = new ArrayList<>();
        for (Session child : kit.kits) {
            kinds.add(child.getClass());
            assertSame(app, child.context);
        }
        assertEquals(List.of(ReportStatus.class, CoreKit.class, ExtraKit.class), kinds);
        assertSame(kit.kits.iterator().next(), ReportStatus.getInstance());
    }

    @Test
    public void enabledCheckFollowsTheManifestFlagAndADisabledAppStartsNoKit() {
        assertTrue(new InitReadyCheck().isCrashlyticsEnabled(app));
        Bundle metaData = new Bundle();
        metaData.putBoolean("crash_reporting_enabled", false);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;

        assertFalse(new InitReadyCheck().isCrashlyticsEnabled(app));
        Robolectric.setupContentProvider(CrashlyticsInitProvider.class);
        assertFalse(Fabric.isInitialized());
    }
}
