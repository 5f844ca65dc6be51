/*
 * Pages the quick comments of one feed through DataGetBinder. loadData sends the feed id and a
 * page score to the feed detail API and delivers the result into the shared liveData. convertData
 * then reshapes each response into a DataList with its page info. setFeedId must be called before
 * the first load, because feedId starts empty and is read on every request.
 */
package hy.sohu.com.app.feeddetail.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.base.repository.DataResult
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.feeddetail.bean.QuickCommentDataBean
import hy.sohu.com.app.feeddetail.bean.QuickCommentListRequest
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList

class QuickCommentListGetter(
    liveData: MutableLiveData<BaseResponse<QuickCommentDataBean>>,
    var lifecycleOwner: LifecycleOwner
) : DataGetBinder<BaseResponse<QuickCommentDataBean>, QuickCommentDataBean.QuickCommentListBean>(
    liveData,
    lifecycleOwner
) {
    /**
     * Set only by setFeedId, and sent unchanged as feed_id with every page request.
     */
    private var feedId = ""

    override fun loadData(bean: QuickCommentDataBean.QuickCommentListBean?, pageInfoBean: PageInfoBean) {
        val request = QuickCommentListRequest().apply {
            // Paging comes only from pageInfoBean.score; the bean argument is not used.
            score = pageInfoBean.score
            feed_id = feedId
        }
        CommonRepository<QuickCommentDataBean>().apply {
            fromObservable(NetManager.getFeedDetailApi().getQuickCommentList(BaseRequest.getBaseHeader(), request.makeSignMap()))
        }.subscribeWithCallbacks(liveData, { response ->
            // 列表为空时返回空结果
            val data = response.data
            // A non-empty list gives null here. Missing data, a null list and an empty list all
            // take the success branch.
            if (data?.list?.isNotEmpty() == true) {
                null
            } else {
                DataResult.success("")
            }
        })
    }

    override fun deleteData(position: Int, data: QuickCommentDataBean.QuickCommentListBean) {

    }


    fun setFeedId(feedId: String) {
        this.feedId = feedId
    }

    override fun convertData(response: BaseResponse<QuickCommentDataBean>): BaseResponse<DataList<QuickCommentDataBean.QuickCommentListBean>> {
        val response1 = BaseResponse<DataList<QuickCommentDataBean.QuickCommentListBean>>()
        val list = DataList<QuickCommentDataBean.QuickCommentListBean>()
        // A null pageInfo or list leaves the DataList defaults in place instead of overwriting
        // them.
        response.data?.pageInfo?.let {
            list.pageInfo = it
        }
        response.data?.list?.let {
            list.feedList = it
        }
        response1.data = list
        // fillResponse gets the original response together with the converted one, which so far
        // carries only data.
        fillResponse(response, response1)
        return response1
    }


}
