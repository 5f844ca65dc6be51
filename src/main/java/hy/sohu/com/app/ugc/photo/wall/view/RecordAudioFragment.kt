/*
 * Runs a record-then-review audio panel: the user records with a lazily created AudioRecorder,
 * stops, listens back through the shared MusicPlayer, and then saves, re-records or deletes the
 * clip. Three layouts swap visibility by stage: start, doing (recording, with Lottie animations)
 * and done (review). timeText shows elapsed seconds while recording and remaining seconds during
 * playback. Recorder callbacks feed onRecordTimeChanged and onRecordFinished, which keep the
 * finished clip in recordedClips for onSaveClick to hand to the AudioSelectedListener. Player
 * changes arrive as RxBus MusicStateEvents, filtered to audioPath and mapped into recordState for
 * updatePlaybackUi, while show, short and delete events go out through the activity-scoped
 * ShareCorpusViewModel.
 */
package hy.sohu.com.app.ugc.photo.wall.view

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import unnamed.Callback
import unnamed.ToastUtil
import unnamed.MusicStateEvent
import hy.sohu.com.app.ugc.share.bean.RecordAudioBean
import unnamed.AppLifecycleCallbacks
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import unnamed.BaseFragment2
import unnamed.DialogHelper2
import hy.sohu.com.app.timeline.bean.MediaFileBean
import unnamed.MusicPlayer
import hy.sohu.com.app.ugc.photo.AudioSelectedListener
import hy.sohu.com.app.ugc.photo.MediaType
import hy.sohu.com.app.ugc.share.view.InnerShareFeedActivity
import hy.sohu.com.app.ugc.share.view.ShareOperationView
import unnamed.ShareCorpusViewModel
import unnamed.PermissionUtils
import hy.sohu.com.comm_lib.record.AudioFormat
import unnamed.AudioRecorder
import unnamed.AudioRecorderFactory
import unnamed.ActivityStack
import unnamed.ClickGuard
import unnamed.Logger2
import unnamed.NetworkUtil2
import hy.sohu.com.comm_lib.utils.StringUtils2
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog
import hy.sohu.com.ui_lib.dialog.commondialog.HyDialogInterface
import hy.sohu.com.ui_lib.dialog.commondialog.NormalTitleBgDialog
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import java.util.Locale

/**
 * 录制音频的面板
 */
class RecordAudioFragment  : BaseFragment2(){

    /**
     * The views below are bound by id in initView and must not be touched before it runs. timeRl
     * alone is nullable, so getTimeContainerView can return null before binding.
     */
    private lateinit var timeText: AppCompatTextView
    private lateinit var startRecordView: AppCompatImageView
    private lateinit var startRecordIv: AppCompatImageView
    private lateinit var startRecordTv: AppCompatTextView
    private lateinit var startLayout: LinearLayout
    private lateinit var doingLeftView: LottieAnimationView
    private lateinit var doingRecordView: LottieAnimationView
    private lateinit var doingRecordIv: AppCompatImageView
    private lateinit var doingRightView: LottieAnimationView
    private lateinit var doingLayout: LinearLayout
    private lateinit var doneCancelRecordIv: AppCompatImageView
    private lateinit var doneRecordView: AppCompatImageView
    private lateinit var donePauseRecordView: LottieAnimationView
    private lateinit var doneRecordMiddleView: LottieAnimationView
    private lateinit var doneRecordIv: AppCompatImageView
    private lateinit var doneCancelRecordFl: FrameLayout
    private lateinit var doneSaveIv: AppCompatImageView
    private lateinit var doneLayout: LinearLayout
    private lateinit var listenTv: AppCompatTextView
    private lateinit var retryTv: AppCompatTextView
    private lateinit var doneRl: RelativeLayout
    private  var timeRl: RelativeLayout?=null
    private lateinit var noPermissionView: View
    private lateinit var openPermissionView: View
    /**
     * Created on first use by getRecorder in the encoding chosen by audioFormat, and handed to
     * AudioRecorderFactory.release in onDestroy.
     */
    private var recorder: AudioRecorder? = null
    /**
     * Read only while recorder is still null, so changing it after the recorder exists has no
     * effect on that recorder.
     */
    private var audioFormat: AudioFormat = AudioFormat.AAC
    private var mediaType: MediaType = MediaType.AUDIO
    private var shareTab = 3
    /**
     * Holds at most one clip, because addRecordedClip clears it before adding. The delete, retry
     * and too-short paths empty it, and onSaveClick passes this same list to the listener.
     */
    private val recordedClips: MutableList<MediaFileBean> = ArrayList()
    /**
     * Set only in onRecordFinished. audioPath is the id that onMusicEvent filters on, and the
     * source that onPlayClick queues.
     */
    private var audioFile: File? = null
    private var audioPath: String? = null
    /**
     * Last value from the recorder's progress listener. Integer division by 1000 gives the shown
     * seconds and the clip length, so 12500 becomes 12.
     */
    private var recordTimeMs = 0
    private var savePending = false
    private var hasAudioPermission = false
    private var shareViewModel: ShareCorpusViewModel? = null
    private var panelShown = false // 所有面板已经显示，主要用于判断返回键的响应和键盘显示或面板显示的切换
    /**
     * Assigned only in onMusicPlayStateChanged, from MusicPlayer states.
     */
    private var recordState = 0 // 播放状态：0初始状态 1播放中 2暂停状态 5 完成状态
    private var recordProgress: Float = 0f
    /**
     * Suppresses the too-short toast. A failed start sets it to true so later too-short checks
     * stay silent, and a successful start setup sets it back to false.
     */
    private var shortToastShown = false
    private var progressListener: Callback<Int>? = null
    private var audioSelectedListener: AudioSelectedListener? = null
    /**
     * Path this fragment last queued into MusicPlayer. onPlayClick compares it with the player's
     * current item to choose between controlling that item and queuing again.
     */
    private var currentPlayingPath = ""

