// Stand-in for the kit runtime's preference store type (outside code that no registry serves);
// the project's SharedPreferenceStore is one.
package Kit.sdk.runtime.core.services.persistence;

public interface PreferenceStore {
}
