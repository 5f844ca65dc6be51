/*
 * Shows the content-classification header text once DiscoverManager reports a discover refresh.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hy.sohu.com.app.R
import hy.sohu.com.app.discover.util.DiscoverManager

/**
 *  Description :内容分类部分viewholder
 */
class DiscoverClassifyViewHolder(parent: ViewGroup, inflater: LayoutInflater,
                                 resId: Int) : DiscoverBaseViewHolder(inflater, parent, resId) {
    private val mTv: TextView = itemView.findViewById(R.id.tv_discover_classify)

    override fun updateUI() {
        // Nothing here hides the text again, so once shown it stays visible for this holder even
        // when a later call finds no refresh.
        if (DiscoverManager.getInstance().isDiscoverRefresh) {
            mTv.visibility = View.VISIBLE
        }
    }
}
