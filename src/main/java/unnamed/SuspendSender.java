/*
 * Declares an offer that returns nothing and a send that takes a Continuation and returns an
 * Object.
 */
package unnamed;

public interface SuspendSender {
    void offer(Object value);

    Object send(Object value, Continuation continuation);
}
