/*
 * Adapter for a contact list that binds each ContactBean into a row holding a relation face view
 * and supplies letter headers through LetterHeaderAdapter. Header labels are stored per position
 * with putHeaderText. Items are split into two header ids at headerPosition. The adapter registers
 * itself on RxBus when it is built and unregisters when the context's lifecycle owner is
 * destroyed. A follow tap in a row calls UserRelationViewModel with the context's string as source
 * tag. onUserRelationChanged then finds the row by userId, updates its follow state or shows the
 * error for this page's own requests, and redraws that row.
 */
package hy.sohu.com.app.relation.contact.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.relation.contact.bean.ContactBean
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterHeaderAdapter
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView
import hy.sohu.com.app.relation.contact.viewmodel.ContactViewModel
import hy.sohu.com.app.user.UserRelationChangedEvent
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel
import hy.sohu.com.comm_lib.utils.ContextUtil
import unnamed.Logger2
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder
import hy.sohu.com.report_module.ReportManager
import unnamed.ChatUtils

class ContactAdapter(context: Context) :HyBaseNormalAdapter<ContactBean, HyBaseViewHolder<ContactBean>>(context) , LetterHeaderAdapter<ContactAdapter.HeaderHolder>{
    private val TAG = ContactAdapter::class.java.simpleName
    /**
     * Maps an adapter position to its header label; a position with no entry, or an empty one,
     * gets a hidden header.
     */
    private val headerTexts = HashMap<Int, String>()

    companion object {
        const val TYPE_CONTACT = 0
        const val TYPE_LETTER = 1
        const val SEPARATOR = "~"
        private val   HEADER_PADDING = DensityUtils.dp2px(HyApp.getContext(), 16f)
    }
    /**
     * Index where the second header group starts; 0 means every item gets header id 0.
     */
    private var headerPosition =0

