/*
 * A FrameLayout that wraps one content view with a pull-to-refresh header and a load-more footer.
 * During construction, init inflates R.layout.loading_layout into this view, finds the header,
 * container and footer frames, and fills header and footer with views from overridable factory
 * methods. Each frame's CoordinatorLayout behavior gets its own LoadingController, whose callbacks
 * set the refreshing or loadingMore flag. While one direction loads, those callbacks also disable
 * the other and tell the LoadingListener. findViews must run before setupHeader and setupFooter,
 * because both read the frames it assigns.
 */
package hy.sohu.com.app.circle.map.view.widgets.pagerv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.airbnb.lottie.LottieAnimationView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.map.view.widgets.behavior.NestFooterBehavoir;
import hy.sohu.com.app.circle.map.view.widgets.behavior.NestHeaderBehavoir;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Logger2;
import unnamed.ToastUtil;

/**
 * Expects the frames in loading_layout to sit inside a CoordinatorLayout with behaviors of the two
 * Nest types, since setupHeader and setupFooter cast their layout params and behaviors.
 */
public class LoadingLayout extends FrameLayout {

    /**
     * Receives start and completion of each direction; calls come from the controller callbacks
     * built in setupHeader and setupFooter.
     */
    public interface LoadingListener {
        void onRefreshStart();

        void onRefreshComplete();

        void onLoadMoreComplete();

        void onLoadMoreStart();
    }

    /**
     * Set by the controller callbacks, true between onStartLoading and onComplete of the matching
     * direction, and also writable through the public setters.
     */
    public boolean refreshing, loadingMore;
    @Nullable
    public NestHeaderBehavoir headerBehavoir;
    @Nullable
    public NestFooterBehavoir footerBehavoir;
    /**
     * The caller's wanted setting. It is pushed to a behavior at setup and again when the opposite
     * direction completes, so it can differ from the behavior's current state while the other side
     * is loading.
     */
    public boolean refreshEnabled = true;
    public boolean loadMoreEnabled = true;
    /**
     * When false, each completion in either direction calls showNoMore.
     */
    public boolean hasMore = true;
    @Nullable
    public View refreshHeader;
    @IdRes
    @Nullable
    public Integer refreshAnimViewId;

    @Nullable
    public View loadingFooter;
    @IdRes
    @Nullable
    public Integer loadingAnimViewId;
    @IdRes
    @Nullable
    public Integer noMoreTvId;
    @Nullable
    public LoadingListener listener;
    /**
     * Holds what init's inflate returns; with this view as root and attached, that is this
     * LoadingLayout itself.
     */
    @NotNull
    public View rootView;
    public FrameLayout header, footer, container;

    public LoadingLayout(@NotNull Context context) {
        super(context);
        init(context);
    }

    public LoadingLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final boolean isLoadingMore() {
        return loadingMore;
    }


    /**
     * Does nothing when no header behavior was found in setupHeader.
     */
    public final void resetHeader() {
        if (headerBehavoir != null) {
            headerBehavoir.reset();
        }
    }

    public final void resetFooter() {
        if (footerBehavoir != null) {
            footerBehavoir.reset();
        }
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Fewer than two children means XML supplied no content view, so nothing is moved.
        if (this.getChildCount() < 2) {
            return;
        }

        // The inflated layout is child 0; a single content child moves into the container.
        if (this.getChildCount() == 2) {
            View body = this.getChildAt(1);
            // The view must be detached first; adding a view that still has a parent throws
            // IllegalStateException.
            removeView(body);
            container.addView(body);
        } else {
            // With three or more children, none is moved and all stay direct children of this
            // layout; only a toast reports it.
            ToastUtil.show("LoadingLayout can host only one direct child");
        }
    }

    /**
     * Casts assume these three ids are FrameLayouts in loading_layout; setupHeader and setupFooter
     * fail with a null frame if an id is missing.
     */
    public final void findViews() {
       header = (FrameLayout) findViewById(R.id.header);
        container = (FrameLayout) findViewById(R.id.container);
        footer = (FrameLayout) findViewById(R.id.footer);
    }

    public final boolean getRefreshEnabled() {
        return this.refreshEnabled;
    }

    /**
     * Stores the flag only; the header behavior is updated later, at setup or when a load-more
     * completes.
     */
    public final void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    /**
     * Stores the flag and applies it to the header behavior at once, if there is one.
     */
    public final void setRefreshEnable(boolean enable) {
        this.refreshEnabled = enable;
        if (headerBehavoir != null) {
            headerBehavoir.setRefreshEnable(enable);
        }
    }

    public final boolean getLoadMoreEnabled() {
        return this.loadMoreEnabled;
    }

