/*
 * Holds one fixed integer resource id as a shared constant.
 */
package unnamed;

public abstract class DimenRes2 {
    public static final int spacingResId = 2131165310;

}
