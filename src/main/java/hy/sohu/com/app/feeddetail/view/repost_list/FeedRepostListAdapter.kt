/*
 * Lists the users who reposted a feed, each with a follow button, and keeps the rows in step with
 * relation changes broadcast on RxBus. The adapter registers with RxBus when it is built and
 * unregisters when its context's lifecycle owner is destroyed. A button tap reports a stat event
 * and asks the view model to follow; the resulting UserRelationChangedEvent updates the matching
 * bean and rebinds its row.
 */
package hy.sohu.com.app.feeddetail.view.repost_list

import hy.sohu.com.app.user.viewmodel.UserRelationViewModel
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import unnamed.LifecycleObserverCallback
import androidx.lifecycle.LifecycleOwner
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
import unnamed.BaseListAdapter
import unnamed.BaseRecycleViewHolder
import unnamed.ActivityUtils
import unnamed.ChatUtils
import hy.sohu.com.report_module.ReportManager
import unnamed.RxBus
import unnamed.StatEvent
import unnamed.UserManager2
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class FeedRepostListAdapter(context: Context) : BaseListAdapter<Any, RecyclerView.ViewHolder>(context) {

    private lateinit var relationViewModel: UserRelationViewModel
    var activityId: String = ""

    fun getRelationViewModel() = relationViewModel
    fun setRelationViewModel(relationViewModel: UserRelationViewModel) {
        this.relationViewModel = relationViewModel
    }

    init {
        // The context must be a ViewModelStoreOwner, otherwise the cast throws; the view model is
        // scoped to that owner.
        setRelationViewModel(ViewModelProvider(context as ViewModelStoreOwner).get(UserRelationViewModel::class.java))
        RxBus.getInstance().register(this)
        ActivityUtils.getLifecycleOwner(mContext)?.addLifecycleObserver(object : LifecycleObserverCallback {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestory(owner: LifecycleOwner) {
                // The check comes first so the unregister runs only while this adapter is still
                // registered; the observer then removes itself so it fires once.
                if (RxBus.getInstance().isRegistered(this@FeedRepostListAdapter)) {
                    RxBus.getInstance().unregister(this@FeedRepostListAdapter)
                }
                owner.lifecycle.removeObserver(this)
            }
        })
    }

    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): RepostHolder {
        return RepostHolder(LayoutInflater.from(mContext).inflate(R.layout.item_relation_follow_relation, parent, false), parent)
    }

    override fun onHyBindViewHolder(holder: RecyclerView.ViewHolder, item: Any?, position: Int, isScrolling: Boolean) {
        bindHolder(holder as RepostHolder, item as UserDataBean, position, isScrolling)
    }

    private fun bindHolder(holder: RepostHolder, item: UserDataBean, position: Int, isScrolling: Boolean) {
        holder.setData(item)
        holder.updateUI()
    }

    inner class RepostHolder(view: View, parent: ViewGroup) : BaseRecycleViewHolder<Any?>(view, parent) {

        private val faceView: HyRelationFaceHolderView = view.findViewById(R.id.holder_view)

        /**
         * Set on the first button tap and reset by updateUI, so repeated taps send one follow
         * request until the row is rebound.
         */
        var clicked = false

        override fun updateUI() {
            clicked = false
            val userData = mData as UserDataBean?
            userData?.apply {
                val status = if (userData.isFollow()) HyNormalButton.Status.SUCCESS_DISABLE else HyNormalButton.Status.NORMAL
                if (TextUtils.isEmpty(userData.getUser_desc())) {
                    // The placeholder is written into the bean itself, so the empty description
                    // stays replaced for later binds too.
                    userData.setUser_desc("暂无简介")
                }

                // The follow button is hidden when the row's user id equals UserManager2's
                // userIdOrAlternative.
                faceView.loadAvatar(userData.getAvatar())
                        .setTitleText(userData.getUser_name())
                        .setDescription(userData.getUser_desc())
                        .setOperationText(userData.getBilateralString())
                        .setOperationStatus(status)
                        .setOperationVisible(UserManager2.getInstance().userIdOrAlternative != userData.getUser_id())
                        .setRepostCount(userData.feedCount)
                        .setOfficialMark(userData.officialMark)
                        .setOperationClickListener {
                            if (clicked) {
                                return@setOperationClickListener
                            } else {
                                clicked = true
                            }
                            postEvent(userData.getUser_id())
                            // The context string serves as a source tag, which
                            // onUserRelationChangedEvent matches against event.sourceTag.
                            getRelationViewModel().follow(userData.getUser_id(), mContext.toString(), "")
                        }
            }
        }
    }

    private fun postEvent(tag: String) {
        ReportManager.getInstance().report(StatEvent().apply {
            tags = arrayOf(tag)
            sourceId = 229
            status = 16
            pageUrl = activityId
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserRelationChangedEvent(event: UserRelationChangedEvent) {
        val searchUser = UserDataBean()
        searchUser.setUser_id(event.userId)
        // A bean holding only the user id is the search key, so the match depends on
        // UserDataBean.equals comparing user ids; with no match the list is left untouched.
        val index = datas.indexOf(searchUser)
        if (index >= 0) {
            val user = datas[index] as UserDataBean
            if (BaseResponse.isStatusOk(event.status)) {
                // On success, relation 0 calls addFollow, 1 calls removeFollow and 2 calls
                // clearRelation; any other value changes nothing, but the row is still redrawn.
                when (event.relation) {
                    0 -> user.addFollow()
                    1 -> user.removeFollow()
                    2 -> user.clearRelation()
                }
            } else {
                // Only the adapter whose context sent the request shows the error, so other open
                // lists holding the same user stay silent.
                if (event.sourceTag == mContext.toString()) {
                    ChatUtils.handleError(mContext as FragmentActivity, event.status, event.message, null, user.getUser_id())
                }
            }
            // Rebinding runs updateUI, which resets clicked, so after a failure the button can be
            // tapped again.
            notifyItemChanged(index)
        }
    }
}
