/*
 * Wraps ObjectPool's acquire and release in one lock object, so calls to these two from different
 * threads run one at a time.
 */
package unnamed;

/**
 * 线程安全的Pool
 */
public class SynchronizedPool extends ObjectPool {

    public final Object mLock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public Object acquire() {
        synchronized (mLock) {
            return super.acquire();
        }
    }

    @Override
    public boolean release(Object element) {
        synchronized (mLock) {
            return super.release(element);
        }
    }

}
