/*
 * Background task that gets the provider's current cached id, compares it with the id given at
 * construction and, when they differ, hands that current id back to the provider's setter.
 */
package app.reflection.tasks;

import android.util.Log;

public class CachedIdUpdateTask extends PriorityTask {
    public final IdProvider idProvider;

    public final CachedId cachedId;


    public CachedIdUpdateTask(IdProvider idProvider, CachedId cachedId) {
        this.idProvider = idProvider;
        this.cachedId = cachedId;
    }

    @Override
    public void doWork() {
        CachedId currentId = this.idProvider.getCachedId();
        if (!this.cachedId.equals(currentId)) {
            Fabric.getLogger().isLoggable("Fabric", Log.DEBUG);
            this.idProvider.setCachedId(currentId);
        }
    }
}
