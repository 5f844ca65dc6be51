/*
 * Previews a local video passed in the intent as a MediaFileBean under "key_media_file_bean" and
 * plays it through the shared SnsVideoPlayerControl singleton. When the finish button is pressed,
 * the bean is returned with RESULT_OK under PhotoWallActivity.KEY_SELECTED_VIDEO. onCreate reads
 * the intent, builds the views, shows a thumbnail, registers mVideoListener with the player, loads
 * the data source and checks the duration. mVideoListener turns player callbacks into
 * VideoLoadingBar states and tracks completion in complete. screenContainerClick uses that flag to
 * reload from position 0 before replaying. Audio focus follows onResume and onPause, and the
 * player is stopped before finishing and in onDestroy.
 */
package com.sohu.kan.controllers.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.AudioFocusHelper;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.image.ImageNativeUtility;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.VideoLoadingBar;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.controllers.video.SnsVideoListener;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.valsaro.api.SohuPlayerError;
import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.api.SohuPlayerLoadFailure;
import com.valsaro.api.SohuScreenView;

public class VideoPreviewActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = VideoPreviewActivity.class.getSimpleName();
    private SohuScreenView mScreenContainer;
    private TextView mTvCutVideo;
    private TextView mTvEdit;
    private ImageView mVideoImage;
    public NormalButton mTvFinish = null;
    /**
     * mDuration and mCurrent hold seconds. setProgress converts them from the millisecond values
     * in the player's progress callbacks.
     */
    private int mDuration;
    private int mCurrent;
    private RelativeLayout rlFooter;
    private RelativeLayout rlHeader;
    public ImageView footBack = null;
    private AudioFocusHelper mAudioFocusHelper = null;
    private View mSizeWarningBar;
    private MediaFileBean mBean;
    private String mp4url;
    private VideoLoadingBar mLoadingBar;
    public Bitmap mVideoThumbNail;
    public long mVideoDuration;
    public String mVideoName;
    public String mVideoPath;
    public int mCurVideoType;
    private static final long FILE_SIZE_300_MB = 314572800L * 1024;

    private SohuPlayerItemBuilder currentBuilder;
    /**
     * complete is set by onComplete and cleared by onPlay. It tells screenContainerClick to reload
     * the source from position 0 instead of just resuming.
     */
    private boolean complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");
        closeSlide = true;
        // getIntentData has to run first, because the thumbnail, initPlay and setVideoInfo all
        // read mp4url. It also dereferences the bean directly, so the launching intent must carry
        // one.
        getIntentData();
        setContentView(R.layout.activity_video_preview);
        initUI();
        mAudioFocusHelper = new AudioFocusHelper(this);
        // Without a thumbnail, a frame is extracted from the file at mp4url and shown until
        // playback starts.
        if (mVideoThumbNail == null) {
            mVideoThumbNail = ImageNativeUtility.createVideoThumbnail(mp4url, 1);
        }
        mVideoImage.setImageBitmap(mVideoThumbNail);
        initListener();
        initPlay();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVideoInfo();
        // This runs after initUI, because it writes to mTvFinish and mSizeWarningBar.
        checkVideoDuration();
    }

    private void initUI() {
        mVideoImage = (ImageView) findViewById(R.id.source_video_one_image);
        mVideoImage.setVisibility(View.VISIBLE);
        rlHeader = (RelativeLayout) findViewById(R.id.rl_header);
        rlFooter = (RelativeLayout) findViewById(R.id.Blk_1_alpha_60);
        mScreenContainer = (SohuScreenView) findViewById(R.id.source_video_container);
        mLoadingBar = (VideoLoadingBar) findViewById(R.id.video_bar);
        mLoadingBar.setStatus(VideoLoadingBar.Status.RESET);
        mTvFinish = (NormalButton) findViewById(R.id.tv_finish);
        mTvFinish.setText(R.string.finish);
        mTvEdit = (TextView) findViewById(R.id.tv_edit);
        mSizeWarningBar = findViewById(R.id.size_warning_bar);
        mTvCutVideo = (TextView) findViewById(R.id.tv_cut_video);
        footBack = (ImageView) findViewById(R.id.iv_go_back);
        ThemeUtility.setImageViewSrc(footBack, R.drawable.sel_go_back_white,
                R.drawable.sel_go_back_white);
    }

    private void initListener() {
        mVideoImage.setOnClickListener(this);
        mScreenContainer.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);
        footBack.setOnClickListener(this);
        mLoadingBar.getPlayBtn().setOnClickListener(this);
        mTvEdit.setOnClickListener(this);
        mTvCutVideo.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Tapping the video area or the play button toggles playback. Tapping the thumbnail only
        // starts playback. All three taps also toggle the header and footer.
        switch (view.getId()) {
            case R.id.tv_finish:
                finishBtnClick();
                break;
            case R.id.iv_go_back:
                goBack();
                break;
            case R.id.source_video_container:// 点击视频区域
                screenContainerClick();
                showFooterAnimation();
                break;
            case R.id.video_play_btn:
                screenContainerClick();
                showFooterAnimation();
                break;
            case R.id.source_video_one_image:
                videoImageClick();
                showFooterAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * A visible footer means both bars are showing. Both get their hide animation and are set
     * GONE. Otherwise both are made visible first and then given their show animation.
     */
    public void showFooterAnimation() {
        // This stops animations from starting on views of an activity that is already finishing.
        if (mActivity == null || isFinishing()) {
            return;
        }
        if (rlFooter.getVisibility() == View.VISIBLE) {
            rlFooter.startAnimation(AnimationUtils.loadAnimation(mActivity,
                    R.anim.anim_slide_down_to_hide_gallery));
            rlHeader.startAnimation(AnimationUtils.loadAnimation(mActivity,
                    R.anim.anim_slide_up_to_hide_gallery));
            rlHeader.setVisibility(View.GONE);
            rlFooter.setVisibility(View.GONE);
        } else {
            rlFooter.setVisibility(View.VISIBLE);
            rlHeader.setVisibility(View.VISIBLE);
            Animation animFooterShow = AnimationUtils.loadAnimation(mActivity,
                    R.anim.anim_slide_up_to_show_gallery);
            Animation animHeaderShow = AnimationUtils.loadAnimation(mActivity,
                    R.anim.anim_slide_down_to_show_gallery);
            rlFooter.startAnimation(animFooterShow);
            rlHeader.startAnimation(animHeaderShow);
        }
    }

    @Override
    public void goBack() {
        super.goBack();
        setResult(RESULT_CANCELED);
    }

    private void getIntentData() {
        mBean = (MediaFileBean) getIntent().getSerializableExtra(
                "key_media_file_bean");
        mp4url = mBean.getUri();
        mVideoDuration = mBean.getDuration();
    }

    private void initPlay() {
        mScreenContainer.setVisibility(View.VISIBLE);
        // The screen view and the listener are given to the singleton before setDataSource, so
        // callbacks raised while loading reach this activity's loading bar.
        SnsVideoPlayerControl.getInstance().setSohuScreenView(mScreenContainer);
        SnsVideoPlayerControl.getInstance().setVideoListener(mVideoListener);
        // setStartPosition(0) returns the builder that is then passed as the data source.
        // screenContainerClick reuses the same currentBuilder to restart after completion.
        currentBuilder = new SohuPlayerItemBuilder("0", mp4url);
        currentBuilder.setUnplayAudio(false);
        currentBuilder.setIsHuYou(true);
        currentBuilder.setThirdPoid("30");
		currentBuilder.setChanneled("1300030007");
        SnsVideoPlayerControl.getInstance().setDataSource(currentBuilder.setStartPosition(0));

    }


    public void setProgress(int curr, int total) {
        // Integer division truncates to whole seconds, so 65432 ms becomes 65.
        this.mCurrent = curr / 1000;
        this.mDuration = total / 1000;
    }

    // 设置视频type
    private void setVideoInfo() {
        // The name is the text after the last "/" and the path is everything before that slash.
        // For example, "/sdcard/DCIM/a.mp4" gives the name "a.mp4" and the path "/sdcard/DCIM".
        if (mp4url != null && !mp4url.equals("")) {
            String[] uriArray = mp4url.split("/");
            this.mVideoName = uriArray[uriArray.length - 1];
            this.mVideoPath = mp4url.substring(0, mp4url.length() - mVideoName.length() - 1);

            mCurVideoType = PhotoWallActivity.LOCAL_VIDEO;
        }
    }

    public void gotoPubPicViewAndFinishThis() {
    }

    /**
     * This starts playback whatever the player's state. The bar shows LOADING until onPrepared or
     * onPlay sets it to SUCCESS.
     */
    private void videoImageClick() {
        SnsVideoPlayerControl.getInstance().play();
        mLoadingBar.setStatus(VideoLoadingBar.Status.LOADING);
    }

    /**
     * A playing video is paused and the bar is reset. Otherwise a finished video is reloaded from
     * 0 and played, and a paused one simply resumes. In both cases the bar is set to SUCCESS.
     */
    private void screenContainerClick() {
        if (SnsVideoPlayerControl.getInstance().isPlaybackState()) {
            SnsVideoPlayerControl.getInstance().pause();
            mLoadingBar.setStatus(VideoLoadingBar.Status.RESET);
        } else {
            if (complete && null != currentBuilder) {
                SnsVideoPlayerControl.getInstance().setDataSource(currentBuilder.setStartPosition(0));
                SnsVideoPlayerControl.getInstance().play();
            } else {
                SnsVideoPlayerControl.getInstance().play();
            }

            mLoadingBar.setStatus(VideoLoadingBar.Status.SUCCESS);
        }
    }

    /**
     * 下一步
     */
    private void finishBtnClick() {
        setResultOKAndFinishThis();
    }

    public void checkVideoDuration() {
        // mVideoDuration is in milliseconds and is truncated to seconds here. For example, 300999
        // ms gives 300, so the finish button stays enabled. 301000 ms gives 301, which disables
        // the button and shows the size warning bar.
        if ((mVideoDuration / 1000) <= 300) {
            mTvFinish.setText(mContext.getString(R.string.finish));
            mTvFinish.setEnabled(true);
            mSizeWarningBar.setVisibility(View.GONE);
        } else {
            mTvFinish.setText(mContext.getResources().getString(R.string.finish));
            mTvFinish.setEnabled(false);
            mSizeWarningBar.setVisibility(View.VISIBLE);
        }
    }

    private void setResultOKAndFinishThis() {
        // The shared player is stopped before leaving. The bean goes back as RESULT_OK only if its
        // URI is not empty, and otherwise the caller gets RESULT_CANCELED.
        SnsVideoPlayerControl.getInstance().stop();
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(mBean.getUri())) {
            intent.putExtra(PhotoWallActivity.KEY_SELECTED_VIDEO, mBean);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
        // Passing 0 for both animations removes the transition when this screen closes.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        // Audio focus is requested on every resume. onPause gives it up and pauses the shared
        // player.
        mAudioFocusHelper.requestFocus();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mAudioFocusHelper.abandonFocus();
        SnsVideoPlayerControl.getInstance().pause();
        super.onPause();
        LogUtils.d(TAG, "onPause");
    }

    /**
     * Each callback updates only the loading bar, the thumbnail visibility, the progress fields or
     * the complete flag. Callbacks marked no-op are ignored.
     */
    private SnsVideoListener mVideoListener = new SnsVideoListener() {

        @Override
        public void onPrepared() {
            mLoadingBar.setStatus(VideoLoadingBar.Status.SUCCESS);
        }

        @Override
        public void onStartLoading() {
            // no-op
        }

        @Override
        public void onPreparing() {
            mLoadingBar.setStatus(VideoLoadingBar.Status.LOADING);
        }

        @Override
        public void onLoadSuccess() {
        }

        @Override
        public void onLoadFail(SohuPlayerLoadFailure failure) {
            mLoadingBar.setStatus(VideoLoadingBar.Status.FAIL);

        }

        @Override
        public void onError(SohuPlayerError error) {
            mLoadingBar.setStatus(VideoLoadingBar.Status.FAIL);
        }

        @Override
        public void onPlay() {
            mLoadingBar.setStatus(VideoLoadingBar.Status.SUCCESS);
            // Once playback starts, the thumbnail is hidden so the video surface shows, and any
            // earlier completion is cleared.
            mVideoImage.setVisibility(View.GONE);
            complete = false;
        }

        @Override
        public void onStop() {
            mLoadingBar.setStatus(VideoLoadingBar.Status.RESET);
            // On stop, the thumbnail is shown again over the video area.
            mVideoImage.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPause() {
            mLoadingBar.setStatus(VideoLoadingBar.Status.RESET);
        }

        @Override
        public void onPausedAdvertShown() {
            // no-op
        }

        @Override
        public void onBuffering(int percent) {
            mLoadingBar.setStatus(VideoLoadingBar.Status.LOADING);
            // Buffering shows LOADING together with the percent the player reports.
            mLoadingBar.setProgress(percent);
        }

        @Override
        public void onProgressUpdated(int currentPosition, int duration) {
            setProgress(currentPosition, duration);
        }

        @Override
        public void onCacheProgressUpdated(int cachePosition) {
            // no-op
        }

        @Override
        public void onAppPlayStart() {
            // no-op
        }

        @Override
        public void onSkipHeader() {
            // no-op
        }

        @Override
        public void onPlayItemChanged(SohuPlayerItemBuilder itemBuilder, int index) {
            // no-op
        }

        @Override
        public void onSkipTail() {
            // no-op
        }

        @Override
        public void onAppPlayOver() {
            // no-op
        }

        @Override
        public void onDefinitionChanged() {
            // no-op
        }

        @Override
        public void onPreviousNextStateChange(boolean canPrevious, boolean canNext) {
            // no-op
        }

        @Override
        public void onComplete() {
            // Completion only sets the flag. The loading bar keeps whatever state it had before.
            complete = true;
        }

        @Override
        public void reset() {
            mLoadingBar.setStatus(VideoLoadingBar.Status.RESET);
        }
    };

    @Override
    protected void onDestroy() {
        // The singleton outlives this activity, so playback is stopped here to keep it from
        // continuing after the screen is gone.
        SnsVideoPlayerControl.getInstance().stop();
        super.onDestroy();
    }

}
