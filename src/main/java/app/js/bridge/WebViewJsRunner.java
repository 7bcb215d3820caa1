package app.js.bridge;

import android.content.Context;

import extractor.callbacks.ErrorCallback;
import extractor.callbacks.LoadCallback;
import extractor.callbacks.ParseCallback;
import extractor.callbacks.ResultCallback;

import java.util.concurrent.atomic.AtomicReference;

public class WebViewJsRunner implements ParseCallback, ErrorCallback {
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
}