    /**
     * The setters return this so they can be chained when the fragment is built.
     */
    fun setMediaType(mediaType: MediaType): RecordAudioFragment {
        this.mediaType = mediaType
        return this
    }

    fun getMediaType(): MediaType {
        return mediaType
    }

    fun setShareTab(@ShareOperationView.ShareOperationTab tab: Int): RecordAudioFragment {
        shareTab = tab
        return this
    }

    /**
     * Creates the recorder on the first call through the factory matching audioFormat, with AAC as
     * the fallback. Every call sets the state, progress and stop listeners again on the same
     * instance, including calls made only to read isRecording or duration.
     */
    fun getRecorder(): AudioRecorder? {
        if (null == recorder) {
            when (audioFormat) {
                AudioFormat.AAC -> {
                    recorder = AudioRecorderFactory.createAac()
                }
                AudioFormat.WAV -> {
                    recorder = AudioRecorderFactory.createWav()
                }
                AudioFormat.AMR -> {
                    recorder = AudioRecorderFactory.createAmr()
                }
                else -> {
                    recorder = AudioRecorderFactory.createAac()
                }
            }
        }
        // These callbacks write to the bound views directly, so getRecorder must not be reached
        // before initView.
        recorder?.setStateListener(object : AudioRecorder.StateListener {
            override fun onStart() {
                Logger2.e("lh-l", "----------->onStartAudioRecord")
                // Starting shows 0s, posts show-visible true and short false, and pauses any
                // preview playback so it doesn't run over a new recording.
                timeText.visibility = View.VISIBLE
                timeText.text = "0s"
                postShowVisibleEvent(true)
                postShortEvent(false)
                stopAudioPlayer()
            }

            override fun onPause() {
                Logger2.e("lh-l", "----------->onAudioRecording")
            }

            // This callback handles the finished recording. A duration below 1 discards it: the
            // delete event, short true and show false are posted. Any other duration swaps the
            // doing and start layouts for the done layout.
            override fun onResume() {
                Logger2.e("lh-l", "----------->onAudioRecordComplete")
                Logger2.e("lh-l", "----------------> 录音时间太短 onAudioRecordComplete")
                // handleTooShortRecording has already reset the views and queued the file
                // deletion. postDeleteEvent also reaches this fragment's own observer in
                // initViewModel, which runs resetRecordingUi.
                if (handleTooShortRecording()) {
                    postDeleteEvent()
                    postShortEvent(true)
                    postShowVisibleEvent(false)
                    return
                }
                postShortEvent(false)
                doingLayout.visibility = View.GONE
                timeText.visibility = View.VISIBLE
                startLayout.visibility = View.GONE
                doneRl.visibility = View.VISIBLE
                // The frame is parked only if the view is still animating; otherwise its frame is
                // left as is.
                donePauseRecordView.let {
                    if (it.isAnimating) {
                        it.progress = recordProgress
                        it.pauseAnimation()
                    }
                }
            }
        })
        // Progress values go to onRecordTimeChanged. Stopping goes to onRecordFinished, which
        // keeps the file only when the duration is at least 1.
        recorder?.setProgressListener { t -> onRecordTimeChanged(t) }
        recorder?.setStopListener { onRecordFinished() }
        return recorder
    }

    fun getTimeContainerView(): RelativeLayout? {
        return timeRl
    }

    fun hideRootView() {
        rootView?.visibility = View.GONE
    }

