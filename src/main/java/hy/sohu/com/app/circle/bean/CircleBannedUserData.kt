/*
 * Holds one page of banned circle users, with paging info and a count, where each entry extends a
 * user bean with ban-record fields. Equality and hashing build on the parent's and add only the
 * ban id and total days, so the other ban fields never affect equals.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.app.user.bean.UserDataBean
import java.io.Serializable

class CircleBannedUserData : Serializable {
    var pageInfo: PageInfoBean? = null
    var userList: MutableList<CircleBannerUserBean>? = null
    var num: Int = 0

    class CircleBannerUserBean : UserDataBean() {
        var banId: String="" //封禁记录 id
        var banDays: Int = 0//封禁总时长，单位 "天"
        var banType: Int=0 //封禁类型 0-用户实名
        //是否匿名用户
        fun isAnonymous(): Boolean {
            // Only banType 1 counts as anonymous; 0 (real-name) and every other value return
            // false.
            return banType  == 1
        }
        var banDurationDesc: String = "" //封禁时长描述
        var banDate: String = "" //封禁日期
        var operatorId: String="" //封禁操作人 id
        var operatorName: String = ""//封禁操作人姓名
        var note: String = "" //封禁操作备注

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            // Objects must also match on the parent's equality before the ban fields are compared.
            if (!super.equals(other)) return false

            other as CircleBannerUserBean

            if (banId != other.banId) return false
            if (banDays != other.banDays) return false

            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + banId.hashCode()
            // The day count is folded in as a plain Int; for 7 days this gives 31 * result + 7.
            result = 31 * result + banDays
            return result
        }


    }
}
