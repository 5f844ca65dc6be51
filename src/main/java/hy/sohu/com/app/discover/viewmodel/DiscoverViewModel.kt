/*
 * Builds request objects for the discover screen's feed, exposure, report, like, nearby and unlike
 * calls. Each request goes to its own repository together with a LiveData that the repository
 * publishes into. Callers observe the matching LiveData field, not a return value. Only the nearby
 * call reads state beyond its arguments: the current map location and the repository's refresh
 * flag.
 */
package hy.sohu.com.app.discover.viewmodel

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.discover.model.ExposeRepository
import hy.sohu.com.app.discover.model.FeedRepository
import hy.sohu.com.app.discover.model.LikeRepository
import hy.sohu.com.app.discover.model.NearbyRepository
import hy.sohu.com.app.discover.model.ReportRepository
import hy.sohu.com.app.discover.model.UnlikeRepository
import hy.sohu.com.comm_lib.utils.PhoneUtils
import hy.sohu.com.comm_lib.utils.map.MapUtils
import discoverbean.CardListResponse
import discoverbean.FeedExposeRequest
import discoverbean.FeedListRequest
import discoverbean.NearbyFeedRequest
import discoverbean.UnlikeUsersRequest

/**
 * Description: 发现页面ViewModel
 *
 */
class DiscoverViewModel : BaseViewModel<String, String>()  {
    /**
     * There is one repository per endpoint, created with the view model and kept for its lifetime;
     * nearbyRepository also carries a refresh flag between calls.
     */
    private val likeRepository = LikeRepository();
    private val feedRepository = FeedRepository();
    private val unlikeRepository = UnlikeRepository();
    private val exposeRepository = ExposeRepository();
    private val reportRepository = ReportRepository();
    private val nearbyRepository = NearbyRepository();

    /**
     * Each LiveData is handed to its own repository on every request, so an observer of one field
     * sees only that endpoint's responses; unlike responses carry no card list.
     */
    var likeLiveData = MutableLiveData<BaseResponse<CardListResponse>>()
    var exposeLiveData = MutableLiveData<BaseResponse<CardListResponse>>()
    var nearbyLiveData = MutableLiveData<BaseResponse<CardListResponse>>()
    var reportLiveData = MutableLiveData<BaseResponse<CardListResponse>>()
    var feedLiveData = MutableLiveData<BaseResponse<CardListResponse>>()
    var unlikeLiveData = MutableLiveData<BaseResponse<Any>>()

    /**
     * 初始化加载动态
     */
    fun loadFeeds() {
        val request = FeedListRequest()
        feedRepository.request(request, feedLiveData)
    }

    /**
     * sendReport, sendExpose and sendLike fill the same FeedExposeRequest shape with score and the
     * user-id string, and differ only in the repository and LiveData they use.
     */
    fun sendReport(score: String, userIds: String) {
        val request = FeedExposeRequest()
        request.score = score
        request.exposed_user_ids = userIds
        reportRepository.request(request, reportLiveData)
    }

    fun sendExpose(score: String, userIds: String) {
        val request = FeedExposeRequest()
        request.score = score
        request.exposed_user_ids = userIds
        exposeRepository.request(request, exposeLiveData)
    }

    fun sendLike(score: String, userIds: String) {
        val request = FeedExposeRequest()
        request.score = score
        request.exposed_user_ids = userIds
        likeRepository.request(request, likeLiveData)
    }

    fun loadNearbyFeeds(score: String, userIds: String, isRefresh: Boolean) {
        val request = NearbyFeedRequest()
        request.score = score
        request.exposed_user_ids = userIds

        val currentLocation = MapUtils.instance.currentLocation()
        // Without a location the two key fields stay unset and the request is still sent; with
        // one, longitude and latitude are each turned into a string and encrypted with
        // PhoneUtils.getKey().
        if (currentLocation != null) {
            request.key_mpohjuvef = PhoneUtils.encrypt(
                PhoneUtils.getKey(),
                currentLocation.longitude.toString()
            )
            request.key_mbujuvef = PhoneUtils.encrypt(
                PhoneUtils.getKey(),
                currentLocation.latitude.toString()
            )
        }
        // The flag is set before request so the repository sees this call's value.
        nearbyRepository.setRefresh(isRefresh)
        nearbyRepository.request(request, nearbyLiveData)
    }

    fun unlikeUsers(userIds: String) {
        val request = UnlikeUsersRequest()
        request.unlike_user_ids = userIds
        unlikeRepository.request(request, unlikeLiveData)
    }
}
