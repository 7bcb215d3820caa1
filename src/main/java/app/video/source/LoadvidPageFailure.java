package app.video.source;

import app.network.request.Failure;
import extractor.callbacks.ErrorCallback;

/**
 * A failed loadvid watch page only shows the error; nothing is retried.
 */
public class LoadvidPageFailure implements ErrorCallback {

    public final ExtractorPresenter host;


    public LoadvidPageFailure(ExtractorPresenter extractorPresenter) {

        this.host = extractorPresenter;
    }


    public void onFailure(Failure error) {

        this.host.callback.onFailure();
    }
}
