/*
 * Runs a camera screen that records video in parts, up to a 30200 ms total, merges the parts into
 * one MP4, previews it and hands the result back through RxBus. Touches on the record button post
 * codes to RecordHandler: a tap starts click recording and a hold over 500 ms starts press
 * recording. While recording, code 1 polls the recorder every 30 ms to move the progress bar, and
 * merges on its own at the limit. The merge callback either plays a looping preview (the limit
 * path) or builds a MediaFileBean and finishes (the OK path). The recorder is created only when
 * both permissions are held. The camera preview starts in onResume and stops in onPause, and the
 * editor and recorder are released once the activity is finishing.
 */
package hy.sohu.com.app.ugc.record;

import hy.sohu.com.ui_lib.widgets.ShapeSquareRelativeLayout;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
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
import com.sohu.record.ValsaRoEditor;
import com.sohu.record.ValsaRoRecorder;
import com.sohu.record.callback.ICompileCallback;
import com.sohu.sohuhy.R;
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

import unnamed.BaseDialogFragment;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.GsonUtils;
import unnamed.LottieUtil;
import unnamed.Logger2;
import unnamed.PermissionUtils;
import unnamed.MediaFileEvent;
import unnamed.RxBus;
import unnamed.SpUtilMigrations;
import unnamed.StorageUtils2;
import unnamed.PageCancelEvent;
import unnamed.TipPopup;
import unnamed.UserManager2;
import unnamed.MediaUtils;
import unnamed.DialogHelper2;

public class NewRecordActivity extends BaseActivity {

    /**
     * Runs the recording steps on the main looper by message code: 1 is one progress tick, 2 stops
     * the ticks, 3 starts press recording and 4 starts click recording. The activity is held
     * weakly, so each case first checks that it still exists.
     */
    public static class RecordHandler extends Handler {
        public WeakReference activityRef;

        public RecordHandler(NewRecordActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // A tick re-queues itself every 30 ms until the limit is reached or code 2
                        // removes it. Any exception is swallowed, and because no new tick is
                        // queued after one, it ends the loop.
                        if (activityRef != null && activityRef.get() != null) {
                            NewRecordActivity activity = (NewRecordActivity) activityRef.get();
                            // Example: a total of 30210 ms passes the limit, so the parts are
                            // stopped, merged and previewed, and code 2 drops any queued tick. A
                            // total of 15000 ms sets the progress to 15000 and polls again 30 ms
                            // later.
                            if (getRecorder(activity).getTotalRecordedDuration() >= 30200) {
                                combineFromCallback(activity, true);
                                sendEmptyMessage(2);
                            } else {
                                getProgressBar(activity).setProgress((int) getRecorder(activity).getTotalRecordedDuration());
                                sendEmptyMessageDelayed(1, 30);
                            }
                        }
                    } catch (Exception e) {

                    }

                    break;
                case 2:
                    removeMessages(1);
                    break;
                case 3:
                    if (activityRef != null && activityRef.get() != null) {
                        startPressRecording((NewRecordActivity) activityRef.get());
                    }
                    break;
                case 4:
                    if (activityRef != null && activityRef.get() != null) {
                        startClickRecording((NewRecordActivity) activityRef.get());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the launch intent for this screen. An id passed to withActivityId is stored under the
     * extra key that initData reads back.
     */
    public static class IntentBuilder {
        public final Activity activity;
        public final Intent intent;

        public IntentBuilder(Activity activity){
            this.activity = activity;
            intent = new Intent(activity, NewRecordActivity.class);
        }

        public void start(){
            activity.startActivity(intent);
        }

        public IntentBuilder withActivityId(String id) {
            intent.putExtra(getExtraKey(), id);
            return this;
        }
    }

    /**
     * Extra key for the caller's id. initData reads it, and the id is echoed in PageCancelEvent
     * and MediaFileEvent so the caller can match the result.
     */
    public static String EXTRA_ACTIVITY_ID = "extra_activity_id";
    public FrameLayout frameContainer;
    public SohuScreenView videoView;
    public ImageView frameIv;
    public RecodeEffectView recordAnchor;
    public SegmentProgressBar recordProgress;
    public RelativeLayout recordLayout;
    public ShapeSquareRelativeLayout cameraLayout;
    public ImageView delImg;
    public ImageView okImg;
    public TextView cancelTv;
    public LottieAnimationView recordButton;
    public ImageView closeImg;
    public ImageView switchImg;
    public ImageView flashImg;
    public RelativeLayout rootView;

    public int stage = 0;
    public ValsaRoRecorder recorder;
    /**
     * Starts false to match the isFrontCamera(false) config in initView. It flips on each switch.
     */
    public boolean frontCamera = false;
    public boolean recording = false;
    /**
     * Path of the merged MP4. It is empty until mergeVideoParts assigns it at the start of a
     * merge, and onDeleteClicked empties it again so the next OK merges afresh.
     */
    public String outputPath = "";
    /**
     * Set when a press comes within 1200 ms of the last accepted press. Both that press and its
     * release are then ignored.
     */
    public boolean ignoreTouch = false;
    /**
     * Times in ms used by onRecordTouch. The gap between press and release tells a tap (under 500)
     * from a hold, and lastPressTime drives the 1200 ms debounce.
     */
    public long lastPressTime = 0;
    public long pressTime = 0;
    public long releaseTime = 0;
    /**
     * Set by releaseRecorder. While true, toggleRecording, the start methods and
     * playLottieSequence all return without acting.
     */
    public boolean released = false;
    public boolean flashOn;
    public TipPopup tipPopup;
    /**
     * Both flags default to true and are updated in onReInit. initData, initView and
     * prepareRecordButton do their work only when both are true.
     */
    public boolean hasCameraPermission = true;
    public boolean hasAudioPermission = true;
    public String activityId = "";
    /**
     * Created at field initialisation and bound to this instance. onDestroy clears its queue.
     */
    public RecordHandler handler = new RecordHandler(this);
    public MediaFileBean mediaFile;


    public static String getExtraKey() {
        return EXTRA_ACTIVITY_ID;
    }

    public static void playLottie(NewRecordActivity act, LottieAnimationView view, String first, String repeat) {
        act.playLottieAnim(view, first, repeat);
    }

    public static IntentBuilder newIntentBuilder(Activity act) {

        return new IntentBuilder(act);
    }

    /**
     * Returns a frame chosen by MediaMetadataRetriever. showPreview shows it as a still image
     * until playback actually starts.
     */
    public static Bitmap extractFrame(String path) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(path);
        return retr.getFrameAtTime();
    }

