package app.video.source;

import app.network.request.Failure;
import extractor.callbacks.ErrorCallback;

/**
 * A failed megaup page only shows the error state; it does not retry or wait.
 */
public class MegaupPageFailure implements ErrorCallback {

    public final ExtractorPresenter host;


    public MegaupPageFailure(ExtractorPresenter extractorPresenter) {

        this.host = extractorPresenter;
    }


    public void onFailure(Failure error) {

        this.host.callback.onFailure();
    }
}
