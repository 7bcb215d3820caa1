/*
 * Declares no methods; the writer's listener list holds this type.
 */
package analytics.session.storage;

public interface RolloverObserver {
}
