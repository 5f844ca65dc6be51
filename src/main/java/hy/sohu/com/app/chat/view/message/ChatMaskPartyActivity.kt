/*
 * Runs the chat screen for a two-person room identified by a room id. It builds on the base chat
 * activity, which it feeds with a room-scoped conversation id, an adapter and its own send and
 * resend paths. Room details arrive through the view model's LiveData and drive the navigation
 * title, both participants' figures and the score toward a maximum, drawn as a heart and a wave.
 * RxBus events update the title, the score and the mask-opening animation. A MaskPartyManager
 * listener that ticks toward the room's close time is registered in onResume and cleared in
 * onPause, and finish stores or clears the input draft off the main thread.
 */
package hy.sohu.com.app.chat.view.message

import unnamed.ToastUtil
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.chat.bean.ChatDraft
import hy.sohu.com.app.chat.bean.RoleBean
import hy.sohu.com.app.chat.bean.RoomBean
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.dao.ChatConversationDaoProxy
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.event.GetMessagesEvent
import hy.sohu.com.app.chat.event.LoginEvent
import hy.sohu.com.app.chat.event.MaskPartyRelationChangeEvent
import hy.sohu.com.app.chat.event.RefreshConversationEvent
import hy.sohu.com.app.chat.event.RoomStatusEvent
import hy.sohu.com.app.chat.event.ScoreChangedEvent
import unnamed.ChatMsgMapEvent
import unnamed.ChatMsgHelper
import hy.sohu.com.app.chat.util.MaskPartyManager
import hy.sohu.com.app.chat.util.MaskPartyMsgFactory
import hy.sohu.com.app.chat.view.MaskPartyEndActivity
import hy.sohu.com.app.chat.view.message.adapter.ChatListAdapter
import hy.sohu.com.app.chat.view.message.adapter.MaskPartyChatListAdapter
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.timeline.view.widgets.photopreview.subsamplingimageview.SubsamplingScaleImageView
import unnamed.UserManager2
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.DoubleOnClickListener
import unnamed.Logger2
import unnamed.NetworkUtil2
import unnamed.CircleRouter
import unnamed.ChatUserProvider
import unnamed.ConversationMessagesEvent
import unnamed.DialogHelper2
import hy.sohu.com.app.chat.init.ChatNetConfig
import unnamed.SpUtilMigrations
import hy.sohu.com.comm_lib.utils.TimeAdjustManager
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText
import hy.sohu.com.app.ugc.face.HyFacePanel
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.widgets.HyKeyboardResizeLayout
import hy.sohu.com.ui_lib.widgets.HyNavigation

class ChatMaskPartyActivity : BaseChatActivity() {

    /**
     * Each view property is a getter, so every access runs findViewById again instead of reading a
     * stored reference.
     */
    private val emoji_input: HyFacePanel get() = findViewById(R.id.emoji_input)
    private val emoji_view: View get() = findViewById(R.id.emoji_view)
    private val et_input: HyAtFaceEditText get() = findViewById(R.id.et_input)
    private val gridview_more: RecyclerView get() = findViewById(R.id.gridview_more)
    private val hynavigation_chat: HyNavigation get() = findViewById(R.id.hynavigation_chat)
    private val hyrecyclerview_chat: HyRecyclerView get() = findViewById(R.id.hyrecyclerview_chat)
    private val iv_bg: ImageView get() = findViewById(R.id.iv_bg)
    private val iv_heart_empty: ImageView get() = findViewById(R.id.iv_heart_empty)
    private val iv_left: ImageView get() = findViewById(R.id.iv_left)
    private val iv_left_head: ImageView get() = findViewById(R.id.iv_left_head)
    private val iv_left_mask: ImageView get() = findViewById(R.id.iv_left_mask)
    private val iv_right: ImageView get() = findViewById(R.id.iv_right)
    private val iv_right_head: ImageView get() = findViewById(R.id.iv_right_head)
    private val iv_right_mask: ImageView get() = findViewById(R.id.iv_right_mask)
    private val iv_top: ImageView get() = findViewById(R.id.iv_top)
    private val ll_input_view: View get() = findViewById(R.id.ll_input_view)
    private val lottie_left_head: LottieAnimationView get() = findViewById(R.id.lottie_left_head)
    private val lottie_left_mask: LottieAnimationView get() = findViewById(R.id.lottie_left_mask)
    private val lottie_mask_party_heart: LottieAnimationView get() = findViewById(R.id.lottie_mask_party_heart)
    private val lottie_mask_party_wave: LottieAnimationView get() = findViewById(R.id.lottie_mask_party_wave)
    private val lottie_right_head: LottieAnimationView get() = findViewById(R.id.lottie_right_head)
    private val lottie_right_mask: LottieAnimationView get() = findViewById(R.id.lottie_right_mask)
    private val maskparty_scroll: View get() = findViewById(R.id.maskparty_scroll)
    private val mic_view: View get() = findViewById(R.id.mic_view)
    private val more_view: ImageView get() = findViewById(R.id.more_view)
    private val rl_mask_party_heart: RelativeLayout get() = findViewById(R.id.rl_mask_party_heart)
    private val room_number: TextView get() = findViewById(R.id.room_number)
    private val root_view: HyKeyboardResizeLayout get() = findViewById(R.id.root_view)
    private val tv_mask_party_heart: TextView get() = findViewById(R.id.tv_mask_party_heart)
    private val tv_send: TextView get() = findViewById(R.id.tv_send)
    private val tv_voice: TextView get() = findViewById(R.id.tv_voice)
    private val view_divider: View get() = findViewById(R.id.view_divider)

