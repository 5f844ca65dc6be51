/*
 * Holds a single line image whose drawable is set from the feed's tpl.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import hy.sohu.com.app.R
import hy.sohu.com.app.timeline.bean.NewFeedBean
class HotRecommendLineViewHolder(inflater: LayoutInflater, parent: ViewGroup?): AbsViewHolder<NewFeedBean?>(inflater, parent, R.layout.item_circle_hotfeed_line) {
    var lineImage: ImageView? = null

    init {
        lineImage = itemView.findViewById(R.id.img_line)
    }

    override fun bindData() {
        data?.let{
            // Only tpl -6 sets a drawable; any other tpl, or null data, leaves whatever image the
            // view already shows.
            when(it.tpl){
                -6 -> {
                    lineImage?.setImageResource(R.drawable.ic_qnrm_normal)
                }
            }
        }
    }

}
