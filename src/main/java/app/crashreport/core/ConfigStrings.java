/*
 * Holds six strings set once by the constructor and read directly through public final fields,
 * with no checks on them, so null values are kept as given.
 */
package app.crashreport.core;

public class ConfigStrings {

    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final String fourthText;
    public final String fifthText;
    public final String sixthText;

    public ConfigStrings(String firstText, String secondText, String thirdText, String fourthText, String fifthText, String sixthText) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
    }
}
