package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sohu.sohuhy.R
import hy.sohu.com.app.chat.bean.ClearGroupResponse
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter

/**
 * Groups offered for clean-up, with a check box each; at most 10 can be chosen at once.
 * Selection is kept by group id, so it survives scrolling and rebinding.
 */
class GroupClearAdapter(context: Context) : HyBaseNormalAdapter<ClearGroupResponse.GroupInfos, GroupMemberViewHolder>(context) {

    interface SelectionListener {
        fun onSelectionChanged()
    }

    var selectionListener: SelectionListener? = null
    private val selectedGroupIds = HashSet<Int>()

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): GroupMemberViewHolder {
        return GroupMemberViewHolder(LayoutInflater.from(parent.context), parent, R.layout.item_clear_group)
    }

    override fun bindItem(holder: GroupMemberViewHolder, item: ClearGroupResponse.GroupInfos?, position: Int, isLast: Boolean) {
        item ?: return
        holder.setData(item)
        holder.itemView.setOnClickListener {
            val isChecked = selectedGroupIds.contains(item.group_id)
            // Deselecting is always allowed; an 11th group is refused.
            if (!isChecked && selectedGroupIds.size == 10) {
                ToastUtil.show(it.context, "一次最多清理10个群聊")
                return@setOnClickListener
            }
            if (isChecked) selectedGroupIds.remove(item.group_id) else selectedGroupIds.add(item.group_id)
            holder.setChecked(!isChecked)
            selectionListener?.onSelectionChanged()
        }
        holder.getDivider().visibility = if (isLast) View.GONE else View.VISIBLE
        holder.setChecked(selectedGroupIds.contains(item.group_id))
        holder.updateUI()
    }

    /** The chosen groups, in list order. */
    fun selectedItems(): List<ClearGroupResponse.GroupInfos> = datas.filter { selectedGroupIds.contains(it.group_id) }
}
