package hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hy.sohu.com.app.R
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.ui_lib.widgets.IconTextView

/**
 * @description:模块标题标题View
 */
class DiscoverTitleViewHolder(
    inflater: LayoutInflater?,
    group: ViewGroup?
) : AbsViewHolder<NewFeedBean>(inflater, group, R.layout.discover_content_title) {
    var titleView: TextView = itemView.findViewById(R.id.tv_part_title)
    var desView: TextView = itemView.findViewById(R.id.tv_part_des)
    var iconView: IconTextView = itemView.findViewById(R.id.img_part_icon)

    /**
     * The bound NewFeedBean is ignored. The title is fixed, and the description and icon are hidden
     * on every bind.
     */
    override fun bindView() {
        titleView.text =  "精选内容"
        desView.visibility = View.GONE
        iconView.visibility = View.GONE
    }
}
