/*
 * Two-method callback: handleResult takes a sea value, and reset takes no arguments.
 */
package unnamed;

public interface Callback3 {
    void handleResult(sea result);

    void reset();
}