    fun isRootVisible(): Boolean {
        // Returns false while rootView is null, as well as when it is hidden.
        return rootView != null && rootView?.visibility == View.VISIBLE
    }

    /**
     * Each post helper sends a new RecordAudioBean with one field set. Nothing is posted when
     * shareViewModel is null, which happens when initViewModel did not find a FragmentActivity
     * context.
     */
    private fun postDeleteEvent() {
        val event = newFeedEvent()
        event.mIsDeleteAudio = true
        shareViewModel?.deleteAudioData?.postValue(event)
    }

    private fun postShowVisibleEvent(show: Boolean) {
        val event = newFeedEvent()
        event.showVisible = show
        shareViewModel?.layerAudioData?.postValue(event)
    }

    private fun postShortEvent(isShort: Boolean) {
        val event = newFeedEvent()
        event.short = isShort
        shareViewModel?.shortAudioData?.postValue(event)
    }

    /**
     * Returns the panel to its start state. Unlike the other inline resets, it also makes
     * startRecordTv visible again and restores its prompt text. It runs from the deleteAudioData
     * observer.
     */
    fun resetRecordingUi() {
        timeText.text = ""
        doingLayout.visibility = View.GONE
        timeText.visibility = View.INVISIBLE
        startLayout.visibility = View.VISIBLE
        startRecordTv.visibility = View.VISIBLE
        doneRl.visibility = View.GONE
        startRecordTv.text = "点击开始录音"
    }

    /**
     * Start button handler, which does nothing without audio permission. If the recorder is
     * already recording, the duration decides whether to stop. Otherwise the animations restart
     * and prepare(60) is called. The doing layout is shown before either branch.
     */
    private fun toggleRecording() {
        if (!hasAudioPermission) {
            return
        }
        doingLayout.visibility = View.VISIBLE // 正在录音的布局
        timeText.visibility = View.VISIBLE
        startLayout.visibility = View.GONE
        // getRecorder must return a recorder here, because the !! on isRecording and duration
        // throws otherwise.
        if (getRecorder()?.isRecording!!) {
            // This local shadows the field of the same name and holds the recorder's duration, not
            // the last progress value.
            val recordTimeMs = getRecorder()?.duration!!
            // Below 1, the too-short toast shows (unless suppressed) and the animation pauses, but
            // recording continues. At 60 or more, recording stops with the too-long toast; 60 is
            // the same limit passed to prepare. Anything between stops normally: 0 keeps
            // recording, while 30 stops.
            if (recordTimeMs < 1) {
                if (!shortToastShown) {
                    ToastUtil.show(context, context?.resources?.getString(R.string.ugc_record_time_too_short))
                }
                if (doingRecordView.isAnimating) {
                    doingRecordView.pauseAnimation()
                }
            } else if (recordTimeMs >= 60) {
                getRecorder()?.stopRecord()
                ToastUtil.show(context, context?.resources?.getString(R.string.ugc_record_time_too_long))
            } else {
                if (doingRecordView.isAnimating) {
                    doingRecordView.pauseAnimation()
                }
                getRecorder()?.stopRecord()
            }
            return
        }
        try {
            // 重置并播放录音时的动画
            if (doingRecordView.isAnimating) {
                doingRecordView.pauseAnimation()
                doingRecordView.cancelAnimation()
            }
            if (doingLeftView.isAnimating) {
                doingLeftView.pauseAnimation()
                doingLeftView.cancelAnimation()
            }
            if (doingRightView.isAnimating) {
                doingRightView.pauseAnimation()
                doingRightView.cancelAnimation()
            }
            // The listener is replaced on each start. recordProgress is the fraction the done button
            // later resumes from in onComplete and updatePlaybackUi.
            doingRecordView.removeAllUpdateListeners()
            doingRecordView.addAnimatorUpdateListener { animation ->
                recordProgress = animation.animatedFraction
            }
            // donePauseRecordView is started here as well, so the done button has an animation to
            // park at recordProgress later.
            playLottieAnim(donePauseRecordView, "lottie/ugc/audio/btn_ugcaudio_normal.json", null)
            playLottieAnim(doingRecordView, "lottie/ugc/audio/btn_ugcaudio_normal.json", null)
            playLottieAnim(doingLeftView, "lottie/ugc/audio/card_onewave_normal.json", null)
            playLottieAnim(doingRightView, "lottie/ugc/audio/card_onewave_normal.json", null)
            // Only the two wave views are set to loop; the centre button keeps its own repeat
            // count.
            doingLeftView.repeatCount = ValueAnimator.INFINITE
            doingRightView.repeatCount = ValueAnimator.INFINITE
            shortToastShown = false
            getRecorder()?.prepare(60)
        } catch (e: Exception) {
            shortToastShown = true
            getRecorder()?.stopRecord()
            Logger2.e("lh", e.message)
            doingLayout.visibility = View.GONE
            timeText.visibility = View.INVISIBLE
            doneRl.visibility = View.GONE
        }
    }

