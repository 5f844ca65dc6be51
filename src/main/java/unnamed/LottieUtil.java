package unnamed;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Stops Lottie animations and lets go of their listeners when a view is torn down, so a running
 * animation does not keep calling back into a closed page.
 */
public final class LottieUtil {

    private LottieUtil() {
    }

    public static void stopAnimation(LottieAnimationView view) {
        if (view != null) {
            view.cancelAnimation();
        }
    }

    public static void release(LottieAnimationView view) {
        if (view == null) {
            return;
        }
        view.cancelAnimation();
        view.removeAllAnimatorListeners();
        view.removeAllUpdateListeners();
        view.removeAllLottieOnCompositionLoadedListener();
    }

    public static void releaseAnimation(LottieAnimationView view) {
        release(view);
    }
}
