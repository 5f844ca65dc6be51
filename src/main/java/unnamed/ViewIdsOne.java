/*
 * Two view ID constants, copied at compile time into the classes that reference them.
 */
package unnamed;

public abstract class ViewIdsOne {
    public static final int titleViewId = 2131364677;
    public static final int subtitleViewId = 2131365117;
}
