/*
 * Drives the group chat screen on top of a shared chat base activity by routing each outgoing
 * message kind, such as text, image, GIF, voice, repost or comment, to group-specific send calls
 * on mViewModel. A key-by-user-id map of @-mentioned members is filled from the @ picker, from
 * recalls and from a restored draft, then drained into each text send and saved as part of the
 * draft. Conversation LiveData updates refresh the title, member list, draft text and settings
 * icon. RxBus subscriptions registered in onCreate and removed in onDestroy handle group id
 * changes, incoming messages, dismissal and login/logout, which hide and later reshow the
 * create-group tip dialog.
 */
package hy.sohu.com.app.chat.view.message







import unnamed.BaseDialogFragment
import unnamed.DialogHelper2
import unnamed.NetworkUtil2
import unnamed.SpUtilMigrations
import unnamed.FragmentWrappers
import unnamed.CollectionUtils2
import unnamed.ToastUtil
import unnamed.RxBus
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.chat.bean.ChatDraft
import hy.sohu.com.app.chat.bean.ChatGroupUserBean
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.dao.ChatConversationDaoProxy
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.event.GetMessagesEvent
import hy.sohu.com.app.chat.event.GroupDismissEvent
import hy.sohu.com.app.chat.event.RefreshConversationEvent
import hy.sohu.com.app.chat.init.ChatNetConfig
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.relation.at.view.AtList
import hy.sohu.com.app.timeline.bean.AtIndexUserBean
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import unnamed.AtListCallback
import androidx.collection.ArrayMap
import unnamed.ApiErrorResult
import unnamed.ButtonClickBinder
import unnamed.ChatMsgMapEvent
import unnamed.CommonDialog2
import hy.sohu.com.app.chat.view.conversation.ConversationFragment
import unnamed.GroupChatViewModel
import unnamed.GroupConversationManager
import unnamed.LocalGroupCreatedEvent
import unnamed.IconBitmapFactory
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import hy.sohu.com.app.chat.event.LoginEvent
import unnamed.Logger2
import unnamed.StringUtil2
import unnamed.UserManager2
import unnamed.UserNameResolver
import unnamed.UserRemovedEvent
/**
 * des: 群聊会话页
 *
 */
class GroupChatMsgActivity : BaseChatActivity() {
    /**
     * Mentioned members keyed by user id, so picking the same member twice keeps only one entry;
     * insertion order is not relied on.
     */
    private val atUsers = ArrayMap<String, AtIndexUserBean.User>()

    /**
     * Only user ids are copied into the outgoing list; the map is cleared after sending so the
     * next message starts with no mentions.
     */
    override fun sendTextMessage(str: String) {
        val userList = ArrayList<UserDataBean>()
        if(!atUsers.isEmpty()) {
            for(index in 0 until atUsers.size) {
                val user = atUsers.valueAt(index) as AtIndexUserBean.User
                val atUserInfo = UserDataBean()
                atUserInfo.user_id = user.userId
                userList.add(atUserInfo)
            }
        }
        mViewModel.sendTextMessage(str, userList)
        atUsers.clear()
    }

    override fun sendTakePhoto(fileBean: MediaFileBean, msg: ChatMsgBean?) {
        mViewModel.sendGroupImage(fileBean)
    }

    override fun sendOriginalPic(fileBean: MediaFileBean, msg: ChatMsgBean?) {
        mViewModel.sendGroupOriginalImage(fileBean)
    }

    override fun handleVoiceMessage(msg: ChatMsgBean) {
        mViewModel.sendGroupVoice(msg.audio.localUrl, msg.audio.audioSecond)
    }

    override fun handleImageMessage(msg: ChatMsgBean) {
        var fileBean = MediaFileBean()
        fileBean.setAbsolutePath(msg.image.localUrl)
        // The isOriginal flag on the stored image decides whether the file is resent as an
        // original picture or as a normal photo.
        if(msg.image.isOriginal) {
            sendOriginalPic(fileBean)
        } else {
            sendTakePhoto(fileBean)
        }
    }

