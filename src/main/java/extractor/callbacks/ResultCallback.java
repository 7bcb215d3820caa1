package extractor.callbacks;

/**
 * Marker type; result handlers declare their own parseResult method.
 */
public interface ResultCallback {
}
