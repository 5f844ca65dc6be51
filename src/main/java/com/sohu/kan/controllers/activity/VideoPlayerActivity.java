/*
 * Shows one video full screen over a fading backdrop and drives playback through a shared player
 * control. onCreate reads the video's URL, position, length and ids from the launching intent. If
 * a URL is present it starts playing at once; otherwise it first fetches the play info by vid.
 * Player callbacks in mVideoListener and a message handler keep the loading bar, the pause icon,
 * the time labels and the seek bar in step. A vertical drag, the close icon or the back key leaves
 * the screen, with a reverse transition when the intent asked for one.
 */
package com.sohu.kan.controllers.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.videotip.VideoTipDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.AudioFocusHelper;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.image.ImageNativeUtility;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.draglayout.AbstractDragLayout;
import com.sohu.kan.common.view.draglayout.VideoViewDragLayout;
import com.sohu.kan.common.view.loading.VideoLoadingBar;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.tweet.transition.TransitionCompat;
import com.sohu.kan.controllers.video.SnsVideoListener;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.controllers.video.VideoCacheHelper;
import com.sohu.kan.controllers.video.VideoSmoothSeekBar;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.FullScreenVideoView;
import com.valsaro.api.SohuCacheIndicator;
import com.valsaro.api.SohuPlayerError;
import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.api.SohuPlayerLibManager;
import com.valsaro.api.SohuPlayerLoadFailure;
import com.valsaro.api.SohuScreenView;

public class VideoPlayerActivity extends BaseActivity {

    private static final String TAG = VideoPlayerActivity.class.getSimpleName();
    private View root;
    private Drawable mBackground;
    private View mSceneRoot;
    private ImageView img_close;
    /**
     * The two what-codes understood by progressHandler: one hides the control bar and close icon,
     * the other shows them and starts a fresh timer to hide them again.
     */
    private static final int HIDE_PROGRESS = 1;
    private static final int SHOW_PROGRESS = 2;
    private VideoViewDragLayout mDragLayout;
    private SohuScreenView mVideoPlayer;
    private ImageView mVideoImage;
    private String mp4url;
    /**
     * Length given to the builder as the buffer duration; it comes from the intent, or from the
     * fetched play info when no URL was passed in.
     */
    private int totalLength;
    private int startPosition;
    private int definition;
    /**
     * Defaults to true so the control bar is visible unless the intent turns it off.
     */
    private boolean showProgress = true;
    private View processBar;
    /**
     * When true, the screen opens and closes with the shared-element style transition instead of a
     * plain start and finish.
     */
    private boolean effect;
    private TextView tvPosition;
    private TextView tvRest;
    /**
     * Total length used for the remaining-time label; it is set from the intent and overwritten by
     * the fetched play info.
     */
    private int maxDuration;

    private VideoLoadingBar mLoadingBar;
    private SohuPlayerItemBuilder currentBuilder;
    private AudioFocusHelper mAudioFocusHelper = null;

    private String sourceFeedId;
    private String userId;
    private long vid;
    private int site;

    private VideoSmoothSeekBar seekProgress;
    private View mMaskNight;
    private ImageView pauseView;
    /**
     * Set when playback reaches the end and cleared on play; while set, playVideo rebuilds the
     * item from position 0 instead of resuming.
     */
    private boolean complete;
    private long preTime;
    /**
     * Current position in whole seconds, set by setProgress and reset to 0 on completion.
     */
    private int mCurrent;
    private int mDuration;
    /**
     * Position and duration in 50 ms ticks, the unit the seek bar works in: 12,345 ms becomes tick
     * 246.
     */
    private int mProgressCurrent;
    private int mProgressDuration;
    /**
     * Last reported position in raw milliseconds.
     */
    private int mCurrentInMillis;
    private SnsBiPages from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeSlide = true;
        setContentView(R.layout.activity_video_player);
        ButterKnife.bind(this);
        LogUtils.d(TAG, "VideoPlayerActivity onCreate");
        // Hides the status bar for a true full-screen view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mAudioFocusHelper = new AudioFocusHelper(this);
        // mutate gives this screen its own copy of the color drawable, so later alpha changes for
        // the drag fade leave other users of the same resource unchanged.
        mBackground = getResources().getDrawable(R.color.white_1).mutate();
        // The decor view's first child is faded together with the backgrounds while the user
        // drags.
        mSceneRoot = ((ViewGroup) getWindow().getDecorView()).getChildAt(0);
        root = findViewById(R.id.rootView);

