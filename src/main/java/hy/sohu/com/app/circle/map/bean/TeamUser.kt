/*
 * Describes one team member's profile, type, status and coordinates, and treats two members as
 * equal whenever their userId matches.
 */
package hy.sohu.com.app.circle.map.bean

class TeamUser {
    var avatar = ""
    var userName = ""
    var userId = ""
    var userType = 0

    //2离线; 3:已离开整体范围
    var status = 0
    var latitude = 0.0
    var longitude = 0.0

    /**
     * Status 2 gives the offline label, 3 the out-of-campus label, and any other value an empty
     * string.
     */
    val statusText: String
        get() = when (status) {
            2 -> "·离线"
            3 -> "·不在校园范围内"
            else -> ""
        }

    val isLost: Boolean
        get() = status == 2

    /**
     * Requires the exact TeamUser class, so subclasses never match; two users with the same userId
     * but different status or coordinates compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (TeamUser::class.java != other?.javaClass) return false
        other as TeamUser
        if (userId != other.userId) return false
        return true
    }

    override fun hashCode(): Int {
        return userId.hashCode()
    }
}
