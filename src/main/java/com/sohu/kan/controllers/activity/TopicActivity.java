/*
 * Shows one topic's page: a zooming top header and an intro/tab header above a RecyclerView that
 * switches between a feed tab, a three-column gallery tab and an optional activity tab. onCreate
 * reads the topic id, builds the views, then loads cached topic info and the cached feed list, and
 * each cache callback starts a network refresh. List responses are stored in per-tab ListDataInfo
 * caches and handed to TopicFeedListAdapter2. The type field selects the tab and drives paging,
 * layout manager choice, slider position and tab colours, while event-bus messages about tweets
 * and videos posted to this topic insert, update or remove feed rows.
 */
package com.sohu.kan.controllers.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.SohuNewsInfoBean;
import com.sohu.kan.bussinessmodels.common.beans.feed.TweetPhotoTextRequest;
import com.sohu.kan.bussinessmodels.common.beans.feed.VideoLocalFeedData;
import com.sohu.kan.bussinessmodels.common.beans.modle.ActivityContent;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.InitData;
import com.sohu.kan.bussinessmodels.feeds.FeedUtility;
import com.sohu.kan.bussinessmodels.feeds.LocalTweetFeedManager;
import com.sohu.kan.bussinessmodels.feeds.LocalVideoFeedManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.RequestModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.TimeLineModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.topic.TopicDataManager;
import com.sohu.kan.common.callbacks.VideoViewCallback;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.VideoPlayController;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.DimenUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.SliderView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.common.view.loading.ProfileLoadingView;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.pullzoom.ZoomListView;
import com.sohu.kan.common.view.pullrefreshview.pullzoom.ZoomRecycleView;
import com.sohu.kan.common.view.pullrefreshview.pullzoom.ZoomtoRefreshRecycleView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.adapter.viewholders.BaseHeaderBarLeftTitleRightTextViewHolder;
import com.sohu.kan.controllers.adapter.viewholders.TopicFeedListAdapter2;
import com.sohu.kan.controllers.adapter.viewholders.TopicIntroAndTabViewHolder;
import com.sohu.kan.controllers.adapter.viewholders.TopicTopViewHolder;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.tweet.views.SourceFeedPhotoView;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.events.TweetPhotoTextFeedEvent;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiTopicAgent;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.views.FullScreenVideoView;
import com.sohu.snsbridge.StringUtils;
import com.valsaro.api.SohuScreenView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Besides the list callbacks it implements, this activity is registered as the click listener for
 * the share icons, tab bars, join button, topic description and network-error retry button, all
 * dispatched in onClick.
 */
public class TopicActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        ZoomListView.OverScrollListener, PullToRefreshBase.OnRefreshListener2 {
    private static final String TAG = TopicActivity.class.getSimpleName();
    /**
     * Tab identifiers. ACT_TYPE and TOPIC_ACTIVITY_TYPE share the value 1, so both name the
     * activity tab; setCachesHasMore switches on the raw values 1, 2 and 3 and must stay in step
     * with these constants.
     */
    private static final int GALLERY_TYPE = 2;
    private static final int FEED_TYPE = 3;
    private static final int ACT_TYPE = 1;
    private static final int TOPIC_ACTIVITY_TYPE = 1;

    SliderView mSliderView = null;
    private View contentRoot;
    private RelativeLayout loadingRoot;
    private View topicNoExit;

    private ImageView mIvJoin;
    private ImageView iv_join;
    private Button faileLoadingViewButton;
    private LinearLayout mSecondNewLayout;
    private LinearLayout mSecondHotLayout;
    private LinearLayout ll_tab_activity;
    private View ll_join;
    private ApiBeans.ApiTopicInfo.TopicInfoObject topicInfoObject;

    private TextView tv_join;
    private TextView topicContent;
    private View faileLoadingView;
    private View mSecondBar;

    /**
     * Currently selected tab, one of 1, 2 or 3. It starts as FEED_TYPE in onCreate and is read by
     * the scroll listener, setSelectionFromTop and the footer logic to decide which list and
     * layout manager apply.
     */
    private int type;
    /**
     * Has-more flag from the most recent first-page response handled in dealListResponse; it is
     * read in that method's finally block, so a non-OK response leaves the value from the previous
     * call in place.
     */
    private boolean hasMore;

    private TopicFeedListAdapter2 mAdapter;
    private TopicTopViewHolder mTopicTopViewHolder;
    private BaseHeaderBarLeftTitleRightTextViewHolder mTitleBar;
    TopicIntroAndTabViewHolder mIntroAndTabHolder;

    private LinearLayoutManager mLinearManager;
    private GridLayoutManager mGridManager;

    private TopicDataManager dataManager;
    private LoadingBarSns loadingBarSns;

    private RelativeLayout mTopicRootView;

    private ZoomRecycleView lv;
    private ZoomtoRefreshRecycleView sohulist;

    private String topicId;
    private String recoid;

    /**
     * Page sizes sent with each request: 6 feeds per feed page and 30 items per gallery page,
     * which fill 10 rows of the three-column grid.
     */
    private final int pageSize = 6;
    private final int gallerySize = 30;
    private static final int GALLERY_COLUMN_COUNT = 3;


    private TextView mSecondTvFeed;
    private TextView mSecondTvGallery;
    private TextView mSecondTvActivity;

    private LinearLayout ll_activity;
    private TextView tvGallery;
    private TextView tvFeed;
    private TextView tvActivity;

    /**
     * Horizontal pixel ranges of each tab label inside the tab row, measured after layout in
     * showSlider and refreshEnd and used by moveSliderByType to place both slider indicators.
     */
    private int mActTabLeft;
    private int mActTabRight;
    private int mFeedTabLeft;
    private int mFeedTabRight;
    private int mGalleryTabLeft;
    private int mGalleryTabRight;
    private SliderView mSecondSlider;

    private VideoPlayController mVideoPlayController;
    /**
     * True only while the latest topic info carried activity content; cacheListPosition saves the
     * activity tab's scroll position only when this is set.
     */
    private boolean isShowActTab;

    private ViewGroup mRootView;
    private SourceFeedPhotoView.VideoChangeListener changeListener;
    private FullScreenVideoView fullScreenVideoView;

    /**
     * Video callbacks read from the VideoViewCallback singleton in onPause and registered again by
     * attachChangeListener in onResume, so this screen gets its callbacks back after another
     * screen has replaced them.
     */
    private TimeLineModel.VideoDeleteCallback videoDeleteCallback;
    private SourceFeedPhotoView.VideoReturnListener returnListener;
    private SourceFeedPhotoView.SeekBarChangedCallback seekBarChangedCallback;
    private SohuScreenView sohuScreenView;

    /**
     * One cache per tab. Each holds the tab's list, its saved scroll position and its has-more
     * flag, so switching tabs can show the old data and scroll without a network request.
     */
    ListDataInfo<ActivityContent> mCacheActInfo;
    ListDataInfo<Feed> mCacheGalleryInfo;
    ListDataInfo<Feed> mCacheFeedInfo;

    /**
     * Per-tab list state: the items, the adapter position of the first visible row plus that row's
     * top offset in pixels, a has-more flag and the tab type it belongs to.
     */
    private static class ListDataInfo<T> {
        ArrayList<T> mList = new ArrayList<>();
        int mFirstVisiblePosition;
        int mTop;
        /**
         * Starts true so a tab that has never loaded still allows paging once it receives data.
         */
        boolean mHasMore = true;
        int mType;

        ListDataInfo(int type) {
            mType = type;
        }

        public int getTop() {
            return mTop;
        }

        public void setTop(int top) {
            mTop = top;
        }

        public ArrayList<T> getList() {
            return mList;
        }

        public void setList(ArrayList<T> feeds) {
            mList = feeds;
        }

        public int getFirstVisiblePosition() {
            return mFirstVisiblePosition;
        }

        public void setFirstVisiblePosition(int firstVisiblePosition) {
            mFirstVisiblePosition = firstVisiblePosition;
        }

        public int getType() {
            return mType;
        }

        public void setType(int type) {
            mType = type;
        }

        public boolean getHasMore() {
            return mHasMore;
        }

        public void setHasMore(boolean hasMore) {
            mHasMore = hasMore;
        }


    }