        img_close = (ImageView) findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit();
            }
        });

        // Starts fully opaque; the drag listener lowers these alphas as the view is pulled away.
        root.getBackground().mutate().setAlpha(255);
        mBackground.setAlpha(255);
        mSceneRoot.setAlpha(1);
        getWindow().setBackgroundDrawable(mBackground);

        mDragLayout = (VideoViewDragLayout) findViewById(R.id.drag_layout);
        mDragLayout.setOnDragStateChangeListener(new AbstractDragLayout.OnDragStateChangeListener() {
            @Override
            public void onClose(int verticalDragRange) {
                quit();
            }

            @Override
            public void onViewPositionChange(int verticalDragRange, float dragOffset) {
                LogUtils.d(TAG, "dragOffset = " + dragOffset);
                // Maps the drag offset (0 to 1) onto the alpha range: at an offset of 0.25, (1 -
                // 0.25) * 255 gives alpha 191 and the scene alpha is 0.75.
                int alpha = (int) ((1 - dragOffset) * 255);
                root.getBackground().setAlpha(alpha);
                mBackground.setAlpha(alpha);
                mSceneRoot.setAlpha(1 - dragOffset);
                // The window background is set again after each alpha change.
                getWindow().setBackgroundDrawable(mBackground);
            }

            @Override
            public void onBeginDrag() {
                LogUtils.d(TAG, "onBeginDrag");
                // Hides the controls as soon as a drag starts so they don't move with the video.
                progressHandler.sendEmptyMessage(HIDE_PROGRESS);
            }
        });

        processBar = findViewById(R.id.layout_progressbar);
        // swallows taps so they don't reach the video root view
        processBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mVideoImage = (ImageView) findViewById(R.id.source_video_one_image);
        mVideoPlayer = (SohuScreenView) findViewById(R.id.source_video_container);
        // A tap anywhere on the video brings the controls back for another three seconds.
        findViewById(R.id.videoRootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressHandler.sendEmptyMessage(SHOW_PROGRESS);
            }
        });
        mLoadingBar = (VideoLoadingBar) findViewById(R.id.video_bar);
        seekProgress = (VideoSmoothSeekBar) findViewById(R.id.seekbar_progress);
        seekProgress.setOnSeekBarChangeListener(this.mProgressSeekBarChangeListener);
        mMaskNight = findViewById(R.id.mask_night);
        // Picks the seek bar thumb and track drawables for the light or night theme.
        if (SnsUtil.isThemeDefaultSimple()) {
            seekProgress.setThumb(mContext.getResources().getDrawable(R.drawable.seekbar_thumb_style_light));
        } else {
            seekProgress.setThumb(mContext.getResources().getDrawable(R.drawable.seekbar_thumb_style_night));
        }
        if (SnsUtil.isThemeDefaultSimple()) {
            seekProgress.setThumb(mContext.getResources().getDrawable(R.drawable.seekbar_thumb_style_light));
            seekProgress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.seekbar_style_drawable_light));
        } else {
            seekProgress.setThumb(mContext.getResources().getDrawable(R.drawable.seekbar_thumb_style_night));
            seekProgress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.seekbar_style_drawable_night));
        }
        pauseView = (ImageView) findViewById(R.id.video_pause_btn);
        pauseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles playback: when playing it pauses and shows the play icon; when paused it
                // resumes right away if a cached stream exists for this vid, site and definition.
                if (SnsVideoPlayerControl.getInstance().isPlaybackState()) {
                    SnsVideoPlayerControl.getInstance().pause();
                    mLoadingBar.setStatus(VideoLoadingBar.Status.RESET);
                    if (SnsUtil.isThemeDefaultSimple()) {
                        pauseView.setImageResource(R.drawable.feed_video_play_light);
                    } else {
                        pauseView.setImageResource(R.drawable.feed_video_play_night);
                    }
                } else {
                    //如果请求了接口，就可以播放缓存的文件
                    if (VideoCacheHelper.hasM3U8Cache(vid, site, definition)) {
                        playVideo(true);
                    } else {
                        // Without a cache, the tip manager decides: a true result plays at once,
                        // and otherwise playback waits for the dialog's right-hand choice through
                        // OnRightClicked.
                        boolean flag = VideoTipDataManager.getInstance().isPlayVideo(mContext, new SelectDialog.OnPopSelectDialogClick() {
                            @Override
                            public void OnLeftClicked() {

                            }

                            @Override
                            public void OnRightClicked() {
                                LogUtils.d(TAG, "OnRightClicked");
                                playVideo(true);
                            }
                        });
                        LogUtils.d(TAG, "flag: " + flag);
                        if (flag) {
                            playVideo(true);
                        }
                    }
                }
            }
        });
        // The loading bar starts in its reset state until initPlay or getPlayData switches it to
        // loading.
        mLoadingBar.setStatus(VideoLoadingBar.Status.RESET);
        // All playback parameters come from intent extras; missing numbers default to 0 and a
        // missing showProgress to true.
        String imgUrl = getIntent().getStringExtra("imgUrl");
        mp4url = getIntent().getStringExtra("videoUrl");
        totalLength = getIntent().getIntExtra("totalLength", 0);
        startPosition = getIntent().getIntExtra("startPosition", 0);
        maxDuration = getIntent().getIntExtra("maxDuration", 0);
        showProgress = getIntent().getBooleanExtra("showProgress", true);
        sourceFeedId = getIntent().getStringExtra("sourceFeedId");
        userId = getIntent().getStringExtra("userId");
        vid = getIntent().getLongExtra("vid", 0L);
        site = getIntent().getIntExtra("site", 0);
        definition = getIntent().getIntExtra("definition", 0);
        effect = getIntent().getBooleanExtra("effect", false);
        from = (SnsBiPages) getIntent().getSerializableExtra("KEY_PAGE_FROM");
        LogUtils.d(TAG, "imgUrl: " + imgUrl);
        LogUtils.d(TAG, "mp4url: " + mp4url);
        LogUtils.d(TAG, "startPosition: " + startPosition);
        LogUtils.d(TAG, "maxDuration: " + maxDuration);
        LogUtils.d(TAG, "showProgress: " + showProgress);
        LogUtils.d(TAG, "sourceFeedId: " + sourceFeedId);
        if (!showProgress) {
            processBar.setVisibility(View.GONE);
        }
        tvPosition = (TextView) findViewById(R.id.tv_progresstime);
        tvRest = (TextView) findViewById(R.id.resttime);
        tvPosition.setText("00:00");
        // Initial labels are built from the start position, which is divided by 1000 before
        // formatting.
        tvRest.setText("- " + DateUtil.formatTime(maxDuration - startPosition / 1000));
        tvPosition.setText(DateUtil.formatTime(startPosition / 1000));
        seekProgress.setMax(maxDuration);
        seekProgress.setProgress(startPosition);
        mVideoImage.setVisibility(View.VISIBLE);
        // A cover image URL takes priority; with none, a frame is pulled from the video file
        // itself, but only when the screen was opened from the share page.
        if (!TextUtils.isEmpty(imgUrl)) {
            GlideUtils.setImageBmp(imgUrl, mVideoImage);
        } else if (from == SnsBiPages.ShareFeedActivity) {
            try {
                // Any failure while making the thumbnail is caught, which leaves the cover image
                // empty.
                Bitmap mBitmap = ImageNativeUtility.createVideoThumbnail(mp4url, 1);
                mVideoImage.setImageBitmap(mBitmap);
            }catch (Exception e){
                
            }
        }
        if (effect) {
            TransitionCompat.setAnimDuration(300);
            TransitionCompat.startTransition(this, R.layout.activity_video_player);
        }

        // A given URL plays directly from startPosition; otherwise the URL is fetched first and
        // play then starts at 0.
        if (!TextUtils.isEmpty(mp4url)) {
            initPlay(startPosition);
        } else {
            getPlayData();
        }

        // Follows the device sensor only when the system auto-rotate setting is on (1); otherwise
        // the orientation stays as declared for the activity.
        int flag = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        if (flag == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Builds a player item for mp4url with a cache indicator keyed on vid, site and definition,
     * hands it to the shared player control starting at setPosition, and then wires the controls.
     * The screen view and listener are attached before setDataSource so the control renders into
     * this screen and reports back to mVideoListener.
     */
    private void initPlay(int setPosition) {
        mLoadingBar.setStatus(VideoLoadingBar.Status.LOADING);
        mVideoPlayer.setVisibility(View.VISIBLE);
        SnsVideoPlayerControl.getInstance().setSohuScreenView(mVideoPlayer);
        SnsVideoPlayerControl.getInstance().setVideoListener(mVideoListener);
        currentBuilder = new SohuPlayerItemBuilder("0", mp4url);
        SohuCacheIndicator sohuCacheIndicator = new SohuCacheIndicator(vid, site, definition);
        currentBuilder.setUnplayAudio(false);
        currentBuilder.setIsHuYou(true);
        currentBuilder.setDurationForBuffer(totalLength);
        currentBuilder.setThirdPoid("30");
        currentBuilder.setChanneled("YOUR_CHANNEL_ID");
        currentBuilder.setSohuCacheIndicator(sohuCacheIndicator);
        SnsVideoPlayerControl.getInstance().setDataSource(currentBuilder.setStartPosition(setPosition));
        initListener();
    }

    /**
     * 无url的情况下才会走这里
     */
    private void getPlayData() {
        mLoadingBar.setStatus(VideoLoadingBar.Status.LOADING);
        mVideoPlayer.setVisibility(View.VISIBLE);
        ApiRequest.getVideoUrl(vid + "", new RequestCallBackListener<ApiBeans.PlayVideoInfo>() {
            @Override
            public void onResponse(final ApiBeans.PlayVideoInfo response, String text) {
                try {
                    ApiBeans.PlayVideoInfo.VideoDetail videoDetail = null;
                    if (response != null && response.playinfo != null && response.playinfo.size() > 0) {
                        videoDetail = response.playinfo.get(0);
                    } else {
                        mLoadingBar.setStatus(VideoLoadingBar.Status.FAIL);
                        return;
                    }
                    String mp4playUrl = videoDetail.mp4PlayUrl.get(0);
                    String m3u8Url = videoDetail.m3u8PlayUrl;
                    totalLength = videoDetail.totalLength;
                    maxDuration = videoDetail.totalLength;
                    seekProgress.setMax(maxDuration);
                    seekProgress.setProgress(startPosition);
                    tvRest.setText("- " + DateUtil.formatTime(maxDuration - startPosition / 1000));
                    tvPosition.setText(DateUtil.formatTime(startPosition / 1000));
                    seekProgress.setMax(maxDuration);
                    seekProgress.setProgress(startPosition);
                    if (SohuPlayerLibManager.isSupportSohuPlayer() && !TextUtils.isEmpty(m3u8Url)) {
                        mp4url = m3u8Url;
                        // Either stream branch starts from position 0, not from startPosition.
                        initPlay(0);
                    } else {
                        mp4url = mp4playUrl;
                        initPlay(0);
                    }
                } catch (Exception e) {
                    mLoadingBar.setStatus(VideoLoadingBar.Status.FAIL);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                mLoadingBar.setStatus(VideoLoadingBar.Status.FAIL);
            }
        });
    }

    /**
     * 添加各种事件监听
     */
    private void initListener() {
        preTime = System.currentTimeMillis();
        // Posting defers play until the current main-thread work, including the rest of onCreate,
        // has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                SnsVideoPlayerControl.getInstance().play();
            }
        });
        mLoadingBar.getPlayBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果请求了接口，就可以播放缓存的文件
                if (VideoCacheHelper.hasM3U8Cache(vid, site, definition)) {
                    playVideo(true);
                } else {
                    boolean flag = VideoTipDataManager.getInstance().isPlayVideo(mContext, new SelectDialog.OnPopSelectDialogClick() {
                        @Override
                        public void OnLeftClicked() {

                        }

                        @Override
                        public void OnRightClicked() {
                            LogUtils.d(TAG, "OnRightClicked");
                            playVideo(false);
                        }
                    });
                    LogUtils.d(TAG, "flag: " + flag);
                    if (flag) {
                        playVideo(false);
                    }
                }
            }
        });
        mLoadingBar.getReloadBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果请求了接口，就可以播放缓存的文件
                if (VideoCacheHelper.hasM3U8Cache(vid, site, definition)) {
                    playVideo(true);
                } else {
                    boolean flag = VideoTipDataManager.getInstance().isPlayVideo(mContext, new SelectDialog.OnPopSelectDialogClick() {
                        @Override
                        public void OnLeftClicked() {

                        }

                        @Override
                        public void OnRightClicked() {
                            LogUtils.d(TAG, "OnRightClicked");
                            playVideo(false);
                        }
                    });
                    LogUtils.d(TAG, "flag: " + flag);
                    if (flag) {
                        playVideo(false);
                    }
                }
            }
        });

        // Hides the controls three seconds after playback setup unless a tap sends SHOW_PROGRESS
        // first.
        progressHandler.sendEmptyMessageDelayed(HIDE_PROGRESS, 3000);
    }

    /**
     * 播放或重新开始
     * @param theme 是否变更暂停按钮图标
     */
    private void playVideo(boolean theme) {
        if (complete && currentBuilder != null) {
            initPlay(0);
        } else {
            SnsVideoPlayerControl.getInstance().play();
        }
        mLoadingBar.setStatus(VideoLoadingBar.Status.SUCCESS);
        if (theme) {
            if (SnsUtil.isThemeDefaultSimple()) {
                pauseView.setImageResource(R.drawable.feed_video_pause_btn_light);
            } else {
                pauseView.setImageResource(R.drawable.feed_video_pause_btn_night);
            }
        }
    }

    /**
     * Runs on the main thread, so every view change happens on the UI thread.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_PROGRESS:
                    processBar.setVisibility(View.GONE);
                    img_close.setVisibility(View.GONE);
                    break;
                case SHOW_PROGRESS:
                    img_close.setVisibility(View.VISIBLE);
                    processBar.setVisibility(View.VISIBLE);
                    // Drops any pending hide first, so each show gets a full three seconds before
                    // hiding again.
                    removeMessages(HIDE_PROGRESS);
                    sendEmptyMessageDelayed(HIDE_PROGRESS, 3000);
                    break;

            }
        }
    };

    @Override
    protected void onResume() {
        // Takes audio focus each time the screen is shown and marks this page as current before
        // the base class runs.
        mAudioFocusHelper.requestFocus();
        Global.mCurrPage = SnsBiPages.FullScreenVideo;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Gives up audio focus and pauses, so playback doesn't continue while the screen is
        // hidden.
        mAudioFocusHelper.abandonFocus();
        SnsVideoPlayerControl.getInstance().pause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        quit();
    }

    /**
     * The back key is consumed (returns true) and routed through quit, so the same close path runs
     * as for the close icon and the drag.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quit();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void quit() {
        // With the transition enabled, the control bar is hidden first so it isn't part of the
        // reverse animation, which runs for 300 ms.
        if (effect) {
            processBar.setVisibility(View.GONE);
            TransitionCompat.setAnimDuration(300);
            TransitionCompat.finishAfterTransition(this, 1);
        } else
            finish();
    }

    @Override
    protected void onDestroy() {
        // Stops and mutes the shared player and removes both pending messages so the handler
        // doesn't touch views after this activity is gone.
        SnsVideoPlayerControl.getInstance().stop();
        SnsVideoPlayerControl.getInstance().setVolumn(0f);
        progressHandler.removeMessages(SHOW_PROGRESS);
        progressHandler.removeMessages(HIDE_PROGRESS);
        super.onDestroy();
    }

    /**
     * 播放器的回调 几种消息
     */
    private SnsVideoListener mVideoListener = new SnsVideoListener() {
        @Override
        public void reset() {
            preTime = System.currentTimeMillis();
            mLoadingBar.setStatus(VideoLoadingBar.Status.RESET);
            mVideoImage.setVisibility(View.VISIBLE);
            mMaskNight.setVisibility(View.GONE);

            // Resets the drag layout's state and flags its next layout as the first one.
            mDragLayout.resetData();
            mDragLayout.setFirstLayout(true);
            if (SnsUtil.isThemeDefaultSimple()) {
                pauseView.setImageResource(R.drawable.feed_video_play_light);
            } else {
                pauseView.setImageResource(R.drawable.feed_video_play_night);
            }
        }

        @Override
        public void onPreparing() {
            mLoadingBar.setStatus(VideoLoadingBar.Status.LOADING);
        }

        @Override
        public void onCacheProgressUpdated(int p) {
            // Cache progress is divided by 50, the same factor used to turn milliseconds into seek
            // bar ticks.
            seekProgress.setSecondaryProgress(p / 50);
        }

        @Override
        public void onPrepared() {
            // Restores full volume once the video is ready and swaps the cover image for the live
            // view.
            SnsVideoPlayerControl.getInstance().setVolumn(1f);
            mLoadingBar.setStatus(VideoLoadingBar.Status.SUCCESS);
            seekProgress.setEnabled(true);
            mVideoImage.setVisibility(View.GONE);
            if (SnsUtil.isThemeDefaultSimple()) {
                mMaskNight.setVisibility(View.GONE);
            } else {
                // The night theme lays a dimming mask over the playing video.
                mMaskNight.setVisibility(View.VISIBLE);
            }
            mVideoPlayer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadSuccess() {
        }

        @Override
        public void onLoadFail(SohuPlayerLoadFailure failure) {
            mLoadingBar.setStatus(VideoLoadingBar.Status.FAIL);
        }

        @Override
        public void onStartLoading() {
        }

        @Override
        public void onComplete() {
            // Rewinds the labels and seek bar to zero, disables seeking and sets complete, so the
            // next play request restarts the video from the beginning.
            mCurrent = 0;
            tvPosition.setText(DateUtil.formatTime(mCurrent));
            tvRest.setText("- " + DateUtil.formatTime(maxDuration - mCurrent));
            seekProgress.setProgress(0);
            seekProgress.setMax(0);
            seekProgress.setProgress(0);
            seekProgress.setEnabled(false);
            if (SnsUtil.isThemeDefaultSimple()) {
                pauseView.setImageResource(R.drawable.feed_video_play_light);
            } else {
                pauseView.setImageResource(R.drawable.feed_video_play_night);
            }
            complete = true;
            mCurrentInMillis = 0;
        }

        @Override
        public void onStop() {
            mLoadingBar.setStatus(VideoLoadingBar.Status.RESET);
            mVideoImage.setVisibility(View.VISIBLE);
            // The player view is hidden and the cover image shown again once playback stops.
            mVideoPlayer.setVisibility(View.GONE);
            mMaskNight.setVisibility(View.GONE);
            if (SnsUtil.isThemeDefaultSimple()) {
                pauseView.setImageResource(R.drawable.feed_video_play_light);
            } else {
                pauseView.setImageResource(R.drawable.feed_video_play_night);
            }
            if (mCurrent != 0 && sourceFeedId != null) {
            }
        }

        @Override
        public void onBuffering(int p) {
            mLoadingBar.setProgress(p);
        }

        @Override
        public void onPlay() {
            mLoadingBar.setStatus(VideoLoadingBar.Status.SUCCESS);
            // Any start of playback clears the completion flag, so later taps on pause resume
            // instead of restarting.
            complete = false;
            if (SnsUtil.isThemeDefaultSimple()) {
                pauseView.setImageResource(R.drawable.feed_video_pause_btn_light);
            } else {
                pauseView.setImageResource(R.drawable.feed_video_pause_btn_night);
            }
        }

        @Override
        public void onPause() {
            // Halts the smooth seek bar animation without the clearing behavior used when a seek
            // ends (false here, true there).
            seekProgress.stopSmoothProgress(false);
            mLoadingBar.setStatus(VideoLoadingBar.Status.RESET);
            if (SnsUtil.isThemeDefaultSimple()) {
                pauseView.setImageResource(R.drawable.feed_video_play_light);
            } else {
                pauseView.setImageResource(R.drawable.feed_video_play_night);
            }
        }

        @Override
        public void onPausedAdvertShown() {
        }

        @Override
        public void onPlayItemChanged(SohuPlayerItemBuilder nextVideoInfo, int positionOfQueue) {
        }

        @Override
        public void onProgressUpdated(int current, int duration) {
            setProgress(current, duration);
        }

        @Override
        public void onDefinitionChanged() {
        }

        @Override
        public void onError(SohuPlayerError sohuPlayerError) {
            mLoadingBar.setStatus(VideoLoadingBar.Status.FAIL);
        }

        @Override
        public void onPreviousNextStateChange(boolean enablePre, boolean enableNext) {
        }

        @Override
        public void onSkipHeader() {
        }

        @Override
        public void onSkipTail() {
        }

        @Override
        public void onAppPlayOver() {
        }

        @Override
        public void onAppPlayStart() {
        }
    };

    /**
     * 设置进度条进度
     */
    public void setProgress(int current, int duration) {
        mCurrentInMillis = current;
        mCurrent = current / 1000;
        mDuration = duration / 1000;
        mProgressCurrent = current / 50;
        mProgressDuration = duration / 50;
        updateProgressView();
    }

    /**
     * The remaining-time label subtracts the current second from maxDuration. A zero duration in
     * seconds just zeroes the bar, which avoids setting a zero maximum.
     */
    private void updateProgressView() {
        tvPosition.setText(DateUtil.formatTime(mCurrent));
        tvRest.setText("- " + DateUtil.formatTime(maxDuration - mCurrent));
        if (mDuration == 0) {
            seekProgress.setProgress(0);
        } else {
            seekProgress.setMax(mProgressDuration);
            // Animates the bar from the current tick toward a point 16 ticks ahead, passing 50 as
            // the third argument.
            seekProgress.setSmoothProgress(mProgressCurrent, mProgressCurrent + 16, 50);
        }
    }

    private final SeekBar.OnSeekBarChangeListener mProgressSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {

        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {

        }

        // Converts the dropped thumb position back to milliseconds (tick 246 seeks to 12,300 ms)
        // after clearing the smooth-progress animation so it doesn't overwrite the new position.
        public void onStopTrackingTouch(SeekBar bar) {
            // clear seek hanlder
            seekProgress.stopSmoothProgress(true);

            SnsVideoPlayerControl.getInstance().seekTo(bar.getProgress() * 50);

            // Shows the pause icon after a seek if the player is still playing.
            if (SnsVideoPlayerControl.getInstance().isPlaybackState()) {
                if (SnsUtil.isThemeDefaultSimple()) {
                    pauseView.setImageResource(R.drawable.feed_video_pause_btn_light);
                } else {
                    pauseView.setImageResource(R.drawable.feed_video_pause_btn_night);
                }
            }
        }

    };

    /**
     * 静音
     */
    @BindView(R.id.imgSound)
    ImageView mImgSound;

    /**
     * Each tap shows the controls, flips the sound flag held on FullScreenVideoView, and applies
     * it at once.
     */
    @OnClick(R.id.imgSound)
    public void onViewClicked() {
        progressHandler.sendEmptyMessage(SHOW_PROGRESS);
        FullScreenVideoView.hasSound = !FullScreenVideoView.hasSound;
        changeSoundOption();
    }

    /**
     * Full volume and the open-sound icon when the flag is on; zero volume and the muted icon when
     * it is off.
     */
    private void changeSoundOption() {
        if (FullScreenVideoView.hasSound) {
            SnsVideoPlayerControl.getInstance().setVolumn(1f);
            mImgSound.setImageResource(R.drawable.ic_video_sound_open_drawable);
        } else {
            SnsVideoPlayerControl.getInstance().setVolumn(0f);
            mImgSound.setImageResource(R.drawable.ic_video_sound_close_drawable);
        }
    }
}
