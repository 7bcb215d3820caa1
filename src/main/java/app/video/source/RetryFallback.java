package app.video.source;

import app.network.request.Failure;
import extractor.callbacks.ErrorCallback;

/**
 * Despite its role as a fallback, this handler only shows the error; nothing is retried.
 */
public class RetryFallback implements ErrorCallback {

    public final ExtractorPresenter host;


    public RetryFallback(ExtractorPresenter extractorPresenter) {

        this.host = extractorPresenter;
    }


    public void onFailure(Failure error) {

        this.host.callback.onFailure();
    }
}
