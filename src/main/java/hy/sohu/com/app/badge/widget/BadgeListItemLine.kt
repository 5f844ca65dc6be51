/*
 * Lays out badge item views side by side, each forced to one third of the measured width, and
 * draws them in reverse so earlier items overlap later ones. setAdapter rebuilds all children from
 * an Adapter2.
 */
package hy.sohu.com.app.badge.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class BadgeListItemLine @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)  {

    interface Adapter2 {
        fun getCount(): Int

        fun createView(parent: ViewGroup): View

        fun bindView(view: View, position: Int)

    }

    init {
        setChildrenDrawingOrderEnabled(true)
    }

    private val tagName = "BadgeListItemLine"

    var viewWidth = 0

    // 倒序绘制子 View，使前面的子 View 覆盖在后面的之上
    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int {
        // With 3 children, drawing position 0 maps to child 2, so child 0 is drawn last and sits
        // on top.
        return childCount - 1 - drawingPosition
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val viewWidth: Int = MeasureSpec.getSize(widthMeasureSpec)
        // Integer division: 1080px gives 360px per item, 1081px also 360px; the field keeps this
        // item width, not the full width.
        val itemWidth = viewWidth / 3
        this.viewWidth = itemWidth
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child == null) {
                continue
            }
            val layoutParams = child.layoutParams
            if (layoutParams == null) {
                continue
            }
            // Written into the params before super.onMeasure so LinearLayout measures each child
            // at the third.
            layoutParams.width = itemWidth
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setAdapter(adapter2: Adapter2) {
        // Existing children are dropped first; createView and bindView then run once per position
        // from 0 to getCount()-1.
        removeAllViews()
        val count = adapter2.getCount()
        for (i in 0 until count) {
            val view = adapter2.createView(this)
            adapter2.bindView(view, i)
            addView(view)
        }
    }
}
