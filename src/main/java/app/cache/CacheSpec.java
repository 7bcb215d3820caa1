/*
 * Stateless type; its constructor accepts a string and two ints.
 */
package app.cache;

public class CacheSpec {
    public CacheSpec(String str, int i, int i2) {
    }
}
