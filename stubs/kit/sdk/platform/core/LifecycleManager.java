// Stand-in for the kit runtime's activity lifecycle helper (outside code that no registry serves):
// the callbacks that a kit registers on the Application.
package kit.sdk.platform.core;

import android.app.Application;

public class LifecycleManager {
    public abstract static class Callbacks implements Application.ActivityLifecycleCallbacks {
    }
}
