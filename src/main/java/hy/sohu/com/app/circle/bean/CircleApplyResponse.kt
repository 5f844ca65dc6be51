/*
 * Holds one page of member join applications with paging info. Equality and hashCode depend only
 * on requestList, so two pages with equal lists but different pageInfo compare equal, and two null
 * lists both hash to 0.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class CircleApplyResponse : Serializable {

    var requestList: List<CircleNewMemberApplyBean>? = ArrayList<CircleNewMemberApplyBean>()

    var pageInfo: PageInfoBean? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CircleApplyResponse) return false
        if (this.requestList != other.requestList) return false
        return true
    }

    override fun hashCode(): Int {
        return requestList?.hashCode() ?: 0
    }
}
