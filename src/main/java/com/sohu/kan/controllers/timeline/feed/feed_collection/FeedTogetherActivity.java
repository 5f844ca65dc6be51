/*
 * Shows a list of feeds fetched for the passed Feed's currentFeedId, either as a normal screen or,
 * in window mode, as a panel that slides up over a darkening background and can be dragged or
 * backed down to close. Pages come from FeedTogetherViewModel: requestData sends an id and a
 * since-time cursor, and the LiveData observer appends each result to the adapter's list. In
 * window mode the first request is made only when the slide-up animation ends. Scrolling to rest
 * drives video autoplay through VideoPlayController and the shared SnsVideoPlayerControl, a Glide
 * memory check and whether dragging is allowed. Video callbacks on the VideoViewCallback singleton
 * are saved in onPause and registered again in onResume, and event-bus messages update counts,
 * remove rows or scroll the list around an edit box.
 */
package com.sohu.kan.controllers.timeline.feed.feed_collection;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.FeedBase;
import com.sohu.kan.bussinessmodels.common.beans.SohuNewsInfoBean;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.bussinessmodels.models.TimeLineModel;
import com.sohu.kan.common.callbacks.VideoViewCallback;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.VideoPlayController;
import com.sohu.kan.common.utils.interpolators.EaseCubicInterpolator;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.Callback;
import com.sohu.kan.common.view.draglayout.AbstractDragLayout;
import com.sohu.kan.common.view.draglayout.ActivityDragLayout;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.adapter.TimelineAdapter;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.controllers.photos.sharefeed.ShareFeedActivity;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.controllers.timeline.timeline_dialog.TimeLineOperationListenerConstant;
import com.sohu.kan.controllers.tweet.views.SourceFeedPhotoView;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.databinding.ActivityFeedTogetherBinding;
import com.sohu.kan.events.FeedEvent;
import com.sohu.kan.events.VideoClearEvent;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.views.FullScreenVideoView;
import com.sohu.sns.lib.bolts.CancellationToken;
import com.sohu.sns.lib.bolts.CancellationTokenSource;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.StringUtils;
import com.valsaro.api.SohuScreenView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Start it through getBuilder so the intent carries the extras that onCreate reads.
 */
public class FeedTogetherActivity extends BaseActivity {

    /**
     * Intent extra keys, written by Builder and read back in onCreate.
     */
    private final static String EXTRA_FEED = "extra_feed";
    private final static String EXTRA_SHOW_AS_WINDOW = "extra_show_as_window";

    /**
     * Selects window mode, which changes the status bar setup, runs the slide animations and turns
     * goBack into an animated close.
     */
    private boolean mShowAsWindow = false;

    /**
     * Milliseconds; used for the mask fade, for a full-height slide-down, and for the list scrolls
     * triggered by timeline events.
     */
    private static final int ANIM_DURATION = 400;
    /**
     * Alpha of the black mask (0 to 255) once the panel is fully shown.
     */
    private static final int FINAL_BG_ALPHA = 200;

    private RelativeLayout mBodyLayout;
    private ActivityDragLayout mRootView;
    private AnimatorSet mSlideUpAnimSet;
    private AnimatorSet mSlideDownAnimSet;
    private ObjectAnimator mPopAnim;
    private ValueAnimator mBounceAnim;
    private ValueAnimator mMaskAnim;
    private ColorDrawable mRootViewBG;

    /**
     * Mask alpha per pixel of visible panel, FINAL_BG_ALPHA divided by screen height; set only in
     * showSlideUpAnim, so it stays 0 outside window mode and dragging then leaves the mask
     * transparent.
     */
    private float mDisAlphaRatio;
    /**
     * Mask alpha last applied by a drag or by the end of the slide-up; the slide-down fades from
     * this value.
     */
    private int mCurrAlpha;
    /**
     * Panel top last reported by the drag layout; it shortens the slide-down and is adjusted in
     * initSlideDownAnim.
     */
    private int mCurrTop;

    /**
     * Set when either animation set starts and cleared only when the slide-up ends; goBack ignores
     * presses while it is true.
     */
    private boolean mAnimating;

