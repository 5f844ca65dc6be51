/*
 * Static helpers that start or stop a LoadingViewSns. Each show variant returns early on null and
 * calls resetToDefault before applying its one change. It then goes through play, which shows the
 * view before starting the Lottie animation from paths read off the view itself. Hiding cancels
 * the animation and then hides the view. The extra names such as show, start, stopLoading and
 * dismiss only forward to showLoading or hideLoading.
 */
package hy.sohu.com.ui_lib.loading;

/**
 * Shows and hides a {@link LoadingViewSns} in its different looks. The Lottie animation only runs
 * while the view is shown. A null view is ignored.
 */
public class LoadingUtils {

    /**
     * Default look: the loading background with the animation.
     */
    public static void showLoading(LoadingViewSns loadingView) {
        if (loadingView == null) {
            return;
        }
        loadingView.resetToDefault();
        play(loadingView);
    }

    public static void show(LoadingViewSns loadingView) {
        showLoading(loadingView);
    }

    public static void start(LoadingViewSns loadingView) {
        showLoading(loadingView);
    }

    public static void startLoading(LoadingViewSns loadingView) {
        showLoading(loadingView);
    }

    public static void showSnsLoading(LoadingViewSns loadingView) {
        showLoading(loadingView);
    }

    /**
     * The animation on the view's own (darker) background color.
     */
    public static void showBlackLoading(LoadingViewSns loadingView) {
        if (loadingView == null) {
            return;
        }
        loadingView.resetToDefault();
        // Sets the background to the color the view reports, read after resetToDefault, so it is
        // whatever color the reset leaves.
        loadingView.setBackGroundColor(loadingView.getBackGroundColor());
        play(loadingView);
    }

    /**
     * The animation alone, without a background.
     */
    public static void showPlainLoading(LoadingViewSns loadingView) {
        if (loadingView == null) {
            return;
        }
        loadingView.resetToDefault();
        loadingView.setBackGroundVisible(false);
        play(loadingView);
    }

    public static void showLoadingWithText(LoadingViewSns loadingView, String text) {
        if (loadingView == null) {
            return;
        }
        loadingView.resetToDefault();
        loadingView.setLoadingText(text);
        play(loadingView);
    }

    public static void hideLoading(LoadingViewSns loadingView) {
        if (loadingView == null) {
            return;
        }
        // Reverse of play's order: the animation stops first, then the view is hidden.
        loadingView.cancelAnimation();
        loadingView.hide();
    }

    public static void hide(LoadingViewSns loadingView) {
        hideLoading(loadingView);
    }

    public static void stop(LoadingViewSns loadingView) {
        hideLoading(loadingView);
    }

    public static void stopLoading(LoadingViewSns loadingView) {
        hideLoading(loadingView);
    }

    public static void dismiss(LoadingViewSns loadingView) {
        hideLoading(loadingView);
    }

    private static void play(LoadingViewSns loadingView) {
        loadingView.show();
        // Every show variant passes the same two getters, so which animation plays is decided by
        // the view, not by the variant.
        loadingView.playLottie(loadingView.getLottiePath(), loadingView.getLottieImagePath());
    }
}