    private void hideActionButtons() {
        closeImg.setVisibility(View.GONE);
        switchImg.setVisibility(View.GONE);
        flashImg.setVisibility(View.GONE);
    }

    /**
     * Restores the idle record button: it stops looping, is enabled at full opacity, rewinds and
     * loads the click-on animation.
     */
    private void resetRecordButton() {
        recordButton.loop(false);
        recordButton.setVisibility(View.VISIBLE);
        recordButton.setEnabled(true);
        recordButton.setAlpha(1.0f);
        recordButton.setProgress(0f);
        recordButton.setImageDrawable(null);
        setLottieAnim(recordButton, "lottie/ugc/video/btn_video_click_on.json", null);
    }

    private void onCloseClicked(View v) {
        confirmDiscardAndExit();
    }

    /**
     * The torch is turned off before switching. The flash button is hidden for the front camera
     * and shown again for the back camera.
     */
    private void onSwitchCameraClicked(View v) {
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
        recorder.switchCamera(frontCamera);
    }

    private void onFlashClicked(View v) {
        if (flashOn) {
            turnOffFlash();
        } else {
            turnOnFlash();
        }
    }

    /**
     * Deletes in two taps, and only when not recording. The first tap marks the last segment,
     * swaps OK for Cancel and may show tip 2. The second tap removes the last part from both the
     * recorder and the progress bar.
     */
    private void onDeleteClicked(View v) {
        dismissTipPopup();
        if (!recording) {
            if (recordProgress.isPending()) {
                Logger2.log("cx_rec", "on del status");
                Logger2.log("cx_rec", "before delete:" + GsonUtils.toJson(recorder.getPartsPaths()));
                recorder.deleteLastPart();
                Logger2.log("cx_rec", "after delete:" + GsonUtils.toJson(recorder.getPartsPaths()));
                recordProgress.deleteLastSegment();
                delImg.setImageResource(R.drawable.ic_video_return_normal);
                cancelTv.setVisibility(View.GONE);
                okImg.setVisibility(View.VISIBLE);
                // After a delete the OK icon turns disabled if the progress is below 3000 ms. The
                // delete button is dimmed once no parts remain.
                if (isBelowMinDuration()) {
                    okImg.setImageResource(R.drawable.ic_video_finish_disable);
                }
                if (recorder.getPartsCount() == 0) {
                    delImg.setAlpha(0.3f);
                }
                // While the total is under the limit, recording can continue. The preview player
                // is stopped, the live camera frame returns and the record button goes back to
                // idle.
                if (recorder.getTotalRecordedDuration() < 30200) {
                    resetRecordButton();
                    HyVideoPlayer.INSTANCE.stopPlayback(false);
                    frameContainer.setVisibility(View.VISIBLE);
                    frameIv.setVisibility(View.GONE);
                    videoView.setVisibility(View.GONE);
                    recorder.startCameraPreview(this);
                }
                showActionButtons();
                outputPath = "";
            } else {
                Logger2.log("cx_rec", "not on del status");
                if (recorder.getPartsCount() > 0) {
                    Logger2.log("cx_rec", "size > 0");
                    delImg.setImageResource(R.drawable.ic_video_del_normal);
                    okImg.setVisibility(View.GONE);
                    cancelTv.setVisibility(View.VISIBLE);
                    showDelTipOnSecond(delImg);
                    recordProgress.showBackSegment();
                }

            }
        }
    }

    /**
     * The static accessors and forwarders below let RecordHandler, the anonymous listeners and
     * PlaybackMonitor reach this activity's fields and methods.
     */
    public static TextView getCancelView(NewRecordActivity act) {
        return act.cancelTv;
    }

    public static ImageView getDelView(NewRecordActivity act) {
        return act.delImg;
    }

    public static String getOutputPath(NewRecordActivity act) {
        return act.outputPath;
    }

    public static ImageView getFrameView(NewRecordActivity act) {
        return act.frameIv;
    }

    public static String getActivityId(NewRecordActivity act) {
        return act.activityId;
    }

