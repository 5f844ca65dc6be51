/*
 * Requests one page of the discover feed list through FeedListRepository, which publishes the
 * DiscoverConfig response into feedListLiveData.
 */
package hy.sohu.com.app.discover.viewmodel

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.discover.model.FeedListRepository
import discoverbean.DiscoverConfig
import discoverbean.FeedListPageRequest

class DiscoverViewModelV2 : BaseViewModel<String, String>() {

    var feedListLiveData = MutableLiveData<BaseResponse<DiscoverConfig>>()
    private val feedListRepository = FeedListRepository()

    /**
     * 初始化加载动态
     */
    fun loadFeedList(count: Int = 10, page: Int = 0) {
        var request = FeedListPageRequest()
        request.count = count
        request.page = page
        feedListRepository.request(request, feedListLiveData)
    }

}
