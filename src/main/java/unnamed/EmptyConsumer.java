/*
 * A one-method consumer of any object, with a shared no-op instance.
 */
package unnamed;

public interface EmptyConsumer {
    EmptyConsumer EMPTY = value -> {};

    static EmptyConsumer getEmpty() {
        return EMPTY;
    }

    void accept(Object value);
}
