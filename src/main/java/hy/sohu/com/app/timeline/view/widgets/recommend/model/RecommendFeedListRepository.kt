/*
 * Loads the recommended feeds that follow an anchor feed from either the network or a local
 * database cache, and writes network results into that cache. getNetData sends a signed request
 * with user headers, checks the response and sorts the feeds against the anchor's timestamp.
 * saveLocalData stores each feed plus a relation row keyed by the anchor's tag id, feed id and
 * timestamp. getLocalFeedData reads those relations back five per call, using the shared page
 * counter. getStrategy returns dataStrategy, which is network-only unless a caller changes it.
 */
package hy.sohu.com.app.timeline.view.widgets.recommend.model

import hy.sohu.com.app.common.base.repository.RepositoryResultUtil

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewTimelineBean
import hy.sohu.com.app.timeline.util.FeedListUtil
import hy.sohu.com.app.recommendflow.bean.RecommendFeedListRequest
import hy.sohu.com.app.recommendflow.dao.RecommendRelationBean
import hy.sohu.com.app.common.base.repository.DataResult
import unnamed.UserManager2
import hy.sohu.com.comm_lib.net.BaseObserver
import unnamed.RxSchedulers
import io.reactivex.Observable

/**
 * firstFeed is the anchor whose tag id, feed id and timestamp key both the cache writes and the
 * cache reads; when it is null the keys are null and the timestamp falls back to 0 on both sides,
 * so such entries still match each other.
 */