    init {
        // Registered during construction, so events are received from the moment the adapter
        // exists.
        RxBus.getDefault().register(this)
        // 页面销毁时取消 RxBus 注册
        val owner = ContextUtil.getLifecycleOwner(getContext2())
        // Only when the context yields a lifecycle owner is unregistration tied to that owner's
        // ON_DESTROY.
        if (owner != null) {
            owner.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestory(owner: LifecycleOwner) {
                    // Checked first so an adapter that is no longer registered is not unregistered
                    // again.
                    if (RxBus.getDefault().isRegistered(this@ContactAdapter)) {
                        RxBus.getDefault().unregister(this@ContactAdapter)
                    }
                    // The observer removes itself after the first destroy event, so the lifecycle
                    // no longer holds this adapter.
                    owner.lifecycle.removeObserver(this)
                }
            })
        }
    }

    fun putHeaderText(position: Int, string: String) {
        headerTexts[position] = string
    }
    /**
     * Reads the label back from the bound header view, so it returns whatever
     * onBindHeaderViewHolder last put there.
     */
    override fun getHeaderString(holder: HeaderHolder?): String {
        return holder?.textView?.text.toString()
    }

    override fun onBindHeaderViewHolder(holder: HeaderHolder?, i: Int) {
        holder?.let {

            // A header shows only when an item exists at i and a non-empty label was stored for
            // that exact position. For example, after putHeaderText(0, "A"), position 0 shows "A",
            // while position 3 with no entry is GONE.
            if (getDatas()[i] != null && !TextUtils.isEmpty(headerTexts[i])) {
                Logger2.d(TAG, "onBindHeaderViewHolder1:" + i.toLong())
                holder.textView?.visibility = View.VISIBLE
                holder.textView?.text = headerTexts[i]
            } else {
                Logger2.d(TAG,"onBindHeaderViewHolder2:" + i.toLong())
                holder.textView?.visibility = View.GONE
            }
        }
    }

    override fun onCreateHeaderViewHolder(group: ViewGroup?): HeaderHolder {
        val view = inflater.inflate(R.layout.item_contact_letter_header, group, false)
        return HeaderHolder(view)
    }

    /**
     * Two ids only. With headerPosition 5, positions 0–4 return 0 and positions 5 and above return
     * 1. With headerPosition 0, every position returns 0.
     */
    override fun getHeaderId(i: Int): Long {
        val k=headerPosition
        return if (k == 0||i<k){
            Logger2.d(TAG,"getHeaderId1:" + i+":"+k)
            0
        }else{
            Logger2.d(TAG,"getHeaderId2:" + i+":"+k)
            1
        }
    }

    class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView?= null

        init {
            textView = itemView.findViewById<View>(R.id.tv_header) as TextView?
        }
    }
    override fun onHyBindViewHolder(
        holder: HyBaseViewHolder<ContactBean>,
        item: ContactBean?,
        position: Int,
        isLastPosition: Boolean
    ) {
        // Data is set before updateUI because updateUI reads every field from data.
        holder.setData(item)
        holder.updateUI()
    }

    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): HyBaseViewHolder<ContactBean> {
        val itemView = LayoutInflater.from(getContext2()).inflate(R.layout.contact_list_item, parent, false)
        return hy.sohu.com.app.relation.contact.view.ContactAdapter.ViewHolder(itemView, parent)
    }

    class ViewHolder(itemView: View, parent: ViewGroup) : HyBaseViewHolder<ContactBean>(itemView, parent) {
        lateinit var faceView: HyRelationFaceHolderView
        lateinit var recommendTitle: TextView
        lateinit var relationViewModel: UserRelationViewModel
        private lateinit var mViewModel: ContactViewModel
        /**
         * Blocks repeated follow requests from taps while the row stays bound; updateUI clears it
         * on every bind.
         */
        var isRequested = false

        init {
            faceView = itemView.findViewById<View>(R.id.holder_view) as HyRelationFaceHolderView
            recommendTitle = itemView.findViewById<View>(R.id.tv_recommend_title) as TextView
            // The item context must be a ViewModelStoreOwner or this cast throws.
            // ViewModelProvider returns one instance per owner and class, so all rows share the
            // same ContactViewModel and UserRelationViewModel.
            mViewModel = (itemView.context as ViewModelStoreOwner).run {
                ViewModelProvider(this).get(ContactViewModel::class.java)
            }

            relationViewModel = (itemView.context as ViewModelStoreOwner).run {
                ViewModelProvider(this).get(UserRelationViewModel::class.java)
            }
        }

        private fun isEmptyId(userId: String?): Boolean {
            return TextUtils.isEmpty(userId)
        }

        override fun updateUI() {
            // Every visual state is reset first because recycled holders keep the state of the row
            // they showed before.
            recommendTitle.visibility = View.GONE
            isRequested = false
            faceView.visibility = View.VISIBLE
            faceView.resetAvatarSize()
            faceView.loadAvatar(data.avatar)
            faceView.setStyleIfChanged(1)
            // 未注册联系人：userId 为空
            if (isEmptyId(data.userId)) {

                // Unregistered contact: the button invites, has no description, and a tap opens
                // the contact profile using data.contactId.
                faceView.setOperationText("邀请").setDescription("").setOperationStatus(HyNormalButton.Status.NORMAL)
                    .setTitleText(data.contactName)
                    .setOperationClickListener {
                        if (data != null) {
                            mViewModel.openContactProfile(faceView.context, data.contactId)
                        }
                    }
            } else {
                //已注册联系人
                faceView.setOperationText(data.bilateralString).setTitleText(data.userName).setDescription(data.contactName).setOperationStatus(
                    if (data.isFollow) HyNormalButton.Status.SUCCESS_DISABLE else HyNormalButton.Status.NORMAL)
                    .setOperationClickListener {
                        // Follows at most once per bind. The context string passed as the third
                        // argument is the source tag that onUserRelationChanged compares to spot
                        // failures from this page.
                        if (!data.isFollow && !isRequested) {
                            isRequested = !isRequested
                            reportExposure(data.userId)
                            relationViewModel.follow(data.userId!!, "", itemView.context.toString())
                        }
                    }
            }
        }

        private fun reportExposure(id: String?) {
            // Reports event 162 with the user id, or an empty id when it is null.
            ReportManager.getInstance().reportEvent(162, uids = arrayOf(id ?: ""))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserRelationChanged(event: UserRelationChangedEvent) {
        // The row is found through ContactBean's equals, using a probe bean that carries only
        // userId; -1 means the user is not in this list and nothing happens.
        val bean = ContactBean()
        bean.userId = event.userId
        val indexOf = getDatas().indexOf(bean)


        if (indexOf >= 0) {
            val bean1 = getDatas()[indexOf]
            // On success the relation kind decides the change: CARE adds the follow, UNCARED
            // removes it and CLEAR clears the relation.
            if (BaseResponse.isStatusOk(event.status)) {
                when (event.relation) {
                    UserRelationChangedEvent.Relation.CARE -> bean1.addFollow()
                    UserRelationChangedEvent.Relation.UNCARED -> bean1.removeFollow()
                    UserRelationChangedEvent.Relation.CLEAR -> bean1.clearRelation()
                }
            } else if (event.sourceTag == getContext2().toString()) {
                // 当前页面发起的关注失败：根据 failCode 进行风控弹窗判断
                ChatUtils.handleError(getContext2() as FragmentActivity,
                event.status,
                event.message,
                null,
                bean1.userId)
            }
            // The row is redrawn on both success and failure paths.
            notifyItemChanged(indexOf)
        }
    }


    /**
     * Sets the split index that getHeaderId compares positions against.
     */
    fun setHeaderPosition(k:Int) {
        headerPosition = k
    }
}
