/*
 * Single-method callback that receives one string result.
 */
package unnamed;

public interface JsEvaluateCallback {
    void onResult(String r);
}