    override fun handleMessageType8(msg: ChatMsgBean) {
        var fileBean = MediaFileBean()
        // Marks the file as GIF and always sends it through the original-picture path.
        fileBean.setMimeType("gif")
        fileBean.setAbsolutePath(msg.image.localUrl)
        sendOriginalPic(fileBean)
    }

    override fun handleMediaMessage(msg: ChatMsgBean) {
        mViewModel.sendRepostMessage(msg)
    }

    override fun handleMessageType17(msg: ChatMsgBean) {
        mViewModel.sendRepostMessage(msg)
    }

    /**
     * Resend path for a stored text message: groupAtIds is a comma-separated id string, e.g.
     * "12,34" becomes two UserDataBean entries with ids "12" and "34"; when it is empty the plain
     * send is used, which also drains the atUsers field.
     */
    override fun handleTextMessage(msg: ChatMsgBean) {
        var list = msg.groupAtIds
        if(TextUtils.isEmpty(list)) {
            sendTextMessage(msg.msg)
        } else {
            var arr = list.split(",")
            // This local list shadows the atUsers field, so the field is neither read nor cleared
            // on this path.
            var atUsers = ArrayList<UserDataBean>()
            for (i in arr.indices) {
                var user = UserDataBean()
                user.user_id = arr[i]
                atUsers.add(user)
            }
            mViewModel.sendTextMessage(msg.msg, atUsers)
        }
    }

    lateinit var mGroupSettingViewModel: GroupChatViewModel

    private var dialog: CommonDialog2? = null

    /**
     * Set from the intent extra in initData and consumed once in onResume.
     */
    private var showCreateGroupTip = false

    //dialog closed on logout, shown again on LoginEvent
    private var reshowDialogOnLogin = false

    //==========================================Override Methods Start=====
    override fun getReportPageEnumId(): Int {
        return 38
    }

    override fun getReportBeUID(): String? {
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The isRegistered guard keeps the activity from being subscribed twice; onDestroy
        // performs the matching unregister.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().scanSubscribers(this, 2)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before posting so later resumes do not show the tip again; the 500
        // ms delay postpones the dialog until after the resume has finished.
        if (showCreateGroupTip) {
            showCreateGroupTip = false
            mHandler.postDelayed({ this.showCreateGroupTip() }, 500L)
        }
    }

    override fun initData() {
        super.initData()
        showCreateGroupTip = this.intent.getBooleanExtra("create_group_tip", false)
        // A missing extra becomes an empty string, and in that case the view model's conversation
        // id is left as it was.
        var id = intent.getStringExtra(ConversationFragment.CONV_ID) ?: ""
        if (id != "")
            mViewModel.setConversationId(id)
        mGroupSettingViewModel = FragmentWrappers.wrapActivity(this).get(GroupChatViewModel::class.java)
    }

    override fun initView() {
        super.initView()
        hynavigationChat.setImageRight1Visibility(View.VISIBLE)
        hynavigationChat.setImageRight1Bitmap(IconBitmapFactory.create(R.string.ic_gdheng_1, 20, R.color.Blk_4))
    }

    override fun finish() {
        // The input text is read on the calling thread, then the draft is written on the io
        // executor while the activity finishes.
        val content = etInput.getText().toString()
        HyApp.getExecutors().io().execute {
            saveDraft(content)
        }
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Calls super.finish() directly, which skips this class's finish override and therefore
        // saves no draft.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK)
            super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
    }
    //==========================================Override Methods END=====

