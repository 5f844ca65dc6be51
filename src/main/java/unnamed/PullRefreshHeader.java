/*
 * Pull-to-refresh header for a RecyclerView built on two Lottie views. The secondary "into"
 * animation is scrubbed while the user pulls, and the primary loading animation loops while
 * refreshing. state records which view is shown, currentAnimView points at it, and each switch
 * method cancels the other view and swaps visibility. createView or setRootView must run first to
 * find the views; until both are found, most methods return early. Registered PullListeners hear
 * the pull distance, refresh start and refresh stop.
 */
package unnamed;

import hy.sohu.com.ui_lib.hyrecyclerview.DefaultHeaderAndFooterCreator.DefaultRefreshHeaderCreator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieComposition;

import java.util.ArrayList;
import java.util.Map;

public class PullRefreshHeader extends DefaultRefreshHeaderCreator {

    public static int STATE_REFRESH = 1;

    public static int STATE_PULL = 0;

    /**
     * Stays -1 until a switch method runs, so the first onPull or resetState always switches to
     * the pull animation.
     */
    public int state = -1;

    public LottieAnimationView animViewPrimary;

    public LottieAnimationView animViewSecondary;

    public View rootView;

    /**
     * No method here removes a listener; listeners are called in the order they were added.
     */
    public ArrayList<PullListener> listeners = new ArrayList<>();

    public boolean refreshing;

    /**
     * Kept so setupAnimations can unregister the previous listener before adding a new one, which
     * avoids duplicate listeners when the views are set up more than once.
     */
    private LottieOnCompositionLoadedListener primaryCompositionListener;

    private LottieOnCompositionLoadedListener secondaryCompositionListener;

    public interface PullListener {
        default void onPullProgress(float progress) {

        }

        default void onRefreshStarted() {
        }

