package hy.sohu.com.app.chat.view.conversation.adapter

import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.chat.bean.RoleBean
import hy.sohu.com.app.chat.bean.RoomBean
import hy.sohu.com.app.chat.bean.RoomInfoAndQuitRequest
import hy.sohu.com.app.chat.dao.ChatConversationBean
import hy.sohu.com.app.chat.event.MaskPartyRelationChangeEvent
import unnamed.BaseResponseObserver2
import unnamed.ChatMsgTextBuilder
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import unnamed.UserManager2
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
import unnamed.RxSchedulers
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class MaskPartyViewHolder(inflater: LayoutInflater, group: ViewGroup?, layoutId: Int) : AbsViewHolder<ChatConversationBean>(inflater.inflate(layoutId, group, false), group) {
    private lateinit var mRoot: View
    private lateinit var mAvatarReal: ImageView
    private lateinit var mAvatarMask: ImageView
    private lateinit var mRlAvatarReal: RelativeLayout
    private lateinit var mRoomName: TextView
    private lateinit var mLastMsg: TextView
    private lateinit var mScore: TextView
    private lateinit var mUnreadCount: TextView
    private lateinit var mRlUnreadCount: RelativeLayout
    private lateinit var mIvHeart: ImageView
    private lateinit var mRlHeart: RelativeLayout

    private fun getName(bean: RoleBean, mStatus: Int): String {
        return if (mStatus == 2) {
            bean.roleName.realName
        } else {
            bean.roleName.roleName
        }
    }


    private fun getRoomInfo() {
        var request: RoomInfoAndQuitRequest = RoomInfoAndQuitRequest()
        request.room_id = (mData as ChatConversationBean).roomId
        NetManager.getMaskPartyApi().getRoomInfoAndQuit(BaseRequest.getBaseHeader(), request.makeSignMap())
            .compose(RxSchedulers.observableIoToMain())
            .subscribe(object : BaseResponseObserver2() {
                override fun onSubscribe(disposable: Disposable) {}
                override fun onError(throwable: Throwable) {
                    setDefaultErrorMsg()
                }

                override fun onComplete() {}
                override fun onSuccess(baseResponse: BaseResponse<*>?) {
                    if (baseResponse != null && baseResponse.isStatusOk200()) {
                        (mData as ChatConversationBean).roomBean = baseResponse.data as RoomBean?
                        updateUI()
                    }
                }

                override fun onLogout(msg: String?) {}
            })
    }

    init {
        // mContext must be set before updateUI runs, because it converts the 33dp offset to
        // pixels.
        initView()
    }


    private fun initView() {
        mRoot = itemView.findViewById(R.id.room_root)
        mAvatarReal = itemView.findViewById(R.id.room_avatar_real)
        mRlAvatarReal = itemView.findViewById(R.id.rl_room_avatar_real)
        mAvatarMask = itemView.findViewById(R.id.room_avatar_mask)
        mRoomName = itemView.findViewById(R.id.room_name)
        mLastMsg = itemView.findViewById(R.id.room_lastmsg)
        mScore = itemView.findViewById(R.id.tv_heart_count)
        mUnreadCount = itemView.findViewById(R.id.mask_unread_count)
        mRlUnreadCount = itemView.findViewById(R.id.item_mask_unread_count)
        mIvHeart = itemView.findViewById(R.id.item_heart)
        mRlHeart = itemView.findViewById(R.id.item_heart_layout)

        // Event registration follows the window attachment, so detached holders get no relation
        // events. The isRegistered checks keep repeated attach and detach calls from registering
        // twice or unregistering an absent subscriber.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!RxBus.getDefault().isRegistered(this@MaskPartyViewHolder)) {
                    RxBus.getDefault().register(this@MaskPartyViewHolder)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (RxBus.getDefault().isRegistered(this@MaskPartyViewHolder)) {
                    RxBus.getDefault().unRegister(this@MaskPartyViewHolder)
                }
            }
        })
    }

    private fun setContent() {
        val data = mData as ChatConversationBean
        // A non-empty draft takes precedence over the last message and is shown with a draft
        // prefix.
        if (data.draft != null && !TextUtils.isEmpty(data.draft.content)) {
            mLastMsg.text = "[草稿]" + data.draft.content
        } else {
            // A null or empty last message clears the text, so a recycled row does not keep the
            // previous content.
            if (data.lastMsgContent == null || TextUtils.isEmpty(data.lastMsgContent)) {
                mLastMsg.text = ""
            } else {
                mLastMsg.text = data.lastMsgContent
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMaskPartyRelationChangeEvent(event: MaskPartyRelationChangeEvent) {
        // Ignores events for other rooms, since each holder is bound to a single room.
        if (event.msg.roomId == (mData as ChatConversationBean).roomId) { //same room
            Logger2.d("bigcatduan", "onMaskPartyRelationChangeEvent")
            event.msg?.let {
                it.extraData?.let {
                    if (it.users != null && it.users.size > 0) {
                        for (bean in event.msg.extraData.users) {
                            // The current user is skipped on both sides. The first other user's
                            // nickname and avatar become the real name and avatar of the first
                            // role that is not the current user, then the row re-renders and the
                            // handler returns.
                            if (UserManager2.getInstance().getUserId() == bean.userId) {
                                continue
                            }
                            for (roleBean in (mData as ChatConversationBean).roomBean.roles.iterator()) {
                                if (UserManager2.getInstance().getUserId() == roleBean.suid) {
                                    continue
                                }
                                roleBean.roleName.realName = bean.groupNickName
                                roleBean.roleAvatar.realAvatarUrl = bean.avatar
                                updateUI()
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    override fun updateUI() {
        // With no roles yet, the room info is fetched first. On a 200 response the room bean is
        // stored and updateUI runs again, this time reaching the rendering branch. A non-200
        // response leaves the row unrendered.
        if ((mData as ChatConversationBean).roomBean.roles == null || (mData as ChatConversationBean).roomBean.roles.size == 0) {
            getRoomInfo()
        } else {
            // Placeholder text for an unsupported message is re-extracted from the raw message.
            // The callback only refreshes the content line, and a null result keeps the
            // placeholder.
            if (((mData as ChatConversationBean).lastMsgContent != null && ((mData as ChatConversationBean).lastMsgContent == "当前版本暂时不支持此消息类型" ||
                        (mData as ChatConversationBean).lastMsgContent == HyApp.getInstance().getString(R.string.chat_msg_unsupport_text)))) {
                val bean = mData
                ChatMsgTextBuilder.loadDisplayTextAsync((mData as ChatConversationBean).lastMsg, object : Consumer<String> {
                    override fun accept(lastMsg: String?) {
                        // Dropped when the holder was rebound to another conversation meanwhile.
                        if (lastMsg != null && mData === bean) {
                            (mData as ChatConversationBean).lastMsgContent = lastMsg
                            setContent()
                        }
                    }
                })
            }

            // The row shows the first role that is not the current user. The loop breaks after
            // rendering that one role.
            for (bean in (mData as ChatConversationBean).roomBean.roles.iterator()) {
                if (UserManager2.getInstance().getUserId() == bean.suid) {
                    continue
                }
                val number = (mData as ChatConversationBean).roomBean.number
                mRoomName.text = "[" + number + "号桌]" + getName(bean, (mData as ChatConversationBean).roomBean.status)
                // Status 2 shows the real avatar and, via getName, the real name. Any other status
                // shows the mask avatar and role name.
                if ((mData as ChatConversationBean).roomBean.status == 2) {
                    mRlAvatarReal.visibility = View.VISIBLE
                    mAvatarMask.visibility = View.INVISIBLE
                    GlideUtils.loadAvatar(mAvatarReal, bean.roleAvatar.realAvatarUrl)
                } else {
                    mRlAvatarReal.visibility = View.INVISIBLE
                    mAvatarMask.visibility = View.VISIBLE
                    GlideUtils.loadAvatar(mAvatarMask, bean.roleAvatar.msglistAvatarUrl)
                }
                break
            }

            setContent()
            mScore?.text = (mData as ChatConversationBean).roomBean.score.toString() + ""

            // Animation runs only when the badge's visibility actually changes, so rebinding in
            // the same state does not replay it. The heart slides down 33dp while the badge is
            // shown and returns to 0 when it is hidden.
            if ((mData as ChatConversationBean).unreadCount > 0) {
                if (mRlUnreadCount.visibility != View.VISIBLE) {
                    mRlUnreadCount.visibility = View.VISIBLE
                    val animator = ObjectAnimator.ofFloat(mRlHeart, "translationY", 0f, DensityUtils.dp2PxF(mContext, 33f))
                    animator.setDuration(100)
                    animator.start()
                }
                // Counts above 99 are capped in the text, e.g. 150 shows "99+" and 99 shows "99".
                if ((mData as ChatConversationBean).unreadCount > 99) {
                    mUnreadCount.text = "99+"
                } else {
                    mUnreadCount.text = "" + (mData as ChatConversationBean).unreadCount
                }
            } else {
                if (mRlUnreadCount.visibility != View.INVISIBLE) {
                    mRlUnreadCount.visibility = View.INVISIBLE
                    val animator = ObjectAnimator.ofFloat(mRlHeart, "translationY", DensityUtils.dp2PxF(mContext, 33f), 0f)
                    animator.setDuration(100)
                    animator.start()
                }
            }

            // The heart is full once score reaches scoreMax, and empty below it.
            if ((mData as ChatConversationBean).roomBean.score >= (mData as ChatConversationBean).roomBean.scoreMax) {
                mIvHeart.setImageResource(R.drawable.ic_heart_small_normal)
            } else {
                mIvHeart.setImageResource(R.drawable.ic_heart_empty_normal)
            }
        }
    }
}
