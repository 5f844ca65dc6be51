/*
 * Contract for a pool that hands out reusable objects and takes them back.
 */
package unnamed;

public interface ObjectPool {
    Object acquire();
    boolean release(Object object);
    void releaseAll(Object[] object, int size);
}
