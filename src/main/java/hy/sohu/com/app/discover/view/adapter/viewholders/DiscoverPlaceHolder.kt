/*
 * Fills a discover-page slot with a blank page that reflects a loading, retry or no-data status.
 * The caller stores a status with setStatus, then updateUI maps it onto the blank page. Until
 * setStatus is called, the status is loading. The page's network button posts a new e instance on
 * the default RxBus.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup

import hy.sohu.com.app.R
import hy.sohu.com.app.discover.a.e
import hy.sohu.com.app.discover.view.adapter.DiscoverItemAdapter
import hy.sohu.com.comm_lib.utils.DoubleOnClickListener
import unnamed.RxBus
import hy.sohu.com.ui_lib.loading.HyBlankPage

/**
 * @description : 发现页占位坑viewHolder
 */
class DiscoverPlaceHolder(parent: ViewGroup, inflater: LayoutInflater, resId: Int) : DiscoverBaseViewHolder(parent,inflater,resId) {
    private var mBlankPage:HyBlankPage
    private var mStatus = DiscoverItemAdapter.DiscoverStatus.loading
    init {
        mBlankPage = itemView.findViewById(R.id.discover_blankpage)
        mBlankPage.setDefaultEmptyImage()
        mBlankPage.setEmptyContentText(mContext.resources.getString(R.string.discover_empty))
        mBlankPage.setNetButtonClickListener(DoubleOnClickListener {RxBus.getDefault().post(e())})
    }

    override fun updateUI() {
        // Any other status falls into the empty else branch and leaves the blank page as it was.
        when(mStatus){
            DiscoverItemAdapter.DiscoverStatus.loading ->mBlankPage.setStatus(3)
            DiscoverItemAdapter.DiscoverStatus.retry -> mBlankPage.setStatus(1)
            DiscoverItemAdapter.DiscoverStatus.nodata -> mBlankPage.setStatus(2)
            else->{}
        }

    }

    /**
     * This only stores the status; nothing changes on screen until updateUI runs again.
     */
    fun setStatus(status: DiscoverItemAdapter.DiscoverStatus){
        mStatus = status
    }
}
