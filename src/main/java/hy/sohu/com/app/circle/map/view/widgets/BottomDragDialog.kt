/*
 * Shows a non-modal bottom sheet whose window is only peekHeight tall and sits at the bottom of
 * the screen, so the page above it stays visible. Window setup runs once in onCreate through
 * setupWindow, which needs the design_bottom_sheet view and so needs content set first. The sheet
 * callback records each new state, forwards the collapse-to-hidden drag as a 0 to 1 value and
 * dismisses when hidden. Resume and pause events of the host reach the open hooks from
 * construction until dismiss, and setPeekHeightAndRefresh resizes the window live only after
 * onStart.
 */
package hy.sohu.com.app.circle.map.view.widgets

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.FloatRange
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.view.ManagedDialog
import hy.sohu.com.app.common.constant.Constants
import unnamed.ActivityEventDispatcher
import unnamed.ActivityEventListener
import unnamed.LifecycleUtils
import unnamed.ClickGuard
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
/**
 * Description: 这是一个非阻塞事件的dialog,可以显示在页面的底部,用户可以打开之后可以和页面互动
 */
open class BottomDragDialog(context: Context) : BottomSheetDialog(context, R.style.pop_dialog_full_screen_style), ManagedDialog {
    /**
     * Set in onStart and never reset, so later peek-height changes resize the window only once the
     * dialog has started.
     */
    private var started = false
    /**
     * Last state from the BottomSheetBehavior callback; stays 0 until the first state change.
     */
    var state = 0
    /**
     * Integer half of the screen height, e.g. 1920 px gives 960.
     */
    private var peekHeight = DensityUtils.getScreenHeight(HyApp.getContext()) / 2 //BottomSheet初始化的高度--是window的一半
    /**
     * Only read in setupWindow during onCreate, so setDimAmount must be called before the dialog
     * is first created; the default 0 means no dimming.
     */
    private var dimAmount: Float = 0f

    /**
     * 是否让触摸事件穿透dialog，对非阻塞的dialog有用
     */
    var isNotTouchModal = false

    var mContext: Context
    var lifecycleObserver: ActivityEventListener
    private var slideListener: SlideListener? = null

    init {
        this.mContext = context
        lifecycleObserver = object : ActivityEventListener {
            override fun onActivityEvent(dispatcher: ActivityEventDispatcher?, event: Constants.ActivityEvent?) {
                when (event) {
                    Constants.ActivityEvent.RESUME -> onResumed()
                    Constants.ActivityEvent.PAUSE -> onPaused()
                    else -> {
                    }
                }
            }
        }
        // Registered on construction and removed only in dismiss.
        LifecycleUtils.addListener(context, lifecycleObserver)
    }
    /**
     * Description: 拖动监听器，在隐藏至收起(peekHeight)之间拖动时回调，取值范围：0至1.0
     */
    interface SlideListener {
        fun onSlide(@FloatRange(from = 0.0, to = 1.0) slideOffset: Float)
    }

    fun getSlideListener(): SlideListener? {
        return slideListener
    }

    fun setSlideListener(slideListener: SlideListener?) {
        this.slideListener = slideListener
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        // The window may be null here, so the guard gets a null decor view in that case.
        ClickGuard.guard(window?.decorView)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        ClickGuard.guard(window?.decorView)
    }

    private fun setupWindow(window: Window?) {
        if (window == null) {
            return
        }
        window.attributes.windowAnimations = R.style.BottomdialogAnim  //set style when dialog show and dialog dismiss
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        window.setDimAmount(dimAmount)
        // Throws IllegalAccessException when the sheet container is missing.
        val bottomSheet = window.findViewById<View>(R.id.design_bottom_sheet)
                ?: throw IllegalAccessException("you must setContentView before onCreate")
        val behavior = BottomSheetBehavior.from(bottomSheet)
        if (behavior != null) {
            behavior.setPeekHeight(peekHeight)
            // The window height equals the peek height, so the window covers only the bottom part
            // of the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, peekHeight)
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Offsets from -1 (hidden) to 0 (collapsed) become 0 to 1, e.g. -0.25 gives
                    // 0.75; positive offsets from expanding are not forwarded.
                    if (slideOffset >= -1.0f && slideOffset <= 0.0f) {
                        Logger2.e("zf___", "slideOffset = $slideOffset, isShow = " + isShowing)
                        slideListener?.onSlide(1 + slideOffset)
                    }
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    state = newState
                    Logger2.e("zf___", "state = $newState")
                    // Hiding the sheet by drag ends the dialog, which also removes the lifecycle
                    // listener.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) dismiss()
                }
            })
        }
        window.setGravity(Gravity.BOTTOM)
    }


    /**
     * Resizes like setupWindow but adds no callback, so repeated calls do not stack callbacks.
     */
    fun updateBottomSheetLayout(window: Window?) {
        if (window == null) {
            return
        }
        val bottomSheet = window.findViewById<View>(R.id.design_bottom_sheet)
                ?: throw IllegalAccessException("you must setContentView before onCreate")
        val behavior = BottomSheetBehavior.from(bottomSheet)
        if (behavior != null) {
            behavior.setPeekHeight(peekHeight)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, peekHeight)
        }
        window.setGravity(Gravity.BOTTOM)
    }

    override fun dismiss() {
        super.dismiss()
        LifecycleUtils.removeListener(mContext, lifecycleObserver)
    }

    open fun onPaused() {}

    open fun onResumed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow(window)
    }

    override fun onStart() {
        super.onStart()
        started = true
    }

    protected fun getPeekHeight(): Int {
        return peekHeight
    }

    /**
     * Stores the value only; it takes effect at the next onCreate unless setPeekHeightAndRefresh
     * is used.
     */
    protected fun setPeekHeight(peekHeight: Int) {
        this.peekHeight = peekHeight
    }

    /**
     * Returns the configured peek height, not a measured view height.
     */
    fun getBottomSheetHeight(): Int {
        return peekHeight
    }

    fun setPeekHeightAndRefresh(peekHeight: Int) {
        this.peekHeight = peekHeight
        if (started) {
            updateBottomSheetLayout(window)
        }
    }

    fun setDimAmount(@FloatRange(from = 0.0, to = 1.0) dimAmount: Float) {
        this.dimAmount = dimAmount
    }

    override fun show() {
        // The flag is added after super.show so it goes onto the window now shown; isNotTouchModal
        // must be set before calling show.
        super.show()
        //设置触摸事件穿透dialog
        if (isNotTouchModal) {
            // This adds to the flags already set and applies them to the shown window.
            window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        }
    }
}
