/*
 * Runs a full-screen camera screen that records a clip as a series of segments and then joins them
 * into one video. onCreate reads the intent extras and binds the views. It then either waits for a
 * native library download or calls doInit directly, and doInit sets hasRawso and wires up the
 * recorder and listeners. Taps and long presses on the record button go through doStartRecordSteps
 * and the stop variants. These share isVideoRecording, mRecordStartTime and mPreProgress with a
 * Timer that posts a progress tick to mHandler every 100 ms. Completing hands the list of segment
 * paths to the combiner, whose success callback returns the output path and finishes the activity.
 */
package com.sohu.kan.controllers.videorecoder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.videorecoder.util.VideoFileUtil;
import com.sohu.kan.controllers.videorecoder.widget.RecodeEffectView;
import com.sohu.kan.controllers.videorecoder.widget.RecordButton;
import com.sohu.kan.controllers.videorecoder.widget.SegmentProgressBar;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.sns_exception.SnsMPVideo;
import com.sohu.kan.sns_bi.snsbi.SnsBiMediaAgent;
import com.sohu.kan.views.camera.FocusImageView;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.teamedialive.SohuMediaRecorder;
import com.sohu.teamedialive.TeaMediaCamera;
import com.sohu.transcoder.SohuMediaCombiner;
import com.valsaro.api.SohuPlayerLibManager;
import com.valsaro.player.solib.DownloadSoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

public class VideoRecoderActivity extends BaseActivity {
    /**
     * Message code the timer task sends to mHandler to request a progress update; the handler
     * ignores it unless a segment is being recorded.
     */
    public static final int RECORD_PROGRESS_ADD = 1;
    /**
     * Extra key under which the result intent carries cameraPos (0 or 1) next to the combined
     * video path.
     */
    public static final String KEY_CAMERA_POSTION = "recorder_camera_position";
    private static final String TAG = VideoRecoderActivity.class.getSimpleName();

    /**
     * Shortest segment length in milliseconds; a stop request that arrives sooner is delayed until
     * this much time has passed since mRecordStartTime.
     */
    private static final long MIN_RECORD_TIME = 500;

    /**
     * Progress bar scale: RECORD_END_TIME maps to 300 units, so one unit equals 100 ms of
     * recording, the same as the timer period.
     */
    private static final int MAX_PROGRESS = 300;
    /**
     * Minimum total length in ms before completing is allowed; isLess3s compares the progress
     * against the 30 units this equals.
     */
    private static final int RECORD_BEGIN_TIME = 3000;
    /**
     * Maximum total length in ms; once the progress passes MAX_PROGRESS, the handler stops
     * recording and starts combining by itself.
     */
    private static final int RECORD_END_TIME = 30000;//这里改录制时长
    /**
     * Values for isStopping: before the preview is stopped, while stop() runs, and after it. Once
     * it leaves STOP_BEFORE, starts are refused and saves are skipped.
     */
    private static final int STOP_BEFORE = -1;
    private static final int STOP_ING = 0;
    private static final int STOP_AFTER = 1;


    /**
     * Combiner singleton taken in initViews; it is set to null after a successful combine, so any
     * later combineVideos call returns early.
     */
    private SohuMediaCombiner mMediaCombiner;


    /**
     * Topic extras read from the launching intent in initData.
     */
    public String topicId;
    public String topicName;

    private View mRoot;


    private FrameLayout mFlashBtnContainer;
    // camera view part
    private GLSurfaceView mPreviewGLSurfaceView = null;
    private FocusImageView mFocusImageView;
    private ImageView mSwitchCameraView;
    private ImageView mFlashView;


    // bottom part view
    private ImageView mImgDelVideo;
    private SegmentProgressBar mRecordProgressBar;

    private ImageView mImgComplete;
    private RecordButton mRecordButton;
    private RecodeEffectView mRecordAnchor;
    private TextView mCancelView;

    private View video_header_layout;

    private ImageView mImgVideoDelTips;
    private TextView mTvDelTips;

    /**
     * Overlay slid out of view on entry and back on exit; mMaskOriginY holds its translation
     * before any animation.
     */
    private ImageView mPreviewMask;


    /**
     * Progress units used by earlier segments. The handler adds the current segment's elapsed time
     * to it, and it is refreshed from the bar on each stop and after a delete.
     */
    private int mPreProgress = 0;

    /**
     * Wall-clock start of the current segment, set in startRecoding; it is used both for progress
     * and for the minimum-length check.
     */
    private long mRecordStartTime;


    /**
     * Whether the delete tip should still be shown; loaded from RecordTipSp and cleared once the
     * tip has appeared, with the shown flag persisted.
     */
    private boolean mNeedShowDelTips = true;

