// Stand-in for the kit runtime's value loader (outside code that no registry serves): loads the
// value that a CachedValue keeps.
package kit.sdk.core.runtime.services.cache;

import android.content.Context;

public interface ValueLoader<T> {
    Object load(Context context) throws Exception;
}
