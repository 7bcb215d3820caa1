// Stand-in for the kit runtime's cached value (outside code that no registry serves): loads the
// value once, then gives the kept one.
package kit.sdk.core.runtime.services.cache;

import android.content.Context;

public class CachedValue<T> {
    public T value;

    @SuppressWarnings("unchecked")
    public synchronized T getValue(Context context, ValueLoader<T> loader) throws Exception {
        if (value == null) {
            value = (T) loader.load(context);
        }
        return value;
    }
}
