/*
 * Holds one fixed Android resource id as a compile-time constant.
 */
package unnamed;

public abstract class ResourceIdHolder {
    public static final int resourceId = 2131886120;
}
