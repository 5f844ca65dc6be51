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
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.FeedBase;
import com.sohu.kan.bussinessmodels.common.beans.feed.TweetPhotoTextRequest;
import com.sohu.kan.bussinessmodels.feed.FeedCallBackModel;
import com.sohu.kan.bussinessmodels.feeds.LocalTweetFeedManager;
import com.sohu.kan.bussinessmodels.login.LoginCallBackModel;
import com.sohu.kan.bussinessmodels.redpoint.RedPointCallBackModel;
import com.sohu.kan.bussinessmodels.relation.RelationCallBackModel;
import com.sohu.kan.bussinessmodels.repost.RepostCallBackModel;
import com.sohu.kan.bussinessmodels.timeline.TimelineCallBackModel;
import com.sohu.kan.bussinessmodels.webclosecallback.WebCloseCallBackModel;
import com.sohu.kan.common.callbacks.GenericCallback;
import com.sohu.kan.common.callbacks.VideoViewCallback;
import com.sohu.kan.common.utils.AsyncTasker;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.controllers.newchat.service.PollingTimer;
import com.sohu.kan.controllers.photos.sharefeed.PicCsAndShareRunable;
import com.sohu.kan.controllers.photos.sharefeed.ShareFeedActivity;
import com.sohu.kan.events.TimeLineMyHomeRedPointEvent;
import com.sohu.kan.sns_bi.snsbi.SnsBiLocation;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.snsbridge.StringUtils;
import java.util.Observable;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.AbsListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.ObjectKey;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.utils.DoubleClickListener;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.skin.NewYearLoadingLayout;
import com.sohu.kan.controllers.newchat.util.FileUtil;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiSearchAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiTimelineAgent;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;
import java.io.File;
import java.util.concurrent.Callable;
import android.text.TextUtils;
import android.view.Gravity;
import com.sohu.kan.bussinessmodels.common.beans.SohuNewsInfoBean;
import com.sohu.kan.bussinessmodels.database.lightdao.FeedDBUtil;
import com.sohu.kan.bussinessmodels.database.sharedpreferences.SharedPreferenceUtility;
import com.sohu.kan.bussinessmodels.feeds.LocalDiaryFeedManager;
import com.sohu.kan.bussinessmodels.feeds.LocalVideoFeedManager;
import com.sohu.kan.bussinessmodels.hkl.HKLDataManager;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.photos.sharefeed.VideoCsAndShareRunable;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import com.sohu.kan.bussinessmodels.common.beans.feed.VideoLocalFeedData;
import com.sohu.kan.bussinessmodels.feeds.FeedUtility;
import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.controllers.timeline.ugc.GuideGenerateFeedItem;
import com.sohu.kan.sns_pay.common.Verification;
import java.util.Comparator;
import java.util.Iterator;
import android.content.DialogInterface;
import android.os.Handler;
import com.sohu.kan.bussinessmodels.common.beans.modle.RecommendUser;
import com.sohu.kan.bussinessmodels.common.beans.modle.SlideRecommendBean;
import com.sohu.kan.controllers.timeline.push.TimelinePushUserListItem;
import com.sohu.kan.controllers.timeline.slide.RecommendSlideFeedItem;
import com.sohu.kan.controllers.timeline.slide.RecommendUser2Item;
import com.sohu.kan.controllers.timeline.slide.RecommendUserItem;
import com.sohu.kan.controllers.timeline.slide.SlideRecommendFeedItem;
import android.graphics.Rect;
import com.sohu.kan.bussinessmodels.update.UpGradeManager;
import com.sohu.kan.common.utils.JsonUtils;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.view.Callback;
import com.sohu.kan.controllers.newchat.bean.event.TimelineBubbleEvent;
import com.sohu.kan.controllers.newchat.bean.event.UnReadRefreshEvent;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.bussinessmodels.local_search.dao.DisableWord;
import com.sohu.kan.bussinessmodels.local_search.dao.DisableWordImpl;
import com.sohu.kan.bussinessmodels.local_search.dao.SearchData;
import com.sohu.kan.bussinessmodels.local_search.dao.SearchDataImpl;
import com.sohu.kan.bussinessmodels.local_search.util.DBUtil;
import com.sohu.kan.bussinessmodels.local_search.util.SuggestionUtil;
import com.sohu.kan.controllers.newchat.util.TimeFormatUtil;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.events.DeleteFeedEvent;
import com.sohu.kan.events.FeedEvent;
import com.sohu.kan.events.LocationSelectEvent;
import com.sohu.kan.events.MessageClearEvent;
import com.sohu.kan.events.SelectMediaEvent;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import android.os.Message;
import com.sohu.kan.SnsConfig;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.feed.DiaryLocalFeedData;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.controllers.timeline.slide.RecommendTopicActivityItem;
import com.sohu.kan.controllers.timeline.slide.RecommendTopicItem;
import com.sohu.kan.events.TweetPhotoTextFeedEvent;
import java.lang.ref.WeakReference;

/**
 * Implements Observer so the data managers can push changes through update, EventListener so
 * EventHelper delivers integer-coded events to onEvent, and VideoDeleteCallback so onDeleteUpdated
 * can resume autoplay after a video feed has been deleted.
 */
