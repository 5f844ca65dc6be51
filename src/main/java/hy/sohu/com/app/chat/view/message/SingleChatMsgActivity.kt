/*
 * Runs a one-to-one chat screen. It reads the peer uid and an optional feed from the intent,
 * passes the uid to the shared chat view model, and reacts to that model's LiveData for user info,
 * the stored draft and tip messages. Messages that are sent again are routed by type to the view
 * model's send methods. A background lookup of the conversation row decides whether the say-hi GIF
 * strip is shown. On finish, the typed text is saved as a draft on a disk thread, a conversation
 * row is created if none exists, and a GetMessagesEvent is posted.
 */
package hy.sohu.com.app.chat.view.message

import io.reactivex.android.schedulers.AndroidSchedulers
import hy.sohu.com.comm_lib.utils.TimeAdjustManager

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.sohu.sohuhy.R

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.chat.bean.ChatDraft
import hy.sohu.com.app.chat.bean.ChatGroupUserBean
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.dao.ChatConversationDaoProxy
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.event.GetMessagesEvent
import hy.sohu.com.app.chat.event.RefreshConversationEvent
import hy.sohu.com.app.chat.init.ChatNetConfig
import hy.sohu.com.app.chat.view.widgets.ChatLastSeeFeedView
import hy.sohu.com.app.chat.view.widgets.ChatTopGifView
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.widget.OfficialMarkView
import hy.sohu.com.app.profilesettings.bean.UserSettingEvent
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

import unnamed.ApiErrorResult
import unnamed.ApiRequest
import unnamed.BlacklistDialogs
import unnamed.ChatMsgMapEvent
import unnamed.ChatUserProvider
import unnamed.ChatUtils
import hy.sohu.com.app.chat.view.conversation.ConversationFragment
import unnamed.DialogHelper2
import unnamed.DrawableBuilder
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel
import unnamed.FragmentWrappers
import unnamed.IconBitmapFactory
import unnamed.Logger2
import unnamed.NetworkUtil2
import unnamed.PrivacySettingViewModel
import unnamed.RelationUtils
import unnamed.StatEvent
import hy.sohu.com.report_module.ReportManager
import unnamed.RxBus
import unnamed.SpUtilMigrations
import unnamed.StringUtil2
import unnamed.ToastUtil
import unnamed.UserManager2
import androidx.lifecycle.ViewModelProvider
class SingleChatMsgActivity : BaseChatActivity() {
    /**
     * Read from the "sourcePage" intent extra in onCreate, defaulting to 0, and returned as the
     * report source page.
     */
    private var sourcePage: Int = 0
    /**
     * Peer user id from the intent. If it is empty or "GroupChat", initData finishes the activity.
     * It is also used for the relation query in onResume and as the GIF report id.
     */
    private var chatUid: String = ""
    private lateinit var mUserViewModel: UserRelationViewModel
    private var newFeedBean: NewFeedBean? = null
    /**
     * Holds the latest message that failed with status 801400, so the privacy observer resends the
     * newest one rather than the first.
     */
    private var privacyFailedMsg: ChatMsgBean? = null
    /**
     * Ensures the privacy result observer is attached only once, even when several sends fail the
     * same way.
     */
    private var privacyObserved: Boolean = false
    /**
     * Also re-run from onNewIntent. The title view is therefore inflated only once, but the
     * adapter is cleared every time so messages from a previous peer do not stay on screen.
     */
    override fun initView() {
        super.initView()
        guanzhuLayout = findViewById(R.id.guanzhu_layout)
        tvGuanzhuTip = findViewById(R.id.tv_guanzhu_tip)
        btnGuanzhu = findViewById(R.id.btn_guanzhu)
        lastSeeFeedView = findViewById(R.id.last_feed_view)
        topGifView = findViewById(R.id.top_gif_view)
        hynavigationChat.setImageRight1Visibility(View.VISIBLE)
        hynavigationChat.setImageRight1Bitmap(
            IconBitmapFactory.getIconBitmap(
                R.string.ic_gdheng_1,
                20,
                R.color.Blk_4
            )
        )
        // The custom title replaces the navigation bar's own title view, which is hidden.
        if (chatTitleView == null) {
            val viewTitle = layoutInflater.inflate(R.layout.layout_chat_title, null, false)
            chatTitleView = viewTitle.findViewById(R.id.tv_chat_title)
            officialMarkView = viewTitle.findViewById(R.id.official_mark_view)
            hynavigationChat.titleView?.visibility = View.GONE
            hynavigationChat.setCustomTitleView(viewTitle)
        }
        mChatListAdapter.clearData()

    }

