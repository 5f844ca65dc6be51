package com.sohu.kan.controllers.activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.ProfileTabParam;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.feed.FeedDataManager;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.common.callbacks.CallbackViewOnClick;
import com.sohu.kan.common.callbacks.ListScrollDistanceCalculator;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.utils.webview.WebviewLocation;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.loading.ProfileLoadingView;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.adapter.ProfileAdapterHolder;
import com.sohu.kan.controllers.adapter.viewholders.BaseHeaderBarLeftTitleRightTextViewHolder;
import com.sohu.kan.controllers.adapter.viewholders.LayoutUserProfileTabViewHolder;
import com.sohu.kan.controllers.adapter.viewholders.ProfileTopViewHolder;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.events.UserRelationEvent;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiProfileAgent;
import com.sohu.kan.views.PullToRefreshLayout;
import com.sohu.kan.views.floatview.FloatView;
import com.sohu.snsbridge.StringUtils;
import java.util.Date;
import java.util.Observer;

public class ProfileActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, Observer, PullToRefreshLayout.OnRefreshListener {

    private static float TITLE_GRADIENT_MAX_VALUE = 0.0F;
    public ProfileAdapterHolder adapterHolder;
    ListScrollDistanceCalculator calculator;
    private BaseHeaderBarLeftTitleRightTextViewHolder firstShowHiderLayout;
    private FloatView floatView;
    private ProfileLoadingView ivMore;
    private LoadingViewSns loadingView;
    private Context mContext;
    private ListView mListView;
    private PullToRefreshListView mPullToRefreshListView;
    private View mShadow;
    private ProfileTabParam profileTabParam;
    private String profileUserId;
    private LayoutUserProfileTabViewHolder secondShowHiderLayout;
    private LayoutUserProfileTabViewHolder tabViewHolder;
    public ProfileTopViewHolder topViewHolder;
    private UserDetail userShow;
    private int[] webViewPosition;
    RelationDataManager mRelationDataManager;
    FeedDataManager mFeedDataManager;

    private int mFeedTabItemTop;
    private int mFeedTabItemPosition;
    private int mMediaTabItemTop;
    private int mMediaTabItemPosition;
    private int mGalleryTabItemTop;
    private int mGalleryTabItemPosition;

    private boolean mIsFloatHeaderViewHideByTimeLine;

    private View titleBarLayout;

    private CallbackViewOnClick mediaOnClick;
    private CallbackViewOnClick mediaOnClickAtBar;
    private CallbackViewOnClick galleryOnClick;
    private CallbackViewOnClick galleryOnClickAtBar;
    private CallbackViewOnClick feedOnClick;
    private CallbackViewOnClick feedOnClickAtBar;

