/*
 * LinearLayout that keeps its layout order but changes its drawing order so the child with id
 * rv_share is drawn last, on top of its siblings. It swaps rv_share's drawing slot with the last
 * slot.
 */
package hy.sohu.com.share_module.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import hy.sohu.com.share_module.R

/**
 * @Description: 通过改变childView的渲染Z轴顺序，将rv_share放到最后绘制
 */
class ChangeDrawOrderLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val TAG = "ChangeDrawOrderLinearLa"
    private var rvSharePostion = 0

    override fun isChildrenDrawingOrderEnabled(): Boolean {
        return true
    }

    /**
     * With three children and rv_share at index 0, position 0 returns 2 and records 0, and
     * position 2 returns that recorded 0. The swap depends on rv_share's position being visited
     * before the last one.
     */
    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int {
        val child: View = getChildAt(drawingPosition)
        val id = child.id
        Log.d(TAG, "getChildDrawingOrder: $id")
        if (id == R.id.rv_share) {
            rvSharePostion = drawingPosition
            return childCount - 1
        }
        if (drawingPosition == childCount - 1) {
            return rvSharePostion
        }
        return super.getChildDrawingOrder(childCount, drawingPosition)
    }


}
