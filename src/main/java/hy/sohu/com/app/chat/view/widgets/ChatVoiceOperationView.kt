/*
 * Drives the voice-recording overlay: two bars slide in from the screen edges, a Lottie trash can
 * animates, and status and time text are shown while ChatVoiceManager records. showRecordView
 * reveals the overlay and starts recording. The gesture then moves between setTrashcanOpen,
 * setTrashcanClosed and shakeTrashcan, and recording ends through showTooShort, showTimeout,
 * cancelRecord or handleRecordStatus. recordStartTime marks the start and is reset to 0 at every
 * stop, while currentAnimPath remembers which Lottie file is loaded so that file is reloaded only
 * when it changes. Endings that hide the overlay slide the bars back out and report completion
 * through an AnimationEndListener.
 */
package hy.sohu.com.app.chat.view.widgets

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.sohu.sohuhy.R
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.ChatVoiceManager

class ChatVoiceOperationView(context: Context, attributeSet: AttributeSet) :
        RelativeLayout(context, attributeSet) {

    companion object {
        private const val TRASH_CLOSE_PATH = "lottie/voicechat/ic_trashcan_close/ic_trashcan_close.json"
        private const val TRASH_CLOSE_FOLDER = "lottie/voicechat/ic_trashcan_close/images"
        private const val TRASH_OPEN_PATH = "lottie/voicechat/ic_trashcan_open/ic_trashcan_open.json"
        private const val TRASH_OPEN_FOLDER = "lottie/voicechat/ic_trashcan_open/images"
        private const val TRASH_SHAKE_PATH = "lottie/voicechat/ic_trashcan_shake/ic_trashcan_shake.json"
        private const val TRASH_SHAKE_FOLDER = "lottie/voicechat/ic_trashcan_shake/images"
    }

    /**
     * This holds milliseconds from System.currentTimeMillis and is set back to 0 by every stop
     * below.
     */
    var recordStartTime: Long = 0
    var currentAnimPath: String = ""
    /**
     * The first deferred reveal in showRecordView clears this flag.
     */
    var canShowRecord: Boolean = true
    private lateinit var lottieRubbish: LottieAnimationView
    private lateinit var animRecordLeft: View
    private lateinit var animRecordRight: View
    private lateinit var tvRecordSend: TextView
    private lateinit var tvRecordTime: TextView

    init {
        initViews()
    }

    fun startRecording() {
        recordStartTime = System.currentTimeMillis()
        ChatVoiceManager.getInstance().startRecord()
    }
    /**
     * Cancels the trash-can animation, then slides the left bar left and the right bar right by
     * their measured widths over 100 ms. The listener is attached only to the right animator, so
     * it fires when that slide ends; null is allowed.
     */
    fun hideRecordViews(listener: AnimationEndListener? = null) {
        lottieRubbish.cancelAnimation()

        ObjectAnimator.ofFloat(animRecordLeft, "translationX", 0f, 0f - animRecordLeft.measuredWidth).run {
            duration = 100
            start()
        }
        ObjectAnimator.ofFloat(animRecordRight, "translationX", 0f, animRecordRight.measuredWidth.toFloat()).run {
            duration = 100
            start()
            addListener(NullableAnimatorListener(listener))
        }
    }

    interface AnimationEndListener {
        fun onAnimationEnd()
    }

    /**
     * Returns true within the first 999 ms: if recording started at t, a call at t+999 gives true
     * and a call at t+1000 gives false. After a stop sets recordStartTime to 0, the gap is the
     * full clock value, so the result is false.
     */
    fun isRecentlyStarted(): Boolean {
        return System.currentTimeMillis() - recordStartTime < 1000
    }

    fun showTooShort() {
        ChatVoiceManager.getInstance().stopRecording(true)
        recordStartTime = 0
        tvRecordSend.text = resources.getString(R.string.record_too_short)
        tvRecordTime.text = "0s"
    }

    /**
     * This stop does not hide the overlay.
     */
    fun showTimeout() {
        ChatVoiceManager.getInstance().stopRecording(false)
        recordStartTime = 0
        tvRecordSend.text = resources.getString(R.string.record_timeout)
        lottieRubbish.cancelAnimation()
    }
    /**
     * Plays whichever trash-can animation is loaded while the bars slide out, with no end
     * callback.
     */
    fun cancelRecord() {
        ChatVoiceManager.getInstance().stopRecording(true)
        recordStartTime = 0
        lottieRubbish.playAnimation()
        hideRecordViews()
    }

    fun initViews() {
        val viewRoot = LayoutInflater.from(context).inflate(R.layout.layout_voice_record, this)
        animRecordLeft = viewRoot.findViewById(R.id.anim_record_left)
        animRecordRight = viewRoot.findViewById(R.id.anim_record_right)
        tvRecordSend = viewRoot.findViewById(R.id.tv_record_send)
        lottieRubbish = viewRoot.findViewById(R.id.lottie_rubbish)
        tvRecordTime = viewRoot.findViewById(R.id.tv_record_time)
        // The integer math multiplies first: on a 1080 px screen the left bar is 1080*2/7 = 308 px
        // and the right bar is 1080*320/375 = 921 px.
        animRecordLeft.layoutParams.width = DensityUtils.getScreenWidth(context) * 2 / 7
        animRecordRight.layoutParams.width = DensityUtils.getScreenWidth(context) * 320 / 375


    }

    fun setBtnTextVisibility(visible: Int) {
        tvRecordSend.visibility = visible
    }

    /**
     * A running animation is not restarted, but the button text always changes.
     */
    fun setTrashcanClosed() {
        if (!lottieRubbish.isAnimating) {
            if (currentAnimPath != TRASH_CLOSE_PATH) {
                lottieRubbish.setImageAssetsFolder(TRASH_CLOSE_FOLDER)
                lottieRubbish.setAnimation(TRASH_CLOSE_PATH)
            }
            currentAnimPath = TRASH_CLOSE_PATH
            lottieRubbish.playAnimation()
        }
        tvRecordSend.text = resources.getString(R.string.record_send)
    }

    /**
     * Unlike the closed and shake states, this one plays even while another animation is running.
     */
    fun setTrashcanOpen() {
        if (currentAnimPath != TRASH_OPEN_PATH) {
            lottieRubbish.setImageAssetsFolder(TRASH_OPEN_FOLDER)
            lottieRubbish.setAnimation(TRASH_OPEN_PATH)
        }
        currentAnimPath = TRASH_OPEN_PATH
        lottieRubbish.playAnimation()
        tvRecordSend.text = resources.getString(R.string.record_cancel)
    }

    fun shakeTrashcan() {
        if (!lottieRubbish.isAnimating) {
            if (currentAnimPath != TRASH_SHAKE_PATH) {
                lottieRubbish.setImageAssetsFolder(TRASH_SHAKE_FOLDER)
                lottieRubbish.setAnimation(TRASH_SHAKE_PATH)
            }
            currentAnimPath = TRASH_SHAKE_PATH
            lottieRubbish.playAnimation()
        }
    }

    /**
     * 显示录音View
     */
    fun showRecordView(showEndListener: AnimationEndListener) {
        // INVISIBLE views still take part in layout, so when the posted reveal runs the bars have
        // measured widths to slide from; a GONE view would report 0.
        if (this.visibility == GONE && canShowRecord) {
            canShowRecord = false
            // 设置当前可视状态为INVISIBLE，先不显示
            this.visibility = INVISIBLE
            // 在主线程消息队列的下一轮再执行显示
            post { revealRecordViews(showEndListener) }
            return
        }
        revealRecordViews(showEndListener)
    }

    /**
     * Loads the shake animation without playing it, clears the time text and starts recording
     * while the bars slide in. showEndListener fires when the right bar's slide ends.
     */
    fun revealRecordViews(showEndListener: AnimationEndListener) {
        tvRecordSend.visibility = View.GONE
        // 1.把总的View设置出来
        this.visibility = VISIBLE

        // 2.执行横向显示动画,左侧，执行时长为100ms,减速插值器
        ObjectAnimator.ofFloat(animRecordLeft, "translationX", 0f - animRecordLeft.measuredWidth, 0f).run {
            duration = 100
            interpolator = DecelerateInterpolator(2f)
            start()
        }
        // 右侧
        ObjectAnimator.ofFloat(animRecordRight, "translationX", animRecordRight.measuredWidth.toFloat(), 0f).run {
            duration = 100
            interpolator = DecelerateInterpolator(2f)
            start()
            addListener(AnimatorEndListener(showEndListener))
        }
        if (currentAnimPath != TRASH_SHAKE_PATH) {
            lottieRubbish.setImageAssetsFolder(TRASH_SHAKE_FOLDER)
            lottieRubbish.setAnimation(TRASH_SHAKE_PATH)
        }
        currentAnimPath = TRASH_SHAKE_PATH
        tvRecordSend.text = resources.getString(R.string.record_send)
        tvRecordTime.text = ""
        startRecording()
    }

    /**
     * Status 1 stops recording at once and hides the overlay. Status 2 shows the closed can and
     * waits for the current Lottie animation to end, then plays it again and hides the overlay;
     * the one-shot listener removes itself on end or cancel. Any other status is ignored.
     */
    fun handleRecordStatus(status: Int, listener: AnimationEndListener) {
        when (status) {
            1 -> {
                ChatVoiceManager.getInstance().stopRecording(false)
                recordStartTime = 0
                lottieRubbish.cancelAnimation()
                hideRecordViews(listener)
            }
            2 -> {
                ChatVoiceManager.getInstance().stopRecording(true)
                recordStartTime = 0
                setTrashcanClosed()
                lottieRubbish.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        lottieRubbish.removeAnimatorListener(this)
                        lottieRubbish.playAnimation()
                        hideRecordViews(listener)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        lottieRubbish.removeAnimatorListener(this)
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
            }
            else -> {
            }
        }
    }
}
