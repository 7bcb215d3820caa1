package app.crashreport.core;

/**
 * Handles Java crash reports.
 */
public interface JavaHandler extends ReportHandler {
}
