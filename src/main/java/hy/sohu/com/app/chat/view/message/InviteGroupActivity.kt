/*
 * Shows a group invitation, opened either from an invite card (card, group, inviter and invitee
 * ids) or from an invite code, and lets the user act on it. initData reads the intent and asks
 * GroupInviteViewModel for the invite's state. observeViewModel turns the inviteResult answer into
 * one of three views: the blank page, the group info panel with an action button, or the
 * invalid-invite text. It also requests avatars for up to five members. The action button sends a
 * join request (answered through handleJoinResult), opens the group through loadGroupInfo, or
 * opens a chat with the group owner, and the ids read here plus groupId and groupOwner from the
 * answer are reused by every later request.
 */
package hy.sohu.com.app.chat.view.message

import hy.sohu.com.comm_lib.utils.TimeAdjustManager

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.sohu.sohuhy.R

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.chat.bean.ChatGroupInfoResponse
import hy.sohu.com.app.chat.bean.ChatGroupUserBean
import hy.sohu.com.app.chat.bean.ConversationUserResponse
import hy.sohu.com.app.chat.bean.GroupInviteInfoResponse
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.dao.ChatConversationDaoProxy
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.avatar.HyAvatarView
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import unnamed.BaseResponseObserver
import unnamed.ChatBaseActivity
import unnamed.ChatUserProvider
import unnamed.ClickListenerWrapper
import unnamed.DialogHelper2
import unnamed.FragmentWrappers
import unnamed.GroupConversationManager
import unnamed.GroupInviteViewModel
import unnamed.ImageLoadUtils
import unnamed.Logger2
import unnamed.RxBus
import unnamed.ToastUtil
import unnamed.UserManager2
import unnamed.UserNameResolver
import unnamed.ApiErrorResult

/**
 * Relies on initView running before initData and initData before setListener: initData uses the
 * blank page found in initView, and setListener observes the view model that initData creates.
 */
class InviteGroupActivity : ChatBaseActivity() {

    /**
     * Intent extra keys and invite-type values are private constants, so code that builds the
     * intent reads them through the getter functions below.
     */
    companion object InviteGroupKeys{
        private val KEY_TYPE = "invit_group_type"
        private val KEY_CARD_ID = "invite_group_card_id"
        private val KEY_GROUP_ID = "invite_group_groupid"
        private val KEY_INVITER_ID = "invite_group_inviter_id"
        private val KEY_INVITEE_ID = "invite_group_invitee_id"
        private val KEY_CODE = "invite_group_code"
        /**
         * TYPE_CARD is also the default when the intent has no type extra, so a missing type is
         * handled as a card invite.
         */
        private val TYPE_CARD = 0
        private val TYPE_CODE = 1

        fun getCardIdKey(): String = KEY_CARD_ID
        fun getGroupIdKey(): String = KEY_GROUP_ID
        fun getInviterIdKey(): String = KEY_INVITER_ID
        fun getInviteeIdKey(): String = KEY_INVITEE_ID
        fun getTypeKey(): String = KEY_TYPE
        fun getCodeKey(): String = KEY_CODE
        fun getTypeCard(): Int = TYPE_CARD
        fun getTypeCode(): Int = TYPE_CODE
    }

    private lateinit var groupInviteBlankpage: HyBlankPage
    private lateinit var groupInviteNavi: HyNavigation
    private lateinit var contactGroupOwner: HyNormalButton
    private lateinit var groupInviteInfo: RelativeLayout
    private lateinit var groupInviteInvalid: RelativeLayout
    lateinit var groupInviteRedTv: TextView
    private lateinit var joinGroup: HyNormalButton
    private lateinit var groupInviteErrorTv: TextView
    private lateinit var groupInviteAvatars: FrameLayout
    private lateinit var groupInviteTitle: TextView
    private lateinit var groupInviteNumber: TextView
    private lateinit var mInviteGroupViewModel: GroupInviteViewModel

