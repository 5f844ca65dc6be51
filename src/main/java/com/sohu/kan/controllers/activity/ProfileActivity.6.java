package com.sohu.kan.controllers.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ListView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.ProfileTabParam;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.models.ProfileModel;
import com.sohu.kan.bussinessmodels.models.RequestModel;
import com.sohu.kan.bussinessmodels.models.TimeLineModel;
import com.sohu.kan.bussinessmodels.profile.ProfileDataManager;
import com.sohu.kan.common.callbacks.VideoViewCallback;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.NestedScrollListView;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.adapter.ProfileAdapter;
import com.sohu.kan.controllers.adapter.ProfileAdapterHolder;
import com.sohu.kan.controllers.adapter.viewholders.BaseHeaderBarLeftTitleRightTextViewHolder;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.controllers.timeline.feed.FeedItem;
import com.sohu.kan.controllers.timeline.timeline_dialog.TimeLineOperationListenerConstant;
import com.sohu.kan.controllers.tweet.views.SourceFeedPhotoView;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.sns_exception.SnsMPProfile;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.PullToRefreshLayout;
import java.util.ArrayList;
import java.util.Observer;

public class ProfileActivity extends BaseActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback, Observer, PullToRefreshLayout.OnRefreshListener {
    public boolean isOrigin;
    public ProfileAdapterHolder adapterHolder;

    private Context mContext;
    private UserDetail userShow;
    private String profileUserId;
    private LoadingViewSns loadingView;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;

    private BaseHeaderBarLeftTitleRightTextViewHolder firstShowHiderLayout;

    private ProfileTabParam profileTabParam;
    private ProfileModel model;

    private SourceFeedPhotoView.VideoReturnListener returnListener;

    private SourceFeedPhotoView.SeekBarChangedCallback seekBarChangedCallback;
    private TimeLineModel.VideoDeleteCallback videoDeleteCallback;

    private boolean isLoadingFeed;
    private boolean isOnPause;

    private int sourceFeedCount;
    private int feedCount;
    private boolean isRequestAddTopFeed;

    private int mScrollHeight;
    private int mScrollHeaderHeight;
    private View mShadow;
    private boolean mIsFloatHeaderViewHideByTimeLine;
    private boolean mIsFloatHeaderViewVisibleBefore;

