package extractor.callbacks;

/**
 * Marker type; the failure handlers declare their own onFailure method.
 */
public interface ErrorCallback {
}
