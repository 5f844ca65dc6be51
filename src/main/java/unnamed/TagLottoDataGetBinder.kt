/*
 * Loads one tag's lottery feeds page by page. The score in PageInfoBean is sent with the tag id,
 * and the reply is posted to the binder's LiveData. convertData then wraps the feeds and the page
 * info into a DataList for the list.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.base.repository.DataResult
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.tagline.bean.TagLottoFeedRequest
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewTimelineBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import java.util.Collections

/**
 * The lottery feeds of one tag (TagLottoFeedListActivity's list), paged by score.
 */
class TagLottoDataGetBinder(private val tagId: String, lifecycleOwner: LifecycleOwner) :
    DataGetBinder<BaseResponse<NewTimelineBean>, NewFeedBean>(MutableLiveData(), lifecycleOwner) {

    /**
     * The score comes from the page info the list passes in. Only the first page is expected to
     * carry 0.0, which the empty check below relies on.
     */
    override fun loadData(lastData: NewFeedBean?, pageInfoBean: PageInfoBean) {
        val request = TagLottoFeedRequest()
        request.tag_id = tagId
        request.score = pageInfoBean.score
        // dealResponseSuccess returns null for every reply except an empty first page, which
        // becomes an empty result; an empty later page is not turned into one.
        CommonRepository<NewTimelineBean>().fromObservable(
            ApiServiceLocator.getTagApi().getTagLottoFeeds(BaseRequest.getBaseHeader(), request.makeSignMap())
        ).subscribeWithCallbacks(liveData, dealResponseSuccess = {
            // An empty first page is the EMPTY code, which the fragment turns into its empty page.
            if (it.data?.feedList.isNullOrEmpty() && pageInfoBean.score == 0.0) DataResult.empty() else null
        })
    }

    /**
     * Rows are never removed from this list.
     */
    override fun deleteData(position: Int, data: NewFeedBean) {
    }

    override fun convertData(response: BaseResponse<NewTimelineBean>): BaseResponse<DataList<NewFeedBean>> {
        return BaseResponse<DataList<NewFeedBean>>().also {
            it.data = DataList<NewFeedBean>().apply {
                // A reply without data or page info gets a fresh PageInfoBean, so hasMore is taken
                // from that default. A missing feed list becomes an empty list.
                pageInfo = response.data?.pageInfo ?: PageInfoBean()
                hasMore = pageInfo.hasMore
                feedList = response.data?.feedList ?: Collections.emptyList()
            }
            // fillResponse receives the server reply together with the wrapper after its data has
            // been filled in.
            fillResponse(response, it)
        }
    }
}
