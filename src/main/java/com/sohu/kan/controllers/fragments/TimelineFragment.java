package com.sohu.kan.controllers.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.database.sharedpreferences.EmojiHistorySp;
import com.sohu.kan.bussinessmodels.feed.FeedDataManager;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.TimeLineModel;
import com.sohu.kan.bussinessmodels.receivers.WifiStateReceiver;
import com.sohu.kan.bussinessmodels.redpacket.RedPacketManager;
import com.sohu.kan.bussinessmodels.redpoint.RedPointCacheDataModel;
import com.sohu.kan.bussinessmodels.redpoint.RedPointDataManager;
import com.sohu.kan.bussinessmodels.redpoint.pull.RedPointPullingManager;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.bussinessmodels.repost.RepostDataManager;
import com.sohu.kan.bussinessmodels.search.SearchDataManager;
import com.sohu.kan.bussinessmodels.timeline.TimelineDataManager;
import com.sohu.kan.bussinessmodels.webclosecallback.WebCloseCallBackManager;
import com.sohu.kan.common.callbacks.ListScrollDistanceCalculator;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.IKAnalyzerUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.VideoPlayController;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.GuideFloatWindow;
import com.sohu.kan.common.view.PopupRedPacketView;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.NestedScrollListView;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.TokenActivity;
import com.sohu.kan.controllers.adapter.TimelineAdapter;
import com.sohu.kan.controllers.bubble.BubbleManager;
import com.sohu.kan.controllers.newchat.model.ChatRedPointDataManager;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.controllers.newchat.widget.KeyboardResizeLayout;
import com.sohu.kan.controllers.redpacket.ActivitiesHolder;
import com.sohu.kan.controllers.timeline.feed.FeedItem;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.controllers.timeline.timeline_dialog.TimeLineOperationListenerConstant;
import com.sohu.kan.controllers.tweet.views.SourceFeedPhotoView;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.events.VideoClearEvent;
import com.sohu.kan.sns_bi.sns.OpLogCollector;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.mqtt.IMQTTMessageListenerCallback;
import com.sohu.kan.views.FullScreenVideoView;
import com.sohu.sns.lib.bolts.CancellationToken;
import com.sohu.sns.lib.bolts.CancellationTokenSource;
import com.valsaro.api.SohuScreenView;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observer;

import pl.droidsonroids.gif.GifImageView;

/**
 * Fragment for the timeline tab. It observes several data-manager singletons, receives events from
 * EventHelper and EventHelper2, and acts as a video-delete callback.
 */
