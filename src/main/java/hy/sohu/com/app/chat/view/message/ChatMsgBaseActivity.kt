/*
 * Runs a chat screen on top of a message list adapter: it keeps the list in step with bus events
 * and view-model live data, switches the input bar between keyboard, emoji, more-options and voice
 * modes, and drives voice recording and playback through the shared ChatAudioManager. Messages
 * that arrive before the first page is loaded are buffered per conversation in pendingMsgMap.
 * sortPendingMessages merges them once updateMsgList has shown that page, and after that
 * onMsgMapEvent places new messages straight into the list. recordStatus is shared state between
 * the voice button, the activity-wide touch dispatch, the recorder callbacks and the lifecycle
 * resets. getIntentData needs mViewModel, which initData assigns, so initData must run before it.
 * Subclasses supply the adapter hook, the per-type resend handlers and the text and photo senders.
 */
package hy.sohu.com.app.chat.view.message

import unnamed.DialogHelper2


import unnamed.CollectionUtils2
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.FeedActions
import hy.sohu.com.app.actions.executor.ActionExecutor
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.dao.ConversationDao
import hy.sohu.com.app.chat.event.ChatStateEvent
import hy.sohu.com.app.chat.event.ChatMessageEvent
import hy.sohu.com.app.chat.event.ChatDataChangedEvent
import hy.sohu.com.app.chat.event.MsgListEvent
import hy.sohu.com.app.chat.event.MsgUpdateEvent
import hy.sohu.com.app.chat.event.ConversationMessagesEvent
import hy.sohu.com.app.chat.event.ChatFailureEvent
import hy.sohu.com.app.chat.model.ChatSessionCache
import hy.sohu.com.app.chat.util.ChatMessageUtils
import hy.sohu.com.app.chat.util.ChatPopWindow
import hy.sohu.com.app.chat.util.ChatAudioManager
import hy.sohu.com.app.chat.util.ChatInitUtil
import hy.sohu.com.app.chat.util.ConversationUtil
import hy.sohu.com.app.chat.util.VoiceRecordListener
import hy.sohu.com.app.chat.util.chain.ChainBuilder
import hy.sohu.com.app.chat.util.chain.ChainContext
import hy.sohu.com.app.chat.util.chain.ChainNode
import hy.sohu.com.app.chat.view.ChatModuleBaseActivity
import hy.sohu.com.app.chat.view.message.adapter.ChatListAdapter
import hy.sohu.com.app.chat.view.message.adapter.MoreOptionAdapter
import hy.sohu.com.app.chat.view.widgets.ChatCountPopView
import hy.sohu.com.app.chat.view.widgets.ChatOldCountPopView
import hy.sohu.com.app.chat.view.widgets.ChatVoiceOperationView
import hy.sohu.com.app.chat.viewmodel.ChatHelper
import hy.sohu.com.app.chat.viewmodel.ChatViewModel
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.common.dialog.DialogUtils
import hy.sohu.com.app.common.util.RequestHelper
import hy.sohu.com.app.common.util.DeferredAction
import hy.sohu.com.app.common.util.EventRegistry
import hy.sohu.com.app.common.util.VisibilityListener
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.ugc.face.HyFacePanel
import hy.sohu.com.app.ugc.photo.take.view.TakePhotoProxy
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall
import hy.sohu.com.app.ugc.photo.MediaType2
import hy.sohu.com.app.ugc.share.util.ImageSizeUtil
import unnamed.UserManager2
import hy.sohu.com.app.user.bean.UserBean
import unnamed.ClickListenerWrapper
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.StringUtils2
import unnamed.ClickGuard
import hy.sohu.com.comm_lib.utils.ViewHelper
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.comm_lib.permission.PermissionCallback
import unnamed.PermissionUtils
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener
import hy.sohu.com.ui_lib.widgets.ChatRedPointView
import hy.sohu.com.ui_lib.widgets.HyKeyboardResizeLayout
import hy.sohu.com.ui_lib.widgets.HyNavigation

import unnamed.IconBitmapFactory
import media.MediaEvent
import unnamed.ToastUtil
import watcher.TextWatcherAdapter

import io.reactivex.functions.Consumer

import java.util.Collections

import kotlin.jvm.internal.Ref

abstract class ChatMsgBaseActivity : ChatModuleBaseActivity(), ChatListAdapter.ChatListListener {
    /**
     * Layout manager shared by the scroll listener, onMsgMapEvent and restoreScrollPosition to
     * read visible positions.
     */
    private lateinit var mLinearLayoutManager: HyLinearLayoutManager

    protected lateinit var mChatListAdapter: ChatListAdapter
    protected lateinit var mViewModel: ChatViewModel
    protected lateinit var hyrecyclerviewChat: HyRecyclerView
    protected lateinit var hynavigationChat: HyNavigation

    // 未读消息数
    private var unreadCount = 0
    /**
     * Counter popup for new messages that land below the viewport; cleared when the list reaches
     * its end or the popup is tapped.
     */
    protected lateinit var newMsgWindow: ChatCountPopView
    /**
     * Counter popup for unread messages above the viewport; tapping it jumps to the adapter's
     * unread position.
     */
    protected lateinit var oldMsgWindow: ChatOldCountPopView
    protected lateinit var layoutRecord: ChatVoiceOperationView
    /**
     * Guards onLoadMore so only one loadMoreMsgs request is in flight; updateMsgList and
     * restoreScrollPosition clear it when a page has been handled.
     */
    var isLoadingMore = false
    protected lateinit var rootView: HyKeyboardResizeLayout
    protected lateinit var emojiInput: HyFacePanel
    protected lateinit var layoutInput: View

    protected lateinit var etInput: HyAtFaceEditText

    protected lateinit var redPointEmoji: ChatRedPointView
    /**
     * Mode last applied by setInputMode; onBackPressed and the list's touch listener read it to
     * decide whether to close panels.
     */
    protected var inputMode = INPUT_NONE
    protected lateinit var gridviewMore: RecyclerView

    protected lateinit var tvSend: TextView

    protected lateinit var moreView: ImageView
    protected lateinit var emojiView: View
    protected lateinit var micView: View

    /**
     * -1 means no mode has been announced yet; onAudioModeChanged compares against it so the mode
     * toast appears only when the mode actually changes.
     */
    private var voiceState = -1 //用来判断语音播放的模式， 听筒模式还是扬声器模式
    protected lateinit var shelter: RelativeLayout
    /**
     * Voice message the user last tapped; the mode toast is shown once for it in onPlayStarted or
     * onAudioModeChanged, and then it is cleared.
     */
    var pendingMessage: ChatMsgBean? = null
    var recordListener: VoiceRecordListener? = null
    /**
     * Recording state read and written by dispatchTouchEvent, startRecording, resetVoiceOperation,
     * onChatStateEvent and the timeout handler; it moves between RECORD_IDLE, RECORD_RECORDING and
     * RECORD_CANCEL.
     */
    private var recordStatus = RECORD_IDLE
    private var voiceDialog: VoiceOperationDialog? = null
    private var chatWindow: ChatPopWindow? = null

    protected lateinit var tvVoice: TextView

    protected lateinit var tvRecordTime: TextView
    var voiceBusy = false
    /**
     * Unregistered in onDestroy.
     */
    var liveListener: EventRegistry? = null
    /**
     * Written from the async permission callback, so it is volatile and double-checked under a
     * lock in requestAudioPermission.
     */
    @Volatile
    private var isRequestingPermission = false

    /**
     * Cached result of the record-audio permission check; the voice button reads it on press to
     * choose between recording and showing the permission dialog.
     */
    @Volatile
    private var audioPermissionGranted = false

    // 首次消息列表加载完成后置为 true，在此之前收到的消息先缓存到 pendingMsgMap
    var isSorting = false