    /**
     * Stores the flag only, like setRefreshEnabled, without touching the footer behavior.
     */
    public final void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public final void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnabled = enable;
        if (footerBehavoir != null) {
            footerBehavoir.setLoadMoreEnable(enable);
        }
    }

    /**
     * Runs from the constructors, so the factory methods it reaches through setupHeader and
     * setupFooter run before any subclass fields are initialized.
     */
    public final void init(Context context) {
        View view = View.inflate(context, R.layout.loading_layout, (ViewGroup) this);
        setMView(view);
        this.findViews();
        this.setupHeader();
        this.setupFooter();
    }

    /**
     * Searches only inside the footer frame. A null id, or a view the id does not match, skips
     * that step, so the text is shown even when no animation view is found.
     */
    public void showNoMore() {
        TextView noMoreTextView = null;
        if (noMoreTvId != null) {
            noMoreTextView = (TextView) footer.findViewById(noMoreTvId);
        }

        LottieAnimationView animationView = null;
        if (loadingAnimViewId != null) {
            animationView = (LottieAnimationView) footer.findViewById(loadingAnimViewId);
        }

        if (animationView != null) {
            animationView.m();
        }

        if (animationView != null) {
            animationView.setVisibility(GONE);
        }
        if (noMoreTextView != null) {
            noMoreTextView.setVisibility(VISIBLE);
        }
    }


    /**
     * Looks up by getNoMoreTextViewId across the whole hierarchy, not by the noMoreTvId field; a
     * view with that id must exist or setText is called on null.
     */
    public final void setNoMoreTextTip(@NotNull String tip) {
        ((TextView) this.findViewById(getNoMoreTextViewId())).setText(tip);
    }

    public final void setNoMoreTextBg(@DrawableRes int bg) {
        ((TextView) this.findViewById(getNoMoreTextViewId())).setBackgroundResource(bg);
    }

    /**
     * An override changes both the text lookups here and noMoreTvId set in setupFooter; it runs
     * during construction, so it must not depend on subclass fields.
     */
    public int getNoMoreTextViewId() {
        return R.id.text_tip;
    }


    public final void setupHeader() {
        LoadingController controller = new LoadingController();
        this.refreshHeader = this.getRefreshHeaderView();
        this.refreshAnimViewId = this.getRefreshAnimViewId();
        // The header view is added with no params, so FrameLayout gives it default MATCH_PARENT
        // width and height.
        this.header.addView(this.refreshHeader);
        ViewGroup.LayoutParams params = header.getLayoutParams();
        // The cast throws if the header's parent is not a CoordinatorLayout; getBehavior may
        // return null, which the checks below allow for.
        CoordinatorLayout.Behavior refreshBehavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        this.headerBehavoir = (NestHeaderBehavoir) refreshBehavior;
        if (this.headerBehavoir != null) {
            this.headerBehavoir.setController(controller);
        }
        if (this.headerBehavoir != null) {
            this.headerBehavoir.setRefreshEnable(this.refreshEnabled);
        }
        // The controller is bound to this header view and the id from getRefreshAnimViewId.
        controller.bind(this.refreshHeader, this.refreshAnimViewId);
        controller.setLoadCallback(new LoadingController.LoadCallback() {
            @Override
            public void onOffsetChange(float offest) {
                Logger2.e("zf","onOffsetChange offest = "+offest);
            }

            @Override
            public void onStartLoading() {
                Logger2.e("zf","onRefreshStart");
                LoadingLayout.this.setRefreshing(true);
                // Load-more is switched off while refreshing so both directions cannot run at
                // once.
                if (footerBehavoir != null) {
                    footerBehavoir.setLoadMoreEnable(false);
                }
                if (listener != null) {
                    listener.onRefreshStart();
                }
            }

            @Override
            public void onComplete() {
                LoadingLayout.this.setRefreshing(false);
                if (footerBehavoir != null) {
                    // Restores the stored loadMoreEnabled rather than true, so a footer disabled
                    // by the caller stays disabled.
                    footerBehavoir.setLoadMoreEnable(loadMoreEnabled);
                }
                if (listener != null) {
                    listener.onRefreshComplete();
                }
                // setHasMore(false) must come before the refresh completes for the no-more state
                // to show here.
                if (!hasMore) {
                    showNoMore();
                }

                Logger2.e("zf","onRefreshComplete");
            }
        });
    }

    public final  void setRefreshing(boolean loading) {
        this.refreshing = loading;
    }

    /**
     * Shares its id with getLoadingAnimViewId; each lookup is scoped to its own header or footer
     * view, so one id serves both.
     */
    public int getRefreshAnimViewId() {
        return R.id.loading_view;
    }

    @NotNull
    public View getRefreshHeaderView() {
        // A null root leaves the view unattached and drops its XML root layout params until
        // addView applies defaults.
        View refreshHeaderView = View.inflate(getContext(), R.layout.loading_default_header, null);
        return refreshHeaderView;
    }

    public final void setupFooter() {
        LoadingController controller = new LoadingController();
        this.loadingFooter = this.getLoadingFooterView();
        this.loadingAnimViewId = this.getLoadingAnimViewId();
       // Cached for showNoMore, which reads this field instead of calling getNoMoreTextViewId
       // again.
       noMoreTvId = this.getNoMoreTextViewId();
        this.footer.addView(this.loadingFooter);
        // Only the footer controller receives these animation assets; setupHeader sets none on its
        // controller.
        controller.setLoadingAnimation("lottie/xzloading/xzloading_big_white.json", null);
        controller.setPullAnimation("lottie/xzloading/xzloading_big_white.json", null);
        ViewGroup.LayoutParams params = footer.getLayoutParams();
        // The same cast and null rules as the header apply, here for the footer frame and
        // NestFooterBehavoir.
        CoordinatorLayout.Behavior loadMoreBehavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        this.footerBehavoir = (NestFooterBehavoir) loadMoreBehavior;
        if (this.footerBehavoir != null) {
            this.footerBehavoir.setController(controller);
        }
        if (this.footerBehavoir != null) {
            this.footerBehavoir.setLoadMoreEnable(this.loadMoreEnabled);
        }
        controller.bind(this.loadingFooter, this.loadingAnimViewId);
        controller.setLoadCallback(new LoadingController.LoadCallback() {
            @Override
            public void onOffsetChange(float offest) {
                Logger2.e("zf","LoadMore onOffsetChange offest = "+offest);
            }

            @Override
            public void onStartLoading() {
                Logger2.e("zf","onLoadMoreStart");
                LoadingLayout.this.setLoadingMore(true);
                // Refresh is switched off while loading more, mirroring the header callback.
                if (headerBehavoir != null) {
                    headerBehavoir.setRefreshEnable(false);
                }
                if (listener != null) {
                    listener.onLoadMoreStart();
                }
            }

            @Override
            public void onComplete() {
                Logger2.e("zf","onLoadMoreComplete");
                LoadingLayout.this.setLoadingMore(false);
                if (headerBehavoir != null) {
                    // Restores the caller's refreshEnabled, not simply true.
                    headerBehavoir.setRefreshEnable(refreshEnabled);
                }
                if (listener != null) {
                    listener.onLoadMoreComplete();
                }
                if (!hasMore) {
                    showNoMore();
                }
            }
        });
    }

    public final void setLoadingMore(boolean loading) {
        this.loadingMore = loading;
    }

    public int getLoadingAnimViewId() {
        return R.id.loading_view;
    }

    @NotNull
    public View getLoadingFooterView() {
        // Inflated unattached for the same reason as the header view; override both this and
        // getLoadingAnimViewId together so the id exists in the returned view.
        View loadingFooterView = View.inflate(getContext(), R.layout.loading_default_footer, null);
        return loadingFooterView;
    }

    @NotNull
    public final View getMView() {
        return rootView;
    }

    public final void setMView(@NotNull View view) {
        this.rootView = view;
    }

    @Nullable
    public final NestHeaderBehavoir getHeaderBehavoir() {
        return this.headerBehavoir;
    }

    public final void setHeaderBehavoir(@Nullable NestHeaderBehavoir headerBehavoir) {
        this.headerBehavoir = headerBehavoir;
    }

    @Nullable
    public final NestFooterBehavoir getFooterBehavoir() {
        return this.footerBehavoir;
    }

    public final void setFooterBehavoir(@Nullable NestFooterBehavoir footerBehavoir) {
        this.footerBehavoir = footerBehavoir;
    }

    public final boolean getHasMore() {
        return this.hasMore;
    }

    /**
     * Only stores the value; the footer changes at the next completion in either direction, not
     * when this is called.
     */
    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Nullable
    public final View getRefreshHeader() {
        return this.refreshHeader;
    }

    public final void setRefreshHeader(@Nullable View refreshHeader) {
        this.refreshHeader = refreshHeader;
    }

    @Nullable
    public final Integer getCurrentRefreshAnimViewId() {
        return this.refreshAnimViewId;
    }

    public final void setRefreshAnimViewId(@Nullable Integer refreshAnimViewId) {
        this.refreshAnimViewId = refreshAnimViewId;
    }

    @Nullable
    public final View getLoadingFooter() {
        return this.loadingFooter;
    }

    public final void setLoadingFooter(@Nullable View loadingFooter) {
        this.loadingFooter = loadingFooter;
    }

    @Nullable
    public final Integer getCurrentLoadingAnimViewId() {
        return this.loadingAnimViewId;
    }

    public final void setLoadingAnimViewId(@Nullable Integer loadingAnimViewId) {
        this.loadingAnimViewId = loadingAnimViewId;
    }

    @Nullable
    public final Integer getNoMoreTvId() {
        return this.noMoreTvId;
    }

    public final void setNoMoreTvId(@Nullable Integer noMoreTvId) {
        this.noMoreTvId = noMoreTvId;
    }

    @Nullable
    public final LoadingListener getListener() {
        return this.listener;
    }

    /**
     * Null is allowed; each callback skips the listener call when it is unset.
     */
    public final void setListener(@Nullable LoadingListener listener) {
        this.listener = listener;
    }
}
