/*
 * Server response page for user or circle search. User hits come in infoList and circle hits in
 * circleList, and hasMore drives paging.
 */
package hy.sohu.com.app.search.user_circle.bean

import hy.sohu.com.app.search.common.bean.UTF8RequestCodeBean

/**
 * 搜索用户服务器相应bean
 */
class SearchUserOrCircleListBean : UTF8RequestCodeBean() {
    var flag:Int = 0
    var infoCount: Int = 0
    var infoList = arrayListOf<SearchUserOrCircleBean>()
    var page_index: Int = 0
    var circleList = arrayListOf<SearchUserOrCircleBean>()
    var hasMore: Int = 0 // 是否拉去下一页  0:没更多   1:有更多
    /**
     * Any nonzero hasMore means another page can be fetched, and 0 means no more pages.
     */
    fun hasMore(): Boolean {
        return hasMore!= 0
    }
    var input = ""
}
