package app.video.source;

import app.network.request.Failure;
import extractor.callbacks.ErrorCallback;

/**
 * A failed vcstream watch page is reported the same way as any other failure.
 */
public class VcstreamPageFailure implements ErrorCallback {

    public final ExtractorPresenter host;


    public VcstreamPageFailure(ExtractorPresenter extractorPresenter) {

        this.host = extractorPresenter;
    }


    public void onFailure(Failure error) {

        this.host.callback.onFailure();
    }
}
