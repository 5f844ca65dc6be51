/*
 * Turns circle feed pages into the DataList form used by the feed list widget, and builds each
 * page request. loadData fills the shared CircleFeedListRequest from the circle id, the board, the
 * list type, the score cursor and the collected ad and folded ids, then passes it with livdata to
 * the FeedRequestProcessor. convertData handles each response. On the first page of a list with no
 * board, it reports the pinned count and may insert a pinned-block placeholder. It then tags every
 * feed with circle roles, epithets and board data. lastScore is the paging state shared by both
 * methods, and the setters change what the next load or conversion uses.
 */
package hy.sohu.com.app.circle.model

import unnamed.FeedBeanUtils
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.CircleBoard
import hy.sohu.com.app.circle.bean.CircleFeedListRequest
import hy.sohu.com.app.circle.bean.CircleFeedListResponse
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.circle.event.CircleTopFeedEvent
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import unnamed.StringUtil2
import unnamed.RxBus
import unnamed.ShowLoadingEvent
import unnamed.FeedRequestProcessor
import unnamed.CircleViewModel
import unnamed.Transform

class CircleTogetherListGetter(var mContext: Context,
                               var livdata: MutableLiveData<BaseResponse<CircleFeedListResponse>>,
                               lifeOwner: LifecycleOwner,
                               var mCircleId: String = "",
                               var mCircleName: String = "",
                               var bilateral: Int = 3,
                               var listType: Int = 1,
                               var board: CircleBoard? = null,
                               // Only used for passing parameters to the feed list
                               var boardList: ArrayList<CircleBoard>? = null)
    : DataGetBinder<BaseResponse<CircleFeedListResponse>, NewFeedBean>(livdata, lifeOwner) {

    /**
     * These values are written to idTagForCircle, so a feed by the circle master gets 2 and a feed
     * by an admin gets 1.
     */
    companion object {
        @JvmStatic
        val masterTag = 2
        @JvmStatic
        val adminTag = 1
    }

    public fun setBilateralOverride(bilateral: Int) {
        this.bilateral = bilateral
    }

    public fun setListTypeOverride(listType: Int) {
        this.listType = listType
    }

    /**
     * convertData reads this circle for master and admin matching and epithets; while it is null,
     * those feed fields are set to null.
     */
    public fun setCircleBean(circle: CircleBean?) {
        this.circle = circle
    }

    /**
     * Seeds the id that the first page's first feed is compared with, which decides whether a new
     * placeholder is inserted or the feed is marked -4.
     */
    public fun setLastTopFeedId(feedId: String) {
        topFeedId = feedId
    }

    val feedProcessor = FeedRequestProcessor()
    /**
     * One request object is reused for every page, so each loadData overwrites its fields in
     * place.
     */
    val feedListRequest = CircleFeedListRequest()
    val viewModel = CircleViewModel()
    /**
     * Linked sets drop duplicate ids and keep first-seen order, so the joined request strings list
     * each id once, in the order they were added.
     */
    private val adFeedIds = LinkedHashSet<String>()
    private val foldedFeedIds = LinkedHashSet<String>()

    /** Ad feeds already shown; each page request carries them so the server does not repeat them. */
    fun addAdFeedId(feedId: String) {
        adFeedIds.add(feedId)
    }

    /** Feeds folded into the pinned block; each page request carries them as already shown hot feeds. */
    fun addFoldedFeedId(feedId: String) {
        foldedFeedIds.add(feedId)
    }
    /**
     * Paging cursor: 0.0 marks the first page; it takes each response's score and is sent with the
     * next request.
     */
    private var lastScore = 0.0
    private var circle: CircleBean? = null

    /**
     * Id of the last pinned top feed seen, kept across refreshes so an unchanged pin is not
     * announced twice.
     */
    private var topFeedId = ""

    override fun convertData(response: BaseResponse<CircleFeedListResponse>): BaseResponse<DataList<NewFeedBean>> {
        // Hides the loading indicator for every response, including one with no data.
        RxBus.getDefault().post(ShowLoadingEvent(mContext, false))
        val newResponse = BaseResponse<DataList<NewFeedBean>>()
        response.data?.let {
            val dataList = DataList<NewFeedBean>().apply {
                feedList = it.feedList
                val pageTemp = it.pageInfo
                pageTemp?.let { pageInfo ->
                    if (StringUtil2.isEmpty(board?.boardId) && lastScore == 0.0) {
                        // Posted even when lockTopN is 0, so listeners also learn that nothing is
                        // pinned.
                        RxBus.getDefault().post(CircleTopFeedEvent(mCircleId, it.pageInfo.lockTopN, listType))
                        if (pageInfo.lockTopN > 0 && !it.feedList.isNullOrEmpty()) {
                            val topFeed = it.feedList[0]
                            // Example: lockTopN 2, first feed id "a", stored id "" gives a -3
                            // placeholder at index 0 and stores "a"; a later refresh that still
                            // starts with "a" marks that feed as tpl -4 instead.
                            if (topFeedId != FeedBeanUtils.resolveFeedId(topFeed)) {
                                (feedList as ArrayList<NewFeedBean>).add(0, NewFeedBean().apply {
                                    this.tpl = -3
                                })
                                viewModel.saveCircleUpdate(mCircleId, Transform { circleBean ->
                                    (circleBean as CircleBean).topFeedId = FeedBeanUtils.resolveFeedId(topFeed)
                                    circleBean
                                }, null)
                                topFeedId = FeedBeanUtils.resolveFeedId(topFeed)
                            } else {
                                if (!it.feedList.isNullOrEmpty()) {
                                    it.feedList[0].tpl = -4
                                }
                            }
                        }
                    }
                    // The cursor is updated for every page that has pageInfo, with or without a
                    // board.
                    lastScore = pageInfo.score
                    hasMore = pageInfo.hasMore
                    totalCount = pageInfo.totalCount
                    infoCount = pageInfo.infoCount
                }
                val feedList = feedList ?: emptyList()
                if (feedList.isNotEmpty()) {
                    // Local id that shadows the field; it holds the id of the latest feed whose
                    // source is flagged as top, and it is compared with each later feed too.
                    var topFeedId = ""
                    val iterator = feedList.iterator()
                    while (iterator.hasNext()) {
                        val feedBean = iterator.next()
                        try {
                            feedBean.sourceFeed?.let { source ->
                                if (source.isTopFeed == 1) {
                                    topFeedId = FeedBeanUtils.resolveFeedId(feedBean)
                                }
                            }
                            if (!TextUtils.isEmpty(feedBean.feedId) && topFeedId == feedBean.feedId) {
                                feedBean.isCircleTopFeed = true
                            }
                            // Distinguish the identity of the feed post
                            val userId = FeedBeanUtils.getUserId(feedBean)
                            // Master is checked before the admin list, so a user in both gets
                            // masterTag; any other user keeps whatever idTagForCircle already
                            // held.
                            when {
                                userId == circle?.circleMasterUser?.user_id -> feedBean.idTagForCircle = masterTag
                                circle?.circleAdminList?.contains(userId) == true -> feedBean.idTagForCircle = adminTag
                                else -> {
                                }
                            }
                            feedBean.circleAdminList = circle?.circleAdminList
                            feedBean.circleMasterUser = circle?.circleMasterUser
                            feedBean.user_epithet = circle?.userEpithet
                            feedBean.master_epithet = circle?.masterEpithet
                            feedBean.admin_epithet = circle?.adminEpithet
                            // Recomputed here, so a feed counts as pinned if its own isTopFeed is
                            // 1 or its id matches the top id found so far.
                            feedBean.isCircleTopFeed = feedBean.isTopFeed == 1 || (!TextUtils.isEmpty(feedBean.feedId) && topFeedId == feedBean.feedId)
                            feedBean.setCircleId(mCircleId)
                            feedBean.setCircleName(mCircleName)
                            feedBean.circleBilateral = bilateral
                            feedBean.isFromCircleTogether = true
                            feedBean.boardList = boardList
                            // The feed is a forward feed
                            feedBean.sourceFeed?.let { feed ->
                                feed.circle?.setBoard(CircleBoard().apply {
                                    boardId = board?.boardId ?: ""
                                    boardName = board?.boardName ?: ""
                                    anonymousType = board?.anonymousType ?: 0
                                })
                            }
                            // Set board information
                            FeedBeanUtils.setCircleBoard(feedBean, board?.boardId ?: "", board?.boardName
                                    ?: "", board?.anonymousType ?: 0)
                        } catch (e: Exception) {
                            (iterator as MutableIterator<NewFeedBean>).remove()
                        }
                    }
                }
            }
            newResponse.data = dataList
        }
        // Called even when data is null, so the new response is filled from the original either
        // way.
        fillResponse(response, newResponse)
        return newResponse
    }

    override fun loadData(bean: NewFeedBean?, pageInfoBean: PageInfoBean) {
        feedListRequest.circle_id = mCircleId
        // Refresh or the first request should reset to 0
        if (bean == null) {
            lastScore = 0.0
        }
        feedListRequest.score = lastScore
        // Only list types 1 to 4 are sent as they are; any other value, for example 7, is sent as
        // 1.
        val type = when (listType) {
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            else -> 1
        }

        feedListRequest.board_id = board?.boardId ?: ""
        // No board selected: also request the top feed
        if (StringUtil2.isEmpty(board?.boardId)) {
            feedListRequest.withTop = 1
            feedListRequest.tpl = "1,3,24"
        }
        feedListRequest.list_type = type
        // Example: ids added as "a" then "b" are sent as "a,b"; an empty set sends an empty
        // string.
        feedListRequest.exposed_circle_pos_feed_id = adFeedIds.joinToString(",")
        feedListRequest.exposed_hot_feed_ids = foldedFeedIds.joinToString(",")

        feedProcessor.processDataForResponse(feedListRequest, livdata)
    }

    /**
     * Deleting a row does nothing here.
     */
    override fun deleteData(pos: Int, data: NewFeedBean) = Unit
}
