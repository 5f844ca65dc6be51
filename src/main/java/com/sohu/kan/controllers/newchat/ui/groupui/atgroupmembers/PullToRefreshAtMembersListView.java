/*
 * A pull-to-refresh wrapper around an at-members contact list that manages a paging footer under
 * the list. The footer is inflated once in createRefreshableView and moves between a loading state
 * (spinner plus loading text) and several "no more" states chosen by the END_FOOTER_* constants.
 * The setIfHasMore variants record whether another page exists and attach, detach or restyle the
 * footer to match, while onFooterLoadStart and onFooterLoadComplete bracket each page load. A
 * shared isLoadingData flag marks a load in progress, and an optional second footer, taken from
 * tempFooter by initMediaFooter, can replace the main one.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.atgroupmembers;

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

public class PullToRefreshAtMembersListView extends PullToRefreshAdapterViewBase<AtMembersContactListView> {

    public static final int           END_FOOTER_NONE      = 0;                         // 不显示任何文案
    public static final int           END_FOOTER_COMMENT   = 1;                         // 显示评论相关文案
    public static final int           END_FOOTER_CARE      = 2;                         // 显示关注相关文案
    /**
     * Shows the timeline end text held in noMoreFooterTimeline.
     */
    public static final int           END_FOOTER_TIMELINE  = 3;
    /**
     * Whether another page is expected; onFooterLoadComplete hides the footer only while this is
     * true, so a "no more" message stays visible.
     */
    public        boolean             hasMore              = false;
    public        ShowHider           showHider;

    public        pullToRefreshLoadingView loadingSns;
    public        TextView            loadedFooterTv;
    public        TextView            loadingFooterTv;
    public        View                emptyView;
    public        RelativeLayout      noMoreFooter;
    public        RelativeLayout      noMoreFooterTimeline;
    /**
     * Null until initMediaFooter copies tempFooter into it; the media footer methods do nothing
     * with it before then.
     */
    private       RelativeLayout      meidaFooter;
    private       RelativeLayout      mFooterView;
    private       RelativeLayout      tempFooter;
    private       TextView            endFooterTvNomore;
    private       TextView            endFooterTimelineTv                                                           ;
    /**
     * Written through the synchronized accessors, but also set directly in OnRefreshComplete and
     * onFooterLoadStart.
     */
    private       boolean             isLoadingData        = false;

    public PullToRefreshAtMembersListView(Context context, int mode) {
        super(context, mode);
        setDisableScrollingWhileRefreshing(false);

        setLoadingFrameMode();
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // The cast relies on the refreshable view being the InternalListView built in
        // createRefreshableView, which makes the list's own getContextMenuInfo reachable from
        // outside.
        return ((InternalListView) getRefreshableView()).getContextMenuInfo();
    }

    public PullToRefreshAtMembersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisableScrollingWhileRefreshing(false);

        setLoadingFrameMode();
    }

    public PullToRefreshAtMembersListView(Context context) {
        super(context);
        setDisableScrollingWhileRefreshing(false);

        setLoadingFrameMode();
    }

    /**
     * 设置释放刷新提示tip文字
     */
    @Override
    public void setReleaseLabel(String pullToRefreshLabel) {
        super.setReleaseLabel(pullToRefreshLabel);
    }

    /**
     * Has no body, so calling it changes nothing.
     */
    public void setUnUpdateHeaderTime() {
    }

    /**
     * 设置下拉刷新时候提示tip文字
     */
    @Override
    public void setPullLabel(String pullLabel) {
        super.setPullLabel(pullLabel);
    }

    /**
     * 设置正在刷新提示tip文字
     */
    @Override
    public void setRefreshingLabel(String refreshingLabel) {
        super.setRefreshingLabel(refreshingLabel);
    }

    /**
     * 创建listView
     */
    @Override
    protected AtMembersContactListView createRefreshableView(Context context, AttributeSet attrs) {
        // Two footer layouts are inflated: mFooterView is attached and hidden until a page load
        // starts, and tempFooter stays detached until initMediaFooter adopts it.
        AtMembersContactListView lv = new InternalListView(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        mFooterView = (RelativeLayout) inflater.inflate(R.layout.pull_to_refresh_footer_sns, null);
        tempFooter = (RelativeLayout) inflater.inflate(R.layout.pull_to_refresh_for_media_footer_sns,null);
        noMoreFooter = (RelativeLayout) mFooterView.findViewById(R.id.footer_end_root);
        noMoreFooterTimeline = (RelativeLayout) mFooterView.findViewById(R.id.footer_end_timeline_root);
        loadedFooterTv = (TextView) mFooterView.findViewById(R.id.loaded_footer_text_tv);
        endFooterTvNomore = (TextView) noMoreFooter.findViewById(R.id.tv_no_more);
        endFooterTimelineTv = (TextView) noMoreFooterTimeline.findViewById(R.id.footer_end_timeline_tv);
        loadingFooterTv = (TextView) mFooterView.findViewById(R.id.loading_footer_text_tv);
        loadingSns = (pullToRefreshLoadingView) mFooterView.findViewById(R.id.pull_to_refresh_progress);
        // Puts the spinner in its idle footer state before the footer is first shown.
        loadingSns.resetForFooter();
        loadingSns.applyTheme();
        emptyView = (View) mFooterView.findViewById(R.id.empty_view);
        lv.addFooterView(mFooterView);
        mFooterView.setVisibility(View.GONE);
        // Gives the list the standard list id and turns off the overscroll edge effect.
        lv.setId(android.R.id.list);
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return lv;
    }

    /**
     * 添加headerlayout
     * @param lv
     */
    public void addHeaderlayout(Context context,AtMembersContactListView lv) {
        // Creates the header lazily, so repeated calls reuse one LoadingLayout but add it as a
        // header each time.
        if (mHeaderLayout == null) {
            mHeaderLayout = new LoadingLayout(context);
        }
        lv.addHeaderView(mHeaderLayout);
    }

    public void setLoadingFrameMode() {
        //底边栏的背景
        DrawableModel.setDefaultBackground(tempFooter);
        DrawableModel.setDefaultBackground(mFooterView);
        ThemeUtility.setDrawableBackground(getRefreshableView(), R.drawable.bg_3_light,R.drawable.bg_3_night);

        if (mHeaderLayout != null) {
            mHeaderLayout.applyTheme();
        }
        //底边栏的文字色
        ColorModel.setListViewFooterText((TextView) findViewById(R.id.loading_footer_text_tv));
        ColorModel.setListViewFooterText((TextView) findViewById(R.id.pull_to_refresh_time_text));
        applyFooterTheme();

    }

    public void applyFooterTheme() {
        // Uses the same Blk_5 day/night color pair for the loaded text and both "no more" texts.
        ThemeUtility.setTextViewColor(loadedFooterTv,R.color.Blk_5,R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(endFooterTvNomore, R.color.Blk_5,R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(endFooterTimelineTv,R.color.Blk_5,R.color.Blk_5_night);
    }

    /**
     * 刷新完成
     */
    public void OnRefreshComplete() {
        // Ends a pull refresh only if one is running, and only then clears the loading flag.
        if (isRefreshing()) {
            onRefreshComplete();
            isLoadingData = false;
        }
    }

    public void initMediaFooter() {
        meidaFooter = tempFooter;
    }

    public void removeMediaFooter() {
        try {
            if (meidaFooter != null) {
                getRefreshableView().removeFooterView(meidaFooter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFooterLoadComplete() {
        if (isRefreshing()) {
            onRefreshComplete();
        }
        // When no more pages exist the footer is left visible so the end text set by showEndFooter
        // still shows.
        if(mFooterView != null && hasMore) {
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

    public void loadMediaMoreStart() {
        try {
            // Swaps the main footer for the media footer: mFooterView is removed if attached, and
            // meidaFooter is added only if that removal left the list with no footers. Any
            // exception is printed and ignored.
            if (mFooterView != null && getRefreshableView().getFooterViewsCount() >= 1) {
                if (getRefreshableView().removeFooterView(mFooterView)) {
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
     * 分页footer状态
     **/
    public void onFooterLoadStart() {
        // If a media footer exists it is added first, which raises the footer count above zero, so
        // mFooterView is then not added by this method.
        if (meidaFooter != null) {
            getRefreshableView().addFooterView(meidaFooter);
        }
        if (mFooterView != null) {
            int footerCount = getRefreshableView().getFooterViewsCount();
            if (footerCount <= 0) {
                getRefreshableView().addFooterView(mFooterView);
            }
        }
        // Shows the footer, starts its spinner and marks a page load as in progress.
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

    public void onCompleteRefresh(Handler mHandler) {
        // Ends the refresh 600 ms later on the given handler rather than at once.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                onRefreshComplete();
            }
        }, 600);
    }

    /**
     * 去除刷新时头部tip
     */
    public void removeRefreshHeader() {
        // Removes the header layout from this wrapper itself, not from the inner list.
        removeView(getHeadLayout());
    }

    public void addFooterView(View v) {
        ListView realListView = getRefreshableView();
        // Adds the view only when the list has no footer yet, as a non-selectable footer with no
        // data object.
        if (realListView.getFooterViewsCount() == 0) {
            realListView.addFooterView(v, null, false);
        }
    }

    public void removeFooterView(View v) {
        getRefreshableView().removeFooterView(v);
    }

    /**
     * 获取头部信息的View
     */
    public LoadingLayout getHeadLayout() {
        return getHeaderLayout();
    }

    /**
     * 获取底部信息的View
     */
    public LoadingLayout getFootLayout() {
        return getFooterLayout();
    }

    @Override
    public boolean setIfHasMore(int itemNum, int pageSize) {
        // A full page means more may follow, e.g. itemNum 20 with pageSize 20 gives true, 19 gives
        // false.
        hasMore = itemNum >= pageSize;

        // The remove branch assumes that a single attached footer is mFooterView.
        if (hasMore && getRefreshableView().getFooterViewsCount() == 0) {
            getRefreshableView().addFooterView(mFooterView);
        } else if (!hasMore && getRefreshableView().getFooterViewsCount() == 1) {
            getRefreshableView().removeFooterView(mFooterView);
        }

        return hasMore;
    }

    @Override
    public boolean setIfHashMore(List list) {
        // Any non-empty list counts as "has more", e.g. three items gives true and an empty list
        // false.
        hasMore = CollectionUtils.size(list) != 0;

        if (hasMore && getRefreshableView().getFooterViewsCount() == 0) {
            getRefreshableView().addFooterView(mFooterView);
        } else if (!hasMore && getRefreshableView().getFooterViewsCount() == 1) {
            getRefreshableView().removeFooterView(mFooterView);
        }
        return hasMore;
    }

    @Override
    public void setIfHasMore(boolean hasMore) {
        // Passes END_FOOTER_NONE, so a false value detaches the footer without showing end text.
        this.setIfHasMore(hasMore, 0);
    }

    public void setIfHasMore(boolean hasMore, int resType) {
        this.hasMore = hasMore;
        // True with no footer attached only reattaches it; true with a footer already attached
        // resets it to the loading state; false shows the end text for resType.
        if (hasMore && getRefreshableView().getFooterViewsCount() == 0) {
            getRefreshableView().addFooterView(mFooterView);
        }else if(this.hasMore == false) {
            // 显示到底部的文案
            showEndFooter(resType);
        }else if (this.hasMore == true) {
            resetFooterInterface();
        }
        LogUtils.e("==hasmore==",""+this.hasMore);
    }

    public void setHasMore(boolean hasMore, int resType) {
        // The flag is updated only for END_FOOTER_CARE; other resType values leave hasMore
        // unchanged.
        if (resType == END_FOOTER_CARE) {
            this.hasMore = hasMore;
        }
    }

    public void setLastUpdatedTime(Date time) {
        // Ignores a null time and a missing header.
        if (time != null && getHeadLayout() != null) {
            getHeadLayout().setPullTime(time);
        }
    }

    @Override
    public boolean getIfHasMore() {
        LogUtils.i("has more ", hasMore + "");
        return hasMore;
    }


    public RelativeLayout getmFooterView() {
        return this.mFooterView;
    }

    public void setmFooterView(RelativeLayout footerView) {
        mFooterView = footerView;
    }

    /**
     * The list used as the refreshable view; its empty-view calls go to the outer wrapper, and
     * setEmptyViewInternal lets the wrapper reach the list's own setEmptyView.
     */
    public class InternalListView extends AtMembersContactListView implements EmptyViewMethodAccessor {

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public InternalListView(Context context) {
            super(context);
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            super.setAdapter(adapter);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Routes the call through the wrapper so it, not the list, decides where the empty
            // view goes.
            PullToRefreshAtMembersListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        @Override
        public ContextMenu.ContextMenuInfo getContextMenuInfo() {
            // Widens the inherited protected method to public so the outer class can call it.
            return super.getContextMenuInfo();
        }
    }

    /**
     * 添加动画辅助器
     *
     * @param view
     */
    @Override
    public void setShowHider(View view) {
        // Defaults the helper's start position to 2.
        this.showHider = new ShowHider(view, 2);
    }

    /**
     * 添加动画辅助器
     *
     * @param view
     */
    @Override
    public void setShowHider(View view, int fromPosition) {
        this.showHider = new ShowHider(view, fromPosition);
    }

    public void resetFooter() {
        // Detaches mFooterView whenever any footer is attached, restores the loading layout and
        // clears the flag; it does not reattach, which setIfHasMore or onFooterLoadStart do later.
        if (getRefreshableView().getFooterViewsCount() > 0) {
            getRefreshableView().removeFooterView(mFooterView);
        }
        resetFooterInterface();
        setIsLoadingData(false);
    }

    public void resetFooterInterface()
    {
        // Restores the loading state: footer, loading text and spinner visible, loaded text, empty
        // view and both "no more" roots hidden.
        mFooterView.setVisibility(View.VISIBLE);
        loadedFooterTv.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingFooterTv.setVisibility(View.VISIBLE);
        loadingSns.setVisibility(View.VISIBLE);
        loadingSns.resetForFooter();
        noMoreFooterTimeline.setVisibility(View.GONE);
        noMoreFooter.setVisibility(View.GONE);

    }

    public void showEndFooter(int resType) {
        // Makes sure the footer is attached before restyling it; END_FOOTER_NONE then removes it
        // again.
        if(getRefreshableView().getFooterViewsCount() <= 0) {
            getRefreshableView().addFooterView(mFooterView);
        }
        switch (resType){
            case END_FOOTER_NONE:
                if (getRefreshableView().getFooterViewsCount() >= 1) {
                    getRefreshableView().removeFooterView(mFooterView);
                }
                break;
            case END_FOOTER_COMMENT:
            {
                // The comment style shows only the loaded-footer text.
                mFooterView.setVisibility(View.VISIBLE);
                loadedFooterTv.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                loadingFooterTv.setVisibility(View.GONE);
                loadingSns.setVisibility(View.GONE);
                break;
            }
            case END_FOOTER_CARE:
            {
                // The care style shows the noMoreFooter block and hides the loading parts.
                mFooterView.setVisibility(View.VISIBLE);
                noMoreFooter.setVisibility(View.VISIBLE);
                loadedFooterTv.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                loadingFooterTv.setVisibility(View.GONE);
                loadingSns.setVisibility(View.GONE);
            }
            break;
            case END_FOOTER_TIMELINE:
                // The timeline style shows the noMoreFooterTimeline block and hides the loading
                // parts.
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

    public void setFooterViewBackGround(int day, int night){
        // Sets the footer's day and night backgrounds from the given drawable resources.
        ThemeUtility.setDrawableBackground(mFooterView ,day,night);
    }
}
