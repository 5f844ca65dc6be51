/*
 * Builds the group chat settings screen: a grid of member avatars with add and remove cells, a
 * list of setting rows, and a quit button. The conversation arrives in the intent and is handed to
 * GroupChatViewModel. Every value the view model publishes then goes through bindConversation,
 * which refreshes the grid, the show-all link and the setting rows. Taps on rows, switches and
 * member cells call into the view model, whose response live data show toasts or close the screen.
 * Bus events for forbid notices, user data changes and conversation refreshes feed new
 * conversations into the same view model path, so the screen is redrawn from one place.
 */
package hy.sohu.com.app.chat.view.message

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.chat.bean.ChatGroupUserBean
import hy.sohu.com.app.chat.bean.GroupChatSetBean
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.event.RefreshConversationEvent
import hy.sohu.com.app.chat.init.ChatNetConfig
import hy.sohu.com.app.chat.view.message.group_notice.view.GroupBulletin
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.profile.view.PublicEditContentActivity
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.avatar.HyAvatarView
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.widgets.HyNavigation
import kotlin.math.min
import unnamed.BaseDialogFragment
import unnamed.ChatBaseActivity
import unnamed.ChatGroupEditActivity
import unnamed.ChatMsgHelper
import unnamed.ChatMsgMapEvent
import unnamed.ClickGuard
import unnamed.DialogHelper2
import unnamed.FragmentWrappers
import unnamed.GroupChatSettingAdapter
import unnamed.GroupChatViewModel
import unnamed.ImageLoadUtils
import unnamed.Logger2
import unnamed.RelationOperationShowDialog
import unnamed.RxBus
import unnamed.StringUtil2
import unnamed.ToastUtil
import unnamed.UserManager2
import unnamed.UserNameResolver
import unnamed.ValueHolder
import unnamed.WebPageLauncher
import unnamed.ChainHandler
import unnamed.AtSelectHelper
import unnamed.GroupConversationManager
import unnamed.StringCallback2

/**
 * Keeps `conversation` as the latest bean it has seen. Click handlers read its groupStatus and
 * users, while the rows themselves are built from the view model's live data.
 */
class GroupChatSettingActivity : ChatBaseActivity() {
    /**
     * Created at construction with the activity as context. It is attached to the grid in initView
     * and filled by bindConversation.
     */
    private val userAdapter: GroupUserAdapter = GroupUserAdapter(this)
    private lateinit var viewModel: GroupChatViewModel
    /**
     * Starts as an empty bean. It is replaced from the intent in initData, then by each observed
     * or bus-delivered conversation.
     */
    private var conversation: ChatConversationBean = ChatConversationBean()
    private lateinit var titleBar: HyNavigation
    private lateinit var usersGrid: RecyclerView
    private lateinit var rvSetList: HyRecyclerView
    private lateinit var tvShowAll: TextView
    private lateinit var btnQuitGroup: HyNormalButton
    private lateinit var setListAdapter: GroupChatSettingAdapter
    /**
     * Holds only the rows present from the start. The announcement and report rows are inserted
     * later by bindConversation when their conditions hold.
     */
    private var settingItems: ArrayList<GroupChatSetBean> = arrayListOf()

