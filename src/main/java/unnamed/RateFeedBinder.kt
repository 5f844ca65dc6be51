/*
 * Loads the feeds of one rating object page by page, using objectId and the page info's score as
 * the cursor. A first page also asks listener to reload the object itself. The response lands in
 * the inherited liveData, and convertData reshapes it into the DataList the feed widget shows.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.circle.rate.bean.RateObjectFeedListRequest
import hy.sohu.com.app.circle.rate.bean.RateObjectFeedListResp
import hy.sohu.com.app.circle.rate.viewmodel.RateObjectViewModel
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.base.repository.DataResult
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import java.util.Collections

/**
 * Feeds of one rating object (RateObjectDetailActivity's list). Loading the first page also
 * reloads the object itself through listener, so the header and the feeds arrive together.
 */
class RateFeedBinder(
    liveData: MutableLiveData<BaseResponse<RateObjectFeedListResp>>,
    lifeOwner: LifecycleOwner
) : DataGetBinder<BaseResponse<RateObjectFeedListResp>, NewFeedBean>(liveData, lifeOwner) {

    var circle: CircleBean? = null
    var objectId = ""
    var themeName = ""
    var themeId = ""
    var listener: RateObjectViewModel? = null

    override fun loadData(lastData: NewFeedBean?, pageInfoBean: PageInfoBean) {
        // A score of 0.0 is taken as the first page, so the object is reloaded only then; any
        // other score is sent as is to continue the list.
        if (pageInfoBean.score == 0.0) {
            listener?.loadRateObject(objectId)
        }
        val request = RateObjectFeedListRequest()
        request.object_id = objectId
        request.score = pageInfoBean.score
        // The success hook returns null to keep the normal path. Only an empty first page becomes
        // DataResult.empty(); an empty later page passes through as a plain response.
        CommonRepository<RateObjectFeedListResp>().fromObservable(
            NetManager.getCircleRateApi().getRateObjectFeedList(BaseRequest.getBaseHeader(), request.makeSignMap())
        ).subscribeWithCallbacks(liveData, dealResponseSuccess = {
            // An empty first page is the EMPTY code, which the fragment turns into its empty page.
            if (it.data?.list.isNullOrEmpty() && pageInfoBean.score == 0.0) DataResult.empty() else null
        }, { false })
    }

    override fun deleteData(position: Int, data: NewFeedBean) {
    }

    override fun convertData(response: BaseResponse<RateObjectFeedListResp>): BaseResponse<DataList<NewFeedBean>> {
        return BaseResponse<DataList<NewFeedBean>>().also {
            it.data = DataList<NewFeedBean>().apply {
                // Missing data gives a fresh PageInfoBean and an empty list, so the widget never
                // gets a null list. hasMore is copied from whichever page info was chosen.
                pageInfo = response.data?.pageInfo ?: PageInfoBean()
                hasMore = pageInfo.hasMore
                feedList = response.data?.list ?: Collections.emptyList()
            }
            fillResponse(response, it)
        }
    }
}
