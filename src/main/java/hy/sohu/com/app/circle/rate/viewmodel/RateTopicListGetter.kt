/*
 * Loads pages of rate topics for one circle, asking for ten per request, and reshapes each
 * response into the DataList form that the shared list binder uses. loadData signs a request from
 * circle_id and the paging score, sends it to the circle rate API and delivers the result into the
 * bound LiveData. convertData then maps such a response into the binder's list form. circleBean is
 * only stored here and is never read by this code.
 */
package hy.sohu.com.app.circle.rate.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.circle.rate.bean.RateTopicBean
import hy.sohu.com.app.circle.rate.bean.RateTopicListRequest
import hy.sohu.com.app.circle.rate.bean.RateTopicListResp
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.base.repository.DataResult
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import java.util.Collections

class RateTopicListGetter(
    liveData: MutableLiveData<BaseResponse<RateTopicListResp>>,
    lifeOwner: LifecycleOwner
) : DataGetBinder<BaseResponse<RateTopicListResp>, RateTopicBean>(liveData, lifeOwner) {

    var circle_id = ""
    var circleBean:CircleBean? = null

    override fun loadData(lastData: RateTopicBean?, pageInfoBean: PageInfoBean) {
        val request = RateTopicListRequest()
        request.circle_id = circle_id
        request.count = 10
        // The score from the given PageInfoBean is the only paging input; lastData is ignored.
        request.score = pageInfoBean.score
        CommonRepository<RateTopicListResp>().fromObservable(
            NetManager.getCircleRateApi().getCircleRateList(
                BaseRequest.getBaseHeader(),
                request.makeSignMap()
            )
        )
            .subscribeWithCallbacks(liveData, dealResponseSuccess = {
                if (it.data?.list.isNullOrEmpty()) {
                    DataResult.error("list is empty !")
                } else {
                    null
                }
            }, { false })
    }

    override fun deleteData(position: Int, data: RateTopicBean) {
    }

    override fun convertData(response: BaseResponse<RateTopicListResp>): BaseResponse<DataList<RateTopicBean>> {
        return BaseResponse<DataList<RateTopicBean>>().also {
            val data = DataList<RateTopicBean>().apply {
                // Missing page info falls back to a fresh PageInfoBean, whose default hasMore is
                // then used. A missing list becomes an immutable empty list.
                pageInfo = response.data?.pageInfo ?: PageInfoBean()
                hasMore = pageInfo.hasMore
                feedList = response.data?.list ?: Collections.emptyList()
            }
            it.data = data
            fillResponse(response, it)
        }
    }
}
