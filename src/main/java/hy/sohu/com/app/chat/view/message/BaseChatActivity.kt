/*
 * Runs a chat screen: it binds the message list, the input bar with its emoji and "more" panels,
 * and a press-and-hold voice recorder, while subclasses do the actual sending of each message type
 * through the abstract methods. Messages enter three ways: pages from ChatViewModel's LiveData
 * through showLoadedMessages, send results from the ChatEvent bus, and pushes and edits through
 * the @Subscribe handlers. Pushes that arrive before the first page is shown are held in
 * userInfoMap and replayed once by flushPendingMessages. The input bar is an integer mode from 0
 * to 4 that changes only through setInputMode. Recording is a recordState machine (0 idle, 1
 * recording, 2 cancel armed) moved by the tvVoice touch listener, dispatchTouchEvent and the voice
 * callbacks. mViewModel is created in initData, and setListener, the lifecycle hooks and most
 * handlers read it, so initData has to run before them.
 */
package hy.sohu.com.app.chat.view.message


import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sohu.sohuhy.R

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.chat.dao.ChatConversationDaoProxy
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.dao.ChatMsgDaoProxy
import hy.sohu.com.app.chat.view.widgets.ChatCountPopView
import hy.sohu.com.app.chat.view.widgets.ChatOldCountPopView
import hy.sohu.com.app.chat.view.widgets.ChatVoiceOperationView
import hy.sohu.com.app.chat.viewmodel.ChatViewModel
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.ugc.face.HyFacePanel
import hy.sohu.com.app.ugc.photo.MediaType
import hy.sohu.com.app.ugc.photo.take.view.TakePhotoProxy
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.widgets.ChatRedPointView
import hy.sohu.com.ui_lib.widgets.HyKeyboardResizeLayout
import hy.sohu.com.ui_lib.widgets.HyNavigation

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.Collections

import unnamed.ApiErrorResult
import unnamed.ApiRequest
import unnamed.BaseDialogFragment
import unnamed.AtSelectHelper
import unnamed.ChainHandler
import unnamed.ChatBaseActivity
import hy.sohu.com.app.chat.util.ChatGlideUrlProvider
import hy.sohu.com.app.chat.view.message.adapter.ChatListAdapter
import unnamed.ChatMessageMenuHelper
import hy.sohu.com.app.chat.view.message.adapter.MoreOptionAdapter
import unnamed.ChatMsgHelper
import unnamed.ChatMsgMapEvent
import unnamed.RelationOperationShowDialog
import hy.sohu.com.app.chat.event.MsgUpdateEvent
import unnamed.ChatPollManager
import unnamed.ChatVoiceManager
import unnamed.ClickGuard
import unnamed.ClickListenerWrapper
import unnamed.CollectionUtils2
import unnamed.ConversationMessagesEvent
import unnamed.DialogHelper2
import unnamed.VoiceClickEvent
import unnamed.GroupConversationManager
import unnamed.IconBitmapFactory
import unnamed.ListResultListener
import unnamed.MediaSelectionState
import unnamed.MediaUtils
import unnamed.ObservableChain
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import unnamed.PermissionUtils
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.PullToRefresh.PullToRefreshRecyclerView
import unnamed.ChatEvent
import unnamed.SimpleBean
import unnamed.SimpleTextWatcher
import unnamed.StringCallback2
import unnamed.StringUtil2
import unnamed.ToastUtil
import unnamed.Unregistrable
import unnamed.UserManager2
import unnamed.FragmentWrappers
import unnamed.ViewUtil
import unnamed.VisibilityListener2
import unnamed.VoiceCallback
import unnamed.WebPageLauncher

/**
 *
 * 聊天基类: 有关消息的的显示、发送、加载等功能
 */
abstract class BaseChatActivity : ChatBaseActivity(), ChatListAdapter.MessageActionListener {
    /**
     * Every lateinit view below is bound in initView. Reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var oldMsgWindow: ChatOldCountPopView
    lateinit var layoutRecord: ChatVoiceOperationView
    lateinit var layoutInput: View
    lateinit var shelter: RelativeLayout
    lateinit var rootView: HyKeyboardResizeLayout
    lateinit var emojiInput: HyFacePanel
    lateinit var etInput: HyAtFaceEditText
    lateinit var redPointEmoji: ChatRedPointView
    lateinit var gridviewMore: RecyclerView
    lateinit var tvSend: TextView
    lateinit var moreView: ImageView
    lateinit var emojiView: View
    lateinit var micView: View
    lateinit var tvVoice: TextView
    lateinit var tvRecordTime: TextView

    private var busRegistration: Unregistrable? = null

    //正在检查录音权限
    @Volatile
    private var isRequestingPermission = false

    /**
     * Cached record-audio permission. It is written by onPermissionResult or onPermissionError
     * after the background check in ensureAudioPermission, and by the onAllow callback of the
     * permission dialog. The tvVoice touch handler reads it to choose between starting a recording
     * and showing the dialog.
     */
    @Volatile
    private var audioPermissionGranted: Boolean = false

    //为false时收到的消息先缓存到userInfoMap，首次加载完成后再统一显示
    private var isFlushingPending: Boolean = false

    //是否正在拉取历史消息
    var isLoadingHistory: Boolean = false

    //当前语音播放的设备模式
    private var pendingVoiceMode = -1


    //点击的语音
    var currentVoiceMsg: ChatMsgBean? = null


    /**
     * Used for all scroll-position checks: the new-message bubble in onScrolled and onReceiveMsg,
     * and position restoring when older pages are prepended.
     */
    private lateinit var mLinearLayoutManager: HyLinearLayoutManager
    /**
     * Built once by createChatListAdapter in initView. Its getDatas() list is the source of truth
     * for findMessageIndex, filterNewMessages and findInsertIndex, and those methods assume the
     * list is ordered by sendTime, oldest first.
     */
    lateinit var mChatListAdapter: ChatListAdapter
    /**
     * Obtained in initData. Nearly every handler and lifecycle hook reads its conversation id, so
     * none of them may run before initData.
     */
    lateinit var mViewModel: ChatViewModel

    //未读消息数
    private var unreadCount = 0

    //输入框模式：0普通，1键盘，2表情，3更多，4语音
    @JvmField
    protected var inputMode = 0

    //更多面板的文字和图标
    private var moreOptionTextIds = ArrayList<Int>()
    /**
     * Icon ids and the text ids in moreOptionTextIds are paired by index. Both lists are filled by
     * loadMoreOptions and handed to MoreOptionAdapter. The icon count also sets the grid's span
     * count.
     */
    private var moreOptionIconIds = ArrayList<Int>()

    /**
     * Maps a conversation id to pushed messages that were buffered while isFlushingPending was
     * false. The lists are merged per key in onReceiveMsg, sorted and replayed in
     * flushPendingMessages, then cleared.
     */
    private var userInfoMap: MutableMap<String, MutableList<ChatMsgBean>> = LinkedHashMap()
    /**
     * Recording state: 0 idle, 1 recording with release-to-send, 2 finger in the cancel zone so
     * that release discards. The start path in the tvVoice listener sets it, and so do
     * dispatchTouchEvent, cancelRecording, the timeout in onRecordProgressUpdate and
     * onLogoutEvent.
     */
    private var recordState = 0
    /**
     * Created in initView. It mirrors the record panel's state (send, cancel, countdown, timeout,
     * too short) and is dismissed whenever the record panel is hidden.
     */
    private var recordDialog: VoiceOperationDialog? = null

    //管理弹窗操作
    private var messageListener: ChatMessageMenuHelper? = null
    /**
     * Assigned at the end of setupListeners. It is attached to ChatVoiceManager on every press of
     * the voice button, on every voice tap and in onResume, so it stays null until setupListeners
     * has run.
     */
    private var voiceRecordListener: VoiceCallback? = null
    lateinit var hyrecyclerviewChat: HyRecyclerView
    lateinit var hynavigationChat: HyNavigation
    lateinit var newMsgWindow: ChatCountPopView
    /**
     * Obtained when the activity is constructed and recycled and set to null in onDestroy.
     * dispatchTouchEvent obtains a new one if it finds null.
     */
    private var velocityTracker: VelocityTracker? = VelocityTracker.obtain()
    /**
     * True while no finger holds the voice button. The 100 ms delayed start reads it, so a tap
     * released within that window never opens the record views.
     */
    private var isVoiceButtonReleased = true

    /**
     * Intent extra keys. unreadCountKey is read in initDataAfterDrawView.
     */
    companion object {
        val unreadCountKey = "unread_count"
        val KEY_FEED_BEAN = "last_see_feed"
        val CHAT_FROM_TYPE = "chat_from_type"
    }

