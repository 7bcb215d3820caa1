package extractor.callbacks;

/**
 * Pending callback of a JavaScript evaluation: the result, or the message of an exception the
 * script threw.
 */
public interface ResultCallback {

    void parseResult(Object result);

    void reportException(String message);
}
