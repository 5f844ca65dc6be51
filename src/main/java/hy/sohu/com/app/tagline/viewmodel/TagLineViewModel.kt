/*
 * Backs a tag page by fetching tag activity info, tag feeds, tag details and vote results, and
 * publishing each into its own MutableLiveData. feedLiveData and feedList both expose the private
 * feedListLiveData, and voteLiveData is the same object as tagDetailLiveData. Two local tasks run
 * through RxSchedulers: one decides whether to clear the Glide image cache, and one refreshes the
 * tag tab table's time range before reading a tag's stored tab state for a listener.
 */
package hy.sohu.com.app.tagline.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.db.HyDatabase
import unnamed.ApiServiceLocator
import unnamed.ClickGuard
import unnamed.FeedBeanUtils
import unnamed.TagLineRecommendRepository
import hy.sohu.com.app.tagline.view.TagLineFragment
import hy.sohu.com.app.timeline.bean.NewTimelineBean
import unnamed.RxSchedulers
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.StringUtils2
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer

import hy.sohu.com.app.tagline.bean.TagActivityResponseBean
import hy.sohu.com.app.tagline.bean.TagActivityInfoRequest
import hy.sohu.com.app.tagline.bean.TagLineRequest
import hy.sohu.com.app.tagline.bean.TagLineRecommendRequest
import hy.sohu.com.app.tagline.bean.TagLineRecommendBean
import hy.sohu.com.app.tagline.bean.TagVoteResultBean
import hy.sohu.com.app.tagline.bean.TagTabBean
import hy.sohu.com.app.tagline.bean.TagVoteRequest

class TagLineViewModel : BaseViewModel<String, String>() {
    var tag = TagLineViewModel::class.java.simpleName

    var tagDetailLiveData: MutableLiveData<BaseResponse<TagLineRecommendBean>> = MutableLiveData()

    /**
     * Returns tagDetailLiveData itself, so observers of votes and of tag details receive the same
     * posts.
     */
    val voteLiveData: MutableLiveData<BaseResponse<TagLineRecommendBean>>
        get() = tagDetailLiveData

    /**
     * Assigning here replaces the backing field, so observers attached to the previous object no
     * longer receive feeds posted by addTag.
     */
    var feedLiveData: MutableLiveData<BaseResponse<NewTimelineBean>>
        get() = feedListLiveData
        set(value) {
            feedListLiveData = value
        }

    val feedList: MutableLiveData<BaseResponse<NewTimelineBean>>
        get() = feedListLiveData

    private var feedListLiveData: MutableLiveData<BaseResponse<NewTimelineBean>> = MutableLiveData()
    var activityLiveData: MutableLiveData<BaseResponse<TagActivityResponseBean>> = MutableLiveData()
    var tagDetailModel = TagLineRecommendRepository()

    fun fetchActivityInfo(activityId: String) {
        val request = TagActivityInfoRequest()
        request.activity_id = activityId
        CommonRepository<TagActivityResponseBean>()
            .fromObservable(ApiServiceLocator.getTagApi().getActivityInfo(BaseRequest.getBaseHeader(), request.makeSignMap()))
            .subscribeNext { b: BaseResponse<TagActivityResponseBean> ->
                if (b.isStatusOk) {
                    b.data?.let {
                        it.activity?.let {
                            // Prizes are sorted in place by descending groupLevel before posting;
                            // levels 1, 3, 2 become 3, 2, 1.
                            it.prizes?.let {
                                (it as MutableList<hy.sohu.com.app.tagline.bean.TagActivityPrize>).sortWith { first, second -> second.groupLevel - first.groupLevel }
                            }
                        }
                    }
                    // Only responses with an OK status are posted; any other response leaves
                    // activityLiveData unchanged.
                    activityLiveData.postValue(b)
                }
            }
    }

    fun addTag(score: Double, tagId: String, order: Int, jump_feed_id: String? = null, circleId: String? = null) {
        val request = TagLineRequest()
        request.tag_id = tagId
        request.score = score
        request.order = order
        request.jump_feed_id = jump_feed_id
        // A null or empty circleId leaves circle_id unset on the request.
        if (StringUtils2.isNotEmpty(circleId)) {
            request.circle_id = circleId
        }
        CommonRepository<NewTimelineBean>()
            .fromObservable(ApiServiceLocator.getTagApi().getTagFeeds(BaseRequest.getBaseHeader(), request.makeSignMap()))
            .mapOnScheduler {
                // The feed list is processed on the mapping scheduler before the response reaches
                // feedListLiveData; a response with no data or no list passes through as is.
                it.data?.feedList?.let { list -> FeedBeanUtils.processFeedList(list) }
                it
            }
            .subscribeToLiveData(feedListLiveData)
    }

    fun fetchTagDetail(tagId: String) {
        val request = TagLineRecommendRequest()
        request.tag_id = tagId
        tagDetailModel.processDataForResponse(request, tagDetailLiveData)
    }

    /**
     * 1000 * 3600 * 24 = 86,400,000 ms per day still fits in an Int, and multiplying by 30 as a
     * Long gives 2,592,000,000 ms, or thirty days, which would exceed the Int range.
     */
    val cacheDuration = 1000 * 3600 * 24 * 30.toLong()

    var pkVoteLiveData: MutableLiveData<BaseResponse<TagVoteResultBean>> = MutableLiveData()
    fun submitPkVote(tagPkVoteRequest: TagVoteRequest) {
        CommonRepository<TagVoteResultBean>().fromObservable(
                ApiServiceLocator.getTagApi().pkVote(BaseRequest.getBaseHeader(), tagPkVoteRequest.makeSignMap())
        ).setRequestCode2(tagPkVoteRequest.option.toString()).subscribeWithHandlers(
                {
                    // Only OK responses reach pkVoteLiveData, and the vote option's string is
                    // passed to setRequestCode2 before subscribing.
                    if (it.isStatusOk) {
                        pkVoteLiveData.postValue(it)
                    }
                },
                {

                },
                {
                    true
                }
        )

    }

    fun clearImageCache(context: Context) {
        Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
            var canCache = false
            try {
                // If the check throws, canCache stays false, so the image cache is not cleared.
                canCache = ClickGuard.isNeedClear()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            emitter.onNext(canCache)
            emitter.onComplete()
        }).compose(RxSchedulers.applySchedulers())
                .subscribe { clear ->
                    if (clear) {
                        // 清除图片缓存
                        GlideUtils.clearCache(context)
                    }
                }
    }

    fun loadTagTab(tagId: String, listener: TagLineFragment.TagStateListener) {
        Observable.create(ObservableOnSubscribe<TagTabBean> { emitter ->
            HyDatabase.getInstance(HyApp.getContext()).getTagTabDataSource().updateTimeRange(System.currentTimeMillis(), cacheDuration)
            val tagRecord = HyDatabase.getInstance(HyApp.getContext()).getTagTabDataSource().findTagTab(tagId)
            Logger2.e(tag, "getModeValue2:$tagId:$tagRecord")

            emitter.onNext(tagRecord)
            emitter.onComplete()
        }).compose(RxSchedulers.applySchedulers())
                .subscribe(Consumer {
                             // On success the stored record's tagTab state reaches the listener;
                             // errors raised on this chain go to the second consumer instead.
                             listener.onStatusChanged(it.tagTab)
                         },
                        Consumer {
                            listener.onStatusChanged(1) // 出错时回调状态 1
                        })
    }
}