    /**
     * 检查录音权限
     */
    fun ensureAudioPermission() {
        // A double-checked guard: the unsynchronized read returns quickly, and the synchronized
        // recheck-and-set makes sure at most one permission check is in flight.
        // isRequestingPermission is cleared on both the success path and the error path. Without
        // that, every later call would return here and the cached flag would never refresh.
        if (isRequestingPermission) {
            return
        }
        synchronized(this) {
            if (isRequestingPermission) {
                return
            }
            isRequestingPermission = true
        }
        // The check runs on the IO scheduler and its result is delivered on the main thread. It
        // only refreshes audioPermissionGranted and never prompts the user; prompting happens in
        // showAudioPermissionDialog when the voice button is pressed.
        Observable.fromCallable {
            hasRecordPermission()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { granted ->
            onPermissionResult(granted)
        }, Consumer { throwable ->
            onPermissionError(throwable)
        })
    }

    /**
     * 没有录音权限时弹窗申请
     */
    fun showAudioPermissionDialog() {
        // Nothing is shown when the cached flag is already true. The explanation dialog comes
        // first, and its action starts the system request. onAllow sets the flag so the next press
        // records. onDeny leaves it false, so the next press shows the dialog again.
        if (!audioPermissionGranted) {
            DialogHelper2.showPermissionDialog(this, resources.getString(R.string.permission__audio)) {
                PermissionUtils.requestRecordAudio(this, object : PermissionUtils.PermissionCallback {
                    override fun onAllow() {
                        audioPermissionGranted = true
                    }

                    override fun onDeny() {}
                })
            }
        }
    }

    /**
     * 创建适配器
     */
    open fun createChatListAdapter(): ChatListAdapter {
        // An open hook so subclasses can supply their own adapter. initView calls it exactly once,
        // before the adapter is attached to the list.
        return ChatListAdapter(this)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_chat
    }

    /**
     * layoutInput and layoutRecord must be bound before their child views, because those children
     * are looked up inside them rather than in the whole window.
     */
    override fun initView() {
        rootView = findViewById(R.id.root_view)
        hyrecyclerviewChat = findViewById(R.id.hyrecyclerview_chat)
        hynavigationChat = findViewById(R.id.hynavigation_chat)
        hynavigationChat.setImageRight1Visibility(View.VISIBLE)
        hynavigationChat.setImageRight1Bitmap(IconBitmapFactory.createBitmap(R.string.ic_gdheng_1, 20, R.color.Blk_4))
        newMsgWindow = findViewById(R.id.new_msg_window)
        oldMsgWindow = findViewById(R.id.old_msg_window)
        layoutRecord = findViewById(R.id.layout_record)
        layoutInput = findViewById(R.id.layout_input)
        shelter = findViewById(R.id.shelter)
        emojiInput = layoutInput.findViewById(R.id.emoji_input)
        etInput = layoutInput.findViewById(R.id.et_input)
        redPointEmoji = layoutInput.findViewById(R.id.red_point_emoji)
        gridviewMore = layoutInput.findViewById(R.id.gridview_more)
        tvSend = layoutInput.findViewById(R.id.tv_send)
        ViewUtil.applyStyle(tvSend)
        ViewUtil.applyStyle(etInput)
        ViewUtil.applyStyle(emojiInput)
        moreView = layoutInput.findViewById(R.id.more_view)
        moreView.setImageBitmap(IconBitmapFactory.createBitmap(R.string.ic_tianjia_2, 30, R.color.Blk_5))
        emojiView = layoutInput.findViewById(R.id.emoji_view)
        micView = layoutInput.findViewById(R.id.mic_view)
        tvVoice = layoutInput.findViewById(R.id.tv_voice)
        tvRecordTime = layoutRecord.findViewById(R.id.tv_record_time)
        mLinearLayoutManager = HyLinearLayoutManager(this)
        mChatListAdapter = createChatListAdapter()
        hyrecyclerviewChat.setLoadEnable(false)
        hyrecyclerviewChat.layoutManager = mLinearLayoutManager
        hyrecyclerviewChat.adapter = mChatListAdapter
        hyrecyclerviewChat.setPlaceHolderEnabled(false)
        hyrecyclerviewChat.setHeaderViewColor(resources.getColor(R.color.transparent))
        emojiInput.mLongClickEnable = true
        emojiInput.setEditText(etInput)
        // Focusing the text field does not raise the soft keyboard by itself. The keyboard opens
        // only through rootView.showKeyboard in setInputMode(1), so the input mode and the
        // keyboard stay in step.
        etInput.showSoftInputOnFocus = false
        recordDialog = VoiceOperationDialog(this)
        // Only the group and single chat subclasses get the emoji red-dot setup. Any other
        // subclass keeps the layout's default red point.
        if (this !is GroupChatMsgActivity && this !is SingleChatMsgActivity) {
            return
        }
        redPointEmoji.setmEmptyMode(1)
        redPointEmoji.setShowCountTimeline(0)
        val params = redPointEmoji.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = 0
        params.rightMargin = 0
        redPointEmoji.layoutParams = params
        // The red dot stays hidden once the emoji panel reports it as checked. Otherwise it is
        // shown until the emoji button is pressed, which hides it in setupListeners.
        if (emojiInput.isRedPointChecked()) {
            redPointEmoji.visibility = View.GONE
            return
        }
        redPointEmoji.visibility = View.VISIBLE
    }

    override fun initData() {
        ChatGlideUrlProvider.getInstance().prepare()
        // mViewModel must be assigned here: setListener, initDataAfterDrawView and the event
        // handlers all use it.
        mViewModel = FragmentWrappers.wrapActivity(this).get(ChatViewModel::class.java)
        // This has to fill the id lists before MoreOptionAdapter is built and before the grid's
        // span count is taken from their size.
        loadMoreOptions()
        val moreOptionAdapter = MoreOptionAdapter(this, moreOptionIconIds, moreOptionTextIds)
        // Clicks are matched by comparing view.id with string resource ids, so the adapter's item
        // views must carry their option's text id as their view id for either branch to fire.
        moreOptionAdapter.setOnItemClickListener { view ->
            when (view.id) {
                R.string.chat_more_option_select -> openPhotoPicker()
                R.string.chat_more_option_take_photo ->
                    TakePhotoProxy.create(mContext as FragmentActivity).checkPermissionsAndOpen()
            }
        }
        // The span count equals the option count, so all options sit in a single row. A span count
        // of 0, from an empty icon array, makes GridLayoutManager throw IllegalArgumentException.
        gridviewMore.layoutManager = GridLayoutManager(this, moreOptionIconIds.size)
        gridviewMore.adapter = moreOptionAdapter
    }

    override fun initDataAfterDrawView() {
        // Defaults to 0 when the extra is absent. The value goes to loadFirstPage and is kept for
        // the old-message bubble shown in showLoadedMessages.
        unreadCount = intent.getIntExtra(unreadCountKey, 0)
        mViewModel.loadFirstPage(unreadCount)
    }

    /**
     * setupListeners also assigns voiceRecordListener, which onResume and the voice handlers
     * attach to ChatVoiceManager.
     */
    override fun setListener() {
        setupListeners()
        registerKeyBoardListener(object : VisibilityListener2 {
            override fun onVisibilityChanged(isVisible: Boolean) {
                if (isVisible) {
                    // The scroll is posted so it runs after the keyboard has resized the layout,
                    // keeping the newest message in view.
                    postScrollToBottom()
                }
            }
        })
        // Every emission goes to showLoadedMessages. Both the first page and later pages of older
        // messages arrive through this one observer.
        mViewModel.messageListLiveData.observe(this, {
            showLoadedMessages(it)
        })
        // ChatEvent status: -1 means a local message was created and is appended, 0 means the send
        // failed and a toast is shown, and 1 or 2 means success, which swaps the local row for the
        // server one. Any other status is ignored.
        LiveDataBus.get(ChatEvent::class.java).observe(this, {it ->
            when (it.status) {
                -1 -> {
                    Logger2.d("chao", "SendMsgResultEvent LOCAL")
                    onSendLocal(it.msg)
                }
                0 -> {
                    Logger2.d("chao", "SendMsgResultEvent FAILED")
                    onSendFailed(it.msg, it.errorCode, it.errorMsg)
                }
                1, 2 -> {
                    Logger2.d("chao", "SendMsgResultEvent SUCESS")
                    onSendSuccess(it.oldMsgId, it.msg)
                }
                else -> {
                }
            }
        })

        LiveDataBus.get(MediaSelectionState::class.java).observe(this, {
            onMediaSelectEvent(it)
        })
    }

