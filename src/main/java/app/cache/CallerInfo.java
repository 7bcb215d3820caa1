package app.cache;

/**
 * Names the caller of a cache context; the context does not keep it.
 */
public class CallerInfo {
}
