/*
 * Runs a segmented video capture screen. One button records either while held or between two taps,
 * and each take goes to its own timestamped mp4 whose path and length are kept in segmentPaths and
 * segmentDurations. A Handler ticks every 20 ms, adding real elapsed time to recordedMs and
 * driving the segmented progress bar; passing MAX_DURATION closes the take and combines all
 * segments into one file for a looping preview. The OK button combines the takes, or reuses the
 * combined file, and hands a MediaFileBean back through setResult and an RxBus event keyed by the
 * activity id. The recorder and combiner are shared singletons, so the activity attaches itself in
 * initView and detaches and releases them in onDestroy.
 */
package hy.sohu.com.app.ugc.record;

import hy.sohu.com.ui_lib.widgets.ShapeSquareRelativeLayout;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.sohu.sohuhy.R;
import com.sohu.teamedialive.SohuMediaRecorder;
import com.sohu.transcoder.SohuMediaCombiner;
import com.valsaro.api.SohuPlayerMonitor;
import com.valsaro.api.SohuScreenView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.HyVideoPlayer;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.timeline.bean.MediaFileBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.BaseDialogFragment;
import unnamed.CollectionUtils2;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.Logger2;
import unnamed.PermissionUtils;
import unnamed.MediaFileEvent;
import unnamed.RxBus;
import unnamed.SpUtilMigrations;
import unnamed.StorageUtils2;
import unnamed.PageCancelEvent;
import unnamed.TipPopup;
import unnamed.UserManager2;
import unnamed.DialogHelper2;
import unnamed.VideoLog;

public class RecordActivity extends BaseActivity {
    /**
     * Intent extra key for the id echoed back in MediaFileEvent and PageCancelEvent, so listeners
     * can tell which request this screen answers.
     */
    public static String EXTRA_ACTIVITY_ID = "extra_activity_id";

    public FrameLayout container;

    /**
     * Number of usable cameras reported by the recorder; initView picks a position by frontCamera
     * for 2 or 3, forces position 2 for 1, and sets none for other counts.
     */
    public int cameraCount = 0;
    public boolean frontCamera = false;
    public boolean flashOn = false;
    public boolean recording = false;

    /**
     * Take files in record order; the last entry is the take being recorded or most recently
     * saved, which toggleRecording and onDeleteClick rely on.
     */
    public List<String> segmentPaths = new ArrayList<>();
    /**
     * Wall-clock length of each take in ms, keyed by its path; written when toggleRecording stops
     * a take and removed with the path on delete.
     */
    public Map<String, Long> segmentDurations = new HashMap<>();
    /**
     * Combined output file; empty means there is no usable combined file, so onOkClick must
     * combine again. Combine failure, cancel and segment deletion reset it to empty.
     */
    public String outputPath = "";

    public SohuScreenView videoView;
    public ImageView frameView;
    public RecodeEffectView anchorView;
    public SegmentProgressBar progressBar;
    public RelativeLayout bottomBackground;

    public ShapeSquareRelativeLayout previewLayout;
    public GLSurfaceView surfaceView;
    public ImageView deleteImg;
    public ImageView okImg;
    public TextView cancelText;
    public LottieAnimationView recordAnim;
    public ImageView closeImg;
    public ImageView switchImg;
    public ImageView flashImg;
    public RelativeLayout rootView;
    /**
     * Total recorded time in ms, summed from handler ticks rather than file lengths; compared
     * against MAX_DURATION and resynced from the progress bar after a delete.
     */
    public int recordedMs = 0;
    /**
     * Once true, startClickRecord, startPressRecord, toggleRecording and playRecordAnim return at
     * once; stopRecording sets it, with true from toNextActivity and onDestroy and false from
     * resetRecorder.
     */
    public boolean complete = false;
    public TipPopup tipPopup;
    /**
     * lastPressTime is the down time of the last accepted press, used to reject presses that come
     * too close together; pressDownTime and pressUpTime tell a tap from a hold.
     */
    public long lastPressTime = 0;
    public long pressDownTime = 0;
    public long pressUpTime = 0;
    /**
     * Wall-clock bounds of the current take; their difference is stored in segmentDurations, and
     * finishPressRecord uses the start to enforce a minimum take length.
     */
    public long segmentStartTime = 0;
    public long segmentEndTime = 0;

    /**
     * Both start true and are overwritten by onReInit; initData, initView and initRecordButton do
     * nothing unless both are true.
     */
    public boolean hasCameraPermission = true;
    public boolean hasAudioPermission = true;