class RecommendFeedListRepository(
    var firstFeed: NewFeedBean? = null
)
    : BaseRepository<RecommendFeedListRequest, BaseResponse<NewTimelineBean>>(){

    private val database: HyDatabase

    init {
        database = HyDatabase.getInstance(HyApp.getContext())
    }

    var dataStrategy: DataStrategy = DataStrategy.NET_GET_ONLY


    override fun getStrategy(): DataStrategy {
        return dataStrategy
    }

    override fun getNetData(
        request: RecommendFeedListRequest?,
        callBack: RepoCallback<BaseResponse<NewTimelineBean>>?
    ) {
        // A null request returns without calling the callback at all.
        request?.let {
            val headers = BaseRequest.getBaseHeader()
            // The user id and ppid go out as extra headers on top of the base headers; the body
            // parameters come from the request's signed map.
            headers["S-PID"] = UserManager2.getInstance().userId
            headers["S-PPID"] = UserManager2.getInstance().ppid
            val params = it.makeSignMap()
            var observable : Observable<BaseResponse<NewTimelineBean>>? = null
            observable = NetManager.getTimelineApi().getRecommendFeedList(headers, params)

            observable
                .compose(RxSchedulers.observableIoToMain())
                .subscribe({ netResponse ->
                    RepositoryResultUtil.handleResponse(netResponse, callBack, { response ->
                        // Null data, data that isn't a NewTimelineBean, or an empty feed list
                        // are all reported as -10 (onFailure), and the list isn't delivered.
                        val data: Any? = response.data
                        if (data == null) {
                            DataResult(-10, "data is null")
                        } else if (data !is NewTimelineBean) {
                            DataResult(-10, "data not support")
                        } else if (data.feedList == null || data.feedList.isEmpty()) {
                            DataResult(-10, "feedlist is null")
                        } else {
                            // Sorting runs only after the data checks above pass, ordering feeds
                            // relative to firstFeed's timestamp; null lets the success handling
                            // deliver the sorted list.
                            FeedListUtil.sortFeeds(data.feedList, firstFeed?.discTimeStamp)
                            null
                        }
                    })
                }, { e ->
                    RepositoryResultUtil.handleError(e, callBack)
                })
        }

    }
    /**
     * A null response, missing data or an empty feed list skips caching entirely.
     */
    override fun saveLocalData(
        response: BaseResponse<NewTimelineBean>?,
        callBack: RepoCallback<BaseResponse<NewTimelineBean>>?
    ) {
        response?.data?.feedList?.let {
            if (it.size > 0) {
                saveLocalFeedData(it)
            }
        }
    }

    /**
     * 保存推荐Feed列表
     * */
    @Synchronized
    fun saveLocalFeedData(feeds: List<NewFeedBean>) {
        // The work runs on the IO scheduler and completes without emitting, so callers get no
        // signal when the insert finishes; errors go only to the default BaseObserver.
        Observable.create<Void> {
            if (feeds.isNotEmpty()) {
                // 数量超过500时裁剪缓存
                if (database.getFeedDao().getFeedCounts() > 500) {
                    // Trimming happens only above 500 rows and passes the count minus 250, for
                    // example 620 rows gives deleteFeeds(370); the relation table is trimmed the
                    // same way, independently.
                    database.getFeedDao().deleteFeeds(database.getFeedDao().getFeedCounts() - 250)
                }

                if (database.recommendFeedListRelationDao().getRelationsCounts() > 500) {
                    database.recommendFeedListRelationDao().deleteFeeds(database.recommendFeedListRelationDao().getRelationsCounts() - 250)
                }

                feeds.forEach { feed ->

                    database.getFeedDao().insert(feed)

                    // One relation row per feed links the anchor to the feed's sourceFeed id,
                    // which is the id the read path later uses to load the feed.
                    val relation = RecommendRelationBean()
                    relation.tagId = firstFeed?.discTagId
                    relation.feedId = firstFeed?.feedId
                    relation.timeStamp = firstFeed?.discTimeStamp ?: 0L
                    relation.recommendFeedId = feed.sourceFeed.feedId
                    // The score is converted with toInt, so any fractional part is dropped.
                    relation.score = feed.score.toInt()

                    database.recommendFeedListRelationDao().insert(relation)
                }
            }

            it.onComplete()

        }.compose(RxSchedulers.observableIoToMain())
            .subscribe(BaseObserver<Void>())
    }

    /**
     * The page counter starts at 1, advances only after a read that finds relations, and is not
     * reset anywhere here, so repeated reads walk forward through the cache.
     */
    var page:Int = 1
    override fun getLocalData(
        request: RecommendFeedListRequest?,
        callBack: RepoCallback<BaseResponse<NewTimelineBean>>?
    ) {
        // A null callback throws here rather than being ignored.
        getLocalFeedData(request, callBack!!)
    }


    /**
     * 获取推荐Feed列表
     * */
    @Synchronized
    fun getLocalFeedData(request: RecommendFeedListRequest?,callBack: RepoCallback<BaseResponse<NewTimelineBean>>) {
        Observable.create<NewTimelineBean> {

            val feeds = mutableListOf<NewFeedBean>()
            val data = NewTimelineBean()
            // Relations are queried by the anchor's keys, the current page and a page size of 5.
            val relations = database.recommendFeedListRelationDao().loadRecommendRelations(
                firstFeed?.discTagId,
                firstFeed?.feedId,
                firstFeed?.discTimeStamp ?:0L ,
                page,
                5
            )
            if (relations != null && relations.isNotEmpty()) {
                relations.forEach { relation ->
                    database.getFeedDao().loadFeed(relation.recommendFeedId, firstFeed?.discTimeStamp ?:0L)?.let { feed ->
                        feeds.add(feed)
                    }
                }

                FeedListUtil.trimFeeds(feeds, 0.0)
                // hasMore is true whenever any relation was found, even if the page was short or
                // no feeds loaded.
                data.hasMore = true
                page++
            } else {
                data.hasMore = false
            }

            data.feedList = feeds
            data.isFromNet = false
            it.onNext(data)
            it.onComplete()

        }.compose(RxSchedulers.observableIoToMain())
            .subscribe(object : BaseObserver<NewTimelineBean>() {

                override fun onNext(t: NewTimelineBean) {
                    // An empty list is reported as failure -1, which covers both the end of the
                    // cache and a page whose feeds all failed to load.
                    if (t.feedList == null || t.feedList.isEmpty()) {
                        callBack.onFailure(-1, "缓存获取失败")
                    }else {
                        callBack.onSuccess(getResponse(t))
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    callBack.onFailure(-1, "缓存获取失败：${e.message}")
                }

                override fun onComplete() {}
            })
    }

}
