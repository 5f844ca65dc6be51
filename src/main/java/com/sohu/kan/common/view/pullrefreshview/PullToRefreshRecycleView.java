/*
 * Builds a pull-to-refresh RecyclerView whose bottom shows a load-more footer with several end
 * states. createRefreshableView makes the inner list and inflates the footer layouts, and the
 * constructors then theme them. Callers report each page through setIfHasMore or setIfHashMore,
 * which attach or detach mFooterView through the PullRecyclerAdapter that InternalListView
 * installs. The load calls (onFooterLoadStart, then onFooterLoadComplete or showEndFooter) switch
 * which footer children are visible. hasMore and isLoadingData are the state these calls share,
 * and the footer methods that cast getAdapter() need an adapter set first.
 */
package com.sohu.kan.common.view.pullrefreshview;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.pullrefreshview.skin.pullToRefreshLoadingView;
import com.sohu.kan.controllers.adapter.PullRecyclerAdapter;
import com.sohu.kan.controllers.adapter.viewholders.FirstShowHider;
import com.sohu.kan.controllers.adapter.viewholders.SecondShowHider;
import com.sohu.kan.controllers.adapter.viewholders.ShowHider;

import java.util.Date;
import java.util.List;

public class PullToRefreshRecycleView extends PullToRefreshRecycleViewBase {

    /**
     * Root of the load-more footer, inflated in createRefreshableView and kept GONE until a load
     * starts or an end state is shown.
     */
    public RelativeLayout mFooterView;

    /**
     * Empty view currently placed over the list inside mRefreshableViewHolder, remembered so the
     * next setEmptyView can remove it.
     */
    private View mEmptyView;

    /**
     * Whether another page is expected. This field hides the base class's hasMore, and the
     * overrides below read and write only this one.
     */
    public boolean hasMore = false;

    // 是否正在加载数据.
    public boolean isLoadingData = false;

    /**
     * Text shown in the END_FOOTER_COMMENT end state.
     */
    public TextView loadedFooterTv;

    public TextView loadingFooterTv;

    /**
     * Text inside noMoreFooter, the END_FOOTER_CARE end state.
     */
    public TextView endFooterTvNomore;

    /**
     * Text inside noMoreFooterTimeline. END_FOOTER_LOCATION overwrites it, and nothing here
     * restores it.
     */
    public TextView endFooterTimelineTv;

    // 动画圈
    public pullToRefreshLoadingView loadingSns;

    /**
     * Child of mFooterView with id empty_view, hidden by resetFooterInterface and by the visible
     * end states; unrelated to mEmptyView.
     */
    public View emptyView;

    public FirstShowHider firstShowHider;

    public SecondShowHider secondShowHider;

    /**
     * Alternate footer, null until initMediaFooter points it at tempFooter; onFooterLoadStart and
     * loadMediaMoreStart add it in place of or ahead of mFooterView.
     */
    public RelativeLayout meidaFooter;

    public RelativeLayout noMoreFooter;

    public RelativeLayout noMoreFooterTimeline;

    /**
     * Values for showEndFooter and setIfHasMore(boolean, int): NONE removes the footer, COMMENT
     * shows loadedFooterTv, CARE shows noMoreFooter, TIMELINE shows noMoreFooterTimeline, and
     * LOCATION shows that same root with fixed text.
     */
    public static final int END_FOOTER_NONE = 0;

    public static final int END_FOOTER_COMMENT = 1;

    public static final int END_FOOTER_CARE = 2;

    public static final int END_FOOTER_TIMELINE = 3;

    public static final int END_FOOTER_LOCATION = 4;

    public ShowHider showHider;

    /**
     * Inflated media footer layout; it only becomes active once initMediaFooter copies it into
     * meidaFooter.
     */
    public RelativeLayout tempFooter;

    /**
     * The inner list: installs a PullRecyclerAdapter built from whatever adapter it is given and
     * forwards empty-view calls to the outer view.
     */
    public class InternalListView extends RecyclerView implements EmptyViewMethodAccessor {

