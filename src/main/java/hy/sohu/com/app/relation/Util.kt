/*
 * Converts chat conversation beans to user data beans and back, builds display names for chats,
 * sorts user lists by a pinyin index and turns follow error codes into toasts or a
 * blacklist-removal-then-follow flow. All members live in the companion object, so the one mutable
 * field, lastClickTime, is shared by every caller in the process and debounces showRelationError.
 * toUserData and prepareChatBean both route through buildChatName, which writes the generated name
 * back into the bean it is given. toSortedUserList fills each bean's pinyin fields before handing
 * the copy to PinyinComparator.
 */
package hy.sohu.com.app.relation

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import unnamed.PinyinComparator
import unnamed.ToastUtil
import hy.sohu.com.app.R
import hy.sohu.com.app.chat.dao.ChatConversationBean
import unnamed.ChatMsgHelper
import hy.sohu.com.app.feedoperation.util.BlackListUtil
import hy.sohu.com.app.feedoperation.viewmodel.RemoveBlackListViewModel
import unnamed.UserManager2
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel
import hy.sohu.com.comm_lib.utils.ContextUtil
import hy.sohu.com.comm_lib.utils.TimeAdjustManager
import unnamed.PinyinUtil
import java.util.Collections

class Util {
    companion object {
        const val INVALID_ID = -1L
        /**
         * These ids are matched by plain string equality in the isGroupChatId, isMutualFollowId
         * and isRecommendHeaderId checks below.
         */
        const val GROUP_CHAT = "GroupChat"
        const val MUTUAL_FOLLOW = "MutualFollow"
        const val FOLLOWER_REQUEST = "FollowerRequest"
        const val RECOMMEND_HEADER = "RecommendHeader"

        /**
         * 将聊天设置转化为用户信息
         *
         * @param chat 聊天设置
         */
        @JvmStatic
        fun toUserData(chat: ChatConversationBean, ispass: Boolean = false): UserDataBean {
            val user = UserDataBean()
            // The user id is the peer id extracted from the conversation id, not the conversation
            // id itself.
            user.setUser_id(ChatMsgHelper.getPeerIdFromConversation(chat.conversationId))
            user.setAvatar(
                if (!TextUtils.isEmpty(chat.avatarPath)) {
                    chat.avatarPath
                } else {
                    // Falls back to the avatar of the first entry in users, or an empty string
                    // when users is null or empty.
                    chat.users?.values?.firstOrNull()?.avatar ?: ""
                }
            )
            // ispass forces savedChat to true even when the conversation is not marked as a group
            // contact.
            if (chat.groupContact == 1 || ispass) {
                user.savedChat = true
            } else {
                user.savedChat = false
            }
            // toChatConversation reads isRealUser back to choose isGroup, so a local group comes
            // back as a group.
            user.isRealUser = chat.isGroup != 1 && !chat.isLocalGroup()
            // buildChatName also stores the generated name in chat.name as a side effect.
            user.setUser_name(buildChatName(chat))
            return user
        }

        /**
         * 将用户信息转化为聊天设置
         *
         * @param user 用户信息
         */
        @JvmStatic
        fun toChatConversation(user: UserDataBean): ChatConversationBean {
            val chat = ChatConversationBean()
            chat.isGroup = if (user.isRealUser) {
                0
            } else {
                1
            }
            // A group uses the user id directly as its conversation id. A one-to-one chat builds
            // one from the current user id and the peer id, with two empty extra parts.
            if (chat.isGroup == 1) {
                chat.conversationId = user.getUser_id()
            } else {
                chat.conversationId = ChatMsgHelper.buildConversationId(
                    UserManager2.getInstance().getUserId(),
                    user.getUser_id(),
                    "",
                    ""
                )
            }
            if (user.savedChat) {
                chat.groupContact = 1
            } else {
                chat.groupContact = 0
            }
            chat.avatarPath = user.getAvatar()
            chat.name = user.getUser_name()
            return chat
        }

        /**
         * Timestamp of the last showRelationError call, shared across all callers and updated even
         * when the call is rejected.
         */
        private var lastClickTime = 0L
        fun getLastClickTime(): Long {
            return lastClickTime
        }

        fun setLastClickTime(time: Long) {
            lastClickTime = time
        }

        /**
         * 根据errorCode展示相应的关注错误
         */
        @JvmStatic
        fun showRelationError(
            context: FragmentActivity,
            errorCode: Int,
            msg: String?,
            view: View?,
            uid: String?
        ): Boolean {
            // Example: calls at 1000 and 1400 ms make the second return false and move the mark to
            // 1400, so a third call at 1800 is rejected too. Each rejected call extends the
            // window, and a gap of exactly 500 ms is still rejected.
            val curTime = TimeAdjustManager.getCurrentTimeInMillis()
            //500毫秒不允许重复点击
            if (curTime - getLastClickTime() <= 500) {
                setLastClickTime(curTime)
                return false
            }
            setLastClickTime(curTime)
            // Code 100000 shows nothing and returns false, but the click time is already recorded.
            if (errorCode == 100000) return false
            // Scoped to the activity, so the follow started in the 308002 branch runs on the same
            // instance other code in that activity sees.
            val userRelationViewModel =
                ViewModelProvider(context).get(UserRelationViewModel::class.java)
            when (errorCode) {
                // 303001 shows the server-supplied message as is. A null msg is passed straight to
                // ToastUtil.
                303001 -> {
                    ToastUtil.showText(context, msg)
                }
                303008 -> {   // 关注数已达到上限
                    ToastUtil.showTextRes(context, R.string.follow_count_reached_limit)
                }
                308001,
                308004 -> {
                    ToastUtil.showTextRes(context, R.string.in_black_list_cannot_follow)
                }
                308002 -> {  // 将取消黑名单和关注 放在一起
                    // Returning true here means no removal is started, although the code is
                    // treated as handled.
                    if (ContextUtil.isUnavailable(context)) return true
                    val removeBlackListViewModel =
                        ViewModelProvider(context).get(RemoveBlackListViewModel::class.java)
                    // The observer is registered before the removal request starts, so the result
                    // can be delivered to it. A result of 0 follows uid, 1 shows a network error,
                    // and any other value is ignored. The observer lives as long as the context's
                    // lifecycle or until the next call.
                    // An observer left by an earlier call is removed first, a result already
                    // held from an earlier request is skipped, and each observer acts on one
                    // result only.
                    removeBlackListViewModel.resultLiveData.removeObservers(context)
                    var skipStale = removeBlackListViewModel.resultLiveData.value != null
                    var handled = false
                    removeBlackListViewModel.resultLiveData.observe(context, Observer {
                        // LiveData hands a newly registered observer the value it already holds,
                        // so that replay is the first callback when skipStale is set. The flag is
                        // cleared on that first callback.
                        if (skipStale || handled) {
                            skipStale = false
                            return@Observer
                        }
                        when (it) {
                            0 -> {
                                handled = true
                                // A null uid still marks the result handled, so later results are
                                // ignored and nothing is followed.
                                uid?.let { it1 ->
                                    userRelationViewModel.follow(
                                        it1, context.toString(), ""
                                    )
                                }
                            }
                            1 -> {
                                handled = true
                                ToastUtil.showTextRes(context, R.string.tip_network_error)
                            }
                        }
                    })
                    // A null uid is sent as an empty string, and the fixed label is passed through
                    // to BlackListUtil.
                    BlackListUtil.removeFromBlackList(
                        removeBlackListViewModel, context, "关注", uid ?: ""
                    )
                }
                else -> {
                    // Any code not listed above falls back to the generic network error toast.
                    ToastUtil.showTextRes(context, R.string.tip_network_error)
                }
            }
            return true
        }

        @JvmStatic
        fun prepareChatBean(chatBean: ChatConversationBean) {
            // Same avatar fallback as toUserData, but stored in the bean instead of a new object.
            if (TextUtils.isEmpty(chatBean.avatarPath)) {
                chatBean.avatarPath = chatBean.users?.values?.firstOrNull()?.avatar ?: ""
            }
            chatBean.name = buildChatName(chatBean)
            if (chatBean.isGroup == 0) {
                if (chatBean.users?.isNotEmpty() == true &&
                        chatBean.users.values.firstOrNull() != null &&
                        chatBean.users.values.firstOrNull()?.alias?.isNotEmpty() == true) {
                    chatBean.users.values.firstOrNull()?.alias = chatBean.users.values.firstOrNull()?.alias
                }
            }
        }
        private fun buildChatName(chatBean: ChatConversationBean):String{
            // A null name is turned into an empty string so the concatenation and isEmpty checks
            // below work.
            if(chatBean.name==null){
                chatBean.name=""
            }
            // A name the chat already has is kept. A name is generated only when it is empty.
            if(chatBean.name.isEmpty()){
                var size = 0
                chatBean.users?.let {
                    if(it.isNotEmpty()){
                        // at most 5 member names make up the chat name
                        for (groupUser in chatBean.users.values) {
                            // Skips the current user and members with empty names, and only added
                            // names count toward the limit. Example: members A, self, B give
                            // "A,B".
                            if(groupUser.userId!=UserManager2.getInstance().getUserId() && !TextUtils.isEmpty(groupUser.userName)){
                                chatBean.name+=groupUser.userName+","
                                size++
                                if(size>=5){
                                    break
                                }
                            }
                        }
                        // Drops the trailing separator. If no name was added, the chat name stays
                        // empty.
                        if(chatBean.name.endsWith(",")){
                            chatBean.name = chatBean.name.substring(0,chatBean.name.length-1)
                        }
                    }
                }
            }
            return chatBean.name
        }
        @JvmStatic
        fun toSortedUserList(outdatas: List<UserDataBean>): ArrayList<UserDataBean> {
            // The new list leaves the caller's order untouched, but it holds the same bean
            // objects, so the pinyin and name fields set below change the caller's beans.
            val outputDatas = ArrayList<UserDataBean>()
            outputDatas.addAll(outdatas)
            // Any exception ends the loop silently and returns the copy as it stands, possibly
            // only partly annotated and unsorted.
            try {
                for (data in outputDatas) {
                    data.setUser_pinyin(PinyinUtil.toIndexKey(data.getUser_name()))
                    if (TextUtils.isEmpty(data.getUser_pinyin())) {
                        // Pinyin falls back to the user id. The name falls back only afterwards,
                        // so the pinyin comes from the original name.
                        data.setUser_pinyin(data.getUser_id())
                    }
                    if (TextUtils.isEmpty(data.getUser_name())) {
                        data.setUser_name(data.getUser_id())
                    }
                    // "%" is used only when both pinyin and user id are empty, and toIndexLetter
                    // maps it to "#".
                    val firstWord =
                        if (data.getUser_pinyin().isEmpty()) "%" else data.getUser_pinyin()
                            .toCharArray()[0]
                            .toString()
                    data.setUser_pinyinFirst(toIndexLetter(firstWord.toCharArray()[0]))
                }
                sortByPinyin(outputDatas)
            } catch (e: Exception) {
            }
            return outputDatas
        }

        @JvmStatic
        fun isGroupChatId(id: String): Boolean {
            return GROUP_CHAT == id
        }

        @JvmStatic
        fun isMutualFollowId(id: String): Boolean {
            return MUTUAL_FOLLOW == id
        }

        @JvmStatic
        fun isRecommendHeaderId(id: String): Boolean {
            return RECOMMEND_HEADER == id
        }


        /**
         * Example: 'b' gives "B", while '3' or '%' gives "#".
         */
        private fun toIndexLetter(firstLetter: Char): String {
            val letter = java.lang.Character.toUpperCase(firstLetter)
            return if (letter in 'A'..'Z') letter.toString() else "#"
        }

        private fun sortByPinyin(list: List<UserDataBean>) {
            // Sorts the copied list in place. The caller's original list is not reordered.
            Collections.sort(list, PinyinComparator())
        }

    }


}
