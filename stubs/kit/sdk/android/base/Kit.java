// Stand-in for the kit runtime's kit base class (outside code that no registry serves): a kit that
// the runtime (app.reflection.tasks.Fabric) starts with the app's context.
package kit.sdk.android.base;

import android.content.Context;

public abstract class Kit {
    /** Set by the runtime before it runs the kit's start work. */
    public Context context;

    public abstract String getVersion();

    public abstract String getIdentifier();

    /** The kit's start work, run by the runtime when it starts the kit. */
    public abstract Object doInBackground();
}
