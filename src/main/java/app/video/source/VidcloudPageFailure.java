package app.video.source;

import app.network.request.Failure;
import extractor.callbacks.ErrorCallback;

/**
 * A failed vidcloud watch page only shows the generic error state; the Failure details are not inspected.
 */
public class VidcloudPageFailure implements ErrorCallback {

    public final ExtractorPresenter host;


    public VidcloudPageFailure(ExtractorPresenter extractorPresenter) {
        this.host = extractorPresenter;
    }


    public void onFailure(Failure error) {

        this.host.callback.onFailure();
    }
}