    override fun setListener() {
        super.setListener()
        // conversation base info, e.g. name, unread_count
        mViewModel.conversationLiveData.observe(this, { chatConversationBean -> onConversationChanged(chatConversationBean as ChatConversationBean?) })

        //group settings
        hynavigationChat.setImageRight1ClickListener { v -> onGroupSettingsClick(v) }
        etInput.setOnAtInputListener { openAtListPicker() }

        // recalled messages
        mViewModel.historyLiveData.observe(this, { bean -> onRecallMsg(bean) })

        // Shows the removal toast only when the removed user is the one signed in.
        LiveDataBus.get(UserRemovedEvent::class.java).observe(this, { eyeUserRemoved -> onUserRemoved(eyeUserRemoved as UserRemovedEvent) })
    }

    /**
     * Recall re-inserts the sender as an @ mention. The display name prefers the group nickname,
     * then the user name; only when both are empty is the name fetched, and the mention is
     * inserted from the callback instead of right away.
     */
    override fun onItemRecall(msg: ChatMsgBean?) {
        val atUsers = ArrayList<UserDataBean>()
        val atUser = UserDataBean()
        val user_id = msg!!.fromUserId
        atUser.user_id = user_id
        val groupAlias: String? = mViewModel.conversation?.users?.get(user_id)?.groupNickName
        val user_name: String? = mViewModel.conversation?.users?.get(user_id)?.userName
        if (!TextUtils.isEmpty(groupAlias))
            atUser.user_name = groupAlias
        else if (!TextUtils.isEmpty(user_name))
            atUser.user_name = user_name
        else {
            UserNameResolver.fetchUserName(atUser.user_id, object : UserNameResolver.UserCallback {
                override fun cacheUser(userData: UserDataBean?) {
                    atUser.user_name = userData?.user_name
                    atUsers.add(atUser)
                    processAtDataAfterBack(atUsers)
                }
            })
            // Returning here keeps the mention from being inserted twice, once now with no name
            // and again when the callback runs.
            return
        }
        atUsers.add(atUser)
        processAtDataAfterBack(atUsers)
    }

    override fun onItemLike(msg: ChatMsgBean?) {
        super.onItemLike(msg)
        // Without a mobile or Wi-Fi connection a network-error toast is shown and the view model
        // is never called.
        if (!NetworkUtil2.INSTANCE.isMobileOrWifi()) {
            ToastUtil.showNetError(mContext)
            return
        }
        if (msg == null) {
            return
        }
        mViewModel.revokeMessage(msg)
    }

    /**
     * Swaps the recalled message into the list in place by msgId, then shows a one-time
     * explanation dialog.
     */
    private fun onRecallMsg(bean: ChatMsgBean?) {
        if (bean == null) {
            return
        }
        //替换成消息被撤回
        mChatListAdapter.updateMessage(bean, bean.msgId)

        //首次撤回时弹出提示
        if (SpUtilMigrations.getInstance().getBooleanOrDefault("recall_pop_status" + UserManager2.getInstance().userIdOrAlternative, true)) {
            DialogHelper2.showOkDialog(this, ChatNetConfig.use_recall_first, StringUtil2.getStringRes(R.string.ok), null, null)
            SpUtilMigrations.getInstance().putBoolean("recall_pop_status" + UserManager2.getInstance().userIdOrAlternative, false)
        }
    }

    private fun onUserRemoved(ey: UserRemovedEvent) {
        if (ey.isCurrentUser()) {
            ToastUtil.showToastText(mContext, getString(R.string.group_chat_user_removed))
        }
    }

    override fun handleMessageType5(msg: ChatMsgBean) {
        TODO("not implemented")
    }

    override fun handleMessageType19(msg: ChatMsgBean) {
        mViewModel.sendCommentToGroup(msg)
    }

