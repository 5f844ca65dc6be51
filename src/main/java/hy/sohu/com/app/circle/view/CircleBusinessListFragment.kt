/*
 * Shows a list of circle business entries under a fixed header, and turns an empty successful load
 * into a single item of type 2. It also listens on the LiveDataBus for feedback events, attaches
 * the feedback to the matching entry in the adapter's data, and redraws only that row.
 */
package hy.sohu.com.app.circle.view

import android.view.LayoutInflater
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.bean.CircleBusinessBean
import hy.sohu.com.app.circle.bean.CircleBusinessData
import hy.sohu.com.app.circle.bean.CircleFeedback
import hy.sohu.com.app.circle.event.CircleFeedbackEvent
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment
import hy.sohu.com.app.timeline.view.widgets.feedlist.FeedListResponse
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListDataCallback
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus

class CircleBusinessListFragment : BaseListFragment<BaseResponse<CircleBusinessData>,CircleBusinessBean>(),ListDataCallback<CircleBusinessBean> {

    /**
     * Finds the entry whose order id matches the event, and does nothing when there is no adapter
     * or no match. An entry that already has feedback keeps it. Otherwise new feedback is built
     * from the event's text (empty if null), its picture URLs and the current time.
     */
    private fun updateFeedback(f: CircleBusinessListFragment, event: CircleFeedbackEvent) {
        val adapter = f.listAdapter ?: return
        val index = adapter.dataList?.indexOfFirst {
            event.orderId == it.getOrderId()
        } ?: -1
        if (index < 0) return
        val feed = adapter.dataList[index]
        val feedback = if (feed.feedback == null) {
            CircleFeedback(
                event.content ?: "",
                event.picList?.map { pic ->
                    pic.picUrl
                } ?: mutableListOf(),
                System.currentTimeMillis()
            )
        } else feed.feedback!!
        feed.feedback = feedback
        f.listAdapter!!.notifyItemChanged(index, 1)
    }

    override fun initView() {
        super.initView()
        listRecycler.addHeaderView(LayoutInflater.from(mContext).inflate(R.layout.layout_business_list_head,null,false))
    }

    override fun onDataLoadFailed(response: BaseResponse<FeedListResponse<CircleBusinessBean>>) {
    }
    override fun onDataLoaded(response: BaseResponse<FeedListResponse<CircleBusinessBean>>) {
        // Only a successful response with no entries is changed. Failed loads reach
        // onDataLoadFailed, which does nothing.
        if(response.isStatusOk && response.data.feedList.isEmpty()){
            // an empty list still gets one placeholder item
            (response.data.feedList as ArrayList<CircleBusinessBean>).add(CircleBusinessBean(itemType = 2))
        }
    }

    override fun observeLiveData(){
        super.observeLiveData()
        // The fragment is the lifecycle owner, so events are delivered only while its lifecycle is
        // active.
        LiveDataBus.get(CircleFeedbackEvent::class.java).observe(this) {
            updateFeedback(this, it)
        }
    }
}
