/*
 * Wraps a FriendsContactListView in pull-to-refresh behaviour and manages one inflated footer that
 * shows either a loading indicator or an end-of-list message. createRefreshableView inflates the
 * footer layouts, looks up their child views and attaches the main footer hidden. Callers report
 * paging results through the setIfHasMore variants, which set hasMore and then add or remove the
 * footer or switch it between the loading layout (resetFooterInterface) and an end layout
 * (showEndFooter). onFooterLoadStart and onFooterLoadComplete bracket a load-more and toggle the
 * isLoadingData flag. A second footer, tempFooter, can be swapped in through initMediaFooter and
 * loadMediaMoreStart.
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
import com.sohu.kan.common.view.friends.FriendsContactListView;
import com.sohu.kan.common.view.pullrefreshview.skin.pullToRefreshLoadingView;
import com.sohu.kan.controllers.adapter.viewholders.ShowHider;

import java.util.Date;
import java.util.List;

/**
 * 他们自定义的一个LISTVIEW
 */
public class PullToRefreshContactListView extends PullToRefreshAdapterViewBase<FriendsContactListView> {
   
    /**
     * Values for the where argument of showEndFooter: 0 removes the footer, 1 shows
     * loadedFooterTv, 2 shows noMoreFooter and 3 shows noMoreFooterTimeline; any other value only
     * makes sure the footer is attached.
     */
    public static final int END_FOOTER_COMMENT = 1;
    public static final int END_FOOTER_CARE = 2;    //footer 没有更多评论
    public static final int END_FOOTER_TIMELINE = 3;
    public static final int END_FOOTER_NONE = 0;    //直接取消FOOTER

    /**
     * Written by the setIfHasMore variants and by setHasMore; onFooterLoadComplete hides the
     * footer only while this is true.
     */
    public boolean hasMore = false;
    private RelativeLayout mFooterView;  //评论列表的footerview
    public RelativeLayout noMoreFooter;
    public RelativeLayout noMoreFooterTimeline;   //人人版本
    private TextView endFooterTimelineTv;   //人人版
    public TextView loadedFooterTv;         //您已经看到最新了
    private TextView endFooterTvNomore;        //没有更多了
    public TextView loadingFooterTv;        //正在加载
    public View emptyView;
    public pullToRefreshLoadingView loadingSns;
    /**
     * Set directly in onFooterLoadStart and OnRefreshComplete, and through the synchronized setter
     * everywhere else.
     */
    private boolean isLoadingData = false;      //是否正在加载
    /**
     * Stays null until initMediaFooter copies tempFooter into it; while it is null,
     * removeMediaFooter and onFooterLoadStart skip it.
     */
    private RelativeLayout meidaFooter;
    private RelativeLayout tempFooter;


    public ShowHider showHider;

    public PullToRefreshContactListView(Context context) {
        super(context);
        // Each constructor keeps scrolling allowed during a refresh and then applies theme
        // backgrounds and colors.
        this.setDisableScrollingWhileRefreshing(false);
        setLoadingFrameMode();
    }

    public PullToRefreshContactListView(Context context, int mode) {
        super(context, mode);
        this.setDisableScrollingWhileRefreshing(false);
        setLoadingFrameMode();
    }

