package app.crashreport.core;

/**
 * Handles native crash reports.
 */
public interface NativeHandler extends ReportHandler {
}