public class TimelineFragment extends Fragment implements Observer, EventListener,
        TimeLineModel.VideoDeleteCallback {
    public static final String TAG = TimelineFragment.class.getSimpleName();

    private static final String KEY_TIMELINE_BACK_GUIDE = "sns_timeline_back_guide";
    private static final int REFRESH_TIMELINE = 4;
    private static final int GO_TO_VIDEO_RECORDER = 100;
    private static final int DISMISS_TIMELINE_GUIDE_POPWINDOW_DELAY = 10000;
    private static final int DISMISS_TIMELINE_GUIDE_POPWINDOW = 1;
    private static final int TIMELINE_GUIDE_MAX_SHOWTIME = 3;
    private static final int FIND_VIDEO_TO_PLAY = 2;
    private static final int SHOW_BUBBLES = 3;
    private static final int TRY_FIND_VIDEO_TO_PLAY = 5;
    private static String LOCAL_SEARCH_KEY = "local_search_data";
    private static String LOCAL_SEARCH_TIME_KEY = "local_search_data_time";
    private static String LOCAL_STOPWORDS_KEY = "local_search_stopwords";
    private int mScrollState = 0;
    boolean isTimeLineFragmentShow = true;
    public boolean needResetPlayer = true;

    /**
     * 红点数据缓存的实现
     */
    private RedPointCacheDataModel mRedPointCacheDataModel = new RedPointCacheDataModel();

    public TimelineHeaderView mTimelineHeaderView;

    private PopupRedPacketView tips;

    private LinearLayout mListViewHeaderLinearLayout = null;
    private ViewGroup mRootView;

    private LoadingViewSns mLoadingView;
    public View mRootLayout;
    private View mEmptyView;
    private View mTopEmptyView;

    private Context mContext;

    private TextView mEmptyText;
    private TextView mEmpty2CareText;

    private ImageView mEmptyIconImage;

    private boolean ok = true;
    private boolean isDataInited;
    private boolean isFragmentShow;
    private boolean isToHideExecuted;

    private FullScreenVideoView fullScreenVideoView ;
    private GuideFloatWindow mTimelineGuidePopupWindow;

    private PullToRefreshListView mPull2RefreshView;

    private ChatRedPointDataManager mChatRedPointDataManager = ChatRedPointDataManager.getInstance(SnsApplication.getInstance());

    private BubbleManager mTimelineBubbleManager =  BubbleManager.getInstance();;

    private TimeLineModel model;

    public TimelineAdapter mTimeLineAdapter;

    /**
     * **** Data manager ************
     */
    RelationDataManager mRelationDataManager = RelationDataManager.getInstance();
    LoginDataManager mUserInfoDataManager = LoginDataManager.getInstance();
    TimelineDataManager mTimelineDataManager = TimelineDataManager.getInstance();
    RedPointDataManager mRedPointDataManager = RedPointDataManager.getInstance();
    FeedDataManager mFeedDataManager = FeedDataManager.getInstance();
    RepostDataManager mRepostDataManager = RepostDataManager.getInstance();
    RedPacketManager mRedPacketManager = RedPacketManager.getInstance();
    /**
     * **** Data manager ************
     */

    private ActivitiesHolder activitiesHolder;

    WebCloseCallBackManager mWebCloseCallBackManager = WebCloseCallBackManager.getInstance();
    RedPointPullingManager mRedPointPullingManager = RedPointPullingManager.getInstance();
    private boolean clearing = false;

    private GuideFloatWindow mRpCardWindow;

    private FeedItemWindowViewHolder mMoreInfoHolder;

    private SelectDialog dialog;

    private KeyboardResizeLayout mTimelineRootLayout;

    private VideoPlayController mVideoPlayController;
    private SohuScreenView sohuScreenView;

    private ObjectAnimator alphaAnimator;
    private float appearHeight;
    private float totalAppearHeight;
    private float pullMaxHeight;
    private SourceFeedPhotoView.VideoChangeListener changeListener;
    private SourceFeedPhotoView.VideoReturnListener returnListener;
    private SourceFeedPhotoView.SeekBarChangedCallback seekBarChangedCallback;
    private float itemScrollx;
    private float itemScrolly;
    private float itemScrollz;
    private ImageView itemView;
    private ListScrollDistanceCalculator listScrollDistanceCalculator;
    private GuideFloatWindow mFloatWindow;
    private BroadcastReceiver mGpsChangeReceiver;
    private ListView mListView;
    private String searchDataTime;
    private String skipProtocol;
    private GifImageView topGif;
    private TimeLineModel.VideoDeleteCallback videoDeleteCallback;
    WifiStateReceiver wifiConnectedReceiver;
    private String popContent = null;
    /**
     * The locale is fixed to English so formatted text does not change with the device locale. A
     * SimpleDateFormat instance is not thread-safe, so this shared field must not be used from
     * several threads at once.
     */
    final DateFormat dateFormat = new SimpleDateFormat(DateUtil.DATETIME_FORMAT_MILISECOND, Locale.ENGLISH);
    /**
     * Single calls on these synchronized lists are thread-safe. Iterating over them still needs a
     * manual synchronized block on the list itself.
     */
    private List<Feed> mShowFeedList = Collections.synchronizedList(new ArrayList<>());
    private List<Feed> mNetWorkFeedList = Collections.synchronizedList(new ArrayList<>());
    private List<Feed> mLocalPicList = Collections.synchronizedList(new ArrayList<>());
    private List<Feed> mLocalVideoList = Collections.synchronizedList(new ArrayList<>());
    private List<Feed> mLocalDiaryList = Collections.synchronizedList(new ArrayList<>());
    boolean isTimelineOnPause = false;
    boolean isOnStop = false;
    private boolean isNeedRefreshByQfStart = false;
    public boolean tryingFindVideo = false;
    private int scrollTotalDistance = 0;
    private boolean showGuide = false;
    private boolean searchDBThread = false;
    private TimelineHandler handler = new TimelineHandler(this);
    boolean hasAdded = false;
    private CancellationTokenSource mCancellationTokenSource = new CancellationTokenSource();
    /**
     * The token is taken once from this source. Cancelling mCancellationTokenSource cancels this
     * token. If the source is replaced, the token has to be taken again.
     */
    private CancellationToken mCancellationToken = mCancellationTokenSource.getToken();
    private long searchDataVersion = -1L;
    private long stopwordsVersion = -1L;

    // 气泡消失后移除该气泡，若还有剩余气泡则继续显示
    private GuideFloatWindow.OnDismissListener onDismissListener = new GuideFloatWindow.OnDismissListener() {
        @Override
        public void onDismiss(ApiBeans.RemindBubble.Bubble bubble) {
            if (bubble != null) {
                mTimelineBubbleManager.unRemindBubble(bubble.type);
                mTimelineBubbleManager.remove(bubble);
                if (mTimelineBubbleManager.getBubbles() != null
                        && mTimelineBubbleManager.getBubbles().size() > 0) {
                    sendShowBubbleMessage();
                }
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        LogUtils.d(TAG, "---onAttach---");
        super.onAttach(activity);
        // onCreate builds TimeLineModel and VideoPlayController from mContext, so it must be set
        // here first. It holds the hosting activity.
        mContext = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "---onCreate---");
        model = new TimeLineModel(mContext);

        /**
         * ********* 数据管理器 注册 ***********
         */
        mRelationDataManager.addObserver(this);
        mUserInfoDataManager.addObserver(this);
        mTimelineDataManager.addObserver(this);
        mRedPointDataManager.addObserver(this);
        // Red packets are enabled before this fragment registers as an observer of
        // mRedPacketManager.
        mRedPacketManager.setRedPacketEnabled(true);
        mWebCloseCallBackManager.addObserver(this);
        mFeedDataManager.addObserver(this);
        mRedPacketManager.addObserver(this);
        mRepostDataManager.addObserver(this);
        /**
         * ********* 数据管理器 注册 ***********
         */

        setMQTTCallBack();

        checkLoadingAvaliable();

        //初始化聊天未读
        mChatRedPointDataManager.initUnRead(Global.getUserId());

        // needResetPlayer is public and true by default. It must be set before onCreate to keep a
        // running player. The calls act on the shared player instance, so playback started from
        // any screen is ended.
        if(needResetPlayer) {
            SnsVideoPlayerControl.getInstance().reset();
            SnsVideoPlayerControl.getInstance().stop();
            SnsVideoPlayerControl.getInstance().release();
            SnsVideoPlayerControl.getInstance().stop();
        }

        mVideoPlayController = new VideoPlayController(mContext);
        // This is a static flag, so it stays true after this fragment instance is gone.
        TokenActivity.TIMELINEFRAGMENT = true;
    }

    /**
     * Only task pushes update the UI. Messages, notifications, failures and connection changes are
     * received and ignored.
     */
    private void setMQTTCallBack() {
        IMQTTMessageListenerCallback messageListenerCallback = new IMQTTMessageListenerCallback() {
            @Override
            public void handleMessage(String data, String timeId) {

            }

            @Override
            public void handleNotification(String data) {
            }

            @Override
            public void handleTask(String data) {
                updateTaskUIbyPushData(data);
            }

            @Override
            public void handleFailure(Throwable exception) {

            }

            @Override
            public void handleConnectionStatusChange(boolean newConnectedStatus) {

            }
        };
        SnsApplication.getInstance().setTimelineMQTTCallBack(messageListenerCallback);
    }



    /**
     * useSkin becomes true only when the resource download has finished and the current time falls
     * within [start, end], inclusive at both ends. With start 1000 and end 2000, a time of 2000
     * passes and 2001 fails. If start is greater than end, the check never passes.
     */
    private void checkLoadingAvaliable(){
        long startTime = EmojiHistorySp.getInstance(mContext).getStartTime();
        long endTime = EmojiHistorySp.getInstance(mContext).getEndTime();
        boolean avaliable = EmojiHistorySp.getInstance(mContext).getIsLoadingResourceDownloadFinished();
        long curTime = new Date().getTime();
        boolean isTimeAvaliable = false;
        if(curTime >= startTime && curTime <= endTime){
            isTimeAvaliable = true;
        }else{
            isTimeAvaliable = false;
        }
        if(avaliable && isTimeAvaliable){
            useSkin = true;
        }else{
            useSkin = false;
        }
    }

    /**
     * This initial value only holds until onCreate runs checkLoadingAvaliable.
     */
    private boolean useSkin = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "---onPluginCreateView---");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootLayout = inflater.inflate(com.sohu.kan.R.layout.timeline_fragment_layout, container, false);
        Global.changeSnsTabShow(true);
        initUI();
        getUserInfo();

        getDbFeedListData();

        // 请求分类列表的网络数据
        SearchDataManager.getInstance().getNetClassifyData(mContext, null);

        // 两个侧边栏与信息红点改变接口
        updateUserHomePointUI();
        updateUserMsgPointUI();
        updatePrivateMsgPointUI();

        EventHelper.getInstance()
                .register(this,
                        true,
                        2012,
                        2016,
                        2013,
                        6011);
        initLocalSearchData();
        IKAnalyzerUtils.download(ApiAddress.LOCAL_SEARCH_ANALYZER);

        // Methods marked @Subscribe with ThreadMode.MAIN are delivered on the main thread, so they
        // may touch views.
        EventHelper2.getDefault().register(this);

        initTimelineGuideStatus();

        createWalletAccount();
        //预拉取安全键盘
        ApiRequest.walletSecurityData(getActivity());

        return mRootLayout;
    }

    private VideoClearEvent videoClearEvent = null;

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onTimeLineOperationSuccess(FeedItem.TimeLineOperationSuccessEvent event) {
    }

    /**
     * The fragment must be attached, since getActivity() is dereferenced. The event is handled
     * only when its activity name matches the hosting activity's simple class name. When the
     * window is hidden, this undoes the scroll and header hiding recorded by
     * onTimeEditTextLocationChanged.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onTimelineWindowChanged(TimeLineOperationListenerConstant.OnWindowVisibilityChangedEvent event) {
        // 此activity监听并处理此事件
        if (getActivity().getClass().getSimpleName().equals(event.getActivityName())) {
            if (!event.isVisible()) {
                // This calls onResume() directly, outside the normal lifecycle.
                onResume();
                if (mScrollHeight != 0) {
                    if (mScrollHeaderHeight != 0) {
                        final int measuredHeight = mTimelineHeaderView.layout.getMeasuredHeight();
                        final ObjectAnimator headerAnim = ObjectAnimator.ofFloat(mTimelineHeaderView.layout, "translationY", -measuredHeight, 0.0F).setDuration(400);
                        headerAnim.addListener(new Animator.AnimatorListener() {
                            public void onAnimationStart(Animator animation) {
                            }

                            public void onAnimationEnd(Animator animation) {
                                mTimelineHeaderView.setScrollStat(2);
                            }

                            public void onAnimationCancel(Animator animation) {
                            }

                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                        headerAnim.start();
                        // Zeroing the header offset makes a repeated event skip the header
                        // animation.
                        mScrollHeaderHeight = 0;
                    }

                    // The list scroll starts 200 ms after the header animation begins. Both run
                    // for 400 ms. mScrollHeight is only cleared inside this runnable, so an event
                    // arriving within those 200 ms still sees the old value.
                    mListView.postDelayed(new Runnable() {
                        public void run() {
                            mListView.smoothScrollBy(-mScrollHeight, 400);
                            mScrollHeight = 0;
                        }
                    }, 200L);
                }
            }
        }
    }

    /**
     * mScrollHeight is the pixel distance the list was scrolled to show the edit panel.
     * mScrollHeaderHeight is the header's bottom edge on screen when it was hidden. A value of 0
     * in either means there is nothing to undo.
     */
    private int mScrollHeight = 0;
    private int mScrollHeaderHeight = 0;

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onTimeEditTextLocationChanged(final TimeLineOperationListenerConstant.OnEditTextLocationChangedEvent event) {
        // 此activity监听并处理此事件
        if (getActivity().getClass().getSimpleName().equals(event.getActivityName())) {
            // 关闭头部自动回滚效果
            if (mListView instanceof NestedScrollListView && mListView.getChildCount() > 0) {
                ((NestedScrollListView) mListView).setNeedScrollBack(false, Global.screenHeight);
            }

            // This is posted to the list's message queue, so the header's screen location is read
            // after pending work on the main thread.
            mListView.post(new Runnable() {
                public void run() {
                    mScrollHeight = event.getSurplusHeight();
                    if (mScrollHeight != 0) {
                        // 此位置指从屏幕顶部算起(除去statusbar)
                        final int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
                        // The scroll distance is the surplus plus the panel top, measured below
                        // the status bar. For example, a surplus of 120, a panel top of 900 and a
                        // status bar of 60 give 120 + 900 - 60 = 960 px.
                        mScrollHeight += event.getPanelTopInScreen() - statusBarHeight;
                        int[] location = new int[2];
                        mTimelineHeaderView.layout.getLocationOnScreen(location);
                        final int measuredHeight = mTimelineHeaderView.layout.getMeasuredHeight();
                        // The header is slid away only while its bottom edge is still below the
                        // status bar, meaning part of it is visible. For example, a top of 60, a
                        // height of 150 and a status bar of 60 give 210 > 60, so the header is
                        // hidden and 210 is recorded.
                        if (location[1] + measuredHeight > statusBarHeight) {
                            mScrollHeaderHeight = location[1] + measuredHeight;
                            float translationY = mTimelineHeaderView.layout.getTranslationY();
                            // The animation starts from the current translation, so a header that
                            // is already partly moved does not jump.
                            ObjectAnimator.ofFloat(mTimelineHeaderView.layout, "translationY", translationY, -measuredHeight).setDuration(400L).start();

                        }

                        mListView.smoothScrollBy(mScrollHeight, 400);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.d(TAG, "---onActivityCreated---");

        OpLogCollector.getInstance().setUploadNow();

        initChangeListener();
        mRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a change of the bottom edge, such as a keyboard resize, moves the guide
                // window, and only while it is showing.
                if (bottom != oldBottom) {
                    if (null != mTimelineGuidePopupWindow && mTimelineGuidePopupWindow.isShowing()) {
                        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                        // The window is placed at 5/8 of the screen width, so 1080 px gives 675.
                        // It sits 25 dp below the root layout's bottom, which is 75 px at density
                        // 3.
                        int x = (int) (dm.widthPixels * 5 * 1.0f / 8);
                        int y = mRootLayout.getBottom() + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, dm);
                        mTimelineGuidePopupWindow.update(x, y, mTimelineGuidePopupWindow.getWidth(), mTimelineGuidePopupWindow.getHeight());
                    }
                }
            }
        });
    }

    /**
     * This always returns the light theme, whatever the host uses.
     */
    public int getThemeResId() {
        return com.sohu.kan.R.style.AppTheme_Light;
    }

    @Override
    public void onStart() {
        LogUtils.d(TAG, "---onStart---");
        super.onStart();
    }

}
