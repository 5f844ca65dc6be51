/*
 * Shows a full-screen, non-cancelable voice-recording overlay whose center box switches among
 * cancel, send, countdown, timeout and too-short states. The constructor sizes the window, and
 * onCreate binds the child views. Each show method makes one of the icon, animation or number
 * views visible, hides the other two and sets the tip text. Views are bound only when the dialog
 * is first created, for example by show(), so calling a show method before that throws because the
 * lateinit views are still unset.
 */
package hy.sohu.com.app.chat.view.message

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import unnamed.IconBitmapFactory
import hy.sohu.com.app.R
import hy.sohu.com.comm_lib.utils.DensityUtils
class VoiceOperationDialog(context: Context) : Dialog(context, R.style.voice_dialog) {

    /**
     * Holds the dialog's own context and is set in initWindow before any other member reads it.
     */
    private lateinit var context: Context
    private lateinit var rootView: View
    private lateinit var operationRoot: RelativeLayout
    private lateinit var recordingIcon: ImageView
    private lateinit var recordingAnimation: LottieAnimationView
    private lateinit var recordingText: TextView
    private lateinit var recordTip: TextView

    init {
        initWindow()
    }

    /**
     * Runs from the constructor, so the window is already sized when a caller first shows the
     * dialog.
     */
    private fun initWindow() {
        context = getContext()
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_voice_operation, null)
        setContentView(rootView)
        val win = window!!
        // Insets proportional to the screen size keep the content centered
        win.decorView.setPadding(
            (DensityUtils.getScreenWidth(
                context
            ) * 0.29).toInt(),
            (DensityUtils.getScreenHeight(
                context
            ) * 0.34).toInt(),
            (DensityUtils.getScreenWidth(
                context
            ) * 0.29).toInt(),
            0
        )
        // The window fills the whole screen, so the decor padding alone fixes the box; on a 1080
        // px wide screen the side padding is 313 px each, leaving 454 px across.
        val params = win.attributes
        params.width = DensityUtils.getScreenWidth(context)
        params.height = DensityUtils.getScreenHeight(context)
        win.attributes = params
        // Touches outside the box must not dismiss the dialog.
        setCanceledOnTouchOutside(false)
    }

    /**
     * Runs from onCreate because the show methods need these views bound first.
     */
    private fun bindViews() {
        operationRoot = rootView.findViewById(R.id.voice_operation_root)
        recordingIcon = rootView.findViewById(R.id.iv_recording)
        recordingAnimation = rootView.findViewById(R.id.lottie_recording)
        recordingText = rootView.findViewById(R.id.tv_recording)
        recordTip = rootView.findViewById(R.id.tv_record_tip)
        // The box height comes from the screen width, which is 453 px on a 1080 px wide screen.
        val lp = operationRoot.layoutParams
        lp.height = (DensityUtils.getScreenWidth(context) * 0.42).toInt()
    }

    /**
     * Each state stops the animation only if it is running, so repeated calls are harmless.
     */
    fun showCancel() {
        recordingIcon.visibility = View.VISIBLE
        recordingIcon.setImageBitmap(IconBitmapFactory.getIconBitmap(R.string.ic_shanchu_1, 20, R.color.Blk_12))
        recordingText.visibility = View.GONE
        recordingAnimation.visibility = View.GONE
        if (recordingAnimation.isAnimating) {
            recordingAnimation.cancelAnimation()
        }
        recordTip.text = context.resources.getString(R.string.record_cancel)
    }

    fun showSend() {
        recordingIcon.visibility = View.GONE
        recordingText.visibility = View.GONE
        recordingAnimation.visibility = View.VISIBLE
        // Starts the animation only when idle, so repeated calls keep it running instead of
        // restarting it.
        if (!recordingAnimation.isAnimating) {
            recordingAnimation.playAnimation()
        }
        recordTip.text = context.resources.getString(R.string.record_send)
    }

    /**
     * Shows num as plain text while the tip still offers sending.
     */
    fun showCountdown(num: Int) {
        recordingIcon.visibility = View.GONE
        recordingText.visibility = View.VISIBLE
        recordingAnimation.visibility = View.GONE
        if (recordingAnimation.isAnimating) {
            recordingAnimation.cancelAnimation()
        }
        recordingText.text = num.toString()
        recordTip.text = context.resources.getString(R.string.record_send)
    }

    fun showTimeout() {
        recordingIcon.visibility = View.VISIBLE
        recordingIcon.setImageResource(R.drawable.ic_overtime_normal)
        recordingText.visibility = View.GONE
        recordingAnimation.visibility = View.GONE
        if (recordingAnimation.isAnimating) {
            recordingAnimation.cancelAnimation()
        }
        recordTip.text = context.resources.getString(R.string.record_timeout)
    }

    /**
     * Uses the same icon as the timeout state and differs only in the tip text.
     */
    fun showTooShort() {
        recordingIcon.visibility = View.VISIBLE
        recordingIcon.setImageResource(R.drawable.ic_overtime_normal)
        recordingText.visibility = View.GONE
        recordingAnimation.visibility = View.GONE
        if (recordingAnimation.isAnimating) {
            recordingAnimation.cancelAnimation()
        }
        recordTip.text = context.resources.getString(R.string.record_too_short)
    }

    /**
     * Binds the views here because the content view was already set in the constructor.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViews()
    }
}
