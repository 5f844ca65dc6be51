/*
 * Feeds one category's circle list into the paged feed widget. loadData builds a signed request
 * from the fixed category id and type plus the score held in the page info, and the repository
 * posts the server answer into the shared LiveData. convertData then turns each answer into the
 * DataList the widget reads. The two meet only through that LiveData, so loadData returns before
 * any page has arrived.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.CircleCategoryListRequest
import hy.sohu.com.app.circle.bean.CircleCategoryListResponse
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList

/**
 * Loads the circles of one circle-square category page by page; the next page starts after the
 * score of the last page.
 */
class CategoryDataGetter(
    liveData: MutableLiveData<BaseResponse<CircleCategoryListResponse>>,
    lifecycleOwner: LifecycleOwner,
    private val categoryId: String,
    private val categoryType: Int
) : DataGetBinder<BaseResponse<CircleCategoryListResponse>, CircleBean>(liveData, lifecycleOwner) {

    /**
     * A response without a data body still yields an empty DataList with its page fields left as
     * DataList sets them. A null circleList becomes a new empty list, so the feed never holds
     * null.
     */
    override fun convertData(response: BaseResponse<CircleCategoryListResponse>): BaseResponse<DataList<CircleBean>> {
        val result = BaseResponse<DataList<CircleBean>>()
        val list = DataList<CircleBean>()
        response.data?.let { page ->
            list.feedList = page.circleList ?: ArrayList()
            page.pageInfo?.let {
                list.pageInfo = it
                list.hasMore = it.hasMore
            }
        }
        result.data = list
        fillResponse(response, result)
        return result
    }

    override fun loadData(lastData: CircleBean?, pageInfoBean: PageInfoBean) {
        val request = CircleCategoryListRequest()
        request.category_id = categoryId
        request.category_type = categoryType
        // lastData is not read, so even the first page is asked for with whatever score
        // pageInfoBean holds at that moment.
        request.score = pageInfoBean.score
        // The signer returns headers and params as a pair; both are passed unchanged as the API
        // call's two maps.
        val (headers, params) = RequestSignUtil.buildSignedParams(request)
        CommonRepository<CircleCategoryListResponse>()
            .fromObservable(ApiServiceLocator.getCircleApi().getCircleCategoryList(headers, params))
            .subscribeToLiveData(liveData)
    }

    override fun deleteData(position: Int, data: CircleBean) {
        // The list drops the circle itself; the server keeps its category.
    }
}
