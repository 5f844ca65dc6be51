/*
 * Single-method interface for objects that can be removed from whatever they were registered with.
 */
package unnamed;

public interface Unregistrable {
    void unregister();
}
