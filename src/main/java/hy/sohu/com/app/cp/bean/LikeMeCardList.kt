/*
 * One page of CardData users plus unlock state, counts, paging info and the current user.
 */
package hy.sohu.com.app.cp.bean

import hy.sohu.com.app.circle.bean.PageInfoBean

class LikeMeCardList {
    var userList: MutableList<CardData>? = null
    var isUnLocked: Boolean = false
    var addNum: Int = 0
    var totalNum: Int = 0
    var pageInfo: PageInfoBean? = null
    var currentUser : CardData? = null
}
