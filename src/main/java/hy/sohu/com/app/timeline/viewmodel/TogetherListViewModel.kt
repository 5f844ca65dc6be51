/*
 * Loads the feed list for a feed id and score by handing a FeedScoreRequest to FeedModel, which
 * delivers the response into listLiveData for observers.
 */
package hy.sohu.com.app.timeline.viewmodel

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.FeedScoreRequest
import hy.sohu.com.app.timeline.model.FeedModel

/**
 * 描述：一起同事集合的viewmodel
 */
class TogetherListViewModel : BaseViewModel<String, String>() {
    private val feedModel = FeedModel()
    val listLiveData = MutableLiveData<BaseResponse<NewFeedBean>>()

    /**
     * 加载一起同事Feed列表数据
     */
    fun loadFeedScore(feedId: String, score:Double = 0.0){
        // When the caller omits score, 0.0 is sent.
        val request = FeedScoreRequest()
        request.setFeed_id(feedId)
        request.setScore(score)
        feedModel.fetchFeedScore(request, listLiveData)
    }
}