    /**
     * Runs on the io executor. It marks everything read and loads the stored conversation row; if
     * there is no row, nothing else happens.
     */
    private fun saveDraft(content: String?) {
        mViewModel.markAllRead()
        val conversationBean = HyDatabase.getInstance(HyApp.getContext()).chatConversationDao.select(mViewModel.getConversationId())
        conversationBean?.run {
            // A restricted conversation with no typed text is left untouched, so its unread count,
            // @ marker and draft are not reset.
            if (restrictShowing == 1 && TextUtils.isEmpty(content)) return
            unreadCount = 0
            atMsg = null
            draft = ChatDraft()
            if (!TextUtils.isEmpty(content)) {
                // Mentions are persisted with name, id and avatar so onConversationChanged can
                // rebuild atUsers when the chat is reopened.
                var chatGroupUserBeans: MutableList<ChatGroupUserBean> = mutableListOf()
                if (atUsers.size > 0) {
                    for (index in 0 until atUsers.size) {
                        var user = ChatGroupUserBean()
                        user.userName = (atUsers.valueAt(index) as AtIndexUserBean.User).userName
                        user.userId = (atUsers.valueAt(index) as AtIndexUserBean.User).userId
                        user.avatar = (atUsers.valueAt(index) as AtIndexUserBean.User).url
                        chatGroupUserBeans.add(user)
                    }
                }
                ChatConversationDaoProxy.updateGroupDraft(mViewModel.getConversationId(), content!!, chatGroupUserBeans)
                draft.content = content
            } else {
                draft.content = null
                ChatConversationDaoProxy.clearDraft(mViewModel.getConversationId())
            }
            val list = ArrayList<ChatConversationBean?>()
            // Inside run, this is the loaded conversation row, not the activity, so the event
            // carries the updated draft and zeroed unread count.
            list.add(this)

            RxBus.getDefault().post(GetMessagesEvent(list, GetMessagesEvent.MessageFrom.GROUP_CHAT))
        }
    }

