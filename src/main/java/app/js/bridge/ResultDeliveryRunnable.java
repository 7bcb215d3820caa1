package app.js.bridge;

import extractor.callbacks.ResultCallback;

public class ResultDeliveryRunnable implements Runnable {
    public final String result;
    public final ResultCallback callback;

    public ResultDeliveryRunnable(
            WebViewJsRunner webViewJsRunner, String result, ResultCallback callback) {
        this.result = result;
        this.callback = callback;
    }

    // *** HANDLER THREAD ***
    @Override
    public void run() {
        // If result returned starts with a prefix of the exception in the JS that runs in WebView.
        String javaScriptExceptionPrefix = "evgeniiJsEvaluatorException";
        // A null result goes to parseResult, never to reportException.
        if (result != null && result.startsWith(javaScriptExceptionPrefix)) {
            // For example "evgeniiJsEvaluatorExceptionBad" yields "Bad". A result equal to the
            // bare prefix yields an empty message.
            String exceptionMessage = result.substring(javaScriptExceptionPrefix.length());
            callback.reportException(exceptionMessage);
        } else {
            callback.parseResult(result);
        }
    }
}
