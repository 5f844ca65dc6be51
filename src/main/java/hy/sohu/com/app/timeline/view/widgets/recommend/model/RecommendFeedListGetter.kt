/*
 * Loads a paged list of recommended feeds seeded by one starting feed, for the shared list binder.
 * loadData fills one reused request from firstFeed and the previous page's last item, picks a
 * cache strategy, and has the repository post the result into the shared LiveData. convertData
 * then turns that timeline response into the binder's generic DataList. Deletion is broadcast as
 * an event, and init must set firstFeed before the repository is built.
 */
package hy.sohu.com.app.timeline.view.widgets.recommend.model

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.feedoperation.viewmodel.DeleteViewModel
import hy.sohu.com.app.recommendflow.bean.RecommendFeedListRequest
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewTimelineBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import hy.sohu.com.app.timeline.view.widgets.recommend.RecommendRecorder
import unnamed.FeedActionState
import unnamed.RxBus
import java.util.Collections

class RecommendFeedListGetter(livdata: MutableLiveData<BaseResponse<NewTimelineBean>>, lifeOwner: LifecycleOwner, firstFeed: NewFeedBean? = null) : DataGetBinder<BaseResponse<NewTimelineBean>, NewFeedBean>(livdata, lifeOwner) {
    val repository: RecommendFeedListRepository
    var livdata: MutableLiveData<BaseResponse<NewTimelineBean>>
    val request: RecommendFeedListRequest
    /**
     * Its null initializer runs before init, which then overwrites it with the constructor value.
     */
    var firstFeed: NewFeedBean? = null

    override fun loadData(lastData: NewFeedBean?, pageInfoBean: PageInfoBean) {
        // Both this line and the visitor check throw if firstFeed or its feedId is null, so
        // loading needs a starting feed.
        request.feedId = firstFeed?.feedId!!
        request.tagId = firstFeed?.discTagId.toString()
        // The score is reset on every call, so the first page sends 0 and later pages send the
        // last item's discScore as the cursor; the first page also reads the cache from its page 1.
        request.score = 0L
        if (lastData != null) {
            request.score = lastData.discScore
        } else {
            repository.page = 1
        }
        // Visitors read cached data first and only fall back to the network on error
        if (RecommendRecorder.get().isVisitor(firstFeed?.feedId!!)) {
            repository.dataStrategy = BaseRepository.DataStrategy.LOCAL_GET_IF_ERROR_NET_GET_AND_STORE
        } else {
            repository.dataStrategy = BaseRepository.DataStrategy.NET_GET_AND_STORE_ONLY
        }
        // Nothing is returned; the result arrives through livdata, which this getter shares with
        // the binder it passes livdata to.
        repository.processDataForResponse(request, livdata)
    }

    override fun convertData(response: BaseResponse<NewTimelineBean>): BaseResponse<DataList<NewFeedBean>> {
        val resultresponse = BaseResponse<DataList<NewFeedBean>>()
        val dataList = DataList<NewFeedBean>()
        // With no data, the DataList keeps its defaults, but the status and error fields below are
        // still copied so a failure stays visible.
        if (response.data != null) {
            dataList.hasMore = (response.data.hasMore)
            dataList.fromNet = (response.data.isFromNet)
            dataList.pageInfo.infoCount = (response.data.infoCount)
            dataList.totalCount = (response.data.totalCount)
            // A null list and an empty list both end up as an empty list, so later code never sees
            // a null feedList when data was present.
            if (response.data.feedList?.isNotEmpty() == true) {
                dataList.feedList = (response.data.feedList)
            } else {
                dataList.feedList = (Collections.emptyList<NewFeedBean>())
            }
        }
        resultresponse.data = (dataList)
        resultresponse.status = (response.status)
        resultresponse.message = (response.message)
        resultresponse.isSuccessful = (response.isSuccessful)
        resultresponse.responseThrowable = (response.responseThrowable)
        resultresponse.desc = (response.desc)
        return resultresponse
    }

    override fun deleteData(index: Int, data: NewFeedBean) {
        // Deletion is posted over RxBus (-9: feed deleted) rather than removing the item here; index is not used.
        val event = FeedActionState(-9)
        event.feed = data
        event.deleteResponse = DeleteViewModel.buildDeleteResponse(data.feedId)
        RxBus.getDefault().post(event)
    }

    init {
        this.firstFeed = firstFeed
        this.livdata = livdata
        // This must follow the firstFeed assignment, or the repository would be built with the
        // null from the field initializer.
        repository = RecommendFeedListRepository(this.firstFeed)
        request = RecommendFeedListRequest()
    }
}
