/*
 * Renders the source part of a feed item (one photo, a photo grid or an inline video) inside a
 * feed list row, and drives inline video playback through the shared SnsVideoPlayerControl
 * singleton. A caller binds data with updateContentUI first and then updateVideoUI or one of the
 * updatePhotoUI overloads; every one of them returns early while hasView is false, which is the
 * state while this view's player surface sits in full screen. Video playback runs along one path:
 * play button, then videoInit to resolve a URL, then videoPlay to build a fresh screen view and
 * hand it to the singleton. After that, the listener built in initSohuPlayerListener receives
 * player callbacks, mirrors them onto the loading bar, seek bar and duration label, and forwards
 * each one to VideoViewCallback's progress listener. Several public static flags (updateContentUI,
 * updateVideoUI, hasSound) are shared by every instance, so one row's playback and sound choice
 * affect all the others.
 */
package com.sohu.kan.controllers.tweet.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.VideoBean;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.SourceFeed;
import com.sohu.kan.bussinessmodels.feeds.FeedUserTouchListener;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.FeedContentModel;
import com.sohu.kan.bussinessmodels.square.channel.SquareChannelClickPolicyHelper;
import com.sohu.kan.bussinessmodels.videotip.VideoTipDataManager;
import com.sohu.kan.common.callbacks.ClickCallback;
import com.sohu.kan.common.callbacks.LiveViewCallback;
import com.sohu.kan.common.callbacks.VideoViewCallback;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.utils.VideoPlayController;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.image.BitmapUtility;
import com.sohu.kan.common.utils.image.ImageCropperTimeline;
import com.sohu.kan.common.utils.text.StrUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.Callback;
import com.sohu.kan.common.view.PopupCopyView;
import com.sohu.kan.common.view.VideoAnimaImageView;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.PlayImageView;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.common.view.loading.VideoLoadingBar;
import com.sohu.kan.common.view.loading.VideoLoadingBar.Status;
import com.sohu.kan.controllers.activity.ProfileActivity;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.controllers.photos.sharefeed.view.NineImageView;
import com.sohu.kan.controllers.photos.sharefeed.view.NineImageViewTimeLineAdapter;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.controllers.video.SnsVideoListener;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.controllers.video.VideoCacheHelper;
import com.sohu.kan.controllers.video.VideoSmoothSeekBar;
import com.sohu.kan.events.VideoSoundChangeEvent;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.sns.collector.ToProfileBIUtil;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.dns.MixPanelDnsAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiFeedDetailAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiMediaAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiSquareAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiTimelineAgent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.FullScreenVideoView;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.StringUtils;
import com.valsaro.api.SohuCacheIndicator;
import com.valsaro.api.SohuPlayerAPI;
import com.valsaro.api.SohuPlayerError;
import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.api.SohuPlayerLibManager;
import com.valsaro.api.SohuPlayerLoadFailure;
import com.valsaro.api.SohuScreenView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * 转发feed的源 图片，视频或者直播列表
 */

public class SourceFeedPhotoView extends FrameLayout {
    /**
     * Picture-type code passed to GlideUtils.setFeedPhotoImageViewBmp for the video cover;
     * LOCAL_PIC and NET_PIC are the other values callers pass as picType.
     */
    public static final int OTHER_PIC_TYPE = 100;
    public final static int LOCAL_PIC = 101;
    public final static int NET_PIC = 102;
    private static final String TAG = SourceFeedPhotoView.class.getSimpleName();
    /**
     * These public statics are shared by every SourceFeedPhotoView in the process. updateContentUI
     * and updateVideoUI are one-shot flags: when a caller sets one to false, the next matching
     * update call on the actively playing row sets it back to true and skips the rebind, so
     * playback survives that one refresh.
     */
    public static boolean feedDetailKeyEvent = false;
    public static boolean effect = false;
    public static boolean updateContentUI = true;
    public static boolean updateVideoUI = true;
    /**
     * Global mute state: false means every inline player is set to volume 0; onViewClicked toggles
     * it for all rows.
     */
    public static boolean hasSound = false;
    protected VideoAnimaImageView mVideoAnima;
    protected Context mContext;
    protected ImageView mOnlyOnePhotoImage = null;
    protected EmojiTextView sourceTopEmojiView;
    /**
     * True only after updateVideoUI bound a video; the photo updates clear it. Most player
     * callbacks and videoInit/videoPlay do nothing to the UI or player unless it is set.
     */
    public boolean hasPlayVideo;
    //This is the Video View
    public ViewGroup mScreenContainer;
    /**
     * Set while the screen view is in this row; it turns false when the surface is handed to the
     * full-screen listener in videoPlay's click handler and true again in onVideoReturn. Every
     * update* method ignores calls while it is false, so a scrolled list cannot rebind a row whose
     * video is full screen.
     */
    public PlayImageView mPlayBtn;
    public View mRootView;
    /**
     * Last reported playback position in milliseconds, passed to the video activity as the start
     * point when the player library is unsupported.
     */
    protected int playPosition;
    /**
     * Start time of a play attempt; onPrepared, onLoadFail and onError report now minus preTime as
     * the load time.
     */
    protected long preTime;
    /**
     * Server-side video length in seconds; it is restored to the duration label on stop, complete
     * and reset.
     */
    protected int MAXDuration;
    public ImageView mVideoImage;
    protected TextView mVideoDuration;
    protected SnsVideoListener mSohuPlayerListener;
    protected VideoReturnListener videoReturnListener;
    protected View maskNight;
    protected String videoUri;
    protected String userId;
    protected String sourceFeedId;
    protected VideoLoadingBar mLoadingBar;
    protected SnsBiPages page;
    /**
     * Item builder for the current playback; onError reads its cache indicator, and the
     * full-screen path shares it through FullScreenVideoView.currentBuilder.
     */
    protected SohuPlayerItemBuilder currentBuilder;
    protected boolean hasView = true;
    /**
     * Seek-bar units, not milliseconds: onProgressUpdated stores player millisecond values divided
     * by 50.
     */
    private int mProgressDuration;
    private int mProgressCurrent;
    protected SeekBarChangedCallback seekBarChangedCallback;
    protected View.OnTouchListener lisntener;
    private NineImageView mSourceFancyView = null;
    private SourceMultiPicLayout mSourceMultiPicLayout = null;
    private String imgUrl;
    private String playerUrl;
    /**
     * These start/end pairs time the URL request, cache lookup, buffering and library init of the
     * first playback; onPrepared reports each difference once on the timeline page.
     */
    private long url_load_start;
    private long url_load_end;
    private long cache_load_start;
    private long cache_load_end;
    private long buffer_load_start;
    private long buffer_load_end;
    private long ini_load_start;
    private long ini_load_end;
    private LoadingBarSns loadingView;
    /**
     * True when the row shows a forwarded feed (grey padded card) rather than a direct one; the
     * touch listener uses it to pick the background to restore.
     */
    private boolean isRepo;
    public Feed mFeed = null;
    private NineImageViewTimeLineAdapter nineImageViewTimeLineAdapter;
    private ClickCallback onPhotoClick;
    private int totalLength;
    @BindView(R.id.seekbar_progress)
    VideoSmoothSeekBar mSeekbarProgress;
    @BindView(R.id.imgSound)
    ImageView mImgSound;

    private ImageView mUltraHeightMark;
    /**
     * Records whether the server gave video dimensions; when false, onPrepared resizes the
     * container from the player's real dimensions.
     */
    private boolean mIsHaveVideoSize = false;
    private FeedItemWindowViewHolder mWindowViewHolder;
    /**
     * Counts automatic replays; the load-time and watch-time reports only fire while it is below
     * 1, so a looping video is measured once.
     */
    private int mVideoCompleteCount = 0;
    /**
     * Time of the last onPrepared, or -1 when no watch duration is pending; reset, onStop and the
     * report itself set it back to -1 so each play is reported at most once.
     */
    private long mPreparedTime = -1;
    /**
     * 主线程消息队列,用于按下时背景变色与隐藏时间轮
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both messages arrive on the main looper. BACKGROUND_DELAY darkens the card after a
            // long enough press, and HIDE_TIME_DURATION fades out the duration label; exceptions
            // from the theme call are swallowed so a detached root cannot crash the handler.
            switch (msg.what) {
                case BACKGROUND_DELAY: {
                    try {
                        ThemeUtility.setColorBackground(mRootView, R.color.Blk_7, R.color.Blk_7_night);
                    } catch (Exception e) {

                    }
                }
                break;
                case HIDE_TIME_DURATION: {
                    hideTimeDuration();
                }
                break;
            }
            super.handleMessage(msg);
        }
    };
    private int uploadSourceType;
    /**
     * 此处使用Handler进行时间轮的显示与隐藏的倒数计时
     * 开始播放时时间轮显示三秒后徐徐隐藏
     */
    private final int BACKGROUND_DELAY = 0x01;
    /**
     * The two message codes are private instance constants; only
     * removeMessages/sendEmptyMessageDelayed in this class use them, so their values just need to
     * differ.
     */
    private final int HIDE_TIME_DURATION = 0x02;

