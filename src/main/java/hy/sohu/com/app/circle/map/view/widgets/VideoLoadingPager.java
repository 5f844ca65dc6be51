/*
 * A full-screen overlay that shows a vertical video pager wrapped in a refresh/load-more layout on
 * top of the hosting activity's content view. show() attaches it, blocks interaction with the page
 * beneath and takes focus; the back key or the packup button route through handleBackPress, which
 * animates the pager back and detaches the overlay. If a refresh or load-more is still running,
 * the close waits: the state stays pending and the layout's completion callback calls
 * handleBackPress again. Loading events are forwarded to an optional external listener, and drag
 * or close progress darkens the loading layout's background.
 */
package hy.sohu.com.app.circle.map.view.widgets;

import unnamed.ViewTransitionUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.api.SohuScreenView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.map.view.widgets.pagerv.LoadingLayout;
import hy.sohu.com.app.circle.map.view.widgets.pagerv.PagerRecyclerView;
import hy.sohu.com.app.circle.map.view.widgets.pagerv.VideoScrollPager;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AnimationParams;
import unnamed.ColorUtil;
import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.Logger2;
import kotlin.Unit;

public class VideoLoadingPager extends FrameLayout {

    /**
     * Lifecycle values for showState: ATTACHED after show(), PENDING while handleBackPress runs or
     * waits for loading to finish, DETACHED once removed from the root view (also the initial
     * value).
     */
    public static final int STATE_ATTACHED = 1;
    public static final int STATE_PENDING = 0;
    public static final int STATE_DETACHED = -1;
    public int showState = STATE_DETACHED;
    public HyBlankPage blankPage;
    public ImageView packup;
    public VideoScrollPager videoPager;
    public StoryLoadingLayout loadingLayout;
    /**
     * Runs after the FrameLayout constructor and before initView, so the context must be an
     * Activity or this cast throws during construction.
     */
    public ViewGroup systemRootViewGroup = (ViewGroup) ((ViewGroup) (((Activity) getContext()).getWindow().getDecorView())).findViewById(android.R.id.content);

