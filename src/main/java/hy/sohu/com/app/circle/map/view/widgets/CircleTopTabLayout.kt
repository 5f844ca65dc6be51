/*
 * Two-tab switcher that marks the selected tab by sliding a shared background view under it. A
 * click on either tab frame animates the background's translationX from its current offset to the
 * tab's left edge and blocks further clicks until the slide ends. When the slide ends, the tapped
 * view becomes current, listeners receive it with its index, and each tab swaps between its text
 * and its icon. setCurrentItem selects a tab from code by posting a click on the container child
 * at that index.
 */
package hy.sohu.com.app.circle.map.view.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.sohu.sohuhy.R

import hy.sohu.com.app.circle.view.CircleTogetherActivity

import unnamed.ActivityUtils
import unnamed.Logger2

class CircleTopTabLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private val TAG = "CircleTopTabLayout"

    private var flMap: FrameLayout? = null
    private var flCircle: FrameLayout? = null
    private var bgItem: View? = null
    private var llTabContainer: LinearLayout? = null

    private var tvCircle: TextView? = null
    private var ivCircle: ImageView? = null
    private var ivMap: ImageView? = null
    private var tvMap: TextView? = null

    /**
     * Called in registration order with the newly selected view and its index from
     * indexOfChildView, only when the selection changes.
     */
    private var listeners: ArrayList<(v: View?, position: Int) -> Unit>? = ArrayList()

    /**
     * Last tab whose slide finished; null until the first one ends, so getCurrentPosotion returns
     * null before then.
     */
    private var currentView: View? = null

    var initIndex:Int = 0

    private var animEnabled: Boolean = true

    /**
     * Cleared when a click is handled and set again when the slide ends, so taps during the
     * animation are ignored; it stays false if the end handler returns early.
     */
    var canClick: Boolean = true

    init {
        val inflate =
                LayoutInflater.from(context).inflate(R.layout.layout_circle_top_tab, this)
        tvCircle = inflate.findViewById(R.id.tv_circle)
        ivCircle = inflate.findViewById(R.id.iv_circle)
        ivMap = inflate.findViewById(R.id.iv_map)
        flMap = inflate.findViewById<View>(R.id.fl_map) as FrameLayout
        flCircle = inflate.findViewById<View>(R.id.fl_circle) as FrameLayout
        tvMap = inflate.findViewById(R.id.tv_map)
        bgItem = inflate.findViewById<View>(R.id.bg_item)
        llTabContainer = inflate.findViewById<View>(R.id.ll_tab_container) as LinearLayout?
        if (null != flMap) flMap!!.setOnClickListener(this)
        if (null != flCircle) flCircle!!.setOnClickListener(this)
    }

    /**
     * Compares references against the container's direct children; returns null when nothing is
     * selected yet.
     */
    fun getCurrentPosotion(): Int? {
        for (index in 0 until (llTabContainer?.childCount ?: 0)) {
            val childView = llTabContainer?.getChildAt(index)
            if (childView == currentView) {
                return index
            }
        }
        return null
    }

    fun addTabSelectListener(listener: (v: View?, position: Int) -> Unit) {
        listeners?.add(listener)
    }

    /**
     * Matches by view id among the view's own siblings and returns 0 when none matches; a null
     * view fails the cast and throws.
     */
    fun indexOfChildView(view: View?): Int {
        val parent = view?.parent as ViewGroup
        val parentCount = parent.childCount
        (0 until parentCount).forEach { index ->
            if (view != null && parent.getChildAt(index).id == view.id) {
                return index
            }
        }
        return 0
    }

    fun setCurrentItem(index:Int, hasAnim: Boolean) {
        Logger2.log("kami___", "setCurrentItem index = $index")
        initIndex = index
        animEnabled = hasAnim
        val childCount = llTabContainer?.childCount ?:0
        // An index equal to the child count passes this check, but getChildAt then returns null
        // and the posted click does nothing.
        if (index < 0 || index > childCount) {
            return
        }
        var childAt = llTabContainer?.getChildAt(index)
        Logger2.log("kami___", "setCurrentItem childAt = $childAt")
        post {
            childAt?.performClick()
        }
        animEnabled = true
    }

    override fun onClick(v: View?) {
        Logger2.log("kami___", "onClick view = $v,canClick =$canClick")
        if (!canClick) {
            return
        }
        canClick = false
        val lastPosition = bgItem?.translationX ?: 0f
        val currentPos = v?.left?.toFloat() ?: 0f

        Logger2.log("kami___", "onClick view = $v,canClick =$canClick,lastPosition = $lastPosition,currentPos = $currentPos")

        // Ignores a tap on the tab the background already sits under, except when both offsets are
        // 0. Example: background at 300 and tap on a tab at left 300 returns at once. Background
        // at 0 and tap on the tab at left 0 runs a zero-length slide, so the first tab can still
        // become current and notify listeners.
        if (lastPosition == currentPos && (lastPosition != 0f || currentPos != 0f)) {
            canClick = true
            return
        }
        ObjectAnimator.ofFloat(bgItem!!, "translationX", lastPosition, currentPos).apply {
            duration = if (animEnabled) 200 else 0
            start()
        }.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // If the host is a CircleTogetherActivity that ActivityUtils reports invalid,
                // nothing else runs and canClick stays false.
                if (context != null && context is CircleTogetherActivity && ActivityUtils.isInvalid(context as CircleTogetherActivity)) return
                super.onAnimationEnd(animation)
                canClick = true
                Logger2.log("kami___", "onClick currentSelectView = $currentView,v = $v")
                // Re-tapping the current tab still runs the icon swap below but does not notify
                // listeners again.
                if (v != currentView) {
                    currentView = v;
                    listeners?.forEach { listener ->
                        listener.invoke(v,indexOfChildView(v))
                    }
                }
                val currentId = v?.id
                when (currentId) {
                    // The map tab shows the circle tab's text and its own icon; the circle branch
                    // does the opposite, and any other id leaves both unchanged.
                    R.id.fl_map -> {
                        tvCircle?.visibility = View.VISIBLE
                        ivCircle?.visibility = View.GONE

                        tvMap?.visibility = View.GONE
                        ivMap?.visibility = View.VISIBLE
                    }
                    R.id.fl_circle -> {
                        tvCircle?.visibility = View.GONE
                        ivCircle?.visibility = View.VISIBLE

                        tvMap?.visibility = View.VISIBLE
                        ivMap?.visibility = View.GONE
                    }
                }
            }
        })

    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }


}
