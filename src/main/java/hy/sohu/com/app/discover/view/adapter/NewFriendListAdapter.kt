/*
 * Binds a list of FriendUser rows to several view holder kinds and keeps the rows in step with
 * follow and circle relation changes. getItemViewType picks a type from each row (its cardType, or
 * 6 for rows that only carry a circleId), onHyCreateViewHolder maps that type to a holder, and
 * onHyBindViewHolder passes the shared listener and row to it. At construction the adapter
 * registers with RxBus for UserRelationChangedEvent, which updates a user's bilateral status in
 * place and refreshes the row with payload -3. It unregisters when its lifecycle owner is
 * destroyed. It also observes CircleRelationEvent through LiveDataBus, updating matching circle
 * rows and possibly opening the circle screen. mContext must be a LifecycleOwner, and a
 * FragmentActivity for the error path.
 */
package hy.sohu.com.app.discover.view.adapter


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.util.lifecycle.addLifecycleObserver
import hy.sohu.com.app.discover.bean.FriendUser
import hy.sohu.com.app.discover.view.adapter.viewholders.newfriend.NewFriendHolder
import hy.sohu.com.app.discover.view.adapter.viewholders.newfriend.NewFriendInvitationEmptyHolder
import hy.sohu.com.app.discover.view.adapter.viewholders.newfriend.NewFriendUserCircleHolder
import hy.sohu.com.app.discover.view.adapter.viewholders.newfriend.NewFriendUserCircleTitleHolder
import hy.sohu.com.app.discover.view.adapter.viewholders.newfriend.NewFriendUserEmptyHolder
import hy.sohu.com.app.discover.view.adapter.viewholders.newfriend.NewFriendUserHolder
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils
import hy.sohu.com.app.user.UserRelationChangedEvent
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import unnamed.ActivityUtils
import unnamed.BaseFriendViewHolder
import unnamed.ChatUtils
import unnamed.CircleBeanConverter
import unnamed.CircleRelationEvent
import unnamed.ExposureAdapter
import unnamed.LifecycleObserverCallback
import androidx.lifecycle.LifecycleOwner
import unnamed.Logger2
import unnamed.NewFriendViewHolder
import unnamed.RxBus

/**
 * 新朋友列表Adapter
 */
class NewFriendListAdapter(context: Context, mode: Int) : ExposureAdapter<FriendUser?, RecyclerView.ViewHolder>(context) {

    private var listener: ActionListener? = null
    /**
     * Passed to every user holder; the property initializer runs first, then the init block below
     * replaces it with the constructor argument.
     */
    private var mode = 0
    /**
     * Only the first user holder this adapter creates gets true; recycled holders are not
     * recreated, so no later holder sees it.
     */
    private var isFirstHolder = true

