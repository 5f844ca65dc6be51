/*
 * Builds a pull-to-refresh and load-more container. The constructor inflates a fixed layout with
 * header, container and footer frames, and the one view declared in XML is moved into the
 * container when inflation finishes. setupHeader and setupFooter each create a PullRefreshHelper
 * and give it to the CoordinatorLayout behavior attached to their frame. They also register
 * callbacks that update the refreshing and loadingMore flags and notify the LoadingListener.
 * Refresh and load-more block each other: starting one switches the other off in its behavior, and
 * completing it restores the other from refreshEnabled or loadMoreEnabled.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.map.view.widgets.behavior.NestFooterBehavoir;
import hy.sohu.com.app.circle.map.view.widgets.behavior.NestHeaderBehavoir;

/**
 * 类名：LoadingLayout
 * <p>
 * 功能：继承自FrameLayout的容器视图，实现了自定义Layout<br>
 * 1.完成下拉刷新的逻辑实现<br>
 * 2.完成上拉加载更多的逻辑实现<br>
 * 3.通过CoordinatorLayout.LayoutParams获取header、footer对应的Behavior<br>
 * <p>
 * 使用：使用时请注意以下几点<br>
 * 1.LoadingLayout有且只有一个子布局<br>
 * 2.继承该LoadingLayout自定义时，请重点关注LoadingLayout定义的方法，它可以让你的组件特性得以完成<br>
 */
public abstract class LoadingLayout extends FrameLayout {

    /**
     * The overridable getters called from init run here, inside the superclass constructor, so a
     * subclass override runs before that subclass's own field initializers and constructor body.
     */
    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Set by the start and complete callbacks registered in setupHeader and setupFooter; the plain
     * setters below write them without touching either behavior.
     */
    public boolean refreshing;
    public boolean loadingMore;

    /**
     * These are the caller's chosen states. They are kept while a behavior is switched off during
     * the other operation, so the completion callbacks can restore them.
     */
    public boolean refreshEnabled = true;
    public boolean loadMoreEnabled = true;

    /**
     * Taken from the frame's CoordinatorLayout layout params during setup; null when the layout
     * attaches no behavior, and then every behavior call in this class is skipped.
     */
    public NestHeaderBehavoir headerBehavoir;

    public NestFooterBehavoir footerBehavoir;

    public View refreshHeader;
    public View loadingFooter;

    /**
     * Boxed so showNoMoreState can skip a lookup for a null id; setup fills them from the int
     * getters, so they stay non-null unless a setter clears them.
     */
    public Integer refreshAnimViewId;
    public Integer loadingAnimViewId;
    public Integer noMoreTvId;

    /**
     * While false, showNoMoreState runs after every refresh or load-more completion.
     */
    public boolean hasMore = true;

    public View mView;
    public FrameLayout containerView, footerView, headerView;

    public final void setListener(LoadingListener listener) {
        this.listener = listener;
    }

    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public LoadingListener listener;

    /**
     * Order matters: bindViews must follow the inflate so findViewById sees the three frames, and
     * both setup methods add views to, and read layout params from, those bound frames.
     */
    public final void init(Context context) {
        mView = inflate(context, R.layout.loading_layout, this);
        bindViews();
        setupHeader();
        setupFooter();

    }

    public interface LoadingListener {
        void onRefreshStart();

        void onRefreshComplete();

        void onLoadMoreStart();

        void onLoadMoreComplete();
    }

    /**
     * description：重置FooterView
     */
    public final void resetFooter() {
        if (footerBehavoir != null) {
            footerBehavoir.completeLoadMore();
        }
    }

    /**
     * An id that is null or not found in footerView is skipped. The view found by
     * loadingAnimViewId is cast to LottieAnimationView, so another view type with that id fails
     * the cast.
     */
    public void showNoMoreState() {
        TextView tv = null;
        View loadingAnim = null;
        if(noMoreTvId != null){
            tv = footerView.findViewById(noMoreTvId);
        }

        if(loadingAnimViewId != null){
            loadingAnim = footerView.findViewById(loadingAnimViewId);

        }

        if(loadingAnim != null) {
            ((LottieAnimationView) loadingAnim).cancelAnimation();
        }
        if(loadingAnim != null) {
            loadingAnim.setVisibility(GONE);
        }

        if(tv != null) {
            tv.setVisibility(VISIBLE);
        }

    }


    /**
     * description：重置HeaderView
     */
    public final void resetHeader() {
        if (headerBehavoir != null) {
            headerBehavoir.onRefreshComplete();
        }
    }