    private void initListener() {
        tabViewHolder.findViews().setTabFeedClickListener(feedOnClick).setTabMediaClickListener(mediaOnClick).setTabGalleryClickListener(galleryOnClick);
        secondShowHiderLayout.findViews().setTabFeedClickListener(feedOnClickAtBar).setTabMediaClickListener(mediaOnClickAtBar).setTabGalleryClickListener(galleryOnClickAtBar);
        this.mListView.setScrollingCacheEnabled(false);
        this.mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            public void onPullDownToRefresh() {
                mPullToRefreshListView.resetFooter();
                getUserProfile();
            }

            public void onPullUpToRefresh() {
            }
        });
        AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

            // These start crossed, with lastPosition holding the first visible row and
            // firstPosition the last. Each touch scroll reassigns them to matching ends, so the
            // idle check compares against the rows visible when the drag began.
            int lastPosition = mListView.getFirstVisiblePosition();
            int firstPosition = mListView.getLastVisiblePosition();

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LogUtils.d("cx_scroll", "onScrollStateChanged scrollState=" + scrollState);
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (isOnTop()) {
                            setStatusBarTransparent();
                            firstShowHiderLayout.setVisible(View.GONE);
                            mShadow.setVisibility(View.GONE);
                            calculator.clear();
                            titleBarLayout.setVisibility(View.VISIBLE);
                        }

                        int firstVP = mListView.getFirstVisiblePosition();
                        int lastVP = mListView.getLastVisiblePosition();
                        StringBuilder feed_id = new StringBuilder();
                        if (adapterHolder != null && adapterHolder.getListData() != null) {
                            // Visible positions are shifted by 3 before they are turned into
                            // adapter indexes (firstVP - 3 + i + 1). A first position below 3 is
                            // raised, so the first index read is at least 1. For example, firstVP
                            // 0 becomes 3 and index 1 is read first, while firstVP 5 reads index 3
                            // first.
                            if (firstVP < 3) {
                                firstVP = firstVP + 3;
                            }
                            // Caps the last position at footers plus data rows, so the loop does
                            // not run past the data. Each index is also checked against the list
                            // size before getItem.
                            if (lastVP > mListView.getFooterViewsCount() + adapterHolder.getListData().size()) {
                                lastVP = mListView.getFooterViewsCount() + adapterHolder.getListData().size();
                            }
                            for (int i = 0; i <= (lastVP - firstVP); i++) {
                                if ((firstVP - 3 + i + 1) <= adapterHolder.getListData().size()) {
                                    if (adapterHolder.adapter.getItem(firstVP - 3 + i + 1) instanceof Feed) {
                                        Feed feed = (Feed) adapterHolder.adapter.getItem(firstVP - 3 + i + 1);
                                        feed_id.append(feed.feedId);
                                        feed_id.append(",");
                                    }
                                }

                            }
                        }

                        if (feed_id.length() > 0) {
                            // Drops the trailing comma, so "12,34," becomes "12,34". Nothing is
                            // reported when no Feed row was visible.
                            String feed_ids = feed_id.substring(0, feed_id.length() - 1);
                            MixPanelBIAgent.ex_ph_feed(feed_ids, profileUserId);

                        }

                        // Shows the float view when either visible end has moved further down the
                        // list since the touch scroll started.
                        if (mListView.getFirstVisiblePosition() - firstPosition > 0 || mListView.getLastVisiblePosition() - lastPosition > 0) {
                            floatView.showMainView();
                        }
                        if (topViewHolder != null) {
                            topViewHolder.addSlideRecommendBI();
                        }
                        int position = mListView.getLastVisiblePosition();
                        // Loads the next page only when no load is running, more data exists, and
                        // the last visible row is the final or next-to-final adapter position.
                        if (!mPullToRefreshListView.isLoadingData() && mPullToRefreshListView.getIfHasMore() && (position == mListView.getAdapter().getCount() || position == mListView.getAdapter().getCount() - 1)) {
                            // contentType 1 pages feeds 6 at a time and 3 pages gallery items 18
                            // at a time. Every other type goes through the media loader.
                            if (adapterHolder.adapter.contentType == 1) {
                                mPullToRefreshListView.onFooterLoadStart();
                                addListDataNew(6);
                            } else if (adapterHolder.adapter.contentType == 3) {
                                mPullToRefreshListView.onFooterLoadStart();
                                appendGalleryList(18);
                            } else {
                                LogUtils.e("ProfileActivity", "  next page ");
                                mPullToRefreshListView.loadMediaMoreStart();
                                adapterHolder.loadMediaMore();
                            }
                        }
                        if (adapterHolder.adapter.contentType == 2 && adapterHolder != null && adapterHolder.mediaViewHolder != null) {
                            webViewPosition = WebviewLocation.getIns().getSendPostion(adapterHolder.mediaViewHolder.mWebView, mContext);
                            adapterHolder.mediaViewHolder.setHight(webViewPosition[1], webViewPosition[0], webViewPosition[2]);
                        }
                        if (adapterHolder != null) {
                            adapterHolder.findVideoToPlay();
                        }

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        lastPosition = mListView.getLastVisiblePosition();
                        firstPosition = mListView.getFirstVisiblePosition();
                        break;
                    default:
                        break;
                }
                // Runs for every scroll state change, so the feed window closes as soon as the
                // list is touched.
                dismissFeedWindow();

            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtils.d("cx_scroll", "onScroll");
                if (mPullToRefreshListView.firstShowHider != null && mPullToRefreshListView.secondShowHider != null) {
                    if (visibleItemCount > 0) {
                        int visibleIndex;
                        // The index at which the floating tab bar may appear depends on whether
                        // the top layout is shown: 1 when it is gone, 2 otherwise.
                        if(topViewHolder.getLayoutVisibility() == View.GONE){
                            visibleIndex = 1;
                        }else{
                            visibleIndex = 2;
                        }
                        if (firstVisibleItem <= visibleIndex && !isShowSecondBar()) {
                            // While mIsFloatHeaderViewHideByTimeLine is set, scrolling never shows
                            // or hides the floating bar.
                            if (!mIsFloatHeaderViewHideByTimeLine) {
                                ViewUtils.dismiss(mPullToRefreshListView.secondShowHider.anchor);
                            }
                        } else {
                            if (!mIsFloatHeaderViewHideByTimeLine) {
                                ViewUtils.show(mPullToRefreshListView.secondShowHider.anchor);
                            }
                        }
                        if (adapterHolder.adapter.contentType == 2 && adapterHolder.mediaViewHolder != null) {
                            if (adapterHolder.mediaViewHolder.mWebView != null) {
                                WebviewLocation.getIns().locationRefresh(adapterHolder.mediaViewHolder.mWebView);
                            }
                        }
                    }
                }

            }


        };

        ListScrollDistanceCalculator.ScrollDistanceListener scrollDistanceListener = new ListScrollDistanceCalculator.ScrollDistanceListener() {

            @Override
            public void onScrollDistanceChanged(int delta, int total, int scrollUp, int scrollDown) {
                LogUtils.d("cx_scroll", "onScrollDistanceChanged total=" + total);
                int absTotal = Math.abs(total);
                if (absTotal <= 0) {
                    setStatusBarTransparent();
                    firstShowHiderLayout.setVisible(View.GONE);
                    mShadow.setVisibility(View.GONE);
                    titleBarLayout.setVisibility(View.VISIBLE);
                } else if (absTotal >= TITLE_GRADIENT_MAX_VALUE) {
                    firstShowHiderLayout.getRootView().setBackgroundColor(0xffffffff);
                    firstShowHiderLayout.showTitle();
                    setStatusBarWithColor("#ffffffff");
                    mShadow.setBackgroundColor(Color.parseColor("#ffc7c8c9"));
                } else {

                    // The fade runs from transparent to opaque over TITLE_GRADIENT_MAX_VALUE
                    // pixels of scroll. For example, a total of 50 against a maximum of 200 gives
                    // 0.25, so alpha is 63 ("3f") and the colour is "#3fffffff". This branch is
                    // reached only while TITLE_GRADIENT_MAX_VALUE is above absTotal.
                    float percent = (float) absTotal / (float) TITLE_GRADIENT_MAX_VALUE;
                    if (percent > 0 && percent < 1) {
                        // The lowest clamped value is 0.01 × 255 = 2.55, which truncates to alpha
                        // 2 and pads to "02".
                        if (percent < 0.01f) {
                            percent = 0.01f;//避免透明度为"00"的颜色值
                        }
                        int colorAlpha = (int) (255 * percent);
                        String colorAlphaHex = Integer.toHexString(colorAlpha);
                        // Color.parseColor needs exactly two alpha digits. Alpha 10 gives "a",
                        // which must become "0a" to keep the "#AARRGGBB" form.
                        if (colorAlphaHex.length() < 2) {
                            colorAlphaHex = "0" + colorAlphaHex;
                        }
                        String colorAffix = "#" + colorAlphaHex;

                        firstShowHiderLayout.hideTitle();
                        firstShowHiderLayout.setVisible(View.VISIBLE);
                        firstShowHiderLayout.getRootView().setBackgroundColor(Color.parseColor(colorAffix + "ffffff"));
                        setStatusBarWithColor(colorAffix + "ffffff");
                        mShadow.setVisibility(View.VISIBLE);
                        mShadow.setBackgroundColor(Color.parseColor(colorAffix + "c7c8c9"));
                        titleBarLayout.setVisibility(View.GONE);
                    }
                }
            }
        };

        // onScrollListener is not registered on the list directly. It is handed to the calculator,
        // which is the list's scroll listener here.
        calculator = new ListScrollDistanceCalculator();
        calculator.setOnScrollListener(onScrollListener);
        calculator.setScrollDistanceListener(scrollDistanceListener);
        mPullToRefreshListView.setOnScrollListener(calculator);
    }

    private boolean isOnTop() {
        // The list counts as on top only at position 0 with the first child not pushed above the
        // list's top. An empty list counts as on top.
        return mListView.getFirstVisiblePosition() == 0 && (mListView.getChildCount() > 0 ? mListView.getChildAt(0).getTop() : 0) >= 0;
    }

    private boolean isShowFirstBar() {
        boolean isShow = false;
        // Uses a third of the screen width as the picture height. For example, with a width of
        // 1080, picHeight is 360. On API 23 and above the status bar height is also subtracted.
        // With a 72-pixel status bar, the bar shows once the first child's top reaches -288.
        int picHeight = mContext.getResources().getDisplayMetrics().widthPixels / 3;
        if (Build.VERSION.SDK_INT >= 23) {
            if ((mPullToRefreshListView.getRefreshableView().getChildAt(0).getTop() + picHeight) - ScreenUtils.getStatusBarHeight(mContext) <= 0) {
                isShow = true;
            }
        } else {
            if ((mPullToRefreshListView.getRefreshableView().getChildAt(0).getTop() + picHeight) <= 0) {
                isShow = true;
            }
        }
        return isShow;

    }

    private boolean isShowSecondBar() {
        boolean isShow = false;
        if (Build.VERSION.SDK_INT >= 23) {
            // Same rule applied to the top layout: the bar shows once its bottom, minus the bar
            // height (and the status bar on API 23+), reaches 0.
            if (topViewHolder.layout.getBottom() - getResources().getDimension(R.dimen.profile_second_bar_height) - ScreenUtils.getStatusBarHeight(mContext) <= 0) {
                isShow = true;
            }
        } else {
            if (topViewHolder.layout.getBottom() - getResources().getDimension(R.dimen.profile_second_bar_height) <= 0) {
                isShow = true;
            }
        }
        return isShow;
    }


    @Override
    public void onDragStart() {
        // Resets the accumulated scroll total at the start of a pull, so the title gradient
        // restarts from zero.
        calculator.clear();
    }

    @Override
    public void onDragMoving(float percentage) {
        LogUtils.d("cx_drag", "percentage=" + percentage);
        calculator.clear();
        if (ivMore != null) {
            percentage = percentage > 1.0F ? 1.0F : percentage;
            ivMore.setProgress(percentage);
        }
    }

    @Override
    public void onDragRelease(float percentage) {
        LogUtils.d("cx_drag", "percentage=" + percentage);
        // Progress above 1.0 is clamped. A release past 0.6 reloads the profile, while anything
        // less returns the indicator to its default state.
        percentage = percentage > 1.0F ? 1.0F : percentage;
        if (percentage > 0.6F) {
            if (ivMore != null) {
                ivMore.setStatus(ProfileLoadingView.Status.LOADING);
            }
            getUserProfile();
        } else {
            if (ivMore != null) {
                ivMore.setStatus(ProfileLoadingView.Status.DEFAULT);
            }
        }
    }

    /**
     * The timestamp moves only on success, but both the header and the footer are always
     * completed. The indicator resets 2500 ms later.
     */
    private void refreshEnd(Boolean success) {
        if (success) {
            this.mPullToRefreshListView.setLastUpdatedTime(new Date());
        }

        this.mPullToRefreshListView.OnRefreshComplete();
        mPullToRefreshListView.onFooterLoadComplete();

        if (ivMore != null) {
            ivMore.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivMore.setStatus(ProfileLoadingView.Status.RESET);

                }
            }, 2500);

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        SnsBiz.getIns().refreshAtUsers(mContext);
        super.onDestroy();
        // Broadcasts the final relation state on exit. Event 1 carries a briefing when the user is
        // cared for; otherwise event 3 carries only the id.
        if (userShow != null && StringUtils.isNotEmpty(userShow.userId)) {
            if (UserRelation.isICare(userShow.bilateral)) {
                UserBriefing userBriefing = new UserBriefing();
                userBriefing.userId = userShow.userId;
                userBriefing.userName = userShow.userName;
                EventHelper2.getDefault().post(new UserRelationEvent(1, userShow.userId, userBriefing));
            } else {
                EventHelper2.getDefault().post(new UserRelationEvent(3, userShow.userId));
            }
            RelationDataManager.getInstance().careStatusChange("111", userShow.userId, userShow.bilateral);
        }

        // destroy() comes last because the WebView must not be called after it.
        if (adapterHolder != null && adapterHolder.mediaViewHolder != null && adapterHolder.mediaViewHolder.mWebView != null) {
            adapterHolder.mediaViewHolder.mWebView.clearHistory();
            adapterHolder.mediaViewHolder.mWebView.clearCache(true);
            adapterHolder.mediaViewHolder.mWebView.removeAllViews();
            adapterHolder.mediaViewHolder.mWebView.destroy();
            System.gc();
        }
        // Removes this activity from both managers so they stop calling update() on it after
        // destruction.
        mRelationDataManager.deleteObserver(this);
        mFeedDataManager.deleteObserver(this);
        doMemUnregister();
    }

    /**
     * Does nothing while profileTabParam is null. The media tab's loaded state decides whether a
     * loading view is shown and where the list scrolls.
     */
    private void mediaClickAction(boolean isClickAtTab) {
        if (profileTabParam != null) {
            SnsBiProfileAgent.profile_tab(mContext, Global.getPid(), userShow.passportId, 3);
            profileTabParam.setSelectNormal(false);
            mPullToRefreshListView.setIfHasMore(profileTabParam.getHasMore(), 3);
            mPullToRefreshListView.onFooterLoadComplete();
            if (profileTabParam.isMediaHasInit()) {
                mPullToRefreshListView.loadMediaMoreStart();
            } else {
                loadingView.showLoadingViewDelay();
                mPullToRefreshListView.loadMediaMoreStart();
            }
            adapterHolder.setMediaTabClicked();
            topViewHolder.setPage(SnsBiPages.ProfileArticle);
            SnsVideoPlayerControl.getInstance().stop();
            // Restores the saved scroll spot only when the tab click came from the tab row, the
            // media content is loaded, and a position has been recorded.
            if (isClickAtTab && profileTabParam.isMediaHasInit() && mMediaTabItemPosition != -1) {
                mListView.setSelectionFromTop(mMediaTabItemPosition, mMediaTabItemTop);
                SnsVideoPlayerControl.getInstance().stop();
            } else if (isClickAtTab && profileTabParam.isMediaHasInit() == false) {
                // Posted so the jump runs after the tab switch above has been handled. It lands on
                // row 1, offset by the second bar's height.
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mListView.setSelectionFromTop(1, (int) getResources().getDimension(R.dimen.profile_second_bar_height));
                    }
                });

            }
        }

    }


    /**
     * Saves the first visible row and its top offset for the tab currently shown, only once that
     * tab has loaded. Feed and gallery also need a non-empty list. The saved values are what a
     * later tab click restores.
     */
    private void recordPosition() {

        if (profileTabParam.isMediaHasInit() && adapterHolder.adapter.contentType == 2) {
            if (mListView.getChildAt(0) != null) {
                mMediaTabItemPosition = mListView.getFirstVisiblePosition();
                mMediaTabItemTop = mListView.getChildAt(0).getTop();
            }
        }
        if (profileTabParam.isGalleryHasInit() && adapterHolder.adapter.contentType == 3 && adapterHolder.adapter.feedList.size() > 0) {
            if (mListView.getChildAt(0) != null) {
                mGalleryTabItemPosition = mListView.getFirstVisiblePosition();
                mGalleryTabItemTop = mListView.getChildAt(0).getTop();
            }
        }
        if (profileTabParam.isDynamicHasInit() && adapterHolder.adapter.contentType == 1 && adapterHolder.adapter.feedList.size() > 0) {
            if (mListView.getChildAt(0) != null) {
                mFeedTabItemPosition = mListView.getFirstVisiblePosition();
                mFeedTabItemTop = mListView.getChildAt(0).getTop();
            }
        }
    }

}
