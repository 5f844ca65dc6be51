/*
 * Holds `nullOf`, which ignores its argument and always returns null.
 */
package unnamed;

public abstract class NullValues {
    public static final Object nullOf(Object value) {
        return null;
    }
}