    // 按会话 id 缓存的消息
    var pendingMsgMap: MutableMap<String, MutableList<ChatMsgBean>> = LinkedHashMap()

    /**
     * Filled in parallel by loadMoreOptions, so index i of moreTextIds and moreIconIds describes
     * the same option.
     */
    private var moreTextIds: ArrayList<Int> = ArrayList()
    private var moreIconIds: ArrayList<Int> = ArrayList()

    /**
     * Obtained eagerly; onDestroy recycles it and sets it to null, and dispatchTouchEvent obtains
     * a new one if it finds null.
     */
    private var velocityTracker: VelocityTracker? = VelocityTracker.obtain()

    /**
     * False from the voice button's ACTION_DOWN until any ACTION_UP or ACTION_CANCEL;
     * startRecording checks it after DELAY_MS, so a tap released inside that delay never starts
     * recording.
     */
    private var isTouchReleased: Boolean = true

    companion object {
        const val INPUT_NONE = 0                    //初始状态
        const val INPUT_KEYBOARD = 1         //点击输入框
        const val INPUT_EMOJI = 2            //点击emoji
        const val INPUT_MORE = 3             // 点击more
        const val INPUT_VOICE = 4            // 点击Voice(语音输入)

        const val RECORD_IDLE = 0            // 录音闲置
        const val RECORD_RECORDING = 1       // 录音中
        const val RECORD_CANCEL = 2          // 录音取消

        /**
         * At this many seconds onRecordProgressUpdate shows the timeout UI; a countdown is shown
         * once 10 or fewer seconds remain.
         */
        const val MAX_RECORD_SECONDS = 60
        /**
         * Delay in milliseconds between pressing the voice button and calling startRecording.
         */
        const val DELAY_MS = 100L
        /**
         * Intent extra that getIntentData reads for the initial unread count, with a default of 0.
         */
        val unreadCountKey = "unread_count"
        val lastSeeFeedKeyIntent = "last_see_feed"
    }

    /**
     * Applies status changes for the current conversation only. Entries with status 3 are removed
     * from the adapter by msgId; every other entry replaces the item with the same msgId. Events
     * carrying no list for this conversation are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMsgStatusEvent(event: MsgListEvent) {
        val list = event.data[mViewModel.getConversationId()]
        if (list.isNullOrEmpty()) return
        for (e in list) {
            if (e.status == 3) {
                mChatListAdapter.removeItemByMsgId(e.msgId)
            } else {
                mChatListAdapter.replaceItemByMsgId(e, e.msgId)
            }
        }
    }

    /**
     * Replaces the list item that has the same msgId; an event with a null message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgUpdateEvent(event: MsgUpdateEvent) {
        val msg = event.message ?: return
        mChatListAdapter.replaceItemByMsgId(msg, msg.msgId)
    }

    /**
     * Rebinds the whole list whenever chat data changes anywhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onDataChangedEvent(event: ChatDataChangedEvent) {
        mChatListAdapter.refreshAll()
    }

    /**
     * Starts or stops playback of the tapped voice message. Messages with sendStatus 1 are
     * skipped, and tapping the message that is already playing stops it. Otherwise a play queue is
     * built: the tapped message, followed, if it is unread, by every later unread type-2 item in
     * list order. For example, with [A unread voice, B text, C unread voice, D read voice],
     * tapping A queues A and C. Any exception on this path is caught and dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onSendMsgEvent(event: ChatMessageEvent) {
        try {
            // Makes this screen's listener the receiver of playback callbacks before anything else
            // happens.
            ChatAudioManager.getInstance().setCurrentListener(recordListener)
            val msg = event.message
            if (msg.sendStatus == 1) {
                //若为消息发送中
                return
            }
            SoftInputUtils.hideSoftInput(this, null)
            // Remembered so that onPlayStarted can show the audio-mode toast for this message.
            pendingMessage = msg
            val curVocMessage = ChatAudioManager.getInstance().getCurrentMessage()
            if (ChatAudioManager.getInstance().isPlaying() && curVocMessage != null && msg.msgId == curVocMessage.msgId) {
                //此消息正在播放，则停止播放
                ChatAudioManager.getInstance().stop()
                return
            }
            val playList = ArrayList<ChatMsgBean>()
            playList.add(msg)
            //若此消息未读，获取此消息之后未读的语音消息插入到播放队列
            if (msg.audio.isRead == 0) {
                // If the message is not found, findMsgIndex returns -1 and the scan starts at
                // index 0, covering the whole list.
                var idx = findMsgIndex(msg!!) + 1
                val size = mChatListAdapter.getDatas().size
                while (idx < size) {
                    val tmp = mChatListAdapter.getItem(idx)
                    if (tmp.type == 2 && tmp.audio.isRead == 0) {
                        playList.add(tmp)
                    }
                    idx++
                }
            }
            ChatAudioManager.getInstance().playList(playList)
        } catch (e: Exception) {
        }
    }

    /**
     * Adapter factory that subclasses may override; initView calls it once, before the adapter is
     * attached to the list.
     */
    open fun createChatListAdapter(): ChatListAdapter {
        return ChatListAdapter(this)
    }

    /**
     * Until isSorting is true (set by sortPendingMessages after the first page), every
     * conversation's list from a non-null event map is buffered into pendingMsgMap, appended to
     * lists already held under the same key. After that, only the current conversation's messages
     * are used: those already in the list are dropped, and the rest are placed by send time.
     */
    open fun onMsgMapEvent(event: ConversationMessagesEvent) {
        if (!isSorting) {
            val map = event.data
            if (map != null) {
                for ((key, list) in map) {
                    if (pendingMsgMap.containsKey(key)) {
                        pendingMsgMap[key]?.addAll(list)
                    } else {
                        pendingMsgMap[key] = list
                    }
                }
                return
            }
        }

        // Placement compares the first and last incoming times with the list's ends, so the
        // incoming list must be in ascending sendTime order. With list times 100..200: [50, 80] is
        // ignored, [210, 220] is appended, and [150, 160] is inserted at findInsertIndex.
        val list = event.data[mViewModel.getConversationId()]
        if (list.isNullOrEmpty()) {
            return
        }
        val filterList = filterNewMessages(list)
        if (filterList.isEmpty()) {
            return
        }
        if (mChatListAdapter.getDatas().size == 0) {
            mChatListAdapter.setData(filterList)
        } else {
            if (filterList.last().sendTime < mChatListAdapter.getDatas().first().sendTime) {
                Logger2.debug("cx_msgs", "ignore")
                return
            }
            if (filterList.first().sendTime > mChatListAdapter.getDatas().last().sendTime) {
                Logger2.debug("cx_msgs", "add to bottom")
                mChatListAdapter.addDatas(filterList)
            } else {
                val index = findInsertIndex(filterList)
                mChatListAdapter.insertDatas(index, filterList)
                Logger2.debug("cx_msgs", "add to center")
            }
        }

        // When no new-message count is showing and the list end is within 5 items of the last
        // visible one, the list scrolls to the bottom. For example, itemCount 40 with last visible
        // 37 gives 3 and scrolls, while last visible 30 gives 10 and the popup count grows by the
        // received list's size instead.
        if (!newMsgWindow.hasCount()) {
            val lastIndex = mChatListAdapter.itemCount
            val lastVisibleIndex = mLinearLayoutManager.findLastVisibleItemPosition()
            //收到的消息在可见位置的下5条以内，直接滑到最新
            if (lastIndex - lastVisibleIndex < 5) {
                scrollToBottom()
            } else {
                newMsgWindow.visibility = View.VISIBLE
                newMsgWindow.addCount(list.size)
            }
        } else {
            newMsgWindow.visibility = View.VISIBLE
            newMsgWindow.addCount(list.size)
        }

        // Closes the pop window most recently reported through onShowPopWindow.
        chatWindow?.hide()
    }

