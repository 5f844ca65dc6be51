package com.sohu.kan.controllers.fragments;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.feed.TweetPhotoTextRequest;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.feeds.LocalTweetFeedManager;
import com.sohu.kan.bussinessmodels.feeds.LocalVideoFeedManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.TimeLineModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.redpacket.RedPacketManager;
import com.sohu.kan.bussinessmodels.redpoint.RedPointCacheDataModel;
import com.sohu.kan.bussinessmodels.redpoint.RedPointDataManager;
import com.sohu.kan.bussinessmodels.update.UpGradeManager;
import com.sohu.kan.common.callbacks.VideoViewCallback;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.JsonUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.utils.VideoPlayController;
import com.sohu.kan.common.view.Callback;
import com.sohu.kan.common.view.GuideFloatWindow;
import com.sohu.kan.common.view.PopupRedPacketView;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.newchat.bean.event.TimelineBubbleEvent;
import com.sohu.kan.controllers.newchat.bean.event.UnReadRefreshEvent;
import com.sohu.kan.controllers.newchat.model.ChatRedPointDataManager;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.redpacket.ActivitiesHolder;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.controllers.tweet.views.SourceFeedPhotoView;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiSearchAgent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.FullScreenVideoView;
import com.sohu.sns.lib.bolts.CancellationToken;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;
import com.valsaro.api.SohuScreenView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.Callable;

/**
 * Fragment for the timeline tab. It reacts to Observer updates, to numbered events through
 * onEvent, and to video deletion through VideoDeleteCallback.
 */
public class TimelineFragment extends Fragment implements Observer, EventListener, TimeLineModel.VideoDeleteCallback{
    public static final String TAG = TimelineFragment.class.getSimpleName();
    boolean isTimeLineFragmentShow = true;//整个中间tab中时候显示，官方SNS列表页是否在前台



    private LoadingViewSns mLoadingView;

    private PullToRefreshListView mPull2RefreshView;
    private ListView mListView;

    private Context mContext;

    RedPointDataManager mRedPointDataManager = RedPointDataManager.getInstance();
    private RedPointCacheDataModel mRedPointCacheDataModel = new RedPointCacheDataModel();
    private ChatRedPointDataManager mChatRedPointDataManager = ChatRedPointDataManager.getInstance(SnsApplication.getInstance());

    public TimelineHeaderView mTimelineHeaderView;

    private boolean clearing = false;

    private ActivitiesHolder activitiesHolder;
    private GuideFloatWindow mRpCardWindow;// 通知时间线红包的事件卡片

    private SourceFeedPhotoView.VideoChangeListener changeListener;
    private FullScreenVideoView fullScreenVideoView;
    private FeedItemWindowViewHolder mMoreInfoHolder;
    private ViewGroup mRootView;
    private VideoPlayController mVideoPlayController;
    private SourceFeedPhotoView.VideoReturnListener returnListener;
    private SourceFeedPhotoView.SeekBarChangedCallback seekBarChangedCallback;
    private SohuScreenView sohuScreenView;
    private TimeLineModel.VideoDeleteCallback videoDeleteCallback;
    /**
     * Both lists are wrapped with synchronizedList, so each single call is locked. An index loop
     * over a list takes no lock between its calls.
     */
    private List<Feed> mShowFeedList = Collections.synchronizedList(new ArrayList<>());
    private List<Feed> mNetWorkFeedList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Every Task chain in this class passes this token, so cancelling its source drops any UI
     * continuation still pending.
     */
    private CancellationToken mCancellationToken = mCancellationTokenSource.getToken();

    /**
     * The last-updated time is stamped only on success, but the footer is always marked complete
     * so another load can start.
     */
    private void onFooterEnd(Boolean success) {
        LogUtils.d(TAG, "----onFooterEnd----");
        mLoadingView.dismissLoadingView();
        if (success) {
            mPull2RefreshView.setLastUpdatedTime(new Date());
        }
        mPull2RefreshView.onFooterLoadComplete();
    }

