package com.sohu.kan.controllers.fragments;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.FeedBase;
import com.sohu.kan.bussinessmodels.common.beans.feed.TweetPhotoTextRequest;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.feed.FeedCallBackModel;
import com.sohu.kan.bussinessmodels.feed.FeedDataManager;
import com.sohu.kan.bussinessmodels.feeds.LocalTweetFeedManager;
import com.sohu.kan.bussinessmodels.login.LoginCallBackModel;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.TimeLineModel;
import com.sohu.kan.bussinessmodels.receivers.WifiStateReceiver;
import com.sohu.kan.bussinessmodels.redpacket.RedPacketManager;
import com.sohu.kan.bussinessmodels.redpoint.RedPointCallBackModel;
import com.sohu.kan.bussinessmodels.redpoint.RedPointDataManager;
import com.sohu.kan.bussinessmodels.redpoint.pull.RedPointPullingManager;
import com.sohu.kan.bussinessmodels.relation.RelationCallBackModel;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.bussinessmodels.repost.RepostCallBackModel;
import com.sohu.kan.bussinessmodels.repost.RepostDataManager;
import com.sohu.kan.bussinessmodels.timeline.TimelineCallBackModel;
import com.sohu.kan.bussinessmodels.timeline.TimelineDataManager;
import com.sohu.kan.bussinessmodels.webclosecallback.WebCloseCallBackManager;
import com.sohu.kan.bussinessmodels.webclosecallback.WebCloseCallBackModel;
import com.sohu.kan.common.callbacks.GenericCallback;
import com.sohu.kan.common.callbacks.VideoViewCallback;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.AsyncTasker;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.GuideFloatWindow;
import com.sohu.kan.common.view.PopupRedPacketView;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.controllers.TokenActivity;
import com.sohu.kan.controllers.adapter.TimelineAdapter;
import com.sohu.kan.controllers.newchat.model.ChatRedPointDataManager;
import com.sohu.kan.controllers.newchat.service.PollingTimer;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.controllers.photos.sharefeed.PicCsAndShareRunable;
import com.sohu.kan.controllers.photos.sharefeed.ShareFeedActivity;
import com.sohu.kan.controllers.redpacket.ActivitiesHolder;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.controllers.tweet.views.SourceFeedPhotoView;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.events.TimeLineMyHomeRedPointEvent;
import com.sohu.kan.events.VideoClearEvent;
import com.sohu.kan.sns_bi.snsbi.SnsBiLocation;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.views.FullScreenVideoView;
import com.sohu.snsbridge.StringUtils;
import com.valsaro.api.SohuScreenView;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Listens to several singleton data managers as an Observer. onDestroy removes it from each of
 * them, so a newly observed manager also needs its own deleteObserver call there.
 */
public class TimelineFragment extends Fragment implements Observer, EventListener, TimeLineModel.VideoDeleteCallback {

    public static final String TAG = TimelineFragment.class.getSimpleName();
    private FullScreenVideoView fullScreenVideoView;
    private SohuScreenView sohuScreenView;
    private ViewGroup mRootView;
    private VideoClearEvent videoClearEvent;
    private TimeLineModel model;

    private LoadingViewSns mLoadingView;
    public TimelineHeaderView mTimelineHeaderView;
    public TimelineAdapter mTimeLineAdapter;

    private GuideFloatWindow mFloatWindow;
    private GuideFloatWindow mTimelineGuidePopupWindow;

    private PopupRedPacketView tips;
    private boolean isFragmentShow;
    private boolean isDataInited;
    private ActivitiesHolder activitiesHolder;
    private SourceFeedPhotoView.VideoChangeListener changeListener;

    private FeedItemWindowViewHolder mMoreInfoHolder;

    // 初始化GPS状态变更广播
    private BroadcastReceiver mGpsChangeReceiver;

    private Context mContext;
    // 聊天模块
    private ChatRedPointDataManager mChatRedPointDataManager = ChatRedPointDataManager
            .getInstance(SnsApplication.getInstance());

