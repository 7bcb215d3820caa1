/*
 * Holds a shared constant, DEFAULT_NAME, whose value is null.
 */
package app.cache;

public class Defaults {
	public static final String DEFAULT_NAME = null;
}
