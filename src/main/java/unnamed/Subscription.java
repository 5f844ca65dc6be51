/*
 * Declares two calls: cancel, and request with a long count n.
 */
package unnamed;

public interface Subscription {
    void cancel();
    void request(long n);
}
