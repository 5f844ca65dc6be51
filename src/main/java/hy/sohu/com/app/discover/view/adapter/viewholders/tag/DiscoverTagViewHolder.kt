/*
 * Shows one hot tag as a TextView, with a right-side icon marking it as hottest, newest, or
 * neither. The click listener is set once in init but reads mData only when tapped, so it always
 * opens the tag line screen for the bean most recently bound by updateUI.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.tag

import android.content.Context
import android.view.View
import android.widget.TextView

import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.discover.bean.DiscoverHotTagBean
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.comm_lib.utils.DoubleOnClickListener

/**
 * @Description: 热门话题展示类
 */
class DiscoverTagViewHolder(itemView: View, context: Context) : AbsViewHolder<DiscoverHotTagBean>(itemView) {
    private var mTvTag: TextView

    init {
        mContext = context

        mTvTag = itemView.findViewById(R.id.tv_discover_tag)
        mTvTag.setOnClickListener(
                DoubleOnClickListener(
                        View.OnClickListener {
                            // Casts mData when the tap happens, so a bean must have been bound
                            // before any click.
                            ActivityModel.toTagLineActivity(mContext, (mData as DiscoverHotTagBean).tagId, (mData as DiscoverHotTagBean).tagName, 28, 34)
                        }
                ))

    }

    override fun updateUI() {
        mTvTag.text = (mData as DiscoverHotTagBean).tagName
        // hottest is checked before newest, so a tag with both flags shows only the hot icon.
        if ((mData as DiscoverHotTagBean).hottest) {
            mTvTag.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.resources.getDrawable(R.drawable.ic_hot_normal), null)
        } else if ((mData as DiscoverHotTagBean).newest) {
            mTvTag.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.resources.getDrawable(R.drawable.ic_newchinese_normal), null)
        } else {
            // Clears the icon so that a reused view does not keep the previous tag's drawable.
            mTvTag.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }
}
