/*
 * Callback for a call that returns a JSON string on success, or fails.
 */
package unnamed;

public interface StringCallback2 {
    void onSuccess(String json);

    void onFailed();
}
