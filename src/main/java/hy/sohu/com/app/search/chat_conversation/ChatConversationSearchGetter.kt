/*
 * Searches the locally stored chat conversations by the current keyword. On the first load it
 * queries every conversation on the db executor, drops unusable or hidden ones, fills each one on
 * the work executor and caches the result in sourceList from the callback executor. Each load then
 * sends the current keyword and the cached list to a repository that posts results to liveData.
 * convertData reshapes that result into a DataList, and intercept flags results that belong to an
 * older keyword.
 */
package hy.sohu.com.app.search.chat_conversation

import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import callback.ResultCallback

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.dao.ChatConversationQueries
import hy.sohu.com.app.chat.util.ChatConversationUtils
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.relation.Util
import hy.sohu.com.app.search.common.viewmodel.SearchDataGetter
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList

class ChatConversationSearchGetter(liveData: MutableLiveData<BaseResponse<ChatConversationSearchListBean>>, lifeOwner: LifecycleOwner) :
    SearchDataGetter<BaseResponse<ChatConversationSearchListBean>, ChatConversationBean>(liveData, lifeOwner) {

    /**
     * Nothing here clears this list, so after the first successful load every later search reuses
     * the same snapshot.
     */
    private val sourceList = ArrayList<ChatConversationBean>()

    private fun fillSourceItemSet(
        chatConversationList: List<ChatConversationBean>,
        callback: ResultCallback<List<ChatConversationBean>>?
    ) {
        // Filling runs on the work executor, and the callback is then posted to the callback
        // executor, so the caller gets the list off the db thread.
        HyApp.getExecutors().workExecutor().execute {
            chatConversationList.forEach {
                Util.fillConversation(it)
            }
            HyApp.getExecutors().callbackExecutor().execute {
                callback?.onCallback(chatConversationList)
            }
        }
    }

    private fun getSourceItemList(callback: ResultCallback<List<ChatConversationBean>>?) {
        HyApp.getExecutors().dbExecutor().execute {
            val chatConversationList = ChatConversationQueries.queryConversationList(-1, Int.MAX_VALUE)
            // 去掉既无名称又无成员的会话，以及需要隐藏的会话
            val iterator = chatConversationList.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                // A conversation is kept only if it has a name or at least one user; for example,
                // an empty name with null users is removed.
                if (TextUtils.isEmpty(next.name) && (next.users == null || next.users!!.isEmpty())) {
                    iterator.remove()
                } else {
                    if (ChatConversationUtils.shouldHideConversation(next.conversationId)) {
                        iterator.remove()
                    }
                }
            }
            fillSourceItemSet(chatConversationList, callback)
        }
    }

    override fun loadData(lastBean: ChatConversationBean?, pageInfoBean: PageInfoBean) {
        if (sourceList.isEmpty()) {
            getSourceItemList(object : ResultCallback<List<ChatConversationBean>> {
                override fun onCallback(result: List<ChatConversationBean>) {
                    // Two loads started before the first query returns each run a query, and this
                    // check stops the second result from being added as well.
                    if (sourceList.isEmpty()) {
                        sourceList.addAll(result)
                    }
                    requestData(sourceList)
                }
            })
        } else {
            requestData(sourceList)
        }
    }

    /**
     * A null response gives a BaseResponse with null data, and a response with null data gives an
     * empty DataList.
     */
    override fun convertData(response: BaseResponse<ChatConversationSearchListBean>?): BaseResponse<DataList<ChatConversationBean>> {
        val bean = BaseResponse<DataList<ChatConversationBean>>()
        response?.let { it ->
            val data = DataList<ChatConversationBean>()
            response.data?.let {
                data.feedList = it.list
                data.hasMore = it.hasMore
            }
            bean.data = data
            bean.status = response.status
            bean.message = response.message
            bean.isSuccessful = response.isSuccessful
            bean.responseThrowable = response.responseThrowable
            bean.desc = response.desc
        }
        return bean
    }

    override fun deleteData(deletePos: Int, deleteBean: ChatConversationBean?) {
    }

    /**
     * 返回数据的请求关键词与当前关键词不一致时拦截
     */
    override fun intercept(response: BaseResponse<ChatConversationSearchListBean>?): Boolean {
        // Returns true only when data is present and its requestCode differs from keyWord; a null
        // response or null data is not intercepted.
        return !(response?.data == null || response.data!!.requestCode == keyWord)
    }

    private fun requestData(chatConversationList: List<ChatConversationBean>) {
        // A new request is built on each call, so it carries the keyword as it is at that moment.
        val request = ChatConversationSearchRequest()
        request.query = keyWord
        request.totalSearchList.addAll(chatConversationList)
        ChatConversationSearchListByPassedRepository().processDataForResponse(request, liveData)
    }
}
