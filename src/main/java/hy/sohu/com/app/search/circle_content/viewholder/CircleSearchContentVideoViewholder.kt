/*
 * Shows the image search item through the parent holder, then toggles the video icon: it is
 * visible when the wrapper's stpl equals 2 and gone for any other value.
 */
package hy.sohu.com.app.search.circle_content.viewholder

import android.view.View
import android.view.ViewGroup
import hy.sohu.com.app.search.circle_content.CircleSearchContentBeanWrapper

/**
 * @Description: 搜索动态详情的视频Viewholder
 */
class CircleSearchContentVideoViewholder(itemView: View, parent: ViewGroup) : CircleSearchContentImageViewholder(itemView, parent) {

    override fun updateUI() {
        super.updateUI()
        if ((mData as CircleSearchContentBeanWrapper).stpl == 2) {
            mItemVideoIcon.visibility = View.VISIBLE
        } else {
            mItemVideoIcon.visibility = View.GONE
        }
    }
}
