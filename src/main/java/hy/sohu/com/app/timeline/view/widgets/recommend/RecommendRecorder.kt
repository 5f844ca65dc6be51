/*
 * Keeps one in-memory record per feed id holding the timestamp and visited flag, shared through
 * the singleton returned by get. init stores the first bean seen for an id. When the same id
 * arrives with a new timestamp, init schedules deletion of the database rows for the old
 * timestamp, stores the new one and clears the visited flag. markVisitor sets the flag and
 * isVisitor reads it, returning false for unknown ids.
 */
package hy.sohu.com.app.timeline.view.widgets.recommend

import hy.sohu.com.comm_lib.AppExecutors
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.db.HyDatabase
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 记录推荐Feed的时间戳和访问状态
 */
class RecommendRecorder private constructor() {
    private val map = HashMap<String, RecommendInfoBean>()
    private var isRemoving = AtomicBoolean(false)

    fun init(bean: RecommendInfoBean) {
        // feedId!! throws when the bean has no id.
        if (map[bean.feedId!!] == null) {
            map[bean.feedId!!] = bean
        } else {
            // Example: stored timestamp 100 and incoming 200 schedules removal for 100, then
            // stores 200 and marks the feed unvisited.
            if (map[bean.feedId!!]?.timeStamp != bean.timeStamp) {
                map[bean.feedId!!]?.let {
                    removeHistory(it)
                }
                map[bean.feedId!!]?.timeStamp = bean.timeStamp
                map[bean.feedId!!]?.isVisitor = false
            }
        }
    }


    // 延迟删除该feed对应的推荐关系及feed缓存
    private fun removeHistory(bean: RecommendInfoBean) {
        // While a removal task is running, this request is dropped, not queued.
        if (isRemoving.get()) return
        // Copying the id and timestamp now keeps the delayed task on the old timestamp after init
        // overwrites the bean's timestamp.
        val feedId = bean.feedId
        val timeStamp = bean.timeStamp
        try {
            // The deletion runs 2000 ms later on the scheduled executor; a null executor schedules
            // nothing.
            AppExecutors.getInstance().scheduledExecutor()?.schedule(Runnable {
                isRemoving.set(true)
                val db = HyDatabase.getInstance(HyApp.context())
                val beans =
                    db.recommendFeedListRelationDao().loadRecommendRelations(feedId, timeStamp ?: 0)
                // Each matching relation row is deleted together with the cached feed of the same
                // id and timestamp, with a null timestamp read as 0.
                beans.forEach {
                    db.recommendFeedListRelationDao().delete(it?.feedId, it?.timeStamp ?: 0)
                    db.getFeedDao().deleteFeed(it?.feedId, it?.timeStamp ?: 0)
                }
                isRemoving.set(false)
            }, 2000L, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun markVisitor(feedId: String) {
        if (map[feedId] != null) {
            map[feedId]?.isVisitor = true
        }
    }
    fun isVisitor(feedId: String):Boolean {
        return map[feedId] != null && map[feedId]?.isVisitor!!
    }


    /**
     * The holder object creates the single instance when get first touches it.
     */
    private object Holder {
        val IN = RecommendRecorder()
    }

    companion object {
        fun get(): RecommendRecorder {
            return Holder.IN
        }
    }

}