    /**
     * Taken from the ROOM_ID extra in onCreate and never changed afterwards. It builds the
     * conversation id and is the filter that every RxBus handler compares incoming events against.
     */
    var mRoomId: String = ""
    /**
     * Unread messages from other rooms, shown as the title's red point. onReceiveMsg adds to it,
     * roomUnreadCountLiveData replaces it, and onPause saves it to preferences.
     */
    var mRoomUnreadCount = 0
    /**
     * Counts ticks of the manager's time callback. Its multiples of 30 and 40 replay the left and
     * right head animations.
     */
    private var mTimeCountForEyeAnim: Int = 0
    var mActivityId: String = ""
    var mFirstIn: Boolean = false;
    /**
     * Last score applied through changeScore or startScoreMaxAnim. The heart click, the local tip
     * messages and the onReceiveMsg comparisons all read it.
     */
    var mCurrentScore: Int = 0
    /**
     * Starts at 30 and is replaced only by a positive scoreMax from the room data. changeScore,
     * onScoreChanged and the heart click all measure against it.
     */
    private var mScoreMax = 30

    /**
     * Full-height background view created in initView only when mFirstIn and canRunFirstAnim are
     * both true. It stays null otherwise, so every later use goes through a null check.
     */
    var mFisrtInAnimView: SubsamplingScaleImageView? = null
    private var mRoomBean: RoomBean? = null
    private var mBitmapHeart: Bitmap? = null
    var mHeartHeight: Int = 0
    /**
     * The partner's name and avatar, set from the room roles or from a relation-change event.
     * gotoProfile and the delayed step of openMaskAnim read them.
     */
    private var mRoleName: String = ""
    private var mAvatar: String = ""
    /**
     * Route opened by the right navigation icon. It stays empty until the room data carries a
     * complaint_url.
     */
    var mComplainAction: String = ""
    /**
     * Each flag makes sure its close-time tip is posted once while its window lasts.
     */
    private var mFiveMinTip: Boolean = false
    private var mTenMinTip: Boolean = false

    /**
     * Set once the last-minute countdown has been started, so that later ticks do not restart it.
     */
    private var mIsProgressPlaying: Boolean = false
    /**
     * Filled only when it is still empty, so the first partner role the room observer finds is
     * kept for gotoProfile.
     */
    private var mPartnerUid: String = ""
    /**
     * Cleared in initView when memory use is high. The entry animation needs both this flag and
     * mFirstIn.
     */
    var canRunFirstAnim = true;

    /**
     * Intent extra keys, a preference key and Lottie asset paths. Setting the image assets folder
     * to LOTTIE_FILE_PATH before loading the head and mask animations lets them find their images.
     */
    companion object {
        val ROOM_ID = "roomId"
        val ACTIVITY_ID = "activityId"
        val FIRST_IN = "first_in"

        val LOTTIE_FILE_PATH = "lottie/personaparty/images"
        val LOTTIE_ANIM_GIRL = "lottie/personaparty/ic_girl_blink_normal.json"
        val LOTTIE_ANIM_BOY = "lottie/personaparty/ic_boy_blink_normal.json"
        val LOTTIE_OPEN_MASK = "lottie/personaparty/ic_removemask_normal.json"
        val LOTTIE_RCY_LOADING = "lottie/personaparty/ic_loading_jm.json"
        val LOTTIE_RCY_ARROW = "lottie/personaparty/ic_arrow_jm.json"
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_chat_maskparty
    }

    /**
     * Sizes the background, top image and message list from the screen height. It may add the
     * entry animation view and restyles the base chat input for this screen.
     */
    override fun initView() {
        super.initView()
        // Skip the entry animation when memory use is already high
        val totalMemory = Runtime.getRuntime().totalMemory()
        if (HyApp.maxMemory * 0.6 < totalMemory) {
            canRunFirstAnim = false
        }
        // The size changes are posted to a Handler, so they run on a later main-looper message and
        // not inline.
        Handler().post {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Sizes use integer math on the height minus the status bar. For a 1334 px screen
                // with a 48 px bar, the usable height is 1286: the top image gets 1286*237/667 =
                // 456 px, the list 1286*497/667 = 958 px, and the list's top margin is
                // 1334*170/667 = 340 px of the full height.
                iv_bg.layoutParams.height =
                    DensityUtils.getScreenHeight(this) - DensityUtils.getStatusBarHeight(this)
                iv_top.layoutParams.height =
                    (DensityUtils.getScreenHeight(this) - DensityUtils.getStatusBarHeight(this)) * 237 / 667
                hyrecyclerview_chat.layoutParams.height =
                    (DensityUtils.getScreenHeight(this) - DensityUtils.getStatusBarHeight(this)) * 497 / 667
                (hyrecyclerview_chat.layoutParams as RelativeLayout.LayoutParams).setMargins(
                    0, DensityUtils.getScreenHeight(this) * 170 / 667, 0, 0
                )
            }
        }

