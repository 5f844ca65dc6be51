/*
 * Carries a block-list change on the live-data bus and offers helpers that react to it.
 * observeBlackList subscribes to the bus and forwards the blocked user id to a callback for add
 * operations only. It does this either for every event or, keyed by the watched id's hash, only
 * for events whose ownerId matches that id. removeUserFeedsWithCallback then lets a timeline drop
 * every feed whose origin user is a given id, reporting each one before removal.
 */
package hy.sohu.com.app.user

import hy.sohu.com.app.timeline.bean.NewFeedBean

import java.util.ArrayList

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import unnamed.FeedBeanUtils
import androidx.lifecycle.LifecycleOwner
import hy.sohu.com.comm_lib.utils.livedatabus.CodeBusEvent
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter

/**
 * 黑名单变化事件
 */
class BlackListChangedEvent(
    status: Int,
    val userId: String,
    val operateType: Int, // 1: 拉黑, 0: 取消拉黑
    val ownerId: String
) : CodeBusEvent(status) {

    /**
     * Holds the two operateType codes; the listeners below act only on ADD.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class OperateType {
        companion object {
            const val ADD = 1    // 添加黑名单
            const val REMOVE = 0 // 移除黑名单
        }
    }

    companion object BlackListObserver {
        /**
         * 订阅黑名单变化
         * @param userId 如果指定，只监听特定用户的操作；如果为null，监听所有操作
         */
        fun observeBlackList(
            lifecycleOwner: LifecycleOwner,
            userId: String?,
            callback: StringCallback
        ) {
            val eventBus = LiveDataBus.of(BlackListChangedEvent::class.java)

            // A null id sees every event. With an id, the subscription is keyed by
            // userId.hashCode(), and notifyMatchingAdd still compares the full string, since
            // different ids can share a hash.
            if (userId == null) {
                // 监听所有变化
                eventBus.observe(lifecycleOwner) { event ->
                    notifyAdd(callback, event)
                }
            } else {
                // 只监听特定用户的变化
                eventBus.observeWithKey(userId.hashCode(), lifecycleOwner) { event ->
                    notifyMatchingAdd(userId, callback, event)
                }
            }
        }

        /**
         * REMOVE events are dropped, so callers hear only of ids that were added.
         */
        private fun notifyAdd(callback: StringCallback, event: BlackListChangedEvent) {
            if (event.operateType == OperateType.ADD) {
                callback.onUserIdReceived(event.userId)
            }
        }

        private fun notifyMatchingAdd(
            userId: String, callback: StringCallback,
            event: BlackListChangedEvent
        ) {
            // Compares ownerId, not userId, with the watched id, and passes event.userId to the
            // callback.
            if (event.operateType == OperateType.ADD && event.ownerId == userId) {
                callback.onUserIdReceived(event.userId)
            }
        }

        /**
         * Same as removeUserFeedsWithCallback with no per-feed callback.
         */
        fun removeUserFeeds(mAdapter: TimelineAdapter, userId: String) {
            removeUserFeedsWithCallback(mAdapter, userId, null)
        }

        fun removeUserFeedsWithCallback(
            mAdapter: TimelineAdapter,
            userId: String,
            callback: onNewFeedCallback? = null
        ) {
            // An empty id returns before the adapter is touched.
            if (userId.isEmpty()) return

            // 找到并删除该用户的所有动态
            val feedsToRemove = mAdapter.datas.filter { feed ->
                try {
                    // A feed that is not a NewFeedBean, or whose origin id cannot be read, throws
                    // here and is treated as not matching.
                    FeedBeanUtils.getOriginUserId(feed as NewFeedBean) == userId
                } catch (e: Exception) {
                    false
                }
            } as ArrayList<NewFeedBean>

            // The callback hears of each matched feed before any removal is tried, so it is told
            // even if removal later fails.
            feedsToRemove.forEach { feed ->
                callback?.onFeedRemoved(feed)
            }

            if (feedsToRemove.isNotEmpty()) {
                try {
                    // Removes all matches in one batch. If that throws, the fallback deletes each
                    // feed by its resolved id and swallows per-item failures, so one bad feed does
                    // not stop the rest.
                    mAdapter.removeItems(feedsToRemove)
                } catch (e: Exception) {
                    feedsToRemove.forEach { feed ->
                        try {
                            // removeData 失败时逐条按 id 删除
                            mAdapter.removeFeedById(FeedBeanUtils.resolveFeedId(feed))
                        } catch (e: Exception) {
                            //再出现问题地话，用try catch拦住crash
                        }
                    }
                }
            }
        }

        interface onNewFeedCallback {
            fun onFeedRemoved(feedToRemove: NewFeedBean)
        }
        interface StringCallback {
            fun onUserIdReceived(userId: String)
        }
    }
}
