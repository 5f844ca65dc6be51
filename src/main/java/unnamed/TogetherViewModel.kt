/*
 * Requests one page for a feed id and score and processes the returned feed list on the
 * repository's scheduler. The whole response, success or not, is then pushed into feedsData for
 * the page to observe.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.bean.NewTimelineBean
import hy.sohu.com.app.timeline.bean.TogetherListRequest

/**
 * Pages of the feeds posted together with a feed (TogetherActivity's list), paged by score.
 */
class TogetherViewModel : ViewModel() {
    val feedsData = MutableLiveData<BaseResponse<NewTimelineBean>>()

    fun loadFeeds(feedId: String, score: Double) {
        val request = TogetherListRequest()
        request.feed_id = feedId
        request.score = score
        CommonRepository<NewTimelineBean>().fromObservable(
            ApiServiceLocator.getTimelineApi().getTogetherFeeds(BaseRequest.getBaseHeader(), request.makeSignMap())
        ).mapOnScheduler {
            // A null data or null feed list skips processing, and the response is passed on
            // unchanged either way.
            it.data?.feedList?.let { list -> FeedBeanUtils.processFeedList(list) }
            it
        }.subscribeToLiveData(feedsData)
    }
}
