package unnamed;

/**
 * Receives the outcome of one asynchronous step, usually whether it succeeded.
 */
public interface BooleanCallback<T> {
    void onResult(T result);
}
