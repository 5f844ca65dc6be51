/*
 * Loads recent chat conversations on the disk executor and drops special conversations and entries
 * with neither a name nor users. It then puts a mutual-follow entry at the front and builds a
 * LetterBean list that matches the conversations one for one. Both lists are published on the main
 * thread through the two LiveData fields, letters first.
 */
package hy.sohu.com.app.relation.repost_list

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.dao.ChatConversationDao
import hy.sohu.com.app.chat.util.ChatConversationHelper
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterBean

class RepostListViewModel : BaseViewModel<String, String>() {
    val recentChatList = MutableLiveData<List<ChatConversationBean>>()
    val nameLetterList = MutableLiveData<List<LetterBean>>()

    fun loadConversations() {
        HyApp.getAppExecutors().diskIO().execute {
            val result =
                ChatConversationDao.queryConversations(-1, Int.MAX_VALUE)
            // An explicit iterator is used so entries can be removed while the list is being
            // walked.
            val iterator = result.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                // An entry is dropped when it has an empty name and null or empty users, or when
                // its id is special, whatever its name.
                if (TextUtils.isEmpty(
                        item.name
                    ) && (item.users == null || item.users.isEmpty())
                    || ChatConversationHelper.isSpecialConversation(item.conversationId)
                ) {
                    iterator.remove()
                }
            }
            val mutualFollow = ChatConversationBean()
            mutualFollow.conversationId = "MutualFollow"
            mutualFollow.name = "互关通讯录"
            // The entry is added after filtering, so the filter never sees it and it always comes
            // first.
            result.add(0, mutualFollow)
            val letterData = mutableListOf<LetterBean>()
            // Index 1, the first real conversation after the inserted head, gets "$" and every
            // other entry gets "%". For example, [MutualFollow, A, B] gives %, $, %.
            result.forEachIndexed { index, it ->
                if (index != 1) {
                    letterData.add(LetterBean(it.name, "%"))
                } else {
                    letterData.add(LetterBean(it.name, "$"))
                }
            }
            // LiveData.value must be set on the main thread, so both results are posted there. The
            // letters are assigned before the conversations.
            HyApp.getAppExecutors().mainThread().execute {
                nameLetterList.value = letterData
                recentChatList.value = result
            }

        }
    }

}