    override fun onHyCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Types 1, 6, 7, 8 and 9 get dedicated layouts and holders; any other value falls through
        // to the guide layout below.
        when (viewType) {
            1 -> {
                val view = mInflater.inflate(R.layout.item_newfriend_user, parent, false)
                val holder = NewFriendUserHolder(mContext, view, mode, isFirstHolder, parent)
                isFirstHolder = false
                return holder
            }
            6 -> {
                val view = mInflater.inflate(R.layout.item_newfriend_circle, parent, false)
                return NewFriendUserCircleHolder(mContext, view, parent)
            }
            7 -> {
                val view = mInflater.inflate(R.layout.item_newfriend_circle_title, parent, false)
                return NewFriendUserCircleTitleHolder(mContext, view, parent)
            }
            8 -> {
                val viewEmpty =
                    mInflater.inflate(R.layout.item_newfriend_invitation, parent, false)
                return NewFriendInvitationEmptyHolder(
                    mContext,
                    viewEmpty,
                    parent
                )
            }
            9 -> {
                val view = mInflater.inflate(
                    R.layout.new_friend_invitation_empty,
                    parent,
                    false
                )
                return NewFriendUserEmptyHolder(
                    mContext,
                    view,
                    parent

                )
            }
        }
        val viewEmpty = mInflater.inflate(
            R.layout.item_newfriend_guide,
            parent, false
        )
        // The fallback holder receives viewType so it can tell apart the card kinds not handled
        // above.
        return NewFriendViewHolder(mContext, viewEmpty, viewType, parent)
    }

    override fun getItemViewType(position: Int): Int {
        // Example: a row with userInfo and cardType 1 gives 1; one with no userInfo and circleId
        // "c1" gives 6; otherwise cardType is used. A null row or null cardType throws here.
        if (datas[position]!!.userInfo != null) {
            return datas[position]?.cardType!!
        } else if (!TextUtils.isEmpty(datas[position]!!.circleId)) {
            return 6
        }
        return datas[position]?.cardType!!
    }

    fun setListener(listener: ActionListener?) {
        this.listener = listener
    }

    override fun onHyBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        data: FriendUser?,
        position: Int,
        isExpose: Boolean
    ) {
        // The circle, circle title and invitation rows are NewFriendHolders, bound through their data.
        if (viewHolder is NewFriendHolder) {
            viewHolder.setListener(listener)
            viewHolder.data = data
            viewHolder.bindData()
            return
        }
        // Every holder that is not a NewFriendHolder must be a BaseFriendViewHolder, or this cast
        // throws.
        bindUserViewHolder(viewHolder as BaseFriendViewHolder, data, position, isExpose)
    }

    private fun bindUserViewHolder(
        holder: BaseFriendViewHolder,
        mData: FriendUser?,
        position: Int,
        isExpose: Boolean
    ) {
        // Listener and data are set before updateUI so the refresh reads the current row.
        holder.setActionListener(listener)
        holder.mData = mData
        holder.updateUI()
    }

    /**
     * On a failed status the error is shown only when sourceTag equals this context's string, so
     * other adapters receiving the same event stay silent; nothing in the list changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCareUserEvent(event: UserRelationChangedEvent) {   //关注某人或者取消关注某人时
        //这里需要判断data中是否单向关注或双向关注某人，然后改变event对应user的bilateral
        if (!BaseResponse.isStatusOk(event.status)) {
            //重要：以下if判断是为了防止给泛型参数为基类的用户的Adapter处理不是自己发出的事件
            if (event.sourceTag == mContext.toString()) {
                ChatUtils.handleError(
                    (mContext as FragmentActivity),
                    event.status,
                    event.message,
                    null,
                    event.userId
                )
            }
            return
        }
        // Emits each index from 0 to size-1 and runs synchronously on the calling thread. The
        // filter updates matching rows as a side effect and keeps only those, so every row for
        // that user, duplicates included, gets a partial rebind with payload -3.
        Observable.range(0, datas.size)
            .filter { index: Int ->
                updateBilateral(
                    datas[index]!!,
                    event.userId,
                    event.relation
                )
            }
            .map { index: Int -> index }
            .subscribe(Consumer { index: Int ->
                if (index >= 0) {
                    Logger2.debug("zf", "notifyItemChanged index = $index")
                    notifyItemChanged(index, -3)
                }
            }, Consumer { throwable: Throwable ->
                Logger2.error("zf", throwable.toString())
            })
    }

    /**
     * 匹配事件传入的userId，并更新成该状态
     */
    private fun updateBilateral(user: FriendUser, userId: String, newBilateral: Int): Boolean {
        val userInfo = user.userInfo
        if (userInfo != null && userInfo.user_id == userId) {
            val oldBilateral = userInfo.bilateral
            // The new relation is merged with the old one through mapBilateralStatus instead of
            // simply overwriting it.
            val finalBilateral = FeedRepostUtils.mapBilateralStatus(oldBilateral, newBilateral)
            userInfo.bilateral = finalBilateral
            return true
        }
        return false
    }

    /**
     * Subclasses must handle user and card actions; onDefaultAction does nothing unless
     * overridden.
     */
    abstract class ActionListener {
        /**
         * 1. 响应关注、好友、已关注、互关按钮事件
         * 2. Item头像、昵称、副标题点击事件，
         *
         * @param view     被点击的view
         * @param type     被点击的view的标记字段
         * @param data     view的tag数据
         * @param position 事件点击的位置
         */
        abstract fun onUserAction(view: View?, type: String?, data: FriendUser?, position: Int)

        /**
         * 卡片的点击事件
         */
        abstract fun onCardAction(position: Int, data: FriendUser?, type: Int)
        open fun onDefaultAction(view: View, type: String, data: FriendUser, position: Int) {}
    }

    init {
        this.mode = mode
    }

    /**
     * Gives mode 0 when none is supplied.
     */
    constructor(context: Context) : this(context, 0) {}

    init {
        // Registration happens on construction; if no lifecycle owner is found for mContext,
        // nothing below unregisters it.
        RxBus.getInstance().register(this)
        val activity = ActivityUtils.findLifecycleOwner(mContext)
        if (activity != null) {
            activity.addLifecycleObserver(object : LifecycleObserverCallback {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    if (RxBus.getInstance().isRegistered(this@NewFriendListAdapter)) {
                        RxBus.getInstance().unregister(this@NewFriendListAdapter)
                    }
                    // The observer removes itself after unregistering, so it runs only once.
                    owner.lifecycle.removeObserver(this)
                }
            })
        }
        (LiveDataBus.get(CircleRelationEvent::class.java)).observe(mContext as LifecycleOwner
        ) { it: CircleRelationEvent ->
            if (it.status.equals("PASS")) {
                Logger2.debug("zf", "CircleRelationEvent  it = " + it.circleId)
                // Every row with the event's circleId is updated and refreshed with payload -1,
                // not just the first match.
                datas.forEachIndexed { index, friendUser ->
                    if (it.circleId == friendUser!!.circleId) {
                        friendUser.circleBilateral = it.bilateral
                        notifyItemChanged(index, -1)
                        // For type 57, the circle screen opens for each matching row unless the
                        // new circleBilateral is 3; duplicate rows for one circle would open it
                        // more than once.
                        if (it.type == 57) { //跳转聊天
                            val circleBean = CircleBeanConverter.toCircleBean(friendUser)
                            if (friendUser.circleBilateral != 3) {
                                ActivityModel.toCircleTogetherActivity(
                                    mContext,
                                    circleBean,
                                    57, 0, ""
                                )
                            }
                        }

                    }
                }
            }
        }
    }

    companion object
}
