/*
 * Submits a new group name for a conversation and, once the server call reports success, copies it
 * into the local database. setConversationBean must run before onSubmit; otherwise the request
 * uses the conversationId of a freshly built ChatConversationBean. On success the caller is told
 * first, and then the io executor writes the name, rereads the row and refreshes the conversation.
 */
package hy.sohu.com.app.chat.view.message.groupupdate

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.viewmodel.ConversationRepository
import hy.sohu.com.app.chat.viewmodel.RequestCallback
import hy.sohu.com.app.common.db.HyDatabase
import unnamed.Logger2
class UpdateGroupNameImpl: IUpdateRequest {
    private var conversationBean = ChatConversationBean()
    override fun onSubmit(str: String,callback: RequestCallback) {
        ConversationRepository.updateGroupName(conversationBean,str,conversationBean.conversationId, object :
            RequestCallback {
            override fun onFailed() {
                callback.onFailed()
            }

            override fun onSuccess(id: String) {
                callback.onSuccess(id)
                HyApp.getExecutors().io().execute {
                    HyDatabase.getInstance(HyApp.getAppContext()).chatConversationDao.updateGroupName(id, str)
                    // The row is read back after the update so that refreshConversation receives
                    // the stored record, which now holds the new name.
                    val conversation = HyDatabase.getInstance(HyApp.getAppContext()).chatConversationDao.select(id)
                    ConversationRepository.refreshConversation(conversation,8)
                    Logger2.info("cx_refreshConversation","updateGroupName onSuccess convid = ${conversation.conversationId}")
                }
            }
        })
    }
    fun setConversationBean(bean: ChatConversationBean) {
        conversationBean = bean
    }
}
