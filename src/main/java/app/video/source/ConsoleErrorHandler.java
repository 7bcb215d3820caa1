package app.video.source;

import app.network.request.Failure;
import extractor.callbacks.ErrorCallback;

/**
 * Any extractor failure only shows the generic error state; the Failure details are not inspected.
 */
public class ConsoleErrorHandler implements ErrorCallback {

    public final ExtractorPresenter host;


    public ConsoleErrorHandler(ExtractorPresenter extractorPresenter) {
        this.host = extractorPresenter;
    }


    public void onFailure(Failure error) {

        this.host.callback.onFailure();
    }
}
