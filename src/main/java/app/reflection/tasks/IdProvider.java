package app.reflection.tasks;

import app.reflection.tasks.services.common.IdentifierSource;

/**
 * Reads the current id from its source and keeps the id stored for it.
 */
public class IdProvider {
    public final IdentifierSource source;
    public volatile CachedId storedId;

    public IdProvider(IdentifierSource source) {
        this.source = source;
    }

    public CachedId getCachedId() {
        return new CachedId(source.getValue());
    }

    public void setCachedId(CachedId id) {
        this.storedId = id;
    }
}
