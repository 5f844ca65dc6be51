/*
 * Holds two integer theme identifiers as compile-time constants.
 */
package unnamed;

public abstract class ThemeIds {
    public static final int themeDefault = 2131887795;
    public static final int themeAlt = 2131887796;
}
