/*
 * Holds one page of request users; `hasMore()` is true only when the flag is 1.
 */
package hy.sohu.com.app.relation.mutual_follow.bean

class FollowRequestListBean {
    var userList = ArrayList<FollowBean>()
    private var hasMore = 0//	是否有更多 0-没有 1-有
    fun hasMore(): Boolean {
        return hasMore == 1
    }
}
