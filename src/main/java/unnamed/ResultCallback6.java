/*
 * Callback that receives a loaded LottieComposition through onResult.
 */
package unnamed;

public interface ResultCallback6 {
    void onResult(LottieComposition result);
}
