/*
 * Enumerates two header variants: one with an icon, one with a title.
 */
package app.dialog.enums;

public enum HeaderStyle {
    HEADER_WITH_ICON,
    HEADER_WITH_TITLE
}
