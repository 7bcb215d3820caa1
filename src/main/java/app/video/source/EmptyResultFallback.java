package app.video.source;

import app.network.request.Failure;
import extractor.callbacks.ErrorCallback;

/**
 * An empty extractor result is reported the same way as any other failure.
 */
public class EmptyResultFallback implements ErrorCallback {

    public final ExtractorPresenter host;


    public EmptyResultFallback(ExtractorPresenter extractorPresenter) {

        this.host = extractorPresenter;
    }


    public void onFailure(Failure error) {

        this.host.callback.onFailure();
    }
}
