/*
 * Loads market posts into a paged list widget and reshapes each reply into the list type the
 * widget uses. loadData builds a signed MarketListRequest from the circle, board, campus and
 * filter fields plus the page score. It sends the request to either the "my" or the general market
 * endpoint, depending on mine, and delivers the reply to the inherited liveData. convertData then
 * turns each MarketListBean reply into a DataList of NewFeedBean. A load with no anchor item also
 * starts a separate remind request that posts to remindData. The public fields should be set
 * before loadData runs, because each request reads them at that moment.
 */
package hy.sohu.com.app.circle.market.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.circle.market.bean.MarketListBean
import hy.sohu.com.app.circle.market.bean.MarketListRequest
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.base.repository.DataResult
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.feeddetail.bean.FeedTopActivityInfo
import hy.sohu.com.app.feeddetail.bean.FeedTopActivityRequest
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList

import java.util.Collections
import unnamed.ApiServiceLocator
import unnamed.RequestSignUtil

class MarketMyListGetter(
        liveData: MutableLiveData<BaseResponse<MarketListBean>>,
        lifeOwner: LifecycleOwner
) :
        DataGetBinder<BaseResponse<MarketListBean>, NewFeedBean>(liveData, lifeOwner) {
    var circle_id: String = ""
    var board_id: String = ""
    var campus_id: String = ""
    var filter_type: String? = null
    var circleBean: CircleBean? = null
    var sourcePage = 0
    /** The caller's own posts (MarketMyListActivity) rather than the whole market. */
    var mine = false

    /** Activity entries of the market's remind header (position code 2), loaded with each first page. */
    val remindData = MutableLiveData<BaseResponse<ArrayList<FeedTopActivityInfo>>>()
    /**
     * A missing data body falls back to a new PageInfoBean and an empty list, so feedList is never
     * null. hasMore is read from whichever page info was chosen.
     */
    override fun convertData(response: BaseResponse<MarketListBean>): BaseResponse<DataList<NewFeedBean>> {
        val wrapResponse = BaseResponse<DataList<NewFeedBean>>()
        val dataList = DataList<NewFeedBean>()
        dataList.pageInfo = response.data?.pageInfo ?: PageInfoBean()
        dataList.hasMore = dataList.pageInfo.hasMore
        dataList.feedList = response.data?.list ?: Collections.emptyList()
        wrapResponse.data = dataList
        fillResponse(response, wrapResponse)
        return wrapResponse
    }

    override fun deleteData(position: Int, data: NewFeedBean) {
    }

    override fun loadData(bean: NewFeedBean?, pageInfoBean: PageInfoBean) {
        val request = MarketListRequest()
        // The score from pageInfoBean is the only paging value sent; the other fields stay the
        // same between pages.
        request.score = pageInfoBean.score
        request.circle_id = circle_id
        request.board_id = board_id
        request.campus_id = campus_id
        request.filter_type = filter_type
        // When no anchor item is given, the remind header is also requested. It runs alongside the
        // list request, and its result reaches observers only through remindData.
        if (bean == null) {
            val remindRequest = FeedTopActivityRequest()
            remindRequest.positionCode = "2"
            // The signed params come back as a pair, and its two parts are passed as the two
            // arguments of fetchActivityPosition.
            val params = RequestSignUtil.buildSignedParams(remindRequest)
            CommonRepository<ArrayList<FeedTopActivityInfo>>()
                .fromObservable(ApiServiceLocator.getDisplayApi().fetchActivityPosition(params.first, params.second))
                .subscribeToLiveData(remindData)
        }
        CommonRepository<MarketListBean>()
            .fromObservable(ApiServiceLocator.getMarketApi().let { if (mine) it::getMyMarketList else it::getMarketList }(BaseRequest.getBaseHeader(), request.makeSignMap()))
            .subscribeWithCallbacks(liveData, dealResponseSuccess = {
                when {
                    // A page whose list is empty is reported as an error result, so an empty page
                    // never reaches the list as a success. Any other page returns null from this
                    // hook.
                    it.data.list.isEmpty() ->
                        DataResult.error("list is empty !")
                    else ->
                        null
                }
            }, dealServerError = {
                false
            })
    }
}