    {
        // Touch listener attached only to forwarded cards. It first closes any feed popup window,
        // then shows a pressed background only if the finger stays down 500 ms.
        lisntener = new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissFeedWindow();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // A tap shorter than 500 ms is cancelled on ACTION_UP before this message
                        // runs, so quick taps never flash the pressed colour.
                        handler.sendEmptyMessageDelayed(BACKGROUND_DELAY, 500);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        // The UP/CANCEL branch must remove the pending message before restoring
                        // the colour; otherwise a delayed message could repaint the pressed colour
                        // after release.
                        handler.removeMessages(BACKGROUND_DELAY);
                        if (!isRepo) {
                            mRootView.setBackgroundColor(0);
                        } else {
                            ThemeUtility.setColorBackground(mRootView, R.color.Blk_9, R.color.Blk_9_night);
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Returning false lets the root view's own click listener still receive the
                // gesture.
                return false;
            }
        };
    }

    /**
     * The init calls must run in this order: inflation and binding create the child views that
     * initUI looks up, and the listeners built afterwards are what videoPlay and the full-screen
     * path register on the player singleton.
     */
    public SourceFeedPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflateContentView();
        initUI();
        initSohuPlayerListener();
        initVideoReturnListener();
        initVideoSeekBarCallback();
    }

    public void setOnPhotoClick(ClickCallback listener) {
        onPhotoClick = listener;
    }

    protected void inflateContentView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.feed_source_photo_view, this);
        ButterKnife.bind(this);
    }

    /**
     * Looks up the child views by id; sourceTopEmojiView and mSourceMultiPicLayout are
     * dereferenced later without every call checking for null, so the layout must contain them.
     */
    protected void initUI() {
        sourceTopEmojiView = (EmojiTextView) mRootView.findViewById(R.id.source_top_content);
        mOnlyOnePhotoImage = (ImageView) mRootView.findViewById(R.id.source_photo_one_image);
        mVideoImage = (ImageView) mRootView.findViewById(R.id.source_video_one_image);
        maskNight = mRootView.findViewById(R.id.mask_night);
        mScreenContainer = (ViewGroup) mRootView.findViewById(R.id.source_video_container);
        mPlayBtn = (PlayImageView) mRootView.findViewById(R.id.video_play_btn);
        mVideoDuration = (TextView) mRootView.findViewById(R.id.video_duration);
        mLoadingBar = (VideoLoadingBar) mRootView.findViewById(R.id.video_bar);
        mSourceMultiPicLayout = (SourceMultiPicLayout) mRootView.findViewById(R.id.source_multi_pic_layout);
        mSourceFancyView = (NineImageView) mRootView.findViewById(R.id.source_fancy_photo_view);
        // Both the multi-picture layout and the nine-grid adapter forward taps to the same
        // onPhotoClick, so the caller handles any tapped picture with one callback.
        mSourceMultiPicLayout.OnMultiPicClickListener(new SourceMultiPicLayout.OnSourceMultiPicClickListener() {
            @Override
            public void onClick(ImageView imageView) {
                if (onPhotoClick != null)
                    onPhotoClick.call(imageView);
            }
        });
        mUltraHeightMark = (ImageView) mRootView.findViewById(R.id.icon_ultra_height_mark);
    }

    /**
     * Binds the header text, background, padding and click target for the row. The caller must
     * pass a non-null feed, because the guard reads feed.feedId before the later null check.
     */
    public void updateContentUI(final Feed feed, SnsBiPages browsePage) {
        // Skips the whole rebind when this feed is the one VideoPlayController reports as playing,
        // so the active row keeps its state while the list refreshes.
        if (hasView && (VideoPlayController.playingVideoFeed == null || !VideoPlayController.playingVideoFeed.feedId.equals(feed.feedId))) {
            // One-shot bypass: when the static flag is false and this view owns the active,
            // playing player, the flag is consumed (set true) and nothing is reset. Any other
            // state falls through to the normal rebind.
            if (!updateContentUI && SnsVideoPlayerControl.getInstance().getVideoListener() != null &&
                    SnsVideoPlayerControl.getInstance().getVideoListener() == mSohuPlayerListener && SnsVideoPlayerControl.getInstance().isPlaybackState()) {
                updateContentUI = true;
            } else {
                LogUtils.d("VideoReset", "updateContentUI");
                // A content rebind starts from a clean non-video state: the cover, night mask and
                // loading spinner are hidden, and updateVideoUI sets them again if this is a
                // video.
                hasPlayVideo = false;
                mFeed = feed;
                mVideoImage.setVisibility(View.GONE);
                maskNight.setVisibility(View.GONE);
                mLoadingBar.setStatus(Status.SUCCESS);
                page = browsePage;

                if (feed != null) {
                    if (sourceTopEmojiView != null) {
                        ThemeUtility.setTextViewColor(sourceTopEmojiView, R.color.Blk_4, R.color.Blk_4_night);
                        // The header line only appears for feeds with a live source feed; a
                        // deleted or missing source hides it.
                        if (feed.sourceFeed != null && !feed.sourceFeed.isDeleted()) {
                            sourceTopEmojiView.setVisibility(View.VISIBLE);
                            //优先显示第一级Feed的内容，其次显示源Feed的内容
                            if ((feed.firstFeed == null || StringUtils.isEmpty(feed.firstFeed.userId) || StringUtils.isEmpty(feed.firstFeed.userName) ||
                                    (StringUtils.isEmpty(feed.firstFeed.tagDesc) && StringUtils.isEmpty(feed.firstFeed.content)))) {
                                // The header falls back to the source feed only when the
                                // first-level feed lacks a user id, user name, or both tag and
                                // content. If the source feed lacks them too, the header is
                                // hidden.
                                if ((feed.sourceFeed == null || StringUtils.isEmpty(feed.sourceFeed.userId) || StringUtils.isEmpty(feed.sourceFeed.userName) ||
                                        (StringUtils.isEmpty(feed.sourceFeed.tagDesc) && StringUtils.isEmpty(feed.sourceFeed.content))))
                                    sourceTopEmojiView.setVisibility(View.GONE);
                                else
                                    setSourceTopContent(sourceTopEmojiView, feed.sourceFeed.userId, feed.sourceFeed.userName, feed.sourceFeed.content, feed.sourceFeed.tagDesc, feed);
                            } else {
                                setFirstTopContent(sourceTopEmojiView, feed.firstFeed.userId, feed.firstFeed.userName, feed.firstFeed.content, feed.firstFeed.tagDesc, feed);
                            }
                        } else {
                            sourceTopEmojiView.setVisibility(View.GONE);
                        }
                    }
                    // A direct feed draws flat with no touch feedback. Side margins are added for
                    // every template except 20, which keeps zero margins.
                    if (feed.isSourceFeed()) {// 说明是直接feed
                        mRootView.setPadding(0, 0, 0, 0);
                        ThemeUtility.setColorBackground(mRootView, R.color.Blk_11,
                                R.color.Blk_11_night);
                        mRootView.setOnTouchListener(null);
                        mRootView.setAlpha(1f);
                        isRepo = false;
                        int leftAndRight = 0;
                        if (mFeed.template != 20) {
                            leftAndRight = (int) mContext.getResources().getDimension(R.dimen.full_width_bar_left_padding_left);
                        }
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
                        params.setMargins(leftAndRight, 0, leftAndRight, 0);
                        mRootView.setLayoutParams(params);
                    } else {
                        // A forwarded feed swaps margins for padding so the grey card fills the
                        // width while its content is inset by the same side dimension.
                        int leftAndRight = (int) mContext.getResources().getDimension(R.dimen.full_width_bar_left_padding_left);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
                        params.setMargins(0, 0, 0, 0);
                        isRepo = true;
                        // Top padding is 24 units at half-density scale: with density 3.0, dim is
                        // 1.5 and the padding is 36 px; with density 2.0 it is 24 px.
                        float dim = mContext.getResources().getDisplayMetrics().density / 2f;
                        mRootView.setPadding(leftAndRight, (int) (24f * dim), leftAndRight, 0);
                        mRootView.setLayoutParams(params);
                        ThemeUtility.setColorBackground(mRootView, R.color.Blk_10,
                                R.color.Blk_10_night);
                        // Only forwarded cards get the press-feedback touch listener; direct feeds
                        // cleared it above.
                        mRootView.setOnTouchListener(lisntener);
                    }

                    // 不同源feed、点击内容时、直接跳转feed-detail
                    mRootView.setClickable(false);
                    // The root click opens feed detail only when SnsBiz.getToFeedDetailId resolves
                    // to a different feed id than the row's own. The listener from an earlier
                    // binding is not cleared here when the ids match.
                    final Feed tempFeed = SnsBiz.getToFeedDetailId(feed);
                    if (tempFeed.feedId != null && !tempFeed.feedId.equals(feed.feedId)) {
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
    }

    /**
     * Wires copy-on-long-press and open-detail-on-tap for the header text of the given feed; it
     * does nothing if the header view or feed is null.
     */
    private void setSourceTopClick(final Feed feed) {
        if (sourceTopEmojiView == null || feed == null)
            return;

        sourceTopEmojiView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopupCopyView.showCopy(mContext, sourceTopEmojiView);
                return true;
            }
        });
        sourceTopEmojiView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRootViewClick(feed);
            }
        });
    }

    /**
     * Binds a video source: duration label, cover image, sizes and the play/reload handlers. It
     * requires feed.sourceFeed.video to be non-null, because vid and duration are read before any
     * null check.
     */
    public void updateVideoUI(final Feed feed, final String imgUri) {
        // Clears any network-change callback registered for live views before the row is rebound
        // as a video.
        LiveViewCallback.getInstance().removeNetworkChangeCallback();
        // Same guards as updateContentUI: it skips the row whose feed is playing and honours the
        // one-shot updateVideoUI flag when this view owns the playing player.
        if (hasView && (VideoPlayController.playingVideoFeed == null ||
                !VideoPlayController.playingVideoFeed.feedId.equals(feed.feedId))) {
            if (!updateVideoUI && SnsVideoPlayerControl.getInstance().getVideoListener() != null &&
                    SnsVideoPlayerControl.getInstance().getVideoListener() == mSohuPlayerListener && SnsVideoPlayerControl.getInstance().isPlaybackState())
                updateVideoUI = true;
            else {
                LogUtils.d("VideoReset", "updateVideoUI");
                // Starting a new binding restarts the replay count, so the first playback of this
                // feed is measured again.
                mVideoCompleteCount = 0;
                hasPlayVideo = true;
                mFeed = feed;
                final String vid = feed.sourceFeed.video.vid;
                double duration = feed.sourceFeed.video.duration;
                uploadSourceType = feed.sourceFeed.video.uploadSourceType;
                mVideoDuration.setVisibility(View.VISIBLE);
                mSeekbarProgress.setVisibility(View.VISIBLE);
                // 时间轮显示服务器返回的时长
                mVideoDuration.setText(DateUtil.formatTime((int) duration));
                // The seek bar gets its timeline drawable at each binding, together with the
                // server duration text, before any progress callback arrives.
                mSeekbarProgress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.seekbar_style_drawable_timeline));
                ThemeUtility.setTextViewColor(mVideoDuration, R.color.white, R.color.loading_light_night);
                // MAXDuration holds whole seconds truncated from the server double, e.g. 12.9
                // becomes 12; the duration label on stop or reset shows this value.
                MAXDuration = (int) duration;
                playPosition = 0;//播放位置初始化
                // The sound button stays visible but greyed and disabled until onPrepared enables
                // it.
                disableSoundOptionButton();
                mVideoImage.setBackgroundColor(Color.BLACK);
                mVideoImage.setVisibility(View.VISIBLE);
                // Outside the default theme a half-transparent dark mask covers the cover image.
                if (SnsUtil.isThemeDefaultSimple()) {
                    maskNight.setVisibility(View.GONE);
                } else {
                    maskNight.setVisibility(View.VISIBLE);
                    maskNight.setAlpha(0.5f);
                    maskNight.setBackgroundColor(mContext.getResources().getColor(R.color.Blk_1));
                }
                // RESET shows the play button; the play and reload buttons wired below come from
                // this loading bar.
                mLoadingBar.setStatus(Status.RESET);
                mLoadingBar.applyTheme();
                // With server dimensions, the container, mask and cover are sized now from
                // ImageCropperTimeline.getViewWH, whose second element is the height. Without
                // them, the size waits for the first-frame callback or for onPrepared.
                if (feed.sourceFeed != null && feed.sourceFeed.video != null && feed.sourceFeed.video.height > 0) {
                    mIsHaveVideoSize = true;
                    // 普通视频和全高不规则视频的处理
                    int[] wh = ImageCropperTimeline.getViewWH(feed.template, feed.sourceFeed.video.width, feed.sourceFeed.video.height, uploadSourceType);
                    ((FrameLayout.LayoutParams) mScreenContainer.getLayoutParams()).height = wh[1];
                    maskNight.getLayoutParams().height = wh[1];
                    mVideoImage.getLayoutParams().height = wh[1];
                    mScreenContainer.requestLayout();
                    GlideUtils.setFeedPhotoImageViewBmp(mFeed.feedId, imgUri, DrawableModel.getBackgroundSecond(), mVideoImage, 1, OTHER_PIC_TYPE, Global.mCurrPage);
                    // The ultra-height badge is shown or hidden here on every binding, so a
                    // recycled row never keeps the previous feed's badge.
                    if (ImageCropperTimeline.isVideoUltraHeight(mFeed.template, feed.sourceFeed.video.width, feed.sourceFeed.video.height)) {
                        ViewUtils.show(mUltraHeightMark);
                        ThemeUtility.setDrawableBackground(mUltraHeightMark, R.drawable.icon_ultra_high_mark, R.drawable.icon_ultra_high_mark_night);
                    } else {
                        ViewUtils.dismiss(mUltraHeightMark);
                    }
                } else {
                    mIsHaveVideoSize = false;
                    // This callback sizes the views from the decoded first frame. It still tests
                    // ultra-height with the feed's stored width and height, and applies the mask
                    // height only when the mask is shown.
                    VideoFirstFramePicCallback firstFrameCallback = new VideoFirstFramePicCallback() {
                        @Override
                        public void onFirstFrameReady(int width, int height) {
                            int[] wh = ImageCropperTimeline.getViewWH(feed.template, width, height, uploadSourceType);
                            ((FrameLayout.LayoutParams) mScreenContainer.getLayoutParams()).height = wh[1];
                            mVideoImage.getLayoutParams().height = wh[1];
                            if (maskNight.getVisibility() != View.GONE) {
                                maskNight.getLayoutParams().height = wh[1];
                                maskNight.setAlpha(0.5f);
                                maskNight.setBackgroundColor(mContext.getResources().getColor(R.color.Blk_1));
                            }
                            if (ImageCropperTimeline.isVideoUltraHeight(feed.template, feed.sourceFeed.video.width, feed.sourceFeed.video.height)) {
                                ViewUtils.show(mUltraHeightMark);
                                ThemeUtility.setDrawableBackground(mUltraHeightMark, R.drawable.icon_ultra_high_mark, R.drawable.icon_ultra_high_mark_night);
                            } else {
                                ViewUtils.dismiss(mUltraHeightMark);
                            }
                            mScreenContainer.requestLayout();
                        }
                    };
                    GlideUtils.setFeedVideoFirstFrameImage(mFeed.feedId, imgUri, DrawableModel.getBackgroundSecond(), mVideoImage, firstFrameCallback, 1);
                }
                // The picture views are hidden and their pending image loads cleared, so a
                // recycled row stops showing the previous photos.
                mSourceMultiPicLayout.setVisibility(View.GONE);
                mOnlyOnePhotoImage.setVisibility(View.GONE);
                mSourceFancyView.setVisibility(View.GONE);
                SnsUtil.clearRequest(mOnlyOnePhotoImage);
                mSourceMultiPicLayout.clearAll();

                // Play button flow. When a cached copy exists, or VideoTipDataManager.isPlayVideo
                // returns true, it either resumes the existing player or starts a fresh one.
                // Resume happens only when PLAYSTATUS equals 2 and the singleton's listener is
                // this view's listener; otherwise videoInit runs.
                mLoadingBar.getPlayBtn().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissFeedWindow();
                        LogUtils.d(TAG, "---mPlayBtn---");
                        LogUtils.d("VideoReset", "---mPlayBtn---");
                        if (SnsBiPages.UnLoggedPlaza.equals(Global.mCurrPage)) {
                            SnsBiSquareAgent.no_login_video_click(mContext, feed.userId);
                        }
                        // The cache lookup is timed into cache_load_start/end for the load-time
                        // report in onPrepared.
                        cache_load_start = System.currentTimeMillis();
                        boolean hasCache = VideoCacheHelper.hasCache(mFeed.sourceFeed.video);
                        cache_load_end = System.currentTimeMillis();
                        if (hasCache) {
                            LogUtils.d(TAG, mFeed.sourceFeed.video.vid + " -----有缓存-----");
                            if (SnsVideoPlayerControl.PLAYSTATUS == 2 && SnsVideoPlayerControl.getInstance().getVideoListener() != null && mSohuPlayerListener != null
                                    && SnsVideoPlayerControl.getInstance().getVideoListener() == mSohuPlayerListener) {
                                SnsVideoPlayerControl.getInstance().play(mFeed);
                            } else
                                videoInit(imgUri, vid, mFeed.sourceFeed);
                        } else {
                            // When isPlayVideo returns false, nothing plays now; only its
                            // right-button callback later calls videoInit, and the left button
                            // does nothing.
                            boolean flag = VideoTipDataManager.getInstance().isPlayVideo(mContext, new SelectDialog.OnPopSelectDialogClick() {
                                @Override
                                public void OnLeftClicked() {

                                }

                                @Override
                                public void OnRightClicked() {
                                    LogUtils.d(TAG, "OnRightClicked");
                                    videoInit(imgUri, vid, mFeed.sourceFeed);
                                }
                            });
                            LogUtils.d(TAG, "flag: " + flag);
                            if (flag) {
                                if (SnsVideoPlayerControl.PLAYSTATUS == 2 && SnsVideoPlayerControl.getInstance().getVideoListener() != null && mSohuPlayerListener != null
                                        && SnsVideoPlayerControl.getInstance().getVideoListener() == mSohuPlayerListener) {
                                    SnsVideoPlayerControl.getInstance().play(mFeed);
                                } else
                                    videoInit(imgUri, vid, mFeed.sourceFeed);
                            }
                        }


                    }
                });
                // Reload always builds a new player through videoInit and never tries to resume,
                // since a reload follows a failure.
                mLoadingBar.getReloadBtn().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissFeedWindow();
                        boolean hasCache = VideoCacheHelper.hasCache(mFeed.sourceFeed.video);
                        if (hasCache) {
                            LogUtils.d(TAG, mFeed.sourceFeed.video.vid + " +++++有缓存+++++");
                            videoInit(imgUri, vid, mFeed.sourceFeed);
                        } else {
                            boolean flag = VideoTipDataManager.getInstance().isPlayVideo(mContext, new SelectDialog.OnPopSelectDialogClick() {
                                @Override
                                public void OnLeftClicked() {

                                }

                                @Override
                                public void OnRightClicked() {
                                    LogUtils.d(TAG, "OnRightClicked");
                                    videoInit(imgUri, vid, mFeed.sourceFeed);
                                }
                            });
                            LogUtils.d(TAG, "flag: " + flag);
                            if (flag)
                                videoInit(imgUri, vid, mFeed.sourceFeed);
                        }

                    }
                });

                // If this view owned the singleton's listener from an earlier binding, the player
                // is reset and, if still playing, stopped, so the old feed's video cannot keep
                // running under the new binding.
                if (SnsVideoPlayerControl.getInstance().getVideoListener() != null &&
                        SnsVideoPlayerControl.getInstance().getVideoListener() == mSohuPlayerListener) {
                    SnsVideoPlayerControl.getInstance().reset();
                    if (SnsVideoPlayerControl.getInstance().isPlaybackState()) {
                        SnsVideoPlayerControl.getInstance().stop();
                    }
                }
                //视频删除回调
                if (VideoViewCallback.getInstance().getVideoDeleteCallback() != null) {
                    // Tells the registered delete callback that the row was rebound to a new
                    // video.
                    VideoViewCallback.getInstance().getVideoDeleteCallback().onDeleteUpdated();
                }
            }
        }
    }

    private String url;

    private String videoId;

    /**
     * Picks the playback source and calls videoPlay. The url parameter is the cover image URI, not
     * the stream. It does nothing unless hasPlayVideo is set, and it releases any current player
     * first.
     */
    private void videoInit(String url, String videoId, final SourceFeed sourceFeed) {
        LogUtils.d(TAG, "---videoInit---");
        LogUtils.d(TAG, "url: " + url);
        LogUtils.d(TAG, "videoId: " + videoId);
        LogUtils.d(TAG, "sourceFeed.status: " + sourceFeed.status);
        LogUtils.d(TAG, "mFeed.status: " + mFeed.status);
        // The id is kept in a field because the listener's onProgressUpdated and onComplete key
        // the position cache on it.
        this.url = url;
        this.videoId = videoId;
        if (hasPlayVideo) {
            doRelease();
            // doRelease has already stopped the player; this extra reset is only for the case
            // where another view's listener is still registered.
            if (SnsVideoPlayerControl.getInstance().getVideoListener() != null &&
                    SnsVideoPlayerControl.getInstance().getVideoListener() != mSohuPlayerListener)
                SnsVideoPlayerControl.getInstance().reset();
            mLoadingBar.setStatus(Status.LOADING);
            LogUtils.d(TAG, "localVideoUri: " + sourceFeed.video.localVideoUri);
            LogUtils.d(TAG, "vid: " + sourceFeed.video.vid);
            LogUtils.d(TAG, "site: " + sourceFeed.video.site);
            LogUtils.d(TAG, "definition: " + sourceFeed.video.definition);
            // Cache type 1 plays the stored local URI. Type 2 passes an empty URI and relies on
            // the cache indicator built in videoPlay. Any other value asks the server for a play
            // URL.
            if (sourceFeed.video.videoCacheType == 1) {
                LogUtils.d(TAG, "play local video");
                videoPlay(url, sourceFeed.video.localVideoUri, 0, sourceFeed.userId, sourceFeed.feedId, sourceFeed.video);
            } else if (sourceFeed.video.videoCacheType == 2) {
                LogUtils.d(TAG, "+++======有m3u8缓存，播放缓存视频======+++");
                videoPlay(url, "", 0, sourceFeed.userId, sourceFeed.feedId, sourceFeed.video);
            } else {
                LogUtils.d(TAG, "play network video");
                url_load_start = System.currentTimeMillis();
                // The network path times the URL request and puts the loading bar into FAIL on an
                // error response, an empty playinfo list, or any exception while reading the
                // response.
                ApiRequest.getVideoUrl(videoId, new RequestCallBackListener<ApiBeans.PlayVideoInfo>() {
                    @Override
                    public void onResponse(ApiBeans.PlayVideoInfo response, String text) {
                        try {
                            if (response != null && response.playinfo != null && response.playinfo.size() > 0) {
                                url_load_end = System.currentTimeMillis();
                                ApiBeans.PlayVideoInfo.VideoDetail videoDetail = response.playinfo.get(0);
                                // Only the first play-info entry and its first mp4 URL are used;
                                // an empty mp4 list throws and lands in the catch block as FAIL.
                                String mp4url = videoDetail.mp4PlayUrl.get(0);
                                String m3u8Url = videoDetail.m3u8PlayUrl;
                                int totalLength = videoDetail.totalLength;
                                // Source order: mp4 if non-empty; else m3u8 when the player
                                // library supports it and the URL is non-empty; else the empty mp4
                                // value is passed anyway.
                                if (!TextUtils.isEmpty(mp4url)) {
                                    playerUrl = mp4url;
                                    videoPlay(url, mp4url, totalLength, sourceFeed.userId, sourceFeed.feedId, sourceFeed.video);  //  先使用mp4 地址进行播放
                                } else if (SohuPlayerLibManager.isSupportSohuPlayer() && !TextUtils.isEmpty(m3u8Url)) {
                                    playerUrl = m3u8Url;
                                    LogUtils.d(TAG, "传递m3u8地址");
                                    videoPlay(url, m3u8Url, totalLength, sourceFeed.userId, sourceFeed.feedId, sourceFeed.video);
                                } else {
                                    playerUrl = mp4url;
                                    videoPlay(url, mp4url, totalLength, sourceFeed.userId, sourceFeed.feedId, sourceFeed.video);  //  先使用mp4 地址进行播放
                                }

                            } else
                                mLoadingBar.setStatus(Status.FAIL);
                        } catch (Exception e) {
                            mLoadingBar.setStatus(Status.FAIL);
                        }

                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        mLoadingBar.setStatus(Status.FAIL);
                    }
                });
            }
        }
    }

    /**
     * Builds a new player surface inside mScreenContainer, registers it and this view's listener
     * on the singleton, and starts playback from the cached position. onComplete calls it again to
     * loop, so each call replaces the previous surface.
     */
    private void videoPlay(String imgUri, final String videoUri, int totalLength, final String userId, final String SourceFeedId, final VideoBean videoBean) {
        LogUtils.d(TAG, "-----videoPlay----");
        LogUtils.d(TAG, "imgUri: " + imgUri);
        LogUtils.d(TAG, "videoUri: " + videoUri);
        LogUtils.d(TAG, "SourceFeedId: " + SourceFeedId);
        // These fields are kept so onComplete can replay with the same cover, URL and length.
        imgUrl = imgUri;
        playerUrl = videoUri;
        this.totalLength = totalLength;
        if (hasPlayVideo) {
            sourceFeedId = SourceFeedId;
            this.videoUri = videoUri;
            this.userId = userId;
            // Any earlier surface is removed so the container holds exactly one child; onPrepared
            // relies on child 0 being the screen view.
            if (mScreenContainer != null && mScreenContainer.getChildCount() > 0)
                mScreenContainer.removeAllViews();
            final SohuScreenView screenView = new SohuScreenView(mContext);  // 第一步
            screenView.setId(R.id.video_item);
            screenView.setBackgroundColor(Color.BLACK);
            // Known dimensions go through calculateLayoutParams, which is centred and uses the 4:3
            // helper. Unknown ones fill the width at the cover image's current height.
            if (videoBean.width > 0 && videoBean.height > 0) {
                LinearLayout.LayoutParams len = calculateLayoutParams(mFeed.template, new int[]{videoBean.width, videoBean.height});
                mScreenContainer.addView(screenView, len); // 第二步
            } else {
                LinearLayout.LayoutParams len = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, mVideoImage.getLayoutParams().height);
                mScreenContainer.addView(screenView, len); // 第二步
            }
            mScreenContainer.setVisibility(View.VISIBLE);

            // Tapping the inline video opens full screen. With player library support, the surface
            // is handed to the registered change listener together with the return and seek
            // callbacks; otherwise it starts a separate video activity at playPosition.
            mScreenContainer.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissFeedWindow();
                    // A fast second tap is ignored so one gesture cannot open full screen twice.
                    if (SnsUtil.isFastDoubleClick()) {
                        return;
                    }
                    // The return listener and seek callback are installed before onVideoChange, so
                    // full screen can restore this row and report seek events for this feed.
                    if (hasView && SohuPlayerLibManager.isSupportSohuPlayer()) {
                        VideoViewCallback.getInstance().setReturnListener(videoReturnListener);
                        VideoViewCallback.getInstance().setSeekBarChangedCallback(seekBarChangedCallback);
                        VideoChangeListener changeListener = VideoViewCallback.getInstance().getChangeListener();
                        if (changeListener != null) {
                            FullScreenVideoView.currentBuilder = currentBuilder;
                            changeListener.onVideoChange(mScreenContainer, screenView, StrUtils.parseToLong(videoBean.vid), videoBean.site, videoBean.definition, imgUri);
                            // hasView turns false only when a change listener existed and took the
                            // surface; with no listener the row stays inline.
                            hasView = false;
                        }
                    }
                    if (!SohuPlayerLibManager.isSupportSohuPlayer()) {
                        ActivityModel.toVideoActivity(mContext, screenView, SourceFeedId, userId, imgUri, videoUri,
                                totalLength, playPosition, MAXDuration, true, SnsBiPages.Other, StrUtils.parseToLong(videoBean.vid), videoBean.site, videoBean.definition, false);
                    }
                    if (Global.mCurrPage.equals(SnsBiPages.TimeLine)) {
                        SnsBiMediaAgent.feed_item_video_to_full_screen(mContext, sourceFeedId);
                    }
                }
            });// 点击后切换到全屏播放

            //全屏非全屏的播放器切换
            if (SnsVideoPlayerControl.getInstance().getVideoListener() != null &&
                    SnsVideoPlayerControl.getInstance().getVideoListener() != mSohuPlayerListener) {
                // Another view's listener is still attached, so the singleton is reset before this
                // view takes it over; with no check, the old row would keep receiving this video's
                // callbacks.
                SnsVideoPlayerControl.getInstance().reset();
            }

            SnsVideoPlayerControl.getInstance().setSohuScreenView(screenView);
            SnsVideoPlayerControl.getInstance().setVideoListener(mSohuPlayerListener);
            // The item starts at the position cached under videoId (onProgressUpdated keeps it
            // current; onComplete zeroes it), so a row scrolled away and back resumes where it
            // stopped.
            currentBuilder = new SohuPlayerItemBuilder("0", videoUri);
            SohuCacheIndicator sohuCacheIndicator = new SohuCacheIndicator(StrUtils.parseToLong(videoBean.vid), videoBean.site, videoBean.definition);
            currentBuilder.setIsHuYou(true);
            // The duration from the URL response feeds the player's buffer setting; the local and
            // cached paths pass 0.
            currentBuilder.setDurationForBuffer(totalLength);
            currentBuilder.setThirdPoid("30");
            currentBuilder.setChanneled("1300030007");
            currentBuilder.setSohuCacheIndicator(sohuCacheIndicator);
            SnsVideoPlayerControl.getInstance().setDataSource(currentBuilder.setStartPosition(
                    SnsVideoPlayerControl.getInstance().getVideoPositionCache(videoId)));
            SnsVideoPlayerControl.getInstance().play(mFeed);
            // preTime is set after play() is issued, so the load time reported later measures from
            // the start request to onPrepared or failure.
            preTime = System.currentTimeMillis();
        }
    }

    /**
     * Builds the single listener this view registers on the player singleton. Each callback
     * updates this row and then forwards the same event to VideoViewCallback's progress listener
     * when one exists, so full-screen UI mirrors inline playback.
     */
    protected void initSohuPlayerListener() {
        mSohuPlayerListener = new SnsVideoListener() {

            @Override
            public void reset() {
                LogUtils.d("VideoReset", "reset");
                // Reset returns the row to its cover-and-play-button state. If prepare happened
                // more than 500 ms ago on the first play of a timeline row, the watch time is
                // reported, e.g. prepared at 1000 and reset at 5200 reports "4200".
                if (hasPlayVideo) {
                    SnsVideoPlayerControl.getInstance().stop();
                    preTime = System.currentTimeMillis();
                    mLoadingBar.setStatus(Status.RESET);
                    ThemeUtility.setImageViewSrc(mPlayBtn, R.drawable.sel_feed_video_play_btn_timeline_light, R.drawable.sel_feed_video_play_btn_timeline_night);
                    mVideoImage.setVisibility(View.VISIBLE);
                    mVideoDuration.setText(DateUtil.formatTime(MAXDuration));
                    if (mPreparedTime != -1 && mVideoCompleteCount < 1 && SnsBiPages.TimeLine.equals(Global.mCurrPage)) {
                        if ((System.currentTimeMillis() - mPreparedTime) > 500)
                            SnsBiMediaAgent.play_duration(System.currentTimeMillis() - mPreparedTime + "");
                        mPreparedTime = -1;
                    }

                }
                // The progress listener is notified even when this row never played a video, so
                // full-screen listeners see every reset.
                SnsVideoListener progressListener = VideoViewCallback.getInstance().getProgressListener();
                if (progressListener != null) progressListener.reset();
            }

            @Override
            public void onPreparing() {
                mVideoDuration.setVisibility(View.VISIBLE);
                LogUtils.d("VideoReset", "onPreparing");
                // Buffering starts timing here; onPrepared ends it.
                buffer_load_start = System.currentTimeMillis();
                if (hasPlayVideo)
                    mLoadingBar.setStatus(Status.LOADING);
                SnsVideoListener progressListener = VideoViewCallback.getInstance().getProgressListener();
                if (progressListener != null) progressListener.onPreparing();
            }

            @Override
            public void onPrepared() {
                // Preparing enables the sound button with the current hasSound icon, before any
                // volume is applied in onPlay.
                showSoundOptionButton();
                buffer_load_end = System.currentTimeMillis();

                LogUtils.d("VideoReset", "onPrepared");
                if (hasPlayVideo) {
                    // mPreparedTime is both the end of load timing and the start of watch-time
                    // measurement for reset and onStop.
                    mPreparedTime = System.currentTimeMillis();
                    // Load time measures from videoPlay's preTime, so a server URL request before
                    // videoPlay is not included here.
                    long timer = mPreparedTime - preTime;
                    StringBuffer sb = new StringBuffer();
                    sb.append("vid_").append(mFeed.sourceFeed.video.vid).append(",").append("fid_").append(mFeed.feedId);
                    SnsBiAgent.monitor_dns(getContext(), "1", "200", sb.toString(), "", "" + timer, playerUrl);
                    MixPanelDnsAgent.monitorDns("1", "200", sb.toString(), "", "" + timer, playerUrl);
                    // The per-phase load times are reported only on the timeline and only for the
                    // first play, not for replays from onComplete.
                    if (Global.mCurrPage.equals(SnsBiPages.TimeLine) && mVideoCompleteCount < 1) {
                        SnsBiMediaAgent.feed_item_video_load_time(mContext,
                                mFeed.feedId, (url_load_end - url_load_start), (cache_load_end - cache_load_start),
                                (buffer_load_end - buffer_load_start), (ini_load_end - ini_load_start));
                    }
                    //视频准备完毕的时候修改视频尺寸
                    if (mScreenContainer.getChildAt(0) != null && mScreenContainer.getChildAt(0) instanceof SohuScreenView && !mIsHaveVideoSize) {
                        // Without server dimensions, the real video size from the player resizes
                        // the container, cover and mask. The size is written back into the feed's
                        // video bean, so later bindings take the known-size path in updateVideoUI.
                        SohuScreenView screenView = (SohuScreenView) mScreenContainer.getChildAt(0);
                        int[] wh = SnsVideoPlayerControl.getInstance().getVideoWidthAndHeight();
                        //动态计算视频尺寸
                        int[] newWH = ImageCropperTimeline.getViewWH(mFeed.template, wh[0], wh[1], uploadSourceType);
                        ((FrameLayout.LayoutParams) mScreenContainer.getLayoutParams()).height = newWH[1];
                        mVideoImage.getLayoutParams().height = newWH[1];
                        if (maskNight.getVisibility() != View.GONE) {
                            maskNight.getLayoutParams().height = newWH[1];
                            maskNight.setAlpha(0.5f);
                            maskNight.setBackgroundColor(mContext.getResources().getColor(R.color.Blk_1));
                        }
                        mScreenContainer.requestLayout();
                        mFeed.sourceFeed.video.width = wh[0];
                        mFeed.sourceFeed.video.height = wh[1];
                        // The surface itself gets centred 4:3-helper parameters, while the
                        // container height comes from getViewWH.
                        LinearLayout.LayoutParams len = calculateLayoutParams(mFeed.template, wh);
                        screenView.setLayoutParams(len);
                    }
                    // The cover is hidden only once the first frame can be shown, which avoids a
                    // black gap between cover and video.
                    mVideoImage.setVisibility(View.GONE);
                    mLoadingBar.setStatus(Status.SUCCESS);
                }
                SnsVideoListener progressListener = VideoViewCallback.getInstance().getProgressListener();
                if (progressListener != null) progressListener.onPrepared();
            }

            @Override
            public void onStop() {
                // Stopping clears the seek bar to 0/0 and hides it; it returns on the next
                // progress update.
                mSeekbarProgress.setProgress(0);
                mSeekbarProgress.setMax(0);
                mSeekbarProgress.setVisibility(INVISIBLE);
                disableSoundOptionButton();
                LogUtils.d("VideoReset", "onStop");
                if (hasPlayVideo) {
                    // While in full screen (hasView false), the inline cover and button are left
                    // alone, because the full-screen UI owns the display.
                    if (hasView) {
                        mLoadingBar.setStatus(Status.RESET);
                        mVideoImage.setVisibility(View.VISIBLE);
                        mVideoDuration.setText(DateUtil.formatTime((int) MAXDuration));
                    }
                    // Same one-time watch-duration report as reset: only with a pending prepare
                    // time, on the first play, on the timeline, and after more than 500 ms.
                    if (mPreparedTime != -1 && mVideoCompleteCount < 1 && SnsBiPages.TimeLine.equals(Global.mCurrPage)) {
                        if ((System.currentTimeMillis() - mPreparedTime) > 500)
                            SnsBiMediaAgent.play_duration(System.currentTimeMillis() - mPreparedTime + "");
                        mPreparedTime = -1;
                    }
                }
                SnsVideoListener progressListener = VideoViewCallback.getInstance().getProgressListener();
                if (progressListener != null) progressListener.onStop();
            }

            @Override
            public void onComplete() {
                // Completion zeroes the cached position, so the next start or replay begins from
                // the start.
                SnsVideoPlayerControl.getInstance().setVideoPositionCache(videoId, 0);
                disableSoundOptionButton();
                mSeekbarProgress.setProgress(0);
                mSeekbarProgress.setMax(0);
                mSeekbarProgress.setVisibility(INVISIBLE);
                LogUtils.d("VideoReset", "onComplete");
                if (hasPlayVideo) {
                    mVideoDuration.setText(DateUtil.formatTime((int) MAXDuration));
                    // Inline completion replays at once through videoPlay with the saved URLs, so
                    // inline video loops; in full screen it does not replay here.
                    if (hasView)
                        videoPlay(imgUrl, playerUrl, totalLength, mFeed.userId,
                                mFeed.sourceFeed.feedId, mFeed.sourceFeed.video);
                    // The counter increments after each completion, so watch time and load time
                    // are reported only for the first run.
                    mVideoCompleteCount++;
                }
                SnsVideoListener progressListener = VideoViewCallback.getInstance().getProgressListener();
                if (progressListener != null) progressListener.onComplete();
            }

            @Override
            public void onBuffering(int progress) {
                LogUtils.d("VideoReset", "onBuffering: " + progress);
                // Buffer percentage goes to the loading bar only for video rows; it is forwarded
                // to the progress listener in every case.
                if (hasPlayVideo)
                    mLoadingBar.setProgress(progress);
                SnsVideoListener progressListener = VideoViewCallback.getInstance().getProgressListener();
                if (progressListener != null) progressListener.onBuffering(progress);
            }

            @Override
            public void onPlay() {
                changeSoundOption();
                mVideoDuration.setVisibility(View.VISIBLE);
                // Each play event shows the duration label and restarts a 3 s timer, after which
                // hideTimeDuration fades it; removing the old message first stops an earlier timer
                // from hiding it early.
                handler.removeMessages(HIDE_TIME_DURATION);
                handler.sendEmptyMessageDelayed(HIDE_TIME_DURATION, 3000);
                LogUtils.d("VideoReset", "onPlay");
                // Applying the sound option on play sets the player volume from the shared
                // hasSound flag each time playback starts.
                mLoadingBar.setStatus(Status.SUCCESS);
                SnsVideoListener progressListener = VideoViewCallback.getInstance().getProgressListener();
                if (progressListener != null) progressListener.onPlay();
            }

            @Override
            public void onStartLoading() {
                disableSoundOptionButton();
                // Library-init timing runs from onStartLoading to onLoadSuccess and is reported in
                // onPrepared as ini_load_end minus ini_load_start.
                ini_load_start = System.currentTimeMillis();
                LogUtils.d("VideoReset", "onStartLoading");
            }

            @Override
            public void onLoadSuccess() {
                ini_load_end = System.currentTimeMillis();
                LogUtils.d("VideoReset", "onLoadSuccess");
            }

            @Override
            public void onLoadFail(SohuPlayerLoadFailure error) {
                LogUtils.d("VideoReset", "onLoadFail");
                disableSoundOptionButton();
                // A load failure shows FAIL and reports the elapsed time since preTime along with
                // the URL-encoded error text.
                mLoadingBar.setStatus(Status.FAIL);
                SnsVideoListener progressListener = VideoViewCallback.getInstance().getProgressListener();
                if (progressListener != null) progressListener.onLoadFail(error);
                Long timer = System.currentTimeMillis() - preTime;
                StringBuffer sb = new StringBuffer();
                sb.append("vid_").append(mFeed.sourceFeed.video.vid).append(",").append("fid_").append(mFeed.feedId);
                SnsBiAgent.monitor_dns(getContext(), "1", "", sb.toString(), error.toString() == null ? "" : URLEncoder.encode(error.toString()), "" + timer, playerUrl);
                MixPanelDnsAgent.monitorDns("1", "", sb.toString(), error.toString() == null ? "" : URLEncoder.encode(error.toString()), "" + timer, playerUrl);
            }

            @Override
            public void onError(SohuPlayerError error) {
                LogUtils.d("VideoReset", "onError");
                disableSoundOptionButton();
                // If the failing item was already fully cached, the cached file is deleted on a
                // background executor and FAIL is shown only after that on the UI thread. In that
                // branch the progress listener is not told about the error.
                final SohuCacheIndicator sohuCacheIndicator = currentBuilder.getSohuCacheIndicator();
                boolean hasCache = SohuPlayerAPI.hasCacheCompleted(sohuCacheIndicator);
                if (hasCache) {
                    LogUtils.e(TAG, "已经缓存成功的片源仍然播放失败");
                    Task.call(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            LogUtils.d(TAG, "delete....");
                            return SohuPlayerAPI.deleteCacheFile(sohuCacheIndicator);
                        }
                    }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Boolean, Object>() {
                        @Override
                        public Object then(Task<Boolean> task) throws Exception {
                            LogUtils.d(TAG, "success...");
                            mLoadingBar.setStatus(Status.FAIL);
                            return true;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                } else {
                    LogUtils.d(TAG, "execute this...");
                    mLoadingBar.setStatus(Status.FAIL);
                    SnsVideoListener progressListener = VideoViewCallback.getInstance().getProgressListener();
                    if (progressListener != null)
                        progressListener.onError(error);
                }
                // Both error branches report the failure together with the time since preTime and
                // the current player URL.
                Long timer = System.currentTimeMillis() - preTime;
                StringBuffer sb = new StringBuffer();
                sb.append("vid_").append(mFeed.sourceFeed.video.vid).append(",").append("fid_").append(mFeed.feedId);
                SnsBiAgent.monitor_dns(getContext(), "1", "", sb.toString(), error.toString() == null ? "" : URLEncoder.encode(error.toString()), "" + timer, playerUrl);
                MixPanelDnsAgent.monitorDns("1", "", sb.toString(), error.toString() == null ? "" : URLEncoder.encode(error.toString()), "" + timer, playerUrl);

            }

            @Override
            public void onPause() {
                disableSoundOptionButton();
                // Pausing stops the seek bar's smooth animation so the bar stays where playback
                // stopped.
                mSeekbarProgress.stopSmoothProgress(true);
                LogUtils.d("VideoReset", "onPause");
                if (hasPlayVideo) {
                    if (hasView) {
                        mLoadingBar.setStatus(Status.RESET);
                        ThemeUtility.setImageViewSrc(mPlayBtn, R.drawable.sel_feed_video_play_btn_timeline_light, R.drawable.sel_feed_video_play_btn_timeline_night);
                    }
                }
                SnsVideoListener progressListener = VideoViewCallback.getInstance().getProgressListener();
                if (progressListener != null) progressListener.onPause();
            }

            @Override
            public void onPausedAdvertShown() {
                LogUtils.d("VideoReset", "onPausedAdvertShown");
            }

            @Override
            public void onPlayItemChanged(SohuPlayerItemBuilder currentItemBuilder,
                                          int lastItemCount) {
                LogUtils.d("VideoReset", "onPlayItemChanged");
            }

            @Override
            public void onProgressUpdated(int currentPosition, int duration) {
                // Every progress tick caches the position under videoId, which is where videoPlay
                // resumes.
                SnsVideoPlayerControl.getInstance().setVideoPositionCache(videoId, currentPosition);
                mSeekbarProgress.setEnabled(true);
                // Player milliseconds are scaled down by 50 into seek-bar units: duration 60000
                // and position 15000 give max 1200 and progress 300.
                mProgressDuration = duration / 50;
                mProgressCurrent = currentPosition / 50;
                if (hasPlayVideo) {
                    if (hasView) {
                        // The label shows the remaining time in seconds: (60000 - 15000) / 1000 =
                        // 45.
                        mVideoDuration.setText(DateUtil.formatTime((int) (duration - currentPosition) / 1000));
                        // A zero duration would give a seek-bar max of 0, so progress is just
                        // cleared.
                        if (duration == 0) {
                            mSeekbarProgress.setProgress(0);
                        } else {
                            mSeekbarProgress.setMax(mProgressDuration);
                            // The bar is animated from the current unit to 16 units ahead (300 to
                            // 316 in the example) over 50, smoothing the gap until the next tick.
                            mSeekbarProgress.setSmoothProgress(mProgressCurrent, mProgressCurrent + 16, 50);
                        }
                    }
                    // playPosition stays in milliseconds, unlike the scaled seek-bar fields,
                    // because the video activity takes it as a start position.
                    playPosition = currentPosition;
                }
                SnsVideoListener progressListener = VideoViewCallback.getInstance().getProgressListener();
                if (progressListener != null)
                    progressListener.onProgressUpdated(currentPosition, duration);
                // The bar is made visible on every tick, which undoes the INVISIBLE set by onStop
                // and onComplete.
                mSeekbarProgress.setVisibility(VISIBLE);


            }

            @Override
            public void onDefinitionChanged() {
                LogUtils.d("VideoReset", "onDefinitionChanged");
            }

            @Override
            public void onPreviousNextStateChange(boolean previousEnabled, boolean nextEnabled) {
                LogUtils.d("VideoReset", "onPreviousNextStateChange");
            }

            @Override
            public void onSkipHeader() {
                LogUtils.d("VideoReset", "onSkipHeader");
            }

            @Override
            public void onSkipTail() {
                LogUtils.d("VideoReset", "onSkipTail");
            }

            @Override
            public void onAppPlayOver() {
                LogUtils.d("VideoReset", "onAppPlayOver");
            }

            @Override
            public void onAppPlayStart() {
                LogUtils.d("VideoReset", "onAppPlayStart");
            }

            @Override
            public void onCacheProgressUpdated(int position) {
                LogUtils.d("VideoReset", "onCacheProgressUpdated");
                SnsVideoListener progressListener = VideoViewCallback.getInstance().getProgressListener();
                if (progressListener != null) progressListener.onCacheProgressUpdated(position);
                // The cache position uses the same divide-by-50 scale as progress, so the
                // secondary bar lines up with it.
                mSeekbarProgress.setSecondaryProgress(position / 50);
            }
        };
    }


    /**
     * 更新图片
     *
     * @param feed
     * @param smallPhotos
     * @param firstWidth
     * @param firstHeight
     */
    public void updatePhotoUI(Feed feed, ArrayList smallPhotos, double firstWidth, double firstHeight, final int picType) {
        // Picture binding: it switches the row out of video mode and clears VideoPlayController's
        // playing feed so later content updates are not skipped for it.
        if (hasView) {
            VideoPlayController.playingVideoFeed = null;
            LogUtils.d("VideoReset", "updatePhotoUI");
            hasPlayVideo = false;
            mFeed = feed;
            mVideoDuration.setVisibility(View.GONE);
            hideSoundUi();
            LogUtils.d(TAG, "setImages: " + smallPhotos.toString());
            LogUtils.d(TAG, "firstWidth: " + firstWidth);
            LogUtils.d(TAG, "firstHeight: " + firstHeight);
            // CollectionUtils.size supplies the count; the toString log above already requires
            // smallPhotos to be non-null.
            int size = CollectionUtils.size(smallPhotos);
            maskNight.setVisibility(View.GONE);
            mScreenContainer.setVisibility(View.GONE);
            mLoadingBar.setStatus(Status.SUCCESS);
            // All three picture views are shown first, and the unused ones are hidden below
            // depending on the count.
            ViewUtils.show(mSourceMultiPicLayout);
            ViewUtils.show(mSourceFancyView);
            ViewUtils.show(mOnlyOnePhotoImage);
            mVideoImage.setVisibility(View.GONE);
            SnsUtil.clearRequest(mVideoImage);
            // Exactly one item uses the single-image view with computed sizing. Any other count,
            // including zero, uses the nine-grid view and hides the ultra-height badge.
            if (size == 1) {
                ViewUtils.dismiss(mSourceMultiPicLayout);
                ViewUtils.dismiss(mSourceFancyView);
                // With one item it must be a MediaFileBean; other element types throw
                // ClassCastException here.
                showOnlyOneImageNew((MediaFileBean) smallPhotos.get(0), (int) firstWidth, (int) firstHeight, picType);
            } else {
                ViewUtils.dismiss(mOnlyOnePhotoImage);
                ViewUtils.dismiss(mUltraHeightMark);

                // The grid layout mode comes from the picture template string; see
                // getFancyModeType.
                mSourceFancyView.setFancyMode(getFancyModeType(feed));
                // A new adapter is built on each binding, so the grid never shows items from the
                // previous feed.
                nineImageViewTimeLineAdapter = new NineImageViewTimeLineAdapter(mContext, smallPhotos);
                nineImageViewTimeLineAdapter.setListener(new NineImageViewTimeLineAdapter.OnFancyViewItemClickListener() {
                    @Override
                    public void onClick(ImageView imageView) {
                        if (onPhotoClick != null)
                            onPhotoClick.call(imageView);
                    }
                });
                mSourceFancyView.setAdapter(nineImageViewTimeLineAdapter);
            }
        }
    }

    /**
     * Maps the picture template to a grid mode: "2a"→1, "2b"→2, "3a"→3, "3b"→4, "4a"→5, "4b"→6,
     * and "4c" or anything else →7. A pending local tweet request's template takes priority over
     * the source feed's.
     */
    private int getFancyModeType(Feed feed) {
        int fancyModeType = 1;
        String picTpl = "";
        // Without a local request, a null source template becomes an empty string, which falls to
        // default mode 7.
        if (feed.tweetPhotoTextRequest == null) {
            if(feed.sourceFeed.picTpl != null) {
                picTpl = feed.sourceFeed.picTpl;
            } else {
                picTpl = "";
            }
        } else {
            picTpl = feed.tweetPhotoTextRequest.picTpl;
        }
        switch (picTpl) {
            case "2a":
                fancyModeType = 1;
                break;
            case "2b":
                fancyModeType = 2;
                break;
            case "3a":
                fancyModeType = 3;
                break;
            case "3b":
                fancyModeType = 4;
                break;
            case "4a":
                fancyModeType = 5;
                break;
            case "4b":
                fancyModeType = 6;
                break;
            case "4c":
            default:
                fancyModeType = 7;
                break;
        }
        return fancyModeType;
    }


    /**
     * Warms the image cache with the full-size photos, but only on Wi-Fi or Ethernet, so mobile
     * data is not spent. A null or empty list does nothing.
     */
    public void preLoadBigImage(ArrayList bigPhotos, String feedId, SnsBiPages pageFrom) {
        LogUtils.d(TAG,"---preLoadBigImage---");
        LogUtils.d(TAG,"bigPhotos: "+bigPhotos);
        if (bigPhotos == null || bigPhotos.size() == 0) {
            return;
        }
        if (NetworkUtils.isWifiEthernetConnect(mContext)) {
            for (Object mediaFileBean : bigPhotos) {
                // Each element must be a MediaFileBean; each URL is preloaded with its own start
                // time for the load report.
                String url = ((MediaFileBean) mediaFileBean).getUri();
                long startTime = System.currentTimeMillis();
                GlideUtils.preLoadImageWiFi(mContext, url, startTime, feedId, pageFrom);

            }
        }
    }

    /**
     * Fills the header with the source feed's author, tag and content. The built SpannableString
     * is cached on the feed so later bindings reuse it, and any exception leaves the header as it
     * was.
     */
    protected void setSourceTopContent(final EmojiTextView sourceTopEmojiView, String userid,
                                       String userName, final String content, final String tagDesc, final Feed feed) {
        try {
            sourceTopEmojiView.setSingleLine(false);
            // A cached non-empty span is reused; only an empty or missing one is rebuilt from the
            // source feed's at-list.
            SpannableString spannableString = feed.getSourceTop();
            if (!TextUtils.isEmpty(spannableString)) {
                sourceTopEmojiView.setText(spannableString);
            } else {
                SpannableString data = FeedContentModel.getSourceTopContent(userid, userName, content, tagDesc, feed.sourceFeed.at);
                sourceTopEmojiView.setText(data);
                feed.setSourceTop(data);
            }
            // Tapping a name in the header goes through onAtUserClick, which checks login policy
            // before opening a profile.
            FeedUserTouchListener listener = new FeedUserTouchListener(mContext, SnsBiPages.Other).setNameClick(new Callback<Tuples.Three<String, String, SnsBiPages>>() {
                @Override
                public void onCallback(Tuples.Three<String, String, SnsBiPages> pValue) {
                    onAtUserClick(pValue, feed);
                }
            });
            sourceTopEmojiView.setOnTouchListener(listener);
            sourceTopEmojiView.setVisibility(VISIBLE);
            // The header is limited to two lines after multi-line mode is enabled above.
            sourceTopEmojiView.setMaxLines(2);
            sourceTopEmojiView.invalidate();
        } catch (Exception e) {
        }
    }

    /**
     * Same as setSourceTopContent but for the first-level feed, with its own cache slot on the
     * feed and the at-list of feed.firstFeed.
     */
    protected void setFirstTopContent(final EmojiTextView sourceTopEmojiView, String userid,
                                      String userName, final String content, final String tagDesc, final Feed feed) {
        try {
            sourceTopEmojiView.setSingleLine(false);

            SpannableString data = feed.getFirstTop();
            if (!TextUtils.isEmpty(data)) {
                sourceTopEmojiView.setText(data);
            } else {
                SpannableString mahgData = FeedContentModel.getSourceTopContent(userid, userName, content, tagDesc, feed.firstFeed.at);
                sourceTopEmojiView.setText(mahgData);
                feed.setFirstTop(mahgData);
            }
            sourceTopEmojiView.setOnTouchListener(new FeedUserTouchListener(mContext, SnsBiPages.Other).setNameClick(new Callback<Tuples.Three<String, String, SnsBiPages>>() {
                @Override
                public void onCallback(Tuples.Three<String, String, SnsBiPages> pValue) {
                    dismissFeedWindow();
                    // Name taps here also close the popup window and set the profile-open source
                    // before navigating, which the source-feed variant does not do.
                    ToProfileBIUtil.setOpenWay(ToProfileBIUtil.TimeLineAt);
                    onAtUserClick(pValue, feed);
                }
            }));
            sourceTopEmojiView.setVisibility(VISIBLE);
            sourceTopEmojiView.setMaxLines(2);
            sourceTopEmojiView.invalidate();
        } catch (Exception e) {
        }
    }

    /**
     * Sizes and loads the single-photo view. It always returns true; failures are only logged.
     */
    protected boolean showOnlyOneImageNew(final MediaFileBean bean, int firstWidth, int firstHeight, final int pibType) {
        String path = bean.getUri();
        LogUtils.d(TAG, "showOnlyOneImageNew: " + path);
        LogUtils.d(TAG, "firstWidth: " + firstWidth);
        LogUtils.d(TAG, "firstHeight: " + firstHeight);
        try {
            int tempBmpWidth = firstWidth;
            int tempBmpHeight = firstHeight;
            // A path not starting with "http" is treated as a local file, and its real bitmap size
            // replaces the passed width and height.
            if (!path.startsWith("http")) {
                LogUtils.d(TAG, "path.startsWith(\"http\"): false");
                int[] tempWH = BitmapUtility.getBmpW_H(path);
                tempBmpWidth = tempWH[0];
                tempBmpHeight = tempWH[1];
                LogUtils.d(TAG, "tempBmpWidth: " + tempBmpWidth);
                LogUtils.d(TAG, "tempBmpHeight: " + tempBmpHeight);
            }
            final int bmpWidth = tempBmpWidth;
            final int bmpHeight = tempBmpHeight;
            Tuples.Two<Integer[], Matrix> whAndScale;
            /**
             *拿到服务端返回的宽高
             */
            if (bean.upLoadedImageUri != null && bean.upLoadedImageUri.height > 0) {
                // Server-side dimensions from the uploaded image are preferred as the target size;
                // without them the bitmap size is used for both. The second argument is 0 for a
                // direct feed and 1 for a forwarded one.
                whAndScale = ImageCropperTimeline.getWHAndScale(mFeed.template,
                        mFeed.isSourceFeed() ? 0 : 1,
                        bean.getType(),
                        bmpWidth,
                        bmpHeight,
                        bean.upLoadedImageUri.width,
                        bean.upLoadedImageUri.height);
            } else {
                whAndScale = ImageCropperTimeline.getWHAndScale(mFeed.template,
                        mFeed.isSourceFeed() ? 0 : 1,
                        bean.getType(),
                        bmpWidth,
                        bmpHeight,
                        bmpWidth,
                        bmpHeight);
            }

            // The first value of the result gives the view width and height; the second is an
            // optional Matrix.
            ViewGroup.LayoutParams params = mOnlyOnePhotoImage.getLayoutParams();
            params.width = whAndScale.mValue1[0];
            params.height = whAndScale.mValue1[1];
            // A non-null matrix marks the cropped tall-image case: the photo is drawn through that
            // matrix, and the ultra-height badge shows except for template 20.
            if (whAndScale.mValue2 != null) {
                //  转发图作出相应调整
                if (mFeed.template != 20) {
                    ViewUtils.show(mUltraHeightMark);
                    ThemeUtility.setDrawableBackground(mUltraHeightMark, R.drawable.icon_ultra_high_mark, R.drawable.icon_ultra_high_mark_night);
                } else
                    ViewUtils.dismiss(mUltraHeightMark);

                mOnlyOnePhotoImage.setScaleType(ImageView.ScaleType.MATRIX);
                mOnlyOnePhotoImage.setImageMatrix(whAndScale.mValue2);
            } else {
                // Without a matrix the photo is centre-cropped into the computed box and the badge
                // is hidden.
                ViewUtils.dismiss(mUltraHeightMark);
                if (!mOnlyOnePhotoImage.getScaleType().equals(ImageView.ScaleType.CENTER_CROP))
                    mOnlyOnePhotoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            mOnlyOnePhotoImage.setLayoutParams(params);
            mOnlyOnePhotoImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPhotoClick != null)
                        onPhotoClick.call(v);
                }
            });
            LogUtils.d(TAG, "path: " + path);
            GlideUtils.setFeedPhotoImageViewBmp(mFeed.feedId, path, DrawableModel.getBackgroundSecond(), mOnlyOnePhotoImage, 1, pibType, Global.mCurrPage);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.e(TAG, "ex: " + ex.getMessage());
        }
        // The return value is constant; callers gain nothing by checking it.
        return true;
    }

    /**
     * Opens feed detail for the target from SnsBiz.getToFeedDetailId, after a fast-double-click
     * guard.
     */
    protected void onRootViewClick(Feed feed) {
        dismissFeedWindow();
        LogUtils.d(TAG, "--onRootViewClick--");
        if (SnsUtil.isFastDoubleClick()) {
            return;
        }
        // Logged-in users always navigate, and a timeline tap is also reported with the clicking
        // feed's user id.
        if (Global.isLoginSns()) {
            Feed tempFeed = SnsBiz.getToFeedDetailId(feed);
            ActivityModel.toFeedDetailActivity(mContext, tempFeed, tempFeed.userId, page, true);
            if (SnsBiPages.TimeLine.equals(Global.mCurrPage))
                SnsBiTimelineAgent.source_feed_body_click(mContext, feed.userId);//粉色区域点击
        } else {
            Feed tempFeed = SnsBiz.getToFeedDetailId(feed);
            // Logged-out users are not sent to detail when the target is this same feed and it is
            // still a pending local photo-text tweet or local video feed.
            if (!(tempFeed.feedId.equals(feed.feedId) && feed.tweetPhotoTextRequest != null)) {
                if (!(tempFeed.feedId.equals(feed.feedId) && feed.localVideoFeed != null)) {
                    ActivityModel.toFeedDetailActivity(mContext, tempFeed, tempFeed.userId, page, true);
                }
            }
        }
    }

    protected void onAtUserClick(final Tuples.Three<String, String, SnsBiPages> pValue, final Feed feed) {
        if ((mContext instanceof ProfileActivity) && pValue.mValue1.equals(((ProfileActivity) mContext).getProfileUserId())) {
            return;
        } else {
            //判断是否接管
            if (Global.isLoginSns()) {
                // Logged-in users go straight to the profile. Logged-out users first get the
                // channel click policy, and userAtName == 1 requires a full-screen login whose
                // success callback opens the profile; any other policy, or null data, opens it
                // directly.
                onAtClickToProfile(pValue);
            } else {
                SquareChannelClickPolicyHelper.getInstance().getAsyncChannelClickPolicy(mContext, new SquareChannelClickPolicyHelper.CallBackListener() {
                    @Override
                    public void callBack(ApiBeans.ApiChannelClickPolicy data) {
                        if (data != null && data.data != null && data.data.userAtName == 1) {
                            //跳登录
                            LoginDataManager.getInstance().gotoFullScreenLogin(mContext, new LoginDataManager.CallBackListener() {
                                @Override
                                public void onNewsCallBack() {
                                    onAtClickToProfile(pValue);
                                }
                            });
                        } else {
                            onAtClickToProfile(pValue);
                        }
                    }
                });
            }
        }

    }

    /**
     * Records the page for follow-action reporting (the timeline gets an extra tag), then opens
     * the profile using the id, name and page from the tapped tuple.
     */
    private void onAtClickToProfile(Tuples.Three<String, String, SnsBiPages> pValue) {
        if (Global.mCurrPage == SnsBiPages.TimeLine) {
            CareActionBIUtil.setmActionPage(SnsBiPages.TimeLine.toString(), CareActionBIUtil.temp_cz);
        } else {
            CareActionBIUtil.setmActionPage(Global.mCurrPage.toString());
        }
        ToProfileBIUtil.judgeOpenWay(ToProfileBIUtil.TimeLineAt);
        // On the feed detail page, a tap on the source feed's own author is reported separately.
        if (SnsBiPages.FeedDetail == Global.mCurrPage && mFeed.sourceFeed != null && !mFeed.sourceFeed.isDeleted() && mFeed.sourceFeed.userId != null && mFeed.sourceFeed.userId.equals(pValue.mValue1)) {
            SnsBiFeedDetailAgent.at_user_name_in_body_click(mContext, pValue.mValue1);
        }
        if (SnsBiPages.TimeLine == Global.mCurrPage) {
            SnsBiTimelineAgent.at_user_click(mContext, pValue.mValue1);
        }
        ActivityModel.toProfileActivity(mContext, pValue.mValue1, pValue.mValue2, "", pValue.mValue3);
    }

    /**
     * Wraps ImageCropperTimeline.getVideoViewWH43's width and height in centred LinearLayout
     * parameters for the screen view.
     */
    private LinearLayout.LayoutParams calculateLayoutParams(int template, int[] wh) {
        int[] newWh = ImageCropperTimeline.getVideoViewWH43(template, wh[0], wh[1]);
        LinearLayout.LayoutParams len = new LinearLayout.LayoutParams(
                newWh[0], newWh[1]);
        len.gravity = Gravity.CENTER;
        return len;
    }

    // 定时器执行方法，用于隐藏时间轮
    private void hideTimeDuration() {
        // Only a visible label is faded. After the 300 ms fade it is set GONE and its alpha back
        // to 1, so the next setVisibility(VISIBLE) shows it fully opaque.
        if (mVideoDuration.getVisibility() == VISIBLE) {
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mVideoDuration, "alpha", 1f, 0f);
            alphaAnimator.setDuration(300);
            alphaAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mVideoDuration.setVisibility(GONE);
                    mVideoDuration.setAlpha(1f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            alphaAnimator.start();
        }

    }

    /**
     * Called when full screen gives the surface back. The surface is re-added and the player
     * resumed only if it has no parent yet, so a second return cannot add the same view twice.
     */
    private void initVideoReturnListener() {
        videoReturnListener = new VideoReturnListener() {
            @Override
            public void onVideoReturn(SohuScreenView screenView, boolean isFromFullScreenVideoView, LinearLayout.LayoutParams oldViewParams) {
                LogUtils.d("VideoReset", "onVideoReturn before add");
                if (screenView.getParent() == null) {
                    LogUtils.d(TAG, "onVideoReturn");
                    screenView.setLayoutParams(oldViewParams);
                    mScreenContainer.addView(screenView);
                    // The singleton's listener is restored to this view so inline UI updates
                    // resume; full screen may have installed its own.
                    if (SnsVideoPlayerControl.getInstance().getVideoListener() != mSohuPlayerListener)
                        SnsVideoPlayerControl.getInstance().setVideoListener(mSohuPlayerListener);

                    SnsVideoPlayerControl.getInstance().play();
                    // hasView returns to true here, which lets list updates rebind this row again.
                    hasView = true;
                    changeSoundOption();
                }
                // The leave-full-screen event is reported only when the return did not come from
                // FullScreenVideoView.
                if (!isFromFullScreenVideoView) {
                    SnsBiMediaAgent.finish_full_screen(mContext, mFeed.feedId);
                }
            }
        };
    }

    /**
     * Seek callbacks report the bar progress times 1000 as a string, e.g. progress 12 gives
     * "12000".
     */
    private void initVideoSeekBarCallback() {
        seekBarChangedCallback = new SeekBarChangedCallback() {
            @Override
            public void onSeekBarDragged(int progress) {
                SnsBiMediaAgent.drag_seek_bar(mFeed.feedId, 1000 * progress + "");
            }

            @Override
            public void onSeekBarClicked(int progress) {
                SnsBiMediaAgent.click_seek_bar(mFeed.feedId, 1000 * progress + "");
            }
        };
    }

    /**
     * 更新直播的UI
     *
     * @param feed
     */
    public void updateLiveUI(final Feed feed) {
    }

    /**
     * Second photo overload: it switches the row out of video mode and loads the single image view
     * with a null path and the given picture type. Unlike the other overload it leaves
     * VideoPlayController's playing feed unchanged.
     */
    public void updatePhotoUI(Feed feed, ArrayList<String> smallPhotos, final int picType) {
        if (hasView) {
            hasPlayVideo = false;
            mFeed = feed;
            mVideoDuration.setVisibility(View.GONE);
            hideSoundUi();
            maskNight.setVisibility(View.GONE);
            mScreenContainer.setVisibility(View.GONE);
            mLoadingBar.setStatus(Status.SUCCESS);
            ViewUtils.show(mOnlyOnePhotoImage);
            mVideoImage.setVisibility(View.GONE);
            SnsUtil.clearRequest(mVideoImage);
            ViewUtils.dismiss(mSourceMultiPicLayout);
            GlideUtils.setFeedPhotoImageViewBmp(feed.feedId, null, DrawableModel.getBackgroundSecond(), mOnlyOnePhotoImage, 1, picType, Global.mCurrPage);
        }
    }

    /**
     * Implemented by initVideoReturnListener; full screen calls it with the surface and the layout
     * parameters it had inline.
     */
    public interface VideoReturnListener {
        public void onVideoReturn(SohuScreenView screenView, boolean isFromFullScreenVideoView, LinearLayout.LayoutParams oldViewParams);
    }

    /**
     * Full-screen seek events for the bound feed; the implementation only reports them.
     */
    public interface SeekBarChangedCallback {
        public void onSeekBarDragged(int progress);

        public void onSeekBarClicked(int progress);
    }

    /**
     * Called with the decoded first frame's size when the server gave no video dimensions.
     */
    public interface VideoFirstFramePicCallback {
        void onFirstFrameReady(int width, int height);
    }

    /**
     * Registered on VideoViewCallback; videoPlay gives it the container, surface, video id and
     * cover URI to move playback into full screen.
     */
    public interface VideoChangeListener {
        void onVideoChange(ViewGroup container, SohuScreenView screenView, long vid, int site, int definition, String imgUri);
    }

    /**
     * The sound button toggles the shared mute flag, then posts an event with from = 1 so every
     * attached row, this one included, applies it through onSoundOptionChangeEvent.
     */
    @OnClick(R.id.imgSound)
    public void onViewClicked() {
        hasSound = !hasSound;
        EventHelper2.getDefault().post(new VideoSoundChangeEvent(1));
    }

    /**
     * Exposes the listener so other code can tell whether the player singleton is currently bound
     * to this row.
     */
    public SnsVideoListener getmSohuPlayerListener() {
        return mSohuPlayerListener;
    }

    public void bindWindowHolder(FeedItemWindowViewHolder windowHolder) {
        mWindowViewHolder = windowHolder;
    }

    /**
     * Nearly every touch entry point in this view calls this first, so a popup over the row closes
     * before any other action.
     */
    public void dismissFeedWindow() {
        if (mWindowViewHolder != null && mWindowViewHolder.isWindowShown())
            mWindowViewHolder.dismiss();
    }

    /**
     * Stops, resets and releases the shared player before videoInit starts a new item.
     */
    private void doRelease() {
        SnsVideoPlayerControl.getInstance().stop();
        SnsVideoPlayerControl.getInstance().reset();
        SnsVideoPlayerControl.getInstance().release();
        SnsVideoPlayerControl.getInstance().stop();
    }

    /**
     * Detaching drops pending press and fade messages so the handler cannot touch a view that left
     * the window. It also clears the shared full-screen builder and unregisters from the event bus
     * that onAttachedToWindow registered with.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            handler.removeMessages(BACKGROUND_DELAY);
            handler.removeMessages(HIDE_TIME_DURATION);
        }
        FullScreenVideoView.currentBuilder = null;
        if (EventHelper2.getDefault().isRegistered(this))
            EventHelper2.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Registration is tied to attachment, so only rows on screen receive sound-change events; the
     * isRegistered check avoids registering twice.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventHelper2.getDefault().isRegistered(this))
            EventHelper2.getDefault().register(this);
    }

    /**
     * Runs on the main thread. Only events with from == 1 are handled, and only rows whose sound
     * button is enabled (a prepared video) change volume; greyed rows wait for their own onPlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoundOptionChangeEvent(VideoSoundChangeEvent event) {
        if (event.from == 1) {
            if (mImgSound.isEnabled())
                changeSoundOption();
        }
    }

    /**
     * Sets the player volume to 1 or 0 from hasSound and updates the icon; it does nothing in full
     * screen, where hasView is false.
     */
    private void changeSoundOption() {
        if (hasView) {
            if (hasSound) {
                SnsVideoPlayerControl.getInstance().setVolumn(1f);
                mImgSound.setVisibility(VISIBLE);
                mImgSound.setImageResource(R.drawable.ic_video_sound_open_drawable);
            } else {
                SnsVideoPlayerControl.getInstance().setVolumn(0f);
                mImgSound.setVisibility(VISIBLE);
                mImgSound.setImageResource(R.drawable.ic_video_sound_close_drawable);
            }
            mImgSound.setAlpha(1f);
            mImgSound.setEnabled(true);
        }
    }

    /**
     * Enables the button with the icon for the current hasSound, without touching the player
     * volume.
     */
    private void showSoundOptionButton() {
        mImgSound.setAlpha(1f);
        mImgSound.setVisibility(VISIBLE);
        mImgSound.setEnabled(true);
        if (hasSound) {
            mImgSound.setImageResource(R.drawable.ic_video_sound_open_drawable);
        } else {
            mImgSound.setImageResource(R.drawable.ic_video_sound_close_drawable);
        }
    }

    /**
     * Keeps the button visible at half alpha with the muted icon and disabled, which is the state
     * before prepare and after stop, pause, completion or error.
     */
    private void disableSoundOptionButton() {
        mImgSound.setVisibility(VISIBLE);
        mImgSound.setImageResource(R.drawable.ic_video_sound_close_drawable);
        mImgSound.setAlpha(0.5f);
        mImgSound.setEnabled(false);
    }
    /**
     * Photo rows hide the sound button and seek bar entirely instead of greying them.
     */
    private void hideSoundUi() {
        mImgSound.setVisibility(GONE);
        mSeekbarProgress.setVisibility(GONE);
    }

    /**
     * Carries a position value; nothing in this class creates or reads it.
     */
    public static class VideoResetEvent {
        public int position;

    }
}
