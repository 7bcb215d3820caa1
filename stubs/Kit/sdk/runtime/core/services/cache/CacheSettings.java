// Stand-in for the kit runtime's cache settings store (outside code that no registry serves);
// the preference look-up only holds it.
package Kit.sdk.runtime.core.services.cache;

public interface CacheSettings {
}
