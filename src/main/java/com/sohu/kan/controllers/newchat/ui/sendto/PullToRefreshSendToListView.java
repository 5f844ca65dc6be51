/*
 * Wraps a ChatSendToListView in the pull-to-refresh base and manages one inflated footer layout
 * that switches between a loading spinner, a loaded text and several end-of-list variants. The
 * footer and its child views are inflated and looked up once in createRefreshableView, and later
 * calls only toggle their visibility or add and remove the footer from the list. The hasMore flag,
 * set by the setIfHasMore overloads, decides whether the footer stays attached or shows an end
 * state. isLoadingData marks a footer load from onFooterLoadStart until onFooterLoadComplete,
 * hideFooterView or resetFooter clears it. A second layout can be attached as a media footer once
 * initMediaFooter has run.
 */
package com.sohu.kan.controllers.newchat.ui.sendto;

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
import com.sohu.kan.common.view.pullrefreshview.EmptyViewMethodAccessor;
import com.sohu.kan.common.view.pullrefreshview.LoadingLayout;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshAdapterViewBase;
import com.sohu.kan.common.view.pullrefreshview.skin.pullToRefreshLoadingView;
import com.sohu.kan.controllers.adapter.viewholders.ShowHider;

import java.util.Date;
import java.util.List;

public class PullToRefreshSendToListView extends
        PullToRefreshAdapterViewBase<ChatSendToListView> {
    /**
     * Footer variants accepted by showEndFooter; setIfHasMore(boolean) passes END_FOOTER_NONE,
     * which detaches the footer.
     */
    public static final int END_FOOTER_NONE = 0;
    public static final int END_FOOTER_COMMENT = 1;
    public static final int END_FOOTER_CARE = 2;
    public static final int END_FOOTER_TIMELINE = 3;

    /**
     * True when another page is expected; each setIfHasMore overload overwrites it, setHasMore
     * changes it only for END_FOOTER_CARE, and onFooterLoadComplete hides the footer only while it
     * is true.
     */
    public boolean hasMore = false;

    public pullToRefreshLoadingView loadingSns;
    public TextView loadingFooterTv;
    public RelativeLayout noMoreFooter, noMoreFooterTimeline;
    public TextView loadedFooterTv;
    public ShowHider showHider;
    public View emptyView;
    /**
     * Media footer layout inflated alongside the main footer; it is attached to the list only
     * after initMediaFooter copies it into meidaFooter.
     */
    private RelativeLayout tempFooter;
    private RelativeLayout meidaFooter;

    private TextView endFooterTvNomore;
    private TextView endFooterTimelineTv;

    /**
     * Every constructor turns off the base's scroll lock during refresh and then applies the light
     * or night theme to the footers, the list background and the header.
     */
    public PullToRefreshSendToListView(Context context) {
        super(context);
        setDisableScrollingWhileRefreshing(false);
        setLoadingFrameMode();
    }

    public PullToRefreshSendToListView(Context context, int mode) {
        super(context, mode);
        setDisableScrollingWhileRefreshing(false);
        setLoadingFrameMode();
    }

    public PullToRefreshSendToListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisableScrollingWhileRefreshing(false);
        setLoadingFrameMode();
    }

    /**
     * Main footer holding the loading, loaded and end-of-list subviews; it starts hidden and is
     * the view the hasMore logic adds or removes.
     */
    private RelativeLayout mFooterView;

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Delegates to the inner list so context menus report the list's own item info.
        return ((InternalListView) getRefreshableView()).getContextMenuInfo();
    }

    public void setReleaseLabel(String releaseLabel) {
        super.setReleaseLabel(releaseLabel);
    }

    public void setUnUpdateHeaderTime() {
    }

    public void setPullLabel(String pullLabel) {
        super.setPullLabel(pullLabel);
    }

    public void setRefreshingLabel(String refreshingLabel) {
        super.setRefreshingLabel(refreshingLabel);
    }

    /**
     * Builds the inner list and inflates both footer layouts; every subview lookup happens here,
     * so the theme and footer methods below depend on it having run. Only mFooterView is attached,
     * and it is hidden right after, so it holds a footer slot without showing. Setting
     * android.R.id.list lets lookups of the standard list id find this list.
     */
    protected ChatSendToListView createRefreshableView(Context context,
                                                       AttributeSet attrs) {
        ChatSendToListView lv = new InternalListView(context, attrs);
        mFooterView = (RelativeLayout) LayoutInflater
                .from(context).inflate(
                        R.layout.pull_to_refresh_footer_sns, null);
        tempFooter = (RelativeLayout) LayoutInflater
                .from(context).inflate(
                        R.layout.pull_to_refresh_for_media_footer_sns, null);
        noMoreFooter = (RelativeLayout) mFooterView
                .findViewById(R.id.footer_end_root);
        noMoreFooterTimeline = (RelativeLayout) mFooterView
                .findViewById(R.id.footer_end_timeline_root);
        loadedFooterTv = (TextView) mFooterView
                .findViewById(R.id.loaded_footer_text_tv);
        endFooterTvNomore = (TextView) noMoreFooter
                .findViewById(R.id.tv_no_more);
        endFooterTimelineTv = (TextView) noMoreFooterTimeline
                .findViewById(R.id.footer_end_timeline_tv);
        loadingFooterTv = (TextView) mFooterView
                .findViewById(R.id.loading_footer_text_tv);
        loadingSns = (pullToRefreshLoadingView) mFooterView
                .findViewById(R.id.pull_to_refresh_progress);
        // Puts the spinner into its footer state and themes it before first use.
        loadingSns.resetForFooter();
        loadingSns.applyTheme();
        emptyView = mFooterView.findViewById(R.id.empty_view);

        lv.addFooterView(mFooterView);
        mFooterView.setVisibility(View.GONE);
        lv.setId(android.R.id.list);
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return lv;
    }

    /**
     * Applies day or night backgrounds to both footers and the list, rethemes the header if it
     * exists, and colors the loading and pull-time texts found through this view's hierarchy.
     */
    public void setLoadingFrameMode() {
        DrawableModel.setDefaultBackground(tempFooter);
        DrawableModel.setDefaultBackground(mFooterView);
        ThemeUtility.setDrawableBackground(getRefreshableView(),
                R.drawable.bg_3_light, R.drawable.bg_3_night);

        if (mHeaderLayout != null)
            mHeaderLayout.applyTheme();

        ColorModel.setListViewFooterText((TextView) this
                .findViewById(R.id.loading_footer_text_tv));
        ColorModel.setListViewFooterText((TextView) this
                .findViewById(R.id.pull_to_refresh_time_text));
        applyFooterTheme();
    }

    public void applyFooterTheme() {
        ThemeUtility.setTextViewColor(loadedFooterTv,
                R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(endFooterTvNomore,
                R.color.Blk_5,
                R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(
                endFooterTimelineTv, R.color.Blk_5,
                R.color.Blk_5_night);
    }

    /**
     * Set by onFooterLoadStart and cleared by the completion and reset paths; the synchronized
     * accessors guard reads and writes, though onFooterLoadStart and OnRefreshComplete write the
     * field directly.
     */
    private boolean isLoadingData = false;

    /**
     * Ends a pull refresh and clears the loading flag only when a refresh is running; otherwise
     * the flag keeps its value.
     */
    public void OnRefreshComplete() {
        if (isRefreshing()) {
            this.onRefreshComplete();
            isLoadingData = false;
        }
    }

    public void initMediaFooter() {
        meidaFooter = tempFooter;
    }

    /**
     * Detaches the media footer if one was set; any exception from the list is printed and
     * swallowed.
     */
    public void removeMediaFooter() {
        try {
            if (meidaFooter != null) {
                getRefreshableView().removeFooterView(meidaFooter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes a footer load: stops a running refresh, hides the footer only while more pages
     * remain so an end-state footer stays visible, and clears the loading flag.
     */
    public void onFooterLoadComplete() {
        if (isRefreshing()) {
            this.onRefreshComplete();
        }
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
     * Swaps the main footer for the media footer, adding the media one only when the removal
     * succeeded and no footers remain. For example, with one footer attached the removal leaves
     * zero and the media footer goes in; with two attached one remains and nothing is added.
     */
    public void loadMediaMoreStart() {
        try {
            if (mFooterView != null) {
                if (getRefreshableView().getFooterViewsCount() >= 1) {
                    boolean removeFootSuccess = getRefreshableView().removeFooterView(
                            mFooterView);
                    if (removeFootSuccess) {
                        if (getRefreshableView().getFooterViewsCount() <= 0) {
                            getRefreshableView().addFooterView(meidaFooter);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the media footer if set, adds the main footer only when the list has none, then shows
     * it, starts the spinner and marks loading. When a media footer was just added the count is
     * already at least one, so the main footer is not added here.
     */
    public void onFooterLoadStart() {
        if (meidaFooter != null) {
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
        if (mFooterView != null)
            mFooterView.setVisibility(View.GONE);
    }

    /**
     * Ends the refresh 600 milliseconds later on the given handler's thread.
     */
    public void onCompleteRefresh(Handler mHandler) {
        mHandler.postDelayed(new Runnable() {

            public void run() {
                onRefreshComplete();
            }
        }, 600L);
    }

    public void removeRefreshHeader() {
        removeView(getHeadLayout());
    }

    /**
     * Adds v as a non-selectable footer with no data, but only when the list has no footers;
     * otherwise the call does nothing.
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

    public LoadingLayout getFootLayout() {
        return getFooterLayout();
    }

    /**
     * if there is a view after this listview, must set a view here to help
     * hiding.Or you can follow the default setting.
     */
    public void setShowHider(View v) {
        showHider = new ShowHider(v, 2);
    }

    public void setShowHider(View v, int direction) {
        showHider = new ShowHider(v, direction);
    }

    /**
     * Infers more pages from a full page: 20 results for 20 requested sets hasMore, while 15 for
     * 20 clears it. The footer is added only when no footer is attached and removed only when
     * exactly one is.
     */
    public boolean setIfHasMore(int resultsLength, int requestedCount) {
        hasMore = (resultsLength >= requestedCount);// hasMore is memeber of
        // this class.
        if (hasMore) {
            if (getRefreshableView().getFooterViewsCount() == 0) {
                getRefreshableView().addFooterView(mFooterView);
            }
        } else {
            if (getRefreshableView().getFooterViewsCount() == 1) {
                getRefreshableView().removeFooterView(mFooterView);
            }
        }
        return hasMore;
    }

    /**
     * Treats any non-empty list as meaning more pages, using CollectionUtils.size for the count;
     * the footer add and remove rules match setIfHasMore(int, int).
     */
    public boolean setIfHashMore(List list) {
        hasMore = (CollectionUtils.size(list) != 0);
        if (hasMore) {
            if (getRefreshableView().getFooterViewsCount() == 0) {
                getRefreshableView().addFooterView(mFooterView);
            }
        } else {
            if (getRefreshableView().getFooterViewsCount() == 1) {
                getRefreshableView().removeFooterView(mFooterView);
            }
        }
        return hasMore;
    }

    public void setIfHasMore(boolean ifHasMore) {
        setIfHasMore(ifHasMore, 0);
    }

    /**
     * With more pages and no footer, attaches the footer; with no more pages, shows the end footer
     * of the given type; with more pages and a footer already attached, returns the footer to its
     * loading look.
     */
    public void setIfHasMore(boolean ifHasMore, int endFooterType) {
        this.hasMore = ifHasMore;
        if (hasMore && getRefreshableView().getFooterViewsCount() == 0) {
            getRefreshableView().addFooterView(mFooterView);
        } else if (!hasMore) {
            showEndFooter(endFooterType);
        } else {
            resetFooterInterface();
        }
        LogUtils.e("==hasmore==", hasMore + "");
    }

    /**
     * Updates hasMore only for END_FOOTER_CARE.
     */
    public void setHasMore(boolean flag, int endType) {
        if (endType == END_FOOTER_CARE) {
            this.hasMore = flag;
        }

    }

    public void setLastUpdatedTime(Date d) {
        if (d != null && getHeadLayout() != null) {
            getHeadLayout().setPullTime(d);
        }
    }

    public boolean getIfHasMore() {
        LogUtils.i("has more ", hasMore + "");
        return hasMore;
    }


    /**
     * Detaches the main footer when any footer is attached, restores the loading look and clears
     * the loading flag; showEndFooter or setIfHasMore reattaches it later.
     */
    public void resetFooter() {
        if (getRefreshableView().getFooterViewsCount() > 0) {
            getRefreshableView().removeFooterView(mFooterView);
        }
        resetFooterInterface();
        setIsLoadingData(false);
    }

    /**
     * Shows the footer in its loading state: spinner and loading text visible, while the loaded
     * text, empty view and both end-of-list layouts are hidden.
     */
    public void resetFooterInterface() {
        mFooterView.setVisibility(View.VISIBLE);
        loadedFooterTv.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingFooterTv.setVisibility(View.VISIBLE);
        loadingSns.setVisibility(View.VISIBLE);
        loadingSns.resetForFooter();
        noMoreFooterTimeline.setVisibility(View.GONE);
        noMoreFooter.setVisibility(View.GONE);
    }

    /**
     * END_FOOTER_NONE detaches the footer again, COMMENT shows the loaded text and empty view, and
     * CARE and TIMELINE show their own end layout. Each case hides the spinner and loading text
     * but not the other end layout, which only resetFooterInterface hides. An unknown type leaves
     * the footer attached in whatever state it had.
     */
    public void showEndFooter(int endFooterType) {
        // add the footer back if it was removed, e.g. by resetFooter
        if (getRefreshableView().getFooterViewsCount() <= 0) {
            getRefreshableView().addFooterView(mFooterView);
        }
        switch (endFooterType) {
            case END_FOOTER_NONE:
                if (getRefreshableView().getFooterViewsCount() >= 1) {
                    getRefreshableView().removeFooterView(mFooterView);
                }
                break;
            case END_FOOTER_COMMENT:
                mFooterView.setVisibility(View.VISIBLE);
                loadedFooterTv.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.VISIBLE);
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
        }
    }

    public RelativeLayout getmFooterView() {
        return mFooterView;
    }

    public void setmFooterView(RelativeLayout mFooterView) {
        this.mFooterView = mFooterView;
    }

    public void setFooterViewBackGround(int idLight, int idNight) {
        ThemeUtility.setDrawableBackground(mFooterView, idLight, idNight);
    }

    /**
     * Inner list that routes setEmptyView to the outer pull-to-refresh view, while
     * setEmptyViewInternal reaches the list's own implementation, so the outer view can place the
     * empty view and still hand it down.
     */
    public class InternalListView extends ChatSendToListView implements
            EmptyViewMethodAccessor {

        public InternalListView(Context context) {
            super(context);
        }

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setAdapter(ListAdapter adapter) {
            super.setAdapter(adapter);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshSendToListView.this.setEmptyView(emptyView);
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
