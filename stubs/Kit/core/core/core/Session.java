// Stand-in for the kit runtime's kit type that requests belong to (outside code that no registry
// serves); the requests only hold it.
package Kit.core.core.core;

public class Session {
}