        public InternalListView(Context context) {
            super(context);
        }

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public InternalListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        public void setAdapter(Adapter adapter) {
            // Callers pass their own adapter, but getAdapter() then returns this
            // PullRecyclerAdapter, which is what the outer class's casts rely on.
            PullRecyclerAdapter newAdapter = new PullRecyclerAdapter(adapter);
            super.setAdapter(newAdapter);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Delegates so the empty view goes into mRefreshableViewHolder beside the list rather
            // than into the RecyclerView itself.
            PullToRefreshRecycleView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            PullToRefreshRecycleView.this.setEmptyView(emptyView);
        }

        @Override
        public ContextMenu.ContextMenuInfo getContextMenuInfo() {

            return super.getContextMenuInfo();
        }

        /**
         * Throws if no adapter is set; the outer getItemCount checks for null instead.
         */
        public int getItemCount() {
            return getAdapter().getItemCount();
        }

    }

    public PullToRefreshRecycleView(Context context) {
        super(context);
        // Scrolling stays enabled during refresh, then the footer and list backgrounds are themed;
        // setLoadingFrameMode reads the footer fields assigned in createRefreshableView.
        setDisableScrollingWhileRefreshing(false);
        setLoadingFrameMode();
    }

    public PullToRefreshRecycleView(Context context, int mode) {
        super(context, mode);
        setDisableScrollingWhileRefreshing(false);
        setLoadingFrameMode();
    }

