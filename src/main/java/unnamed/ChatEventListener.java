/*
 * Chat event callback where only onEvent must be implemented; onReset and onProgress default to
 * empty bodies.
 */
package unnamed;

public interface ChatEventListener {
    default void onReset() {
    }

    default void onProgress(int i, int i2) {
    }

    void onEvent(int i, Object data);
}
