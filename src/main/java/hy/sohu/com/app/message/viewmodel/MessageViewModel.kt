/*
 * Page ViewModel that turns UI calls into request objects and hands them to repositories, which
 * post results into LiveData the page observes. Messages and notices each have their own
 * repository and LiveData. Refresh and delete-by-type are forwarded to the matching repository. A
 * single message deletion goes through a separately built BaseRepository2, and its result lands in
 * deleteLiveData.
 */
package hy.sohu.com.app.message.viewmodel

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.ApiHolder
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.BaseRepository2
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.message.model.MessageRepository
import hy.sohu.com.app.message.model.NoticeRepository
import messagebean.DeleteMessageRequest
import messagebean.MessageListData
import messagebean.MessageRequest
import messagebean.NoticeListData
import network.ApiManager
import hy.sohu.com.app.common.net.BaseResponse
/**
 *  消息页面viewmodel
 */
class MessageViewModel : BaseViewModel<String, String>() {

    private val messageRepository = MessageRepository()
    private val noticeRepository = NoticeRepository()

    /**
     * Receives every result of requestMessages, through messageRepository.load.
     */
    var messageLiveData = MutableLiveData<BaseResponse<MessageListData>>()

    /**
     * Receives every result of requestNotices; it is separate from messageLiveData, so each list
     * can be observed on its own.
     */
    var noticeLiveData = MutableLiveData<BaseResponse<NoticeListData>>()

    /**
     * Shared by all deleteMessage2 calls; each call's result is posted here.
     */
    var deleteLiveData = MutableLiveData<BaseResponse<Any>>()
    fun deleteMessage2(messageId:String){
        val request = DeleteMessageRequest()
        request.msg_id = messageId
        // Builds a new repository for each call, tagged with the message id. The request carries
        // the shared ApiHolder header and body parameters.
        val observable = BaseRepository2()
            .tag(messageId)
            .request(
                ApiManager.apiService().deleteMessage(ApiHolder.params.header(), ApiHolder.params.body(request))
            )
        observable.observe(deleteLiveData)
    }

    /**
     * 请求消息列表
     */
    fun requestMessages(type: String, score: Double) {
        // type and score go into the request unchanged.
        val request = MessageRequest()
        request.type = type
        request.score = score
        messageRepository.load(request,messageLiveData)
    }

    /**
     * 请求通知消息列表
     */
    fun requestNotices(scope:Double,type:String = "1") {
        // The value passed as scope is stored in score. type is "1" unless the caller gives one.
        val request = MessageRequest()
        request.score = scope
        request.type = type
        noticeRepository.load(request,noticeLiveData)
    }

    fun refreshMessages() {
        // Uses FetchPolicy NET_GET_AND_STORE_ONLY; any result is delivered by the repository, not
        // by this method.
        messageRepository.refresh(BaseRepository.FetchPolicy.NET_GET_AND_STORE_ONLY)
    }

    fun refreshNotices() {
        noticeRepository.refresh(BaseRepository.FetchPolicy.NET_GET_AND_STORE_ONLY)
    }

    fun deleteMessagesByType(type: String) {
        messageRepository.deleteByType(type)
    }

    /**
     * 删除通知消息
     */
    fun deleteNoticesByType(noticeType: String) {
        noticeRepository.deleteByType(noticeType)
    }
}
