/*
 * Binds one board-tag item: it shows the board name, widens the underline indicator for names
 * longer than three non-space characters, and paints that indicator with a rounded left-to-right
 * gradient. The selection flag on the bound item drives both the indicator's visibility and
 * whether the name is bold and dark or regular and lighter.
 */
package hy.sohu.com.app.circle.view.circletogether.adapter.viewholders

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import hy.sohu.com.app.R
import hy.sohu.com.app.circle.bean.CircleBoardBean
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder

/**
 * @Description: 圈子板块标签
 */
class CirclePartTagViewHolder(itemView: View, parent: ViewGroup) : HyBaseViewHolder<CircleBoardBean>(itemView, parent) {
    override fun bindData() {
        val tv_name = itemView.findViewById<TextView>(R.id.tv_circle_name)
        val viewIndicator = itemView.findViewById<View>(R.id.view_indicator)
        // The non-null assertion throws if bindData runs before data has been assigned.
        tv_name.text = data!!.boardName

        val params = viewIndicator.layoutParams
        //去掉空格，如果超过3个字显示长的下划线
        if (tv_name.text.toString().replace(" ", "").length > 3) {
            params.width = DensityUtils.dp2Px(itemView.context, 30f)
        } else {
            params.width = DensityUtils.dp2Px(itemView.context, 18f)
        }
        // Reassigning layoutParams makes the view lay out again with the new width.
        viewIndicator.layoutParams = params
        val gd = GradientDrawable()
        gd.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        gd.cornerRadius = DensityUtils.dp2Px(itemView.context, 3.5f).toFloat()

        //设置梯度颜色
        gd.colors = intArrayOf(Color.parseColor("#FFE115"), Color.parseColor("#FCBF2A"))
        viewIndicator.background = gd
        // INVISIBLE keeps the indicator's layout space, so toggling selection does not move the
        // text.
        viewIndicator.visibility = if (data!!.isSelected) View.VISIBLE else View.INVISIBLE
        // Both branches set fake-bold explicitly, because a recycled holder may still carry the
        // previous item's state.
        val textColor: Int = if (data!!.isSelected) {
            tv_name.paint.isFakeBoldText = true
            itemView.context.resources.getColor(R.color.Blk_1)
        } else {
            tv_name.paint.isFakeBoldText = false
            itemView.context.resources.getColor(R.color.Blk_4)
        }
        tv_name.setTextColor(textColor)
    }
}
