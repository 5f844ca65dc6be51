/*
 * Picks the holder type by whether an item is a CircleManageItem.TipItem; every other item, of any
 * class, gets the module holder. The request counts and the click listener are kept in the adapter
 * and pushed into each module holder when it is bound. A changed count therefore appears only on
 * rows bound after the change. Every holder then receives the raw item and updates its views.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.circle.bean.CircleFuncVO

/**
 * The circle manager list: a CircleTipViewHolder for the tip and a CircleManagerGroupViewHolder
 * (a grid of functions) per module. The request counts are shown as badges on the member and
 * admin request functions.
 */
class CircleManageAdapter(context: Context) : BaseListAdapter<Any, RecyclerView.ViewHolder>(context) {
    /**
     * Both counts start at 0 and are read only at bind time, so a setter alone does not redraw
     * rows that are already bound.
     */
    private var memberRequestCount = 0
    private var adminRequestCount = 0
    private var funcClickListener: ((CircleFuncVO) -> Unit)? = null

    fun setFuncClickListener(listener: (CircleFuncVO) -> Unit) {
        funcClickListener = listener
    }

    fun setMemberRequestCount(count: Int) {
        memberRequestCount = count
    }

    fun setAdminRequestCount(count: Int) {
        adminRequestCount = count
    }

    /**
     * Only a TipItem gets TYPE_TIP. A ModuleItem, or any other object, gets TYPE_MODULE.
     */
    override fun getItemViewType(position: Int): Int =
        if (getItem(position) is CircleManageItem.TipItem) TYPE_TIP else TYPE_MODULE

    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_TIP) CircleTipViewHolder(mInflater, parent) else CircleManagerGroupViewHolder(mInflater, parent)

    override fun onHyBindViewHolder(holder: RecyclerView.ViewHolder, data: Any?, pos: Int, isLastPos: Boolean) {
        if (holder is CircleManagerGroupViewHolder) {
            holder.setMemberRequestCount(memberRequestCount)
            holder.setAdminRequestCount(adminRequestCount)
            // The Transform drops clicked values that are not a CircleFuncVO, and does nothing
            // while no listener is set.
            holder.setFuncClickListener(Transform { vo ->
                (vo as? CircleFuncVO)?.let { funcClickListener?.invoke(it) }
            })
        }
        // Both holder types are handled as BaseRecycleViewHolder, so the item can be passed to
        // them untyped.
        @Suppress("UNCHECKED_CAST")
        (holder as BaseRecycleViewHolder<Any?>).apply {
            setData(data)
            updateUI()
        }
    }

    companion object {
        private const val TYPE_TIP = 0
        private const val TYPE_MODULE = 1
    }
}