    /**
     * Applies a conversation update to the screen; null updates are ignored.
     */
    private fun onConversationChanged(conversation: ChatConversationBean?) {
        if (conversation == null) {
            return
        }

        //刷新对话id
        conversation?.let {
            conversationId = it.conversationId
            val users = it.users
            Logger2.c("yh_test2", "observe ${users?.size}")
            //刷新用户列表
            mChatListAdapter.setConversationBean(it)

            //刷新草稿和@
            if (it.draft != null && !TextUtils.isEmpty(it.draft.content)) {
                // Clearing first keeps the restored draft from being appended to text already in
                // the field.
                etInput.setText("")
                val draft = it.draft.content
                // A draft that is exactly "@" is flagged as a fresh @ so that cancelling the
                // picker deletes it again.
                if (draft != null && draft == "@") {
                    etInput.setRecentInputIsAt(true)
                }
                etInput.insertText(it.draft.content)
                //草稿有人@
                if (it.draft.users != null && it.draft.users.size > 0) {
                    it.draft.users.forEach { atMemberBean ->
                        val user = AtIndexUserBean.User()
                        val userId = atMemberBean.userId
                        user.userId = userId
                        user.userName = atMemberBean.userName
                        user.url = atMemberBean.avatar
                        atUsers.put(userId, user)
                    }
                }
            }

            // Title example: "ABCDEFGHIJKL" with 5 members becomes "ABCDEFGHIJ...(5)", and "Team"
            // with 3 becomes "Team(3)". A null member map counts as 0, and an empty name falls
            // back to the default group label.
            val name = if (TextUtils.isEmpty(it.name)) "群聊" else it.name

            hynavigationChat.setTitle(
                if (name.length > 10) {
                    "${name?.substring(0, 10)}...(${users?.size ?: 0})"
                } else {
                    ("${name}(${users?.size ?: 0})")
                }
            )

            //被删除
            if (it.kicked) {
                // INVISIBLE hides the settings icon but keeps its space in the navigation bar.
                hynavigationChat.setImageRight1Visibility(View.INVISIBLE)
            }else{
                hynavigationChat.setImageRight1Visibility(View.VISIBLE)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupIdChanged(event: LocalGroupCreatedEvent) {
        //群id发生变化，刷新conversationId
        conversationId = event.groupId
        // The new id is stored before group info is fetched for it, so later reads of
        // conversationId use the new group.
        GroupConversationManager.fetchGroupInfo(event.groupId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshConversation(event: RefreshConversationEvent) {
        event.conversation.let {
            var users = it.users
            Logger2.c("yh_test2", "refreshConversation ${users?.size}")
            // Replaces the view model's conversation with the one carried by the event.
            mViewModel.setConversation(it)
        }
    }

    /**
     * Handles the guide action on an invite or join message: invitees who are no longer group
     * members are dropped, and the rest are offered for removal.
     */
    override fun onItemGuide(msg: ChatMsgBean?) {

        val inviteeList = getInviteeList(msg)

        val selectList = ArrayList<ChatGroupUserBean>()

        // Computed from all invitees rather than the filtered list; it only chooses between the
        // singular and plural toast text.
        val isSingle: Boolean = inviteeList.size == 1

        val chatConversationBean = mViewModel.conversation!!

        val currentInGroup = chatConversationBean.users!!

        if (currentInGroup != null) {
            for (`object` in inviteeList) {
                val member = `object` as ChatGroupUserBean
                if (currentInGroup.containsKey(member.userId)) {
                    selectList.add(member)
                }
            }
            if (selectList.size == 0) {
                ToastUtil.showToastText(mContext,
                    if (isSingle) getString(R.string.chat_dialog_tip_group_delete_one) else getString(R.string.chat_dialog_tip_group_delete))
                return
            }
            // One remaining member gets an inline confirmation dialog, while two or more open the
            // group kick screen with the whole list.
            if (selectList.size == 1) {
                showRemoveUserDialog(selectList, msg)
                return
            }
            if (!CollectionUtils2.isEmpty(selectList)) {
                ActivityModel.toGroupKickActivity(mContext, mViewModel.getConversationId(), selectList)
            }
        }

    }

    /**
     * For type 115 the users list from addedInfo is returned as is. Types 112 and 103 wrap the
     * single inviteeInfo, and any other type, or a null message, gives an empty list.
     */
    fun getInviteeList(msg: ChatMsgBean?): ArrayList<Any?> {
        var arrayList = ArrayList<Any?>()
        if (msg?.type == 115) {
            return (msg?.extraData?.addedInfo?.users) as ArrayList<Any?>
        } else if (msg?.type == 112) {
            arrayList.add(msg?.extraData?.inviteeInfo)
            return arrayList
        } else if (msg?.type == 103) {
            arrayList.add(msg?.extraData?.inviteeInfo)
        }
        return arrayList
    }

    /**
     * The title uses the first user's group nickname, or the default user name when that entry is
     * null. Confirming removes every listed member from msg.groupId through the group settings
     * view model.
     */
    fun showRemoveUserDialog(users: MutableList<ChatGroupUserBean>, msg: ChatMsgBean?) {
        DialogHelper2.showTwoButtonDialogNoCancel(this, String.format(getString(R.string.group_chat_dialog_remove_user_title), if (users!![0] == null) getString(R.string.newchat_default_username) else users!![0].groupNickName), getString(R.string.group_chat_dialog_remove_user_no), getString(R.string.group_chat_dialog_remove_user_yes), object : BaseDialogFragment.DialogListener {
            override fun onPositive(dialog: BaseDialogFragment?) {
                if (msg != null && users.isNotEmpty()) {
                    mGroupSettingViewModel.removeMembers(msg.groupId, users)
                }
            }


        })
    }

    private fun onGroupSettingsClick(view: View?) {
        val conversation: ChatConversationBean? = mViewModel.conversation
        // Settings open only when the conversation has a non-empty member map.
        if (conversation?.users != null && !conversation.users.isEmpty()) {
            ActivityModel.toGroupChatSettingsActivity(this, conversation)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onReceiveMsg(event: ChatMsgMapEvent) {
        super.onReceiveMsg(event)
        // Only messages for the current conversation are checked. The return inside the inline
        // forEach leaves the whole method, so at most one background refresh starts per event,
        // however many messages have a type above 100.
        event.msgMap!![mViewModel.getConversationId()]?.run {
            forEach {
                if (it.type > 100) {    //不是普通的聊天消息，需要刷新用户列表
                    HyApp.getExecutors().io().execute {
                        refreshFromReceivedMsg()
                    }
                    return
                }
            }
        }
    }

    /**
     * 刷新用户列表
     */
    private fun refreshFromReceivedMsg() {
        // Runs on the io executor and reloads the conversation by its current id from the view
        // model.
        Logger2.c("conv_ref", "refresh from receive msg")
        mViewModel.refreshConversation(mViewModel.getConversationId())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        // The flag was set by onLogoutEvent; it is cleared first so the dialog is reshown only
        // once per logout.
        if (reshowDialogOnLogin) {
            reshowDialogOnLogin = false
            dialog?.show(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupDismissReceive(event: GroupDismissEvent) {
        handleGroupDismiss(event)
    }

    /**
     * 登出时关闭正在显示的提示框，登录后重新显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onLogoutEvent(event: ApiErrorResult) {
        super.onLogoutEvent(event)
        // Only a dialog that is actually showing is remembered; a tip that was already dismissed
        // has set dialog to null and stays gone.
        val showing = (dialog?.dialog?.isShowing) ?: false
        if (showing) {
            reshowDialogOnLogin = true
            dialog?.dismissDialog()
        }
    }

    /**
     * Keeps the built dialog in the dialog field so logout and login can hide and reshow it.
     */
    fun showCreateGroupTip() {
        val tip = CommonDialog2.Builder()
                .setPositiveButton(getString(R.string.iknow), object : ButtonClickBinder() {
                    override fun onBtnClick(fragment: BaseDialogFragment) {
                        fragment.dismissDialog()
                        // Clearing the reference stops onLoginEvent from reshowing a tip the user
                        // already dismissed.
                        dialog = null
                    }
                })
                .setIconRes(3)
                .setGravity2(2)
                .setContent(getString(R.string.group_create_welcome))
                .setMessage(getString(R.string.create_group_tip))
                .build() as CommonDialog2
        this.dialog = tip
        tip.show(this)
    }

    //==========================================AT Logic Start=====

    fun openAtListPicker() {
        // Every member except the signed-in user is passed as preselected; the picker allows a
        // single choice with search, and the conversation id is passed as its hint.
        var preSelectedMembers: MutableList<String> = ArrayList()
        var contacts = mViewModel.conversation!!.users
        for (userEntry in contacts.values) {
            if (userEntry.userId == UserManager2.getInstance().userIdOrAlternative)
                continue
            preSelectedMembers.add(userEntry.userId)
        }

        AtList.create(this)
                .setType(7)
                .setTitle("选择提醒的人")
                .setSelectedListener(object : AtListCallback {
                    override fun onSelected(result: Any) {
                        processAtDataAfterBack(result as List<UserDataBean>)
                    }

                    override fun onCancel() {
                        // When the picker was opened by typing @, cancelling removes that @ from
                        // the input.
                        if (etInput.isRecentInputIsAt()) {
                            etInput.deleteLastChar()
                        }
                    }
                })
                .setAllowSearch(true)
                .setSingleChoice(true)
                .setMaxSelect(1)
                .setPreselected(preSelectedMembers)
                .setHint(mViewModel.getConversationId())
                .show()
    }

    /**
     * 处理@的用户数据
     */
    private fun processAtDataAfterBack(result: List<UserDataBean>) {
        // For each selected user, a colored @ label is inserted and the matching mention bean is
        // stored under the user's id, replacing any earlier entry for that id; an empty list
        // changes nothing.
        if (result.isNotEmpty()) {
            for (userData in result) {
                //生成录入@label
                etInput.insertAtUser(userData, R.color.Blu_1)
                var userAlias = userData.user_name
                var userId = userData.user_id
                var user = etInput.createAtUser(userId, userAlias)
                atUsers.put(userId, user)
            }
        }
    }

}
