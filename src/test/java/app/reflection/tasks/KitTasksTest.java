/*
 * Checks small helpers: an API key check that reads manifest metadata and resources, a task that
 * stores a changed id, a reflective reader of a data collection flag, and a timer tied to a log
 * tag's level. It also checks a shutdown hook for executors, an installer name lookup and a thread
 * factory with a shared counter. Robolectric supplies the application, package manager, log levels
 * and clock. The withResources and setMetaData helpers let each case choose exactly which
 * resources and manifest metadata the code under test sees.
 */
package app.reflection.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class KitTasksTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** The app with the given bool and string resources by name, and no others. */
    private Context withResources(Map<String, Object> values) {
        // Each name's id is its index in this list plus one. With only google_app_id given, that
        // name gets id 1, and any other name gets -1 + 1 = 0, the id Android uses for no resource.
        List<String> names = new ArrayList<>(values.keySet());
        Resources base = app.getResources();
        Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override public int getIdentifier(String name, String type, String pkg) { return names.indexOf(name) + 1; }
            // getString and getBoolean map an id back to its name by id - 1 and cast the stored
            // value. A name must therefore be read with the type its value holds.
            @Override public String getString(int id) { return (String) values.get(names.get(id - 1)); }
            @Override public boolean getBoolean(int id) { return (Boolean) values.get(names.get(id - 1)); }
        };
        // Wrapping the app rather than replacing it keeps every other context call real, while
        // resources come from the stub.
        return new ContextWrapper(app) {
            @Override public Resources getResources() { return resources; }
        };
    }

    private void setMetaData(Bundle metaData) {
        // Writes straight into the package info that the shadow package manager serves, so the
        // app's manifest metadata is replaced until the next call.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    @Test
    public void apiKeyIsRequiredOnlyWithAnAppIdAndNoKeyInManifestOrResources() {
        ApiKeyChecker checker = new ApiKeyChecker();
        // A true flag under this name makes the key required even without an app id; with no
        // resources at all, it is not required.
        assertTrue(checker.isApiKeyRequired(withResources(Map.of("com.crashlytics.useFirebaseAppId", true))));
        assertFalse(checker.isApiKeyRequired(withResources(Map.of())));
        Context appId = withResources(Map.of("google_app_id", "1:app"));
        assertTrue(checker.isApiKeyRequired(appId));

        // A manifest entry under the first key name holding a resource reference leaves the key
        // required. Putting the second key name with a plain value into the same installed Bundle
        // then satisfies the check.
        Bundle metaData = new Bundle();
        metaData.putString("io.fabric.ApiKey", "@string/twitter_consumer_secret");
        setMetaData(metaData);
        assertTrue(checker.isApiKeyRequired(appId));
        metaData.putString("com.crashlytics.ApiKey", "key");
        assertFalse(checker.isApiKeyRequired(appId));

        // With the metadata cleared, a key among the resources satisfies the check. The other key
        // name with an empty value still leaves the key required.
        setMetaData(null);
        assertFalse(checker.isApiKeyRequired(withResources(Map.of("google_app_id", "1:app", "com.crashlytics.ApiKey", "key"))));
        assertTrue(checker.isApiKeyRequired(withResources(Map.of("google_app_id", "1:app", "io.fabric.ApiKey", ""))));
    }

    @Test
    public void cachedIdIsStoredOnlyWhenTheProviderNowGivesAnother() {
        IdProvider provider = new IdProvider(() -> "b");
        // The provider's id and the cached one match, so nothing is stored. A cached a differs
        // from the provider's b, which is then stored as a CachedId equal to one built from b.
        new CachedIdUpdateTask(provider, new CachedId("b")).run();
        assertNull(provider.storedId);
        new CachedIdUpdateTask(provider, new CachedId("a")).run();
        assertEquals(new CachedId("b"), provider.storedId);
    }

    /**
     * A public class whose getter returns a Boolean that may be null, the shape the reflector is
     * pointed at.
     */
    public static class Flags {
        public Boolean enabled;

        public Boolean isDataCollectionDefaultEnabled() {
            return enabled;
        }
    }

    @Test
    public void dataCollectionFlagIsReadReflectivelyAndAFailureCountsAsOff() throws Exception {
        Flags flags = new Flags();
        DataCollectionReflector reflector = new DataCollectionReflector(Flags.class, flags);
        flags.enabled = true;
        assertTrue(reflector.isDataCollectionEnabled());
        // A null result reads as off rather than as on.
        flags.enabled = null;
        assertFalse(reflector.isDataCollectionEnabled());
    }

    @Test
    public void timerMeasuresOnceWhenItsTagIsVerbose() {
        // Only the timing tag is made verbose. The quiet tag keeps the default level, so its timer
        // records nothing.
        ShadowLog.setLoggable("timing", android.util.Log.VERBOSE);
        ElapsedTimer timer = new ElapsedTimer("load", "timing");
        timer.start();
        // The shadow clock moves only when advanced, so the elapsed time is exactly 250 ms. The
        // second stop, 100 ms later, still leaves 250, showing that only the first stop counts.
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        timer.stop();
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        timer.stop();
        assertEquals(250, timer.mElapsedMillis);

        ElapsedTimer quiet = new ElapsedTimer("load", "quiet");
        quiet.start();
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        quiet.stop();
        assertEquals(0, quiet.mElapsedMillis);
    }

    @Test
    public void shutdownHookForcesAStuckExecutorDown() throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The task signals once it runs, then blocks on a latch that nobody counts down, so only
        // an interrupt can end it. Awaiting started makes sure the task is blocked before the hook
        // runs.
        CountDownLatch started = new CountDownLatch(1);
        AtomicBoolean interrupted = new AtomicBoolean();
        executor.submit(() -> {
            started.countDown();
            try {
                new CountDownLatch(1).await();
            } catch (InterruptedException e) {
                interrupted.set(true);
            }
        });
        started.await();
        // With a 100 ms wait, the hook is expected to force the executor down: the executor
        // terminates within a second and the task sees an interrupt.
        new ExecutorShutdownHook("stuck", executor, 100, TimeUnit.MILLISECONDS).run();
        assertTrue(executor.awaitTermination(1, TimeUnit.SECONDS));
        assertTrue(interrupted.get());
    }

    @Test
    public void installerNameIsReadAndNoInstallerGivesNull() throws Exception {
        // No installer is set in the shadow package manager at first, so null comes back. A new
        // resolver is made after setting one, so the first lookup plays no part in the second.
        assertNull(new InstallerPackageResolver().getInstallerPackageName(app));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "store.one");
        InstallerPackageResolver resolver = new InstallerPackageResolver();
        assertEquals("store.one", resolver.getInstallerPackageName(app));
    }

    @Test
    public void threadsAreNamedFromTheSharedCounterAndRunAtBackgroundPriority() throws Exception {
        // Both factories share this counter, so names continue across them: kit-0, then kit-1.
        AtomicLong counter = new AtomicLong();
        int[] priority = new int[1];
        // The priority is read inside the thread itself; 10 is Android's background thread
        // priority.
        Thread first = new NamedThreadFactory("kit-", counter).newThread(
                () -> priority[0] = android.os.Process.getThreadPriority(android.os.Process.myTid()));
        // This thread is never started; its name is checked as it stands when the factory returns
        // it.
        Thread second = new NamedThreadFactory("kit-", counter).newThread(() -> { });
        first.start();
        first.join();
        assertEquals("kit-0", first.getName());
        assertEquals("kit-1", second.getName());
        assertEquals(10, priority[0]);
    }
}
