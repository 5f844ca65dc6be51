/*
 * Recommended CardData page with unlock state, read limits before unlock and per day, read and
 * added counts, paging and current user.
 */
package hy.sohu.com.app.cp.bean

import hy.sohu.com.app.circle.bean.PageInfoBean

class RecommendCardList  {
    var userList: ArrayList<CardData>? = null
    var isUnLocked: Boolean = false
    var canReadCountBeforeUnLock: Int = 0
    var canReadCountEveryDay: Int = 0
    var addNum: Int = 0
    var readCount: Int = 0
    var pageInfo: PageInfoBean? = null
    var currentUser : CardData? = null
}
