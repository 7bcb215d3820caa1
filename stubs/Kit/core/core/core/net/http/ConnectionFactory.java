// Stand-in for the kit runtime's HTTP connection factory (outside code that no registry serves);
// the requests only hold it.
package Kit.core.core.core.net.http;

public interface ConnectionFactory {
}