    public final void bindViews() {
        headerView = findViewById(R.id.header);
        containerView = findViewById(R.id.container);
        footerView = findViewById(R.id.footer);
    }


    /**
     * 将布局中声明的唯一子视图移入container中
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Child 0 is the layout inflated in init, so a count of 2 means exactly one child was
        // declared in XML; that child, at index 1, is moved into containerView, and with no
        // declared child nothing moves.
        if (getChildCount() < 2) {
            return;
        }else if(getChildCount()==2){
            View child = getChildAt(1);
            removeView(child);
            containerView.addView(child);
        }else{
            // With more than one declared child, the failure is reported and no child is moved.
            ErrorReporter.fail("LoadingLayout can host only one direct child");
        }

    }


    /**
     * Unlike setLoadMoreEnabled, this also pushes the value to the footer behavior; the stored
     * value is what the refresh completion callback restores.
     */
    public final void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnabled = loadMoreEnable;
        if (footerBehavoir != null) {
            footerBehavoir.setSupportLoadMore(loadMoreEnable);
        }
    }

    /**
     * Unlike setRefreshEnabled, this also pushes the value to the header behavior; the stored
     * value is what the load-more completion callback restores.
     */
    public final void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnabled = refreshEnable;
        if (headerBehavoir != null) {
            headerBehavoir.setNestedScrollEnabled(refreshEnable);
        }
    }


    /**
     * The ids read here are the ones bound into the helper and used later by showNoMoreState.
     */
    public final void setupFooter() {

        PullRefreshHelper footer = new PullRefreshHelper();
        this.loadingFooter = getLoadingFooterView();
        this.loadingAnimViewId = getLoadingAnimViewId();
        this.noMoreTvId = getNoMoreTextViewId();

        this.footerView.addView(loadingFooter);

        footer.setAnimationAsset("lottie/xzloading/xzloading_big_white.json", null);
        footer.setDefaultAnimationAsset("lottie/xzloading/xzloading_big_white.json", null);
        // footerView's parent must give it CoordinatorLayout.LayoutParams or this cast throws
        // ClassCastException, and the behavior, when present, must be a NestFooterBehavoir.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) footerView.getLayoutParams();
        footerBehavoir = (NestFooterBehavoir) params.getBehavior();
        if (footerBehavoir != null) {
            footerBehavoir.setLoadMoreCreator(footer);
        }
        if (footerBehavoir != null) {
            footerBehavoir.setSupportLoadMore(loadMoreEnabled);

        }
        footer.bindLoadingView(loadingFooter, loadingAnimViewId);

        footer.setLoadStateCallback(new PullRefreshHelper.LoadStateCallback() {

            @Override
            public void onStartLoading() {
                Logger2.log("zf", "onLoadMoreStart");
                // Refresh is blocked while loading more by turning off nested scrolling in the
                // header behavior.
                loadingMore = true;
                if (headerBehavoir != null) {
                    headerBehavoir.setNestedScrollEnabled(false);
                }

                if (listener != null) {
                    listener.onLoadMoreStart();
                }

            }

            @Override
            public void onComplete() {
                Logger2.log("zf", "onLoadMoreComplete");
                loadingMore = false;
                if (headerBehavoir != null) {
                    // Restores refreshEnabled rather than true, so a refresh disabled earlier
                    // stays disabled after loading more.
                    headerBehavoir.setNestedScrollEnabled(refreshEnabled);
                }

                if (listener != null) {
                    listener.onLoadMoreComplete();
                }

                // Checked after the listener runs, so a listener that calls setHasMore(false) in
                // onLoadMoreComplete gets the no-more state shown at once.
                if (!hasMore) {
                    showNoMoreState();
                }
            }

            @Override
            public void onOffsetChange(float percent) {
                Logger2.log("zf", "LoadMore onOffsetChange offest = " + percent);

            }
        });


    }

    /**
     * Mirrors setupFooter for the header frame, with the same CoordinatorLayout.LayoutParams
     * requirement, but sets no animation asset on its helper.
     */
    public final void setupHeader() {

        PullRefreshHelper header = new PullRefreshHelper();
        refreshHeader = getRefreshHeaderView();
        refreshAnimViewId = getRefreshAnimViewId();

        headerView.addView(refreshHeader);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) headerView.getLayoutParams();
        headerBehavoir = (NestHeaderBehavoir) params.getBehavior();
        if (headerBehavoir != null) {
            headerBehavoir.setRefreshHeader(header);
        }
        if (headerBehavoir != null) {
            headerBehavoir.setNestedScrollEnabled(refreshEnabled);
        }
        header.bindLoadingView(refreshHeader, refreshAnimViewId);
        header.setLoadStateCallback(new PullRefreshHelper.LoadStateCallback() {
            @Override
            public void onOffsetChange(float percent) {
                Logger2.log("zf", "onOffsetChange offest = " + percent);

            }

            @Override
            public void onComplete() {
                refreshing = false;
                if (footerBehavoir != null) {
                    footerBehavoir.setSupportLoadMore(loadMoreEnabled);
                }
                if (listener != null) {
                    listener.onRefreshComplete();
                }
                // As on the load-more path, a completed refresh shows the no-more footer when
                // hasMore is false at that moment.
                if (!hasMore) {
                    showNoMoreState();
                }
                Logger2.log("zf", "onRefreshComplete");

            }

            @Override
            public void onStartLoading() {
                Logger2.log("zf", "onRefreshStart");
                refreshing = true;
                if (footerBehavoir != null) {
                    // Load-more stays off in the footer behavior for the whole refresh; onComplete
                    // restores loadMoreEnabled.
                    footerBehavoir.setSupportLoadMore(false);

                }

                if (listener != null) {
                    listener.onRefreshStart();
                }

            }
        });
    }

    /**
     * Default views are inflated without a parent so setupHeader and setupFooter can add them; an
     * override must also return a parentless view, since addView throws for a view that already
     * has one.
     */
    public View getRefreshHeaderView() {
        return inflate(getContext(), R.layout.loading_default_header, null);
    }

    public int getRefreshAnimViewId() {
        return R.id.loading_view;
    }

    public View getLoadingFooterView() {
        return inflate(getContext(), R.layout.loading_default_footer, null);
    }

    /**
     * Same default id as the header animation; showNoMoreState searches only footerView, so it
     * finds the footer's view.
     */
    public int getLoadingAnimViewId() {
        return R.id.loading_view;
    }

    public int getNoMoreTextViewId() {
        return R.id.text_tip;
    }

    public final NestFooterBehavoir getFooterBehavoir() {
        return footerBehavoir;
    }

    public final boolean getHasMore() {
        return hasMore;
    }

    public final NestHeaderBehavoir getHeaderBehavoir() {
        return headerBehavoir;
    }

    public final LoadingListener getListener() {
        return listener;
    }

    public final boolean getLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public final View getLoadingFooter() {
        return loadingFooter;
    }

    public final View getMView() {
        return mView;
    }

    public final Integer getNoMoreTvId() {
        return noMoreTvId;
    }

    public final boolean getRefreshEnabled() {
        return refreshEnabled;
    }

    public final View getRefreshHeader() {
        return refreshHeader;
    }

    public final boolean isLoadingMore() {
        return loadingMore;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setFooterBehavoir(NestFooterBehavoir footerBehavoir) {
        this.footerBehavoir = footerBehavoir;
    }

    public final void setHeaderBehavoir(NestHeaderBehavoir headerBehavoir) {
        this.headerBehavoir = headerBehavoir;
    }

    public final void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    /**
     * setupFooter has already passed the earlier id to the helper; this setter only changes later
     * lookups in showNoMoreState.
     */
    public final void setLoadingAnimViewId(Integer loadingAnimViewId) {
        this.loadingAnimViewId = loadingAnimViewId;
    }

    public final void setLoadingFooter(View loadingFooter) {
        this.loadingFooter = loadingFooter;
    }

    public final void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public final void setMView(View mView) {
        this.mView = mView;
    }

    /**
     * Looks the view up across the whole layout by getNoMoreTextViewId(), not by the stored
     * noMoreTvId, and throws if that view is missing or is not a TextView.
     */
    public final void setNoMoreTextBg(int resId) {
        ((TextView) findViewById(getNoMoreTextViewId())).setBackgroundResource(resId);
    }

    public final void setNoMoreTextTip(String text) {
        ((TextView) findViewById(getNoMoreTextViewId())).setText(text);
    }

    public final void setNoMoreTvId(Integer noMoreTvId) {
        this.noMoreTvId = noMoreTvId;
    }

    public final void setRefreshAnimViewId(Integer refreshAnimViewId) {
        this.refreshAnimViewId = refreshAnimViewId;
    }

    public final void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public final void setRefreshHeader(View refreshHeader) {
        this.refreshHeader = refreshHeader;
    }

    public final void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public final Integer getLoadingAnimViewIdValue() {
        return loadingAnimViewId;
    }

    public final Integer getRefreshAnimViewIdValue() {
        return refreshAnimViewId;
    }
}