    /**
     * Backing list handed to the adapter; the observer appends every received page to it.
     */
    private List<Feed> mFeedList = new ArrayList<>();
    private TimelineAdapter mTimelineAdapter;
    private ActivityFeedTogetherBinding mBinding;
    /**
     * Popup holder shared with the adapter; it is dismissed on scroll, on new data, on slide-down
     * and on destroy.
     */
    private FeedItemWindowViewHolder mMoreInfoHolder;

    private Feed mFeed;

    /**
     * Distance the list was scrolled to reveal an edit box; scrolled back and reset to 0 when the
     * timeline window hides.
     */
    private int mScrollHeight;
    /**
     * The change listener is built once; the other three are copied from VideoViewCallback in
     * onPause and put back by attachChangeListener, so they are null until the first pause.
     */
    private SourceFeedPhotoView.VideoChangeListener changeListener;
    private SourceFeedPhotoView.VideoReturnListener returnListener;
    private TimeLineModel.VideoDeleteCallback videoDeleteCallback;
    private SourceFeedPhotoView.SeekBarChangedCallback seekBarChangedCallback;

    private FeedTogetherViewModel mTogetherViewModel = new FeedTogetherViewModel();

    /**
     * Paging cursor sent with each request; the initial value is used only until the adapter can
     * supply a next start time.
     */
    private String mSinceTime = "3014-10-8 10:10:57.000";

    private VideoPlayController mVideoPlayController;
    /**
     * True between onPause and onResume; findVideoToPlay does nothing while it is set.
     */
    private boolean mIsFeedTogetherOnPause = false;
    /**
     * Guards recycleUseless so only one background memory check is pending at a time.
     */
    private boolean clearing = false;
    /**
     * The token is passed to both steps of the task chain in recycleUseless.
     */
    private CancellationTokenSource mCancellationTokenSource = new CancellationTokenSource();
    private CancellationToken mCancellationToken = mCancellationTokenSource.getToken();



