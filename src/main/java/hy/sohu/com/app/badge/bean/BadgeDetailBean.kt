/*
 * Holds one badge's detail with its group, and init prepares it: each grouped badge is copied with
 * the group's score, and for a user other than the logged-in one the group is replaced by one
 * holding only badgeInfo.
 */
package hy.sohu.com.app.badge.bean

import hy.sohu.com.app.user.bean.UserInfoBean
import java.io.Serializable

data class BadgeDetailBean(
        var badgeGroup: BadgeGroup?,
        var badgeInfo: BadgeBean?,
        var user: UserInfoBean?,
        var serverTime: Long?
) : Serializable{

    private fun assignScoreToBadges(){
        badgeGroup?.apply {
            val score = this.score
            badges = badges.map { badge ->
                return@map badge.deepCopy(score = score)
            }
        }
    }

    fun groupSize() = badgeGroup?.badges?.size?:0
    fun hasGroup() = (badgeGroup?.badges?.size?:0) > 1

    fun init(isLoginUser: Boolean){
        assignScoreToBadges()
        // badgeInfo must be non-null on this path, or the !! throws.
        if (!isLoginUser){
            badgeGroup = BadgeGroup(
                badges = listOf(badgeInfo!!),
                groupId = "",
                groupName = "",
                score = badgeInfo!!.score
            )
        }
    }

}