    private var chatTitleView: TextView? = null
    private var officialMarkView: OfficialMarkView? = null
    private lateinit var guanzhuLayout: FrameLayout
    private lateinit var tvGuanzhuTip: TextView
    private lateinit var btnGuanzhu: HyNormalButton
    private lateinit var lastSeeFeedView: ChatLastSeeFeedView
    private lateinit var topGifView: ChatTopGifView
    override fun setListener() {
        super.setListener()
        // mUserViewModel is a lateinit assigned in initData, so this method must run after
        // initData or the relation observer throws.
        mViewModel.userLiveData.observe(this, Observer {
            updateUserInfo(it)
        })
        mViewModel.conversationLiveData.observe(this, Observer {
            applyConversationDraft(it)
        })
        mUserViewModel.relationResult.observe(this, Observer {
            handleFollowResponse(it)
        })
        mViewModel.tipLiveData.observe(this, Observer {
            handleNewMessage(it)
        })
    }

    override fun setupListeners() {
        super.setupListeners()
        hynavigationChat.setImageRight1ClickListener {
            openChatSettings(it)
        }
        etInput.setAutoCallAtList(false)
        // Tapping a GIF sends it by md5 and resource id string. A null info sends empty strings
        // for both.
        topGifView.setOnGifClickListener { info ->
            mViewModel.sendLocalImageAsync(info?.md5 ?: "", info?.resId?.toString() ?: "")
        }

    }

