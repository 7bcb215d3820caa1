/*
 * Reads a data-collection flag by calling a no-argument method through reflection, so the target's
 * class need not be known when compiling.
 */
package app.reflection.tasks;

import android.util.Log;

import java.lang.reflect.Method;

public final class DataCollectionReflector {
    public final Object target;
    public final Method method;

    /**
     * The method is looked up once here; getDeclaredMethod ignores inherited methods and throws
     * NoSuchMethodException when the class declares none by that name.
     */
    public DataCollectionReflector(Class cls, Object target) throws NoSuchMethodException {
        this.target = target;
        this.method = cls.getDeclaredMethod("isDataCollectionDefaultEnabled");
    }

    public boolean isDataCollectionEnabled() {
        try {
            // A null result fails on unboxing and, like any invocation error, is caught below.
            return ((Boolean) this.method.invoke(this.target)).booleanValue();
        } catch (Exception e) {
            // Reflective call failed: report and treat collection as disabled
            Fabric.getLogger().isLoggable("Fabric", Log.DEBUG);
            return false;
        }
    }
}
