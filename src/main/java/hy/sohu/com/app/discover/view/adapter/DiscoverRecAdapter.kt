/*
 * Sizes and binds the cells of a recommendation list. When a holder is created, the cell size
 * comes from the screen width and the adapter's current item count, and it is written into the
 * inflated layout. When a cell is bound, the holder gets its bean and a last-item flag, then
 * refreshes. The size is fixed at creation, so a holder reused after the item count crosses three
 * keeps its earlier size.
 */
package hy.sohu.com.app.discover.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import hy.sohu.com.app.R
import hy.sohu.com.app.discover.bean.DiscoverRecResponseBean
import hy.sohu.com.app.discover.view.adapter.viewholders.recommend.DiscoverRecViewHolder
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter

/**
 * @brief 动态推荐列表的列表适配器
 *
 */
class DiscoverRecAdapter(context: Context) : HyBaseNormalAdapter<DiscoverRecResponseBean, DiscoverRecViewHolder>(context) {

    override fun onHyBindViewHolder(holder: DiscoverRecViewHolder,
                                    bean: DiscoverRecResponseBean?,
                                    position: Int,
                                    isLastItem: Boolean) {
        // Data and the last-item flag are both set before updateUI, so the refresh sees them
        // together.
        holder.setData(bean)
        // The flag is taken from the adapter's own item count, so it is true only at the final
        // position.
        holder.setLastOne(position == itemCount - 1)
        holder.updateUI()
    }

    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): DiscoverRecViewHolder {
        Logger2.d("devlog000", "create DiscoverRecViewHolder")
        val view = LayoutInflater.from(mContext).inflate(R.layout.discover_rec_viewholder, parent, false)
        val ivRecBg = view.findViewById<ImageView>(R.id.iv_rec_bg)
        val msg_dot = view.findViewById<TextView>(R.id.msg_dot)
        val rl_rec_content = view.findViewById<RelativeLayout>(R.id.rl_rec_content)
        var widthAndHeight:Float = 0f
        if (itemCount <= 3) {
            // With three or fewer items, three cells share the screen width less 28dp and 20dp.
            // For example, 1080px at 3px per dp gives (1080 - 84 - 60) / 3 = 312px, so the image
            // is 312px square, the dot view is 312 - 30 = 282px wide and the top and bottom
            // content margins are 46px each.
            widthAndHeight = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2PxF(mContext, 28f) - DensityUtils.dp2PxF(mContext, 20f))/3
            msg_dot.layoutParams.width = (widthAndHeight).toInt() -
                    +DensityUtils.dp2Px(mContext, 10f)
            (rl_rec_content.layoutParams as ConstraintLayout.LayoutParams).setMargins(0,
                    (0.15*widthAndHeight).toInt(), 0 ,
                    (0.15*widthAndHeight).toInt())
            ivRecBg.layoutParams.width = (widthAndHeight).toInt()
            ivRecBg.layoutParams.height = (widthAndHeight).toInt()
        } else {
            // With more items a further 30dp is taken off before dividing, so the same screen
            // gives (1080 - 234) / 3 = 282px.
            widthAndHeight = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2PxF(mContext, 28f) -
                    DensityUtils.dp2PxF(mContext, 20f) - DensityUtils.dp2PxF(mContext, 30f))/3
            msg_dot.layoutParams.width = (widthAndHeight).toInt() -
                    +DensityUtils.dp2Px(mContext, 10f)
            (rl_rec_content.layoutParams as ConstraintLayout.LayoutParams).setMargins(0,
                    (0.15*widthAndHeight).toInt(), 0 ,
                    (0.15*widthAndHeight).toInt())
            ivRecBg.layoutParams.width = (widthAndHeight).toInt()
            ivRecBg.layoutParams.height = (widthAndHeight).toInt()
        }
        Logger2.d("kami","(0.019 * widthAndHeight).toInt() = " + (0.05*widthAndHeight).toInt())
        // The holder gets the same float size that was used for the layout above.
        return DiscoverRecViewHolder(view, mContext, widthAndHeight)
    }

}