    /**
     * Stops any playback and recording and resets the recording views and state to idle. Every
     * item whose sendStatus is 1 is changed to 2 and its row is refreshed.
     */
    open fun onChatStateEvent(event: ChatStateEvent) {
        if (ChatAudioManager.getInstance().isPlaying()) {
            ChatAudioManager.getInstance().stop()
        }
        if (ChatAudioManager.getInstance().isRecording()) {
            ChatAudioManager.getInstance().stopRecord(true)
        }
        for (i in 0 until mChatListAdapter.getDatas().size) {
            if (mChatListAdapter.getDatas()[i].sendStatus == 1) {
                mChatListAdapter.getDatas()[i].sendStatus = 2
                mChatListAdapter.notifyItemChanged(i)
            }
        }
        //如果此时录音正在进行，取消显示
        layoutRecord.cancelRecordView()
        layoutInput.visibility = View.VISIBLE
        layoutRecord.visibility = View.GONE
        voiceDialog?.dismiss()
        recordStatus = RECORD_IDLE
    }

    /**
     * Swaps the item keyed by the local message id for the returned message; an empty id or a null
     * message leaves the list unchanged.
     */
    open fun replaceLocalMsg(localMsgid: String, msg: ChatMsgBean?) {
        if (!TextUtils.isEmpty(localMsgid) && msg != null) {
            mChatListAdapter.replaceItemByMsgId(msg, localMsgid)
        }
    }

    /**
     * The base shows only the message text as a toast; the code and the message bean are available
     * to overriding subclasses.
     */
    open fun showSendFailure(chatMsg: ChatMsgBean?, code: Int, msg: String) {
        ToastUtil.showToast(mContext, msg)
    }

    /**
     * Appends the locally stored message and scrolls to it; null is ignored.
     */
    open fun addLocalMsg(msg: ChatMsgBean?) {
        if (msg != null) {
            mChatListAdapter.addData(msg)
            scrollToBottom()
        }
    }

    /**
     * isSorting is set first so that the nested onMsgMapEvent call takes the merge path instead of
     * buffering again. The current conversation's buffered list is sorted by ascending sendTime,
     * which onMsgMapEvent's first and last comparisons rely on, and then the whole map, other
     * conversations included, is cleared. If there is nothing buffered for this conversation, the
     * map is left untouched. Exceptions are logged.
     */
    fun sortPendingMessages() {
        try {
            isSorting = true
            val list = pendingMsgMap[mViewModel.getConversationId()]
            if (pendingMsgMap.isNotEmpty() && list != null && list.isNotEmpty()) {
                Collections.sort(list) { o1, o2 -> o1.sendTime.compareTo(o2.sendTime) }
                pendingMsgMap[mViewModel.getConversationId()] = list
                onMsgMapEvent(ConversationMessagesEvent(pendingMsgMap))
                pendingMsgMap.clear()
            }
        } catch (e: Exception) {
            Logger2.e("cx_msgs", "sortPendingMessages: " + e.message)
        }
    }

    /**
     * Overrides the activity-wide dispatch so that a recording gesture is followed even after the
     * finger leaves the voice button. The velocity tracker is cleared on each ACTION_DOWN; a
     * recycled (null) tracker is replaced with a new one.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        Logger2.e("bigcatduan", "dispatchTouchEvent: " + ev?.action)

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        } else if (ev?.action == MotionEvent.ACTION_DOWN) {
            velocityTracker?.clear()
        }

        when (ev?.action) {
            // Runs on every release or cancel anywhere on screen. A recording shorter than the
            // view's minimum shows the too-short UI and resets after 1000 ms. Otherwise the
            // current status is passed to stopRecording, and the status becomes IDLE right after,
            // which is the state the animation callback checks before restoring the input bar.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                Logger2.e("bigcatduan", "dispatchTouchEvent ACTION_UP")
                isTouchReleased = true

                if (layoutRecord.isRecordTooShort() && recordStatus == RECORD_RECORDING) {
                    // 录音时间过短提示
                    layoutRecord.showRecordTooShort()
                    voiceDialog?.showTooShort()
                    Handler().postDelayed({
                        recordStatus = RECORD_IDLE
                        layoutRecord.hideRecordView(VoiceAnimEndListener(this@ChatMsgBaseActivity))
                        voiceDialog?.dismiss()
                    }, 1000)
                } else {
                    layoutRecord.stopRecording(recordStatus, object : ChatVoiceOperationView.AnimationEndListener {
                        override fun onAnimationEnd() {
                            if (recordStatus == RECORD_IDLE) {
                                layoutInput.visibility = View.VISIBLE
                                layoutRecord.visibility = View.GONE
                                voiceDialog?.dismiss()
                            }
                        }
                    })
                    recordStatus = RECORD_IDLE
                }
            }
            MotionEvent.ACTION_MOVE -> {
                velocityTracker?.addMovement(ev)

                // The cancel zone is the bottom-left corner: rawY below screenHeight minus the
                // record layout's height, and rawX at most a fifth of the screen width. For
                // example, on a 1080x2340 screen with a 600 px layout, that is rawY > 1740 and
                // rawX ≤ 216. Entering the zone switches RECORDING to CANCEL; leaving it switches
                // back.
                if (recordStatus == RECORD_RECORDING || recordStatus == RECORD_CANCEL) {
                    if ((ev?.rawY ?: 0f) <= DensityUtils.getScreenHeight(this@ChatMsgBaseActivity)
                            - layoutRecord.height
                        || (ev?.rawX ?: 0f) > DensityUtils.getScreenWidth(this@ChatMsgBaseActivity) / 5) {
                        if (recordStatus == RECORD_CANCEL) {
                            recordStatus = RECORD_RECORDING
                            layoutRecord.setTrashCloseState()
                            voiceDialog?.showSend()
                            Logger2.e("bigcatduan", "recording")
                        }
                        // 计算当前滑动的速度
                        velocityTracker?.computeCurrentVelocity(1000)

                        Logger2.e("bigcatduan", "vTracker?.xVelocity!!: " + velocityTracker?.xVelocity!!)
                        if (velocityTracker?.xVelocity!! < 0) {
                            val velocity = velocityTracker?.xVelocity!!
                            if (Math.abs(velocity) > DensityUtils.getScreenWidth(this@ChatMsgBaseActivity) / 2) {
                                layoutRecord.setTrashShakeState()
                            }
                        }
                    } else {
                        if (recordStatus == RECORD_RECORDING) {
                            recordStatus = RECORD_CANCEL
                            layoutRecord.setTrashOpenState()
                            voiceDialog?.showCancel()
                            Logger2.e("bigcatduan", "cancel record")
                        }
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Resets buffering and the unread count, so messages that arrive before the first page loads
     * are held again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isSorting = false
        unreadCount = 0
    }

    /**
     * Releases audio, the velocity tracker and the live listener. It also removes session-cache
     * entries both under an id built from the other user's id and the current user's id and under
     * the view model's conversation id.
     */
    override fun onDestroy() {
        super.onDestroy()
        liveListener?.unregister()
        ChatAudioManager.getInstance().release()
        velocityTracker?.recycle()
        velocityTracker = null
        ChatSessionCache.remove(ChatMessageUtils.buildConversationId(mViewModel.getOtherUserId(), UserManager2.getInstance().getUserId(), "", ""))
        ChatSessionCache.remove(mViewModel.getConversationId())
    }

