/*
 * Fetches pages of rate objects for one theme and reshapes each response into the DataList form
 * that the shared list binder uses. loadData builds a signed request from the theme_id, list_type
 * and jump_object_id fields, adds the paging score, sends it to the circle rate API and delivers
 * the result into the bound LiveData. convertData turns such a response into a DataList. The three
 * fields should be set before a load, because each request reads them.
 */
package hy.sohu.com.app.circle.rate.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.circle.rate.bean.RateObjectBean
import hy.sohu.com.app.circle.rate.bean.RateObjectListBean
import hy.sohu.com.app.circle.rate.bean.RateObjectListRequest
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.base.repository.DataResult
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList

class RateObjectListGetter(
    liveData: MutableLiveData<BaseResponse<RateObjectListBean>>,
    lifeOwner: LifecycleOwner
) : DataGetBinder<BaseResponse<RateObjectListBean>, RateObjectBean>(liveData, lifeOwner) {

    var theme_id: String = ""
    var list_type: Int = 1
    /** Object the list should start at (a link to one object of the theme); empty for none. */
    var jump_object_id: String = ""

    override fun deleteData(position: Int, data: RateObjectBean) {
    }

    override fun loadData(lastData: RateObjectBean?, pageInfoBean: PageInfoBean) {
        val request = RateObjectListRequest()
        request.theme_id = theme_id
        request.list_type = list_type
        request.jump_object_id = jump_object_id
        // Paging relies only on the score taken from the given PageInfoBean; lastData is not read.
        request.score = pageInfoBean.score
        CommonRepository<RateObjectListBean>().fromObservable(
            NetManager.getCircleRateApi().rateObjectListData(
                BaseRequest.getBaseHeader(),
                request.makeSignMap()
            )
        )
            .subscribeWithCallbacks(liveData, dealResponseSuccess = {
                if (it.isStatusOk() && it.data?.list?.isEmpty() == true) {
                    DataResult.empty()
                } else {
                    null
                }
            })
    }

    override fun convertData(response: BaseResponse<RateObjectListBean>): BaseResponse<DataList<RateObjectBean>> {
        return BaseResponse<DataList<RateObjectBean>>().also {
            val data = DataList<RateObjectBean>().apply {
                // When page info is missing, a fresh PageInfoBean is used, so hasMore takes that
                // bean's default value. A missing list becomes an empty list, so feedList is never
                // null.
                pageInfo = response.data?.pageInfo ?: PageInfoBean()
                hasMore = pageInfo.hasMore
                feedList = response.data?.list ?: emptyList()
            }
            it.data = data
            fillResponse(response, it)
        }
    }

}
