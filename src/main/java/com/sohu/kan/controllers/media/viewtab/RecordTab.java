/*
 * Drives the camera recording screen of the media activity. It starts the recorder preview,
 * records video in segments that each go to their own file, shows their total length on a progress
 * bar capped at 30 seconds, and merges the segments into one file that is returned to the calling
 * activity. Taps and long presses on the record button go to doStartRecordSteps and
 * doStopRecordStepsEnsureMinTime. Meanwhile a Timer posts ticks to mHandler, which advances the
 * bar and forces a stop and merge once the cap is passed. The segment path list, mPreProgress and
 * the bar's segments move together: recording appends to them and the delete button removes the
 * last entry. The isStopping flag, set by startPreView and stopPreview, gates starting, saving and
 * merging, so resume must run before recording can begin.
 */
package com.sohu.kan.controllers.media.viewtab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.VideoUtil;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.GuideFloatWindow;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.controllers.media.MediaActivity;
import com.sohu.kan.controllers.media.view.MediaButtonView;
import com.sohu.kan.controllers.media.view.ScrollerLayout;
import com.sohu.kan.controllers.media.view.anim.RecordAnimUtils;
import com.sohu.kan.controllers.media.viewholder.BeautyRightBar;
import com.sohu.kan.controllers.media.viewholder.MediaTopBar;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.controllers.video.SnsVideoListener;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.controllers.videorecoder.RecordTipSp;
import com.sohu.kan.controllers.videorecoder.util.VideoFileUtil;
import com.sohu.kan.controllers.videorecoder.widget.RecodeEffectView;
import com.sohu.kan.controllers.videorecoder.widget.SegmentProgressBar;
import com.sohu.kan.service.AudioFocusService;
import com.sohu.kan.sns_bi.snsbi.SnsBiMediaAgent;
import com.sohu.kan.views.camera.FocusImageView;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.teamedialive.SohuMediaRecorder;
import com.sohu.teamedialive.TeaMediaCamera;
import com.sohu.transcoder.SohuMediaCombiner;
import com.valsaro.api.SohuPlayerError;
import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.api.SohuPlayerLoadFailure;
import com.valsaro.api.SohuScreenView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

public class RecordTab extends AbstractMediaTab {
    private static final String TAG = "Media1_RecordTab";
    public static final String KEY_CAMERA_POSTION = "recorder_camera_position";

    /**
     * Shortest segment in milliseconds. A stop requested sooner is delayed until this much time
     * has passed since mRecordStartTime.
     */
    private static final long MIN_RECORD_TIME = 500;
    /**
     * Message code that ProgressTask sends and mHandler handles to advance the bar.
     */
    public static final int RECORD_PROGRESS_ADD = 1;
    /**
     * Values of isStopping: STOP_BEFORE after startPreView, STOP_ING while stopPreview is stopping
     * the recorder, and STOP_AFTER once that call returns. Only STOP_BEFORE lets a segment start,
     * be saved or be combined.
     */
    private static final int STOP_BEFORE = -1;
    private static final int STOP_ING = 0;
    private static final int STOP_AFTER = 1;
    /**
     * Milliseconds: 3000 is the least total length the complete button accepts, and 30000 is the
     * cap at which recording stops by itself.
     */
    private static final int RECORD_BEGIN_TIME = 3000;
    private static final int RECORD_END_TIME = 30000;
    private long mRecordStartTime;
    /**
     * Bar progress already held by finished segments. Each tick adds the current segment's elapsed
     * share to it.
     */
    private int mPreProgress = 0;
    /**
     * Bar units for the full 30000 ms, so one unit stands for 100 ms; for example, 3 s is 30
     * units.
     */
    private static final int MAX_PROGRESS = 300;

    /**
     * Static so the positive-button listeners can dismiss the dialog they were built in. Each show
     * method replaces it.
     */
    private static SelectDialog selectDialog;

    private ImageView mImgSwitchCamera;
    private ImageView mImgFlash;
    private ImageView mImgClose;
    private RelativeLayout mRlRecordContainer;
    private MediaButtonView mRecordBtn;
    private GLSurfaceView mPreviewGLSurfaceView;
    private ImageView mImgDelVideo;
    private ImageView mImgCompleteVideo;
    private ImageView mImgCancel;
    private TextView mTvPublish;
    private FocusImageView mFocusImageView;
    private RecodeEffectView mRecordAnchor;
    private ScrollerLayout mRlBottomContainer;
    private BeautyRightBar mRightBar;
    private MediaTopBar mTopbar;
    public RelativeLayout mProgressContainer;
    private SegmentProgressBar mRecordProgressBar;

    private GuideFloatWindow mWindowTips1;
    private GuideFloatWindow mWindowTips2;
    GuideFloatWindow popupWindow;

    /**
     * Read from RecordTipSp in initDatas and cleared after the first delete tip appears, so that
     * tip shows at most once per tab.
     */
    private boolean mNeedShowDelTips = false;
    private boolean mIsStop = false;

    private View mRootContentView;
    private RelativeLayout mPreviewContainer;
    private SohuScreenView mSohuScreenView;
    private List<String> mOutputVideoPathList;
    private String mFinalOutputVideoPath;
    private SohuMediaCombiner mMediaCombiner;

    /**
     * Value from the recorder in initViews, used only to choose the starting camera position.
     */
    private int mValidCamera = 0;
    private ProgressTask mProgressTask;
    private Timer mTimer;

    private int mContentHeight;

    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
    /**
     * Last content height applied to the bottom container. It is reset to 0 in stop so the next
     * layout pass applies the size again.
     */
    private int mFirstContentHeight = 0;

    /**
     * Set by the tick handler when progress passes MAX_PROGRESS and cleared in cancelProgressTask.
     * updateUIWhenStopRec reads it to skip the delete tip and lock the buttons.
     */
    private boolean mIsMoreThan30s = false;