    /**
     * The callback fires only with true, and only when both limits pass after the phone-binding
     * check. Otherwise a toast is shown and the callback is never called. The picture limit is
     * checked first, so if both are exceeded only the feed-limit toast appears. For videos, 2
     * local videos pass and 3 are refused.
     */
    private void prepareToShareFeedActivity(final Callback<Boolean> callback) {
        ActivityModel.checkBindPhoneNum(mContext, new ActivityModel.CheckBindPhoneNumListener() {
            @Override
            public void callBack() {
                boolean picFlag = TweetPhotoTextRequest.isFailLessThanMax(LocalTweetFeedManager.getInstance().getFailedCount());
                boolean videoFlag = LocalVideoFeedManager.getInstance().getLocalVideoDataList().size() < 3;
                if(picFlag && videoFlag) {
                    callback.onCallback(true);
                } else if (!picFlag){
                    ToastModel.showRed(mContext, R.string.too_much_feed_limit);
                } else if (!videoFlag){
                    ToastModel.showRed(mContext, R.string.too_much_video_limit);
                }
            }
        });
    }

    private void onGalleryBtnClick() {
        PhotoWallActivity.Config config = PhotoWallActivity.Config.getDefaultConfig(SnsBiPages.TimeLine);
        config.needCamera = true;
        config.needRecord = true;
        config.needLive = false;
        config.needEdit = true;
        ActivityModel.toPhotoWallActivityForResult(mContext, new ArrayList<>(), PhotoWallActivity.REQUEST_CODE_FROM_TIMELINE, null , config);
    }

    /**
     * The message badge and its cached counts are reset to 0 once the notice screen opens.
     */
    private void onMessageBtnClick() {
        ActivityModel.toMessageNoticeActivity(mContext);
        mRedPointDataManager.resetCachedTimelineMsgData(mContext);
        mTimelineHeaderView.setMessageBoxNotice(0, 0);
    }

    private void onPrivateMessageClick() {
        Tuples.Two<Integer, Integer> unreadPrivateMessage = mChatRedPointDataManager.getNewPrivateMessageCountForTimeline(Global.getUserId());
        // 只有第二类未读消息时不打开第一个列表
        boolean openFirstList = !(unreadPrivateMessage.mValue1 <= 0 && unreadPrivateMessage.mValue2 > 0);
        mTimelineHeaderView.setPrivateMessageNotice(0, 0);
        mChatRedPointDataManager.refreshUnReadTagTimeline(Global.getUserId());
        // The guide is recorded as shown only when the tip was actually on screen at this click.
        if (tips != null && tips.isShowing()) {
            tips.dismiss();
            RedPacketManager.getInstance().saveMessageGuideShown(true);
        }
        MixPanelBIAgent.clickPrivateMessage();
        ActivityModel.toNewChatConversationActivity(mContext, openFirstList, true, null);
    }

    private void onTimelineSearchClick() {
        ActivityModel.toSearchActivity(mContext);
        SnsBiSearchAgent.search_bar_click(mContext, Global.getUserId());
        // Launching search also scrolls the list back to the top.
        mPull2RefreshView.smoothScrollTo(0);
    }


    /**
     * This runs only when the view exists, is not already refreshing, and holds at least one feed.
     * An empty list leaves everything as is. Header and footer end without a time stamp, and the
     * list jumps to the top before the first page reloads.
     */
    public void refreshUI() {
        if (mPull2RefreshView != null && !mPull2RefreshView.isRefreshing() && mListView != null && mShowFeedList != null && mShowFeedList.size() != 0) {
            onRefreshEnd(false);
            onFooterEnd(false);

            mListView.setSelection(0);
            mPull2RefreshView.setPullToRefreshEnabled(true);

            getFirstPageFeedListDataAsync();
        }
    }

    public void refreshUIbyWebCloseMessage() {
        getFirstPageFeedListDataAsync();
    }

