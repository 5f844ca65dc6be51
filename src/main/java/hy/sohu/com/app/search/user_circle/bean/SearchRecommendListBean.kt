/*
 * Holds recommended search results: a title with its user entries, and a circle title with its
 * circle entries, both as FollowBean lists.
 */
package hy.sohu.com.app.search.user_circle.bean

import hy.sohu.com.app.relation.mutual_follow.bean.FollowBean

/**
 * 搜索推荐列表
 */
class SearchRecommendListBean {
    var title = ""
    var circleTitle = ""
    var users = arrayListOf<FollowBean>()
    var circles = arrayListOf<FollowBean>()
}
