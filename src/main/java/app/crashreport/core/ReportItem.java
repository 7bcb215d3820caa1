package app.crashreport.core;

/**
 * A report on its way to a handler.
 */
public class ReportItem {
    public final ReportSource source;

    public ReportItem(ReportSource source) {
        this.source = source;
    }
}
