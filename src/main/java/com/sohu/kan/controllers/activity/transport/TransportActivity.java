/*
 * Runs the repost screen, which takes three kinds of entry: a repost of a feed from inside the
 * app, a photo-and-text post, or a share handed over by another app as a key/value map. onCreate
 * reads the intent through checkFromWhere, which hands off to prepareForSns or prepareForNews,
 * then builds a TransportViewHolder and fills in any topic or text that came with the share. The
 * commit button picks a submit path from mPassedData and isInStation, and each path clears the
 * button's clickable flag until its network callback restores it. atUsers and idNameMap hold the
 * chosen @ users (type 1) and the topic (type 2), and both are shared with the view holder and the
 * request builders. The activity also observes RedPointDataManager for emoji red points, from
 * keyboardListener until onDestroy.
 */
package com.sohu.kan.controllers.activity.transport;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.bussinessmodels.common.beans.FeedBase;
import com.sohu.kan.bussinessmodels.common.beans.feed.CommentImputAction;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.FeedComment;
import com.sohu.kan.bussinessmodels.common.beans.modle.FeedRepost;
import com.sohu.kan.bussinessmodels.common.beans.modle.feedmode.FeedLine;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoUtils;
import com.sohu.kan.bussinessmodels.feeddetail.FeedDetailDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.TransportModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.bussinessmodels.redpoint.RedPointCallBackModel;
import com.sohu.kan.bussinessmodels.redpoint.RedPointDataManager;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext;
import com.sohu.kan.bussinessmodels.snscommonmethod.SnsCommonMethodExecutor;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.StrUtils;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.utils.view.DialogUtils;
import com.sohu.kan.common.utils.view.InputUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.RedPointView;
import com.sohu.kan.common.view.dialog.DialogLoading;
import com.sohu.kan.common.view.emotion.EmojiEditText;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseFragmentActivity;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.widget.KeyBoardListenerLayout;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.controllers.tweet.transport.DataPassedToTransport;
import com.sohu.kan.events.ActivityCloseEvent;
import com.sohu.kan.events.FeedEvent;
import com.sohu.kan.events.H5ShareEvent;
import com.sohu.kan.events.ShareFromSdkEvent;
import com.sohu.kan.sns_bi.snsbi.SnsBiAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiRefer;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.CustomScrollView;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.EnumBeans;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

/**
 * 转发页面
 */
public class TransportActivity extends BaseFragmentActivity implements Observer {

    /**
     * Intent action of the result broadcast built by getCallBackIntent, which tells the calling
     * app how the share ended.
     */
    private static final String ACTION_SHARE = "com.sohu.snssharesdk.ACTION_SHARE";
    private static final String RESPONSE = "responseCode";
    private static final String TAG = TransportActivity.class.getSimpleName();
    public static Boolean viewPageScrolled = false;
    public TransportModel model;
    /**
     * Read from the "instation" extra in handleNewIntent. Besides 0 and 1, the value 2 has its own
     * branch: commit calls submitForOthersShare without asking for a share token, and
     * goBackClicked does not report a share result.
     */
    public int isInStation = 0;//0为普通转发，1为sdk站外调起
    public boolean mLocalGifRedPoint;
    public String fromWhere;
    /**
     * Maps the display text inserted into the input (a user name or a topic name) to its id and
     * type, 1 for an @ user and 2 for a topic. The same instance goes to the view holder and to
     * the TransportModel request calls, so entries added here are sent with the post.
     */
    public SimpleArrayMap<String, TransportModel.IdAndType> atUsers = new SimpleArrayMap<String, TransportModel.IdAndType>();
    /**
     * Set by the cancel button, and checked in callFinish so that a cancelled outside share does
     * not open the timeline.
     */
    public boolean isCancleClicked = false;
    /**
     * Screen and bar heights, filled in onWindowFocusChanged each time the window gains focus.
     */
    int mScreenPhysicHeightPixels, mControlBarHeight;
    int mScreenHeightForApp;
    int mStatusBarHeight, mHeaderHeight;
    TextView mCancelTextView;
    /**
     * Counters that go up once per deletePhoto and addMorePhotos call.
     */
    int timeOfDeletePhotoClick = 0;
    int timeOfAddPhotoClick = 0;
    /*
     * Feed数据相关属性
     */
    private Context mContext;
    /**
     * Id of the feed being reposted. It is read from the intent and sent by submitForSns, and
     * onTransportFinish reports it as the old feed id.
     */
    private String feedId;
    private Feed feed;
    /**
     * Share parameters, either taken straight from the "ParamShare" extra or built from the
     * key_shareInfo map. The submit methods write the content and other fields into it before
     * sending.
     */
    private ApiBeans.ParamShare paramsNews;
    private DialogLoading dialogLoading;
    private boolean isShareForSns = false;
    /**
     * Becomes 1 after a successful news share and goes into the H5ShareEvent.
     */
    private int status = 0;
    /**
     * App id, app key and passport id taken from the share map. The first two are used to request
     * the share token and to link the share, and the passport id decides whether this is the
     * user's own live card.
     */
    private String Other_APP_ID;
    private String Other_APP_KEY;
    private String PASSPORT_ID;
    /**
     * Callback context from the "callbackContext" extra. It is posted back in the H5ShareEvent
     * after a successful news share.
     */
    private CallbackContext CallbackContext;
    private View mControlBar;
    private View mBottomBar;
    private View mHeaderBar;
    /**
     * Owns most of the input UI state (counters, the emoji panel, imputAction). It is rebuilt by
     * setTransportViewHolder.
     */
    private TransportViewHolder transportViewHolder;

    /*
     * 相应UI相关属性
     */
    private EmojiEditText etInput;
    private TextView tvCommit;
    private TextView tvCountDown;
    private CustomScrollView mScrollView;
    private ScrollView mSvFeedContent;
    private Feed sourceFeed;
    private FeedComment feedComment;

