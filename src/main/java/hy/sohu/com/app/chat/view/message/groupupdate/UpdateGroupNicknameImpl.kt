/*
 * Submits a new group nickname for a conversation, sending the group id and the nickname together
 * in a ChatGroupInfoRequest. setConversationBean must be called before onSubmit so that group_id
 * comes from the right conversation. After success is reported to the caller, the io executor
 * saves the nickname, reloads the conversation row and refreshes it.
 */
package hy.sohu.com.app.chat.view.message.groupupdate

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.bean.ChatGroupInfoRequest
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.dao.ChatConversationQueries
import hy.sohu.com.app.chat.viewmodel.ConversationRepository
import hy.sohu.com.app.chat.viewmodel.RequestCallback
import hy.sohu.com.app.common.db.HyDatabase

class UpdateGroupNicknameImpl: IUpdateRequest {
    private var conversationBean = ChatConversationBean()
    override fun onSubmit(str: String,callback: RequestCallback) {
        val request = ChatGroupInfoRequest()
        request.group_id = conversationBean.conversationId
        request.gnickname = str
        ConversationRepository.updateGroupNickname(conversationBean, request,object : RequestCallback {
            override fun onFailed() {
                callback.onFailed()
            }

            override fun onSuccess(id: String) {
                callback.onSuccess(id)
                HyApp.getExecutors().io().execute {
                    // This uses request.gnickname rather than str; both hold the same value, set
                    // before the request was sent.
                    ChatConversationQueries.saveGroupNickname( id,request.gnickname)
                    val conversation = HyDatabase.getInstance(HyApp.getAppContext()).chatConversationDao.select(id)
                    ConversationRepository.refreshConversation(conversation,8)
                }
            }

        })
    }
    fun setConversationBean(bean: ChatConversationBean) {
        conversationBean = bean
    }
}
