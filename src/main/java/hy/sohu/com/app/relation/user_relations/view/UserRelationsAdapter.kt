/*
 * Shows a list of UserDataBean rows, each as an avatar, title, description and follow button, and
 * keeps each row in step with follow results published on RxBus. A button click locks the row,
 * reports a stat event and asks UserRelationViewModel to follow that user. The resulting
 * UserRelationChangedEvent updates the matching bean and re-binds its row, which also clears the
 * lock. The mutual-page flag, relation type and self flag are set through chained setters and
 * decide whether the button shows and which name is used. The adapter registers itself on RxBus
 * when built and unregisters when the context's lifecycle owner is destroyed.
 */
package hy.sohu.com.app.relation.user_relations.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView

import com.sohu.sohuhy.R

import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.util.lifecycle.addLifecycleObserver
import hy.sohu.com.app.user.UserRelationChangedEvent
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton

import java.util.Objects

import unnamed.ActivityUtils
import unnamed.BaseListAdapter
import unnamed.BaseRecycleViewHolder
import unnamed.ChatUtils
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel
import unnamed.FragmentWrappers
import unnamed.LifecycleObserverCallback
import androidx.lifecycle.LifecycleOwner
import hy.sohu.com.report_module.ReportManager
import unnamed.RxBus
import unnamed.StatEvent
import unnamed.UserManager2

/**
 * 描述　:列表Adapter
 */
class UserRelationsAdapter(context: Context) : BaseListAdapter<UserDataBean, RecyclerView.ViewHolder>(context) {
    /**
     * Set only when the context is a FragmentActivity; otherwise a click still reports the stat
     * event but no follow request is made.
     */
    private var viewModel: UserRelationViewModel? = null
    private var mutualPage: Boolean = false

    /**
     * Reports nothing for relationType 2; sends status 7 for relationType 3 and status 6 for any
     * other type, tagged with the clicked user id and source 229.
     */
    private fun sendRelationRequest(userId: String) {
        if (relationType == 2) {
            return
        }
        var status = 6
        if (relationType  == 3) {
            status = 7
        }
        val statEvent = StatEvent()
        statEvent.setStatus(status)
        statEvent.setTags(arrayOf(userId))
        statEvent.setSourceId(229)
        ReportManager.getInstance().report(statEvent)
    }

    fun setMutualPage(mutualPage: Boolean): UserRelationsAdapter {
        this.mutualPage = mutualPage
        return this
    }

    /**
     * With the default of 2 no click is reported, and updateUI never shows the button, since
     * visibility needs type 1 or 3.
     */
    private var relationType: Int = 2
    fun setRelationType(relationType: Int): UserRelationsAdapter {
        this.relationType = relationType
        return this
    }

    /** Whether the lists shown are the signed-in user's own. */
    var isSelf: Boolean = false
        private set

    fun setIsSelf(isSelf: Boolean): UserRelationsAdapter {
        this.isSelf = isSelf
        return this
    }

    init {
        // Registration here must be paired with the unregister below, or RxBus keeps delivering
        // events to an adapter whose page is gone.
        RxBus.getInstance().register(this)
        ActivityUtils.getLifecycleOwner(mContext)?.addLifecycleObserver(object : LifecycleObserverCallback {
            // After unregistering, the observer also removes itself from the lifecycle so it
            // cannot run a second time.
            @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
            fun onDestory(owner: LifecycleOwner) {
                if (RxBus.getInstance().isRegistered(this@UserRelationsAdapter)) {
                    RxBus.getInstance().unregister(this@UserRelationsAdapter)
                }
                owner.lifecycle.removeObserver(this)
            }
        })
        // The view model is scoped to the activity, so every adapter built in the same activity
        // gets the same instance.
        if (context is FragmentActivity) {
            val mActivity: FragmentActivity = context
            viewModel = FragmentWrappers.wrapActivity(mActivity).get(UserRelationViewModel::class.java)
        }

    }

