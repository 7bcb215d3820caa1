/*
 * Tests the crash-reporting pieces one at a time. These are stack trace trimming, the installation
 * id format, SafeTaskExecutor's null results, and the crash marker file with its cache check. Also
 * tested are report files with the router that hands them on by kind, the opt-in prompt result and
 * its click listeners, and writing a report through the output. The last test covers preference
 * lookup and charger state broadcasts. Each test builds its own objects over a temporary folder or
 * the Robolectric application.
 */
package app.crashreport.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.reflection.tasks.LogUtils;
import app.reflection.tasks.services.persistence.SharedPreferenceStore;
import Kit.sdk.runtime.core.services.cache.CacheEntry;
import Kit.sdk.runtime.core.services.persistence.DirectoryStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashCoreTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Frames are named m0, m1 and so on, with line numbers equal to their index, so assertions can
     * tell them apart.
     */
    private static StackTraceElement[] frames(int count) {
        StackTraceElement[] frames = new StackTraceElement[count];
        for (int i = 0; i < count; i++) {
            frames[i] = new StackTraceElement("C", "m" + i, "C.java", i);
        }
        return frames;
    }

    @Test
    public void chainKeepsShortTracesRunsTransformersOnTheOriginalAndTrimsWhatStaysLong() {
        StackTraceElement[] trace = frames(10);
        StackTraceTransformer firstThree = t -> java.util.Arrays.copyOf(t, 3);
        StackTraceTransformer keepAll = t -> t;

        // With a limit of 5 and an identity transformer, the 10 frames stay too long, so the chain
        // keeps the first three and the last two: indexes 0, 1, 2, 8 and 9.
        StackTraceElement[] trimmed = new StackTraceTransformerChain(5, keepAll).transform(trace);
        assertArrayEquals(new StackTraceElement[] {trace[0], trace[1], trace[2], trace[8], trace[9]}, trimmed);
        // Once a transformer brings the trace down to 3 frames, within the limit of 5, no trimming
        // follows.
        assertEquals(3, new StackTraceTransformerChain(5, keepAll, firstThree).transform(trace).length);
        // A trace no longer than the limit comes back as the same array, even though firstThree
        // would have shortened it.
        assertSame(trace, new StackTraceTransformerChain(10, firstThree).transform(trace));
    }

    @Test
    public void installationIdsHaveTheUpperCaseFormAndANewCounterValueEachTime() {
        InstallationIdGenerator firstGenerator = new InstallationIdGenerator(() -> "device");
        String first = firstGenerator.toString();
        String second = new InstallationIdGenerator(() -> "device").toString();
        // One generator gives the same id each time toString is called.
        assertEquals(first, firstGenerator.toString());

        // Ids are upper-case hex groups of 12, 4, 4 and 12 characters.
        assertTrue(first.matches("[0-9A-F]{12}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}"));
        // The last group is the first 12 hex characters of the SHA-1 hash of the device string,
        // upper-cased.
        assertTrue(second.endsWith(LogUtils.computeHash("device", "SHA-1").substring(0, 12).toUpperCase()));
        // Characters 13 to 16 form a counter that rises by one per new generator and is masked to
        // 16 bits, so FFFF is followed by 0000.
        assertEquals((Integer.parseInt(first.substring(13, 17), 16) + 1) & 0xffff, Integer.parseInt(second.substring(13, 17), 16));
    }

    @Test
    public void safeExecutorGivesNullForFailuresRejectionsAndMainThreadWaitsPastFourSeconds() throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        SafeTaskExecutor tasks = new SafeTaskExecutor(executor);
        // A task that throws yields a null result instead of the exception.
        assertNull(tasks.submitCallable(() -> { throw new IllegalStateException(); }).get());
        assertEquals("done", tasks.executeBlocking(() -> "done"));
        CountDownLatch stuck = new CountDownLatch(1);
        // stuck cannot finish while executeBlocking waits, so the call returns null. The countDown
        // afterwards lets the worker thread end.
        assertNull(tasks.executeBlocking(() -> { stuck.await(); return "late"; }));
        stuck.countDown();

        // After shutdown the executor rejects new work, and each entry point returns null instead
        // of throwing.
        executor.shutdown();
        assertNull(tasks.submitRunnable(() -> { }));
        assertNull(tasks.submitCallable(() -> "x"));
        assertNull(tasks.executeBlocking(() -> "x"));
    }

    @Test
    public void markerIsCreatedOnceReportedThenDeletedAndTheCheckSetsTheCacheOnlyWithoutIt() throws Exception {
        CrashCore owner = new CrashCore(new DirectoryStore(folder.getRoot()), Collections.emptyMap(), null);
        CacheEntry entry = new CacheEntry();
        // With no marker file, the check returns true and stores true in the cache entry.
        assertEquals(Boolean.TRUE, new MarkerCheckCallable(owner, entry).call());
        assertEquals(true, entry.value);

        // create succeeds only when the file is absent, so the second call returns false.
        assertTrue(owner.marker.create());
        assertFalse(owner.marker.create());
        assertTrue(owner.marker.exists());
        entry.value = null;
        // Once the marker exists, the check returns false and leaves the entry as it was, still
        // null.
        assertEquals(Boolean.FALSE, new MarkerCheckCallable(owner, entry).call());
        assertNull(entry.value);
        assertTrue(owner.marker.delete());
        assertFalse(owner.markerExists());
    }

    @Test
    public void reportFilesGiveIdsAttributesAndAreRemovedAndTheRouterHandsEachKindOn() throws Exception {
        File javaFile = folder.newFile("abc.cls");
        JavaReport javaReport = new JavaReport(javaFile, Collections.singletonMap("k", "v"));
        // A Java report's id is its file name without the extension. The file is empty, so
        // empty_report=true is added beside the given attributes.
        assertEquals("abc", javaReport.getReportId());
        assertEquals("true", javaReport.getAttributes().get("empty_report"));
        assertEquals("v", javaReport.getAttributes().get("k"));
        File nativeDir = folder.newFolder("native1");
        new File(nativeDir, "a.dmp").createNewFile();
        NativeReport nativeReport = new NativeReport(nativeDir);
        // A native report is a directory, and its id is the directory name.
        assertEquals("native1", nativeReport.getReportId());

        List<String> handled = new ArrayList<>();
        // The first handler receives Java reports and the second receives native ones; handle
        // returns true for each.
        SessionRouter router = new SessionRouter(r -> handled.add("java:" + r.source.getReportId()),
                r -> handled.add("native:" + r.source.getReportId()));
        assertTrue(router.handle(new ReportItem(javaReport)));
        assertTrue(router.handle(new ReportItem(nativeReport)));
        assertEquals(List.of("java:abc", "native:native1"), handled);

        javaReport.remove();
        nativeReport.remove();
        // remove deletes the Java file and the whole native directory, including the dump file
        // inside it.
        assertFalse(javaFile.exists());
        assertFalse(nativeDir.exists());
    }

    @Test
    public void optInResultWaitsForAClickSendOnceStoresNothingAndAlwaysSendStoresThePreference() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OptInPrompt.PromptResult result = new OptInPrompt.PromptResult(null);
        Thread waiter = new Thread(result::awaitResult);
        waiter.start();
        waiter.join(200);
        // awaitResult blocks until a click records an answer, so the waiter is still alive after
        // 200 ms.
        assertTrue(waiter.isAlive());

        SharedPreferenceStore store = new SharedPreferenceStore(context, "crash_prefs");
        OptInPrompt.OptInCallback callback = new AlwaysSendCallback(new PrefsHolder(store, new ExtraKit()));
        DialogInterface dialog = new AlertDialog.Builder(context).create();
        OptInPrompt.PromptResult once = new OptInPrompt.PromptResult(null);
        // A positive click accepts for this prompt only and stores no preference.
        new ConfirmClickListener(once).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(once.accepted);
        assertFalse(store.preferences.contains("always_send_reports_opt_in"));
        // The neutral button releases the waiting thread with accepted true and, through
        // AlwaysSendCallback, stores the always-send preference.
        new OptInClickListener(callback, result).onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        waiter.join(2000);
        assertFalse(waiter.isAlive());
        assertTrue(result.accepted);
        assertTrue(store.preferences.getBoolean("always_send_reports_opt_in", false));
    }

    @Test
    public void reportIsWrittenThroughTheActionAndReachesTheFileOnFlush() throws Exception {
        File directory = folder.getRoot();
        // The log is placed in the directory the CrashCore store points at, under the same name
        // passed to the action.
        Files.write(new File(directory, "log.txt").toPath(), "line1\nline2".getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        CrashCore owner = new CrashCore(new DirectoryStore(directory), Map.of("build", "7"), new ReportOutput(file));

        new ReportWriteAction(owner, "s1", "log.txt", "u1", "a1", 8).write(owner.output);
        // write only buffers into the output, and nothing reaches the stream until the flush
        // callable runs.
        assertEquals(0, file.size());
        new ReportFlushCallable(owner).call();
        String written = file.toString("UTF-8");
        // All three string arguments, s1, u1 and a1, appear in the flushed text.
        assertTrue(written.contains("s1") && written.contains("u1") && written.contains("a1"));
    }

    @Test
    public void preferenceFallsBackToTheDefaultAndChargerStateFollowsBroadcasts() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceLookup lookup = new PreferenceLookup(context, null);
        // A key that names a string resource resolves to that resource, and an unknown key gives
        // the default.
        assertEquals(context.getString(hd.video.player.fullhdvideoplayer.R.string.app_name), lookup.getStringOrDefault("app_name", "x"));
        assertEquals("x", lookup.getStringOrDefault("no_such_key", "x"));

        PowerStateMonitor monitor = new PowerStateMonitor(context);
        // The receivers are registered by hand, and idleMainLooper delivers each broadcast before
        // connected is checked.
        context.registerReceiver(monitor.connectedReceiver, PowerStateMonitor.powerConnectedFilter);
        context.registerReceiver(monitor.disconnectedReceiver, PowerStateMonitor.powerDisconnectedFilter);
        context.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(monitor.connected);
        context.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(monitor.connected);
    }
}