    private fun onMediaSelectEvent(event: MediaSelectionState) {
        Logger2.d("zf___", "event = " + event.getPosition())
        // Only media lists (position 4, as the photo wall posts them) whose tag equals this
        // activity's toString() are handled, so selections made for another chat screen are ignored.
        if (event.getPosition() == 4 && event.getMediaList() != null && event.getTag() == toString()) {
            // With a valid conversation, group members are refreshed first. The conversation id
            // returned replaces the stored one on both the conversation and the view model, and is
            // registered as active before any file is sent. Without a valid conversation the files
            // are sent at once.
            if (mViewModel != null && mViewModel.isConversationValid()) {
                GroupConversationManager.updateGroupMembers(mViewModel.conversation, mViewModel.getConversationId(), object : StringCallback2 {
                    override fun onSuccess(conversationId: String) {
                        mViewModel.conversation?.let { it.conversationId = conversationId }
                        mViewModel.setConversationId(conversationId)
                        ChatPollManager.addActiveConversation(conversationId)
                        if (event.getMediaList() != null) {
                            val mediaFileBeans = event.getMediaList()
                            if (mediaFileBeans.size > 0) {
                                for (mediaFileBean in mediaFileBeans) {
                                    // A file whose path is detected as GIF is marked "gif" first.
                                    // GIFs and files flagged as original photos go through
                                    // sendOriginalPic, and every other file goes through
                                    // sendTakePhoto. The two branches apply the same rule.
                                    if (MediaUtils.isGif(mediaFileBean.absolutePath)) {
                                        mediaFileBean.setMimeType("gif")
                                    }
                                    if (mediaFileBean.isGif || mediaFileBean.isShowOriginalPhoto) {
                                        sendOriginalPic(mediaFileBean)
                                    } else {
                                        sendTakePhoto(mediaFileBean)
                                    }
                                }
                            }
                        }
                    }

                    override fun onFailed() {
                        // The toast is posted to the main-thread executor, so it is shown from
                        // there whatever thread the callback runs on.
                        HyApp.getExecutors().mainThread().execute {
                            ToastUtil.showRetryToast(mContext)
                        }
                    }
                })
            } else if (event.getMediaList() != null) {
                val mediaFileBeans = event.getMediaList()
                if (mediaFileBeans.size > 0) {
                    for (mediaFileBean in mediaFileBeans) {
                        if (MediaUtils.isGif(mediaFileBean.absolutePath)) {
                            mediaFileBean.setMimeType("gif")
                        }
                        if (mediaFileBean.isGif || mediaFileBean.isShowOriginalPhoto) {
                            sendOriginalPic(mediaFileBean)
                        } else {
                            sendTakePhoto(mediaFileBean)
                        }
                    }
                }
            }
        }
    }

