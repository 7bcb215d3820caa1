/*
 * Tests the analytics kit from app start. Setting up the init content provider initializes Fabric
 * and the kit, and the kit's SessionLifecycleCallbacks are found among the application's
 * registered callbacks. Pausing an activity schedules a flush about five seconds later, and
 * resuming cancels it. An explicit FlushTask on the scheduler's executor rolls the recorded START,
 * PAUSE, RESUME and custom events into one gzip file named after the execution id. The @After
 * method resets the static state so each test starts uninitialized.
 */
package app.analytics.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.reflection.tasks.Fabric;
import com.crashlytics.android.CrashlyticsInitProvider;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsKitTest {

    @After
    public void stopKit() {
        Fabric.initialized = false;
        AnalyticsKit.instance = null;
    }

    @Test
    public void appStartRunsTheKitWhosePauseFlushRollsLifecycleAndCustomEventsIntoAGzipFile() throws Exception {
        Robolectric.setupContentProvider(CrashlyticsInitProvider.class);
        assertTrue(Fabric.isInitialized());
        AnalyticsKit kit = AnalyticsKit.getInstance();
        FlushScheduler scheduler = null;
        // The scheduler is reached through the application's private mActivityLifecycleCallbacks
        // list, read by reflection.
        List<?> callbacks = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        for (Object callback : callbacks) {
            if (callback instanceof SessionLifecycleCallbacks) {
                scheduler = ((SessionLifecycleCallbacks) callback).scheduler;
            }
        }

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.pause();
        ScheduledFuture<?> flush = scheduler.pendingFlush.get();
        long delay = flush.getDelay(TimeUnit.MILLISECONDS);
        // The delay is read after scheduling, so it is slightly under 5000 ms; the lower bound
        // allows for the time already elapsed.
        assertTrue(delay > 4000 && delay <= 5000);
        activity.resume();
        // Resuming both cancels the pending flush and clears the stored reference.
        assertTrue(flush.isCancelled());
        assertNull(scheduler.pendingFlush.get());

        kit.logCustom(new CustomEvent("http://host/video.mp4"));
        // The FlushTask runs on the scheduler's own executor, and get() waits for it, so the file
        // exists before the listing below.
        scheduler.executor.submit(new FlushTask(scheduler)).get();

        File[] files = kit.recorder.writer.fileStore.rolloverDirectory.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith("_" + kit.recorder.metadata.executionId + ".tap"));
        String text = new String(new GZIPInputStream(new FileInputStream(files[0])).readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(text.contains("type=START") && text.contains("type=PAUSE") && text.contains("type=RESUME"));
        // details is null for a custom event, and the name is written exactly as given, URL
        // included.
        assertTrue(text.contains("type=CUSTOM, details=null, customType=http://host/video.mp4"));
    }
}