        default void onRefreshStopped() {
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void addListener(PullListener listener) {
        listeners.add(listener);
    }

    /**
     * Used for the pull phase: stops the primary loop and shows the "into" animation, which onPull
     * then scrubs by progress.
     */
    public void switchToSecondaryAnim() {
        if (animViewPrimary == null || animViewSecondary == null) {
            return;
        }
        animViewPrimary.cancelAnimation();
        animViewSecondary.setImageAssetsFolder("lottie/xlloading/images");
        animViewSecondary.setVisibility(View.VISIBLE);
        animViewPrimary.setVisibility(View.INVISIBLE);
        currentAnimView = animViewSecondary;
        state = STATE_PULL;
    }

    public void switchToPrimaryAnim() {
        if (animViewPrimary == null || animViewSecondary == null) {
            return;
        }
        animViewSecondary.cancelAnimation();
        animViewPrimary.setImageAssetsFolder("lottie/xlloading/images");
        animViewPrimary.setVisibility(View.VISIBLE);
        animViewSecondary.setVisibility(View.INVISIBLE);
        currentAnimView = animViewPrimary;
        state = STATE_REFRESH;
    }

    public LottieAnimationView currentAnimView;


    @Override
    public void resetState() {
        if (state != STATE_PULL) {//重置到PULL 状态
            switchToSecondaryAnim();
        }
    }

    /**
     * Only clears the flag and notifies listeners; the looping animation keeps playing until
     * stopAnimations or resetState cancels it.
     */
    @Override
    public void onRefreshComplete() {
        Logger2.debug("kami", "onStopRefresh");
        refreshing = false;
        for (PullListener listener : listeners)
            listener.onRefreshStopped();
    }

    /**
     * Only cancels the current view's animation; it starts nothing.
     */
    public void playIdleAnimation() {
        if (currentAnimView != null) {
            currentAnimView.cancelAnimation();
        }
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean onPull(float curHeadHeight, int lastHeadHeight, int refreshHeight) {
        Logger2.debug("kami", "onStartPull lastState = " + lastHeadHeight + ",distance = "
                + curHeadHeight + ",refreshHeight = " + refreshHeight);
        if (animViewPrimary == null || animViewSecondary == null) {
            return true;
        }
        // While refreshing, the pull distance no longer moves the animation, but listeners still
        // receive it.
        if (state != STATE_REFRESH) {
            resetState();
            if (currentAnimView == null) return true;
            // Progress is the pulled height over the refresh threshold, capped at 1: 60 of 120
            // gives 0.5, and 150 of 120 gives 1. With a refreshHeight of 0, any non-negative
            // height takes the else branch.
            if (curHeadHeight < refreshHeight) {
                float percent = (curHeadHeight / refreshHeight);
                Logger2.debug("kami", "onStartPull progress = " + percent);
                currentAnimView.setProgress(percent);
            } else {
                currentAnimView.setProgress(1);
            }
        }
        for (PullListener listener : listeners) {
            // Listeners receive the raw height, not the 0 to 1 fraction.
            listener.onPullProgress(curHeadHeight);
        }
        return true;
    }


    @Override
    public void onRefreshing() {
        Logger2.debug("kami", "onStartRefreshing");
        refreshing = true;
        // currentAnimView stays null until a switch method has run, so a refresh with no earlier
        // pull or reset plays no animation. Otherwise the pull view is replaced by the primary
        // one, and a repeat count of -1 loops it indefinitely.
        if (currentAnimView != null) {
            if (state != STATE_REFRESH) {
                switchToPrimaryAnim();
            }
            currentAnimView.setRepeatCount(-1);
            currentAnimView.playAnimation();
        }
        for (PullListener listener : listeners) {
            listener.onRefreshStarted();
        }
    }

    public void onPullText(String text) {

    }

    public void onRefreshText(String text) {

    }

    @Override
    public void stopAnimations() {
        if (animViewPrimary == null || animViewSecondary == null) {
            return;
        }
        // clearAnimation clears view animations, which are separate from the Lottie playback
        // cancelled just before it.
        if (animViewPrimary.isAnimating())
            animViewPrimary.cancelAnimation();
        animViewPrimary.clearAnimation();

        if (animViewSecondary.isAnimating())
            animViewSecondary.cancelAnimation();
        animViewSecondary.clearAnimation();
    }

    @Override
    public View createView(Context context, RecyclerView recyclerView) {
        // Each view is looked up only when not yet set, so repeated calls reuse the first inflated
        // layout and views, while setupAnimations runs again each time.
        if (rootView == null)
            rootView = LayoutInflater.from(context).inflate(R.layout.view_pull_refresh_header4, recyclerView, false);
        if (animViewSecondary == null)
            animViewSecondary = rootView.findViewById(R.id.lottie_loading_into);
        if (animViewPrimary == null)
            animViewPrimary = rootView.findViewById(R.id.lottie_loading);
        setupAnimations();
        return rootView;
    }

    public boolean isAnimating() {
        return currentAnimView != null && currentAnimView.isAnimating();
    }

    public void releaseAnimations() {
        if (animViewPrimary != null) {
            LottieUtil.release(animViewPrimary);
        }
        if (animViewSecondary != null) {
            LottieUtil.release(animViewSecondary);
        }

    }

    /**
     * 下拉接近刷新
     */
    @Override
    public boolean onReleaseToRefresh(float curHeadHeight, int lastHeadHeight) {
        Logger2.debug("kami", "onReleaseToRefresh  lastState: " + lastHeadHeight);
        // A lastHeadHeight of 1 jumps the animation to its last frame; any other value changes
        // nothing.
        if (lastHeadHeight == 1) {
            if (currentAnimView != null) {
                currentAnimView.setProgress(1);
            }
        }
        return true;
    }


    /**
     * 设置根view的背景颜色
     */
    public void setRootBackgroundColor(int color) {
        if (rootView != null) {
            rootView.setBackgroundColor(color);
        }
    }

    /**
     * header布局内部 的背景颜色
     */
    public void setFrameBackgroundColor(int color) {
        // Unlike setRootBackgroundColor, this has no null check, so it needs the root view to
        // exist already.
        FrameLayout frameLayout = rootView.findViewById(R.id.header_container);
        frameLayout.setBackgroundColor(color);
    }

    public void setupAnimations() {
        if (animViewPrimary == null || animViewSecondary == null) {
            return;
        }
        // Both views start hidden, and the first switch method makes one of them visible.
        animViewPrimary.setVisibility(View.INVISIBLE);
        animViewSecondary.setVisibility(View.INVISIBLE);
        animViewPrimary.setImageAssetsFolder("lottie/xlloading/images");
        animViewSecondary.setImageAssetsFolder("lottie/xlloading/images");
        animViewPrimary.setAnimation("lottie/xlloading/xl_loading.json");
        animViewSecondary.setAnimation("lottie/xlloading/xl_loading_into.json");
        if (primaryCompositionListener != null)
            animViewPrimary.removeLottieOnCompositionLoadedListener(primaryCompositionListener);
        // The composition listeners only log each image asset's id and size once the animation
        // JSON has loaded.
        primaryCompositionListener = new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition result) {
                if (result != null) {
                    Map<String, LottieImageAsset> imagesMap = result.getImages();
                    if (imagesMap != null) {
                        for (LottieImageAsset asset : imagesMap.values()) {
                            Logger2.debug("LottieImageAsset", "mAnimView1 id: " + asset.getId() + ", width: " + asset.getWidth() + ", height: " + asset.getHeight());
                        }
                    }
                }
            }
        };
        animViewPrimary.addLottieOnCompositionLoadedListener(primaryCompositionListener);
        if (secondaryCompositionListener != null)
            animViewSecondary.removeLottieOnCompositionLoadedListener(secondaryCompositionListener);
        secondaryCompositionListener = new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition result) {
                if (result != null) {
                    Map<String, LottieImageAsset> imagesMap = result.getImages();
                    if (imagesMap != null) {
                        for (LottieImageAsset asset : imagesMap.values()) {
                            Logger2.debug("LottieImageAsset", "mAnimView2 id: " + asset.getId() + ", width: " + asset.getWidth() + ", height: " + asset.getHeight());
                        }
                    }
                }
            }
        };
        animViewSecondary.addLottieOnCompositionLoadedListener(secondaryCompositionListener);
    }

    /**
     * 手动设置rootView，并初始化动画view
     */
    public View setRootView(View rootView) {
        // A null argument leaves everything unchanged and returns the current root, which may be
        // null; views found earlier are kept even when a new root is passed.
        if (rootView != null) {
            this.rootView = rootView;
            if (animViewSecondary == null)
                animViewSecondary = rootView.findViewById(R.id.lottie_loading_into);
            if (animViewPrimary == null)
                animViewPrimary = this.rootView.findViewById(R.id.lottie_loading);
            setupAnimations();
        }
        return this.rootView;
    }
}