    /**
     * Returns a new Builder that assembles the launch intent for this activity.
     */
    public static Builder getBuilder(Context context) {
        return new Builder(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, ahead of the base class setup.
        setWillNotUseImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        // Inflates the layout and keeps the binding that every later step reads views from.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_feed_together);

        Intent intent = getIntent();
        // Callers must set the feed through Builder.setFeed; requestData and getProfileUserId
        // dereference mFeed without a null check.
        mFeed = (Feed) intent.getSerializableExtra(EXTRA_FEED);
        mShowAsWindow = intent.getBooleanExtra(EXTRA_SHOW_AS_WINDOW, false);

        // initView must run first because initListener uses mRootView and mBodyLayout;
        // initListener also creates mVideoPlayController, which onResume and onPause use.
        initView();
        // Runs after mShowAsWindow is read, since the override branches on it.
        setImmersiveStatusBar();
        initListener();
        initData();

        if (mShowAsWindow) {
            // Window mode only; the animation waits for the first layout, and its end triggers the
            // first data request.
            showSlideUpAnim();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first so the findVideoToPlay call below is allowed to run.
        mIsFeedTogetherOnPause = false;

        // Another player used the shared SnsVideoPlayerControl, so it is reset before this screen
        // plays again; the flag is then consumed.
        if (SnsVideoPlayerControl.toOtherPlayer) {
            resetVideoControl();
        }

        SnsVideoPlayerControl.toOtherPlayer = false;

        // onPause unregisters every callback, so a delete callback present here was set by another
        // screen while this one was away; autoplay is skipped then, and also while the full-screen
        // view is showing.
        if ((fullScreenVideoView == null || ! fullScreenVideoView.isVisible())
                && VideoViewCallback.getInstance().getVideoDeleteCallback() == null) {   //不是从全屏播放过来的
            // One-shot flag: it is consumed and autoplay is skipped for this resume only.
            if (ShareFeedActivity.submitVideo) {
                ShareFeedActivity.submitVideo = false;
            } else {
                findVideoToPlay();
            }
        }

        // Puts back the listeners saved in onPause; changeListener is non-null once initListener
        // has run.
        if (changeListener != null)
            attachChangeListener();

        // A clear event received while away makes a visible full-screen video go back to its row
        // view; the event is dropped either way.
        if (videoClearEvent != null && fullScreenVideoView != null && fullScreenVideoView.isVisible())
            fullScreenVideoView.returnTo(this, mRootView, sohuScreenView);
        videoClearEvent = null;
    }

    @Override
    protected void onPause() {
        // Set before stopping playback so scroll callbacks during the pause cannot restart
        // autoplay.
        mIsFeedTogetherOnPause = true;

        // Video type 2 is stopped outright; any other type is only paused.
        if (mVideoPlayController.mCurPlayVideoType == 2) {
            SnsVideoPlayerControl.getInstance().stop();
        } else {
            SnsVideoPlayerControl.getInstance().pause();
        }

        ISohuNews.removeKeyBackListener();

        super.onPause();

        // Callbacks are copied after super.onPause and then unregistered, so another screen can
        // register its own; onResume restores them through attachChangeListener.
        returnListener = VideoViewCallback.getInstance().getReturnListener();
        videoDeleteCallback = VideoViewCallback.getInstance().getVideoDeleteCallback();
        seekBarChangedCallback = VideoViewCallback.getInstance().getSeekBarChangedCallback();
        VideoViewCallback.getInstance().unregisterAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a popup that is still showing and drops queued loading-view messages, such as a
        // delayed show from requestData.
        dismissMoreInfoWindow();
        mBinding.lvsLoadingView.removeAllMessages();
        // Pairs with the register call at the end of initListener.
        EventHelper2.getDefault().unregister(this);
    }

    /**
     * The window background is a black ColorDrawable that starts fully transparent; the slide
     * animations and dragging change only its alpha.
     */
    private void initView() {
        mRootView = mBinding.rootView;
        mBodyLayout = mBinding.rlBodyLayout;

        mRootViewBG = new ColorDrawable();
        mRootViewBG.setColor(Color.argb(0, 0, 0, 0));
        getWindow().setBackgroundDrawable(mRootViewBG);
        // Picks the rounded body background for the light or the night theme.
        ThemeUtility.setDrawableBackground(mBodyLayout, R.drawable.g8_rounded_rectangle_light,
                R.drawable.g8_rounded_rectangle_night);
    }

    private void initListener() {
        // Retry button on the network error view: the view model state is reset and the request is
        // sent again.
        mBinding.networkErrorLayout.findViewById(R.id.layout_net_error_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTogetherViewModel.initData();
                requestData();
            }
        });
        // Drag callbacks from the root layout: closing runs the slide-down from the current
        // position, and moving rescales the mask.
        mRootView.setOnDragStateChangeListener(new AbstractDragLayout.OnDragStateChangeListener() {
            @Override
            public void onClose(int top) {
                // No callback is passed, so the slide-down ends by finishing the activity.
                initSlideDownAnim(null);
                mSlideDownAnimSet.start();
            }

            @Override
            public void onViewPositionChange(int top, float mDragOffset) {
                mCurrTop = top;
                // Alpha grows with the visible panel height: with a 1800 px body, top at 600 and a
                // ratio of 0.1, (1800 - 600) * 0.1 gives 120.
                mCurrAlpha = (int) ((mBodyLayout.getHeight() - mCurrTop) * mDisAlphaRatio);
                mRootViewBG.setColor(Color.argb(mCurrAlpha, 0, 0, 0));
            }

            @Override
            public void onBeginDrag() {

            }
        });
        // Drag starts enabled; checkIfEnableDrag toggles it whenever scrolling comes to rest.
        mRootView.setEnableDrag(true);

        final PullToRefreshListView pullToRefreshListView = mBinding.feedList;
        // Pull-down refresh is off; new rows come only from footer paging.
        pullToRefreshListView.setPullToRefreshEnabled(false);
        final ListView listView = pullToRefreshListView.getRefreshableView();
        mTimelineAdapter = new TimelineAdapter(mFeedList, this, mBinding.lvsLoadingView, listView);
        // The popup holder is created here and shared with the adapter in the same statement.
        mTimelineAdapter.setWindowHolder(mMoreInfoHolder = new FeedItemWindowViewHolder(this));
        listView.setAdapter(mTimelineAdapter);
        // Adds the header only when the list has none, so it is never added twice.
        if (listView.getHeaderViewsCount() == 0) {
            pullToRefreshListView.addHeaderlayout(mActivity, listView);
        }
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int position = listView.getLastVisiblePosition();
                if (!pullToRefreshListView.isLoadingData()
                        && pullToRefreshListView.getIfHasMore()
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && (position == listView.getAdapter().getCount() - 2
                        || position == listView.getAdapter().getCount() - 1)
                        || position == listView.getAdapter().getCount()) {
                    // The footer enters its loading state before the request, so isLoadingData
                    // stays true for the following scroll events.
                    pullToRefreshListView.onFooterLoadStart();
                    requestData();
                }

                // At rest: autoplay the visible video, check memory, and allow dragging only at
                // the very top.
                if (scrollState == SCROLL_STATE_IDLE) {
                    findVideoToPlay();
                    recycleUseless();
                    checkIfEnableDrag(view);
                }
                // Any touch scroll or fling closes an open popup.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL ||
                        scrollState == SCROLL_STATE_FLING) {
                    dismissMoreInfoWindow();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (pullToRefreshListView.getScrollY() == 0) {
                    pullToRefreshListView.resetHeaderForTimeline();
                }

                // The anchor view shows once the first visible row reaches hiddenPosition and the
                // list has at least that many items; otherwise it is hidden.
                if (pullToRefreshListView.showHider != null) {
                    if (firstVisibleItem >= pullToRefreshListView.showHider.hiddenPosition
                            && totalItemCount >= pullToRefreshListView.showHider.hiddenPosition
                            && visibleItemCount > 0) {
                        pullToRefreshListView.showHider.anchor.setVisibility(View.VISIBLE);
                    } else {
                        pullToRefreshListView.showHider.anchor.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Each LiveData value is one page; a null value means the request failed.
        mTogetherViewModel.mFeedList.observe(this, new Observer<List<Feed>>() {
            @Override
            public void onChanged(@Nullable List<Feed> feeds) {
                dismissMoreInfoWindow();
                mBinding.lvsLoadingView.dismissLoadingView();
                if (pullToRefreshListView.isLoadingData()) {
                    pullToRefreshListView.onFooterLoadComplete();
                }
                // A failure shows the network error only when no rows are shown yet; rows already
                // loaded stay.
                if (feeds == null) {
                    if (mFeedList.isEmpty()) {
                        mBinding.setIsShowNetworkError(true);
                        mBinding.feedList.resetFooter();
                    }
                } else if (feeds.isEmpty() && mFeedList.isEmpty()) {
                    mBinding.setIsShowEmptyView(true);
                    mBinding.feedList.resetFooter();
                } else {
                    mFeedList.addAll(feeds);
                    mTimelineAdapter.notifyDataSetChanged();
                    // Read now, so the footer state matches this page even if the view model
                    // changes before layout.
                    final boolean hasMore = mTogetherViewModel.mHasMore;
                    listView.getViewTreeObserver()
                            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Removed on its first call so the check runs once per page,
                                    // after the new rows are laid out.
                                    listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    if (listView.getChildCount() > 0) {
                                        final View firstChild = listView.getChildAt(0);
                                        final View lastChild = listView.getChildAt(listView.getChildCount() - 1);
                                        final int totalHeightInScreen = lastChild.getBottom() - firstChild.getTop();
                                        // When the visible rows span at least the screen height,
                                        // the footer is set with the extra argument 3; shorter or
                                        // empty lists use the one-argument form.
                                        if (totalHeightInScreen >= Global.screenHeight) {
                                            pullToRefreshListView.setIfHasMore(hasMore, 3);
                                        } else {
                                            pullToRefreshListView.setIfHasMore(hasMore);
                                        }
                                    } else {
                                        pullToRefreshListView.setIfHasMore(hasMore);
                                    }
                                }
                            });
                }
            }
        });