    /*
    //话题相关属性变量
     */
    private RelativeLayout mRlTopicClose;
    private ImageView mImgTopicHashSign;
    private ImageView mImgTopicClose;
    private TextView mTvContent;
    private View mRlTopic;
    private String topicId;
    private String topicName;
    private TransportModel.IdAndType mSelectedTopic;
    /*
    //@相关属性变量
     */
    private HashMap<String, String> idNameMap = new HashMap<String, String>();
    /**
     * Passed to dealWithAtUserContent, and read in onTransportFinish after success: when mValue2
     * holds @ entries, mValue1 is used as the posted content instead of the raw input.
     */
    final Tuples.Two<String, ArrayList<AtIndexUserBean>> richContent = new Tuples.Two<String, ArrayList<AtIndexUserBean>>(null, null);
    private TextView mEtSourceContent;
    private RelativeLayout mRlSourcePic;
    private KeyBoardListenerLayout rootView;
    /**
     * Updated by the global layout listener in keyboardListener, and read by addMorePhotos.
     */
    private boolean isKeyboardShow;
    protected RedPointView mRedPointEmoji;
    protected RedPointView mRedPointLocalGif;
    /**
     * Delays the soft keyboard in onResume. onPause cancels it so the task cannot fire after the
     * screen is left.
     */
    private Timer timer;
    /**
     * Prefilled text from the share map, appended to an empty input by setUpInfo.
     */
    private String content;
    protected int theme = 0;
    protected TransportActivity self;
    /**
     * 检查是否有 表情或者自定义表情的红点
     */
    protected boolean mMoreEmojiRedPoint;
    /*
    //活动相关变量
     */
    private String mPackageName;
    private boolean mIsFromNewsShare = false;
    private boolean mIsGobackFromTopic = false;

