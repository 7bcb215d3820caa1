/*
 * Immutable bundle of the timeout, request, app and cache settings, config and callback that cache
 * code passes around as one argument; each field is set once in the constructor.
 */
package app.cache;

public class CacheContext {

    public final long timeoutMillis;

    public final Request request;
    public final AppSettings cache;

    public final CacheSettings settings;
    public final CacheConfig config;

    public final RequestSpec callback;

    /**
     * Only six of the nine arguments are stored; callerName, rate and attempts are not kept in any
     * field.
     */
    public CacheContext(long timeoutMillis, Request req, AppSettings cache, CacheSettings settings, CacheConfig config, RequestSpec callback, CallerInfo callerName, int rate, int attempts) {
        this.timeoutMillis = timeoutMillis;
        this.request = req;
        this.cache = cache;
        this.settings = settings;
        this.config = config;
        this.callback = callback;
    }
}
