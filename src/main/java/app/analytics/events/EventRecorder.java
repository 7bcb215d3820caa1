package app.analytics.events;

import android.app.Activity;

import analytics.session.storage.RolloverFileWriter;
import app.crashreport.core.SafeTaskExecutor;
import app.reflection.tasks.LogUtils;

import java.io.IOException;
import java.util.Collections;

/**
 * Records lifecycle and custom events: each becomes an {@link AnalyticsEvent} with the run's
 * metadata and is written to the events file on the scheduler's executor; a flush rolls the file
 * over.
 */
public class EventRecorder implements FlushScheduler.Listener {
    public final ReportMetadata metadata;
    public final RolloverFileWriter<AnalyticsEvent> writer;
    public final SafeTaskExecutor tasks;

    public EventRecorder(ReportMetadata metadata, RolloverFileWriter<AnalyticsEvent> writer, FlushScheduler scheduler) {
        this.metadata = metadata;
        this.writer = writer;
        this.tasks = new SafeTaskExecutor(scheduler.executor);
    }

    /** Records the activity's lifecycle event, with the activity's class name in its details. */
    public void recordEvent(Activity activity, AnalyticsEvent.EventType type) {
        AnalyticsEvent.EventBuilder builder = new AnalyticsEvent.EventBuilder(type);
        builder.details = Collections.singletonMap("activity", activity.getClass().getName());
        record(builder);
    }

    public void record(AnalyticsEvent.EventBuilder builder) {
        final AnalyticsEvent event = new AnalyticsEvent(metadata, builder.timestamp, builder.type, builder.details,
                builder.customType, builder.customAttributes, builder.predefinedType, builder.predefinedAttributes);
        tasks.submitCallable(() -> {
            writer.writeEvent(event);
            return null;
        });
    }

    @Override
    public void onFlush() {
        try {
            writer.rollOver();
        } catch (IOException e) {
            LogUtils.logError(writer.context, "Failed to roll over the analytics events file");
        }
    }
}
