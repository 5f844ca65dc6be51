/*
 * Shows a full-screen comment input whose button text, title, hint, length limit and InputListener
 * (passed as a binder) come from the hosting activity's intent extras. onCreateView inflates the
 * themed layout and binds the view fields, initView applies the extras and the initial counter and
 * button state, and setListener wires the touch, text, click, keyboard and first-layout callbacks.
 * Keyboard appearance fades the panel in and slides the bottom container up. Tapping outside, the
 * keyboard closing, a successful submit, or pressing the left button while nothing is submitting
 * all run hideWithAnimation, which ends by finishing the activity. The main-thread handler's
 * pending posts and the keyboard subscription are released in onDestroy.
 */
package unnamed

import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import com.sohu.sohuhy.R

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText
import hy.sohu.com.app.sticker.widget.StickerPannel
import hy.sohu.com.app.ugc.face.HyFacePanel
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.widgets.HyKeyboardResizeLayout

import java.util.Locale

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

class CommentInputFragment : BaseFragment2(), View.OnClickListener {

    /**
     * These view fields are assigned only in the non-restored branch of onCreateView and stay null
     * otherwise.
     */
    private var editText: HyAtFaceEditText? = null
    private var keyboardResizeLayout: HyKeyboardResizeLayout? = null
    private var listContainer: View? = null
    private var facePanel: HyFacePanel? = null
    private var stickerPanel: StickerPannel? = null

    private var tipText: TextView? = null
    private var bottomContainer: View? = null

    /**
     * Null when the binder extra is missing. Without it, the send button stays disabled and both
     * buttons do nothing.
     */
    private var commentListener: InputListener? = null

    private var hintText: String? = ""
    /**
     * Default of 200, replaced in initView when EXTRA_MAX_TEXT_LENGTH is present.
     */
    private var maxTextLength: Int = 200
    /**
     * Assigned only in the non-restored branch of onCreateView, which must run before initView or
     * setListener touch them.
     */
    lateinit var btnLeft: HyNormalButton
    lateinit var btnSend: HyNormalButton
    lateinit var tvTitle: TextView
    lateinit var llToolsTab: LinearLayout

    /**
     * Runs the delayed keyboard show and hide calls; all of its callbacks are removed in
     * onDestroy.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        const val EXTRA_RIGHT_TEXT = "right_text"
        const val EXTRA_TITLE = "title"
        const val EXTRA_EDIT_HINT = "edt_hint"
        const val EXTRA_MAX_TEXT_LENGTH = "max_text_length"
        const val EXTRA_INPUT_LISTENER = "common_input_listener"
    }

    /**
     * Set only when the fragment has an activity during setListener.
     */
    private var keyboardSubscription: Unregistrar? = null

    override fun getRootViewResource(): Int {
        return R.layout.dialog_feed_comment
    }