public class TimelineFragment extends Fragment implements Observer, EventListener,
        TimeLineModel.VideoDeleteCallback {
    public static final String TAG = TimelineFragment.class.getSimpleName();

    private static final String KEY_TIMELINE_BACK_GUIDE = "sns_timeline_back_guide";
    /**
     * These constants share their values with the literal what codes that TimelineHandler switches
     * on: 1 hides the guide popup, 2 searches for a video to play, 3 shows bubbles, 4 refreshes
     * and shows the pull header, and 5 schedules a delayed video search. The handler and its
     * callers use the literal numbers, so a change here has no effect on them.
     */
    private static final int REFRESH_TIMELINE = 4;
    private static final int GO_TO_VIDEO_RECORDER = 100;
    private static final int DISMISS_TIMELINE_GUIDE_POPWINDOW_DELAY = 10000;
    private static final int DISMISS_TIMELINE_GUIDE_POPWINDOW = 1;
    /**
     * showTimelineGuidePopupWindow tests the stored guide counter against a literal 3 of its own,
     * which sets the real show limit.
     */
    private static final int TIMELINE_GUIDE_MAX_SHOWTIME = 3;
    private static final int FIND_VIDEO_TO_PLAY = 2;
    private static final int SHOW_BUBBLES = 3;
    private static final int TRY_FIND_VIDEO_TO_PLAY = 5;
    /**
     * The three preference keys below are stored with the current user id in front of them, so
     * each account keeps its own search data version, stop word version and the day of its last
     * download.
     */
    private static String LOCAL_SEARCH_KEY = "local_search_data";
    private static String LOCAL_SEARCH_TIME_KEY = "local_search_data_time";
    private static String LOCAL_STOPWORDS_KEY = "local_search_stopwords";
    /**
     * The last state that onScrollStateChanged reported. startShowBubbles shows nothing unless
     * this is 0, that is, unless the list is idle.
     */
    private int mScrollState = 0;
    /**
     * False while the fragment is hidden and true again after onHiddenChanged(false) or
     * onSnsTabClicked. Bubbles, the red packet tip, the command check, the cover page and onResume
     * autoplay all test it.
     */
    boolean isTimeLineFragmentShow = true;
    /**
     * When true, onCreate resets and releases the shared video player before a new
     * VideoPlayController is created for this fragment.
     */
    public boolean needResetPlayer = true;

    /**
     * 红点数据缓存的实现
     */
    private RedPointCacheDataModel mRedPointCacheDataModel = new RedPointCacheDataModel();

    /**
     * Built in initUI. Many methods dereference it without a null check, so they may only run
     * after onCreateView.
     */
    public TimelineHeaderView mTimelineHeaderView;

    /**
     * Red packet tip popup, created lazily by showRedPacketTip and anchored to the private message
     * icon. onDestroy and the hide path dismiss it.
     */
    private PopupRedPacketView tips;

    private LinearLayout mListViewHeaderLinearLayout = null;
    /**
     * The activity's content view, set in initChangeListener. The full-screen video view is added
     * to it and the layout listener from onActivityCreated watches its bottom edge.
     */
    private ViewGroup mRootView;

    private LoadingViewSns mLoadingView;
    /**
     * The inflated fragment layout. This class's own findViewById searches only inside it.
     */
    public View mRootLayout;
    /**
     * Shown by updateUiByFirstPageData when mShowFeedList is empty after a first-page load and
     * hidden when the list has items.
     */
    private View mEmptyView;
    private View mTopEmptyView;

    /**
     * The hosting activity, set in onAttach before onCreate so the model and the managers built in
     * onCreate already have a context.
     */
    private Context mContext;

    private TextView mEmptyText;
    private TextView mEmpty2CareText;

    private ImageView mEmptyIconImage;

    private boolean ok = true;
    /**
     * Set true once getDbFeedListData has rendered. Login update type 1 clears it. Together with
     * isToHideExecuted it decides whether showing the fragment again fetches the guide data.
     */
    private boolean isDataInited;
    private boolean isFragmentShow;
    /**
     * Becomes true the first time the fragment is hidden, so the guide fetch on show happens only
     * after a real hide and not on the first display.
     */
    private boolean isToHideExecuted;

    /**
     * Created and added to the activity's content view in initChangeListener. onResume and
     * onEventIntercept call returnTo on it while it is visible to put the playing video back into
     * the list.
     */
    private FullScreenVideoView fullScreenVideoView ;
    /**
     * Created lazily in showTimelineGuidePopupWindow. The layout listener in onActivityCreated
     * moves it whenever the root view's bottom edge changes.
     */
    private GuideFloatWindow mTimelineGuidePopupWindow;

    private PullToRefreshListView mPull2RefreshView;

    private ChatRedPointDataManager mChatRedPointDataManager = ChatRedPointDataManager.getInstance(SnsApplication.getInstance());

    /**
     * Holds the reminder bubbles to show in order. onDismissListener removes each bubble once it
     * is dismissed, and startShowBubbles reads the list by position.
     */
    private BubbleManager mTimelineBubbleManager =  BubbleManager.getInstance();;

    /**
     * Created in onCreate with the attached context. updateRepostOrCommentCount calls dealDataDel
     * on this instance, while dealDataAdd is called statically.
     */
    private TimeLineModel model;

    /**
     * Created in initUI with an empty list. notifyTimeLineUI and notifyTimeLineUpdateUI hand it
     * mShowFeedList and refresh it.
     */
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
    /**
     * Guards recycleUseless so that only one memory check runs at a time. The UI continuation sets
     * it back to false.
     */
    private boolean clearing = false;

    /**
     * The bubble that onEvent 2016 shows under the private message icon. Any non-idle scroll state
     * dismisses it.
     */
    private GuideFloatWindow mRpCardWindow;

    /**
     * The per-feed "more" window, shared with the adapter. Header clicks, scrolling, back handling
     * and full-screen video all dismiss it first.
     */
    private FeedItemWindowViewHolder mMoreInfoHolder;

    /**
     * The command prompt built by showHklTipDialog. dismissOtherTips closes it.
     */
    private SelectDialog dialog;

    /**
     * The root layout. A touch-down anywhere on it dismisses the current reminder bubble.
     */
    private KeyboardResizeLayout mTimelineRootLayout;

    /**
     * Finds the visible video row to autoplay. Its mCurPlayVideoType decides whether pausing stops
     * the player (type 2) or only pauses it.
     */
    private VideoPlayController mVideoPlayController;
    /**
     * The screen view last passed to onVideoChange. It is needed to return a full-screen video to
     * its place in the list.
     */
    private SohuScreenView sohuScreenView;

    /**
     * The last animator built by getAlphaAnimator, kept so that reset can cancel a fade that is
     * still running.
     */
    private ObjectAnimator alphaAnimator;

	/**
	 * The three pull-height thresholds below are filled in by initData from dp values (94, 132 and
	 * 172). Until initData runs they are 0.
	 */
	private float appearHeight = 0;
	private float totalAppearHeight = 0;
	private float pullMaxHeight = 0;
    /**
     * onPause saves the return, delete and seek-bar callbacks from the shared VideoViewCallback
     * before unregistering them all, and attachChangeListener puts these saved values back.
     * changeListener is created once in initChangeListener.
     */
    private SourceFeedPhotoView.VideoChangeListener changeListener;
    private SourceFeedPhotoView.VideoReturnListener returnListener;
    private SourceFeedPhotoView.SeekBarChangedCallback seekBarChangedCallback;



	// 玩成动画后top的限制的高度（斜线起点）
	private float itemScrollx = 0;
    private float itemScrolly;
    private float itemScrollz;
    private ImageView itemView;
    private ListScrollDistanceCalculator listScrollDistanceCalculator;
    /**
     * The reminder bubble currently shown. startShowBubbles only builds a new one when this is
     * null or not showing.
     */
    private GuideFloatWindow mFloatWindow;
    /**
     * Registered lazily by initReceiver once a first page contains a template 20 feed, and
     * unregistered in onDestroy. While it exists, onResume also re-checks the location UI of the
     * guide row.
     */
    private BroadcastReceiver mGpsChangeReceiver;
    private ListView mListView;
    /**
     * The day string, in yyyy-MM-dd form, of the last search data download for this user. A match
     * with today skips the download.
     */
    private String searchDataTime;
    /**
     * The result string from the command check. showHklTipDialog passes it to the browser when the
     * user opens it.
     */
    private String skipProtocol;
    private GifImageView topGif;
    private TimeLineModel.VideoDeleteCallback videoDeleteCallback;
    /**
     * Registered once in the first onResume and unregistered in onDestroy. On a change it
     * resubmits pending picture posts.
     */
    WifiStateReceiver wifiConnectedReceiver;
    private String popContent = null;
    final DateFormat dateFormat = new SimpleDateFormat(DateUtil.DATETIME_FORMAT_MILISECOND, Locale.ENGLISH);
    /**
     * The merged list the adapter shows. Only sortLocalShowData rebuilds it. All five lists are
     * synchronized wrappers because background tasks also fill them.
     */
    private List<Feed> mShowFeedList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Server feeds from the database cache and the network. A local post that has finished sending
     * is moved to index 0 here.
     */
    private List<Feed> mNetWorkFeedList = Collections.synchronizedList(new ArrayList<>());
    /**
     * The three local lists hold posts that are still uploading or have failed. Each entry carries
     * its own request object (tweetPhotoTextRequest, localVideoFeed or localDiaryFeed) whose
     * localId identifies it.
     */
    private List<Feed> mLocalPicList = Collections.synchronizedList(new ArrayList<>());
    private List<Feed> mLocalVideoList = Collections.synchronizedList(new ArrayList<>());
    private List<Feed> mLocalDiaryList = Collections.synchronizedList(new ArrayList<>());
    /**
     * True between onPause and onResume. findVideoToPlay does nothing while it is set, and
     * FeedEvent types 2 and 3 only update counts while it is set.
     */
    boolean isTimelineOnPause = false;
    boolean isOnStop = false;
    /**
     * Set by web close update type 1 and consumed by the next onResume, which then calls refreshUI
     * once.
     */
    private boolean isNeedRefreshByQfStart = false;
    /**
     * Debounces the autoplay search during scrolling: message 5 schedules one message 2 only while
     * this is false, and message 2 resets it.
     */
    public boolean tryingFindVideo = false;
    /**
     * The first non-zero total scroll distance. When it is positive, a tab re-click writes 4 to
     * the guide counter, which is above the limit of 3, so the guide stops showing.
     */
    private int scrollTotalDistance = 0;
    /**
     * showTimelineGuidePopupWindow returns without showing while this is false. Dismissing or
     * hiding the guide sets it back to false.
     */
    private boolean showGuide = false;
    /**
     * Set while initLocalSearchData is loading, so that a second call made at the same time does
     * nothing.
     */
    private boolean searchDBThread = false;
    /**
     * A static handler that holds only a weak reference to this fragment, so pending delayed
     * messages do not keep the fragment alive.
     */
    private TimelineHandler handler = new TimelineHandler(this);
    boolean hasAdded = false;
    /**
     * The token is passed to the Task chains in this class so that their continuations can be
     * cancelled through this source.
     */
    private CancellationTokenSource mCancellationTokenSource = new CancellationTokenSource();
    private CancellationToken mCancellationToken = mCancellationTokenSource.getToken();
    /**
     * -1 means no version is stored yet. The stored version is sent with the request and replaced
     * only by a positive version from the server.
     */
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
        // The fragment keeps the hosting activity as its context for the rest of its life.
        mContext = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "---onCreate---");
        // The model needs mContext, which is why it is built here and not in a field initializer.
        model = new TimeLineModel(mContext);

        /**
         * ********* 数据管理器 注册 ***********
         */
        mRelationDataManager.addObserver(this);
        mUserInfoDataManager.addObserver(this);
        mTimelineDataManager.addObserver(this);
        mRedPointDataManager.addObserver(this);
        mRedPacketManager.setRedPacketEnabled(true);
        mWebCloseCallBackManager.addObserver(this);
        mFeedDataManager.addObserver(this);
        mRedPacketManager.addObserver(this);
        mRepostDataManager.addObserver(this);
        /**
         * ********* 数据管理器 注册 ***********
         */

        setMQTTCallBack();

        // Must run before onCreateView, because initUI reads useSkin to choose between the skinned
        // header and the plain one.
        checkLoadingAvaliable();

        //初始化聊天未读
        mChatRedPointDataManager.initUnRead(Global.getUserId());

        // Resets and releases the shared player before this fragment's controller is created.
        if(needResetPlayer) {
            SnsVideoPlayerControl.getInstance().reset();
            SnsVideoPlayerControl.getInstance().stop();
            SnsVideoPlayerControl.getInstance().release();
            SnsVideoPlayerControl.getInstance().stop();
        }

        mVideoPlayController = new VideoPlayController(mContext);
        // A static flag that stays true while this fragment exists. onDestroy clears it.
        TokenActivity.TIMELINEFRAGMENT = true;
    }

    /**
     * Only handleTask does any work: it forwards the pushed JSON to updateTaskUIbyPushData. The
     * message, notification, failure and connection callbacks are empty, so those pushes are
     * ignored here.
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
     * Turns the skinned pull header on only when the loading resources are marked as fully
     * downloaded and the current time lies inside the stored start and end times, both ends
     * included. For example, with start 100, end 200 and now 200, useSkin becomes true if the
     * download finished, and with now 201 it becomes false.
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
     * Starts as true, but onCreate overwrites it through checkLoadingAvaliable before initUI reads
     * it.
     */
    private boolean useSkin = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "---onPluginCreateView---");
        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        mRootLayout = inflater.inflate(com.sohu.kan.R.layout.timeline_fragment_layout, container, false);
        Global.changeSnsTabShow(true);
        // initUI has to come first, because the red point updates and the load chain below use the
        // header, the list and the adapter it creates.
        initUI();
        // Fetches the current user's details only to store the mobile number in the global user
        // detail.
        getUserInfo();

        // Starts the main load: show the loading view, read the local posts and the cached feeds
        // in the background, render them, and then request the first network page.
        getDbFeedListData();

        // 请求分类列表的网络数据
        SearchDataManager.getInstance().getNetClassifyData(mContext, null);

        // 两个侧边栏与信息红点改变接口
        updateUserHomePointUI();
        updateUserMsgPointUI();
        updatePrivateMsgPointUI();

        // Registers for the integer event codes 2012, 2016, 2013 and 6011, which are delivered to
        // onEvent. onDestroy unregisters them.
        EventHelper.getInstance()
                .register(this,
                        true,
                        2012,
                        2016,
                        2013,
                        6011);
        // Loads or refreshes the local search tables on a background thread.
        initLocalSearchData();
        IKAnalyzerUtils.download(ApiAddress.LOCAL_SEARCH_ANALYZER);

        // Enables the @Subscribe methods of this class. onDestroy unregisters them.
        EventHelper2.getDefault().register(this);

        // On the first run it seeds the guide counter, and at this point initUI has already
        // created the scroll distance calculator that it clears.
        initTimelineGuideStatus();

        createWalletAccount();
        //预拉取安全键盘
        ApiRequest.walletSecurityData(getActivity());

        return mRootLayout;
    }

    /**
     * Set by onVideoClear and consumed by the next onResume, which then returns a visible
     * full-screen video to the list and clears the field.
     */
    private VideoClearEvent videoClearEvent = null;

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onTimeLineOperationSuccess(FeedItem.TimeLineOperationSuccessEvent event) {
    }

    /**
     * Undoes what onTimeEditTextLocationChanged did once this activity's operation panel is
     * hidden. If the header had been slid away, it slides back down over 400 ms. Then, 200 ms
     * later, the list scrolls back by mScrollHeight. Both stored offsets are zeroed so the next
     * panel starts fresh.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onTimelineWindowChanged(TimeLineOperationListenerConstant.OnWindowVisibilityChangedEvent event) {
        // 此activity监听并处理此事件
        if (getActivity().getClass().getSimpleName().equals(event.getActivityName())) {
            // Only events for a hidden panel are handled; the show case is handled by
            // onTimeEditTextLocationChanged.
            if (!event.isVisible()) {
                // Calls the lifecycle method directly, which reattaches the video callbacks and,
                // when allowed, restarts the autoplay search.
                onResume();
                if (mScrollHeight != 0) {
                    if (mScrollHeaderHeight != 0) {
                        final int measuredHeight = mTimelineHeaderView.layout.getMeasuredHeight();
                        // The header starts one full height above its resting place and animates
                        // down to a translation of 0.
                        final ObjectAnimator headerAnim = ObjectAnimator.ofFloat(mTimelineHeaderView.layout, "translationY", -measuredHeight, 0.0F).setDuration(400);
                        headerAnim.addListener(new Animator.AnimatorListener() {
                            public void onAnimationStart(Animator animation) {
                            }

                            public void onAnimationEnd(Animator animation) {
                                // Once the header is back, its scroll state is set to 2.
                                mTimelineHeaderView.setScrollStat(2);
                            }

                            public void onAnimationCancel(Animator animation) {
                            }

                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                        headerAnim.start();
                        mScrollHeaderHeight = 0;
                    }

                    // mScrollHeight is cleared only when this runnable runs, after the reverse
                    // scroll has been started.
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
     * Pixels the list was scrolled to uncover an edit panel. 0 means nothing needs to be scrolled
     * back.
     */
    private int mScrollHeight = 0;
    /**
     * Non-zero when the header was slid off screen for an edit panel. It holds the header's bottom
     * edge on screen at that time.
     */
    private int mScrollHeaderHeight = 0;

    /**
     * When an edit panel opens in this activity, it scrolls the list so the panel no longer covers
     * the content and slides the header up out of view if any of it still shows below the status
     * bar. onTimelineWindowChanged reverses both steps using the two stored offsets.
     */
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

            // Posted so the measurements are taken after pending layout work.
            mListView.post(new Runnable() {
                public void run() {
                    mScrollHeight = event.getSurplusHeight();
                    if (mScrollHeight != 0) {
                        // 此位置指从屏幕顶部算起(除去statusbar)
                        final int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
                        // The panel's top edge is measured from the top of the screen without the
                        // status bar and added to the surplus. For example, a surplus of 100, a
                        // panel top of 900 and a status bar of 60 give 100 + 900 - 60 = 940 pixels
                        // to scroll.
                        mScrollHeight += event.getPanelTopInScreen() - statusBarHeight;
                        int[] location = new int[2];
                        mTimelineHeaderView.layout.getLocationOnScreen(location);
                        final int measuredHeight = mTimelineHeaderView.layout.getMeasuredHeight();
                        // The header's bottom edge on screen is its y position plus its height.
                        // For example, y 60 and height 120 give 180, which is below a 60 pixel
                        // status bar, so 180 is stored and the header animates to a translation of
                        // -120.
                        if (location[1] + measuredHeight > statusBarHeight) {
                            mScrollHeaderHeight = location[1] + measuredHeight;
                            float translationY = mTimelineHeaderView.layout.getTranslationY();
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

        // Tells the operation log collector to upload at once.
        OpLogCollector.getInstance().setUploadNow();

        // Needs getActivity(), because it looks up the activity's content view to host the
        // full-screen video view.
        initChangeListener();
        // When the root view's bottom edge changes while the guide popup is showing, the popup is
        // moved to the same spot that showTimelineGuidePopupWindow uses: x is 5/8 of the screen
        // width (675 on a 1080 pixel screen) and y is the layout's bottom plus 25 dp.
        mRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom != oldBottom) {
                    if (null != mTimelineGuidePopupWindow && mTimelineGuidePopupWindow.isShowing()) {
                        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                        int x = (int) (dm.widthPixels * 5 * 1.0f / 8);
                        int y = mRootLayout.getBottom() + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, dm);
                        mTimelineGuidePopupWindow.update(x, y, mTimelineGuidePopupWindow.getWidth(), mTimelineGuidePopupWindow.getHeight());
                    }
                }
            }
        });
    }

    public int getThemeResId() {
        return com.sohu.kan.R.style.AppTheme_Light;
    }

    @Override
    public void onStart() {
        LogUtils.d(TAG, "---onStart---");
        super.onStart();
    }

    @Override
    public void onResume() {
        LogUtils.d(TAG, "---onResume---");
        super.onResume();
        // The two flags are cleared first so the autoplay checks below see the fragment as
        // running.
        isOnStop = false;

        // The GPS receiver exists only after a template 20 feed has been loaded, and then the
        // guide row's location UI is rechecked on every return.
        if (mGpsChangeReceiver != null)
            checkShouldUpdateListView();

        // Restores the video callbacks that onPause saved and unregistered.
        attachChangeListener();
        isFragmentShow = true;

        isTimelineOnPause = false;

        Global.mCurrPage = SnsBiPages.TimeLine;

        // 启动定时器
        PollingTimer.getInstance(mContext).startPolling();

        // Runs the refresh that a web close update (type 1) requested while the fragment was away.
        if (isNeedRefreshByQfStart){
            refreshUI();
            isNeedRefreshByQfStart = false;
        }

        // Registered only once. On every reported change, after AsyncTasker's delay of 10, each
        // pending picture-text request from LocalTweetFeedManager is resubmitted through
        // PicCsAndShareRunable.newTask.
        if (wifiConnectedReceiver == null) {
            wifiConnectedReceiver = WifiStateReceiver.registerListener(mContext, new GenericCallback<Boolean>() {
                @Override
                public void call(Boolean res) {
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
                SnsVideoPlayerControl.getInstance().reset();
                SnsVideoPlayerControl.getInstance().stop();
                SnsVideoPlayerControl.getInstance().release();
                SnsVideoPlayerControl.getInstance().stop();
            }
            SnsVideoPlayerControl.toOtherPlayer = false;

            // Autoplay only runs when no full-screen video is showing and no video delete callback
            // is pending. If ShareFeedActivity.submitVideo is set, the flag is consumed and this
            // resume skips autoplay.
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

        // The receiver is registered only after a template 20 feed was seen, and
        // unregisterReceiver throws for an unknown receiver, so the exception is ignored.
        if (mGpsChangeReceiver != null) {
            try {
                mContext.unregisterReceiver(mGpsChangeReceiver);
            } catch (Exception e) {
                // 未注册时忽略
            }
        }

        // Unregisters both event buses before the other teardown, so no more event handlers run on
        // this fragment.
        EventHelper.getInstance().unRegister(this);
        EventHelper2.getDefault().unregister(this);
        cancelAllTask();
        TokenActivity.TIMELINEFRAGMENT = false;

        if (wifiConnectedReceiver != null) {
            wifiConnectedReceiver.unRegister();
            wifiConnectedReceiver = null;
        }

        LogUtils.e(TAG, "onDestroy end");

        // Stops the polling timer that onResume starts.
        PollingTimer.getInstance(mContext).stopPolling();

        // Mirrors the addObserver calls in onCreate, one for one.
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

        if (mRedPointDataManager != null) {
            mRedPointDataManager.resetMemoryCache();
        }

        // Clears the MQTT callback so the application no longer forwards task pushes to this
        // destroyed fragment.
        SnsApplication.getInstance().setTimelineMQTTCallBack(null);

        // Only what code 1 is removed. Other queued messages still arrive, and TimelineHandler
        // drops them once the fragment has been collected or detached.
        if (handler != null) {
            handler.removeMessages(1);
        }

        if (mLoadingView != null) {
            mLoadingView.removeAllMessages();
        }
    }

    @Override
    public void onHiddenChanged(boolean isToHide) {
        super.onHiddenChanged(isToHide);
        LogUtils.e(TAG, "onHiddenChanged: " + isToHide);
        // The tab state is only changed while the user is logged in.
        if (Global.isLoginSns()) {
            Global.changeSnsTabShow(!isToHide);
        }

        isTimeLineFragmentShow = !isToHide;

        // The header theme is applied again every time the fragment becomes visible.
        if (mTimelineHeaderView != null && !isToHide) {
            mTimelineHeaderView.applyTheme();
        }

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
            // Also removes any pending guide-hide message and resets the guide scroll state.
            hideTimelineGuidePopupWindow();

        } else {
            isFragmentShow = true;
            SnsVideoPlayerControl.getInstance().reset();
            SnsVideoPlayerControl.getInstance().stop();
            SnsVideoPlayerControl.getInstance().release();
            SnsVideoPlayerControl.getInstance().stop();

            // getDbFeedListData already fetches the guide data at the end of its first load, so
            // this fetch runs only when the fragment comes back after a hide.
            if (isDataInited && isToHideExecuted) {
                getSnsGuideAsync();
            }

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
        if (data == null) {
            LogUtils.d(TAG, "--data == null--");
        } else {
            if (observable instanceof RedPacketManager) {
                // The red packet manager notifies with the string "2" when a tip should show, and
                // the tip appears only while the tab is visible.
                if ("2".equals(data) && isTimeLineFragmentShow) {
                    showRedPacketTip();
                }
            }

            if (data instanceof RepostCallBackModel) {
                updateRepostOrCommentCount(((RepostCallBackModel) data).key, ((RepostCallBackModel) data).value);
            }

            if (data instanceof RelationCallBackModel) {
                LogUtils.d(TAG, "--RelationCallBackModel--");
                RelationCallBackModel callbackData = (RelationCallBackModel) data;
                int valueType = callbackData.valueType;
                Object key = callbackData.key;
                Object value = callbackData.value[0];
                LogUtils.d(TAG, "valueType: " + valueType);
                switch (valueType) {
                    // Only relation change type 0 is handled; value[0] then holds a RelationData
                    // with the user id and the new relation.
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
                    // Type 1 also clears isDataInited, which stops onHiddenChanged from fetching
                    // the guide data until data has been loaded again.
                    case 1:
                        isDataInited = false;
                        updateLoginUserUI();
                        break;
                    case 3:
                        updateLoginUserUI();

                        break;
                    // Type 4 drops the red point memory cache; the header badges are not changed
                    // here.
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
                    // Type 0 reloads the first page at once. Type 1 only sets a flag, so the
                    // reload waits for the next onResume.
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
                // All of these codes refresh the personal-home red point, and code 10 refreshes
                // the message box count. Other codes are ignored.
                switch (modelType) {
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
                    // For type 2 the key is the local feed id and the value is an Integer upload
                    // progress. Both must be present before the progress is applied.
                    case 2:
                        LogUtils.d(TAG, "---FEED_PIC_VIDEO_POST_PROGRESS---");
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

        if (mTimeLineAdapter == null || mTimeLineAdapter.getFeedList() == null) {
            return;
        }

        // model must exist because deletions go through its instance method.
        if (value != null && value.length != 0 && value[0] != null && model != null) {
            boolean isChanged = false;
            FeedBase feedBase = (FeedBase) value[0];
            if (feedBase.template == 3
                    || feedBase.template == 1
                    || feedBase.template == 9
                    || feedBase.template == 14) {
                for (int i = 0; i < mTimeLineAdapter.getFeedList().size(); i++) {
                    if (Global.mCurrPage.equals(SnsBiPages.TimeLine)) {
                        break;
                    }
                    Feed currentFeed = (Feed) mTimeLineAdapter.getFeedList().get(i);
                    if (StringUtils.equals(feedBase.feedId, currentFeed.feedId)) {
                        if ("add".equals(key)) {
                            TimeLineModel.dealDataAdd(feedBase, currentFeed);
                            isChanged = true;
                        } else if ("del".equals(key)) {
                            model.dealDataDel(feedBase, currentFeed);
                            isChanged = true;
                        }
                        // The search stops at the first feed with the same id, even when the key
                        // was neither "add" nor "del".
                        break;
                    }
                }

            } else if (feedBase.template == 12) {
                for (int i = 0; i < mTimeLineAdapter.getFeedList().size(); i++) {
                    Feed currentFeed = (Feed) mTimeLineAdapter.getFeedList().get(i);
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
            if (isChanged) {
                mTimeLineAdapter.notifyDataSetChanged();
            }
        }
    }


	/**
	 * Finds and wires every view of the fragment: the header buttons, the loading and empty views,
	 * the pull-to-refresh list with its scroll and refresh listeners, the optional skinned pull
	 * animation, and finally the adapter and the shared "more" window. Every later method that
	 * touches views relies on this having run.
	 */
	private void initUI() {

		mTimelineRootLayout = (KeyboardResizeLayout) mRootLayout.findViewById(R.id.timeline_root_layout);
		// Any touch-down in the root layout closes a reminder bubble that is showing.
		mTimelineRootLayout.setmTouchListener(new KeyboardResizeLayout.OnTouchListener() {
			@Override
			public void onTouchDown() {
				if (mFloatWindow != null && mFloatWindow.isShowing()) {
					mFloatWindow.directDismiss();
				}
			}
		});


		mTimelineHeaderView = TimelineHeaderView.build(mTimelineRootLayout.findViewById(R.id.timeline_header_bar), mContext);



		// Stops the video and passes the search bar's screen y without the status bar to the
		// search activity.
		mTimelineHeaderView.setSearchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SnsVideoPlayerControl.getInstance().stop();
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				ActivityModel.toSearchActivity(mContext, location[1] - SnsUtil.getStatusBarHeight(getActivity()));
				SnsBiSearchAgent.search_bar_click(mContext, Global.getUserId());

			}
		});



		// 加载中
		mLoadingView = (LoadingViewSns) mRootLayout
				.findViewById(R.id.timeline_loading_view);
		// The loading view is shown with a delay until a load result dismisses it.
		mLoadingView.showLoadingViewDelay();
		// 空列表状态下显示内容
		mEmptyView = mRootLayout.findViewById(R.id.timeline_empty_view);
		mEmptyText = (TextView) mEmptyView
				.findViewById(R.id.timeline_empty_text);
		mEmptyIconImage = (ImageView)mEmptyView.findViewById(R.id.timeline_empty_imageview);

		mEmpty2CareText = (TextView) mEmptyView.findViewById(R.id.timeline_empty_to_care_text);
		mEmpty2CareText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				ActivityModel.toConnectFellowsActivity(mContext);

			}
		});




		// The ball image and the GIF come from the downloaded loading resource folder under fixed
		// file names.
		itemView = (ImageView) findViewById(R.id.item_beside);
		GlideUtils.setImageBmp(
				FileUtil.getLoadingResoucePath() + "/upPng3x.png", itemView);
		topGif = (GifImageView) findViewById(R.id.top_gif);


		final String url = FileUtil.getLoadingResoucePath() + "/upGif3x.gif";



		// When the GIF file is ready, a background task reads only its bounds and works out scale
		// = screen width / image width, for example 1080 / 360 = 3.0, or 0 if the width is
		// unknown. The UI thread then applies that scale as the view's image matrix.
		GlideUtils.loadPreLoadedImage(url,topGif,new SimpleTarget<File>() {
			@Override
			public void onResourceReady(final File file, Transition<? super File> glideAnimation) {
				Task.call(new Callable<Object>() {
					@Override
					public Object call() throws Exception {



						BitmapFactory.Options options = new BitmapFactory.Options();
						// inJustDecodeBounds makes decodeFile fill in only outWidth and outHeight
						// without allocating the bitmap.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(file.getAbsolutePath(), options);
						int w = options.outWidth;

						float scale = 0;
						if(w > 0){
							scale = 1 *(float)Global.screenWidth/w;
						}
						return scale;
					}
				}, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Object>() {
					@Override
					public Object then(Task<Object> task) throws Exception {
						try {
							// The background result is a Float. Any failure here is printed and
							// the matrix stays unchanged.
							Float scale = (Float)task.getResult();
							Matrix m =new Matrix();
							m.setScale(scale,scale);
							topGif.setImageMatrix(m);
						}catch (Exception e){
							e.printStackTrace();
						}

						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
			}
		});


		// The file's last-modified time is used as the Glide signature, so a newer file at the
		// same path gets a new cache key and is not served from the old cache.
		File file = new File(url);
		String modifyTime = String.valueOf(file.lastModified());
		if (useSkin) {
			Glide.with(mContext).asGif().load(url).signature(new ObjectKey(modifyTime)).into(topGif);

		}

		// A double tap on the header behaves like tapping the tab again, but only when the list
		// has rows.
		DoubleClickListener.setToView(mTimelineHeaderView.layout,new DoubleClickListener.DoubleClicked(){

			@Override
			public void call(View view) {
				if (mListView != null && mListView.getCount() > 0) {
					onSnsTabClickedAgain();
				}
			}
		});


		// 个人
		mTimelineHeaderView.userHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityModel.toTimeline(mContext, 2);

				SnsBiTimelineAgent.home_icon_click(mContext);
				mRedPointCacheDataModel.cacheIsShowRedPointData2xml(mContext,
						Global.getPassportId(), false);
				mTimelineHeaderView.userHome.setNewMessage(false);
				if (mMoreInfoHolder != null && mMoreInfoHolder.isWindowShown()) {
					mMoreInfoHolder.dismiss();
				}
			}
		});

		// 首页消息按钮
		mTimelineHeaderView.messageBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFastDoubleClick drops taps that come too close together. The reported count is
				// followMsgCount + otherMsgCount, or 0 when no cached data exists.
				if (!SnsUtil.isFastDoubleClick()) {
					ApiBeans.MessageCountBean messageCountBean = mRedPointDataManager.getTimelineMsgDataSync(mContext);
					int messageCount = 0;
					if (messageCountBean !=null){
						messageCount = messageCountBean.followMsgCount+messageCountBean.otherMsgCount;
					}
					MixPanelBIAgent.clickMessageBox(messageCount);
					onMessageBtnClick();
					SnsBiTimelineAgent.message_icon_click(mContext);
					if (mMoreInfoHolder != null && mMoreInfoHolder.isWindowShown()) {
						mMoreInfoHolder.dismiss();
					}
				}

			}
		});
		// 摄像机
		mTimelineHeaderView.cameraView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!SnsUtil.isFastDoubleClick()) {
					onGalleryBtnClick();
					if (mMoreInfoHolder != null
							&& mMoreInfoHolder.isWindowShown()) {
						mMoreInfoHolder.dismiss();
					}
					SnsBiTimelineAgent.camera_icon_click(mContext);
					MixPanelBIAgent.clickCamera();
				}
			}
		});

		// 手势下拉
		mPull2RefreshView = (PullToRefreshListView) mRootLayout
				.findViewById(R.id.timeline_pulltorefreshview);

		// Passes the pull view's vertical offset to the header so it can follow the pull.
		mPull2RefreshView.setScrollStateListener(new PullToRefreshBase.ScrollStateListener() {
			@Override
			public void onScroll(int scrollY) {
				mTimelineHeaderView.setScrollStat(scrollY);
			}
		});


		// 内容列表
		mListView = mPull2RefreshView.getRefreshableView();
		mListView.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.color.transparent));

		// Scrolling cache and the scroll bar are turned off for the timeline list.
		mListView.setScrollingCacheEnabled(false);
		mListView.setVerticalScrollBarEnabled(false);

		// The last refresh time stored for the user is shown in the pull header.
		mPull2RefreshView.setLastUpdatedTime(Repo.getUser(mContext).getTimeLineLastUpdated());

		// Paging starts when the list comes to rest with its last visible position at the adapter
		// count or one below it, more pages exist and no load is running. For example, with a
		// count of 12, a last visible position of 11 or 12 starts the footer load.
		final AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int position = mListView.getLastVisiblePosition();
				mScrollState = scrollState;
				if (!mPull2RefreshView.isLoadingData()) {
					if (mPull2RefreshView.getIfHasMore()
							&& scrollState == SCROLL_STATE_IDLE
							&& (position == mListView.getAdapter().getCount()
									|| position == mListView.getAdapter()
											.getCount() - 1)) {
						mPull2RefreshView.onFooterLoadStart();
						getNextPageFeedDataAsync();
					}
				}
				// Each time scrolling stops, the fragment looks for a video to play, runs the
				// memory check, logs the visible feeds and queues the bubbles.
				if (scrollState == SCROLL_STATE_IDLE) {
					findVideoToPlay();
					recycleUseless();
					addExposureBi();
					sendShowBubbleMessage();
				}
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL
						|| scrollState == SCROLL_STATE_FLING) {
					if (mMoreInfoHolder != null
							&& mMoreInfoHolder.isWindowShown()) {
						mMoreInfoHolder.dismiss();
					}
				}

				mTimelineHeaderView.setScrollStateChange(scrollState);
				// Any state other than idle (0) closes the bubble from event 2016.
				if (scrollState != 0 && mRpCardWindow != null
						&& mRpCardWindow.isShowing()) {
					mRpCardWindow.directDismiss();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
                /*-----auto Hide TopRight Guide-*/
				if (firstVisibleItem == 0) {
					View firstVisibleItemView = mListView.getChildAt(0);
					// 防止timeLineAdapter为0时空指针
					if (firstVisibleItemView != null
							&& firstVisibleItemView.getTop() == 0) {
						hideTimelineGuidePopupWindow();
					}
				}
                /*end*/
				handler.sendEmptyMessage(5);

				mTimelineHeaderView.setFirstItemScroll(mListView.getChildAt(0), firstVisibleItem, mPull2RefreshView.isRefreshing(), mPull2RefreshView);

				// Once the pull view is back at offset 0 while the ball is still partly visible,
				// the header is reset for the timeline.
				if (mPull2RefreshView.getScrollY() == 0
						&& itemView.getAlpha() != 0) {
					mPull2RefreshView.resetHeaderForTimeline();
				}
			}
		};

		// The guide shows once the list has scrolled down at least 600 dp and back up at least 225
		// pixels, and only while showGuide is set. At a density of 3 that means 1800 pixels down.
		ListScrollDistanceCalculator.ScrollDistanceListener scrollListener = new ListScrollDistanceCalculator.ScrollDistanceListener() {
			@Override
			public void onScrollDistanceChanged(int delta, int total,
												int scrollUp, int scrollDown) {
				if (Math.abs(scrollDown) >= (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 600, getResources()
								.getDisplayMetrics())
						&& Math.abs(scrollUp) >= 225
						&& showGuide) {
					showTimelineGuidePopupWindow();
				}
				// Only the first non-zero total is kept; onSnsTabClickedAgain uses it to tell
				// whether the user has ever scrolled.
				if (scrollTotalDistance == 0) {
					scrollTotalDistance = Math.abs(total);
				}
				mTimelineHeaderView.setScrollDistanceChange(delta, total, scrollUp, scrollDown);
			}

		};

		// The calculator is the list's only scroll listener; it forwards the raw callbacks to
		// onScrollListener and the computed distances to scrollListener.
		listScrollDistanceCalculator = new ListScrollDistanceCalculator();
		listScrollDistanceCalculator.setOnScrollListener(onScrollListener);
		listScrollDistanceCalculator.setScrollDistanceListener(scrollListener);
		mPull2RefreshView.setOnScrollListener(listScrollDistanceCalculator);

		// A pull-down resets the footer and reloads the first page. Pull-up does nothing, because
		// paging is started from the scroll listener.
		mPull2RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh() {
				mPull2RefreshView.resetFooter();
				getFirstPageFeedListDataAsync();
			}

			@Override
			public void onPullUpToRefresh() {


			}
		});


		// The pull header is added only once, while the list has no header views yet.
		if (mListView.getHeaderViewsCount() == 0) {
			mPull2RefreshView.addHeaderlayout(mContext, mListView,useSkin);
			mPull2RefreshView.setLayoutPaddingforTimeline(useSkin);
		}


		if (useSkin) {
			ViewUtils.show(itemView);
			mPull2RefreshView.getNewYearLoadingLayout()
					.setHeightChangeListener(new NewYearLoadingLayout.LoadingHeightChangeListener() {

						public void onLoadingHeightChanged(int height) {
							// The thresholds are converted from dp again on each height change.
							initData();
							// 1 球的进度
							float itemPrecent = 0;
							// The ball's progress goes from 0 to 1 as the height moves from
							// appearHeight to totalAppearHeight. At a density of 1 these are 94
							// and 132, so a height of 113 gives (113 - 94) / (132 - 94) = 0.5 and
							// an offset of (51 - 32) * 0.5 = 9.5.
							if (height >= appearHeight
									&& height < totalAppearHeight) {
								itemPrecent = (float) (height - appearHeight)
										/ (float) (totalAppearHeight - appearHeight);
							} else if (height < appearHeight) {
								itemPrecent = 0;
							} else if (height >= totalAppearHeight) {
								itemPrecent = 1;
							}
							float itemTransYPrecent = getValueByLine(
									itemScrollx, itemScrolly, itemPrecent);

							// 2 百叶窗的进度
							float curveScrollPrecent = 0;
							// The second stage goes from totalAppearHeight to pullMaxHeight. At a
							// density of 1 a height of 152 gives (152 - 132) / (172 - 132) = 0.5,
							// so the extra offset is (64 - 51) * 0.5 = 6.5. Added to the full
							// first stage of 19, the ball sits 25.5 down at full opacity.
							if (height >= totalAppearHeight
									&& height < pullMaxHeight) {
								curveScrollPrecent = (float) (height - totalAppearHeight)
										/ (float) (pullMaxHeight - totalAppearHeight);
							} else if (height >= pullMaxHeight) {
								curveScrollPrecent = 1;
							}

							// Near the end of the second stage the top GIF is made visible.
							if (curveScrollPrecent >= 0.99f) {
								ViewUtils.show(topGif);
							}


							float dyMoveCurve = getValueByLine(itemScrolly,
									itemScrollz, curveScrollPrecent);

							itemView.setTranslationY(itemTransYPrecent
									+ dyMoveCurve);
							itemView.setAlpha(itemPrecent);

						}

						@Override
						public void reset() {
							if (alphaAnimator != null) {
								alphaAnimator.cancel();
							}
							ViewUtils.dismiss(topGif);
							itemView.setAlpha(0);
							itemView.setTranslationY(0);

						}

						@Override
						public void onScrollHeightChanged(int height) {
							// A scroll height of exactly -pullMaxHeight means the header is fully
							// pulled. The ball then fades to full opacity over 200 ms (the GIF
							// shows when the fade ends), the top background appears and the ball
							// is moved to itemScrollz - itemScrollx, which is 32 dp.
							if (height == -(int) pullMaxHeight) {
								// 第一步，球上升
								float curAlpha = itemView.getAlpha();
								ObjectAnimator curveScrollAlpha = getAlphaAnimator(curAlpha);
								curveScrollAlpha.start();

								// 箭背景展示出来
								mPull2RefreshView.getNewYearLoadingLayout().showTopBackground();
								itemView.setTranslationY(itemScrollz
										- itemScrollx);
							}
						}
					});
		} else {
			// Without the skin neither the GIF nor the ball is shown.
			ViewUtils.dismiss(topGif);
			ViewUtils.dismiss(itemView);
		}

		// The adapter starts with its own empty list, which notifyTimeLineUI later replaces with
		// mShowFeedList. The "more" window is created here and shared with the adapter.
		mTimeLineAdapter = new TimelineAdapter(new ArrayList<>(), mContext, mLoadingView, mListView);
		mMoreInfoHolder = new FeedItemWindowViewHolder(mContext);
		mTimeLineAdapter.setWindowHolder(mMoreInfoHolder);
		mListView.setAdapter(mTimeLineAdapter);

		mTimelineHeaderView.personalMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPrivateMessageClick();
				if (mMoreInfoHolder != null && mMoreInfoHolder.isWindowShown()) {
					mMoreInfoHolder.dismiss();
				}
			}
		});

	}

	/**
	 * Replaces the stored animator so that reset always cancels the most recent fade. The fade
	 * runs from the current alpha to 1 over 200 ms and shows the top GIF when it ends.
	 */
	private ObjectAnimator getAlphaAnimator(float curAlpha) {
		alphaAnimator = ObjectAnimator.ofFloat(itemView, "alpha", curAlpha,
				1.0F);
		alphaAnimator.setDuration(200L);
		alphaAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				ViewUtils.show(topGif);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		return alphaAnimator;
	}

	/**
	 * All six values are dp converted to pixels; at a density of 2, for example, pullMaxHeight
	 * becomes 344.
	 */
	private void initData() {
		pullMaxHeight = ScreenUtils.dp2Px(mContext, 172);
		appearHeight = ScreenUtils.dp2Px(mContext, 94);

		totalAppearHeight = ScreenUtils.dp2Px(mContext, 132);

		itemScrollx = ScreenUtils.dp2Px(mContext, 32);
		itemScrolly = ScreenUtils.dp2Px(mContext, 51);
		itemScrollz = ScreenUtils.dp2Px(mContext, 64);

	}

	/**
	 * Returns only the scaled span (end - start) * fraction and does not add startValue back, so
	 * the result is an offset from 0. For example, (51, 64, 0.5) gives 6.5.
	 */
	private float getValueByLine(float startValue, float endValue, float currentFraction) {
		return (endValue - startValue) * currentFraction;
	}

	/**
	 * A stored -1 means the guide counter has never been written. It is then set to 1 and the
	 * calculator's stored distances are cleared.
	 */
	private void initTimelineGuideStatus() {
		if(SharedPreferenceUtility.getDefault(mContext).getValue("sns_timeline_back_guide", -1) == -1){
			SharedPreferenceUtility.getDefault(mContext).setValue("sns_timeline_back_guide", 1);
			if(listScrollDistanceCalculator != null){
				listScrollDistanceCalculator.clear();
			}
		}
	}

	/**
	 * Builds the guide popup once, reinstalls its dismiss listener on every call, and shows it
	 * only while the stored counter is at most 3, the popup is not already showing and showGuide
	 * is set. Each show adds 1 to the counter, so from a stored 1 the guide can show three times
	 * before the counter reaches 4.
	 */
	private void showTimelineGuidePopupWindow() {
		if (mTimelineGuidePopupWindow == null) {
			mTimelineGuidePopupWindow = new GuideFloatWindow(mContext, 1333);
			mTimelineGuidePopupWindow.setArrowLocation(25)
					.setSlideInType(2)
					.addAlphaIn()
					.addAlphaOut()
					.setShowText(mContext.getResources().getString(R.string.timeline_pop_guide))
					.setNeedOvershootInterpolator(true);
		}
		mTimelineGuidePopupWindow.setmOnDismissListener(new GuideFloatWindow.OnDismissListener() {
			@Override
			public void onDismiss(ApiBeans.RemindBubble.Bubble bubbleData) {
				listScrollDistanceCalculator.clearScrollUpDistance();
				showGuide = false;
			}
		});

		// An unset counter (-1) also passes this test.
		if(SharedPreferenceUtility.getDefault(mContext).getValue("sns_timeline_back_guide", -1) <= 3) {
			if (mTimelineGuidePopupWindow != null && !mTimelineGuidePopupWindow.isShowing()) {
				if(!showGuide){
					return;
				}
				DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
				mTimelineGuidePopupWindow.showAtLocation(mListView, Gravity.NO_GRAVITY,
						(int) (5 *1.0f / 8 * (dm.widthPixels)),
						mRootLayout.getBottom() + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, dm));

				// The counter is read again with a default of 0 before it is increased.
				int guideShowTime = SharedPreferenceUtility.getDefault(mContext).getValue("sns_timeline_back_guide", 0);
				SharedPreferenceUtility.getDefault(mContext).setValue("sns_timeline_back_guide", guideShowTime + 1);
			}
		}
	}

	/**
	 * Acts only while the popup is showing. It drops any pending hide message and clears the
	 * stored upward scroll distance, so the 225 pixel upward scroll must be repeated before the
	 * guide can return.
	 */
	private void hideTimelineGuidePopupWindow() {
		if (mTimelineGuidePopupWindow != null && mTimelineGuidePopupWindow.isShowing()) {
			if (handler != null) {
				handler.removeMessages(1);
			}
			listScrollDistanceCalculator.clearScrollUpDistance();
			showGuide = false;
			mTimelineGuidePopupWindow.dismiss();
		}
	}

    /**
     * 曝光专用
     */
	private void addExposureBi() {
        // With no rows there is nothing to log, so no background task is started.
        if(mListView == null || mListView.getChildCount() == 0){
            return;
        }
		// On a background task, collects the feedId of every visible row that is tagged with a
		// Feed and also has a position tag, joins them with commas and sends the result to the
		// exposure log. Rows without a feedId are skipped.
		Task.call(new Callable<Object>(){
			@Override
			public Object call() throws Exception {
				StringBuilder feed_id = new StringBuilder();
				for (int i = 0; i < mListView.getChildCount(); i++) {
					View v = mListView.getChildAt(i);
					if (v == null) {
						continue;
					}
					Object tag = v.getTag(R.id.tag_timeline_item);
					if (tag == null) {
						continue;
					}
					if (tag instanceof Feed) {
						Feed feed = (Feed) tag;
						if (feed.feedId == null) {
							continue;
						}
						if (v.getTag(R.id.tag_timeline_position) != null) {
							Integer pos = (Integer) v.getTag(R.id.tag_timeline_position);
							int row = pos + 1;
							feed_id.append(feed.feedId);
							feed_id.append(",");
						}
					}
				}
				if (feed_id.length() > 0) {
					// Drops the trailing comma, so "a,b,c," becomes "a,b,c".
					String feed_ids = feed_id.substring(0, feed_id.length() - 1);
					MixPanelBIAgent.ex_tl_feed(feed_ids);
				}
				return null;
			}
		}, Task.BACKGROUND_EXECUTOR);
	}

	/**
	 * Sends what code 2 after the delay, which also clears tryingFindVideo and removes pending
	 * message 5s.
	 */
	public void findVideoToPlay(long delayMills) {
		handler.sendEmptyMessageDelayed(2, delayMills);
	}

	/**
	 * Does nothing while the fragment is paused or a cover page is visible. Otherwise it gives the
	 * controller the current news info bean and the list, and the controller chooses the row to
	 * play.
	 */
	public void findVideoToPlay() {
		if (isTimelineOnPause || (activitiesHolder != null && activitiesHolder.isVisible())) {
			return;

		}
		if (mVideoPlayController != null) {
			SohuNewsInfoBean bean = ISohuNews.getSohuNewsInfo(getActivity());
            mVideoPlayController.setBean(bean);
            mVideoPlayController.setmListView(mListView);
            mVideoPlayController.findVideoToPlay();
		}
	}

	/**
	 * If the list is already at its first position, the fragment refreshes at once and shows the
	 * pull header. Otherwise it scrolls to the top, first jumping to position 6 when the list is
	 * further down so the smooth scroll is short, and message 4 refreshes 200 ms later. Nothing
	 * scrolls while a cover page is visible.
	 */
	public void onSnsTabClickedAgain() {
		LogUtils.d(TAG, "---onSnsTabClickedAgain---");

        hideTimelineGuidePopupWindow();

		// 表示滑动过,重置为guide做完状态
		if(scrollTotalDistance > 0){
			SharedPreferenceUtility.getDefault(mContext).setValue("sns_timeline_back_guide", 4);
		}
		if (mListView != null && (activitiesHolder == null || !activitiesHolder.isVisible())) {
			if (mMoreInfoHolder != null && mMoreInfoHolder.isWindowShown()) {
				mMoreInfoHolder.dismiss();
			}
			int position = mListView.getFirstVisiblePosition();
			if (position == 0) {
				refreshUI();
                showPullToRefresh();
			} else {
				// For example, from position 20 the list jumps to 6 and then smooth-scrolls the
				// last six rows.
				if (position >= 6) {
					mListView.setSelection(6);
				}
                mListView.smoothScrollToPosition(0);
                mTimelineHeaderView.resetLayoutPosition();
				handler.sendEmptyMessageDelayed(4, 200);
			}
		}

	}

	/**
	 * Reapplies the day or night resources to the list, header, popups, empty view and full-screen
	 * video. Any exception, such as one from views that do not exist yet, is printed and the rest
	 * of the theme change is skipped.
	 */
	public void onSnsThemeChanged() {
		LogUtils.d(TAG, "---onSnsThemeChanged---");
		try {
			mListView.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
			mPull2RefreshView.setLoadingFrameMode(false);
			if (mMoreInfoHolder != null) {
				mMoreInfoHolder.applyTheme();
			}
			mTimelineHeaderView.applyTheme();
			mTimeLineAdapter.notifyDataSetChanged();
			if (tips != null) {
				tips.applyTheme();
			}

			ThemeUtility.setDrawableBackground(mEmptyView,
                    R.drawable.Blk_9, R.drawable.Blk_9_night);
			ThemeUtility.setImageViewSrc(mEmptyIconImage,
                    R.drawable.sns_empty_icon_light, R.drawable.sns_empty_icon_night);
			ColorModel.setGray3Double(mContext, mEmptyText);
			ColorModel.setRed1DoubleClickable(mEmpty2CareText);
			if (fullScreenVideoView != null) {
				fullScreenVideoView.updateTheme();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Valid only after onCreateView has set mRootLayout.
	 */
	public View findViewById(int id) {
		return mRootLayout.findViewById(id);
	}

	/**
	 * Marks the tab as visible, checks for a pending command and asks for the new-feed count. When
	 * that count is above 0, the tab re-click path refreshes the list and the cached count is
	 * cleared. The message and chat red point caches and the news red point are cleared as well.
	 */
	public void onSnsTabClicked() {
		LogUtils.d(TAG, "onSnsTabClicked");
		isTimeLineFragmentShow = true;
		
		checkSohuCommandAsync();
		mRedPointDataManager.getNewFeedData(mContext, new com.sohu.kan.common.view.Callback<ApiBeans.MessageCountBean>() {
			@Override
			public void onCallback(ApiBeans.MessageCountBean pValue) {
				if (pValue != null) {
					if (pValue.msg_unread_count > 0) {
                        onSnsTabClickedAgain();
                        mRedPointDataManager.resetCachedNewFeedData(mContext);
					}
				}
			}
		});

		mRedPointDataManager.resetCachedHuYouMsgData(mContext);

		mChatRedPointDataManager.refreshUnReadTagTab(Global.getUserId());
        //保证在打开Tabar时候，取消小红点显示
        ISohuNews.changeRedPointShowStatus(mContext,false);

	}


    public void gotoLoginSquare() {
        ActivityModel.toSquareLoginActivity(mContext);
    }

    /**
     * Does nothing while the passport id is empty. A response is used only if the same passport is
     * still logged in when it arrives, so data meant for an account that has since changed is
     * dropped. The user info is stored on a background task. A guide value of 2 opens the cloud
     * tag activity and 1 does nothing.
     */
    public void getUserShowReduced(final Context context,final LoginDataManager.CallBackListener listener) {
        final String mPassportId = Global.getPassportId();
        if (!StringUtils.isEmpty(mPassportId)) {
            ApiRequest.getUserShowReduce(Global.getUserId(), new RequestCallBackListener<ApiBeans.UserShowReduceData>() {

                @Override
                public void onResponse(ApiBeans.UserShowReduceData response, String respStr) {
                    if (response.isStatusOk() && response.data!=null) {
                        String mCurrPassportId = Global.getPassportId();
                        // The passport id captured before the request is compared with the current
                        // one.
                        if(mPassportId.equals(mCurrPassportId)){
	                        Global.getUserDetail().copyUserReduce(response.data);
							Task.callInBackground(new Callable<Object>(){
								@Override
								public Object call() throws Exception {
                                    UserModel.storeUserInfoForSns(context);
									return null;
								}
							});
                            if (listener!=null) {
                                listener.onSnsCallBackOK();
                            }
                            int guide = response.data.guide;
                            LogUtils.d(TAG, "guide: " + guide);
                            if(guide == 1){

                            }else if(guide == 2){

                                ActivityModel.toCloudTagActivity(mContext);
                            }

                        }
                    }else {
                        if (listener != null) {
                            listener.onSnsCallBackError();
                        }
                    }

                }

                @Override
                public void onErrorResponse(Exception error) {
                    String mCurrPassportId = Global.getPassportId();
                    // Errors are reported only when the passport has not changed and a listener
                    // was given.
                    if(mPassportId.equals(mCurrPassportId) && listener != null){
                        listener.onSnsCallBackError();
                    }
                }
            });
        }
    }

    /**
     * Only runs with a non-empty user id, and only copies the mobile number from the response.
     */
    private void getUserInfo(){
		if(!TextUtils.isEmpty(Global.getUserId())){
			ApiRequest.getUserDetail(Global.getUserId(), Global.getUserId(), new RequestCallBackListener<ApiBeans.UserShow>() {
				@Override
				public void onResponse(ApiBeans.UserShow response, String text) {
					if(response != null){
						if(response.isStatusOk()){
							if(response.data != null){
								Global.getUserDetail().mobile = response.data.mobile;
							}
						}
					}
				}

				@Override
				public void onErrorResponse(Exception error) {

				}
			});
		}
	}


	/**
	 * Checks only while the tab is visible. If a cover page is showing, the prompt is postponed by
	 * saving needShowHKL, which checkTipsShouldShow reads later. Otherwise the dialog opens
	 * whenever the result string is not empty. Errors are ignored.
	 */
	public void checkSohuCommandAsync(){
		LogUtils.d(TAG,"checkSohuCommandAsync");
		if(isTimeLineFragmentShow){
			HKLDataManager.getInstance().checkSohuCommand(mContext,
					Global.getUserId(), Global.getToken(),
					new RequestCallBackListener<ApiBeans.CheckSohuCommand>() {

						@Override
						public void onResponse(ApiBeans.CheckSohuCommand response, String text) {
							if (response.isStatusOk()) {
								skipProtocol = response.data.result;
                                if (activitiesHolder != null && activitiesHolder.isVisible()) {
                                    Repo.getUser(mContext).saveNeedShowHKL(true);
                                }else if (!TextUtils.isEmpty(skipProtocol)) {
                                    showHklTipDialog(skipProtocol);

								}
							}
						}

						@Override
						public void onErrorResponse(Exception error) {

						}
					});
		}
	}
    /**
     * A three-step chain, with each step using the cancellation token. The UI thread shows the
     * loading view. A background thread reloads the local picture and video posts and up to 50
     * cached timeline feeds, then merges them. The UI thread then renders the result, requests the
     * first network page, uploads video info and fetches the guide data, and marks the data as
     * initialized.
     */
    private Task<Object> getDbFeedListData(){
        return Task.call(new Callable<Object>(){
            @Override
            public Object call() throws Exception {
                mLoadingView.showLoadingViewDelay();
                return null;
            }
        },Task.UI_THREAD_EXECUTOR,mCancellationToken).continueWith(new Continuation<Object, Boolean>(){
            @Override
            public Boolean then(Task<Object> task) throws Exception {
                // 获取本地列表数据
                mLocalPicList.clear();
                ArrayList<Feed> localList = LocalTweetFeedManager.getInstance()
                        .getLocalFeedList();
            	if (localList != null) {
            		mLocalPicList.addAll(localList);
            	}
            	mLocalVideoList.clear();
            	LocalVideoFeedManager.getInstance().initLocalVideoList();
            	LocalVideoFeedManager.getInstance().initLocalVideoInfoList();
            	ArrayList<Feed> localVideoList = 
            			LocalVideoFeedManager.getInstance().getLocalVideoFeedList();
            	LogUtils.d(TAG, "localVideoList: " + localVideoList);
            	if (localVideoList != null) {
					mLocalVideoList.addAll(localVideoList);
					// Entries that the video manager does not report as currently sending get
					// isSending set to false, so only uploads that are still running keep their
					// sending state.
					for(int i = 0; i < mLocalVideoList.size(); i++){
						Feed localVideoFeed = localVideoList.get(i);
						if((!LocalVideoFeedManager.getInstance().isVideoSending(
								localVideoFeed.feedId))
								&& (localVideoFeed.localVideoFeed != null)){
							//设置正常发布状态
							localVideoFeed.localVideoFeed.isSending = false;
						}
					}
				}
            	
            	mLocalDiaryList.clear();
            	LocalDiaryFeedManager.getInstance().initLocalDiaryList();
            	
                mNetWorkFeedList.clear();
                // Reads at most 50 cached timeline feeds, using the same fixed time string that
                // getFirstPageFeedListDataAsync sends to the server.
                List<Feed> localNetWorkData = FeedDBUtil.getInstance().getTimelineList(DateUtil.getDefaultFormatter("3014-10-8 10:10:57.000").getTime(), 50);
                if (localNetWorkData != null) {
                    mNetWorkFeedList.addAll(localNetWorkData);
                }
                sortLocalShowData();

                return null;
            }
        },Task.BACKGROUND_EXECUTOR,mCancellationToken).continueWith(new Continuation<Boolean, Object>(){
            @Override
            public Object then(Task<Boolean> task) throws Exception {
                // With no rows the loading view stays visible until the network result dismisses
                // it in onRefreshEnd or onRefreshEndDelay.
                if(mShowFeedList == null || mShowFeedList.size() == 0){
                }else{
                    mLoadingView.dismissLoadingView();
                }
                notifyTimeLineUI();

                getFirstPageFeedListDataAsync();
				VideoCsAndShareRunable.uploadVideoInfo();
                // 更新引导图
                getSnsGuideAsync();
                isDataInited = true;
                return null;
            }
        },Task.UI_THREAD_EXECUTOR,mCancellationToken);
    }

    /**
     * Marks the ad log, clears the new-feed red point caches and loads the bubble list, then asks
     * for 10 feeds starting at the fixed time string. Success and failure both go to
     * updateUiByFirstPageData, with null on failure, and a failure also shows a network error
     * toast.
     */
    private void getFirstPageFeedListDataAsync() {
        SnsBiz.updateTimelineAdLog(true);
        mRedPointDataManager.resetCachedNewFeedData(mContext);
        ISohuNews.changeRedPointShowStatus(mContext, false);
        mTimelineBubbleManager.getBubblesList(this);
        mTimelineDataManager.getTimelineDataFromeNet(mContext, Global.getUserId(),
                Global.getToken(), "3014-10-8 10:10:57.000",
                10, new RequestCallBackListener<ApiBeans.ApiTimelineData>() {
                    @Override
                    public void onResponse(ApiBeans.ApiTimelineData response, String rawResponse) {
                        updateUiByFirstPageData(response);
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        updateUiByFirstPageData(null);
                        ToastModel.showNetworkError(mContext);
                    }
                });
    }

    /**
     * Runs only when the adapter already has feeds. The next page starts at the adapter's next
     * feed start time, and its result is appended. A failure ends the footer load and shows a
     * toast.
     */
    private void getNextPageFeedDataAsync() {
        if (CollectionUtils.isEmpty(mTimeLineAdapter.getFeedList())) {
            return;
        }
        String timeSince = mTimeLineAdapter.getNextFeedStartTime();
        mTimelineDataManager.getTimelineDataFromeNet(mContext, Global.getUserId(),
                Global.getToken(), timeSince, 10,
                new RequestCallBackListener<ApiBeans.ApiTimelineData>() {
                    @Override
                    public void onResponse(ApiBeans.ApiTimelineData response, String rawResponse) {
                        updateUiByAddData(response);
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        mPull2RefreshView.onFooterLoadComplete();
                        ToastModel.showNetworkError(mContext);
                    }
                });
    }


    private void updateLoginUserUI() {
        if (mTimelineHeaderView != null) {
            mTimelineHeaderView.setDefaultSearchText();
        }

    }

    /**
     * Ends the header refresh first (the delayed variant on success records the refresh time). On
     * a successful response it stores the session value, replaces all three local lists from their
     * managers and the network list with the deduplicated page, re-caches the network feeds, sets
     * paging and re-renders. The empty-view check runs on failure too.
     */
    private void updateUiByFirstPageData(ApiBeans.ApiTimelineData response) {
        if (response != null && response.isStatusOk()) {
            onRefreshEndDelay(true);
        } else {
            onRefreshEnd(false);
        }

        // 处理Feed显示
        if (response != null && response.isStatusOk()) {
            if (!TextUtils.isEmpty(response.data.SSesn)) {
                Global.s_ssen = response.data.SSesn;
            }

            // An empty page forces hasMore to 0 before setIfHasMore reads it, which turns paging
            // off.
            if (CollectionUtils.isEmpty(response.data.feedList)) {
                response.data.hasMore = 0;
            }

            ArrayList<Feed> localList = LocalTweetFeedManager.getInstance().getLocalFeedList();
            mLocalPicList.clear();
            mLocalPicList.addAll(localList);

            ArrayList<Feed> localVideoList = LocalVideoFeedManager.getInstance()
                    .getLocalVideoFeedList();
            mLocalVideoList.clear();
            mLocalVideoList.addAll(localVideoList);

            ArrayList<Feed> localDiaryList = LocalDiaryFeedManager.getInstance()
                    .getLocalDiaryFeedList();
            mLocalDiaryList.clear();
            mLocalDiaryList.addAll(localDiaryList);

            mNetWorkFeedList.clear();
            List<Feed> list = Constant.dealFeedListSet(response.data.feedList);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size();i++){
                    Feed feed = list.get(i);
                    // The GPS receiver is registered as soon as the page contains one template 20
                    // feed; one is enough.
                    if (feed != null && feed.template == 20){
                        initReceiver();
                        break;
                    }
                }
                // A non-empty page queues the bubbles 6000 ms later.
                handler.sendEmptyMessageDelayed(3, 6000L);
                mNetWorkFeedList.addAll(list);
            }

            FeedModel.reCacheFeeds(mContext, mNetWorkFeedList, Global.getUserId());
            mPull2RefreshView.setIfHasMore(response.data.hasMore == 1, 3);

            notifyTimeLineUpdateUI();

            addExposureBi();
        }
        // If the merged list is still empty, the empty view becomes the list's empty view and the
        // footer is hidden.
        if (mShowFeedList != null && mShowFeedList.size() == 0) {
            ViewUtils.show(mEmptyView);
            mListView.setEmptyView(mEmptyView);
            // 当列表为空隐藏 footer
            mPull2RefreshView.hideFooterView();
        } else {
            ViewUtils.dismiss(mEmptyView);
        }
    }

    /**
     * Registers once for location provider change broadcasts. Each matching intent re-checks the
     * visible guide row. The receiver stays registered until onDestroy.
     */
    private void initReceiver() {
        if (mGpsChangeReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            mGpsChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    if (intent != null
                            && LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                        checkShouldUpdateListView();
                    }
                }
            };
            mContext.registerReceiver(mGpsChangeReceiver, intentFilter);
        }
    }

    /**
     * Only the first visible row tagged with a GuideGenerateFeedItem is handled: with location
     * permission its location UI is updated, otherwise it asks the news module for the location.
     * Either way the method then returns.
     */
    private void checkShouldUpdateListView() {
        if (mListView == null || mListView.getChildCount() <= 0) {
            return;
        }
        final int size = mListView.getChildCount();
        View itemView;
        GuideGenerateFeedItem temp;
        for (int i = 0; i < size; i++) {
            itemView = mListView.getChildAt(i);
            if (itemView.getTag() instanceof GuideGenerateFeedItem) {
                temp = (GuideGenerateFeedItem) itemView.getTag();
                if (temp.isPermissionGranted) {
                    temp.updateLocationUI();
                    return;
                }
                temp.getLocationFromNews();
                return;
            }
        }
    }

    /**
     * On a successful response, a non-empty page is deduplicated, saved to the feed database on a
     * background task, added to the network list and appended to the adapter. Any exception,
     * including a null response, is swallowed, and the finally block always ends the footer load
     * so paging can start again.
     */
    private void updateUiByAddData(ApiBeans.ApiTimelineData response) {
        try {
            if (response.isStatusOk()) {
                if (!TextUtils.isEmpty(response.data.SSesn)) {
                    Global.s_ssen = response.data.SSesn;
                }

                final List<Feed> list = response.data.feedList;
                mPull2RefreshView.setIfHasMore(response.data.hasMore == 1, 3);
                if (CollectionUtils.isEmpty(list)) {
                    response.data.hasMore = 0;
                } else {
                    final List<Feed> finalList = Constant.dealFeedListSet(list);
                    Task.callInBackground(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            FeedDBUtil.getInstance().saveTimelineFeedList(finalList);
                            return null;
                        }
                    });

                    // 更新队列
                    mNetWorkFeedList.addAll(finalList);

                    mTimeLineAdapter.appendDatas(finalList);
                }
            }
        } catch (Exception e) {

        } finally {
            mPull2RefreshView.onFooterLoadComplete();
        }
    }

    private void createWalletAccount() {

        Verification.establishAccount(1);
    }

    /**
     * 合并本地待上传 feed 和 网络feed
     */
    private void sortLocalShowData() {
        List<Feed> tempList = new ArrayList<Feed>();
        // 本地图文
        if (mLocalPicList != null && mLocalPicList.size() > 0) {
            for (int i = mLocalPicList.size() - 1; i >= 0; i--) {
                tempList.add(mLocalPicList.get(i));
            }
        }
        // 本地视频
        if (mLocalVideoList != null && mLocalVideoList.size() > 0) {
            for (int i = mLocalVideoList.size() - 1; i >= 0; i--) {
                tempList.add(mLocalVideoList.get(i));
            }
        }
        // 本地日记
        if (mLocalDiaryList != null && mLocalDiaryList.size() > 0) {
            for (int i = mLocalDiaryList.size() - 1; i >= 0; i--) {
                tempList.add(mLocalDiaryList.get(i));
            }
        }
        Collections.sort(tempList, new Comparator<Feed>() {
            public int compare(Feed o1, Feed o2) {
                int i = 0;
                try {
                    i = Long.compare(o2.timeId, o1.timeId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return i;
            }
        });

        // 数组合并
        if (mNetWorkFeedList != null && mNetWorkFeedList.size() > 0) {
            Constant.dealFeedList(tempList, mNetWorkFeedList);
        }

        mShowFeedList.clear();
        mShowFeedList.addAll(tempList);
    }

    /**
     * Renders mShowFeedList without merging again. The database load uses it because
     * sortLocalShowData has already run on the background thread. The open "more" menu is closed
     * first.
     */
    private void notifyTimeLineUI() {
        // 更多菜单关闭
        if (mMoreInfoHolder != null && mMoreInfoHolder.isWindowShown()) {
            mMoreInfoHolder.dismiss();
        }
        // UI更新
        if (mTimeLineAdapter == null) {
            mTimeLineAdapter = new TimelineAdapter(mShowFeedList, mContext, mLoadingView, mListView);
            mListView.setAdapter(mTimeLineAdapter);
        } else {
            mTimeLineAdapter.setTimelineList(mShowFeedList);
            mTimeLineAdapter.notifyDataSetChanged();
        }

        // post 之后再启动视频的播放刷新
        handler.post(new Runnable() {
            @Override
            public void run() {
                findVideoToPlay();
            }
        });

    }

    /**
     * Rebuilds the merged list and then renders it. Callers that have changed any of the five
     * lists use this instead of notifyTimeLineUI, and the header position is reset as well when
     * the adapter already exists.
     */
    private void notifyTimeLineUpdateUI() {
        sortLocalShowData();
        // UI更新
        if (mTimeLineAdapter == null) {
            mTimeLineAdapter = new TimelineAdapter(mShowFeedList, mContext, mLoadingView, mListView);
            mListView.setAdapter(mTimeLineAdapter);
        } else {
            mTimeLineAdapter.setTimelineList(mShowFeedList);
            mTimeLineAdapter.notifyDataSetChanged();
            if (mTimelineHeaderView != null) {
                mTimelineHeaderView.resetLayoutPosition();
            }
        }

        // post 之后再启动视频的播放刷新
        handler.post(new Runnable() {
            @Override
            public void run() {
                findVideoToPlay();
            }
        });

    }

    void filterGuideFeeds() {
    }

    /**
     * Matches on tweetPhotoTextRequest.localId. Feeds without a request object are skipped.
     */
    public boolean hasLocalFeed(String localFeedId) {
        if (!CollectionUtils.isEmpty(mLocalPicList)) {
            for (Feed content : mLocalPicList) {
                if (content.tweetPhotoTextRequest != null) {
                    if (TextUtils.equals(content.tweetPhotoTextRequest.localId, localFeedId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean hasLocalVideoFeed(String localFeedId) {
        if (!CollectionUtils.isEmpty(mLocalVideoList)) {
            for (Feed content : mLocalVideoList) {
                if (content.localVideoFeed != null) {
                    if (StringUtils.equals(content.localVideoFeed.localId, localFeedId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean hasLocalDiaryFeed(String localFeedId) {
        if (!CollectionUtils.isEmpty(mLocalDiaryList)) {
            for (Feed content : mLocalDiaryList) {
                if (content.localDiaryFeed != null) {
                    if (StringUtils.equals(content.localDiaryFeed.localId, localFeedId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sets the sending flag on the first picture post with the given local id and returns whether
     * one was found. The caller has to refresh the UI.
     */
    public boolean updateLocalFeedStatus(boolean isSending, String localFeedId) {
        if (!CollectionUtils.isEmpty(mLocalPicList)) {
            for (Feed content : mLocalPicList) {
                if (content.tweetPhotoTextRequest != null) {
                    if (TextUtils.equals(content.tweetPhotoTextRequest.localId, localFeedId)) {
                        content.tweetPhotoTextRequest.isSending = isSending;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean updateLocalVideoFeedStatus(boolean isSending, String localFeedId) {
        if (!CollectionUtils.isEmpty(mLocalVideoList)) {
            for (Feed content : mLocalVideoList) {
                if (content.localVideoFeed != null) {
                    if (TextUtils.equals(content.localVideoFeed.localId, localFeedId)) {
                        content.localVideoFeed.isSending = isSending;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean updateLocalDiaryFeedStatus(boolean isSending, String localFeedId) {
        if (!CollectionUtils.isEmpty(mLocalDiaryList)) {
            for (Feed content : mLocalDiaryList) {
                if (content.localDiaryFeed != null) {
                    if (StringUtils.equals(content.localDiaryFeed.localId, localFeedId)) {
                        content.localDiaryFeed.isSending = isSending;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** 本地图文发送成功 */
    public void updateLocalFeedSent(final TweetPhotoTextRequest request) {
        if (request == null) {
            return;
        }
        Feed feed = null;
        if (CollectionUtils.isNotEmpty(mLocalPicList)) {
            for (Feed content : mLocalPicList) {
                if (content.tweetPhotoTextRequest != null) {
                    if (TextUtils.equals(request.localId, content.tweetPhotoTextRequest.localId)) {
                        feed = content;
                        FeedUtility.convertLocalFeed2UploadedPicFeed(feed, request);
                        break;
                    }
                }
            }
        }

        if (feed != null) {
            mLocalPicList.remove(feed);
            mNetWorkFeedList.add(0, feed);
            notifyTimeLineUpdateUI();
        }
    }

    /** 本地视频发送成功 */
    public void updateLocalVideoFeedSent(final VideoLocalFeedData request) {
        if (request == null) {
            return;
        }
        Feed feed = null;
        if (CollectionUtils.isNotEmpty(mLocalVideoList)) {
            for (Feed content : mLocalVideoList) {
                if (content.localVideoFeed != null) {
                    if (TextUtils.equals(request.localId, content.localVideoFeed.localId)) {
                        feed = content;
                        FeedUtility.convertLocalVideoFeed2UploadedFeed(feed, request);
                        break;
                    }
                }
            }
        }

        if (feed != null) {
            mLocalVideoList.remove(feed);
            mNetWorkFeedList.add(0, feed);
            notifyTimeLineUpdateUI();
        }
    }


    /**
     * Every picture post whose request has this local id is set back to not sending, with progress
     * 0 and its failure count raised by one, and the timeline is then re-rendered.
     */
    public void updateLocalFeedSendFail(final String feedId) {
        Feed feed = null;
        if (CollectionUtils.isNotEmpty(mLocalPicList)) {
            for (Feed content : mLocalPicList) {
                feed = content;
                if (feed.tweetPhotoTextRequest != null) {
                    if (TextUtils.equals(feedId, feed.tweetPhotoTextRequest.localId)) {
                        feed.tweetPhotoTextRequest.isSending = false;
                        feed.tweetPhotoTextRequest.uploadProgress = 0;
                        feed.tweetPhotoTextRequest.timeOfFail++;
                    }
                }
            }
        }
        if (feed != null) {
            notifyTimeLineUpdateUI();
        }
    }

    // 本地视频发送失败
    public void updateLocalVideoFeedSendFail(final String feedId) {
        LogUtils.d(TAG, "---updateLocalVideoFeedSendFail---");
        Feed feed = null;
        if (CollectionUtils.isNotEmpty(mLocalVideoList)) {
            for (Feed content : mLocalVideoList) {
                feed = content;
                if (feed.localVideoFeed != null) {
                    if (TextUtils.equals(feedId, feed.localVideoFeed.localId)) {
                        feed.localVideoFeed.isSending = false;
                        feed.localVideoFeed.uploadProgress = 0;
                        feed.localVideoFeed.timeOfFail++;
                    }
                }
            }
        }
        if (feed != null) {
            notifyTimeLineUpdateUI();
        }
    }

    // 本地日记发送失败
    public void updateLocalDiaryFeedSendFail(final String feedId) {
        LogUtils.d(TAG, "---updateLocalDiaryFeedSendFail---");
        Feed feed = null;
        if (CollectionUtils.isNotEmpty(mLocalDiaryList)) {
            for (Feed content : mLocalDiaryList) {
                feed = content;
                if (feed.localDiaryFeed != null) {
                    if (StringUtils.equals(feedId, feed.localDiaryFeed.localId)) {
                        feed.localDiaryFeed.isSending = false;
                        feed.localDiaryFeed.timeOfFail++;
                    }
                }

            }
        }
        if (feed != null) {
            notifyTimeLineUpdateUI();
        }
    }

    
    private void updatePostProgress(String feedId, int progress) {//同步更新本地视频feed列表和ListView中上传任务的进度。
        {
        	if(CollectionUtils.isNotEmpty(mLocalVideoList)){
            	// Stores the progress on local video entries whose tweet request or video request
            	// has this id, so that a later re-render shows the new value.
            	Iterator<Feed> iterable = mLocalVideoList.iterator();
                while(iterable.hasNext()){
                	Feed feed = iterable.next();
                	if(feed.tweetPhotoTextRequest != null
                			&& TextUtils.equals(feedId, feed.tweetPhotoTextRequest.localId)){
                		feed.tweetPhotoTextRequest.uploadProgress=progress;
                		continue;
                	}
                	if(feed.localVideoFeed != null
                			&& TextUtils.equals(feedId, feed.localVideoFeed.localId)){
                		feed.localVideoFeed.uploadProgress=progress;
                	}
                }
            }
        }
        
    	// Then pushes the progress straight to visible FeedItem rows that match by picture local
    	// id, video local id or server feed id, without a full adapter refresh.
    	int count = mListView.getChildCount();
        for (int i = 0; i < count; i++) {
            View item = mListView.getChildAt(i);
            FeedItem feedItem;

            if (item.getTag() == null || !(item.getTag() instanceof FeedItem))
                continue;//判断，若是一个feedItem则进行以下逻辑

            feedItem = (FeedItem) item.getTag();//取出item的tag，并转型为feedItem

            if (feedItem.feed.tweetPhotoTextRequest != null &&
            		feedItem.feed.tweetPhotoTextRequest.localId.equals(feedId)) {
            	feedItem.updateProgress(progress, true);
            } else if (feedItem.feed.localVideoFeed != null && feedItem.feed.localVideoFeed.localId.equals(feedId)) {
                feedItem.updateProgress(progress, true);
            } else if (feedItem.feed.feedId.equals(feedId)) {
                feedItem.updateProgress(progress, true);
            } 
        }
    }

    // //////////////////////////////////////////////////////////////////
    // Lifecycle
    // //////////////////////////////////////////////////////////////////

	@Override
	public void onPause() {
		isTimelineOnPause = true;
		if (mVideoPlayController.mCurPlayVideoType == 2) {
			{
				SnsVideoPlayerControl.getInstance().stop();
			}

		} else {
			SnsVideoPlayerControl.getInstance().pause();
		}

        ISohuNews.removeKeyBackListener();
        super.onPause();

        returnListener = VideoViewCallback.getInstance().getReturnListener();
        videoDeleteCallback = VideoViewCallback.getInstance().getVideoDeleteCallback();
        seekBarChangedCallback = VideoViewCallback.getInstance().getSeekBarChangedCallback();
        VideoViewCallback.getInstance().unregisterAll();
    }

    /**
     * Searches the picture, video and diary lists and then the network list, in that order. In the
     * first list that has any match, every match is removed, the timeline is re-rendered and the
     * method returns. Local entries are matched on their request's localId when they have one and
     * on feedId otherwise, while network entries are matched only on feedId.
     */
    public void updateDeleteLocalFeed(String localFeedId) {
		LogUtils.d(TAG, "updateDeleteLocalFeed localFeedId: " + localFeedId);

        if (CollectionUtils.isNotEmpty(mLocalPicList)) {
			Iterator<Feed> iterable = mLocalPicList.iterator();
			boolean needUpdateUIFlag = false;
			while (iterable.hasNext()) {
				Feed feed = iterable.next();
				if (feed.tweetPhotoTextRequest != null) {
					if (TextUtils.equals(localFeedId,
							feed.tweetPhotoTextRequest.localId)) {
						LogUtils.e(TAG, "delete" + feed.feedId);
                        iterable.remove();
                        needUpdateUIFlag = true;
					}
				} else {
					if (TextUtils.equals(localFeedId, feed.feedId)) {
						LogUtils.e(TAG, "delete" + feed.feedId);
                        iterable.remove();
                        needUpdateUIFlag = true;
					}
				}
			}
			if (needUpdateUIFlag) {
				notifyTimeLineUpdateUI();
				return;
			}
        }


        if (CollectionUtils.isNotEmpty(mLocalVideoList)) {
			Iterator<Feed> iterable = mLocalVideoList.iterator();
			boolean needUpdateUIFlag = false;
			while (iterable.hasNext()) {
				Feed feed = iterable.next();
				if (feed.localVideoFeed != null) {
					if (TextUtils.equals(localFeedId,
							feed.localVideoFeed.localId)) {
						LogUtils.e(TAG, "delete" + feed.feedId);
                        iterable.remove();
                        needUpdateUIFlag = true;
					}
				} else {
					if (TextUtils.equals(localFeedId, feed.feedId)) {
						LogUtils.e(TAG, "delete" + feed.feedId);
                        iterable.remove();
                        needUpdateUIFlag = true;
					}
				}
			}
			if (needUpdateUIFlag) {
				notifyTimeLineUpdateUI();
				return;
			}
		}

		if (CollectionUtils.isNotEmpty(mLocalDiaryList)) {
            Iterator<Feed> iterable = mLocalDiaryList.iterator();
            boolean needUpdateUIFlag = false;
            while (iterable.hasNext()) {
                Feed feed = iterable.next();
				if (feed.localDiaryFeed != null) {
					if (StringUtils.equals(localFeedId,
							feed.localDiaryFeed.localId)) {
						LogUtils.e(TAG, "delete" + feed.feedId);
                        iterable.remove();
                        needUpdateUIFlag = true;
					}
				} else {
					if (StringUtils.equals(localFeedId, feed.feedId)) {
						LogUtils.e(TAG, "delete" + feed.feedId);
                        iterable.remove();
                        needUpdateUIFlag = true;
					}
				}
            }
			if (needUpdateUIFlag) {
				notifyTimeLineUpdateUI();
				return;
			}
		}

		if (CollectionUtils.isNotEmpty(mLocalDiaryList)) {
			Iterator<Feed> iterable = mLocalDiaryList.iterator();
			boolean needUpdateUIFlag = false;
			while (iterable.hasNext()) {
				Feed feed = iterable.next();
				if (feed.localDiaryFeed != null) {
					if (StringUtils.equals(localFeedId,
							feed.localDiaryFeed.localId)) {
						LogUtils.e(TAG, "delete" + feed.feedId);
                        iterable.remove();
                        needUpdateUIFlag = true;
					}
				} else {
					if (StringUtils.equals(localFeedId, feed.feedId)) {
						LogUtils.e(TAG, "delete" + feed.feedId);
                        iterable.remove();
                        needUpdateUIFlag = true;
					}
				}
			}
			if (needUpdateUIFlag) {
				notifyTimeLineUpdateUI();
				return;
			}
		}

		if (CollectionUtils.isNotEmpty(mNetWorkFeedList)) {
			Iterator<Feed> iterable = mNetWorkFeedList.iterator();
			boolean needUpdateUIFlag = false;
			while (iterable.hasNext()) {
				Feed feed = iterable.next();
				if (TextUtils.equals(localFeedId, feed.feedId)) {
					LogUtils.e(TAG, "delete" + feed.feedId);
                    iterable.remove();
                    needUpdateUIFlag = true;
				}
			}
			if (needUpdateUIFlag) {
				notifyTimeLineUpdateUI();
			}
		}
	}

	/**
	 * Removes only the first template 6 feed whose recommended user is the one the user rejected.
	 */
	private void updateUnlickGuessYouLickUser(String unlickUserId) { //更新已删除猜你喜欢用户
		int index = -1;
		LogUtils.d(TAG, "----updateUnlickGuessYouLickUser---");
		LogUtils.d(TAG, "unlickUserId: " + unlickUserId);
		if (!TextUtils.isEmpty(unlickUserId)) {
			for (int i = 0; i < mNetWorkFeedList.size(); i++) {
				Feed feed = mNetWorkFeedList.get(i);
				LogUtils.d(TAG, "feed.template: " + feed.template);
				if (feed.template == 6 && unlickUserId.equals(feed.tplShowList_6.userId)) {
					index = i;
					break;
				}
			}
			LogUtils.d(TAG, "index: " + index);
			if (index != -1) {
				mNetWorkFeedList.remove(index);             
				LogUtils.d(TAG, "remove: " + index);
                notifyTimeLineUpdateUI();
			}
		}
	}
	/**
	 * Removes only the first template 10 feed with the given task id.
	 */
	private void closeTaskByTaskId(String taskId) { //移除对应任务ID的feed
		int index = -1;
		LogUtils.d(TAG, "----closeTaskByTaskId---");
		LogUtils.d(TAG, "taskId: " + taskId);
		if (!TextUtils.isEmpty(taskId)) {
			for (int i = 0; i < mNetWorkFeedList.size(); i++) {
				Feed feed = mNetWorkFeedList.get(i);
				LogUtils.d(TAG, "feed.template: " + feed.template);
				if (feed.template == 10 && taskId.equals(feed.taskId)) {
					index = i;
					break;
				}
			}
			LogUtils.d(TAG, "index: " + index);
			if (index != -1) {
				mNetWorkFeedList.remove(index);
				LogUtils.d(TAG, "remove: " + index);
                notifyTimeLineUpdateUI();
			}
		}
	}
	/**
     * 根据关系状态更新关注按钮状态及外部来源关注按钮等等
     * 
     * @param userId
     */
    public void updateCareStatusByUserRelation(String userId, int bilateral) {
    	LogUtils.d(TAG, "--updateCareStatusByUserRelation--");
		LogUtils.d(TAG, "userId: " + userId);
		LogUtils.d(TAG, "bilateral: " + bilateral);

        if (TextUtils.isEmpty(userId)) {
            LogUtils.d(TAG, "TextUtils.isEmpty(userId) ");
            return;
    	}
		if (mTimeLineAdapter != null
				&& mTimeLineAdapter.getFeedList() != null) {
            boolean needRefresh = false;
			for (int m = 0; m < mTimeLineAdapter.getFeedList().size(); m++) {
				Feed fc = (Feed) mTimeLineAdapter.getFeedList().get(m);
				LogUtils.d(TAG, "fc: " + fc);
				LogUtils.d(TAG, "m: " + m);
				LogUtils.d(TAG, "fc.template: " + fc.template);
				/* 更新feed关注按钮状态 */
				if ((fc.template == 3 || fc.template == 1 || fc.template == 9 || fc.template == 14)
						&& TextUtils.equals(fc.userId, userId)
						&& bilateral != fc.bilateral) {
                    LogUtils.d(TAG, "feed bilateral: " + bilateral);
                    fc.bilateral = bilateral;
						// Also drops the "more" window's pending follow state for that user.
						mMoreInfoHolder.removeLoadingCareData(fc.userId);
                    needRefresh = true;
                }

				/* 更新推荐用户关注按钮状态 */
				if (fc.template == 5) {
					LogUtils.d(TAG, "fc.tplShowList_5: " + fc.tplShowList_5);
					if (TextUtils.equals(fc.tplShowList_5.userId, userId)
							&& bilateral != fc.tplShowList_5.bilateral) {
						LogUtils.d(TAG, "recommend bilateral: " + bilateral);
						fc.tplShowList_5.bilateral = bilateral;
                        needRefresh = true;
                    }
                }
				// For template 6 the value is compared first and the user id second.
				if (fc.template == 6) {
					if (bilateral != fc.tplShowList_6.bilateral) {
						LogUtils.d(TAG, "fc.tplShowList_6: " + fc.tplShowList_6);
						if (TextUtils.equals(fc.tplShowList_6.userId, userId)) {
							LogUtils.d(TAG, "recommend bilateral: "
									+ bilateral);
							fc.tplShowList_6.bilateral = bilateral;
							needRefresh = true;
						}
					}
				}
				// In template 2 the last matching user in tplShowList_2 and then in tplMoreList_2
				// is used; a match in the second list wins.
				if (fc.template == 2) {
					List<RecommendUser> list = fc.tplShowList_2;
					List<RecommendUser> list2 = fc.tplMoreList_2;
					RecommendUser ru = null;
					if (list != null) {
						for (RecommendUser ru2 : list) {
							if (TextUtils.equals(userId, ru2.userId) && bilateral != ru2.bilateral) {
								ru = ru2;
							}
						}
					}
					if (list2 != null) {
						for (RecommendUser ru2 : list2) {
							if (TextUtils.equals(userId, ru2.userId) && bilateral != ru2.bilateral) {
                                ru = ru2;
                            }
                        }
                    }

					if (ru != null) {
						// 如果push用戶view在顯示的話則調用view來更新
						boolean pushUserViewShow = false;
						// Every visible push-user holder is told about the follow. Only when none
						// is visible is the user removed from both lists.
						for (int n = 0; n < mListView.getChildCount(); n++) {
							View view = mListView.getChildAt(n);
							Object tag = view.getTag();
							if (tag != null && (tag instanceof TimelinePushUserListItem)) {
								pushUserViewShow = true;
								TimelinePushUserListItem timelineHolderPushUser = (TimelinePushUserListItem) tag;
								timelineHolderPushUser.onUserCaredBtnClick(ru);
								needRefresh = true;
							}
                        }

						if (!pushUserViewShow) {
							if (fc.tplShowList_2 != null) {
								fc.tplShowList_2.remove(ru);
							}
							if (fc.tplMoreList_2 != null) {
								fc.tplMoreList_2.remove(ru);
							}
						}
                    }
                }


				// Template 12 takes the new value without first checking whether it has changed.
				if (fc.template == 12 && fc.tplShowList_12 != null && TextUtils.equals(fc.tplShowList_12.userId, userId)) {
					fc.tplShowList_12.bilateral = bilateral;
                    needRefresh = true;
                }

				// Templates 13, 15, 16 and 17 each keep their own slide list; the first entry
				// whose infoId or userId equals userId is the one updated.
				if (fc.template == 13 || fc.template == 15 || fc.template == 17 || fc.template == 16) {
					
                    ArrayList<SlideRecommendBean> lists = null;
                    switch (fc.template) {
                    case 13:
                        lists = fc.tplShowList_13;
                        break;
                    case 15:
                        lists = fc.tplShowList_15;
                        break;
                    case 16:
                        lists = fc.tplShowList_16;
                        break;
                    case 17:
                        lists = fc.tplShowList_17;
                        break;
                    }
					if (lists != null) {
                        SlideRecommendBean temp = null;
                        int pos = -1;
                        final int size = lists.size();
						for (int i = 0; i < size; i++) {
                            SlideRecommendBean srb = lists.get(i);
							if (srb != null && (userId.equals(srb.infoId) || userId.equals(srb.userId))) {
                                temp = srb;
                                pos = i;
                                break;
                            }
                        }
						if (temp != null) {
                            boolean isShowing = false;

							// A visible SlideRecommendFeedItem ends the search at once; the other
							// recommend holders are all notified. If none is visible, the bean is
							// updated directly.
							for (int n = 0; n < mListView.getChildCount(); n++) {
								View view = mListView.getChildAt(n);
								Object tag = view.getTag();
								if (tag != null
										&& (tag instanceof SlideRecommendFeedItem)) {
                                    isShowing = true;
                                    SlideRecommendFeedItem mSlideRecommendFeedItem = (SlideRecommendFeedItem) tag;
                                    mSlideRecommendFeedItem.onRelationChanged(temp, pos, bilateral);
                                    break;
									
								} else if (tag != null
										&& (tag instanceof RecommendUserItem)) {
									isShowing = true;
									RecommendUserItem recommendUserItem = (RecommendUserItem) tag;
									recommendUserItem.onRelationChanged(temp, pos, bilateral);
								
								} else if (tag != null
										&& (tag instanceof RecommendUser2Item)) {
									isShowing = true;
									RecommendUser2Item recommendUser2Item = (RecommendUser2Item) tag;
									recommendUser2Item.onRelationChanged(temp, pos, bilateral);
								
								} else if (tag != null
										&& (tag instanceof RecommendSlideFeedItem)) {
									isShowing = true;
									RecommendSlideFeedItem recommendSlideFeedItem = (RecommendSlideFeedItem) tag;
									recommendSlideFeedItem.onRelationChanged(temp, pos, bilateral);
								}
                            }
							if (!isShowing) {
								temp.setBilateral(bilateral);
                            }
                        }
                    }
                }
            }

			LogUtils.d(TAG, "--notifyDataSetChanged--");
			if (needRefresh) {
				mTimeLineAdapter.notifyDataSetChanged();
            }
		} else {
			LogUtils.d(TAG, "mTimeLineAdapter.getFeedList() == null");
		}
    }
    /**
     * Shown only while the tab is visible and the protocol is not empty. Both buttons clear
     * needShowHKL so checkTipsShouldShow will not open the dialog again, and the open button also
     * launches the browser with the protocol.
     */
    private void showHklTipDialog(final String skipProtocol) {// 显示搜狐口令提示对话框
        LogUtils.d(TAG, "isTimeLineFragmentShow: " + isTimeLineFragmentShow);

		if (isTimeLineFragmentShow && !TextUtils.isEmpty(skipProtocol)) {
            SelectDialog.Builder builder = new SelectDialog.Builder(mContext);
            dialog = builder
					.setMessage(
							mContext.getResources().getString(
									com.sohu.kan.R.string.you_has_a_sohu_command))
					.setNegativeBtn(
							mContext.getResources().getString(
									com.sohu.kan.R.string.cancel_sns),
							new android.content.DialogInterface.OnClickListener() {

                                @Override
								public void onClick(
										DialogInterface dialog, int which) {
                                    Repo.getUser(mContext).saveNeedShowHKL(false);
                                    dialog.dismiss();
                                }
                            }).
					setPositiveBtn(
							mContext.getResources().getString(
									com.sohu.kan.R.string.open),
							new android.content.DialogInterface.OnClickListener() {
                                @Override
								public void onClick(
										DialogInterface dialog, int which) {
									Repo.getUser(mContext).saveNeedShowHKL(
											false);
                                    dialog.dismiss();
									ActivityModel.toHUYOUBrowser(
                                            SnsApplication.getInstance(),
                                            skipProtocol, SnsBiPages.TimeLine);
                                }
                            }).onCreate();
            dialog.show();
        }
    }


	private void showPullToRefresh(){
		 LogUtils.d(TAG, "----showPullToRefresh----");
		 if (mPull2RefreshView != null) {
			 mPull2RefreshView.setRefreshing();
		 }
	}
	
	
	/**
	 * Dismisses the loading view, records the time on success and finishes the header refresh,
	 * using a Handler made on the calling thread. Nothing happens if the pull view does not exist
	 * yet.
	 */
	private void onRefreshEndDelay(Boolean success) {
		 LogUtils.d(TAG, "----onRefreshEndDelay----");
		if (mPull2RefreshView != null) {
			mLoadingView.dismissLoadingView();
			if(success){
			    mPull2RefreshView.setLastUpdatedTime(new Date());		
			}
			mPull2RefreshView.onCompleteRefresh(new Handler());
	      }
	}

	
	private void onRefreshEnd(Boolean success) {
		 LogUtils.d(TAG, "----onRefreshEnd----");
	   	 mLoadingView.dismissLoadingView();
		 if(success){
			 mPull2RefreshView.setLastUpdatedTime(new Date());
		 }
		 mPull2RefreshView.onCompleteRefresh(new Handler());
	}

    /**
     * Like onRefreshEnd, but ends the footer load instead of the header refresh.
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
     * After the phone-binding check, the callback is told to go ahead only when the picture
     * failure count is under its maximum and fewer than 3 local videos exist. Otherwise a toast
     * names the limit that was hit, checking pictures first when both fail.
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

    /**
     * Opens the photo wall with camera, recording and editing on and live off. The result comes
     * back with the timeline request code.
     */
    private void onGalleryBtnClick() {
        PhotoWallActivity.Config config = PhotoWallActivity.Config.getDefaultConfig(SnsBiPages.TimeLine);
        config.needCamera = true;
        config.needRecord = true;
        config.needLive = false;
        config.needEdit = true;
        ActivityModel.toPhotoWallActivityForResult(mContext, new ArrayList<>(), PhotoWallActivity.REQUEST_CODE_FROM_TIMELINE, null , config);
    }

    /**
     * Opening the notices also clears their cached count and the badge.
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
        // Opening private messages also closes the red packet tip and records that it has been
        // seen.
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
        mPull2RefreshView.smoothScrollTo(0);
    }


    /**
     * Does nothing while a refresh is running or the merged list is empty. Otherwise it ends the
     * header and footer states, jumps to the top, enables pulling and reloads the first page.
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
        ApiRequest.getSnsGuide(Global.getUserId(), new RequestCallBackListener<ApiBeans.SnsGuideData>() {
            @Override
            public void onResponse(ApiBeans.SnsGuideData response, String requestTag) {
                if (response == null || !response.isStatusOk()) {
                    return;
                } else {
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
     * The cover page opens only while the tab is visible, no app update is required and the
     * fragment is attached. The holder is built once and reused, and the player is stopped for
     * video type 2 and paused otherwise before the page is shown.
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
     * Sorts the entries by their natural order and opens the browser for each non-null one in that
     * order.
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
     * Parses the pushed JSON on a background thread and then, on the UI thread, changes only the
     * first template 10 feed. Type 2 removes it. Any other type copies each non-empty string and
     * each non-negative count into it; for example, a total of -1 leaves the old taskTotal. The
     * timeline is re-rendered after a change, and empty or unparsable data changes nothing.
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
                                mNetWorkFeedList.remove(feed);
                                needUpdateUI = true;
                                break;
                            }

                            //任务进度信息更新
                            if (!TextUtils.isEmpty(pushSnsTaskData.snsTask.taskId)) {
                                feed.taskId = pushSnsTaskData.snsTask.taskId;
                            }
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
                            if (pushSnsTaskData.snsTask.feedBackContent != null) {
                                feed.taskFeedBackContent = pushSnsTaskData.snsTask.feedBackContent;
                            }
                            needUpdateUI = true;
                            break;
                        }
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
        // Events with null data are dropped for every code.
        if(data == null) return;

        switch (what) {

            case 2016:
                // Event 2016 places a bubble under the centre of the private message icon; for
                // example, an icon from 900 to 1000 gives x = 950. It only appears once the header
                // is fully shown.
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
                // Event 2012 carries the unread friend and fan counts for the private message
                // badge.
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
    /**
     * The callback ignores the value it receives and decides the badge from the cached
     * per-passport flag.
     */
    public void updateUserHomePointUI() {
        mRedPointDataManager.getUserHomeData(mContext, new Callback<Integer>() {

            @Override
            public void onCallback(Integer pValue) {
                boolean isNewRedPointData = mRedPointCacheDataModel.getIsShowRedPointDataFromXml(mContext, Global.getPassportId());
                if (isNewRedPointData == true) {// 有新的小红点数据
                    mTimelineHeaderView.userHome.setNewMessage(true);
                } else {// 没有新的小红点数据
                    mTimelineHeaderView.userHome.setNewMessage(false);
                }
            }
        });
    }
    /**
     * The badge takes the follow and other message counts; a null result leaves it unchanged.
     */
    public void updateUserMsgPointUI(){
        mRedPointDataManager.getTimelineMsgData(mContext, new Callback<ApiBeans.MessageCountBean>() {

            @Override
            public void onCallback(ApiBeans.MessageCountBean pValue) {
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

    /**
     * Adds a hidden full-screen video view to the activity's content view and creates the listener
     * that takes a video to full screen. That listener closes the "more" window and the guide,
     * remembers the screen view for the return path and passes the cache info and cover image on.
     * The listener is then attached.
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
     * Installs all four callbacks on the shared VideoViewCallback. Before the first onPause the
     * three saved callbacks are still null, so only changeListener is set then.
     */
    private void attachChangeListener() {
        VideoViewCallback.getInstance().setChangeListener(changeListener);
        VideoViewCallback.getInstance().setVideoDeleteCallback(videoDeleteCallback);
        VideoViewCallback.getInstance().setReturnListener(returnListener);
        VideoViewCallback.getInstance().setSeekBarChangedCallback(seekBarChangedCallback);
    }



    /**
     * Handles back presses for the fragment: a visible full-screen video is returned first, then
     * an open "more" window is closed. True means the press was consumed.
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
    /**
     * Held back while a cover page is visible. The popup is created once and shows
     * RedPacketManager.tipStr under the private message icon.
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

    /**
     * Clearing the delete callback reopens the onResume autoplay path, which needs it to be null.
     * The autoplay search itself is posted to run afterwards.
     */
    @Override
    public void onDeleteUpdated() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                findVideoToPlay();
            }
        });

        VideoViewCallback.getInstance().removeVideoDeleteCallback();
    }

    /**
     * Asks SnsUtil on a background thread and clears Glide's memory cache on the UI thread when
     * the answer is true. While a check is running, further calls return at once.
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

    /**
     * Runs the postponed prompts: the red packet tip if it has not been seen, and the command
     * dialog if checkSohuCommandAsync saved needShowHKL.
     */
    public void checkTipsShouldShow() {
        boolean hasShown = RedPacketManager.getInstance().isShowMessageGuide();
        if (!hasShown) {
            showRedPacketTip();
        }
        boolean needShow = Repo.getUser(mContext).getNeedShowHKL();
        if (needShow) {
            showHklTipDialog(skipProtocol);
        }
    }

    public void dismissOtherTips() {
        if (tips != null && tips.isShowing()) {
            tips.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * On a background thread it loads the search tables into DBUtil. When today's date matches the
     * stored day, the loaded data is marked ready. Otherwise it downloads search data and stop
     * words using the stored versions, replaces the tables with whatever came back, reloads them
     * and stores the versions and today's date only when search data exists. searchDBThread keeps
     * a second call from loading at the same time.
     */
    public void initLocalSearchData() {

        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {

                if (!searchDBThread) {
                    searchDBThread = true;
                    DBUtil.getInstance().getDBData();
                    // dataStatus stays false while the data may still change and becomes true once
                    // the tables are ready.
                    DBUtil.getInstance().dataStatus = false;
                    stopwordsVersion = SharedPreferenceUtility.getDefault(mContext).getValue(Global.getUserId() + LOCAL_STOPWORDS_KEY, -1L);
                    searchDataVersion = SharedPreferenceUtility.getDefault(mContext).getValue(Global.getUserId() + LOCAL_SEARCH_KEY, -1L);
                    searchDataTime = SharedPreferenceUtility.getDefault(mContext).getValue(Global.getUserId() + LOCAL_SEARCH_TIME_KEY, "");
                    String currentTime = TimeFormatUtil.formatTimeStamp("yyyy-MM-dd", System.currentTimeMillis());
                    if (!TextUtils.isEmpty(searchDataTime) && searchDataTime.equals(currentTime)) {
                        DBUtil.getInstance().dataStatus = true;
                    } else {
                        ApiBeans.LocalSearchData searchData = ApiRequest.getLocalSearchList(searchDataVersion);
                        ApiBeans.LocalSearchStopWords stopWords = ApiRequest.getLocalSearchStopWords(stopwordsVersion);
                        if (searchData != null && searchData.data != null) {
                            // The old search data is dropped only when at least one of the three
                            // new lists has entries, so an empty response keeps the old data.
                            if (!CollectionUtils.isEmpty(searchData.data.focusIntensity) || !CollectionUtils.isEmpty(searchData.data.queryFrequency) || !CollectionUtils.isEmpty(searchData.data.followList)) {
                                DBUtil.getInstance().dropCurrentSearchData();
                            }
                            if (searchData.data.focusIntensity != null) {
                                // At most 200 entries each are kept from the focus and query lists
                                // and 1500 from the follow list.
                                updateSearchData(searchData.data.focusIntensity, 200);
                            }
                            if (searchData.data.queryFrequency != null) {
                                updateSearchData(searchData.data.queryFrequency, 200);
                            }
                            if (searchData.data.followList != null) {
                                updateSearchData(searchData.data.followList, 1500);
                            }
                            if (searchData.data.version > 0) {
                                searchDataVersion = searchData.data.version;
                            }
                        }
                        // The stop words are replaced only when the response contains at least one
                        // word.
                        if (stopWords != null && stopWords.data != null && stopWords.data.confinement != null && stopWords.data.confinement.size() > 0) {
                            DBUtil.getInstance().dropCurrentStopWords();
                            DisableWordImpl disableWordDao = DBUtil.getInstance().getDisableDao();
                            List<DisableWord> disableWordList = new ArrayList<>();
                            for (String s : stopWords.data.confinement) {
                                DisableWord word = new DisableWord();
                                word.setWord(s);
                                disableWordList.add(word);
                            }
                            if (disableWordDao != null) {
                                disableWordDao.insert(disableWordList, true);
                            }
                            if (stopWords.data.version > 0) {
                                stopwordsVersion = stopWords.data.version;
                            }
                        }
                        DBUtil.getInstance().clearAll();
                        DBUtil.getInstance().getDBData();
                        DBUtil.getInstance().dataStatus = true;
                        // The versions and day are saved only when the reload produced search
                        // data, so an empty result is retried on the next run.
                        if (!CollectionUtils.isEmpty(DBUtil.getInstance().searchDataList)) {
                            SharedPreferenceUtility.getDefault(mContext).setValue(Global.getUserId() + LOCAL_SEARCH_KEY, searchDataVersion);
                            SharedPreferenceUtility.getDefault(mContext).setValue(Global.getUserId() + LOCAL_STOPWORDS_KEY, stopwordsVersion);
                            SharedPreferenceUtility.getDefault(mContext).setValue(Global.getUserId() + LOCAL_SEARCH_TIME_KEY, currentTime);
                        }
                        searchDBThread = false;
                    }
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR, mCancellationToken);

    }

    /**
     * Prepares at most totalNum entries for insertion. Each entry gets the current user, empty
     * name and description become "", and a suggestion and a serialized word list from its
     * lower-cased simplified name are added. Entries that throw are skipped and do not count, so
     * with a limit of 200 up to 200 successful entries are kept. Both the caller's list and the
     * working list are cleared afterwards.
     */
    public void updateSearchData(List<SearchData> searchData, int totalNum) {
        SearchDataImpl searchDao = DBUtil.getInstance().getSearchDao();
        if (searchDao != null) {
            List<SearchData> list = new ArrayList<>();

            for (SearchData searchData1 : searchData) {
                try {
                    if (list.size() < totalNum) {
                        searchData1.setCurrent_user(Global.getUserId());

                        if (TextUtils.isEmpty(searchData1.getName())) {
                            searchData1.setName("");
                        }
                        if (TextUtils.isEmpty(searchData1.getDescription())) {
                            searchData1.setDescription("");
                        }

                        SuggestionUtil.generateSuggestion(searchData1);
                        List<List<String>> bb = SuggestionUtil.splitWordToAll(searchData1.getName_simplified().toLowerCase());
                        searchData1.setHash_list(getObject(bb));
                        LogUtils.d("search_cx", "user =" + searchData1.getName());
                        list.add(searchData1);
                    } else {
                        break;
                    }
                } catch (Exception e) {
                    // skip entries that cannot be processed
                }
            }
            if (!CollectionUtils.isEmpty(list)) {
                searchDao.insert(list, true);
            }
            searchData.clear();
            list.clear();
        }
    }

    /**
     * 序列化list对象
     */
    public byte[] getObject(List<List<String>> list) {
        byte[] bytes = null;
        ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baoStream);
            oos.writeObject(list);
            oos.flush();
            bytes = baoStream.toByteArray();
            oos.close();
            baoStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            bytes = null;
        }
        return bytes;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageClear(MessageClearEvent event) {
        if (null != mRedPointDataManager && null != mTimelineHeaderView) {
            mRedPointDataManager.resetCachedTimelineMsgData(mContext);
            mTimelineHeaderView.setMessageBoxNotice(0, 0);
        }
    }

    /**
     * On a background thread, changes only the first template 20 feed in the adapter: a non-empty
     * selection stores its first media file, marks the feed available and converts the feed from
     * it, and an empty selection clears both. The adapter then refreshes on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectMediaEvent(final SelectMediaEvent event) {
        if (null != mTimeLineAdapter) {
            Task.call(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    List<Feed> feedList = mTimeLineAdapter.getFeedList();
                    if (feedList != null && feedList.size() > 0) {
                        for (int i = 0; i < feedList.size(); i++) {
                            Feed feed = feedList.get(i);
                            if (feed != null && feed.template == 20) {
                                ArrayList<MediaFileBean> mediaFileBeen = event.selectedMediaFiles;
                                if (mediaFileBeen != null && mediaFileBeen.size() > 0) {
                                    //选路过
                                    feed.mSelectedMedia = mediaFileBeen.get(0);
                                    feed.available = true;
                                    FeedUtility.covertFeedByMediaFileBean(feed, feed.mSelectedMedia);
                                    return null;
                                } else {
                                    //取消选路过
                                    feed.available = false;
                                    feed.mSelectedMedia = null;
                                    return null;
                                }
                            }
                        }
                    }
                    return null;
                }
            }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Object>() {
                @Override
                public Object then(Task<Object> task) throws Exception {
                    mTimeLineAdapter.notifyDataSetChanged();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);

        }
    }

    /**
     * Removes the first network feed and the first shown feed whose template equals the event's
     * template. Only the removal from the shown list sends feedback to the bubble manager and
     * refreshes the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteFeed(DeleteFeedEvent event) {
        if (null != mTimeLineAdapter) {
            if (mNetWorkFeedList != null && mNetWorkFeedList.size() > 0) {
                if (null != mNetWorkFeedList && mNetWorkFeedList.size() > 0) {
                    for (int i = 0; i < mNetWorkFeedList.size(); i++) {
                        Feed feed = mNetWorkFeedList.get(i);
                        if (null != feed && null != event && feed.template == event.template) {
                            mNetWorkFeedList.remove(feed);
                            break;
                        }
                    }
                }
            }
            List<Feed> feedList = mTimeLineAdapter.getFeedList();
            if (feedList != null && feedList.size() > 0) {
                for (int i = 0; i < feedList.size(); i++) {
                    Feed feed = feedList.get(i);
                    if (null != feed && null != event && feed.template == event.template) {
                        BubbleManager.getInstance().feedBack(event.template, 3, null, Global.getUserId());
                        feedList.remove(feed);
                        mTimeLineAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    /**
     * The chosen location goes to the first template 20 feed only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationSelect(LocationSelectEvent event) {

        if (null != mTimeLineAdapter && null != event && null != event.data) {
            List<Feed> feedList = mTimeLineAdapter.getFeedList();
            if (feedList != null && feedList.size() > 0) {
                for (int i = 0; i < feedList.size(); i++) {
                    Feed feed = feedList.get(i);
                    if (feed != null && feed.template == 20) {
                        feed.mSelectedLocation = event.data;
                        mTimeLineAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoClear(VideoClearEvent event) {
        videoClearEvent = event;
    }

    /**
     * Type 1 removes the feed. Type 2 adds the new repost or comment data and type 3 takes it
     * away; both apply only while the fragment is paused and change only the first feed with the
     * same id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedMessageReceive(FeedEvent event) {

        final FeedBase feedBase = event.feedBase;

        switch (event.type) {
            case 1:

                if (feedBase != null && !TextUtils.isEmpty(feedBase.feedId)) {
                    // The adapter is refreshed after any removal. feedType 2 also registers this
                    // fragment as the video delete callback.
                    if (FeedModel.removeFeed(mTimeLineAdapter.getFeedList(), feedBase.feedId)) {
                        if (feedBase.feedType == 2) {
                            VideoViewCallback.getInstance().setVideoDeleteCallback(this);
                        }
                        mTimeLineAdapter.notifyDataSetChanged();
                    }
                }

                break;
            case 2:
                if (isTimelineOnPause) {
                    LogUtils.d(TAG, "Action_Feed_Or_Post_Up_Added");
                    if (feedBase != null && !TextUtils.isEmpty(feedBase.feedId)) {

                        LogUtils.d(TAG, "feedBase.feedId: " + feedBase.feedId);
                        List<Feed> list = mTimeLineAdapter.getFeedList();
                        // Iteration is wrapped in synchronized(list), which is the locking
                        // Collections.synchronizedList documents for iterating.
                        synchronized (list) {
                            for (Feed feed : list) {
                                LogUtils.d(TAG, "feed.feedId: " + feed.feedId);
                                if (feedBase.feedId.equals(feed.feedId)) {
                                    TimeLineModel.dealDataAdd(feedBase, feed);
                                    LogUtils.e("==followUserList.size()==", feed.followRepostsUserList.size());
                                    mTimeLineAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }
                break;

            case 3:

                if (isTimelineOnPause && feedBase != null && !TextUtils.isEmpty(feedBase.feedId)) {

                    synchronized (mTimeLineAdapter.getFeedList()) {
                        for (Feed feed : mTimeLineAdapter.getFeedList()) {
                            if (!TextUtils.isEmpty(feed.feedId) && feed.feedId.equals(feedBase.feedId)) {
                                // For feedType 3 the pure repost id is cleared, the count goes
                                // down by one and the current user is taken out of
                                // followRepostsUserList. For feedType 2 only the comment count
                                // goes down.
                                if (feedBase.feedType == 3) {
                                    feed.pureRepostId = "";
                                    FeedModel.subOnePurePostCount(feed);
                                    if (feed.followRepostsUserList != null) {
                                        int index = -1;
                                        for (int i = 0; i < feed.followRepostsUserList.size(); i++) {
                                            if (feed.followRepostsUserList.get(i).userId.equals(Global.getUserId())) {
                                                index = i;
                                                break;
                                            }
                                        }
                                        if (index != -1) {
                                            feed.followRepostsUserList.remove(index);
                                        }
                                    }
                                } else if (feedBase.feedType == 2) {
                                    FeedModel.subbOneCommentCount(feed);
                                }
                                mTimeLineAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }

                }

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTweetFeedMessageReceive(TweetPhotoTextFeedEvent event) {
        switch (event.type) {
            case 2:
                LogUtils.e("register", "registerFeedNewSending");
                boolean isExists = hasLocalFeed(event.localFeedId);

                // A post that is already listed is only set back to sending.
                if (isExists) {
                    updateLocalFeedStatus(true, event.localFeedId);
                    notifyTimeLineUpdateUI();

                } else {
                    TweetPhotoTextRequest localFeed = LocalTweetFeedManager.getInstance().getLocalFeed(event.localFeedId);
                    Feed feedData = FeedUtility.generateFromDynamicRequest(localFeed);
                    feedData.tweetPhotoTextRequest.isSending = true;

                    mLocalPicList.add(feedData);
                    notifyTimeLineUpdateUI();
                    // Posted so the jump to the top runs after the re-render.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListView.setSelection(0);
                            if (mTimelineHeaderView != null) {
                                mTimelineHeaderView.resetLayoutPosition();
                            }
                        }
                    });
                }
                break;

            case 1:
                updateLocalFeedSent(event.tweetRequest);
                break;
            case 3:
                updateDeleteLocalFeed(event.localFeedId);
                break;

            case 4:
                ToastModel.showRed(SnsApplication.getInstance(), R.string.share_fail_try_later);
                updateLocalFeedSendFail(event.localFeedId);
                break;
            case 5:
                LogUtils.d(TAG, "registerLocalVideoFeedSending");
                if (hasLocalVideoFeed(event.localFeedId)) {
                    updateLocalVideoFeedStatus(true, event.localFeedId);
                    notifyTimeLineUpdateUI();
                } else {
                    VideoLocalFeedData localFeed = LocalVideoFeedManager.getInstance().getLocalVideoDataById(event.localFeedId);
                    if (localFeed != null) {
                        Feed feed = FeedUtility.generateFeedByVideoLocalFeedData(localFeed);
                        feed.localVideoFeed.isSending = true;
                        mLocalVideoList.add(feed);
                        notifyTimeLineUpdateUI();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mListView.setSelection(0);
                            }
                        });
                    }
                }
                break;
            case 6:
                updateLocalVideoFeedSent(event.videoRequest);
                break;
            case 7:
                if (!TextUtils.isEmpty(event.errMsg)) {
                    ToastModel.showRed(SnsApplication.getInstance(), event.errMsg);
                } else {
                    ToastModel.showRed(SnsApplication.getInstance(), "分享失败");
                }
                updateLocalVideoFeedSendFail(event.localFeedId);
                break;
            case 8:
                onDiaryFeedSending(event);
                break;
            case 9:
                updateLocalDiaryFeedSent(event.diaryRequest);
                break;
            case 10:
                ToastModel.showRed(SnsApplication.getInstance(), "分享失败");
                updateLocalDiaryFeedSendFail(event.localFeedId);
                break;
            default:
                break;
        }
    }

    /**
     * Converts the matching diary post in place, moves it to the head of the network list and
     * re-renders.
     */
    private void updateLocalDiaryFeedSent(DiaryLocalFeedData request) {
        if (request != null) {

            Feed diaryFeed = null;
            if (CollectionUtils.isNotEmpty(mLocalDiaryList)) {
                for (Feed feed : mLocalDiaryList) {
                    if (feed.localDiaryFeed != null && StringUtils.equals(request.localId, feed.localDiaryFeed.localId)) {
                        diaryFeed = feed;
                        FeedUtility.convertLocalDiaryFeed2UploadedFeed(diaryFeed, request);
                        break;
                    }
                }
            }

            if (diaryFeed != null) {
                mLocalDiaryList.remove(diaryFeed);
                mNetWorkFeedList.add(0, diaryFeed);
                notifyTimeLineUpdateUI();
            }
        }
    }

    /**
     * The diary version of the sending path: an existing post is set back to sending, and a new
     * one is built from LocalDiaryFeedManager, added and scrolled into view. Unknown ids are
     * ignored.
     */
    private void onDiaryFeedSending(TweetPhotoTextFeedEvent event) {
        LogUtils.d(TAG, "onDiaryFeedSending");
        if (hasLocalDiaryFeed(event.localFeedId)) {
            updateLocalDiaryFeedStatus(true, event.localFeedId);
            notifyTimeLineUpdateUI();
        } else {
            DiaryLocalFeedData localFeed = LocalDiaryFeedManager.getInstance().getLocalDiaryDataById(event.localFeedId);
            if (localFeed != null) {
                Feed feed = FeedUtility.generateFeedByDiaryLocalFeedData(localFeed);
                feed.localDiaryFeed.isSending = true;
                mLocalDiaryList.add(feed);
                notifyTimeLineUpdateUI();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListView.setSelection(0);
                    }
                });
            }
        }
    }

    /**
     * Message 3 first removes any other queued 3s, so a burst of calls shows the bubbles once.
     */
    public void sendShowBubbleMessage() {
        handler.sendEmptyMessage(3);
    }

    /**
     * Shows the bubble at position when no bubble is showing, the list is idle and the tab is
     * visible. Each type has its anchor: 1 to 4 use the camera, message, private message and home
     * icons, 5 a follow button in the list and 6 a slide card row. When the anchor is missing or
     * not fully on screen, it tries position + 1, and it stops once position passes the end of the
     * list.
     */
    public void startShowBubbles(int position) {
        if (mFloatWindow == null || !mFloatWindow.isShowing()) {
            if (mScrollState != 0) {
                return;
            }
            // if current fragment is not foreground fragment, don't bubble
            if (!isTimeLineFragmentShow) {
                return;
            }
            if (mTimelineBubbleManager.getBubbles() == null
                    || mTimelineBubbleManager.getBubbles().size() < (position + 1)) {
                return;
            }
            // getCustomWindow can replace this window or return null; null means this bubble type
            // is not shown.
            mFloatWindow = new GuideFloatWindow(mContext, 1333);
            ApiBeans.RemindBubble.Bubble bubble = (ApiBeans.RemindBubble.Bubble) mTimelineBubbleManager.getBubbles()
                    .get(position);
            if (bubble == null || bubble.content == null) {
                return;
            }
            mFloatWindow = mTimelineBubbleManager.getCustomWindow(mFloatWindow, bubble.type);
            if (mFloatWindow == null) {
                return;
            }

            mFloatWindow.setWindowInfo(bubble);

            View bubbleLocationView = null;
            int[] location = new int[2];
            Rect rect;
            if (bubble.type == 1) {// 拍摄
                bubbleLocationView = mTimelineHeaderView.cameraView.mIconView;
                rect = ScreenUtils.getViewLocation(bubbleLocationView);
                if (rect != null) {
                    location[0] = (rect.right + rect.left) / 2;
                    location[1] = rect.bottom;
                }
                // 判断气泡是否能完全在屏幕上显示
                Rect r = new Rect();
                bubbleLocationView.getGlobalVisibleRect(r);
                // r.bottom - r.height() equals r.top, so the icon counts as not fully shown when
                // its top is negative or less than its own height. For example, a top of 40 with a
                // height of 96 skips to the next bubble.
                if (r.bottom - r.height() < bubbleLocationView.getHeight() || r.top < 0) {
                    bubbleLocationView = null;
                }
            } else if (bubble.type == 2) {// 通知
                bubbleLocationView = mTimelineHeaderView.messageBox.mIconView;
                rect = ScreenUtils.getViewLocation(bubbleLocationView);
                if (rect != null) {
                    location[0] = (rect.right + rect.left) / 2;
                    location[1] = rect.bottom;
                }
                // 判断气泡是否能完全在屏幕上显示
                Rect r = new Rect();
                bubbleLocationView.getGlobalVisibleRect(r);
                if (r.bottom - r.height() < bubbleLocationView.getHeight() || r.top < 0) {
                    bubbleLocationView = null;
                }
            } else if (bubble.type == 3) {// 私信
                bubbleLocationView = mTimelineHeaderView.personalMessage.mIconView;
                rect = ScreenUtils.getViewLocation(bubbleLocationView);
                if (rect != null) {
                    location[0] = (rect.right + rect.left) / 2;
                    location[1] = rect.bottom;
                }
                // 判断气泡是否能完全在屏幕上显示
                Rect r = new Rect();
                bubbleLocationView.getGlobalVisibleRect(r);
                if (r.bottom - r.height() < bubbleLocationView.getHeight() || r.top < 0) {
                    bubbleLocationView = null;
                }
            } else if (bubble.type == 4) {// 个人主页
                bubbleLocationView = mTimelineHeaderView.userHome.mIconView;
                rect = ScreenUtils.getViewLocation(bubbleLocationView);
                if (rect != null) {
                    location[0] = (rect.right + rect.left) / 2;
                    location[1] = rect.bottom;
                }
                // 判断气泡是否能完全在屏幕上显示
                Rect r = new Rect();
                bubbleLocationView.getGlobalVisibleRect(r);
                if (r.bottom - r.height() < bubbleLocationView.getHeight() || r.top < 0) {
                    bubbleLocationView = null;
                }
            } else if (bubble.type == 5) {// 关注
                // list view
                Tuples.Two<View, Integer[]> item = getListViewItem(R.id.more_icon, bubble.type);
                if (item != null) {
                    bubbleLocationView = item.mValue1;
                    location = new int[] { item.mValue2[0], item.mValue2[1] };
                    if (bubbleLocationView != null) {
                        // In the lower half of the screen the bubble points down from above the
                        // button, and in the upper half it points up from below it, shifted by the
                        // button's height.
                        if (location[1] > Global.screenHeight / 2) {// 气泡在view上方
                            location = new int[] { item.mValue2[0] + bubbleLocationView.getWidth() / 2, item.mValue2[1] };
                            mFloatWindow.setSlideInType(2);
                            mFloatWindow.setArrowLocation(26);
                        } else {// 气泡在view下方
                            location = new int[] { item.mValue2[0] + bubbleLocationView.getWidth() / 2, item.mValue2[1]
                                    + bubbleLocationView.getHeight() };
                            mFloatWindow.setSlideInType(4);
                            mFloatWindow.setArrowLocation(23);
                        }
                    }
                    mFloatWindow.setDuration(500);
                }
            } else if (bubble.type == 6) {// 运动容器
                // list view item
                Tuples.Two<View, Integer[]> item = getListViewItem(R.id.root_view, bubble.type);
                if (item != null) {
                    bubbleLocationView = item.mValue1;
                    if (bubbleLocationView != null) {
                        // The slide card bubble sits at two thirds of the screen width (720 on a
                        // 1080 pixel screen) and at the vertical middle of the row.
                        location = new int[] { Global.screenWidth * 2 / 3,
                                item.mValue2[1] + bubbleLocationView.getHeight() / 2 };
                    }
                }
            }
            // 显示气泡
            if (bubbleLocationView != null) {
                mFloatWindow.setShowText(bubble.content).setmOnDismissListener(onDismissListener)
                        .showAtLocation(bubbleLocationView, 0, location[0], location[1]);
                // Each type that is shown is logged with its own exposure event.
                if (bubble.type == 1) {// 拍摄气泡
                    SnsBiTimelineAgent.tl_hint_camera_exposure(mContext, Global.getUserId(), Global.getCid(),
                            SnsConfig.PLUGIN_UPDATE_VERSION);
                } else if (bubble.type == 2) {// 通知气泡
                    SnsBiTimelineAgent.tl_hint_notifycation_exposure(mContext, Global.getUserId(), Global.getCid(),
                            SnsConfig.PLUGIN_UPDATE_VERSION);
                } else if (bubble.type == 3) {// 私信气泡
                    SnsBiTimelineAgent.tl_hint_message_exposure(mContext, Global.getUserId(), Global.getCid(),
                            SnsConfig.PLUGIN_UPDATE_VERSION);
                } else if (bubble.type == 4) {// 个人主页气泡
                    SnsBiTimelineAgent.tl_hint_myhome_exposure(mContext, Global.getUserId(), Global.getCid(),
                            SnsConfig.PLUGIN_UPDATE_VERSION);
                } else if (bubble.type == 5) {// 关注气泡
                    SnsBiTimelineAgent.tl_hint_follow_exposure(mContext, Global.getUserId(), Global.getCid(),
                            SnsConfig.PLUGIN_UPDATE_VERSION);
                } else if (bubble.type == 6) {// 运动容器气泡
                    SnsBiTimelineAgent.tl_hint_motion_contatiner_exposure(mContext, Global.getUserId(),
                            Global.getCid(), SnsConfig.PLUGIN_UPDATE_VERSION);
                }
            } else {
                startShowBubbles(position + 1);
            }
        }
    }

    /**
     * 找到某个view在ListView中的位置
     * 
     * @param viewId
     *            View的ID
     */
    private Tuples.Two<View, Integer[]> getListViewItem(int viewId, int type) {
        if (mListView == null || mListView.getChildCount() == 0) {
            return null;
        }
        View resultView = null;
        int[] location = new int[2];
        int[] resultLocation = new int[2];
        int measuredHeight = 0;
        for (int i = 0; i < mListView.getChildCount(); i++) {
            View item = mListView.getChildAt(i);
            if (item == null || !(item.getTag(R.id.tag_timeline_item) instanceof Feed)) {
                continue;
            }
            Feed feed = (Feed) item.getTag(R.id.tag_timeline_item);
            if (feed == null) {
                continue;
            }
            View v = null;
            if (type == 5) {// 未关注气泡引导范围：带双向两个字的卡片
                if (feed.showBilateral == 0 || UserRelation.isFriends(feed.bilateral)
                        || UserRelation.isICare(feed.bilateral) || !(item.getTag() instanceof FeedItem)) {
                    continue;
                }
                v = item.findViewById(viewId);
            } else if (type == 6) {// 运动滑卡气泡引导范围：滑卡列表
                Object tag = item.getTag();
                if (tag instanceof SlideRecommendFeedItem || tag instanceof RecommendSlideFeedItem
                        || tag instanceof RecommendUserItem || tag instanceof RecommendUser2Item
                        || tag instanceof RecommendTopicItem || tag instanceof RecommendTopicActivityItem) {
                    v = ((ViewHolders.Basic) tag).layout;
                }
            }
            if (v == null) {
                continue;
            }
            // 获取view在窗口中的绝对位置
            v.getLocationInWindow(location);
            // 判断view是否能显示在屏幕上
            int temp = location[1] - location[0];
            if (v.getHeight() == 0) {
                v.measure(0, 0);
            }
            if (temp > 0 && temp == v.getHeight()) {
                resultView = v;
                resultLocation = location.clone();
                break;
            } else if (measuredHeight < temp) {
                measuredHeight = temp;
                resultView = v;
                resultLocation = location.clone();
            }
        }
        Integer[] temp = new Integer[] { resultLocation[0], resultLocation[1] };
        return new Tuples.Two<>(resultView, temp);
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the fragment alive.
     * Messages that arrive after the fragment is collected or detached are dropped.
     */
    private static class TimelineHandler extends Handler {
        private WeakReference<TimelineFragment> ref;

        public TimelineHandler(TimelineFragment context) {
            ref = new WeakReference<TimelineFragment>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            final TimelineFragment context = ref.get();
            if (context == null || context.isDetached()) {
                return;
            }
            switch (msg.what) {
            case 1:
                context.hideTimelineGuidePopupWindow();
                break;
            // Code 2 runs the search and removes queued 5s, so the next scroll can schedule a new
            // search.
            case 2:
                context.findVideoToPlay();
                this.removeMessages(5);
                context.tryingFindVideo = false;
                break;
            // Code 3 also sets the personal-home red point once when BubbleManager.ifShowRedPoint
            // is set, and then clears that flag.
            case 3:
                removeMessages(3);
                context.startShowBubbles(0);
                // add red point
                if (BubbleManager.ifShowRedPoint) {
                    context.mTimelineHeaderView.userHome.setNewMessage(true);
                    BubbleManager.ifShowRedPoint = false;
                }
                break;
            // Code 4 is what the tab re-click sends 200 ms after it starts scrolling up.
            case 4:
                context.refreshUI();
                context.showPullToRefresh();
                break;
            case 5:
                if (!context.tryingFindVideo) {
                    this.sendEmptyMessageDelayed(2, 1000L);
                    context.tryingFindVideo = true;
                }
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    }
}
