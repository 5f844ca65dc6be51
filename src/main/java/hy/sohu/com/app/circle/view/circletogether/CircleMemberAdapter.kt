/*
 * Binds a circle's member list: rows carrying a user_id become member cards, rows without one
 * become blank placeholders, and rows are grouped under headers keyed by circleMemberType.
 * displayMode decides what a card offers: MODE_EDIT shows a follow button and descriptions,
 * MODE_VIEW wires a more button, and MODE_MANAGE adds a check box that keeps selectedUsers in sync
 * and reports through memberActionListener. The adapter registers itself on RxBus when built and
 * uses UserRelationChangedEvent to update follow state in place. A lifecycle observer on the
 * context unregisters it and resets CircleMemberHeaderAdapter's static sort and filter modes on
 * destroy. Follow clicks go through a UserRelationViewModel scoped to the context.
 */
package hy.sohu.com.app.circle.view.circletogether

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.util.lifecycle.addLifecycleObserver
import hy.sohu.com.app.common.util.lifecycle.removeLifecycleObserver
import hy.sohu.com.app.user.UserRelationChangedEvent
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import unnamed.BaseRecycleViewHolder
import unnamed.ChatUtils
import unnamed.CircleMemberHeaderAdapter
import unnamed.ExposureAdapter
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel
import unnamed.LifecycleObserverCallback
import androidx.lifecycle.LifecycleOwner
import unnamed.Logger2
import unnamed.RecyclerAdapterDelegate
import hy.sohu.com.report_module.ReportManager
import unnamed.RxBus
import unnamed.UserManager2
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
/**
 * 成员列表页Adapter
 */
open class CircleMemberAdapter(context: Context) : ExposureAdapter<Any, RecyclerView.ViewHolder>(context), RecyclerAdapterDelegate {

    /**
     * These values double as view types: getItemViewType returns MODE_VIEW for member rows and
     * MODE_EDIT for placeholder rows.
     */
    companion object {
        // 列表模式
        val MODE_VIEW = 1
        val MODE_EDIT = 2

        //管理模式
        val MODE_MANAGE = 3

    }

    lateinit var viewModel: UserRelationViewModel
    var tag = CircleMemberAdapter::class.java.simpleName
    /**
     * Passed to the holder view's style setter; it is separate from displayMode, which drives what
     * each card offers.
     */
    var listMode = MODE_VIEW
    /**
     * Filled only in MODE_MANAGE; the check box adds and removes entries and binding looks them up
     * with contains, so matching depends on UserDataBean equality.
     */
    var selectedUsers: ArrayList<UserDataBean> = ArrayList()
    var circleId = ""
    var pageSource = ""
    /**
     * 显示模式
     */
    var displayMode = MODE_EDIT

    /**
     * Header texts picked by bindHeaderViewHolder; a headerCount of 0 makes the secondHeader slot
     * fall back to defaultHeader.
     */
    var defaultHeader = ""
    var firstHeader = ""
    var secondHeader = ""

    var selectedPosition: Int = 0

    var totalCount: Int = 0

    var headerCount = 0

    /** Rows of the master section (the circle's master, 0 or 1), counted apart from headerCount. */
    var masterCount = 0

    var circleName = ""

    var circleBilateral = 0

    var memberActionListener: MemberActionListener? = null

    init {
        registerEventBus()
        // context must be both a ViewModelStoreOwner and a LifecycleOwner, or these casts throw;
        // the view model is shared by everything using the same owner.
        viewModel = ViewModelProvider(context as ViewModelStoreOwner).get(UserRelationViewModel::class.java)
        (context as LifecycleOwner).addLifecycleObserver(object : LifecycleObserverCallback {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy(owner: LifecycleOwner) {
                if (RxBus.getInstance().isRegistered(this@CircleMemberAdapter)) {
                    RxBus.getInstance().unregister(this@CircleMemberAdapter)
                }
                // These modes are static, so they are reset here to keep a later screen from
                // inheriting this screen's sort and filter.
                CircleMemberHeaderAdapter.sortMode = 0
                CircleMemberHeaderAdapter.filterMode = 0
                // The observer removes itself, so it runs at most once.
                owner.removeLifecycleObserver(this)
            }
        })
    }

