package unnamed;

/**
 * Callback for receiving a result or an error.
 */
public interface ResultCallback<T> {
    /**
     * onSuccess is the only method implementers must provide.
     */
    void onSuccess(T result);

    default void onError(Throwable error) {
        // Default: ignore errors
    }

    default void onStatus(int code, String message) {
        // Default: ignore status updates
    }
}
