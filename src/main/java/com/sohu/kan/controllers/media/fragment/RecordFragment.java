/*
 * Drives segmented video capture: tapping the record button toggles recording, and a long press
 * records while held. Each segment goes to a fresh output path that is appended to
 * mOutputVideoPathList and drawn as one segment on mRecordProgressBar. A Timer-driven ProgressTask
 * posts RECORD_PROGRESS_ADD every 100 ms to mHandler, which turns elapsed time into progress out
 * of 300 (30 s) and ends recording at that cap. The combiner joins the segments into
 * mFinalOutputVideoPath, and its success callback returns a MediaFileBean as the host activity's
 * result. Preview starts in onResume and stops in onStop, and isStopping decides whether recording
 * may start or save.
 */
package com.sohu.kan.controllers.media.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.VideoUtil;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.popupwindow.ListWithArrowsPopupWindow;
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

@Deprecated
public class RecordFragment extends BaseMediaFragment {

    public static final String KEY_CAMERA_POSTION = "recorder_camera_position";
    /**
     * The tick task now scheduled on mTimer; doStartRecordSteps cancels the previous one before
     * scheduling another, and stopping cancels and clears it.
     */
    private ProgressTask mProgressTask;
    /**
     * Single Timer shared by every ProgressTask; it is cancelled in onDestroy, after which it can
     * no longer schedule tasks.
     */
    private Timer mTimer = new Timer();
    private RelativeLayout mPreviewContainer;
    /**
     * Value reported by the recorder's getValidCamera, used only in initViews to pick the starting
     * camera position.
     */
    private int mValidCamera = 0;
    /**
     * Wall-clock milliseconds at which the current segment started; read by the tick handler to
     * compute progress and by doStopRecordStepsEnsureMinTime to enforce MIN_RECORD_TIME.
     */
    private long mRecordStartTime;
    private RelativeLayout mRlRecordContainer;
    private RecodeEffectView mRecordAnchor;
    private GLSurfaceView mPreviewGLSurfaceView;
    /**
     * Segment files in recording order; the combiner receives them in this order, and deleting
     * removes the last entry so the list stays in step with the progress bar's segments.
     */
    private List<String> mOutputVideoPathList;
    private String mFinalOutputVideoPath;
    public RelativeLayout mProgressContainer;
    private SegmentProgressBar mRecordProgressBar;
    private BeautyRightBar mRightBar;
    private SohuScreenView mSohuScreenView;
    /**
     * Progress already held by finished segments, added to the current segment's elapsed progress;
     * it is re-read from the bar after each stop and each confirmed delete.
     */
    private int mPreProgress = 0;
    private MediaButtonView mRecordBtn;
    private ImageView mImgDelVideo;
    private ImageView mImgCompleteVideo;
    private ImageView mImgCancel;
    private ImageView mImgSwitchCamera;
    private ImageView mImgFlash;
    private ImageView mImgClose;
    private TextView mTvPublish;
    private ScrollerLayout mRlBottomContainer;
    private FocusImageView mFocusImageView;
    private MediaTopBar mTopbar;
    private boolean mNeedShowDelTips = true; // 是否显示录制删除提示框
    /**
     * True from onStop until the next onResume; while set, stopping skips the complete/delete
     * button animation.
     */
    private boolean mIsStop = false;
    /**
     * 视频合并管理器
     */
    private SohuMediaCombiner mMediaCombiner;
    //录制时间的最大值  单位ms
    private final static int RECORD_END_TIME = 30000;
    //可以完成录制的最短时间  单位ms
    private final static int RECORD_BEGIN_TIME = 3000;
    //设置录制进度条的最大值
    private final static int MAX_PROGRESS = 300;
    /**
     * Message code sent by ProgressTask and handled by mHandler to advance the progress bar.
     */
    public final static int RECORD_PROGRESS_ADD = 1;
    //录制有使用，标识停止录制到下次点击开始录制这段时间的状态  -1 表示未停止录制   0表示正在停止  1表示已经停止录制
    private final static int STOP_BEFORE = -1;
    private final static int STOP_ING = 0;
    private final static int STOP_AFTER = 1;
    public String topicId;
    public String topicName;
    private boolean transport;
    private static final long MIN_RECORD_TIME = 500;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment; ticks, delayed stops and the combine-failure UI update all pass
     * through it.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case RECORD_PROGRESS_ADD:
                    if (isVideoRecording) {
                        long currentTime = System.currentTimeMillis();
                        // Elapsed time is scaled to progress units with float division, then
                        // truncated. Example: mPreProgress 100 (10 s already recorded) and 5000 ms
                        // elapsed give 5000*300/30000 = 50, so progress is 150.
                        int progress = (int) (((currentTime - mRecordStartTime) * MAX_PROGRESS / (float) RECORD_END_TIME) + mPreProgress);
                        mRecordProgressBar.setProgress(progress);
                        boolean moreThan30s = progress > 300;
                        // Past the 30 s cap the bar is pinned at 300, the segment is stopped and
                        // combining starts without the user pressing complete.
                        if (moreThan30s) {
                            LogUtils.d(TAG, "moreThan30s");
                            mRecordProgressBar.setProgress(300);
                            doStopRecordStepsEnsureMinTime();
                            combineVideos();
                        }
                    }
                    break;
            }
        }
    };
    private boolean initComplete;
    /**
     * Guards changePreviewCamera so a second tap cannot start another rotation before the previous
     * one's UI continuation has run.
     */
    boolean isChangeing = false;
    /**
     * {@link SohuMediaCombiner.CombineListener}
     */
    private SohuMediaCombiner.CombineListener mCombineListener = new SohuMediaCombiner.CombineListener() {

        @Override
        public void onCombineProgress(double v) {
            LogUtils.d(TAG, "onCombineProgress: " + v);
        }

        @Override
        public void onCombineSuccess() {
            LogUtils.d(TAG, "onCombineSuccess");
            // The combiner is released and nulled after success, so combineVideos does nothing
            // until showReturnDialog obtains a new instance.
            mMediaCombiner.cancel();
            mMediaCombiner.release();
            mMediaCombiner = null;
            // Hands the combined file back to the activity; onConfirmComplete switches to the UI
            // thread itself before finishing.
            onConfirmComplete();

        }

        @Override
        public void onCombineCanceled() {
            LogUtils.d(TAG, "onCombineCanceled");
        }

        @Override
        public void onCombineFailed(int i, String s) {
            LogUtils.d(TAG, "onCombineFailed: i " + i + " s: " + s);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Restores the right bar's recording layout so the user can try completing
                    // again.
                    mRightBar.updateUIForRecord();
                }
            });
        }
    };
    /**
     * Camera side reported on completion and stored in the result bean: 0 rear, 1 front, per the
     * comment in the complete handler; changePreviewCamera updates it.
     */
    private int cameraPos = 0;

    public RecordFragment() {
        // TAG is used by all logging in this class.
        TAG = "RecordFragment";
    }

    /**
     * Builds the fragment with the given argument bundle attached.
     */
    public static RecordFragment newInstance(Bundle arg) {
        RecordFragment fragment = new RecordFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    public static RecordFragment newInstance() {
        RecordFragment fragment = new RecordFragment();
        return fragment;
    }

    /**
     * Preview stop state: STOP_ING while the recorder's stop() runs, STOP_AFTER from then until
     * startPreView succeeds, STOP_BEFORE while preview is running. Starting recording, saving a
     * segment and combining are only allowed in STOP_BEFORE.
     */
    int isStopping = STOP_BEFORE;
    /**
     * True between startRecoding and stopRecoding; the tick handler ignores ticks while it is
     * false.
     */
    public boolean isVideoRecording = false;
    /**
     * Mirrors the flash state, because the recorder only offers a toggle; the two must stay in
     * sync or a toggle inverts the wrong way.
     */
    public boolean isFlashLight = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: findViews fills the view fields that the other steps use, and initData
        // creates the segment list before the listeners can touch it.
        mLayout = inflater.inflate(R.layout.fragment_record, container, false);
        findViews();
        initData();
        initViews();
        initListeners();
        return mLayout;
    }

    @Override
    public void onActivityCreated(Bundle saved) {
        super.onActivityCreated(saved);
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsStop = false;
        // Preview is restarted on every resume because onStop always stops it.
        startPreView();
    }

    @Override
    public void onStop() {
        // The host's top bar is shared, so its listeners are cleared here to stop them firing
        // while this screen is not showing.
        super.onStop();
        /*在 onstop 里面清除  保证用户不在录制界面  无法点击顶部按钮*/
        mMediaActivity.mTopBar.clearListeners();
        mIsStop = true;
        LogUtils.d(TAG, "do stop");
        // Stopping preview first sets isStopping to STOP_AFTER, so the stopRecoding run inside
        // doStopRecordSteps below skips save() for a segment still in progress.
        stopPreview();
        try {
            LogUtils.d(TAG, "stop is flash light: " + isFlashLight);
            if (isFlashLight) {
                closeCameraFlashLight();
            }
            // Stops immediately, without the minimum-length delay, because the screen is going
            // away.
            doStopRecordSteps();
            ceaseRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mHandler != null) {
            // Drops pending progress ticks and any delayed stop posted by
            // doStopRecordStepsEnsureMinTime.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mTimer != null) {
            // Cancelling ends the Timer's thread; the fragment cannot schedule ticks afterwards.
            mTimer.cancel();
        }
        if(mProgressTask != null) {
            mProgressTask.cancel();
            mProgressTask = null;
        }
    }

    private void initListeners() {
        // A tap starts recording when idle and stops it, after the minimum time, when recording.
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
        // Long press records only while held: press starts, release stops.
        mRecordBtn.setOnCustomLongPressListener(new MediaButtonView.OnCustomLongPressListener() {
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

        // 删除按钮

        mImgDelVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting takes two presses: the first marks the last segment on the bar and
                // turns the button red, the second removes it for good.
                if (mRecordProgressBar.isOnDelStatus()) {
                    enableDelBtnNormal();
                    mRecordProgressBar.ensureRemoveSegment();
                    // size is read before removal, so size == 1 below means the list is now empty.
                    int size = mOutputVideoPathList.size();
                    if (size > 0) {
                        mOutputVideoPathList.remove(size - 1);
                        // Re-reading progress from the shortened bar makes the next segment
                        // continue from the remaining length.
                        mPreProgress = mRecordProgressBar.getProgress();
                        if (isLess3s()) {
                            //录制时间小于3s，不能完成
                            disableCompleteBtn(true);
                        }
                        if (size == 1) {
                            // 最后一段已删除，回到初始录制状态
                            updateUIWhenReturnRec();
                        }
                    } else {
                        //没有已录制的片段，不能删除
                        disableDelBtn(false);
                        disableCompleteBtn(true);
                    }
                } else {
                    // First press: with no segments the button just becomes unclickable, otherwise
                    // the last segment is marked for deletion.
                    if (mOutputVideoPathList.size() == 0) {
                        //没有已录制的片段，不能删除
                        disableDelBtn(false);
                    } else {
                        mRecordProgressBar.removeSegment();
                        enableDelBtnRed();
                    }
                    // 显示去除的断点
                }
            }
        });

        //保存拍摄的内容
        mImgCompleteVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The complete button stays clickable even below 3 s (disableCompleteBtn(true)),
                // so a tap here shows the tip instead of completing.
                if (isLess3s()) {
                    //录制时间小于3s，不能完成
                    LogUtils.d(TAG, "less 3s");
                    showLess3sTips();
                } else {
                    /*点击完成按钮，上报拍摄位置的值*/
                    /*前后置摄像头 0.后置 1 前置*/
                    SnsBiMediaAgent.front_or_back_camera_for_video(mMediaActivity, cameraPos + "");

                    mRightBar.updateUIForRecordComplete();
                    combineVideos();
                }
            }
        });

        mTvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "tv publish click");
                // Stops playback before returning mFinalOutputVideoPath as the result.
                stopVideo();
                onConfirmComplete();
            }
        });

        //删除视频相关逻辑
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

        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anything recorded (progress above 0) needs confirmation before leaving;
                // otherwise the screen closes at once.
                if (mRecordProgressBar.getProgress() > 0) {
                    showConfirmDialog();
                } else {
                    mMediaActivity.goBack();
                }
            }
        });

        mPreviewGLSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP triggers focusing; returning true consumes every touch event on
                // the preview.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        /*对焦相关处理*/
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
        // Initial state: complete is greyed but clickable so a tap can show the 3 s tip; delete is
        // greyed and unclickable.
        disableCompleteBtn(true);
        disableDelBtn(false);
    }

    /**
     * Builds the result from mFinalOutputVideoPath. Splitting off the last "/" part and joining it
     * back gives the original path: "/a/b/c.mp4" gives name "c.mp4" and directory "/a/b/", so the
     * URI is "/a/b/c.mp4".
     */
    private void onConfirmComplete() {
        String videoPath = mFinalOutputVideoPath;
        String[] uriArray = videoPath.split("/");
        String mCurVideoName = uriArray[uriArray.length - 1];
        String mCurVideoPath = videoPath.substring(0, videoPath.length() - mCurVideoName.length());
        String mCurVideoDuration = VideoUtil.getVideoDuration(videoPath);
        long curVideoDuration = 0;
        try {
            // An empty or unparsable duration string leaves the duration at 0.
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

        // Runs on the UI thread so setResult and finish work when this is reached from a combiner
        // callback.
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
     * Discards the recording after confirmation: stops playback, restores the preview controls and
     * background, obtains a combiner if the previous one was released, and clears segments and
     * progress.
     */
    private void showReturnDialog() {
        new SelectDialog.Builder(mContext)
                .setMessage("如果现在返回，您将丢失这段视频和之前所做的全部修改")
                .setNegativeBtn("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveBtn("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                stopVideo();
                mMediaActivity.mRootView.setBackgroundColor(Color.BLACK);
                ViewUtils.show(mProgressContainer);
                ViewUtils.show(mImgSwitchCamera, mImgFlash);

                if (mMediaCombiner == null)
                    mMediaCombiner = SohuMediaCombiner.getInstance();
                mPreProgress = 0;
                mOutputVideoPathList.clear();
                mRecordProgressBar.reset();
                mRlBottomContainer.setIntercept(true);
            }
        }).onCreate().show();
    }

    /**
     * Asks before closing when content has been recorded; only the positive button leaves the
     * screen.
     */
    private void showConfirmDialog() {
        new SelectDialog.Builder(mContext)
                .setMessage("关闭此页面，您已录制的内容将丢失")
                .setNegativeBtn("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveBtn("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mMediaActivity.goBack();
            }
        }).onCreate().show();
    }

    /**
     * Each enable/disable helper picks the icon for the current theme and sets clickability.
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
     * isClickable lets a greyed button still receive taps; the complete handler relies on this to
     * show the 3 s tip.
     */
    private void disableCompleteBtn(boolean isClickable) {
        if (SnsUtil.isThemeDefaultSimple()) {
            mImgCompleteVideo.setImageResource(R.drawable.icon_media_record_uncomplete);
        } else {
            mImgCompleteVideo.setImageResource(R.drawable.icon_media_record_uncomplete_night);
        }
        mImgCompleteVideo.setClickable(isClickable);
    }

    /**
     * Uses the same icon as enableDelBtnNormal; the two differ only in whether the button can be
     * clicked.
     */
    private void disableDelBtn(boolean isClickable) {
        if (SnsUtil.isThemeDefaultSimple()) {
            mImgDelVideo.setImageResource(R.drawable.icon_media_record_return);
        } else {
            mImgDelVideo.setImageResource(R.drawable.icon_media_record_return_night);
        }
        mImgDelVideo.setClickable(isClickable);
    }

    /**
     * Combines only if a combiner is held and preview is in STOP_BEFORE. The output path comes
     * from getOutputFilePath, which first deletes any existing file there.
     */
    private void combineVideos() {
        LogUtils.d(TAG, "combineVideos");
        if (mMediaCombiner != null && isStopping == STOP_BEFORE) {
            mMediaCombiner.setCombineListener(mCombineListener);
            mFinalOutputVideoPath = getOutputFilePath();
            mMediaCombiner.start(mOutputVideoPathList.toArray(new String[mOutputVideoPathList.size()]),
                    mFinalOutputVideoPath);
        }
    }

    private void initViews() {
        // Once the record area has its size, the bottom panel is given the rest of the screen
        // height. Example: screen 1920 px and container 1080 px give a panel 840 px tall.
        mRlRecordContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = mRlRecordContainer.getHeight();
                int width = mRlRecordContainer.getWidth();
                LogUtils.d(TAG, "heigth: " + height);
                LogUtils.d(TAG, "width: " + width);
                ViewGroup.LayoutParams lp = mRlBottomContainer.getLayoutParams();
                lp.height = Global.screenHeight - height;
                mRlBottomContainer.requestLayout();
                // On API 16 and later the listener is unregistered after its first call.
                if (Build.VERSION.SDK_INT >= 16) {
                    mRlBottomContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        ViewUtils.show(mProgressContainer);
        // Matches MAX_PROGRESS, so 300 units span the 30 s limit.
        mRecordProgressBar.setMax(300);
        mRightBar.updateUIForRecord();

        // The recorder needs the activity, a starting camera chosen from mValidCamera, and the GL
        // surface before startPreView can run.
        SohuMediaRecorder.getInstance().setActivity(mMediaActivity);
        mValidCamera = SohuMediaRecorder.getInstance().getValidCamera();
        if (mValidCamera == 2 || mValidCamera == 3) {
            SohuMediaRecorder.getInstance().setCameraPosition(1);
        } else if (mValidCamera == 1) {
            SohuMediaRecorder.getInstance().setCameraPosition(2);
        }
        SohuMediaRecorder.getInstance().setSurfaceView(mPreviewGLSurfaceView);
        mMediaCombiner = SohuMediaCombiner.getInstance();
        mImgFlash.setImageResource(R.drawable.icon_media_flash_close);
    }

    // 小于3秒，显示提示
    private void showLess3sTips() {
        // Places a popup with an arrow near the record anchor's effect marker, above the anchor's
        // on-screen top, and dismisses it after 3000 ms.
        int[] location = new int[2];
        mRecordAnchor.getLocationOnScreen(location);
        final ListWithArrowsPopupWindow popupWindow = new ListWithArrowsPopupWindow(mContext);
        popupWindow.addTextItem("至少录制到这里", ScreenUtils.dp2Px(mContext, 120), ScreenUtils.dp2Px(mContext, 36),
                1, 14);
        popupWindow.setTriangleAlign(Gravity.CENTER_VERTICAL, mRecordAnchor.getEffectLeft() - ScreenUtils.dp2Px(mContext, 19));
        popupWindow.showAtLocation(mRecordAnchor, Gravity.NO_GRAVITY, ScreenUtils.dp2Px(mMediaActivity, 12),
                location[1] - ScreenUtils.dp2Px(mMediaActivity, 50));
        //提示3秒后消失
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 3000);
    }

    /**
     * 闪光灯
     */
    private void onFlashBtnClick() {
        // Flips the flash through the toggle and keeps isFlashLight and the icon in step.
        if (isFlashLight) {
            closeCameraFlashLight();
        } else {
            openCameraFlashLight();
        }
    }

    /**
     * 焦点对准
     *
     * @param event
     */
    private void onFocusByUser(MotionEvent event) {
        // Builds a 200 px square around the touch and maps it to the camera's -1000..1000 focus
        // space. Example: width 1080 and x 540 give left 440*2000/1080-1000 = -186 and right
        // 640*2000/1080-1000 = 185 (integer division).
        Point point = new Point((int) event.getX(), (int) event.getY());
        float x = event.getX();
        float y = event.getY();
        Rect touchRect = new Rect(
                (int) (x - 100),
                (int) (y - 100),
                (int) (x + 100),
                (int) (y + 100));

        // 将用户点击的区域转为摄像头需要的对焦区域（-1000 ~ 1000）
        Rect targetFocusRect = new Rect(
                touchRect.left * 2000 / mPreviewGLSurfaceView.getWidth() - 1000,
                touchRect.top * 2000 / mPreviewGLSurfaceView.getHeight() - 1000,
                touchRect.right * 2000 / mPreviewGLSurfaceView.getWidth() - 1000,
                touchRect.bottom * 2000 / mPreviewGLSurfaceView.getHeight() - 1000);
        TeaMediaCamera.getInstance().focusOnTouch(targetFocusRect);

        // The focus indicator is drawn at the raw touch point, not the mapped rectangle.
        mFocusImageView.startFocus(point);
    }

    private void setStartStatus() {
        isVideoRecording = true;
    }

    private void setStopStatus() {
        isVideoRecording = false;
    }

    /**
     * 停止录制时的ui变化
     */
    private void updateUIWhenStopRec() {
        // Runs after each stop: shows complete/delete unless the screen is stopped, returns the
        // record button from whichever mode started it, and enables complete only when at least 3
        // s are recorded.
        if (!mIsStop) {
            RecordAnimUtils.showCompleteAndDel(mMediaActivity, mImgCompleteVideo, mImgDelVideo);
        }
        if (mRecordBtn.isClickedStatus()) {
            mRecordBtn.clickToRecordNormalStatus();
        } else if (mRecordBtn.isLongPressStatus()) {
            mRecordBtn.longPressToRecordNormalStatus();
        }
        mTopbar.showAll();
        mRightBar.updateUIForRecord();
        if (isLess3s()) {
            enableDelBtnNormal();
            disableCompleteBtn(true);
        } else {
            enableDelBtnNormal();
            enableCompleteBtn();
        }
        mRecordProgressBar.showBreathSeg();
        if (mNeedShowDelTips) {
        }
    }

    private void startProgressTask() {
        mProgressTask = new ProgressTask();
        // First tick at once, then every 100 ms on the Timer thread; each tick only posts to
        // mHandler.
        mTimer.schedule(mProgressTask, 0, 100);
    }

    /**
     * 开始录制的ui变化
     */
    private void updateUIWhenStartRec(boolean fromClick) {
        //隐藏技能相关指示
        mMediaActivity.mIndicator.setVisibility(View.INVISIBLE);
        mMediaActivity.mAnchor.setVisibility(View.INVISIBLE);
        mRlBottomContainer.setIntercept(false);
        mTopbar.updateUIForRecording();
        mRightBar.updateUIForRecording();
        RecordAnimUtils.dismissCompleteAndDel(mMediaActivity, mImgCompleteVideo, mImgDelVideo);
        if (fromClick) {
            mRecordBtn.normalToRecordClickStatus();
        } else {
            mRecordBtn.normalToLongPressStatus();
        }
        disableCompleteBtn(false);
        disableDelBtn(false);
        //去掉删除按钮的开启状态
        mRecordProgressBar.setDelStatus(false);
    }

    /**
     * 回到初始录制状态时的ui变化
     */
    private void updateUIWhenReturnRec() {

        mMediaActivity.mIndicator.setVisibility(View.VISIBLE);
        mMediaActivity.mAnchor.setVisibility(View.VISIBLE);
        RecordAnimUtils.showIndicatorAndAnchor(mContext, mMediaActivity.mIndicator, mMediaActivity.mAnchor);
        mRlBottomContainer.setIntercept(true);
        mRightBar.updateUIForRecord();
        RecordAnimUtils.dismissCompleteAndDel(mMediaActivity, mImgCompleteVideo, mImgDelVideo);
    }

    private void cancelProgressTask() {
        if (mProgressTask != null) {
            // Cancelling stops future runs; a message already posted is ignored by the handler
            // once isVideoRecording is false.
            mProgressTask.cancel();
            mProgressTask = null;
        }
    }

    /**
     * 开始录制的流程 1.ui 2.计算当前录制时间的线程 3.相机录制开始
     */
    private void doStartRecordSteps(boolean fromClick) {
        LogUtils.d(TAG, "doStartRecordSteps");
        // Refuses to start while preview is stopping or stopped, that is, from onStop until the
        // delayed start in startPreView succeeds.
        if (isStopping == STOP_ING || isStopping == STOP_AFTER) {
            LogUtils.d(TAG, "return isStopping: " + isStopping);
            return;
        }
        // 1. ui
        updateUIWhenStartRec(fromClick);

        //2.计算当前录制时间的线程
        cancelProgressTask();

        // 3.相机录制开始
        startRecoding();
        startProgressTask();

        setStartStatus();
    }

    private void doStopRecordStepsEnsureMinTime() {
        LogUtils.d(TAG, "doStopRecordStepsEnsureMinTime");
        // Makes each segment last at least MIN_RECORD_TIME. Example: a release 200 ms after start
        // posts the stop with a 300 ms delay.
        long recordTime = System.currentTimeMillis() - mRecordStartTime;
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
     * 停止录制流程 1.ui 2.计算当前录制时间的线程 3.相机录制停止
     */
    private void doStopRecordSteps() {
        LogUtils.d(TAG, "doStopRecordSteps");
        //1.停止ui
        updateUIWhenStopRec();

        //2.计算当前录制时间的线程
        cancelProgressTask();

        // 3.相机录制停止
        stopRecoding();

        setStopStatus();
    }

    private boolean isLess3s() {
        LogUtils.d(TAG, "isLess 3s");
        LogUtils.d(TAG, "cur progress: " + mRecordProgressBar.getProgress());
        int curProgress = mRecordProgressBar.getProgress();
        //进度换算成录制时长后是否不足3秒
        boolean less3s = curProgress * RECORD_END_TIME < RECORD_BEGIN_TIME * MAX_PROGRESS;
        return less3s;
    }

    private void startPreView() {
        // Runs 100 ms later on a new Handler. isStopping returns to STOP_BEFORE only if start()
        // succeeds, so after a failure recording stays blocked.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    //需要stop之后才能预览  预览后才能录制
                    ceaseRecording();
                    SohuMediaRecorder.getInstance().setOutFilePath(getOutputFilePath());
                    SohuMediaRecorder.getInstance().start();
                    isStopping = STOP_BEFORE;
                } catch (Exception e) {
                    LogUtils.e(TAG, "开启摄像头失败");
                }
            }
        }, 100);
    }

    /**
     * 切换相机
     */
    private void changePreviewCamera() {
        // Rotation runs on a background thread. The continuation then runs on the UI thread even
        // if rotation failed, so isChangeing is always cleared.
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
                    int cameraPosition = getCameraPosition();
                    // Position 1 maps to cameraPos 0 with the flash button shown and reset to off;
                    // any other position maps to cameraPos 1, hides the flash and clears
                    // isFlashLight.
                    if (cameraPosition == 1) {
                        cameraPos = 0;
                        ViewUtils.show(mImgFlash);
                        mImgFlash.setImageResource(R.drawable.icon_media_flash_close);
                    } else {
                        cameraPos = 1;
                        ViewUtils.dismiss(mImgFlash);
                        isFlashLight = false;
                    }
                    isChangeing = false;
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    /**
     * stop preview
     */
    private void stopPreview() {
        LogUtils.d(TAG, "stopPreview");
        // STOP_ING covers the synchronous stop call; STOP_AFTER then stays until startPreView
        // succeeds.
        isStopping = STOP_ING;
        SohuMediaRecorder.getInstance().stop();
        isStopping = STOP_AFTER;
    }

    /**
     * start recording
     */
    private void startRecoding() {
        LogUtils.d(TAG, "startRecording isVideoRecording: " + isVideoRecording);
        // A new segment path and bar segment are added only if not already recording, but the
        // start time is reset on every call.
        if (!isVideoRecording) {
            String curOutputVideoPath = getOutputFilePath();
            mOutputVideoPathList.add(curOutputVideoPath);
            mRecordProgressBar.addSegment();
            SohuMediaRecorder.getInstance().record(curOutputVideoPath);
        }
        isVideoRecording = true;
        mRecordStartTime = System.currentTimeMillis();
    }

    /**
     * stop recording
     */
    private void stopRecoding() {
        LogUtils.d(TAG, "stopRecording isVideoRecording: " + isVideoRecording);
        if (isVideoRecording) {
            // The bar's progress is saved as the base for the next segment; save() is attempted
            // only while preview is running (STOP_BEFORE).
            mPreProgress = mRecordProgressBar.getProgress();
            if (isStopping == STOP_BEFORE) { //停止录制（包括暂停和停止）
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
        try {
            // Resets and stops the recorder; exceptions are logged, so this may be called whatever
            // state the recorder is in.
            SohuMediaRecorder.getInstance().reset();
            SohuMediaRecorder.getInstance().stop();
            LogUtils.d("cx_videorecorder", "ceaseRecording");
        } catch (Exception e) {
            LogUtils.d(TAG, e.toString());
        }
    }

    private void openCameraFlashLight() {
        // Toggle-based: it must only be called while the flash is off, and closeCameraFlashLight
        // only while it is on.
        SohuMediaRecorder.getInstance().toggleCameraFlashLight();
        isFlashLight = true;
        mImgFlash.setImageResource(R.drawable.icon_media_flash_open);
    }

    private void closeCameraFlashLight() {
        SohuMediaRecorder.getInstance().toggleCameraFlashLight();
        isFlashLight = false;
        mImgFlash.setImageResource(R.drawable.icon_media_flash_close);
    }

    private int getCameraPosition() {
        return SohuMediaRecorder.getInstance().getCameraPosition();
    }

    private String getOutputFilePath() {
        // Deletes any existing file at the path VideoFileUtil supplies, so the recorder or
        // combiner writes a new file there.
        File file = VideoFileUtil.getRecordedVideoFile();
        if (file.exists()) {
            file.delete();
        }
        return file.getPath();
    }

    private void playVideo() {
        // Stops the camera preview and plays mFinalOutputVideoPath in a screen view placed over
        // the preview area, hiding the camera controls.
        stopPreview();
        if (mSohuScreenView == null) {
            // The screen view is created once and reused; stopVideo removes it from the container.
            mSohuScreenView = new SohuScreenView(mMediaActivity);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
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
                //播放完成的时候  继续播放 循环播放
                SnsVideoPlayerControl.getInstance().play();
            }

            @Override
            public void onBuffering(int currentBuffering) {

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
            public void onProgressUpdated(int currentPosition, int duration) {

            }

            @Override
            public void onCacheProgressUpdated(int cacheProgress) {

            }

            @Override
            public void onDefinitionChanged() {

            }

            @Override
            public void onPreviousNextStateChange(boolean hasPrevious, boolean hasNext) {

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
        });
        sohuPlayerItemBuilder.setUnplayAudio(false);
        sohuPlayerItemBuilder.setIsHuYou(true);
        sohuPlayerItemBuilder.setThirdPoid("30");
        sohuPlayerItemBuilder.setChanneled("1300030007");
        SnsVideoPlayerControl.getInstance().setDataSource(sohuPlayerItemBuilder);
        SnsVideoPlayerControl.getInstance().play();
    }

    private void stopVideo() {
        // Stops playback, detaches the listener so onComplete cannot restart it, and removes the
        // screen view.
        SnsVideoPlayerControl.getInstance().stop();
        SnsVideoPlayerControl.getInstance().setVideoListener(null);
        mPreviewContainer.removeView(mSohuScreenView);
    }

    private void initData() {
        Intent intent = mMediaActivity.getIntent();
        topicId = intent.getStringExtra("key_topic_id");
        topicName = intent.getStringExtra("key_topic_name");
        // Reads the topic and transport extras from the host activity's intent.
        transport = mMediaActivity.getIntent().getBooleanExtra("transport", false);
        //删除页面来源标志
        if (mMediaActivity.getIntent().hasExtra("KEY_PAGE_FROM"))
            mMediaActivity.getIntent().removeExtra("KEY_PAGE_FROM");

        mOutputVideoPathList = new ArrayList<String>();
        // The delete-tip flag comes from stored preferences.
        mNeedShowDelTips = RecordTipSp.getInstance().isShowRecDelTips(mMediaActivity);
    }

    private void findViews() {
        // Most controls belong to the host activity's top bar, bottom panel and right bar, so this
        // fragment shares them with the activity.
        mImgSwitchCamera = mMediaActivity.mTopBar.mImgSwitchCamera;
        mImgFlash = mMediaActivity.mTopBar.mImgFlash;
        mImgClose = mMediaActivity.mTopBar.mImgClose;
        mRecordBtn = mMediaActivity.mBottomPanel.mRecordBtn;
        mImgDelVideo = mMediaActivity.mBottomPanel.mImgVideoDel;
        mImgCompleteVideo = mMediaActivity.mBottomPanel.mImgVideoComplete;
        mImgCancel = mMediaActivity.mBottomPanel.mImgCancel;
        mTvPublish = mMediaActivity.mBottomPanel.mTvPublish;
        mRlBottomContainer = mMediaActivity.mBottomPanel.mRlBottomContainer;

        // These views come from this fragment's own layout, so mLayout must already be inflated.
        mRlRecordContainer = (RelativeLayout) findViewById(R.id.rl_record_container);
        mRecordAnchor = (RecodeEffectView) findViewById(R.id.record_anchor);
        mPreviewGLSurfaceView = (GLSurfaceView) mLayout.findViewById(R.id.VideoPreviewGLSurfaceView);
        mFocusImageView = (FocusImageView) findViewById(R.id.focus_image_view);
        mRecordProgressBar = (SegmentProgressBar) findViewById(R.id.video_record_progress_horizontal);
        mProgressContainer = (RelativeLayout) findViewById(R.id.record_bottom_background);
        mRightBar = mMediaActivity.mRightBar;
        mTopbar = mMediaActivity.mTopBar;
        mPreviewContainer = (RelativeLayout) findViewById(R.id.video_SquareRelativeLayout);
    }

    /**
     * Runs on the Timer's thread and only sends a message, so all progress-bar updates happen on
     * mHandler's looper.
     */
    public class ProgressTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = RECORD_PROGRESS_ADD;
            mHandler.sendMessage(message);
        }

    }
}
