/*
 * Records a voice clip capped at 60 recorder duration units, plays it back, and lets the user
 * delete it, re-record it or save it. Saving hands the clip to a RecordFileListener as a one-item
 * MediaFileBean list. The screen switches between three view groups: a start group, a recording
 * ("doing") group and a done group. Recorder callbacks wired in getRecorder move the UI from one
 * group to the next. Flags go to other screens through ShareFeedViewModel LiveData, and playback
 * state arrives as RxBus MusicStateEvent events filtered by recordPath. initViews, setupPage and
 * the recorder callbacks dereference the view fields, so onViewInflated must have bound them
 * first.
 */
package hy.sohu.com.app.ugc.photo.wall.view;

import unnamed.DialogHelper2;

import unnamed.RxBus;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.ugc.share.view.InnerShareFeedActivity;
import hy.sohu.com.app.ugc.share.view.ShareOperationView;
import hy.sohu.com.app.ugc.share.viewmodel.ShareFeedViewModel;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.dialog.commondialog.NormalTitleBgDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ToastUtil;
import unnamed.LottieUtils;
import unnamed.Callback;
import unnamed.LoginHelper;
import unnamed.AppFgBgEvent;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.StringUtil2;
import unnamed.RecordFormat;
import unnamed.MusicStateEvent;
import unnamed.Logger2;
import unnamed.AudioRecorderFactory;
import unnamed.MediaType2;
import unnamed.AudioRecorder;
import unnamed.ClickGuard;
import unnamed.DialogUtils2;
import unnamed.MusicPlayManager;
import unnamed.RecordAudioState;
import unnamed.ComponentRegistry;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.PermissionUtils;
import unnamed.RecordFileListener;

/**
 * 录制声音的fragment
 */
public final class RecordAudioFragment extends BaseFragment {
    /**
     * Holds the clip to be handed to fileListener; setRecordFile leaves exactly one entry in it
     * and deleteRecordFile empties it, so a save click with nothing recorded finds it empty and
     * returns early.
     */
    @NotNull
    public final List<MediaFileBean> recordedItems = new ArrayList<>();
    public AppCompatTextView recordTimeText;
    public AppCompatImageView startRecordView;
    public AppCompatImageView startRecordIcon;
    public AppCompatTextView startRecordText;
    public LinearLayout startLayout;
    public LottieAnimationView doingLeftAnimation;
    public LottieAnimationView doingRecordAnimation;
    public AppCompatImageView doingRecordIcon;
    public LottieAnimationView doingRightAnimation;
    public LinearLayout doingLayout;
    public AppCompatImageView doneCancelIcon;
    public AppCompatImageView doneRecordView;
    public LottieAnimationView donePauseAnimation;
    public LottieAnimationView doneMiddleAnimation;
    public AppCompatImageView doneRecordIcon;
    public FrameLayout doneCancelLayout;
    public AppCompatImageView doneSaveIcon;
    public LinearLayout doneLayout;
    public AppCompatTextView listenText;
    public AppCompatTextView retryText;
    public RelativeLayout doneRelativeLayout;
    @Nullable
    public RelativeLayout recordRelativeLayout;
    public View noPermissionView;
    public View openPermissionView;

    /**
     * Last animated fraction of doingRecordAnimation, written by its update listener and later
     * copied into donePauseAnimation so the done and paused states show the same frame the record
     * button stopped on.
     */
    public float audioProgress;
    /**
     * Remembers which view already carries the progress listener, so repeated startRecording calls
     * do not stack another listener on doingRecordAnimation each time.
     */
    private LottieAnimationView progressListenerTarget;
    @NotNull
    public RecordFormat audioFormat = RecordFormat.AAC;
    @Nullable
    public AudioRecorder<Object> audioRecorder;
    /**
     * Milliseconds reported by the recorder's time listener; every display divides it by 1000, for
     * example 12500 shows as "12s".
     */
    public int recordTimeMs;
    public boolean recordReady;
    /**
     * Gates startRecording and decides whether the no-permission view or the record area is shown;
     * refreshed in setupPage and again on every onResume.
     */
    public boolean hasAudioPermission;
    @Nullable
    public ShareFeedViewModel shareViewModel;
    /**
     * 录音结束后的文件
     */
    @Nullable
    public File recordFile;
    @NotNull
    public MediaType2 recordType = MediaType2.AUDIO;
    /**
     * Absolute path of the finished clip; it is what gets played, and MusicStateEvent events are
     * acted on only when their path equals it, so a null or empty value also disables the
     * play/pause click.
     */
    @Nullable
    public String recordPath;
    /**
     * 底部分享面板显示的tab
     */
    public int shareTab = 3;

