/*
 * Holds a request's name plus its integer and boolean settings in public final fields, set once by
 * the constructor and unchangeable afterwards.
 */
package app.cache;

public class RequestSpec {
	public final String 	name;
	public final int 		ifValue;
	public final int 		forValue;
	public final int 		intValue;
	public final boolean 	isNew;
	public final boolean 	isTry;
	public final boolean 	isByte;
	public final boolean 	isCase;
	public final int 		elseValue;
	public final boolean 	isChar;


	// The fourth argument is accepted but not stored.
	public RequestSpec(String name, int ifValue, int forValue, int ignoredValue, int intValue, boolean isNew, boolean isTry, boolean isByte, boolean isCase, int elseValue, boolean isChar) {
		this.name = name;
		this.ifValue = ifValue;
		this.forValue = forValue;
		// intValue comes from the fifth constructor argument, so callers must not confuse it with
		// the fourth.
		this.intValue = intValue;
		this.isNew = isNew;
		this.isTry = isTry;
		this.isByte = isByte;
		this.isCase = isCase;
		this.elseValue = elseValue;
		this.isChar = isChar;
	}
}
