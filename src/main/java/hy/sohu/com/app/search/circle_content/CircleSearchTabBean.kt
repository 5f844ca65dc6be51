/*
 * Describes one circle search tab by its type code and display name.
 */
package hy.sohu.com.app.search.circle_content

import hy.sohu.com.app.search.common.bean.UTF8RequestCodeBean

class CircleSearchTabBean :UTF8RequestCodeBean() {

    /**
     * Compared against the constants below. Note that the codes skip 1.
     */
    var tabType = 0

    var tabName = ""

    companion object{
        const val ALL = 0
        const val DYNAMIC = 2
        const val MEMBER = 3
        const val MARKET = 4
        const val GROUP = 5
        const val RATE = 6
        const val JOB = 7
    }
}