    /**
     * t is divided by 1000 with integer division, so 12500 shows as "12s". The raw t is kept in
     * recordTimeMs. Each tick also hides the start layout.
     */
    private fun onRecordTimeChanged(t: Int) {
        val milliSecond = t / 1000
        startLayout.visibility = View.GONE
        Logger2.e("lh", "录制的时常秒------>:$milliSecond")
        recordTimeMs = t
        timeText.text = milliSecond.toString() + "s"
    }

    /**
     * A duration below 1 returns early, leaving audioFile, audioPath and recordedClips as they
     * were.
     */
    private fun onRecordFinished() {
        val time = getRecorder()?.duration!!
        if (time < 1) {
            return
        }
        audioFile = recorder?.file
        audioPath = audioFile?.absolutePath
        Logger2.e("lh", "录制音频文件路径------>:$audioPath")
        audioFile?.let { addRecordedClip(it) }
        // A finished recording clears any pending-save flag set through setSavePending.
        savePending = false
    }

    private fun addRecordedClip(file: File) {
        // Length is whole seconds from recordTimeMs, so 12500 gives 12. The last argument is the
        // current wall-clock time in milliseconds.
        val clip = MediaFileBean(file.absolutePath, (recordTimeMs / 1000).toLong(), 6, System.currentTimeMillis())
        recordedClips.clear()
        recordedClips.add(clip)
    }

    private fun showTimeContainer() {
        timeRl?.visibility = View.VISIBLE
    }

    private fun stopAudioPlayer() {
        // State 2 is the one onMusicPlayStateChanged treats as playing. This method does nothing
        // in any other state.
        if (MusicPlayer.instance.playState == 2) {
            MusicPlayer.instance.pausePlayback()
        }
    }

    /**
     * Returns true after resetting the panel to its start state when the recorder's duration is
     * below 1. It returns false, with no UI change, otherwise. Its caller is the state listener's
     * finish callback.
     */
    private fun handleTooShortRecording(): Boolean {
        val recordTime = getRecorder()?.duration!!
        if (recordTime < 1) {
            if (!shortToastShown) {
                Logger2.e("lh-l", "----------------> 录音时间太短")
                ToastUtil.show(context, context?.resources?.getString(R.string.ugc_record_time_too_short))
            }
            if (doingRecordView.isAnimating) {
                doingRecordView.pauseAnimation()
            }
            deleteAudioFileAsync()
            stopAudioPlayer()
            doingLayout.visibility = View.GONE
            timeText.visibility = View.INVISIBLE
            startLayout.visibility = View.VISIBLE
            doneRl.visibility = View.GONE
            timeText.text = ""
            return true
        }
        return false
    }

