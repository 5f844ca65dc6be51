/*
 * Loads a feed's detail, its optional activity info and a circle's guide content, and publishes
 * each result to a LiveData. The detail response goes through checkFeedValidity, which can reject
 * it with an ErrorResult or accept it after normalizing the bean in place. When showActivity is
 * set, the activity request is chained onto the state returned by the detail request.
 */
package hy.sohu.com.app.feeddetail.viewmodel

import unnamed.TextFormatUtils
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import network.ApiManager
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.ApiHolder
import hy.sohu.com.app.circle.bean.CircleFeedRankData
import hy.sohu.com.app.circle.bean.CircleIdRequest
import hy.sohu.com.app.common.base.repository.BaseRepository2
import hy.sohu.com.app.common.base.repository.ErrorResult
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.feeddetail.bean.ActivityInfo
import hy.sohu.com.app.feeddetail.bean.ActivityInfoRequest
import hy.sohu.com.app.feeddetail.bean.FeedDetailExtra
import hy.sohu.com.app.feeddetail.bean.FeedDetailRequest
import hy.sohu.com.app.feeddetail.model.ActivityModel
import hy.sohu.com.app.feeddetail.model.FeedDetailModel
import hy.sohu.com.app.timeline.bean.NewFeedBean
import unnamed.FeedBeanUtils
class FeedDetailViewModel : BaseViewModel<String, String>() {
    private val feedDetailModel: FeedDetailModel = FeedDetailModel()

    private val activityModel: ActivityModel = ActivityModel()

    var feedDetailLiveData = MutableLiveData<BaseResponse<NewFeedBean>>()

    var activityInfoLiveData = MutableLiveData<BaseResponse<ArrayList<ActivityInfo>>>()

    val extraLiveData = MutableLiveData<BaseResponse<FeedDetailExtra>>()

    var guideContentLiveData = MutableLiveData<BaseResponse<CircleFeedRankData>>()

    /**
     * Rejects the feed in this order: invalid or missing (-101), unsupported sourceFeed.stpl
     * (-102), then empty feedId after normalization (-100). Returning null accepts the data.
     * resBody.data must be non-null, or the cast throws.
     */
    private inline val checkFeedValidity: (isCircle: Boolean, resBody: BaseResponse<NewFeedBean>) -> ErrorResult?
        get() = { isCircle: Boolean, resBody: BaseResponse<NewFeedBean> ->
            (resBody.data as NewFeedBean).run {
                when {
                    FeedBeanUtils.isFeedInvalidOrMissing(this) -> ErrorResult(-101, "feed is deleted")
                    !FeedBeanUtils.isSupportedType(sourceFeed.stpl) -> ErrorResult(
                        -102,
                        "feed not support"
                    )
                    else -> {
                        FeedBeanUtils.normalizeFeed(this)
                        if (isCircle) {
                            // For example, isTopFeed 0 and isPaidTopFeed 1 gives true. Outside
                            // circle mode the field is left unchanged.
                            isCircleTopFeed = isTopFeed == 1 || isPaidTopFeed == 1
                        }
                        if (TextUtils.isEmpty(feedId)) {
                            ErrorResult(-100, "feedId is null")
                        } else {
                            null
                        }
                    }
                }
            }
        }

    fun loadFeedDetail(feedId: String, isCircle: Boolean = false, showActivity: Boolean = false) {
        val request = FeedDetailRequest()
        request.setFeed_id(feedId)
        request.extras = if (TextFormatUtils.isOnAllowedPage()) "1" else ""
        // The circle marker "2" is appended to the page marker. On an allowed page with isCircle
        // the result is "1,2", with isCircle alone "2", and with neither an empty string.
        if (isCircle) {
            if (request.extras.isEmpty()) {
                request.extras = "2"
            } else {
                request.extras += ",2"
            }
        }

        val activityRequest = ActivityInfoRequest()
        // The activity request is built on every call but only sent when showActivity is true.
        activityRequest.setPositionCode("1")

        // requestState is kept so request2 can attach the activity call to this detail request
        // instead of starting a separate repository.
        val requestState = BaseRepository2<NewFeedBean>()
            .request(ApiManager.getFeedApi().getFeedDetail(ApiHolder.getBaseHeader(), ApiHolder.getRequestBody(request)))
            .enqueueWithCheck(feedDetailLiveData, dataPick = { checkFeedValidity(isCircle, it) })

        if (showActivity) {
            requestState.request2(
                ApiManager.getActivityApi().getActivityInfo(ApiHolder.getBaseHeader(), ApiHolder.getRequestBody(activityRequest))
            ).enqueue(activityInfoLiveData)
        }
    }

    fun loadGuideContent(circleId: String) {
        val request = CircleIdRequest()
        request.setCircle_id(circleId)
        // The response goes straight to guideContentLiveData with no validity check.
        BaseRepository2<CircleFeedRankData>()
            .request(
                ApiManager.getCircleApi().getGuideContent(ApiHolder.getBaseHeader(), ApiHolder.getRequestBody(request))
            )
            .enqueue(guideContentLiveData)
    }


    /**
     * Delegates the view-type choice to FeedBeanUtils.getFeedViewType.
     */
    fun getFeedType(feed: NewFeedBean): Int {
        return FeedBeanUtils.getFeedViewType(feed)
    }
}