    /**
     * True while a camera rotation is in flight, so repeated taps on the switch button are ignored
     * until the UI continuation clears it.
     */
    boolean isChangeing = false;
    private int cameraPos = 0; // 0:后摄像头  1:前摄像头

    /**
     * Handles ticks on the looper this Handler was created on. Ticks that arrive while not
     * recording are dropped.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RECORD_PROGRESS_ADD:
                    if (isVideoRecording) {
                        long currentTime = System.currentTimeMillis();
                        // Elapsed time is scaled to bar units and added to earlier segments: 4500
                        // ms into a segment with mPreProgress 60 gives 4500 * 300 / 30000 + 60 =
                        // 105.
                        int progress = (int) ((currentTime - mRecordStartTime) * (float) MAX_PROGRESS / RECORD_END_TIME
                                + mPreProgress);
                        mRecordProgressBar.setProgress(progress);
                        // For example, progress 301 passes the cap: the bar is clamped to 300, the
                        // segment is stopped and combining starts at once. combineVideos still
                        // requires isStopping to be STOP_BEFORE.
                        mIsMoreThan30s = progress > MAX_PROGRESS;
                        if (mIsMoreThan30s) {
                            LogUtils.d(TAG, "moreThan30s");
                            mRecordProgressBar.setProgress(MAX_PROGRESS);
                            doStopRecordStepsEnsureMinTime();
                            combineVideos();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Package-visible stopping state, starting as STOP_BEFORE; see STOP_BEFORE for the meaning of
     * each value.
     */
    int isStopping = STOP_BEFORE;
    public boolean isVideoRecording = false;
    public boolean isFlashLight = false;

    public RecordTab(MediaActivity mediaActivity) {
        super(mediaActivity);
    }

