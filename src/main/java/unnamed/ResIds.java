/*
 * Holds one int constant, inlined into callers at compile time.
 */
package unnamed;

public abstract class ResIds {
    public static final int themeResId = 2131887975;
}
