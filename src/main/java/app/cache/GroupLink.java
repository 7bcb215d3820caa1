package app.cache;

/**
 * The parent link of an item group.
 */
public class GroupLink {
}
