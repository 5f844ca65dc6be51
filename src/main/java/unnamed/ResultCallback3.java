package unnamed;

/**
 * Callback delivering a typed result, where onCancel defaults to doing nothing.
 */
public interface ResultCallback3<T> {

    void onResult(T line);
    default void onCancel() {

    }
}