    @Override
    protected void onPause() {
        // Video type 2 is stopped outright on pause. Every other type is only paused.
        if(adapterHolder.mVideoPlayController.mCurPlayVideoType == 2){
            SnsVideoPlayerControl.getInstance().stop();
        }else{
            SnsVideoPlayerControl.getInstance().pause();
        }
        super.onPause();
        isOnPause = true;

        returnListener = VideoViewCallback.getInstance().getReturnListener();
        videoDeleteCallback = VideoViewCallback.getInstance().getVideoDeleteCallback();
        seekBarChangedCallback = VideoViewCallback.getInstance().getSeekBarChangedCallback();
        // The three callbacks are read into fields before unregisterAll runs on the next line, so
        // this order must stay.
        VideoViewCallback.getInstance().unregisterAll();
        updateMemStatus(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeLineOperationSuccess(FeedItem.TimeLineOperationSuccessEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimelineWindowChanged(TimeLineOperationListenerConstant.OnWindowVisibilityChangedEvent event) {
        // Events name their target activity. getSimpleName gives the runtime class, so a subclass
        // ignores events addressed to "ProfileActivity".
        if (getClass().getSimpleName().equals(event.getActivityName())) {
            if (!event.isVisible()) {
                // onResume is called directly here, outside the lifecycle, when the timeline
                // window goes invisible. This mirrors the work done in onPause.
                onResume();
                // A nonzero mScrollHeight means onTimeEditTextLocationChanged scrolled the list,
                // so that scroll and the header hide are undone here.
                if (mScrollHeight != 0) {
                    if (mScrollHeaderHeight != 0) {
                        View rootView = firstShowHiderLayout.getRootView();
                        if (rootView != null) {
                            final int height = rootView.getMeasuredHeight();
                            // This slides the header from -height back to 0, reversing the hide
                            // animation. It lasts 400 ms, the same as the hide.
                            ObjectAnimator headerAnim = ObjectAnimator.ofFloat(rootView, "translationY", -height, 0f)
                                    .setDuration(400);
                            headerAnim.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mShadow.setVisibility(View.VISIBLE);
                                    mScrollHeaderHeight = 0;
                                    if(mIsFloatHeaderViewHideByTimeLine){
                                        View rootAnchor = mPullToRefreshListView.secondShowHider.anchor;
                                        mIsFloatHeaderViewHideByTimeLine = false;
                                        if(rootAnchor != null){
                                            if(mIsFloatHeaderViewVisibleBefore){
                                                // The floating anchor is shown again only if it was
                                                // visible before the timeline hid it.
                                                rootAnchor.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }
                            });
                            headerAnim.start();
                        }
                    }
                    // After 200 ms the list scrolls back by the same amount. mScrollHeight is
                    // cleared only inside the runnable, so an event arriving before it runs still
                    // sees the old value.
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.smoothScrollBy(-mScrollHeight, 400);
                            mScrollHeight = 0;
                        }
                    }, 200);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeEditTextLocationChanged(final TimeLineOperationListenerConstant.OnEditTextLocationChangedEvent event) {
        if (getClass().getSimpleName().equals(event.getActivityName())) {
            if (mListView instanceof NestedScrollListView) {
                // Scroll-back is disabled only when the list already has child views.
                if (mListView.getChildCount() > 0) {
                    ((NestedScrollListView) mListView).setNeedScrollBack(false, Global.screenHeight);
                }
            }
            // The surplus height, panel top and header position are read when the runnable runs,
            // 200 ms after the event, not when the event arrives.
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScrollHeight = event.getSurplusHeight();
                    if (mScrollHeight != 0) {
                        final int statusBarHeight = ScreenUtils.getStatusBarHeight(ProfileActivity.this);
                        // Worked example: surplus 100, panel top 800, status bar 50 gives a scroll
                        // of 100 + 800 - 50 = 850 px.
                        mScrollHeight = mScrollHeight + event.getPanelTopInScreen() - statusBarHeight;
                        int[] locations = new int[2];
                        View rootView = firstShowHiderLayout.getRootView();
                        if (rootView != null) {
                            rootView.getLocationOnScreen(locations);
                            final int height = rootView.getMeasuredHeight();
                            // The header is hidden only while its bottom edge is still below the
                            // status bar. In this class, mScrollHeaderHeight is only ever tested
                            // against zero.
                            if ((locations[1] + height) > statusBarHeight) {
                                mScrollHeaderHeight = (locations[1] + height);
                                ObjectAnimator.ofFloat(rootView, "translationY", -height).setDuration(400).start();
                                mShadow.setVisibility(View.GONE);
                            }
                            View rootAnchor = mPullToRefreshListView.secondShowHider.anchor;
                            if(rootAnchor != null){
                                mIsFloatHeaderViewHideByTimeLine = true;
                                // The anchor's visibility is recorded before hiding it, so
                                // onTimelineWindowChanged can restore it exactly.
                                mIsFloatHeaderViewVisibleBefore = rootAnchor.getVisibility() == View.VISIBLE;
                                rootAnchor.setVisibility(View.GONE);
                            }
                        }
                        mListView.smoothScrollBy(mScrollHeight, 400);
                    }
                }
            }, 200);
        }
    }

    public void refreshDataOnly(String page, boolean isMainPageOnly, boolean isGirdViewOnly) {
        if (isMainPageOnly) {
            model.getFeeds(profileUserId, page, 6,
                new RequestCallBackListener<ApiBeans.ApiFeeds>() {

                    @Override
                    public void onResponse(ApiBeans.ApiFeeds response, String tag) {
                        if (response != null && response.isStatusOk()) {
                            // An empty page forces hasMore to 0 and deletes the stored feed list.
                            // This holds even if the server reported more, so no further page is
                            // requested.
                            if (CollectionUtils.isEmpty(response.data.feedList)) {
                                response.data.hasMore = 0;
                                ProfileDataManager.deleteProfileFeedList(profileUserId);
                            } else {
                                ProfileDataManager.saveFeed(profileUserId, response.data.feedList);
                            }
                            feedCount = CollectionUtils.size(response.data.feedList);
                            // Unlike firstLoadSuccess, this method neither ends the refresh nor
                            // notifies the adapter. Request errors are ignored.
                            adapterHolder.setListData((ArrayList) Constant.dealFeedListSet(response.data.feedList));
                            adapterHolder.adapter.isAllLoaded = RequestModel.isAllLoaded(response.data.hasMore);
                            profileTabParam.setDynamicHasMore(RequestModel.isHasMore(response.data.hasMore));

                            sourceFeedCount = response.data.totalCount;
                            adapterHolder.adapter.feedCount = sourceFeedCount;
                        }

                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                    }
                });
        }


        if (isGirdViewOnly) {
            // The gallery is always requested with this fixed lastFeedDate and a count of 18, so
            // it restarts from the same point on every call.
            String lastFeedDate = "-32503654861000";
            ApiRequest.profileGallery(profileUserId, 18, lastFeedDate,
                new RequestCallBackListener<ApiBeans.ProfileGallery>() {
                    @Override
                    public void onResponse(ApiBeans.ProfileGallery response, String tag) {
                        if (response == null || response.data == null) {
                            return;
                        }
                        // Only statuses 200 and 100000 update gallery state. Any other status
                        // leaves it unchanged.
                        switch (response.status) {
                            case 200:
                            case 100000:
                                profileTabParam.setGalleryHasMore(response.data.hasMore == 1);
                                profileTabParam.setGalleryHasInit(true);
                                mPullToRefreshListView.setIfHasMore(profileTabParam.isGalleryHasMore(), 3);
                                if (response.data.list != null) {
                                    adapterHolder.setGalleryList(response.data.list);
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception throwable) {
                    }
                });

        }

    }

    public void refreshDataNew(String timeSince, boolean isClickAtTab) {
        if (!isClickAtTab) {
            // Both branches pass the same arguments and differ only in the callback, which decides
            // whether the tab-click scroll happens.
            model.getFeeds(profileUserId, timeSince, 6, firstLoading);
        } else {
            model.getFeeds(profileUserId, timeSince, 6, firstClickTabLoading);
        }
    }

    public void refreshDataNew(String timeSince, final ProfileAdapter.SwitchOriginFeed listener) {
        ApiRequest.getProfileFeedList(profileUserId, timeSince, 6, new RequestCallBackListener<ApiBeans.ApiFeeds>() {
            @Override
            public void onResponse(ApiBeans.ApiFeeds response, String tag) {
                // The response goes through firstLoading first. isOrigin is cleared only on an OK
                // status. The listener gets false on an error status and on an exception.
                firstLoading.onResponse(response, tag);
                if (response != null && response.isStatusOk()) {
                    isOrigin = false;
                    if (listener != null) {
                        listener.onResult(true);
                    }
                } else if (listener != null) {
                    listener.onResult(false);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                firstLoading.onErrorResponse(e);
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        });
    }

    /**
     * These callbacks must be assigned before any load starts. getFeeds receives whatever the
     * field holds at call time.
     */
    RequestCallBackListener<ApiBeans.ApiFeeds> firstLoading;

    RequestCallBackListener<ApiBeans.ApiFeeds> firstClickTabLoading;

    RequestCallBackListener<ApiBeans.ApiFeeds> moreLoading;

    /**
     * Paging continues from the publishTime of the last loaded feed. An empty list sends no
     * request.
     */
    private void addListDataNew(int orgFlage) {
        Feed feed = CollectionUtils.getLast(adapterHolder.getListData());
        if (feed != null) {
            String publishTime = feed.publishTime;
            model.getFeeds(profileUserId, publishTime, orgFlage, moreLoading);
        }
    }

    private void addListDataNew(int orgFlage, String publishTime) {
        model.getFeeds(profileUserId, publishTime, orgFlage, moreLoading);
    }

    private void firstLoadSuccess(ApiBeans.ApiFeeds response, String tag, boolean isClickTab) {
        try {
            LogUtils.time("firstLoading", 5, 5);
            isLoadingFeed = false;
            // A null response throws here. The catch block then marks all loaded and ends the
            // refresh as failed, and the finally block still runs.
            SnsMPProfile.responseStatus(response.status, SnsMPAgent.getCallerStackTraceElement());

            if (response.isStatusOk()) {

                if (CollectionUtils.isEmpty(response.data.feedList)) {
                    // hasMore is forced to 0 before isAllLoaded and isHasMore read it.
                    response.data.hasMore = 0;
                    ProfileDataManager.deleteProfileFeedList(profileUserId);
                } else {
                    ProfileDataManager.saveFeed(profileUserId, response.data.feedList);

                }
                feedCount = CollectionUtils.size(response.data.feedList);
                adapterHolder.setListData((ArrayList) Constant.dealFeedListSet(response.data.feedList));
                adapterHolder.adapter.isAllLoaded = RequestModel.isAllLoaded(response.data.hasMore);
                profileTabParam.setDynamicHasMore(RequestModel.isHasMore(response.data.hasMore));
                refreshEnd(true);
                sourceFeedCount = response.data.totalCount;
                adapterHolder.adapter.feedCount = sourceFeedCount;

            } else {
                adapterHolder.adapter.isAllLoaded = true;
                refreshEnd(false);
            }

            // The dynamic tab counts as initialised only when no exception occurred.
            profileTabParam.setDynamicHasInit(true);
        } catch (Exception e) {
            adapterHolder.adapter.isAllLoaded = true;
            refreshEnd(false);
            SnsMPAgent.addCommonException(e, SnsMPAgent.getCallerStackTraceElement());
        } finally {
            // The finally block always runs: it hides the loading view, updates the footer,
            // notifies the adapter and logs, whatever the outcome.
            loadingView.dismissLoadingView();
            mPullToRefreshListView.setIfHasMore(profileTabParam.getHasMore(), 3);
            mPullToRefreshListView.onFooterLoadComplete();
            adapterHolder.notifyDataSetChanged();
            if (isClickTab) {
                // On a tab click, position 1 is placed just below the second bar.
                mListView.setSelectionFromTop(1,
                    (int) getResources().getDimension(R.dimen.profile_second_bar_height));
            }

            addProfilePageMetalLog(userShow, feedCount);
            // If the response had feeds but the list from dealFeedListSet came out empty and more
            // remain, the next page is fetched from the last raw feed's publishTime.
            if (!adapterHolder.adapter.isAllLoaded && adapterHolder.getListData().size() == 0 && response != null && response.data != null && !CollectionUtils.isEmpty(response.data.feedList)) {
                Feed f = response.data.feedList.get(response.data.feedList.size() - 1);
                if (f != null) {
                    addListDataNew(6, f.publishTime);
                }
            }
            if (isRequestAddTopFeed) {
                mListView.smoothScrollToPositionFromTop(1,
                    (int) getResources().getDimension(R.dimen.profile_second_bar_height), 300);

            }
            // The flag is cleared after every load, whether or not the scroll ran.
            isRequestAddTopFeed = false;
        }
    }

    /**
     * On a network error, the list is marked all loaded so the footer stops asking for more, and
     * dynamicHasInit stays unset. feedCount keeps its previous value for logging.
     */
    private void firstLoadErr(Exception e) {
        isRequestAddTopFeed = false;
        isLoadingFeed = false;
        RequestModel.handleNetworkError(mContext, e);
        loadingView.dismissLoadingView();
        adapterHolder.adapter.isAllLoaded = true;
        adapterHolder.notifyDataSetChanged();
        refreshEnd(false);

        addProfilePageMetalLog(userShow, feedCount);
    }

}