    @Nullable
    public RecordFileListener fileListener;
    @Nullable
    public Callback<Integer> recordCallback;

    /**
     * Set when starting the recorder throws, and cleared before each new start; while set, the
     * "too short" toast is suppressed so a failed start does not also report a short recording.
     */
    public boolean hasRecordError;
    /**
     * Toggled by togglePanel and cleared by hideKeyboard; while true, hasVisibleDescendant
     * consumes the query and returns true.
     */
    public boolean isPanelOpen;

    //0 1 2 3 4 5: 标识没有播放音频 还是在播放 还是播放暂停
    public int playState;
    //播放音频的路径
    @NotNull
    public String lastPlayedPath = "";

    @Nullable
    public final View getRecordRelativeLayout() {
        return recordRelativeLayout;
    }

    /**
     * Clears the panel flag before hiding the soft keyboard. The window token comes from
     * recordRelativeLayout and is null if that view is missing. Nothing is hidden when the
     * fragment has no context.
     */
    public final void hideKeyboard() {
        if (isPanelOpen) {
            isPanelOpen = false;
        }
        if (getContext() != null) {
            InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            assert imm != null;
            imm.hideSoftInputFromWindow(recordRelativeLayout != null ? recordRelativeLayout.getWindowToken() : null, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public final void resetPanel() {
    }

    /**
     * Hides the whole root view, not only the done group; isDoneLayoutShown reads that same root
     * visibility and restoreIfFileMissing makes it visible again.
     */
    public final void hideDoneLayout() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public final boolean isDoneLayoutShown() {
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    public final RecordAudioState createShareEvent() {
        return new RecordAudioState();
    }

    /**
     * Posts a state whose delete flag is set; the observer registered in setupPage on the same
     * LiveData then calls resetRecordUi, so this fragment's own UI returns to the start state once
     * the value reaches the main thread.
     */
    public final void deleteRecordAudio() {
        RecordAudioState shareEvent = createShareEvent();
        shareEvent.setMIsDeleteAudio(true);
        if (shareViewModel != null && shareViewModel.audioDeleteState != null) {
            shareViewModel.audioDeleteState.postValue(shareEvent);
        }
    }

    /**
     * Tells observers whether the recorded-audio area should be shown; does nothing until
     * setupPage has obtained shareViewModel from a FragmentActivity context.
     */
    public final void postShowVisibleState(boolean visible) {
        RecordAudioState shareEvent = createShareEvent();
        shareEvent.setShowVisible(visible);
        if (shareViewModel != null && shareViewModel.audioVisibleState != null) {
            shareViewModel.audioVisibleState.postValue(shareEvent);
        }
    }

    /**
     * Reports to observers whether the last recording ended below the minimum length; like the
     * other posts, it is skipped while shareViewModel is null.
     */
    public final void postShortRecordState(boolean isShort) {
        RecordAudioState shareEvent = createShareEvent();
        shareEvent.setShort(isShort);
        if (shareViewModel != null && shareViewModel.audioShortState != null) {
            shareViewModel.audioShortState.postValue(shareEvent);
        }
    }

    /**
     * Builds the bean from the absolute path, the duration in whole seconds (45300 ms becomes 45),
     * the media type 6 and the current time. The loop clears the list whenever it has entries, so
     * afterwards the list holds only this clip.
     */
    public final void setRecordFile(File recordFile) {
        MediaFileBean picInfo = new MediaFileBean(recordFile.getAbsolutePath(), recordTimeMs / 1000, 6, System.currentTimeMillis());
        int recordListSize = recordedItems.size();
        for (int i = 0; i < recordListSize; i++) {
            recordedItems.clear();
        }
        recordedItems.add(picInfo);
    }

    /**
     * Returns to the start group with an empty time label; called through the delete-state
     * observer, so any screen posting deleteRecordAudio resets this view.
     */
    public final void resetRecordUi() {
        recordTimeText.setText("");
        doingLayout.setVisibility(View.GONE);
        recordTimeText.setVisibility(View.INVISIBLE);
        startLayout.setVisibility(View.VISIBLE);
        startRecordText.setVisibility(View.VISIBLE);
        doneRelativeLayout.setVisibility(View.GONE);
        startRecordText.setText("点击开始录音");
    }

    /**
     * Acts as a toggle. When the recorder is idle it loads the animations and starts recording
     * with a cap of 60. When it is recording, it decides by the current duration whether to keep
     * going, stop, or stop with a "too long" toast.
     */
    public final void startRecording() {

        // Without the microphone permission the click does nothing; updatePermissionLayout has
        // already replaced the record area with the permission prompt.
        if (!hasAudioPermission) {
            return;
        }
        doingLayout.setVisibility(View.VISIBLE);
        recordTimeText.setVisibility(View.VISIBLE);
        startLayout.setVisibility(View.GONE);

        // getRecorder also re-registers the recorder listeners on every call, so each click
        // refreshes them before the recording state is checked.
        if (!getRecorder().isRecording()) {
            try {
                if (doingRecordAnimation.y()) {
                    doingRecordAnimation.C();
                    doingRecordAnimation.m();
                }

                if (doingLeftAnimation.y()) {
                    doingLeftAnimation.C();
                    doingLeftAnimation.m();
                }

                if (doingRightAnimation.y()) {
                    doingRightAnimation.C();
                    doingRightAnimation.m();
                }

                // The listener keeps audioProgress in step with the record button so the done
                // state can freeze on the same frame.
                if (progressListenerTarget != doingRecordAnimation) {
                    progressListenerTarget = doingRecordAnimation;
                    doingRecordAnimation.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            audioProgress = valueAnimator.getAnimatedFraction();
                        }
                    });
                }
                // donePauseAnimation gets the same button asset as the record button so that
                // setProgress(audioProgress) later lands on the matching frame.
                playLottieAnimation(donePauseAnimation, "lottie/ugc/audio/btn_ugcaudio_normal.json", null);
                playLottieAnimation(doingRecordAnimation, "lottie/ugc/audio/btn_ugcaudio_normal.json", null);
                playLottieAnimation(doingLeftAnimation, "lottie/ugc/audio/card_onewave_normal.json", null);
                playLottieAnimation(doingRightAnimation, "lottie/ugc/audio/card_onewave_normal.json", null);
                // The two wave animations repeat without end until the recording stops, while the
                // button animation keeps its default repeat count.
                doingLeftAnimation.setRepeatCount(LottieDrawable.INFINITE);
                doingRightAnimation.setRepeatCount(LottieDrawable.INFINITE);
                hasRecordError = false;
                AudioRecorder<Object> recorder = getRecorder();
                if (recorder != null) {
                    recorder.startRecord(60);
                }
            } catch (Exception e) {
                hasRecordError = true;
                AudioRecorder<Object> recorder = getRecorder();
                if (recorder != null) {
                    recorder.stopRecord();
                }
                Logger2.e("lh", e.getMessage());
                doingLayout.setVisibility(View.GONE);
                recordTimeText.setVisibility(View.INVISIBLE);
                doneRelativeLayout.setVisibility(View.GONE);
            }
        } else {
            // Duration thresholds, traced: 0 shows the "too short" toast and leaves the recorder
            // running; 60 or more stops it and shows "too long"; 1 to 59 stops it quietly. A stop
            // then leads to onAudioRecordComplete.
            int duration = getRecorder().getRecordDuration();
            if (duration < 1) {
                // keep state and show toast
                if (!hasRecordError) {
                    ToastUtil.show(getContext(), getContext() != null ? getContext().getResources().getString(R.string.ugc_record_time_too_short) : null);
                }
                if (doingRecordAnimation.y()) {
                    doingRecordAnimation.C();
                }
            } else if (duration >= 60) {
                AudioRecorder<Object> recorder = getRecorder();
                if (recorder != null) {
                    recorder.stopRecord();
                }
                ToastUtil.show(getContext(), getContext() != null ? getContext().getResources().getString(R.string.ugc_record_time_too_long) : null);
            } else {
                if (doingRecordAnimation.y()) {
                    doingRecordAnimation.C();
                }
                AudioRecorder<Object> recorder = getRecorder();
                if (recorder != null) {
                    recorder.stopRecord();
                }
            }
        }
    }

    /**
     * Shows the app's explanation dialog first and only asks the system for RECORD_AUDIO from its
     * confirm action; the result is handled by AudioPermissionCallback.
     */
    private void requestAudioPermission() {
        if (!hasAudioPermission) {
            DialogHelper2.showPermissionDialog((FragmentActivity) Objects.requireNonNull(getContext()),
                    getResources().getString(R.string.permission__audio),
                    () -> PermissionUtils.requestRecordAudioPermission((FragmentActivity) Objects.requireNonNull(getContext()),
                            new AudioPermissionCallback(this)));
        }
    }

    /**
     * Empties the list at once on the caller's thread but deletes the file on the disk-IO
     * executor; recordFile is read when the work runs, so it must still point at the clip to
     * delete.
     */
    public final void deleteRecordFile() {
        recordedItems.clear();
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                File recordFile = RecordAudioFragment.this.recordFile;
                if (recordFile != null && recordFile.exists()) {
                    recordFile.delete();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().diskIO()))
                .subscribe(o -> {

                });
    }