    /**
     * Any recording in progress is forced to cancel, and playback and recording are stopped before
     * audio is released. The current-conversation marker is cleared; onResume sets it again.
     */
    override fun onPause() {
        super.onPause()
        resetVoiceOperation()
        if (ChatAudioManager.getInstance().isPlaying()) {
            ChatAudioManager.getInstance().stop()
        }
        if (ChatAudioManager.getInstance().isRecording()) {
            ChatAudioManager.getInstance().stopRecord(true)
        }
        ChatAudioManager.getInstance().release()

        ConversationUtil.clearCurrent()
    }

    /**
     * Refreshes the cached permission asynchronously, registers recordListener with the audio
     * manager (it is null until initListeners has run), and marks this conversation as current.
     */
    override fun onResume() {
        super.onResume()
        requestAudioPermission()
        ChatAudioManager.getInstance().addListener(recordListener)
        ChatAudioManager.getInstance().setActivity(this)
        ChatAudioManager.getInstance().setCurrentListener(recordListener)
        ConversationUtil.setCurrent(mViewModel.getConversationId())

        hyrecyclerviewChat.refreshState()
    }

    /**
     * Results without data are ignored. For request code 10 with RESULT_OK, the "result_data"
     * extra is passed to sendTakePhoto as a MediaFileBean.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        if (requestCode == 10) {
            if (resultCode != RESULT_OK) {
                return
            }
            val serializableExtra = data.getSerializableExtra("result_data")
            sendTakePhoto(serializableExtra as MediaFileBean)
        }
    }

    /**
     * If a recording is active, the status is forced to CANCEL for stopRecording and then set to
     * IDLE, so the animation callback restores the input bar.
     */
    private fun resetVoiceOperation() {
        isTouchReleased = true
        if (recordStatus == RECORD_CANCEL || recordStatus == RECORD_RECORDING) {
            recordStatus = RECORD_CANCEL
            layoutRecord.stopRecording(recordStatus, object : ChatVoiceOperationView.AnimationEndListener {
                override fun onAnimationEnd() {
                    if (recordStatus == RECORD_IDLE) {
                        layoutInput.visibility = View.VISIBLE
                        layoutRecord.visibility = View.GONE
                        voiceDialog?.dismiss()
                    }
                }
            })
            recordStatus = RECORD_IDLE
        }
    }

    private fun resetAudio() {
        ChatAudioManager.getInstance().reset()
    }

    /**
     * Only checks the permission and never asks for it. The flag is double-checked so that
     * overlapping calls start a single check, and both the success and error callbacks clear it;
     * an error caches false.
     */
    private fun requestAudioPermission() {
        if (isRequestingPermission) return
        synchronized(this) {
            if (isRequestingPermission) return
            isRequestingPermission = true
        }
        RequestHelper.runAsync(DeferredAction<Boolean>().create {
            PermissionUtils.hasPermission(this, "android.permission.RECORD_AUDIO")
        }, Consumer<Boolean> { hasPermission ->
            audioPermissionGranted = hasPermission
            isRequestingPermission = false
        }, Consumer<Throwable> {
            audioPermissionGranted = false
            isRequestingPermission = false
        })
    }

    /**
     * Shows the explanation dialog only while the cached permission is false; its confirm action
     * goes on to the system request.
     */
    private fun requestAudioPermissionWithDialog() {
        if (!audioPermissionGranted) {
            DialogHelper2.showPermissionDialog(this, resources.getString(R.string.permission__audio)) { requestRecordPermission() }
        }
    }

    /**
     * A grant updates the cache at once; a denial leaves it false.
     */
    private fun requestRecordPermission() {
        PermissionUtils.requestRecordAudio(this, object : PermissionCallback() {
            override fun onPermitted() {
                audioPermissionGranted = true
            }

            override fun onDenied() {
            }
        })
    }

    /**
     * Reads the unread count (default 0) and passes it to mViewModel, which must already be
     * assigned by initData.
     */
    override fun getIntentData() {
        unreadCount = intent.getIntExtra(unreadCountKey, 0)
        mViewModel.setUnreadCount(unreadCount)
    }

