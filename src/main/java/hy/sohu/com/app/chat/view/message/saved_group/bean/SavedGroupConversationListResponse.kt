/*
 * Carries a page of saved-group conversations and whether more pages remain.
 */
package hy.sohu.com.app.chat.view.message.saved_group.bean

import hy.sohu.com.app.chat.dao.ChatConversationBean

class SavedGroupConversationListResponse {
    val group_infos: ArrayList<ChatConversationBean> = ArrayList()
    var hasMore = true
}