    open fun setupListeners() {
        // Only the group and single chat subclasses wire the back button and the right icon of the
        // navigation bar.
        if (this is GroupChatMsgActivity || this is SingleChatMsgActivity) {
            hynavigationChat.setDefaultGoBackClickListener(this)
            hynavigationChat.setImageRight1ClickListener(ClickListenerWrapper {
            })
        }
        hyrecyclerviewChat.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh() {
                // Overlapping history loads are refused until showLoadedMessages clears
                // isLoadingHistory.
                if (isLoadingHistory) return
                isLoadingHistory = true
                val time: Long
                // The oldest shown sendTime becomes the cursor for the older page. When the first
                // row has type -1, the second row's time is used instead. An empty list sends -1.
                time = if (mChatListAdapter.getDatas() != null && !mChatListAdapter.getDatas().isEmpty()) {
                    if (mChatListAdapter.getDatas().first().type == -1) {
                        mChatListAdapter.getDatas()[1].sendTime
                    } else {
                        mChatListAdapter.getDatas().first().sendTime
                    }
                } else {
                    -1
                }
                mViewModel.loadMoreMessages(time)
            }

            override fun onLoadMore(state: Int) {}
        })

        hyrecyclerviewChat.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The new-message bubble clears once the last row is on screen. For example, with
                // first visible 10, 8 children and itemCount 18, 10 + 8 = 18 hides it.
                if (newMsgWindow.hasCount()) {
                    val si = mLinearLayoutManager.findFirstVisibleItemPosition() + mLinearLayoutManager.childCount
                    if (si == mLinearLayoutManager.itemCount) {
                        newMsgWindow.setCount(0)
                        newMsgWindow.visibility = View.GONE
                    }
                }
                if (oldMsgWindow.hasCount()) {
                    // The old-message count resets once the row found by findLoadingItemIndex is
                    // the first visible one. Only the count changes here; the bubble's visibility
                    // is left as it is.
                    val i = mChatListAdapter.findLoadingItemIndex()
                    if (i == mLinearLayoutManager.findFirstVisibleItemPosition()) {
                        oldMsgWindow.setCount(0)
                    }
                }
            }
        })
        // Touching the list collapses the input bar to mode 0, except in voice mode. Returning
        // false lets the list keep scrolling and handling clicks.
        hyrecyclerviewChat.setOnTouchListener { view, event ->
            if (event?.action == MotionEvent.ACTION_DOWN && inputMode != 4) {
                setInputMode(0)
            }
            false
        }
        mChatListAdapter.setMessageActionListener(this)
        // Jumps straight to the row from findLoadingItemIndex and resets the bubble. The click
        // listener on newMsgWindow does the same for the bottom of the list.
        oldMsgWindow.setOnClickListener { view ->
            //跳转到未读消息的位置
            hyrecyclerviewChat.scrollToPosition(mChatListAdapter.findLoadingItemIndex())
            oldMsgWindow.visibility = View.GONE
            oldMsgWindow.setCount(0)
        }
        newMsgWindow.setOnClickListener { view ->
            postScrollToBottom()
            newMsgWindow.visibility = View.GONE
            newMsgWindow.setCount(0)
        }
        tvSend.setOnClickListener { _ ->
            val text = etInput.text.toString()
            // Raw empty text is ignored silently. Whitespace-only text shows a toast and is
            // cleared. Otherwise the trimmed text is sent, so "  hi " goes out as "hi".
            if (TextUtils.isEmpty(text)) return@setOnClickListener
            val s = text.trim()
            if (s.isEmpty()) {
                ToastUtil.showToastText(mContext, "请输入发送内容")
                etInput.setText("")
                return@setOnClickListener
            }
            sendTextMessage(s)
            etInput.setText("")
            // Sending clears any saved draft: it is dropped from memory now and cleared in the
            // database on the disk IO executor, so the draft does not come back the next time the
            // conversation opens.
            if (mViewModel.conversation?.draft != null && !TextUtils.isEmpty(mViewModel.conversation?.draft?.content)) {
                mViewModel.conversation?.draft = null
                HyApp.getExecutors().diskIO().execute {
                    ChatConversationDaoProxy.clearDraft(mViewModel.getConversationId())
                }
            }
        }
        // The more, emoji and mic buttons each toggle between their own mode (3, 2 or 4) and
        // keyboard mode 1.
        moreView.setOnClickListener { _ ->
            if (inputMode != 3) {
                setInputMode(3)
            } else {
                setInputMode(1)
            }
        }
        emojiView.setOnClickListener { _ ->
            if (inputMode != 2) {
                setInputMode(2)
                redPointEmoji.visibility = View.GONE
            } else {
                setInputMode(1)
            }
        }
        micView.setOnClickListener {
            if (inputMode != 4) {
                setInputMode(4)
            } else {
                setInputMode(1)
            }
        }
        // The send button and the more button share one spot. INVISIBLE rather than GONE keeps the
        // space reserved, so the text field does not shift as text appears or disappears.
        etInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val len = s?.length ?: 0
                if (len > 0) {
                    tvSend.visibility = View.VISIBLE
                    moreView.visibility = View.INVISIBLE
                } else {
                    tvSend.visibility = View.INVISIBLE
                    moreView.visibility = View.VISIBLE
                }
            }
        })

        // Tapping the field switches to keyboard mode. Returning false lets the EditText still
        // handle the touch, for example to place the cursor.
        etInput.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                setInputMode(1)
            }
            false
        }

        tvVoice.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // The listener is attached on every press, so record callbacks reach this screen
                // even after another screen attached its own.
                ChatVoiceManager.getInstance().attachListener(voiceRecordListener)
                isVoiceButtonReleased = false
                if (audioPermissionGranted) {
                    // The record UI opens only if the finger is still down after 100 ms. The
                    // release and cancel gestures are not handled here but in dispatchTouchEvent,
                    // which sees every event in the activity.
                    Handler().postDelayed({

                        if (!isVoiceButtonReleased) {
                            recordState = 1
                            recordDialog?.show()
                            recordDialog?.showSend()
                            layoutRecord.revealRecordViews(object : ChatVoiceOperationView.AnimationEndListener {
                                override fun onAnimationEnd() {
                                    // The input bar is swapped for the record button only if
                                    // recording is still in state 1 when the reveal animation
                                    // ends. A cancel or release during the animation leaves the
                                    // bar in place.
                                    if (recordState == 1) {
                                        layoutRecord.setBtnTextVisibility(View.VISIBLE)
                                        layoutInput.setVisibility(View.INVISIBLE)
                                    }
                                }
                            })
                        }
                    }, 100)
                    return@setOnTouchListener false
                }
                showAudioPermissionDialog()
            }
            false
        }


        voiceRecordListener = object : VoiceCallback {
            override fun onPlayProgress(msg: ChatMsgBean, disPlay: String?) {
                // Each playback callback redraws only the row of the affected message, found by
                // msgId.
                val index = findMessageIndex(msg)
                mChatListAdapter.notifyItemChanged(index)
            }

            override fun onRecordCanceled(voiceUrl: String?) {
                Logger2.d("bigcatduan", "onRecordCanceled")

            }

            override fun onPlayStart(msg: ChatMsgBean) {
                val index = findMessageIndex(msg)
                mChatListAdapter.notifyItemChanged(index)
                // A route toast appears only for the message the user tapped (currentVoiceMsg, set
                // in onReceiveVoicePlay) and only when the volume is not 0. Storing the route in
                // pendingVoiceMode keeps onAudioModeChanged from toasting the same route again.
                // Clearing currentVoiceMsg stops queued unread messages in the same run from
                // toasting.
                if (ChatVoiceManager.getInstance().getStreamVolume() != 0 && currentVoiceMsg != null) {
                    if (msg.msgId == currentVoiceMsg?.msgId) {
                        pendingVoiceMode = ChatVoiceManager.getInstance().getAudioRoute()
                        showVoiceModeToast(ChatVoiceManager.getInstance().getAudioRoute())
                        currentVoiceMsg = null
                    }
                }
            }

            override fun onPlayStop(msg: ChatMsgBean) {
                val index = findMessageIndex(msg)
                mChatListAdapter.notifyItemChanged(index)
            }

            override fun onAudioModeChanged(mode: Int) {
                // When nothing is playing, the last seen route is reset to -1 and the shelter is
                // hidden, so the next playback compares routes from scratch.
                if (!ChatVoiceManager.getInstance().isPlaying()) {
                    pendingVoiceMode = -1
                    shelter.visibility = View.GONE
                    return
                }
                // The shelter covers the screen only for route 3, the earpiece route in
                // showVoiceModeToast's mapping.
                if (mode == 3) {
                    shelter.visibility = View.VISIBLE
                } else {
                    shelter.visibility = View.GONE
                }
                // A toast appears only when the route differs from the last one seen. For example,
                // playing on route 2 and then switching to 1 toasts once and stores 1; further
                // reports of 1 stay silent.
                if (pendingVoiceMode != mode) {
                    showVoiceModeToast(mode)
                    currentVoiceMsg = null
                }
                pendingVoiceMode = mode
            }

            /**
             * 在语音录制进行中，更新计时器显示及倒计时UI
             * @param sec 当前已录制的秒数
             */
            override fun onRecordProgressUpdate(sec: Int) {
                Logger2.d("bigcatduan", "onRecordProgressUpdate: $sec")
                tvRecordTime.setText("${sec}s")
                // The countdown starts with 10 seconds left and shows only while recording is in
                // state 1, not while cancel is armed. For example, sec 52 gives remain 8.
                val remain = 60 - sec
                if (remain <= 10 && recordState == 1) {
                    recordDialog?.showCountdown(remain)
                }

                // 检查是否达到最大录制时长
                if (sec >= 60) {
                    recordDialog?.showTimeout()
                    layoutRecord.showTimeout()
                    // 自动结束录制并重置UI
                    Handler().postDelayed({
                        recordState = 0
                        layoutRecord.hideRecordViews(object : ChatVoiceOperationView.AnimationEndListener {
                            override fun onAnimationEnd() {
                                if (recordState == 0) {
                                    layoutInput.setVisibility(View.VISIBLE)
                                    layoutRecord.setVisibility(View.GONE)
                                }
                            }
                        })
                        recordDialog?.dismiss()
                    }, 1000)
                }
            }

            /**
             * 语音录制完成后触发
             * @param voiceUrl 录制好的语音文件路径
             * @param time     语音时长（秒）
             */
            override fun onRecordFinished(voiceUrl: String?, time: Int) {
                Logger2.d("bigcatduan", "onRecordFinished: voicetime: $time")
                // 根据发消息界面类型发送语音消息
                val duration = if (time == 0) 1 else time
                // A reported length of 0 is sent as 1 second. A null path sends nothing. Only the
                // single and group subclasses send, each through its own view-model call; any
                // other subclass drops the recording.
                when (this@BaseChatActivity) {
                    is SingleChatMsgActivity -> {
                        voiceUrl?.let {
                            mViewModel.sendVoiceFileAsync(it, duration)
                        }
                    }

                    is GroupChatMsgActivity -> {
                        voiceUrl?.let {
                            mViewModel.sendGroupVoice(it, duration)
                        }
                    }
                }

            }

            override fun onRecordAmplitudeUpdate(amplitude: Int) {
            }

            override fun onRecordStarted() {
                Logger2.d("bigcatduan", "onRecordStarted")
            }

            override fun onRecordFailed(error: String?) {
                Logger2.d("bigcatduan", "onRecordFailed: $error")
            }
        }
    }

    /**
     * 显示语音模式切换提示
     */
    fun showVoiceModeToast(mode: Int) {
        // Routes 3, 2 and 1 each map to a toast. Any other value shows nothing. The application
        // context is used, so the toast does not hold on to the activity.
        when (mode) {
            3 -> {
                ToastUtil.showToastByResId(HyApp.getContext(), R.string.chat_voice_phone)
                Logger2.i("cx_voice_mode", "听筒")
            }

            2 -> {
                ToastUtil.showToastByResId(HyApp.getContext(), R.string.chat_voice_speaker)
                Logger2.i("cx_voice_mode", "扬声器")
            }

            1 -> {
                ToastUtil.showToastByResId(HyApp.getContext(), R.string.chat_voice_headset)
                Logger2.i("cx_voice_mode", "耳机")
            }
        }
    }


    /**
     * 显示加载好的信息
     */
    open fun showLoadedMessages(messages: List<ChatMsgBean>) {
        // While the list is in a layout pass, this batch is not applied at all.
        if (!hyrecyclerviewChat.isComputingLayout) {
            //第一次进行加载
            if (mChatListAdapter.getItemCount() <= 0) {
                // First load, when the adapter is empty: the page is added, the refresh spinner
                // stops and the list scrolls to the bottom. The old-message bubble appears only
                // when a loading item exists and the intent reported unread messages.
                mChatListAdapter.addFirstData(messages, false)
                hyrecyclerviewChat.stopRefreshing()
                //滚动到最底处
                postScrollToBottom()
                //检查未读消息，显示未读消息的数目
                if (mChatListAdapter.findLoadingItemIndex() != -1 && unreadCount > 0) {
                    oldMsgWindow.visibility = View.VISIBLE
                    oldMsgWindow.setCount(unreadCount)
                }
                //重置刷新的变量并刷新缓存的消息
                isLoadingHistory = false
                // Buffered pushes are replayed only after the first page is in the adapter, so
                // filterNewMessages can drop those already on that page.
                flushPendingMessages()
            } else if (messages.size > 0) {
                //缓存一下滑动的位置，否则显示不是原来的位置
                Handler().postDelayed(Runnable {
                        // An older page is prepended after a 300 ms delay. First the last fully
                        // visible position and its top offset are recorded. After layout the list
                        // scrolls to that position shifted by the page size. For example, with 20
                        // prepended messages, row 7 at top 340 becomes row 27 at offset 340, so
                        // the visible content does not jump.
                        val lastComleteVisibleItem = mLinearLayoutManager.findLastCompletelyVisibleItemPosition()
                        Logger2.i("bigcatduan", "lastComleteVisibleItem: $lastComleteVisibleItem  totalcount: " + mLinearLayoutManager.childCount)
                        var offset = 0
                        if (lastComleteVisibleItem < mLinearLayoutManager.childCount) {
                            val view = mLinearLayoutManager.findViewByPosition(lastComleteVisibleItem)
                            if (view != null) {
                                offset = view.top
                            }
                        }
                        // The page is dropped without being added if a layout pass is in progress
                        // when the delayed task runs.
                        if (hyrecyclerviewChat.isComputingLayout) {
                            return@Runnable
                        }
                        //获取数据成功，刷新聊天信息，停留在当前位置
                        mChatListAdapter.addFirstData(messages, true)
                        hyrecyclerviewChat.postAfterLayout(object : PullToRefreshRecyclerView.RetryListener {
                            override fun onRetry() {
                                if (lastComleteVisibleItem > 0 && lastComleteVisibleItem < mLinearLayoutManager.childCount) {
                                    mLinearLayoutManager.scrollToPosition(messages.size + lastComleteVisibleItem)
                                    mLinearLayoutManager.scrollToPositionWithOffset(messages.size + lastComleteVisibleItem, offset)
                                }
                            }
                        })
                        //重置刷新状态
                        isLoadingHistory = false
                }, 300)

            } else {
                // An empty page means no older messages came back, so only the spinner and the
                // loading flag are reset.
                hyrecyclerviewChat.stopRefreshing()
                isLoadingHistory = false
            }
            // The list becomes visible on the first delivered batch. The change is posted so it
            // happens after the current frame.
            if (hyrecyclerviewChat.visibility != View.VISIBLE) {
                hyrecyclerviewChat.post {
                    hyrecyclerviewChat.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     *  刷新首次加载前缓存的消息
     */
    fun flushPendingMessages() {
        try {
            // The flag is raised before the replay so that onReceiveMsg handles it directly
            // instead of buffering it again. It stays true for the rest of the activity's life,
            // even if the replay throws.
            isFlushingPending = true
            val msgs = userInfoMap[mViewModel.getConversationId()]
            if (userInfoMap.isNotEmpty() && msgs != null && !msgs.isEmpty()) {
                // Only the current conversation's buffered list is sorted ascending by sendTime,
                // because onReceiveMsg compares the first and last of a batch against the list
                // edges. The whole map is passed on, but onReceiveMsg reads only the current key.
                // The map is cleared only when that key held messages.
                Collections.sort(msgs) { a, b -> a.sendTime.compareTo(b.sendTime) }
                userInfoMap[mViewModel.getConversationId()] = msgs
                onReceiveMsg(ChatMsgMapEvent(userInfoMap))
                userInfoMap.clear()
            }
        } catch (e: Exception) {
            Logger2.d("chao", "flushPendingMessages failed: " + e.message)
        }
    }

    /**
     * 滚动到列表最底处
     */
    fun postScrollToBottom() {
        // Posted so that it runs after pending adapter changes are laid out. The target adds the
        // list's header and placeholder counts to the adapter's item count, plus 1.
        hyrecyclerviewChat.post { hyrecyclerviewChat.scrollToPosition(mChatListAdapter.itemCount + hyrecyclerviewChat.headersCount + hyrecyclerviewChat.placeHolderCount + 1) }
    }

    /**
     * 找出对应msg的index位置
     */
    fun findMessageIndex(msg: ChatMsgBean): Int {
        //注意这里从后往前查找
        for (i in mChatListAdapter.getDatas().size - 1 downTo 0) {
            // Searching from the end finds rows near the bottom, where new and playing messages
            // sit, soonest. With duplicate ids the last occurrence wins. The result indexes the
            // adapter data, and -1 means the message is not found.
            if (mChatListAdapter.getDatas()[i].msgId == msg.msgId) {
                return i
            }
        }
        return -1
    }

    /**
     * 设置当前聊天框的模式
     */
    open fun setInputMode(mode: Int) {
        // Modes: 0 collapses everything, 1 shows the keyboard, 2 the emoji panel, 3 the more grid,
        // 4 the hold-to-talk button in place of the text field. Each branch resets the icons of
        // the other buttons, so only the active button shows the keyboard icon. Modes 1, 2 and 3
        // scroll to the bottom because the panel shrinks the list. An unknown mode only updates
        // inputMode.
        when (mode) {
            0 -> {
                rootView.clearKeyboardFlag()
                rootView.hideKeyboard()
                emojiInput.hide()
                gridviewMore.visibility = View.GONE
                etInput.visibility = View.VISIBLE
                tvVoice.visibility = View.GONE
                emojiView.setBackgroundResource(R.drawable.ic_look_black_normal)
                moreView.setImageBitmap(IconBitmapFactory.createBitmap(R.string.ic_tianjia_2, 30, R.color.Blk_5))
                micView.setBackgroundResource(R.drawable.ic_voice_black_normal)
            }

            1 -> {
                etInput.visibility = View.VISIBLE
                rootView.showKeyboard(etInput)
                gridviewMore.visibility = View.GONE
                tvVoice.visibility = View.GONE
                emojiInput.hide()
                postScrollToBottom()
                moreView.setImageBitmap(IconBitmapFactory.createBitmap(R.string.ic_tianjia_2, 30, R.color.Blk_5))
                emojiView.setBackgroundResource(R.drawable.ic_look_black_normal)
                micView.setBackgroundResource(R.drawable.ic_voice_black_normal)
            }

            2 -> {
                rootView.hideKeyboard()
                gridviewMore.visibility = View.GONE
                etInput.visibility = View.VISIBLE
                tvVoice.visibility = View.GONE
                emojiInput.show()
                moreView.setImageBitmap(IconBitmapFactory.createBitmap(R.string.ic_tianjia_2, 30, R.color.Blk_5))
                emojiView.setBackgroundResource(R.drawable.ic_keyboard_black_normal)
                micView.setBackgroundResource(R.drawable.ic_voice_black_normal)
                postScrollToBottom()
            }

            3 -> {
                rootView.hideKeyboard()
                emojiInput.hide()
                gridviewMore.visibility = View.VISIBLE
                etInput.visibility = View.VISIBLE
                tvVoice.visibility = View.GONE
                moreView.setImageResource(R.drawable.ic_keyboard_black_normal)
                emojiView.setBackgroundResource(R.drawable.ic_look_black_normal)
                micView.setBackgroundResource(R.drawable.ic_voice_black_normal)
                postScrollToBottom()
            }

            4 -> {
                rootView.clearKeyboardFlag()
                rootView.hideKeyboard()
                emojiInput.hide()
                gridviewMore.visibility = View.GONE
                etInput.visibility = View.GONE
                tvVoice.visibility = View.VISIBLE
                emojiView.setBackgroundResource(R.drawable.ic_look_black_normal)
                moreView.setImageBitmap(IconBitmapFactory.createBitmap(R.string.ic_tianjia_2, 30, R.color.Blk_5))
                micView.setBackgroundResource(R.drawable.ic_keyboard_black_normal)
            }
        }
        inputMode = mode
    }

    /**
     * 发送文字消息
     */
    abstract fun sendTextMessage(content: String)

    /**
     * 消息发送成功后更新状态
     */
    open fun onSendSuccess(oldId: String, msg: ChatMsgBean?) {
        // The local message stored under oldId is replaced by the one from the server; an empty id
        // or a null msg changes nothing. A push of the message that came before the answer listed it
        // under the server id already: that row gives way to the local one.
        if (!TextUtils.isEmpty(oldId) && msg != null) {
            if (oldId != msg.msgId) mChatListAdapter.removeMessage(msg.msgId)
            mChatListAdapter.updateMessage(msg, oldId)
        }
    }

    /**
     * 消息发送失败后更新状态
     */
    open fun onSendFailed(msg: ChatMsgBean?, sendStatus: Int, error: String) {
        // Only the error text is shown. The message and its status are not used here; subclasses
        // can override to update the row.
        ToastUtil.showToastText(mContext, error)
    }

    /**
     * 本地消息生成后更新界面
     */
    open fun onSendLocal(msg: ChatMsgBean?) {
        // A null message is ignored. Otherwise the local copy is appended and the list scrolls to
        // it, before the server answers.
        if (msg != null) {
            mChatListAdapter.addItem(msg)
            postScrollToBottom()
        }
    }

    /**
     * Opens the profile screen for the given user id and ignores fast repeated taps.
     */
    override fun onWebLinkClick(userId: String?) {
        if (ClickGuard.isFastClick()) return
        ActivityModel.toProfileActivity(this, 9, userId, null, null)
    }

    fun cancelRecording() {
        // Called from onPause. A recording in state 1 or 2 is forced to state 2 before
        // handleRecordStatus, so it is treated as cancelled, not sent. The state drops to 0 right
        // after, so the animation-end check later sees 0 and restores the input bar.
        isVoiceButtonReleased = true
            if (recordState == 1 || recordState == 2) {
                recordState = 2
                layoutRecord.handleRecordStatus(recordState, object : ChatVoiceOperationView.AnimationEndListener {
                    override fun onAnimationEnd() {
                        if (recordState == 0) {
                            layoutInput.setVisibility(View.VISIBLE)
                            layoutRecord.setVisibility(View.GONE)
                            recordDialog?.dismiss()
                        }
                    }
                })
                recordState = 0
            }
    }

    /**
     * 过滤掉已经在列表中的消息
     */
    fun filterNewMessages(newMessages: List<ChatMsgBean>): ArrayList<ChatMsgBean> {
        // Returns a new list and never modifies the adapter. When the adapter is empty, every
        // message is kept. Duplicates inside newMessages itself are not removed.
        val filteredMessages = ArrayList<ChatMsgBean>()

        //消息列表为空时直接显示
        if (CollectionUtils2.isEmpty(mChatListAdapter.getDatas())) {
            filteredMessages.addAll(newMessages)
            return filteredMessages
        }

        //注意：这里一定要从大到小查询
        // j is reset for each new message, so every new message is compared with the whole
        // existing list, newest first. For example, with existing ids [a,b,c] and new ids [c,d]:
        // c matches at j=2 and is skipped. d scans 2, 1, 0 and is kept.
        outer@ for (newMsg in newMessages) {
            // Cost is one full scan of the adapter per new message: 5 new messages against 200
            // shown means up to 1000 id comparisons.
            var j = mChatListAdapter.getDatas().size - 1
            while (j >= 0) {
                val oldMsg = mChatListAdapter.getDatas()[j]
                if (newMsg.msgId == oldMsg.msgId) {
                    continue@outer
                }
                j--
            }
            filteredMessages.add(newMsg)
        }
        return filteredMessages
    }

    /**
     * Opens the message's feed URL in a web page. A null message or feed passes null as the URL.
     */
    override fun onItemDelete(msg: ChatMsgBean?) {
        val feedUrl = msg?.feed?.feedUrl
        WebPageLauncher.openWithBundle(mContext, feedUrl, null)
    }

    /**
     * 重发消息
     */
    fun resendMessage(msg: ChatMsgBean?) {
        if (msg == null) return
        // The failed row and any local row bound to it through extraData leave the list now and
        // the database on the disk IO executor. Then the type-specific handler runs. A type not
        // listed below loses its rows but is not resent.
        mChatListAdapter.removeMessage(msg.msgId)
        if (msg.extraData != null && StringUtil2.isNotBlank(msg.extraData.bindToLocalMsgId)) {
            mChatListAdapter.removeMessage(msg.extraData.bindToLocalMsgId)
        }
        HyApp.getExecutors().diskIO().execute {
            HyDatabase.getInstance(HyApp.getContext()).chatMsgDao.delete(msg.msgId)
            if (msg.extraData != null && StringUtil2.isNotBlank(msg.extraData.bindToLocalMsgId)) {
                HyDatabase.getInstance(HyApp.getContext()).chatMsgDao.delete(msg.extraData.bindToLocalMsgId)
            }
        }
        when (msg.type) {
            0 -> handleTextMessage(msg)
            1 -> handleImageMessage(msg)
            2 -> handleVoiceMessage(msg)
            3, 4, 7 -> handleMediaMessage(msg)
            5 -> handleMessageType5(msg)
            8 -> handleMessageType8(msg)
            17 -> handleMessageType17(msg)
            19 -> handleMessageType19(msg)
        }
    }

    /**
     * Asks for confirmation with the resend title, and only the positive button calls
     * resendMessage.
     */
    override fun onItemForward(msg: ChatMsgBean?) {
        rootView.hideKeyboard()
        DialogHelper2.showTwoButtonDialog(this, getString(R.string.chat_msg_resend_dialog_title), getString(R.string.cancel), getString(R.string.ok), object : BaseDialogFragment.DialogListener {
            override fun onPositive(dialog: BaseDialogFragment?) {
                resendMessage(msg)
            }
        })
    }

    override fun onItemTap(msg: ChatMsgBean?) {
        rootView.hideKeyboard()
        DialogHelper2.showTwoButtonDialog(this, getString(R.string.chat_pop_delete_dialog_title), getString(R.string.cancel), getString(R.string.delete), object : BaseDialogFragment.DialogListener {
            override fun onPositive(dialog: BaseDialogFragment?) {
                // Playback of this message stops before its row goes away.
                ChatVoiceManager.getInstance().stopPlayingMsg(msg)
                var isLastMsg = false
                // Whether this is the last item is checked before removal, because removal changes
                // which item is last. The result is passed to deleteMessage together with the
                // message.
                if (mChatListAdapter.getItem(mChatListAdapter.itemCount - 1) == msg) {
                    isLastMsg = true
                }
                mChatListAdapter.removeMessage(msg?.msgId)
                Observable.create(ObservableOnSubscribe<Any> { emitter ->
                    val conversation = ChatMsgDaoProxy.deleteMessage(msg?.conversationId, msg, isLastMsg)
                    // The database delete and the refresh event run on the network IO executor,
                    // off the main thread.
                    GroupConversationManager.postRefreshEvent(conversation, 0)
                }).subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO())).subscribe()
            }
        })
    }

    override fun onItemGuide(msg: ChatMsgBean?) {

    }

    override fun onItemCopy(msg: ChatMsgBean?) {
    }

    override fun onItemReport(msg: ChatMsgBean?) {
    }

    /**
     * The menu helper is kept so onReceiveMsg can dismiss its popup when new rows shift the list.
     */
    override fun onItemAction(msg: ChatMsgBean?, menuHelper: ChatMessageMenuHelper?) {
        messageListener = menuHelper
    }

    override fun onItemRecall(msg: ChatMsgBean?) {
    }

    override fun onItemResend(msg: ChatMsgBean?) {
    }

    override fun onItemLike(msg: ChatMsgBean?) {
        ChatVoiceManager.getInstance().stopPlayingMsg(msg)
        // Stops this message's playback, then after 50 ms collapses the input bar and requests a
        // new layout.
        hyrecyclerviewChat.postDelayed({
            setInputMode(0)
            rootView.requestLayout()
        }, 50)
    }

    override fun onItemShare(msg: ChatMsgBean?) {
        // The ImageView content of every visible row is collected for the preview transition. The
        // first String tag found on such a row is passed to getMsgIndexes together with the
        // preview data. Its two results become the two start indexes for the photo activity.
        val viewList = java.util.ArrayList<ImageView>()
        val count = hyrecyclerviewChat.childCount
        var tag = ""
        for (i in 0 until count) {
            val child = hyrecyclerviewChat.getChildAt(i)
            val view = mChatListAdapter.getContentView(child)
            if (view is ImageView) {
                viewList.add(view)
                if (child.tag != null && child.tag is String && TextUtils.isEmpty(tag)) {
                    tag = child.tag as String
                }
            }
        }
        val pair = mChatListAdapter.getImagePreviewData()
        val indexes = mChatListAdapter.getMsgIndexes(pair.second, msg, tag)
        ActivityModel.toChatPhotoActivituy(mContext, pair.first, pair.second, indexes[0], indexes[1], viewList)
    }

    override fun onItemSelect(msg: ChatMsgBean?) {
        rootView.hideKeyboard()
        // Opens the "send to" contact picker with a relation dialog as the next handler for this
        // message. The "sent" toast appears when the chain completes.
        val shareDialog = AtSelectHelper(mContext, mContext.resources.getString(R.string.send_to))
        shareDialog.setNextHandler(RelationOperationShowDialog(mContext, msg, 1))
        shareDialog.openAtList(null, null, 9)
        shareDialog.setCallback(object : ChainHandler.Callback2 {
            override fun onComplete(selected: Any?, results: Any?) {
                ToastUtil.showToastText(mContext, resources.getString(R.string.sent))
            }
        })
    }

    override fun onNoticeClick(linkUrl: String?) {
        // Copies the link as plain text, under the app's clipboard label.
        val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText(getString(R.string.sohu_clipboard_labal), linkUrl))
    }

    /**
     * 读取更多面板的图标和文字
     */
    fun loadMoreOptions() {
        // The icon array's length drives the loop, and the text array is read at the same index.
        // The lists are cleared first so a second call does not duplicate entries. Both
        // TypedArrays must be recycled after use.
        val typedArray = mContext.getResources().obtainTypedArray(R.array.chat_msg_more_option_icons)
        val moreTextArray = mContext.getResources().obtainTypedArray(R.array.chat_msg_more_text_array)
        moreOptionIconIds.clear()
        moreOptionTextIds.clear()
        for (i in 0 until typedArray.length()) {
            moreOptionIconIds.add(typedArray.getResourceId(i, 0))
            moreOptionTextIds.add(moreTextArray.getResourceId(i, 0))
        }
        typedArray.recycle()
        moreTextArray.recycle()
    }

    /**
     * 关于拍照与选中图片的处理
     *
     * @param mediaFile 有可能是图片或者视频
     */
    abstract fun sendTakePhoto(mediaFile: MediaFileBean, replyMsg: ChatMsgBean? = null)

    /**
     * 原图发送
     */
    abstract fun sendOriginalPic(mediaFile: MediaFileBean, replyMsg: ChatMsgBean? = null)

    /**
     * Resend handlers picked in resendMessage by msg.type: 0 handleTextMessage, 1
     * handleImageMessage, 2 handleVoiceMessage, 3, 4 and 7 handleMediaMessage, and 5, 8, 17 and 19
     * their numbered handlers. Each receives the message after its old rows were removed.
     */
    abstract fun handleMessageType5(msg: ChatMsgBean)

    abstract fun handleMessageType8(msg: ChatMsgBean)

    abstract fun handleTextMessage(msg: ChatMsgBean)

    abstract fun handleVoiceMessage(msg: ChatMsgBean)

    abstract fun handleImageMessage(msg: ChatMsgBean)

    abstract fun handleMediaMessage(msg: ChatMsgBean)

    abstract fun handleMessageType17(msg: ChatMsgBean)

    abstract fun handleMessageType19(msg: ChatMsgBean)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 10 with RESULT_OK and non-null data is handled. Its "result_data"
        // extra is sent as a taken photo.
        if (data != null && requestCode == 10 && resultCode == RESULT_OK) {
            sendTakePhoto(data.getSerializableExtra("result_data") as MediaFileBean)
        }
    }

    override fun onBackPressed() {
        // A back press first collapses any open panel or the keyboard. Only in mode 0 does it
        // reach the default back handling.
        if (inputMode != 0) {
            setInputMode(0)
            return
        }
        super.onBackPressed()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        Logger2.d("bigcatduan", "dispatchTouchEvent: " + ev?.action)
        // Every touch in the activity passes through here, so the voice gesture is tracked even
        // after the finger leaves the button. The tracker is cleared on each ACTION_DOWN so
        // velocities come from the current gesture only.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        } else if (ev?.action == MotionEvent.ACTION_DOWN) {
            velocityTracker?.clear()
        }
        val action = ev?.action
        if (action == MotionEvent.ACTION_MOVE) {
            velocityTracker?.addMovement(ev)
            if (recordState == 1 || recordState == 2) {
                // The cancel zone is the strip at the bottom of the screen as tall as the record
                // panel, within the left fifth of the screen width. For example, on a 1080×2340
                // screen with a 400 px panel, rawY > 1940 and rawX ≤ 216 arms cancel.
                val rawX = ev?.rawX ?: 0.0f
                //手指移到录音面板左侧区域时取消录音
                if (!((ev?.rawY ?: 0.0f) <= DensityUtils.getScreenHeight(this) - layoutRecord.height)
                    && !(rawX > DensityUtils.getScreenWidth(this) / 5)) {
                    // Entering the zone moves recording from state 1 to 2 and opens the trashcan.
                    // Leaving it moves state 2 back to 1. Each switch runs once per crossing.
                    if (recordState == 1) {
                        recordState = 2
                        layoutRecord.setTrashcanOpen()
                        recordDialog?.showCancel()
                        Logger2.d("bigcatduan", "cancel record")
                    }
                } else {
                    if (recordState == 2) {
                        recordState = 1
                        layoutRecord.setTrashcanClosed()
                        recordDialog?.showSend()
                        Logger2.d("bigcatduan", "recording")
                    }
                    // The velocity is in pixels per second. A leftward speed above half the screen
                    // width shakes the trashcan; with a width of 1080, xVelocity -600 passes the
                    // 540 limit.
                    velocityTracker?.computeCurrentVelocity(1000)
                    Logger2.d("bigcatduan", "vTracker?.xVelocity!!: " + velocityTracker?.xVelocity!!)
                    if (velocityTracker?.xVelocity!! < 0) {
                        if (Math.abs(velocityTracker?.xVelocity!!) > DensityUtils.getScreenWidth(this) / 2) {
                            layoutRecord.shakeTrashcan()
                        }
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            Logger2.d("bigcatduan", "dispatchTouchEvent ACTION_UP")
            // Any release anywhere ends the hold. A very short recording in state 1 shows "too
            // short" for 1 s and is then hidden. Otherwise the current state goes to
            // handleRecordStatus (1 send, 2 cancel, 0 when nothing was recording) and is reset to
            // 0 at once.
            isVoiceButtonReleased = true
            if (layoutRecord.isRecentlyStarted() && recordState == 1) {
                layoutRecord.showTooShort()
                recordDialog?.showTooShort()
                Handler().postDelayed({
                    recordState = 0
                    layoutRecord.hideRecordViews(object : ChatVoiceOperationView.AnimationEndListener {
                        override fun onAnimationEnd() {
                            if (recordState == 0) {
                                layoutInput.setVisibility(View.VISIBLE)
                                layoutRecord.setVisibility(View.GONE)
                            }
                        }
                    })
                    recordDialog?.dismiss()
                }, 1000)
            } else {
                layoutRecord.handleRecordStatus(recordState, object : ChatVoiceOperationView.AnimationEndListener {
                    override fun onAnimationEnd() {
                        if (recordState == 0) {
                            layoutInput.setVisibility(View.VISIBLE)
                            layoutRecord.setVisibility(View.GONE)
                            recordDialog?.dismiss()
                        }
                    }
                })
                recordState = 0
            }
        }
        // The event always continues to the normal dispatch, so the recorder tracking never
        // consumes touches.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Any SimpleBean event on the main thread empties the whole message list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onClearHistoryMsg(msg: SimpleBean) {
        mChatListAdapter.clearData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each new instance starts out buffering pushes until its first page is shown, with no
        // unread count.
        isFlushingPending = false
        unreadCount = 0
    }

    override fun onDestroy() {
        super.onDestroy()
        // busRegistration is unregistered only here, and only when it is set.
        if (busRegistration != null) {
            busRegistration!!.unregister()
        }
        ChatVoiceManager.getInstance().release()
        // The tracker is set to null after recycling so dispatchTouchEvent cannot use a recycled
        // instance.
        velocityTracker?.recycle()
        velocityTracker = null
        // Both conversation ids are removed from the active set: the one built from the view
        // model's user id and the current user's id, and the view model's current one.
        ChatPollManager.removeActiveConversation(ChatMsgHelper.buildConversationId(mViewModel.getUserId(), UserManager2.getInstance().getUserId(), "", ""))
        ChatPollManager.removeActiveConversation(mViewModel.getConversationId())
    }

    open fun onLogoutEvent(loginOutBean: ApiErrorResult) {
        if (ChatVoiceManager.getInstance().isPlaying()) ChatVoiceManager.getInstance().stopAndClear()
        if (ChatVoiceManager.getInstance().isRecording()) ChatVoiceManager.getInstance().stopRecording(true)

        // 重置所有发送中消息为失败状态
        if (mChatListAdapter != null) {
            val items = mChatListAdapter.getDatas()
            val size = items.size
            for (i in 0 until size) {
                if (items[i].sendStatus == 1) {
                    items[i].sendStatus = 2
                    mChatListAdapter.notifyItemChanged(i)
                }
            }
        }


        layoutRecord.cancelRecord()
        layoutInput.visibility = View.VISIBLE
        layoutRecord.visibility = View.GONE
        recordDialog?.dismiss()
        recordState = 0
    }

    /**
     * Only the current conversation's entries apply. Status 3 removes the row, and any other
     * status replaces it in place by msgId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onModifyMsg(zt: ConversationMessagesEvent) {
        val messages = zt.msgMap[mViewModel.getConversationId()]
        if (messages != null && !messages.isEmpty()) {
            for (message in messages) {
                if (message.status == 3) {
                    mChatListAdapter.removeMessage(message.msgId)
                } else {
                    mChatListAdapter.updateMessage(message, message.msgId)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The recording is cancelled first, so the record UI is reset before playback and
        // recording are stopped and the voice manager is released. The conversation leaves the
        // active set until onResume adds it back.
        cancelRecording()
        if(ChatVoiceManager.getInstance().isPlaying()) {
            ChatVoiceManager.getInstance().stopAndClear()
        }
        if (ChatVoiceManager.getInstance().isRecording()) {
            ChatVoiceManager.getInstance().stopRecording(true)
        }

        ChatVoiceManager.getInstance().release()

        ChatPollManager.removeActiveConversation(mViewModel.getConversationId())

    }

    /**
     * The row with the same msgId is replaced by the updated message. A null message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveChatPhotoMsg(wk: MsgUpdateEvent) {
        val msgBean = wk.msg
        msgBean?.let {
            mChatListAdapter.updateMessage(it, msgBean.msgId)
        }
    }

    /**
     * 接收到新消息
     */
    open fun onReceiveMsg(xk: ChatMsgMapEvent) {
        //首次加载完成前先缓存消息
        if (!isFlushingPending) {
            // While buffering, each incoming list is merged into userInfoMap by conversation id.
            // New keys get a copy, so later merges never change the event's own list. If the
            // event's map is null, buffering is skipped and the code below reads the map directly.
            val msgMap = xk.msgMap
            if (msgMap != null) {
                for ((key, value) in msgMap) {
                    val containsId = userInfoMap.containsKey(key)
                    if (containsId) {
                        val originMsgs = userInfoMap[key]
                        originMsgs?.addAll(value)
                    } else {
                        userInfoMap[key] = ArrayList(value)
                    }
                }
                return
            }
        }
        // Only messages for the open conversation are shown, and the batch is expected in
        // ascending sendTime order.
        val messages = xk.msgMap[mViewModel.getConversationId()]
        if (messages == null || messages.isEmpty()) return

        //筛选监听到的最新的消息
        val filteredMessages = filterNewMessages(messages)
        if (filteredMessages.isEmpty()) return
        if (mChatListAdapter.getDatas().size == 0) {
            mChatListAdapter.setData(filteredMessages)
        } else if (filteredMessages.last().sendTime < mChatListAdapter.getDatas().first().sendTime) {
            // A batch whose newest message is older than the oldest shown row is ignored. For
            // example, a batch ending at time 40 is dropped when the list starts at 50.
            Logger2.i("cx_msgs", "ignore")
            return
        } else {
            // A batch that starts after the newest row is appended. Any other batch is inserted as
            // a block at the gap found for its first message.
            if (filteredMessages.first().sendTime > mChatListAdapter.getDatas().last().sendTime) {
                Logger2.i("cx_msgs", "add to bottom")
                mChatListAdapter.addData(filteredMessages)
            } else {
                val newIndex = findInsertIndex(filteredMessages)
                mChatListAdapter.addItemsAtPosition(filteredMessages, newIndex)
                Logger2.i("cx_msgs", "add to center")
            }
        }
        //新消息提示的显示规则
        if (!newMsgWindow.hasCount()) {
            // With no pending count, the list follows new messages when the user is within 5 rows
            // of the end. For example, itemCount 100 and last visible 97 gives 3, so it scrolls.
            // Otherwise, or when a count is already showing, the bubble's count grows by the
            // unfiltered batch size.
            if (mChatListAdapter.getItemCount() - mLinearLayoutManager.findLastVisibleItemPosition() < 5) postScrollToBottom()
            else {
                newMsgWindow.visibility = View.VISIBLE
                newMsgWindow.addCount(messages.size)
            }
        } else {
            newMsgWindow.visibility = View.VISIBLE
            newMsgWindow.addCount(messages.size)
        }

        // The message popup is dismissed because inserted rows shift the positions under it.
        messageListener?.dismissPopup()
    }

    fun findInsertIndex(messages: List<ChatMsgBean>): Int {
        //找到list中插入的位置
        val sourceList = mChatListAdapter.getDatas()
        // Returns the index after the first pair with list[i] < t < list[i+1], using only the
        // first message's time t. For example, times [10,20,30] with t=25 give 2. A time equal to
        // a neighbour, such as t=20, or no matching gap returns 0, the top.
        val sourceSize: Int = sourceList.size
        if (sourceSize == 0) return 0
        val targetMsg: ChatMsgBean = messages.first()
        for (i in 0 until sourceSize - 1) {
            if (sourceList[i].sendTime < targetMsg.sendTime && sourceList[i + 1].sendTime > targetMsg.sendTime) {
                Logger2.d("insertMsg", "sourceList" + sourceList[i].msg + ":" + sourceList[i].sendTime + ":" + sourceList[i + 1].sendTime + ":" + targetMsg.sendTime)
                return i + 1
            }
        }
        return 0
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onReceiveVoicePlay(vl: VoiceClickEvent) {
        try {
            // Messages still being sent (sendStatus 1) are ignored. Any exception in this handler
            // is swallowed.
            ChatVoiceManager.getInstance().attachListener(voiceRecordListener)
            val msgBean = vl.msg
            if (msgBean.sendStatus != 1) {
                SoftInputUtils.hideSoftInputForActivity(this, null)
                currentVoiceMsg = msgBean
                val audioMsg = ChatVoiceManager.getInstance().getCurrentMsg()
                //再次点击正在播放的语音则停止
                if (ChatVoiceManager.getInstance().isPlaying() && audioMsg != null && msgBean.msgId == audioMsg.msgId) {
                    // Tapping the message that is playing stops playback instead of restarting it.
                    ChatVoiceManager.getInstance().stopAndClear()
                    return
                }
                //未读语音时连播后面的未读语音
                val songs = ArrayList<ChatMsgBean>()
                // If the tapped voice message is unread, every later unread voice message (type 2,
                // isRead 0) is queued after it in list order, whether or not they are adjacent. If
                // the tapped message is not found in the list, the scan covers the whole list from
                // index 0.
                songs.add(msgBean)
                if (msgBean.audio.isRead == 0) {
                    for (index in findMessageIndex(msgBean) + 1 until mChatListAdapter.getDatas().size) {
                        val item = mChatListAdapter.getItem(index)
                        if (item.type == 2 && item.audio.isRead == 0) {
                            songs.add(item)
                        }
                    }
                }
                ChatVoiceManager.getInstance().playMessages(songs)
            }
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        // The permission is checked on every resume, so a change made in system settings while the
        // screen was in the background is picked up. The conversation is re-registered as active,
        // undoing onPause.
        ensureAudioPermission()
        ChatVoiceManager.getInstance().startListening(voiceRecordListener)
        ChatVoiceManager.getInstance().setActivity(this)
        ChatVoiceManager.getInstance().attachListener(voiceRecordListener)
        ChatPollManager.addActiveConversation(mViewModel.getConversationId())
        hyrecyclerviewChat.resetState()
    }

    /**
     * 录音权限检查方法
     */
    private fun hasRecordPermission(): Boolean {
        // Runs on the IO scheduler from ensureAudioPermission.
        return PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)
    }

    /**
     * A failed check counts as not granted and releases the guard, so the next resume can check
     * again.
     */
    private fun onPermissionError(e: Throwable) {
        audioPermissionGranted = false
        isRequestingPermission = false
    }

    /**
     * Runs on the main thread and releases the guard set in ensureAudioPermission.
     */
    private fun onPermissionResult(granted: Boolean) {
        audioPermissionGranted = granted
        isRequestingPermission = false
    }

    fun openPhotoPicker() {
        // Opens the photo wall for photos, with at most 4 items. The listener passed here takes no
        // action on completion or cancel. Sending happens in onMediaSelectEvent, which accepts
        // MediaSelectionState events tagged with this activity's toString().
        PhotoWall.create(this)
                .setMediaType(MediaType.PHOTO)
                .setEnableEdit(false)
                .setNextStepText(getString(R.string.chat_nav_send))
                .setShowOriginal(false)
                .setShowTakeButton(true)
                .setEnableCrop(true)
                .setSingleSelect(true)
                .setShowCountBadge(true)
                .setMaxCount(4)
                .setShowVideo(true)
                .setOnMediaResourceListener2(object : ListResultListener<MediaFileBean> {
                    override fun onComplete(mediaFileList: List<MediaFileBean>) {

                    }

                    override fun onCancel() {

                    }
                })
                .checkAndLaunch()
    }
}
