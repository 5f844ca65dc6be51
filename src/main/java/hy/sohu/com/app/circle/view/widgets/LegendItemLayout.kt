/*
 * Lays out one legend entry per TimeSeriesDataSet in a wrapping row, each a colored rounded dot
 * beside the set's name. populate clears the layout and inflates item_legend for every set,
 * binding that item's dot and name views before filling them and adding the item.
 */
package hy.sohu.com.app.circle.view.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.TimeSeriesDataSet
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.DrawableBuilder

class LegendItemLayout @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr) {
    /**
     * These point at the views of the most recently inflated item, so after populate they refer to
     * the last entry.
     */
    private var dotView: View? = null
    private var nameView: TextView? = null

    init {
        flexDirection = FlexDirection.ROW
        flexWrap = FlexWrap.WRAP
    }

    fun bindViews(view: View) {
        dotView = view.findViewById(R.id.view_dot)
        nameView = view.findViewById(R.id.tv_name)
    }

    fun populate(dataSet: List<TimeSeriesDataSet>, supportWeight: Boolean = false) {
        removeAllViews()
        val size = dataSet.size
        for (index in 0 until size) {
            val item =
                LayoutInflater.from(context).inflate(R.layout.item_legend, this, false)
            bindViews(item)

            val layoutParam = item.layoutParams as FlexboxLayout.LayoutParams
            // With weights, every item grows equally to share its row and has no right margin.
            // Otherwise, items keep their own width with 16 dp gaps between them and none after
            // the last.
            if (supportWeight) {
                layoutParam.rightMargin = 0
                layoutParam.flexGrow = 1f
            } else {
                if (index == size - 1) {
                    layoutParam.rightMargin = DensityUtils.dp2px(context, 0f)
                } else {
                    layoutParam.rightMargin = DensityUtils.dp2px(context, 16f)
                }
                layoutParam.flexGrow = 0f
            }
            layoutParam.bottomMargin = DensityUtils.dp2px(context, 4f)

            // Color.parseColor throws IllegalArgumentException for a color string it cannot parse,
            // which stops populate partway, leaving the items already added.
            dotView?.background =
                DrawableBuilder().cornerRadius(3f).solidColor(Color.parseColor(dataSet[index].color)).build()
            nameView?.text = dataSet[index].name
            addView(item)
        }
    }
}