    /**
     * Holds the source app, request code, selected photos and the self-started-live flag. The view
     * holder gets the same instance through setmPassedData.
     */
    private DataPassedToTransport mPassedData = new DataPassedToTransport();
    /**
     * Starts true so the keyboard opens on the first onResume. addMorePhotos overwrites it with
     * the current keyboard state, so coming back from the photo wall reopens the keyboard only if
     * it was open before.
     */
    private boolean beforeGoToWallKeyboardVisible = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeSlide = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window background follows the night skin: white_night when Global.skin is the night
        // theme, white otherwise.
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(Global.skin == ThemeUtility.Theme_Night ? R.color.white_night : R.color.white));

        /*
         * 1、可能有站外调起的转发或者新闻的转发
         * 2、有转发图文
         */
        mContext = this;
        SnsBiz.getIns().refreshAtUsers(mContext);
        self = this;
        model = new TransportModel(this);
        // Has to run before the layout and view holder are built. It sets mPassedData.fromApp,
        // which chooses the enter animation and the title, and it loads feed and paramsNews, which
        // setTransportViewHolder passes on to the holder.
        checkFromWhere();
        if (!mPassedData.isFromSns()) {
            // Entries from other apps slide up from the bottom, and goBack later slides the screen
            // down again.
            overridePendingTransition(R.anim.anim_slide_in_up, R.anim.anim_slide_keep_state);
        }
        setContentView(R.layout.activity_transport);
        mHeaderBar = findViewById(R.id.base_header_bar);

        dialogLoading = new DialogLoading(this);
        // Created in code rather than found in the layout, then handed to the view holder. Its
        // clickable flag keeps a post from being sent twice while one is in flight.
        tvCommit = new TextView(this);
        tvCommit.setOnClickListener(new CommitClickListener());
        // Must come before initUi, which uses etInput, mScrollView and transportViewHolder, all
        // assigned in setTransportViewHolder.
        setTransportViewHolder(false);
        initUi();
        // Runs after the holder exists because it writes to etInput and, through
        // addTopicToEditText, to the holder's topic counters.
        setUpInfo();
        setForSohuNews();
        // Also registers this activity as a red point observer, which onDestroy undoes.
        keyboardListener();
        if (!mPassedData.isFromSns()) {
            SnsBiAgent.updateBiSession(mContext, "", "", SnsBiPages.Transport.getName(), SnsBiRefer.news_comment.getName());
        }
    }

    /**
     * Asks to leave when the user detail, token or user id is missing. It then reads the source
     * enum and the request code, which is Integer.MIN_VALUE when the extra is absent. Any
     * exception while reading is swallowed, so fromApp keeps whatever value it had.
     */
    private void checkFromWhere() {
        if (Global.getUserDetail() == null || StringUtils.isAnyNullOrEmpty(Global.getToken(), Global.getUserId())) {
            goBack();
        }
        try {
            mPassedData.fromApp = (EnumBeans.TransportFrom) getIntent().getSerializableExtra("FromWhere");
            mPassedData.requestCode = getIntent().getIntExtra("KEY_REQUEST_CODE", Integer.MIN_VALUE);
            if (mPassedData.isFromSns()) {
                prepareForSns();
            } else {
                //新闻或其他来源进入转发页面
                prepareForNews();
            }
        } catch (Exception aE) {
        }
    }

    /**
     * Only an empty input gets filled, so a second share arriving through onNewIntent does not
     * replace text the user has typed.
     */
    private void setUpInfo() {
        //每次回到转发页面的时候，判断是否已经有信息填写，否则会被覆盖
        if (TextUtils.isEmpty(etInput.getText())) {
            if (topicId != null && !TextUtils.isEmpty(topicName)) {
                // Wraps a topic name longer than one character in hash signs unless it already
                // starts with one: "abc" becomes "#abc#", while "#abc" and a single-character "a"
                // stay unchanged.
                if (topicName.length() > 1) {
                    if (topicName.charAt(0) != '#') {
                        topicName = "#" + topicName + "#";
                    }
                }
                addTopicToEditText(topicId, topicName);
            }
            if (!TextUtils.isEmpty(content)) {
                etInput.append(content);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (transportViewHolder != null) {
            transportViewHolder.onResume();
        }

        SnsBiz.getIns().refreshAtUsers(mContext);

        // Opens the keyboard 300 ms later on a Timer thread, unless the emoji panel is showing by
        // then.
        if (beforeGoToWallKeyboardVisible) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!transportViewHolder.isEmojiVisiable()) {
                        InputUtils.show(etInput, mContext);
                    }
                }
            }, 300);
        }
        // Re-enables commit whenever the screen returns, in case a submit path left it disabled.
        tvCommit.setClickable(true);
    }

    /**
     * Loads the feed, comment and source feed that are being reposted. A photo-and-text post needs
     * a non-empty KEY_PHOTO_SELECTED list, and any other in-app repost needs a feedId. Otherwise
     * it shows a toast and leaves. Exceptions are swallowed.
     */
    private void prepareForSns() {
        try {
            Intent aIntent = getIntent();
            feedId = aIntent.getStringExtra("feedId");
            feed = (Feed) aIntent.getSerializableExtra("feed");
            feedComment = (FeedComment) aIntent.getSerializableExtra("feedComment");
            sourceFeed = (Feed) aIntent.getSerializableExtra("sourceFeed");
            if (mPassedData.isForPostPhotoText()) {
                mPassedData.tweetPhotoText.photoList = (ArrayList<MediaFileBean>) aIntent.getSerializableExtra("KEY_PHOTO_SELECTED");
                if (CollectionUtils.isEmpty(mPassedData.tweetPhotoText.photoList)) {
                    ToastModel.showTextToast(self, "图片不能为空");
                    goBack();
                }
            } else if (StringUtils.isEmpty(feedId)) {
                ToastModel.showTextToast(self, R.string.comment_can_not_be_reposit);
                goBack();
            }
        } catch (Exception e) {
            //eat
        }
    }

    private void prepareForNews() {
        try {
            Intent aIntent = getIntent();
            // Every entry that is not from the app itself is labelled as a news share, whatever
            // FromWhere said.
            mPassedData.fromApp = EnumBeans.TransportFrom.sohu_news;
            // A ready ParamShare extra is used first. The key_shareInfo map is only parsed when
            // that extra is absent.
            if (aIntent.hasExtra("ParamShare")) {
                if ((aIntent.getSerializableExtra("ParamShare")) != null) {
                    paramsNews = (ApiBeans.ParamShare) aIntent.getSerializableExtra("ParamShare");
                }
            } else if (aIntent.hasExtra("key_shareInfo")) {
                handleNewIntent(getIntent());
            }
            if (aIntent.hasExtra("callbackContext")) {
                CallbackContext = (CallbackContext) aIntent.getSerializableExtra("callbackContext");
            }
            if (aIntent.getBooleanExtra("false", false)) {
                isShareForSns = true;
            }
            // Without share parameters, or without a source type in them, there is nothing to
            // post, so the screen leaves.
            if (paramsNews == null || StringUtils.isEmpty(paramsNews.s_source_type)) {
                goBack();
            }
        } catch (Exception e) {
            //eat
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d(TAG, "onNewintent");
        if (intent != null) {
            // Tests the activity's current intent for key_shareInfo, but parses the new intent
            // that was passed in. It then refreshes the existing holder's news source, or builds a
            // holder if there is none, and refills an empty input.
            if (getIntent().hasExtra("key_shareInfo")) {
                handleNewIntent(intent);
                if (transportViewHolder == null) {
                    setTransportViewHolder(false);
                } else {
                    transportViewHolder.setNewsSource(paramsNews);
                    transportViewHolder.setSourceForSohuNewsShare();
                }
                setUpInfo();
            }
        }

    }

    /**
     * Turns the shared map into paramsNews and takes the app keys, package name, topic and
     * prefilled text from it. It also decides whether the share is the user's own live card.
     * isInStation and fromWhere come from getIntent(), not from the argument. The map fields are
     * only read when the map has entries, and any exception is swallowed.
     */
    public void handleNewIntent(Intent intent) {
        if (intent != null) {
            isInStation = getIntent().getIntExtra("instation", 0);
            fromWhere = getIntent().getStringExtra("share_from_sdk");
            try {
                HashMap<String, String> map = (HashMap<String, String>) intent.getSerializableExtra("key_shareInfo");
                paramsNews = ActivityModel.changeMapToParameShare(mContext, map);
                if (map != null && map.size() > 0) {
                    mIsFromNewsShare = true;
                    Other_APP_ID = map.get("com.sohu.kan.sohunews.keys.appId");
                    Other_APP_KEY = map.get("com.sohu.kan.sohunews.keys.appKey");
                    PASSPORT_ID = map.get("com.sohu.kan.sohunews.keys.passportId");
                    mPackageName = map.get("com.sohu.kan.sohunews.keys.packageName");

                    topicId = map.get("com.sohu.kan,sohunews.keys.topicId");
                    topicName = map.get("com.sohu.kan.sohunews.keys.topicName");
                    content = map.get("com.sohu.kan.sohunews.keys.content");
                    //判断分享的直播卡片是否由自己发起
                    LogUtils.d(TAG, "qf passportId: " + PASSPORT_ID);
                    LogUtils.d(TAG, "sns passportId: " + Global.getUserDetail().passportId);

                    // True only when a passport id came with the share and it equals the signed-in
                    // user's passportId. This picks linkQfLiveShare over linkShare in
                    // submitForOthersShare.
                    mPassedData.isSelfStartQfLive = !TextUtils.isEmpty(PASSPORT_ID) && PASSPORT_ID.equals(Global.getUserDetail().passportId);
                    LogUtils.d(TAG, "isSelfStartQfLive: " + mPassedData.isSelfStartQfLive);
                    if (paramsNews != null) {
                        //非普通调起时清空s_url，否则清空sUrl
                        if (isNotNormalCalled()) {
                            paramsNews.s_url = "";
                        } else {
                            paramsNews.sUrl = "";
                        }
                    }
                    // The BI refer is sohu_live for the user's own live card, and sohu_video for
                    // an outside SDK share. Other cases keep the session that onCreate set.
                    if (mPassedData.isSelfStartQfLive) {
                        SnsBiAgent.updateBiSession(mContext, "", "", SnsBiPages.Transport.getName(), SnsBiRefer.sohu_live.getName());
                    } else if (isOutstationCalled()) {
                        SnsBiAgent.updateBiSession(mContext, "", "", SnsBiPages.Transport.getName(), SnsBiRefer.sohu_video.getName());
                    }
                }
            } catch (Exception e) {
                //eat
            }
        }

    } // end for handleNewIntent

    private void initUi() {
        findTopicViews();
        mRedPointEmoji = (RedPointView) findViewById(R.id.red_point_emoji1);
        mRedPointLocalGif = (RedPointView) findViewById(R.id.red_point_emoji2);
        readEmojiRedPoints();

        TextView titleView = ViewUtils.findView(this, R.id.base_header_center_tittle);
        // Scrolling the content hides the keyboard.
        mScrollView.setOnScrollListener(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScroll() {
                InputUtils.hide(etInput, mContext);
            }
        });

        // An in-app feed repost hides the topic UI and uses the repost title and hint.
        // Photo-and-text posts and shares from other apps show the topic UI and the "my sohu"
        // title.
        if (mPassedData.isFromSns()) {
            if (mPassedData.isForPostPhotoText()) {
                showTopicUI();
                titleView.setText(R.string.transport_my_sohu);
            } else {
                dimissTopicUI();
                titleView.setText(R.string.say_and_send_repost);
                etInput.setHint(R.string.say_and_send_hit);
            }
        } else {
            showTopicUI();
            titleView.setText(R.string.transport_my_sohu);
        }

        handleInputSpecialKeyCode();
        mCancelTextView = ViewUtils.findView(this, R.id.tv_title);
        mCancelTextView.setText(R.string.cancel_sns);
        // The cancel text records that cancel was tapped, then hands the leave flow to the view
        // holder. The back key reuses this through performClick.
        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancleClicked = true;
                onGobackClick();
            }
        });
    }

    /**
     * Reads both unread counts on a background executor and applies the visibility on the UI
     * thread. When there is no more-emoji record it falls back to the local GIF value: with 3
     * unread local GIFs and no more-emoji bean, both dots show.
     */
    private void readEmojiRedPoints() {
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                ApiBeans.MessageCountBean localGifBean = RedPointDataManager.getInstance().getLocalGifDataSync(SnsApplication.getInstance());
                mLocalGifRedPoint = (localGifBean != null && localGifBean.msg_unread_count > 0);

                ApiBeans.MessageCountBean moreEmojiBean = RedPointDataManager.getInstance().getMoreEmojiRedPointSync(SnsApplication.getInstance());
                if (moreEmojiBean == null) {
                    mMoreEmojiRedPoint = mLocalGifRedPoint;
                } else {
                    mMoreEmojiRedPoint = moreEmojiBean.msg_unread_count > 0;
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                if (mMoreEmojiRedPoint) {
                    mRedPointEmoji.setVisibility(View.VISIBLE);
                } else {
                    mRedPointEmoji.setVisibility(View.GONE);
                }

                if (mLocalGifRedPoint) {
                    mRedPointLocalGif.setVisibility(View.VISIBLE);
                } else {
                    mRedPointLocalGif.setVisibility(View.GONE);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void findTopicViews() {
        mRlTopic = findViewById(R.id.bottom_rl_topic_show);
        mImgTopicHashSign = (ImageView) findViewById(R.id.bottom_iv_topic_hash_sign);
        mTvContent = (TextView) findViewById(R.id.bottom_tv_topic_content);
        mImgTopicClose = (ImageView) findViewById(R.id.bottom_iv_topic_close);
        mRlTopicClose = (RelativeLayout) findViewById(R.id.bottom_rl_topic_close);
        mRlTopicClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureDeleteTopic();
            }
        });
    }

    /**
     * Removes the chosen topic from both maps, by its name and by its toString key, hides the
     * topic chip, and lowers topicCount so addTopicToEditText accepts a new topic. mSelectedTopic
     * itself is kept.
     */
    private void ensureDeleteTopic() {
        if (mSelectedTopic != null) {
            atUsers.remove(mSelectedTopic.username);
            idNameMap.remove(mSelectedTopic.toString());
        }
        transportViewHolder.topicCount--;
        mRlTopic.setVisibility(View.GONE);
    }

    private void dimissTopicUI() {
        transportViewHolder.dismissAddTopicUI();
    }

    private void showTopicUI() {
        transportViewHolder.showAddTopicUI();
    }

    private void setForSohuNews() {
        if (!mPassedData.isFromSns()) {
            ColorModel.setRed1DoubleClickable(tvCommit);
        }
    }

    /**
     * Binds the input, bars and scroll view, then builds the view holder around the shared atUsers
     * and idNameMap. The data setters run first, before initLinkContent and initUI, and
     * mPassedData is set between those two calls.
     */
    private void setTransportViewHolder(boolean useSystemDefault) {
        etInput = (EmojiEditText) findViewById(R.id.comment_input);
        mControlBar = findViewById(R.id.feed_root_view);
        mBottomBar = findViewById(R.id.ll_bottom);
        mScrollView = (CustomScrollView) findViewById(R.id.scrollView);
        ThemeUtility.setDrawableBackground(mScrollView, R.color.white, R.color.white_night);
        transportViewHolder = new TransportViewHolder().initViewHolder(useSystemDefault, mControlBar, mBottomBar, self, etInput, tvCommit, atUsers, idNameMap);
        transportViewHolder.setTransportModel(model);
        transportViewHolder.setFeed(feed);
        transportViewHolder.setFeedComment(feedComment);
        transportViewHolder.setSourceFeed(sourceFeed);
        transportViewHolder.setNewsSource(paramsNews);
        transportViewHolder.initLinkContent();
        transportViewHolder.setmPassedData(mPassedData);
        transportViewHolder.initUI();
        transportViewHolder.setEditTextListener();
    }

    /**
     * A photo-and-text post also posts an ActivityCloseEvent for the Transport page. Entries from
     * outside the app report share result -1 through setShareResult, except when isInStation is 1
     * or 2.
     */
    public void goBackClicked() {
        if (mPassedData.isForPostPhotoText()) {
            EventHelper2.getDefault().post(new ActivityCloseEvent(SnsBiPages.Transport));
        }
        goBack();
        if (!mPassedData.isFromSns()) {
            if (!isOutstationCalled() && isInStation != 2) {
                SnsCommonMethodExecutor.getInstance().dispatchCommonMethod("setShareResult", SnsCommonMethodExecutor.getShareForSnsMap(-1), null);
            }
        }

    }

    /**
     * An outside SDK share broadcasts code 2 to the calling package and leaves through callFinish
     * without the result screen. Every other entry just finishes with the slide-down animation.
     */
    @Override
    protected void goBack() {
        if (isOutstationCalled()) {
            sendBroadcast(getCallBackIntent(2, mPackageName));
            callFinish(false);
        } else {
            mActivity.finish();
            mActivity.overridePendingTransition(0, R.anim.anim_slide_down_to_hide);
        }
    }

    /**
     * Only asks for a share token when bindSystem is true.
     */
    public void bindPhone(boolean bindSystem) {
        if (bindSystem) {
            generateToken();
        }
    }

    /**
     * Asks for a share token with the other app's key and id. With a non-empty token it submits
     * the current text. Otherwise it broadcasts code 6 for an outside SDK share and closes. Commit
     * is re-enabled on every outcome, and a network error leaves the screen open.
     */
    public void generateToken() {
        TransportModel.generateShareToken(this, Other_APP_KEY, Other_APP_ID, Global.getUserId(), new RequestCallBackListener<ApiBeans.GenerateTokenData>() {
            @Override
            public void onResponse(ApiBeans.GenerateTokenData response, String rawJson) {
                if (response != null && response.isStatusOk() && response.data != null && !TextUtils.isEmpty(response.data.share_token)) {
                    submitForOthersShare(model.getTransportEditTextText(etInput));
                } else {
                    if (isOutstationCalled()) {
                        sendBroadcast(getCallBackIntent(6, mPackageName));
                    }
                    callFinish(false);

                }
                tvCommit.setClickable(true);
            }

            @Override
            public void onErrorResponse(Exception error) {
                ToastModel.showNetworkError(mContext);
                tvCommit.setClickable(true);
            }
        });
    }

    private void submitForOthersShare(String content) {
        LogUtils.d(TAG, "--submitForOthersShare--");
        // A negative tempCount from the holder triggers the COMMENT_LENGTH message, and the share
        // is not sent.
        if (transportViewHolder != null && transportViewHolder.tempCount < 0) {
            ToastModel.showRed(mContext, mContext.getString(R.string.pub_pic_edit_length, Constant.COMMENT_LENGTH));
            tvCommit.setClickable(true);
        } else {
            paramsNews.content = content;
            // Text over 20 characters is cut to its first 19: a 25-character description keeps 19,
            // and one of exactly 20 is sent whole.
            if (!StringUtils.isEmpty(paramsNews.s_description) && paramsNews.s_description.length() > 20) {
                paramsNews.s_description = paramsNews.s_description.substring(0, 19);
            }
            if (!StringUtils.isEmpty(paramsNews.s_comment_content) && paramsNews.s_comment_content.length() > 20) {
                paramsNews.s_comment_content = paramsNews.s_comment_content.substring(0, 19);
            }
            RequestCallBackListener<ApiStatus> httpHandler = new RequestCallBackListener<ApiStatus>() {
                @Override
                public void onResponse(ApiStatus response, String url) {
                    // Only an outside SDK share broadcasts to the caller, code 1 on success with a
                    // toast and a ShareFromSdkEvent, code 3 on failure. With isInStation 2 nothing
                    // is broadcast, but the screen still closes through callFinish(true).
                    if (isOutstationCalled()) {
                        if (response != null && response.isStatusOk()) {
                            if (isOutstationCalled()) {
                                ToastModel.showGreen(mContext, R.string.share_toast_success_send);
                                EventHelper2.getDefault().post(new ShareFromSdkEvent(1));
                            }
                            sendBroadcast(getCallBackIntent(1, mPackageName));
                        } else {
                            sendBroadcast(getCallBackIntent(3, mPackageName));
                        }
                    }
                    tvCommit.setClickable(true);
                    callFinish(true);
                }

                @Override
                public void onErrorResponse(Exception error) {
                    ToastModel.showNetworkError(mContext);
                    tvCommit.setClickable(true);
                }
            };

            // The user's own live card uses the live share endpoint. Both calls send atUsers, so
            // mentions and the topic go with the share.
            if (mPassedData.isSelfStartQfLive) {
                TransportModel.linkQfLiveShare(Other_APP_ID, paramsNews, httpHandler, atUsers);
            } else {
                TransportModel.linkShare(Other_APP_ID, paramsNews, httpHandler, atUsers);
            }
        }
    }

    /**
     * Posts a share that came in as news. The content sets the feed type, and a sourceType or
     * activity_id parsed from s_url replaces the source type or refer id only when it is
     * non-empty. The description and comment get the same 19-character cut as in
     * submitForOthersShare.
     */
    private void submitForSohuNews(String content) {
        LogUtils.d(TAG, "--submitForSohuNews--");
        if (transportViewHolder != null && transportViewHolder.tempCount < 0) {
            ToastModel.showRed(mContext, mContext.getString(R.string.pub_pic_edit_length, Constant.COMMENT_LENGTH));
            tvCommit.setClickable(true);
        } else {
            //对转发链接相关的解析
            paramsNews.type = FeedModel.getFeedType(content);
            paramsNews.content = content;
            HashMap<String, String> typeMap = FeedModel.getSourceType(paramsNews.s_url);
            if (typeMap != null) {
                String sourceTypeNew = typeMap.get("sourceType");
                String activityIdNew = typeMap.get("activity_id");
                if (!StringUtils.isEmpty(sourceTypeNew)) {
                    paramsNews.s_source_type = sourceTypeNew;
                }
                if (!StringUtils.isEmpty(activityIdNew)) {
                    paramsNews.s_refer_id = activityIdNew;
                }
            }
            if (!StringUtils.isEmpty(paramsNews.s_description) && paramsNews.s_description.length() > 20) {
                paramsNews.s_description = paramsNews.s_description.substring(0, 19);
            }
            if (!StringUtils.isEmpty(paramsNews.s_comment_content) && paramsNews.s_comment_content.length() > 20) {
                paramsNews.s_comment_content = paramsNews.s_comment_content.substring(0, 19);
            }
            RequestCallBackListener<ApiBeans.ApiShare> httpHandler = new RequestCallBackListener<ApiBeans.ApiShare>() {
                @Override
                public void onResponse(ApiBeans.ApiShare response, String rawJson) {
                    // On success the share result is 1 and the news side is told it worked, and
                    // isShareForSns adds a toast and an H5ShareEvent. On failure codes 308001 and
                    // 308003 show one blacklist message, 308000 shows the other, any other code
                    // shows a generic failure, and the result is 0. The screen finishes in every
                    // case, network errors included.
                    if (response.isStatusOk()) {
                        if (isShareForSns) {
                            ToastModel.showGreen(mContext, R.string.share_toast_success_send);
                            status = 1;
                            EventHelper2.getDefault().post(new H5ShareEvent(status, CallbackContext));
                        }
                        ISohuNews.callbackShareSuccess(true);
                        SnsCommonMethodExecutor.getInstance().dispatchCommonMethod("setShareResult", SnsCommonMethodExecutor.getShareForSnsMap(1), null);
                    } else {
                        ISohuNews.callbackShareSuccess(false);
                        if (response.status == 308001 || response.status == 308003) {
                            ToastModel.showRed(mContext, R.string.in_black_list_can_not_repost);
                        } else if (response.status == 308000) {
                            ToastModel.showRed(mContext, R.string.target_in_your_blacklist_repost);
                        } else {
                            ToastModel.showRed(mContext, R.string.tip_activity_transport_fail);
                        }
                        tvCommit.setClickable(true);
                        SnsCommonMethodExecutor.getInstance().dispatchCommonMethod("setShareResult", SnsCommonMethodExecutor.getShareForSnsMap(0), null);
                    }
                    finish();
                }

                @Override
                public void onErrorResponse(Exception error) {
                    ToastModel.showNetworkError(mContext);
                    tvCommit.setClickable(true);
                    finish();
                }
            };
            TransportModel.postFeedWithUserReferredForSohunews(mContext, paramsNews, httpHandler, atUsers);
        }
    }

    public void submitForPhotoAndText() {
        if (tvCommit != null) {
            tvCommit.setClickable(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the delayed keyboard task from onResume so it cannot reopen the keyboard after the
        // screen is left.
        if (timer != null) {
            timer.cancel();
        }
        try {
            InputUtils.hide(etInput, mContext);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reposts a feed from inside the app after three checks in turn: the text is not empty once
     * spaces and newlines are removed, at most 200 @ users are mentioned, and the length is within
     * the limit. The loading dialog covers the request, and the response always dismisses it and
     * re-enables commit.
     */
    private void submitForSns(final CommentImputAction imputAction) {
        LogUtils.d(TAG, "--submitForSns--");
        String inputString = imputAction.newImput.toString().replaceAll(" ", "").replaceAll("\n", "");
        if (TextUtils.isEmpty(inputString)) {
            ToastModel.showRed(mContext, "输入内容不能为空");
            tvCommit.setClickable(true);
        } else {
            int userCount = 0;
            // Counts every user across all lines and all their @ entries. For example, three lines
            // each holding one entry with 70 users give 210, which is over 200, so the post is
            // refused.
            for (int i = 0; i < imputAction.linkContentForSubmit.size(); i++) {
                FeedLine feelLine = imputAction.linkContentForSubmit.get(i);
                if (feelLine.at != null && feelLine.at.size() > 0) {
                    for (int k = 0; k < feelLine.at.size(); k++) {
                        AtIndexUserBean atData = feelLine.at.get(k);
                        if (atData.u != null && atData.u.size() > 0) {
                            for (int j = 0; j < atData.u.size(); j++) {
                                userCount++;
                            }
                        }
                    }
                }
            }
            if (userCount > 200) {
                ToastModel.showRed(mContext, "您发表内容数量已达上限");
                tvCommit.setClickable(true);
            } else {
                if (transportViewHolder != null && transportViewHolder.tempCount < 0) {
                    ToastModel.showRed(mContext, mContext.getString(R.string.pub_pic_edit_length, Constant.COMMENT_LENGTH));
                    tvCommit.setClickable(true);
                } else {
                    try {
                        DialogUtils.show(dialogLoading);
                        InputUtils.hide(etInput, mContext);
                        // Only leading whitespace is trimmed. When nothing is left, a success
                        // marks that the user once reposted without text.
                        final String newImput = StrUtils.trimStart(imputAction.newImput.toString());
                        final int type = FeedModel.getFeedTypeForLinkContent(imputAction);
                        RequestCallBackListener<ApiBeans.PostComment> httpCallback = new RequestCallBackListener<ApiBeans.PostComment>() {
                            @Override
                            public void onResponse(ApiBeans.PostComment response, String rawJson) {
                                try {
                                    if (response.isStatusOk()) {
                                        if (StringUtils.isEmpty(newImput)) {
                                            UserModel.setEverTweetEmpty(mContext, Global.getUserId());
                                        }
                                        ToastModel.showGreen(mContext, R.string.tip_activity_repost_succeed);
                                        // response.getSingleValue() is passed on as the new feed
                                        // id, which onTransportFinish uses for the posted repost.
                                        onTransportFinish(true, newImput, response.getSingleValue(), type, response.getAddCount());
                                        SnsBiz.getIns().setNeedRefreshAtInfo(true);
                                    } else {
                                        if (response.status == 308001 || response.status == 308003) {
                                            ToastModel.showRed(mContext, R.string.in_black_list_can_not_turn);
                                        } else if (response.status == 308000) {
                                            ToastModel.showRed(mContext, R.string.target_in_your_blacklict_cannot_pure_repost);
                                        } else {
                                            ToastModel.showRed(mContext, R.string.tip_activity_turn_fail);
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                } finally {
                                    DialogUtils.dismiss(dialogLoading);
                                    tvCommit.setClickable(true);
                                }
                            }

                            @Override
                            public void onErrorResponse(Exception error) {
                                ToastModel.showNetworkError(mContext);
                                DialogUtils.dismiss(dialogLoading);
                                tvCommit.setClickable(true);
                            }
                        };
                        // Takes the @ data from transportViewHolder.imputAction, not from the
                        // imputAction argument, along with the shared maps and richContent.
                        TransportModel.dealWithAtUserContent(mContext, Global.getUserId(), feedId, Global.getToken(), type, httpCallback, atUsers, idNameMap, richContent, transportViewHolder.imputAction);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The feedId parameter is the new repost's id, while this.feedId is the reposted feed. The
     * method posts a FeedEvent, sets the activity result, and adds a local FeedRepost under the
     * source feed's id, then leaves.
     */
    private void onTransportFinish(boolean isSucceed, String newImputString, String feedId, int submitType, int addCount) {
        if (isSucceed) {
            FeedBase mFeedBase = new FeedBase();
            mFeedBase.feedId = this.feedId;
            if (CollectionUtils.isEmpty(richContent.mValue2)) {
                mFeedBase.content = newImputString;
            } else {
                mFeedBase.content = richContent.mValue1;
            }
            mFeedBase.at = richContent.mValue2;
            mFeedBase.newFeedId = feedId;
            mFeedBase.newFeedType = 4;
            mFeedBase.submitType = submitType;
            mFeedBase.addCount = addCount;
            EventHelper2.getDefault().post(new FeedEvent(2, mFeedBase));
        }
        // Both results carry the tag "REPOST". Only a success adds the reposted feedId, and the
        // result code is RESULT_OK either way.
        Intent mIntent = new Intent();
        if (isSucceed) {
            mIntent.putExtra("result", "success");
            mIntent.putExtra("feedId", this.feedId);
            mIntent.putExtra("tag", "REPOST");
        } else {
            mIntent.putExtra("tag", "REPOST");
            mIntent.putExtra("result", "unsuccess");
        }
        setResult(RESULT_OK, mIntent);
        FeedRepost mFeedRepost = new FeedRepost();
        mFeedRepost.feedId = feedId;
        mFeedRepost.userId = Global.getUserId();
        mFeedRepost.userName = Global.getUserDetail().userName;
        mFeedRepost.avatar = Global.getUserDetail().avatar;
        mFeedRepost.createTime = DateUtil.getModifyTime();
        mFeedRepost.feedId = feedId;
        mFeedRepost.feedType = 2;
        mFeedRepost.status = 1;
        // Copies the submitted link content into a new list and puts the user's own line at index
        // 0, so the chain reads from the newest repost down.
        mFeedRepost.linkContent = new ArrayList<>(transportViewHolder.imputAction.linkContentForSubmit);
        LogUtils.d(TAG, "transportViewHolder.imputAction.linkContentForSubmit: " + transportViewHolder.imputAction.linkContentForSubmit);
        FeedLine mFeedLine = new FeedLine();
        mFeedLine.userId = Global.getUserId();
        mFeedLine.userName = Global.getUserDetail().userName;
        mFeedLine.createTime = System.currentTimeMillis() + "";
        mFeedLine.feedId = feedId;
        mFeedLine.status = 1;

        if (CollectionUtils.isEmpty(richContent.mValue2)) {
            mFeedLine.content = newImputString;
        } else {
            mFeedLine.content = richContent.mValue1;
        }
        mFeedLine.at = richContent.mValue2;
        mFeedRepost.linkContent.add(0, mFeedLine);
        FeedDetailDataManager.getInstance().addFeedRepost(feed.feedId, mFeedRepost);
        goBack();
    }

    //处理@好友和话题的返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request 2000 returns friends as "id|name" pairs joined by "&". Pairs that do not split
        // into exactly two parts are skipped.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            if (data.hasExtra("FriendContactResult")) {
                String objectId = data.getStringExtra("FriendContactResult");
                String[] IdAndName = objectId.split("&");
                // The whole batch is refused when it would go past 6 mentions: with atCount 4 and
                // three returned friends, 4 + 3 = 7, so none are added.
                if (transportViewHolder.atCount + IdAndName.length > 6) {
                    ToastModel.showRed(mContext, "您@好友数量已达上限");
                } else {
                    for (int i = 0; i < IdAndName.length; i++) {
                        String[] objectDetail = IdAndName[i].split("\\|");
                        if (objectDetail.length == 2) {
                            String userId = objectDetail[0];
                            String username = objectDetail[1];
                            // Each mention is counted, adds its name length (weighted by
                            // getNewLength with 3) to atLength, is inserted into the input, and is
                            // recorded as type 1 in both maps.
                            transportViewHolder.atCount += 1;
                            transportViewHolder.atLength += StrUtils.getNewLength(username, 3);
                            model.addUserToComment(username, etInput, transportViewHolder.imputAction);
                            TransportModel.IdAndType mAtUser = new TransportModel.IdAndType();
                            mAtUser.id = userId;
                            mAtUser.type = 1;
                            atUsers.put(username, mAtUser);
                            idNameMap.put(mAtUser.toString(), username);
                        }
                    }
                }
            }
        } else if (requestCode == 2003 && resultCode == RESULT_OK && data != null) {
            String topicId = data.getStringExtra("key_topic_id");
            String topicName = data.getStringExtra("key_topic_name");
            addTopicToEditText(topicId, topicName);
        }
    }

    /**
     * Only one topic is allowed: with topicCount at 1 or more it shows a toast and adds nothing.
     * Otherwise it shows the topic chip with the hash signs stripped and records the topic as type
     * 2, keyed by its name in atUsers.
     */
    private void addTopicToEditText(String topicId, String topicName) {
        if (transportViewHolder.topicCount >= 1) {
            ToastModel.showRed(mContext, R.string.topic_limit);
        } else {
            transportViewHolder.topicCount += 1;
            transportViewHolder.topicLength += StrUtils.getNewLength(topicName, 1);
            mRlTopic.setVisibility(View.VISIBLE);
            mRlTopic.setBackgroundDrawable(StateListModel.setRectangleBackground(mContext, "Blk_10", "Blk_10", 0f, 4, true));
            ThemeUtility.setImageViewSrc(mImgTopicClose, R.drawable.ic_location_close_drawable_light, R.drawable.ic_location_close_drawable_night);
            ThemeUtility.setImageViewSrc(mImgTopicHashSign, R.drawable.icon_topic_hash_sign_light, R.drawable.icon_topic_hash_sign_night);
            mTvContent.setText(StrUtils.clearHashSign(topicName));
            mSelectedTopic = new TransportModel.IdAndType();
            mSelectedTopic.id = topicId;
            mSelectedTopic.type = 2;
            mSelectedTopic.username = topicName;
            atUsers.put(topicName, mSelectedTopic);
            idNameMap.put(mSelectedTopic.toString(), topicName);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        LogUtils.e("key", keyCode);
        {
            // Back first closes an open emoji panel. Otherwise it acts like the cancel button.
            // Both this and the @ key return true without calling super.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (transportViewHolder != null && transportViewHolder.isEmojiVisiable()) {
                    transportViewHolder.closeEmoji();
                } else {
                    mCancelTextView.performClick();
                }
            } else if (keyCode == KeyEvent.KEYCODE_AT && event.getAction() == KeyEvent.ACTION_DOWN) {
                LogUtils.e("key", "@");
                transportViewHolder.atImput();
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        }
        return result;
    }

    private void handleInputSpecialKeyCode() {
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Editor action 4 keeps focus on the input and consumes the event, and any other
                // action falls through to the default handling.
                if (actionId == 4) {
                    etInput.requestFocus();
                    result = true;
                }
                return result;
            }
        });
    }

    public void keyboardListener() {
        rootView = (KeyBoardListenerLayout) findViewById(R.id.root_view);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The keyboard counts as shown when the visible frame is more than 100 px shorter
                // than the root view. For example, a 1920 px root with a 1100 px frame gives 820,
                // so it is shown.
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                int heightDifference = screenHeight - (r.bottom - r.top);
                isKeyboardShow = heightDifference > 100;
            }
        });
        // Registers with the shared RedPointDataManager singleton. onDestroy removes it so the
        // manager does not keep the destroyed activity.
        RedPointDataManager.getInstance().addObserver(this);
    }

    public boolean isKeyboardShow() {
        return isKeyboardShow;
    }

    public void showSoftInput() {
        rootView.setFlag(true);
        InputUtils.show(etInput);
    }

    public void hideSoftInput() {
        rootView.setFlag(true);
        InputUtils.hide(etInput, this);
    }

    /**
     * Removes the first photo whose uri matches and stops at once, so the loop does not go on over
     * the list it has just changed. An empty uri changes no list entry, but the view holder is
     * still told to remove the view and refresh the commit color.
     */
    public void deletePhoto(String uri) {
        timeOfDeletePhotoClick++;
        for (MediaFileBean mediaFileBean : mPassedData.tweetPhotoText.photoList) {
            if (!TextUtils.isEmpty(uri) && uri.equals(mediaFileBean.getUri())) {
                mPassedData.tweetPhotoText.photoList.remove(mediaFileBean);
                break;
            }
        }
        transportViewHolder.deletePhotoView(uri);
        transportViewHolder.updateCommitTextColor();
    }

    public void addMorePhotos() {
        timeOfAddPhotoClick++;
        // Saves whether the keyboard is open so onResume can restore it after the photo wall
        // returns.
        beforeGoToWallKeyboardVisible = isKeyboardShow;
        PhotoWallActivity.Config config = PhotoWallActivity.Config.getDefaultConfig(SnsBiPages.Transport);

        ActivityModel.toPhotoWallActivityForResult(mActivity, mPassedData.tweetPhotoText.photoList, PhotoWallActivity.REQUEST_CODE_TO_PHOTO_WALL, null, config);
    }

    /**
     * A plain cast, so any context that is not this activity throws ClassCastException.
     */
    public static TransportActivity getActivity(Context aContext) {
        return (TransportActivity) aContext;
    }

    /**
     * True when any text has been entered or any photo is selected.
     */
    public boolean isShowAlertForGoBack(String mEditString) {

        return mEditString.length() > 0 || (CollectionUtils.isNotEmpty(mPassedData.tweetPhotoText.photoList));
    }

    /**
     * Empty text always gives false. Without an input action, non-empty text gives true. With one,
     * it is true when new text was typed or the line count differs from the original feed's
     * linkContent.
     */
    public boolean isShowAlertForGoBack(String mEditString, CommentImputAction imputAction) {
        boolean flag = false;
        if (!StringUtils.isEmpty(mEditString)) {
            if (imputAction == null) {
                return mEditString.length() > 0 || (CollectionUtils.isNotEmpty(mPassedData.tweetPhotoText.photoList));
            } else {
                if (imputAction.getNewInputLength() > 0) {
                    flag = true;
                } else if (imputAction.linkContentForSubmit.size() != feed.linkContent.size()) {
                    flag = true;
                }
            }
        }
        return flag;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            mControlBar = findViewById(R.id.feed_root_view);
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            final Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The status bar height is the top of the visible frame. For example, 1920 px of
            // screen with frame.top at 72 leaves 1848 px for the app.
            mStatusBarHeight = frame.top;
            mScreenPhysicHeightPixels = metric.heightPixels;
            mScreenHeightForApp = mScreenPhysicHeightPixels - mStatusBarHeight;
            mControlBarHeight = mControlBar.getHeight();
            mHeaderHeight = mHeaderBar.getHeight();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RedPointDataManager.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof RedPointCallBackModel) {
            RedPointCallBackModel callbackData = (RedPointCallBackModel) data;
            // valueType 10000 clears the local GIF flag and hides its dot. 10002 only hides the
            // emoji dot, and other types are ignored.
            switch (callbackData.valueType) {
                case 10000:
                    mLocalGifRedPoint = false;
                    mRedPointLocalGif.setVisibility(View.GONE);
                    break;
                case 10002:
                    mRedPointEmoji.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void onGobackClick() {
        transportViewHolder.onGobackClick();
    }

    /**
     * The broadcast carries the response code, the caller's package name and this app's version
     * code.
     */
    public static Intent getCallBackIntent(int responseCode, String packageName) {
        Intent aIntent = new Intent(ACTION_SHARE);
        aIntent.putExtra(RESPONSE, responseCode);
        aIntent.putExtra("packageName", packageName);
        aIntent.putExtra("snsShareVersion", DeviceInfoUtils.getVersionCode(SnsApplication.getInstance()));
        return aIntent;
    }

    /**
     * Hides the keyboard through the application context. The isFinishing check keeps a second
     * call from running the exit steps again. For an outside SDK share it opens the timeline
     * unless cancel was tapped, shows the result screen when asked, then exits through ISohuNews.
     */
    private void callFinish(boolean isShowDialog) {
        InputUtils.hide(etInput, getApplicationContext());
        if (isFinishing() == false) {
            finish();
            if (isOutstationCalled()) {
                if (!isCancleClicked) {
                    ActivityModel.toTimeline(mContext);
                    isCancleClicked = false;
                }
                if (isShowDialog) {
                    ActivityModel.gotoShareFromSdkResultActivity(mContext, fromWhere);
                }
                ISohuNews.exitApp();
            }
        }
    }

    /**
     * Only isInStation 1 counts as an outside SDK share, while isNotNormalCalled below is true for
     * 1 and 2.
     */
    private boolean isOutstationCalled() {
        return isInStation == 1;
    }

    private boolean isNotNormalCalled() {
        return isInStation != 0;
    }

    private class CommitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (model.getTransportEditTextText(etInput).length() > 0) {
            }
            // Commit is disabled before routing, so repeated taps do nothing until a callback or
            // onResume re-enables it.
            tvCommit.setClickable(false);
            if (mPassedData.isFromSns()) {//转发自社交自身
                if (mPassedData.isForPostPhotoText()) {
                    submitForPhotoAndText();
                } else {
                    submitForSns(transportViewHolder.imputAction);
                }
            } else if (isOutstationCalled()) {//站外调起的转发
                // When bind is 0 the model checks the phone binding first. The flag passed is true
                // for an outside SDK share and false for isInStation 2. Otherwise an outside share
                // asks for a token, and isInStation 2 shares directly.
                if (Global.getUserDetail().bind == 0) {
                    model.checkMobileEnabled(true);
                } else {
                    generateToken();
                }
            } else if (isInStation == 2) {
                if (Global.getUserDetail().bind == 0) {
                    model.checkMobileEnabled(false);
                } else {
                    submitForOthersShare(model.getTransportEditTextText(etInput));
                }
            } else {//转发内部新闻
                submitForSohuNews(model.getTransportEditTextText(etInput));
            }
        }
    }

}