    /**
     * The title falls back from alias, to user_name, to the default name. For example, an empty
     * alias with user_name "Ann" gives "Ann", and a null user gives the default string.
     */
    private fun updateUserInfo(user: UserDataBean?) {
        var title: String = getString(R.string.newchat_default_username)
        user?.let {
            if (!TextUtils.isEmpty(user.alias)) {
                title = user.alias!!
            } else if (!TextUtils.isEmpty(it.user_name)) {
                title = user.user_name!!
            }
        }
        hynavigationChat.setTitle(title)
        chatTitleView?.text = title
        officialMarkView?.setData(user?.officialMark)

        topGifView.setBilateral(user?.bilateral)

        // 单聊互相关注时不显示提示条
        var showRecommendTip = !RelationUtils.isCaredEachOther(user?.bilateral ?: 0)
        if (showRecommendTip) {
            guanzhuLayout.visibility = View.VISIBLE
            guanzhuLayout.background = DrawableBuilder().solidColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_FEF8EA
                )
            ).strokeWidth(1f).strokeColor(getColor(R.color.chat_msg_pic_border)).cornerRadius(5f).build()
            // Only bilateral 0 ("neither follows the other") and 3 ("the other already follows
            // you") get a tip text. Any other non-mutual value hides the bar.
            when (user?.bilateral) {
                0 -> {
                    tvGuanzhuTip.text = "你们互不关注，是否关注Ta?"
                }
                3 -> {
                    tvGuanzhuTip.text = "对方已关注你，是否关注Ta?"
                }

                else -> {
                    // 其他关系不显示
                    guanzhuLayout.visibility = View.GONE
                }
            }
            btnGuanzhu.setOnClickListener {
                // Reads the user id from the current LiveData value at click time, not from the
                // user passed to this method.
                mUserViewModel.follow(mViewModel.userLiveData.value?.user_id!!, this.toString(), "")
            }
        } else {
            guanzhuLayout.visibility = View.GONE
        }
    }

    private fun applyConversationDraft(conversation: ChatConversationBean?) {
        // The stored draft is inserted into the input only when it is non-empty.
        conversation?.draft?.content?.let {
            if (!TextUtils.isEmpty(it)) {
                etInput.insertText(it)
            }
        }
    }

    private fun handleFollowResponse(response: BaseResponse<*>?) {
        // A successful follow hides the bar. Otherwise ChatUtils handles the status and message,
        // with the follow button and peer id supplied.
        if (response!!.isStatusOk()) {
            guanzhuLayout.visibility = View.GONE
        } else {
            ChatUtils.handleResponseError(
                this,
                response.status,
                response.getShowMessage(),
                btnGuanzhu, mViewModel.getUserId()
            )
        }
    }

    /**
     * Replaces the adapter item that has the same msgId, then shows a one-time dialog. The
     * preference key includes the current account id, defaults to true, and is set to false after
     * showing, so each account sees it once.
     */
    private fun handleNewMessage(newMessage: ChatMsgBean?) {
        newMessage?.let {
            mChatListAdapter.updateMessage(it, newMessage.msgId)
            val sp = SpUtilMigrations.getInstance()
            val isShow = sp.getBoolean(
                "recall_pop_status${UserManager2.getInstance()
                    .getUserIdOrAlternative()}", true
            )
            if (isShow) {
                DialogHelper2.showOkDialog(
                    this,
                    ChatNetConfig.use_recall_first,
                    StringUtil2.getString(R.string.ok),
                    null,
                    null
                )
                sp.putBoolean("recall_pop_status${UserManager2.getInstance()
                    .getUserIdOrAlternative()}", false)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // setIntent must come before initData so that getIntent returns the new extras, such as a
        // different peer uid.
        setIntent(intent)
        initView()
        initData()
        initDataAfterDrawView()
        setupListeners()

    }

    override fun initData() {
        super.initData()
        // The safe cast yields null when the extra is missing or of another type.
        newFeedBean = intent.getSerializableExtra(BaseChatActivity.KEY_FEED_BEAN) as? NewFeedBean
        mUserViewModel = FragmentWrappers.wrapActivity(this)
            .get(UserRelationViewModel::class.java)
        chatUid = intent.getStringExtra(ConversationFragment.CONV_TOUID) ?: ""
        // An invalid uid is reported and the screen closes; the rest of initData is skipped.
        if (TextUtils.isEmpty(chatUid) || chatUid == "GroupChat") {
            Logger2.reportError(Throwable("chat uid = $chatUid"))
            finish()
            return
        }
        if (!TextUtils.isEmpty(chatUid)) {
            mViewModel.setUserId(chatUid)
            lastSeeFeedView.setData(newFeedBean)
        }
        // The DAO read runs on the io scheduler. The single Boolean result is delivered on the
        // main thread, where views can be changed.
        Observable.create<Boolean> { emitter ->
                checkConversationAbsent(emitter)
            }.subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Boolean> {
                updateTopGifVisibility(it)
            })

        mViewModel.checkCustomerService()
    }

    /**
     * Emits true when there is no stored row for the conversation id, and false otherwise. It then
     * completes, so exactly one value is emitted.
     */
    private fun checkConversationAbsent(emitter: ObservableEmitter<Boolean>) {
        val conversation: ChatConversationBean? =
            HyDatabase.getInstance(
                HyApp.getContext()
            )
                .getChatConversationDao()
                .select(mViewModel.getConversationId())
        //当前还没有与该用户的会话时显示打招呼表情
        if (null == conversation) {
            emitter.onNext(true)
        } else {
            emitter.onNext(false)
        }
        emitter.onComplete()
    }

    /**
     * The strip is shown only when no conversation exists yet. In that case the report user id is
     * set and a stat event is sent.
     */
    private fun updateTopGifVisibility(absent: Boolean) {
        if (!absent) {
            topGifView.visibility = View.GONE
        } else {
            topGifView.visibility = View.VISIBLE
            topGifView.setReportUserId(chatUid)
            sendSayHiEmotion()
        }
    }

    /**
     * Builds a stat event with id 60 and content "SAYHI_EMOTION" and sends it through
     * ReportManager.
     */
    private fun sendSayHiEmotion() {
        //打点统计
        val event = StatEvent()
        event.setEventId(60)
        event.setContent("SAYHI_EMOTION")
        ReportManager.getInstance()!!.report(event)
    }

    /**
     * Type 5 messages get no resend handling on this screen.
     */
    override fun handleMessageType5(msg: ChatMsgBean) {}

    override fun onSendFailed(msg: ChatMsgBean?, status: Int, message: String) {
        // Status 801400 opens the remove-from-blacklist dialog instead of the base failure
        // handling. Every other status goes to super.
        if (status == 801400) {
            val privacyViewModel = ViewModelProvider(this).get(PrivacySettingViewModel::class.java)
            privacyFailedMsg = msg
            if (!privacyObserved) {
            privacyObserved = true
            // A privacy result of 0 resends the stored failed message. A result of 1 shows a
            // network error. Any other value or a non-Int result is ignored.
            privacyViewModel.privacyResult.observe(this, Observer<Any?> {
                (it as? Int)?.let { from ->
                    when (from) {
                        0 -> {
                            resendMessage(privacyFailedMsg)
                        }
                        1 -> {
                            ToastUtil.showNetError(this@SingleChatMsgActivity)
                        }
                    }
                }
            })
            }
            // The dialog is shown on every such failure, even when the observer was already
            // attached.
            BlacklistDialogs.showRemoveFromBlacklistDialog(
                privacyViewModel,
                this,
                "发送私信",
                this.mViewModel.getUserId()
            )
        } else {
            super.onSendFailed(msg, status, message)
        }
    }

    /**
     * Fixed page id reported for this screen.
     */
    override fun getReportPageEnumId(): Int {
        return 38
    }

    override fun getReportBeUID(): String {
        return mViewModel.getUserId()
    }

    override fun getReportSourcePage(): Int {
        return sourcePage
    }

    /**
     * Resends a voice message using its local path, its duration and its remote url.
     */
    override fun handleVoiceMessage(msg: ChatMsgBean) {
        mViewModel.sendVoiceFileAsync(msg.audio.localUrl, msg.audio.audioSecond, msg.audio.audioUrl)
    }

    /**
     * Resends an image through the original-picture path or the taken-photo path, depending on the
     * isOriginal flag.
     */
    override fun handleImageMessage(msg: ChatMsgBean) {
        val mediaFile = MediaFileBean()
        mediaFile.setAbsolutePath(msg.image.localUrl)
        if (msg.image.isOriginal) {
            sendOriginalPic(mediaFile, msg)
        } else
            sendTakePhoto(mediaFile, msg)
    }

    override fun handleMediaMessage(msg: ChatMsgBean) {
        // Type 3 is sent as a plain message request. Every other media type is sent as a repost.
        if (msg.type == 3) {
            mViewModel.sendMessageRequest(msg)
        } else {
            mViewModel.sendRepostToUser(msg)
        }
    }

    /**
     * Type 8 images that are not drawables are sent as a GIF file. Drawable ones are looked up in
     * the GIF strip by localUrl and sent by md5 and resource id, which become empty strings when
     * no match is found.
     */
    override fun handleMessageType8(msg: ChatMsgBean) {
        if (!msg.image.isDrawable) {
            val mediaFile = MediaFileBean()
            mediaFile.setMimeType("gif")
            mediaFile.setAbsolutePath(msg.image.localUrl)
            sendOriginalPic(mediaFile, msg)
            return
        }
        val gifInfo = topGifView.findGifInfo(msg.image.localUrl)
        mViewModel.sendLocalImageAsync(gifInfo?.md5 ?: "", gifInfo?.resId?.toString() ?: "")

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onLogoutEvent(event: ApiErrorResult) {
        super.onLogoutEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onReceiveMsg(event: ChatMsgMapEvent) {
        super.onReceiveMsg(event)
    }

    /**
     * The base handling runs first. The recall happens only when mobile data or wifi is available,
     * and a null message is ignored after the network check.
     */
    override fun onItemLike(msg: ChatMsgBean?) {
        super.onItemLike(msg)
        if (!NetworkUtil2.INSTANCE.isMobileOrWifi()) {
            ToastUtil.showNetError(mContext)
            return
        }
        msg ?: return
        mViewModel.recallMessage(msg)
    }

    override fun handleTextMessage(msg: ChatMsgBean) {
        sendTextMessage(msg.msg)
    }

    override fun handleMessageType17(msg: ChatMsgBean) {
        mViewModel.sendRepostToUser(msg)
    }

    override fun handleMessageType19(msg: ChatMsgBean) {
        mViewModel.sendCommentMessage(msg)
    }

    override fun sendTextMessage(str: String) {
        mViewModel.sendTextOnly(str)
    }

    /**
     * The message argument is ignored here; only the file is sent.
     */
    override fun sendOriginalPic(bean: MediaFileBean, msg: ChatMsgBean?) {
        mViewModel.sendImageMessage(bean)
    }

    /**
     * Unlike sendOriginalPic, this passes the message along with the file.
     */
    override fun sendTakePhoto(bean: MediaFileBean, msg: ChatMsgBean?) {
        mViewModel.sendImageFile(bean, msg)
    }

    override fun finish() {
        //离开该页面，保存草稿
        val content = etInput.text.toString()
        // The order inside the task is: store failed messages, mark everything read, then load the
        // conversation row that the draft logic uses.
        HyApp.getAppExecutors().diskIO().execute {
            //更新之前的状况，检测将发送失败的消息入库
            HyDatabase.getInstance(this@SingleChatMsgActivity).getChatMsgDao()
                .insertFailedMsg()
            mViewModel.markAllRead()//将未读消息数设置为0
            var conversation =
                HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao()
                    .select(mViewModel.getConversationId())
            if (null == conversation) {
                //当前没有与该用户会话框
                if (TextUtils.isEmpty(content)) {
                    // With no row and no text there is nothing to save. This returns only from the
                    // lambda, not from finish.
                    return@execute
                }
                conversation = ChatConversationBean()
                conversation.conversationId = mViewModel.getConversationId()
                val userId = mViewModel.getUserId()
                // With an empty user id no row is inserted, but execution still continues to the
                // draft step using the unsaved bean.
                if (!TextUtils.isEmpty(userId)) {
                    val userDataBean: UserDataBean? =
                        HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().getUserById(userId)
                    userDataBean?.let {
                        conversation.users = HashMap()
                        val group = ChatGroupUserBean()
                        group.avatar = it.avatar
                        group.userName = it.user_name
                        group.alias = it.alias
                        group.userId = it.user_id
                        group.officialMark = it.officialMark
                        conversation.users.put(userId, group)
                        // A new row is marked as followed only for a mutual relation.
                        if (RelationUtils.isCaredEachOther(it.bilateral)) {
                            conversation.isFollow = 1
                        }
                    }
                    //更新为当前的时间
                    conversation.updateTime = TimeAdjustManager.getCurrentTimeInMillis()

                    ChatConversationDaoProxy.insert(conversation, ChatUserProvider.getInstance())
                }
            }
            // Runs when there is new text or an old draft to clear. For example, empty input with
            // a stored draft "hi" clears the draft and still posts the event.
            if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(conversation.draft?.content)) {
                //更新之前先把未读消息数置为0
                conversation.unreadCount = 0
                conversation.atMsg = null
                // isFollow is 1 for a mutual follow, 0 for any other known relation, and -1 when
                // no user info is loaded.
                conversation.isFollow =
                    if (null != mViewModel.userLiveData.value?.bilateral) {
                        if (RelationUtils.isCaredEachOther(
                                mViewModel.userLiveData.value?.bilateral!!
                            )
                        ) {//关注过
                            1
                        } else {
                            0
                        }
                    } else {
                        -1
                    }
                conversation.name = mViewModel.userLiveData.value?.user_name
                // Refreshes the cached display fields of the peer entry so the conversation list
                // shows current data.
                if (conversation.users != null && !conversation.users.isEmpty()) {
                    conversation.users[mViewModel.getUserId()]?.userName =
                        mViewModel.userLiveData.value?.user_name
                    conversation.users[mViewModel.getUserId()]?.avatar =
                        mViewModel.userLiveData.value?.avatar
                    conversation.users[mViewModel.getUserId()]?.alias =
                        mViewModel.userLiveData.value?.alias
                }
                // A fresh ChatDraft replaces the old one. The database copy is updated or cleared
                // through the proxy to match it.
                conversation.draft = ChatDraft()
                if (!TextUtils.isEmpty(content)) {
                    conversation.draft.content = content
                    ChatConversationDaoProxy.updateGroupDraft(
                        mViewModel.getConversationId(),
                        content,
                        null
                    )
                } else {
                    conversation.draft.content = null
                    ChatConversationDaoProxy.clearDraft(mViewModel.getConversationId())
                }
                val conversations: MutableList<ChatConversationBean> = ArrayList()
                conversations.add(conversation)
                // Posts a list with just this conversation, tagged as coming from the single chat
                // screen.
                RxBus.getInstance().post(
                    GetMessagesEvent(
                        conversations,
                        GetMessagesEvent.MessageFrom.SINGLE_CHAT
                    )
                )
            }
        }
        super.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshConversation(data: RefreshConversationEvent) {
        //刷新会话
        this.mViewModel.setConversation(data.conversation)
    }

    /**
     * Only alias changes for the current peer apply. Setting the LiveData value again runs
     * updateUserInfo, so the title shows the new alias.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserChangedEvent(event: UserSettingEvent) {
        val userData: UserDataBean? = mViewModel.userLiveData.value
        if (userData != null && event.isUpdateAlias() && userData.user_id
            == event.getUserId()
        ) {
            userData.alias = event.getValue()
            mViewModel.userLiveData.value = userData
        }
    }

    override fun onResume() {
        super.onResume()

        // The relation is queried again on every resume, so the follow bar reflects changes made
        // on other screens.
        mViewModel.queryRelationUser(chatUid)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registration happens before super.onCreate, and the check prevents registering twice.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().scanSubscribers(this, 2)
        }
        super.onCreate(savedInstanceState)
        sourcePage = intent?.getIntExtra("sourcePage", 0) ?: 0
    }

    override fun onDestroy() {
        // Guards against topGifView never having been assigned before the GIFs are stopped.
        if (::topGifView.isInitialized) {
            topGifView.stopGifs()
        }
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
        super.onDestroy()

    }

    private fun openChatSettings(view: View) {
        // Settings open only after user info has loaded; taps before that are ignored.
        if (mViewModel.userLiveData.value == null) {
            return
        }
        val user: UserDataBean? = mViewModel.userLiveData.value
        if (null == user) {
            Logger2.debug("yh_test", "to single " + "setting user is null")
        } else {
            ActivityModel.toSingleChatSettingsActivity(this, user)
        }
    }


}
