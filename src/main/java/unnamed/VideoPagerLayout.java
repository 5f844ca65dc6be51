/*
 * A full-screen vertical video pager that is shown by adding it on top of the activity's content
 * root and hidden by removing it again. show disables swipe-back, takes focus for the back key,
 * attaches the view and sets showState to 1. dismissPager sets showState to 0; if a refresh or
 * load-more is running, it only resets that indicator, and the loading listener calls dismissPager
 * again once loading completes. Otherwise the pager plays with callbacks that tint the loading
 * background and finally call hideAndRemove, which restores swipe-back, sets showState to -1,
 * detaches the view and calls onDismissed.
 */
package unnamed;

import kotlin.Unit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;
import com.valsaro.api.SohuScreenView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.map.view.widgets.StoryLoadingLayout;
import hy.sohu.com.app.circle.map.view.widgets.pagerv.VideoScrollPager;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

/**
 * 视频分页布局，展示时添加到系统根布局中
 */
public abstract class VideoPagerLayout extends FrameLayout {
    public static final Companion Companion = new Companion();
    public VideoScrollPager videoPager;
    public StoryLoadingLayout loadingLayout;
    public LoadingLayout.LoadingListener loadingListener;
    public HyBlankPage blankPage;
    public ImageView packup;
    /**
     * showState is -1 when not shown, 1 when shown, and 0 when a dismissal has been asked for but
     * is not finished.
     */
    public int showState;
    public ViewGroup systemRootViewGroup;//系统根布局

    {
        // Runs before the constructor body, so the root is known before init; the context must be
        // an Activity, or the cast throws ClassCastException.
        Activity activity = (Activity) getContext();
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
        systemRootViewGroup = contentView.findViewById(android.R.id.content);
        showState = -1;
    }

    public VideoPagerLayout(Context context) {
        super(context);
        init(context);
    }


    public final void init(Context context) {
        // Inflates the layout into this view; initViews must come next because it looks up the
        // children just added.
        View.inflate(context, R.layout.loading_video_pager, this);
        initViews();
        getBlankPage().setStatus(12);
        // The second listener's value tints the loading layout between transparent and black,
        // using the same blend as updateLoadingAlphaForScroll.
        videoPager.setShowListeners(null, (value) -> {
            float alpha = (Float) value;
            int startColor = ContextCompat.getColor(HyApp.n(), R.color.black);
            int endColor = ContextCompat.getColor(HyApp.n(), R.color.transparent);
            alpha = alpha > 0.99f ? 0.99f : alpha;
            int evaluate = ColorUtils2.interpolateColor(endColor, startColor, alpha);
            loadingLayout.setBackgroundColor(evaluate);
            return Unit.INSTANCE;
        });
        loadingLayout.setListener(new LoadingLayout.LoadingListener() {
            @Override
            public void onRefreshStart() {
                if (loadingListener != null) {
                    loadingListener.onRefreshStart();
                }
            }

            @Override
            public void onRefreshComplete() {
                // A dismissal asked for during a refresh waits for this point: once loading
                // completes with showState still 0, dismissPager runs again and can now hide the
                // pager.
                if (showState == 0) {
                    dismissPager();
                }
                if (loadingListener != null) {
                    loadingListener.onRefreshComplete();
                }
            }

            @Override
            public void onLoadMoreStart() {
                if (loadingListener != null) {
                    loadingListener.onLoadMoreStart();
                }
            }

            @Override
            public void onLoadMoreComplete() {
                // The same deferred dismissal applies to load-more.
                if (showState == 0) {
                    dismissPager();
                }
                if (loadingListener != null) {
                    loadingListener.onLoadMoreComplete();
                }
            }
        });
        // Widens the packup button's tap area by 10dp on each side; tapping the button dismisses
        // the pager.
        int padding = DensityUtils.dpToPx(context, 10.0F);
        ViewTransitionUtils.expandTouchAreaLater(getPackup(), padding, padding, padding, padding);
        getPackup().setOnClickListener(view -> {
            dismissPager();
        });
    }


    /**
     * Hook called after the layout has been removed from the root; it does nothing by default.
     */
    public void onDismissed() {
    }

    public final void scrollToPosition(int pos) {
        videoPager.scrollToPosition(pos);
    }

    public final void show() {
        Context context = getContext();
        // Swipe-back stays off while the pager is shown and is turned back on in hideAndRemove.
        if (context instanceof BaseActivity) {
            ((BaseActivity) getContext()).setSwipeBackEnable(false);
        }
        setFocusable(true);//不写无法响应后退键
        setFocusableInTouchMode(true);
        // Focus lets onKeyDown receive the back key while this layout is on top.
        requestFocus();
        requestFocusFromTouch();
        targetContainerAddView();
        showState = 1;
    }

