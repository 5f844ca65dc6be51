/*
 * Adapts circle manager items into two row kinds: an item whose feature_id is 29 becomes a copy
 * row held by CircleDescViewHolder, and every other item a setting row built on the
 * item_home_setting layout. The click and action listeners are read only when a setting holder is
 * created, so they must be set before rows are created, and holders made earlier keep the old
 * listeners. Binding picks the path by the holder's base class, setting the item and then
 * refreshing the view.
 */
package hy.sohu.com.app.circle.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sohu.sohuhy.R

import hy.sohu.com.app.circle.bean.CircleManagerBean

import hy.sohu.com.app.circle.adapter.viewholder.CircleDescViewHolder
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder
import unnamed.BaseRecycleViewHolder
import unnamed.CircleManagerSettingViewHolder
class CircleManagerAdapter(context: Context) : HyBaseNormalAdapter<CircleManagerBean, RecyclerView.ViewHolder>(context) {

    interface ItemActionListener {
        fun onActionResult(
            actionType: Int,
            action: String,
            success: Boolean,
        )
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class ItemType {
        companion object {
            const val TYPE_COPY = 0
            const val TYPE_ITEM_NORMAL = 1
        }
    }

    private var clickListener: View.OnClickListener? = null

    private var actionListener: ItemActionListener? = null

    override fun onHyCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than TYPE_COPY, not only TYPE_ITEM_NORMAL, gets a setting holder.
        return when (viewType) {
            ItemType.TYPE_COPY -> CircleDescViewHolder(mInflater, viewGroup)
            else ->
                CircleManagerSettingViewHolder(mInflater, viewGroup, R.layout.item_home_setting).apply {
                    setListener(actionListener)
                    setTitleClickListener(clickListener)
                }
        }
    }

    fun setClickListener(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
    }

    fun setActionListener(actionListener: ItemActionListener?) {
        this.actionListener = actionListener
    }

    override fun getItemViewType(position: Int): Int {
        val data: CircleManagerBean = getItem(position)
        // For example, feature_id 29 maps to TYPE_COPY (0), while feature_id 5 maps to
        // TYPE_ITEM_NORMAL (1).
        return if (data.feature_id == 29) {
            ItemType.TYPE_COPY
        } else {
            ItemType.TYPE_ITEM_NORMAL
        }
    }

    override fun onHyBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        item: CircleManagerBean?,
        position: Int,
        isGrid: Boolean,
    ) {
        bindItem(viewHolder, item, position, isGrid)
    }

    fun updateItem(bean: CircleManagerBean) {
        // The position comes from indexOf, which compares with the beans' equals; a bean not in
        // the list yields -1, and that index is passed on to replaceItem.
        replaceItem(bean, getDatas().indexOf(bean))
    }

    /**
     * The copy holder shows its item through bindData, the setting holder through updateUI.
     */
    override fun bindItem(
        viewHolder: RecyclerView.ViewHolder,
        item: CircleManagerBean?,
        position: Int,
        isGrid: Boolean,
    ) {
        // A holder that matches neither base class is left unbound.
        if (viewHolder is HyBaseViewHolder<*>) {
            (viewHolder as HyBaseViewHolder<CircleManagerBean?>).setData(item)
            viewHolder.bindData()
        } else if (viewHolder is BaseRecycleViewHolder<*>) {
            (viewHolder as BaseRecycleViewHolder<CircleManagerBean?>).mData = item
            viewHolder.updateUI()
        }
    }
}
