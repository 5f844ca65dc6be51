/*
 * Shows the nine-square images of a forwarded feed with its own layout and the dark round-corner
 * colours, and makes the content area open the feed detail.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders

import unnamed.FeedBeanUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hy.sohu.com.app.R
import hy.sohu.com.app.timeline.view.widgets.NineSquareView

/**
 * Description : 转发feed中九宫格图片的holder
 *
 */
class ForwardNineSquareHolder(inflater: LayoutInflater, parent: ViewGroup?) :
    NineSquareImageHolder(
        inflater,
        parent,
        R.layout.item_forward_nine_square
    ) {
    override val nineSquareView: NineSquareView
        get() = itemView.findViewById(R.id.nine_square_view)

    var contentView: View? = null

    override fun initViews() {
        super.initViews()
        contentView = itemView.findViewById(R.id.feed_item_content)
    }

    override fun bindData() {
        // This is set before super.bindData so the parent picks the dark corner colour; hiding is
        // also decided here, before the parent binds the pictures.
        isDarkMode = true
        if (FeedBeanUtils.shouldHideNineSquare(data, context)) {
            nineSquareView.setVisibility(View.GONE)
        } else {
            nineSquareView.setVisibility(View.VISIBLE)
        }
        super.bindData()
        contentView!!.setOnClickListener { openFeedDetail(true) }
    }
}
