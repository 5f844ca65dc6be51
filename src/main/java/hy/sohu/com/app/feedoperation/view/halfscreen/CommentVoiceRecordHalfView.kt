package hy.sohu.com.app.feedoperation.view.halfscreen

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import hy.sohu.com.app.common.audio.VoiceRecordSession
import unnamed.VoiceDurationUtils
import java.io.File

/**
 * Voice recorder panel of the comment half screen: shown while a voice comment is recorded, it
 * counts the seconds, and a tap on it ends the recording.
 */
class CommentVoiceRecordHalfView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface Callback2 {
        /** The recording was shorter than the minimum and was dropped. */
        fun onTooShort()

        fun onRecordingFinished(path: String, durationSeconds: Int)

        /** The panel was hidden, whatever the outcome. */
        fun onClosed()
    }

    private val durationView = TextView(context)
    private val session = VoiceRecordSession(requestAudioFocus = true)
    private var callback: Callback2? = null

    init {
        durationView.gravity = Gravity.CENTER
        addView(durationView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setOnClickListener { session.stopRecord() }
        visibility = View.GONE
    }

    fun setCallback(callback: Callback2?) {
        this.callback = callback
    }

    fun isViewVisible(): Boolean = visibility == View.VISIBLE

    fun startRecording() {
        visibility = View.VISIBLE
        durationView.text = VoiceDurationUtils.formatDuration(0)
        session.listener = object : VoiceRecordSession.RecordListener {
            override fun onStart() {}

            override fun onProgress(seconds: Int) {
                durationView.text = VoiceDurationUtils.formatDuration(seconds * 1000L)
            }

            override fun onInterrupted() {
                close()
            }

            override fun onTooShort() {
                callback?.onTooShort()
                close()
            }

            override fun onSuccess(file: File, duration: Int) {
                callback?.onRecordingFinished(file.absolutePath, duration)
                close()
            }

            override fun onCancel() {
                close()
            }

            override fun onError(error: Throwable) {
                close()
            }
        }
        session.initSession()
        session.startRecord()
    }

    /** Drops the recording under way; the panel closes once the recorder has stopped. */
    fun cancelRecording() {
        if (session.isRecording()) {
            session.cancel()
        } else {
            close()
        }
    }

    /** Ends the session without a result (the page is going away) and hides the panel. */
    fun stopAndHide() {
        session.release()
        visibility = View.GONE
    }

    private fun close() {
        if (visibility != View.VISIBLE) return
        visibility = View.GONE
        callback?.onClosed()
    }
}
