/*
 * Adapter for the ways a member can join a circle, choosing a holder class from each bean's
 * itemAddType. Every bind sets the bean on the holder and then draws it, and the last bound holder
 * is remembered. A process-wide NeedIdentityState flag is kept on the adapter's nested object,
 * with resetNeedIdentity clearing it.
 */
package hy.sohu.com.app.circle.view.widgets.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import hy.sohu.com.app.circle.bean.CircleAddMemberBean
import hy.sohu.com.app.circle.view.widgets.holder.BaseCircleAddMemberTypeViewHolder
import hy.sohu.com.app.circle.view.widgets.holder.CircleAddMemberTypeAnswerQuestionViewHolder
import hy.sohu.com.app.circle.view.widgets.holder.CircleAddMemberTypeNeedReasonViewHolder
import hy.sohu.com.app.circle.view.widgets.holder.CircleAddNeedIdentityHolder
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder

class CircleAddMemberAdapter(context: Context) :
    HyBaseNormalAdapter<CircleAddMemberBean, HyBaseViewHolder<CircleAddMemberBean>>(context) {
    var selectedIndex = 0

    override fun getItemViewType(position: Int): Int {
        // The bean's itemAddType becomes the view type that onCreateItemViewHolder switches on.
        return getDataList().get(position).itemAddType

    }

    /**
     * Updated on every bind, so it points at whichever holder RecyclerView bound most recently,
     * not at a particular position.
     */
    var lastBoundHolder:HyBaseViewHolder<CircleAddMemberBean>?=null

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindItemViewHolder(
        holderBase: HyBaseViewHolder<CircleAddMemberBean>,
        item: CircleAddMemberBean?,
        position: Int,
        isRefresh: Boolean
    ) {
        lastBoundHolder = holderBase
        // setData runs before bindView so the holder draws with the current bean.
        holderBase.setData(item)
        holderBase.bindView()
    }

    override fun onCreateItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HyBaseViewHolder<CircleAddMemberBean> {
        return when(viewType){
            // Type 0 and any unknown type both give the base holder.
            0->BaseCircleAddMemberTypeViewHolder(mInflater, parent)
            1->CircleAddMemberTypeNeedReasonViewHolder(mInflater, parent)
            2->CircleAddMemberTypeAnswerQuestionViewHolder(mInflater, parent)
            3->CircleAddNeedIdentityHolder(mInflater, parent)
            else->BaseCircleAddMemberTypeViewHolder(mInflater, parent)
        }
    }
    /**
     * A Kotlin object, so this flag is one value shared by every adapter instance until
     * resetNeedIdentity sets it back to false.
     */
    object NeedIdentityState {
        var needIdentity = false
    }

    fun resetNeedIdentity() {
        NeedIdentityState.needIdentity = false
    }

}
