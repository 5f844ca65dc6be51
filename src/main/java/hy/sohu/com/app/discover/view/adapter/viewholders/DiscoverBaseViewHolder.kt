/*
 * Declares an abstract discover-page view holder that binds nullable NewFeedBean items through
 * AbsViewHolder's inflating constructor, and carries a mutable offset counter starting at zero.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup

import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder

/**
 * @ Description : 发现页viewHolder基类
 */
abstract class DiscoverBaseViewHolder(parent: ViewGroup, inflater: LayoutInflater, resId: Int) :
        AbsViewHolder<NewFeedBean?>(inflater, parent, resId) {

    var mOffsetTotal = 0
}
