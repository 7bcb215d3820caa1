/*
 * Tests the analytics event types under Robolectric. It covers the text form of AnalyticsEvent and
 * its metadata, and the fields ReportBuilder fills from the device. It also covers how
 * SampledLifecycleFilter samples by installation id, and how ThrottledFileSender uses RetryState
 * to skip sends during a back-off. The two helpers build fixed metadata and a bare event with
 * timestamp 5, so each test varies only what it checks.
 */
package app.analytics.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import kit.sdk.android.base.services.common.AppInfo;
import kit.sdk.platform.core.services.delivery.retry.RetryState;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsTest {

    private static ReportMetadata metadata(String installationId, String betaToken) {
        // Only installationId and betaToken vary. The fourth argument, shown as
        // limitAdTrackingEnabled in toString, stays null.
        return new ReportMetadata("pkg", "exec", installationId, null, betaToken, "maker/model", "Android/15", "1.0", "key", "7");
    }

    private static AnalyticsEvent event(AnalyticsEvent.EventType type, ReportMetadata metadata) {
        return new AnalyticsEvent(metadata, 5, type, null, null, null, null, null);
    }

    @Test
    public void descriptionListsTheEventsFieldsAndItsMetadata() {
        CustomEvent custom = new CustomEvent("clip");
        custom.customAttributes.attributes.put("size", 3);
        AnalyticsEvent event = new AnalyticsEvent(metadata("id", null), 5, AnalyticsEvent.EventType.CUSTOM,
                Map.of("activity", "A"), custom.name, custom.customAttributes.attributes, null, null);

        // Fields appear in a fixed order with nulls written as "null", and the metadata is nested
        // in its own brackets.
        assertEquals("[AnalyticsEvent: timestamp=5, type=CUSTOM, details={activity=A}, customType=clip, customAttributes={size=3}, "
                + "predefinedType=null, predefinedAttributes=null, metadata=[appBundleId=pkg, executionId=exec, installationId=id, "
                + "limitAdTrackingEnabled=null, betaDeviceToken=null, deviceModel=maker/model, osVersion=Android/15, "
                + "appVersionName=1.0, apiKey=key, buildVersion=7]]", event.toString());
        // assertSame shows the string is built once and reused rather than rebuilt on each call.
        assertSame(event.toString(), event.toString());
    }

    @Test
    public void metadataHasANewExecutionIdEachBuild() {
        Application app = RuntimeEnvironment.getApplication();
        ReportBuilder builder = new ReportBuilder(app, new AppInfo(app), "key", "7");
        // Two builds from one builder show that executionId changes per build while the device
        // fields come from Build.
        ReportMetadata first = builder.build();
        ReportMetadata second = builder.build();

        assertEquals(app.getPackageName(), first.appBundleId);
        assertNotEquals(first.executionId, second.executionId);
        assertEquals("Android/" + Build.VERSION.RELEASE, first.osVersion);
        assertEquals(Build.MANUFACTURER + "/" + Build.MODEL, first.deviceModel);
    }

    @Test
    public void samplingDropsLifecycleEventsOutsideTheZeroRemainderAndReportsTheOthers() {
        // With a divisor of 2, a lifecycle event passes only when the installation id's hash
        // leaves remainder 0. "b" gives 98 % 2 = 0 and passes; "a" gives 97 % 2 = 1 and is
        // dropped.
        SampledLifecycleFilter filter = new SampledLifecycleFilter(2);
        String odd = "a";   // hashCode 97
        String even = "b";  // hashCode 98
        assertFalse(filter.shouldReport(event(AnalyticsEvent.EventType.PAUSE, metadata(odd, null))));
        assertTrue(filter.shouldReport(event(AnalyticsEvent.EventType.PAUSE, metadata(even, null))));
        // Custom events are not sampled, and a beta token lets even the odd id through.
        assertTrue(filter.shouldReport(event(AnalyticsEvent.EventType.CUSTOM, metadata(odd, null))));
        assertTrue(filter.shouldReport(event(AnalyticsEvent.EventType.START, metadata(odd, "token"))));
    }

    @Test
    public void throttledSenderSkipsInsideTheBackOffAfterAFailureAndResetsAfterASuccess() {
        AtomicLong backoffMillis = new AtomicLong(60_000);
        AtomicInteger sends = new AtomicInteger();
        boolean[] succeed = {false};
        // The back-off function returns 0 at zero retries and 60 seconds after that, so the first
        // send runs and a failure starts a one-minute wait.
        RetryInfo state = new RetryInfo(new RetryState(retries -> retries == 0 ? 0 : backoffMillis.get(), null));
        ThrottledFileSender sender = new ThrottledFileSender(files -> {
            sends.incrementAndGet();
            return succeed[0];
        }, state);
        List<File> files = Collections.singletonList(new File("f"));

        // The failing send raises retryCount to 1. The second call falls inside the back-off and
        // skips the sender, so sends stays at 1.
        assertFalse(sender.send(files));
        assertEquals(1, state.retryState.retryCount);
        assertFalse(sender.send(files));
        assertEquals(1, sends.get());

        // With zero back-off and a sender that succeeds, the third call goes through and resets
        // retryCount and lastFailureNanos to 0.
        backoffMillis.set(0);
        succeed[0] = true;
        assertTrue(sender.send(files));
        assertEquals(2, sends.get());
        assertEquals(0, state.retryState.retryCount);
        assertEquals(0, state.lastFailureNanos);
    }
}
