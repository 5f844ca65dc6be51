/*
 * Wraps one AudioRecorder for a single voice clip. startRecord first registers with RxBus and,
 * when enabled, sets up audio focus, then prepares the recorder with maxDuration. User stop,
 * cancel, and interrupt (from going to the background or losing focus) each set stopReason and
 * stop the recorder; reaching the max duration during progress only upgrades a USER reason. The
 * recorder's stop and resume callbacks both lead to finishRecording, which picks the listener
 * callback from stopReason. The stopping flag lets that finish run once per recording and ignores
 * callbacks after a failed start or release, which also unregisters from RxBus and drops focus.
 */
package hy.sohu.com.app.common.audio

import android.media.AudioManager
import hy.sohu.com.app.HyApp
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import unnamed.AppLifecycleCallbacks
import unnamed.AudioFocusHelper
import unnamed.AudioRecorder
import unnamed.AudioRecorderFactory
import unnamed.Logger2
import unnamed.RxBus
import java.io.File

/**
 * 语音录制会话封装：
 * - 持有单个 AudioRecorder 实例
 * - 负责焦点/RxBus/状态回调聚合
 */
class VoiceRecordSession(
    private val discardOnInterrupt: Boolean = false,
    private val requestAudioFocus: Boolean = false,
    private val minDuration: Int = 1,
    private val maxDuration: Int = 60
) {
    /**
     * Set just before the recorder is stopped and read by finishRecording to choose the outcome;
     * startRecord resets it to USER.
     */
    enum class StopReason {
        USER,
        CANCEL,
        INTERRUPT,
        MAX_DURATION
    }

    interface RecordListener {
        fun onStart()
        fun onVolume(volume: Int) {}
        fun onProgress(seconds: Int)
        fun onMaxDuration() {}
        fun onInterrupted() {}
        fun onTooShort()
        fun onSuccess(file: File, duration: Int)
        fun onCancel()
        fun onError(error: Throwable)
    }

    var listener: RecordListener? = null

    private var recorder: AudioRecorder? = null
    private var audioFocus: AudioFocusHelper? = null
    /**
     * Set once a recording has finished, failed to start or been released, so later recorder
     * callbacks are ignored; startRecord clears it.
     */
    private var stopping = false
    /**
     * True after initSession has registered this object; only release clears it.
     */
    private var started = false
    /**
     * True once onSuccess has handed the file to the listener, so cancel no longer deletes it.
     */
    private var fileReady = false
    private var stopReason: StopReason = StopReason.USER

    /**
     * Runs on every getOrCreateRecorder call, replacing the reused recorder's listeners so its
     * events reach this session.
     */
    private fun bindRecorder(recorder: AudioRecorder) {
        recorder.setStateListener(object : AudioRecorder.StateListener {
            override fun onStart() {
                listener?.onStart()
            }

            override fun onPause() {
                // 暂停事件目前未使用
            }

            // Resume goes down the same finish path as stop; the stopping guard keeps the result
            // from being reported twice.
            override fun onResume() {
                onRecordComplete()
            }
        })
        recorder.setProgressListener { duration ->
            onRecordProgress(duration)
        }
        recorder.setAmplitudeListener { amplitude ->
            onVolume(amplitude)
        }
        recorder.setStopListener {
            onRecordEnd()
        }
    }

    fun startRecord() {
        if (isRecording()) {
            return
        }
        initSession()
        stopping = false
        fileReady = false
        stopReason = StopReason.USER
        // Remembered so the error path deletes only a file produced by this attempt, not one left
        // from an earlier recording.
        val previousFile = recorder?.file
        try {
            if (requestAudioFocus) {
                val granted = audioFocus?.requestFocus() == true
                if (!granted) {
                    // Marks the session finished so stray callbacks are ignored; no recorder is
                    // prepared in this case.
                    stopping = true
                    listener?.onError(IllegalStateException("audio focus not granted"))
                    return
                }
            }
            getOrCreateRecorder().prepare(maxDuration)
        } catch (e: Exception) {
            Logger2.error("VoiceRecordSession", "start record error: ${e.message}")
            stopping = true
            val currentFile = recorder?.file
            stopRecorderSafely()
            if (currentFile != null && currentFile != previousFile) {
                deleteFile(currentFile)
            }
            // Dropped so the next start builds a fresh recorder from the factory.
            recorder = null
            abandonAudioFocus()
            listener?.onError(e)
        }
    }

    fun stopRecord() {
        if (!isRecording()) return
        stopReason = StopReason.USER
        recorder?.stopRecord()
    }

    fun cancel() {
        if (isRecording()) {
            stopReason = StopReason.CANCEL
            recorder?.stopRecord()
        } else if (!fileReady) {
            recorder?.file?.let {
                deleteFile(it)
                listener?.onCancel()
            }
        }
    }

    fun interrupt() {
        if (isRecording()) {
            stopReason = StopReason.INTERRUPT
            recorder?.stopRecord()
        }
    }

    fun release() {
        listener = null
        val currentFile = recorder?.file
        // Read before stopping is set; the file is deleted only if a recording was cut off, and
        // with listener already null nothing is reported.
        val wasRecording = isRecording()
        stopping = true
        if (wasRecording) {
            stopRecorderSafely()
            deleteFile(currentFile)
        }
        recorder = null
        abandonAudioFocus()
        audioFocus?.setFocusListener(null)
        audioFocus = null
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
        // Lets a later initSession register again.
        started = false
    }

    fun isRecording(): Boolean {
        return recorder?.isRecording() == true
    }

    fun getDuration(): Int = recorder?.duration ?: 0

    fun deleteFile(file: File?) {
        deleteFileAsync(file)
    }

    fun abandonAudioFocus() {
        if (requestAudioFocus) {
            audioFocus?.abandonFocus()
        }
    }

    fun initSession() {
        // Runs once until release: it registers with RxBus only if not already registered, and
        // creates the focus helper only when requestAudioFocus is set.
        if (started) return
        started = true
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
        if (requestAudioFocus) {
            audioFocus = AudioFocusHelper(HyApp.getContext()).apply {
                setFocusListener { focusChange ->
                    onFocusChange(focusChange)
                }
            }
        }
    }

    /**
     * Delivered on the main thread once initSession has registered this object; going to the
     * background while recording stops with INTERRUPT.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchAppStatus(event: AppLifecycleCallbacks.LifecycleEvent) {
        if (event.isBackground() && isRecording()) {
            interrupt()
        }
    }

    private fun onFocusChange(focusChange: Int) {
        if (!isRecording()) return
        // Both transient and permanent focus loss interrupt; other focus changes are ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            interrupt()
        }
    }

    private fun onVolume(volume: Int) {
        listener?.onVolume(volume)
    }

    private fun getOrCreateRecorder(): AudioRecorder {
        recorder?.let {
            bindRecorder(it)
            return it
        }
        val created = AudioRecorderFactory.create()
        recorder = created
        bindRecorder(created)
        return created
    }

    private fun onRecordProgress(duration: Int) {
        // The value is treated as milliseconds and truncated to whole seconds: 60500 gives 60,
        // which with maxDuration 60 marks MAX_DURATION.
        val currentSeconds = duration / 1000
        // Only a plain USER reason is upgraded, so a pending cancel or interrupt keeps its own
        // outcome.
        if (currentSeconds >= maxDuration && stopReason == StopReason.USER) {
            stopReason = StopReason.MAX_DURATION
        }
        listener?.onProgress(currentSeconds)
    }

    private fun onRecordComplete() {
        finishRecording()
    }

    private fun onRecordEnd() {
        finishRecording()
    }

    private fun finishRecording() {
        // The first caller wins; later stop or resume callbacks, and those after a failed start or
        // release, return here.
        if (stopping) return
        stopping = true
        abandonAudioFocus()
        val duration = recorder?.duration ?: 0
        val file = recorder?.file
        when (stopReason) {
            StopReason.CANCEL -> {
                deleteFile(file)
                listener?.onCancel()
            }
            StopReason.INTERRUPT -> {
                // With discardOnInterrupt the clip is deleted; otherwise an interrupted clip is
                // handled like a user stop.
                if (discardOnInterrupt) {
                    deleteFile(file)
                    listener?.onInterrupted()
                } else {
                    handleResult(file, duration)
                }
            }
            StopReason.MAX_DURATION -> {
                // The limit is reported first, then the clip still goes through the normal length
                // and file checks.
                listener?.onMaxDuration()
                handleResult(file, duration)
            }
            StopReason.USER -> {
                handleResult(file, duration)
            }
        }
    }

    private fun handleResult(file: File?, duration: Int) {
        // The recorder duration is compared directly with minDuration; for example, 0 against the
        // default 1 deletes the file and reports onTooShort.
        if (duration < minDuration) {
            deleteFile(file)
            listener?.onTooShort()
            return
        }
        // A missing file is reported as an error, and nothing is deleted.
        if (file == null || !file.exists()) {
            listener?.onError(IllegalStateException("record file missing"))
            return
        }
        fileReady = true
        listener?.onSuccess(file, duration)
    }

    private fun stopRecorderSafely() {
        // Stop failures are logged and swallowed so the cleanup in startRecord and release goes
        // on.
        val current = recorder ?: return
        try {
            current.stopRecord()
        } catch (e: Exception) {
            Logger2.error("VoiceRecordSession", "stop/release error: ${e.message}")
        }
    }

    companion object {
        fun deleteFileNow(file: File) {
            if (file.exists()) {
                file.delete()
            }
        }

        /**
         * Deletion runs on the app IO executor; a null file is ignored.
         */
        fun deleteFileAsync(file: File?) {
            file ?: return
            HyApp.getExecutors().ioExecutor().execute {
                deleteFileNow(file)
            }
        }

        /**
         * Static for Java callers; a null or empty path is ignored.
         */
        @JvmStatic
        fun deleteFile(path: String?) {
            if (path.isNullOrEmpty()) return
            deleteFileAsync(File(path))
        }
    }
}