        // Created here so onResume and onPause always have a controller; the shared player is
        // reset before this screen registers its video listener.
        mVideoPlayController = new VideoPlayController(mContext);
        resetVideoControl();
        initVideoChangeListener();

        EventHelper2.getDefault().register(this);
    }

    private void initData() {
        // Binds this activity and the feed to the layout and hides the error and empty views; no
        // request is sent here.
        mBinding.setActivity(this);
        mBinding.setFeed(mFeed);
        hideAllExceptionView();
    }

    private void requestData() {
        hideAllExceptionView();
        mBinding.lvsLoadingView.showLoadingViewDelay();
        // Once the adapter holds rows with a non-empty next start time, that time becomes the
        // cursor; otherwise the previous mSinceTime is sent again.
        if (mTimelineAdapter != null
                && mTimelineAdapter.getCount() > 0
                && !TextUtils.isEmpty(mTimelineAdapter.getNextFeedStartTime())) {
            mSinceTime = mTimelineAdapter.getNextFeedStartTime();
        }
        // The result arrives asynchronously through the mFeedList observer set up in initListener.
        mTogetherViewModel.getFeedList(mFeed.currentFeedId, mSinceTime);
    }

    private void hideAllExceptionView() {
        mBinding.setIsShowNetworkError(false);
        mBinding.setIsShowEmptyView(false);
    }

    /**
     * Resets, stops and releases the shared player so no earlier playback carries over to this
     * screen.
     */
    private void resetVideoControl() {
        SnsVideoPlayerControl.getInstance().reset();
        SnsVideoPlayerControl.getInstance().stop();
        SnsVideoPlayerControl.getInstance().release();
        SnsVideoPlayerControl.getInstance().stop();
    }

    private void initVideoChangeListener() {
        // Created once and added to the root layout so it can cover the whole panel; it starts
        // hidden.
        fullScreenVideoView = new FullScreenVideoView(mContext);
        fullScreenVideoView.setVisible(false);
        mRootView.addView(fullScreenVideoView.getRoot());

        // When a row's video changes, the row's screen view, cache ids and cover image are handed
        // to the full-screen view; calls with a null view are ignored.
        changeListener = new SourceFeedPhotoView.VideoChangeListener() {
            @Override
            public void onVideoChange(ViewGroup parent, SohuScreenView view, long currentVid, int currentSid, int currentDef, String imgUrl) {
                LogUtils.d("VideoReset", "onVideoChange");
                if (view != null) {
                    if (mMoreInfoHolder != null && mMoreInfoHolder.isWindowShown()) {
                        mMoreInfoHolder.dismiss();
                    }
                    // Kept for fullScreenVideoView.returnTo in onResume after a clear event.
                    sohuScreenView = view;
                    LogUtils.d("VideoReset", "onVideoChange Add");
                    fullScreenVideoView.setCacheInfo(currentVid, currentSid, currentDef);
                    fullScreenVideoView.setImgUrl(imgUrl);
                    fullScreenVideoView.handleVideoChange(FeedTogetherActivity.this, mRootView, view, parent);
                }
            }
        };
        attachChangeListener();
    }

    private void attachChangeListener() {
        // Registers all four callbacks on the singleton; the three copied in onPause are null
        // before the first pause, so those slots are set to null then.
        VideoViewCallback.getInstance().setChangeListener(changeListener);
        VideoViewCallback.getInstance().setVideoDeleteCallback(videoDeleteCallback);
        VideoViewCallback.getInstance().setReturnListener(returnListener);
        VideoViewCallback.getInstance().setSeekBarChangedCallback(seekBarChangedCallback);
    }

    /**
     * 自动播放并列更多
     */
    private void findVideoToPlay() {
        // Skipped while paused or before the controller exists; the bean and the list view are set
        // again on every call.
        if (!mIsFeedTogetherOnPause && mVideoPlayController != null) {
            SohuNewsInfoBean bean = ISohuNews.getSohuNewsInfo(this);
            mVideoPlayController.setBean(bean);
            mVideoPlayController.setmListView(mBinding.feedList.getRefreshableView());
            mVideoPlayController.findVideoToPlay();
        }
    }

    private void recycleUseless() {
        // Checks the running-process state on a background thread and, on the UI thread, clears
        // Glide's memory cache when the check returns true.
        if (! clearing) {
            clearing = true;
            Task.call(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return SnsUtil.getRunningAppProcessInfo();
                }
            }, Task.BACKGROUND_EXECUTOR, mCancellationToken).continueWith(new Continuation<Boolean, Object>() {
                @Override
                public Object then(Task<Boolean> task) throws Exception {
                    if (task != null && task.getResult() != null) {
                        if (task.getResult()) {
                            Glide.get(mContext).clearMemory();
                        }
                        clearing = false;
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR, mCancellationToken);
        }
    }

    private void checkIfEnableDrag(AbsListView view) {
        // Dragging is allowed only when the first row is visible and its top is not above the list
        // top, so a drag near the top closes the panel instead of scrolling the list.
        if (view.getFirstVisiblePosition() == 0) {
            final View childView = view.getChildAt(0);
            if (childView.getTop() >= 0) {
                mRootView.setEnableDrag(true);
                return;
            }
        }
        mRootView.setEnableDrag(false);
    }

    private void dismissMoreInfoWindow() {
        // Dismisses the shared popup only if it is currently showing.
        if (mMoreInfoHolder != null && mMoreInfoHolder.isWindowShown()) {
            mMoreInfoHolder.dismiss();
        }
    }

    /**
     * Collects the extras into an explicit intent for this activity; launch hands it to
     * ActivityModel.goToWithoutAnim.
     */
    public static class Builder {
        private final Context mContext;
        private final Intent mIntent;

        private Builder(Context context) {
            mContext = context;
            mIntent = new Intent(mContext, FeedTogetherActivity.class);
        }

        /**
         * Required: onCreate reads this feed, and requestData uses its currentFeedId.
         */
        public Builder setFeed(Feed feed) {
            mIntent.putExtra(EXTRA_FEED, feed);
            return this;
        }

        /**
         * Defaults to false when not set, which gives the normal screen.
         */
        public Builder setShowAsWindow(boolean isShowAsWindow) {
            mIntent.putExtra(EXTRA_SHOW_AS_WINDOW, isShowAsWindow);
            return this;
        }

        public void launch() {
            ActivityModel.goToWithoutAnim(mContext, mIntent);
        }
    }


    /**
     * Created in initVideoChangeListener; sohuScreenView is the view last handed to it by the
     * change listener.
     */
    private FullScreenVideoView fullScreenVideoView;
    private SohuScreenView sohuScreenView;

    /**
     * Only stores the event; onResume acts on it and then clears it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoClear(VideoClearEvent event) {
        videoClearEvent = event;
    }

    private VideoClearEvent videoClearEvent = null;

    // 相关timeline页面展示、隐藏弹窗。
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimelineWindowChanged(TimeLineOperationListenerConstant.OnWindowVisibilityChangedEvent event) {
        // Events carry the simple name of the target activity, so those meant for other screens
        // are ignored.
        if (getClass().getSimpleName().equals(event.getActivityName())) {
            if (!event.isVisible()) {
                // onResume is called directly to restart autoplay and put back the video listeners
                // once the window hides.
                onResume();
                final ListView listView = mBinding.feedList.getRefreshableView();
                final RelativeLayout baseHeaderBar = mBinding.baseHeaderBar;
                if (0 != mScrollHeight) {
                    // After 200 ms, scrolls back by the distance applied in
                    // onTimeEditTextLocationChanged, then zeroes it so it is undone only once.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.smoothScrollBy(-mScrollHeight, ANIM_DURATION);
                            mScrollHeight = 0;
                        }
                    }, 200);
                }
            }
        }
    }

    // 相关timeline页面编辑评论位置改变的监听。隐藏底部栏之后处理。
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeEditTextLocationChanged(final TimeLineOperationListenerConstant.OnEditTextLocationChangedEvent event) {
        // Same activity-name filter as onTimelineWindowChanged.
        if (getClass().getSimpleName().equals(event.getActivityName())) {
            final ListView listView = mBinding.feedList.getRefreshableView();
            final RelativeLayout baseHeaderBar = mBinding.baseHeaderBar;
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Traced: surplus 500 with a 120 px header gives 380; a panel top of 900 and a
                    // 60 px status bar then add 840, so the list scrolls 1220 px. A zero first
                    // result means no scroll.
                    mScrollHeight = event.getSurplusHeight() - mBinding.llHeader.getMeasuredHeight();
                    if (0 != mScrollHeight) {
                        int statusBarHeight = ScreenUtils.getStatusBarHeight(FeedTogetherActivity.this);
                        mScrollHeight += event.getPanelTopInScreen() - statusBarHeight;
                        listView.smoothScrollBy(mScrollHeight, ANIM_DURATION);
                    }
                }
            }, 50);
        }
    }


    // 更新删除，评论动态通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedMessageReceive(FeedEvent event) {
        // Type 1 removes a feed of feedType 2 by id; type 3 updates the counts of the first feed
        // whose id matches; other types are ignored.
        FeedBase feedBase = event.feedBase;
        switch (event.type) {
            case 1:
                if (feedBase != null && StringUtils.isNotEmpty(feedBase.feedId) && feedBase.feedType == 2) {
                    List<Feed> feedList = mTimelineAdapter.getFeedList();
                    FeedModel.removeFeed(feedList , feedBase.feedId);
                    mTimelineAdapter.notifyDataSetChanged();
                    mBinding.feedList.onFooterLoadComplete();
                    // Requests more data when the removal left the list empty.
                    if (feedList.isEmpty()) {
                        requestData();
                    }
                }
                break;

            case 3:
                if (feedBase != null && StringUtils.isNotEmpty(feedBase.feedId)) {
                    List<Feed> feedslist = mTimelineAdapter.getFeedList();
                    // Iterates under the list's lock; only the first matching feed is updated,
                    // then the loop breaks.
                    synchronized (feedslist) {
                        for (Feed feed : feedslist) {
                            if (StringUtils.isEmpty(feed.feedId) || ! feed.feedId.equals(feedBase.feedId)) {
                                continue;
                            }

                            if (feedBase.feedType == 3) {   //删除纯转发则减转发数，如果那个有追问列表也减去追问列表中的那个数据
                                feed.pureRepostId = "";
                                FeedModel.subOnePurePostCount(feed);
                                if (feed.followRepostsUserList != null) {
                                    int index = -1;
                                    for (int i = 0; i < feed.followRepostsUserList.size(); i ++) {
                                        // Only the current user's first entry is removed from the
                                        // follow list.
                                        if (feed.followRepostsUserList.get(i).userId.equals(Global.getUserId())) {
                                            index = i;
                                            break;
                                        }
                                    }
                                    if (index != -1) feed.followRepostsUserList.remove(index);
                                }

                            } else if (feedBase.feedType == 2) {         //如果是评论则只减评论数
                                FeedModel.subbOneCommentCount(feed);
                            }
                            mTimelineAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    public String getProfileUserId() {
        // Returns the user id of the feed passed at launch; mFeed must be set.
        return mFeed.userId;
    }

    @Override
    protected void setImmersiveStatusBar() {
        // Window mode draws under a transparent status bar; otherwise the base class setup is
        // used.
        if (mShowAsWindow) {
            ScreenUtils.setImmersiveStatusBar(this, true, Build.VERSION_CODES.M);
            setStatusBarTransparent();
        } else {
            super.setImmersiveStatusBar();
        }
    }

    private void setStatusBarTransparent() {
        // Below Android M nothing changes; on M and later the content is laid out under a
        // transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    @Override
    public void goBack() {
        // In window mode a back press animates the panel down, and presses during any animation
        // are ignored; the activity finishes when the animation ends.
        if (mShowAsWindow) {
            if (!mAnimating) {
                showSlideDownAnim(null);
            }
        } else {
            super.goBack();
        }
    }

    private void showSlideUpAnim() {
        // Waits for layout because the slide distance is the body's measured height; the listener
        // is removed after its first call, using the method that matches the API level.
        mBodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Computed here because the drag listener needs the ratio from the first frame on.
                mDisAlphaRatio = FINAL_BG_ALPHA / (float) Global.screenHeight;
                initSlideUpAnim();
                mSlideUpAnimSet.start();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mBodyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mBodyLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    private void showSlideDownAnim(Callback<Object> callback) {
        initSlideDownAnim(callback);
        mSlideDownAnimSet.start();
    }

    private void initSlideUpAnim() {
        // The panel rises from its own height below to translationY 0 while the mask fades from 0
        // to 200 over 400 ms.
        if (!mAnimating) {
            mPopAnim = ObjectAnimator.ofFloat(mBodyLayout, "translationY", mBodyLayout.getHeight(), 0);
            mPopAnim.setInterpolator(new EaseCubicInterpolator(0.33f, 0f, 0.25f, 1f));
            mPopAnim.setDuration(ANIM_DURATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later the rise takes 300 ms and a 100 ms top-margin bounce to
                // the status bar height follows, so both sequences take 400 ms.
                mPopAnim.setDuration(300);
                mBounceAnim = ObjectAnimator.ofFloat(0, ScreenUtils.getStatusBarHeight(mContext));
                mBounceAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        ((RelativeLayout.LayoutParams) mBodyLayout.getLayoutParams()).topMargin =
                                (int) ((float) animation.getAnimatedValue());
                        mBodyLayout.requestLayout();
                    }
                });
                mBounceAnim.setInterpolator(new EaseCubicInterpolator(0.33f, 0f, 0.25f, 1f));
                mBounceAnim.setDuration(100);
            }
            mMaskAnim = ObjectAnimator.ofInt(0, FINAL_BG_ALPHA);
            mMaskAnim.setInterpolator(new LinearInterpolator());
            mMaskAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mRootViewBG.setColor(Color.argb((int) animation.getAnimatedValue(), 0, 0, 0));
                }
            });
            mMaskAnim.setDuration(ANIM_DURATION);

            mSlideUpAnimSet = new AnimatorSet();
            mSlideUpAnimSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // At the end the top margin is set to the status bar height on all versions,
                    // the mask alpha is recorded, and the first page is requested.
                    mAnimating = false;
                    mCurrAlpha = FINAL_BG_ALPHA;
                    ((RelativeLayout.LayoutParams) mBodyLayout.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(mContext);
                    mBodyLayout.requestLayout();
                    mTogetherViewModel.initData();
                    requestData();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mSlideUpAnimSet.play(mMaskAnim).with(mPopAnim);
                mSlideUpAnimSet.play(mPopAnim).before(mBounceAnim);
            } else {
                mSlideUpAnimSet.play(mMaskAnim).with(mPopAnim);
            }
        }
    }

    private void initSlideDownAnim(final Callback<Object> callback) {
        // Duration scales with the remaining distance: for an 1800 px body the ratio is 0.222 ms
        // per px, so top 0 gives 400 ms and top 900 gives 200 ms.
        float mDisDurationRatio = ANIM_DURATION / (float) mBodyLayout.getHeight();
        int duration = (int) ((mBodyLayout.getHeight() - mCurrTop) * mDisDurationRatio);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the status bar margin is subtracted, so a back press with top
            // 0 slides to height plus status bar height, fully below the screen.
            mCurrTop -= ScreenUtils.getStatusBarHeight(mContext);
        }

        mPopAnim = ObjectAnimator.ofFloat(mBodyLayout, "translationY",
                mBodyLayout.getTranslationY(), mBodyLayout.getHeight() - mCurrTop);
        mPopAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        // The mask fades from the last alpha applied; mCurrAlpha is still 0 if neither the drag
        // nor the slide-up set it.
        mMaskAnim = ObjectAnimator.ofInt(mCurrAlpha, 0);
        mMaskAnim.setInterpolator(new LinearInterpolator());
        mMaskAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRootViewBG.setColor(Color.argb((int) animation.getAnimatedValue(), 0, 0, 0));
            }
        });

        mSlideDownAnimSet = new AnimatorSet();
        mSlideDownAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAnimating = true;
                dismissMoreInfoWindow();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A callback replaces the finish; every call in this class passes null, so each
                // slide-down ends with finish and no transition.
                if (callback != null) {
                    callback.onCallback(null);
                } else {
                    finish();
                    overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The set's duration applies to both the slide and the fade.
        mSlideDownAnimSet.setDuration(duration).play(mPopAnim).with(mMaskAnim);
    }
}
