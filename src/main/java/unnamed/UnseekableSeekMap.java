/*
 * Subclass of LockFreeQueue whose constructor passes false to its superclass.
 */
package unnamed;

public final class UnseekableSeekMap extends LockFreeQueue {
    public UnseekableSeekMap() {
        super(false);
    }
}