    /**
     * Starts true because the tab counts as visible until onHiddenChanged reports a change.
     * onResume and update read it to decide on video playback and the red packet tip.
     */
    boolean isTimeLineFragmentShow = true;

    RelationDataManager mRelationDataManager = RelationDataManager.getInstance();
    LoginDataManager mUserInfoDataManager = LoginDataManager.getInstance();
    TimelineDataManager mTimelineDataManager = TimelineDataManager.getInstance();
    RedPointDataManager mRedPointDataManager = RedPointDataManager.getInstance();
    WebCloseCallBackManager mWebCloseCallBackManager = WebCloseCallBackManager.getInstance();
    RedPointPullingManager mRedPointPullingManager = RedPointPullingManager.getInstance();
    FeedDataManager mFeedDataManager = FeedDataManager.getInstance();
    RedPacketManager mRedPacketManager = RedPacketManager.getInstance();

    // 添加repost或comment观察者
    RepostDataManager mRepostDataManager = RepostDataManager.getInstance();


    boolean isTimelineOnPause = false;// fragment是否被pause的实例变量

    boolean isOnStop = false;

    private boolean isToHideExecuted;

    /**
     * Set by a WebCloseCallBackModel of valueType 1 and consumed in onResume, so that notification
     * causes one refresh on the next resume.
     */
    private boolean isNeedRefreshByQfStart = false; //用来刷新内容的变量

    /**
     * Only messages of what 1 are removed from this handler in onDestroy.
     */
    private TimelineHandler handler = new TimelineHandler(this);

    @Override
    public void onResume() {
        LogUtils.d(TAG, "---onResume---");
        super.onResume();
        isOnStop = false;

        // The list check runs only when the GPS receiver exists. That same receiver is
        // unregistered in onDestroy.
        if (mGpsChangeReceiver != null)
            checkShouldUpdateListView();

        attachChangeListener();
        isFragmentShow = true;

        isTimelineOnPause = false;

        Global.mCurrPage = SnsBiPages.TimeLine;

        // 启动定时器
        PollingTimer.getInstance(mContext).startPolling();

        // Cleared right after the refresh so one notification never causes a second refresh on a
        // later resume.
        if (isNeedRefreshByQfStart){
            refreshUI();
            isNeedRefreshByQfStart = false;
        }

        // The null check keeps repeated resumes from registering a second wifi listener. onDestroy
        // unregisters it and nulls the field, which allows a new registration.
        if (wifiConnectedReceiver == null) {
            wifiConnectedReceiver = WifiStateReceiver.registerListener(mContext, new GenericCallback<Boolean>() {
                @Override
                public void call(Boolean res) {
                    // Runs for any Boolean the receiver reports. After the delay it starts a task
                    // for every locally stored tweet request, and an empty or absent list starts
                    // nothing.
                    AsyncTasker.executeDelayedTask(10, new AsyncTasker.OnPostExecute() {
                        @Override
                        public void onPostExecute(Object result) {
                            ArrayList<TweetPhotoTextRequest> requests = LocalTweetFeedManager.getInstance()
                                    .getLocalFeedRequestList();
                            if (CollectionUtils.isNotEmpty(requests)) {
                                for (TweetPhotoTextRequest request : requests) {
                                    PicCsAndShareRunable.newTask(request);
                                }
                            }
                        }
                    });
                }
            });
        }

        //sdk参数设置
        checkSohuCommandAsync();

        //播放视频
        if (isTimeLineFragmentShow) {
            //从非搜狐我的视频的其他播放器跳转到搜狐视频
            if (SnsVideoPlayerControl.toOtherPlayer) {
                // Same reset, stop, release, stop sequence as the show branch of onHiddenChanged.
                SnsVideoPlayerControl.getInstance().reset();
                SnsVideoPlayerControl.getInstance().stop();
                SnsVideoPlayerControl.getInstance().release();
                SnsVideoPlayerControl.getInstance().stop();
            }
            // Cleared on every resume of the visible tab, whether or not the player was torn down.
            SnsVideoPlayerControl.toOtherPlayer = false;

            // Autoplay is chosen only when no full-screen player is visible and no video delete
            // callback is set. If a share just submitted a video, the flag is consumed instead, so
            // the next resume plays again.
            if ((fullScreenVideoView == null || !fullScreenVideoView.isVisible())
                    && VideoViewCallback.getInstance().getVideoDeleteCallback() == null) {
                if (ShareFeedActivity.submitVideo) {
                    ShareFeedActivity.submitVideo = false;
                } else {
                    findVideoToPlay();
                }
            }
        }

        if (changeListener != null) {
            VideoViewCallback.getInstance().setChangeListener(changeListener);
        }
        SnsBiLocation.current = 140;


        //处理全屏视频
        if (videoClearEvent != null && fullScreenVideoView != null && fullScreenVideoView.isVisible()) {
            fullScreenVideoView.returnTo(getActivity(), mRootView, sohuScreenView);
        }
        videoClearEvent = null;

    }

