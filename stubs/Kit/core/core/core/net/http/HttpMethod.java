// Stand-in for the kit runtime's HTTP method names (outside code that no registry serves): the one
// that the requests use.
package Kit.core.core.core.net.http;

public enum HttpMethod {
    PUT
}
