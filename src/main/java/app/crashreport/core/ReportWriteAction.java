/*
 * Defers writing one report. Session id, file name, user id, app id and length limit are fixed
 * when the action is built. write() passes them to ReportFileWriter.writeReport together with the
 * owner's store directory and settings.
 */
package app.crashreport.core;

import java.io.IOException;

/**
 * Captures the report fields at construction and writes them later through a ReportOutput.
 */
public class ReportWriteAction implements CrashCore.ReportWriter {
    public final String sessionId;
    public final String fileName;
    public final String userId;
    public final String appId;
    public final int maxLength;
    public final CrashCore owner;

    public ReportWriteAction(CrashCore owner, String sessionId, String fileName, String userId, String appId, int maxLength) {
        this.owner = owner;
        this.sessionId = sessionId;
        this.fileName = fileName;
        this.userId = userId;
        this.appId = appId;
        this.maxLength = maxLength;
    }

    @Override
    public void write(ReportOutput os) throws IOException {
        // The owner's directory and settings are read on each write call rather than captured at
        // construction, and any IOException from writeReport propagates.
        ReportFileWriter.writeReport(os, this.sessionId, this.owner.store.directory, this.fileName, this.userId, this.appId, this.maxLength, this.owner.settings);
    }
}