    /**
     * The call order matters: the topic id must be read before initCache uses it, initViews must
     * create lv, sohulist and mTitleBar before addHeaderView uses them, and the headers must exist
     * before cache callbacks render topic info into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_topic);
        dataManager = new TopicDataManager();
        // Runs before type is set because it only prepares the three empty caches and their
        // default scroll positions.
        initCacheInfoList();
        type = FEED_TYPE;
        getDataPassed();
        initViews();
        addHeaderView();
        // Starts the cached topic-info and feed loads plus the gallery preload; every one of these
        // continues with a network request from its callback.
        initCache();
        initListViewListener();
        initChangeListener();
        initTweetReceiver();
        mVideoPlayController = new VideoPlayController(mContext);
    }

    /**
     * Gives every tab the same default scroll target: adapter position 2, the first row after the
     * two header views, offset 92dp from the top. On M and later the status bar height is added
     * because the layout draws under the status bar there; at density 3 with a 72px status bar
     * this is 276 + 72 = 348px.
     */
    private void initCacheInfoList() {
        mCacheGalleryInfo = new ListDataInfo<>(GALLERY_TYPE);
        mCacheGalleryInfo.setFirstVisiblePosition(2);

        mCacheFeedInfo = new ListDataInfo<>(FEED_TYPE);
        mCacheFeedInfo.setFirstVisiblePosition(2);

        mCacheActInfo = new ListDataInfo<>(ACT_TYPE);
        mCacheActInfo.setFirstVisiblePosition(2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mCacheGalleryInfo.setTop(ScreenUtils.dp2Px(mContext, 92.0F) + ScreenUtils.getStatusBarHeight(mContext));
            mCacheFeedInfo.setTop(ScreenUtils.dp2Px(mContext, 92.0F) + ScreenUtils.getStatusBarHeight(mContext));
            mCacheActInfo.setTop(ScreenUtils.dp2Px(mContext, 92.0F) + ScreenUtils.getStatusBarHeight(mContext));
        } else {
            mCacheGalleryInfo.setTop(ScreenUtils.dp2Px(mContext, 92.0F));
            mCacheFeedInfo.setTop(ScreenUtils.dp2Px(mContext, 92.0F));
            mCacheActInfo.setTop(ScreenUtils.dp2Px(mContext, 92.0F));
        }
    }

    /**
     * Reads the topic id used in every request and the recommendation id forwarded to the
     * analytics calls; either may be null if the launching intent omitted it.
     */
    private void getDataPassed() {
        topicId = getIntent().getStringExtra("key_topic_id");
        recoid = getIntent().getStringExtra("reco_id");
    }

    /**
     * The three loads are asynchronous; topic info and the feed list each refresh from the network
     * in their callbacks, while the gallery request only fills its cache for later use.
     */
    private void initCache() {
        getTopicInfoCache();
        initFeedListDataCache(FEED_TYPE);
        initGalleryListDataCache();
    }

    /**
     * Subscribes this activity to TweetPhotoTextFeedEvent messages handled in
     * onTweetFeedMessageReceive; onDestroy undoes the registration.
     */
    private void initTweetReceiver() {
        EventHelper2.getDefault().register(this);
    }

    /**
     * Finds and themes the page's views and builds the list with a linear layout manager and the
     * adapter; the grid manager is created here too so later calls can swap it in for the gallery
     * tab.
     */
    private void initViews() {
        mTopicRootView = (RelativeLayout) findViewById(R.id.topic_root_view);
        DrawableModel.setDefaultBackground(mTopicRootView);
        loadingRoot = (RelativeLayout) mTopicRootView.findViewById(R.id.view_stub_loading);
        mTitleBar = new BaseHeaderBarLeftTitleRightTextViewHolder(mContext, findViewById(R.id.layout_anchor));

        ThemeUtility.setColorBackground(loadingRoot, R.color.bg_3_light, R.color.bg_3_night);

        contentRoot = findViewById(R.id.rl_topic);
        topicNoExit = findViewById(R.id.topic_no_exit);


        sohulist = (ZoomtoRefreshRecycleView) findViewById(R.id.topic_list);
        // The built-in pull-to-refresh is turned off; refreshing is driven through the zoom
        // header's refresh callback instead.
        sohulist.setPullToRefreshEnabled(false);

        lv = (ZoomRecycleView) sohulist.getRefreshableView();
        mGridManager = new GridLayoutManager(mContext, GALLERY_COLUMN_COUNT);
        mLinearManager = new LinearLayoutManager(mContext);
        lv.setLayoutManager(mLinearManager);

        // The adapter starts on the feed tab and is given both layout managers.
        mAdapter = new TopicFeedListAdapter2(mContext, Global.getUserDetail(), sohulist, FEED_TYPE);
        mAdapter.setLinearManager(mLinearManager);
        mAdapter.setGridManager(mGridManager);

        lv.setmPullRefreshListView(sohulist);
        lv.setAdapter(mAdapter);
        sohulist.initMediaFooter();
        sohulist.setDefaultHeaderPadding();

        faileLoadingView = findViewById(R.id.layout_net_error);
        faileLoadingViewButton = (Button) faileLoadingView.findViewById(R.id.layout_net_error_button);
        ThemeUtility.setColorBackground(loadingRoot, R.color.bg_3_light, R.color.bg_3_night);
        faileLoadingViewButton.setOnClickListener(this);

        loadingBarSns = (LoadingBarSns) findViewById(R.id.loading_view);

        mIvJoin = (ImageView) contentRoot.findViewById(R.id.iv_join_topic);
        mIvJoin.setOnClickListener(this);

        // Installs the full-width footer bar holding the go-back layout and the join-topic layout;
        // ll_join, iv_join and tv_join are looked up afterwards from that bar.
        setFullWidthBarView(R.id.base_footer_bar, R.layout.base_header_bar_left_image_go_back, R.layout.layout_join_topic, null);

        mIvJoin.setImageDrawable(StateListModel.getUserDefinedDrawable(getResources().getDrawable(R.drawable.ic_join_topic_light), true));
        ll_join = findViewById(R.id.ll_join);
        iv_join = (ImageView) ll_join.findViewById(R.id.iv_join);
        ThemeUtility.setDrawableBackground(iv_join, R.drawable.sel_join_topic_light, R.drawable.sel_join_topic_night);
        tv_join = (TextView) ll_join.findViewById(R.id.tv_join);
        ThemeUtility.setTextViewColorFromeXml(tv_join, R.color.sel_gray_2_light, R.color.sel_topic_join_text_color);

        setGoBack(getFullWidthBar().Left.layout, SnsBiPages.Other);
    }

    /**
     * Immersive status bar is requested only from Android M on, which is why several layout
     * offsets below add the status bar height only for M and later.
     */
    @Override
    protected void setImmersiveStatusBar() {
        ScreenUtils.setImmersiveStatusBar(this, true, Build.VERSION_CODES.M);
    }

    /**
     * Restores the video callbacks saved in onPause, and tears down the shared player if another
     * player screen took it over while this one was hidden.
     */
    @Override
    protected void onResume() {
        attachChangeListener();

        Global.mCurrPage = SnsBiPages.TOPIC;
        if (SnsVideoPlayerControl.toOtherPlayer) {
            SnsVideoPlayerControl.getInstance().reset();
            SnsVideoPlayerControl.getInstance().stop();
            SnsVideoPlayerControl.getInstance().release();
            SnsVideoPlayerControl.getInstance().stop();
        }
        SnsVideoPlayerControl.toOtherPlayer = false;
        // Autoplay is only attempted when no fullscreen video is showing, so returning to the page
        // does not start a second video behind the fullscreen one.
        if (fullScreenVideoView == null || !fullScreenVideoView.isVisible()) {
            findVideoToPlay();
        }

        if (changeListener != null) {
            VideoViewCallback.getInstance().setChangeListener(changeListener);
        }
        super.onResume();
    }

    /**
     * A controller whose current video type is 2 has its player stopped; any other type is only
     * paused.
     */
    @Override
    protected void onPause() {
        if (mVideoPlayController.mCurPlayVideoType == 2) {
            SnsVideoPlayerControl.getInstance().stop();
        } else {
            SnsVideoPlayerControl.getInstance().pause();
        }
        super.onPause();

        // The callbacks are read before unregisterAll clears them so onResume can register the
        // same objects again through attachChangeListener.
        returnListener = VideoViewCallback.getInstance().getReturnListener();
        videoDeleteCallback = VideoViewCallback.getInstance().getVideoDeleteCallback();
        seekBarChangedCallback = VideoViewCallback.getInstance().getSeekBarChangedCallback();

        VideoViewCallback.getInstance().unregisterAll();
    }

    /**
     * Hands the list and current news info to the play controller, which looks for a video row to
     * start; it is called on resume, when scrolling settles and after each list update.
     */
    private void findVideoToPlay() {
        SohuNewsInfoBean bean = ISohuNews.getSohuNewsInfo(this);
        mVideoPlayController.setBean(bean);
        mVideoPlayController.setmListView(lv);
        mVideoPlayController.findVideoToPlay();
    }

    /**
     * Full reload used by the retry button and pull refresh: topic info plus the first page of the
     * current tab; the activity tab has no list request, so only topic info is reloaded for it.
     */
    public void initData(boolean showLoadingFail) {
        getTopicInfoNet(showLoadingFail);//拿话题信息
        refreshTabData(type, true);//拿广场话题和Feed数据
    }