    /**
     * One entry is added per started segment and the last one is removed on a confirmed delete,
     * which keeps the list matched to the bar's segments; the combiner receives the paths in this
     * order.
     */
    private List<String> mOutputVideoPathList; //从0开始的所有录制的小视频的路径
    /**
     * Single timer shared by every ProgressTask; it is cancelled in onDestroy, and in onStop when
     * finishing, and after that it cannot schedule again.
     */
    private Timer mTimer = new Timer();

    private ProgressTask mProgressTask;
    /**
     * Set only in doInit, when the player library reports support; most recorder calls and
     * lifecycle cleanup are skipped while it is false.
     */
    private boolean hasRawso;
    private AnimatorSet mImgTipsAnimatorSet;
    private ObjectAnimator mImgTipsAnimator;
    private AnimatorSet mMaskAniSet;
    private ObjectAnimator mMaskMoveOutAnimator;
    private float mMaskOriginY;
    /**
     * Set in onResume; it decides whether a late download completion starts the preview and
     * whether the back key does anything.
     */
    private boolean initComplete;


    /**
     * Created with the main-thread looper at construction, so progress ticks from the timer thread
     * are handled on the UI thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RECORD_PROGRESS_ADD:
                    if (isVideoRecording) {
                        long recordTime = System.currentTimeMillis();
                        // Example: with mPreProgress at 60 and 4500 ms into the current segment,
                        // 4500 * 300 / 30000 + 60 = 105.
                        int curProgress = (int) ((recordTime - mRecordStartTime) * (float) MAX_PROGRESS / RECORD_END_TIME + mPreProgress);
                        mRecordProgressBar.setProgress(curProgress);

                        boolean moreThan30s = curProgress > MAX_PROGRESS;

                        if (moreThan30s) {
                            LogUtils.d(TAG, "moreThan30s");
                            mRecordProgressBar.setProgress(MAX_PROGRESS);
                            // Pins the bar at full; the true argument makes the stop path call
                            // combineVideos after the segment is saved.
                            doStopRecordStepsEnsureMinTime(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Guards changePreviewCamera so a second switch is ignored until the background rotate and the
     * UI update have finished.
     */
    boolean isChangeing = false;
    /**
     * Set to 0 after switching to camera position 1 and to 1 otherwise; it is sent to analytics on
     * complete and returned in the result.
     */
    private int cameraPos = 0;

    /**
     * Holds one of STOP_BEFORE, STOP_ING or STOP_AFTER, and goes back to STOP_BEFORE only when
     * startPreView succeeds.
     */
    int isStopping = STOP_BEFORE;

    /**
     * True between startRecoding and stopRecoding; the handler and the tap listener read it, the
     * tap listener to choose between start and stop.
     */
    public boolean isVideoRecording = false;

    public boolean isFlashLight = false;

    SelectDialog selectDialog;
    /**
     * Value from getValidCamera, used in initViews to choose the starting camera position.
     */
    private int mValidCamera = 0;

