/*
 * Declares no methods; RolloverFileWriter casts its instance to EventSerializer.
 */
package analytics.session.storage;

public interface EventTransform<T> {
}
