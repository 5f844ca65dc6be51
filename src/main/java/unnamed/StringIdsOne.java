/*
 * Four integer ID constants; being compile-time constants, they are copied into every class that
 * uses them.
 */
package unnamed;

public abstract class StringIdsOne {
    public static final int nameResId = 2131689472;
    public static final int titleResId = 2131689473;
    public static final int hintResId = 2131689474;
    public static final int errorResId = 2131689478;
}
