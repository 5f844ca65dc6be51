/*
 * Callbacks a player reports to: lifecycle steps, categorized events, and errors given as a
 * string.
 */
package unnamed;

public interface PlayerCallback {

    void onStart();

    void onPause();

    void onStop();

    void onRelease();

    void onEvent(String category, String action, EventReporter2 event);

    void onError(String error);
}
