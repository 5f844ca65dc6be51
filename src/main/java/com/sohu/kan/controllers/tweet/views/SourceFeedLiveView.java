/*
 * Shows a repost whose source is a live stream as a timeline card, built on the photo card base
 * class. updateContentUI sets up the text header and card frame, and updateLiveUI loads the cover
 * and binds a tap handler that calls liveInit after a play check. liveInit subscribes to the
 * shared live-status monitor and network-change callback. When the monitor reports the room live,
 * livePlay builds a fresh player surface and hands it, the stream URL and this view's listener to
 * the shared player singleton. Player events then drive the loading bar, cover and leave overlay,
 * gated on hasPlayVideo; subscriptions drop on re-init or detach.
 */
package com.sohu.kan.controllers.tweet.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.QfLiveBean;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.videotip.VideoTipDataManager;
import com.sohu.kan.common.callbacks.LiveViewCallback;
import com.sohu.kan.common.callbacks.VideoViewCallback;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.VideoPlayController;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.image.BitmapUtility;
import com.sohu.kan.common.utils.view.ClickUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.VideoAnimaImageView;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.PlayImageView;
import com.sohu.kan.common.view.loading.VideoLoadingBar;
import com.sohu.kan.controllers.qflive.LiveStatusControl;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.controllers.video.SnsVideoListener;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.sns_exception.SnsMPVideo;
import com.sohu.kan.sns_bi.snsbi.SnsBiLiveAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.StringUtils;
import com.valsaro.api.SohuPlayerError;
import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.api.SohuPlayerLoadFailure;
import com.valsaro.api.SohuScreenView;

import java.util.concurrent.Callable;

public class SourceFeedLiveView extends SourceFeedPhotoView {

    private static final String TAG = SourceFeedLiveView.class.getSimpleName();
    private TextView mTvLeave;
    private ImageView mIvLiveIcon;
    private ImageView mIvLeaveBg;
    /**
     * Timestamps from System.currentTimeMillis. mStartLoadingTime is set in onStartLoading and is
     * the base for both durations this view reports.
     */
    private long mStartLoadingTime;
    private long mLoadingSuccessTime;
    private long mStopLiveTime;
    private long mPlayLiveTime;
    private SohuScreenView mSohuScreenView;
    /**
     * Set when a buffering callback reports 0 and cleared by the next positive value; while set,
     * onStop leaves the overlay and cover as they are.
     */
    private boolean mIsAnchorLeave = false;
    private FrameLayout mVideoParentView;
    private OnClickListener mOpenBigLiveScreenClickListener;
    private OnClickListener mSmallLiveScreenClickListener;

    private FeedItemWindowViewHolder mWindowViewHolder;
    /**
     * Set by onError only when the network is up; the background blur result is applied only if
     * this is still true, so reset, onStop and leaveLive can cancel a pending overlay by clearing
     * it.
     */
    private boolean isHasOnError = false;
    /**
     * Copied from the source feed's liveSourceType in reLayoutLiveContainerByLiveType; "1" selects
     * the PC layout, "2" or "3" the mobile layout.
     */
    private String mLiveType;

    public SourceFeedLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateContentView() {
        // Inflates into this view itself, so mRootView and this view's own findViewById search the
        // same tree.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.feed_source_live_view, this);
    }

