/*
 * Shows a list of CircleBusinessBean items under a fixed header layout. A successful refresh that
 * returns no items gets one placeholder bean added. The fragment also watches the LiveDataBus for
 * TaggedItems events, finds the item whose orderId equals the event's name, gives it feedback
 * built from the event, and refreshes only that row.
 */
package unnamed


import hy.sohu.com.app.ugc.share.bean.UploadResultBean
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.view.LayoutInflater
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleBusinessBean
import hy.sohu.com.app.circle.bean.CircleBusinessListBean
import hy.sohu.com.app.circle.bean.FeedBackBean
import hy.sohu.com.app.common.net.BaseResponse

class CircleBusinessListFragment : BaseListFragment<BaseResponse<CircleBusinessListBean>, CircleBusinessBean>(),
    ConversationDataListener {

    override fun initData() {
        super.initData()
        // The observer is tied to this fragment's lifecycle, so events arrive only while it is
        // active, on the main thread, straight into the static _ecallback.
        LiveDataBus.get(TaggedItems::class.java).observe(this) { given0 -> _ecallback(this, given0) }
    }

    override fun initView() {
        super.initView()
        listRecycler?.addHeaderView(
            LayoutInflater.from(mContext).inflate(
                R.layout.layout_business_list_head,
                null, false
            )
        )
    }

    override fun receiveRefreshData(response: BaseResponse<*>) {
        // A failed response leaves its data untouched.
        if (!response.isStatusOk()) {
            return
        }
        // The cast below requires feedList to be an ArrayList at runtime, or it throws
        // ClassCastException; localType 2 marks the added item.
        if ((response.data as FeedListResult).feedList.isEmpty()) {
            // placeholder item shown when the list is empty
            ((response.data as FeedListResult).feedList as ArrayList<CircleBusinessBean>).add(CircleBusinessBean(localType = 2))
        }
    }

    /**
     * Load-more responses are left as they are.
     */
    override fun receiveLoadMoreData(response: BaseResponse<*>) {
    }

    companion object {
        private fun _ecallback(st: CircleBusinessListFragment, pi: TaggedItems) {
            val mAdapter = st.mAdapter
            if (mAdapter == null || mAdapter.datas == null) {
                // just ignore
                return
            }
            // Every adapter item is cast to CircleBusinessBean, and the first one whose orderId
            // equals the event's name wins.
            val pos = mAdapter.datas.indexOfFirst { pi.name == (it as CircleBusinessBean).orderId }
            if (pos < 0) return // just ignore if pos < 0
            // Feedback is set only when the bean has none yet, so a repeated event for the same
            // order keeps the first feedback. A null tag becomes "", and null items give an empty
            // picture list.
            mAdapter.datas[pos].let { bean ->
                (bean as CircleBusinessBean).feedback = bean.feedback ?: FeedBackBean(pi.tag ?: "",
                    pi.items?.map { (it as UploadResultBean.UploadedFile).picUrl }?.toMutableList() ?: ArrayList(),
                    System.currentTimeMillis()
                )
            }
            // Passing payload 1 lets the adapter run a partial rebind of this row.
            mAdapter.notifyItemChanged(pos, 1)
        }
    }
}
