// Stand-in for the kit runtime's directory type (outside code that no registry serves).
package Kit.sdk.runtime.core.services.persistence;

public interface DirectoryHolder {
}