    override fun setListener() {
        // Consumes every touch on the area outside the input, and dismisses on finger release.
        listContainer?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                hideWithAnimation()
            }
            true
        }
        editText?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                updateInputCount(s)
            }
        })
        btnSend.setOnClickListener(ClickListenerWrapper(this))
        btnLeft.setOnClickListener(ClickListenerWrapper(this))
        activity?.let {
            // Every change in keyboard visibility is forwarded to onKeyboardVisibilityChanged, so
            // a keyboard that closes also closes the screen.
            keyboardSubscription = KeyboardVisibilityEvent.registerEventListener(it) { b: Boolean ->
                Logger2.log(
                    "IReportPageView",
                    "onVisibilityChanged: $b"
                )
                onKeyboardVisibilityChanged(b)
            }
        }

        // Fires once, on the first layout pass, to open the keyboard 80 ms later. It then removes
        // itself so later layouts do not reopen the keyboard.
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                scheduleShowSoftInput()
                rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun hideSoftInput() {
        SoftInputUtils.hideSoftInputForEditText(editText, null)
    }

    fun updateInputCount(afterStr: CharSequence) {
        // The counter shows the remaining characters. With 11 left it uses Blk_4; with 10 or fewer
        // it switches to Red_1.
        tipText?.text = String.format(Locale.CHINA, "%d", editText?.surplusInputCount ?: 0)
        val hasContext = editText?.surplusInputCount ?: 0
        tipText?.apply {
            if (hasContext > 10) {
                setTextColor(HyApp.getContext().resources.getColor(R.color.Blk_4))
            } else {
                setTextColor(HyApp.getContext().resources.getColor(R.color.Red_1))
            }
        }
        // Clearing the text reapplies the hint from the extras.
        if (TextUtils.isEmpty(afterStr)) {
            updateHint()
        }
        // Stays false without a listener, which keeps send disabled. When editText is null, the
        // listener is given maxTextLength as the remaining count.
        var b = false
        commentListener?.run {
            b = isInputValid(afterStr.toString(), editText?.surplusInputCount ?: maxTextLength)
        }
        if (b) {
            btnSend.applyDefaultStyle()
        } else {
            btnSend.status = HyNormalButton.Status.SUCCESS_DISABLE
        }
    }

    override fun initData() {
    }

    override fun initView() {
        initStatusBar()

        (activity as? BaseActivity)?.setSwipeBackEnable(false)
        (activity as? BaseActivity)?.setLayoutType(1)

        val btnText = activity?.intent?.getStringExtra(EXTRA_RIGHT_TEXT)
        val titleStr = activity?.intent?.getStringExtra(EXTRA_TITLE)
        hintText = activity?.intent?.getStringExtra(EXTRA_EDIT_HINT)
        // The current value (200) is the fallback, so a missing extra keeps the default.
        maxTextLength =
            activity?.intent?.getIntExtra(EXTRA_MAX_TEXT_LENGTH, maxTextLength) ?: maxTextLength

        // Null when the binder extra is missing or is not a InputListener. Send and left
        // then do nothing.
        commentListener =
            activity?.intent?.extras?.getBinder(EXTRA_INPUT_LISTENER) as? InputListener

        btnSend.text = btnText
        tvTitle.text = titleStr

        // Top padding equals the status bar height, so content sits below the transparent status
        // bar set by initStatusBar.
        keyboardResizeLayout?.setPadding(
            keyboardResizeLayout?.paddingLeft ?: 0,
            DensityUtils.getStatusBarHeight(context),
            keyboardResizeLayout?.paddingRight ?: 0,
            keyboardResizeLayout?.paddingBottom ?: 0
        )

        keyboardResizeLayout?.setUpdateRefreshFlagInTime(true)
        updateHint()

        llToolsTab.visibility = View.GONE

        // The limit is set before the first updateInputCount so the initial counter reflects it.
        // Send is then disabled unless the listener accepts empty input.
        editText?.maxTextLength = maxTextLength
        updateInputCount("")

        facePanel?.hide()
        stickerPanel?.hide()
    }

    private fun initStatusBar() {
        DensityUtils.setTransparentStatusBar(activity)
        DensityUtils.setStatusBarLightMode(activity, activity?.window, false)
    }

    fun updateHint() {
        editText?.hint = hintText
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as Activity).overridePendingTransition(R.anim.anim_activity_alpha_in, 0)
    }

    /**
     * Order: the background is cleared first, then the 300 ms fade that finishes the activity and
     * the 360 ms slide start together, and the keyboard is hidden 10 ms later.
     */
    fun hideWithAnimation() {
        keyboardResizeLayout?.setBackgroundColor(Color.TRANSPARENT)
        fadeOutAndFinish()
        slideOutBottom()
        postHideSoftInput(10)
    }

    fun onKeyboardVisibilityChanged(visible: Boolean) {
        if (visible) {
            fadeIn()
            slideInBottom()
        } else {
            hideWithAnimation()
        }
    }

    fun postHideSoftInput(delay: Int) {
        mainHandler.postDelayed({ hideSoftInput() }, delay.toLong())
    }

    fun dismissFragment() {
        activity?.let {
            it.supportFragmentManager.beginTransaction().remove(this).commit()
        }
    }

    /**
     * Animates alpha from 1 to 0 and finishes the activity when it ends. It dereferences
     * keyboardResizeLayout with !!, so it throws if that view is null.
     */
    fun fadeOutAndFinish() {
        ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 300
            addUpdateListener {
                keyboardResizeLayout!!.alpha = it.animatedValue as Float
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    activity?.finish()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
            interpolator = AccelerateInterpolator()
            start()
        }
    }

    private fun fadeIn() {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300
            addUpdateListener { keyboardResizeLayout!!.alpha = it.animatedValue as Float }
            interpolator = AccelerateInterpolator()
            start()
        }
    }

    /**
     * Moves the container down by its measured height. The 80 dp fallback applies only when
     * bottomContainer is null.
     */
    fun slideOutBottom() {
        ObjectAnimator.ofFloat(
            bottomContainer,
            "translationY",
            0f,
            (bottomContainer?.measuredHeight?.toFloat() ?: DensityUtils.dp2px(context, 80F).toFloat()))
            .apply {
                duration = 360
                start()
            }
    }

    /**
     * The inverse of slideOutBottom: the container starts its own height below and rises to
     * translationY 0.
     */
    fun slideInBottom() {
        ObjectAnimator.ofFloat(
            bottomContainer,
            "translationY",
            (bottomContainer?.measuredHeight?.toFloat() ?: DensityUtils.dp2px(context, 80F).toFloat()),
            0f
        ).apply {
            duration = 360
            start()
        }
    }

    private fun showSoftInput() {
        SoftInputUtils.showSoftInput2(editText, null)
    }

    private fun postShowSoftInput(delay: Int) {
        mainHandler.postDelayed({ showSoftInput() }, delay.toLong())
    }

    fun scheduleShowSoftInput() {
        // The 80 ms delay is added after the first layout before requesting the keyboard.
        postShowSoftInput(80)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // On restore, no views are bound, so the lateinit fields stay unassigned and the fragment
        // removes itself.
        if (savedInstanceState != null) {
            // Restored from saved state: remove this fragment instead of rebuilding its views
            dismissFragment()
            return super.onCreateView(inflater, container, savedInstanceState)
        } else {
            val themedInflater =
                inflater.cloneInContext(ContextThemeWrapper(activity, R.style.TimeLineDialog))
            val view = generateRootView(themedInflater, container)!!
            editText = view.findViewById(R.id.at_face_edit_text)
            keyboardResizeLayout = view.findViewById(R.id.rootView)
            listContainer = view.findViewById(R.id.list_container)
            facePanel = view.findViewById(R.id.face_panel)
            stickerPanel = view.findViewById(R.id.sticker_panel)
            tipText = view.findViewById(R.id.tv_tip)

            bottomContainer = view.findViewById(R.id.container)
            btnSend = view.findViewById(R.id.btn_send)

            llToolsTab = view.findViewById(R.id.ll_tools_tab)
            btnLeft = view.findViewById(R.id.btn_left)

            tvTitle = view.findViewById(R.id.tv_title)
            // Stored so setListener can attach the one-shot layout listener to this view.
            rootView = view
            return view
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_send -> {
                val text = editText?.text.toString().trim()
                if (commentListener != null) {
                    commentListener?.run {
                        // The screen closes only when the listener reports success; a failed
                        // submit leaves the input open for another try.
                        submit(text) { ok ->
                            if (ok) {
                                hideWithAnimation()
                            }
                        }
                    }
                }
            }
            R.id.btn_left -> {
                if (commentListener != null) {
                    commentListener?.run {
                        // The left button is ignored while a submit is in progress.
                        if (!isSubmitting()) {
                            hideWithAnimation()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        keyboardSubscription?.unregister()
        // Drops pending keyboard show and hide posts so none run after destruction.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun getReportPageEnumId(): Int {
        // Returns -1 as this page's report id.
        return -1
    }
}
