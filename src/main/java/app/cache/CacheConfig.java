package app.cache;

/**
 * The cache configuration that a cache context holds.
 */
public class CacheConfig {
}
