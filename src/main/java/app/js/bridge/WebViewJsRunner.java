package app.js.bridge;

import android.content.Context;
import android.webkit.WebView;

import extractor.callbacks.LoadCallback;
import extractor.callbacks.ParseCallback;
import extractor.callbacks.ResultCallback;

import java.util.concurrent.atomic.AtomicReference;

public class WebViewJsRunner implements ParseCallback {
    // Name of the JsResultBridge in the page's scripts.
    public static final String JS_INTERFACE = "JsResultBridge";
    public final Context context;
    public AtomicReference<ResultCallback> pendingCallback;
    public LoadCallback bridgeTarget;
    public HandlerHolder handlerHolder;

    public WebViewJsRunner(Context context) {
        this.context = context;
        // Starts with no pending callback, so a bridge result arriving now is dropped.
        this.pendingCallback = new AtomicReference<ResultCallback>(null);
        // Results are posted to the thread that constructed this runner.
        this.handlerHolder = new HandlerHolder();
    }

    /**
     * Runs the expression in the view's page; its value, or the prefixed message of what it threw,
     * comes back through JsResultBridge to this callback.
     */
    public void evaluate(WebView view, String expression, ResultCallback callback) {
        pendingCallback.set(callback);
        view.evaluateJavascript("try { " + JS_INTERFACE + ".returnResultToJava(" + expression + "); } catch (e) { "
                + JS_INTERFACE + ".returnResultToJava('evgeniiJsEvaluatorException' + e); }", null);
    }
}
