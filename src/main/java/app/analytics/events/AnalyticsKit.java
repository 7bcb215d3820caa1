package app.analytics.events;

import android.app.Application;
import android.content.Context;

import analytics.session.storage.GzipFileStore;
import analytics.session.storage.RolloverFileWriter;
import app.reflection.tasks.LogUtils;
import app.reflection.tasks.NamedThreadFactory;
import kit.sdk.android.base.Kit;
import kit.sdk.android.base.services.common.AppInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The analytics kit: once the kit runtime starts it, it records the activities' lifecycle events
 * and the app's custom events into the analytics events file, which a flush 5 s after the app
 * pauses rolls over into a gzip file.
 */
public class AnalyticsKit extends Kit {
    /** Events past this many bytes in the events file roll it over. */
    public static final int FLUSH_LIMIT = 8000;
    public static final int MAX_FILES = 100;

    /** The started kit; null until the runtime has started one. */
    public static volatile AnalyticsKit instance;

    public EventRecorder recorder;

    public static AnalyticsKit getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        AnalyticsEvent.EventBuilder builder = new AnalyticsEvent.EventBuilder(AnalyticsEvent.EventType.CUSTOM);
        builder.customType = event.name;
        // No recorder runs when the events file could not be opened; the event is then dropped.
        if (recorder != null) {
            recorder.record(builder.setCustomAttributes(event.customAttributes.attributes));
        }
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String getIdentifier() {
        return "app.analytics.events";
    }

    @Override
    public Object doInBackground() {
        AppInfo appInfo = new AppInfo(context);
        final ReportMetadata metadata = new ReportBuilder(context, appInfo,
                LogUtils.readString(context, "io.fabric.ApiKey"), appInfo.getAppVersionCode()).build();
        File directory = new File(context.getFilesDir(), "analytics");
        directory.mkdirs();
        try {
            GzipFileStore store = new GzipFileStore(context, directory, "session_analytics.tap", "session_analytics_to_send");
            RolloverFileWriter<AnalyticsEvent> writer = new RolloverFileWriter<AnalyticsEvent>(context,
                    (EventSerializer<AnalyticsEvent>) event -> event.toString().getBytes(StandardCharsets.UTF_8),
                    () -> metadata.executionId, store, MAX_FILES) {
                @Override
                public int getFlushLimit() {
                    return FLUSH_LIMIT;
                }
            };
            FlushScheduler scheduler = new FlushScheduler(
                    Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("analytics-", new AtomicLong())));
            recorder = new EventRecorder(metadata, writer, scheduler);
            scheduler.listeners.add(recorder);
            ((Application) context).registerActivityLifecycleCallbacks(new SessionLifecycleCallbacks(recorder, scheduler));
        } catch (IOException e) {
            LogUtils.logError(context, "Could not open the analytics events file");
        }
        instance = this;
        return null;
    }
}