    /**
     * Lays out the member grid with the owner first, then the other members, followed by
     * operateBtnCount trailing cells for the add and remove buttons.
     */
    class GroupUserAdapter(val context: Context) :
        RecyclerView.Adapter<GroupUserAdapter.UserViewHolder>() {
        private val members: ArrayList<ChatGroupUserBean> = ArrayList<ChatGroupUserBean>()
        private var addClickListener: View.OnClickListener? = null
        private var delClickListener: View.OnClickListener? = null
        // Number of button cells after the members, copied from the conversation in updateMembers.
        // It adds to getItemCount, so positions members.size and members.size + 1 are the add and
        // remove cells.
        var operateBtnCount: Int = 0

        override fun getItemCount() = members.size + operateBtnCount

        fun getUsers() = members

        // Rebuilds the member list so that members plus button cells fit
        // GROUP_SETTING_USER_NUM_MAX. The owner always takes the first slot and is skipped when
        // met again among users; index counts the slots filled, including the owner. Example: 30
        // users and 2 buttons give allowShow = min(30, 23) = 23, so the owner plus 22 others are
        // kept and the grid shows 25 cells.
        fun updateMembers(darkConversation: ChatConversationBean) {
            members.clear()
            operateBtnCount = darkConversation.operateBtnCount
            // A null users map is replaced with an empty one on the bean itself, so later size
            // reads here and in updateShowAllVisibility do not fail.
            if (darkConversation.users == null) {
                darkConversation.users = LinkedHashMap()
            }
            val allowShow = min(
                darkConversation.users.size,
                GROUP_SETTING_USER_NUM_MAX - operateBtnCount
            )
            members.add(darkConversation.owner)
            var index = 1
            for (user in darkConversation.users.values) {
                if (index >= allowShow) {
                    break
                }
                if (user.userId == darkConversation.owner?.userId) {
                    continue
                }
                members.add(user)
                index++
            }
            // Uses a full refresh because both the member list and the button count may have
            // changed.
            notifyDataSetChanged()
        }

        fun setAddClickListener(addClickListener: View.OnClickListener) {
            this.addClickListener = addClickListener
        }

        fun setDelClickListener(delClickListener: View.OnClickListener) {
            this.delClickListener = delClickListener
        }

        // Position members.size is the add cell and members.size + 1 is the remove cell; every
        // other position is a member. Button cells clear the avatar image and its load tag before
        // showing the button drawable, so an image loaded for an earlier member in a recycled
        // holder does not reappear.
        override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
            try {
                if (position == members.size) {
                    holder.getAvatar().setImageDrawable(null)
                    holder.getAvatar().setTag(ImageLoadUtils.getTagKeyId(), "")
                    holder.getAvatar().setBackgroundResource(R.drawable.ic_addmember_mid_morma)
                    holder.getNameView().text = ""
                    holder.getLevelTagView().visibility = View.INVISIBLE
                    holder.getAvatar().setOnClickListener({
                        addClickListener?.onClick(it)
                    })
                } else if (position == members.size + 1) {
                    holder.getAvatar().setImageDrawable(null)
                    holder.getAvatar().setTag(ImageLoadUtils.getTagKeyId(), "")
                    holder.getAvatar().setBackgroundResource(R.drawable.ic_delmember_mid_morma)
                    holder.getNameView().text = ""
                    holder.getLevelTagView().visibility = View.INVISIBLE
                    holder.getAvatar().setOnClickListener({
                        delClickListener?.onClick(it)
                    })
                } else {
                    val userData = members[position]
                    if (!TextUtils.isEmpty(userData.userId)) {
                        // The name is resolved through UserNameResolver. Inside the callback the
                        // label prefers the account alias, then the group nickname, then the user
                        // name, and the alias is also stored back on the member bean. A null user
                        // leaves the cell as it is.
                        UserNameResolver.fetchUserName(
                            userData.userId,
                            object : UserNameResolver.UserCallback {
                                override fun cacheUser(user: UserDataBean?) {
                                    if (user == null) {
                                        return
                                    }
                                    userData.alias = user.alias ?: ""
                                    ImageLoadUtils.loadImageDefault(holder.getAvatar(), user.avatar)
                                    if (!TextUtils.isEmpty(user.alias)) {
                                        holder.getNameView().text = user.alias
                                    } else if (!TextUtils.isEmpty(userData.groupNickName)) {
                                        holder.getNameView().text = userData.groupNickName
                                    } else if (!TextUtils.isEmpty(user.user_name)) {
                                        holder.getNameView().text = user.user_name
                                    }
                                }
                            })

                        // Only managers (1) and the creator (2) get a visible tag with its own
                        // text and background. Other levels hide the tag but keep its space,
                        // because it is set INVISIBLE rather than GONE.
                        when (userData.groupLevel) {
                            GROUP_USER_MANAGER -> {
                                holder.getLevelTagView().visibility = View.VISIBLE
                                holder.getLevelTagView()
                                    .setText(context.getString(R.string.group_level_manager))
                                holder.getLevelTagView()
                                    .setBackgroundResource(R.drawable.bg_group_user_level_tag_manager_light)
                            }

                            GROUP_USER_CREATER -> {
                                holder.getLevelTagView().visibility = View.VISIBLE
                                holder.getLevelTagView()
                                    .setText(context.getString(R.string.group_level_creater))
                                holder.getLevelTagView()
                                    .setBackgroundResource(R.drawable.bg_group_user_level_tag_creater_light)
                            }

                            else -> {
                                holder.getLevelTagView().visibility = View.INVISIBLE
                            }

                        }

                        // Avatar and name share one listener that opens this member's profile.
                        val listener = View.OnClickListener {
                            ActivityModel.toProfileActivity(context, 0, userData.userId, null, null)
                        }

                        holder.getAvatar().setOnClickListener(listener)
                        holder.getNameView().setOnClickListener(listener)
                    }
                }
            } catch (e: Exception) {
                // Any failure while binding leaves the cell blank with no click listeners, instead
                // of showing a half-bound member.
                Logger2.log("group_setting", "bind member cell failed: " + e.toString())
                holder.getAvatar().setImageDrawable(null)
                holder.getAvatar().setTag(ImageLoadUtils.getTagKeyId(), "")
                holder.getNameView().text = ""
                holder.getLevelTagView().visibility = View.INVISIBLE
                holder.getAvatar().setOnClickListener(null)
                holder.getNameView().setOnClickListener(null)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
            val itemView =
                LayoutInflater.from(context)
                    .inflate(R.layout.item_group_setting_users, parent, false)
            return UserViewHolder(itemView)
        }

        class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val avatar: HyAvatarView =
                itemView.findViewById(R.id.group_detail_info_avatar)
            private val nameView: TextView = itemView.findViewById(R.id.tv_group_user_name)
            private val levelTagView: TextView = itemView.findViewById(R.id.tv_level_tag)

            fun getAvatar(): HyAvatarView {
                return avatar
            }

            fun getNameView(): TextView {
                return nameView
            }

            fun getLevelTagView(): TextView {
                return levelTagView
            }

            /**
             * Loads the avatar and labels the cell with the user name, falling back to the alias
             * when the name is empty. This is the reverse of the order used in the callback in
             * onBindViewHolder.
             */
            fun bindUser(
                avatarUrl: String, userId: String, userName: String?, userAlias: String
            ) {
                ImageLoadUtils.loadImageDefault(avatar, avatarUrl)
                if (!TextUtils.isEmpty(userName)) {
                    nameView.text = userName
                } else if (!TextUtils.isEmpty(userAlias)) {
                    nameView.text = userAlias
                }
            }
        }
    }

    /**
     * Returns the latest bean held by the screen; the kick callback reads the conversation id from
     * it.
     */
    fun getConversation(): ChatConversationBean {
        return conversation
    }

    /**
     * Shows the link to the full member list only when members plus button cells exceed
     * GROUP_SETTING_USER_NUM_MAX. For example, 24 users and 2 buttons make 26 > 25, so the link is
     * shown; 23 users and 2 buttons make exactly 25, so it is hidden.
     */
    private fun updateShowAllVisibility(darkConversation: ChatConversationBean) {
        val members = darkConversation.users.size + darkConversation.operateBtnCount
        if (members > GROUP_SETTING_USER_NUM_MAX) {
            tvShowAll.visibility = View.VISIBLE
        } else {
            tvShowAll.visibility = View.GONE
        }
    }

    private fun onAddMemberClick(view: View) {
        // group status 2: the group is forbidden
        if (conversation.groupStatus == 2) {
            ToastUtil.showToastByResId(this, R.string.chat_group_forbidden_tips_modifymember)
            return
        }
        inviteMembers()
    }

    /**
     * Applies the same forbidden-group check as onAddMemberClick before opening the kick picker.
     */
    fun onRemoveMemberClick(view: View) {
        if (conversation.groupStatus == 2) {
            ToastUtil.showToastByResId(this, R.string.chat_group_forbidden_tips_modifymember)
            return
        }
        kickMembers()
    }

    /**
     * Opens the complete member list, passing the conversation id and its user count.
     */
    private fun onShowAllClick(view: View) {
        ActivityModel.toGroupUserListActivity(
            this,
            conversation.conversationId,
            conversation.userCount
        )
    }

    /**
     * Dispatches on the feature id of the tapped row, not on its position, so the row order in the
     * adapter can change without breaking the mapping.
     */
    fun onSettingItemClick(view: View, position: Int) {
        when (setListAdapter.getDatas()[position].feature_id) {
            GROUP_SETTING_NAME -> {
                if (conversation.groupStatus == 2) {
                    ToastUtil.showToastByResId(this, R.string.chat_group_forbidden_tips_groupname)
                    return
                }
                // The name editor reads the view model's current conversation, which
                // bindConversation also keeps in `conversation`. The name is limited to 1 to 15
                // characters, with emoji allowed.
                val groupConversation = viewModel.conversationLiveData.value
                val editConfig = PublicEditContentActivity.EditConfig()
                editConfig.title = "群聊名称"
                editConfig.hint = "请输入群名称"
                editConfig.needEmoji = true
                editConfig.needCheckRex = true
                editConfig.content = groupConversation?.name ?: ""
                editConfig.maxCount = 15
                editConfig.minCount = 1
                ChatGroupEditActivity.LAUNCHER.startEditMode(
                    this, editConfig, groupConversation!!
                )
            }
            GROUP_SETTING_NICKNAME -> {
                if (conversation.groupStatus == 2) {
                    ToastUtil.showToastByResId(
                        this, R.string.chat_group_forbidden_tips_groupnickname
                    )
                    return
                }
                // The prefilled text is the user's group nickname when one is set, otherwise the
                // account user name, matching what bindConversation shows on the row.
                val userInfoName = if (!TextUtils.isEmpty(viewModel.getUserNickName(
                        UserManager2.getInstance().userIdOrAlternative
                    ))
                ) {
                    viewModel.getUserNickName(UserManager2.getInstance().userIdOrAlternative)
                } else {
                    UserManager2.getInstance().getUserName()
                }
                val nickConfig = PublicEditContentActivity.EditConfig()
                nickConfig.title = "群昵称"
                nickConfig.hint = "请输入你在本群的昵称"
                nickConfig.needCheckRex = true
                nickConfig.needEmoji = true
                nickConfig.content = userInfoName ?: ""
                nickConfig.maxCount = 15
                nickConfig.minCount = 1
                // The editor opens only when the view model already holds a conversation.
                viewModel.conversationLiveData.value?.let {
                    ChatGroupEditActivity.LAUNCHER.startPreviewMode(
                        this, nickConfig, it
                    )
                }

            }
            GROUP_SETTING_ANNONCEMENT -> {
                // The bulletin dialog is given the peer id derived from the conversation id.
                var groupBulletin: GroupBulletin? = null
                groupBulletin = GroupBulletin.newInstance(this)
                groupBulletin.setContent(
                    ChatMsgHelper.getPeerIdFromConversation(
                        viewModel.conversationLiveData.value?.conversationId
                    )
                )
                    .show()
            }
            GROUP_SETTING_CLEAR_HISTORY -> {
                DialogHelper2.showTwoButtonDialog(
                    this, getString(R.string.clear_history_msg_ask),
                    getString(R.string.cancel), getString(R.string.ok),
                    object : BaseDialogFragment.DialogListener {
                        // History is cleared only when the confirm (right) button is pressed.
                        override fun onPositive(dialog: BaseDialogFragment) {
                            viewModel.clearMessages()
                        }
                    }
                )
            }
            // Opens the complaint web page with the current conversation id appended as the
            // groupId query parameter.
            GROUP_REPORT -> {// 投诉
                WebPageLauncher.openWithBundle(
                    mContext, "https://h5.app.example/super-h5/group/complaint" + "?groupId=" + getConversationId(), null
                )
            }
        }
    }

    /**
     * Stops with a toast when the group already has ChatNetConfig.groupMenberCountMax members.
     * Otherwise it copies the current members into UserDataBean objects for the picker and caps
     * the selection so that one invite stays within both the per-invite limit and the total limit.
     */
    private fun inviteMembers() {
        if (conversation.users.size >= ChatNetConfig.groupMenberCountMax) {
            ToastUtil.showToastText(mContext, getString(R.string.chat_mem_count_max_tip))
            return
        }
        val users = ArrayList<UserDataBean>()
        for (user in conversation.users.values) {
            val userDataBean = UserDataBean()
            userDataBean.user_id = user.userId
            userDataBean.avatar = user.avatar
            userDataBean.user_name = user.userName
            users.add(userDataBean)
        }
        // The cap is the room left for new members, raised by users.size, the count of existing
        // members handed to the picker. For example, with a total limit of 100, a per-invite limit
        // of 20 and 90 members: min(20, 10) + 90 = 100.
        val maxSelect = min(
            ChatNetConfig.groupAddMemberOnceCountMax,
            ChatNetConfig.groupMenberCountMax - conversation.users.size
        )
            .plus(users.size)
        val atSelectDialog = AtSelectHelper(
            this,
            maxSelect,
            users,
            null,
            false
        )
        // The picker is chained to a RelationOperationShowDialog handler, and the selection comes
        // back through the Callback2 set below.
        atSelectDialog.setNextHandler(RelationOperationShowDialog(this))
        // list type 3: invite members
        atSelectDialog.openAtList(null, null, 3)
        atSelectDialog.setCallback(object : ChainHandler.Callback2 {
            override fun onComplete(first: Any?, second: Any?) {
                // The picker hands back the chosen users; nothing chosen does nothing.
                @Suppress("UNCHECKED_CAST")
                val picked = first as? List<UserDataBean> ?: return
                viewModel.addMembers(picked.toMutableList(), this@GroupChatSettingActivity)
            }
        })
    }

    /**
     * Opens the kick picker with no selection limit. shieldIds holds every member id except the
     * current user's, and the confirm step uses the kick_member text.
     */
    private fun kickMembers() {
        val shieldIds: MutableList<String> = ArrayList()
        for (user in conversation.users.values) {
            if (user.userId == UserManager2.getInstance().userIdOrAlternative) {
                continue
            }
            shieldIds.add(user.userId)
        }
        val atSelectDialog = AtSelectHelper(
            this,
            Int.MAX_VALUE,
            conversation.conversationId,
            shieldIds,
            false,
                mContext.resources.getString(R.string.kick_member)
        )
        atSelectDialog.setNextHandler(RelationOperationShowDialog(this, mContext.resources.getString(R.string.kick_member)))
        // list type 4: kick members
        atSelectDialog.openAtList(null, null, 4)
        atSelectDialog.setCallback(object : ChainHandler.Callback2 {
            override fun onComplete(first: Any?, second: Any?) {
                @Suppress("UNCHECKED_CAST")
                val picked = first as? List<UserDataBean> ?: return
                // The conversation id is read at callback time, so it comes from whatever
                // conversation the screen holds when the selection returns.
                viewModel.deleteMembers(picked.toMutableList(), getConversation().conversationId)
            }
        })
    }

    /**
     * A creator may leave only as the last member; with the creator plus one other (userCount 2),
     * only a notice is shown. Everyone else confirms first, and confirming calls deleteGroup. Any
     * 200 response on responseLiveData then finishes the screen through finishOnSuccess.
     */
    private fun onQuitGroupClick(view: View) {
        val isCreater = viewModel.conversationLiveData.value?.isCreator() ?: false
        val userCount = viewModel.conversationLiveData.value?.users?.size ?: 0
        if (isCreater && userCount > 1) {
            DialogHelper2.showOkDialog(
                this, "群主必须要移出所有群成员后，才可退出群聊",
                StringUtil2.getStringRes(R.string.cancel), null, null
            )
            return
        }

        DialogHelper2.showTwoButtonDialog(
            this, "退出后不会通知群聊中其他成员，且不再接收此群消息",
            getString(R.string.cancel), getString(R.string.ok),
            ExitGroupDialogListener(this)
        )
    }

    /**
     * Holds the activity so the confirm button can reach its private viewModel and start
     * deleteGroup.
     */
    private class ExitGroupDialogListener(val activity: GroupChatSettingActivity) :
        BaseDialogFragment.DialogListener {
        override fun onPositive(dialog: BaseDialogFragment) {
            activity.viewModel.deleteGroup()
        }
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_group_chat_setting
    }

    /**
     * The observer is attached before the intent's conversation is pushed into the view model, so
     * that first value is drawn too. LiveData delivers to a lifecycle owner only once it is
     * started.
     */
    override fun initData() {
        viewModel =
            FragmentWrappers.wrapActivity(this).get(GroupChatViewModel::class.java)
        viewModel.conversationLiveData.observe(this, { conversation ->
            bindConversation(conversation)
        })
        // Also kept in `conversation` so the click handlers have it before the first observed
        // value arrives.
        conversation = intent.getSerializableExtra(CONV_BEAN) as ChatConversationBean
        viewModel.setConversation(conversation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxBus.getInstance().register(this) //注册订阅者
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unregister(this) //注销订阅者
    }

    /**
     * Only messages for the conversation currently in the view model are checked. The first forbid
     * or unforbid message updates groupStatus at once, so member and name edits are blocked or
     * allowed right away. It also reloads the conversation from the database on a background
     * thread. The break stops scanning the rest of that batch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(message: ChatMsgMapEvent) {
        val msgMap = message.msgMap
        with(message) {
            val msgList = msgMap[viewModel.conversationLiveData.value?.conversationId] ?: return
            for (msg in msgList) {
                // 122: group forbidden notice, 123: group unforbidden notice
                when (msg.type) {
                    122 -> {
                        conversation.groupStatus =
                            toGroupStatus(122)
                        HyApp.getExecutors().background().execute { refreshConversationFromDb() }
                        break
                    }
                    123 -> {
                        conversation.groupStatus =
                            toGroupStatus(123)
                        HyApp.getExecutors().background().execute { refreshConversationFromDb() }
                        break
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * The event carries a user id. A probe bean with that id is looked up in the grid's members,
     * which finds it only through ChatGroupUserBean equality. Members occupy the first adapter
     * positions, so the found index is the cell to rebind, and its name and avatar are fetched
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserDataUpdate(message: ValueHolder) {
        if (!TextUtils.isEmpty(message.value)) {
            val user = ChatGroupUserBean()
            user.userId = message.value.orEmpty()
            val index = userAdapter.getUsers().indexOf(user)
            if (index != -1) {
                userAdapter.notifyItemChanged(index)
            }
        }
    }

    // forbidden notice maps to the forbidden status 2, anything else to the normal status 0
    private fun toGroupStatus(msgType: Int): Int = when (msgType) {
        122 -> 2
        123 -> 0
        else -> 0
    }

    /**
     * Runs on a background executor from onReceiveMsg because it reads the conversation DAO. The
     * reloaded bean goes through setConversation and so back to bindConversation.
     */
    private fun refreshConversationFromDb() {
        Logger2.log("conv_ref", "refresh from receive msg")
        val conversationDao =
            HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao()
        viewModel.setConversation(
            conversationDao.select(
                viewModel.conversationLiveData.value?.conversationId
            )
        )
    }

    /**
     * A refreshed conversation from the bus replaces both the local field and the view model
     * value, which redraws the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshConversation(message: RefreshConversationEvent) {
        conversation = message.conversation
        viewModel.setConversation(message.conversation)
    }

    /**
     * The grid has 5 columns, so the 25 cells of GROUP_SETTING_USER_NUM_MAX make at most 5 rows.
     * Both lists use layout managers that refuse vertical scrolling.
     */
    override fun initView() {
        titleBar = findViewById(R.id.title_bar)
        usersGrid = findViewById(R.id.users_grid)
        rvSetList = findViewById(R.id.rv_set_list)
        tvShowAll = findViewById(R.id.tv_show_all)
        btnQuitGroup = findViewById(R.id.btn_quit_group)
        titleBar.setImageRight1Visibility(View.GONE)
        titleBar.setDefaultGoBackClickListener(this)
        titleBar.setTitle("群聊详情")
        usersGrid.layoutManager = NoScrollGridLayoutManager(this, 5)
        val pool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()
        // All grid cells use view type 0. The pool keeps up to GROUP_USER_NUM_OFFSET of them for
        // reuse, as many cells as the grid can show.
        pool.setMaxRecycledViews(0, GROUP_USER_NUM_OFFSET)
        usersGrid.setRecycledViewPool(pool)
        usersGrid.adapter = this.userAdapter

        //初始化基本设置列表数据
        var item = GroupChatSetBean(
            BaseSettingItemBean().title("群聊名称").classityTitle(true,"").showDivider(true)
        ).featureId(GROUP_SETTING_NAME)
        // These rows start without right-hand text or switch state; bindConversation replaces them
        // with filled-in copies keyed by feature id.
        settingItems.add(item)
        item = GroupChatSetBean(
            BaseSettingItemBean().title("我在本群的昵称")
        ).featureId(GROUP_SETTING_NICKNAME)
        settingItems.add(item)

        item = GroupChatSetBean(
            BaseSettingItemBean().title("消息免打扰").classityTitle(true,"").showDivider(true).isSwitchBtn(true)
        ).featureId(GROUP_SETTING_DISTURB_MSG_SWITCH)
        settingItems.add(item)
        item = GroupChatSetBean(
            BaseSettingItemBean().title("保存到通讯录").isSwitchBtn(true)
        ).featureId(GROUP_SETTING_SAVE_CONTACT)
        settingItems.add(item)

        item = GroupChatSetBean(
            BaseSettingItemBean().title("清空聊天记录").classityTitle(true,"")
        ).featureId(GROUP_SETTING_CLEAR_HISTORY)
        settingItems.add(item)

        // Paging and pull-to-refresh are turned off for the fixed settings list.
        rvSetList.setLoadEnable(false)
        rvSetList.setRefreshEnable(false)
        rvSetList.setLayoutManager(
            NoScrollLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        )
        setListAdapter = GroupChatSettingAdapter(mContext)
        rvSetList.setAdapter(setListAdapter)
        setListAdapter.setData(settingItems)
    }

    override fun setListener() {
        userAdapter.setAddClickListener { onAddMemberClick(it) }
        userAdapter.setDelClickListener { onRemoveMemberClick(it) }
        // secondaryLiveData carries the answer to the invite call. A 200 status shows the invited
        // toast, any other status shows the failure toast, and a null value shows nothing.
        viewModel.secondaryLiveData.observe(this, object : Observer<BaseResponse<*>?> {
            override fun onChanged(response: BaseResponse<*>?) {
                response?.let {
                    if (it.isStatusOk200()) {
                        ToastUtil.showToastText(
                            mContext,
                            mContext.resources.getString(R.string.group_invited)
                        )
                    } else {
                        ToastUtil.showToastText(
                            mContext,
                            mContext.resources.getString(R.string.group_invited_failed)
                        )
                    }
                }
            }
        })
        tvShowAll.setOnClickListener { onShowAllClick(it) }
        rvSetList.setOnItemClickListener { view, position ->
            onSettingItemClick(view, position)
        }

        // Each switch change goes to the view model unless ClickGuard reports a fast repeat click.
        // The callbacks either store the new value or, on failure, put the switch back.
        setListAdapter.setToggleListener(object : GroupChatSettingAdapter.OnToggleListener {
            override fun onToggle(featureID: Int, isChecked: Boolean) {
                when (featureID) {
                    GROUP_SETTING_DISTURB_MSG_SWITCH -> {
                        if (!ClickGuard.isFastClick()) {
                            // checked sends 0, unchecked sends 1
                            val type = if (isChecked) 0 else 1
                            viewModel.setNotifyType(
                                type,
                                DisturbSwitchCallback(isChecked, this@GroupChatSettingActivity, type)
                            )
                        }
                    }
                    GROUP_SETTING_SAVE_CONTACT -> {
                        if (!ClickGuard.isFastClick()) {
                            // Save-to-contacts sends 1 when checked and 0 when not, the same
                            // values bindConversation reads from groupContact.
                            viewModel.setSaveGroup(
                                if (isChecked) 1 else 0,
                                ContactSwitchCallback(
                                    this@GroupChatSettingActivity, if (isChecked) 1 else 0, isChecked
                                ))
                        }
                    }
                }
            }

        })
        btnQuitGroup.setOnClickListener { onQuitGroupClick(it) }
        // Any 200 response on responseLiveData closes the screen with RESULT_OK; other responses
        // leave it open.
        viewModel.responseLiveData.observe(this, { it?.let { response -> finishOnSuccess(response) } })
    }

    private fun finishOnSuccess(response: BaseResponse<*>) {
        if (response.isStatusOk200()) {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Runs for every conversation the view model publishes. It records the conversation id and
     * bean, refreshes the grid and the show-all link, then rebuilds each setting row as a new
     * GroupChatSetBean replaced by feature id. The name, nickname, disturb and contact rows are
     * always replaced. The announcement row is inserted or updated only for a non-local group with
     * a statement, and the report row only for a non-local conversation.
     */
    private fun bindConversation(m1: ChatConversationBean?) {
        m1?.let {
            setConversationId(it.conversationId)
            this.conversation = it
            userAdapter.updateMembers(it)
            updateShowAllVisibility(it)

            var item = GroupChatSetBean(
                BaseSettingItemBean().title("群聊名称").rightText(it.name?: "").
                classityTitle(true,"").showDivider(true)
            ).featureId(GROUP_SETTING_NAME)
            setListAdapter.modifyData(item, GROUP_SETTING_NAME)
            val userId = UserManager2.getInstance().userIdOrAlternative
            // Shows the group nickname, or the account user name when none is set.
            var userNickName = viewModel.getUserNickName(userId)
            if (TextUtils.isEmpty(userNickName)) {
                userNickName = UserManager2.getInstance().userName
            }
            item = GroupChatSetBean(
                BaseSettingItemBean().title("我在本群的昵称").
                rightText(userNickName)
            ).featureId(GROUP_SETTING_NICKNAME)
            setListAdapter.modifyData(item, GROUP_SETTING_NICKNAME)

            if (!it.isLocalGroup() && !TextUtils.isEmpty(it.groupStatement)) {
                item = GroupChatSetBean(
                    BaseSettingItemBean().
                    title("群公告").des(it.groupStatement).classityTitle(true,"")
                ).featureId(GROUP_SETTING_ANNONCEMENT)
                setListAdapter.upsertData(item, GROUP_SETTING_ANNONCEMENT)
            }

            // groupDisturb 0 shows the switch as checked
            item = GroupChatSetBean(
                BaseSettingItemBean().title("消息免打扰").
                classityTitle(true,"").showDivider(true).isSwitchBtn(true).switchBtnChecked(it.groupDisturb == 0)
            ).featureId(GROUP_SETTING_DISTURB_MSG_SWITCH)
            setListAdapter.updateData(item)

            item = GroupChatSetBean(
                BaseSettingItemBean().title("保存到通讯录").isSwitchBtn(true).switchBtnChecked(it.groupContact == 1)
            ).featureId(GROUP_SETTING_SAVE_CONTACT)
            // The contact switch is checked when groupContact is 1.
            setListAdapter.updateData(item)

            // 投诉
            if (!ChatMsgHelper.isLocalConversation(getConversationId())) {
                item = GroupChatSetBean(
                    BaseSettingItemBean().title("投诉").classityTitle(true,"")
                ).featureId(GROUP_REPORT)
                setListAdapter.addOrUpdateData(item)
            }
        }
    }

    /**
     * Used for the settings list so it does not scroll on its own. The four-argument constructor
     * is the form used for XML inflation.
     */
    class NoScrollLinearLayoutManager : HyLinearLayoutManager {
        constructor(context: Context, orientation: Int, reverseLayout: Boolean) :
                super(context, orientation, reverseLayout)

        constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
        ) : super(context, attrs, defStyleAttr, defStyleRes)

        override fun canScrollVertically(): Boolean {
            return false
        }
    }

    /**
     * Grid layout with vertical scrolling disabled, used for the member grid.
     */
    class NoScrollGridLayoutManager(context: Context, spanCount: Int) :
        GridLayoutManager(context, spanCount) {
        override fun canScrollVertically(): Boolean {
            return false
        }
    }

    /**
     * Result handler for the do-not-disturb request. checked is the switch's new state, and
     * disturbState is the value sent: 0 when checked, 1 when not.
     */
    inner class DisturbSwitchCallback(
        private val checked: Boolean,
        private val activity: GroupChatSettingActivity,
        private val disturbState: Int
    ) : StringCallback2 {
        override fun onSuccess(s: String) {
            // Computed the same way as disturbState, so the view model and the notify-type cache
            // receive the same value.
            val storedState = if (checked) 0 else 1
            val conversationId = activity.conversation.conversationId
            viewModel.setGroupDisturb(conversationId, storedState)
            ChatMsgHelper.putGroupNotifyType(ChatMsgHelper.getPeerIdFromConversation(conversationId), disturbState)
            // If the conversation is not loaded yet, only the stored disturb state above is
            // updated; the refresh event is skipped.
            val conversation = viewModel.conversationLiveData.value ?: return
            conversation.groupDisturb = disturbState
            GroupConversationManager.postRefreshEvent(conversation, 5)
        }

        /**
         * featureId(3) equals GROUP_SETTING_DISTURB_MSG_SWITCH, so updateItem targets the disturb
         * row and sets its switch to !checked.
         */
        override fun onFailed() {
            // Restore the switch to its previous state
            setListAdapter.updateItem(
                GroupChatSetBean(
                    BaseSettingItemBean().title("消息免打扰")
                        .classityTitle(true, "").showDivider(true).isSwitchBtn(true)
                        .switchBtnChecked(!checked)
                ).featureId(3)
            )
        }
    }

    /**
     * Result handler for the save-to-contacts request. contactState is the value sent: 1 when
     * checked, 0 when not.
     */
    inner class ContactSwitchCallback(
        private val activity: GroupChatSettingActivity,
        private val contactState: Int,
        private val checked: Boolean
    ) : StringCallback2 {
        /**
         * Without a conversation in the view model, it returns before the database write, whereas
         * the disturb callback stores its value first. Otherwise the in-memory bean is updated, a
         * refresh event is posted, and the groupContact column is written off the main thread.
         */
        override fun onSuccess(s: String) {
            val conversation = viewModel.conversationLiveData.value ?: return
            conversation.groupContact = contactState
            GroupConversationManager.postRefreshEvent(conversation, 5)
            HyApp.getAppExecutors().backgroundExecutor().execute {
                HyDatabase.getInstance(HyApp.getContext()).chatConversationDao
                    .updateGroupContact(contactState, activity.getConversationId())
            }
        }

        /**
         * featureId(4) equals GROUP_SETTING_SAVE_CONTACT, so this targets the contact row.
         */
        override fun onFailed() {
            // Restore the switch to its previous state
            setListAdapter.updateItem(
                GroupChatSetBean(
                    BaseSettingItemBean().title("保存到通讯录")
                        .isSwitchBtn(true).switchBtnChecked(!checked)
                ).featureId(4)
            )
        }
    }

    companion object {
        /**
         * Intent key under which the caller passes the conversation bean read in initData.
         */
        private const val CONV_BEAN = "conv_bean"

        /**
         * Feature ids identify setting rows in the adapter and in onSettingItemClick, so each must
         * stay unique. The failure callbacks repeat 3 and 4 as literals.
         */
        private const val GROUP_SETTING_NAME = 0
        private const val GROUP_SETTING_NICKNAME = 1
        private const val GROUP_SETTING_ANNONCEMENT = 2
        private const val GROUP_SETTING_DISTURB_MSG_SWITCH = 3
        private const val GROUP_SETTING_SAVE_CONTACT = 4
        private const val GROUP_SETTING_CLEAR_HISTORY = 5
        private const val GROUP_REPORT = 6

        /**
         * Maximum number of cells in the member grid, counting the add and remove buttons.
         */
        private const val GROUP_SETTING_USER_NUM_MAX = 25
        private const val GROUP_USER_NUM_OFFSET = 25

        /**
         * groupLevel values that get a tag in the member grid.
         */
        private const val GROUP_USER_MANAGER = 1
        private const val GROUP_USER_CREATER = 2
    }
}