    override fun onHyCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): BaseRecycleViewHolder<Any?> {
        val view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_relation_follow_relation, parent, false)
        return FollowViewHolder(Objects.requireNonNull(view), parent)
    }

    override fun onHyBindViewHolder(holder: RecyclerView.ViewHolder, data: UserDataBean?, position: Int, isEnable: Boolean) {
        // Both casts expect a non-null bean and a holder created by onHyCreateViewHolder.
        bindData(holder as BaseRecycleViewHolder<Any?>, data as UserDataBean, position, isEnable)
    }

    fun bindData(holder: BaseRecycleViewHolder<Any?>, data: UserDataBean, position: Int, isEnable: Boolean) {

        // The data and position arguments go unused; the holder renders from its own mData.
        holder.updateUI()
    }



    internal inner class FollowViewHolder(itemView: View, parent: ViewGroup) : BaseRecycleViewHolder<Any?>(itemView, parent) {

        private var faceView: HyRelationFaceHolderView = itemView.findViewById(R.id.holder_view)

        /**
         * Blocks repeat taps until the row is bound again.
         */
        private var clickLocked = false // 点击后上锁，刷新时解锁

        override fun updateUI() {
            // Cleared on every bind, so the notifyItemChanged sent after a relation event unlocks
            // the button.
            clickLocked = false

            val userDataBean = mData as UserDataBean?
            if (userDataBean != null) {
                // For example, a mutual page shows the button only for type 3; any other page
                // shows it for type 1 or 3; type 2 never shows it.
                var operationVisible = (mutualPage && relationType == 3) || (!mutualPage && (relationType == 1 || relationType == 3))
                // The button is always hidden on the signed-in user's own row.
                operationVisible = userDataBean.getUser_id() != UserManager2.getInstance().getUserIdOrAlternative() && operationVisible
                val operationStatus = if (userDataBean.isFollow()) HyNormalButton.Status.SUCCESS_DISABLE else HyNormalButton.Status.NORMAL
                // Writes the placeholder into the bean itself, so the row keeps that text on later
                // binds.
                if (TextUtils.isEmpty(userDataBean.getUser_desc())) {
                    userDataBean.setUser_desc("暂无简介")
                }
                faceView.loadAvatar(userDataBean.getAvatar())
                        .setTitleText(if (relationType == 3) userDataBean.getUser_name() else userDataBean.getUserNameWithAlias())
                        .setDescription(userDataBean.getUser_desc())
                        .setOperationText(userDataBean.getBilateralString())
                        .setOperationStatus(operationStatus)
                        .setOperationVisible(operationVisible)
                        .setOperationClickListener { if(!clickLocked) {
                            // Locking before the request goes out means a double tap sends only
                            // one follow call.
                            clickLocked = true
                            sendRelationRequest(userDataBean.getUser_id())
                            viewModel?.follow(userDataBean.getUser_id(), "", itemView.context.toString())
                        } }
            }
            faceView.setOfficialMark((mData as UserDataBean).officialMark)
        }

    }

    /**
     * Delivered on the main thread, so changing datas and calling notifyItemChanged here happen on
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserRelationChangedEvent(event: UserRelationChangedEvent) {
        val target = UserDataBean()
        target.setUser_id(event.uid)
        // The lookup goes through UserDataBean's equals, comparing against a bean that carries
        // only the event's uid.
        val index = datas.indexOf(target)
        if (index < 0) { // 当前不显示,直接跳过
            return
        }
        val userDataBean = datas[index] as UserDataBean
        // On success the relation code picks the change; any code other than 0, 1 or 2 leaves the
        // bean untouched but still refreshes the row.
        if (BaseResponse.isStatusOk(event.userCount)) {
            when (event.relation) {
                0 -> { // 关注成功
                    userDataBean.addFollow()
                }
                1 -> { // 取消关注成功
                    userDataBean.removeFollow()
                }
                2 -> { // 清除关系
                    userDataBean.clearRelation()
                }
            }
        } else {
            // The tag matches because follow is given itemView.context.toString(), the same
            // context string.
            if (event.clickPos == mContext.toString()) { // 只处理由当前页面发起的请求
                // A failure is shown only on the page whose context string tagged the request, so
                // other open lists stay silent.
                ChatUtils.handleError((mContext as FragmentActivity?)!!,
                        event.userCount, event.msg, null, userDataBean.getUser_id())
            }
        }
        // Re-binding the row runs updateUI, which refreshes the button state and clears
        // clickLocked.
        notifyItemChanged(index)

    }
}