    public static ValsaRoRecorder getRecorder(NewRecordActivity act) {
        return act.recorder;
    }

    public static ImageView getOkView(NewRecordActivity act) {
        return act.okImg;
    }

    public static LottieAnimationView getRecordButton(NewRecordActivity act) {
        return act.recordButton;
    }

    public static SegmentProgressBar getProgressBar(NewRecordActivity act) {
        return act.recordProgress;
    }

    public static SohuScreenView getVideoView(NewRecordActivity act) {
        return act.videoView;
    }

    public static void setMediaFile(NewRecordActivity act, MediaFileBean entity) {
        act.mediaFile = entity;
    }

    public static void setVideoView(NewRecordActivity act, SohuScreenView view) {
        act.videoView = view;
    }

    public static void showPreviewFromPlayer(NewRecordActivity act, String path, boolean ignore) {
        act.showPreview(path, ignore);
    }

    public static void combineFromCallback(NewRecordActivity act, boolean keepProgress) {
        act.combineVideo(keepProgress);
    }

    public static void showMergeErrorLog(NewRecordActivity act) {
        act.writeMergeLog();
    }

    public static void onMergeSucceeded(NewRecordActivity act, boolean fromPublish) {
        act.handleMergeResult(fromPublish);
    }

    public static void slideDelButtonStatic(NewRecordActivity act) {
        act.slideDelButton();
    }

    public static void slideButtonAsideStatic(NewRecordActivity act) {
        act.slideButtonAside();

    }

    private void showActionButtons() {
        closeImg.setVisibility(View.VISIBLE);
        switchImg.setVisibility(View.VISIBLE);
        flashImg.setVisibility(View.VISIBLE);
    }

    public static boolean isBelowMinDuration(NewRecordActivity act) {
        return act.isBelowMinDuration();
    }

    public static void hideRecordButton(NewRecordActivity act) {
        act.hideRecordButtonState();
    }

    /**
     * Forwards to slideOkButtonOut, which moves the OK button from the centre to its right-hand
     * spot.
     */
    public static void slideOkButtonIn(NewRecordActivity act) {
        act.slideOkButtonOut();
    }

    /**
     * Forwards to slideDelButtonOut, which moves the delete button from the centre to its
     * left-hand spot.
     */
    public static void slideDelButtonIn(NewRecordActivity act) {
        act.slideDelButtonOut();
    }

    /**
     * Forwards to onDelTouched, which shows the first delete tip if it has not been shown yet.
     */
    public static void afterDelAnimation(NewRecordActivity act, View del) {
        act.onDelTouched(del);
    }

    public static void showStoppingState(NewRecordActivity act) {
        act.showStoppingState();
    }

    public static void startClickRecording(NewRecordActivity act) {
        act.startClickRecording();
    }

    public static void showPreviewPath(NewRecordActivity act, String path) {
        act.showPreviewPath(path);
    }

    public static void startPressRecording(NewRecordActivity act) {
        act.startPressRecording();
    }

    public static void publishRecording(NewRecordActivity act) {
        act.publishMedia();

    }

    public static void toggleRecording(NewRecordActivity act) {
        act.toggleRecording();
    }


    /**
     * Hides the camera container and shows the first frame of the file as a placeholder. Playback
     * starts 100 ms later through PlaybackStarter. The flag reaches PlaybackMonitor as
     * skipRecordingUi: when true, onPlay leaves the buttons alone, which is how replays after each
     * completion avoid running the slide animations again.
     */
    public final void showPreview(String path, final boolean hidePreviewButtons) {
        frameContainer.setVisibility(View.INVISIBLE);
        videoView.setVisibility(View.VISIBLE);
        frameIv.setVisibility(View.VISIBLE);
        frameIv.setImageBitmap(extractFrame(path));
        handler.postDelayed(new PlaybackStarter(this, path, hidePreviewButtons), 100);
    }

    public final void turnOffFlash() {
        recorder.toggleTorch(false);
        flashOn = false;
        flashImg.setImageResource(R.drawable.ic_forbid_white_norma);
    }

    /**
     * Merges every recorded part through the shared ValsaRoEditor into a new file named
     * "<millis>_final_output_video.mp4" in the DCIM files directory. outputPath is assigned before
     * the merge is started, so it is non-empty from this point. On success, swipe-back is
     * re-enabled and handleMergeResult picks what to do next. On error, only a log and a logcat
     * dump are produced.
     */
    public final void mergeVideoParts(final boolean fromPublish) {
        outputPath = StorageUtils2.getDcimFilesPath(this) + File.separator + System.currentTimeMillis() + "_final_output_video.mp4";
        ValsaRoEditor.Config config = new ValsaRoEditor.Config().inputVideoPath(recorder.getPartsPaths()).isUseOldExtractor(true).
                isRoundVideo(false).isDisableAudio(false);
        ValsaRoEditor.getInstance().init(config, null, getApplicationContext());
        ValsaRoEditor.getInstance().setOutputVideoPath(outputPath);
        final long startTime = System.currentTimeMillis();
        ICompileCallback isr = new ICompileCallback() {

            @Override
            public void onProgress(int i) {
            }

            @Override
            public void onSuccess() {
                Logger2.log("cx_rec", "onSuccess = " + outputPath);
                long endTime = System.currentTimeMillis();
                Logger2.log("combine_video", "视频合成耗时=" + (endTime - startTime));
                setSwipeBackEnable(true);
                onMergeSucceeded(NewRecordActivity.this, fromPublish);

            }

            @Override
            public void onError(int i) {
                Logger2.log("cx_rec", "onError=" + i);
                showMergeErrorLog(NewRecordActivity.this);
            }
        };
        ValsaRoEditor.getInstance().mergeVideo(isr);


    }

