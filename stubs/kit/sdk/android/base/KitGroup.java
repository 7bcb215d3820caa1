// Stand-in for the kit runtime's kit group type (outside code that no registry serves): a kit that
// groups child kits, which the runtime starts with it.
package kit.sdk.android.base;

import java.util.Collection;

public interface KitGroup {
    Collection<? extends Kit> getKits();
}
