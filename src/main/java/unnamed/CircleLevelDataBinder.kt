package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.CircleEditLevelResponse
import hy.sohu.com.app.circle.bean.NormalCircleRequest
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.circle.bean.UserTitleListBean
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList

/**
 * Loads the level titles of one circle (one page: the whole list); the last answer stays in the
 * live data, where the edit screen reads it.
 */
class CircleLevelDataBinder(
    liveData: MutableLiveData<BaseResponse<CircleEditLevelResponse>>,
    lifecycleOwner: LifecycleOwner
) : DataGetBinder<BaseResponse<CircleEditLevelResponse>, UserTitleListBean>(liveData, lifecycleOwner) {

    private var circleId = ""

    fun setCircleId(circleId: String) {
        this.circleId = circleId
    }

    override fun convertData(response: BaseResponse<CircleEditLevelResponse>): BaseResponse<DataList<UserTitleListBean>> {
        val result = BaseResponse<DataList<UserTitleListBean>>()
        val list = DataList<UserTitleListBean>()
        list.feedList = response.data?.userTitleList ?: ArrayList()
        list.hasMore = false
        result.data = list
        fillResponse(response, result)
        return result
    }

    override fun loadData(lastData: UserTitleListBean?, pageInfoBean: PageInfoBean) {
        val request = NormalCircleRequest()
        request.circle_id = circleId
        val (headers, params) = RequestSignUtil.buildSignedParams(request)
        CommonRepository<CircleEditLevelResponse>()
            .fromObservable(ApiServiceLocator.getCircleApi().getUserTitleList(headers, params))
            .subscribeToLiveData(liveData)
    }

    override fun deleteData(position: Int, data: UserTitleListBean) {
        // Level titles are edited on their own screen, never removed from this list.
    }
}
