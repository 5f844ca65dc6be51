/*
 * One page of circles with its paging info; circleList is null until filled.
 */
package hy.sohu.com.app.circle.bean

/**
 * Description : 一页圈子列表（已加入的圈子、常用圈子）
 */
class CircleListBean {
    var circleList: ArrayList<CircleBean>? = null
    var pageInfo: PageInfoBean? = null
}
