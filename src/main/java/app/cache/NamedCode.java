/*
 * Declares a class whose constructor takes a name string and an integer code.
 */
package app.cache;

public class NamedCode {
	public NamedCode(String name, int code) {
	}
}
