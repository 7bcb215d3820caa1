package extractor.callbacks;

import app.network.request.Failure;

/**
 * Failure handler of a page read; the handlers show the error state.
 */
public interface ErrorCallback {

    void onFailure(Failure error);
}
