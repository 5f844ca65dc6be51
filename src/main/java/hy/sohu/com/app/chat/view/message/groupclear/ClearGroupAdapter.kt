/*
 * Binds group rows for bulk clearing and keeps the set of checked group ids apart from the rows
 * themselves. A row tap toggles that row's id in the set, tells the listener, and flips the row's
 * check mark. Each bind then restores the check mark from the set, so recycled holders show the
 * right state. Adding an id is refused with a toast once 10 are held.
 */
package hy.sohu.com.app.chat.view.message.groupclear

import android.content.Context
import android.view.View
import android.view.ViewGroup

import hy.sohu.com.app.R
import hy.sohu.com.app.chat.bean.GroupListResponse
import hy.sohu.com.app.chat.bean.GroupListResponse.GroupInfo
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter

import unnamed.ToastUtil
class ClearGroupAdapter(context: Context) :HyBaseNormalAdapter<GroupInfo, ClearGroupViewHolder>(context) {

    /**
     * Keyed by group id, not position, so a selection survives scrolling and rebinding;
     * getSelectedGroupIds hands out this same set, not a copy.
     */
    private val selectedGroupIds = HashSet<Int>()
    private var listener: OnSelectionChangedListener? = null

    override fun onCreateItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ClearGroupViewHolder {
        return ClearGroupViewHolder(mInflater, parent, R.layout.item_clear_group)
    }

    override fun onBindItemViewHolder(
        holder: ClearGroupViewHolder,
        item: GroupListResponse.GroupInfo?,
        position: Int,
        isLastItem: Boolean
    ) {
        holder.setData(item)
        // A null item or null group_id maps to 0, so such rows share one selection slot.
        val groupIdInt: Int = item?.group_id ?:0
        holder.itemView.setOnClickListener {
            val isChecked: Boolean = selectedGroupIds.contains(groupIdInt)
            // at most 10 groups may be selected; deselecting is always allowed
            if (!isChecked && selectedGroupIds.size == 10) {
                ToastUtil.show(
                    getContext(),
                    "一次最多清理10个群聊"
                )
                return@setOnClickListener
            }
            if (isChecked) {
                selectedGroupIds.remove(groupIdInt)
                listener?.onSelectionChanged()
            } else {
                selectedGroupIds.add(groupIdInt)
                listener?.onSelectionChanged()
            }
            // Updates only this row's check mark, without rebinding the list.
            holder.setChecked(!isChecked)
        }
        if (isLastItem) {
            holder.getDivider().visibility = View.GONE
        } else {
            holder.getDivider().visibility = View.VISIBLE
        }
        // Runs on every bind, so a recycled holder never keeps a check mark from the row it showed
        // before.
        holder.setChecked(selectedGroupIds.contains(groupIdInt))
        holder.updateUI()
    }

    fun getSelectedGroupIds() = selectedGroupIds

    interface OnSelectionChangedListener {
        fun onSelectionChanged()
    }

    fun setListener(listener: OnSelectionChangedListener) {
        this.listener = listener
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }
}
