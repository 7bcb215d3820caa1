package app.network.request;

/**
 * A failed page read: the extractor's failure handlers receive it and show the error state.
 */
public class Failure extends Exception {

    public Failure(String message) {
        super(message);
    }
}