    /**
     * Read once from the intent in initData; queryInvite and requestJoin branch on it the same
     * way.
     */
    private var inviteType = TYPE_CARD
    /**
     * Card invites take groupId from the intent; a successful invite answer replaces it with
     * group_id when that is non-null. Code invites therefore learn it only from the answer, and
     * loadGroupInfo and fillConversationInfo need it set.
     */
    private var groupId = ""
    private var cardId = ""
    private var inviterId = ""
    private var inviteeId = ""
    private var inviteCode = ""
    /**
     * Set to true when a join succeeds and when handleJoinResult treats status 802410 or 802412 as
     * success.
     */
    private var joined = false
    /**
     * Owner id from the invite answer. It is only overwritten by a non-empty value, and
     * openSingleChat does nothing while it is empty.
     */
    private var groupOwner = ""

    /**
     * Rebuilt by fillConversationInfo on every successful invite answer that carries data.
     */
    private val conversation = ChatConversationBean()

    override fun getContentViewResId(): Int {
        return R.layout.activity_invite_group
    }

    override fun initData() {
        groupInviteBlankpage.setDefaultEmptyImage()
        // Status 11 is set before the first request goes out; the inviteResult observer later
        // hides the page or switches it to -1.
        groupInviteBlankpage.setStatus(11)
        val intent = intent
        inviteType = intent.getIntExtra(KEY_TYPE, TYPE_CARD)
        // The view model is obtained here, so it must exist before setListener subscribes to its
        // results.
        mInviteGroupViewModel = FragmentWrappers.wrapActivity(this).get(GroupInviteViewModel::class.java)
        // A card invite is looked up by card, group, inviter and invitee. A code invite uses only
        // the code, so groupId comes with its answer.
        if (inviteType == TYPE_CARD){
            groupId = intent.getStringExtra(KEY_GROUP_ID)?:""
            cardId =  intent.getStringExtra(KEY_CARD_ID)?:""
            inviterId = intent.getStringExtra(KEY_INVITER_ID)?:""
            inviteeId = intent.getStringExtra(KEY_INVITEE_ID)?:""
            // inviteMember only asks for the invite's state; the actual join for cards goes
            // through inviteByCard in requestJoin. Missing extras become empty strings, not null.
            mInviteGroupViewModel.inviteMember(cardId,groupId, inviterId,inviteeId)
        }else{
            inviteCode = intent.getStringExtra(KEY_CODE)?:""
            // The first argument is an empty string here, in queryInvite and in requestJoin alike.
            mInviteGroupViewModel.joinGroupByLinkInvite("", inviteCode)
        }
    }

    /**
     * Binds every lateinit view; touching any of them before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun initView() {
        groupInviteBlankpage = findViewById(R.id.group_invite_blankpage)
        groupInviteNavi = findViewById(R.id.group_invite_navi)
        contactGroupOwner = findViewById(R.id.contact_group_owner)
        groupInviteInfo = findViewById(R.id.group_invite_info)
        groupInviteInvalid = findViewById(R.id.group_invite_invalid)
        groupInviteRedTv = findViewById(R.id.group_invite_red_tv)
        joinGroup = findViewById(R.id.join_group)
        groupInviteErrorTv = findViewById(R.id.group_invite_error_tv)
        groupInviteAvatars = findViewById(R.id.group_invite_avatars)
        groupInviteTitle = findViewById(R.id.group_invite_title)
        groupInviteNumber = findViewById(R.id.group_invite_number)
    }

    /**
     * Pairs with the registration in onResume; the isRegistered check keeps unregister from
     * running for an activity that never resumed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(auth: ApiErrorResult) {
        Logger2.debug("chatdev", "get onLoginEvent")
        // After the login event the invite is queried again the same way the page was opened.
        queryInvite()
    }

    /**
     * Hides both content panels but leaves the blank page as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(auth: ApiErrorResult) {
        Logger2.debug("chatdev", "group invite ChatLogoutEvent")
        groupInviteInfo.visibility = View.GONE
        groupInviteInvalid.visibility = View.GONE
    }

    /**
     * The check keeps repeated resumes from registering twice. Because unregistering happens only
     * in onDestroy, login and logout events still reach the page while it is paused or stopped.
     */
    override fun onResume() {
        super.onResume()
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
    }

