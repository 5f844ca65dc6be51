/*
 * Turns a list of PopDialogItem into rows that each show an icon loaded through GlideUtils, a
 * content line and a description line, with a divider under every row but the last. A tap goes
 * through the companion dispatchItemClick to mOnItemClickListener with the row's bound position. A
 * long press goes straight to mOnItemLongClickListener, which is set through
 * withOnItemLongClickListener. The no-argument constructor leaves both lateinit listeners unset,
 * so they must be assigned before a row is tapped or long-pressed.
 */
package hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog

import unnamed.ItemActionListener
import unnamed.ItemLongClickListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.ui_lib.R
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem

/**
 * Description : 图标+主标题+副标题的adapter
 * RecyclerView Adapter
 */
class MultiTextViewAdapter : RecyclerView.Adapter<MultiTextViewAdapter.ViewHolder> {
    /**
     * The two-argument constructor stores the caller's list itself, not a copy, so later edits by
     * the caller show after the adapter is notified.
     */
    var mDatas: ArrayList<PopDialogItem> = ArrayList()
    lateinit var mOnItemClickListener: ItemActionListener
    lateinit var mOnItemLongClickListener: ItemLongClickListener


    constructor() : super()

    constructor(
        mDatas: ArrayList<PopDialogItem>,
        mOnItemClickListener: ItemActionListener
    ) {
        this.mDatas = mDatas
        this.mOnItemClickListener = mOnItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // 实例化展示的view
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.view_halfpopdialog_multi_text,
            parent, false
        )
        // 实例化viewholder
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mDatas[position]
        GlideUtils.loadImage(holder.iconView, item.icon)
        holder.contentView?.text=item.content
        holder.descView?.text=item.desc
        // The divider is hidden only when the holder is the last row: with 3 items, the row at
        // layoutPosition 2 is GONE and rows 0 and 1 stay VISIBLE.
        holder.dividerView?.visibility= if(holder.layoutPosition==itemCount-1) View.GONE else View.VISIBLE
        // The position captured at bind time is what the listener receives; a row that moves
        // without being rebound keeps reporting its old index.
        holder.itemView.setOnClickListener {
            dispatchItemClick(
                    this@MultiTextViewAdapter,
                     position,
                it
            )
        }
        holder.itemView.setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(view: View): Boolean {
                mOnItemLongClickListener.onItemLongClick(position)
                // Returning true consumes the long press, so no click is fired after it.
                return true
            }
        })
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * Returns this so the call can be chained straight after construction.
     */
    fun withOnItemLongClickListener( onItemLongEventListener:ItemLongClickListener):MultiTextViewAdapter {
        mOnItemLongClickListener = onItemLongEventListener
        return this
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iconView: ImageView? = null
        var contentView: TextView?=null
        var descView:TextView?=null
        var dividerView:View?=null

        init {
            // Views are looked up once per holder; any id missing from the layout leaves its field
            // null, and binding then skips that view through the safe calls.
            iconView = itemView.findViewById(R.id.multi_iv)
            contentView=itemView.findViewById(R.id.tv_content)
            descView=itemView.findViewById(R.id.tv_desc)
            dividerView=itemView.findViewById(R.id.text_item_divider)
        }
    }

    /**
     * 调用设置的点击事件
     */
    companion object {
        private fun dispatchItemClick(
            adapter: MultiTextViewAdapter,
            position: Int,
            view: View
        ) {
            // Only the position is forwarded; the clicked view is not passed on to the listener.
            adapter.mOnItemClickListener.onItemClick(position)
        }
    }
}