    /**
     * The flag decides both whether the recorder is stopped here and where the merge result goes.
     * With true (the RecordHandler limit path) the result is previewed. With false (the OK path)
     * it is published. The record button switches to the looping preview animation right away,
     * without waiting for the merge. Exceptions are logged and swallowed.
     */
    public final void combineVideo(boolean fromPublish) {
        try {
            if (recording) {
                recording = false;
            }
            if (fromPublish) {
                recorder.stopRecord();
            }
            mergeVideoParts(fromPublish);
            showPreviewState();
            Logger2.log("cx_rec", "combineVideo save");
            Logger2.log("cx_rec", GsonUtils.toJson(recorder.getPartsPaths()));
        } catch (Exception e) {
            Logger2.log("cx_rec", "combineVideo save failed");
            e.printStackTrace();
        }
    }

    /**
     * Keeps a held part at least 1200 ms long before it stops. Example: a part at 400 ms waits 800
     * ms. A part at 1500 ms gets a delay of 0 and stops on the next loop pass.
     */
    public final void scheduleStopAfterDelay() {
        long delay = 0;
        if (recorder.getPartDuration() < 1200) {
            delay = 1200 - recorder.getPartDuration();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleRecording(NewRecordActivity.this);
                showStoppingState(NewRecordActivity.this);
            }
        }, delay);
    }

    /**
     * Deletes any old merge_err_log.txt, then starts a separate logcat process that writes a
     * timestamped log into that file.
     */
    public final void writeMergeLog() {
        try {
            android.os.Process.myPid();
            String command = String.format("logcat -v time -f %s", StorageUtils2.getDcimFilesPath(this) + "/merge_err_log.txt");
            File file = new File((StorageUtils2.getDcimFilesPath(this) + "/merge_err_log.txt"));
            if (file.exists()) {
                file.delete();
            }
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            e.printStackTrace();

        }

    }

    /**
     * Runs on the main executor because both branches touch views. A true flag previews the merged
     * file; a false flag publishes it.
     */
    public final void handleMergeResult(final boolean fromPublish) {
        HyApp.getExecutors().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (fromPublish) {
                    showPreviewPath(outputPath);
                } else {
                    publishRecording(NewRecordActivity.this);

                }
            }
        });
    }

    public final void dismissTipPopup() {
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.forceDismiss();
        }
    }

    /**
     * Slides the delete button from its laid-out left edge to the screen centre over 270 ms, then
     * hides it and resets its icon. Example: on a 1080 px screen with a 120 px button, it ends at
     * x = 540 − 60 = 480. Nothing happens if the button is not visible.
     */
    public final void slideDelButton() {
        if (delImg.getVisibility() != View.VISIBLE) {
            return;
        }
        float halfScreen = DensityUtils.getScreenWidth(this) / 2;
        float center = halfScreen - delImg.getWidth() / 2;
        float begin = delImg.getLeft();
        ObjectAnimator animator = ObjectAnimator.ofFloat(delImg, "X", begin, center);
        animator.setDuration(270);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                getDelView(NewRecordActivity.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getDelView(NewRecordActivity.this).setImageResource(R.drawable.ic_video_return_normal);
                getDelView(NewRecordActivity.this).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Chooses Cancel if it is showing, otherwise OK, and slides that button to the centre, then
     * hides it. A Cancel button is then moved back to its start x in 1 ms, so it reappears in
     * place the next time it is shown.
     */
    public final void slideButtonAside() {
        View button;
        if (cancelTv.getVisibility() == View.VISIBLE) {
            button = cancelTv;
        } else {
            button = okImg;
        }
        if (button.getVisibility() != View.VISIBLE) {
            return;
        }
        float halfScreen = DensityUtils.getScreenWidth(this) / 2;
        final float center = halfScreen - button.getWidth() / 2;
        final float begin = button.getLeft();
        final View v = button;
        ObjectAnimator animator = ObjectAnimator.ofFloat(button, "X", begin, center);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(270);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
                if (v == getCancelView(NewRecordActivity.this)) {
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(v, "X", center, begin);
                    animator2.setDuration(1);
                    animator2.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public final void prepareRecordButton() {
        if (hasCameraPermission && hasAudioPermission) {
            resetRecordButton();
        }
    }

    /**
     * The progress bar holds the recorded total in ms from the handler ticks, so a value under
     * 3000 means less than 3 s recorded.
     */
    public final boolean isBelowMinDuration() {
        return recordProgress.getProgress() < 3000;
    }

    /**
     * On press, anything within 1200 ms of the last accepted press is ignored. Otherwise code 3 is
     * queued for 500 ms later, which starts press recording. On release, a gap under 500 ms is a
     * tap: the pending code 3 is dropped, and the tap either stops recording or starts click
     * recording. A longer hold stops through scheduleStopAfterDelay. Example: press at 0 and
     * release at 300 is a tap. Press at 0 and release at 2000 started recording at 500 and stops
     * at once. Every event is consumed.
     */
    public final boolean onRecordTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dismissTipPopup();
                pressTime = System.currentTimeMillis();
                if (pressTime - lastPressTime < 1200) {
                    ignoreTouch = true;
                    return true;
                } else {
                    ignoreTouch = false;
                }
                lastPressTime = pressTime;
                handler.sendEmptyMessageDelayed(3, 500);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (ignoreTouch) {
                    return true;
                }
                Logger2.log("cx_rec", "action up");
                releaseTime = System.currentTimeMillis();
                if (releaseTime - pressTime < 500) {
                    handler.removeMessages(3);
                    if (recording) {
                        toggleRecording(NewRecordActivity.this);
                        showStoppingState(NewRecordActivity.this);
                    } else {
                        handler.sendEmptyMessage(4);
                    }
                    lastPressTime = pressTime;
                } else {
                    handler.removeMessages(3);
                    Logger2.log("cx_rec", "end press");
                    scheduleStopAfterDelay();
                }
                break;
            default:
                break;
        }


        return true;
    }

    /**
     * Leaves the pending-delete state: the back segment mark is hidden and OK replaces Cancel.
     * This is ignored while recording.
     */
    public final void onCancelClicked(View v) {
        dismissTipPopup();
        if (recording) {
            return;
        }
        delImg.setImageResource(R.drawable.ic_video_return_normal);
        recordProgress.hideBackSegment();
        cancelTv.setVisibility(View.GONE);
        okImg.setVisibility(View.VISIBLE);
    }


    /**
     * Ignored while recording. Under 3000 ms it shows the minimum-duration tip instead. With no
     * merged file it merges and then publishes in the callback. With a file already merged by the
     * limit path it publishes directly.
     */
    public final void onOkClicked(View v) {
        dismissTipPopup();
        if (recording) {
            return;
        }
        if (isBelowMinDuration()) {
            showMinDurationTip(recordAnchor);
            return;
        }
        if (TextUtils.isEmpty(outputPath)) {
            combineVideo(false);
        } else {
            publishMedia();
        }
    }

    /**
     * Each tip flag is stored per user id and defaults to true, meaning the tip is still to be
     * shown. markDelTip1Seen and markDelTip2Seen write false.
     */
    public final boolean isDeleteTip1Pending() {
        return SpUtilMigrations.getInstance().getBooleanOrDefault(UserManager2.getInstance().getUserIdOrAlternative() + "key_record_delete_tips1", true);
    }

    public final boolean isDeleteTip2Pending() {
        return SpUtilMigrations.getInstance().getBooleanOrDefault(UserManager2.getInstance().getUserIdOrAlternative() + "key_record_delete_tips2", true);
    }

    /**
     * Moves the delete button from the centre to 55 dp from the left over 270 ms, then plays two
     * 80 ms steps. The start values of those steps come from getLeft() when the animators are
     * built. At the start the button is made visible at full opacity. At the end the first delete
     * tip may be shown.
     */
    public final void slideDelButtonOut() {
        float halfScreen = DensityUtils.getScreenWidth(this) / 2;
        float center = halfScreen - delImg.getWidth() / 2;
        float end = (float) DensityUtils.dp2px(this, 55);
        ObjectAnimator shrink = ObjectAnimator.ofFloat(delImg, "X", center, end);
        ObjectAnimator shunk = ObjectAnimator.ofFloat(delImg, "X", delImg.getLeft(), delImg.getLeft() + DensityUtils.dp2px(this, 5));
        ObjectAnimator expand = ObjectAnimator.ofFloat(delImg, "X", delImg.getLeft(), end);
        shrink.setDuration(270);
        shunk.setDuration(80);
        expand.setDuration(80);
        AnimatorSet set = new AnimatorSet();
        set.play(shrink);
        set.play(shunk).after(shrink);
        set.play(expand).after(shunk);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                getDelView(NewRecordActivity.this).setImageResource(R.drawable.ic_video_return_normal);
                getDelView(NewRecordActivity.this).setAlpha(1f);
                getDelView(NewRecordActivity.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                afterDelAnimation(NewRecordActivity.this, getDelView(NewRecordActivity.this));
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


    public final void turnOnFlash() {
        recorder.toggleTorch(true);
        flashOn = true;
        flashImg.setImageResource(R.drawable.ic_flash_white_norma);

    }

    public final void showRecordingAnim() {
        playLottieSequence("lottie/ugc/video/btn_video_click_on.json", "lottie/ugc/video/btn_video_recording.json");
    }

    /**
     * Drops any earlier listeners so old callbacks cannot fire, then loops the preview animation
     * on a disabled button. As it starts, the delete, OK and Cancel controls are hidden.
     */
    public final void showPreviewState() {
        recordButton.removeAllAnimatorListeners();
        recordButton.cancelAnimation();
        recordButton.loop(true);
        recordButton.setEnabled(false);
        recordButton.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                getDelView(NewRecordActivity.this).setVisibility(View.GONE);
                getOkView(NewRecordActivity.this).setVisibility(View.GONE);
                getCancelView(NewRecordActivity.this).setVisibility(View.GONE);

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
        playLottieAnim(recordButton, "lottie/ugc/video/btn_video_preview.json", null);
    }

    /**
     * Replaces the animation with a static image on a disabled button at 0.1 opacity.
     * PlaybackMonitor calls this on the first preview play.
     */
    public final void hideRecordButtonState() {
        recordButton.removeAllAnimatorListeners();
        recordButton.cancelAnimation();
        recordButton.loop(false);
        recordButton.setImageResource(R.drawable.btn_ugc_video_normal);
        recordButton.setEnabled(false);
        recordButton.setAlpha(0.1f);
    }

    /**
     * Example of the end x: screen width minus button width minus 55 dp, so 1080 − 120 − 165 = 795
     * on a 3x display. An unmeasured width of 0 falls back to 48 dp. The OK icon shows as disabled
     * below 3000 ms.
     */
    public final void slideOkButtonOut() {
        float halfScreen = DensityUtils.getScreenWidth(this) / 2;
        float center = halfScreen - okImg.getWidth() / 2;
        int margin = DensityUtils.dp2px(this, 48);
        int width = okImg.getWidth() == 0 ? margin : okImg.getWidth();
        float end = (float) DensityUtils.getScreenWidth(this) - width - (float) DensityUtils.dp2px(this, 55);
        ObjectAnimator shrink = ObjectAnimator.ofFloat(okImg, "X", center, end);
        ObjectAnimator shunk = ObjectAnimator.ofFloat(okImg, "X", okImg.getLeft(), okImg.getLeft() - DensityUtils.dp2px(this, 5));
        ObjectAnimator expand = ObjectAnimator.ofFloat(okImg, "X", okImg.getLeft(), end);
        shunk.setDuration(80);
        expand.setDuration(80);
        shrink.setDuration(270);
        AnimatorSet set = new AnimatorSet();
        set.play(shrink);
        set.play(shunk).after(shrink);
        set.play(expand).after(shunk);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (isBelowMinDuration(NewRecordActivity.this)) {
                    getOkView(NewRecordActivity.this).setImageResource(R.drawable.ic_video_finish_disable);
                } else {
                    getOkView(NewRecordActivity.this).setImageResource(R.drawable.ic_video_finish_normal);
                }
                getOkView(NewRecordActivity.this).setVisibility(View.VISIBLE);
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
     * Centres a popup above the target, 10 dp over its top on screen. It is kept in tipPopup so
     * dismissTipPopup can close it on the next touch.
     */
    public final void showTip(View targetView, String text) {
        TipPopup tipPopup = new TipPopup(this, 1000);
        int[] loc = new int[2];
        targetView.getLocationOnScreen(loc);
        int centerX = loc[0] + targetView.getWidth() / 2;
        int top = loc[1] - DensityUtils.dp2px(this, 10);
        this.tipPopup = tipPopup.setShowAnimType(2)
                .setHideAnimType(10)
                .addFadeInAnimator()
                .addFadeOutAnimator()
                .setArrowDirection(24)
                .setText(text)
                .setOvershoot(true)
                .addFadeInAnimator()
                .addFadeOutAnimator();
        this.tipPopup.showAtLocation(targetView, Gravity.NO_GRAVITY, centerX, top);
    }

    /**
     * Shows the first delete tip once per user, then marks it seen so it does not appear again.
     */
    public final void onDelTouched(View del) {
        boolean show = isDeleteTip1Pending();
        if (!show) {
            return;
        }
        showTip(del, "小技巧：点击删除不满意的片段");
        markDelTip1Seen();
    }


    @Override
    public void findViewsGenerateByTool() {
        super.findViewsGenerateByTool();
        frameContainer = findViewById(R.id.frameContainer);
        videoView = findViewById(R.id.videoView);
        frameIv = findViewById(R.id.frameIv);
        recordAnchor = findViewById(R.id.recordAnchor);
        recordProgress = findViewById(R.id.recordProgress);
        recordLayout = findViewById(R.id.record_bottom_background);
        cameraLayout = findViewById(R.id.previewLayout);
        delImg = findViewById(R.id.delImg);
        okImg = findViewById(R.id.okImg);
        cancelTv = findViewById(R.id.cancelTv);
        recordButton = findViewById(R.id.record);
        closeImg = findViewById(R.id.closeImg);
        switchImg = findViewById(R.id.switchImg);
        flashImg = findViewById(R.id.flashImg);
        rootView = findViewById(R.id.rootView);

    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_record;
    }

    @Override
    public int getLayoutType() {
        return 1;
    }


    /**
     * Reads the caller's id only when both permissions are held. A missing extra becomes an empty
     * string, so the events posted later never carry null.
     */
    @Override
    public void initData() {
        if (hasCameraPermission && hasAudioPermission) {
            activityId = getIntent().getStringExtra(EXTRA_ACTIVITY_ID);
            if (activityId == null) {
                activityId = "";
            }
        }
    }


    /**
     * The recorder draws into frameContainer and writes its parts under the DCIM files directory.
     * The progress maximum of 30200 matches the limit checked in RecordHandler and
     * toggleRecording. Without both permissions, recorder stays null.
     */
    @Override
    public void initView() {

        HyVideoPlayer.INSTANCE.stopPlayback(false);
        if (hasCameraPermission && hasAudioPermission) {
            prepareRecordButton();
            String dcimPath = StorageUtils2.getDcimFilesPath(this) + File.separator;
            recorder = new ValsaRoRecorder();
            recorder.init(this.frameContainer, new ValsaRoRecorder.Config().aspectRatio(3)
                    .outputVideoPath(dcimPath)
                    .isFrontCamera(false));
            recordProgress.setMax(30200);
            setFromTopToBottom(true,mRootView);

            getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
    }


    /**
     * Shows the second delete tip once per user, on the first tap that marks a segment.
     */
    public final void showDelTipOnSecond(View del) {
        boolean show = isDeleteTip2Pending();
        if (!show) {
            return;
        }
        showTip(del, "再次点击可删除此片段");
        markDelTip2Seen();
    }

    /**
     * Places the tip at x = anchor width / 10 + 3 and 6 dp above the anchor's top in the window.
     * Example: a 1000 px anchor puts it at x = 103.
     */
    public final void showMinDurationTip(View anchorView) {
        int[] loc = new int[2];
        anchorView.getLocationInWindow(loc);
        TipPopup tipPopup = new TipPopup(NewRecordActivity.this, 1000);
        tipPopup.setShowAnimType(2)
                .setHideAnimType(10)
                .addFadeInAnimator()
                .addFadeOutAnimator()
                .setArrowDirection(24)
                .setText("至少要录制到这里")
                .setOvershoot(true)
                .addFadeInAnimator()
                .addFadeOutAnimator()
                .showAtLocation(anchorView, Gravity.NO_GRAVITY, anchorView.getWidth() / 10 + 3, loc[1] - DensityUtils.dp2px(this, 6));
    }

    public final void showPressRecordingState() {
        Logger2.log("cx_rec", "showPressRecordingButton");
        playLottieSequence("lottie/ugc/video/btn_video_press_on.json", "lottie/ugc/video/btn_video_press_recording.json");
    }

    /**
     * Acts only while recording and not released. The first animation plays once, and its start
     * slides the delete and OK or Cancel buttons to the centre and hides them. When it ends, its
     * listeners are removed and the second animation loops.
     */
    public final void playLottieSequence(String line1, String line2) {
        if (released || !recording) {
            return;
        }
        recordButton.setVisibility(View.VISIBLE);
        recordButton.cancelAnimation();
        recordButton.loop(false);
        setLottieAnim(recordButton, line1, null);
        recordButton.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                slideDelButtonStatic(NewRecordActivity.this);
                slideButtonAsideStatic(NewRecordActivity.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getRecordButton(NewRecordActivity.this).removeAllAnimatorListeners();
                getRecordButton(NewRecordActivity.this).setProgress(1f);
                getRecordButton(NewRecordActivity.this).cancelAnimation();
                getRecordButton(NewRecordActivity.this).loop(true);
                playLottie(NewRecordActivity.this, getRecordButton(NewRecordActivity.this), line2, null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        recordButton.playAnimation();
    }

    /**
     * Acts only once recording has stopped. It plays the click-off animation, slides the delete
     * and OK buttons back out, closes the segment on the progress bar and starts it blinking.
     */
    public final void showStoppingState() {
        if (!recording) {
            recordButton.removeAllAnimatorListeners();
            recordButton.cancelAnimation();
            recordButton.loop(false);
            playLottieAnim(recordButton, "lottie/ugc/video/btn_video_click_off.json", null);
            slideDelButtonOut();
            slideOkButtonOut();
            recordProgress.addSegment();
            recordProgress.startBlink();
            Logger2.log("cx_rec", "showStoppingRecordButton");
        }

    }

    @Override
    public void onActivityBackPressed() {
        super.onActivityBackPressed();
        RxBus.getInstance().post(new PageCancelEvent(activityId));
    }

    /**
     * requestWindowFeature has to come before the content view is set, so the window flags are
     * applied before super.onCreate.
     */
    @Override
    public void onCreate(Bundle bundle) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setFromBottomToTop(true);
        super.onCreate(bundle);

    }


    /**
     * Marks the recorder released, then clears every queued tick and delayed start so none runs on
     * a destroyed screen.
     */
    @Override
    public void onDestroy() {
        releaseRecorder(true);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        LottieUtil.release(recordButton);
        super.onDestroy();
    }

    /**
     * The back key goes through the same discard check as the close button instead of finishing
     * directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmDiscardAndExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Camera preview stops on every pause. Only when finishing are the running merge cancelled,
     * the editor released and the recorder released and set to null.
     */
    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        recorder.stopCameraPreview();
        if (isFinishing()) {
            ValsaRoEditor.getInstance().cancelCompose();
            ValsaRoEditor.getInstance().unRegisterUsingActivity(this);
            ValsaRoEditor.getInstance().tryRelease();
            if (recorder != null) {
                recorder.release(false);
                recorder = null;
            }
        }

    }

    /**
     * The result event is posted after the exit animation, using the bean that publishMedia stored
     * before finishing.
     */
    @Override
    public void onQuitAnimEnd() {
        if (mediaFile != null) {
            Logger2.log("cx_rec", "media get event = " + mediaFile.getAbsolutePath());
            RxBus.getInstance().post(new MediaFileEvent(activityId, mediaFile));
        }
    }


    /**
     * Finishes and posts a cancel event when either permission check fails.
     */
    @Override
    public void onReInit(Bundle savedInstanceState) {
        if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            hasCameraPermission = true;
        } else {
            hasCameraPermission = false;
        }
        if (PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            hasAudioPermission = true;
        } else {
            hasCameraPermission = false;
        }
        if (!hasCameraPermission || !hasAudioPermission) {
            finish();
            RxBus.getInstance().post(new PageCancelEvent(activityId));

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        recorder.startCameraPreview(NewRecordActivity.this);
        ValsaRoEditor.getInstance().registerUsingActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * When the screen is covered without finishing, an active recording is stopped after the 1200
     * ms minimum part length, and any tip is closed.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!isFinishing()) {
            if (recording) {
                scheduleStopAfterDelay();
            }
            dismissTipPopup();
        }

    }

    public final void startClickRecording() {
        if (released) {
            return;
        }
        toggleRecording(NewRecordActivity.this);
        showRecordingAnim();

    }

    public final void showPreviewPath(String path) {
        showPreview(path, false);
    }

    public final void startPressRecording() {
        if (released) {
            return;
        }
        toggleRecording(NewRecordActivity.this);
        showPressRecordingState();
    }

    /**
     * The flag sets released. Failures such as a null recorder are ignored, so this can be called
     * more than once.
     */
    public final void releaseRecorder(boolean quit) {
        try {
            released = quit;
            HyVideoPlayer.INSTANCE.stopPlayback(false);
            recorder.stopRecord();
            recorder.stopCameraPreview();
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void setListener() {
        recordButton.setOnTouchListener((v, e) -> onRecordTouch(v, e));
        closeImg.setOnClickListener(v -> onCloseClicked(v));
        switchImg.setOnClickListener(v -> onSwitchCameraClicked(v));
        flashImg.setOnClickListener(v -> onFlashClicked(v));
        delImg.setOnClickListener(v -> onDeleteClicked(v));
        cancelTv.setOnClickListener(v -> onCancelClicked(v));
        okImg.setOnClickListener(v -> onOkClicked(v));
    }

    /**
     * Releases the recorder first, which also blocks any further recording. The bean is built on
     * the IO executor from outputPath, the recorded total and the current time, and MediaUtils
     * resolves its absolute path. On the main thread it is stored, the activity finishes and the
     * video view is cleared. An error reaches the empty onError and nothing else happens.
     */
    public final void publishMedia() {
        mediaFile = null;
        releaseRecorder(true);
        Observable<MediaFileBean> observable = Observable.create(new ObservableOnSubscribe<MediaFileBean>() {
            @Override
            public void subscribe(ObservableEmitter<MediaFileBean> emitter) {
                MediaFileBean mediaBean = new MediaFileBean(getOutputPath(NewRecordActivity.this), getRecorder(NewRecordActivity.this).getTotalRecordedDuration(), 4, System.currentTimeMillis());
                mediaBean.setAbsolutePath(MediaUtils.resolveVideoPath(mediaBean));
                emitter.onNext(mediaBean);
                emitter.onComplete();
            }
        });
        observable.subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MediaFileBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(MediaFileBean entity) {
                setMediaFile(NewRecordActivity.this, entity);
                finish();
                HyVideoPlayer.INSTANCE.playerMonitor(null);
                setVideoView(NewRecordActivity.this, null);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Each toggle clears the pending-delete state. Stopping sends code 2 to end the ticks and
     * re-enables swipe-back. Starting happens only under the 30200 ms total: it stops the blink,
     * sends code 1 to begin ticking and disables swipe-back while recording.
     */
    public final void toggleRecording() {
        if (released) {
            return;
        }
        recordProgress.setDelStatus(false);
        recordProgress.hideBackSegment();
        if (recording) {
            try {
                recorder.stopRecord();
                setSwipeBackEnable(true);
                handler.sendEmptyMessage(2);
                recording = false;
                showActionButtons();
                recordButton.setContentDescription("开始录制");
            } catch (Exception e) {
                Logger2.log("cx_rec", "save failed");
                e.printStackTrace();
            }
        } else {
            if (recorder.getTotalRecordedDuration() < 30200) {
                recording = true;
                recordProgress.stopBlink();
                recorder.startRecord();
                setSwipeBackEnable(false);
                handler.sendEmptyMessage(1);
                Logger2.log("cx_rec", "start");
                hideActionButtons();
                recordButton.setContentDescription("录制中，点击停止");
            }
        }
    }

    /**
     * Asks for confirmation when any part exists or recording is active. Otherwise it finishes at
     * once. Both ways post a PageCancelEvent with the caller's id.
     */
    public final void confirmDiscardAndExit() {
        if ((recorder != null && recorder.getPartsPaths() != null && recorder.getPartsPaths().length > 0) || recording) {
            DialogHelper2.showTwoButtonDialog(this, "关闭此页面，您已录制的内容将会丢失", "取消", "确定", new BaseDialogFragment.DialogListener() {
                @Override
                public void onConfirm(BaseDialogFragment dialog) {
                    finish();
                    RxBus.getInstance().post(new PageCancelEvent(getActivityId(NewRecordActivity.this)));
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

    public final void markDelTip1Seen() {
        SpUtilMigrations.getInstance().putBoolean(UserManager2.getInstance().getUserIdOrAlternative() + "key_record_delete_tips1", false);
    }

    public final void markDelTip2Seen() {
        SpUtilMigrations.getInstance().putBoolean(UserManager2.getInstance().getUserIdOrAlternative() + "key_record_delete_tips2", false);
    }

}