    @Override
    public void onStop() {
        LogUtils.d(TAG, "---onStop---");
        LogUtils.e(TAG, "onStop start");
        super.onStop();
        isOnStop = true;

        // must have, add ad exvalue
        SnsBiz.updateTimelineAdLog(false);

        LogUtils.e(TAG, "onStop end");
        LogUtils.e("TimelineFragment", DateUtil.getModifyTime() + "onStop");
    }


    @Override
    public void onDestroy() {
        LogUtils.d(TAG, "---onDestroy---");
        LogUtils.e(TAG, "onDestroy start");
        super.onDestroy();

        // Android throws if the receiver was never registered, and the catch swallows that.
        if (mGpsChangeReceiver != null) {
            try {
                mContext.unregisterReceiver(mGpsChangeReceiver);
            } catch (Exception e) {
                // 未注册时忽略
            }
        }

        // Removes the fragment from both event buses so no event handler runs after destroy.
        EventHelper.getInstance().unRegister(this);
        EventHelper2.getDefault().unregister(this);
        cancelAllTask();
        TokenActivity.TIMELINEFRAGMENT = false;

        if (wifiConnectedReceiver != null) {
            wifiConnectedReceiver.unRegister();
            wifiConnectedReceiver = null;
        }

        LogUtils.e(TAG, "onDestroy end");

        PollingTimer.getInstance(mContext).stopPolling();

        mRelationDataManager.deleteObserver(this);
        mUserInfoDataManager.deleteObserver(this);
        mTimelineDataManager.deleteObserver(this);
        mRedPointDataManager.deleteObserver(this);
        mWebCloseCallBackManager.deleteObserver(this);
        mFeedDataManager.deleteObserver(this);
        mRedPacketManager.deleteObserver(this);
        mRepostDataManager.deleteObserver(this);
        if (tips != null)
            tips.dismiss();

        mRedPointPullingManager.stopPolling();

        // The in-memory red point cache is also reset on a logout-type login callback (valueType
        // 4) in update.
        if (mRedPointDataManager != null) {
            mRedPointDataManager.resetMemoryCache();
        }

        SnsApplication.getInstance().setTimelineMQTTCallBack(null);

        if (handler != null) {
            handler.removeMessages(1);
        }

        if (mLoadingView != null) {
            mLoadingView.removeAllMessages();
        }
    }


    WifiStateReceiver wifiConnectedReceiver;

