/*
 * Base for discover view holders that bind NewFeedBean items through AbsViewHolder, adding a
 * mutable offset height mOffsetTotal that starts at 0.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders

import android.view.LayoutInflater
import android.view.ViewGroup

import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder

abstract class DiscoverBaseViewHolder(inflater: LayoutInflater, parent: ViewGroup, resId: Int) :
    AbsViewHolder<NewFeedBean>(inflater, parent, resId) {
    //偏移的高度
     var mOffsetTotal = 0
}
