/*
 * Checks that starting CrashlyticsKit through Fabric.with gives each child kit the application
 * context, in the order AnalyticsKit, CoreKit, ExtraKit. It also checks that the first child is
 * the AnalyticsKit singleton. The @After method clears the static initialized flag and the
 * singleton so later tests start fresh.
 */
package app.crashlytics.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.analytics.events.AnalyticsKit;
import app.crashlytics.kit.core.CoreKit;
import app.crashreport.core.ExtraKit;
import app.reflection.tasks.Fabric;
import kit.sdk.android.base.Kit;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashlyticsKitTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopKit() {
        Fabric.initialized = false;
        AnalyticsKit.instance = null;
    }

    @Test
    public void runtimeStartsTheCrashKitsChildKitsInOrder() {
        CrashlyticsKit kit = new CrashlyticsKit();
        Fabric.with(app, kit);

        assertTrue(Fabric.isInitialized());
        List<Class<?>> kinds = new ArrayList<>();
        for (Kit child : kit.kits) {
            kinds.add(child.getClass());
            assertSame(app, child.context);
        }
        assertEquals(List.of(AnalyticsKit.class, CoreKit.class, ExtraKit.class), kinds);
        // The first child and the static instance must be the same object, so callers of
        // getInstance see the kit that was started.
        assertSame(kit.kits.iterator().next(), AnalyticsKit.getInstance());
    }
}
