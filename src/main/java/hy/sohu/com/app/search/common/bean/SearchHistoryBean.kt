/*
 * Holds one search-history entry; userId is read from UserManager2 when each instance is created.
 */
package hy.sohu.com.app.search.common.bean

import unnamed.UserManager2
class SearchHistoryBean {
    var id: Long = 0L

    var userId: String? = UserManager2.getInstance().getUserIdOrAlternative()

    var content: String = ""

    var source: String = ""
}
