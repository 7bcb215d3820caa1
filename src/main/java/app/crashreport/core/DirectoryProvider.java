/*
 * Declares a marker-style interface that has no methods of its own.
 */
package app.crashreport.core;

public interface DirectoryProvider {
}
