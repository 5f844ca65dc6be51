/*
 * Lets the likeme_msg child be dragged inside this layout through a ViewDragHelper built at
 * construction. Touch events go to the helper, and its callback clamps each move and records the
 * latest top in clampedLeft. On release the view settles back to its first left edge, at a top
 * kept between minTop and maxTop. computeScroll then drives that settle frame by frame.
 */
package hy.sohu.com.app.cp.view.cardlist.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.comm_lib.utils.DensityUtils
import androidx.customview.widget.ViewDragHelper

 class CpParentLayout (context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    /**
     * These limits are shared by every instance. maxTop and minLeft stay 0 until a capture fills
     * them, and they are written only while still 0.
     */
    companion object {
        var minTop = DensityUtils.dp2Px(HyApp.getContext(), 100f)
            private set
        var maxTop = 0
        var minLeft = 0
    }

    lateinit var mViewDragHelper: ViewDragHelper

    private fun init() {
        /**
         * 拖动过程中的回调
         */
        mViewDragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {

            // Holds values from the first capture. A zero counts as not yet recorded, so a view
            // really at 0 is re-read on each capture.
            private var capturedLeft = 0
            private var capturedTop = 0
            // Holds the last top returned by clampViewPositionVertical, which onViewReleased then
            // settles from.
            private var clampedLeft = 0

            //目标view 是否能够拖动

            override fun tryCaptureView(view: View, pointerId: Int): Boolean {
                return view.id == R.id.likeme_msg
            }

            override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
                super.onViewCaptured(capturedChild, activePointerId)
                if (capturedTop == 0) {
                    capturedTop = capturedChild.top
                }
                if (CpParentLayout.maxTop == 0) {
                    CpParentLayout.maxTop = capturedChild.top//最大值
                }
                if (capturedLeft == 0) {
                    capturedLeft = capturedChild.left
                    // Allows the view at most 20dp left of its first position. At density 3, a
                    // left of 600 gives a minLeft of 540.
                    CpParentLayout.minLeft = capturedLeft - DensityUtils.dp2Px(HyApp.getContext(), 20f)//最小值
                }
            }

            override fun getViewVerticalDragRange(child: View): Int {
                // The helper only detects a drag past touch slop on an axis whose range is above
                // zero.
                return if (child.id == R.id.likeme_msg) child.height else 0
            }

            override fun getViewHorizontalDragRange(child: View): Int {
                return if (child.id == R.id.likeme_msg) child.width else 0
            }

            //手指放开了
            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                // Example with minTop 300 and maxTop 1500: a drag ending at 1700 settles at 1500,
                // and one ending at 120 settles at 300.
                var top = clampedLeft
                if (clampedLeft < CpParentLayout.minTop) {
                    top = CpParentLayout.minTop
                } else if (clampedLeft > CpParentLayout.maxTop) {
                    top = CpParentLayout.maxTop
                }
                mViewDragHelper.settleCapturedViewAt(capturedLeft, top)
                invalidate()
                super.onViewReleased(releasedChild, xvel, yvel)
            }

            //控制左右的
            override fun clampViewPositionHorizontal(
                child: View,
                desiredLeft: Int,
                dy: Int
            ): Int {
                // Moves right of the current left are refused, so during a drag the view only
                // shifts left. Release returns it to capturedLeft.
                if (desiredLeft <= CpParentLayout.minLeft) {
                    return CpParentLayout.minLeft
                } else if (desiredLeft > child.left) {
                    return child.left
                }

                return desiredLeft

            }

            //控制上下的
            override fun clampViewPositionVertical(
                child: View,
                desiredLeft: Int,
                dy: Int
            ): Int {
                //计算底部
                val bottomMargin = DensityUtils.getScreenHeight(HyApp.getContext()) - DensityUtils.dp2Px(HyApp.getContext(), 95f);
                // Keeps the top between 0 and the screen height minus 95dp. For a 2000px screen at
                // density 3, that is 1715.
                if (desiredLeft < 0) {
                    clampedLeft = 0;
                    return 0;
                } else if (desiredLeft > bottomMargin) {
                    clampedLeft = bottomMargin;
                    return bottomMargin;
                }
                clampedLeft = desiredLeft
                return desiredLeft

            }

        })
    }

    init{
        init()
    }

    override fun computeScroll() {
        // Each frame advances the settle and redraws until continueSettling returns false.
        if (mViewDragHelper != null && mViewDragHelper.continueSettling(true)) {
            invalidate()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return mViewDragHelper.shouldInterceptTouchEvent(ev)

    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        mViewDragHelper.processTouchEvent(ev)
        return super.onTouchEvent(ev)
    }
}
