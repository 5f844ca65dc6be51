/*
 * Holds one discussion entry, with value equality over its identity, author and message fields.
 */
package hy.sohu.com.app.circle.teamup.bean

import hy.sohu.com.app.badge.bean.BadgeBaseInfo
import hy.sohu.com.app.timeline.bean.OfficialMark

class DiscussListItemBean {

    var timeId: Long? = null
    var discussId: String? = null
    var userId: String? = null
    var userName: String? = ""
    var avatar: String? = ""
    var content: String? = ""
    var msgType: Int? = 1
    var officialMark: OfficialMark? = null
    var badge: BadgeBaseInfo? = null
    var schoolIdentAuthed: Boolean = false
    var isLocalAdd = false

    /**
     * Compares only timeId, discussId, userId, userName, avatar, content and msgType;
     * officialMark, badge, schoolIdentAuthed and isLocalAdd are ignored, so two entries that
     * differ only in those are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is DiscussListItemBean) return false
        if(timeId != other.timeId){
            return false
        }
        if(discussId != other.discussId){
            return false
        }
        if(userId != other.userId){
            return false
        }
        if(userName != other.userName){
            return false
        }
        if(avatar != other.avatar){
            return false
        }
        if(content != other.content){
            return false
        }
        if(msgType != other.msgType){
            return false
        }

        return true
    }

    /**
     * Hashes the same seven fields as equals, keeping the two consistent; nullable fields use
     * Kotlin's Any?.hashCode(), which gives 0 for null.
     */
    override fun hashCode(): Int {
        var result = timeId.hashCode()
        result = 31 * result + (discussId?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + userName.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + msgType.hashCode()
        return result
    }
}