    public String activityId = "";
    /**
     * Set only after toNextActivity builds the bean; onQuitAnimEnd sends a result only when it is
     * non-null.
     */
    public MediaFileBean recordResult;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_record;
    }

    @Override
    public int getLayoutType() {
        return 1;
    }

    @Override
    public void initData() {
        if (hasCameraPermission && hasAudioPermission) {
            activityId = getIntent().getStringExtra(EXTRA_ACTIVITY_ID);
            // A missing extra becomes an empty string, so the events posted later never carry a
            // null id.
            if (activityId == null) {
                activityId = "";
            }
        }
    }

    /**
     * Shared combiner taken in initView; onDestroy cancels, releases and nulls it, and
     * combineVideos checks for null before using it.
     */
    public SohuMediaCombiner combiner;

    @Override
    public void initView() {
        VideoLog.debug("record", "initView");
        // Without both permissions the camera is never opened; onReInit closes the screen in that
        // case.
        if (!hasCameraPermission || !hasAudioPermission) {
            return;
        }

        initRecordButton();
        try {
            SohuMediaRecorder.getInstance().setActivity(this);
            cameraCount = SohuMediaRecorder.getInstance().getValidCamera();
            if (cameraCount == 2 || cameraCount == 3) {
                if (frontCamera) {
                    //原来是前置
                    SohuMediaRecorder.getInstance().setCameraPosition(2);
                } else {
                    SohuMediaRecorder.getInstance().setCameraPosition(1);
                }
            } else if (cameraCount == 1) {
                SohuMediaRecorder.getInstance().setCameraPosition(2);
            }
            surfaceView = new GLSurfaceView(this);
            surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // A GLSurfaceView already at index 0 is removed first, so a repeated initView does not
            // stack preview surfaces; the new one goes to index 0, drawn before the other
            // children.
            if (previewLayout.getChildAt(0) instanceof GLSurfaceView) {
                previewLayout.removeViewAt(0);
            }

            previewLayout.addView(surfaceView, 0);
            SohuMediaRecorder.getInstance().setSurfaceView(surfaceView);
            VideoLog.debug("record", "initView complete");
        } catch (Exception e) {
            VideoLog.debug("record", "initView Exception");
        }
        try {
            combiner = SohuMediaCombiner.getInstance();
            // resetRecorder calls stopRecording(false), which clears complete and stops any
            // earlier session before a new output path is set and the recorder starts.
            resetRecorder();
            SohuMediaRecorder.getInstance().setOutFilePath(StorageUtils2.getDcimFilesPath(this) + "/" + System.currentTimeMillis() + ".mp4");
            SohuMediaRecorder.getInstance().start();
            VideoLog.debug("record", "initView SohuMediaRecorder.getInstance().start()");
        } catch (Exception e) {
            VideoLog.debug("record", "initView SohuMediaRecorder.getInstance().start() exception");
        }
        // The bar spans MAX_DURATION, so its progress reads in the same ms as recordedMs.
        progressBar.setMax(MAX_DURATION);
        setFromTopToBottom(true, mRootView);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void setListener() {
        // Only the record button uses a touch listener, because tap and hold are told apart by the
        // time between down and up.
        recordAnim.setOnTouchListener(this::onRecordTouch);
        closeImg.setOnClickListener(this::onCloseClick);
        switchImg.setOnClickListener(this::onSwitchCameraClick);
        flashImg.setOnClickListener(this::onFlashClick);
        deleteImg.setOnClickListener(this::onDeleteClick);
        cancelText.setOnClickListener(this::onCancelDeleteClick);
        okImg.setOnClickListener(this::onOkClick);
    }

    private void initRecordButton() {
        if (hasCameraPermission && hasAudioPermission) {
            resetRecordButton();
        }
    }

    /**
     * Returns the button to its idle look: visible, enabled, fully opaque, with the click-on clip
     * loaded and not looping.
     */
    private void resetRecordButton() {
        recordAnim.loop(false);
        recordAnim.setVisibility(View.VISIBLE);
        recordAnim.setEnabled(true);
        recordAnim.setAlpha(1);
        recordAnim.setImageDrawable(null);
        setLottieAnim(recordAnim, "lottie/ugc/video/btn_video_click_on.json", null);
    }

    /**
     * Set on a rejected down so that the matching up or cancel is ignored as well.
     */
    public boolean ignoreTouch = false;

    /**
     * Tells taps from holds by timing. A down schedules MSG_PROGRESS_START_PRESS after
     * CLICK_INTERVAL. An up within 500 ms cancels it and counts as a tap, which stops a running
     * take or starts a click take; a later up ends a hold take. Example: down at 0 and up at 300
     * is a tap, while down at 0 and up at 900 lets the press message fire at 500 and finishes the
     * hold at 900. Returning true keeps the gesture coming to this listener.
     */
    private boolean onRecordTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                dismissTipPopup();
                pressDownTime = System.currentTimeMillis();
                // A down within 1200 ms of the last accepted one is ignored along with its up;
                // downs at 0 and 800 ms leave the second without effect, while a down at 1300 is
                // accepted.
                if (pressDownTime - lastPressTime < TOO_QUICK_INTERVAL) {
                    ignoreTouch = true;
                } else {
                    ignoreTouch = false;
                    lastPressTime = pressDownTime;
                    progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS_START_PRESS, CLICK_INTERVAL);
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (ignoreTouch) {
                    return true;
                }
                Logger2.log("cx_rec", "action up");
                pressUpTime = System.currentTimeMillis();
                if (pressUpTime - pressDownTime < CLICK_INTERVAL) {
                    //单击
                    progressHandler.removeMessages(MSG_PROGRESS_START_PRESS);
                    if (recording) {
                        toggleRecording();
                        // showStoppingButton acts only if toggleRecording really cleared
                        // recording, so a failed save leaves the button as it was.
                        showStoppingButton();
                    } else {
                        // A tap while idle starts a click take right away through the handler.
                        progressHandler.sendEmptyMessage(MSG_PROGRESS_START_CLICK);
                    }
                    lastPressTime = pressDownTime;
                } else {
                    //长按,结束
                    progressHandler.removeMessages(MSG_PROGRESS_START_PRESS);
                    Logger2.log("cx_rec", "end press");
                    finishPressRecord();
                }
                break;
            }
        }
        return true;
    }

    /**
     * Starts a take, then plays the click animation; playRecordAnim needs recording already true,
     * so this order matters.
     */
    private void startClickRecord() {

        if (complete) {
            VideoLog.debug("record", "startClickRecord failed complete");
            return;
        }
        toggleRecording();
        showClickRecordingAnim();
        VideoLog.debug("record", "startClickRecord");
    }

    private void finishPressRecord() {
        long recordTime = System.currentTimeMillis() - segmentStartTime;
        // Keeps every hold take at least TOO_QUICK_TIME long: a release 400 ms after the start
        // waits another 800 ms before stopping, and a release after 2000 ms stops at once.
        long delay = recordTime < TOO_QUICK_TIME ? TOO_QUICK_TIME - recordTime : 0L;
        progressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleRecording();
                showStoppingButton();
            }
        }, delay);
    }

    /**
     * Reached from MSG_PROGRESS_START_PRESS once the finger has stayed down for CLICK_INTERVAL.
     */
    private void startPressRecord() {
        if (complete) {
            VideoLog.debug("record", "startPressRecord failed complete");
            return;
        }
        toggleRecording();
        showPressRecordingAnim();
        VideoLog.debug("record", "startPressRecord");
    }

    /**
     * Flips between recording and idle. Both branches first clear the bar's pending-delete state,
     * so a half-done delete is dropped when a take starts or stops.
     */
    private void toggleRecording() {
        if (complete) {
            return;
        }
        progressBar.setDelStatus(false);
        progressBar.hideBackSegment();
        if (recording) {
            // stop
            try {
                // If save throws, the catch leaves recording true, the ticks keep running and no
                // duration is stored.
                segmentEndTime = System.currentTimeMillis();
                SohuMediaRecorder.getInstance().save();
                progressHandler.sendEmptyMessage(MSG_PROGRESS_STOP);

                recording = false;
                showSideButtons();
                // The duration is keyed by the last path, which is the take this stop closes,
                // because the start branch appended it.
                segmentDurations.put(segmentPaths.get(segmentPaths.size() - 1), segmentEndTime - segmentStartTime);
                VideoLog.debug("record", "toggleRecording stop");
            } catch (Exception e) {
                Logger2.log("cx_rec", "save failed");
                e.printStackTrace();
                VideoLog.error("record", new Exception("toggleRecording stop failed", e));
            }
        } else {
            // A take starts only below MAX_DURATION; at or above it, a tap does nothing.
            if (recordedMs < MAX_DURATION) {
                recording = true;
                // Each take gets a fresh millisecond timestamp name; the path is appended and the
                // bar segment added before record, so the list and the bar stay in step.
                String path = StorageUtils2.getDcimFilesPath(this) + "/" + System.currentTimeMillis() + ".mp4";
                Logger2.log("cx_rec", "path=" + path);
                segmentPaths.add(path);
                progressBar.addSegment();
                // The first tick adds nothing, because lastTickTime is 0 at that point, both at
                // first and after each MSG_PROGRESS_STOP.
                progressHandler.sendEmptyMessage(MSG_PROGRESS_START);
                segmentStartTime = System.currentTimeMillis();
                SohuMediaRecorder.getInstance().record(path);

                Logger2.log("cx_rec", "start");
                VideoLog.debug("record", "toggleRecording record");
                hideSideButtons();
            }
        }
    }

    private void showPressRecordingAnim() {
        Logger2.log("cx_rec", "showPressRecordingButton");
        playRecordAnim("lottie/ugc/video/btn_video_press_on.json", "lottie/ugc/video/btn_video_press_recording.json");
    }

    private void showClickRecordingAnim() {
        playRecordAnim("lottie/ugc/video/btn_video_click_on.json", "lottie/ugc/video/btn_video_recording.json");
    }

    /**
     * Plays startAnim once, then switches to loopAnim on repeat when it ends; its start also
     * slides the delete button and the OK or cancel control to the center and hides them. Nothing
     * happens unless recording is already true.
     */
    private void playRecordAnim(String startAnim, String loopAnim) {
        if (complete) {
            return;
        }
        if (recording) {
            recordAnim.setVisibility(View.VISIBLE);
            recordAnim.cancelAnimation();
            recordAnim.loop(false);
            setLottieAnim(recordAnim, startAnim, null);
            recordAnim.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animateDeleteToCenter();
                    animateButtonsBack();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The listener removes itself before looping starts, so the loop's own end
                    // events do not start it again.
                    recordAnim.removeAllAnimatorListeners();
                    // Parks the start clip on its last frame before the loop clip is set.
                    recordAnim.setProgress(1.0f);
                    recordAnim.cancelAnimation();
                    recordAnim.loop(true);
                    playLottieAnim(recordAnim, loopAnim, null);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            recordAnim.playAnimation();
        }
    }

    /**
     * Stop state: the off clip, delete and OK sliding out from the center, and a blinking bar.
     */
    private void showStoppingButton() {
        if (!recording) {
            recordAnim.removeAllAnimatorListeners();
            recordAnim.cancelAnimation();
            recordAnim.loop(false);
            playLottieAnim(recordAnim, "lottie/ugc/video/btn_video_click_off.json", null);
            animateDeleteButton();
            animateOkButton();
            progressBar.startBlink();
            Logger2.log("cx_rec", "showStoppingRecordButton");
        }
    }


    /**
     * Puts the button into a disabled, looping preview clip and hides delete, OK and cancel when
     * it begins; saveAndCombine calls it when a combine is scheduled.
     */
    private void showPreviewAnim() {
        recordAnim.removeAllAnimatorListeners();
        recordAnim.cancelAnimation();
        recordAnim.loop(true);
        recordAnim.setEnabled(false);
        recordAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                deleteImg.setVisibility(View.GONE);
                okImg.setVisibility(View.GONE);
                cancelText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        playLottieAnim(recordAnim, "lottie/ugc/video/btn_video_preview.json", null);
    }

    /**
     * Greys out the button with a static image at 10% alpha; used once the preview is playing.
     */
    private void disableRecordButton() {
        recordAnim.removeAllAnimatorListeners();
        recordAnim.cancelAnimation();
        recordAnim.loop(false);
        recordAnim.setImageResource(R.drawable.btn_ugc_video_normal);
        recordAnim.setEnabled(false);
        recordAnim.setAlpha(0.1f);
    }


    /**
     * Returns a representative frame of the video as a still; it stays in frameView until playback
     * starts.
     */
    public static Bitmap extractFrame(String videoPath) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videoPath);
        return media.getFrameAtTime();
    }

    /**
     * Counts combine attempts since the last saveAndCombine; raised by combineHandler and read in
     * the failure callback.
     */
    public volatile int retryCount = 0;
    /**
     * CLICK_INTERVAL is the longest down-to-up time that still counts as a tap, TOO_QUICK_INTERVAL
     * the shortest gap between accepted downs, and TOO_QUICK_TIME the shortest hold take, all in
     * ms.
     */
    private static final int CLICK_INTERVAL = 500;
    private static final int TOO_QUICK_INTERVAL = 1200;
    private static final int TOO_QUICK_TIME = 1200;
    // shortest recording that may be finished, in ms
    private static final int MIN_RECORD_TIME = 3000;
    // longest recording, in ms
    private static final int MAX_DURATION = 30200;
    /**
     * Time of the previous tick and the gap since it; MSG_PROGRESS_STOP resets both to 0.
     */
    public long lastTickTime = 0;
    public long tickDelta = 0;
    private static final String TAG = "cx_rec";

    /**
     * Handler codes: START is the self-repeating 20 ms tick, STOP ends it, and START_PRESS and
     * START_CLICK begin the two kinds of take.
     */
    private static final int MSG_PROGRESS_START = 1;
    private static final int MSG_PROGRESS_STOP = 2;
    private static final int MSG_PROGRESS_START_PRESS = 3;
    private static final int MSG_PROGRESS_START_CLICK = 4;

    /**
     * Holds the activity through a WeakReference, so delayed messages left in the queue do not
     * keep a finished activity alive; every case checks that it is still there.
     */
    public static class ProgressHandler extends Handler {

        public WeakReference activityRef;


        public ProgressHandler(RecordActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS_STOP:
                    if (activityRef != null && activityRef.get() != null) {
                        RecordActivity activity = (RecordActivity) activityRef.get();
                        activity.lastTickTime = 0;
                        activity.tickDelta = 0;
                    }
                    // Removing pending ticks is what ends the 20 ms loop.
                    removeMessages(MSG_PROGRESS_START);
                    break;
                case MSG_PROGRESS_START:
                    VideoLog.debug("record", "UPDATE_PROGRESS");
                    if (activityRef != null && activityRef.get() != null) {
                        VideoLog.debug("record", "UPDATE_PROGRESS start");
                        RecordActivity activity = (RecordActivity) activityRef.get();
                        long now = System.currentTimeMillis();

                        // Each tick adds the real time since the previous tick rather than a fixed
                        // 20 ms, so a late tick still counts correctly; ticks at 1000 and 1035 add
                        // 35 ms.
                        if (activity.lastTickTime > 0) {
                            activity.tickDelta = now - activity.lastTickTime;
                        }
                        activity.lastTickTime = System.currentTimeMillis();
                        activity.recordedMs += activity.tickDelta;
                        // Going over the limit, such as 30210 ms after a tick, closes the take and
                        // starts combining for preview; STOP then ends the ticks.
                        if (activity.recordedMs > MAX_DURATION) {
                            Logger2.log(TAG, "total time = " + activity.recordedMs);
                            activity.saveAndCombine(true);
                            sendEmptyMessage(MSG_PROGRESS_STOP);
                        } else {

                            activity.progressBar.setProgress(activity.recordedMs);
                            Logger2.log(TAG, "progress = " + activity.recordedMs);
                            // Below the limit, the bar is updated and the next tick is posted 20
                            // ms ahead.
                            sendEmptyMessageDelayed(MSG_PROGRESS_START, 20);
                        }
                    }
                    break;
                case MSG_PROGRESS_START_PRESS:
                    if (activityRef != null && activityRef.get() != null) {
                        ((RecordActivity) activityRef.get()).startPressRecord();
                    }
                    break;
                case MSG_PROGRESS_START_CLICK:
                    if (activityRef != null && activityRef.get() != null) {
                        ((RecordActivity) activityRef.get()).startClickRecord();
                    }
                    break;
            }
        }
    }

    public ProgressHandler progressHandler = new ProgressHandler(this);
    /**
     * Runs delayed combine attempts. msg.obj carries the preview flag, and every attempt raises
     * retryCount by one after combineVideos returns; onDestroy removes pending messages by the
     * same code 1.
     */
    public Handler combineHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            combineVideos((boolean) msg.obj);
            retryCount++;
        }
    };

    /**
     * preview true comes from reaching the limit mid-take, so the recorder must save that take
     * first; false comes from OK, where the take is already stopped. It resets retryCount, clears
     * recording without going through toggleRecording, and schedules a combine 1 s later, dropping
     * any combine already pending so only one is queued.
     */
    private void saveAndCombine(boolean preview) {
        try {
            retryCount = 0;
            if (recording) {
                recording = false;
            }
            if (preview) {
                SohuMediaRecorder.getInstance().save();
            }
            Message msg = new Message();
            msg.what = 1;
            msg.obj = preview;
            combineHandler.removeMessages(msg.what);
            combineHandler.sendMessageDelayed(msg, 1000);
            showPreviewAnim();
            Logger2.log(TAG, "combineVideo save succeed");
        } catch (Exception e) {
            Logger2.log(TAG, "combineVideo save failed");
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once onDestroy has cleared combiner. Otherwise it installs a fresh listener,
     * deletes the earlier combined file if outputPath names one, and combines all segment paths in
     * order into a new timestamped file; that path is stored in outputPath before start.
     */
    private void combineVideos(final boolean preview) {
        if (combiner != null) {
            long start = System.currentTimeMillis();
            combiner.setCombineListener(new SohuMediaCombiner.CombineListener() {

                @Override
                public void onCombineSuccess() {
                    long end = System.currentTimeMillis();
                    long duration = end - start;
                    Logger2.log("combine_video", "视频合成耗时=" + duration);
                    // Success leads to the preview or to the next screen, according to the flag
                    // passed in.
                    combineVideosAsync(preview);
                }

                @Override
                public void onCombineProgress(double v) {
                }

                @Override
                public void onCombineFailed(int i, String s) {
                    dumpLogcat();
                    // Clearing outputPath makes onOkClick combine again instead of passing on a
                    // failed file.
                    outputPath = "";
                    Logger2.log(TAG, "combine failed s = " + s + ", i = " + i);
                    // While retryCount is below 5, a failure schedules another attempt 1 s later.
                    // Each attempt raises retryCount, so the number of retries is bounded, and
                    // after that no further attempt is made.
                    if (retryCount < 5) {
                        // On the attempt where retryCount is 4, segment paths whose files are
                        // missing are dropped, so the next attempt gets only existing files.
                        if (retryCount == 4) {
                            // 删除无效片段;
                            for (Iterator<String> it = segmentPaths.iterator(); it.hasNext(); ) {
                                String segPath = it.next();
                                File f = new File(segPath);
                                if (!f.exists()) {
                                    it.remove();
                                }
                            }
                        }
                        Message msg = new Message();
                        msg.obj = preview;
                        msg.what = 1;
                        combineHandler.removeMessages(msg.what);
                        combineHandler.sendMessageDelayed(msg, 1000);
                    }
                }

                @Override
                public void onCombineCanceled() {
                    outputPath = "";
                }
            });
            File outpath = new File(outputPath);

            if (outpath.exists()) {
                //删除之前合成的
                outpath.delete();
            }
            // Logged before the reassignment below, so it shows the previous path.
            Logger2.log(TAG, "finalpath=" + outputPath);
            String[] segArray = segmentPaths.toArray(new String[segmentPaths.size()]);
            outputPath = StorageUtils2.getDcimFilesPath(this) + File.separator + System.currentTimeMillis() + "_final_output_video.mp4";
            combiner.start(segArray, outputPath);
        }
    }

    /**
     * Replaces merge_err_log.txt in the DCIM files folder with a logcat process that writes
     * timestamped lines to it; called on each combine failure, and an IOException from exec is
     * only printed.
     */
    private void dumpLogcat() {
        try {
            android.os.Process.myPid();
            String name = StorageUtils2.getDcimFilesPath(this) + "/merge_err_log.txt";
            File file = new File(name);
            if (file.exists()) {
                file.delete();
            }
            Runtime.getRuntime().exec(String.format("logcat -v time -f %s", name));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void combineVideosAsync(final boolean preview) {
        // Runs the follow-up on the app's main executor, since both branches touch views and
        // either start playback or finish the screen.
        HyApp.getExecutors().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (preview) {
                    openPreview(outputPath);
                } else {
                    toNextActivity();
                }
            }
        });
    }


    /**
     * Sets complete, stops preview playback, then resets and stops the shared recorder; any
     * exception thrown here is dropped.
     */
    private void stopRecording(boolean isComplete) {
        try {
            VideoLog.debug("record", "stopRecording isComplete=" + isComplete);
            complete = isComplete;
            HyVideoPlayer.INSTANCE.stopPlayback(false);
            SohuMediaRecorder.getInstance().reset();
            SohuMediaRecorder.getInstance().stop();
        } catch (Exception ignored) {
        }
    }

    private void openPreview(String path) {
        playPreview(path, false);
    }

    /**
     * Called in initView before the recorder starts; it passes false, so new takes stay allowed.
     */
    public final void resetRecorder() {
        try {
            stopRecording(false);
        } catch (Exception ignored) {
        }
    }

    /**
     * Slides delete from screen center to 55 dp from the left in 270 ms, then nudges it 5 dp and
     * back in 80 ms each; the nudge values come from getLeft when the set is built, not from the
     * animated position. Example: on a 1080 px screen with a 144 px button, the slide starts at
     * 468. When the set ends, the one-time delete tip may appear.
     */
    private void animateDeleteButton() {
        float leftPos = DensityUtils.getScreenWidth(this) / 2 - deleteImg.getWidth() / 2;
        float rightPos = DensityUtils.dp2px(this, 55);
        ObjectAnimator left = ObjectAnimator.ofFloat(deleteImg, "X", leftPos, rightPos);
        ObjectAnimator shrink = ObjectAnimator.ofFloat(deleteImg, "X", deleteImg.getLeft(), deleteImg.getLeft() + DensityUtils.dp2px(this, 5));
        ObjectAnimator back = ObjectAnimator.ofFloat(deleteImg, "X", deleteImg.getLeft(), rightPos);
        left.setDuration(270);
        shrink.setDuration(80);
        back.setDuration(80);
        AnimatorSet set = new AnimatorSet();
        set.play(left);
        set.play(shrink).after(left);
        set.play(back).after(shrink);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                deleteImg.setImageResource(R.drawable.ic_video_return_normal);
                deleteImg.setAlpha(1.0f);
                deleteImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showDeleteTip(deleteImg);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    private void animateOkButton() {
        float leftPos = DensityUtils.getScreenWidth(this) / 2 - okImg.getWidth() / 2;
        int okWidth = 0;
        // Before the first layout okImg has width 0, so 48 dp is assumed. The end point mirrors
        // delete at 55 dp plus the button width from the right edge: 1080 − (165 + 144) = 771 px
        // at 3x density.
        if (okImg.getWidth() == 0) {
            okWidth = DensityUtils.dp2px(this, 48);
        } else {
            okWidth = okImg.getWidth();
        }
        float rightPos = DensityUtils.getScreenWidth(this) - (DensityUtils.dp2px(this, 55) + okWidth);
        ObjectAnimator left = ObjectAnimator.ofFloat(okImg, "X", leftPos, rightPos);
        ObjectAnimator shrink = ObjectAnimator.ofFloat(okImg, "X", okImg.getLeft(), okImg.getLeft() - DensityUtils.dp2px(this, 5));
        ObjectAnimator back = ObjectAnimator.ofFloat(okImg, "X", okImg.getLeft(), rightPos);
        shrink.setDuration(80);
        back.setDuration(80);
        left.setDuration(270);
        AnimatorSet set = new AnimatorSet();
        set.play(left);
        set.play(shrink).after(left);
        set.play(back).after(shrink);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The finish icon shows as disabled while under MIN_RECORD_TIME, matching
                // onOkClick, which then only shows a tip.
                if (isShortRecording()) {
                    okImg.setImageResource(R.drawable.ic_video_finish_disable);
                } else {
                    okImg.setImageResource(R.drawable.ic_video_finish_normal);
                }
                okImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * When a take starts, collapses a visible delete button into the center and hides it, with its
     * return icon restored.
     */
    private void animateDeleteToCenter() {
        if (deleteImg.getVisibility() != View.VISIBLE) {
            return;
        }
        float pos = DensityUtils.getScreenWidth(this) / 2 - deleteImg.getWidth() / 2;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(deleteImg, "X", deleteImg.getLeft(), pos);
        objectAnimator.setDuration(270);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                deleteImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                deleteImg.setImageResource(R.drawable.ic_video_return_normal);
                deleteImg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    /**
     * Collapses whichever of the cancel text or OK is showing into the center and hides it; if
     * neither is visible, nothing runs.
     */
    private void animateButtonsBack() {
        View textView = null;
        if (cancelText.getVisibility() == View.VISIBLE) {
            textView = cancelText;
        } else {
            textView = okImg;
        }

        if (textView.getVisibility() != View.VISIBLE) {
            return;
        }
        float pos = DensityUtils.getScreenWidth(this) / 2 - textView.getWidth() / 2;
        float startPos = textView.getLeft();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(textView, "X", startPos, pos);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.setDuration(270);
        View target = textView;
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                target.setVisibility(View.GONE);
                // Only the cancel text is moved back, because onDeleteClick shows it again without
                // setting X, while delete and OK get their X from their slide-out animations.
                if (target == cancelText) {
                    // move the cancel text back to where it started
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "X", pos, startPos);
                    objectAnimator.setDuration(1);
                    objectAnimator.start();

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    /**
     * Anchors a tip at the horizontal center of view, 10 dp above its top in screen coordinates,
     * and keeps it in tipPopup so the next touch or click can dismiss it.
     */
    private void showTip(View view, String content) {
        TipPopup pop = new TipPopup(this, 1000);
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        int x = locations[0] + view.getWidth() / 2;
        int y = locations[1] - DensityUtils.dp2px(this, 10);
        tipPopup = pop.setShowAnimType(2)
                .setHideAnimType(10)
                .addFadeInAnimator()
                .addFadeOutAnimator()
                .setArrowDirection(24)
                .setText(content)
                .setOvershoot(true)
                .addFadeInAnimator()
                .addFadeOutAnimator();
        tipPopup.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Uses window coordinates and is not stored in tipPopup, so dismissTipPopup does not close it.
     */
    private void showMinDurationTip(View view) {
        int[] locations = new int[2];
        view.getLocationInWindow(locations);
        TipPopup pop = new TipPopup(this, 1000);
        pop.setShowAnimType(2)
                .setHideAnimType(10)
                .addFadeInAnimator()
                .addFadeOutAnimator()
                .setArrowDirection(24)
                .setText("至少要录制到这里")
                .setOvershoot(true)
                .addFadeInAnimator()
                .addFadeOutAnimator()
                .showAtLocation(view, Gravity.NO_GRAVITY, view.getWidth() / 10 + 3,
                        locations[1] - DensityUtils.dp2px(this, 6));
    }

    /**
     * Each delete tip shows once per user: the flag key is the user id plus a fixed suffix, it
     * defaults to true, and it is set false right after the tip is shown.
     */
    private boolean shouldShowDeleteTips1() {
        return SpUtilMigrations.getInstance().getBooleanOrDefault(UserManager2.getInstance().getUserIdOrAlternative() + "key_record_delete_tips1", true);
    }

    private void dismissDeleteTips1() {
        SpUtilMigrations.getInstance().putBoolean(UserManager2.getInstance().getUserIdOrAlternative() + "key_record_delete_tips1", false);
    }

    private boolean shouldShowDeleteTips2() {
        return SpUtilMigrations.getInstance().getBooleanOrDefault(UserManager2.getInstance().getUserIdOrAlternative() + "key_record_delete_tips2", true);
    }

    private void dismissDeleteTips2() {
        SpUtilMigrations.getInstance().putBoolean(UserManager2.getInstance().getUserIdOrAlternative() + "key_record_delete_tips2", false);
    }


    /**
     * First hint, shown after the delete button first slides in.
     */
    private void showDeleteTip(View view) {
        if (!shouldShowDeleteTips1()) {
            return;
        }
        showTip(view, "小技巧：点击删除不满意的片段");
        dismissDeleteTips1();
    }

    /**
     * Second hint, shown when a first delete click arms the removal.
     */
    private void showDeleteAgainTip(View view) {
        if (!shouldShowDeleteTips2()) {
            return;
        }
        showTip(view, "再次点击可删除此片段");
        dismissDeleteTips2();
    }

    private void dismissTipPopup() {
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.forceDismiss();
        }
    }

    /**
     * Shows the first frame over the video view until playback starts, then plays path through the
     * shared player. On completion it restarts with loop true, so the button animations and
     * disabling in onPlay happen only on the first run; when the player stops, the preview is
     * hidden and the camera surface shown again.
     */
    private void playPreview(String path, boolean loop) {
        videoView.setVisibility(View.VISIBLE);
        frameView.setVisibility(View.VISIBLE);
        frameView.setImageBitmap(extractFrame(path));
        HyVideoPlayer.INSTANCE
                .setStartPosition(0)
                .setScreenView(videoView)
                .setSource(path, 0L)
                .playerMonitor(new SohuPlayerMonitor() {
                    @Override
                    public void onPreparing() {
                        frameView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPlay() {
                        frameView.setVisibility(View.GONE);
                        if (!loop) {
                            animateDeleteButton();
                            animateOkButton();
                            recordAnim.removeAllAnimatorListeners();
                            recordAnim.cancelAnimation();
                            disableRecordButton();
                        }
                    }

                    @Override
                    public void onComplete() {
                        playPreview(path, true);
                    }

                    @Override
                    public void onStop() {
                        frameView.setVisibility(View.GONE);
                        videoView.setVisibility(View.GONE);
                        surfaceView.setVisibility(View.VISIBLE);
                    }
                })
                .prepare()
                .applyVolume(HyApp.getInstance(), 1.0f)
                .playFeed("");
    }

    /**
     * Measured from the progress bar, not recordedMs, so it reflects deletions the bar has
     * applied.
     */
    private boolean isShortRecording() {
        return progressBar.getProgress() < MIN_RECORD_TIME;
    }

    private void onCloseClick(View view) {
        confirmExit();
    }

    /**
     * Does nothing when the recorder reports no usable camera. After rotating, a lit flash is
     * switched off through the toggle so flashOn matches again; the flash button is hidden while
     * frontCamera is true.
     */
    private void onSwitchCameraClick(View view) {
        if (SohuMediaRecorder.getInstance().getValidCamera() <= 0) {
            return;
        }
        SohuMediaRecorder.getInstance().rotateCamera();
        if (flashOn) {
            turnOffFlash();
        }
        if (frontCamera) {
            frontCamera = false;
            flashImg.setVisibility(View.VISIBLE);
        } else {
            frontCamera = true;
            flashImg.setVisibility(View.GONE);
        }
    }

    private void onFlashClick(View view) {
        if (flashOn) {
            turnOffFlash();
        } else {
            turnOnFlash();
        }
    }

    /**
     * Both on and off call the same toggle, so flashOn must always mirror the light; calling
     * turnOnFlash while lit would switch the light off.
     */
    private void turnOnFlash() {
        SohuMediaRecorder.getInstance().toggleCameraFlashLight();
        flashOn = true;
        flashImg.setImageResource(R.drawable.ic_flash_white_norma);
        VideoLog.debug("record", "openCameraFlashLight");
    }

    private void turnOffFlash() {
        SohuMediaRecorder.getInstance().toggleCameraFlashLight();
        flashOn = false;
        flashImg.setImageResource(R.drawable.ic_forbid_white_norma);

        VideoLog.debug("record", "closeCameraFlashLight");
    }

    /**
     * Two-step delete, ignored while recording. With segments present, the first click arms it:
     * delete icon, cancel text in place of OK, the last bar segment marked, and a one-time hint. A
     * click while the bar reports pending removes the last path and its duration and the bar
     * segment, resyncs recordedMs, and clears outputPath so the shortened set is combined again.
     */
    private void onDeleteClick(View view) {
        dismissTipPopup();
        if (recording) {
            return;
        }
        if (progressBar.isPending()) {
            Logger2.log("cx_rec", "on del status");
            String removed = segmentPaths.remove(segmentPaths.size() - 1);
            segmentDurations.remove(removed);
            progressBar.deleteLastSegment();
            recordedMs = progressBar.getProgress();
            deleteImg.setImageResource(R.drawable.ic_video_return_normal);
            cancelText.setVisibility(View.GONE);
            okImg.setVisibility(View.VISIBLE);
            if (isShortRecording()) {
                okImg.setImageResource(R.drawable.ic_video_finish_disable);
            }
            if (segmentPaths.size() == 0) {
                // With no segments left, the delete button is dimmed to 30% alpha.
                deleteImg.setAlpha(0.3f);
            }
            // Below the limit, the record button is restored and any preview playback is stopped;
            // the onStop callback set in playPreview then brings back the camera surface.
            if (recordedMs < MAX_DURATION) {
                resetRecordButton();
                HyVideoPlayer.INSTANCE.stopPlayback(false);
            }
            showSideButtons();
            outputPath = "";
        } else {
            Logger2.log("cx_rec", "not on del status");
            if (segmentPaths.size() > 0) {
                Logger2.log("cx_rec", "size > 0");
                deleteImg.setImageResource(R.drawable.ic_video_del_normal);
                okImg.setVisibility(View.GONE);
                cancelText.setVisibility(View.VISIBLE);
                showDeleteAgainTip(deleteImg);
                progressBar.showBackSegment();
            }
        }
    }

    /**
     * Cancels an armed delete: restores the return icon, unmarks the bar segment and swaps the
     * cancel text back for OK.
     */
    private void onCancelDeleteClick(View view) {
        dismissTipPopup();
        if (recording) {
            return;
        }
        deleteImg.setImageResource(R.drawable.ic_video_return_normal);
        progressBar.hideBackSegment();
        cancelText.setVisibility(View.GONE);
        okImg.setVisibility(View.VISIBLE);
    }

    private void onOkClick(View view) {
        dismissTipPopup();
        if (recording) {
            return;
        }
        // Below MIN_RECORD_TIME only the minimum-duration tip appears. Otherwise an existing
        // combined file is passed on directly; without one, saveAndCombine(false) combines first,
        // and its success calls toNextActivity.
        if (isShortRecording()) {
            showMinDurationTip(anchorView);
        } else {
            if (TextUtils.isEmpty(outputPath)) {
                saveAndCombine(false);
            } else {
                toNextActivity();
            }
        }
    }

    private void showSideButtons() {
        closeImg.setVisibility(View.VISIBLE);
        switchImg.setVisibility(View.VISIBLE);
        flashImg.setVisibility(View.VISIBLE);
    }

    private void hideSideButtons() {
        closeImg.setVisibility(View.GONE);
        switchImg.setVisibility(View.GONE);
        flashImg.setVisibility(View.GONE);
    }

    /**
     * Stops the recorder for good, builds a MediaFileBean from outputPath and recordedMs on the io
     * executor and, back on the main thread, stores it in recordResult and finishes; onQuitAnimEnd
     * then delivers it.
     */
    private void toNextActivity() {
        Logger2.log("cx_sf", "toNextActivity");
        recordResult = null;
        stopRecording(true);
        Observable.create(new ObservableOnSubscribe() {
                    @Override
                    public void subscribe(ObservableEmitter e) {
                        Logger2.log("cx_sf", "toNextActivity Observable");
                        e.onNext(new MediaFileBean(outputPath, recordedMs, 4, System.currentTimeMillis()));
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()))
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleBean((MediaFileBean) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleBean(MediaFileBean bean) {
                        recordResult = bean;
                        RecordActivity.this.finish();
                    }

                });
    }

    @Override
    public void onQuitAnimEnd() {
        // recordResult is set only by toNextActivity. Closing or going back instead posts
        // PageCancelEvent, and no result is set.
        if (recordResult != null) {
            Intent intent = new Intent();
            // The result is delivered twice: through setResult under "record_result" and as a
            // MediaFileEvent on RxBus keyed by activityId.
            intent.putExtra("record_result", recordResult);
            setResult(RESULT_OK, intent);
            RxBus.getInstance().post(new MediaFileEvent(activityId, (MediaFileBean) recordResult));

        }
    }

    @Override
    public void onActivityBackPressed() {
        super.onActivityBackPressed();
        // A back press handled by the base class also posts PageCancelEvent, so listeners learn
        // that no result is coming.
        RxBus.getInstance().post(new PageCancelEvent(activityId));
    }

    private void confirmExit() {
        // The confirm dialog appears only when at least one take exists; otherwise the screen
        // closes at once. PageCancelEvent is posted either way.
        if (!CollectionUtils2.isEmpty(segmentPaths)) {
            DialogHelper2.showTwoButtonDialog(this, "关闭此页面，您已录制的内容将会丢失", "取消",
                    "确定", new BaseDialogFragment.DialogListener() {
                        @Override
                        public void onConfirm(BaseDialogFragment dialog) {
                            RecordActivity.this.finish();
                            RxBus.getInstance().post(new PageCancelEvent(activityId));
                        }

                        @Override
                        public void onCancel(BaseDialogFragment dialog) {
                        }
                    });
        } else {
            finish();
            RxBus.getInstance().post(new PageCancelEvent(activityId));
        }
    }

    @Override
    public void onReInit(Bundle savedInstanceState) {
        VideoLog.debug("record", "onReInit");
        // Permission flags are re-read here; initData and initView check them and skip their work
        // when either is false.
        boolean hasCameraPermission = PermissionUtils.hasPermission(this, Manifest.permission.CAMERA);
        if (hasCameraPermission) {
            this.hasCameraPermission = true;
        } else {
            this.hasCameraPermission = false;
        }
        boolean hasAudioPermission = PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO);
        if (hasAudioPermission) {
            this.hasAudioPermission = true;
        } else {
            this.hasCameraPermission = false;
        }
        // Missing camera or audio permission closes the screen and posts PageCancelEvent with the
        // activity id, like the other exits without a result.
        if (!this.hasCameraPermission || !this.hasAudioPermission) {
            finish();
            RxBus.getInstance().post(new PageCancelEvent(activityId));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before a content view is set, so the no-title, fullscreen
        // and keep-screen-on settings come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setFromBottomToTop(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopRecording(true) blocks any new take. The combiner is canceled, released and nulled,
        // so a combine message still in flight makes combineVideos do nothing; then the recorder
        // drops this activity and the pending combine message is removed.
        stopRecording(true);
        if (combiner != null) {
            combiner.cancel();
            combiner.release();
            combiner = null;
        }
        try {
            SohuMediaRecorder.getInstance().setActivity(null);
            SohuMediaRecorder.getInstance().release();
            if (combineHandler != null) {
                combineHandler.removeMessages(1);
            }
        } catch (Exception ignored) {

        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen mid-take stops it through the same delayed path as releasing a hold,
        // so the take is saved and still lasts at least TOO_QUICK_TIME.
        if (recording) {
            finishPressRecord();
        }
        dismissTipPopup();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to confirmExit, so any recorded takes bring up the
        // confirm dialog instead of closing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void findViewsGenerateByTool() {
        super.findViewsGenerateByTool();
        // Binds the view fields that initView and the listeners use without null checks.
        container = (FrameLayout) findViewById(R.id.frameContainer);
        videoView = (SohuScreenView) findViewById(R.id.videoView);
        frameView = (ImageView) findViewById(R.id.frameIv);
        anchorView = (RecodeEffectView) findViewById(R.id.recordAnchor);
        progressBar = (SegmentProgressBar) findViewById(R.id.recordProgress);
        bottomBackground = (RelativeLayout) findViewById(R.id.record_bottom_background);
        previewLayout = (ShapeSquareRelativeLayout) findViewById(R.id.previewLayout);
        deleteImg = (ImageView) findViewById(R.id.delImg);
        okImg = (ImageView) findViewById(R.id.okImg);
        cancelText = (TextView) findViewById(R.id.cancelTv);
        recordAnim = (LottieAnimationView) findViewById(R.id.record);
        closeImg = (ImageView) findViewById(R.id.closeImg);
        switchImg = (ImageView) findViewById(R.id.switchImg);
        flashImg = (ImageView) findViewById(R.id.flashImg);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
    }
}
