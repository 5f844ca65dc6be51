/*
 * Placeholder row that mirrors DiscoverManager's status in an HyBlankPage. Init sets the empty
 * image, the empty text and a retry button. That button posts DiscoverRetryEvent on RxBus for
 * whatever listens to reload. Each updateUI reads the status again, so the page follows the status
 * current at bind time.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import hy.sohu.com.app.R
import hy.sohu.com.app.discover.event.DiscoverRetryEvent
import hy.sohu.com.app.discover.util.DiscoverManager
import hy.sohu.com.comm_lib.utils.DoubleOnClickListener
import unnamed.RxBus
import hy.sohu.com.ui_lib.loading.HyBlankPage

/**
 * 发现页占位布局，根据发现页状态，切换显示不同的占位图
 */
class DiscoverPlaceHolder(parent: ViewGroup, inflater: LayoutInflater, resId: Int)
    : DiscoverBaseViewHolder(inflater, parent, resId){

    private var mBlankPage : HyBlankPage = itemView.findViewById(R.id.discover_blankpage)

    init {
        mBlankPage.setDefaultEmptyImage()
        mBlankPage.setEmptyContentText(mContext.resources.getString(R.string.discover_empty))
        // The listener only posts an event; this holder does not change its own status on a tap.
        mBlankPage.setNetButtonClickListener(DoubleOnClickListener { v ->
            //点击重试
            RxBus.getDefault().post(DiscoverRetryEvent())
        })
    }

    override fun updateUI(){
        // loading, retry and nodata map to statuses 3, 1 and 2. Any other status leaves the blank
        // page in the status it last had.
        when(DiscoverManager.getInstance().getStatus()){
            //现在处于加载中状态
            DiscoverManager.DiscoverStatus.loading -> {
                mBlankPage.setStatus(3)
            }
            //现在处于加载失败状态
            DiscoverManager.DiscoverStatus.retry -> {
                mBlankPage.setStatus(1)
            }
            //没数据
            DiscoverManager.DiscoverStatus.nodata -> {
                mBlankPage.setStatus(2)
            }
            else -> {
            }
        }
    }

}