    /**
     * recordedClips is cleared at once on the calling thread. The file is deleted on HyApp's
     * threadExecutor, and the audioFile field is read when that work runs, not when this method is
     * called. audioFile and audioPath themselves are left set.
     */
    private fun deleteAudioFileAsync() {
        recordedClips.clear()
        Observable.create(object : ObservableOnSubscribe<Any> {
            override fun subscribe(emitter: ObservableEmitter<Any>) {
                val audioFile = audioFile
                if (audioFile != null && audioFile.exists()) {
                    audioFile.delete()
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().threadExecutor))
                .subscribe { o -> onDeleteDone(o) }
    }

    private fun onDeleteDone(o: Any?) {}

    private fun newFeedEvent(): RecordAudioBean {
        return RecordAudioBean()
    }

    private fun clearPanel() {}

    private fun notifyAudioSelected() {
        audioSelectedListener?.onAudioSelected(recordedClips)
    }

    /**
     * Zero or negative gives "00:00". For example, 125000 gives 125 s, shown as "02:05", and
     * 3725000 gives 3725 s, shown as "01:02:05". Locale.US keeps the digits ASCII.
     */
    fun formatDuration(durationMs: Long): String {
        if (durationMs <= 0) return "00:00"
        val total = (durationMs / 1000).toInt()
        val seconds = total % 60
        // Minutes wrap at 60 because whole hours get their own field once the value reaches an
        // hour.
        val minutes = total / 60 % 60
        val hours = total / 3600
        return if (hours > 0) {
            String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }

    /**
     * Flips panelShown. Showing only makes the time container visible.
     */
    fun togglePanel() {
        panelShown = !panelShown
        if (panelShown) {
            showTimeContainer()
            return
        }
        clearPanel()
    }

    /**
     * ClickGuard drops rapid repeat taps before toggleRecording runs.
     */
    private fun onStartClick(view: View) {
        if (ClickGuard.isFastClick()) {
            return
        }
        Logger2.e("lh", "开始录音------>:")
        toggleRecording()
    }

    /**
     * Stops the recording whenever it is running, without the duration checks that toggleRecording
     * applies.
     */
    private fun onDoingRecordClick(view: View) {
        if (ClickGuard.isFastClick()) {
            return
        }
        if (getRecorder()?.isRecording!!) {
            getRecorder()?.stopRecord()
        }
    }

    /**
     * Asks for confirmation before discarding; only the positive button acts. That path hides the
     * layer, deletes the file in the background, pauses playback, posts the delete event and
     * resets the views inline. The delete event also brings resetRecordingUi back through this
     * fragment's observer.
     */
    private fun onCancelRecordClick(view: View) {
        if (ClickGuard.isFastClick()) {
            return
        }
        NormalTitleBgDialog.Builder()
                .setNegativeButton(StringUtils2.getString(R.string.cancel), object : HyDialogInterface.OnBtnClickListener() {
                    override fun onBtnClick(baseDialog: BaseDialog) {
                        Logger2.e("lh", "----->取消")
                    }
                })
                .setPositiveButton(StringUtils2.getString(R.string.ok), object : HyDialogInterface.OnBtnClickListener() {
                    override fun onBtnClick(baseDialog: BaseDialog) {
                        Logger2.e("lh", "----->确定")
                        postShowVisibleEvent(false)
                        deleteAudioFileAsync()
                        stopAudioPlayer()
                        postDeleteEvent()
                        doingLayout.visibility = View.GONE
                        timeText.visibility = View.INVISIBLE
                        startLayout.visibility = View.VISIBLE
                        doneRl.visibility = View.GONE
                        timeText.text = ""
                    }
                })
                .setStyle(2)
                .setContent(
                        StringUtils2.getString(R.string.ugc_record_time_delete_title)
                )
                .build()
                .showDialog(context as FragmentActivity)
    }

    /**
     * Needs a recorded audioPath. The done button switches to the looping playing animation before
     * the player is contacted.
     */
    private fun onPlayClick(view: View) {
        if (TextUtils.isEmpty(audioPath)) {
            return
        }
        donePauseRecordView.visibility = View.GONE
        doneRecordIv.visibility = View.GONE
        doneRecordMiddleView.visibility = View.VISIBLE
        doneRecordMiddleView.repeatCount = ValueAnimator.INFINITE
        playLottieAnim(doneRecordMiddleView, "lottie/ugc/audio/img_ugcaudio_playing_normal.json", null)
        val playerState = MusicPlayer.instance.playState
        val lastPlayingUrl = MusicPlayer.instance.currentItem.album
        // If the player's current item is the one this fragment queued: state 2 pauses, 3 resumes,
        // and 4 or 5 queue the file again. Any other state changes only the animation. A different
        // or empty current item always queues audioPath.
        if (!TextUtils.isEmpty(lastPlayingUrl) && TextUtils.equals(lastPlayingUrl, currentPlayingPath)) {
            when (playerState) {
                2 -> {
                    MusicPlayer.instance.pausePlayback()
                }
                3 -> {
                    MusicPlayer.instance.resume()
                }
                4, 5 -> {
                    audioPath?.let { path ->
                        currentPlayingPath = path
                        MusicPlayer.instance.addPlayItem(path, path, "", "", "", "", path, path, "AUDIO")
                    }
                }
            }
            return
        }
        audioPath?.let { path ->
            currentPlayingPath = path
            MusicPlayer.instance.addPlayItem(path, path, "", "", "", "", path, path, "AUDIO")
        }
    }

    /**
     * Unlike cancel, the confirm path deletes the file on the calling thread and posts no delete
     * event. So resetRecordingUi does not run, and startRecordTv keeps its current text. audioFile
     * and audioPath also stay set.
     */
    private fun onRetryClick(view: View) {
        if (ClickGuard.isFastClick()) {
            return
        }
        NormalTitleBgDialog.Builder()
                .setNegativeButton(StringUtils2.getString(R.string.cancel), object : HyDialogInterface.OnBtnClickListener() {
                    override fun onBtnClick(baseDialog: BaseDialog) {
                        Logger2.e("lh", "----->取消")
                    }
                })
                .setPositiveButton(StringUtils2.getString(R.string.ugc_record_time_ok), object : HyDialogInterface.OnBtnClickListener() {
                    override fun onBtnClick(baseDialog: BaseDialog) {
                        Logger2.e("lh", "----->重新录制")
                        postShowVisibleEvent(false)
                        recordedClips.clear()
                        stopAudioPlayer()
                        val file = audioFile
                        if (file != null && file.exists()) {
                            file.delete()
                        }
                        doingLayout.visibility = View.GONE
                        timeText.visibility = View.INVISIBLE
                        startLayout.visibility = View.VISIBLE
                        doneRl.visibility = View.GONE
                        timeText.text = ""
                    }
                }).setStyle(2)
                .setTitle(StringUtils2.getString(R.string.ugc_record_time_rerecord_title))
                .setContent(
                        StringUtils2.getString(R.string.ugc_record_time_rerecord_delete_content)
                )
                .build()
                .showDialog(context as FragmentActivity)
    }

    fun setSavePending(pending: Boolean) {
        savePending = pending
    }

    /**
     * The hide event is posted before the empty check, so it goes out even when there is no clip
     * to save. With a clip, playback pauses and the listener receives recordedClips.
     */
    private fun onSaveClick(view: View) {
        if (ClickGuard.isFastClick()) {
            return
        }
        Logger2.e("lh", "保存------>:")
        postShowVisibleEvent(false)
        if (recordedClips.isEmpty() || recordedClips.size == 0) {
            return
        }
        stopAudioPlayer()
        notifyAudioSelected()
    }

    fun setAudioSelectedListener(audioSelectedListener: AudioSelectedListener): RecordAudioFragment {
        this.audioSelectedListener = audioSelectedListener
        return this
    }

    fun setProgressListener(listener: Callback<Int>?) {
        progressListener = listener
    }

    /**
     * Shows the root again. It resets to the start layout only when a recorded file is known but
     * no longer exists on disk; with no file yet, or with the file still present, the views are
     * left as they are.
     */
    fun restoreRecordUi() {
        rootView?.visibility = View.VISIBLE
        if (audioFile != null && !audioFile!!.exists()) {
            doingLayout.visibility = View.GONE
            timeText.visibility = View.INVISIBLE
            startLayout.visibility = View.VISIBLE
            startRecordTv.visibility = View.VISIBLE
            startRecordTv.text = "点击开始录音"
            doneRl.visibility = View.GONE
        }
    }

    /**
     * recordState 2 or 3 shows the paused text and parks the pause button at recordProgress. 5
     * shows the listen prompt and restores the full length, such as "12s" for 12500, replacing the
     * playback countdown. 1 shows the playing animation. 0 and other values change nothing.
     */
    private fun updatePlaybackUi() {
        when (recordState) {
            0 -> {
            }
            2, 3 -> {
                Logger2.e("lh", "pause or error-------->")
                listenTv.text = "已暂停,  点击继续"
                if (doneRecordMiddleView.isAnimating) {
                    doneRecordMiddleView.pauseAnimation()
                }
                doneRecordIv.visibility = View.VISIBLE
                if (doneRecordMiddleView.isAnimating) {
                    doneRecordMiddleView.pauseAnimation()
                }
                doneRecordMiddleView.visibility = View.GONE
                if (donePauseRecordView.isAnimating) {
                    donePauseRecordView.pauseAnimation()
                }
                donePauseRecordView.progress = recordProgress
                donePauseRecordView.visibility = View.VISIBLE
            }
            5 -> {
                Logger2.e("lh", "completion-------->")
                listenTv.text = "点击试听"
                timeText.text = (recordTimeMs / 1000).toString() + "s"
                doneRecordIv.visibility = View.VISIBLE
                doneRecordMiddleView.visibility = View.GONE
                if (doneRecordMiddleView.isAnimating) {
                    doneRecordMiddleView.pauseAnimation()
                }
                donePauseRecordView.progress = recordProgress
                donePauseRecordView.visibility = View.VISIBLE
            }
            1 -> {
                Logger2.e("lh", "playing-------->")
                listenTv.text = "播放中"
                doneRecordIv.visibility = View.GONE
                doneRecordMiddleView.visibility = View.VISIBLE
                donePauseRecordView.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * A rationale dialog opens first, and the system request is made from its callback. Nothing
     * happens if permission is already held.
     */
    private fun requestAudioPermission() {
        if (!hasAudioPermission) {
            DialogHelper2.showPermissionDialog(context as FragmentActivity, resources.getString(R.string.permission__audio)) {
                PermissionUtils.requestRecordAudio(context as FragmentActivity, object : PermissionUtils.PermissionCallback {
                    override fun onAllow() {
                        hasAudioPermission = true
                        updatePermissionViews()
                    }

                    // A denial only clears the flag; the permission views are not refreshed here.
                    override fun onDeny() {
                        hasAudioPermission = false
                    }
                })
            }
        }
    }

    private fun updatePermissionViews() {
        if (!hasAudioPermission) {
            noPermissionView.visibility = View.VISIBLE
            timeRl?.visibility = View.GONE
        } else {
            noPermissionView.visibility = View.GONE
            timeRl?.visibility = View.VISIBLE
        }
    }

    /**
     * Maps player states to recordState: -1 and 1 become 0, 2 becomes 1, 3 becomes 2 and 4 becomes
     * 5. State 5 only shows a toast, with the text depending on connectivity. State 6 updates the
     * countdown. isPrepared, isBuffering and progress are not read.
     */
    fun onMusicPlayStateChanged(state: Int, isPrepared: Boolean, isBuffering: Boolean, progress: Float, duration: Int) {
        when (state) {
            -1 -> {
                recordState = 0
                updatePlaybackUi()
            }
            1 -> {
                recordState = 0
                updatePlaybackUi()
            }
            2 -> {
                recordState = 1
                updatePlaybackUi()
            }
            3 -> {
                recordState = 2
                updatePlaybackUi()
            }
            4 -> {
                recordState = 5
                updatePlaybackUi()
            }
            5 -> {
                if (!NetworkUtil2.INSTANCE.isMobileOrWifi()) {
                    Toast.makeText(context, "请检查网络！", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(context, "播放错误！", Toast.LENGTH_LONG).show()
                }
            }
            6 -> {
                // Remaining seconds are the recording's whole seconds minus the position, floored
                // at 0. For example, 15000 ms recorded and a position of 4 shows "11s".
                val time = recordTimeMs / 1000 - duration
                Logger2.e("lh", "time------>$time")
                timeText.text = (if (time > 0) time else 0).toString() + "s"
            }
        }
    }

    /**
     * Reads the permission and updates the permission views, so the views from initView must
     * already be bound. mContext must be a FragmentActivity, or the first cast throws.
     */
    private fun initViewModel() {
        hasAudioPermission = PermissionUtils.hasPermission(mContext as FragmentActivity, Manifest.permission.RECORD_AUDIO)
        updatePermissionViews()
        if (context is FragmentActivity) {
            // Scoped to the activity, so these events are shared with everything else using
            // ShareCorpusViewModel in that activity.
            shareViewModel = ViewModelProviders.of(context as FragmentActivity).get(ShareCorpusViewModel::class.java)
        }
        // The keep-screen-on flag goes on the InnerShareFeedActivity window when that activity is
        // in ActivityStack. Nothing in this class clears it.
        val innerShareFeedActivity: Activity? = ActivityStack.getInstance().find(InnerShareFeedActivity::class.java)
        if (null != innerShareFeedActivity) {
            innerShareFeedActivity.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // The fragment is the lifecycle owner, so delete events reach resetRecordingUi only while
        // it is active. Events posted by this fragment itself come back here too.
        shareViewModel?.deleteAudioData?.observe(this, object : Observer<RecordAudioBean> {
            override fun onChanged(shareStateEvent: RecordAudioBean) {
                if (null != shareStateEvent && shareStateEvent.mIsDeleteAudio) {
                    resetRecordingUi()
                }
            }
        })
    }

    /**
     * Runs on the main thread. Only events whose id equals audioPath are handled, so nothing is
     * handled before a recording exists. The position is divided by 1000 and passed as the
     * duration argument.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMusicEvent(event: MusicStateEvent) {
        Logger2.e("lh", "onMusicEvent state------>" + event.state + ", imgUrl = " + event.id)
        if (audioPath != null && audioPath == event.id) {
            onMusicPlayStateChanged(event.state, false, false, event.progress, event.position / 1000)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStopRecordEvent(stateEvent: AppLifecycleCallbacks.LifecycleEvent) {
        if (stateEvent.isBackground) {
            if (getRecorder() != null && getRecorder()!!.isRecording) {
                getRecorder()?.stopRecord()
            }
        }
    }

    /**
     * An open panel consumes the back press and is closed; otherwise the base class decides.
     */
    override fun onBackPressed(): Boolean {
        var handled = false
        if (panelShown) {
            handled = true
            panelShown = false
            clearPanel()
        } else {
            handled = super.onBackPressed()
        }
        return handled
    }

    /**
     * Hides the soft keyboard using timeRl's window token; with timeRl still null, the token
     * passed is null.
     */
    fun hideKeyboard() {
        if (panelShown) {
            panelShown = false
        }
        context?.let {
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(timeRl?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun initData() {
        Logger2.e("lhl", "-------->init")
        // initViewModel needs the views bound in initView.
        initViewModel()
    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_audio_record
    }

    override fun setListener() {
        // Registration here is paired with the unregister in onDestroy. The listeners need the
        // views from initView, and doneCancelRecordFl starts playback, not cancellation.
        RxBus.getDefault().register(this)
        openPermissionView.setOnClickListener { requestAudioPermission() }
        startRecordView.setOnClickListener(View.OnClickListener { view -> onStartClick(view) })
        doingRecordView.setOnClickListener(View.OnClickListener { view -> onDoingRecordClick(view) })
        doneCancelRecordIv.setOnClickListener(View.OnClickListener { view -> onCancelRecordClick(view) })
        doneCancelRecordFl.setOnClickListener { view -> onPlayClick(view) }
        doneSaveIv.setOnClickListener { view -> onSaveClick(view) }
        retryTv.setOnClickListener { view -> onRetryClick(view) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the recorder through the factory that created it; recorder may still be null if
        // getRecorder was never reached.
        AudioRecorderFactory.release(recorder)
        doingRecordView.cancelAnimation()
        RxBus.getDefault().unregister(this)
    }

    override fun initView() {
        // Every cast assumes the layout declares these ids with exactly these view types.
        timeText = rootView.findViewById<View>(R.id.ugc_record_time_tv) as AppCompatTextView
        startRecordView = rootView.findViewById<View>(R.id.ugc_record_time_start_record_view) as AppCompatImageView
        startRecordIv = rootView.findViewById<View>(R.id.ugc_record_time_start_record_iv) as AppCompatImageView
        startRecordTv = rootView.findViewById<View>(R.id.ugc_record_time_start_record_tv) as AppCompatTextView
        startLayout = rootView.findViewById<View>(R.id.ugc_record_time_start_ll) as LinearLayout
        doingLeftView = rootView.findViewById<View>(R.id.ugc_record_time_doing_left_view) as LottieAnimationView
        doingRecordView = rootView.findViewById<View>(R.id.ugc_record_time_doing_record_view) as LottieAnimationView
        doingRecordIv = rootView.findViewById<View>(R.id.ugc_record_time_doing_record_iv) as AppCompatImageView
        doingRightView = rootView.findViewById<View>(R.id.ugc_record_time_doing_right_view) as LottieAnimationView
        doingLayout = rootView.findViewById<View>(R.id.ugc_record_time_doing_ll) as LinearLayout
        doneCancelRecordIv = rootView.findViewById<View>(R.id.ugc_record_time_done_cancle_record_iv) as AppCompatImageView
        doneRecordView = rootView.findViewById<View>(R.id.ugc_record_time_done_record_view) as AppCompatImageView
        donePauseRecordView = rootView.findViewById<View>(R.id.ugc_record_time_done_pause_record_view) as LottieAnimationView
        doneRecordMiddleView = rootView.findViewById<View>(R.id.ugc_record_time_done_record_middle_view) as LottieAnimationView
        doneRecordIv = rootView.findViewById<View>(R.id.ugc_record_time_done_record_iv) as AppCompatImageView
        doneCancelRecordFl = rootView.findViewById<View>(R.id.ugc_record_time_done_cancle_record_fl) as FrameLayout
        doneSaveIv = rootView.findViewById<View>(R.id.ugc_record_time_done_save_iv) as AppCompatImageView
        doneLayout = rootView.findViewById<View>(R.id.ugc_record_time_done_ll) as LinearLayout
        listenTv = rootView.findViewById<View>(R.id.ugc_record_listen_tv) as AppCompatTextView
        retryTv = rootView.findViewById<View>(R.id.ugc_record_retry_tv) as AppCompatTextView
        doneRl = rootView.findViewById<View>(R.id.ugc_record_time_done_rl) as RelativeLayout
        timeRl = rootView.findViewById<View>(R.id.ugc_record_time_rl) as RelativeLayout
        noPermissionView = rootView.findViewById(R.id.no_permission_layout)
        openPermissionView = rootView.findViewById(R.id.open_permission)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaving the view pauses preview playback if it is running.
        stopAudioPlayer()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // The permission is read on the background executor, and the result is applied on the main
        // thread, because updatePermissionViews touches views.
        HyApp.getExecutors().backgroundExecutor.execute { checkPermissionsOnResume() }
    }

    private fun checkPermissionsOnResume() {
        // When mContext is null nothing runs, and hasAudioPermission keeps its previous value.
        mContext?.let {
            PermissionUtils.hasPermission(it, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val granted = PermissionUtils.hasPermission(mContext as FragmentActivity, Manifest.permission.RECORD_AUDIO)
            AndroidSchedulers.mainThread().scheduleDirect {
                hasAudioPermission = granted
                updatePermissionViews()
            }
        }
    }
}