    /**
     * Installs a layout listener that sizes the bottom panel to whatever content height the record
     * container leaves, then clears mIsStop and restarts the preview.
     */
    @Override
    public void resume() {
        LogUtils.d(TAG, "resume");
        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mContentHeight = mRootContentView.getHeight();
                if (mContentHeight != mFirstContentHeight) {
                    LogUtils.d(TAG, "contentHeight: " + mContentHeight);
                    int height = mRlRecordContainer.getHeight();
                    int width = mRlRecordContainer.getWidth();
                    LogUtils.d(TAG, "heigth: " + height);
                    LogUtils.d(TAG, "width: " + width);
                    // For example, a content height of 1920 and a record container of 1440 leave
                    // the bottom container 480 px. The check against mFirstContentHeight avoids
                    // requesting layout again when the height has not changed.
                    mRlBottomContainer.getLayoutParams().height = mContentHeight - height;
                    mRlBottomContainer.requestLayout();
                    mFirstContentHeight = mContentHeight;
                }
                // The listener removes itself only when Global.screenHeight equals
                // Global.realScreenHeight. Otherwise it stays registered and keeps resizing the
                // panel on later height changes until removeListeners runs.
                if (Global.screenHeight == Global.realScreenHeight) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        mRlBottomContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mRlBottomContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        };
        mRlRecordContainer.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        mIsStop = false;
        startPreView();
    }

    /**
     * Order matters here. Pending handler messages are cleared first, then the preview is stopped,
     * which leaves isStopping at STOP_AFTER. Only then are the flash closed, any running segment
     * stopped and the recorder ceased. Exceptions in that last part are printed and swallowed.
     */
    @Override
    public void pause() {
        LogUtils.d(TAG, "pause");
        removeListeners();
        mIsStop = true;
        stopPreview();
        try {
            LogUtils.d(TAG, "pause is flash light: " + isFlashLight);
            // 如果前摄像头，那么调closeCameraFlashLight()是有问题的，因此在此控制下，如果是isFlashLight==true这个状态，一定是后摄像头。
            if (isFlashLight)
                closeCameraFlashLight();
            // Because isStopping is already STOP_AFTER, stopRecoding here skips the recorder save
            // call and only caches progress.
            if (isVideoRecording) {
                doStopRecordStepsEnsureMinTime();
            }
            ceaseRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every pending message and runnable on mHandler, including ticks and any delayed stop
     * already posted. It then detaches the layout listener installed by resume.
     */
    private void removeListeners() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mLayoutListener != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                mRlBottomContainer.getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutListener);
            } else {
                mRlBottomContainer.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            }
        }
    }

    /**
     * Resets and stops the recorder, points it at a fresh output file and starts it. It then sets
     * isStopping to STOP_BEFORE so recording is allowed again. The activity is re-enabled on both
     * the normal and the exception path.
     */
    private void startPreView() {
        LogUtils.d(TAG, "startPreView");
        try{
            LogUtils.d(TAG, "startPreView isStopping: " + isStopping);
            ceaseRecording();
            SohuMediaRecorder.getInstance().setOutFilePath(getOutputFilePath());
            SohuMediaRecorder.getInstance().start();
            isStopping = STOP_BEFORE;

            mMediaActivity.setEnable(true);
        } catch (Exception e) {
            LogUtils.e(TAG, "开启摄像头失败");
            mMediaActivity.setEnable(true);
        }
    }

    /**
     * Returns the path of VideoFileUtil's recorded-video file after deleting any file already
     * there, so the recorder or combiner writes to an empty location.
     */
    private String getOutputFilePath() {
        File file = VideoFileUtil.getRecordedVideoFile();
        if(file.exists())
            file.delete();

        return file.getPath();
    }

    /**
     * Resets and then stops the recorder singleton. Failures are only logged, so it can be called
     * when nothing is running.
     */
    private void ceaseRecording() {
        LogUtils.d(TAG, "ceaseRecording");
        try {

            SohuMediaRecorder.getInstance().reset();
            SohuMediaRecorder.getInstance().stop();
            LogUtils.d("cx_videorecorder", "ceaseRecording");
        } catch (Exception e) {
            LogUtils.d(TAG, e.toString());
        }
    }

    /**
     * Forgets the applied height, so the listener from the next resume resizes the bottom panel
     * even if the height is unchanged.
     */
    @Override
    public void stop() {
        mFirstContentHeight = 0;
    }

    /**
     * Each floating tip is dismissed in its own try block, so a failure in one does not skip the
     * others. The progress timer and its task are cancelled afterwards.
     */
    @Override
    public void destroy() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.directDismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mWindowTips1 != null && mWindowTips1.isShowing()) {
                mWindowTips1.directDismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mWindowTips2 != null && mWindowTips2.isShowing()) {
                mWindowTips2.directDismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mProgressTask != null) {
            mProgressTask.cancel();
            mProgressTask = null;
        }
    }

    /**
     * Back while recording stops the segment, and back with recorded progress asks for
     * confirmation; both consume the key. Otherwise it returns false so the activity handles back
     * normally.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isVideoRecording) {
                doStopRecordStepsEnsureMinTime();
                result = true;
            } else if (mRecordProgressBar.getProgress() > 0) {
                showConfirmDialog();
                result = true;
            }
        }
        return result;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_record;
    }

    /**
     * Most controls belong to the activity's shared top bar, bottom panel and right bar. Only the
     * record container, preview surface, focus indicator, progress bar and containers come from
     * this tab's own layout.
     */
    @Override
    protected void findViews() {
        mRootContentView = mMediaActivity.findViewById(android.R.id.content);
        mImgSwitchCamera = mMediaActivity.mTopBar.mImgSwitchCamera;
        mImgFlash = mMediaActivity.mTopBar.mImgFlash;
        mImgClose = mMediaActivity.mTopBar.mImgClose;
        mRecordBtn = mMediaActivity.mBottomPanel.mRecordBtn;
        mImgDelVideo = mMediaActivity.mBottomPanel.mImgVideoDel;
        mImgCompleteVideo = mMediaActivity.mBottomPanel.mImgVideoComplete;
        mImgCancel = mMediaActivity.mBottomPanel.mImgCancel;
        mTvPublish = mMediaActivity.mBottomPanel.mTvPublish;
        mRlBottomContainer = mMediaActivity.mBottomPanel.mRlBottomContainer;
        mRlRecordContainer = (RelativeLayout) findViewById(R.id.rl_record_container);
        mRecordAnchor = (RecodeEffectView) findViewById(R.id.record_anchor);
        mPreviewGLSurfaceView = (GLSurfaceView) findViewById(R.id.VideoPreviewGLSurfaceView);
        mFocusImageView = (FocusImageView) findViewById(R.id.focus_image_view);
        mRecordProgressBar = (SegmentProgressBar) findViewById(R.id.video_record_progress_horizontal);
        mProgressContainer = (RelativeLayout) findViewById(R.id.record_bottom_background);
        mRightBar = mMediaActivity.mRightBar;
        mTopbar = mMediaActivity.mTopBar;

        mPreviewContainer = (RelativeLayout) findViewById(R.id.video_SquareRelativeLayout);
    }

    /**
     * The segment path list starts empty, and mNeedShowDelTips comes from RecordTipSp.
     */
    @Override
    protected void initDatas() {
        mOutputVideoPathList = new ArrayList<String>();
        mNeedShowDelTips = RecordTipSp.getInstance().isShowRecDelTips(mMediaActivity);
    }

    /**
     * Gives the bar MAX_PROGRESS units and binds the recorder singleton to the activity and the
     * preview surface. The value from getValidCamera picks the starting position. With 2 or 3 it
     * is position 2 if the activity's mIsFrontCamera is set and 1 otherwise, with 1 it is position
     * 2, and any other value leaves the position unchanged.
     */
    @Override
    protected void initViews() {
        ViewUtils.show(mProgressContainer);
        mRecordProgressBar.setMax(MAX_PROGRESS);
        mRightBar.updateUIForRecord();
        SohuMediaRecorder.getInstance().setActivity(mMediaActivity);
        mValidCamera = SohuMediaRecorder.getInstance().getValidCamera();
        if (mValidCamera == 2 || mValidCamera == 3) {
            // 给前摄像头个机会
            if (mMediaActivity.mIsFrontCamera) {
                SohuMediaRecorder.getInstance().setCameraPosition(2);
            } else {
                SohuMediaRecorder.getInstance().setCameraPosition(1);
            }
        } else if(mValidCamera == 1) {
            SohuMediaRecorder.getInstance().setCameraPosition(2);
        }
        SohuMediaRecorder.getInstance().setSurfaceView(mPreviewGLSurfaceView);
        mMediaCombiner = SohuMediaCombiner.getInstance();
        mImgFlash.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mMediaActivity, R.drawable.icon_media_flash_close, R.drawable.icon_media_flash_close_night, true));
    }

    @Override
    protected void initListeners() {
        // Any touch on the root view dismisses both delete tips. Returning false lets the touch
        // continue to the views underneath.
        mMediaActivity.mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (mWindowTips1 != null && mWindowTips1.isShowing()) {
                    mWindowTips1.directDismiss();
                }
                if (mWindowTips2 != null && mWindowTips2.isShowing()) {
                    mWindowTips2.directDismiss();
                }
                return false;
            }
        });

        // A tap toggles recording: it starts a segment when idle and stops the running one
        // otherwise.
        mRecordBtn.setOnCustomClickListener(new MediaButtonView.OnCustomClickListener() {
            @Override
            public void onClick() {
                LogUtils.d(TAG, "onClick");
                if (!isVideoRecording) {
                    doStartRecordSteps(true);
                } else {
                    doStopRecordStepsEnsureMinTime();
                }
            }
        });

        // Holding the button records only while it is pressed. Release stops the segment, subject
        // to the minimum length.
        mRecordBtn.setOnCustomLongPressListener(new MediaButtonView.OnCustomLongPressListener() {
            @Override
            public void longPressDown() { // 长按开始
                LogUtils.d(TAG, "long press down");
                doStartRecordSteps(false);
            }

            @Override
            public void longPressUp() { // 长按抬起
                LogUtils.d(TAG, "long press up");
                doStopRecordStepsEnsureMinTime();
            }
        });

        // Delete takes two taps. The first marks the last segment and turns the icon red. The
        // second, while the bar is in delete status, removes that segment from the bar and from
        // the path list.
        mImgDelVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecordProgressBar.isOnDelStatus()) {
                    if (mWindowTips2 != null && mWindowTips2.isShowing()) {
                        mWindowTips2.directDismiss();
                    }
                    enableDelBtnNormal();
                    mRecordProgressBar.ensureRemoveSegment();
                    int size = mOutputVideoPathList.size();
                    if (size > 0) {
                        mOutputVideoPathList.remove(size - 1);
                        // The bar's remaining progress becomes the base for the next segment, so
                        // later ticks continue from the shortened total.
                        mPreProgress = mRecordProgressBar.getProgress();
                        if (isLess3s())
                            disableCompleteBtn(true);

                        // size was read before the removal, so 1 here means the list is now empty
                        // and the screen returns to its initial state.
                        if (size == 1) { // 此时即已全部删除
                            updateUIWhenReturnRec();
                        }
                    } else {
                        disableDelBtn(false);
                        disableCompleteBtn(true);
                    }
                } else {
                    // With no segments the tap only keeps the button in its normal, unclickable
                    // state.
                    if (mOutputVideoPathList.size() == 0) {
                        disableDelBtn(false);
                    } else {
                        mRecordProgressBar.removeSegment();
                        enableDelBtnRed();
                        // The second tip only follows the first, and only once, because
                        // mWindowTips2 stays set after it is shown.
                        if (mWindowTips1 != null && mWindowTips2 == null) {
                            showDelTips2();
                            RecordTipSp.getInstance().cacheShownFlag(mMediaActivity);
                        }
                    }
                }
            }
        });

        mImgCompleteVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Under 3 s of total progress only a tip is shown. Otherwise the camera position
                // is passed to SnsBiMediaAgent and the segments are combined, finishing through
                // mCombineListener.
                if (isLess3s()) {
                    LogUtils.d(TAG, "less 3s");
                    showLess3sTips();
                } else {
                    SnsBiMediaAgent.front_or_back_camera_for_video(mMediaActivity, cameraPos + "");
                    mRightBar.updateUIForRecordComplete();
                    combineVideos();
                }
            }
        });

        // Publishing stops any preview playback and returns the combined file at
        // mFinalOutputVideoPath.
        mTvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "tv publish click");
                stopVideo();
                onConfirmComplete();
            }
        });

        // Cancel asks before discarding everything; see showReturnDialog for the reset it
        // performs.
        mImgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "cancel click");
                showReturnDialog();
            }
        });

        mImgFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFlashBtnClick();
            }
        });

        // 退出
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with recorded progress asks for confirmation first; with none it leaves
                // at once.
                if (mRecordProgressBar.getProgress() > 0) {
                    showConfirmDialog();
                } else {
                    mMediaActivity.goBack();
                }
            }
        });

        // ACTION_UP triggers tap-to-focus. Returning true consumes every event on the preview
        // surface.
        mPreviewGLSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        onFocusByUser(event);
                        break;
                }
                return true;
            }
        });

        mImgSwitchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePreviewCamera();
            }
        });

        // Initial state: complete is grey but clickable so a tap can show the 3 s tip, and delete
        // is unclickable until a segment exists.
        disableCompleteBtn(true);
        disableDelBtn(false);
    }

    @Override
    protected void applyTheme() {

    }

    /**
     * Splits the final path into its directory, with trailing slash, and its file name, then joins
     * them again for the result URI; for example, "/dir/a.mp4" gives "/dir/" and "a.mp4".
     * VideoUtil returns the duration as text, and empty or non-numeric text leaves it 0. Setting
     * the result and finishing are posted to the UI thread because this is also called from the
     * combiner's success callback.
     */
    private void onConfirmComplete() {
        String videoPath = mFinalOutputVideoPath;
        String[] uriArray = videoPath.split("/");
        String mCurVideoName = uriArray[uriArray.length - 1];
        String mCurVideoPath = videoPath.substring(0, videoPath.length() - mCurVideoName.length());
        String mCurVideoDuration = VideoUtil.getVideoDuration(videoPath);
        long curVideoDuration = 0;
        try {
            if (!TextUtils.isEmpty(mCurVideoDuration)) {
                curVideoDuration = Long.parseLong(mCurVideoDuration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Intent intent = new Intent();
        MediaFileBean resultBean = new MediaFileBean();
        resultBean.setType(4);
        resultBean.setUri(mCurVideoPath + mCurVideoName);
        resultBean.duration = curVideoDuration;
        resultBean.cameraPos = cameraPos;
        intent.putExtra("key_media_data_result", resultBean);
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                mMediaActivity.setResult(Activity.RESULT_OK, intent);
                mMediaActivity.finish();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Confirming discards everything. Playback stops, the camera controls and progress area
     * reappear, and the preview restarts only after the publish panel's dismiss animation ends.
     * The path list, base progress and bar are reset, and a combiner is obtained again if a
     * previous success released it.
     */
    private void showReturnDialog() {
        selectDialog = new SelectDialog.Builder(mMediaActivity).setMessage("如果现在返回，您将丢失这段视频和之前所做的全部修改").
                setNegativeBtn("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveBtn("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectDialog.dismissNoAnima();
                        stopVideo();
                        mMediaActivity.mRootView.setBackgroundColor(Color.BLACK);
                        ViewUtils.show(mProgressContainer);
                        ViewUtils.show(mImgSwitchCamera, mImgFlash);
                        RecordAnimUtils.dismissPublishPanel(mMediaActivity, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                startPreView();
                            }
                        });
                        if (mMediaCombiner == null) {
                            mMediaCombiner = SohuMediaCombiner.getInstance();
                        }

                        mPreProgress = 0;
                        mOutputVideoPathList.clear();
                        mRecordProgressBar.reset();
                        // 返回，拦截拖动
                        mRlBottomContainer.setIntercept(true);
                    }
                }).onCreate();
        selectDialog.show();
    }

    /**
     * Confirming dismisses the dialog without animation and calls the activity's goBack.
     */
    private void showConfirmDialog() {
        selectDialog = new SelectDialog.Builder(mMediaActivity).setMessage("关闭此页面，您已录制的内容将丢失").
                setNegativeBtn("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveBtn("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectDialog.dismissNoAnima();
                        mMediaActivity.goBack();
                    }
                }).onCreate();
        selectDialog.show();
    }

    /**
     * These enable and disable helpers pick the day or night icon with
     * SnsUtil.isThemeDefaultSimple and set clickability. The delete button uses one icon for both
     * normal and disabled, and turns red only when a segment is marked.
     */
    private void enableCompleteBtn() {
        if (SnsUtil.isThemeDefaultSimple()) {
            mImgCompleteVideo.setImageResource(R.drawable.icon_media_record_complete);
        } else {
            mImgCompleteVideo.setImageResource(R.drawable.icon_media_record_complete_night);
        }
        mImgCompleteVideo.setClickable(true);
    }

    private void enableDelBtnNormal() {
        if (SnsUtil.isThemeDefaultSimple()) {
            mImgDelVideo.setImageResource(R.drawable.icon_media_record_return);
        } else {
            mImgDelVideo.setImageResource(R.drawable.icon_media_record_return_night);
        }
        mImgDelVideo.setClickable(true);
    }

    private void enableDelBtnRed() {
        if (SnsUtil.isThemeDefaultSimple()) {
            mImgDelVideo.setImageResource(R.drawable.icon_media_record_delete);
        } else {
            mImgDelVideo.setImageResource(R.drawable.icon_media_record_delete_night);
        }
        mImgDelVideo.setClickable(true);
    }

    /**
     * The flag lets a grey complete button stay clickable, so a tap can explain the 3 s minimum.
     */
    private void disableCompleteBtn(boolean isClickable) {
        if (SnsUtil.isThemeDefaultSimple()) {
            mImgCompleteVideo.setImageResource(R.drawable.icon_media_record_uncomplete);
        } else {
            mImgCompleteVideo.setImageResource(R.drawable.icon_media_record_uncomplete_night);
        }
        mImgCompleteVideo.setClickable(isClickable);
    }

    private void disableDelBtn(boolean isClickable) {
        if (SnsUtil.isThemeDefaultSimple()) {
            mImgDelVideo.setImageResource(R.drawable.icon_media_record_return);
        } else {
            mImgDelVideo.setImageResource(R.drawable.icon_media_record_return_night);
        }
        mImgDelVideo.setClickable(isClickable);
    }

    /**
     * Merges all segment files, in recording order, into a new output file. It is skipped when the
     * combiner was released after an earlier success, or when the preview is stopping or stopped.
     */
    private void combineVideos() {
        LogUtils.d(TAG, "combineVideos");
        if (mMediaCombiner != null && isStopping == STOP_BEFORE) {
            mMediaCombiner.setCombineListener(mCombineListener);
            // getOutputFilePath deletes any existing file at the target first.
            mFinalOutputVideoPath = getOutputFilePath();

            mMediaCombiner.start(mOutputVideoPathList.toArray(new String[mOutputVideoPathList.size()]),
                    mFinalOutputVideoPath);
        }

    }

    /**
     * Callbacks for the merge; progress and cancellation are only logged.
     */
    private SohuMediaCombiner.CombineListener mCombineListener = new SohuMediaCombiner.CombineListener() {
        @Override
        public void onCombineProgress(double v) {
            LogUtils.d(TAG, "onCombineProgress: " + v);
        }

        @Override
        public void onCombineSuccess() {
            LogUtils.d(TAG, "onCombineSuccess");
            // The combiner is cancelled, released and dropped so it is not reused;
            // showReturnDialog obtains a new one.
            mMediaCombiner.cancel();
            mMediaCombiner.release();
            mMediaCombiner = null;
            onConfirmComplete();
        }

        @Override
        public void onCombineCanceled() {
            LogUtils.d(TAG, "onCombineCanceled");
        }

        @Override
        public void onCombineFailed(int i, String s) {
            LogUtils.d(TAG, "onCombineFailed: i " + i + " s: " + s);
            // On failure the delete, complete and record buttons are made usable again on the UI
            // thread. This undoes the lock applied when the 30 s cap stopped recording.
            Task.call(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    enableDelBtnNormal();
                    enableCompleteBtn();
                    mRecordBtn.setClickable(true);
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    };

    /**
     * Shown only when no such tip is already visible. The popup is placed one tenth of the way
     * across the anchor plus 3 px, which is the share RECORD_BEGIN_TIME is of RECORD_END_TIME. It
     * sits 6 dp above the anchor's top in window coordinates.
     */
    private void showLess3sTips() {
        if (popupWindow == null || !popupWindow.isShowing()) {
            int[] location = new int[2];
            mRecordAnchor.getLocationInWindow(location);

            popupWindow = new GuideFloatWindow(mMediaActivity, 1333);
            popupWindow.setArrowLocation(24).setShowText("至少录制到这里")
                    .setSlideInType(2).setNeedOvershootInterpolator(true).addAlphaIn().addAlphaOut();
            popupWindow.showAtLocation(mRecordAnchor, Gravity.NO_GRAVITY, mRecordAnchor.getWidth() / 10 + 3, location[1] - ScreenUtils.dp2Px(mMediaActivity, 6));
        }
    }

    /**
     * isFlashLight must mirror the light, because the recorder offers only a toggle.
     */
    private void onFlashBtnClick() {
        if (isFlashLight) {
            closeCameraFlashLight();
        } else {
            openCameraFlashLight();
        }
    }

    /**
     * Builds a 200 px square around the touch and maps it to the camera's -1000 to 1000 focus
     * space, then starts the focus animation at the touch point.
     */
    private void onFocusByUser(MotionEvent event) {
        Point point = new Point((int) event.getX(), (int) event.getY());
        float x = event.getX();
        float y = event.getY();
        // For example, on a 1080 px wide surface a tap at x 540 gives left 440, so 440 * 2000 /
        // 1080 - 1000 = -186, and right 640 gives 185 (integer division).
        Rect touchRect = new Rect((int) (x - 100), (int) (y - 100), (int) (x + 100), (int) (y + 100));
        // 映射到相机对焦坐标系（-1000 ~ 1000）
        final Rect targetFocusRect = new Rect(
                touchRect.left * 2000 / mPreviewGLSurfaceView.getWidth() - 1000,
                touchRect.top * 2000 / mPreviewGLSurfaceView.getHeight() - 1000,
                touchRect.right * 2000 / mPreviewGLSurfaceView.getWidth() - 1000,
                touchRect.bottom * 2000 / mPreviewGLSurfaceView.getHeight() - 1000);

        TeaMediaCamera.getInstance().focusOnTouch(targetFocusRect);
        mFocusImageView.startFocus(point);
    }

    private void setStartStatus() {
        isVideoRecording = true;
    }

    private void setStopStatus() {
        isVideoRecording = false;
    }

    /**
     * Restores the idle controls after a segment ends.
     */
    private void updateUIWhenStopRec() { // 停止录制
        RecordAnimUtils.showCompleteAndDel(mMediaActivity, mImgCompleteVideo, mImgDelVideo);

        // A stop at the 30 s cap skips the delete tip. Otherwise the tip is shown once and the
        // flag is stored in RecordTipSp.
        if (mNeedShowDelTips && !mIsMoreThan30s) { // 如果是超出30s的情况 是无需提示的
            showDelTips();
            mNeedShowDelTips = false;
            RecordTipSp.getInstance().cacheShownFlag(mMediaActivity);
        }

        // The button returns to normal from whichever mode started the segment, tap or long press.
        if (mRecordBtn.isClickedStatus()) {
            mRecordBtn.clickToRecordNormalStatus();
        } else if (mRecordBtn.isLongPressStatus()) {
            mRecordBtn.longPressToRecordNormalStatus();
        }

        mTopbar.showAll();
        mRightBar.updateUIForRecord();

        // Both branches restore the delete button, and complete is enabled only at 3 s of total
        // progress or more. For example, 29 units stays grey and 30 enables it.
        if (isLess3s()) {
            enableDelBtnNormal();
            disableCompleteBtn(true);
        } else {
            enableDelBtnNormal();
            enableCompleteBtn();
        }

        // At the cap, recording is followed by combining, so the delete, complete and record
        // buttons are locked until combining fails or the activity finishes.
        if (mIsMoreThan30s) {
            mImgDelVideo.setClickable(false);
            mImgCompleteVideo.setClickable(false);
            mRecordBtn.setClickable(false);
        }

        // The bar shows its breathing segment marker while idle between segments.
        mRecordProgressBar.showBreathSeg();
    }

    /**
     * Ticks every 100 ms, starting at once, so each tick matches one bar unit at MAX_PROGRESS per
     * 30000 ms.
     */
    private void startProgressTask() {
        mTimer = new Timer();
        mProgressTask = new ProgressTask();
        mTimer.schedule(mProgressTask, 0, 100);
    }

    /**
     * Hides the activity's indicator and anchor, lets the bottom panel pass drags through, and
     * switches the bars to their recording look. It also hides complete and delete while the
     * segment runs and clears any red delete mark on the bar.
     */
    private void updateUIWhenStartRec(boolean isClick) { // 开始录制
        mMediaActivity.mIndicator.setVisibility(View.INVISIBLE);
        mMediaActivity.mAnchor.setVisibility(View.INVISIBLE);

        // 开始录制，不拦截拖动
        mRlBottomContainer.setIntercept(false);
        mTopbar.updateUIForRecording();
        mRightBar.updateUIForRecording();

        RecordAnimUtils.dismissCompleteAndDel(mMediaActivity, mImgCompleteVideo, mImgDelVideo);

        if (isClick) {
            mRecordBtn.normalToRecordClickStatus();
        } else {
            mRecordBtn.normalToLongPressStatus();
        }

        disableCompleteBtn(false);
        disableDelBtn(false);

        mRecordProgressBar.setDelStatus(false);
    }

    /**
     * Returns to the state before the first segment once the last one is deleted. The indicator
     * and anchor come back, drags are intercepted again, and complete and delete are hidden.
     */
    private void updateUIWhenReturnRec() {
        mMediaActivity.mIndicator.setVisibility(View.VISIBLE);
        mMediaActivity.mAnchor.setVisibility(View.VISIBLE);
        RecordAnimUtils.showIndicatorAndAnchor(mMediaActivity, mMediaActivity.mIndicator, mMediaActivity.mAnchor);

        // 返回，拦截拖动
        mRlBottomContainer.setIntercept(true);
        mRightBar.updateUIForRecord();

        RecordAnimUtils.dismissCompleteAndDel(mMediaActivity, mImgCompleteVideo, mImgDelVideo);
    }

    /**
     * Stops ticking and clears the over-cap flag. When no task exists nothing changes, including
     * mIsMoreThan30s.
     */
    private void cancelProgressTask() {
        if (mProgressTask != null) {
            mProgressTask.cancel();
            mProgressTask = null;
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            mIsMoreThan30s = false;
        }
    }

    /**
     * Refused while the preview is stopping or stopped. The audio focus service is started first
     * and the UI is switched. Then any old timer is dropped, and recording, ticks and status are
     * set in that order; setStartStatus repeats what startRecoding already set.
     */
    private void doStartRecordSteps(boolean isClick) {
        LogUtils.d(TAG, "doStartRecordSteps");
        if (!(isStopping == STOP_ING || isStopping == STOP_AFTER)) {
            Intent intent = new Intent(SnsApplication.getInstance(), AudioFocusService.class);
            SnsApplication.getInstance().startService(intent);
            updateUIWhenStartRec(isClick);
            cancelProgressTask();
            startRecoding();
            startProgressTask();
            setStartStatus();
        } else {
            LogUtils.d(TAG, "return isStopping: " + isStopping);
        }
    }

    /**
     * If the segment has run less than MIN_RECORD_TIME, the stop is posted on mHandler for the
     * remainder; for example, 200 ms in gives a 300 ms delay. Otherwise it stops at once.
     */
    private void doStopRecordStepsEnsureMinTime() {
        LogUtils.d(TAG, "doStopRecordStepsEnsureMinTime");
        long time = System.currentTimeMillis();
        long recordTime = time - mRecordStartTime;
        LogUtils.d(TAG, "record time: " + recordTime);
        if (recordTime < MIN_RECORD_TIME) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doStopRecordSteps();
                }
            }, MIN_RECORD_TIME - recordTime);
        } else {
            doStopRecordSteps();
        }
    }

    /**
     * Stops the audio focus service, restores the idle UI, stops the ticks and then the recorder
     * segment. updateUIWhenStopRec runs before cancelProgressTask, so it still sees the
     * mIsMoreThan30s value from the last tick.
     */
    private void doStopRecordSteps() {
        LogUtils.d(TAG, "doStopRecordSteps");
        Intent intent = new Intent(SnsApplication.getInstance(), AudioFocusService.class);
        SnsApplication.getInstance().stopService(intent);
        updateUIWhenStopRec();
        cancelProgressTask();
        stopRecoding();
        setStopStatus();
    }

    /**
     * Cross-multiplies to stay in integers: progress * 30000 < 300 * 3000, which means progress is
     * under 30 units. 29 gives 870000 < 900000, true, and 30 gives 900000, false.
     */
    private boolean isLess3s() {
        LogUtils.d(TAG, "isLess 3s");
        LogUtils.d(TAG, "cur progress: " + mRecordProgressBar.getProgress());
        int curProgress = mRecordProgressBar.getProgress();
        return curProgress * RECORD_END_TIME < MAX_PROGRESS * RECORD_BEGIN_TIME;
    }

    /**
     * The rotation runs on a background executor, and the UI follow-up runs on the UI thread.
     */
    private void changePreviewCamera() {
        if (!isChangeing) {
            isChangeing = true;
            Task.call(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    SohuMediaRecorder.getInstance().rotateCamera();
                    return null;
                }
            }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Boolean, Object>() {
                @Override
                public Object then(Task<Boolean> task) throws Exception {
                    // mIsFrontCamera is flipped rather than read back. The recorder's reported
                    // position then decides cameraPos and the flash button.
                    mMediaActivity.mIsFrontCamera = !mMediaActivity.mIsFrontCamera;
                    // Position 1 maps to cameraPos 0 and shows the flash button with its closed
                    // icon. Any other position maps to cameraPos 1, hides the button and clears
                    // isFlashLight without calling the recorder toggle.
                    int cameraPosition = getCameraPosition();

                    // 切换不同的摄像头
                    if (cameraPosition == 1) {
                        cameraPos = 0;
                        // 回复闪光灯
                        ViewUtils.show(mImgFlash);
                        mImgFlash.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mMediaActivity, R.drawable.icon_media_flash_close, R.drawable.icon_media_flash_close_night, true));
                    } else {
                        cameraPos = 1;
                        // 关闭闪光灯
                        ViewUtils.dismiss(mImgFlash);
                        isFlashLight = false;
                    }
                    isChangeing = false;
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    // 停止相机预览
    private void stopPreview() {
        // isStopping is STOP_ING only for the duration of the recorder stop call. Afterwards
        // STOP_AFTER blocks recording, saving and combining until startPreView runs.
        LogUtils.d(TAG, "stopPreview");
        isStopping = STOP_ING;
        SohuMediaRecorder.getInstance().stop();
        isStopping = STOP_AFTER;
    }

    // 开始录像
    private void startRecoding() {
        // A new segment path and bar segment are added only when not already recording. The start
        // time is reset either way, and ticks and the minimum-length check measure from it.
        LogUtils.d(TAG, "startRecording isVideoRecording: " + isVideoRecording);
        if (!isVideoRecording) {
            String curOutputVideoPath = getOutputFilePath();
            mOutputVideoPathList.add(curOutputVideoPath);

            mRecordProgressBar.addSegment();

            SohuMediaRecorder.getInstance().record(curOutputVideoPath);
        }
        isVideoRecording = true;
        mRecordStartTime = System.currentTimeMillis();
    }

    // 终止录像
    private void stopRecoding() {
        // Progress is cached before and after save, so mPreProgress holds the segment total even
        // if save throws. Save is called only while isStopping is STOP_BEFORE, and its exceptions
        // are ignored.
        LogUtils.d(TAG, "stopRecording isVideoRecording: " + isVideoRecording);
        if (isVideoRecording) {
            // 停止的时候就缓存进度
            mPreProgress = mRecordProgressBar.getProgress();
            if (isStopping == STOP_BEFORE) {
                try {
                    SohuMediaRecorder.getInstance().save();
                    mPreProgress = mRecordProgressBar.getProgress();
                } catch (Exception e) {
                }
            }
        }
        isVideoRecording = false;
    }

    // 开启闪光灯
    private void openCameraFlashLight() {
        // Toggles the light and shows the open icon; it is reached only when isFlashLight is
        // false.
        SohuMediaRecorder.getInstance().toggleCameraFlashLight();
        isFlashLight = true;
        mImgFlash.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mMediaActivity, R.drawable.icon_media_flash_open, R.drawable.icon_media_flash_open_night, true));

    }

    // 关闭闪光灯
    private void closeCameraFlashLight() {
        // Uses the same toggle call as opening. pause calls this only when isFlashLight is true.
        SohuMediaRecorder.getInstance().toggleCameraFlashLight();
        isFlashLight = false;
        mImgFlash.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mMediaActivity, R.drawable.icon_media_flash_close, R.drawable.icon_media_flash_close_night, true));
    }

    /**
     * Position value as the recorder reports it; changePreviewCamera maps it to cameraPos.
     */
    private int getCameraPosition() {
        return SohuMediaRecorder.getInstance().getCameraPosition();
    }

    /**
     * Stops the preview and plays the combined file full size inside the preview container, hiding
     * the camera controls and progress area. The listener restarts playback on completion, so the
     * video loops until stopVideo.
     */
    private void playVideo() {
        stopPreview();
        if (mSohuScreenView == null) {
            mSohuScreenView = new SohuScreenView(mMediaActivity);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The screen view is created once and added on each call; stopVideo removes it so it can
        // be added again.
        mPreviewContainer.addView(mSohuScreenView, lp);
        ViewUtils.dismiss(mImgSwitchCamera, mImgFlash, mProgressContainer);
        mMediaActivity.mRootView.setBackgroundResource(R.color.white);
        SohuPlayerItemBuilder sohuPlayerItemBuilder = new SohuPlayerItemBuilder("0", mFinalOutputVideoPath);
        SnsVideoPlayerControl.getInstance().setSohuScreenView(mSohuScreenView);
        SnsVideoPlayerControl.getInstance().setVideoListener(new SnsVideoListener() {
            @Override
            public void reset() {

            }

            @Override
            public void onPreparing() {

            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onComplete() {
                SnsVideoPlayerControl.getInstance().play();
            }

            @Override
            public void onBuffering(int i) {

            }

            @Override
            public void onPlay() {

            }

            @Override
            public void onStartLoading() {

            }

            @Override
            public void onLoadSuccess() {

            }

            @Override
            public void onLoadFail(SohuPlayerLoadFailure sohuPlayerLoadFailure) {

            }

            @Override
            public void onError(SohuPlayerError sohuPlayerError) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onPausedAdvertShown() {

            }

            @Override
            public void onPlayItemChanged(SohuPlayerItemBuilder sohuPlayerItemBuilder, int i) {

            }

            @Override
            public void onProgressUpdated(int i, int i2) {

            }

            @Override
            public void onDefinitionChanged() {

            }

            @Override
            public void onPreviousNextStateChange(boolean b, boolean b2) {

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

            @Override
            public void onCacheProgressUpdated(int i) {

            }
        });
        sohuPlayerItemBuilder.setUnplayAudio(false);
        sohuPlayerItemBuilder.setIsHuYou(true);
        sohuPlayerItemBuilder.setThirdPoid("30");
        sohuPlayerItemBuilder.setChanneled("1300030007");
        SnsVideoPlayerControl.getInstance().setDataSource(sohuPlayerItemBuilder);
        SnsVideoPlayerControl.getInstance().play();
    }

    /**
     * Stops the player, detaches the looping listener and takes the player view out of the preview
     * container.
     */
    private void stopVideo() {
        SnsVideoPlayerControl.getInstance().stop();
        SnsVideoPlayerControl.getInstance().setVideoListener(null);
        mPreviewContainer.removeView(mSohuScreenView);
    }

    /**
     * Hides the progress area when leaving for another tab; initViews and showReturnDialog show it
     * again.
     */
    public void switchToCameraFromRecord() {
        ViewUtils.dismiss(mProgressContainer);
    }

    /**
     * Same as switchToCameraFromRecord: only the progress area is hidden.
     */
    public void switchToLiveFromRecord() {
        ViewUtils.dismiss(mProgressContainer);
    }

    /**
     * Runs on the Timer thread and only forwards a message, so all bar and state updates happen in
     * mHandler.
     */
    private class ProgressTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = RECORD_PROGRESS_ADD;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Places the first delete tip 13 dp above the delete button. If the button has not been laid
     * out yet (left not above 0), it waits for the next global layout, shows the tip then and
     * removes that one-shot listener.
     */
    private void showDelTips() {
        if (mImgDelVideo.getLeft() > 0) {
            Rect rect = new Rect();
            mImgDelVideo.getGlobalVisibleRect(rect);
            int x = rect.left;
            int y = rect.top - ScreenUtils.dp2Px(mMediaActivity, 13);
            shoeDelTips(x, y);
        } else {
            mImgDelVideo.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            Rect rect = new Rect();
                            mImgDelVideo.getGlobalVisibleRect(rect);
                            int x = rect.left;
                            int y = rect.top - ScreenUtils.dp2Px(mMediaActivity, 13);
                            shoeDelTips(x, y);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                mImgDelVideo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                mImgDelVideo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Creates and shows the first tip. mWindowTips1 being set is what allows the second tip later.
     */
    private void shoeDelTips(int x, int y) {
        mWindowTips1 =
                new GuideFloatWindow(mMediaActivity, 1333);
        mWindowTips1.setArrowLocation(24).
                setSlideInType(2)
                .addAlphaIn().addAlphaOut().setShowText("小技巧：点击删除不满意的片段").setNeedOvershootInterpolator(true).
                showAtLocation(mImgDelVideo, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Dismisses the first tip and shows the second, centred horizontally over the delete button.
     * For example, a button spanning x 100 to 200 puts it at 150, 13 dp above the top.
     */
    private void showDelTips2() {
        if (mWindowTips1 != null) {
            mWindowTips1.directDismiss();
        }
        Rect rect = new Rect();
        mImgDelVideo.getGlobalVisibleRect(rect);
        int x = rect.left + (rect.right - rect.left) / 2;
        int y = rect.top - ScreenUtils.dp2Px(mMediaActivity, 13);
        mWindowTips2 =
                new GuideFloatWindow(mMediaActivity, 1333);
        mWindowTips2.setArrowLocation(24).
                setSlideInType(2)
                .addAlphaIn().addAlphaOut().setShowText("再次点击删除此片段").setNeedOvershootInterpolator(true).
                showAtLocation(mImgDelVideo, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Last content height seen by the layout listener from resume; 0 until that listener has run.
     */
    public int getContentHeight() {
        return mContentHeight;
    }
}
