/*
 * Holds a mentioned user's id, name and type, and compares objects by all three.
 */
package hy.sohu.com.app.timeline.util.at.bean

data class AtData(var userId: String = "",  //用户id
                  var userName: String = "", //用户昵称
                  var type: Int = 1 // type 1：头像 2：关注列表
) {
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is AtData) return false

        return other.userId == userId && other.userName == userName && other.type == type
    }

    override fun hashCode(): Int {
        // Leaving out type still agrees with equals, because equal objects always share a hash.
        return userId.hashCode() + userName.hashCode()
    }
}
