package unnamed;

/**
 * Receives one value once an asynchronous step has finished.
 */
public interface Callback<T> {
    void onCallback(T t);
}
