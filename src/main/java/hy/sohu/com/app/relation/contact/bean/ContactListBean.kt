package hy.sohu.com.app.relation.contact.bean

/** A page of the contact list or of the invite list. */
class ContactListBean {
    var list: ArrayList<ContactBean> = ArrayList()
    var hasMore: Boolean = false
}