    /**
     * 将当前布局添加到系统根布局中
     */
    private void targetContainerAddView() {
        // The view fills the whole content root and, being added last, draws over the activity's
        // views.
        systemRootViewGroup.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 退出页面
     */
    public void dismissPager() {
        showState = 0;
        // While a refresh or load-more is running, only the header or footer is reset and the
        // method returns; the loading listener finishes the dismissal later.
        if (loadingLayout.isRefreshing()) {
            loadingLayout.resetHeader();
            return;
        }
        if (loadingLayout.isLoadingMore()) {
            loadingLayout.resetFooter();
            return;
        }
        // Otherwise the pager gets two callbacks: alpha values go to updateLoadingAlphaForScroll,
        // and hideAndRemove undoes what show did.
        videoPager.playWithCallback(() -> {
            return hideAndRemove();
        }, (alpha -> {
            return updateLoadingAlphaForScroll((Float) alpha);
        }));
    }

    private Unit updateLoadingAlphaForScroll(float alpha) {
        int startColor = ContextCompat.getColor(HyApp.n(), R.color.black);
        int endColor = ContextCompat.getColor(HyApp.n(), R.color.transparent);
        // Alpha above 0.99 is capped at 0.99 before blending, so an alpha of 1.0 blends as 0.99.
        alpha = alpha > 0.99f ? 0.99f : alpha;
        int evaluate = ColorUtils2.interpolateColor(endColor, startColor, alpha);
        loadingLayout.setBackgroundColor(evaluate);
        return Unit.INSTANCE;
    }

    private Unit hideAndRemove() {
        Context context = getContext();
        if (context instanceof BaseActivity) {
            ((BaseActivity) getContext()).setSwipeBackEnable(true);
        }
        // showState returns to -1 before the view is detached and the hook runs.
        showState = -1;
        removeFromParent();
        onDismissed();
        return Unit.INSTANCE;
    }

    private void removeFromParent() {
        systemRootViewGroup.removeView(this);
    }


    public final void hideLoading() {
        // Resets the footer, which ends a load-more display.
        loadingLayout.resetFooter();
    }

    public final void finishLoadMore() {
        // Ends the refresh header: callers use it on refresh start and on the first-page result.
        loadingLayout.resetHeader();
    }

    public final void initViews() {
        videoPager = findViewById(R.id.video_pager);
        loadingLayout = findViewById(R.id.loading_layout);
        setBlankPage(findViewById(R.id.blank_page));
        setPackup(findViewById(R.id.packup));
        // The pager scrolls vertically.
        videoPager.setOrientation(LinearLayoutManager.VERTICAL);
    }


    public final void setAdapter(@NonNull RecyclerView.Adapter adapter) {
        videoPager.setAdapter(adapter);
    }

    public final void setRefreshEnable(boolean enable) {
        loadingLayout.setRefreshEnable(enable);
    }

    public final void setLoadMoreEnable(boolean enable) {
        loadingLayout.setLoadMoreEnable(enable);
    }

    public final void setNoMore() {
        loadingLayout.setHasMore(false);
    }

    public final void setNoMoreBg(int src) {
        loadingLayout.setNoMoreTextBg(src);
    }

    public final void setNoMoreTip(@NonNull String str) {
        loadingLayout.setNoMoreTextTip(str);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press of a hold dismisses the pager and is consumed; repeats and
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Logger2.info("tavi", "onKeyDown ");
            dismissPager();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void setNoMoreClickListener(@NonNull View.OnClickListener listener) {
        loadingLayout.setNoMoreClickListener(listener);
    }

    public final void setViewInfo(@NonNull Rect rect) {
        videoPager.setViewInfo(rect);
    }

    public final void setScreenView(@NonNull SohuScreenView s) {
        videoPager.setScreenView(s);
    }

    /**
     * Only one listener is kept, and a new call replaces the old one; the internal listener
     * forwards every loading event to it.
     */
    public final void setLoadingListener(@NonNull LoadingLayout.LoadingListener listener) {
        loadingListener = listener;
    }

    public final int getShowState() {
        return showState;
    }

    public final HyBlankPage getBlankPage() {
        return blankPage;
    }

    public final void setBlankPage(@NonNull HyBlankPage blankPage) {
        this.blankPage = blankPage;
    }

    public final ImageView getPackup() {
        return packup;
    }

    public final void setPackup(@NonNull ImageView packup) {
        this.packup = packup;
    }

    /**
     * Setting the state directly skips show and dismissPager, and it changes whether the
     * loading-complete callbacks dismiss the pager.
     */
    public final void setShowState(int showState) {
        this.showState = showState;
    }

    public final ViewGroup getSystemRootViewGroup() {
        return systemRootViewGroup;
    }

    /**
     * show adds to this root and removeFromParent removes from it, so both need the same root.
     */
    public final void setSystemRootViewGroup(ViewGroup systemRootViewGroup) {
        this.systemRootViewGroup = systemRootViewGroup;
    }

    public static final class Companion {
        public Companion() {
        }
    }

}
