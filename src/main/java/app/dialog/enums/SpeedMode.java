/*
 * Three speed settings; the rates they mean are not defined here.
 */
package app.dialog.enums;

public enum SpeedMode {
    NORMAL,
    FAST,
    SLOW
}
