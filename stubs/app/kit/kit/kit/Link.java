// Stand-in for the kit runtime's link type (outside code that no registry serves); item groups
// only hold their children as links.
package app.kit.kit.kit;

public class Link {
}
