/*
 * Describes one participant whose equality and hash depend only on userId.
 */
package hy.sohu.com.app.circle.teamup.bean

class ParticipantsBean {
    var userId: String? = ""
    var userName: String? = ""
    var avatar: String? = ""

    var realAvatar: String? = ""
    var isAddData = false
    /**
     * Requires the exact same class, so a subclass instance never equals a ParticipantsBean, and
     * two beans that both have a null userId are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if ((javaClass != other?.javaClass)) return false

        if (userId != (other as ParticipantsBean).userId)
            return false

        return true
    }

    override fun hashCode(): Int {
        return userId?.hashCode() ?: 0
    }

}
