/*
 * Single-method callback that receives an Event result.
 */
package unnamed;

public interface ResultCallback7 {
    void onResult(Event result);
}
