package app.reflection.tasks;

/**
 * An id value; two are equal when their values are.
 */
public class CachedId {
    public final String value;

    public CachedId(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CachedId && java.util.Objects.equals(value, ((CachedId) o).value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }
}
