/*
 * Holds one page of discussion items with its request time id, paging info, a new-data flag and
 * participants.
 */
package hy.sohu.com.app.circle.teamup.bean

import hy.sohu.com.app.circle.bean.PageInfoBean

class TeamUpDiscussListBean {
    var request_timeId: Long = 0
    var pageInfo: PageInfoBean? = null
    var is_new: Boolean = false
    var list: List<DiscussListItemBean>? = null
    var participants:List<ParticipantsBean>?=null
}
