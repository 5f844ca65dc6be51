/*
 * Holds a version record for one relation type, with `currentUserId` defaulting to the current
 * user. The changed state is stored as 1 or 0.
 */
package hy.sohu.com.app.relation.mutual_follow.bean

import unnamed.UserManager2

class UserVersionBean {

    var id = 0L

    /**
     * 用户id
     */
    var currentUserId: String? = UserManager2.getInstance().userIdOrAlternative

    /**
     * 拉取版本号
     * 0，互关
     * 1，粉丝
     * 2，关注
     * 3, ats
     */
    var varargType = 0
    var mutualFollow: Long = 0L
    var followers: Long = 0L
    var follows: Long = 0L
    var ats: Long = 0L

    /**
     * 版本是否变化
     */
    var versionChanged = 1

    fun isVersionChange(): Boolean {
        return versionChanged == 1
    }

    /**
     * True maps to 1 and false to 0; any stored value other than 1 reads as false.
     */
    fun setVersionChange(isVersionChanged: Boolean) {
        versionChanged = if (isVersionChanged) 1 else 0
    }
}
