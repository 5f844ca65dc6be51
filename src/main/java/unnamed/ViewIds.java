/*
 * Exposes one int constant, assigned once in a static initializer.
 */
package unnamed;

public abstract class ViewIds {
    public static final int viewId;

    static {
        int i=2131366009;
        viewId=i;
    }
}