    private val isEditMode: Boolean
        get() = displayMode == MODE_EDIT

    val isManageMode: Boolean
        get() = displayMode == MODE_MANAGE

    override fun getItemViewType(pos: Int): Int {
        // Every item must be a UserDataBean, otherwise the cast throws.
        val item = datas[pos] as UserDataBean
        return if (!TextUtils.isEmpty(item.user_id)) MODE_VIEW else MODE_EDIT
    }

    override fun getHeaderId(pos: Int): Long {
        val item = datas[pos] as UserDataBean
        // Items with the same circleMemberType share a header id and so fall under one section.
        return item.circleMemberType.toLong()
    }

    override fun getSectionTitle(holder: RecyclerView.ViewHolder?): String {
        return getHeaderText(holder as HeaderViewHolder?)
    }

    override fun onBindHeaderViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        val holder = viewHolder as HeaderViewHolder?
        bindHeaderViewHolder(holder, position)
    }

    open fun bindHeaderViewHolder(holder: HeaderViewHolder?, position: Int) {
        Logger2.log(tag, "onBindHeaderViewHolder:$position")
        holder?.titleView?.let {
            it.visibility = View.VISIBLE
            if (isEditMode) {
                // Example: in edit mode with headerCount 0, position 0 shows firstHeader and
                // position 1 shows defaultHeader; with headerCount 1, position 1 shows
                // secondHeader. Outside edit mode the choice moves up one, so position 0 takes the
                // secondHeader or defaultHeader choice.
                it.text = when (position) {
                    0 -> firstHeader
                    1 -> if (headerCount == 0) defaultHeader else secondHeader
                    else -> defaultHeader
                }
            } else {
                it.text = when (position) {
                    0 -> if (headerCount == 0) defaultHeader else secondHeader
                    else -> defaultHeader
                }
            }
        }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): HeaderViewHolder {
        val view =
            LayoutInflater.from(parent?.context).inflate(R.layout.item_contact_letter_header, parent, false)
        return HeaderViewHolder(view)
    }

    open fun getHeaderText(holder: HeaderViewHolder?): String {
        // Reads back whatever bindHeaderViewHolder last set; a null holder or title gives the text
        // "null" from Kotlin's nullable toString.
        return holder?.titleView?.text.toString()
    }

    fun getMemberType(item: UserDataBean): Int {
        return item.circleMemberType
    }

    override fun onHyBindViewHolder(holder: RecyclerView.ViewHolder, data: Any?, position: Int, isPayload: Boolean) {
        bindMemberViewHolder(holder as BaseRecycleViewHolder<Any?>, data as UserDataBean?, position, isPayload)
    }

    open fun bindMemberViewHolder(holder: BaseRecycleViewHolder<Any?>, item: UserDataBean?, position: Int, isPayload: Boolean) {
        holder.setData(item)
        holder.updateUI()
    }

    override fun onHyCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseRecycleViewHolder<Any?> {
        // Any viewType other than MODE_VIEW gets the placeholder layout.
        if (viewType == MODE_VIEW) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_circle_member_list, parent, false)
            return MemberViewHolder(view, parent)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_circle_member_empty, parent, false)
            return EmptyViewHolder(view, parent)
        }
    }

    open fun registerEventBus() {
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserRelationChangedEvent(event: UserRelationChangedEvent) {
        // Only user_id is set, so indexOf finds the row only if UserDataBean equality matches on
        // that field.
        val tempData = UserDataBean()
        tempData.user_id = event.userId
        val pos = datas.indexOf(tempData)
        if (pos >= 0) {
            val followStartUser = datas[pos] as UserDataBean
            if (BaseResponse.isStatusOk(event.status)) {
                // Operations other than 0, 1 and 2 leave the user unchanged, but the row is still
                // rebound.
                when (event.operation) {
                    0 -> { followStartUser.addFollow() }
                    1 -> { followStartUser.removeFollow() }
                    2 -> { followStartUser.clearRelation() }
                }
            } else {
                // Errors are shown only by the adapter whose context string matches the tag passed
                // to follow, so other lists holding the same user show nothing.
                if (event.sourceTag == mContext.toString()) {
                    ChatUtils.handleResponseError(mContext as FragmentActivity, event.status, event.message, null, followStartUser.user_id)
                }
            }
            // Rebinding runs updateUI, which clears isFollowingClicked, so a follow that failed
            // can be tried again.
            notifyItemChanged(pos)
        }
    }

    open inner class MemberViewHolder(itemView: View, parent: ViewGroup) : BaseRecycleViewHolder<Any?>(itemView, parent) {
        var holderView: HyRelationFaceHolderView = itemView.findViewById(R.id.hy_holderview)
        var isFollowingClicked = false

        override fun updateUI() {
            // Reset on every bind and set on the first click, so repeated taps send one follow
            // request until the row is rebound.
            isFollowingClicked = false
            (mData as UserDataBean?)?.let {
                val userData = it
                // The follow button appears only in edit mode and never on the signed-in user's
                // own card.
                val isFollowVisible =
                    userData.user_id != UserManager2.getInstance().getUserIdOrAlternative()
                            && isEditMode
                val buttonStatus = if (userData.isFollow) {
                    HyNormalButton.Status.SUCCESS_DISABLE
                } else {
                    HyNormalButton.Status.NORMAL
                }
                holderView.setStyleIfChanged(listMode)
                    .loadAvatar(userData.avatar)
                    .resetAvatarSize()
                    .setTitleText(userData.user_name)
                    .setOperationText(userData.bilateralString)
                    .setOperationStatus(buttonStatus)
                    .setOperationVisible(isFollowVisible)
                    .setOperationClickListener {
                        if (!isFollowingClicked) {

                            // content joins circleId and pageSource with an underscore; for
                            // example circle "c1" from source "src" gives "c1_src".
                            ReportManager.getInstance()?.reportExposure(
                                229, uids = arrayOf(
                                    userData.user_id
                                ), sourcePage = 37, content = circleId + "_" + pageSource
                            )
                            isFollowingClicked = true
                            viewModel.follow(userData.user_id, "", this@CircleMemberAdapter.mContext.toString())
                        }
                    }

                // Only MODE_VIEW wires the more button, handing memberActionListener the user
                // together with the button view.
                if (displayMode == MODE_VIEW) {
                    holderView.setMoreClickListener {
                        memberActionListener?.onMoreClicked(userData, holderView.moreBtnView)
                    }
                }

                // Descriptions show only in edit mode, with a fallback string when user_desc is
                // empty.
                if (!isEditMode) {
                    holderView.setDescription("")
                } else {
                    val description = userData.user_desc
                    holderView.setDescription(
                        if (TextUtils.isEmpty(userData.user_desc)) {
                            HyApp.n().getString(R.string.circle_member_user_empty_des)
                        } else {
                            description
                        }
                    )
                }
                if (displayMode == MODE_MANAGE) {
                    holderView.setItemClickEnabled(true)
                        .setChecked2(selectedUsers.contains(userData))
                        .setCheckChangeListener { isChecked: Boolean ->
                            if (isChecked) {
                                selectedUsers.add(userData)
                            } else {
                                selectedUsers.remove(userData)
                            }
                            // The listener first gets the whole current selection, then the single
                            // user with its new state.
                            memberActionListener?.onSelectionUpdated(selectedUsers)
                            memberActionListener?.onSelectChanged(userData, isChecked)
                        }
                }
            }

        }
    }

    /**
     * Every callback defaults to a no-op, so an implementer overrides only what it needs.
     */
    interface MemberActionListener {

        fun onMemberClicked(user: UserDataBean) {}

        fun onSelectionUpdated(list: ArrayList<UserDataBean>) {}

        fun onMoreClicked(user: UserDataBean, v: View) {}

        fun onSelectChanged(user: UserDataBean, isChecked: Boolean) {}

    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView? = itemView.findViewById(R.id.tv_header)
    }

    // 空白的占位ViewHolder
    open inner class EmptyViewHolder(itemView: View, parent: ViewGroup) : BaseRecycleViewHolder<Any?>(itemView, parent) {
        /**
         * Placeholder rows carry no data to show, so binding does nothing.
         */
        override fun updateUI() {
        }
    }
}
