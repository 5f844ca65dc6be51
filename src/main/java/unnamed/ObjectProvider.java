/*
 * Supplies an object on demand through its single obtain method.
 */
package unnamed;

public interface ObjectProvider {
    Object obtain();
}
