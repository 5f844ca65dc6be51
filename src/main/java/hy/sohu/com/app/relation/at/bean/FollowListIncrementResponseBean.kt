/*
 * Holds the follow-list query response: the new version, either the changed users plus removed
 * user ids for an incremental result or the whole list for a full one, and a flag for more pages.
 */
package hy.sohu.com.app.relation.at.bean

import hy.sohu.com.app.user.bean.UserDataBean

/**
 * Description : 增量关注列表查询
 *
 */
class FollowListIncrementResponseBean {
    var version: Long = 0L

    /**
     * 当前新增/更新用户列表
     */
    val increment = ArrayList<UserDataBean>()

    /**
     * 淘汰的userId列表
     */
    val decrement = ArrayList<String>()

    /**
     * 全量用户列表
     */
    val all = ArrayList<UserDataBean>()

    /**
     * 是否还有更多查询的分页
     */
    val hasMore = 1

    /**
     * queryType， 0 = 增量查询， 1 = 全量查询
     */
    var queryType = 1

    /**
     * True only when the hasMore field is 1; any other value, such as 0, ends paging.
     */
    fun hasMore(): Boolean {
        return hasMore == 1
    }
}
