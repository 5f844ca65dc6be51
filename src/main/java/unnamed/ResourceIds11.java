/*
 * Holds one view id, R.id.dynamicIcon0, as a static constant.
 */
package unnamed;

public abstract class ResourceIds11 {
    public static final int resourceId;

    static {
        resourceId = R.id.dynamicIcon0;
    }
}