    @Override
    public void onHiddenChanged(boolean isToHide) {
        super.onHiddenChanged(isToHide);
        LogUtils.e(TAG, "onHiddenChanged: " + isToHide);
        if (Global.isLoginSns()) {
            Global.changeSnsTabShow(!isToHide);
        }

        // Kept in step with the hidden state; onResume and update read it.
        isTimeLineFragmentShow = !isToHide;

        if (mTimelineHeaderView != null && !isToHide) {
            mTimelineHeaderView.applyTheme();
        }

        // On hide the player is torn down and every popup is dismissed, so nothing from this tab
        // stays on screen over another tab.
        if (isToHide) {
            isToHideExecuted = true;
            isFragmentShow = false;
            SnsVideoPlayerControl.getInstance().reset();
            SnsVideoPlayerControl.getInstance().stop();
            SnsVideoPlayerControl.getInstance().release();
            //删除首页最新动态的气泡,卡片等
            if (mFloatWindow != null) {
                mFloatWindow.directDismiss();
            }

            if (tips != null) {
                tips.dismiss();
            }

            if (mTimelineGuidePopupWindow != null) {
                mTimelineGuidePopupWindow.directDismiss();
            }

            if (activitiesHolder != null && activitiesHolder.isVisible()) {
                activitiesHolder.dismiss();
            }
            if (mMoreInfoHolder != null && mMoreInfoHolder.isWindowShown()) {
                mMoreInfoHolder.dismiss();
            }

            //刷新私信里会话界面的私信未读的红点
            mChatRedPointDataManager.refreshUnReadTagTab(Global.getUserId());
            hideTimelineGuidePopupWindow();

        } else {
            isFragmentShow = true;
            SnsVideoPlayerControl.getInstance().reset();
            SnsVideoPlayerControl.getInstance().stop();
            SnsVideoPlayerControl.getInstance().release();
            SnsVideoPlayerControl.getInstance().stop();

            // The guide is fetched only on a show that follows an earlier hide and only while data
            // is initialised. A login callback of valueType 1 clears isDataInited and blocks this
            // until data is initialised again.
            if (isDataInited && isToHideExecuted) {
                getSnsGuideAsync();
            }

            // The red packet tip and bubble message are skipped while the activities holder is
            // visible. The tip also depends on the manager's isShowMessageGuide flag.
            if (activitiesHolder == null || !activitiesHolder.isVisible()) {
                boolean hasShown = RedPacketManager.getInstance().isShowMessageGuide();
                if (!hasShown) {
                    showRedPacketTip();
                }

                sendShowBubbleMessage();
            }
        }

    }

