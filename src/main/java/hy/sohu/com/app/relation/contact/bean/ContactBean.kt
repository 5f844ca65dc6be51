package hy.sohu.com.app.relation.contact.bean

import hy.sohu.com.app.user.bean.UserDataBean

/**
 * One phone contact: a registered user (userId set) or a contact still to invite (userId empty).
 * The user fields, follow state (bilateral, isFollow, addFollow...) and the paging score are the
 * user bean's; rows match on userId.
 */
class ContactBean : UserDataBean() {
    var contactId: String? = null
    var contactName: String? = null

    var userId: String?
        get() = user_id
        set(value) {
            user_id = value ?: ""
        }

    var userName: String?
        get() = user_name
        set(value) {
            user_name = value ?: ""
        }

    override fun equals(other: Any?): Boolean = other is ContactBean && !userId.isNullOrEmpty() && userId == other.userId

    override fun hashCode(): Int = userId?.hashCode() ?: 0
}
