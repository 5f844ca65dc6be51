package unnamed;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Hooks that drive a pull-to-refresh header or load-more footer. The bound view's Lottie animation
 * follows the pull with the pull animation and loops the loading animation while loading; the
 * LoadStateCallback hears the offset, the start and the end of each load.
 */
public class PullRefreshHelper {

    public interface LoadStateCallback {
        void onStartLoading();

        void onComplete();

        void onOffsetChange(float percent);
    }

    public View headerView;

    private LottieAnimationView animView;
    private String loadingAsset;
    private String loadingImages;
    private String pullAsset;
    private String pullImages;
    private LoadStateCallback loadStateCallback;
    private boolean loading;

    /** The animation looped while loading; images is the Lottie image folder, may be null. */
    public void setAnimationAsset(String asset, String images) {
        loadingAsset = asset;
        loadingImages = images;
    }

    /** The animation that follows the pull before loading starts. */
    public void setDefaultAnimationAsset(String asset, String images) {
        pullAsset = asset;
        pullImages = images;
        showAnimation(pullAsset, pullImages);
    }

    /** animViewId names the LottieAnimationView inside view; null leaves the view without one. */
    public void bindLoadingView(View view, Integer animViewId) {
        headerView = view;
        animView = animViewId == null || view == null ? null : (LottieAnimationView) view.findViewById(animViewId);
        showAnimation(pullAsset, pullImages);
    }

    public void setLoadStateCallback(LoadStateCallback callback) {
        loadStateCallback = callback;
    }

    public View createView(Context context, RecyclerView recyclerView) {
        return headerView;
    }

    public int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    public void onStart() {
        if (!loading) {
            showAnimation(pullAsset, pullImages);
        }
    }

    /**
     * Ends a running load: the loading animation stops and the callback hears onComplete. Without a
     * running load nothing happens.
     */
    public void onEnd() {
        if (!loading) {
            return;
        }
        loading = false;
        if (animView != null) {
            animView.cancelAnimation();
            animView.setRepeatCount(0);
        }
        showAnimation(pullAsset, pullImages);
        if (loadStateCallback != null) {
            loadStateCallback.onComplete();
        }
    }

    public void onPull() {
        onStart();
    }

    /*
     * 开始刷新
     * */
    public void onRefresh() {
        if (loading) {
            return;
        }
        loading = true;
        showAnimation(loadingAsset, loadingImages);
        if (animView != null) {
            animView.setRepeatCount(-1);
            animView.playAnimation();
        }
        if (loadStateCallback != null) {
            loadStateCallback.onStartLoading();
        }
    }

    /**
     * distanceP is how far the view is pulled out, headerSize its full size; the pull animation
     * shows the share pulled out (0 to 1).
     */
    public boolean onScroll(float distanceP, int headerSize) {
        if (loading || headerSize <= 0) {
            return false;
        }
        float percent = Math.max(0f, Math.min(1f, distanceP / headerSize));
        if (animView != null) {
            animView.setProgress(percent);
        }
        if (loadStateCallback != null) {
            loadStateCallback.onOffsetChange(percent);
        }
        return true;
    }

    public boolean canLoadMore() {
        return !loading;
    }

    public boolean onTouchMove(float distanceP, int nowX, int nowY) {
        return onScroll(distanceP, headerView == null ? 0 : headerView.getHeight());
    }

    public void onRelease() {
        if (!loading && animView != null) {
            animView.setProgress(0f);
        }
    }

    public void reset() {
        onEnd();
    }

    private void showAnimation(String asset, String images) {
        if (animView == null || asset == null) {
            return;
        }
        if (images != null) {
            animView.setImageAssetsFolder(images);
        }
        animView.setAnimation(asset);
    }
}
