/*
 * Contract for checking whether a rollover is needed and performing one.
 */
package analytics.session.storage;

public interface Rolloverable {
    void rollover();

    boolean isRolloverNeeded();
}