    /**
     * The setters return this so a caller can chain them while configuring the fragment.
     */
    @NotNull
    public final RecordAudioFragment setShareTab(@ShareOperationView.ShareOperationTab final int shareTab) {
        this.shareTab = shareTab;
        return this;
    }

    @NotNull
    public final RecordAudioFragment setRecordType(@NotNull final MediaType2 recordType) {
        this.recordType = recordType;
        return this;
    }

    @NotNull
    public final RecordAudioFragment setFileListener(@NotNull final RecordFileListener fileListener) {
        this.fileListener = fileListener;
        return this;
    }

    @NotNull
    public final MediaType2 getRecordType() {
        return recordType;
    }

    public final void setRecordReady(boolean ready) {
        recordReady = ready;
    }

    public final void setRecordCallback(@Nullable final Callback<Integer> recordCallback) {
        this.recordCallback = recordCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_audio_record;
    }

    @Override
    public void initViews() {
        RxBus.getDefault().register(this);
        // The open-permission button only triggers the request; the layout switch happens when
        // hasAudioPermission is re-read on resume.
        openPermissionView.setOnClickListener(v -> {
            requestAudioPermission();
        });
        startRecordView.setOnClickListener(v -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            Logger2.e("lh", "开始录音------>:");
            startRecording();
        });
        // Tapping the animated record button while recording stops the recorder directly, with no
        // duration checks, unlike the start button path in startRecording.
        doingRecordAnimation.setOnClickListener(v -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            if (getRecorder().isRecording()) {
                getRecorder().stopRecord();
            }
        });
        // Cancel asks for confirmation; RecordConfirmDialogListener receives this fragment and
        // handles the confirm button.
        doneCancelIcon.setOnClickListener(v -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            BaseDialog dialog = new NormalTitleBgDialog.Builder()
                    .setNeutralButton(StringUtil2.getString(R.string.cancel), new RecordCancelDialogListener())
                    .setThirdButton(StringUtil2.getString(R.string.ok), new RecordConfirmDialogListener(this))
                    .setHeightRatio(2)
                    .setBackgroundRes(2)
                    .setSubtitle(StringUtil2.getString(R.string.ugc_record_time_delete_title))
                    .build();
            dialog.showDialog((FragmentActivity) getContext());
        });
        // Play/pause toggle for the recorded clip; it switches to the playing animation
        // immediately, before the player reports any state.
        doneCancelLayout.setOnClickListener(v -> {
            if (TextUtils.isEmpty(recordPath)) {
                return;
            }
            donePauseAnimation.setVisibility(View.GONE);
            doneRecordIcon.setVisibility(View.GONE);
            doneMiddleAnimation.setVisibility(View.VISIBLE);
            doneMiddleAnimation.setRepeatCount(LottieDrawable.INFINITE);
            playLottieAnimation(doneMiddleAnimation, "lottie/ugc/audio/img_ugcaudio_playing_normal.json", null);

            // The player's own state is consulted only when it is still on the clip this fragment
            // last played; otherwise the clip is played from the start.
            String recentPlayPath = MusicPlayManager.INSTANCE.getCurrentMusic().getPlayPath();
            if (!TextUtils.isEmpty(recentPlayPath) && recentPlayPath.equals(lastPlayedPath)) {
                // Following the mapping in onMusicState, player state 2 is playing, so the tap
                // pauses it; 3 is paused, so it resumes; 4 (completed) and 5 (error) start
                // playback again.
                switch (MusicPlayManager.INSTANCE.getPlayState()) {
                    case 5:
                    case 4:
                        if (recordPath != null) {
                            lastPlayedPath = recordPath;
                            MusicPlayManager.INSTANCE.play(recordPath, recordPath, "", "", "", "", recordPath, recordPath, "AUDIO");
                        }
                        break;
                    case 3:
                        MusicPlayManager.INSTANCE.resume();
                        break;
                    case 2:
                        MusicPlayManager.INSTANCE.pause();
                        break;
                    default:
                        break;
                }
            } else {
                if (recordPath != null) {
                    lastPlayedPath = recordPath;
                    MusicPlayManager.INSTANCE.play(recordPath, recordPath, "", "", "", "", recordPath, recordPath, "AUDIO");
                }
            }
        });
        // Save always posts visible=false, even when there is nothing to save; with a clip present
        // it stops any playback before handing the list to fileListener.
        doneSaveIcon.setOnClickListener(v -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            Logger2.e("lh", "保存------>:");
            postShowVisibleState(false);
            if (recordedItems.isEmpty() || recordedItems.size() == 0) {
                return;
            }
            stopPlaybackIfPlaying();
            dispatchRecordList();
        });
        // Re-record goes through a confirmation dialog; RerecordDialogListener receives this
        // fragment.
        retryText.setOnClickListener(v -> {
            showRerecordDialog(this, v);
        });
    }

    private void dispatchRecordList() {
        if (fileListener != null) {
            fileListener.onRecordFilesReady(recordedItems);
        }
    }

    /**
     * Creates the recorder lazily from audioFormat, falling back to AAC, then registers the state,
     * time and file-ready listeners again on every call. Callers in this class rely on a non-null
     * result.
     */
    @Nullable
    public final AudioRecorder<Object> getRecorder() {
        if (audioRecorder == null) {
            switch (audioFormat) {
                case WAV:
                    audioRecorder = AudioRecorderFactory.createWavRecorder();
                    break;
                case AAC:
                    audioRecorder = AudioRecorderFactory.createAacRecorder();
                    break;
                case AMR:
                    audioRecorder = AudioRecorderFactory.createAmrRecorder();
                    break;
                default:
                    audioRecorder = AudioRecorderFactory.createAacRecorder();
                    break;
            }
        }
        if (audioRecorder != null) {
            audioRecorder.setRecordListener(new AudioRecorder.RecordStateListener() {
                @Override
                public void onStartAudioRecord() {
                    Logger2.e("lh-l", "----------->onStartAudioRecord");
                    recordTimeText.setVisibility(View.VISIBLE);
                    recordTimeText.setText("0s");
                    postShowVisibleState(true);
                    postShortRecordState(false);
                    stopPlaybackIfPlaying();
                }

                @Override
                public void onAudioRecording() {
                    Logger2.e("lh-l", "----------->onAudioRecording");
                }

                @Override
                public void onAudioRecordComplete() {
                    Logger2.e("lh-l", "----------->onAudioRecordComplete");
                    Logger2.e("lh-l", "----------------> 录音时间太短 onAudioRecordComplete");
                    if (checkRecordTooShort()) {
                        deleteRecordAudio();
                        postShortRecordState(true);
                        postShowVisibleState(false);
                    } else {
                        postShortRecordState(false);
                        doingLayout.setVisibility(View.GONE);

                        recordTimeText.setVisibility(View.VISIBLE);
                        startLayout.setVisibility(View.GONE);
                        doneRelativeLayout.setVisibility(View.VISIBLE);
                        if (donePauseAnimation.y()) {
                            donePauseAnimation.setProgress(audioProgress);
                            donePauseAnimation.C();
                        }

                    }
                }
            });
        }
        if (audioRecorder != null) {
            // The lambda parameter shadows the field, so this.recordTimeMs is assigned explicitly;
            // for example 7400 ms is stored and shown as "7s".
            audioRecorder.setOnRecordTimeListener(recordTimeMs -> {
                int realTime = recordTimeMs / 1000;
                startLayout.setVisibility(View.GONE);
                Logger2.e("lh", "录制的时常秒------>:" + realTime);
                this.recordTimeMs = recordTimeMs;
                recordTimeText.setText(realTime + "s");
            });
        }
        if (audioRecorder != null) {
            // Clips under one duration unit are ignored here, so recordFile and recordPath keep
            // their previous values. A longer clip becomes the current file and the single entry
            // of recordedItems.
            audioRecorder.setOnRecordFileReadyListener(() -> {
                if (getRecorder().getRecordDuration() < 1) {
                    return;
                }
                recordFile = audioRecorder != null ? audioRecorder.getRecordFile() : null;
                recordPath = recordFile != null ? recordFile.getAbsolutePath() : null;
                Logger2.e("lh", "录制音频文件路径------>:" + recordPath);
                if (recordFile != null) {
                    setRecordFile(recordFile);
                }
                setRecordReady(false);
            });
        }
        return audioRecorder;
    }

    /**
     * Returns true and fully resets when the duration is below 1. It then deletes the file, stops
     * playback and shows the start group; the toast is skipped after a start error.
     */
    public final boolean checkRecordTooShort() {
        int duration = getRecorder().getRecordDuration();
        if (duration < 1) {
            // keep state and show toast
            if (!hasRecordError) {
                Logger2.e("lh-l", "----------------> 录音时间太短");
                ToastUtil.show(getContext(), getContext() != null ? getContext().getResources().getString(R.string.ugc_record_time_too_short) : null);
            }
            if (doingRecordAnimation.y()) {
                doingRecordAnimation.C();
            }

            deleteRecordFile();
            stopPlaybackIfPlaying();
            doingLayout.setVisibility(View.GONE);
            recordTimeText.setVisibility(View.INVISIBLE);
            startLayout.setVisibility(View.VISIBLE);
            doneRelativeLayout.setVisibility(View.GONE);
            recordTimeText.setText("");
            return true;
        }

        return false;
    }

    /**
     * Binds every view field from rootView; initViews, setupPage and the recorder callbacks
     * dereference these, so they cannot run before this.
     */
    @Override
    public void onViewInflated() {
        super.onViewInflated();

        recordTimeText = rootView.findViewById(R.id.ugc_record_time_tv);
        startRecordView = rootView.findViewById(R.id.ugc_record_time_start_record_view);
        startRecordIcon = rootView.findViewById(R.id.ugc_record_time_start_record_iv);
        startRecordText = rootView.findViewById(R.id.ugc_record_time_start_record_tv);
        startLayout = rootView.findViewById(R.id.ugc_record_time_start_ll);
        doingLeftAnimation = rootView.findViewById(R.id.ugc_record_time_doing_left_view);
        doingRecordAnimation = rootView.findViewById(R.id.ugc_record_time_doing_record_view);
        doingRecordIcon = rootView.findViewById(R.id.ugc_record_time_doing_record_iv);
        doingRightAnimation = rootView.findViewById(R.id.ugc_record_time_doing_right_view);
        doingLayout = rootView.findViewById(R.id.ugc_record_time_doing_ll);
        doneCancelIcon = rootView.findViewById(R.id.ugc_record_time_done_cancle_record_iv);
        doneRecordView = rootView.findViewById(R.id.ugc_record_time_done_record_view);
        donePauseAnimation = rootView.findViewById(R.id.ugc_record_time_done_pause_record_view);
        doneMiddleAnimation = rootView.findViewById(R.id.ugc_record_time_done_record_middle_view);
        doneRecordIcon = rootView.findViewById(R.id.ugc_record_time_done_record_iv);
        doneCancelLayout = rootView.findViewById(R.id.ugc_record_time_done_cancle_record_fl);
        doneSaveIcon = rootView.findViewById(R.id.ugc_record_time_done_save_iv);
        doneLayout = rootView.findViewById(R.id.ugc_record_time_done_ll);
        listenText = rootView.findViewById(R.id.ugc_record_listen_tv);
        retryText = rootView.findViewById(R.id.ugc_record_retry_tv);
        doneRelativeLayout = rootView.findViewById(R.id.ugc_record_time_done_rl);
        recordRelativeLayout = rootView.findViewById(R.id.ugc_record_time_rl);
        noPermissionView = rootView.findViewById(R.id.no_permission_layout);
        openPermissionView = rootView.findViewById(R.id.open_permission);
    }

    /**
     * 如果录音文件不存在就重置UI
     */
    public final void restoreIfFileMissing() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
        if (recordFile != null && !recordFile.exists()) {
            if (doingLayout != null) {
                doingLayout.setVisibility(View.GONE);
            }
            if (recordTimeText != null) {
                recordTimeText.setVisibility(View.INVISIBLE);
            }
            if (startLayout != null) {
                startLayout.setVisibility(View.VISIBLE);
            }
            startRecordText.setVisibility(View.VISIBLE);
            startRecordText.setText("点击开始录音");
            if (doneRelativeLayout != null) {
                doneRelativeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 检查权限
     */
    private void initPermissionState() {
        // 读写权限
        if (this.activity != null) {
            boolean hasWritePermission = PermissionUtils.hasPermission(
                    this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            hasAudioPermission = PermissionUtils.hasPermission(Objects.requireNonNull((FragmentActivity) this.activity),
                    Manifest.permission.RECORD_AUDIO);
            HyApp.getExecutors().mainThread().execute(() -> {
                updatePermissionLayout();
            });
        }
    }

    @Override
    public void loadData() {
        Logger2.e("lhl", "-------->init");
    }

    /**
     * Reads the permission synchronously so the correct layout shows on first display, then
     * obtains the activity-scoped view model shared with the sharing screen.
     */
    @Override
    public void setupPage() {
        hasAudioPermission = PermissionUtils.hasPermission((FragmentActivity) Objects.requireNonNull(activity), Manifest.permission.RECORD_AUDIO);
        updatePermissionLayout();

        if (getContext() instanceof FragmentActivity) {
            shareViewModel = ViewModelProviders.of((FragmentActivity) getContext()).get(ShareFeedViewModel.class);
        }
        // Keeps the screen on for the sharing activity's window if the registry currently holds
        // one, so the display does not sleep during a recording.
        Activity activity = ComponentRegistry.getInstance().findActivity(InnerShareFeedActivity.class);
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
        if (shareViewModel != null && shareViewModel.audioDeleteState != null) {
            // Observing with this fragment as owner ties the subscription to its lifecycle; only
            // events whose delete flag is set reset the UI.
            shareViewModel.audioDeleteState.observe(this, new Observer<RecordAudioState>() {
                @Override
                public void onChanged(@Nullable RecordAudioState shareEvent) {
                    if (shareEvent != null) {
                        if (shareEvent.getMIsDeleteAudio()) {
                            resetRecordUi();
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows either the permission prompt or the record area, never both; recordRelativeLayout is
     * null-checked while noPermissionView is assumed bound.
     */
    public final void updatePermissionLayout() {
        if (!hasAudioPermission) {
            noPermissionView.setVisibility(View.VISIBLE);
            if (recordRelativeLayout != null) {
                recordRelativeLayout.setVisibility(View.GONE);
            }
        } else {
            noPermissionView.setVisibility(View.GONE);
            if (recordRelativeLayout != null) {
                recordRelativeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showRecordRoot() {
        if (recordRelativeLayout != null) {
            recordRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The fast-click guard here repeats the one the other click handlers apply inline; the confirm
     * listener receives the fragment passed in.
     */
    private void showRerecordDialog(final RecordAudioFragment fragment, final View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        BaseDialog dialog = new NormalTitleBgDialog.Builder()
                .setNeutralButton(StringUtil2.getString(R.string.cancel), new RerecordCancelDialogListener())
                .setThirdButton(StringUtil2.getString(R.string.ugc_record_time_ok), new RerecordDialogListener(fragment))
                .setHeightRatio(2)
                .setBackgroundRes(2)
                .setHeightRatio(2)
                .setContent(StringUtil2.getString(R.string.ugc_record_time_rerecord_title))
                .setSubtitle(StringUtil2.getString(R.string.ugc_record_time_rerecord_delete_content))
                .build();
        dialog.showDialog((FragmentActivity) getContext());
    }

    /**
     * Delivered on the main thread. Events for other audio are ignored by comparing paths, and the
     * position is converted from milliseconds to seconds before onMusicState.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMusicEvent(@NotNull MusicStateEvent musicStateEvent) {
        Logger2.e("lh", "onMusicEvent state------>" + musicStateEvent.state + ", imgUrl = " + musicStateEvent.imgUrl);
        if (recordPath != null && recordPath.equals(musicStateEvent.path)) {
            onMusicState(musicStateEvent.state, musicStateEvent.loading, musicStateEvent.buffering, musicStateEvent.progress, musicStateEvent.currentPosition / 1000);
        }
    }

    /**
     * Stops an ongoing recording when the app goes to the background; the stop then runs the usual
     * completion and file-ready callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onAudioEvent(@NotNull AppFgBgEvent.AppForegroundEvent event) {
        if (event.isBackground()) {
            if (getRecorder() != null && getRecorder().isRecording()) {
                getRecorder().stopRecord();
            }
        }
    }

    /**
     * Maps player states to playState and refreshes the views: -1 and 1 become 0, 2 becomes 1, 3
     * becomes 2, and 4 becomes 5. State 5 only shows a toast, and 6 updates the countdown.
     */
    public final void onMusicState(int state, boolean loading, boolean subing, float progress, int current) {
        switch (state) {
            case -1:
                playState = 0;
                updatePlaybackState();
                break;
            case 1:
                playState = 0;
                updatePlaybackState();
                break;
            case 2:
                playState = 1;
                updatePlaybackState();
                break;
            case 3:
                playState = 2;
                updatePlaybackState();
                break;
            case 4:
                playState = 5;
                updatePlaybackState();
                break;
            case 5:
                // Without a network the message asks the user to check the connection and returns;
                // otherwise a generic playback error toast is shown.
                if (!LoginHelper.INSTANCE.isNetworkAvailable()) {
                    Toast.makeText(getContext(), "请检查网络！", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(getContext(), "播放错误！", Toast.LENGTH_LONG).show();
                break;
            case 6:
                // Counts down the remaining time: recordTimeMs 15000 and current 4 give 11 and
                // show "11s". A position past the end gives a negative value, which is shown as
                // "0s".
                int seconds = recordTimeMs / 1000;
                int time = seconds - current;
                Logger2.e("lh", "time------>" + time);
                recordTimeText.setText(time > 0 ? time + "s" : 0 + "s");
            default:
        }
    }

    /**
     * Switches the done group between its playing look and its idle look. Paused and completed
     * show the static icon, with the pause animation frozen at audioProgress; completion also
     * restores the full duration label.
     */
    public final void updatePlaybackState() {
        switch (playState) {
            case 1:
                //播放
                Logger2.e("lh", "playing-------->");
                listenText.setText("播放中");
                doneRecordIcon.setVisibility(View.GONE);
                doneMiddleAnimation.setVisibility(View.VISIBLE);
                donePauseAnimation.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
                //暂停或者错误
                Logger2.e("lh", "pause or error-------->");
                listenText.setText("已暂停,  点击继续");
                if (doneMiddleAnimation.y()) {
                    doneMiddleAnimation.C();
                }
                doneRecordIcon.setVisibility(View.VISIBLE);
                if (doneMiddleAnimation.y()) {
                    doneMiddleAnimation.C();
                }
                doneMiddleAnimation.setVisibility(View.GONE);
                if (donePauseAnimation.y()) {
                    donePauseAnimation.C();
                }
                donePauseAnimation.setProgress(audioProgress);
                donePauseAnimation.setVisibility(View.VISIBLE);
                break;
            case 5:
                //播放完成
                Logger2.e("lh", "completion-------->");
                listenText.setText("点击试听");
                recordTimeText.setText(recordTimeMs / 1000 + "s");
                doneRecordIcon.setVisibility(View.VISIBLE);
                doneMiddleAnimation.setVisibility(View.GONE);
                if (doneMiddleAnimation.y()) {
                    doneMiddleAnimation.C();
                }
                donePauseAnimation.setProgress(audioProgress);
                donePauseAnimation.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Re-reading the permission on each resume picks up a grant made in system settings while the
     * fragment was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        HyApp.getExecutors().backgroundThread().execute(() -> initPermissionState());
    }

    /**
     * Stops only when the player reports state 2 (playing); paused playback is left as it is.
     */
    private void stopPlaybackIfPlaying() {
        if (MusicPlayManager.INSTANCE.getPlayState() == 2) {
            MusicPlayManager.INSTANCE.stop();
        }
    }

    /**
     * While the panel flag is set, the query is consumed here and true is returned; otherwise the
     * base class decides.
     */
    @Override
    public boolean hasVisibleDescendant() {
        if (isPanelOpen) {
            resetPanel();
            return true;
        }

        return super.hasVisibleDescendant();
    }

    /**
     * Opening shows the record area again; closing calls resetPanel.
     */
    public final void togglePanel() {
        isPanelOpen = !isPanelOpen;
        if (isPanelOpen) {
            showRecordRoot();
        } else {
            resetPanel();
        }
    }

    /**
     * Turns milliseconds into "mm:ss", adding hours only when there are any. 75000 gives "01:15",
     * 3725000 gives "01:02:05", and zero or negative gives "00:00".
     */
    @NotNull
    public final String formatDuration(long millis) {
        if (millis <= 0) {
            return "00:00";
        }
        int totalSeconds = (int) (millis / 1000L);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Releases all five animations and the recorder, then unregisters from RxBus, the counterpart
     * of the register call in initViews.
     */
    @Override
    public void onDestroy() {
        LottieUtils.release(doingRightAnimation);
        LottieUtils.release(doingLeftAnimation);
        LottieUtils.release(doingRecordAnimation);
        LottieUtils.release(donePauseAnimation);
        LottieUtils.release(doneMiddleAnimation);
        AudioRecorderFactory.release(audioRecorder);
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Stops playback of the clip once the view is torn down, so audio does not keep playing behind
     * a screen that no longer shows its controls.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopPlaybackIfPlaying();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
