/*
 * Request parameters for a follow-list query, either incremental from a known version or full,
 * asking for 200 entries per page by default.
 */
package hy.sohu.com.app.relation.at.bean

import unnamed.DeviceRequestParams

/**
 * Description : 增量关注列表查询
 *
 */
class FollowListIncrementRequest : DeviceRequestParams() {
    var version: Long = 0L

    /**
     * queryType, 0 = 增量查询， 1 = 全量查询
     */
    var queryType = 1

    /**
     * 分页加载参数：当前分页需要加载的数据总量
     */
    var count = 200

    /**
     * Version 0 means nothing is held yet, so a full query (1) is chosen; any other version, such
     * as 5, gives an incremental query (0).
     */
    fun updateQueryTypeByVersion() {
        queryType = if (version == 0L) 1 else 0
    }

}