    //获取业务层的启动的数据
    private void getSnsGuideAsync() {
        // A null or not-ok response returns before findVideoToPlay. Only a valid response or an
        // error reaches findVideoToPlay(300).
        ApiRequest.getSnsGuide(Global.getUserId(), new RequestCallBackListener<ApiBeans.SnsGuideData>() {
            @Override
            public void onResponse(ApiBeans.SnsGuideData response, String requestTag) {
                if (response == null || !response.isStatusOk()) {
                    return;
                } else {
                    // The cover is shown only when coverData exists and openCoverFlag is exactly
                    // 1.
                    if(response.data != null && response.data.coverData != null && response.data.openCoverFlag == 1){
                        dealCoverPage(response.data.coverData);
                    }
                    if(response.data != null && response.data.urlData != null){
                        dealUrls(response.data.urlData);
                    }
                    findVideoToPlay(300);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                findVideoToPlay(300);
            }
        });
    }





    /**
     * Nothing is shown when the tab is in the background, when an update is due, or when the
     * fragment has no activity. The holder is created once and reused. Type 2 playback is stopped
     * and other playback paused before the cover shows.
     */
    private void dealCoverPage(ApiBeans.SnsGuideData.CoverData coverData) {
        if (!isTimeLineFragmentShow) {
            LogUtils.d(TAG, "not in sns tab return");
            return;
        }
        if (!UpGradeManager.getInstance().isAppShouldUpdate() && getActivity() != null) {
            if (activitiesHolder == null) {
                activitiesHolder = new ActivitiesHolder(this);
            }
            if(mVideoPlayController != null && mVideoPlayController.mCurPlayVideoType == 2){
                SnsVideoPlayerControl.getInstance().stop();
            }else{
                SnsVideoPlayerControl.getInstance().pause();
            }
            activitiesHolder.initUI(coverData);
            activitiesHolder.show();
        }
    }
    /**
     * The list is sorted in place by DataInfo's own ordering, then a browser is opened for each
     * non-null entry in that order. An empty list opens nothing.
     */
    private void dealUrls(ArrayList<ApiBeans.SnsGuideData.DataInfo> urlData) {
        int size = urlData.size();
        if(size > 0){
            Collections.sort(urlData);
            for(int i = 0; i< size;i++){
                if(urlData.get(i) != null){
                    ActivityModel.toHUYOUBrowser(mContext, urlData.get(i).url, SnsBiPages.TimeLine);
                }
            }
        }
    }


    /**
     * The push JSON is parsed on a background thread, and feeds are changed on the UI thread. Only
     * the first feed with template 10 is touched. Empty or null data returns at once, and an
     * unparsable result changes nothing.
     */
    private void updateTaskUIbyPushData(final String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        } else {
            Task.call(new Callable<ApiBeans.PushSnsTaskData>() {
                @Override
                public ApiBeans.PushSnsTaskData call() throws Exception {
                    ApiBeans.PushSnsTaskData snsTask = JsonUtils.getFromStr(ApiBeans.PushSnsTaskData.class, data);
                    return snsTask;
                }
            }, Task.BACKGROUND_EXECUTOR, mCancellationToken).continueWith(new Continuation<ApiBeans.PushSnsTaskData, String>() {
                @Override
                public String then(Task<ApiBeans.PushSnsTaskData> task) throws Exception {
                    ApiBeans.PushSnsTaskData pushSnsTaskData = task.getResult();
                    if (pushSnsTaskData == null) {
                        return null;
                    } else {
                        boolean needUpdateUI = false;

                        for (int i = 0; i < mNetWorkFeedList.size(); i++) {
                            Feed feed = mNetWorkFeedList.get(i);
                            if (feed.template != 10) continue;

                            //任务完成或者过期消失
                            if(pushSnsTaskData.type == 2){
                                // Breaking right after the remove keeps the index loop from
                                // running over the shifted list.
                                mNetWorkFeedList.remove(feed);
                                needUpdateUI = true;
                                break;
                            }

                            //任务进度信息更新
                            if (!TextUtils.isEmpty(pushSnsTaskData.snsTask.taskId)) {
                                feed.taskId = pushSnsTaskData.snsTask.taskId;
                            }
                            // Numbers overwrite only when non-negative and strings only when
                            // non-empty, so a partial push keeps the old values. A total of -1
                            // leaves taskTotal as it was, while 0 sets it to 0.
                            if (pushSnsTaskData.snsTask.total >= 0) {
                                feed.taskTotal = pushSnsTaskData.snsTask.total;
                            }

                            if (pushSnsTaskData.snsTask.finish >= 0) {
                                feed.taskFinish = pushSnsTaskData.snsTask.finish;
                            }
                            if (!TextUtils.isEmpty(pushSnsTaskData.snsTask.progressDesc)) {
                                feed.taskProgressDesc = pushSnsTaskData.snsTask.progressDesc;
                            }
                            if (!TextUtils.isEmpty(pushSnsTaskData.snsTask.detailUrl)) {
                                feed.taskDetailUrl = pushSnsTaskData.snsTask.detailUrl;
                            }
                            if (!TextUtils.isEmpty(pushSnsTaskData.snsTask.title)) {
                                feed.taskTitle = pushSnsTaskData.snsTask.title;
                            }
                            if (!TextUtils.isEmpty(pushSnsTaskData.snsTask.content)) {
                                feed.content = pushSnsTaskData.snsTask.content;
                            }
                            if (!TextUtils.isEmpty(pushSnsTaskData.snsTask.clickEventDesc)) {
                                feed.taskClickEventDesc = pushSnsTaskData.snsTask.clickEventDesc;
                            }
                            // feedBackContent is copied whenever it is non-null, even if empty.
                            if (pushSnsTaskData.snsTask.feedBackContent != null) {
                                feed.taskFeedBackContent = pushSnsTaskData.snsTask.feedBackContent;
                            }
                            needUpdateUI = true;
                            break;
                        }
                        // The list is redrawn only when a template-10 feed was found.
                        if(needUpdateUI){
                            notifyTimeLineUpdateUI();
                        }
                        return null;
                    }
                }
            }, Task.UI_THREAD_EXECUTOR, mCancellationToken);
        }
    }