    /**
     * 被观察者通过Observable notifyObservers(Object data)方法进行通知
     * update到ui界面
     */
    @Override
    public void update(Observable observable, Object data) {
        LogUtils.d(TAG, "--update--");
        // A null notification is only logged and changes nothing.
        if (data == null) {
            LogUtils.d(TAG, "--data == null--");
        } else {
            // Only the string "2" from RedPacketManager shows the tip, and only while the tab is
            // visible.
            if (observable instanceof RedPacketManager) {
                if ("2".equals(data) && isTimeLineFragmentShow) {
                    showRedPacketTip();
                }
            }

            // The type checks are separate ifs rather than else-ifs, so each payload type is
            // handled on its own.
            if (data instanceof RepostCallBackModel) {
                updateRepostOrCommentCount(((RepostCallBackModel) data).key, ((RepostCallBackModel) data).value);
            }

            if (data instanceof RelationCallBackModel) {
                LogUtils.d(TAG, "--RelationCallBackModel--");
                RelationCallBackModel callbackData = (RelationCallBackModel) data;
                int valueType = callbackData.valueType;
                Object key = callbackData.key;
                // Each callback model must carry a non-empty value array. value[0] is read before
                // the switch, and an empty array would throw.
                Object value = callbackData.value[0];
                LogUtils.d(TAG, "valueType: " + valueType);
                switch (valueType) {
                    case 0: // 关注状态变化
                        if (value != null)
                            updateCareStatusByUserRelation(((RelationCallBackModel.RelationData) value).userId, ((RelationCallBackModel.RelationData) value).relation);
                        break;

                    default:
                        break;
                }
            }

            // 登录相关更新
            if (data instanceof LoginCallBackModel) {
                LogUtils.d(TAG, "--LoginCallBackModel--");
                LoginCallBackModel callbackData = (LoginCallBackModel) data;
                int valueType = callbackData.valueType;
                Object key = callbackData.key;
                Object value = callbackData.value[0];
                LogUtils.d(TAG, "valueType: " + valueType);
                switch (valueType) {
                    case 1:
                        // Marks data as not initialised before the UI update, which blocks the
                        // guide fetch in onHiddenChanged.
                        isDataInited = false;
                        updateLoginUserUI();
                        break;
                    case 3:
                        updateLoginUserUI();

                        break;
                    case 4:
                        if (mRedPointDataManager != null) {
                            mRedPointDataManager.resetMemoryCache();
                        }
                        break;
                    default:
                        break;
                }
            }

            // 删除不喜欢用户 的操作
            if (data instanceof TimelineCallBackModel) {
                LogUtils.d(TAG, "--TimelineCallBackModel--");
                TimelineCallBackModel callbackData = (TimelineCallBackModel) data;
                int valueType = callbackData.valueType;
                Object key = callbackData.key;
                Object value = callbackData.value[0];
                LogUtils.d(TAG, "valueType: " + valueType);
                switch (valueType) {
                    case 1:
                        LogUtils.d(TAG, "---UNLICK_USER---");
                        updateUnlickGuessYouLickUser((String) value);//value表示所删除用户的userId, 猜你喜欢中的用户数据也要删除
                        break;
                    case 2:
                        LogUtils.d(TAG, "---CLOSE_TASK---");
                        closeTaskByTaskId((String) key);//key表示所删除的taskId
                        break;


                    default:
                        break;
                }
            }

            if (data instanceof WebCloseCallBackModel) {
                LogUtils.d(TAG, "--WebCloseCallBackModel--");
                WebCloseCallBackModel callbackData = (WebCloseCallBackModel) data;
                int valueType = callbackData.valueType;
                Object key = callbackData.key;
                Object value = callbackData.value[0];
                LogUtils.d(TAG, "valueType: " + valueType);
                LogUtils.d(TAG, "key: " + key);
                switch (valueType) {
                    case 0:
                        if (value != null) {
                            refreshUIbyWebCloseMessage();
                        }
                        break;
                    case 1:
                        if (value != null) {
                            isNeedRefreshByQfStart = true;
                        }
                        break;
                    default:
                        break;
                }
            }

            if (data instanceof RedPointCallBackModel) {
                LogUtils.d(TAG, "--RedPointCallBackModel--");
                RedPointCallBackModel callbackModel = (RedPointCallBackModel) data;
                int modelType = callbackModel.valueType;
                Object requestType = callbackModel.key;
                Object object = callbackModel.value[0];
                LogUtils.d(TAG, "valueType: " + modelType);
                switch (modelType) {
                    // All of these type codes lead to the same home red point update.
                    case 5:
                    case 101:
                    case 104:
                    case 105:
                    case 106:
                    case 800:
                    case 801:
                    case 9999:
                        LogUtils.d(TAG, "---PUSH__FANS---");
                        updateUserHomePointUI();
                        break;
                    case 10:
                        LogUtils.d(TAG, "---PUSH__MSG---");
                        updateUserMsgPointUI();
                        break;
                    default:
                        break;
                }
            }

            if (data instanceof FeedCallBackModel) {
                LogUtils.d(TAG, "--FeedCallBackModel--");
                FeedCallBackModel callbackData = (FeedCallBackModel) data;
                int valueType = callbackData.valueType;
                Object key = callbackData.key;
                Object value = callbackData.value[0];
                LogUtils.d(TAG, "valueType: " + valueType);
                LogUtils.d(TAG, "key: " + key);
                LogUtils.d(TAG, "value: " + value);
                switch (valueType) {
                    case 2:
                        LogUtils.d(TAG, "---FEED_PIC_VIDEO_POST_PROGRESS---");
                        // The key must be a String feed id and the value an Integer progress, or
                        // the casts throw. A null in either one skips the update.
                        if (key != null && value != null) {
                            String feedId = (String) key;
                            int progress = (Integer) value;
                            updatePostProgress(feedId, progress);
                        }
                        break;

                    default:
                        break;
                }
            }

        }
    }

