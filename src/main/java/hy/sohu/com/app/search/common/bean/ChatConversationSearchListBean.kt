/*
 * Page of conversation search results, with a flag, a hasMore marker and a lazily decoded
 * requestCode.
 */
package hy.sohu.com.app.search.common.bean

import hy.sohu.com.app.chat.dao.ChatConversationBean

class ChatConversationSearchListBean : UTF8RequestCodeBean() {

    var flag: Int = 0

    var list = ArrayList<ChatConversationBean>()
    var hasMore: Boolean = true
}
