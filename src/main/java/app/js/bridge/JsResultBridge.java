/*
 * Receives script results through a JavaScript interface and posts each one to the runner's
 * pending callback on the runner's handler.
 */
package app.js.bridge;

import android.webkit.JavascriptInterface;

import extractor.callbacks.ParseCallback;
import extractor.callbacks.ResultCallback;

public class JsResultBridge {
    public final ParseCallback evaluator;

    public JsResultBridge(ParseCallback evaluator) {
        this.evaluator = evaluator;
    }

    /**
     * WebView calls this off the main thread, so delivery is posted rather than done here.
     */
    @JavascriptInterface
    public void returnResultToJava(final String result) {
        // This cast throws unless the evaluator is a WebViewJsRunner.
        final WebViewJsRunner jsEvaluator = (WebViewJsRunner) evaluator;

        // Only the first result for a pending callback is delivered.
        final ResultCallback callback = jsEvaluator.pendingCallback.getAndSet(null);
        // If the callback is null, nothing is pending or it was already taken, so the result is
        // dropped.
        if (callback != null) {
            jsEvaluator.handlerHolder.handler.post(new ResultDeliveryRunnable(jsEvaluator, result, callback));
        }
    }
}