    /**
     * 收到通知后在ui线程刷新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMyhomeRedPoint(TimeLineMyHomeRedPointEvent event) {
        // mTimelineHeaderView is used without a null check, so this event must not arrive before
        // the header view is set.
        if (event.isShowRedPoint) {
            mTimelineHeaderView.userHome.setNewMessage(true);
        } else {
            mTimelineHeaderView.userHome.setNewMessage(false);
        }
    }


    /**
     * 更新转发数和评论数
     */
    private void updateRepostOrCommentCount(Object key, Object[] value) {

        // Nothing happens until the adapter and its feed list exist. The model must also be set,
        // because "del" goes through it.
        if (mTimeLineAdapter == null || mTimeLineAdapter.getFeedList() == null) {
            return;
        }

        if (value != null && value.length != 0 && value[0] != null && model != null) {
            boolean isChanged = false;
            FeedBase feedBase = (FeedBase) value[0];
            // Feeds of templates 3, 1, 9 and 14 are matched against top-level feed ids.
            if (feedBase.template == 3
                    || feedBase.template == 1
                    || feedBase.template == 9
                    || feedBase.template == 14) {
                for (int i = 0; i < mTimeLineAdapter.getFeedList().size(); i++) {
                    // While the timeline is the current page, this loop exits before checking any
                    // feed. onResume sets that page, so these templates are updated here only
                    // while another page is current.
                    if (Global.mCurrPage.equals(SnsBiPages.TimeLine)) {
                        break;
                    }
                    Feed currentFeed = (Feed) mTimeLineAdapter.getFeedList().get(i);
                    if (StringUtils.equals(feedBase.feedId, currentFeed.feedId)) {
                        // "add" uses the static dealDataAdd and "del" uses the model instance. Any
                        // other key changes nothing but still stops the search at the first id
                        // match.
                        if ("add".equals(key)) {
                            TimeLineModel.dealDataAdd(feedBase, currentFeed);
                            isChanged = true;
                        } else if ("del".equals(key)) {
                            model.dealDataDel(feedBase, currentFeed);
                            isChanged = true;
                        }
                        break;
                    }
                }

            } else if (feedBase.template == 12) {
                for (int i = 0; i < mTimeLineAdapter.getFeedList().size(); i++) {
                    Feed currentFeed = (Feed) mTimeLineAdapter.getFeedList().get(i);
                    // Feeds of template 12 are skipped here. Their nested tplShowList_12 entries
                    // are handled in the last branch.
                    if (currentFeed.template != 12) {
                        if (StringUtils.equals(feedBase.feedId, currentFeed.feedId)) {
                            if ("add".equals(key)) {
                                TimeLineModel.dealDataAdd(feedBase, currentFeed);
                                isChanged = true;
                            } else if ("del".equals(key)) {
                                model.dealDataDel(feedBase, currentFeed);
                                isChanged = true;
                            }
                            break;
                        }
                    }
                }

            } else {

                // All other templates are searched inside the tplShowList_12 of template 12 feeds.
                // Feeds with a null nested entry are skipped.
                for (int i = 0; i < mTimeLineAdapter.getFeedList().size(); i++) {
                    Feed currentFeed = (Feed) mTimeLineAdapter.getFeedList().get(i);
                    if (currentFeed.template == 12) {
                        if (currentFeed.tplShowList_12 != null) {
                            if (StringUtils.equals(feedBase.feedId, currentFeed.tplShowList_12.feedId)) {
                                if ("add".equals(key)) {
                                    TimeLineModel.dealDataAdd(feedBase, currentFeed.tplShowList_12);
                                    isChanged = true;
                                } else if ("del".equals(key)) {
                                    model.dealDataDel(feedBase, currentFeed.tplShowList_12);
                                    isChanged = true;
                                }
                                break;
                            }
                        }

                    }
                }

            }
            // The adapter is notified once after the search and only when a feed was changed,
            // which avoids redrawing the list on a miss.
            if (isChanged) {
                mTimeLineAdapter.notifyDataSetChanged();
            }
        }
    }
}
