package hy.sohu.com.app.circle.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sohu.sohuhy.R

import hy.sohu.com.app.circle.bean.CircleManagerBean

import unnamed.HyBaseAdapter
import unnamed.CircleCopyViewHolder
import unnamed.CircleManagerItemViewHolder
import unnamed.HyBaseViewHolder

class CircleManagerAdapter(context: Context) : HyBaseAdapter<CircleManagerBean>(context) {

    interface ItemActionListener {
        fun onActionResult(
            actionType: Int,
            action: String,
            success: Boolean,
        )
    }

    /**
     * Source-only marker whose constants are the view types returned by getItemViewType.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ItemType {
        companion object {
            const val TYPE_COPY = 0
            const val TYPE_ITEM_NORMAL = 1
        }
    }

    private var clickListener: View.OnClickListener? = null

    private var actionListener: ItemActionListener? = null

    /**
     * Listeners are read only when a holder is created, so set them before holders exist; the copy
     * holder gets neither listener.
     */
    override fun onHyCreateViewHolder(viewGroup: ViewGroup, viewType: Int): HyBaseViewHolder {
        return when (viewType) {
            ItemType.TYPE_COPY -> CircleCopyViewHolder(mInflater, viewGroup)
            else ->
                CircleManagerItemViewHolder(mInflater, viewGroup, R.layout.item_home_setting).apply {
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

    /**
     * Items with feature_id 29 use the copy holder; every other feature_id gets the normal item
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        val data: CircleManagerBean = getItem(position)
        return if (data.feature_id == 29) {
            ItemType.TYPE_COPY
        } else {
            ItemType.TYPE_ITEM_NORMAL
        }
    }

    override fun onHyBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        item: Any?,
        position: Int,
        isGrid: Boolean,
    ) {
        // The casts expect holders from onHyCreateViewHolder and items that are CircleManagerBean
        // or null.
        bindItem(viewHolder as HyBaseViewHolder, item as CircleManagerBean?, position, isGrid)
    }

    /**
     * Finds the position through the equals of CircleManagerBean; a bean not in the list gives -1.
     */
    fun updateItem(bean: CircleManagerBean) {
        modifyData(bean, getDatas().indexOf(bean))
    }

    open fun bindItem(
        viewHolder: HyBaseViewHolder,
        item: CircleManagerBean?,
        position: Int,
        isGrid: Boolean,
    ) {
        viewHolder.setData(item)
        viewHolder.updateUI()
    }
}
