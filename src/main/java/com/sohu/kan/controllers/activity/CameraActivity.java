/*
 * Full-screen capture screen that takes either still photos or short press-and-hold videos,
 * picking the mode from an intent extra at creation. Taps on the shutter hand off to the camera
 * container and then show a photo preview fragment. A touch on the record button starts recording,
 * and a shared Timer drives a progress bar and a 30-second cut-off. Those timer tasks post
 * messages to a main-thread Handler that updates views and returns the video through setResult. An
 * orientation listener rotates the top and bottom icons, and the photo-mode flash choice is stored
 * in private preferences.
 */
package com.sohu.kan.controllers.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.file.PhotoFileUtil;
import com.sohu.kan.controllers.BaseFragmentActivity;
import com.sohu.kan.controllers.fragments.PhotoPreviewFragment;
import com.sohu.kan.sns_bi.snsbi.SnsBiMediaAgent;
import com.sohu.kan.views.camera.CameraContainer;
import com.sohu.kan.views.camera.CameraView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens for its own button clicks and for the container's picture-finished callback, which opens
 * the preview fragment.
 */
public class CameraActivity extends BaseFragmentActivity implements View.OnClickListener,
        CameraContainer.TakePictureListener {

    public static final String TAG = "CameraActivity";

    // 拍照的地址
    private String mSaveRoot;

    /**
     * Handler message code sent by ProgressBarTask every 100 ms to advance both progress bars by
     * one step.
     */
    public static final int START_COUNT_TIME = 1; // 在拍摄界面开始计时
    /**
     * Handler message code sent once by StopRecordTask when the recording limit is reached; the
     * number is only a message id, not a duration.
     */
    public static final int RECORD_TIME_OUT = 3; // 超过拍摄30s，停止拍摄，自动处理视频

    // 最小移动距离
    public final static int MIN_SCROLL_DISTANCE = 60;

    private OrientationEventListener mOrientationEventListener;

    // 按钮事件
    private ImageButton mCameraShutterButton;
    private ImageButton mRecordShutterButton;
    private ImageView mSwitchCameraView;
    private View switchBackground;
    private ImageView mFlashView;
    private TextView mCancelView;
    private boolean mIsRecordMode = false;
    private boolean mIsCancelRecording = false;
    private FrameLayout mFlashBtnContainer;
    private boolean mIsFrontCamera = false;
    private CameraContainer mContainer;

    // 界面布局
    private RelativeLayout mBottomBarBackground;
    private RelativeLayout mHeaderBarBackground;
    private View mHeaderBar;
    private View mFooterBar;

    // 倒计时等属性
    private TextView mCancelHint;
    private ProgressBar mGreenRecordProgressBar;
    private ProgressBar mRedRecordProgressBar;

    /**
     * Ticks since the record button went down; reset to 0 on each press and raised by one per
     * START_COUNT_TIME message.
     */
    private int mCurrentProgress;
    private Handler mHandler;
    private StopRecordTask mStopRecordTask;
    private ProgressBarTask mProgressBarTask;
    /**
     * Single timer created in initView and shared by every recording's progress and stop tasks;
     * cancelled for good in onDestroy.
     */
    private Timer mTimer;

    /**
     * Wall-clock time at which recording really began; it stays 0 if the container failed to
     * start, and it sets the 3-second minimum on release.
     */
    private long mRecordStartTime;
    private RotateAnimation mRotateAnimation;
    // 方向属性
    private int mOrientation = 0;
    /**
     * Orientation bucket before the latest change, used as the start angle of the icon rotation.
     */
    private int mPreviousOri = 0;
    private boolean isRecording = false;
    /**
     * Ensures the time from creation to the first photo is reported once per activity instance.
     */
    private boolean isFirstTakePhoto = true;

    // 拍照预览相关
    public static final int TAKE_PHOTO = 4;
    /**
     * Paired with TAKE_PHOTO: the overlay is shown at once and hidden 100 ms later, giving a brief
     * flash when the shutter fires.
     */
    public static final int TAKE_PHOTO_END = 5;
    private PhotoPreviewFragment mPhotoPreviewFragment;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    // 数据定义
    public static final String CAMERA_MODE = "CAMERA_MODE";

    /**
     * Result extra keys read by the caller from the intent passed to setResult.
     */
    public static final String MEDIA_FILE_PATH = "MEDIA_FILE_PATH";
    public static final String MEDIA_FILE_NAME = "MEDIA_FILE_NAME";
    public static final String MEDIA_FILE_THUMBNAIL = "MEDIA_FILE_THUMBNAIL";
    public static final String MEDIA_FILE_DURATION = "MEDIA_FILE_DURATION";
    public static final String FILE_TYPE = "FILE_TYPE";
    public static final int CHANGE_PROGRESS_COLOR = 2;

    // 性能分析用参数
    private long mStartCreateTime;
    /**
     * Compared with mStartCreateTime to report how long the user took to shoot the first photo.
     */
    private long mFirstTakePhotoTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the title removal and
        // full-screen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_camera);
        // initData must run before initView, because setViewByMode reads mIsRecordMode and the
        // preferences it loads.
        initData();
        initView();
        // The handler is created after initView, but nothing posts to it until the user touches a
        // button, so the order is safe.
        iniHandler();
        mSaveRoot = "test";
        // The container's root path is set only after initView has looked the container up;
        // otherwise mContainer would still be null.
        mContainer.setRootPath(mSaveRoot);
        startListener();
    }

    private void initData() {
        // Any non-zero CAMERA_MODE extra selects video mode; a missing extra defaults to 0, which
        // is photo mode.
        mIsRecordMode = getIntent().getIntExtra(CAMERA_MODE, 0) == 0 ? false : true;
        sp = getSharedPreferences("camera_parameter", MODE_PRIVATE);
        editor = sp.edit();
        mStartCreateTime = System.currentTimeMillis();
    }

    private void initView() {
        mHeaderBar = findViewById(R.id.camera_header_bar);
        mFooterBar = findViewById(R.id.camera_bottom_bar);
        mContainer = (CameraContainer) findViewById(R.id.container);
        mCameraShutterButton = (ImageButton) findViewById(R.id.btn_shutter_camera);
        mRecordShutterButton = (ImageButton) findViewById(R.id.btn_shutter_record);
        mSwitchCameraView = (ImageView) findViewById(R.id.btn_switch_camera);
        switchBackground = findViewById(R.id.switch_mode_background);
        mFlashView = (ImageView) findViewById(R.id.btn_flash_mode);
        mCancelView = (TextView) findViewById(R.id.btn_cancel);
        mCancelHint = (TextView) findViewById(R.id.tv_cancel_hint);
        mBottomBarBackground = (RelativeLayout) findViewById(R.id.record_bottom_background);
        mHeaderBarBackground = (RelativeLayout) findViewById(R.id.header_bar_background);
        mFlashBtnContainer = (FrameLayout) findViewById(R.id.btn_flash_mode_container);
        mGreenRecordProgressBar = (ProgressBar) findViewById(R.id.video_record_progress_horizontal);
        mRedRecordProgressBar = (ProgressBar) findViewById(R.id.red_record_progress_horizontal);

        // A max of 300 at one step per 100 ms tick fills the bar in 30 s, the same time at which
        // StopRecordTask fires.
        mGreenRecordProgressBar.setMax(300);
        mRedRecordProgressBar.setMax(300);

        // TimerTask objects cannot be scheduled twice, so each press builds new tasks while this
        // one timer is reused.
        mTimer = new Timer();

        // 设置显示mode
        setViewByMode();

        mCameraShutterButton.setOnClickListener(this);
        mFlashView.setOnClickListener(this);
        mSwitchCameraView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);

        // Press-and-hold recording: down starts it, moving up past MIN_SCROLL_DISTANCE arms a
        // cancel, and up either discards or returns the clip.
        mRecordShutterButton.setOnTouchListener(new View.OnTouchListener() {

            float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 记录按下位置并开始录制
                        downY = event.getY();
                        setViewsVisible(true);
                        mCurrentProgress = 0;
                        // Both tasks are null after each release, so a new pair is built per
                        // press; if startRecord fails, the unscheduled pair is kept for the next
                        // press.
                        if (mProgressBarTask == null && mStopRecordTask == null) {
                            mProgressBarTask = new CameraActivity.ProgressBarTask();
                            mStopRecordTask = new CameraActivity.StopRecordTask();
                        }
                        // The timers and start time are set only when the container reports that
                        // recording actually began.
                        if (!isRecording) {
                            startRecord();
                            if (isRecording) {
                                // Progress ticks start at once and repeat every 100 ms, while the
                                // stop task fires once after 30 000 ms unless cancelled on
                                // release.
                                mTimer.schedule(mProgressBarTask, 0, 100);
                                mTimer.schedule(mStopRecordTask, 30000);
                                mRecordStartTime = System.currentTimeMillis();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isRecording) {
                            // Y grows downward, so a positive difference means the finger moved
                            // up; for example, down at 500 and now at 420 gives 80 > 60, which
                            // shows the red bar and the release-to-cancel hint.
                            if (downY - event.getY() > MIN_SCROLL_DISTANCE) {
                                mCancelHint.setText("松手取消");
                                mGreenRecordProgressBar.setVisibility(View.INVISIBLE);
                                mRedRecordProgressBar.setVisibility(View.VISIBLE);
                            } else {
                                mCancelHint.setText("上移取消");
                                mGreenRecordProgressBar.setVisibility(View.VISIBLE);
                                mRedRecordProgressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        setViewsVisible(false);
                        // Cancelling the tasks on release stops further ticks and stops the 30 s
                        // timeout from finishing the activity after the user has let go.
                        if (mProgressBarTask != null && mStopRecordTask != null) {
                            mProgressBarTask.cancel();
                            mStopRecordTask.cancel();
                            mProgressBarTask = null;
                            mStopRecordTask = null;
                        }

                        if (isRecording) {
                            // The same 60-pixel upward test as in MOVE decides on release whether
                            // the clip is thrown away.
                            mIsCancelRecording = (downY - event.getY() > MIN_SCROLL_DISTANCE);
                            // A clip is dropped if cancelled or shorter than 3000 ms; for example,
                            // a release at 2000 ms deletes the file, and only a clip of 3000 ms or
                            // more is returned.
                            if (mIsCancelRecording || System.currentTimeMillis() - mRecordStartTime < 3000) {
                                // The toast shows only for non-cancelled clips between 500 and
                                // 3000 ms, so a quick 300 ms tap is dropped with no message.
                                if (System.currentTimeMillis() - mRecordStartTime < 3000
                                        && System.currentTimeMillis() - mRecordStartTime > 500 && !mIsCancelRecording) {
                                    Toast.makeText(getApplicationContext(), "拍摄至少3秒", Toast.LENGTH_LONG).show();
                                }
                                // The partial video file is deleted only when the container has a
                                // URI for it.
                                if (mContainer.getVideoUri() != null) {
                                    PhotoFileUtil.deleteSourceFile(mContainer.getVideoUri(), getApplicationContext());
                                }
                                // Clearing these flags keeps a dropped clip from affecting the
                                // checks on the next press.
                                mIsCancelRecording = false;
                                mRecordStartTime = 0;
                                stopRecord();
                            } else {
                                // Recording is stopped before the preview so the container
                                // finishes the file before its path, name, duration and thumbnail
                                // are read.
                                stopRecord();
                                mContainer.stopPreview();
                                Intent intent = new Intent();
                                intent.putExtra(MEDIA_FILE_PATH, mContainer.getCurrentVideoPath());
                                intent.putExtra(MEDIA_FILE_NAME, mContainer.getCurrentVideoName());
                                intent.putExtra(MEDIA_FILE_DURATION, mContainer.getVideoDuration());
                                intent.putExtra(MEDIA_FILE_THUMBNAIL, mContainer.getCurrentVideoThumbnial());
                                // Type 2 marks a clip ended by the user's release; the timeout
                                // path sends type 4 instead.
                                intent.putExtra(FILE_TYPE, 2);
                                mActivity.setResult(RESULT_OK, intent);
                                mActivity.finish();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the button's own touch handling as well,
                // without consuming it here.
                return false;
            }
        });
    }

    public void iniHandler() {
        // The no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread, so messages from Timer threads update views on the UI thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case START_COUNT_TIME:
                        // Both bars share the count, so switching between green and red while
                        // dragging keeps the same fill level.
                        mCurrentProgress++;
                        mGreenRecordProgressBar.setProgress(mCurrentProgress);
                        mRedRecordProgressBar.setProgress(mCurrentProgress);
                        break;
                    // Reached when the 30 s stop task fires; it stops recording and returns the
                    // clip the same way a normal release does.
                    case RECORD_TIME_OUT:
                        stopRecord();
                        mContainer.stopPreview();
                        Intent intent = new Intent();
                        intent.putExtra(MEDIA_FILE_PATH, mContainer.getCurrentVideoPath());
                        intent.putExtra(MEDIA_FILE_NAME, mContainer.getCurrentVideoName());
                        intent.putExtra(MEDIA_FILE_DURATION, mContainer.getVideoDuration());
                        intent.putExtra(MEDIA_FILE_THUMBNAIL, mContainer.getCurrentVideoThumbnial());
                        // Type 4 tells the caller the clip ended by reaching the time limit rather
                        // than by release.
                        intent.putExtra(FILE_TYPE, 4);
                        mActivity.setResult(RESULT_OK, intent);
                        mActivity.finish();
                        break;
                    // Shows an overlay for the shutter flash; TAKE_PHOTO_END hides it again.
                    case TAKE_PHOTO:
                        switchBackground.setVisibility(View.VISIBLE);
                        break;
                    case TAKE_PHOTO_END:
                        switchBackground.setVisibility(View.GONE);
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_shutter_camera:
                // The overlay is shown now and hidden 100 ms later as a visual cue that a photo
                // was taken.
                mHandler.sendEmptyMessage(TAKE_PHOTO);
                mHandler.sendEmptyMessageDelayed(TAKE_PHOTO_END, 100);
                // Reports the time from onCreate to the first shutter press once; the positive
                // check skips the report if the clock reads no later than creation.
                if (isFirstTakePhoto) {
                    isFirstTakePhoto = false;
                    mFirstTakePhotoTime = System.currentTimeMillis();
                    // For example, creation at 10 000 ms and the first shot at 14 500 ms reports
                    // "4500".
                    if (mFirstTakePhotoTime - mStartCreateTime > 0) {
                        SnsBiMediaAgent.take_first_photo_time(this, "" + (mFirstTakePhotoTime - mStartCreateTime));
                    }
                }
                // 记录是前置相机还是后置相机拍照
                if (mIsFrontCamera) {
                    SnsBiMediaAgent.front_or_back_camera_for_photo(this, "1");
                } else {
                    SnsBiMediaAgent.front_or_back_camera_for_photo(this, "0");
                }
                // The shutter stays disabled while a photo is taken and previewed; rePicture is
                // what enables it again.
                mCameraShutterButton.setClickable(false);
                mContainer.takePicture(this);
                break;

            case R.id.btn_switch_camera:
                switchCameraView();
                break;

            case R.id.btn_flash_mode:
                // 相机模式
                if (!mIsRecordMode) {
                    // Photo mode cycles ON to OFF to AUTO and back to ON, and updates the icon to
                    // match each step.
                    if (mContainer.getFlashMode() == CameraView.FlashMode.ON) {
                        // 关闭闪光灯
                        mContainer.setFlashMode(CameraView.FlashMode.OFF);
                        mFlashView.setImageResource(R.drawable.ic_off_flash_mode);
                    } else if (mContainer.getFlashMode() == CameraView.FlashMode.OFF) {
                        // 切换成自动模式
                        mContainer.setFlashMode(CameraView.FlashMode.AUTO);
                        mFlashView.setImageResource(R.drawable.ic_auto_flash_mode);
                    } else if (mContainer.getFlashMode() == CameraView.FlashMode.AUTO) {
                        // 打开闪光灯
                        mContainer.setFlashMode(CameraView.FlashMode.ON);
                        mFlashView.setImageResource(R.drawable.ic_on_flash_mode);
                    }
                    // clear() empties the whole preferences file before FLASH_MODE is written, so
                    // this file holds only that one key after each change.
                    this.editor.clear();
                    this.editor.putInt("FLASH_MODE", mContainer.getFlashMode().ordinal());
                    this.editor.commit();
                }
                // 录像模式
                else {
                    // Video mode switches only between TORCH and OFF; this choice is not saved,
                    // and setViewByMode resets it to OFF on each start.
                    if (mContainer.getFlashMode() == CameraView.FlashMode.TORCH) {
                        mContainer.setFlashMode(CameraView.FlashMode.OFF);
                        mFlashView.setImageResource(R.drawable.ic_off_flash_mode);
                    } else if (mContainer.getFlashMode() == CameraView.FlashMode.OFF) {
                        mContainer.setFlashMode(CameraView.FlashMode.TORCH);
                        mFlashView.setImageResource(R.drawable.ic_on_flash_mode);
                    }
                }
                break;

            case R.id.btn_cancel:
                goBack();
                break;
        }
    }

    /**
     * System sounds are muted only while the container starts recording, then unmuted; isRecording
     * records whether the start succeeded.
     */
    private void startRecord() {
        // 开始录像时临时静音系统声音
        ((AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).setStreamMute(
                AudioManager.STREAM_SYSTEM, true);

        // The container's boolean result is the only thing that sets isRecording to true, and the
        // touch handler checks it before starting the timers.
        isRecording = mContainer.startRecord();
        ((AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).setStreamMute(
                AudioManager.STREAM_SYSTEM, false);
    }

    /**
     * Mirrors startRecord: system sounds are muted around the container's stop call, and
     * isRecording is then cleared even if stopping failed.
     */
    private void stopRecord() {
        // 停止录像时临时静音系统声音
        ((AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).setStreamMute(
                AudioManager.STREAM_SYSTEM, true);
        mContainer.stopRecord(this);
        ((AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).setStreamMute(
                AudioManager.STREAM_SYSTEM, false);
        // Clearing the flag lets the next press start a new recording.
        isRecording = false;
    }

    /**
     * Called by the container when a photo has been saved; the preview reads the image from the
     * container's current path and name.
     */
    @Override
    public void onTakePictureEnd(Bitmap thumBitmap) {

        // 打开拍照预览界面
        Bundle args = new Bundle();
        args.putString("imagePath", mContainer.getCurrentImagePath());
        args.putString("imageName", mContainer.getCurrentImageName());
        mPhotoPreviewFragment = PhotoPreviewFragment.newInstance(args);
        // The preview replaces the content of camera_main_layout; rePicture removes it again to go
        // back to shooting.
        getSupportFragmentManager().beginTransaction().replace(R.id.camera_main_layout, mPhotoPreviewFragment)
                .commit();
    }

    // 功能性方法
    public void rePicture() {
        // 这里需要记录重新拍照数
        SnsBiMediaAgent.repicture_btn_click(this);
        // 删除上一次拍摄的照片文件
        if (mContainer.getcurrentImageUri() != null) {
            // The previous photo is deleted before the preview closes, so retaking does not leave
            // an unused image on disk.
            PhotoFileUtil.deleteSourceFile(mContainer.getcurrentImageUri(), this);
        }

        // The removal is skipped if no preview was ever shown.
        if (mPhotoPreviewFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mPhotoPreviewFragment).commit();
        }

        // Preview restarts before the shutter is enabled again, so a tap cannot arrive before the
        // camera is ready.
        mContainer.startPreview();
        mCameraShutterButton.setClickable(true);
    }

    /**
     * 控制录制控件的显示情况
     * 
     * @param flag
     *            录制状态
     */
    private void setViewsVisible(boolean flag){
        // True shows the recording controls and hides the record button; false restores the idle
        // layout and hides both progress bars.
        if (flag) {
            mCancelHint.setVisibility(View.VISIBLE);
            mGreenRecordProgressBar.setVisibility(View.VISIBLE);
            mRecordShutterButton.setVisibility(View.INVISIBLE);
            mHeaderBarBackground.setVisibility(View.VISIBLE);
            mCancelHint.setText("上移取消");
        } else {
            mGreenRecordProgressBar.setVisibility(View.INVISIBLE);
            mRedRecordProgressBar.setVisibility(View.INVISIBLE);
            mRecordShutterButton.setVisibility(View.VISIBLE);
            mHeaderBarBackground.setVisibility(View.GONE);
            mCancelHint.setText("长按拍摄");
        }
    }

    /**
     * The null check keeps repeated calls from registering a second listener; the listener is
     * disabled in onDestroy.
     */
    private void startListener() {
        if (mOrientationEventListener == null) {
            mOrientationEventListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int orientation) {
                    int newOrientation = 0;
                    // Sensor angles are grouped into 90-degree buckets; -1 (orientation unknown)
                    // and 316 to 45 map to 0, so for example 100 becomes 90 and 200 becomes 180.
                    if (orientation < 0 || ((orientation >= 0 && orientation <= 45) || orientation > 315)) {
                        newOrientation = 0;
                    } else if (orientation > 45 && orientation <= 135) {
                        newOrientation = 90;
                    } else if (orientation > 135 && orientation <= 225) {
                        newOrientation = 180;
                    } else if (orientation > 225 && orientation <= 315) {
                        newOrientation = 270;
                    }
                    // Views are rotated only when the bucket changes, which avoids restarting the
                    // animation on every small sensor update.
                    if (newOrientation != mOrientation) {
                        mPreviousOri = mOrientation;
                        mOrientation = newOrientation;
                        updateViewsOrientation(false);
                    }
                }

            };
            mOrientationEventListener.enable();
        }
    }

    /**
     * Maps each orientation bucket to an icon angle: 90 to -90, 270 to 90, and 0 or 180 to 0, so
     * upside-down uses the same angle as upright.
     */
    @SuppressWarnings("incomplete-switch")
    private void updateViewsOrientation(boolean hasAnimation) {
        RotateAnimation mRotateAnimation;
        RotateAnimation mRotateAnimation2;
        int fromDegree = 0;
        int toDegree = 0;
        // 角度起点
        switch (mPreviousOri) {
            case 0:
                fromDegree = 0;
                break;
            case 90:
                fromDegree = -90;
                break;
            // The 180 bucket uses 0 as its start angle too; toDegree is set again by the second
            // switch.
            case 180:
                fromDegree = 0;
                toDegree = 0;
                break;
            case 270:
                fromDegree = 90;
                break;
        }
        // 旋转角度终点
        switch (mOrientation) {
            case 0:
                toDegree = 0;
                break;
            case 90:
                toDegree = -90;
                break;
            case 180:
                toDegree = 0;
                break;
            case 270:
                toDegree = 90;
                break;
        }
        // In photo mode the icons animate from the old angle to the new one in 225 ms; for
        // example, a move from 0 to 90 rotates them from 0 to -90 degrees, and setFillAfter keeps
        // the final angle.
        if (!mIsRecordMode) {
            mRotateAnimation = new RotateAnimation(fromDegree, toDegree, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation2 = new RotateAnimation(fromDegree, toDegree, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setDuration(225);
            mRotateAnimation2.setDuration(225);
            mRotateAnimation.setFillAfter(true);
            mRotateAnimation2.setFillAfter(true);
            mSwitchCameraView.startAnimation(mRotateAnimation);
            mFlashView.startAnimation(mRotateAnimation);
            mCameraShutterButton.startAnimation(mRotateAnimation2);
        } else {
            // In video mode, calls from the orientation listener pass false and do nothing; only
            // the true case animates from toDegree back to 0.
            if (hasAnimation) {
                mRotateAnimation = new RotateAnimation(toDegree, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                mRotateAnimation2 = new RotateAnimation(toDegree, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                mRotateAnimation.setDuration(225);
                mRotateAnimation2.setDuration(225);
                mRotateAnimation.setFillAfter(true);
                mRotateAnimation2.setFillAfter(true);
                mSwitchCameraView.startAnimation(mRotateAnimation);
                mFlashView.startAnimation(mRotateAnimation);
                mCameraShutterButton.startAnimation(mRotateAnimation2);
            }
        }
    }

    /**
     * Sets up the buttons for the chosen mode and the initial flash mode: video always starts with
     * flash off, and photo restores the saved value.
     */
    private void setViewByMode() {
        if (mIsRecordMode) {
            mCameraShutterButton.setVisibility(View.GONE);
            mRecordShutterButton.setVisibility(View.VISIBLE);
            mBottomBarBackground.setVisibility(View.VISIBLE);
            mContainer.setFlashMode(CameraView.FlashMode.OFF);
            mFlashView.setImageResource(R.drawable.ic_camera_top_bar_flash_off_normal);
            LogUtils.i("FLASH_MODE", "off");
        } else {
            mCameraShutterButton.setVisibility(View.VISIBLE);
            mRecordShutterButton.setVisibility(View.GONE);
            mBottomBarBackground.setVisibility(View.GONE);
            // Any stored value that is neither ON's nor OFF's ordinal, including the default 0
            // when it matches neither, becomes AUTO.
            int lastFlashMode = sp.getInt("FLASH_MODE", 0);
            if (lastFlashMode == CameraView.FlashMode.ON.ordinal()) {
                mFlashView.setImageResource(R.drawable.ic_on_flash_mode);
                mContainer.setFlashMode(CameraView.FlashMode.ON);
            } else if (lastFlashMode == CameraView.FlashMode.OFF.ordinal()) {
                mFlashView.setImageResource(R.drawable.ic_off_flash_mode);
                mContainer.setFlashMode(CameraView.FlashMode.OFF);
            } else {
                mFlashView.setImageResource(R.drawable.ic_auto_flash_mode);
                mContainer.setFlashMode(CameraView.FlashMode.AUTO);
            }
            // At startup both orientations are 0, so this plays a 0-to-0 rotation, which in photo
            // mode only sets the icons' initial fill state.
            updateViewsOrientation(true);
        }
    }

    /**
     * The flash control is hidden while the front camera is in use and shown again for the back
     * camera.
     */
    private void switchCameraView() {
        if (!mIsFrontCamera) {
            mFlashBtnContainer.setVisibility(View.INVISIBLE);
            mIsFrontCamera = true;
        } else {
            mFlashBtnContainer.setVisibility(View.VISIBLE);
            mIsFrontCamera = false;
        }
        // The flag is flipped before the container switches, and the shutter handler reports this
        // flag as the camera in use.
        mContainer.switchCamera();
    }

    /**
     * Runs on the Timer's thread, so it only posts a message and leaves the progress update to the
     * handler.
     */
    public class ProgressBarTask extends TimerTask {
        @Override
        public void run() {
            Message mMsg = new Message();
            mMsg.what = START_COUNT_TIME;
            mHandler.sendMessage(mMsg);
        }
    }

    /**
     * Scheduled once per recording at 30 000 ms; a release before then cancels it.
     */
    public class StopRecordTask extends TimerTask {
        @Override
        public void run() {
            Message mMsg = new Message();
            mMsg.what = RECORD_TIME_OUT;
            mHandler.sendMessage(mMsg);
        }
    }

    /**
     * The timer and orientation listener are stopped so neither keeps running after the activity
     * is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer drops any scheduled progress or stop tasks; the timer cannot be
        // reused after this.
        mTimer.cancel();
        mOrientationEventListener.disable();
        mHandler.removeMessages(TAKE_PHOTO);
        mHandler.removeMessages(TAKE_PHOTO_END);
    }

    // 防遮挡实现
    public int[] getBarHeights() {
        int[] sizes = new int[2];
        sizes[0] = 0;
        // The top bar counts as 0 and the bottom as the footer's height, which is 0 until the view
        // has been laid out.
        sizes[1] = mFooterBar.getHeight();
        return sizes;
    }

    /**
     * Back always goes through goBack, so it gets the same slide-down exit as the cancel button;
     * other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Closes the screen with no enter animation for the screen below and a slide-down exit
     * animation for this one.
     */
    @Override
    protected void goBack() {
        finish();
        overridePendingTransition(0, R.anim.anim_slide_down_to_hide);
    }
}