    /**
     * Builds the two header rows in order: the zooming top header at position 0, then the
     * intro-and-tab header at position 1. The scroll logic in initListViewListener depends on
     * these positions.
     */
    private void addHeaderView() {
        mTopicTopViewHolder = new TopicTopViewHolder(this);
        mTopicTopViewHolder.share.setOnClickListener(this);
        lv.setIZoomer(mTopicTopViewHolder);
        lv.addHeaderView(mTopicTopViewHolder.layout);
        lv.setOverScrollListener(this);
        final RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) mTitleBar.layout.getLayoutParams();
        final RelativeLayout.LayoutParams shareLp = (RelativeLayout.LayoutParams) mTopicTopViewHolder.loadingContainer.getLayoutParams();
        // On M and later the content draws under the status bar, so the title bar is pushed down
        // by its height; below M the share container's top margin is reduced by the status bar
        // height instead, for example a 40px dimension minus a 24px status bar gives 16px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleLp.topMargin = ScreenUtils.getStatusBarHeight(this);
            shareLp.topMargin = (int) mContext.getResources().getDimension(R.dimen.topic_share_icon_margin_screen_top);
        } else {
            titleLp.topMargin = 0;
            shareLp.topMargin = (int) (mContext.getResources().getDimension(R.dimen.topic_share_icon_margin_screen_top) - (ScreenUtils.getStatusBarHeight(mContext)));
        }
        mTitleBar.layout.setLayoutParams(titleLp);
        mTopicTopViewHolder.loadingContainer.setLayoutParams(shareLp);

        // The title bar starts hidden and is shown by onScrolled once the top header has mostly
        // scrolled away.
        ViewUtils.dismiss(mTitleBar.layout);
        mTitleBar.layout.setOnClickListener(this);

        mIntroAndTabHolder = new TopicIntroAndTabViewHolder(this);

        // The second tab bar is a copy of the header's tabs kept outside the list; it becomes
        // visible when the in-list tabs scroll off, and its clicks go to onClick.
        mSecondBar = findViewById(R.id.second_tab);
        mSecondSlider = (SliderView) mSecondBar.findViewById(R.id.topic_tab_sliderview);

        mSecondHotLayout = (LinearLayout) findViewById(R.id.ll_second_tab_tab_hot);
        mSecondTvGallery = (TextView) mSecondBar.findViewById(R.id.tv_topic_hot);

        mSecondNewLayout = (LinearLayout) findViewById(R.id.ll_second_tab_tab_new);
        mSecondTvFeed = (TextView) mSecondBar.findViewById(R.id.tv_topic_new);
        mSecondTvActivity = (TextView) mSecondBar.findViewById(R.id.tab_topic_activity);

        tvGallery  = mIntroAndTabHolder.getGalleryTv();
        tvFeed     = mIntroAndTabHolder.getFeedTv();
        tvActivity = mIntroAndTabHolder.getActTv();
        mSliderView = mIntroAndTabHolder.getSliderView();

        topicContent = mIntroAndTabHolder.getTopicContentTv();
        ll_activity  = mIntroAndTabHolder.getLlActTab();
        ll_tab_activity = (LinearLayout) mSecondBar.findViewById(R.id.ll_second_tab_topic_activity);

        mSecondHotLayout.setOnClickListener(this);
        mSecondNewLayout.setOnClickListener(this);
        ll_tab_activity.setOnClickListener(this);

        showTabColorChange(type);
        // The intro header is added only after its tab views have been coloured for the starting
        // tab.
        lv.addHeaderView(mIntroAndTabHolder.layout);
    }

    /**
     * Adds paging, image-loading control, video autoplay and title bar and second bar visibility
     * to the list's scroll events.
     */
    private void initListViewListener() {
        sohulist.setOnRefreshListener(this);
        lv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int position = lv.getLastVisiblePosition();
                // Loads the next page only when scrolling stops on the last content row: for
                // example 20 items with 1 visible footer means position 18. The activity tab never
                // pages because only feed and gallery are handled.
                if (!sohulist.isLoadingData() && sohulist.getIfHasMore()
                        && newState == RecyclerView.SCROLL_STATE_IDLE && position == lv.getItemCount() - sohulist.getVisibleFooterCount() - 1) {
                    if (type == FEED_TYPE) {
                        addListDataNew();
                    } else if (type == GALLERY_TYPE) {
                        addGalleryDataNew();
                    }
                }
                // Image requests are paused while the user drags and resumed when the list is
                // idle, so scrolling is not slowed by decoding.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        GlideUtils.resumeRequests(mContext);
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_DRAGGING: {//滑动未结束
                        GlideUtils.pauseRequests(mContext);
                        break;
                    }
                    default:
                        break;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    findVideoToPlay();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The title bar is hidden and the status bar made transparent only while the top
                // header is the first row and showTitleBar says it is still tall enough on screen.
                if (lv.getFirstVisiblePosition() == 0 && !showTitleBar()) {
                    setStatusBarTransparent();
                    ViewUtils.dismiss(mTitleBar.layout);
                } else {
                    setStatusBarWithColor();
                    ViewUtils.show(mTitleBar.layout);
                }
                // Position 2 or more means both header rows are off screen, so the second tab bar
                // stands in for the in-list tabs; at position 1 it is shown once the intro
                // header's bottom passes the 92dp line checked in showSecondBar.
                if (lv.getFirstVisiblePosition() >= 2) {
                    ViewUtils.show(mSecondBar);
                } else if (lv.getFirstVisiblePosition() == 1 && lv.getChildAt(0) != null) {
                    if (showSecondBar()) {
                        ViewUtils.show(mSecondBar);
                    } else {
                        ViewUtils.dismiss(mSecondBar);
                    }
                } else {
                    ViewUtils.dismiss(mSecondBar);
                }
            }
        });
    }

    /**
     * Builds the listener that moves a playing video into the fullscreen view. The
     * FullScreenVideoView is created and added to the window content only on the first change and
     * is reused after that.
     */
    private void initChangeListener() {
        mRootView = (ViewGroup) findViewById(android.R.id.content);
        changeListener = new SourceFeedPhotoView.VideoChangeListener() {
            @Override
            public void onVideoChange(ViewGroup containerFullscreen, final SohuScreenView sohuScreenView, long Vid, int Site, int Definition, final String imgUrl) {
                LogUtils.d("VideoReset", "onVideoChange");
                if (sohuScreenView != null) {
                    // Saved so onKeyDown can return this same screen view from fullscreen when
                    // back is pressed.
                    TopicActivity.this.sohuScreenView = sohuScreenView;
                    LogUtils.d("VideoReset", "onVideoChange Add");
                    if (fullScreenVideoView == null) {
                        fullScreenVideoView = new FullScreenVideoView(TopicActivity.this);
                        mRootView.addView(fullScreenVideoView.getRoot());
                    }
                    fullScreenVideoView.setCacheInfo(Vid, Site, Definition);
                    fullScreenVideoView.setImgUrl(imgUrl);
                    fullScreenVideoView.handleVideoChange(TopicActivity.this, mRootView, sohuScreenView, containerFullscreen);
                }
            }
        };
        attachChangeListener();
    }

    /**
     * Registers all four video callbacks on the shared VideoViewCallback singleton; the three
     * saved in onPause are null until the first pause.
     */
    private void attachChangeListener() {
        VideoViewCallback.getInstance().setChangeListener(changeListener);
        VideoViewCallback.getInstance().setVideoDeleteCallback(videoDeleteCallback);
        VideoViewCallback.getInstance().setReturnListener(returnListener);
        VideoViewCallback.getInstance().setSeekBarChangedCallback(seekBarChangedCallback);
    }

    /**
     * On a cache hit the topic is rendered at once and then refreshed quietly, so a network
     * failure only toasts; on a miss the network load runs with showLoadingFail true, so failure
     * shows the error page because nothing is on screen.
     */
    private void getTopicInfoCache() {
        dataManager.getTopicInfoCache(topicId, new InitData<ApiBeans.ApiTopicInfo>() {
            @Override
            public void onPostExecute(int success, ApiBeans.ApiTopicInfo data) {
                if (success == 1) {
                    dealTopicInfoData(false, data);
                    getTopicInfoNet(false);
                } else {
                    getTopicInfoNet(true);
                }
            }
        });
    }

    /**
     * A successful call with a null response changes nothing. On failure the loading view is
     * removed, the error toast is shown only when the error page is not about to be shown, and the
     * page is rendered with null.
     */
    private void getTopicInfoNet(final boolean showLoadingFail) {
        dataManager.getTopicInfoNet(topicId, new InitData<ApiBeans.ApiTopicInfo>() {
            @Override
            public void onPostExecute(int success, ApiBeans.ApiTopicInfo response) {
                if (success == 1) {
                    if (response != null) {
                        dealTopicInfoData(showLoadingFail, response);
                    }
                } else {
                    ViewUtils.dismiss(loadingRoot);
                    if (!showLoadingFail) {
                        ToastModel.showNetworkError(mContext);
                    }
                    dealTopicInfoData(showLoadingFail, null);
                    refreshEnd(false);
                }
            }
        });
    }

    /**
     * Guarded by isFinishing because network callbacks can arrive after the activity has begun to
     * close.
     */
    private void dealTopicInfoData(final boolean showLoadingFail, ApiBeans.ApiTopicInfo response) {
        if (isFinishing()) {
            return;
        }
        // With no data the page either shows the retry view and hides the list, or keeps the list
        // and hides only the join button, depending on showLoadingFail.
        if (response == null) {
            if (showLoadingFail) {
                faileLoadingView.setVisibility(View.VISIBLE);
                sohulist.setVisibility(View.GONE);
            } else {
                ViewUtils.dismiss(faileLoadingView);
                mIvJoin.setVisibility(View.GONE);
                sohulist.setVisibility(View.VISIBLE);
            }
            refreshEnd(false);
        } else {
            ViewUtils.dismiss(faileLoadingView);
            sohulist.setVisibility(View.VISIBLE);
            topicInfoObject = response.data;
            updateTopicInfoUI(topicInfoObject);
            refreshEnd(true);
        }
    }

    /**
     * Shows cached feeds first, then requests the first page from the network. The network failure
     * toast is requested only when the error view is currently visible.
     */
    private void initFeedListDataCache(final int type) {
        dataManager.getTopicFeedListCache(topicId, type, new InitData<ApiBeans.ApiFeeds>() {
            @Override
            public void onPostExecute(int success, ApiBeans.ApiFeeds response) {
                if (success == 1) {
                    if (response != null) {
                        dealListResponse(response, type);
                    }
                }
                if (faileLoadingView.getVisibility() == View.VISIBLE) {
                    refreshTabData(type, true);
                } else {
                    refreshTabData(type, false);
                }
            }
        });
    }

    /**
     * Requests the first gallery page from the network and stores it in the gallery cache only if
     * that cache is still empty, without touching the adapter, so the gallery tab can show data
     * immediately on first selection.
     */
    private void initGalleryListDataCache() {
        dataManager.getTopicGalleryListNet(true, Global.getUserId(), topicId, GALLERY_TYPE, 0.0, gallerySize, new InitData<ApiBeans.ApiFeeds>() {
            @Override
            public void onPostExecute(int success, ApiBeans.ApiFeeds response) {
                if (response != null && response.isStatusOk() && success == 1) {
                    // An empty page is forced to report no more data so the footer does not keep
                    // trying to load.
                    if (CollectionUtils.isEmpty(response.data.feedList)) {
                        response.data.hasMore = 0;
                    }
                    ArrayList<Feed> tempList = (ArrayList<Feed>) Constant.dealFeedListSet(response.data.feedList);
                    if (tempList == null) tempList = new ArrayList<>();
                    if (mCacheGalleryInfo.getList().size() == 0) {
                        mCacheGalleryInfo.setList(tempList);
                        setCachesHasMore(GALLERY_TYPE, RequestModel.isHasMore(response.data.hasMore));
                    }
                }
            }
        });
    }

    /**
     * Clears the media footer and starts a first-page request from score 0 for the feed or gallery
     * tab; any other type requests nothing.
     */
    private void refreshTabData(int type, boolean showToast) {
        sohulist.removeMediaFooter();
        if (type == FEED_TYPE) {
            refreshListDataNew(0d, type, showToast);
        } else if (type == GALLERY_TYPE) {
            refreshGalleryDataNew(0d, type, showToast);
        }
    }

    /**
     * Score is the paging cursor; 0 requests the first page. The result goes through
     * doRefreshList, which handles feeds and gallery the same way.
     */
    private void refreshGalleryDataNew(Double score, final int curType, final boolean showToast) {
        //广场//图片
        dataManager.getTopicGalleryListNet(true, Global.getUserId(), topicId, curType, score, gallerySize, new InitData<ApiBeans.ApiFeeds>() {
            @Override
            public void onPostExecute(int success, ApiBeans.ApiFeeds response) {
                doRefreshList(success, response, curType, showToast);
            }
        });
    }


    private void refreshListDataNew(Double score, final int curType, final boolean showToast) {
        // Feed
        dataManager.getTopicFeedListNet(true, topicId, curType, score, pageSize, new InitData<ApiBeans.ApiFeeds>() {
            @Override
            public void onPostExecute(int success, ApiBeans.ApiFeeds response) {
                doRefreshList(success, response, curType, showToast);
            }
        });
    }

    /**
     * On failure the adapter is put back on the tab's cached list so the earlier rows stay
     * visible, the footer is hidden and the refresh state is ended.
     */
    private void doRefreshList(int success, ApiBeans.ApiFeeds response, int curType, boolean showToast) {
        if (success == 1 && response != null) {
            dealListResponse(response, curType);
        } else {
            if (showToast) {
                ToastModel.showNetworkError(mContext);
            }
            if (curType == FEED_TYPE) {
                mAdapter.setFeedList(mCacheFeedInfo.getList());
            } else if (curType == GALLERY_TYPE) {
                mAdapter.setGalleryList(mCacheGalleryInfo.getList());
            }
            mAdapter.notifyDataSetChanged();
            sohulist.hideFooterView();
            refreshEnd(false);
        }
    }

    /**
     * @param response
     * @param curType  交互接口后,从最上面拿回数据并且显示Tab的数据
     */
    private void dealListResponse(ApiBeans.ApiFeeds response, int curType) {
        // Replaces the tab's cached list with the first page and gives it to the adapter. The
        // finally block then sets the footer and, if the processed list came out empty while the
        // server reports more, requests the next page starting from the last item's score.
        try {
            LogUtils.time("firstLoading", 5, 5);
            if (response != null && response.isStatusOk()) {
                if (CollectionUtils.isEmpty(response.data.feedList)) {
                    response.data.hasMore = 0;
                }
                // Constant.dealFeedListSet processes the raw list and may return null, which is
                // treated as an empty page.
                ArrayList<Feed> tempList = (ArrayList<Feed>) Constant.dealFeedListSet(response.data.feedList);
                if (tempList == null) tempList = new ArrayList<>();

                if (curType == FEED_TYPE) {
                    // Local feeds still being sent are carried over into the new page so a refresh
                    // does not drop them. Only the first 23 adapter rows are scanned, and each
                    // match is inserted at index 0, which reverses their order: sending rows A
                    // then B become B, A, then the server rows.
                    if (mAdapter.getFeedList() != null && mAdapter.getFeedList().size() > 0) {
                        int index = 0;
                        for (Feed feed : mAdapter.getFeedList()) {
                            if (index < 23) {
                                if (feed != null && feed.localVideoFeed != null && feed.localVideoFeed.isSending) {
                                    tempList.add(0, feed);
                                }

                                if (feed != null && feed.tweetPhotoTextRequest != null && feed.tweetPhotoTextRequest.isSending) {
                                    tempList.add(0, feed);
                                }
                                index++;
                            } else
                                break;
                        }
                    }

                    mCacheFeedInfo.setList(tempList);
                    mAdapter.setFeedList(mCacheFeedInfo.getList());
                } else if (curType == GALLERY_TYPE) {
                    mCacheGalleryInfo.setList(tempList);
                    mAdapter.setGalleryList(mCacheGalleryInfo.getList());
                }
                // Posting defers the autoplay search until after the adapter has taken the new
                // list, so it scans the updated rows.
                new Handler().post(new Runnable() {
                    @Override public void run() {
                        findVideoToPlay();
                    }
                });

                hasMore = RequestModel.isHasMore(response.data.hasMore);
                setCachesHasMore(curType, hasMore);
                refreshEnd(true);
            } else {
                refreshEnd(false);
            }
        } catch (Exception ex) {
            // On any exception the tab is marked as having no more data so the footer stops
            // paging, and the exception is reported through SnsMPAgent.
            hasMore = false;
            refreshEnd(false);
            setCachesHasMore(curType, hasMore);
            SnsMPAgent.addCommonException(ex, SnsMPAgent.getCallerStackTraceElement());
        } finally {
            // The footer mode depends on whether the tab's cache is empty: 0 is passed for an
            // empty cache and 3 otherwise.
            boolean sizeEmpty = false;
            boolean flagSize = false;
            switch (curType) {
                case FEED_TYPE:
                    sizeEmpty = mCacheFeedInfo.getList().isEmpty();
                    break;
                case ACT_TYPE:
                    sizeEmpty = mCacheActInfo.getList().isEmpty();
                    break;
                case GALLERY_TYPE:
                    sizeEmpty = mCacheGalleryInfo.getList().isEmpty();
                    break;
                default:
                    break;
            }
            if (sizeEmpty) {
                sohulist.setIfHasMore(hasMore, 0);
            } else {
                sohulist.setIfHasMore(hasMore, 3);
            }

            setCachesHasMore(curType, hasMore);
            sohulist.onFooterLoadComplete();
            // Checks the adapter list, not the response: a page whose items all disappear in
            // dealFeedListSet leaves the adapter empty, and the request below then continues from
            // the response's last score so the tab is not left blank while more data exists.
            if (curType == FEED_TYPE) {
                flagSize = mAdapter.getFeedList().size() == 0;
            } else {
                flagSize = mAdapter.getGalleryList().size() == 0;
            }
            if (hasMore && response != null && response.isStatusOk() && response.data != null && response.data.feedList != null && response.data.feedList.size() > 0 && flagSize) {
                if (curType == GALLERY_TYPE) {
                    refreshGalleryDataNew(response.data.feedList.get(response.data.feedList.size() - 1).score, curType, false);
                } else {
                    refreshListDataNew(response.data.feedList.get(response.data.feedList.size() - 1).score, curType, false);
                }
            }
        }
    }

    /**
     * Pages the feed tab using the score of the adapter's last feed as the cursor; with an empty
     * list there is no cursor and nothing is requested.
     */
    private void addListDataNew() {
        Feed feed = CollectionUtils.getLast(mAdapter.getFeedList());
        if (feed != null) {
            final Double score = feed.score;
            sohulist.onFooterLoadStart();
            // Feed
            dataManager.getTopicFeedListNet(true, topicId, FEED_TYPE, score, pageSize, new InitData<ApiBeans.ApiFeeds>() {
                @Override
                public void onPostExecute(int success, ApiBeans.ApiFeeds response) {
                    doAddListResponse(success, response, FEED_TYPE);
                }
            });
        }
    }


    /**
     * Same paging as addListDataNew for the gallery tab, with the last gallery item's score as the
     * cursor and gallerySize items per page.
     */
    private void addGalleryDataNew() {
        Feed feed = CollectionUtils.getLast(mAdapter.getGalleryList());
        if (feed != null) {
            final Double score = feed.score;
            sohulist.onFooterLoadStart();
            //广场//图片
            dataManager.getTopicGalleryListNet(false, Global.getUserId(), topicId, GALLERY_TYPE, score, gallerySize, new InitData<ApiBeans.ApiFeeds>() {
                @Override
                public void onPostExecute(int success, ApiBeans.ApiFeeds response) {
                    doAddListResponse(success, response, GALLERY_TYPE);
                }
            });
        }
    }

    /**
     * Appends a later page to the tab's cache and refreshes the adapter. Network failure toasts
     * and hides the footer; a successful call whose response is not OK only ends the footer
     * loading.
     */
    private void doAddListResponse(int success, ApiBeans.ApiFeeds response, int curType) {
        if (success == 1) {
            sohulist.removeMediaFooter();
            if (response != null && response.isStatusOk() && response.data != null) {
                if (CollectionUtils.isEmpty(response.data.feedList)) {
                    response.data.hasMore = 0;
                }
                //去重,添加数据
                if (curType == FEED_TYPE) {
                    // Feed pages are also written to the local cache, gallery pages are not;
                    // Constant.dealFeedList merges the new items into the cached list while
                    // removing duplicates.
                    dataManager.saveTopicFeedListCache(false, response.data.feedList, topicId, curType);
                    Constant.dealFeedList(mCacheFeedInfo.getList(), response.data.feedList);
                    // The layout manager is set again on every page so the list matches the tab
                    // whose data arrived: linear for feeds, three-column grid for the gallery.
                    lv.setLayoutManager(mLinearManager);
                    mAdapter.notifyDataSetChanged();
                } else if (curType == GALLERY_TYPE) {
                    Constant.dealFeedList(mCacheGalleryInfo.getList(), response.data.feedList);
                    lv.setLayoutManager(mGridManager);
                    mAdapter.notifyDataSetChanged();
                }

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        findVideoToPlay();
                    }
                });
                // The cache flag is stored for the tab the request was made for, while the footer
                // is only updated when the current tab is feed or gallery.
                setCachesHasMore(curType, response.data.hasMore == 1 ? true : false);
                if (type == GALLERY_TYPE || type == FEED_TYPE) {
                    sohulist.setIfHasMore(response.data.hasMore == 1 ? true : false, 3);
                }
            }
            sohulist.onFooterLoadComplete();
        } else {
            ToastModel.showNetworkError(mContext);
            sohulist.onFooterLoadComplete();
            sohulist.hideFooterView();
        }
    }

    /**
     * Does nothing if the gallery tab is already selected. Otherwise it records the click,
     * recolours the tabs, slides the indicator, swaps in gallery data and sets the footer from the
     * gallery cache's has-more flag.
     */
    public void galleryTabClick(boolean isTabBtnClick) {
        int fromTab = type;
        if (type != GALLERY_TYPE) {
            type = GALLERY_TYPE;
            SnsBiTopicAgent.gallery_tab_click(TopicActivity.this, Global.getUserId(), topicId, recoid);
            showTabColorChange(type);
            moveSliderByType(type, true);
            refreshDataByClickTab(fromTab, isTabBtnClick);
            sohulist.showEndFooter(0);
            sohulist.setIfHasMore(mCacheGalleryInfo.getHasMore(), 3);
            sohulist.onFooterLoadComplete();
        }
    }

    /**
     * Feed counterpart of galleryTabClick; updateTopicInfoUI also calls it with false to leave the
     * activity tab when a topic has no activity content.
     */
    public void feedTabClick(boolean isTabBtnClick) {
        int fromTab = type;
        if (type != FEED_TYPE) {
            type = FEED_TYPE;
            SnsBiTopicAgent.feed_tab_click(TopicActivity.this, Global.getUserId(), topicId, recoid);

            showTabColorChange(type);
            moveSliderByType(type, true);
            refreshDataByClickTab(fromTab, isTabBtnClick);
            sohulist.showEndFooter(0);
            sohulist.setIfHasMore(mCacheFeedInfo.getHasMore(), 3);
            sohulist.onFooterLoadComplete();
        }
    }

    /**
     * The activity tab has no paging, so has-more is turned off. A click goes through
     * refreshDataByClickTab to save and restore positions; a call from code only swaps in the
     * activity list.
     */
    public void actTabClick(boolean isTabBtnClick) {
        int fromTab = type;
        if (type != TOPIC_ACTIVITY_TYPE) {
            type = TOPIC_ACTIVITY_TYPE;
            SnsBiTopicAgent.act_tab_click(TopicActivity.this, Global.getUserId(), topicId, recoid);
            showTabColorChange(type);
            moveSliderByType(type, true);
            sohulist.setIfHasMore(false);
            if (!isTabBtnClick) {
                mAdapter.setActConList(mCacheActInfo.getList());
            } else {
                refreshDataByClickTab(fromTab, true);
            }
        }
    }

    /**
     * The title bar appears once the top header's bottom, which is the first row's top plus the
     * header's original height, rises above the bar's 40dp band below the status bar. Example: top
     * -500, height 600, status bar 60, 40dp = 120 gives -80, so it returns true.
     */
    private boolean showTitleBar() {
        if (mTopicTopViewHolder == null) {
            return false;
        } else if (mTitleBar != null && mTitleBar.layout != null) {
            if (sohulist.getRefreshableView().getChildAt(0) == null) return false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (sohulist.getRefreshableView().getChildAt(0).getTop() + mTopicTopViewHolder.getOriginHeight() -
                        ScreenUtils.getStatusBarHeight(mContext) - ScreenUtils.dp2Px(this, 40.0F) > 0) {
                    return false;
                } else {
                    return true;
                }
            } else {
                if (sohulist.getRefreshableView().getChildAt(0).getTop() + mTopicTopViewHolder.getOriginHeight() -
                        ScreenUtils.dp2Px(this, 40.0F) > 0) {
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * True once the intro header's bottom is at or above 92dp from the top, plus the status bar on
     * M and later. It is only consulted when that header is the first visible row.
     */
    private boolean showSecondBar() {
        if (mTopicTopViewHolder == null) {
            return false;
        } else if (mTitleBar != null && mTitleBar.layout != null) {
            if (sohulist.getRefreshableView().getChildAt(0) == null) {
                return false;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if ((lv.getChildAt(0).getBottom() - (DimenUtils.dipToPixel(mContext, 92.0F)
                            + ScreenUtils.getStatusBarHeight(mContext))) <= 0) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    if (lv.getChildAt(0).getBottom()
                            - DimenUtils.dipToPixel(mContext, 92.0F) <= 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Status 0 marks the topic as closed and hides the whole list; status 2 keeps the list but
     * replaces the join button with the ended bar; any other status shows the join button.
     */
    private void updateTopicInfoUI(ApiBeans.ApiTopicInfo.TopicInfoObject response) {
        if (response.status == 0) {
            topicNoExit.setVisibility(View.VISIBLE);
            setStatusBarWithColorForEmptyPage();
            sohulist.setVisibility(View.GONE);
            mIvJoin.setVisibility(View.GONE);
            tv_join.setText("话题关闭");
            ThemeUtility.setDrawableBackground(iv_join, R.drawable.topic_over_light,
                    R.drawable.topic_over_night);
        } else {
            if (response.status == 2) {
                ll_join.setVisibility(View.VISIBLE);
                tv_join.setText("话题结束");
                ThemeUtility.setDrawableBackground(iv_join, R.drawable.topic_over_light,
                        R.drawable.topic_over_night);
                mIvJoin.setVisibility(View.GONE);
            } else {
                mIvJoin.setVisibility(View.VISIBLE);
                ll_join.setVisibility(View.GONE);
            }
            setStatusBarTransparent();
            topicNoExit.setVisibility(View.GONE);
            mTitleBar.setLeft(response.topicName);
            mTopicTopViewHolder.topicName.setText(response.topicName);
            mTopicTopViewHolder.topicHeat.setText("参与人数:" + response.participant);
            sohulist.setVisibility(View.VISIBLE);
            mTopicTopViewHolder.topicCreator.setText("发起人:" + response.authorName);
            topicContent.setText(response.topicDesc);
            topicContent.setOnClickListener(this);
            GlideUtils.setImageBmp(response.themePic, mTopicTopViewHolder.aVatar);
            mTopicTopViewHolder.headerBg.setUseMatrix(1);
            GlideUtils.setImageBmp(response.topicBg, mTopicTopViewHolder.headerBg);
            // The activity tab is shown only when the topic's type is 1 and it carries activity
            // content, which becomes the activity cache; otherwise the tab is hidden and, if it
            // was selected, the page falls back to the feed tab.
            if (TOPIC_ACTIVITY_TYPE == response.type && response.activity != null) {
                mCacheActInfo.setList(response.activity);
                isShowActTab = true;
                ViewUtils.show(ll_activity);
                ViewUtils.show(ll_tab_activity);
                tvActivity.setText(response.actName);
                mSecondTvActivity.setText(response.actName);
                if (TOPIC_ACTIVITY_TYPE == type) {
                    mAdapter.setActConList(mCacheActInfo.getList());
                }
                showSlider(type);
            } else {
                isShowActTab = false;
                ViewUtils.dismiss(ll_activity);
                ViewUtils.dismiss(ll_tab_activity);
                if (type == TOPIC_ACTIVITY_TYPE) {
                    feedTabClick(false);
                }
                showSlider(type);
            }
        }
    }

    /**
     * Tab positions can only be measured after layout, so they are read in a one-shot global
     * layout listener that removes itself after the first call. Example: tab layout at left 200
     * with its label spanning 30 to 110 gives a range of 230 to 310.
     */
    private void showSlider(final int type) {
        ll_activity.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mActTabLeft = mIntroAndTabHolder.getLlActTab().getLeft() + tvActivity.getLeft();
                mActTabRight = mIntroAndTabHolder.getLlActTab().getLeft() + tvActivity.getRight();

                mFeedTabLeft = mIntroAndTabHolder.getLlFeedTab().getLeft() + tvFeed.getLeft();
                mFeedTabRight = mIntroAndTabHolder.getLlFeedTab().getLeft() + tvFeed.getRight();

                mGalleryTabLeft = mIntroAndTabHolder.getLlGalleryTab().getLeft() + tvGallery.getLeft();
                mGalleryTabRight = mIntroAndTabHolder.getLlGalleryTab().getLeft() + tvGallery.getRight();
                moveSliderByType(type, false);
                // removeOnGlobalLayoutListener exists only from Jelly Bean on; older versions need
                // the deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ll_activity.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    ll_activity.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Switches the adapter to the new tab's data. On a button click it first saves the old tab's
     * scroll position and then restores the new tab's saved one; otherwise the current position is
     * kept. lv.getChildAt(0) must be non-null here, which needs at least one laid-out row.
     */
    private void refreshDataByClickTab(int from, boolean isTabBtnClick) {
        if (type == GALLERY_TYPE) {
            if (isTabBtnClick) {
                cacheListPosition(from);
            }
            int position = lv.getFirstVisiblePosition();
            int y = lv.getChildAt(0).getTop();
            // An empty cache triggers a first-page request instead of showing an empty list; no
            // toast is shown on failure.
            if (mCacheGalleryInfo.getList().size() == 0) {
                refreshTabData(type, false);
            } else {
                mAdapter.setGalleryList(mCacheGalleryInfo.getList());
            }
            if (isTabBtnClick) {
                setSelectionFromTop(mCacheGalleryInfo.getFirstVisiblePosition(), mCacheGalleryInfo.getTop());
            } else {
                setSelectionFromTop(position, y);
            }
            // Any playing video is stopped because the rows it belonged to are no longer shown.
            SnsVideoPlayerControl.getInstance().stop();
        } else if (type == FEED_TYPE) {
            if (isTabBtnClick) {
                cacheListPosition(from);
            }
            int position = lv.getFirstVisiblePosition();
            int y = lv.getChildAt(0).getTop();
            if (mCacheFeedInfo.getList().size() == 0) {
                refreshTabData(type, false);
            } else {
                mAdapter.setFeedList(mCacheFeedInfo.getList());
            }
            if (isTabBtnClick) {
                setSelectionFromTop(mCacheFeedInfo.getFirstVisiblePosition(), mCacheFeedInfo.getTop());
            } else {
                setSelectionFromTop(position, y);
            }
            SnsVideoPlayerControl.getInstance().stop();
        } else if (type == TOPIC_ACTIVITY_TYPE) {
            if (isTabBtnClick) {
                cacheListPosition(from);
            }

            int position = lv.getFirstVisiblePosition();
            int y = lv.getChildAt(0).getTop();
            mAdapter.setActConList(mCacheActInfo.getList());
            mAdapter.notifyDataSetChanged();
            if (isTabBtnClick) {
                setSelectionFromTop(mCacheActInfo.getFirstVisiblePosition(), mCacheActInfo.getTop());
            } else {
                setSelectionFromTop(position, y);
            }
            SnsVideoPlayerControl.getInstance().stop();
        }
    }

    /**
     * Gives the selected tab the Blk_1 colour and the other two Blk_5, in both the in-list tab row
     * and the second tab bar so they always match.
     */
    private void showTabColorChange(int type) {
        switch (type) {
            case GALLERY_TYPE:
                tvActivity.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_5", true));
                tvFeed.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_5", true));
                tvGallery.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_1", true));

                mSecondTvActivity.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_5", true));
                mSecondTvFeed.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_5", true));
                mSecondTvGallery.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_1", true));
                break;
            case FEED_TYPE:
                tvActivity.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_5", true));
                tvFeed.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_1", true));
                tvGallery.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_5", true));

                mSecondTvActivity.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_5", true));
                mSecondTvFeed.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_1", true));
                mSecondTvGallery.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_5", true));
                break;
            case TOPIC_ACTIVITY_TYPE:
                tvActivity.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_1", true));
                tvFeed.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_5", true));
                tvGallery.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_5", true));

                mSecondTvActivity.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_1", true));
                mSecondTvFeed.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_5", true));
                mSecondTvGallery.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_5", true));

                break;
            default:
                break;
        }
    }

    /**
     * Both sliders get the same coordinates measured from the in-list tab row. A click passes 0 as
     * the last argument and a programmatic move passes 2.
     */
    private void moveSliderByType(int type, boolean isClickToMove) {
        switch (type) {
            case GALLERY_TYPE:
                if (isClickToMove) {
                    mSliderView.moveViewToPosition(mGalleryTabLeft, mGalleryTabRight, 0);
                    mSecondSlider.moveViewToPosition(mGalleryTabLeft, mGalleryTabRight, 0);
                } else {
                    mSliderView.moveViewToPosition(mGalleryTabLeft, mGalleryTabRight, 2);
                    mSecondSlider.moveViewToPosition(mGalleryTabLeft, mGalleryTabRight, 2);
                }
                break;
            case FEED_TYPE:
                if (isClickToMove) {
                    mSliderView.moveViewToPosition(mFeedTabLeft, mFeedTabRight, 0);
                    mSecondSlider.moveViewToPosition(mFeedTabLeft, mFeedTabRight, 0);
                } else {
                    mSliderView.moveViewToPosition(mFeedTabLeft, mFeedTabRight, 2);
                    mSecondSlider.moveViewToPosition(mFeedTabLeft, mFeedTabRight, 2);
                }
                break;
            case TOPIC_ACTIVITY_TYPE:
                if (isClickToMove) {
                    mSliderView.moveViewToPosition(mActTabLeft, mActTabRight, 0);
                    mSecondSlider.moveViewToPosition(mActTabLeft, mActTabRight, 0);
                } else {
                    mSliderView.moveViewToPosition(mActTabLeft, mActTabRight, 2);
                    mSecondSlider.moveViewToPosition(mActTabLeft, mActTabRight, 2);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Makes the first refreshEnd wait for the tab row's layout before placing the slider, because
     * tab positions are still zero before then.
     */
    boolean firstShowSlider = true;
    /**
     * Called after every load. It stamps the update time only on success, stops pull and footer
     * loading, and reveals the content. After the first call the loading indicator is reset after
     * 1000ms and the share icon after 1650ms.
     */
    private void refreshEnd(Boolean success) {
        if (success) {
            sohulist.setLastUpdatedTime(new Date());
        }
        sohulist.OnRefreshComplete();
        sohulist.onFooterLoadComplete();
        ViewUtils.show(contentRoot);
        ViewUtils.dismiss(loadingRoot);
        if (firstShowSlider) {
            firstShowSlider = false;
            mTopicTopViewHolder.loading.setStatus(ProfileLoadingView.Status.RESET);
            resetCorrectShare();
            mIntroAndTabHolder.getLlTab().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mActTabLeft = mIntroAndTabHolder.getLlActTab().getLeft() + tvActivity.getLeft();
                    mActTabRight = mIntroAndTabHolder.getLlActTab().getLeft() + tvActivity.getRight();

                    mFeedTabLeft = mIntroAndTabHolder.getLlFeedTab().getLeft() + tvFeed.getLeft();
                    mFeedTabRight = mIntroAndTabHolder.getLlFeedTab().getLeft() + tvFeed.getRight();

                    mGalleryTabLeft = mIntroAndTabHolder.getLlGalleryTab().getLeft() + tvGallery.getLeft();
                    mGalleryTabRight = mIntroAndTabHolder.getLlGalleryTab().getLeft() + tvGallery.getRight();
                    showTabColorChange(type);
                    moveSliderByType(type, false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mIntroAndTabHolder.getLlTab().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mIntroAndTabHolder.getLlTab().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }

            });
        } else {
            showTabColorChange(type);
            moveSliderByType(type, false);
            mTopicTopViewHolder.loading.postDelayed(new Runnable() {
                @Override public void run() {
                    mTopicTopViewHolder.loading.setStatus(ProfileLoadingView.Status.RESET);
                }
            }, 1000);
            mTopicTopViewHolder.share.postDelayed(new Runnable() {
                @Override public void run() {
                    resetCorrectShare();
                }
            }, 1650);
        }
    }

    /**
     * Share is offered only for status 1; closed or ended topics, or a page with no topic info
     * yet, hide both share icons.
     */
    private void resetCorrectShare() {
        if (topicInfoObject != null && topicInfoObject.status == 1) {
            mTitleBar.setRightSrc(R.drawable.sel_share_light, R.drawable.sel_share_night);
            mTitleBar.setRightClickListener(this);
            mTopicTopViewHolder.showShare();
            mTopicTopViewHolder.dismissLoading();
        } else {
            mTopicTopViewHolder.dismissShare();
            ViewUtils.dismiss(mTitleBar.ivRight);
        }
    }

    /**
     * Unregisters from the event bus so events posted after destruction no longer reach this
     * activity.
     */
    @Override
    protected void onDestroy() {
        EventHelper2.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Saves the leaving tab's first visible position and its top offset for a later restore.
     * Nothing is saved if the list has no laid-out row, and the activity tab's position is saved
     * only while that tab is shown.
     */
    private void cacheListPosition(int lastTabIndex) {
        if (lv.getChildAt(0) != null) {
            if (lastTabIndex == FEED_TYPE) {
                mCacheFeedInfo.setFirstVisiblePosition(lv.getFirstVisiblePosition());
                mCacheFeedInfo.setTop(lv.getChildAt(0).getTop());
            } else if (lastTabIndex == TOPIC_ACTIVITY_TYPE && isShowActTab) {
                mCacheActInfo.setFirstVisiblePosition(lv.getFirstVisiblePosition());
                mCacheActInfo.setTop(lv.getChildAt(0).getTop());
            } else if (lastTabIndex == GALLERY_TYPE) {
                mCacheGalleryInfo.setFirstVisiblePosition(lv.getFirstVisiblePosition());
                mCacheGalleryInfo.setTop(lv.getChildAt(0).getTop());
            }
        }
    }

    /**
     * While a fullscreen video is visible, back returns the video to its inline screen view and
     * consumes the key instead of leaving the page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean bool;
        if (keyCode == KeyEvent.KEYCODE_BACK && fullScreenVideoView != null && fullScreenVideoView.isVisible()) {
            fullScreenVideoView.returnTo(this, mRootView, sohuScreenView);
            bool = true;
        } else {
            bool = super.onKeyDown(keyCode, event);
        }
        return bool;
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Leaving the page is ignored while a fullscreen video is visible; otherwise the shared player
     * is stopped and reset before the activity finishes.
     */
    @Override
    public void finish() {
        if ((fullScreenVideoView == null || !fullScreenVideoView.isVisible())) {
            SnsVideoPlayerControl.getInstance().stop();
            SnsVideoPlayerControl.getInstance().reset();
            super.finish();
        }
    }

    /**
     * Both share icons build the same share URI and are ignored until topic info has loaded.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share://分享
            case R.id.iv_right: {//分享
                if (topicInfoObject == null) {
                    break;
                }
                // The inner share info is URL-encoded as one value, so for user 42 and topic 7 the
                // string profile_user_id=42&shareType=3&log_user_id=42&topic_id=7 is escaped and
                // its & and = characters do not split the outer query.
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append("share://")
                        .append("hideShareIcons=").append(Global.getUserDetail().getHideShareIcons()).append("&logstaisType=").append("sns_feed").append("&shareonInfo=")
                        .append(URLEncoder.encode("profile_user_id=" + Global.getUserId() + "&shareType=3&log_user_id=" +
                                Global.getUserId() + "&topic_id=" + topicInfoObject.topicId));

                final String decodeUrl = urlBuilder.toString();
                SnsBiTopicAgent.share_icon_click(TopicActivity.this, Global.getUserId(), topicId, recoid);
                ISohuNews.jumpBasisTwoGeneration(mContext, 110, String.valueOf(110), decodeUrl, null);

                break;
            }
            // Toggles the description between expanded and 8 lines: a 12-line text is capped to 8
            // on the first tap, after which getLineCount reports 8 and the next tap removes the
            // cap.
            case R.id.topic_content: {
                int curLine = topicContent.getLineCount();
                if (curLine <= 8) {
                    topicContent.setMaxLines(Integer.MAX_VALUE);
                } else {
                    topicContent.setMaxLines(8);
                }
                break;
            }
            // The retry reload passes true so a second failure shows the error page again; with no
            // connection only the loading bar is shown.
            case R.id.layout_net_error_button: {//获取网络失败点击刷新按钮
                ViewUtils.postDelayedView(loadingBarSns);
                if (NetworkUtils.isConnect(mContext)) {
                    initData(true);
                }
                break;
            }
            case R.id.iv_join_topic: {//加入话题
                joinTopic();
                break;
            }
            case R.id.ll_second_tab_topic_activity: {//活动
                actTabClick(true);
                break;
            }
            case R.id.ll_second_tab_tab_new: {//feed
                feedTabClick(true);

                break;
            }
            case R.id.ll_second_tab_tab_hot: {//广场
                galleryTabClick(true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Checks run in order: ended topic, closed topic, too many failed local tweets, then 3 or more
     * local videos, for example 3 queued videos gives the video limit toast. Only after a
     * phone-number binding check does it open the photo wall preset to this topic.
     */
    private void joinTopic() {
        if (topicInfoObject != null) {
            if (topicInfoObject.status == 2) {
                ToastModel.showRed(mContext, R.string.topic_over);
            } else if (topicInfoObject.status == 0) {
                ToastModel.showRed(mContext, R.string.topic_close);
            } else if (!TweetPhotoTextRequest.isFailLessThanMax(LocalTweetFeedManager.getInstance().getFailedCount())) {
                ToastModel.showRed(mContext, R.string.too_much_feed_limit);
            } else if (LocalVideoFeedManager.getInstance().getLocalVideoDataList().size() >= 3) {
                ToastModel.showRed(mContext, R.string.too_much_video_limit);
            } else {
                ActivityModel.checkBindPhoneNum(mContext, new ActivityModel.CheckBindPhoneNumListener() {
                    @Override
                    public void callBack() {
                        SnsBiTopicAgent.clik_hx_join_topic(TopicActivity.this, Global.getUserId(), topicId, recoid);
                        PhotoWallActivity.Config config = PhotoWallActivity.Config.getDefaultConfig(SnsBiPages.TOPIC);
                        config.topicId = topicId;
                        config.topicName = topicInfoObject.topicName;
                        config.needLive = false;
                        config.needRecord = true;
                        ActivityModel.toPhotoWallActivityForResult(mActivity, new ArrayList<>(), PhotoWallActivity.REQUEST_CODE_FROM_TIMELINE, null, config);
                    }
                });
            }
        }
    }

    @Override
    public void onOverScroll(float progress, int type) {
    }

    /**
     * Dragging the zoom header shows the loading indicator and passes the pulled distance so it
     * can animate with the drag.
     */
    @Override
    public void onContentScroll(int distance) {
        if (mTopicTopViewHolder != null) {
            mTopicTopViewHolder.showLoading();
            mTopicTopViewHolder.loading.setStatus(ProfileLoadingView.Status.TOUCH_MOVE);
            mTopicTopViewHolder.loading.setDistance(distance);
        }
    }

    /**
     * True starts a full reload with the header indicator in loading state; false resets the
     * indicator and puts back the share icon only for an open topic.
     */
    @Override
    public void refresh(boolean isRefresh) {
        if (isRefresh) {
            if (mTopicTopViewHolder != null) {
                mTopicTopViewHolder.showLoading();
                mTopicTopViewHolder.loading.setStatus(ProfileLoadingView.Status.LOADING);
            }
            sohulist.resetFooter();
            initData(false);
        } else {
            if (mTopicTopViewHolder != null) {
                mTopicTopViewHolder.loading.setStatus(ProfileLoadingView.Status.NONE);
                if (topicInfoObject != null && topicInfoObject.status == 1) {
                    mTopicTopViewHolder.dismissLoading();
                    mTopicTopViewHolder.showShare();
                } else {
                    mTopicTopViewHolder.dismissShare();
                }
            }
        }
    }

    /**
     * Pull-to-refresh is disabled in initViews, so this only runs if that is turned back on; it
     * resets the footer and reloads like the zoom refresh.
     */
    @Override public void onPullDownToRefresh() {
        sohulist.resetFooter();
        initData(false);
    }

    @Override public void onPullUpToRefresh() {
    }

    /**
     * Runs on the main thread, so the adapter can be changed directly. Only events whose topic id
     * matches this page, compared ignoring case, change the list, except feed deletion, which
     * matches by feed id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTweetFeedMessageReceive(TweetPhotoTextFeedEvent event) {
        switch (event.type) {
            case 1: {// tweet sent
                if (event.tweetRequest.hasSpeTopicId != null && event.tweetRequest.hasSpeTopicId.equalsIgnoreCase(topicId)) {
                    updateSend();
                }
                break;
            }
            case 2: {// tweet sending
                // A sending tweet becomes a temporary feed row marked as sending, which
                // dealListResponse keeps across refreshes.
                TweetPhotoTextRequest feed = LocalTweetFeedManager.getInstance().getLocalFeed(event.localFeedId);
                if (feed != null && feed.hasSpeTopicId != null && feed.hasSpeTopicId.equalsIgnoreCase(topicId)) {
                    Feed newFeed = FeedUtility.generateFromDynamicRequest(feed);
                    newFeed.tweetPhotoTextRequest.isSending = true;
                    updateSending(newFeed);
                }
                break;
            }
            case 3: {// feed deleted
                // The loop breaks right after removing so the for-each iterator is not advanced
                // after the list changed, which would throw ConcurrentModificationException.
                // event.localFeedId must not be null here.
                if (mAdapter != null && mAdapter.getFeedList() != null && mAdapter.getFeedList().size() > 0) {
                    int index = 0;
                    for (Feed feed : mAdapter.getFeedList()) {
                        if (event.localFeedId.equalsIgnoreCase(feed.feedId)) {
                            mAdapter.getFeedList().remove(index);
                            mAdapter.notifyItemRemoved(index);
                            break;
                        }
                        index++;
                    }
                }
                break;
            }
            case 4: {// tweet send failed
                TweetPhotoTextRequest feedLocal = LocalTweetFeedManager.getInstance().getLocalFeed(event.localFeedId);
                // A failed tweet for this topic always toasts, then marks its row as failed.
                if (feedLocal != null && feedLocal.hasSpeTopicId != null && feedLocal.hasSpeTopicId.equalsIgnoreCase(topicId)) {
                    ToastModel.showRed(SnsApplication.getInstance(), R.string.share_fail_try_later);
                    if (mAdapter != null && mAdapter.getFeedList() != null) {
                        updateSendFail(4, event.localFeedId);
                    }
                }
                break;
            }
            case 5: {// video sending
                final VideoLocalFeedData videoFeed = LocalVideoFeedManager.getInstance().getLocalVideoDataById(event.localFeedId);
                if (videoFeed != null && videoFeed.hasSpeTopicId != null && videoFeed.hasSpeTopicId.equalsIgnoreCase(topicId)) {
                    Feed newFeed = FeedUtility.generateFeedByVideoLocalFeedData(videoFeed);
                    newFeed.localVideoFeed.isSending = true;
                    updateSending(newFeed);
                }
                break;
            }
            case 6: {// video sent
                if (event.videoRequest.hasSpeTopicId != null && event.videoRequest.hasSpeTopicId.equalsIgnoreCase(topicId)) {
                    updateSend();
                }
                break;
            }
            // The server's error message is shown when present, otherwise a generic retry-later
            // message.
            case 7: {// video send failed
                VideoLocalFeedData videoLocalFeedData = LocalVideoFeedManager.getInstance().getLocalVideoDataById(event.localFeedId);
                if (videoLocalFeedData != null && videoLocalFeedData.hasSpeTopicId != null && videoLocalFeedData.hasSpeTopicId.equalsIgnoreCase(topicId)) {
                    if (!TextUtils.isEmpty(event.errMsg)) {
                        ToastModel.showRed(SnsApplication.getInstance(), event.errMsg);
                    } else {
                        ToastModel.showRed(SnsApplication.getInstance(), R.string.share_fail_try_later);
                    }
                    if (mAdapter != null && mAdapter.getFeedList() != null && CollectionUtils.isNotEmpty(mAdapter.getFeedList())) {
                        updateSendFail(7, event.localFeedId);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * After a post completes, the page switches to the feed tab, scrolls to the top and, 500ms
     * later, reloads the first feed page from score 0.
     */
    private void updateSend() {
        type = FEED_TYPE;
        showTabColorChange(type);
        moveSliderByType(type, false);
        mAdapter.showFeedUI();
        setSelectionFromTop(0, 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshListDataNew(0d, type, false);
            }
        }, 500);
    }

    /**
     * Shows a post in progress at once by inserting its row at the top of the feed list and
     * scrolling to it, switching to the feed tab if needed.
     */
    private void updateSending(Feed newFeed) {
        if (mAdapter != null && mAdapter.getFeedList() != null) {
            type = FEED_TYPE;
            showTabColorChange(type);
            moveSliderByType(type, false);
            mAdapter.getFeedList().add(0, newFeed);
            mAdapter.notifyItemInserted(0);
            mAdapter.showFeedUI();
            setSelectionFromTop(0, 0);
        }
    }

    /**
     * Marks the matching local row as no longer sending and increments its failure count. Tweets
     * stop at the first match, video failures mark every row with that local id; both then show
     * the feed tab scrolled to the top.
     */
    private void updateSendFail(int actionType, String localFeedId) {
        int index = 0;
        Iterator<Feed> iterable = mAdapter.getFeedList().iterator();
        switch (actionType) {
            case 4:
                while (iterable.hasNext()) {
                    Feed feed = iterable.next();
                    if (feed.tweetPhotoTextRequest != null
                            && StringUtils.equals(localFeedId, feed.tweetPhotoTextRequest.localId)) {
                        feed.tweetPhotoTextRequest.isSending = false;
                        feed.tweetPhotoTextRequest.timeOfFail++;
                        mAdapter.notifyItemChanged(index);
                        break;
                    }
                    index++;
                }
                break;
            case 7:
                while (iterable.hasNext()) {
                    Feed feed = iterable.next();
                    if (feed.localVideoFeed != null
                            && StringUtils.equals(localFeedId, feed.localVideoFeed.localId)) {
                        feed.localVideoFeed.isSending = false;
                        feed.localVideoFeed.timeOfFail++;
                        mAdapter.notifyItemChanged(index);
                    }
                    index++;
                }
                break;
        }
        mAdapter.showFeedUI();
        setSelectionFromTop(0, 0);
    }

    /**
     * Used while the title bar is visible. From M on, the light theme gets a white bar with the
     * light-status-bar flag so the icons turn dark, and night gets a dark bar without it.
     */
    private void setStatusBarWithColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Global.skin == ThemeUtility.Theme_Night) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.bg_3_night));
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Same as setStatusBarWithColor except the light theme uses the bg_3 light colour to match the
     * closed-topic page.
     */
    private void setStatusBarWithColorForEmptyPage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Global.skin == ThemeUtility.Theme_Night) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().setStatusBarColor(getResources().getColor(R.color.bg_3_night));
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.bg_3_light));
            }
        }
    }

    /**
     * Lets the header image show through the status bar while the top header is on screen; the
     * layout flags keep content drawn under the bar.
     */
    private void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }


    /**
     * Index is a tab type: 1 activity, 2 gallery, 3 feed; any other value is ignored.
     */
    private void setCachesHasMore(int index, boolean hasMore) {
        switch (index) {
            case 1:
                mCacheActInfo.setHasMore(hasMore);
                break;
            case 2:
                mCacheGalleryInfo.setHasMore(hasMore);
                break;
            case 3:
                mCacheFeedInfo.setHasMore(hasMore);
                break;
            default:
                break;
        }
    }

    /**
     * Scrolls through the layout manager of the current tab, linear for feed and activity and grid
     * for gallery, so position and offset follow the same meaning as the values saved in
     * cacheListPosition.
     */
    private void setSelectionFromTop(int position, int y) {
        if (type == FEED_TYPE || type == TOPIC_ACTIVITY_TYPE) {
            if (mLinearManager != null) {
                mLinearManager.scrollToPositionWithOffset(position, y);
            }
        } else if (type == GALLERY_TYPE) {
            if (mGridManager != null) {
                mGridManager.scrollToPositionWithOffset(position, y);
            }
        }
    }

    /**
     * Also records TOPIC as the current page in Global for analytics.
     */
    @Override
    protected void updatePage() {
        super.updatePage();
        Global.mixPanelPage = SnsBiPages.TOPIC;
    }
}