    public PullToRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisableScrollingWhileRefreshing(false);
        setLoadingFrameMode();

    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Forwards to the inner list, relying on getRefreshableView returning the InternalListView
        // built in createRefreshableView.
        return ((InternalListView) getRefreshableView()).getContextMenuInfo();
    }

    @Override
    public void setReleaseLabel(String releaseLabel) {
        super.setReleaseLabel(releaseLabel);
    }

    public void setUnUpdateHeaderTime() {

    }

    @Override
    public void setPullLabel(String pullLabel) {
        super.setPullLabel(pullLabel);
    }

    @Override
    public void setRefreshingLabel(String refreshingLabel) {
        super.setRefreshingLabel(refreshingLabel);

    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView lv;
        lv = new InternalListView(context, attrs);
        // Both footers are inflated with no parent. mFooterView is attached later through the
        // adapter, and its sub-views are looked up once here so later state changes only flip
        // visibility.
        mFooterView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer_sns, null);
        tempFooter = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.pull_to_refresh_for_media_footer_sns, null);
        noMoreFooter = (RelativeLayout) mFooterView.findViewById(R.id.footer_end_root);
        noMoreFooterTimeline = (RelativeLayout) mFooterView.findViewById(R.id.footer_end_timeline_root);
        loadedFooterTv = (TextView) mFooterView.findViewById(R.id.loaded_footer_text_tv);
        // The end-state text views are looked up inside their own roots, which are children of
        // mFooterView.
        endFooterTvNomore = (TextView) noMoreFooter.findViewById(R.id.tv_no_more);
        endFooterTimelineTv = (TextView) noMoreFooterTimeline.findViewById(R.id.footer_end_timeline_tv);
        loadingFooterTv = (TextView) mFooterView.findViewById(R.id.loading_footer_text_tv);
        loadingSns = (pullToRefreshLoadingView) mFooterView.findViewById(R.id.pull_to_refresh_progress);
        emptyView = mFooterView.findViewById(R.id.empty_view);
        // Hidden until onFooterLoadStart, resetFooterInterface or an end state makes it visible.
        mFooterView.setVisibility(View.GONE);
        loadingSns.resetForFooter();
        loadingSns.applyTheme();
        // The list takes the framework list id and never draws overscroll glow.
        lv.setId(android.R.id.list);
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return lv;
    }

    /**
     * Replaces the empty view. The old one leaves mRefreshableViewHolder, and the new one is
     * detached from any current parent, since a view can have only one, then added full size. Null
     * just removes the old one.
     */
    public final void setEmptyView(View newEmptyView) {
        if (mEmptyView != null) {
            mRefreshableViewHolder.removeView(mEmptyView);
        }

        if (null != newEmptyView) {
            // A clickable view consumes touches, so taps on the empty view do not fall through to
            // the list below it.
            newEmptyView.setClickable(true);

            ViewParent newEmptyViewParent = newEmptyView.getParent();
            if (null != newEmptyViewParent && newEmptyViewParent instanceof ViewGroup) {
                ((ViewGroup) newEmptyViewParent).removeView(newEmptyView);
            }

            mRefreshableViewHolder.addView(newEmptyView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mEmptyView = newEmptyView;
    }

    /**
     * Creates the header layout on the first call and reuses it after, then adds it as a header
     * row; the adapter must already be set or the cast-and-call fails.
     */
    public void addHeaderlayout(Context context) {
        if (null == mHeaderLayout)
            mHeaderLayout = new LoadingLayout(context);
        ((PullRecyclerAdapter) getRefreshableView().getAdapter()).addHeaderView(mHeaderLayout);
    }

    /**
     * Applies day/night backgrounds to both footers and the list, rethemes the header if it
     * exists, then styles the footer text and calls applyFooterTheme.
     */
    public void setLoadingFrameMode() {

        DrawableModel.setDefaultBackground(tempFooter);
        DrawableModel.setDefaultBackground(mFooterView);
        ThemeUtility.setDrawableBackground(getRefreshableView(), R.drawable.Blk_9,
                R.drawable.default_background_night);
        if (mHeaderLayout != null)
            mHeaderLayout.applyTheme();
        // 非上拉加载时的文字
        ColorModel.setListViewFooterText((TextView) findViewById(R.id.loading_footer_text_tv));
        // findViewById searches only views already attached under this one, so text views of a
        // footer that is not attached yet are not found here.
        ColorModel.setListViewFooterText((TextView) findViewById(R.id.pull_to_refresh_time_text));
        applyFooterTheme(); // 底部
    }

    public void applyFooterTheme() {
        ThemeUtility.setTextViewColor(loadedFooterTv, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setDrawableBackground(mFooterView, R.drawable.Blk_9, R.drawable.Blk_9_night);

        ThemeUtility.setTextViewColor(endFooterTvNomore, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setDrawableBackground(noMoreFooterTimeline, R.drawable.Blk_9, R.drawable.Blk_9_night);
        ThemeUtility.setTextViewColor(endFooterTimelineTv, R.color.Blk_5, R.color.Blk_5_night);
    }

    /**
     * Ends a running refresh and clears isLoadingData; when not refreshing it does nothing, so the
     * flag keeps its value.
     */
    public void OnRefreshComplete() {
        if (isRefreshing()) {
            onRefreshComplete();
            isLoadingData = false;
        }
    }

    public void initMediaFooter() {
        // Switches load-more to the media footer; until this runs meidaFooter is null and the
        // media paths skip it.
        meidaFooter = tempFooter;
    }

    /**
     * Detaches the media footer through the adapter; exceptions, such as from a missing adapter,
     * are printed and swallowed.
     */
    public void removeMediaFooter() {
        try {
            if (null != meidaFooter) {
                ((PullRecyclerAdapter) getRefreshableView().getAdapter()).removeFooterView(meidaFooter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes a load: it ends any refresh, hides mFooterView only when more data is expected, and
     * clears isLoadingData. When hasMore is false the footer stays visible, so an end state from
     * showEndFooter remains shown.
     */
    public void onFooterLoadComplete() {
        if (isRefreshing()) {
            onRefreshComplete();
        }
        if (null != mFooterView && hasMore) {
            mFooterView.setVisibility(View.GONE);
        }
        setIsLoadingData(false);
    }

    public void hideFooterView() {
        if (null != mFooterView) {
            mFooterView.setVisibility(View.GONE);
            setIsLoadingData(false);
        }
    }

    /**
     * Guarded by this object's monitor and paired with isLoadingData().
     */
    public synchronized void setIsLoadingData(boolean isLoadingData) {
        this.isLoadingData = isLoadingData;
    }

    public synchronized boolean isLoadingData() {
        return isLoadingData;
    }

    /**
     * Swaps the standard footer for the media footer. Only when a footer exists and mFooterView
     * was actually removed, and then only if no footers remain, is meidaFooter added. With footers
     * [mFooterView] it ends as [meidaFooter]; with [meidaFooter, mFooterView] it also ends as
     * [meidaFooter]. Exceptions are printed and swallowed.
     */
    public void loadMediaMoreStart() {
        try {
            if (null != mFooterView
                    && ((PullRecyclerAdapter) getRefreshableView().getAdapter()).getFooterViewsCount() >= 1) {
                if (((PullRecyclerAdapter) getRefreshableView().getAdapter()).removeFooterView(mFooterView)) {
                    if (((PullRecyclerAdapter) getRefreshableView().getAdapter()).getFooterViewsCount() <= 0) {
                        addFooterView(meidaFooter);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a load-more. The media footer, if set, is added first, and mFooterView is added only
     * when the adapter still has no footers, so with a media footer mFooterView is not added here.
     * mFooterView is then shown, its spinner started and isLoadingData set.
     */
    public void onFooterLoadStart() {
        if (null != meidaFooter) {
            addFooterView(meidaFooter);
        }
        if (null != mFooterView && ((PullRecyclerAdapter) getRefreshableView().getAdapter()).getFooterViewsCount() <= 0) {
            addFooterView(mFooterView);
        }
        if (null != mFooterView) {
            mFooterView.setVisibility(View.VISIBLE);
            loadingSns.startForFooter();
            isLoadingData = true;
        }
    }

    public void hiddenFooter() {
        if (null != mFooterView) {
            mFooterView.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the refresh 600 ms later on the given handler's thread; a null handler throws at once.
     */
    public void onCompleteRefresh(Handler mHandler) {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                onRefreshComplete(); // 请求完成取消刷新
            }
        }, 600);
    }

    public void removeRefreshHeader() {
        // Removes the header layout when it is a direct child of this view; otherwise removeView
        // has no effect.
        PullToRefreshRecycleView.this.removeView(getHeadLayout());
    }

    /**
     * Adds through the PullRecyclerAdapter; with no adapter set the call is ignored.
     */
    public void addFooterView(View v) {
        if (null != getRefreshableView().getAdapter()) {
            ((PullRecyclerAdapter) getRefreshableView().getAdapter()).addFooterView(v);
        }
    }

    public void removeFooterView(View v) {
        if (null != getRefreshableView().getAdapter()) {
            ((PullRecyclerAdapter) getRefreshableView().getAdapter()).removeFooterView(v);
        }
    }

    public LoadingLayout getHeadLayout() {
        return getHeaderLayout();
    }

    public LoadingLayout getFootLayout() {
        return getFooterLayout();
    }

    /**
     * Decides paging from a page size: hasMore is true when the response filled the request, so 20
     * of 20 gives true and 12 of 20 false. A true result attaches mFooterView when no footer is
     * present; a false one removes mFooterView when any footer is present.
     */
    @Override
    public boolean setIfHasMore(int responseCount, int requestCount) {
        this.hasMore = responseCount >= requestCount;
        if (hasMore && ((PullRecyclerAdapter) getRefreshableView().getAdapter()).getFooterViewsCount() == 0) {
            addFooterView(mFooterView);
        } else if (!hasMore && ((PullRecyclerAdapter) getRefreshableView().getAdapter()).getFooterViewsCount() >= 1) {
            removeFooterView(mFooterView);
        }
        return this.hasMore;
    }

    @Override
    public boolean setIfHashMore(List list) {
        this.hasMore = 0 != (CollectionUtils.size(list));
        if (hasMore && ((PullRecyclerAdapter) getRefreshableView().getAdapter()).getFooterViewsCount() == 0) {
            addFooterView(mFooterView);
        } else if (!hasMore && ((PullRecyclerAdapter) getRefreshableView().getAdapter()).getFooterViewsCount() >= 1) {
            removeFooterView(mFooterView);
        }
        return this.hasMore;
    }

    @Override
    public void setIfHasMore(boolean flag) {
        // Uses END_FOOTER_NONE, so false removes the footer instead of showing an end message.
        setIfHasMore(flag, 0);
    }

    /*
     * @param where one of the END_FOOTER_* values, used as the end footer when there is no more data
     */
    public void setIfHasMore(boolean flag, int where) {
        // Three outcomes: true with no footer attaches mFooterView without changing its children;
        // true with a footer already attached resets it to the loading look; false shows the end
        // footer chosen by where.
        hasMore = flag;
        if (hasMore && ((PullRecyclerAdapter) getRefreshableView().getAdapter()).getFooterViewsCount() == 0) {
            addFooterView(mFooterView);
        } else if (!hasMore) {
            showEndFooter(where);
        } else if (hasMore) {
            resetFooterInterface();
        }
        LogUtils.e("==hasmore==", hasMore + "");
    }

    public void setFooterViewBackGround(int idLight, int idNight) {
        ThemeUtility.setDrawableBackground(mFooterView, idLight, idNight);
    }

    /**
     * Updates hasMore only when where is 2, the END_FOOTER_CARE value; any other where leaves it
     * unchanged, and footers are never touched.
     */
    public void setHasMore(boolean flag, int where) {
        if (where == 2) {
            hasMore = flag;
        }
    }

    /*
     * 传入时间刷新头部
     */
    public void setLastUpdatedTime(Date d) {
        // A null date or a missing header is ignored.
        if (d != null && getHeadLayout() != null) {
            getHeadLayout().setPullTime(d);
        }
    }

    @Override
    public boolean getIfHasMore() {
        LogUtils.i("has more ", hasMore + "");
        return this.hasMore;
    }

    public RelativeLayout getmFooterView() {
        return mFooterView;
    }

    public void setmFooterView(RelativeLayout mFooterView) {
        this.mFooterView = mFooterView;
    }

    @Override
    public void setShowHider(View view) {
        // Defaults the position to 2 like the base class; this subclass stores the ShowHider in
        // its own public field, not the base's private one.
        showHider = new ShowHider(view, 2);
    }

    @Override
    public void setShowHider(View view, int position) {
        showHider = new ShowHider(view, position);
    }

    /**
     * Detaches mFooterView when any footer is attached, restores its loading look and clears
     * isLoadingData; mFooterView ends VISIBLE but detached until it is added again.
     */
    public void resetFooter() {
        if (((PullRecyclerAdapter) getRefreshableView().getAdapter()).getFooterViewsCount() > 0) {
            removeFooterView(mFooterView);
        }
        resetFooterInterface();
        setIsLoadingData(false);
    }

    /**
     * Restores the loading state: the footer and spinner are visible with the animation reset,
     * loading text is shown, and each end-state child is hidden. It dereferences the footer
     * fields, so createRefreshableView must have run.
     */
    public void resetFooterInterface() {
        mFooterView.setVisibility(View.VISIBLE);
        loadedFooterTv.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingFooterTv.setVisibility(View.VISIBLE);
        loadingSns.resetForFooter();
        loadingSns.setVisibility(View.VISIBLE);

        noMoreFooterTimeline.setVisibility(View.GONE);
        noMoreFooter.setVisibility(View.GONE);
    }

    public void setFooterLoadingText(String text) {
        loadingFooterTv.setText(text);
    }

    /*
     * @param where one of the END_FOOTER_* values selecting which end footer to show
     */
    public void showEndFooter(int where) {
        // Makes sure mFooterView is attached, then arranges its children for the chosen end state,
        // so END_FOOTER_NONE adds it and removes it again at once. The cases hide only views of
        // the loading state, not the other end roots, so switching between end states relies on
        // resetFooterInterface in between; unknown values leave the footer attached and unchanged.
        if (((PullRecyclerAdapter) getRefreshableView().getAdapter()).getFooterViewsCount() <= 0) {
            addFooterView(mFooterView);
        }
        switch (where) {
            case END_FOOTER_NONE:
                if (((PullRecyclerAdapter) getRefreshableView().getAdapter()).getFooterViewsCount() >= 1) {
                    removeFooterView(mFooterView);
                }
                break;

            case END_FOOTER_COMMENT:
                mFooterView.setVisibility(View.VISIBLE);
                loadedFooterTv.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                loadingFooterTv.setVisibility(View.GONE);
                loadingSns.setVisibility(View.GONE);
                break;

            case END_FOOTER_CARE:
                mFooterView.setVisibility(View.VISIBLE);
                noMoreFooter.setVisibility(View.VISIBLE);
                loadedFooterTv.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                loadingFooterTv.setVisibility(View.GONE);
                loadingSns.setVisibility(View.GONE);
                break;

            case END_FOOTER_TIMELINE:
                mFooterView.setVisibility(View.VISIBLE);
                noMoreFooterTimeline.setVisibility(View.VISIBLE);
                loadedFooterTv.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                loadingFooterTv.setVisibility(View.GONE);
                loadingSns.setVisibility(View.GONE);
                break;
            case END_FOOTER_LOCATION:
                mFooterView.setVisibility(View.VISIBLE);
                noMoreFooterTimeline.setVisibility(View.VISIBLE);
                // This text stays set, so a later END_FOOTER_TIMELINE shows it as well.
                endFooterTimelineTv.setText("没有更多了");
                loadedFooterTv.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                loadingFooterTv.setVisibility(View.GONE);
                loadingSns.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void setFirstShowHider(View view) {
        firstShowHider = new FirstShowHider(view);
    }

    public void setSecondShowHider(View view) {
        secondShowHider = new SecondShowHider(view);
    }

    public int getVisibleFooterCount() {
        return ((PullRecyclerAdapter) getRefreshableView().getAdapter()).getVisibleFooterCount();
    }

    /**
     * Finds the last visible adapter position for the active layout manager. For staggered grids
     * each span reports its own last item and the largest wins, so spans [7, 9, 8] give 9. Any
     * other manager falls back to its last item index, count minus one.
     */
    public int getLastVisiblePosition() {
        int position;
        if (getRefreshableView().getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) getRefreshableView().getLayoutManager())
                    .findLastVisibleItemPosition();
        } else if (getRefreshableView().getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) getRefreshableView().getLayoutManager())
                    .findLastVisibleItemPosition();
        } else if (getRefreshableView().getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getRefreshableView()
                    .getLayoutManager();
            int lastPositions[] = new int[layoutManager.getSpanCount()];
            layoutManager.findLastVisibleItemPositions(lastPositions);
            position = getMaxPosition(lastPositions);
        } else {
            position = getRefreshableView().getLayoutManager().getItemCount() - 1;
        }
        return position;
    }

    /**
     * Returns Integer.MIN_VALUE for an empty array; spans with nothing visible report -1.
     */
    private int getMaxPosition(int[] positions) {
        int size = positions.length;
        int maxPosition = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            maxPosition = Math.max(maxPosition, positions[i]);
        }
        return maxPosition;
    }

    /**
     * Returns 0 when no adapter is set, unlike InternalListView.getItemCount.
     */
    public int getItemCount() {
        return getRefreshableView().getAdapter() != null ? getRefreshableView().getAdapter().getItemCount() : 0;
    }

}
