package app.cache;

/**
 * The request that a cache context was made for.
 */
public class Request {
}
