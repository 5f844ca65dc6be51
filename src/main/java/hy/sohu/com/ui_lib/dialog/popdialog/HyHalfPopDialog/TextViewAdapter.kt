/*
 * Shows PopDialogItem entries as text rows in which a selected entry turns Ylw_1 and shows a check
 * icon. An unselected entry turns Blk_1 with the icon hidden. A nonzero per-item textColor
 * overrides either colour. Taps are routed through the companion dispatchItemClick to
 * mOnItemClickListener with the bound position. The no-argument constructor leaves that lateinit
 * listener unset until it is assigned.
 */
package hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog

import unnamed.ItemActionListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import unnamed.IconBitmapFactory
import hy.sohu.com.ui_lib.R
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem

/**
 * Description : 文字的adapter
 * RecyclerView Adapter
 */
class TextViewAdapter : RecyclerView.Adapter<TextViewAdapter.ViewHolder> {
    var mDatas: ArrayList<PopDialogItem> = ArrayList()
    lateinit var mOnItemClickListener: ItemActionListener

    constructor() : super()

    constructor(mDatas: ArrayList<PopDialogItem>, mOnItemClickListener: ItemActionListener) {
        this.mDatas = mDatas
        this.mOnItemClickListener = mOnItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // 实例化展示的view
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.view_halfpopdialog_textview,
            parent, false
        )
        // 实例化viewholder
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mDatas[position]
        holder.contentView?.text = item.content

        // Both branches set the colour and the icon visibility, so a recycled holder never keeps
        // the look of the item it showed before.
        if (item.isSelected) {
            holder.contentView?.setTextColor(holder.itemView.context.resources.getColor(R.color.Ylw_1))
            holder.iconView?.visibility=View.VISIBLE
        } else {
            holder.contentView?.setTextColor(holder.itemView.context.resources.getColor(R.color.Blk_1))
            holder.iconView?.visibility=View.GONE
        }

        // This runs after the selection colour, so a nonzero textColor wins even for a selected
        // row; 0 means no override and keeps the Ylw_1 or Blk_1 colour.
        if(item.textColor!=0)
            holder.contentView?.setTextColor(item.textColor)

        // The listener gets the position from bind time, not the holder's current adapter
        // position.
        holder.itemView.setOnClickListener {
            dispatchItemClick(
                this@TextViewAdapter,
                position,
                it
            )
        }
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iconView: ImageView? = null
        var contentView: TextView? = null

        init {
            contentView = itemView.findViewById(R.id.tv_content)
            iconView = itemView.findViewById(R.id.iv_selected)
            // The check bitmap is built once per holder, at size 20 in Ylw_1, so binding only has
            // to toggle its visibility.
            iconView?.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_xuanzhong_4, 20, R.color.Ylw_1))
        }
    }

    /**
     * 调用设置的点击事件
     */
    companion object {
        private fun dispatchItemClick(
            adapter: TextViewAdapter,
            position: Int,
            view: View
        ) {
            adapter.mOnItemClickListener.onItemClick( position)
        }
    }
}