    public void cancelAllTask() {}

    @Override
    public void onEvent(int what, Object data) {
        if(data == null) return;

        switch (what) {

            case 2016:
                // The bubble is shown only once the header is fully laid out. It anchors at the
                // horizontal centre and bottom of the icon's visible rect: left 100, right 140 and
                // bottom 200 give (120, 200). Each event builds a new window and replaces the
                // stored one.
                if (mTimelineHeaderView != null && mTimelineHeaderView.isShowComplete()) {
                    final Rect r = new Rect();
                    mTimelineHeaderView.personalMessage.mIconView.getGlobalVisibleRect(r);
                    int x = (r.left + r.right) / 2;
                    int y = r.bottom;
                    TimelineBubbleEvent bubbleEvent = (TimelineBubbleEvent) data;
                    mRpCardWindow = new GuideFloatWindow(mContext, 1333);
                    mRpCardWindow.addAlphaIn().addAlphaOut()
                            .setSlideInType(4)
                            .setArrowLocation(23)
                            .setShowText(bubbleEvent.getMsg())
                            .setNeedOvershootInterpolator(true)
                            .showAtLocation(mTimelineHeaderView.personalMessage.mIconView, 0, x, y);
                }
                break;
            case 2012:
                UnReadRefreshEvent event = (UnReadRefreshEvent) data;
                mTimelineHeaderView.setPrivateMessageNotice(event.getFriendsCount(),event.getFansCount());
                break;
            case 6011:// 更新
    	        getFirstPageFeedListDataAsync();
    	        break;
            default:
                break;
        }
    }
    public void updateUserHomePointUI() {
        mRedPointDataManager.getUserHomeData(mContext, new Callback<Integer>() {

            @Override
            public void onCallback(Integer pValue) {
                // The flag is read from the cached XML for the current passport id, not from
                // pValue.
                boolean isNewRedPointData = mRedPointCacheDataModel.getIsShowRedPointDataFromXml(mContext, Global.getPassportId());
                if (isNewRedPointData == true) {// 有新的小红点数据
                    mTimelineHeaderView.userHome.setNewMessage(true);
                } else {// 没有新的小红点数据
                    mTimelineHeaderView.userHome.setNewMessage(false);
                }
            }
        });
    }
    public void updateUserMsgPointUI(){
        mRedPointDataManager.getTimelineMsgData(mContext, new Callback<ApiBeans.MessageCountBean>() {

            @Override
            public void onCallback(ApiBeans.MessageCountBean pValue) {
                // A null count leaves the badge unchanged.
                if (pValue != null) {
                    mTimelineHeaderView.setMessageBoxNotice(pValue.followMsgCount, pValue.otherMsgCount);
                }
            }
        });
    }

    public void updatePrivateMsgPointUI() {
        mChatRedPointDataManager.getNewPrivateMessageCountForTimeline(Global.getUserId(), new Callback<Tuples.Two<Integer, Integer>>() {
            @Override
            public void onCallback(Tuples.Two<Integer, Integer> pValue) {
                if (pValue != null) {
                    mTimelineHeaderView.setPrivateMessageNotice(pValue.mValue1, pValue.mValue2);
                }
            }
        });
    }
    private TimelineHandler handler = new TimelineHandler(this);

