package unnamed;

public interface ResultCallback3 {

    void onResult(Object line);
    /**
     * Optional: implementations that ignore cancellation need not override this.
     */
    default void onCancel() {

    }
}
