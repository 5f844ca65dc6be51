/*
 * A nine-square grid variant that installs its own adapter and item layout, sets a 15dp gap and
 * shows a placeholder item as an add button with no close control. setViewType sets the adapter
 * and sizes, and each view holder then pads itself by half the gap.
 */
package hy.sohu.com.app.circle.errand.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.timeline.view.widgets.NineSquareView
import hy.sohu.com.comm_lib.utils.DensityUtils

class ErrandNineSquareView : NineSquareView{

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun setViewType(type: Int) {
        this.type = type
        adapter = SquareAdapter()
        //行间距
        space = DensityUtils.dp2Px(HyApp.getAppContext(), 15f)
        //默认图片宽度
        defaultWdith = (DensityUtils.getScreenWidth(HyApp.getAppContext()) - DensityUtils.dp2Px(HyApp.getAppContext(), 16f)*4).toInt()
    }
    inner class SquareAdapter:NineSquareView.SquareAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_edit_errand_square,parent,false)
            return SquareViewHolder(view)
        }
    }

    inner class SquareViewHolder(view: View):NineSquareView.EditViewHolder(view){
        var imageLayout: ConstraintLayout = view.findViewById(R.id.img_layout)
        override fun updateUI() {
            itemView.setPadding(0,0,0,0)
            // Half the gap on each side, so two neighbours together make one full gap; integer
            // division drops an odd pixel.
            imageLayout.setPadding(space/2,space/2,space/2,space/2)
            if(data is MediaFileBean){
                // The placeholder returns before super.updateUI, so base rendering never runs for
                // it; data that is not a MediaFileBean skips the close-button handling.
                if((data as MediaFileBean).absolutePath == "default"){
                    closeImage.visibility = View.GONE
                    roundImage.setImageResource(R.drawable.img_privacy_add_normal)
                    return
                }
                closeImage.visibility = View.VISIBLE
            }
            super.updateUI()
            roundImage.setShowTypeIcon(false)
        }
    }
}