    /**
     * This needs an attached activity, since getActivity is used without a check. Each call adds
     * another hidden full-screen view to the content root.
     */
    private void initChangeListener() {
        mRootView = (ViewGroup) getActivity().findViewById(android.R.id.content);
        fullScreenVideoView = new FullScreenVideoView(mContext);
        fullScreenVideoView.setVisible(false);
        mRootView.addView(fullScreenVideoView.getRoot());
        changeListener = new SourceFeedPhotoView.VideoChangeListener() {
            @Override
            public void onVideoChange(ViewGroup parent, SohuScreenView view, long vid, int site, int definition, String imgUrl) {
                LogUtils.d("VideoReset", "onVideoChange");
                // A null view is ignored. The more-info window and guide popup are closed before
                // the view is handed to the full-screen player.
                if (view != null) {
                    if(mMoreInfoHolder != null && mMoreInfoHolder.isWindowShown()){
                        mMoreInfoHolder.dismiss();
                    }
                    hideTimelineGuidePopupWindow();
                    sohuScreenView = view;
                    LogUtils.d("VideoReset", "onVideoChange Add");
                    fullScreenVideoView.setCacheInfo(vid, site, definition);
                    fullScreenVideoView.setImgUrl(imgUrl);
                    fullScreenVideoView.handleVideoChange(getActivity(), mRootView, view, parent);
                }

            }
        };
        attachChangeListener();
    }

    /**
     * Registers this fragment's four listeners on the shared VideoViewCallback instance.
     */
    private void attachChangeListener() {
        VideoViewCallback.getInstance().setChangeListener(changeListener);
        VideoViewCallback.getInstance().setVideoDeleteCallback(videoDeleteCallback);
        VideoViewCallback.getInstance().setReturnListener(returnListener);
        VideoViewCallback.getInstance().setSeekBarChangedCallback(seekBarChangedCallback);
    }



    /**
     * Closes one layer per call, full-screen video before the more-info window. Returns true when
     * something was closed.
     */
    public boolean onEventIntercept(){
        if (fullScreenVideoView != null && fullScreenVideoView.isVisible()) {
            fullScreenVideoView.returnTo(getActivity(), mRootView, sohuScreenView);
            return true;
        } else if(mMoreInfoHolder != null && mMoreInfoHolder.isWindowShown()){
            mMoreInfoHolder.dismiss();
            return true;
        }
        return false;
    }
    private PopupRedPacketView tips;
    /**
     * No tip is shown while the activities cover is visible. The popup is built once and then
     * reused, anchored to the personal-message icon.
     */
    public void showRedPacketTip() {
        if (activitiesHolder == null || !activitiesHolder.isVisible()) {
            if(tips == null) {
                tips = new PopupRedPacketView(mContext, null);
            }
            tips.show(mContext, mTimelineHeaderView.personalMessage.mIconView, RedPacketManager.tipStr);
            tips.applyTheme();
        }
    }

    @Override
    public void onDeleteUpdated() {
        // findVideoToPlay is deferred through the handler, while the delete callback is removed at
        // once, so this fires once per registration.
        handler.post(new Runnable() {
            @Override
            public void run() {
                findVideoToPlay();
            }
        });

        VideoViewCallback.getInstance().removeVideoDeleteCallback();
    }

    /**
     * The clearing flag stops overlapping runs. The process check runs in the background, and
     * Glide's clearMemory is then called on the UI thread, where Glide requires it.
     */
    private void recycleUseless() {
        if(clearing) {
            return;
        }
        clearing = true;
        Task.call(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return SnsUtil.getRunningAppProcessInfo();
            }
        }, Task.BACKGROUND_EXECUTOR, mCancellationToken).continueWith(new Continuation<Boolean, Object>() {

            @Override
            public Object then(Task<Boolean> task) throws Exception {
                if(task == null || task.getResult() == null){
                    return null;
                }
                if(task.getResult()) {
                    Glide.get(mContext).clearMemory();
                }
                clearing = false;
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR, mCancellationToken);
    }


}
