package hy.sohu.com.app.circle.market.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.circle.market.bean.MarketListBean
import hy.sohu.com.app.circle.market.bean.MarketListRequest
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.base.repository.DataResult
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList

import java.util.Collections

class MarketMyListGetter(
        liveData: MutableLiveData<BaseResponse<MarketListBean>>,
        lifeOwner: LifecycleOwner
) :
        DataGetBinder<BaseResponse<MarketListBean>, NewFeedBean>(liveData, lifeOwner) {
    var circle_id: String = ""
    override fun convertData(response: BaseResponse<MarketListBean>): BaseResponse<DataList<NewFeedBean>> {
        val wrapResponse = BaseResponse<DataList<NewFeedBean>>()
        val dataList = DataList<NewFeedBean>()
        // A missing data body yields an empty PageInfoBean and an empty list, so the converted
        // response never carries null paging or feed fields.
        dataList.pageInfo = response.data?.pageInfo ?: PageInfoBean()
        dataList.feedList = response.data?.list ?: Collections.emptyList()
        wrapResponse.data = dataList
        fillResponse(response, wrapResponse)
        return wrapResponse
    }

    override fun deleteData(position: Int, data: NewFeedBean) {
    }

    override fun loadData(bean: NewFeedBean?, pageInfoBean: PageInfoBean) {
        val request = MarketListRequest()
        request.score = pageInfoBean.score
        // circle_id defaults to empty; assign it before loading, or the request is sent with an
        // empty id.
        request.circle_id = circle_id
        CommonRepository<BaseResponse<MarketListBean>>()
            .fromObservable(NetManager.getCircleMarketApi().getMarketList(BaseRequest.getBaseHeader(), request.makeSignMap()))
            .subscribeToLiveData(liveData, checkResponseFailFunc = {
                when {
                    // An empty page becomes an error result instead of a successful empty page.
                    it.data.list.isEmpty() ->
                        DataResult.error("list is empty !")
                    else ->
                        null
                }
            }, loadDataFinishCallBack = {
                false
            })
    }
}
