/*
 * Binds one add-member option row. It shows the option text, and it shows the check icon only on
 * the row whose adapter position equals the bean's mSelectIndex. It also shows or hides the
 * divider by position. When a row is selected it may post a CircleAddMemberEvent through RxBus,
 * guided by the Constant.mChange flag that all holders share and that onDestory resets.
 */
package hy.sohu.com.app.circle.view.widgets.holder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import hy.sohu.com.app.R
import hy.sohu.com.app.circle.bean.CircleAddMemberBean
import hy.sohu.com.app.circle.event.CircleAddMemberEvent
import unnamed.Logger2
import unnamed.RxBus
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder

/***
 * description: viewHolder for circle adding member
 */

class CircleAddMemberTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        HyBaseViewHolder<CircleAddMemberBean>(inflater, parent, R.layout.item_circle_add_member) {
    private val mCircleAddMemberIv: ImageView = itemView.findViewById(R.id.circle_add_member_iv)
    private val mCircleAddMemberTv: TextView = itemView.findViewById(R.id.circle_add_member_tv)
    private val mCircleAddMemberDividerTv: View = itemView.findViewById(R.id.circle_add_divider)

    override fun updateUI() {
        if (mData == null) {
            return
        }
        // Text is set only when itemAddDesc is non-empty; otherwise the TextView keeps whatever
        // text it already had.
        if (!TextUtils.isEmpty(mData!!.itemAddDesc)) {
            mCircleAddMemberTv.text = mData!!.itemAddDesc
        }

        //需要手动控制选中状态的正确性
        if (mData!!.mSelectIndex == adapterPosition) {
            Logger2.d("lh", "CircleAddMemberTypeViewHolder----->选中 positions " + mData!!.mSelectIndex)
            mCircleAddMemberIv.visibility = View.VISIBLE
            // A selected row with any non-zero itemAddType sets the shared flag and posts an event
            // carrying false.
            if (mData!!.itemAddType != 0) {
                Constant.mChange = true
                RxBus.getDefault().post(CircleAddMemberEvent(false))
            }
            // A selected type-0 row posts true only if a non-zero type was selected after the last
            // reset. On a first bind with type 0, nothing is posted.
            if (Constant.mChange && mData!!.itemAddType == 0) {
                RxBus.getDefault().post(CircleAddMemberEvent(true))
            }
        } else {
            Logger2.d("lh", "CircleAddMemberTypeViewHolder----->反选 positions " + mData!!.mSelectIndex)
            mCircleAddMemberIv.visibility = View.INVISIBLE
        }
        // The divider is hidden only when adapterPosition minus one equals getAllCount(). For
        // example, a count of 3 hides it at position 4 and shows it at positions 0 to 3.
        if (adapterPosition - 1 == getAllCount()) {
            mCircleAddMemberDividerTv.visibility = View.GONE
        } else {
            mCircleAddMemberDividerTv.visibility = View.VISIBLE
        }
    }

    /**
     * Clears the shared flag, so the next type-0 selection will not post true until a non-zero
     * type is selected again.
     */
    fun onDestory(){
        //重置状态
        Constant.mChange = false
    }

    /**
     * A singleton object, so one mChange value is shared by every holder and lasts until onDestory
     * clears it.
     */
    internal object Constant {
        //false - 未改变
        var mChange : Boolean = false
    }

}
