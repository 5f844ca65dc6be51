/*
 * Two trivial helpers: one returns its argument unchanged, the other returns null.
 */
package unnamed;

public abstract class ObjectUtil {

    public static Object identity(Object obj) {
        return obj;
    }

    public static Object nullValue() {
        return null;
    }
}