    /**
     * Binds the screen's views. Input-bar children are looked up inside layoutInput, and the
     * record timer inside layoutRecord. The adapter comes from createChatListAdapter, and
     * automatic load-more is switched off, so older pages load only through onLoadMore.
     */
    override fun initView() {
        rootView = findViewById(R.id.root_view)
        hyrecyclerviewChat = findViewById(R.id.hyrecyclerview_chat)
        hynavigationChat = findViewById(R.id.hynavigation_chat)
        hynavigationChat.setImageRight1Visibility(View.VISIBLE)
        hynavigationChat.setImageRight1Bitmap(
                IconBitmapFactory.createIcon(R.string.ic_gdheng_1, 20, R.color.Blk_4)
        )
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
        ViewHelper.prepare(tvSend)
        ViewHelper.prepare(etInput)
        ViewHelper.prepare(emojiInput)
        moreView = layoutInput.findViewById(R.id.more_view)
        moreView.setImageBitmap(
                IconBitmapFactory.createIcon(R.string.ic_tianjia_2, 30, R.color.Blk_5)
        )

        emojiView = layoutInput.findViewById(R.id.emoji_view)
        micView = layoutInput.findViewById(R.id.mic_view)
        tvVoice = layoutInput.findViewById(R.id.tv_voice)
        tvRecordTime = layoutRecord.findViewById(R.id.tv_record_time)
        mLinearLayoutManager = HyLinearLayoutManager(this)

        mChatListAdapter = createChatListAdapter()

        //不自动加载更多
        hyrecyclerviewChat.setLoadEnable(false)

        hyrecyclerviewChat.setLayoutManager(mLinearLayoutManager)
        hyrecyclerviewChat.setAdapter(mChatListAdapter)
        hyrecyclerviewChat.setPlaceHolderEnabled(false)
        hyrecyclerviewChat.setHeaderViewColor(resources.getColor(R.color.transparent))
        emojiInput.setMLongClickEnable(true)
        emojiInput.setEditText(etInput)
        //设置一定不显示系统键盘，必须在绑定编辑框之后
        etInput.showSoftInputOnFocus = false

        voiceDialog = VoiceOperationDialog(this)

        // Only these two subclasses reshape the emoji red point. It stays visible until the emoji
        // panel reports it as read, and tapping the emoji button also hides it.
        if (this is GroupChatMsgActivity || this is SingleChatMsgActivity) {
            redPointEmoji.setmEmptyMode(1)
            redPointEmoji.setShowCountTimeline(0)
            val lp = redPointEmoji.layoutParams as RelativeLayout.LayoutParams
            lp.topMargin = 0
            lp.rightMargin = 0
            redPointEmoji.layoutParams = lp
            if (emojiInput.isRedPointRead()) {
                redPointEmoji.visibility = View.GONE
            } else {
                redPointEmoji.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Prepares chat state, gets the activity-scoped view model, and builds the more-options grid
     * with one column per icon, so every option sits in a single row. Clicks compare the view's id
     * with the select and take-photo string resource ids.
     */
    override fun initData() {
        ChatInitUtil.prepare()
        mViewModel = ViewModelProviders.of(this).get(ChatViewModel::class.java)
        loadMoreOptions()
        val adapter = MoreOptionAdapter(this, moreIconIds, moreTextIds)
        adapter.setOnItemClickListener { view ->
            when (view.id) {
                R.string.chat_more_option_select -> openPhotoWall()
                R.string.chat_more_option_take_photo ->
                    TakePhotoProxy.from(mContext as FragmentActivity).setType(0).start()
            }
        }
        gridviewMore.layoutManager = GridLayoutManager(this, moreIconIds.size)
        gridviewMore.adapter = adapter
    }

    /**
     * 更新消息列表
     */
    fun updateMsgList(list: List<ChatMsgBean>) {
        // Passed by reference: restoreScrollPosition fills them and ScrollToLatestRunnable reads
        // them after layout.
        val lastCompleteVisibleItem = Ref.IntRef()
        val topY = Ref.IntRef()

        // While the list is computing layout the page is not applied at all.
        if (hyrecyclerviewChat.isComputingLayout) {
            return
        }

        //如果当前没有数据，执行滚动到最底部
        if (mChatListAdapter.itemCount <= 0) {
            // First page: it is added without the keep-position flag and the list scrolls to the
            // bottom. The unread popup appears only if the adapter has an unread position and the
            // count is above 0. Buffered messages are then merged.
            mChatListAdapter.addDatasAtHead(list, false)

            hyrecyclerviewChat.stopLoadMore()
            scrollToBottom()
            if (mChatListAdapter.getUnreadPosition() != -1 && unreadCount > 0) {
                oldMsgWindow.visibility = View.VISIBLE
                oldMsgWindow.setCount(unreadCount)
            }
            //初次加载列表完成，需要对之前收到的消息进行排序
            this.isLoadingMore = false
            sortPendingMessages()
        } else if (list.size > 0) {
            // An older page is prepended after 300 ms by restoreScrollPosition, which keeps the
            // reading position.
            Handler().postDelayed({ restoreScrollPosition(lastCompleteVisibleItem, topY, list) }, 300)
        } else {
            // An empty page ends load-more and allows the next request.
            hyrecyclerviewChat.stopLoadMore()
            this.isLoadingMore = false
        }
        // The list is made visible on the next frame if it was hidden.
        if (hyrecyclerviewChat.visibility != View.VISIBLE) {
            hyrecyclerviewChat.post {
                hyrecyclerviewChat.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Records the last completely visible position and its view's top before prepending, so
     * ScrollToLatestRunnable can restore them after layout. With no completely visible item the
     * position is -1 and topY stays 0. The page is not added while layout is being computed.
     */
    private fun restoreScrollPosition(lastCompleteVisibleItem: Ref.IntRef, topY: Ref.IntRef, list: List<ChatMsgBean>) {
        lastCompleteVisibleItem.element = mLinearLayoutManager.findLastCompletelyVisibleItemPosition()

        Logger2.debug("bigcatduan", "lastComleteVisibleItem: " +
                lastCompleteVisibleItem.element + "  totalcount: " + mLinearLayoutManager.childCount)
        if (lastCompleteVisibleItem.element >= 0) {
            val lastItemView = mLinearLayoutManager.findViewByPosition(lastCompleteVisibleItem.element)
            if (lastItemView != null) {
                topY.element = lastItemView.top
            }
        }

        if (hyrecyclerviewChat.isComputingLayout) {
            return
        }
        mChatListAdapter.addDatasAtHead(list, true)
        hyrecyclerviewChat.postAfterLayout(ScrollToLatestRunnable(lastCompleteVisibleItem, this, list, topY))
        this.isLoadingMore = false
    }

    /**
     * Wires the input listeners first, then scrolls to the bottom each time the screen becomes
     * visible, and feeds view-model list updates into updateMsgList.
     */
    override fun setListener() {
        initListeners()

        setVisibilityListener(object : VisibilityListener {
            override fun onVisibilityChanged(state: Boolean) {
                if (state) {
                    scrollToBottom()
                }
            }
        })
        mViewModel.getMsgListLiveData().observe(this, Observer { list ->
            updateMsgList(list!!)
        })

        // Results -1, 0, and 1 or 2 go to addLocalMsg, showSendFailure and replaceLocalMsg; any
        // other result is ignored.
        LiveDataBus.get(ChatFailureEvent::class.java).observe(this, Observer { event ->
            when (event.getResult()) {
                -1 -> {
                    Logger2.e("chao", "SendMsgResultEvent LOCAL")
                    //本地消息入库成功
                    addLocalMsg(event.getChatMessage())
                }
                0 -> {
                    Logger2.e("chao", "SendMsgResultEvent FAILED")
                    //消息发送失败
                    showSendFailure(event.getChatMessage(), event.getErrorCode(), event.getErrorMsg())
                }
                1, 2 -> {
                    Logger2.e("chao", "SendMsgResultEvent SUCESS")
                    //消息发送成功
                    replaceLocalMsg(event.getLocalMsgId(), event.getChatMessage())
                }
            }
        })

        // Handles only type-4 events that carry a media list and whose tag equals this instance's
        // toString(). When the conversation is not ready, each file is sent directly: a path
        // detected as GIF gets the "gif" mime type, GIF or original-size files go to
        // sendOriginalPic, and the rest go to sendTakePhoto.
        LiveDataBus.get(MediaEvent::class.java).observe(this, Observer { event ->
            Logger2.e("zf___", "event = " + event.getType())
            if (event.getType() == 4
                    && event.getMediaList() != null
                    && event.getTag() == this.toString()) {

                if (mViewModel.isConversationReady()) {
                    ChatHelper.createConversation(mViewModel.getConversation(), mViewModel.getConversationId(), ConversationCreateListener(this, event))
                } else if (event.getMediaList() != null) {
                    if (event.getMediaList()!!.size > 0) {
                        for (bean: MediaFileBean in event.getMediaList()!!) {
                            if (ImageSizeUtil.isGif(bean.absolutePath)) {
                                bean.setMimeType("gif")
                            }
                            if (bean.isGif || bean.isShowOriginalPhoto) {
                                sendOriginalPic(bean)
                            } else {
                                sendTakePhoto(bean)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * The first back press only closes the open input panel or keyboard.
     */
    override fun onBackPressed() {
        if (inputMode != INPUT_NONE) {
            setInputMode(INPUT_NONE)
            return
        }
        super.onBackPressed()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_chat
    }

    /**
     * Navigation handlers are set only for the two concrete chat subclasses; the right icon gets
     * an empty click handler.
     */
    open fun initListeners() {
        if (this is GroupChatMsgActivity || this is SingleChatMsgActivity) {
            hynavigationChat.setDefaultGoBackClickListener(this)
            hynavigationChat.setImageRight1ClickListener(ClickListenerWrapper { })
        }

        hyrecyclerviewChat.setOnLoadAndRefreshListener(object : OnLoadAndRefreshListener {
            override fun onRefresh(status: Int) {
            }

            // Requests the page older than the first real item. If the first item has type -1, the
            // second item's time is used. For an empty list, start stays -1.
            override fun onLoadMore() {
                if (isLoadingMore) {
                    return
                }
                isLoadingMore = true
                val list = mChatListAdapter.getDatas()
                var start: Long = -1
                if (list != null && list.isNotEmpty()) {
                    start = if (list.first().type == -1) {
                        list[1].sendTime
                    } else {
                        list.first().sendTime
                    }
                }
                mViewModel.loadMoreMsgs(start)
            }
        })

        // The new-message popup is cleared once the last visible position reaches the item count;
        // for example, first visible 30 with 10 children and 40 items hides it. The unread count
        // is zeroed when the adapter's unread position becomes the first visible item.
        hyrecyclerviewChat.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val hasCount = newMsgWindow.hasCount()
                if (hasCount) {
                    val firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItemPosition = firstVisibleItemPosition + mLinearLayoutManager.childCount
                    val listSize = mLinearLayoutManager.itemCount
                    if (lastVisibleItemPosition == listSize) {
                        newMsgWindow.setCount(0)
                        newMsgWindow.visibility = View.GONE
                    }
                }

                if (oldMsgWindow.hasCount()) {
                    val unreadPos = mChatListAdapter.getUnreadPosition()
                    if (unreadPos == mLinearLayoutManager.findFirstVisibleItemPosition()) {
                        oldMsgWindow.setCount(0)
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }
        })

        // A touch on the list closes panels and the keyboard, except in voice mode, where the
        // voice button stays. Returning false lets the list still scroll.
        hyrecyclerviewChat.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (inputMode != INPUT_VOICE) setInputMode(INPUT_NONE)
            }
            false
        }

        mChatListAdapter.setChatListListener(this)
        oldMsgWindow.setOnClickListener {
            hyrecyclerviewChat.scrollToPosition(mChatListAdapter.getUnreadPosition())
            oldMsgWindow.visibility = View.GONE
            oldMsgWindow.setCount(0)
        }

        newMsgWindow.setOnClickListener {
            scrollToBottom()
            newMsgWindow.visibility = View.GONE
            newMsgWindow.setCount(0)
        }

        // Empty text does nothing. Whitespace-only text shows a toast and clears the field.
        // Otherwise the trimmed text is sent and the field cleared; if the conversation held a
        // non-empty draft, it is dropped in memory and deleted on the IO executor.
        tvSend.setOnClickListener {
            val str = "${etInput.text}"

            if (TextUtils.isEmpty(str)) {
                return@setOnClickListener
            }

            val finalStr = str.trim()
            if (finalStr.length == 0) {
                // 只包含空格的情况
                ToastUtil.showToast(mContext, "请输入发送内容")
                etInput.setText("")
                return@setOnClickListener
            } else {
                sendTextMsg(finalStr)
                etInput.setText("")

                mViewModel.getConversation()?.draft?.content?.let {
                    if (!TextUtils.isEmpty(it)) {
                        mViewModel.getConversation()?.draft = null
                        HyApp.getExecutors().getIoExecutor().execute { ConversationDao.deleteDraft(mViewModel.getConversationId()) }
                    }
                }
            }
        }

        // The more, emoji and mic buttons each toggle: pressing the button of the mode already
        // active switches to the keyboard.
        moreView.setOnClickListener {
            if (inputMode != INPUT_MORE) {
                setInputMode(INPUT_MORE)
            } else {
                setInputMode(INPUT_KEYBOARD)
            }
        }

        emojiView.setOnClickListener {
            if (inputMode != INPUT_EMOJI) {
                setInputMode(INPUT_EMOJI)
                redPointEmoji.visibility = View.GONE
            } else {
                setInputMode(INPUT_KEYBOARD)
            }
        }

        micView.setOnClickListener {
            if (inputMode != INPUT_VOICE) {
                setInputMode(INPUT_VOICE)
            } else {
                setInputMode(INPUT_KEYBOARD)
            }
        }

        // Send and More share one slot by text length; INVISIBLE keeps the slot's layout space.
        etInput.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val length = s?.length ?: 0
                if (length > 0) {
                    //show Send
                    tvSend.visibility = View.VISIBLE
                    moreView.visibility = View.INVISIBLE
                } else {
                    //show More
                    tvSend.visibility = View.INVISIBLE
                    moreView.visibility = View.VISIBLE
                }
            }
        })

        // Touching the field switches to keyboard mode; returning false lets the field still take
        // the touch for cursor placement.
        etInput.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                setInputMode(INPUT_KEYBOARD)
            }
            false
        }

        // On press, the screen claims the audio callbacks and marks the finger as down. With the
        // permission cached, recording starts after DELAY_MS; a release before then leaves
        // startRecording doing nothing. Without it, the permission dialog is shown.
        tvVoice.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                ChatAudioManager.getInstance().setCurrentListener(recordListener)
                isTouchReleased = false
                if (audioPermissionGranted) {
                    Handler().postDelayed({ startRecording() }, DELAY_MS)
                } else {
                    requestAudioPermissionWithDialog()
                }
            }
            false
        }

        // Created here, so onResume's registration gets null until initListeners has run once.
        recordListener = object : VoiceRecordListener {

            override fun onRecordAmplitudeUpdate(amplitude: Int) {
            }

            override fun onRecordFailed(reason: String) {
                Logger2.e("bigcatduan", "onRecordFailed: " + reason)
            }

            override fun onRecordStarted() {
                Logger2.e("bigcatduan", "onRecordStarted")
            }

            // Shows elapsed seconds. At 52 s, timeLeft is 8 and a countdown of 8 appears while
            // recording; at 60 s, the timeout UI shows and after 1000 ms the status returns to
            // idle and the record view hides.
            override fun onRecordProgressUpdate(duration: Int) {
                Logger2.e("bigcatduan", "onRecordProgressUpdate: " + duration)
                tvRecordTime.text = duration.toString() + "s"
                val timeLeft: Int = MAX_RECORD_SECONDS - duration
                if (timeLeft <= 10 && recordStatus == RECORD_RECORDING) {
                    voiceDialog?.showCountdown(timeLeft)
                }

                if (duration >= MAX_RECORD_SECONDS) {
                    // 录音超时
                    voiceDialog?.showTimeout()
                    layoutRecord.showRecordTimeout()
                    val handler = Handler()
                    handler.postDelayed({
                        recordStatus = RECORD_IDLE
                        layoutRecord.hideRecordView(VoiceAnimEndReplayListener(this@ChatMsgBaseActivity))
                        voiceDialog?.dismiss()
                    }, 1000)
                }
            }

            // When nothing is playing, the mode resets to -1 and the shelter is hidden. While
            // playing, mode 3 shows the shelter; a change of mode shows a toast and clears
            // pendingMessage, so onPlayStarted will not toast again.
            override fun onAudioModeChanged(state: Int) {
                if (!ChatAudioManager.getInstance().isPlaying()) {
                    voiceState = -1
                    shelter.visibility = View.GONE
                } else {
                    //听筒模式时显示遮罩
                    if (state == 3) {
                        shelter.visibility = View.VISIBLE
                    } else {
                        shelter.visibility = View.GONE
                    }
                    if (voiceState != state) {
                        showVoiceModeToast(state)
                        pendingMessage = null
                    }
                    //变更状态
                    voiceState = state
                }
            }

            // A zero duration is sent as 1 second. The file goes to the single or the group sender
            // depending on the subclass; a null path, or any other subclass, sends nothing.
            override fun onRecordFinished(stringPath: String?, duration: Int) {
                Logger2.e("bigcatduan", "onRecordFinished: voicetime: " + duration)
                var playTime = duration
                if (playTime == 0) {
                    playTime = 1
                }
                if (this@ChatMsgBaseActivity is SingleChatMsgActivity) {
                    if (stringPath != null) {
                        mViewModel.sendAudio(stringPath, playTime)
                    }
                } else if (this@ChatMsgBaseActivity is GroupChatMsgActivity) {
                    if (stringPath != null) {
                        mViewModel.sendGroupAudio(stringPath, playTime)
                    }
                }
            }

            override fun onRecordCanceled(reason: String) {
                Logger2.e("bigcatduan", "onRecordCanceled")
            }

            // Refreshes the row that started playing. When the manager's mode-switch state is not
            // 0 and this is the tapped message, the current mode is recorded and announced once,
            // then pendingMessage is cleared.
            override fun onPlayStarted(msg: ChatMsgBean?) {
                val listIndex = findMsgIndex(msg!!)
                // 更新数据
                mChatListAdapter.notifyItemChanged(listIndex)
                if (ChatAudioManager.getInstance().getModeSwitchState() != 0) {
                    if (pendingMessage != null && msg.msgId == pendingMessage?.msgId) {
                        voiceState = ChatAudioManager.getInstance().getAudioMode()
                        showVoiceModeToast(ChatAudioManager.getInstance().getAudioMode())
                        pendingMessage = null
                    }
                }
            }

            override fun onPlayFailed(msg: ChatMsgBean?, reason: String?) {
                val listIndex = findMsgIndex(msg!!)
                mChatListAdapter.notifyItemChanged(listIndex)
            }

            override fun onPlayStopped(msg: ChatMsgBean?) {
                val listIndex = findMsgIndex(msg!!)
                mChatListAdapter.notifyItemChanged(listIndex)
            }
        }
    }

    /**
     * Posted, so the scroll runs after any pending layout of newly added items.
     */
    protected fun scrollToBottom() {
        hyrecyclerviewChat.post { scrollToLatest() }
    }

    /**
     * The target is past the last adapter item by the header and placeholder count plus one; for
     * example, 20 items, 1 header and 0 placeholders give position 22.
     */
    private fun scrollToLatest() {
        val firstBottomPlaceHolderPos = hyrecyclerviewChat.getHeadersCount() + hyrecyclerviewChat.getPlaceHolderCount()
        hyrecyclerviewChat.scrollToPosition(mChatListAdapter.itemCount + firstBottomPlaceHolderPos + 1)
    }

    /**
     * 找到消息在列表中的index
     */
    private fun findMsgIndex(msg: ChatMsgBean): Int {
        // Searches from the end, where recent messages sit, and returns the last matching index,
        // or -1 if there is none.
        for (i in mChatListAdapter.getDatas().size - 1 downTo 0) {
            if (mChatListAdapter.getDatas()[i].msgId == msg.msgId) {
                return i
            }
        }
        return -1
    }

    /**
     * 过滤掉列表中已存在的消息
     */
    private fun filterNewMessages(list: List<ChatMsgBean>): ArrayList<ChatMsgBean> {
        // Keeps incoming messages whose msgId is not already in the adapter, in their original
        // order; duplicates within the incoming list itself are kept. With an empty adapter, the
        // whole list is returned.
        val result = ArrayList<ChatMsgBean>()
        if (!CollectionUtils2.isEmpty(mChatListAdapter.getDatas())) {
            outer@ for (msg in list) {
                for (i in mChatListAdapter.getDatas().size - 1 downTo 0) {
                    val item = mChatListAdapter.getDatas()[i]
                    if (msg.msgId == item.msgId) {
                        continue@outer
                    }
                }
                result.add(msg)
            }
        } else {
            result.addAll(list)
        }
        return result
    }

    /**
     * Modes 1, 2 and 3 show the headset, speaker and earpiece toasts; any other value shows
     * nothing.
     */
    fun showVoiceModeToast(state: Int) {
        when (state) {
            1 -> {
                ToastUtil.showToastRes(HyApp.getContext(), R.string.chat_voice_headset)
                Logger2.debug("cx_voice_mode", "耳机")
            }
            2 -> {
                ToastUtil.showToastRes(HyApp.getContext(), R.string.chat_voice_speaker)
                Logger2.debug("cx_voice_mode", "扬声器")
            }
            3 -> {
                ToastUtil.showToastRes(HyApp.getContext(), R.string.chat_voice_phone)
                Logger2.debug("cx_voice_mode", "听筒")
            }
        }
    }

    /**
     * Opens the send-to chain for this message and shows "sent" whenever the chain reports a
     * result, whatever it contains.
     */
    override fun onForward(msg: ChatMsgBean?) {
        rootView.hideKeyboard()
        val builder = ChainBuilder(mContext, mContext.resources.getString(R.string.send_to))
        builder.setHandler(ChainContext(mContext, msg, 1))
        builder.setSelectParams(null, null, 9)
        builder.execute(object : ChainNode.ChainCallback<List<UserBean>, List<ChatConversationBean>> {
            override fun onResult(t1: List<UserBean>?, t2: List<ChatConversationBean>?) {
                ToastUtil.showToast(mContext, resources.getString(R.string.sent))
            }
        })
    }

    /**
     * The feed URL may be null and is passed on as is.
     */
    override fun onFeedClick(msg: ChatMsgBean?) {
        val feedUrl = msg?.feed?.feedUrl
        ActionExecutor.execute(mContext, feedUrl, null)
    }

    /**
     * Plays the message, then after 50 ms closes the input panels and requests a layout of the
     * root view.
     */
    override fun onVoiceClick(msg: ChatMsgBean?) {
        ChatAudioManager.getInstance().play(msg)
        hyrecyclerviewChat.postDelayed({
            setInputMode(INPUT_NONE)
            rootView.requestLayout()
        }, 50L)
    }

    /**
     * These click hooks are empty in the base; subclasses override the ones they need.
     */
    override fun onItemClick(msg: ChatMsgBean?) {
    }

    override fun onItemLongClick(msg: ChatMsgBean?) {
    }

    override fun onAvatarClick(msg: ChatMsgBean?) {
    }

    override fun onAvatarLongClick(msg: ChatMsgBean?) {
    }

    override fun onCardClick(msg: ChatMsgBean?) {
    }

    /**
     * Copies the text as plain text under the app's clipboard label.
     */
    override fun onCopy(s: String?) {
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText(getString(R.string.sohu_clipboard_labal), s))
    }

    /**
     * Keeps only the latest pop window, so onMsgMapEvent can close it when new messages arrive.
     */
    override fun onShowPopWindow(msg: ChatMsgBean?, window: ChatPopWindow) {
        chatWindow = window
    }

    /**
     * 重发消息
     */
    override fun onResend(msg: ChatMsgBean?) {
        rootView.hideKeyboard()

        // The message is resent only on confirm; cancel leaves it as it is.
        DialogUtils.showConfirmDialog(this,
                getString(R.string.chat_msg_resend_dialog_title),
                getString(R.string.cancel),
                getString(R.string.ok),
                object : BaseDialog.DialogListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        resendMsg(msg)
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                    }
                }
        )
    }

    /**
     * Removes the failed item, and the local item bound to it, from the list, and deletes both
     * from the database on the IO executor. It then hands the message to the subclass handler for
     * its type; types without a branch are removed but not resent.
     */
    fun resendMsg(msg: ChatMsgBean?) {
        if (msg == null) {
            return
        }

        mChatListAdapter.removeItemByMsgId(msg.msgId)
        if (msg.extraData != null && StringUtils2.isNotEmpty(msg.extraData.bindToLocalMsgId)) {
            mChatListAdapter.removeItemByMsgId(msg.extraData.bindToLocalMsgId)
        }
        HyApp.getExecutors().getIoExecutor().execute { deleteMsgFromDb(msg) }
        when (msg.type) {
            0 -> handleType0(msg)
            1 -> handleType1(msg)
            2 -> handleTypeTwo(msg)
            3, 4, 7 -> handleType3Or4(msg)
            5 -> handleType5(msg)
            8 -> handleType8(msg)
            17 -> handleType17(msg)
            19 -> handleType19(msg)
        }
    }

    /**
     * Runs on the IO executor from resendMsg and deletes both the message and its bound local
     * message by id.
     */
    private fun deleteMsgFromDb(msg: ChatMsgBean) {
        HyDatabase.getInstance(HyApp.getContext()).getChatMsgDao().delete(msg.msgId)
        if (msg.extraData != null && StringUtils2.isNotEmpty(msg.extraData.bindToLocalMsgId)) {
            HyDatabase.getInstance(HyApp.getContext()).getChatMsgDao().delete(msg.extraData.bindToLocalMsgId)
        }
    }

    /**
     * Each mode sets the visibility of the panel, the field and the voice button and the three
     * icons. The button of the active mode shows the keyboard icon, signalling that a second tap
     * returns to the keyboard. The more, emoji and keyboard modes scroll to the bottom, since the
     * list area shrinks. Unknown modes change no views but are still stored.
     */
    open fun setInputMode(mode: Int) {
        when (mode) {
            INPUT_MORE -> {
                rootView.hideKeyboard()
                emojiInput.hide()
                gridviewMore.visibility = View.VISIBLE
                etInput.visibility = View.VISIBLE
                tvVoice.visibility = View.GONE
                moreView.setImageResource(R.drawable.ic_keyboard_black_normal)
                emojiView.setBackgroundResource(R.drawable.ic_look_black_normal)
                micView.setBackgroundResource(R.drawable.ic_voice_black_normal)
                scrollToBottom()
            }
            INPUT_EMOJI -> {
                rootView.hideKeyboard()
                gridviewMore.visibility = View.GONE
                etInput.visibility = View.VISIBLE
                tvVoice.visibility = View.GONE
                emojiInput.show()
                moreView.setImageBitmap(IconBitmapFactory.createIcon(R.string.ic_tianjia_2, 30, R.color.Blk_5))

                emojiView.setBackgroundResource(R.drawable.ic_keyboard_black_normal)
                micView.setBackgroundResource(R.drawable.ic_voice_black_normal)
                scrollToBottom()
            }
            INPUT_VOICE -> {
                rootView.hidePanel()
                rootView.hideKeyboard()
                emojiInput.hide()
                gridviewMore.visibility = View.GONE
                etInput.visibility = View.GONE
                tvVoice.visibility = View.VISIBLE
                emojiView.setBackgroundResource(R.drawable.ic_look_black_normal)
                moreView.setImageBitmap(IconBitmapFactory.createIcon(R.string.ic_tianjia_2, 30, R.color.Blk_5))

                micView.setBackgroundResource(R.drawable.ic_keyboard_black_normal)
            }
            INPUT_NONE -> {
                rootView.hidePanel()
                rootView.hideKeyboard()
                emojiInput.hide()
                gridviewMore.visibility = View.GONE
                etInput.visibility = View.VISIBLE
                tvVoice.visibility = View.GONE
                emojiView.setBackgroundResource(R.drawable.ic_look_black_normal)
                moreView.setImageBitmap(IconBitmapFactory.createIcon(R.string.ic_tianjia_2, 30, R.color.Blk_5))

                micView.setBackgroundResource(R.drawable.ic_voice_black_normal)
            }
            INPUT_KEYBOARD -> {
                etInput.visibility = View.VISIBLE
                rootView.showKeyboard(etInput)
                gridviewMore.visibility = View.GONE
                tvVoice.visibility = View.GONE
                emojiInput.hide()
                scrollToBottom()
                moreView.setImageBitmap(IconBitmapFactory.createIcon(R.string.ic_tianjia_2, 30, R.color.Blk_5))

                emojiView.setBackgroundResource(R.drawable.ic_look_black_normal)
                micView.setBackgroundResource(R.drawable.ic_voice_black_normal)
            }
        }

        inputMode = mode
    }

    /**
     * Runs after DELAY_MS and starts recording only if the finger is still on the voice button.
     */
    private fun startRecording() {
        if (!isTouchReleased) {
            recordStatus = RECORD_RECORDING

            voiceDialog?.show()
            voiceDialog?.showSend()
            layoutRecord.showRecordingUi(VoiceAnimStartListener(this@ChatMsgBaseActivity))
        }
    }

    /**
     * Fast repeated clicks are ignored.
     */
    override fun onUserClick(s: String?) {
        if (ClickGuard.isFastClick()) {
            return
        }
        FeedActions.openPage(this, 9, s, null, null)
    }

    /**
     * 删除消息
     */
    override fun onDelete(msg: ChatMsgBean?) {
        // Confirmation and deletion are handled by DeleteMsgDialogListener.
        rootView.hideKeyboard()

        DialogUtils.showConfirmDialog(this,
                getString(R.string.chat_pop_delete_dialog_title),
                getString(R.string.cancel),
                getString(R.string.delete),
                DeleteMsgDialogListener(msg, this)
        )
    }

    /**
     * Multi-select picker for up to 4 compressed photos, with GIF and original-size options and no
     * camera; selections go to ChatPhotoSelectListener.
     */
    private fun openPhotoWall() {
        PhotoWall.with(this).setMediaType(MediaType2.PHOTO).setShowCamera(false)
                .setConfirmText(getString(R.string.chat_nav_send))
                .setCanEdit(false)
                .setShowOriginal(true)
                .setSupportGif(true)
                .setShowPreview(true)
                .setMultiSelect(true)
                .setMaxCount(4)
                .setCompress(true)
                .setSelectListener(ChatPhotoSelectListener())
                .start()
    }

    /**
     * Reads the icon and text arrays by the same index; missing entries become 0. Both typed
     * arrays are recycled after use.
     */
    private fun loadMoreOptions() {
        val typedArray = mContext.resources.obtainTypedArray(R.array.chat_msg_more_option_icons)
        val typedArrayTexts = mContext.resources.obtainTypedArray(R.array.chat_msg_more_text_array)
        moreIconIds.clear()
        moreTextIds.clear()
        val indexes = typedArray.length()
        for (a in 0 until indexes) {
            val image = typedArray.getResourceId(a, 0)
            moreIconIds.add(image)
            moreTextIds.add(typedArrayTexts.getResourceId(a, 0))
        }

        typedArray.recycle()
        typedArrayTexts.recycle()
    }

    /**
     * Returns the index just after the first adjacent pair whose times strictly surround the first
     * incoming message's time. For example, list times [100, 150, 200] with first incoming 170
     * give 2. An equal time, or no surrounding pair, returns 0.
     */
    private fun findInsertIndex(list: List<ChatMsgBean>): Int {
        val sourceList = mChatListAdapter.getDatas()
        val sourceSize = sourceList.size
        if (sourceSize == 0) {
            return 0
        }
        val first = list.first()
        for (index in 0 until sourceSize - 1) {
            if (sourceList[index].sendTime < first.sendTime && sourceList[index + 1].sendTime > first.sendTime) {
                Logger2.e("insertMsg", "sourceList" + sourceList[index].msg + ":" + sourceList[index].sendTime + ":" + sourceList[index + 1].sendTime + ":" + first.sendTime)
                return index + 1
            }
        }
        return 0
    }

    /**
     * Collects image views from the visible children, taking the first String tag found as the
     * notice id. The adapter turns that id and the message into two index values for the preview,
     * which opens with the collected views.
     */
    override fun onImageClick(msg: ChatMsgBean?) {
        val tempList = ArrayList<ImageView>()
        var noticeId = ""
        val lastPos = hyrecyclerviewChat.childCount

        if (lastPos >= 0) {
            for (i in 0..lastPos) {
                val childAt = hyrecyclerviewChat.getChildAt(i)
                val imageView = mChatListAdapter.findImageView(childAt)
                if (imageView is ImageView) {
                    tempList.add(imageView)
                    if (childAt.tag != null && childAt.tag is String && TextUtils.isEmpty(noticeId)) {
                        noticeId = childAt.tag as String
                    }
                }
            }
        }

        val pair = mChatListAdapter.getImagePair()
        val index = mChatListAdapter.getImageIndexes(pair.second, msg, noticeId)

        FeedActions.openImagePreview(mContext, pair.first, pair.second, index[0], index[1], tempList)
    }

    /**
     * Per-type resend handlers called by resendMsg; the send hooks are used by the media event,
     * the camera result and the send button.
     */
    abstract fun handleTypeTwo(msg: ChatMsgBean)

    protected abstract fun sendOriginalPic(mediaFileBean: MediaFileBean, msg: ChatMsgBean? = null)

    abstract fun handleType17(msg: ChatMsgBean)

    abstract fun handleType3Or4(msg: ChatMsgBean)

    protected abstract fun sendTakePhoto(mediaFileBean: MediaFileBean, msg: ChatMsgBean? = null)

    abstract fun handleType1(msg: ChatMsgBean)

    abstract fun handleType0(msg: ChatMsgBean)

    abstract fun handleType5(msg: ChatMsgBean)

    abstract fun handleType19(msg: ChatMsgBean)

    abstract fun handleType8(msg: ChatMsgBean)

    protected abstract fun sendTextMsg(str: String)
}
