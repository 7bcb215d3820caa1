/*
 * Dispatches a session report to the Java or native handler according to the kind its source
 * reports. It returns true once a handler has been invoked.
 */
package app.crashreport.core;

public class SessionRouter implements ReportHandler {
    public final JavaHandler javaHandler;
    public final NativeHandler nativeHandler;

    public SessionRouter(JavaHandler javaHandler, NativeHandler nativeHandler) {
        this.javaHandler = javaHandler;
        this.nativeHandler = nativeHandler;
    }

    @Override
    public boolean handle(ReportItem sessionReport) {
        switch (sessionReport.source.getKind()) {
            case JAVA: {
                this.javaHandler.handle(sessionReport);
                return true;
            }
            case NATIVE: {
                this.nativeHandler.handle(sessionReport);
                return true;
            }
        }
        // Only reached for a kind outside both cases; a null kind throws NullPointerException at
        // the switch instead.
        return false;
    }
}