    /**
     * Path the combiner writes to; it goes into the result only if it is non-empty.
     */
    private String mFinalOutputVideoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 屏蔽电池栏，全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_recoder_activity);
        initData();
        findViews();
        // When native libraries still have to be downloaded, setup waits for the callback. The
        // preview starts there only if onResume has already run, because onResume's own
        // startPreView call did nothing while hasRawso was false.
        if (SohuPlayerLibManager.isNeedDownLoadSo()) {
            ToastModel.showError(this, "正在加载录像功能，请稍候");
            DownloadSoManager.getInstance().startDownloadSo(new DownloadSoManager.DownloadSoListener() {
                @Override
                public void onDownloadStart() {

                }

                @Override
                public void onDownloadProgress(int currentProgress, int maxProgress) {

                }

                @Override
                public void onDownloadCompleted() {
                    doInit();
                    if (initComplete) {
                        startPreView();
                    }
                }

                @Override
                public void onDownloadFailed() {
                    // Only an analytics event is recorded; hasRawso stays false and initUI never
                    // runs, so the controls get no listeners.
                    SnsMPVideo.downloadSoFailed(SnsMPAgent.getCallerStackTraceElement());
                }
            });
        } else {
            doInit();
        }
    }

    /**
     * Wires up the recorder and listeners only when the player library is supported. An
     * unsupported device only logs an analytics event, and any exception finishes the activity.
     */
    private void doInit() {
        try {
            boolean isSupportSohuLibPlayer = SohuPlayerLibManager.isSupportSohuPlayer();
            if (!isSupportSohuLibPlayer) {

                SnsMPVideo.notSupportSohuPlayer(SnsMPAgent.getCallerStackTraceElement());
            } else {
                hasRawso = true;
                initUI();
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks setup as done before starting the preview; startPreView does nothing while
        // hasRawso is false.
        initComplete = true;
        initAnimation();
        startPreView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The animation is rebuilt here because the mask's height is known only after layout. It
        // replays on every focus change, including when focus is lost.
        if (hasRawso) {
            initAnimation();
            playStartAnimation();
        }
    }

    private void initAnimation() {
        // Slides the mask from its original offset down by its own height over 333 ms, then hides
        // it; each call replaces the earlier animator and set.
        mMaskMoveOutAnimator = ObjectAnimator.ofFloat(mPreviewMask, "translationY", mMaskOriginY, mPreviewMask.getHeight());
        mMaskMoveOutAnimator.setDuration(333);
        mMaskMoveOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mPreviewMask.setVisibility(View.GONE);
            }
        });

        mMaskAniSet = new AnimatorSet();

        mMaskAniSet.play(mMaskMoveOutAnimator);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The preview, timer and task are torn down only when the activity is really finishing; a
        // plain stop keeps the timer usable.
        if (isFinishing() && hasRawso) {
            LogUtils.d(TAG, "do stop");
            stopPreview();
            if (mTimer != null) {
                mTimer.cancel();
            }
            if (mProgressTask != null) {
                mProgressTask.cancel();
                mProgressTask = null;
            }
        }

        // On every stop, finishing or not, the flash is turned off, any segment ends without
        // combining, and the recorder is reset; the try keeps a recorder exception out of onStop.
        try {
            if (!hasRawso) return;
            LogUtils.d(TAG, "stop is flash light: " + isFlashLight);
            if (isFlashLight) {
                closeCameraFlashLight();
            }
            doStopRecordSteps();
            ceaseRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Drops pending progress messages and any delayed minimum-length stop, so none of them
        // runs after the page has stopped.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also covers the case where onStop skipped the cancel, such as when hasRawso was false; a
        // second cancel has no effect.
        mTimer.cancel();
    }


    @Override
    public void goBack() {
        // The slide-down exit transition is set after finish so it applies to this activity's
        // departure.
        finish();
        overridePendingTransition(0, R.anim.anim_slide_down_to_hide);
    }

    @Override
    public void finish() {
        // The recorder is reset on every way out, including combine success and a failure to open
        // the camera.
        ceaseRecording();
        super.finish();
    }

    private void initData() {
        Intent intent = getIntent();
        topicId = intent.getStringExtra("key_topic_id");
        topicName = intent.getStringExtra("key_topic_name");
        mOutputVideoPathList = new ArrayList<>();
        // Reads the persisted flag that records whether the delete tip was shown before.
        mNeedShowDelTips = RecordTipSp.getInstance().isShowRecDelTips(this);
    }

    private void findViews() {
        mRoot = findViewById(R.id.rl_root);
        mImgDelVideo = (ImageView) findViewById(R.id.img_del_video);
        mImgComplete = (ImageView) findViewById(R.id.img_complete_video);
        mImgVideoDelTips = (ImageView) findViewById(R.id.img_tips);
        mTvDelTips = (TextView) findViewById(R.id.tv_tips);

        mRecordAnchor = (RecodeEffectView) findViewById(R.id.record_anchor);

        mPreviewGLSurfaceView = (GLSurfaceView) findViewById(R.id.VideoPreviewGLSurfaceView);
        mFocusImageView = (FocusImageView) findViewById(R.id.focus_image_view);

        video_header_layout = findViewById(R.id.video_header_layout);

        mSwitchCameraView = (ImageView) findViewById(R.id.btn_switch_camera);

        mFlashBtnContainer = (FrameLayout) findViewById(R.id.btn_flash_mode_container);

        mFlashView = (ImageView) findViewById(R.id.btn_flash_mode);

        mFlashView.setImageResource(R.drawable.ic_camera_top_bar_flash_off_normal);
        mCancelView = (TextView) findViewById(R.id.btn_cancel);

        mPreviewMask = (ImageView) findViewById(R.id.preview_mask);
        // Captured before any animation moves the mask; both the entry and exit animations use it
        // as the closed position.
        mMaskOriginY = mPreviewMask.getTranslationY();

        mRecordProgressBar = (SegmentProgressBar) findViewById(R.id.video_record_progress_horizontal);
        mRecordButton = (RecordButton) findViewById(R.id.btn_shutter_record);

    }

    private void initUI() {
        initViews();
        initListeners();
    }

    private void initListeners() {
        // Tap toggles recording: the first tap starts a segment in click mode and the next tap
        // stops it, subject to the minimum length.
        mRecordButton.setOnCustomClickListener(new RecordButton.OnCustomClickListener() {
            @Override
            public void onClick() {
                LogUtils.d(TAG, "onClick");
                if (!hasRawso) {
                    ToastModel.showError(mContext, "正在加载录制功能");
                    return;
                }
                if (!isVideoRecording) {
                    doStartRecordSteps(true);
                } else {
                    doStopRecordStepsEnsureMinTime();
                }
            }
        });

        // Hold to record: pressing starts a segment in long-press mode and releasing stops it,
        // subject to the minimum length.
        mRecordButton.setOnCustomLongPressListener(new RecordButton.OnCustomLongPressListener() {
            @Override
            public void longPressDown() {
                LogUtils.d(TAG, "long press down");
                doStartRecordSteps(false);
            }

            @Override
            public void longPressUp() {
                LogUtils.d(TAG, "long press up");
                doStopRecordStepsEnsureMinTime();
            }
        });

        // Deleting takes two steps. The first tap marks the last segment (the bar enters delete
        // status and the button turns red), and the second tap removes it from the bar and the
        // path list.
        mImgDelVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecordProgressBar.isOnDelStatus()) {
                    enableDelBtnNormal();
                    dismissTips();
                    mRecordProgressBar.ensureRemoveSegment();
                    // Example: with three segments, index 2 is removed; when size was 1, nothing
                    // is left, so the delete button is disabled.
                    int size = mOutputVideoPathList.size();
                    if (size > 0) {
                        mOutputVideoPathList.remove(size - 1);
                        // mPreProgress must follow the bar, or the next segment's progress would
                        // still include the deleted time.
                        mPreProgress = mRecordProgressBar.getProgress();
                        if (isLess3s()) {
                            disableCompleteBtn(true);
                        }
                        // 删除的是最后一个片段
                        if (size == 1) {
                            disableDelBtn(false);
                        }
                    } else {
                        disableDelBtn(false);
                        disableCompleteBtn(true);
                    }
                } else {
                    if (mOutputVideoPathList.size() == 0) {
                        disableDelBtn(false);
                    } else {
                        mRecordProgressBar.removeSegment();
                        enableDelBtnRed();
                        // Changes the tip text only while the first-use tip is on screen.
                        if (mNeedShowDelTips && mImgVideoDelTips.getVisibility() == View.VISIBLE && mTvDelTips.getVisibility() == View.VISIBLE) {
                            mTvDelTips.setText("再次点击删除此片段");
                        }
                    }
                }
            }
        });

        mImgComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Under 3 s a popup is shown instead of combining; the button stays clickable
                // while dimmed so this tip can appear.
                if (isLess3s()) {
                    LogUtils.d(TAG, "less 3s");
                    showLess3sTips();
                } else {
                    SnsBiMediaAgent.front_or_back_camera_for_video(mContext, "" + cameraPos);
                    combineVideos();
                }
            }
        });

        mFlashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFlashBtnClick();
            }
        });

        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfigCloseDialogIfNecessary();
            }
        });

        // Touches on the preview are consumed; only the finger lift sets focus, and it also hides
        // the delete tip.
        mPreviewGLSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        onFocusByUser(event);
                        if (mImgVideoDelTips.getVisibility() == View.VISIBLE) {
                            dismissTips();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        mSwitchCameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePreviewCamera();
            }
        });

        // Returns false so the touch still goes on to the views; this listener only hides the tip.
        mRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mImgVideoDelTips.getVisibility() == View.VISIBLE) {
                    dismissTips();
                }
                return false;
            }
        });


        // Starting state: complete is dimmed but clickable for the short-clip tip, and delete is
        // dimmed and not clickable until a segment exists.
        disableCompleteBtn(true);
        disableDelBtn(false);
    }

    private void showConfigCloseDialogIfNecessary() {
        // Confirmation is asked only when something has been recorded; with zero progress the page
        // exits at once.
        if (mRecordProgressBar.getProgress() > 0) {
            selectDialog = new SelectDialog.Builder(mContext).setMessage("关闭此页面，您已录制的内容将丢失")
                    .setNegativeBtn(mContext.getResources().getString(R.string.cancel_sns), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveBtn(mContext.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectDialog.dismissNoAnima();
                            playExitAni();
                        }
                    }).onCreate();
            selectDialog.show();
        } else {
            playExitAni();
        }
    }

    private void enableCompleteBtn() {
        mImgComplete.setAlpha(1f);
        mImgComplete.setClickable(true);
    }

    private void enableDelBtnNormal() {
        mImgDelVideo.setImageResource(R.drawable.icon_video_del);
        mImgDelVideo.setAlpha(1f);
        mImgDelVideo.setClickable(true);
    }

    private void enableDelBtnRed() {
        mImgDelVideo.setImageResource(R.drawable.icon_video_del_red);
        mImgDelVideo.setAlpha(1f);
        mImgDelVideo.setClickable(true);
    }

    /**
     * The clickable flag lets a dimmed button still respond: true keeps the under-3s tip
     * reachable, and recording passes false.
     */
    private void disableCompleteBtn(boolean clickable) {
        mImgComplete.setAlpha(0.3f);
        mImgComplete.setClickable(clickable);
    }

    private void disableDelBtn(boolean clickable) {
        mImgDelVideo.setImageResource(R.drawable.icon_video_del);
        mImgDelVideo.setAlpha(0.3f);
        mImgDelVideo.setClickable(clickable);
    }

    private void combineVideos() {
        LogUtils.d(TAG, "combineVideos");

        // Returns early once a successful combine has nulled the field, and combining also needs
        // the preview not to have been stopped.
        if (mMediaCombiner == null) { return; }
        if (isStopping == STOP_BEFORE) {
            mMediaCombiner.setCombineListener(mCombineListener);
            mFinalOutputVideoPath = getOutputFilePath();
            // Segment paths go in recording order; getOutputFilePath deletes any existing file at
            // the output path first.
            mMediaCombiner.start(mOutputVideoPathList.toArray(new String[mOutputVideoPathList.size()]), mFinalOutputVideoPath);
        }

    }

    private void initViews() {
        // Registers this activity and the GL surface with the recorder singleton and picks the
        // starting camera from getValidCamera; any value other than 1, 2 or 3 leaves the position
        // unchanged.
        mMediaCombiner = SohuMediaCombiner.getInstance();
        SohuMediaRecorder.getInstance().setActivity(this);
        mValidCamera = SohuMediaRecorder.getInstance().getValidCamera();
        if (mValidCamera == 2) {
            SohuMediaRecorder.getInstance().setCameraPosition(1);
        } else if (mValidCamera == 3) {
            SohuMediaRecorder.getInstance().setCameraPosition(1);
        } else if (mValidCamera == 1) {//前
            SohuMediaRecorder.getInstance().setCameraPosition(2);
        }
        SohuMediaRecorder.getInstance().setSurfaceView(mPreviewGLSurfaceView);
        mFlashView.setImageResource(R.drawable.ic_camera_top_bar_flash_off_normal);
        // The bar's scale must match the MAX_PROGRESS used by the handler and by isLess3s.
        mRecordProgressBar.setMax(MAX_PROGRESS);
    }

    private void showLess3sTips() {
        ImageView imgTip = new ImageView(mContext);
        imgTip.setImageResource(R.drawable.icon_record_less3_tip);
        // Non-touchable popup placed 60 dp above the record anchor and dismissed after 3000 ms by
        // a handler on the main thread.
        final PopupWindow popupWindow = new PopupWindow(imgTip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(false);
        int[] location = new int[2];
        mRecordAnchor.getLocationOnScreen(location);
        popupWindow.showAtLocation(mRecordAnchor, Gravity.NO_GRAVITY, 0, location[1] - ScreenUtils.dp2Px(mContext, 60));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 3000);
    }


    private void onFlashBtnClick() {
        if (hasRawso) {
            if (isFlashLight) {
                closeCameraFlashLight();
            } else {
                openCameraFlashLight();
            }
        }
    }
    private void playStartAnimation() {
        // Waits 500 ms before sliding the mask out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mMaskAniSet.start();
                LogUtils.e(TAG, "playStartAnimation");
            }
        }, 500);
    }


    private void playExitAni() {
        // Shows the mask, slides it from where it is now back to mMaskOriginY over 240 ms, and
        // calls goBack only when that ends, so finishing waits for the animation.
        mPreviewMask.setVisibility(View.VISIBLE);
        float curTranslationY = mPreviewMask.getTranslationY();
        ObjectAnimator mMaskMoveOutAnimator = ObjectAnimator.ofFloat(mPreviewMask, "translationY", curTranslationY,
                mMaskOriginY);
        mMaskMoveOutAnimator.setDuration(240);
        mMaskMoveOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                goBack();
            }
        });
        mMaskMoveOutAnimator.start();
    }

    /**
     * 手动聚焦
     */
    private void onFocusByUser(MotionEvent event) {
        if (hasRawso) {
            Point point = new Point((int) event.getX(), (int) event.getY());

            //构造焦点区域，映射到相机的 -1000~1000 坐标系
            float x = event.getX();
            float y = event.getY();
            // Example: a touch at x = 540 in a 1080-wide view gives a 200-pixel square with left
            // 440 * 2000 / 1080 - 1000 = -186 and right 640 * 2000 / 1080 - 1000 = 185, using
            // integer division.
            Rect touchRect = new Rect((int) (x - 100), (int) (y - 100), (int) (x + 100), (int) (y + 100));
            final Rect targetFocusRect = new Rect(touchRect.left * 2000 / mPreviewGLSurfaceView.getWidth() - 1000,
                    touchRect.top * 2000 / mPreviewGLSurfaceView.getHeight() - 1000,
                    touchRect.right * 2000 / mPreviewGLSurfaceView.getWidth() - 1000, touchRect.bottom * 2000 / mPreviewGLSurfaceView.getHeight() - 1000);

            TeaMediaCamera.getInstance().focusOnTouch(targetFocusRect);
            // The indicator is drawn at the raw view coordinates, not at the mapped rectangle.
            mFocusImageView.startFocus(point);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. Before onResume it does nothing; after it, the preview is
        // stopped (isStopping ends at STOP_AFTER, which blocks new starts) and the exit animation
        // finishes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.d(TAG, "on key back");
            if (initComplete) {
                stopPreview();
                playExitAni();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * back键不让退出，返回由onKeyDown处理
     */
    @Override
    public void onBackPressed() {
    }

    private void setStartStatus() {
        isVideoRecording = true;
    }

    private void setStopStatus() {
        isVideoRecording = false;
    }

    /**
     * Returns the record button from whichever mode started the segment, shows the header, and
     * enables complete only at 3 s or more; on the first stop ever, it also shows the bouncing
     * delete tip.
     */
    private void updateUIWhenStopRec() {
        if (mRecordButton.isClickedStatus()) {
            mRecordButton.clickToNormalStatus();
        } else if (mRecordButton.isLongPressStatus()) {
            mRecordButton.longPressToNormalStatus();
        }
        ViewUtils.show(video_header_layout);
        if (isLess3s()) {
            enableDelBtnNormal();
            disableCompleteBtn(true);
        } else {
            enableDelBtnNormal();
            enableCompleteBtn();
        }

        mRecordProgressBar.showBreathSeg();
        if (mNeedShowDelTips) {
            ViewUtils.show(mImgVideoDelTips);
            ViewUtils.show(mTvDelTips);
            // The tip moves 10 dp down and back endlessly, 300 ms each way, until dismissTips
            // cancels the set.
            mImgTipsAnimator = ObjectAnimator.ofFloat(mImgVideoDelTips, "translationY", ScreenUtils.dp2Px(mContext, 10));
            mImgTipsAnimator.setRepeatCount(-1);
            mImgTipsAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            mImgTipsAnimatorSet = new AnimatorSet();
            mImgTipsAnimatorSet.setDuration(300);
            mImgTipsAnimatorSet.play(mImgTipsAnimator);
            mImgTipsAnimatorSet.start();
            mNeedShowDelTips = false;
            RecordTipSp.getInstance().cacheShownFlag(this);
        }

    }

    private void startProgressTask() {
        mProgressTask = new ProgressTask();
        // Fires at once and then every 100 ms, which is one progress unit per tick.
        mTimer.schedule(mProgressTask, 0, 100);
    }

    private void updateUIWhenStartRec(boolean isClick) {
        if (isClick) {
            mRecordButton.normalToClickStatus();
        } else {
            mRecordButton.normalToLongPressStatus();
        }
        // While recording, the header is hidden and both buttons are dimmed and not clickable, so
        // delete and complete cannot touch an active segment.
        ViewUtils.dismiss(video_header_layout);
        disableCompleteBtn(false);
        disableDelBtn(false);
        dismissTips();
        mRecordProgressBar.setDelStatus(false);
    }

    private void cancelProgressTask() {
        if (mProgressTask != null) {
            mProgressTask.cancel();
            mProgressTask = null;
        }
    }

    private void doStartRecordSteps(boolean isClick) {
        LogUtils.d(TAG, "doStartRecordSteps");
        // Once the preview has been stopped, by the back key or a finishing onStop, no segment can
        // start until startPreView resets the flag.
        if (isStopping == STOP_ING || isStopping == STOP_AFTER) {
            LogUtils.d(TAG, "return isStopping: " + isStopping);
            return;
        }
        updateUIWhenStartRec(isClick);

        // Any earlier task is cancelled first, so the handler is fed by one task at a time.
        cancelProgressTask();
        startRecoding();
        startProgressTask();
        setStartStatus();
    }

    /**
     * 保证录制时间大于等于{@link #MIN_RECORD_TIME}
     */
    private void doStopRecordStepsEnsureMinTime() {
        doStopRecordStepsEnsureMinTime(false);
    }

    /**
     * 保证录制时间大于等于{@link #MIN_RECORD_TIME}，且决定是否去合成视频
     */
    private void doStopRecordStepsEnsureMinTime(final boolean needCombineVideo) {
        LogUtils.d(TAG, "doStopRecordStepsEnsureMinTime");
        // Example: a stop 200 ms after the start is rescheduled 300 ms later on mHandler, and
        // onStop's removeCallbacksAndMessages drops it if the page stops first.
        long recordTime = System.currentTimeMillis() - mRecordStartTime;
        LogUtils.d(TAG, "record time: " + recordTime + " cur progress: " + mRecordProgressBar.getProgress());
        if (recordTime < MIN_RECORD_TIME) { // 保证录制时间大于等于MIN_RECORD_TIME
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doStopRecordSteps(needCombineVideo);
                }
            }, MIN_RECORD_TIME - recordTime);
        } else {
            doStopRecordSteps(needCombineVideo);
        }
    }

    private void doStopRecordSteps() {
        doStopRecordSteps(false);
    }

    /**
     * 停止录制，并决定是否去合成视频
     * 页面停止时会直接进入此方法，此时录制时间可能小于{@link #MIN_RECORD_TIME}
     */
    private void doStopRecordSteps(boolean needCombineVideo) {
        LogUtils.d(TAG, "doStopRecordSteps");
        // The timer is cancelled so no more ticks arrive, and stopRecoding saves the segment
        // before combineVideos runs, so the last segment is closed before merging.
        updateUIWhenStopRec();
        cancelProgressTask();
        stopRecoding();
        setStopStatus();
        if (needCombineVideo) {
            LogUtils.d(TAG, "need combine video");
            combineVideos();
        }
    }

    /**
     * 判断录制时长是否小于3s
     */
    private boolean isLess3s() {
        LogUtils.d(TAG, "isLess 3s");
        LogUtils.d(TAG, "cur progress: " + mRecordProgressBar.getProgress());
        int curProgress = mRecordProgressBar.getProgress();
        // Cross-multiplied so no division is needed, giving progress < 30, which is 3 s; 29 gives
        // 870000 < 900000 (true) and 30 gives false.
        return curProgress * RECORD_END_TIME < MAX_PROGRESS * RECORD_BEGIN_TIME;
    }

    private void startPreView() {
        if (hasRawso) {
            // After a 100 ms delay the recorder is reset, pointed at a fresh output path and
            // started; only success puts isStopping back to STOP_BEFORE, and any exception
            // finishes the page.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        ceaseRecording();
                        SohuMediaRecorder.getInstance().setOutFilePath(getOutputFilePath());
                        SohuMediaRecorder.getInstance().start();
                        isStopping = STOP_BEFORE;
                    } catch (Exception e) {
                        LogUtils.e(TAG, "开启摄像头失败");
                        finish();
                    }
                }
            }, 100);

        }
    }

    private void changePreviewCamera() {
        if (isChangeing) return;
        isChangeing = true;

        // The rotate runs on the background executor. continueWith runs the UI update on the UI
        // thread even if the rotate threw, and that update clears isChangeing.
        Task.call(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                SohuMediaRecorder.getInstance().rotateCamera();
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Boolean, Object>() {
            @Override
            public Object then(Task<Boolean> task) throws Exception {
                int pos = getCameraPosition();
                // Position 1 shows the flash control with the off icon; any other position hides
                // it and clears isFlashLight without toggling the hardware.
                if (pos == 1) {
                    cameraPos = 0;
                    mFlashBtnContainer.setVisibility(View.VISIBLE);
                    mFlashView.setImageResource(R.drawable.ic_off_flash_mode);
                } else {
                    cameraPos = 1;
                    mFlashBtnContainer.setVisibility(View.INVISIBLE);
                    isFlashLight = false;
                }
                isChangeing = false;
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    private void stopPreview() {
        LogUtils.d(TAG, "stopPreview");
        // isStopping passes through STOP_ING while stop() runs and ends at STOP_AFTER, which
        // blocks starts and skips saving in stopRecoding.
        isStopping = STOP_ING;
        SohuMediaRecorder.getInstance().stop();
        isStopping = STOP_AFTER;
    }

    private void startRecoding() {
        LogUtils.d(TAG, "startRecording isVideoRecording: " + isVideoRecording);
        // Only a new start adds a path and a bar segment; the start time is reset in every case.
        if (!isVideoRecording) {
            String curOutputVideoPath = getOutputFilePath();
            mOutputVideoPathList.add(curOutputVideoPath);
            mRecordProgressBar.addSegment();
            SohuMediaRecorder.getInstance().record(curOutputVideoPath);
        }
        isVideoRecording = true;
        mRecordStartTime = System.currentTimeMillis();
    }

    private void dismissTips() {
        if (mImgTipsAnimatorSet != null) {
            mImgTipsAnimatorSet.cancel();
        }
        ViewUtils.dismiss(mImgVideoDelTips);
        ViewUtils.dismiss(mTvDelTips);
    }

    private void stopRecoding() {
        LogUtils.d(TAG, "stopRecording isVideoRecording: " + isVideoRecording);
        if (isVideoRecording) {
            // Progress is stored before the save, and the save runs only while the preview is live
            // (STOP_BEFORE); its exception is swallowed, and the path stays in the list.
            mPreProgress = mRecordProgressBar.getProgress();
            if (isStopping == -1) {
                try {
                    SohuMediaRecorder.getInstance().save();
                    mPreProgress = mRecordProgressBar.getProgress();
                } catch (Exception e) {
                }
            }
        }
        isVideoRecording = false;
    }

    private void ceaseRecording() {
        LogUtils.d(TAG, "ceaseRecording");
        if (hasRawso) {
            try {
                // Resets, then stops; exceptions are ignored so that finish and onStop carry on
                // with their cleanup.
                SohuMediaRecorder.getInstance().reset();
                SohuMediaRecorder.getInstance().stop();
                LogUtils.d("cx_videorecorder", "ceaseRecording");
            } catch (Exception e) {

            }
        }
    }

    /**
     * 打开闪光灯
     */
    private void openCameraFlashLight() {
        // The flash uses a toggle, so isFlashLight must match the hardware; open and close each
        // flip it exactly once.
        SohuMediaRecorder.getInstance().toggleCameraFlashLight();
        isFlashLight = true;
        mFlashView.setImageResource(R.drawable.ic_on_flash_mode);
    }

    /**
     * 关闭闪光灯
     */
    private void closeCameraFlashLight() {
        SohuMediaRecorder.getInstance().toggleCameraFlashLight();
        isFlashLight = false;
        mFlashView.setImageResource(R.drawable.ic_off_flash_mode);
    }

    private int getCameraPosition() {
        return SohuMediaRecorder.getInstance().getCameraPosition();
    }

    /**
     * On success the combiner is cancelled, released and nulled, then the result is returned.
     * Failure logs only an analytics event and leaves the page open.
     */
    private SohuMediaCombiner.CombineListener mCombineListener = new SohuMediaCombiner.CombineListener() {
        @Override
        public void onCombineProgress(double v) {
            LogUtils.d(TAG, "onCombineProgress: " + v);
        }

        @Override
        public void onCombineSuccess() {
            LogUtils.d(TAG, "onCombineSuccess");
            mMediaCombiner.cancel();
            mMediaCombiner.release();
            mMediaCombiner = null;
            setResultOKAndFinish();

        }

        @Override
        public void onCombineCanceled() {
            LogUtils.d(TAG, "onCombineCanceled");
        }

        @Override
        public void onCombineFailed(int i, String s) {
            LogUtils.d(TAG, "onCombineFailed: " + "i " + i + " s: " + s);
            SnsMPVideo.onCombineFailed(SnsMPAgent.getCallerStackTraceElement());
        }
    };

    /**
     * Runs on the timer thread and only posts a message, so all view work happens in mHandler.
     */
    public class ProgressTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = RECORD_PROGRESS_ADD;
            mHandler.sendMessage(message);
        }
    }

    private String getOutputFilePath() {
        // Any existing file at the path from VideoFileUtil is deleted before the path is given to
        // the recorder or the combiner.
        File file = VideoFileUtil.getRecordedVideoFile();
        if (file.exists()) {
            file.delete();
        }
        return file.getPath();
    }

    private void setResultOKAndFinish() {
        // Runs on the UI executor. setResult is called only with a non-empty path; otherwise the
        // activity finishes without setting a result, which the caller receives as cancelled.
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                Intent i = new Intent();
                if(!TextUtils.isEmpty(mFinalOutputVideoPath)) {
                    i.putExtra(PhotoWallActivity.KEY_SELECTED_VIDEO, mFinalOutputVideoPath);
                    i.putExtra(KEY_CAMERA_POSTION, cameraPos);
                    setResult(Activity.RESULT_OK, i);
                }
                finish();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
