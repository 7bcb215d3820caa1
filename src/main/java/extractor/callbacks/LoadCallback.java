/*
 * A marker interface with no methods, so implementing it adds no behavior.
 */
package extractor.callbacks;

public interface LoadCallback {
}