    @Override
    protected void initUI() {
        sourceTopEmojiView = (EmojiTextView) mRootView.findViewById(R.id.source_top_content);
        mVideoImage = (ImageView) mRootView.findViewById(R.id.source_video_one_image);
        maskNight = mRootView.findViewById(R.id.mask_night);
        mVideoParentView = (FrameLayout) mRootView.findViewById(R.id.source_video_parent);
        mScreenContainer = (ViewGroup) mRootView.findViewById(R.id.source_video_container);
        mPlayBtn = (PlayImageView) mRootView.findViewById(R.id.video_play_btn);
        mVideoAnima = (VideoAnimaImageView) mRootView.findViewById(R.id.animation_video);
        mLoadingBar = (VideoLoadingBar) mRootView.findViewById(R.id.video_bar);
        mTvLeave = (TextView) findViewById(R.id.tv_leave);
        mIvLiveIcon = (ImageView) findViewById(R.id.iv_live_icon);
        mIvLeaveBg = (ImageView) findViewById(R.id.iv_leave);
        mIvLiveIcon.setImageDrawable(ThemeUtility.getDrawable(R.drawable.ic_sourcefeed_live_light, R.drawable.ic_sourcefeed_live_night));
    }

    @Override
    protected void initSohuPlayerListener() {
        // Installed on the shared player only in livePlay. Most UI changes check hasPlayVideo,
        // which updateLiveUI sets and updateContentUI clears, so a card bound only for content
        // ignores stray player events.
        mSohuPlayerListener = new SnsVideoListener() {
            @Override
            public void reset() {
                if (hasPlayVideo) {
                    mLoadingBar.setStatus(VideoLoadingBar.Status.RESET);
                    // An earlier onError may have swapped the cover for a blurred snapshot, so the
                    // original cover is reloaded before it is shown again.
                    if (isHasOnError) {
                        isHasOnError = false;
                        GlideUtils.setFeedPhotoImageViewBmp(mFeed.feedId, mFeed.sourceFeed.qfLive.coverPic, DrawableModel.getBackgroundSecond(), mVideoImage, 1, 100, Global.mCurrPage);
                    }
                    ViewUtils.dismiss(mIvLeaveBg);
                    ViewUtils.dismiss(mTvLeave);
                    ThemeUtility.setImageViewSrc(mPlayBtn, R.drawable.sel_feed_video_play_btn_timeline_light, R.drawable.sel_feed_video_play_btn_timeline_night);
                    mVideoImage.setVisibility(View.VISIBLE);
                    mVideoAnima.stopAnima();
                }
                // The reset is forwarded to the progress listener kept by VideoViewCallback, if
                // one is registered, even when hasPlayVideo is false.
                SnsVideoListener listener = VideoViewCallback.getInstance().getProgressListener();
                if (listener != null) {
                    listener.reset();
                }
            }

            @Override
            public void onPreparing() {
                LogUtils.d(TAG, "onPreparing");
                if (hasPlayVideo) {
                    mLoadingBar.setStatus(VideoLoadingBar.Status.LOADING);
                }
            }

            @Override
            public void onPrepared() {
                LogUtils.d(TAG, "onPrepared");
                if (hasPlayVideo) {
                    mVideoAnima.startAnima();
                    mLoadingBar.setStatus(VideoLoadingBar.Status.SUCCESS);
                }
            }

            @Override
            public void onPlayItemChanged(SohuPlayerItemBuilder builder, int nextIndex) {

            }

            @Override
            public void onPlay() {
                LogUtils.d(TAG, "onPlay");
                // Unlike the other callbacks this one is not gated on hasPlayVideo. The cover is
                // hidden so the live surface shows, and the load time is reported, for example
                // onStartLoading at 1000 and onPlay at 2500 report "1500".
                mVideoImage.setVisibility(View.GONE);
                mLoadingBar.setStatus(VideoLoadingBar.Status.SUCCESS);
                mLoadingSuccessTime = System.currentTimeMillis();
                SnsBiLiveAgent.look_over_tl_live_window_load(mContext, mFeed.feedId, String.valueOf(mLoadingSuccessTime - mStartLoadingTime));
                mPlayLiveTime = System.currentTimeMillis();
            }

            @Override
            public void onPausedAdvertShown() {
            }

            @Override
            public void onPause() {
                LogUtils.d(TAG, "onPause");
                // Requires the view to still be shown as well as playing, then returns the play
                // button and bar to their idle look.
                if (hasPlayVideo && hasView) {
                    mLoadingBar.setStatus(VideoLoadingBar.Status.RESET);
                    ThemeUtility.setImageViewSrc(mPlayBtn, R.drawable.sel_feed_video_play_btn_timeline_light, R.drawable.sel_feed_video_play_btn_timeline_night);
                    mVideoAnima.stopAnima();
                }
            }

            @Override
            public void onStop() {
                LogUtils.d(TAG, "onStop: " + mIsAnchorLeave);
                // A stop during a 0% buffer is treated as the anchor stepping away, so the cover
                // is not restored; otherwise the cover returns and the ended text is set.
                if (hasPlayVideo && !mIsAnchorLeave) {
                    mLoadingBar.setStatus(VideoLoadingBar.Status.RESET);
                    mVideoImage.setVisibility(View.VISIBLE);
                    mVideoAnima.stopAnima();
                    isHasOnError = false;
                    mTvLeave.setText("直播已结束");
                }
                // The reported stay time runs from onStartLoading, not from onPlay, and is sent
                // whether or not hasPlayVideo is set.
                mStopLiveTime = System.currentTimeMillis();
                SnsBiLiveAgent.look_over_tl_live_window_remain(mContext, String.valueOf(mStopLiveTime - mStartLoadingTime));
            }

            @Override
            public void onSkipHeader() {
            }

            @Override
            public void onSkipTail() {
            }

            @Override
            public void onBuffering(int per) {
                LogUtils.d(TAG, "buffer... " + per + " hasPlayVideo: " + hasPlayVideo + " loading status: " + mLoadingBar.getStatus());
                if (hasPlayVideo) {
                    // A 0% buffer marks the anchor as away; the next positive value clears the
                    // mark before the bar shows the percentage.
                    if (per == 0) {
                        mIsAnchorLeave = true;
                    }
                    if (mIsAnchorLeave && per > 0) {
                        mIsAnchorLeave = false;
                    }
                    mLoadingBar.setProgress(per);
                }
            }


            @Override
            public void onCacheProgressUpdated(int per) {
            }

            @Override
            public void onProgressUpdated(int per, int total) {
            }

            @Override
            public void onDefinitionChanged() {
            }

            @Override
            public void onComplete() {
                LogUtils.d(TAG, "onComplete");
            }

            @Override
            public void onStartLoading() {
                LogUtils.d(TAG, "onStartLoading");
                mStartLoadingTime = System.currentTimeMillis();
            }

            @Override
            public void onPreviousNextStateChange(boolean previousState, boolean nextState) {

            }

            @Override
            public void onLoadSuccess() {
                LogUtils.d(TAG, "onLoadSuccess");
            }

            @Override
            public void onLoadFail(SohuPlayerLoadFailure btLoadFailure) {
                LogUtils.d(TAG, "onLoadFail");
                // Load failure is not gated on hasPlayVideo; the bar's fail state exposes its
                // reload button, which updateLiveUI bound to the small-screen listener.
                mLoadingBar.setStatus(VideoLoadingBar.Status.FAIL);
                mVideoAnima.stopAnima();
            }

            @Override
            public void onError(SohuPlayerError btError) {
                LogUtils.d(TAG, "onError: " + btError);
                // Every error is reported first; then an offline device gets the plain fail state,
                // while an online one is treated as the anchor being away.
                SnsMPVideo.onError(btError, SnsMPAgent.getCallerStackTraceElement());
                if (!NetworkUtils.isConnect(mContext)) {
                    mLoadingBar.setStatus(VideoLoadingBar.Status.FAIL);
                    mVideoAnima.stopAnima();
                } else {
                    isHasOnError = true;
                    // Snapshots whatever the cover ImageView currently draws; the snapshot is
                    // taken on the calling thread, before the background task starts.
                    mVideoImage.buildDrawingCache();
                    final Bitmap bmp = mVideoImage.getDrawingCache();
                    Task.call(new Callable<Bitmap>() {
                        @Override
                        public Bitmap call() throws Exception {
                            // Blurs with radius 10 only on API 17 and later; older devices get the
                            // unblurred snapshot.
                            if (Build.VERSION.SDK_INT >= 17) {
                                return BitmapUtility.blurBitmap(mContext, bmp, 10f);
                            }
                            return bmp;
                        }
                    }, Task.BACKGROUND_EXECUTOR) .continueWith(new Continuation<Bitmap, Object>() {
                        @Override
                        public Object then(Task<Bitmap> task) throws Exception {
                            // Re-checked here because reset, onStop or leaveLive may have cleared
                            // the flag while the blur ran, in which case the overlay is skipped.
                            if (isHasOnError) {
                                mVideoAnima.stopAnima();
                                ViewUtils.show(mVideoImage);
                                mVideoImage.setImageBitmap(task.getResult());
                                ViewUtils.dismiss(mLoadingBar);
                                ViewUtils.show(mTvLeave);
                                ViewUtils.show(mIvLeaveBg);
                                mTvLeave.setText("主播离开一会儿...");
                            }
                            return true;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }
            }

            @Override
            public void onAppPlayOver() {

            }

            @Override
            public void onAppPlayStart() {

            }
        };
    }

    @Override
    public void updateContentUI(final Feed feed, SnsBiPages browsePage) {
        LogUtils.d(TAG, "updateContentUI");
        if (!hasView) {
            return;
        }
        // Runs only when this feed is not the one the global controller reports as playing, so a
        // card that is already playing is not rebound.
        if ((VideoPlayController.playingVideoFeed == null || !VideoPlayController.playingVideoFeed.feedId.equals(feed.feedId))) {
            // If the shared player still uses this view's listener and is in playback state, the
            // first call only sets the updateContentUI flag and returns; a later call then
            // rebinds. The flag is not cleared in this file.
            if (!updateContentUI && SnsVideoPlayerControl.getInstance().getVideoListener() != null && SnsVideoPlayerControl.getInstance().getVideoListener() == mSohuPlayerListener && SnsVideoPlayerControl.getInstance().isPlaybackState()) {
                updateContentUI = true;
                return;
            } else {
                LogUtils.d("VideoReset", "updateContentUI");
            }

            // Clearing hasPlayVideo stops the player listener from changing this card's UI until
            // updateLiveUI sets it again.
            hasPlayVideo = false;
            mFeed = feed;
            mVideoAnima.stopAnima();
            mVideoImage.setVisibility(View.GONE);
            // Must run after mFeed is assigned, since it reads the live source type from
            // mFeed.sourceFeed.qfLive.
            reLayoutLiveContainerByLiveType();
            mLoadingBar.setStatus(VideoLoadingBar.Status.SUCCESS);
            page = browsePage;

            if (feed != null) {
                if (sourceTopEmojiView != null) {
                    ThemeUtility.setTextViewColor(sourceTopEmojiView, R.color.Blk_4, R.color.Blk_4_night);
                    if (feed.sourceFeed != null && !feed.sourceFeed.isDeleted()) {
                        sourceTopEmojiView.setVisibility(View.VISIBLE);
                        // The header prefers the first feed, then the source feed. Each needs a
                        // user id, a name, and either a tag description or content; if neither
                        // qualifies the header is hidden.
                        if (feed.firstFeed != null && !StringUtils.isEmpty(feed.firstFeed.userId) && !StringUtils.isEmpty(feed.firstFeed.userName) && (!StringUtils.isEmpty(feed.firstFeed.tagDesc) || !StringUtils.isEmpty(feed.firstFeed.content))) {
                            setFirstTopContent(sourceTopEmojiView, feed.firstFeed.userId, feed.firstFeed.userName, feed.firstFeed.content,
                                    feed.firstFeed.tagDesc, feed);
                        } else if (feed.sourceFeed != null && !StringUtils.isEmpty(feed.sourceFeed.userId) && !StringUtils.isEmpty(feed.sourceFeed.userName) && (!StringUtils.isEmpty(feed.sourceFeed.tagDesc) || !StringUtils.isEmpty(feed.sourceFeed.content))) {
                            setSourceTopContent(sourceTopEmojiView, feed.sourceFeed.userId, feed.sourceFeed.userName, feed.sourceFeed.content,
                                    feed.sourceFeed.tagDesc, feed);
                        } else {
                            sourceTopEmojiView.setVisibility(GONE);
                        }
                    } else {
                        sourceTopEmojiView.setVisibility(View.GONE);
                    }
                }
                // The source id is taken from firstFeed and then overwritten by sourceFeed when
                // both exist. A repost whose source id differs from its own id gets the inset grey
                // frame; otherwise it gets the margined style.
                if (!TextUtils.isEmpty(feed.feedId)) {
                    String sourceFeedId = null;
                    if (feed.firstFeed != null) {
                        sourceFeedId = feed.firstFeed.feedId;
                    }
                    if (feed.sourceFeed != null) {
                        sourceFeedId = feed.sourceFeed.feedId;
                    }
                    if (!TextUtils.isEmpty(sourceFeedId) && !feed.feedId.equals(sourceFeedId)) {
                        int leftPadding = (int) (mContext.getResources().getDimension(R.dimen.full_width_bar_left_padding_left));
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
                        lp.setMargins(0, 0, 0, 0);
                        mRootView.setLayoutParams(lp);
                        // Half the display density scales the 20-unit vertical padding, for
                        // example density 3.0 gives 1.5 * 20 = 30 px top and bottom.
                        float density = mContext.getResources().getDisplayMetrics().density / 2;
                        mRootView.setPadding(leftPadding, (int) (20 * density), leftPadding, (int) (20 * density));
                        ThemeUtility.setColorBackground(mRootView, R.color.Blk_10, R.color.Blk_10_night);
                        // The touch listener is installed only for the repost frame and removed in
                        // the other branch, where alpha is also reset to 1.
                        mRootView.setOnTouchListener(lisntener);
                    } else {
                        int leftPadding = (int) (mContext.getResources().getDimension(R.dimen.full_width_bar_left_padding_left));
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
                        lp.setMargins(leftPadding, 0, leftPadding, 0);
                        mRootView.setLayoutParams(lp);
                        mRootView.setPadding(0, 0, 0, 0);
                        ThemeUtility.setColorBackground(mRootView, R.color.Blk_11, R.color.Blk_11_night);
                        mRootView.setOnTouchListener(null);
                        mRootView.setAlpha(1f);
                    }
                }
                // Clicks are turned off first; setOnClickListener below turns them back on only
                // when SnsBiz maps the feed to a different detail id, so a card whose detail id is
                // its own stays inert.
                mRootView.setClickable(false);
                Feed tempFeed = SnsBiz.getToFeedDetailId(feed);
                if (!tempFeed.feedId.equals(feed.feedId)) {
                    mRootView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRootViewClick(feed);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void updateLiveUI(final Feed feed) {
        LogUtils.d(TAG, "updateLiveUI");
        if (!hasView) {
            return;
        }
        // Uses the same playing-feed test and one-shot deferral as updateContentUI, with its own
        // updateVideoUI flag.
        if ((VideoPlayController.playingVideoFeed == null || !VideoPlayController.playingVideoFeed.feedId.equals(feed.feedId))) {
            if (!updateVideoUI && SnsVideoPlayerControl.getInstance().getVideoListener() != null && SnsVideoPlayerControl.getInstance().getVideoListener() == mSohuPlayerListener && SnsVideoPlayerControl.getInstance().isPlaybackState()) {
                updateVideoUI = true;
                return;
            }
            // From here player callbacks may change the UI. The cover reloads and the leave
            // overlay, bar and animation go back to idle, so a recycled card shows no earlier
            // stream's state.
            hasPlayVideo = true;
            mFeed = feed;
            mVideoImage.setVisibility(View.VISIBLE);
            // The night mask shows only when the default simple theme is not active.
            if (SnsUtil.isThemeDefaultSimple()) {
                maskNight.setVisibility(View.GONE);
            } else {
                maskNight.setVisibility(View.VISIBLE);
            }
            ViewUtils.dismiss(mTvLeave);
            ViewUtils.dismiss(mIvLeaveBg);
            mLoadingBar.setStatus(VideoLoadingBar.Status.RESET);
            mLoadingBar.applyTheme();
            mVideoAnima.stopAnima();
            mVideoAnima.applyTheme();

            GlideUtils.setFeedPhotoImageViewBmp(mFeed.feedId, mFeed.sourceFeed.qfLive.coverPic, DrawableModel.getBackgroundSecond(), mVideoImage, 1, 100, Global.mCurrPage);

            mSmallLiveScreenClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d(TAG, "---mPlayBtn---");
                    boolean flag;

                    // liveInit runs directly when the check returns true, or later through
                    // OnRightClicked in the callback passed to the check.
                    flag = VideoTipDataManager.getInstance().isPlayVideo(mContext, new SelectDialog.OnPopSelectDialogClick() {
                        @Override
                        public void OnLeftClicked() {
                        }

                        @Override
                        public void OnRightClicked() {
                            LogUtils.d(TAG, "OnRightClicked");
                            liveInit(mFeed.sourceFeed.qfLive);
                        }
                    });
                    LogUtils.d(TAG, "flag: " + flag);
                    if (flag) {
                        // Any status other than 2 builds a fresh live session through liveInit;
                        // status 2 only asks the player to play the current feed again.
                        if (SnsVideoPlayerControl.PLAYSTATUS != 2) {
                            liveInit(mFeed.sourceFeed.qfLive);
                        } else {
                            SnsVideoPlayerControl.getInstance().play(mFeed);
                        }
                    }
                }
            };

            // The same listener is bound to the bar's play and reload buttons and to the cover, so
            // idle, failed and cover taps all take this path.
            ClickUtils.setAll(mSmallLiveScreenClickListener, mLoadingBar.getPlayBtn(), mVideoImage, mLoadingBar.getReloadBtn());
        }
    }

    private void liveInit(final QfLiveBean qfLiveBean) {
        LogUtils.d(TAG, "liveInit");
        LogUtils.d(TAG, "qfLive: " + qfLiveBean.toString());
        // Drops any earlier monitor and network callback before subscribing, so repeated taps do
        // not stack registrations on these singletons.
        LiveStatusControl.getInstance().disconnectLiveStatusMonitor();
        LiveViewCallback.getInstance().removeNetworkChangeCallback();
        if (hasPlayVideo) {
            // Resets the shared player only when another view's listener owns it, so this view's
            // own session is not torn down.
            if (SnsVideoPlayerControl.getInstance().getVideoListener() != null && SnsVideoPlayerControl.getInstance().getVideoListener() != mSohuPlayerListener) {
                SnsVideoPlayerControl.getInstance().reset();
            }
            // Once the live is set up, taps on the surface or cover replace the small-screen
            // listener and open the full live activity for mFeed.
            mOpenBigLiveScreenClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d(TAG, "video on Click");
                    dismissFeedWindow();
                    // dismissFeedWindow runs before the double-click and detached checks, so the
                    // window closes even when the navigation is dropped.
                    if (SnsUtil.isFastDoubleClick() || !hasView) {
                        return;
                    }
                    ActivityModel.toQfLiveActivity(mContext, mFeed);
                }
            };
            mLoadingBar.setStatus(VideoLoadingBar.Status.RESET);
            // Offline, the bar shows its fail state and nothing subscribes; a later reload tap
            // goes back through the small-screen listener.
            if (!NetworkUtils.isConnect(mContext)) {
                mLoadingBar.setStatus(VideoLoadingBar.Status.FAIL);
            } else {
                mScreenContainer.setOnClickListener(mOpenBigLiveScreenClickListener);
                mVideoImage.setOnClickListener(mOpenBigLiveScreenClickListener);

                LiveStatusControl.getInstance().connectLiveStatusMonitor(mFeed.sourceFeed.qfLive.roomId, new LiveStatusControl.ILiveStatusListener() {

                    @Override
                    public void onLive(int status, String videoUrl) {
                        LogUtils.d(TAG, "onLive");
                        LogUtils.d(TAG, "onLive -- videoUrl: " + videoUrl);
                        // Each live report hands its URL to livePlay, which rebuilds the surface
                        // and restarts playback.
                        livePlay(videoUrl);
                    }

                    @Override
                    public void leaveLive() {
                        LogUtils.d(TAG, "leaveLive");
                        // When the room reports the anchor has left, playback stops, the pending
                        // error overlay is cancelled and the cover returns under the ended text.
                        SnsVideoPlayerControl.getInstance().stop();
                        isHasOnError = false;
                        mLoadingBar.setStatus(VideoLoadingBar.Status.SUCCESS);
                        mVideoAnima.stopAnima();
                        ViewUtils.show(mTvLeave);
                        ViewUtils.show(mIvLeaveBg);
                        GlideUtils.setFeedPhotoImageViewBmp(mFeed.feedId, mFeed.sourceFeed.qfLive.coverPic, DrawableModel.getBackgroundSecond(), mVideoImage, 1, 100, Global.mCurrPage);
                        mTvLeave.setText("直播已结束");
                    }

                });

                LiveViewCallback.getInstance().setNetworkChangeCallback(new LiveViewCallback.INetworkChangeCallback() {
                    @Override
                    public void onNetworkChange(int networkType) {
                        // 1: wifi, 0: mobile
                        if (networkType == 1) {
                            LogUtils.d(TAG, "onNetworkChange wifi");
                            // currentBuilder is non-null only after livePlay has run, so on wifi
                            // the stream restarts only if this view had set one up.
                            if (currentBuilder != null) {
                                SnsVideoPlayerControl.getInstance().stop();
                                SnsVideoPlayerControl.getInstance().play(mFeed);
                            }
                        } else if (networkType == 0) {
                            LogUtils.d(TAG, "onNetworkChange mobile");
                            // On mobile data the player is stopped and reset, and the small-screen
                            // listener is rebound to the cover, replacing the full-screen opener,
                            // so the user must tap to resume.
                            SnsVideoPlayerControl.getInstance().stop();
                            SnsVideoPlayerControl.getInstance().reset();
                            ClickUtils.setAll(mSmallLiveScreenClickListener, mLoadingBar.getPlayBtn(), mVideoImage, mLoadingBar.getReloadBtn());
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.d(TAG, "onDetachFromWindow");
        super.onDetachedFromWindow();
        // The monitor and network callback are shared singletons holding callbacks into this view,
        // so they are released here to keep them from driving a detached card.
        LiveStatusControl.getInstance().disconnectLiveStatusMonitor();
        LiveViewCallback.getInstance().removeNetworkChangeCallback();
    }

    @Override
    protected void onAttachedToWindow() {
        LogUtils.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
    }

    protected void livePlay(String videoUrl) {
        LogUtils.d(TAG, "videoPlay");
        if (hasPlayVideo) {
            ViewUtils.dismiss(mTvLeave);
            ViewUtils.dismiss(mIvLeaveBg);
            // Any earlier surface is removed so the container holds only the one SohuScreenView
            // created below.
            if (mScreenContainer != null && mScreenContainer.getChildCount() > 0) {
                mScreenContainer.removeAllViews();
            }
            mSohuScreenView = new SohuScreenView(mContext); // 新建播放view
            mSohuScreenView.setId(R.id.video_item);
            mSohuScreenView.setBackgroundColor(Color.BLACK);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mSohuScreenView.setLayoutParams(lp);
            mScreenContainer.addView(mSohuScreenView);
            mScreenContainer.setVisibility(View.VISIBLE);

            // The player is reset only when another view's listener owns it; then the surface,
            // listener and data source are set before play, so this session's callbacks come to
            // this view.
            if (SnsVideoPlayerControl.getInstance().getVideoListener() != null && SnsVideoPlayerControl.getInstance().getVideoListener() != mSohuPlayerListener) {
                SnsVideoPlayerControl.getInstance().reset();
            }
            SnsVideoPlayerControl.getInstance().setSohuScreenView(mSohuScreenView);
            SnsVideoPlayerControl.getInstance().setVideoListener(mSohuPlayerListener);
            // The builder is kept in the inherited field so the wifi handler in liveInit can tell
            // that playback was set up and restart it.
            currentBuilder = new SohuPlayerItemBuilder("", videoUrl);
            currentBuilder.setUnplayAudio(true);
            SnsVideoPlayerControl.getInstance().setDataSource(currentBuilder);
            SnsVideoPlayerControl.getInstance().play(mFeed);
        }
    }


    private boolean isMobileLive(String mLiveType) {
        // True only for the strings "2" and "3"; null gives false.
        return (mLiveType != null && (mLiveType.equals("2") || mLiveType.equals("3"))) ? true : false;
    }

    private boolean isPCLive(String mLiveType) {
        // True only for the string "1"; null gives false.
        return mLiveType == null ? false : mLiveType.equals("1");
    }

    /**
     * 根据直播的类型重新布局直播的播放容器，使其显示完整的画面
     */
    private void reLayoutLiveContainerByLiveType() {
        mLiveType = mFeed.sourceFeed.qfLive.liveSourceType;
        ViewGroup.LayoutParams paramsVideoParentView = mVideoParentView.getLayoutParams();
        // Usable width is the screen width minus 14 dp on each side. Division runs before
        // multiplication: with width 1052, PC gives 1052 / 4 * 3 = 789 and mobile gives 1052 / 3 *
        // 4 = 1400. Other types leave the parent's layout params unchanged.
        int width = Global.screenWidth - ScreenUtils.dp2Px(SnsApplication.getInstance(), 14) * 2;
        if (isPCLive(mLiveType)) {
            paramsVideoParentView.width = width;
            paramsVideoParentView.height = width / 4 * 3;
            mVideoParentView.setLayoutParams(paramsVideoParentView);
        } else if (isMobileLive(mLiveType)) {
            paramsVideoParentView.width = width;
            paramsVideoParentView.height = width / 3 * 4;
            mVideoParentView.setLayoutParams(paramsVideoParentView);
        }

    }

    /**
     * Takes the stream's width and height, with width at index 0, which must not be zero.
     * mSohuScreenView must already exist, since only livePlay creates it.
     */
    private void adjustScreenContanerToFull(int[] widthAndHeight) {
        int parentH = mScreenContainer.getHeight();
        int oldW = mScreenContainer.getWidth();

        //scale the ScreenView just cover the screen and center the view in the screen
        int newH = oldW * widthAndHeight[1] / widthAndHeight[0];
        // New height keeps the stream's aspect at the container's width, and the width is set to
        // 4:3 of that height. For example 16 by 9 in a 1080-wide container gives 1080 * 9 / 16 =
        // 607 high and 607 * 4 / 3 = 809 wide.
        int newW = newH * 4 / 3;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(newW, newH);
        // Centred layout params let the resized surface sit in the middle of the container
        // whatever its size.
        lp.gravity = Gravity.CENTER;
        mSohuScreenView.setLayoutParams(lp);
    }
}
