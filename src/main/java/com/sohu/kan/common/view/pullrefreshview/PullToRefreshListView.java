/*
 * Wraps a ListView in the pull-to-refresh base and manages a load-more footer below the list.
 * createRefreshableView builds the list and inflates the footer layouts once. Later calls change
 * which footers are attached and which rows inside the main footer are visible, moving among a
 * loading look (resetFooterInterface, onFooterLoadStart), a hidden state, and an end-of-data row
 * picked by the END_FOOTER_ constants (showEndFooter). hasMore records whether another page is
 * expected and decides whether the footer is attached; isLoadingData marks a footer load in
 * progress and is cleared on completion, hide or reset.
 */
package com.sohu.kan.common.view.pullrefreshview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.pullrefreshview.skin.NewYearLoadingLayout;
import com.sohu.kan.common.view.pullrefreshview.skin.pullToRefreshLoadingView;
import com.sohu.kan.controllers.adapter.viewholders.FirstShowHider;
import com.sohu.kan.controllers.adapter.viewholders.SecondShowHider;
import com.sohu.kan.controllers.adapter.viewholders.ShowHider;

import java.util.Date;
import java.util.List;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {
    /**
     * Footer types taken by showEndFooter and setIfHasMore(boolean, int); END_FOOTER_NONE detaches
     * the main footer instead of showing an end row.
     */
    public static final int END_FOOTER_COMMENT = 1;
    public static final int END_FOOTER_CARE = 2;
    public static final int END_FOOTER_TIMELINE = 3;
    public static final int END_FOOTER_LOCATION = 4;
    public static final int END_FOOTER_NONE = 0;

    /**
     * Main footer, inflated in createRefreshableView; it holds the loading text, spinner, empty
     * view and the two end rows declared below.
     */
    public RelativeLayout mFooterView;
    /**
     * Second footer, inflated but not attached; initMediaFooter copies it into meidaFooter, and a
     * later call adds it to the list.
     */
    public RelativeLayout tempFooter;
    public RelativeLayout meidaFooter;
    public RelativeLayout noMoreFooter, noMoreFooterTimeline;
    public TextView loadedFooterTv, endFooterTvNomore, endFooterTimelineTv;
    public TextView loadingFooterTv;
    public View emptyView;
    public pullToRefreshLoadingView loadingSns;
    /**
     * True when another page is expected; set by the setIfHasMore variants and read by
     * onFooterLoadComplete to decide whether to hide the footer.
     */
    public boolean hasMore = false;
    public boolean isLoadingData = false;
    public ShowHider showHider;
    public FirstShowHider firstShowHider;
    public SecondShowHider secondShowHider;

    public PullToRefreshListView(Context context) {
        super(context);
        // Each constructor keeps scrolling enabled during a refresh and applies the theme without
        // touching the list background.
        setDisableScrollingWhileRefreshing(false);
        setLoadingFrameMode(false);
    }

    public PullToRefreshListView(Context context, int mode) {
        super(context, mode);
        setDisableScrollingWhileRefreshing(false);
        setLoadingFrameMode(false);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisableScrollingWhileRefreshing(false);
        setLoadingFrameMode(false);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Delegates to the inner list, which makes ListView's context menu info public through its
        // own override.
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
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The main footer is added before the list is returned, so it is part of the list from the
        // start, but it begins GONE so nothing shows until loading starts.
        ListView lv = new InternalListView(context, attrs);
        mFooterView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer_sns, null);
        tempFooter = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_for_media_footer_sns, null);
        noMoreFooter = (RelativeLayout) mFooterView.findViewById(R.id.footer_end_root);
        noMoreFooterTimeline = (RelativeLayout) mFooterView.findViewById(R.id.footer_end_timeline_root);
        loadedFooterTv = (TextView) mFooterView.findViewById(R.id.loaded_footer_text_tv);
        endFooterTvNomore = (TextView) noMoreFooter.findViewById(R.id.tv_no_more);
        endFooterTimelineTv = (TextView) noMoreFooterTimeline.findViewById(R.id.footer_end_timeline_tv);
        loadingFooterTv = (TextView) mFooterView.findViewById(R.id.loading_footer_text_tv);
        loadingSns = (pullToRefreshLoadingView) mFooterView.findViewById(R.id.pull_to_refresh_progress);
        emptyView = mFooterView.findViewById(R.id.empty_view);
        lv.addFooterView(mFooterView);
        mFooterView.setVisibility(View.GONE);
        loadingSns.resetForFooter();
        loadingSns.applyTheme();
        // The framework list id lets code that looks the list up by android.R.id.list find it.
        lv.setId(android.R.id.list);
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return lv;
    }

    /**
     * Reapplies day/night styling: default backgrounds on both footers, optionally the list
     * background, then any header layouts that exist, then the footer text colours.
     */
    public void setLoadingFrameMode(boolean setListViewBg) {
        DrawableModel.setDefaultBackground(tempFooter);
        DrawableModel.setDefaultBackground(mFooterView);
        if (setListViewBg) {
            ThemeUtility.setDrawableBackground(getRefreshableView(), R.drawable.Blk_9, R.drawable.default_background_night);
        }

        if (mHeaderLayout != null) {
            mHeaderLayout.applyTheme();
        }

        if (mNewYearLoading != null) {
            mNewYearLoading.applyTheme();
        }
        // These ids are looked up among this view's descendants, so they resolve only once the
        // header or footer holding them is attached.
        ColorModel.setListViewFooterText((TextView) findViewById(R.id.loading_footer_text_tv));
        ColorModel.setListViewFooterText((TextView) findViewById(R.id.pull_to_refresh_time_text));
        applyFooterTheme();
    }

    public void applyFooterTheme() {
        ThemeUtility.setTextViewColor(loadedFooterTv, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setDrawableBackground(mFooterView, R.drawable.Blk_9, R.drawable.default_background_night);
        ThemeUtility.setTextViewColor(endFooterTvNomore, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setDrawableBackground(noMoreFooterTimeline, R.drawable.Blk_9, R.drawable.default_background_night);
        ThemeUtility.setTextViewColor(endFooterTimelineTv, R.color.Blk_5, R.color.Blk_5_night);

    }

    /**
     * Ends the pull refresh and clears the loading flag only while a refresh is running; otherwise
     * it does nothing.
     */
    public void OnRefreshComplete() {
        if (isRefreshing()) {
            onRefreshComplete();
            isLoadingData = false;
        }
    }

    /**
     * Must run before loadMediaMoreStart or onFooterLoadStart can attach the media footer, because
     * both act on meidaFooter.
     */
    public void initMediaFooter() {
        meidaFooter = tempFooter;
    }

    public void removeMediaFooter() {
        // Failures while removing the footer are printed and swallowed.
        try {
            if (meidaFooter != null) {
                getRefreshableView().removeFooterView(meidaFooter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the standard loading header once and reuses it on later calls; each call adds it to
     * the given list.
     */
    public void addHeaderlayout(final Context context, ListView lv) {
        if (mHeaderLayout == null)
            mHeaderLayout = new LoadingLayout(context);
        lv.addHeaderView(mHeaderLayout);
    }

    public void addHeaderlayout(final Context context, ListView lv, boolean isSns) {
        // isSns picks the festive header, also created once; otherwise this falls through to the
        // standard header.
        if (isSns) {
            if (mNewYearLoading == null) {
                mNewYearLoading = new NewYearLoadingLayout(context);
            }
            lv.addHeaderView(mNewYearLoading);
        } else {
            addHeaderlayout(context, lv);
        }
    }

    public void removeHeaderLayout(final Context context, ListView lv) {
        if (mNewYearLoading != null){
            lv.removeHeaderView(mNewYearLoading);
        }
        if (mHeaderLayout != null) {
            lv.removeHeaderView(mHeaderLayout);
        }
    }

    /**
     * When more data is expected the footer is hidden so it can reappear on the next load. When no
     * more is expected it is left as it is, so an end row set by showEndFooter stays visible. The
     * loading flag is cleared either way.
     */
    public void onFooterLoadComplete() {
        if (isRefreshing()) onRefreshComplete();
        if (mFooterView != null && hasMore) {
            mFooterView.setVisibility(View.GONE);
        }
        setIsLoadingData(false);
    }

    public void hideFooterView() {
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
            setIsLoadingData(false);
        }
    }

    public synchronized void setIsLoadingData(boolean isLoadingData) {
        this.isLoadingData = isLoadingData;
    }

    public synchronized boolean isLoadingData() {
        return isLoadingData;
    }

    /**
     * Swaps the main footer for the media footer. The media footer is added only if the removal
     * succeeds and no footer remains, so while other footers are attached no swap happens.
     */
    public void loadMediaMoreStart() {

        try {
            if (mFooterView != null) {
                if (getRefreshableView().getFooterViewsCount() >= 1) {
                    if (getRefreshableView().removeFooterView(mFooterView)) {
                        if (getRefreshableView().getFooterViewsCount() <= 0)
                            getRefreshableView().addFooterView(meidaFooter);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removing and then re-adding the media footer places it after any other footer. The main
     * footer is added only when the list has no footer at all, so once the media footer has just
     * been added the main footer is attached only if it already was. Showing the footer then
     * starts the spinner and marks loading.
     */
    public void onFooterLoadStart() {
        //添加meida的footerview
        if (meidaFooter != null) {
            getRefreshableView().removeFooterView(meidaFooter);
            getRefreshableView().addFooterView(meidaFooter);
        }
        if (mFooterView != null) {
            if (getRefreshableView().getFooterViewsCount() <= 0) {
                getRefreshableView().addFooterView(mFooterView);
            }
        }
        if (mFooterView != null) {
            mFooterView.setVisibility(View.VISIBLE);
            loadingSns.startForFooter();
            isLoadingData = true;
        }
    }

    public void hiddenFooter() {
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }
    }

    /**
     * Finishes the refresh 600 ms later on the given handler's thread rather than at once.
     */
    public void onCompleteRefresh(Handler mHandler) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefreshComplete();
            }
        }, 600);
    }

    public void removeRefreshHeader() {
        // Removes the header layout from this container, not from the inner list.
        removeView(getHeadLayout());
    }

    /**
     * Adds v as a non-selectable footer only when the list has no footer yet, so a call made while
     * any footer is attached is ignored.
     */
    public void addFooterView(View v) {
        ListView listView = getRefreshableView();
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(v, null, false);
        }
    }

    public void removeFooterView(View v) {
        getRefreshableView().removeFooterView(v);
    }

    public LoadingLayout getHeadLayout() {
        return getHeaderLayout();
    }

    public NewYearLoadingLayout getNewYearLoadingLayout() {
        return getNewYearLoading();
    }


    public LoadingLayout getFootLayout() {
        return getFooterLayout();
    }

    @Override
    public boolean setIfHasMore(int countShow, int limits) {
        // A full page means more may follow. With countShow 20 and limits 20, hasMore is set and
        // the footer is attached if none is. With 15 and 20, hasMore is cleared and the main
        // footer is removed.
        hasMore = countShow >= limits;
        if (hasMore) {
            if (getRefreshableView().getFooterViewsCount() == 0) {
                getRefreshableView().addFooterView(mFooterView);
            }
        } else {
            if (getRefreshableView().getFooterViewsCount() >= 1) {
                getRefreshableView().removeFooterView(mFooterView);
            }
        }
        return hasMore;
    }

    @Override
    public boolean setIfHashMore(List list) {
        // Any non-empty list counts as more to load.
        hasMore = CollectionUtils.size(list) != 0;
        if (hasMore) {
            if (getRefreshableView().getFooterViewsCount() == 0) {
                getRefreshableView().addFooterView(mFooterView);
            }
        } else {
            if (getRefreshableView().getFooterViewsCount() >= 1) {
                getRefreshableView().removeFooterView(mFooterView);
            }
        }
        return hasMore;
    }

    @Override
    public void setIfHasMore(boolean flag) {
        // With no end type, the footer is simply detached when there is no more.
        setIfHasMore(flag, END_FOOTER_NONE);

    }

    /**
     * With more data, this either attaches the footer or, if a footer is already attached, resets
     * it to the loading look. Without more data, it shows the end row chosen by endView.
     */
    public void setIfHasMore(boolean flag, int endView) {
        this.hasMore = flag;
        if (hasMore) {
            if (getRefreshableView().getFooterViewsCount() == 0) {
                getRefreshableView().addFooterView(mFooterView);
            } else {
                resetFooterInterface();
            }
        } else {
            showEndFooter(endView);
        }
        LogUtils.e("==hasmore==",hasMore+"");
    }

    public void setFooterViewBackGround(int dayId, int nightId) {
        ThemeUtility.setDrawableBackground(mFooterView, dayId, nightId);
    }

    public void setHasMore(boolean flag, int endView) {
        // Only END_FOOTER_CARE updates the flag; other types leave hasMore as it is, and the
        // footer views are not touched in either case.
        if (endView == END_FOOTER_CARE)
            this.hasMore = flag;
    }

    public void setLastUpdatedTime(Date date) {
        // Skips null dates and a missing header.
        if (date != null && getHeadLayout() != null)
            getHeadLayout().setPullTime(date);
    }

    @Override
    public boolean getIfHasMore() {
        LogUtils.i("has more ", hasMore + "");
        return hasMore;
    }

    public RelativeLayout getmFooterView() {
        return mFooterView;
    }

    public void setmFooterView(RelativeLayout mFooterView) {
        this.mFooterView = mFooterView;
    }

    @Override
    public void setShowHider(View view) {
        // Uses mode 2 when no mode is given.
        this.showHider = new ShowHider(view, 2);
    }

    @Override
    public void setShowHider(View view, int mode) {
        this.showHider = new ShowHider(view, mode);
    }

    /**
     * Detaches the main footer if any footer is attached, then restores its loading rows and
     * clears the loading flag; the footer must be attached again before it shows.
     */
    public void resetFooter() {
        if (getRefreshableView().getFooterViewsCount() > 0)
            getRefreshableView().removeFooterView(mFooterView);
        resetFooterInterface();
        setIsLoadingData(false);
    }

    /**
     * Restores the loading look: the spinner and loading text are shown, and the loaded text,
     * empty view and both end rows are hidden. Every view field is used without a null check, so
     * createRefreshableView must have run.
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

    /**
     * 修改底部loading文字
     *
     * @param str
     */
    public void setFooterLoadingText(String str) {
        loadingFooterTv.setText(str);
    }

    /**
     * First makes sure the main footer is attached, so each case works on a footer that is in the
     * list; END_FOOTER_NONE then detaches it again. The other cases show their end row and hide
     * the loading rows, and an unknown type changes nothing beyond the attach.
     */
    public void showEndFooter(int footerType) {
        if (getRefreshableView().getFooterViewsCount() <= 0) {
            getRefreshableView().addFooterView(mFooterView);
        }
        switch (footerType) {
            case END_FOOTER_NONE:
                if (getRefreshableView().getFooterViewsCount() >= 1) {
                    getRefreshableView().removeFooterView(mFooterView);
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
                // Only this case rewrites the timeline row's text, using a fixed string.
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
        this.firstShowHider = new FirstShowHider(view);
    }

    public void setSecondShowHider(View view) {
        this.secondShowHider = new SecondShowHider(view);
    }


    /**
     * Inner list that routes empty-view handling through the outer view and makes the context menu
     * info public.
     */
    public class InternalListView extends ListView implements EmptyViewMethodAccessor {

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
        public void setAdapter(ListAdapter adapter) {
            super.setAdapter(adapter);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Sends empty views to the outer view, which can hand them back through
            // setEmptyViewInternal; that method reaches ListView's own handling.
            PullToRefreshListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        @Override
        public ContextMenu.ContextMenuInfo getContextMenuInfo() {
            return super.getContextMenuInfo();
        }
    }

}