    override fun setListener() {
        groupInviteNavi.setDefaultGoBackClickListener(this)
        // Retry from the blank page repeats the state query, not the join request.
        groupInviteBlankpage.setNetButtonClickListener(ClickListenerWrapper(View.OnClickListener {
            queryInvite()
        }))
        // This button is separate from joinGroup, whose action is chosen per invite status in the
        // inviteResult observer.
        contactGroupOwner.setOnClickListener(ClickListenerWrapper(View.OnClickListener {
            openSingleChat()
        }))
        observeViewModel()
    }

    private fun observeViewModel() {
        // Handles the response in a fixed order: network error, then 200, then any other non-null
        // status, then null. The first two return, so exactly one branch runs.
        mInviteGroupViewModel.inviteResult.observe(this,object : BaseResponseObserver<BaseResponse<*>> {
            override fun onChanged(baseResponse: BaseResponse<*>?) {
                // A network error hides both panels and shows the blank page with status -1,
                // whatever else the response holds.
                if (baseResponse?.isNetError() == true){
                    groupInviteBlankpage.visibility = View.VISIBLE
                    groupInviteInfo.visibility = View.GONE
                    groupInviteInvalid.visibility = View.GONE
                    groupInviteBlankpage.setStatus(-1)
                    return
                }
                // A 200 answer without data also sets status -1, but unlike the network-error case
                // it leaves the blank page's visibility and the invalid panel as they are.
                if (baseResponse?.isStatusOk200() == true){
                    val data = baseResponse.data
                    if (data != null){
                        data as GroupInviteInfoResponse
                        // Code invites had no groupId from the intent, so this is where they get
                        // it; a null group_id keeps the current value.
                        groupId = data.group_id ?: groupId
                        fillConversationInfo(data)
                        groupInviteBlankpage.visibility = View.GONE
                        groupInviteInfo.visibility = View.VISIBLE
                        // Hidden first so each status branch below decides for itself; every
                        // branch shows it again.
                        groupInviteRedTv.visibility = View.GONE
                        if (!TextUtils.isEmpty(data.group_owner)){
                            groupOwner = data.group_owner
                        }
                        setInfoVisibility(true)
                        // Also starts the avatar query whose answer arrives on userQueryResult.
                        bindGroupInfo(data)
                        // Compares the stored inviter id with the current user's id. inviterId is
                        // read from the intent only for card invites.
                        val isInviteByMe = inviterId == UserManager2.getInstance().userIdOrAlternative
                        // Each status sets the red text and what joinGroup does: send a join
                        // (requestJoin), open the group (loadGroupInfo) or contact the owner
                        // (openSingleChat).
                        when(data.invite_status){
                            0 ->{//可进群
                                groupInviteRedTv.visibility = View.VISIBLE
                                if (isInviteByMe){
                                    groupInviteRedTv.text = "${resources.getString(R.string.group_invite_send_success)}"
                                    joinGroup.text = resources.getString(R.string.open_group)
                                    joinGroup.setOnClickListener(ClickListenerWrapper(View.OnClickListener {
                                        loadGroupInfo()
                                    }))
                                }else{
                                    // The red text is made visible but not written in this branch;
                                    // the inviter's name is looked up through a callback that
                                    // receives this activity.
                                    UserNameResolver.fetchUserName(inviterId, InviteNameCallback(this@InviteGroupActivity))
                                    joinGroup.text = resources.getString(R.string.join_group)
                                    joinGroup.setOnClickListener(ClickListenerWrapper(View.OnClickListener {
                                        // This is the only branch that sends a join request; its
                                        // answer goes to handleJoinResult.
                                        requestJoin()
                                    }))
                                }
                            }
                            1 -> {//邀请人不在群中
                                groupInviteRedTv.visibility = View.VISIBLE
                                if (isInviteByMe){
                                    groupInviteRedTv.text = "你已不在群中，邀请链接失效"
                                    // INVISIBLE rather than GONE keeps the button's space in the
                                    // layout.
                                    joinGroup.visibility = View.INVISIBLE
                                }else{
                                    groupInviteRedTv.text = "${resources.getString(R.string.inviter_not_in_group)}"
                                    joinGroup.text = resources.getString(R.string.contact_owner)
                                    joinGroup.setOnClickListener(ClickListenerWrapper(View.OnClickListener {
                                        openSingleChat()
                                    }))
                                }
                            }
                            // Statuses 2 and 4 share this branch; both viewers get the open-group
                            // action and differ only in the text.
                            2 ,
                            4 -> {//已在群中
                                groupInviteRedTv.visibility = View.VISIBLE
                                if (isInviteByMe){
                                    groupInviteRedTv.text = "${"该用户已在群中"}"
                                    joinGroup.text = resources.getString(R.string.open_group)
                                    joinGroup.setOnClickListener(ClickListenerWrapper(View.OnClickListener {
                                        loadGroupInfo()
                                    }))
                                }else{
                                    groupInviteRedTv.text = "${resources.getString(R.string.joined_group)}"
                                    joinGroup.text = resources.getString(R.string.open_group)
                                    joinGroup.setOnClickListener(ClickListenerWrapper(View.OnClickListener {
                                        loadGroupInfo()
                                    }))
                                }
                            }
                            3 -> {//邀请过期
                                groupInviteRedTv.visibility = View.VISIBLE
                                groupInviteRedTv.text = "${resources.getString(R.string.group_expired)}"
                                // The expired text is shown to both viewers; for the inviter, the
                                // button keeps its current text and gets the open-group action.
                                if (isInviteByMe){
                                    joinGroup.setOnClickListener(ClickListenerWrapper(View.OnClickListener {
                                        loadGroupInfo()
                                    }))
                                }else{
                                    joinGroup.visibility = View.INVISIBLE
                                }
                            }
                            5->{//非群成员不允许加群
                                // Same split as status 1 for other viewers (contact the owner),
                                // but here the inviter can still open the group.
                                if (isInviteByMe){
                                    joinGroup.text = resources.getString(R.string.open_group)
                                    joinGroup.setOnClickListener(ClickListenerWrapper(View.OnClickListener {
                                        loadGroupInfo()
                                    }))
                                }else{
                                    joinGroup.text = resources.getString(R.string.contact_owner)
                                    joinGroup.setOnClickListener(ClickListenerWrapper(View.OnClickListener {
                                        openSingleChat()
                                    }))
                                }
                                groupInviteRedTv.visibility = View.VISIBLE
                                groupInviteRedTv.text = "${resources.getString(R.string.group_invite_no_permisson)}"
                            }
                            else -> {//错误
                                groupInviteRedTv.visibility = View.VISIBLE
                                // Unknown statuses show the server's message unchanged.
                                groupInviteRedTv.text = baseResponse.msg
                                joinGroup.visibility = View.INVISIBLE
                            }
                        }
                    }else{
                        groupInviteBlankpage.setStatus(-1)
                        groupInviteInfo.visibility = View.GONE
                    }
                    return
                }
                // Non-200 answers switch to the invalid panel. Only the listed statuses set
                // groupInviteErrorTv, and 802400 and 802402 get the same text.
                if (baseResponse != null){
                    groupInviteBlankpage.visibility = View.GONE
                    setInfoVisibility(false)
                    when(baseResponse.status){
                        802400 -> {
                            groupInviteErrorTv.text = "${resources.getString(R.string.group_not_exist)}"
                        }
                        802402 -> {
                            groupInviteErrorTv.text = "${resources.getString(R.string.group_not_exist)}"
                        }
                        802405 -> {
                            groupInviteErrorTv.text = "${resources.getString(R.string.group_number_limited)}"
                        }
                        802406 -> {
                            groupInviteErrorTv.text = "${resources.getString(R.string.group_expired)}"
                        }
                        802425 -> {
                            groupInviteErrorTv.text = "${resources.getString(R.string.group_banned_limited)}"
                        }
                        802428 -> {
                            groupInviteErrorTv.text = "${resources.getString(R.string.group_dismissed_limited)}"
                        }
                        else -> {
                            // Other statuses keep the invalid panel only when there is no
                            // throwable. With one, the page goes back to the blank page, and
                            // ResponseHandler sets the blank page's state from the error.
                            val responseThrowable: ResponseThrowable? = baseResponse.responseThrowable
                            if (responseThrowable != null) {
                                groupInviteInfo.visibility = View.GONE
                                groupInviteInvalid.visibility = View.GONE
                                groupInviteBlankpage.visibility = View.VISIBLE
                                ResponseHandler.applyErrorToPage(responseThrowable, groupInviteBlankpage, null)
                            }
                        }
                    }
                }else{
                    // A null response is shown the same way as a network error.
                    groupInviteInfo.visibility = View.GONE
                    groupInviteInvalid.visibility = View.GONE
                    groupInviteBlankpage.visibility = View.VISIBLE
                    groupInviteBlankpage.setStatus(-1)
                }
            }
        })
        // Card joins and code joins report on separate results but share one handler.
        mInviteGroupViewModel.cardInviteResult.observe(this,object : BaseResponseObserver<BaseResponse<*>> {
            override fun onChanged(t: BaseResponse<*>?) {
                handleJoinResult(t)
            }
        })
        mInviteGroupViewModel.linkInviteResult.observe(this,object : BaseResponseObserver<BaseResponse<*>> {
            override fun onChanged(t: BaseResponse<*>?) {
                handleJoinResult(t)
            }
        })
        mInviteGroupViewModel.userQueryResult.observe(this,object : BaseResponseObserver<BaseResponse<*>> {
            override fun onChanged(t: BaseResponse<*>?) {
                // The nullable cast gives null when the response is missing, so such updates are
                // ignored.
                val response :ConversationUserResponse ?= t?.data as ConversationUserResponse?
                response?.let {
                    // A null or empty user list leaves the avatars from the previous answer in
                    // place.
                    if (it.userInfos != null && it.userInfos.size > 0){
                        groupInviteAvatars.removeAllViews()
                        // Walks backwards so the last user is added first; FrameLayout draws later
                        // children on top, so the first user's avatar ends up in front.
                        for (i in it.userInfos.size -1 downTo 0){
                            val user = it.userInfos[i]
                            // Users without an avatar are skipped, but the margin still follows
                            // their index, so their slot stays empty.
                            if (!TextUtils.isEmpty(user.avatar)){
                                val imageView= HyAvatarView(this@InviteGroupActivity)
                                val param = FrameLayout.LayoutParams(
                                    DensityUtils.dp2px(this@InviteGroupActivity, 22f),
                                    DensityUtils.dp2px(this@InviteGroupActivity, 22f)
                                )
                                // avatars overlap from the right edge, each shifted by 19dp
                                val margin = DensityUtils.dp2px(this@InviteGroupActivity,19f) * (response.userInfos.size-1 - i)
                                // With three users, index 2 gets margin 0, index 1 gets 19dp and
                                // index 0 gets 38dp from the right edge.
                                param.setMargins(0,0,margin,0)
                                param.gravity = Gravity.END
                                imageView.layoutParams = param
                                Logger2.debug("chatdev","user.avatar: ${user.avatar}  marginRight: $margin")
                                groupInviteAvatars.addView(imageView)
                                ImageLoadUtils.loadImageDefault(imageView, user.avatar)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Builds the in-memory conversation with group_user_num + 1 entries: member ids first, then
     * placeholders. Example: group_user_num 3 and a list of 2 ids gives 4 entries, keyed by the
     * two ids and then by "2" and "3" with empty user ids. Ids past that count are not added, and
     * a duplicate id keeps one entry.
     */
    private fun fillConversationInfo(data: GroupInviteInfoResponse){
        conversation.conversationId = groupId
        conversation.isGroup = 1
        conversation.name = data.group_name
        conversation.updateTime = TimeAdjustManager.getCurrentTimeInMillis()
        conversation.users = LinkedHashMap()
        val userCount = data.group_user_num +1
        for (i in 0 until userCount){
            val user = ChatGroupUserBean()
            if (i < data.group_user_list.size){
                user.userId = data.group_user_list[i]
                conversation.users[data.group_user_list[i]] = user
            }else{
                user.userId = ""
                conversation.users[i.toString()] = user
            }
        }
    }

    /**
     * Server text wins when non-empty. Example: status 802405 with an empty showMessage yields the
     * local group_number_limited string.
     */
    private fun pickMessage(msgFromServer: String, msgLocal: String): String {
        return if (!TextUtils.isEmpty(msgFromServer)) msgFromServer else msgLocal
    }

    /**
     * Fetches the full group, merges it into the stored conversation, writes it back and then
     * opens the group chat.
     */
    private fun loadGroupInfo() {
        // Status 12 is set for the duration of the fetch; onNext and onError both hide the blank
        // page afterwards.
        groupInviteBlankpage.setStatus(12)
        GroupConversationManager.fetchGroupInfoWith(groupId,object : Observer<Any>{
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(next: Any) {
                val t = next as BaseResponse<*>
                // The stored row is reused when present so its other fields survive; otherwise a
                // new bean is filled in.
                var conversationDto = HyDatabase.getInstance(HyApp.getContext()).chatConversationDao.select(groupId)
                if (conversationDto == null){
                    conversationDto = ChatConversationBean()
                }
                conversationDto.conversationId = groupId
                val groupInfo = t.data as ChatGroupInfoResponse
                conversationDto.name = groupInfo.name
                conversationDto.groupContact = groupInfo.save_group
                conversationDto.groupDisturb = groupInfo.notify_type
                // A null activity name or bulletin content is stored as an empty string.
                conversationDto.groupActivity = groupInfo.activity.name ?:""
                conversationDto.groupStatement = groupInfo.bulletin.content ?:""
                conversationDto.inviteLevel = groupInfo.invite_permission
                conversationDto.groupStatus = groupInfo.group_status
                conversationDto.isGroup = 1
                if (conversationDto.users == null) {
                    conversationDto.users = HashMap()
                }
                // Members are rebuilt in user_info order: known members keep their stored bean
                // with level and nickname updated, and new members get a fresh bean. Members
                // missing from user_info are dropped once newUsers replaces the map.
                val newUsers = LinkedHashMap<String, ChatGroupUserBean>()
                for (user in groupInfo.user_info) {
                    if (conversationDto.users.containsKey(user.user_suid)) {
                        val groupUserDto = conversationDto.users[user.user_suid]
                        groupUserDto?.groupLevel = user.level
                        groupUserDto?.groupNickName = user.nickname
                        newUsers.put(user.user_suid, groupUserDto!!)
                    } else {
                        val groupUserDto = ChatGroupUserBean()
                        groupUserDto.userId = user.user_suid
                        groupUserDto.userName = user.nickname
                        groupUserDto.groupLevel = user.level
                        conversationDto.users[user.user_suid] = groupUserDto
                        newUsers.put(user.user_suid, groupUserDto)
                    }
                }
                conversationDto.users = newUsers
                // The merged conversation is written through ChatConversationDaoProxy with the
                // user provider before the chat is opened.
                ChatConversationDaoProxy.update(conversationDto,ChatUserProvider.getInstance())
                // The visibility change is posted to the view's message queue instead of running
                // inside this callback.
                groupInviteBlankpage.post { groupInviteBlankpage.visibility = View.GONE }
                // Navigation happens only in onNext. When the fetch fails, onError hides the
                // loading state and shows a retry toast, so the page stays open.
                ActivityModel.toGroupChatActivity(mContext, groupId,0)
            }

            override fun onError(e: Throwable) {
                groupInviteBlankpage.post {
                    groupInviteBlankpage.visibility = View.GONE
                    ToastUtil.showRetryToast(this@InviteGroupActivity)
                }
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * Shared by card and code joins. A network error shows the retry toast, and 200 marks the user
     * as joined and opens the group. Known failure statuses show a toast that prefers the server's
     * message. 802410 and 802412 are handled like 200, 802430 shows the group-full dialog with the
     * server message, and any other status or a null response does nothing.
     */
    private fun handleJoinResult(t: BaseResponse<*>?) {
        if (t?.isNetError() == true) {
            //网络异常，提示请求失败
            ToastUtil.showRetryToast(this)
            return
        }
        if (t?.isStatusOk200() == true) {
            joined = true
            loadGroupInfo()
            return
        }
        if (t != null) {
            when (t.status) {
                802400 -> {
                    ToastUtil.showToastText(this, pickMessage(t.showMessage, resources.getString(R.string.group_not_exist)))
                }
                802402 -> {
                    ToastUtil.showToastText(this, pickMessage(t.showMessage, resources.getString(R.string.group_not_exist)))
                }
                802404 -> {
                    ToastUtil.showToastText(this, pickMessage(t.showMessage, resources.getString(R.string.group_invite_no_permisson)))
                }
                802405 -> {
                    ToastUtil.showToastText(this, pickMessage(t.showMessage, resources.getString(R.string.group_number_limited)))
                }
                802406 -> {
                    ToastUtil.showToastText(this, pickMessage(t.showMessage, resources.getString(R.string.group_expired)))
                }
                802410 -> {
                    joined = true
                    loadGroupInfo()
                }
                802411 -> {
                    ToastUtil.showToastText(this,
                        pickMessage(t.showMessage, resources.getString(R.string.inviter_not_in_group))
                    )
                }
                802412 -> {
                    joined = true
                    loadGroupInfo()
                }
                802430 -> {
                    DialogHelper2.showGroupFullDialog(this, t.showMessage, 2)
                }
            }
        }
    }

    /**
     * Shows the group name, or the hy_group string when the name is empty, followed by the member
     * count with the group_member_count string appended.
     */
    private fun bindGroupInfo(data: GroupInviteInfoResponse) {
        if (!TextUtils.isEmpty(data.group_name)){
            groupInviteTitle.text = data.group_name
        }else{
            groupInviteTitle.text = HyApp.getInstance().getString(R.string.hy_group)
        }
        groupInviteNumber.text = data.group_user_num.toString() + resources.getString(R.string.group_member_count)
        data.group_user_list?.let {
            if (it.size > 0){
                // Only the first five ids are queried. Example: a list of 8 ids sends subList(0,
                // 5), indices 0 to 4, which is a view of the original list.
                if (it.size <= 5){
                    mInviteGroupViewModel.queryUsersByList(data.group_user_list)
                }else{
                    mInviteGroupViewModel.queryUsersByList(data.group_user_list.subList(0,5))
                }
            }

        }
    }

    /**
     * Shows exactly one of the info panel and the invalid panel; callers handle the blank page
     * themselves.
     */
    private fun setInfoVisibility(show :Boolean){
        if (show){
            groupInviteInfo.visibility = View.VISIBLE
            groupInviteInvalid.visibility = View.GONE
        }else{
            groupInviteInfo.visibility = View.GONE
            groupInviteInvalid.visibility = View.VISIBLE
        }
    }

    /**
     * Reuses the ids read in initData; called by the blank page's retry button and by the login
     * event handler.
     */
    private fun queryInvite() {
        if (inviteType == TYPE_CARD){
            mInviteGroupViewModel.inviteMember(cardId,groupId, inviterId,inviteeId)
        }else{
            mInviteGroupViewModel.joinGroupByLinkInvite("", inviteCode)
        }
    }

    /**
     * Join counterpart of queryInvite: inviteByCard for cards and joinGroupByLink for codes, both
     * answered through handleJoinResult.
     */
    private fun requestJoin() {
        if (inviteType == TYPE_CARD){
            mInviteGroupViewModel.inviteByCard(cardId,groupId,inviterId,inviteeId)
        }else{
            mInviteGroupViewModel.joinGroupByLink("", inviteCode)
        }
    }

    /**
     * Opens a single chat with the owner id from the last invite answer and does nothing when no
     * owner is known.
     */
    private fun openSingleChat(){
        if (!TextUtils.isEmpty(groupOwner)){
            ActivityModel.toSingleChatActivity(mContext,groupOwner,0)
        }
    }
}
