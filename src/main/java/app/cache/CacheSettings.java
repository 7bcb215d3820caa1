/*
 * Immutable description of one cacheable resource: its name, url, hash, path and mime type, with
 * flags for cacheable and compressed.
 */
package app.cache;

public class CacheSettings {

    public final boolean cacheable;
    public final boolean compressed;

    public final String name;
    public final String url;
    public final String hash;
    public final String path;
    public final String mimeType;

    /**
     * The argument order differs from the field order: cacheable comes between hash and path, and
     * compressed between path and mimeType.
     */
    public CacheSettings(String name, String url, String hash, boolean cacheable, String path, boolean compressed, String mimeType) {
        this.name = name;
        this.url = url;
        this.hash = hash;
        this.cacheable = cacheable;
        this.path = path;
        this.compressed = compressed;
        this.mimeType = mimeType;
    }
}
