package app.video.source;

import app.network.request.Failure;
import extractor.callbacks.ErrorCallback;

/**
 * This fallback only shows the error state; it does not retry or wait.
 */
public class TimeoutFallback implements ErrorCallback {

    public final ExtractorPresenter host;


    public TimeoutFallback(ExtractorPresenter extractorPresenter) {

        this.host = extractorPresenter;
    }


    public void onFailure(Failure error) {

        this.host.callback.onFailure();
    }
}
