/*
 * Single-method callback that hands one int result to its caller.
 */
package unnamed;

public interface IntCallback {

    /**
     * 触发回调
     */
    void onResult(int value);

}
