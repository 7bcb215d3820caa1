// Stand-in for the kit runtime's cache entry (outside code that no registry serves): one cached
// value.
package Kit.sdk.runtime.core.services.cache;

public class CacheEntry {
    public volatile Object value;
}