    public static final VideoLoadingPager.Companion Companion = new VideoLoadingPager.Companion((DefaultConstructorMarker) null);

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    // Finishes a running refresh or load-more first; otherwise animates back and detaches from the root view.
    public void handleBackPress() {
        // PENDING is what lets onRefreshComplete and onLoadMoreComplete retry the close once the
        // reset loading finishes.
        this.showState = STATE_PENDING;
        if (this.loadingLayout.isRefreshing()) {
            this.loadingLayout.resetHeader();
        } else if (this.loadingLayout.isLoadingMore()) {
            this.loadingLayout.resetFooter();
        } else {
            // The first lambda runs when the return animation ends; the second receives its
            // progress so the background darkens while it plays.
            this.videoPager.animateToCurrentPage(() -> {
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).setPageInteractive(true);
                }
                // The state is reset before removal so that a later show() starts from DETACHED.
                showState = STATE_DETACHED;
                systemRootViewGroup.removeView(this);
                return Unit.INSTANCE;
            }, (value) -> dimLoadingLayoutAgain(this, value));
        }
    }

    /**
     * Progress callback used while the user drags the pager.
     */
    private static Unit dimLoadingLayout(VideoLoadingPager pager, float key) {
        return defaultProgressBlock(pager, key);
    }

    /**
     * Progress callback used during the close animation started by handleBackPress.
     */
    private static Unit dimLoadingLayoutAgain(VideoLoadingPager pager, float key) {
        return defaultProgressBlock(pager, key);
    }

    /**
     * Mixes transparent and black by the given progress, capped at 0.99; for example an input of
     * 1.3 is used as 0.99, while 0.4 passes through unchanged.
     */
    private static Unit defaultProgressBlock(VideoLoadingPager pager, float key) {
        int bgColor = ContextCompat.getColor(HyApp.getAppContext(), R.color.black);
        int alphaColor = ContextCompat.getColor(HyApp.getAppContext(), R.color.transparent);
        float progress = key > 0.99F ? 0.99F : key;
        int finalAlphaColor = ColorUtil.blendColor(alphaColor, bgColor, progress);
        pager.loadingLayout.setBackgroundColor(finalAlphaColor);
        return Unit.INSTANCE;
    }

    private static final void onPackupClick(VideoLoadingPager pager, View view) {
        pager.handleBackPress();
    }

    public void onDismissed() {
    }

    @NotNull
    public final HyBlankPage getBlankPage() {
        return this.blankPage;
    }

    public final void setBlankPage(@NotNull HyBlankPage blankPage) {
        this.blankPage = blankPage;
    }

    @NotNull
    public final ImageView getPackup() {
        return this.packup;
    }

    public final void setPackup(@NotNull ImageView packup) {
        this.packup = packup;
    }

    public final int getShowState() {
        return this.showState;
    }

    public final void setShowState(int showState) {

        this.showState = showState;
    }

    public final ViewGroup getSystemRootViewGroup() {
        return this.systemRootViewGroup;
    }

    public final void setSystemRootViewGroup(ViewGroup systemRootViewGroup) {

        this.systemRootViewGroup = systemRootViewGroup;
    }


    /**
     * Must run before any other member that touches the child views, because bindViews inside it
     * assigns videoPager, loadingLayout, blankPage and packup; both constructors call it.
     */
    public final void initView(Context context) {
        inflate(context, R.layout.loading_video_pager, this);
        bindViews();
        getBlankPage().setStatus(12);
        // Only the progress callback is supplied, so dragging updates the background colour but
        // nothing is passed for the first slot.
        this.videoPager.setDragCallbacks(null, (value) -> dimLoadingLayout(this, value));
        this.loadingLayout.setListener(new LoadingLayout.LoadingListener() {
            @Override
            public void onRefreshStart() {
                if (loadingListener != null) {
                    loadingListener.onRefreshStart();
                }

            }

            @Override
            public void onRefreshComplete() {
                // A close requested during a refresh is finished here, after the header reset
                // completes.
                if (getShowState() == STATE_PENDING) {
                    handleBackPress();
                }
                if (loadingListener != null) {
                    loadingListener.onRefreshComplete();
                }

            }

            @Override
            public void onLoadMoreComplete() {
                if (getShowState() == STATE_PENDING) {
                    handleBackPress();
                }
                // The dismissed hook runs on every load-more completion, whether or not a close
                // was pending.
                onDismissed();
                if (loadingListener != null) {
                    loadingListener.onLoadMoreComplete();
                }

            }

            @Override
            public void onLoadMoreStart() {
                if (loadingListener != null) {
                    loadingListener.onLoadMoreStart();
                }

            }
        });
        // Enlarges the packup button's touch target by 10dp on each side, e.g. 30px per side at
        // density 3, without changing its drawn size.
        int margin = DensityUtils.dp2px(context, 10.0F);
        ViewTransitionUtils.expandTouchArea(this.getPackup(), margin, margin, margin, margin);
        this.getPackup().setOnClickListener( (value) -> onPackupClick(this, value));
    }

    public final void scrollToPage(int index) {
        this.videoPager.scrollToPosition(index);
    }

    public VideoLoadingPager(@NotNull Context context) {
        super(context);
        this.initView(context);
    }

    public VideoLoadingPager(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public final void setAdapter(@NotNull RecyclerView.Adapter<?> adapter) {

        this.videoPager.setAdapter(adapter);
    }

    public final void setViewInfo(@NotNull Rect rect) {

        this.videoPager.setViewInfo(rect);
    }

    public final void setScreenView(@NotNull SohuScreenView view) {
        this.videoPager.setScreenView(view);
    }

    public final void showPages(int startIndex, @NotNull ArrayList<AnimationParams> initPageLayout) {

        this.videoPager.setStartIndex(startIndex);
        this.videoPager.setImageInfos(initPageLayout);
    }

    public final void refreshLoading() {
        this.loadingLayout.resetFooter();
    }

    public final void loadMore() {
        this.loadingLayout.resetHeader();
    }

    public final void setLoadMoreEnable(boolean enable) {
        this.loadingLayout.setLoadMoreEnable(enable);
    }

    public final void setRefreshEnable(boolean enable) {
        this.loadingLayout.setRefreshEnable(enable);
    }

    public final void bindViews() {
        View viewById = this.findViewById(R.id.video_pager);
        // The casts assume the inflated layout provides these ids with these view types; a
        // mismatch throws ClassCastException.
        this.videoPager = (VideoScrollPager) viewById;
        View loadingView = this.findViewById(R.id.loading_layout);
        this.loadingLayout = (StoryLoadingLayout) loadingView;
        setBlankPage((HyBlankPage) findViewById(R.id.blank_page));
        setPackup((ImageView) findViewById(R.id.packup));
        // The pager scrolls pages vertically.
        this.videoPager.setOrientation(RecyclerView.VERTICAL);
    }

    /**
     * Focus is requested so that onKeyDown receives the back key while the overlay is shown.
     */
    public final void show() {
        if (this.getContext() instanceof BaseActivity) {
            ((BaseActivity) this.getContext()).setPageInteractive(false);
        }
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        this.requestFocusFromTouch();
        // Both -1 values mean MATCH_PARENT, so the overlay covers the whole content area.
        systemRootViewGroup.addView(this, new ViewGroup.LayoutParams(-1, -1));
        this.showState = STATE_ATTACHED;
    }


    @Nullable
    public LoadingLayout.LoadingListener loadingListener;

    public final void setLoadingListener(@NotNull LoadingLayout.LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public final void setNoMoreTip(@NotNull String text) {
        this.loadingLayout.setNoMoreTextTip(text);
    }

    public final void setNoMoreBg(@DrawableRes int bg) {
        this.loadingLayout.setNoMoreTextBg(bg);
    }

    public final void setNoMoreClickListener(@NotNull OnClickListener clickListener) {
        this.loadingLayout.setNoMoreClickListener(clickListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, @Nullable KeyEvent event) {
        // Only the first back event is handled, so holding the key does not start repeated closes;
        // returning true keeps the activity from also handling it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Logger2.e("kami", "onKeyDown ");
            this.handleBackPress();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public final void markNoMore() {
        // Tells the loading layout no further pages exist, which governs its no-more tip set via
        // setNoMoreTip and setNoMoreBg.
        this.loadingLayout.setHasMore(false);
    }

    public final void releasePlayers() {
        this.videoPager.scrollToNext();
    }

}
