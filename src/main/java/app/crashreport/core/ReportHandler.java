package app.crashreport.core;

/**
 * Handles a report; answers whether it did.
 */
public interface ReportHandler {
    boolean handle(ReportItem sessionReport);
}