    public PullToRefreshContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setDisableScrollingWhileRefreshing(false);
        setLoadingFrameMode();
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // The cast holds because createRefreshableView always builds an InternalListView.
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
    protected FriendsContactListView createRefreshableView(Context context, AttributeSet attrs) {
        // The footer is inflated with no parent, and its labels are looked up through it; the two
        // end labels are looked up inside their own sub-roots. tempFooter is inflated here but not
        // attached.
        final FriendsContactListView lv = new InternalListView(context, attrs);
        mFooterView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer_sns, null);
        tempFooter = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_for_media_footer_sns, null);
        noMoreFooter = (RelativeLayout) mFooterView.findViewById(R.id.footer_end_root);
        noMoreFooterTimeline = (RelativeLayout) mFooterView.findViewById(R.id.footer_end_timeline_root);

        loadedFooterTv = (TextView) mFooterView.findViewById(R.id.loaded_footer_text_tv);
        endFooterTvNomore = (TextView) noMoreFooter.findViewById(R.id.tv_no_more);
        endFooterTimelineTv = (TextView) noMoreFooterTimeline.findViewById(R.id.footer_end_timeline_tv);

        loadingFooterTv = (TextView) mFooterView.findViewById(R.id.loading_footer_text_tv);
        loadingSns = (pullToRefreshLoadingView) mFooterView.findViewById(R.id.pull_to_refresh_progress);
        // The progress view is reset and themed before the footer is first shown.
        loadingSns.resetForFooter();
        loadingSns.applyTheme();
        emptyView = mFooterView.findViewById(R.id.empty_view);
        // The footer is attached and then hidden, so it takes up no space until a load starts.
        lv.addFooterView(mFooterView);
        mFooterView.setVisibility(View.GONE);


        // Gives the list the standard list id, so lookups by that id find it.
        lv.setId(android.R.id.list);
        lv.setOverScrollMode(OVER_SCROLL_NEVER);


        return lv;
    }

    /**
     * Creates the header only when none exists yet, but adds it to lv on every call.
     */
    public void addHeaderlayout(Context context, FriendsContactListView lv) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LoadingLayout(context);
        }
        lv.addHeaderView(mHeaderLayout);
    }

    public void setLoadingFrameMode() {
        DrawableModel.setDefaultBackground(tempFooter);
        DrawableModel.setDefaultBackground(mFooterView);
        // The list gets separate light and night backgrounds; the header is themed only if it
        // already exists.
        ThemeUtility.setDrawableBackground(getRefreshableView(), R.drawable.bg_3_light, R.drawable.bg_3_night);

        if (mHeaderLayout != null)
            mHeaderLayout.applyTheme();

        ColorModel.setListViewFooterText((TextView) this.findViewById(R.id.loading_footer_text_tv));
        ColorModel.setListViewFooterText((TextView) this.findViewById(R.id.pull_to_refresh_time_text));
        applyFooterTheme();
    }


    /**
     * All three end-state labels share the same light/night color pair.
     */
    public void applyFooterTheme() {
        ThemeUtility.setTextViewColor(loadedFooterTv, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(endFooterTvNomore, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(endFooterTimelineTv, R.color.Blk_5, R.color.Blk_5_night);

    }

    /**
     * 停止刷新
     */
    public void OnRefreshComplete() {
        // Does nothing unless a refresh is running; when it is, this also clears the load-more
        // flag.
        if (isRefreshing()) {
            onRefreshComplete();
            isLoadingData = false;
        }


    }


    /**
     * setEmptyView is redirected to the outer pull-to-refresh view, so setEmptyViewInternal is the
     * route to the list's own implementation.
     */
    public class InternalListView extends FriendsContactListView implements EmptyViewMethodAccessor {

        public InternalListView(Context context) {
            super(context);
        }

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public ContextMenu.ContextMenuInfo getContextMenuInfo() {
            return super.getContextMenuInfo();
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            super.setAdapter(adapter);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshContactListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

    }

    public void initMediaFooter() {
        this.meidaFooter = tempFooter;
    }

    public void removeMediaFooter() {
        // Failures while removing the footer are printed and swallowed.
        try {
            if (meidaFooter != null)
                getRefreshableView().removeFooterView(meidaFooter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFooterLoadComplete() {
        if (this.isRefreshing()) {
            this.onRefreshComplete();
        }
        if (mFooterView != null && hasMore)
            mFooterView.setVisibility(View.GONE);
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
     * Swaps the main footer for the media footer only when removal succeeded and no footer is
     * left. With one footer attached, it is removed, the count drops to 0 and meidaFooter is
     * added; with two attached, one remains and nothing is added.
     */
    public void loadMediaMoreStart() {
        try {
            if (mFooterView != null) {
                boolean isWhetherRemoved = false;
                if (getRefreshableView().getFooterViewsCount() >= 1) {
                    isWhetherRemoved = getRefreshableView().removeFooterView(mFooterView);
                }
                if (isWhetherRemoved) {
                    if (getRefreshableView().getFooterViewsCount() <= 0) {
                        getRefreshableView().addFooterView(meidaFooter);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The media footer goes in first when set, so mFooterView is added only if the list had no
     * footer at all; then the footer is shown, its animation starts and the flag is raised.
     */
    public void onFooterLoadStart() {
        if (meidaFooter != null)
            getRefreshableView().addFooterView(meidaFooter);
        if (mFooterView != null && getRefreshableView().getFooterViewsCount() <= 0) {
            getRefreshableView().addFooterView(mFooterView);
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
     * Ends the refresh 600 ms later on the given handler, whether or not a refresh is running.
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
        removeView(getHeadLayout());
    }

    /**
     * Adds v only when the list has no footer, as a non-selectable row with no data.
     */
    public void addFooterView(View v) {
        ListView listView = getRefreshableView();
        if (listView.getFooterViewsCount() == 0)
            listView.addFooterView(v, null, false);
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

    @Override
    public boolean setIfHasMore(int responseCount, int requestCount) {
        // A full page means more may follow: 20 requested and 20 returned gives true and adds the
        // footer if it is absent; 12 returned gives false and removes it only when exactly one
        // footer is attached.
        hasMore = responseCount >= requestCount;
        if (hasMore && getRefreshableView().getFooterViewsCount() == 0) {
            getRefreshableView().addFooterView(mFooterView);
        } else if (!hasMore && getRefreshableView().getFooterViewsCount() == 1) {
            getRefreshableView().removeFooterView(mFooterView);
        }
        return hasMore;
    }

    @Override
    public boolean setIfHashMore(List list) {
        // A non-empty result means more may follow; the footer is added or removed by the same
        // rules as the count-based variant.
        hasMore = CollectionUtils.size(list) != 0;
        if (hasMore && getRefreshableView().getFooterViewsCount() == 0) {
            getRefreshableView().addFooterView(mFooterView);
        } else if (!hasMore && getRefreshableView().getFooterViewsCount() == 1) {
            getRefreshableView().removeFooterView(mFooterView);
        }
        return hasMore;
    }

    @Override
    public void setIfHasMore(boolean flag) {
        // Uses where 0, so false removes the footer.
        setIfHasMore(flag, 0);
    }

    /**
     * @param flag
     * @param where：0表示不显示，1表示（您已经看到最新了），2表示（没有更多回复了），  3表示人人版 现在显示没用更多了
     */
    public void setIfHasMore(boolean flag, int where) {
        // True with no footer only adds it; true with a footer attached resets it to the loading
        // layout; false picks an end layout through showEndFooter.
        hasMore = flag;
        if (hasMore && getRefreshableView().getFooterViewsCount() == 0) {
            getRefreshableView().addFooterView(mFooterView);
        } else if (!hasMore) {
            showEndFooter(where);
        } else if (hasMore) {
            resetFooterInterface();
        }
        LogUtils.e("==hasmore==", "" + hasMore);
    }

    public void setHasMore(boolean flag, int where) {
        // Takes effect only when where is 2, and never touches the footer.
        if (where == 2) {
            hasMore = flag;
        }
    }

    public void setLastUpdatedTime(Date d) {
        // A null date, or a missing header, is ignored.
        if (d != null && getHeadLayout() != null)
            getHeadLayout().setPullTime(d);

    }

    @Override
    public boolean getIfHasMore() {
        LogUtils.i("has more ", "" + hasMore);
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
        // Uses position 2 when none is given.
        showHider = new ShowHider(view, 2);
    }

    @Override
    public void setShowHider(View view, int position) {
        showHider = new ShowHider(view, position);
    }

    /**
     * Detaches mFooterView if any footer is attached, then resets its layout and the flag; it is
     * not re-added here.
     */
    public void resetFooter() {
        if (getRefreshableView().getFooterViewsCount() > 0) {
            getRefreshableView().removeFooterView(mFooterView);
        }
        resetFooterInterface();
        setIsLoadingData(false);
    }

    /**
     * Puts the footer into its loading layout; all fields used here are set in
     * createRefreshableView and are not null-checked.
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

    public void showEndFooter(int where) {
        // The footer is attached before switching, so for END_FOOTER_NONE it may be added and then
        // removed again.
        if (getRefreshableView().getFooterViewsCount() <= 0)
            getRefreshableView().addFooterView(mFooterView);
        switch (where) {
            case END_FOOTER_COMMENT:
                mFooterView.setVisibility(View.VISIBLE);
                loadedFooterTv.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                loadingFooterTv.setVisibility(View.GONE);
                loadingSns.setVisibility(View.GONE);
                break;
            case END_FOOTER_CARE:
                mFooterView.setVisibility(View.VISIBLE);
                // Shows noMoreFooter without hiding noMoreFooterTimeline; resetFooterInterface
                // hides both.
                noMoreFooter.setVisibility(View.VISIBLE);
                loadedFooterTv.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                loadingFooterTv.setVisibility(View.GONE);
                loadingSns.setVisibility(View.GONE);
                break;

            case END_FOOTER_NONE:
                if (getRefreshableView().getFooterViewsCount() >= 1) {
                    getRefreshableView().removeFooterView(mFooterView);
                }
                break;

            case END_FOOTER_TIMELINE:
                mFooterView.setVisibility(View.VISIBLE);
                noMoreFooterTimeline.setVisibility(View.VISIBLE);
                loadedFooterTv.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                loadingFooterTv.setVisibility(View.GONE);
                loadingSns.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }


    /**
     * Changes only the main footer's background, with separate light and night drawables.
     */
    public void setFooterViewBackGround(int idLight, int idNight) {
        ThemeUtility.setDrawableBackground(mFooterView, idLight, idNight);
    }
}
