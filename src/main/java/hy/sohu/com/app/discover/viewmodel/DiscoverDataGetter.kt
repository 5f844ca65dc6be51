/*
 * Loads the discover feed page by page and adapts it to the generic feed-list binder. loadData
 * builds a recommendation request from the shared FeedListState (push feed id and previously
 * exposed ids). When the score is 0.0 it first requests party friends and attaches the feed
 * request through withObservable on the same repository. insertDiscoverFriends then splices a
 * divider card and, if friends arrived, a friends card into the list, updates FeedListState, and
 * calls recordExposedFeedIds so the next request carries the ids just shown. convertData reshapes
 * the response into the DataList form the binder consumes.
 */
package hy.sohu.com.app.discover.viewmodel

import unnamed.FeedBeanUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.base.repository.DataResult
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.common.util.FeedListState
import hy.sohu.com.app.discover.bean.DiscoverPartyRequest
import hy.sohu.com.app.discover.bean.DiscoverRecFeedsRequest
import hy.sohu.com.app.discover.bean.DiscoverRecResponseBean
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewTimelineBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import unnamed.UserManager2
import unnamed.StringUtil2

import io.reactivex.Observable

/**
 * @Description: 发现
 */
class DiscoverDataGetter(
    liveData: MutableLiveData<BaseResponse<NewTimelineBean>>,
    lifeOwner: LifecycleOwner
) :
    DataGetBinder<BaseResponse<NewTimelineBean>, NewFeedBean>(liveData, lifeOwner) {
    /**
     * Holds the same owner passed to the superclass; assigned in the init block.
     */
    var lifeOwner: LifecycleOwner

    /**
     * Copies feedList and pageInfo only when present, so a missing one keeps the DataList default.
     * hasMore is read from whichever pageInfo ends up set, and fillResponse receives both
     * responses.
     */
    override fun convertData(mResponse: BaseResponse<NewTimelineBean>): BaseResponse<DataList<NewFeedBean>> {
        val res = BaseResponse<DataList<NewFeedBean>>()
        val netData = DataList<NewFeedBean>()
        if (mResponse.data?.feedList != null) {
            netData.feedList = mResponse.data!!.feedList
        }
        if (mResponse.data?.pageInfo != null) {
            netData.pageInfo = mResponse.data!!.pageInfo
        }
        netData.hasMore = netData.pageInfo.hasMore
        res.data = netData
        fillResponse(mResponse, res)
        return res
    }


    init {
        this.lifeOwner = lifeOwner
    }


    /**
     * Deleting an item does nothing here.
     */
    override fun deleteData(i: Int, data: NewFeedBean) {}

    /**
     * 加载数据
     */
    override fun loadData(bean: NewFeedBean?, pageInfoBean: PageInfoBean) {
        val request = DiscoverRecFeedsRequest()
        request.score = pageInfoBean.score
        request.user_id = UserManager2.getInstance().userId
        // The push feed id is sent only when it is non-empty. insertDiscoverFriends clears it
        // after a score-0.0 response.
        if (!StringUtil2.isEmpty(FeedListState.pushFeedId)) {
            request.push_feed_id = FeedListState.pushFeedId
        }
        // Comma-joined ids written by recordExposedFeedIds from the previous response.
        request.exposed_feed_ids = FeedListState.exposedFeedIds.toString()
        var observablePartyFriends: Observable<BaseResponse<MutableList<DiscoverRecResponseBean>>>? = null
        // A score of 0.0 is the only case that fetches party friends. The same score later
        // triggers the divider insertion.
        if (request.score == 0.0) {
            val param = DiscoverPartyRequest()
            // Fixed request for the first 10 party friends.
            param.count = 10
            param.page = 0
            observablePartyFriends = NetManager.getDiscoverApi()
                .getDiscoverPartyFriends(BaseRequest.getBaseHeader(), param.makeSignMap())
        }
        var discoverPartyFriends: List<DiscoverRecResponseBean>? = null
        // Friends are kept only when their response is successful. Otherwise discoverPartyFriends
        // stays null and no friends card is added.
        observablePartyFriends?.let { partyFriends ->
            val baseResult = CommonRepository<MutableList<DiscoverRecResponseBean>>()
                .fromObservable(partyFriends)
                .subscribeNext {
                    it.run {
                        if (isSuccessful) discoverPartyFriends = data
                    }
                }
            val result = baseResult.withObservable(
                NetManager.getDiscoverApi().getDiscoverRecFeeds(BaseRequest.getBaseHeader(), request.makeSignMap())
            )
            // The callback returns null for a non-empty feed list and an error result otherwise.
            result.subscribeWithCallbacks(liveData, {
                insertDiscoverFriends(it, discoverPartyFriends, request.score)
                if (it.data?.feedList?.isEmpty() == false) null else DataResult.error("")
            })
        } ?: run {
                // Reached only when the score is not 0.0. insertDiscoverFriends then skips
                // insertion and only processes the list and records exposed ids.
                CommonRepository<NewTimelineBean>()
                    .fromObservable(
                        NetManager.getDiscoverApi()
                            .getDiscoverRecFeeds(BaseRequest.getBaseHeader(), request.makeSignMap())
                    )
                    .mapOnScheduler {
                        insertDiscoverFriends(it, discoverPartyFriends, request.score)
                        it
                    }.subscribeWithCallbacks(liveData, {
                    if (it.data?.feedList?.isEmpty() == false) null else DataResult.error("")
                })
        }

    }

    /**
     * Mutates the response in place and returns nothing. It does nothing unless the status is 200
     * and the feed list is non-empty.
     */
    fun insertDiscoverFriends(
        it: BaseResponse<NewTimelineBean>,
        discoverFriends: List<DiscoverRecResponseBean>?,
        score: Double
    ) {
        if (it.isStatusOk200()) {
            val newTimelineBean: NewTimelineBean = it.data ?: return
            if (newTimelineBean.feedList == null || newTimelineBean.feedList.isEmpty()) return
            // The cast to MutableList lets the cards below be added.
            newTimelineBean.feedList =
                FeedBeanUtils.processFeedList(newTimelineBean.feedList) as MutableList<NewFeedBean>
            if (score == 0.0) {
                var insert = 0
                // When the first feed has tpl 19 or 20 it stays on top and the inserts go at index
                // 1. Both cards are added at the same index, so the friends card ends up before
                // the divider, e.g. [tpl19, -12, -10, ...].
                if (newTimelineBean.feedList[0].tpl == 19 || newTimelineBean.feedList[0].tpl == 20) {
                    insert = 1
                }
                // Negative tpl values mark local cards. isNormalTpl is what recordExposedFeedIds
                // uses to decide which feeds to record.
                val divideFeed = NewFeedBean()
                divideFeed.tpl = -10
                //添加分割线
                newTimelineBean.feedList.add(insert, divideFeed)


                if (discoverFriends != null) {
                    //添加发现好友
                    val discoverFriendsFeed = NewFeedBean()
                    discoverFriendsFeed.tpl = -12
                    discoverFriendsFeed.discoverFriends = discoverFriends
                    newTimelineBean.feedList.add(insert, discoverFriendsFeed)
                    FeedListState.pushFeedId = null
                    // insertPosition points at the divider, one past the friends card. For
                    // example, insert 0 gives friends at 0, the divider at 1 and insertPosition 1.
                    FeedListState.insertPosition = insert + 1
                } else {
                    FeedListState.pushFeedId = null
                    // Without friends the divider sits at insert itself, so insertPosition equals
                    // insert.
                    FeedListState.insertPosition = insert
                }
            }
            // Runs for every successful non-empty page, whatever the score.
            recordExposedFeedIds(newTimelineBean)
        }
    }

    /**
     * Leaves the stored ids untouched when the bean is null or its list is empty.
     */
    fun recordExposedFeedIds(bean: NewTimelineBean?) {
        val exposedIds = StringBuilder()
        if (bean != null && !bean.feedList.isEmpty()) {
            val count: Int = bean.feedList.size
            for (i in 0 until count) {
                val feedBean = bean.feedList[i]
                if (feedBean != null && FeedBeanUtils.isNormalTpl(feedBean) && !StringUtil2.isEmpty(
                        feedBean.feedId
                    )
                ) {
                    // A comma follows every recorded id except one at the last index. When the
                    // last item is skipped, such as a local card, the trailing comma is trimmed
                    // below. For example, ids a and b followed by a divider give "a,b," and then
                    // "a,b".
                    if (i == bean.feedList.size - 1) {
                        exposedIds.append(feedBean.feedId)
                    } else {
                        exposedIds.append(feedBean.feedId).append(",")
                    }
                }
            }
            if (exposedIds.endsWith(",")) {
                exposedIds.setLength(exposedIds.length - 1)
            }
            // Stored as the builder itself. loadData calls toString on it for the next request.
            FeedListState.exposedFeedIds = exposedIds
        }
    }
}