        if (mFirstIn && canRunFirstAnim) {
            // The view's width is the screen height times 6954/2001. A 1334 px tall screen gives
            // 1334*6954/2001 = 4636 px, so the background is much wider than the screen and
            // initDataAfterDrawView can pan across it.
            mFisrtInAnimView = SubsamplingScaleImageView(this).apply {
                setBackgroundResource(R.drawable.bg_thebar_normal)
            }
            val params = ViewGroup.LayoutParams(DensityUtils.getScreenHeight(this) * 6954 / 2001, ViewGroup.LayoutParams.MATCH_PARENT)
            mFisrtInAnimView?.layoutParams = params

            // Added to the window on top of the content, which is why setListener attaches a touch
            // listener to it.
            window.addContentView(mFisrtInAnimView!!, params)
        }
        // The voice entry and divider are hidden, and the right icon stays invisible until room
        // data with a complaint_url arrives.
        mic_view.visibility = View.GONE
        view_divider.visibility = View.GONE
        hynavigation_chat.setImageRight1Visibility(View.INVISIBLE)
        emoji_view.setBackgroundResource(R.drawable.ic_sticker_normal)
        more_view.setBackgroundResource(R.drawable.ic_add_chat_normal)
        ll_input_view.setBackgroundResource(R.drawable.shape_maskparty_inputview)
        et_input.setBackgroundResource(R.drawable.shape_maskparty_et_bg)
        et_input.setTextColor(resources.getColor(R.color.maskparty_text))
        gridview_more.setBackgroundResource(R.drawable.shape_maskparty_grid_more_bg)
        tv_send.setTextColor(resources.getColor(R.color.white))
        hyrecyclerview_chat.setHeaderViewColor(resources.getColor(R.color.transparent))
        hynavigation_chat.setDefaultGoBackClickListener(this)
        lottie_left_head.setImageAssetsFolder(LOTTIE_FILE_PATH)
        lottie_right_head.setImageAssetsFolder(LOTTIE_FILE_PATH)
        lottie_mask_party_wave.playAnimation()
    }

    /**
     * The conversation id is built from three empty parts and the room id. The same call appears
     * in the heart click and the close-time tips, so those local messages land in this
     * conversation.
     */
    override fun initData() {
        super.initData()
        mViewModel.setConversationId(ChatMsgHelper.buildConversationId("", "", "", mRoomId))
        mViewModel?.loadData()
    }

    /**
     * After the first draw, pans the entry view and then fades it. It always asks for the room
     * info, whatever happens with the animation.
     */
    override fun initDataAfterDrawView() {
        super.initDataAfterDrawView()
        if (mFirstIn && canRunFirstAnim) {
            mFisrtInAnimView?.let {
                val animatorSet = AnimatorSet()
                // The pan runs from 0 to screen width minus the view width. With a 1334 px tall,
                // 750 px wide screen that is 750 - 4636 = -3886 px, which brings the background's
                // far edge to the screen's right edge. The view width is computed in integers
                // before it joins the float.
                val animator = ObjectAnimator.ofFloat(
                    mFisrtInAnimView,
                    "translationX",
                    0f,
                    0f - DensityUtils.getScreenHeight(this) * 6954 / 2001 + DensityUtils.getScreenWidth(
                        this
                    )
                )
                animator.duration = 5000
                animator.interpolator = AccelerateDecelerateInterpolator()
                val animator1 = ObjectAnimator.ofFloat(
                    mFisrtInAnimView, "alpha", 1f, 0f
                )
                animator1.duration = 2000
                // The 5000 ms pan runs first and the 2000 ms fade follows, so the view disappears
                // after about 7 seconds. The listener is added after start, but it still receives
                // the end callback, which hides the view.
                animatorSet.play(animator).before(animator1)
                animatorSet.start()
                animatorSet.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        mFisrtInAnimView?.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }

                })

            }
        }
        mViewModel.loadRoomInfo(mRoomId)
    }


    override fun createChatListAdapter(): ChatListAdapter {
        return MaskPartyChatListAdapter(this)
    }

    /**
     * The intent extras and the first-in flag are assigned before super.onCreate. That way they
     * already hold their values if the base class's onCreate goes on to the overridden init
     * methods.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mRoomId = intent.getStringExtra(ROOM_ID) ?: ""
        mActivityId = intent.getStringExtra(ACTIVITY_ID) ?: ""
        // mFirstIn is the manager's answer, and the FIRST_IN preference is then written as false
        // whatever that answer was.
        mFirstIn = MaskPartyManager.getInstance().shouldShowLeaveAnim();
        SpUtilMigrations.getInstance().putBoolean(FIRST_IN, false)
        Logger2.d("bigcatduan", "roomId: $mRoomId  activityId: $mActivityId")
        // Registers this room with the manager. finish clears it again with clearRoomId.
        MaskPartyManager.getInstance().updateRoomId(mRoomId)
        super.onCreate(savedInstanceState)
    }

    override fun showLoadedMessages(messages: List<ChatMsgBean>) {
        super.showLoadedMessages(messages)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        mViewModel.loadRoomInfo(mRoomId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMaskPartyRelationChangeEvent(event: MaskPartyRelationChangeEvent) {
        if (event.msg.roomId == mRoomId) {
            Logger2.d("bigcatduan", "onMaskPartyRelationChangeEvent")
            event.msg?.extraData?.users?.let { users ->
                for (user in event.msg.extraData.users) {
                    if (UserManager2.getInstance().suid == user.userId) {
                        continue
                    }
                    mRoleName = user.groupNickName
                    mAvatar = user.avatar
                    hynavigation_chat.setTitle(mRoleName)
                    hynavigation_chat.setAvatar(mAvatar)
                    break
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenMaskAnimEvent(event: RoomStatusEvent) {
        if (event.roomId == mRoomId) {
            if (mRoomBean?.status != 2 && event.status == 2) {
                mRoomBean?.status = 2
                openMaskAnim()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onModifyMsg(event: ConversationMessagesEvent) {
        super.onModifyMsg(event)
    }

    override fun setListener() {
        super.setListener()
        // A tap sends a local tip only while the score is below the maximum. The tip is formatted
        // with the current score and the points still missing: at 12 of 30 the arguments are 12
        // and 18.
        rl_mask_party_heart.setOnClickListener(DoubleOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (mCurrentScore < mScoreMax) {
                    val msg = String.format(
                        resources.getString(R.string.maskparty_score_not_enough),
                        mCurrentScore,
                        mScoreMax - mCurrentScore
                    )
                    mViewModel.sendLocalMaskPartyMsg(
                        ChatMsgHelper.buildConversationId("", "", "", mRoomId),
                        MaskPartyMsgFactory.create(msg, mRoomId, mCurrentScore)
                    )
                }
            }
        }))
        hynavigation_chat.setImageRight1ClickListener(DoubleOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                CircleRouter.route(mContext, mComplainAction, null)
            }
        }))
        // mFisrtInAnimView is created in initView, and this runs only if that view exists. Without
        // the entry animation no touch listener is attached.
        mFisrtInAnimView?.setOnTouchListener(TouchBlockListener())
        hynavigation_chat.setTitleClickListener(DoubleOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                gotoProfile()
            }
        }))
        hynavigation_chat.setImageLeftClickListener(DoubleOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                gotoProfile()
            }
        }))
        maskparty_scroll.setOnTouchListener(TouchBlockListenerSecond())
        // The LiveData observers are registered last, after all the listeners.
        setLiveDataObserve()
    }

    /**
     * Releases the room in the manager and saves the leave-animation state, then stores or clears
     * the draft on the IO executor. The activity does not wait for that work to finish.
     */
    override fun finish() {
        MaskPartyManager.getInstance().clearRoomId()
        MaskPartyManager.getInstance().saveFirstLeaveAnim()
        // The text is read here on the main thread, because the background block must not touch
        // the view.
        var tempDraft = et_input.text.toString()
        // Stores or clears the input draft of this conversation in the background
        HyApp.getExecutors().ioExecutor().execute {
            var old = HyDatabase.getInstance(HyApp.getContext()).chatConversationDao
                .select(mViewModel.getConversationId())
            // Without a stored conversation, an empty draft means nothing to do. A non-empty draft
            // gets a new conversation, which is inserted only if the room exists in the database.
            // The new bean is used for the steps below either way.
            if (old == null) {
                if (!TextUtils.isEmpty(tempDraft)) {
                    val conversationBean = ChatConversationBean()
                    conversationBean.conversationId = mViewModel.getConversationId()
                    var room = HyDatabase.getInstance(HyApp.getContext()).getChatRoomDao()
                        .getRoomById(mRoomId)
                    room?.let {
                        conversationBean.roomBean = it

                        conversationBean.updateTime =
                            TimeAdjustManager.getCurrentTimeInMillis()
                        ChatConversationDaoProxy.insert(
                            conversationBean,
                            ChatUserProvider.getInstance()
                        )
                    }
                    old = conversationBean

                } else {
                    return@execute
                }
            } else if (TextUtils.isEmpty(tempDraft) && TextUtils.isEmpty(old.draft?.content)) {
                return@execute
            }
            old.unreadCount = 0
            old.atMsg = null;
            old.draft = ChatDraft()
            // Non-empty text is saved as the group draft, and empty text clears the stored draft.
            // The in-memory bean is given the same content.
            if (!TextUtils.isEmpty(tempDraft)) {
                old.draft.content = tempDraft
                ChatConversationDaoProxy.updateGroupDraft(
                    mViewModel.getConversationId(),
                    tempDraft,
                    null
                )
            } else {
                old.draft.content = null
                ChatConversationDaoProxy.clearDraft(mViewModel.getConversationId())
            }
            val conversationBeanList = ArrayList<ChatConversationBean>()
            conversationBeanList.add(old)
            // The updated conversation is posted as a mask-party GetMessagesEvent with a one-item
            // list, so other subscribers can see the new draft state.
            RxBus.getDefault().post(
                GetMessagesEvent(
                    conversationBeanList,
                    GetMessagesEvent.MessageFrom.MASK_PARTY
                )
            )
        }
        super.finish()
    }

    private fun setLiveDataObserve() {
        // Keeps mRoomBean, shows the complaint icon only when complaint_url is set and status is
        // not 2, applies the score maximum and score, then looks for the partner role. Null
        // responses or data are ignored.
        mViewModel.roomLiveData.observe(this, Observer { response ->
            response?.let {
                val roomBean = response.data
                roomBean?.let {
                    mRoomBean = roomBean
                    roomBean.complaint_url?.let {
                        mComplainAction = roomBean.complaint_url
                        if (mRoomBean!!.status != 2) {
                            hynavigation_chat.setImageRight1Visibility(View.VISIBLE)
                        } else {
                            hynavigation_chat.setImageRight1Visibility(View.INVISIBLE)
                        }
                    }
                    // A missing or zero scoreMax keeps the previous maximum, which starts at 30.
                    if (roomBean.scoreMax > 0) {
                        mScoreMax = roomBean.scoreMax
                    }
                    room_number.text = roomBean.number.toString()
                    setBg()
                    Logger2.d("bigcatduan1", "livedata : " + roomBean.score)
                    changeScore(roomBean.score)
                    // At the maximum the static heart and the wave are swapped for the Lottie
                    // heart. The Lottie heart is not started here; only startScoreMaxAnim plays
                    // it.
                    if (mCurrentScore == mScoreMax) {
                        rl_mask_party_heart.visibility = View.GONE
                        lottie_mask_party_wave.visibility = View.GONE
                        lottie_mask_party_heart.visibility = View.VISIBLE
                    }
                    // Roles with an empty suid are skipped, and the first role that is not the
                    // signed-in user is the partner. In status 2 the real avatar and name are used
                    // and the masks are hidden. Otherwise the chat avatar is kept, and the title
                    // is blanked and its left image hidden.
                    roomBean.roles?.let {
                        for (role in roomBean.roles) {
                            if (TextUtils.isEmpty(role.suid)) {
                                continue
                            }
                            if (UserManager2.getInstance().suid != role.suid) {
                                mRoleName = getName(role, roomBean.status)
                                if (TextUtils.isEmpty(mPartnerUid)) {
                                    mPartnerUid = role.suid
                                }
                                if (roomBean.status == 2) {
                                    mAvatar = role.roleAvatar.realAvatarUrl
                                    hynavigation_chat.setImageRight1Visibility(View.INVISIBLE)
                                    hynavigation_chat.setTitle(getName(role, roomBean.status))
                                    iv_left_mask.visibility = View.GONE
                                    iv_right_mask.visibility = View.GONE
                                    role.roleAvatar.realAvatarUrl?.let {
                                        hynavigation_chat.setAvatar(role.roleAvatar.realAvatarUrl)
                                    }
                                } else {
                                    mAvatar = role.roleAvatar.chatAvatarUrl
                                    hynavigation_chat.setTitle("")
                                    hynavigation_chat.setImageLeftVisibility(View.GONE)
                                }
                                break
                            }
                        }
                    }
                }
            }
        })
        // A non-empty stored draft replaces whatever is in the input, which is cleared first and
        // then filled through insertText.
        mViewModel.conversationLiveData.observe(this, Observer<ChatConversationBean> { conversationBean ->
            if (conversationBean?.draft != null && !TextUtils.isEmpty(conversationBean.draft.content)) {
                et_input.setText("")
                et_input.insertText(conversationBean.draft.content)
            }
        })
        mViewModel.roomUnreadCountLiveData.observe(this, object : Observer<Int> {
            override fun onChanged(t: Int) {
                t?.let {
                    mRoomUnreadCount = it
                    hynavigation_chat.setTitleRedPointCount(mRoomUnreadCount)
                }
            }
        })
        // A recalled message (see onItemLike) is redrawn in its row; the recall hint is shown once
        // per user.
        mViewModel.tipLiveData.observe(this, Observer<ChatMsgBean> { recalled ->
            mChatListAdapter.updateMessage(recalled, recalled.msgId)
            // The key includes the user id, and the default of true means the dialog shows for
            // each user until the flag is stored as false.
            val hintKey = "recall_pop_status${UserManager2.getInstance().getUserId()}"
            if (SpUtilMigrations.getInstance().getBoolean(hintKey, true)) {
                DialogHelper2.showOkDialog(this, ChatNetConfig.use_recall_first, getString(R.string.ok), null, null)
                SpUtilMigrations.getInstance().putBoolean(hintKey, false)
            }
        })
    }

    /**
     * Does nothing unless the room has exactly two roles. The signed-in user is drawn on the right
     * and the other role on the left. Each gender value picks its own drawables, sizes, margins,
     * mirroring and Lottie blink animation, and any other value leaves the views as they are.
     */
    private fun setBg() {
        mRoomBean?.let {
            if (mRoomBean?.roles == null || mRoomBean?.roles?.size != 2) {
                return
            }
            for (user in mRoomBean?.roles ?: mutableListOf()) {
                if (UserManager2.getInstance().suid == user.suid) {
                    when (user.gender) {
                        2 -> {
                            // rotationY of 180 mirrors a view horizontally. The right side mirrors
                            // the gender-2 figure, and the left side mirrors the gender-1 figure.
                            iv_right.rotationY = 180F
                            iv_right.setImageResource(R.drawable.ic_maletalk2_normal)
                            iv_right_head.rotationY = 180F
                            iv_right_head.setImageResource(R.drawable.ic_maleface_normal)
                            lottie_right_head.visibility = View.VISIBLE
                            lottie_right_head.layoutParams?.let {
                                lottie_right_head.layoutParams.width =
                                    DensityUtils.dp2Px(mContext, 73f)
                                lottie_right_head.layoutParams.height =
                                    DensityUtils.dp2Px(mContext, 51f)
                                (lottie_right_head.layoutParams as RelativeLayout.LayoutParams).setMargins(
                                    0,
                                    DensityUtils.dp2Px(
                                        mContext,
                                        85f
                                    ), DensityUtils.dp2Px(mContext, 22f), 0
                                )
                            }
                            iv_right_mask.layoutParams?.let {
                                iv_right_mask.rotationY = 180F
                                (iv_right_mask.layoutParams as RelativeLayout.LayoutParams).setMargins(
                                    0,
                                    DensityUtils.dp2Px(this, 30f),
                                    DensityUtils.dp2Px(this, 4f),
                                    0
                                )
                                // The mask avatar follows the room status: real avatar URL in
                                // status 2, chat avatar URL otherwise.
                                setAvatar(iv_right_mask, user, mRoomBean!!.status)
                            }
                            lottie_right_mask.layoutParams?.let {
                                lottie_right_mask.rotationY = 180F
                                (lottie_right_mask.layoutParams as RelativeLayout.LayoutParams).setMargins(
                                    0,
                                    DensityUtils.dp2Px(this, 30f),
                                    DensityUtils.dp2Px(this, 4f),
                                    0
                                )
                            }
                            lottie_right_head.rotationY = 180F
                            lottie_right_head.setAnimation(LOTTIE_ANIM_BOY)
                            lottie_right_head.playAnimation()
                        }
                        1 -> {
                            iv_right.setImageResource(R.drawable.ic_femaletalk2_normal)
                            iv_right_head.setImageResource(R.drawable.ic_femaleface_normal)
                            lottie_right_head.visibility = View.VISIBLE
                            lottie_right_head.layoutParams?.let {
                                lottie_right_head.layoutParams.width =
                                    DensityUtils.dp2Px(mContext, 75f)
                                lottie_right_head.layoutParams.height =
                                    DensityUtils.dp2Px(mContext, 55f)
                                (lottie_right_head.layoutParams as RelativeLayout.LayoutParams).setMargins(
                                    0,
                                    DensityUtils.dp2Px(
                                        mContext,
                                        84f
                                    ), DensityUtils.dp2Px(mContext, 27f), 0
                                )
                            }
                            iv_right_mask.layoutParams?.let {
                                iv_right_mask.rotationY = 180F
                                (iv_right_mask.layoutParams as RelativeLayout.LayoutParams).setMargins(
                                    0,
                                    DensityUtils.dp2Px(this, 30f),
                                    DensityUtils.dp2Px(this, 9f),
                                    0
                                )
                                setAvatar(iv_right_mask, user, mRoomBean!!.status)
                            }
                            lottie_right_mask.layoutParams?.let {
                                lottie_right_mask.rotationY = 180F
                                (lottie_right_mask.layoutParams as RelativeLayout.LayoutParams).setMargins(
                                    0,
                                    DensityUtils.dp2Px(this, 30f),
                                    DensityUtils.dp2Px(this, 9f),
                                    0
                                )
                            }
                            lottie_right_head.setAnimation(LOTTIE_ANIM_GIRL)
                            lottie_right_head.playAnimation()
                        }
                        else -> {
                        }
                    }
                } else {
                    when (user.gender) {
                        2 -> {
                            iv_left.setImageResource(R.drawable.ic_maletalk2_normal)
                            iv_left_head.setImageResource(R.drawable.ic_maleface_normal)
                            lottie_left_head.visibility = View.VISIBLE
                            lottie_left_head.layoutParams?.let {
                                lottie_left_head.layoutParams.width =
                                    DensityUtils.dp2Px(mContext, 73f)
                                lottie_left_head.layoutParams.height =
                                    DensityUtils.dp2Px(mContext, 51f)
                                (lottie_left_head.layoutParams as RelativeLayout.LayoutParams).setMargins(
                                    DensityUtils.dp2Px(this, 22f),
                                    DensityUtils.dp2Px(this, 85f),
                                    0,
                                    0
                                )
                            }
                            iv_left_mask.layoutParams?.let {
                                (iv_left_mask.layoutParams as RelativeLayout.LayoutParams).setMargins(
                                    DensityUtils.dp2Px(this, 4f),
                                    DensityUtils.dp2Px(this, 30f),
                                    0,
                                    0
                                )
                                setAvatar(iv_left_mask, user, mRoomBean!!.status)
                            }
                            lottie_left_mask.layoutParams?.let {
                                (lottie_left_mask.layoutParams as RelativeLayout.LayoutParams).setMargins(
                                    DensityUtils.dp2Px(this, 4f),
                                    DensityUtils.dp2Px(this, 30f),
                                    0,
                                    0
                                )
                            }
                            lottie_left_head.setAnimation(LOTTIE_ANIM_BOY)
                            lottie_left_head.playAnimation()
                        }
                        1 -> {
                            iv_left.rotationY = 180F
                            iv_left.setImageResource(R.drawable.ic_femaletalk2_normal)
                            iv_left_head.rotationY = 180F
                            iv_left_head.setImageResource(R.drawable.ic_femaleface_normal)
                            lottie_left_head.visibility = View.VISIBLE
                            lottie_left_head.layoutParams?.let {
                                lottie_left_head.layoutParams.width =
                                    DensityUtils.dp2Px(mContext, 75f)
                                lottie_left_head.layoutParams.height =
                                    DensityUtils.dp2Px(mContext, 55f)
                                (lottie_left_head.layoutParams as RelativeLayout.LayoutParams).setMargins(
                                    DensityUtils.dp2Px(mContext, 27f), DensityUtils.dp2Px(
                                        mContext,
                                        84f
                                    ), 0, 0
                                )
                            }
                            iv_left_mask.layoutParams?.let {
                                (iv_left_mask.layoutParams as RelativeLayout.LayoutParams).setMargins(
                                    DensityUtils.dp2Px(this, 9f),
                                    DensityUtils.dp2Px(this, 30f),
                                    0,
                                    0
                                )
                                setAvatar(iv_left_mask, user, mRoomBean!!.status)
                            }
                            lottie_left_mask.layoutParams?.let {
                                (lottie_left_mask.layoutParams as RelativeLayout.LayoutParams).setMargins(
                                    DensityUtils.dp2Px(this, 9f),
                                    DensityUtils.dp2Px(this, 30f),
                                    0,
                                    0
                                )
                            }
                            lottie_left_head.rotationY = 180F
                            lottie_left_head.setAnimation(LOTTIE_ANIM_GIRL)
                            lottie_left_head.playAnimation()
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the partner's profile with the uid, name and avatar stored from the room data or the
     * last relation-change event.
     */
    private fun gotoProfile() {
        ActivityModel.toProfileActivity(
            this,
            9,
            mPartnerUid,
            mRoleName,
            mAvatar
        )
    }

    private fun setAvatar(iv: ImageView, bean: RoleBean, status: Int) {
        if (status == 2) {
            GlideUtils.loadAvatar(iv, bean.roleAvatar.realAvatarUrl)
        } else {
            GlideUtils.loadAvatar(iv, bean.roleAvatar.chatAvatarUrl)
        }
    }

    /**
     * Stores the score, pushes it to the view model and updates the heart's number. The wave shows
     * only for scores from 1 to max-1, and a score of 0 or at or above the maximum hides it.
     */
    private fun changeScore(score: Int) {
        mCurrentScore = score;
        mViewModel.updateScore(mCurrentScore)
        if (mCurrentScore in 1 until mScoreMax) {
            if (lottie_mask_party_wave.visibility != View.VISIBLE) {
                lottie_mask_party_wave.visibility = View.VISIBLE
            }
            lottie_mask_party_wave.layoutParams?.let {
                // The top margin shrinks as the score rises. With a maximum of 30 and a score of
                // 10 it is 42 dp plus 20*47/30 ≈ 31.3 dp, and at 29 only about 1.6 dp is added.
                // The count times 47 is integer math before the float division.
                val margin =
                    DensityUtils.dp2Px(mContext, 42f) + DensityUtils.dp2Px(
                        mContext,
                        (mScoreMax - mCurrentScore) * 47 / 30f
                    )
                (lottie_mask_party_wave.layoutParams as RelativeLayout.LayoutParams).setMargins(
                    0,
                    margin,
                    0,
                    0
                )
            }
        } else {
            lottie_mask_party_wave.visibility = View.GONE
        }
        tv_mask_party_heart.text = mCurrentScore.toString()
    }

    /**
     * Returns the real name in status 2 and the role name otherwise. It needs roleName and the
     * chosen field to be non-null, or the !! throws a NullPointerException.
     */
    private fun getName(role: RoleBean, status: Int): String {
        return if (status == 2) {
            role.roleName?.realName!!
        } else {
            role.roleName?.roleName!!
        }
    }

    /**
     * Used when the score first reaches the maximum. It sets the score directly, without going
     * through changeScore, hides the heart, wave and top images and plays the Lottie heart.
     */
    private fun startScoreMaxAnim() {
        mCurrentScore = mScoreMax
        rl_mask_party_heart.visibility = View.GONE
        lottie_mask_party_wave.visibility = View.GONE
        iv_heart_empty.visibility = View.GONE
        iv_top.visibility = View.GONE
        lottie_mask_party_heart.visibility = View.VISIBLE
        lottie_mask_party_heart.playAnimation()
    }

    /**
     * The Lottie mask animations start at once. After 650 ms the static masks fade out over one
     * second and the title reveals the partner's name and avatar.
     */
    private fun openMaskAnim() {
        lottie_left_mask.setImageAssetsFolder(LOTTIE_FILE_PATH)
        lottie_left_mask.setAnimation(LOTTIE_OPEN_MASK)
        lottie_left_mask.visibility = View.VISIBLE
        lottie_left_mask.playAnimation()
        lottie_right_mask.setImageAssetsFolder(LOTTIE_FILE_PATH)
        lottie_right_mask.setAnimation(LOTTIE_OPEN_MASK)
        lottie_right_mask.visibility = View.VISIBLE
        lottie_right_mask.playAnimation()
        Handler().postDelayed({
            ObjectAnimator.ofFloat(iv_left_mask, "alpha", 1f, 0f).apply {
                this.duration = 1000
                start()
            }
            ObjectAnimator.ofFloat(iv_right_mask, "alpha", 1f, 0f).apply {
                this.duration = 1000
                start()
            }
            hynavigation_chat.showTitleWithAnim()
            hynavigation_chat.setImageRight1Visibility(View.INVISIBLE)
            hynavigation_chat.setTitle(mRoleName)
            hynavigation_chat.setAvatar(mAvatar)
        }, 650)
    }

    /**
     * The passed color is ignored. The status bar always gets maskparty_navibar_bg.
     */
    override fun setStatusBarColor(color: Int) {
        super.setStatusBarColor(R.color.maskparty_navibar_bg)
    }

    /**
     * The resend handlers send the stored message again through this room's send paths. The image
     * choice follows the original flag, and type 8 goes as an original picture with the gif mime
     * type.
     */
    override fun handleTextMessage(msg: ChatMsgBean) {
        sendTextMessage(msg.msg)
    }

    override fun handleImageMessage(msg: ChatMsgBean) {
        val resend = MediaFileBean()
        resend.setAbsolutePath(msg.image.localUrl)
        if (msg.image.isOriginal) {
            sendOriginalPic(resend)
        } else {
            sendTakePhoto(resend)
        }
    }

    override fun handleMediaMessage(msg: ChatMsgBean) {
    }

    override fun handleVoiceMessage(msg: ChatMsgBean) {
    }

    override fun handleMessageType5(msg: ChatMsgBean) {
    }

    override fun handleMessageType17(msg: ChatMsgBean) {
    }

    override fun handleMessageType19(msg: ChatMsgBean) {
    }

    override fun handleMessageType8(msg: ChatMsgBean) {
        var resend = MediaFileBean()
        resend.setMimeType("gif")
        resend.setAbsolutePath(msg.image.localUrl)
        sendOriginalPic(resend)
    }

    /**
     * State 0 closes every panel and clears the keyboard flag. 1 opens the keyboard, 2 the emoji
     * panel and 3 the more grid, and each of these scrolls to the bottom. 4 hides the text field
     * and shows the voice view. The icons switch to the keyboard image while the panel they belong
     * to is open. The state is stored in inputMode even if it matches no branch.
     */
    override fun setInputMode(state: Int) {
        when (state) {
            0 -> {
                root_view.clearKeyboardFlag()
                root_view.hideKeyboard()
                emoji_input.hide()
                gridview_more.visibility = View.GONE
                et_input.visibility = View.VISIBLE
                tv_voice.visibility = View.GONE
                emoji_view.setBackgroundResource(R.drawable.ic_sticker_normal)
                more_view.setBackgroundResource(R.drawable.ic_add_chat_normal)
            }
            1 -> {
                et_input.visibility = View.VISIBLE
                root_view.showKeyboard(et_input)
                gridview_more.visibility = View.GONE
                tv_voice.visibility = View.GONE
                emoji_input.hide()
                postScrollToBottom()
                more_view.setBackgroundResource(R.drawable.ic_add_chat_normal)
                emoji_view.setBackgroundResource(R.drawable.ic_sticker_normal)
            }
            2 -> {
                root_view.hideKeyboard()
                gridview_more.visibility = View.GONE
                et_input.visibility = View.VISIBLE
                tv_voice.visibility = View.GONE
                emoji_input.show()
                more_view.setBackgroundResource(R.drawable.ic_add_chat_normal)
                emoji_view.setBackgroundResource(R.drawable.ic_keyboard_chat_normal)
                postScrollToBottom()
            }
            3 -> {
                root_view.hideKeyboard()
                emoji_input.hide()
                gridview_more.visibility = View.VISIBLE
                et_input.visibility = View.VISIBLE
                tv_voice.visibility = View.GONE
                more_view.setBackgroundResource(R.drawable.ic_keyboard_chat_normal)
                emoji_view.setBackgroundResource(R.drawable.ic_sticker_normal)
                postScrollToBottom()
            }
            4 -> {
                root_view.clearKeyboardFlag()
                root_view.hideKeyboard()
                emoji_input.hide()
                gridview_more.visibility = View.GONE
                et_input.visibility = View.GONE
                tv_voice.visibility = View.VISIBLE
                emoji_view.setBackgroundResource(R.drawable.ic_sticker_normal)
                more_view.setBackgroundResource(R.drawable.ic_add_chat_normal)
            }
        }
        inputMode = state
    }

    /**
     * Runs the base handling first. Then the recall request goes out only when the device has a
     * mobile or Wi-Fi connection; without one, a network error toast is shown.
     */
    override fun onItemLike(chatMsgBean: ChatMsgBean?) {
        super.onItemLike(chatMsgBean)
        if (!NetworkUtil2.INSTANCE.isMobileOrWifi()) {
            ToastUtil.showNetError(mContext)
            return
        }
        chatMsgBean?.let {
            mViewModel.recallMessage(chatMsgBean)
        }
    }

    /**
     * The send overrides route through the view model using only the room id. The reply message
     * parameter is not passed on.
     */
    override fun sendTextMessage(str: String) {
        mViewModel.sendTextMsg(mRoomId, str)
    }

    override fun sendOriginalPic(bean: MediaFileBean, replyMsg: ChatMsgBean?) {
        mViewModel.sendOriginalPic(mRoomId, bean)
    }

    override fun sendTakePhoto(bean: MediaFileBean, replyMsg: ChatMsgBean?) {
        mViewModel.sendTakePhoto(mRoomId, bean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScoreChanged(event: ScoreChangedEvent) {
        if (mRoomId == event.roomId) {
            // The big-heart animation plays only when the score crosses into the maximum. Scores
            // already at or above the maximum, or below it, go through changeScore, so the wave
            // and number stay current.
            if (event.score >= mScoreMax && mCurrentScore < mScoreMax) {
                startScoreMaxAnim()
            } else {
                Logger2.d("bigcatduan1", "onScoreChanged: " + event.score)
                changeScore(event.score)
            }
        }
    }

    /**
     * The unread count is saved under a fixed preference key and the manager's listener is
     * removed, so timer callbacks reach this screen only between onResume and onPause.
     */
    override fun onPause() {
        super.onPause()
        Logger2.d("bigcatduan002", "TOTAL_UNREAD_COUNT put ChatMaskPartyActivity onPause: $mRoomUnreadCount")
        SpUtilMigrations.getInstance().putInt("mask_party_total_unread_count", mRoomUnreadCount)
        MaskPartyManager.getInstance().clearListener()
    }

    override fun onResume() {
        super.onResume()
        // An end time in the past ends the activity in the manager, opens the end screen and skips
        // registering the listener. An end time of 0 or below skips this check.
        if (MaskPartyManager.getInstance().endTime > 0 && TimeAdjustManager.getCurrentTimeInMillis() >= MaskPartyManager.getInstance().endTime) {
            MaskPartyManager.getInstance().endActivity()
            startActivity(Intent(mContext, MaskPartyEndActivity::class.java))
            return
        }
        MaskPartyManager.getInstance().registerListener(object : MaskPartyManager.ActivityListener {
            override fun onActivityStart() {
            }

            override fun onActivityEnd() {
                startActivity(Intent(this@ChatMaskPartyActivity, MaskPartyEndActivity::class.java))
            }

            override fun onActivityTimeCount(closeTime: Long) {
                // The left head replays on every 30th tick and the right head on every 40th, so
                // both replay together on each 120th tick.
                mTimeCountForEyeAnim++
                if (mTimeCountForEyeAnim % 30 == 0) {
                    lottie_left_head.playAnimation()
                }
                if (mTimeCountForEyeAnim % 40 == 0) {
                    lottie_right_head.playAnimation()
                }
                // In the last 60000 ms the countdown starts once. Its value is closeTime*5/3000,
                // so 60000 ms gives 100 and 30000 ms gives 50.
                if (closeTime <= 60000) {
                    if (!mIsProgressPlaying) {
                        hynavigation_chat.setProgressVisibility(View.VISIBLE)
                        hynavigation_chat.setProgress((closeTime * 5 / 3000).toInt())
                        hynavigation_chat.startProgress()
                        mIsProgressPlaying = true
                    }
                } else if (closeTime <= 300000 && closeTime >= 299000) {
                    if (!mFiveMinTip) {
                        mViewModel.sendLocalMaskPartyMsg(
                            ChatMsgHelper.buildConversationId("", "", "", mRoomId),
                            MaskPartyMsgFactory.create(
                                resources.getString(R.string.maskparty_match_close_five_tips),
                                mRoomId,
                                mCurrentScore
                            )
                        )
                    }
                    mFiveMinTip = true
                } else if (closeTime <= 600000 && closeTime >= 599000) {
                    if (!mTenMinTip) {
                        mViewModel.sendLocalMaskPartyMsg(
                            ChatMsgHelper.buildConversationId("", "", "", mRoomId),
                            MaskPartyMsgFactory.create(
                                resources.getString(R.string.maskparty_match_close_ten_tips),
                                mRoomId,
                                mCurrentScore
                            )
                        )
                    }
                    mTenMinTip = true
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onReceiveMsg(msg: ChatMsgMapEvent) {
        // Counts new messages that belong to other mask party rooms
        for ((key, value) in msg.msgMap) {
            if (value.size > 0 && value!![0].category == 3
                && mRoomId != value!![0].roomId) {
                mRoomUnreadCount += value.size
            }
        }
        hynavigation_chat.setTitleRedPointCount(mRoomUnreadCount)
        // After the base class has handled the messages, the score is read from the adapter's last
        // item. A score at or above both the current score and the maximum, while the current
        // score is still below the maximum, starts the heart animation and stops there.
        super.onReceiveMsg(msg)
        if (mChatListAdapter!!.getDatas().size > 0) {
            if ((mChatListAdapter!!.getDatas()[mChatListAdapter!!.getDatas().size - 1] as ChatMsgBean).score >= mCurrentScore &&
                (mChatListAdapter!!.getDatas()[mChatListAdapter!!.getDatas().size - 1] as ChatMsgBean).score >= mScoreMax && mCurrentScore < mScoreMax
            ) {
                startScoreMaxAnim()
                return
            }
            Logger2.d(
                "bigcatduan1",
                "onReceiveMsg: " + (mChatListAdapter?.getDatas()?.get(mChatListAdapter!!.getDatas().size - 1) as ChatMsgBean).score
            )
            // Otherwise the last item's score is applied only when it is not lower than the
            // current one. For example, a last score of 8 while the screen shows 10 is ignored.
            if ((mChatListAdapter!!.getDatas()[mChatListAdapter!!.getDatas().size - 1] as ChatMsgBean).score >= mCurrentScore) {
                changeScore((mChatListAdapter!!.getDatas()[mChatListAdapter!!.getDatas().size - 1] as ChatMsgBean).score)
            }
        }
    }

    /**
     * The conversation id is taken from the event without a room check, and the refresh is passed
     * to the view model as is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshConversation(event: RefreshConversationEvent) {
        mViewModel.refreshConversation(event.conversation.conversationId)
    }
}
