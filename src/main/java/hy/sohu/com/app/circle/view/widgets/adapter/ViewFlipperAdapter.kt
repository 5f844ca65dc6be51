/*
 * Supplies rows for a flipping list of ranked feed items. Each row shows the item's content with
 * line breaks and spaces removed. The first three ranks get a badge image, and later ranks get a
 * numeric "N." prefix instead. getView inflates a row, or reuses a convertView through the holder
 * stored in its tag. setData replaces the list. setOnItemClickListener builds the click callback
 * that every row's click hands its holder and position to.
 */
package hy.sohu.com.app.circle.view.widgets.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout

import hy.sohu.com.app.R
import hy.sohu.com.app.circle.bean.FeedRankItem
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView

/**
 * Descripb:ViewFlipper 的适配器
 *
 */
class ViewFlipperAdapter<T : FeedRankItem>(private var mContext: Context?) : BaseAdapter() {
    private var dataList: List<T>? = null
    private var mListener: OnItemClickListener<T>? = null
    override fun getCount(): Int {
        // A list that was never set, or was set to null, counts as empty, so no rows are
        // requested.
        return if (dataList != null) dataList!!.size else 0
    }

    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val holder: ViewHolder<T>?
        var view = convertView
        // Inflating with the parent but not attaching lets the parent's layout params apply; the
        // holder goes in the tag so recycled rows skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(parent?.context).inflate(R.layout.item_circle_view_flipper, parent, false)
            holder = ViewHolder(
                view,
                mContext!!
            )
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder<T>?
        }
        // With no list the item is null, so title is null and the row's text is cleared.
        val itemData = if(dataList!=null) dataList!![position] else null
        // 去掉标题中的换行和空格
        val title = itemData?.content?.let {
            // Trims first, then deletes every newline and space, e.g. " a b\nc " becomes "abc";
            // tabs and other whitespace inside remain.
            it.trim().toString()
                .replace("\n", "")
                .replace(" ", "")
        }
        // Every branch sets both badge visibility and margin because rows are recycled; a reused
        // rank-4 row would otherwise keep a hidden badge and a 12dp margin.
        when(position){
            0->{
                holder?.ivNumber?.visibility = View.VISIBLE
                (holder?.mTvTitle?.layoutParams as LinearLayout.LayoutParams).leftMargin =  DensityUtils.dp2Px(mContext, 6F)
                holder?.ivNumber?.setImageResource(R.drawable.img_no1_hotlist_inlet)
                holder?.mTvTitle?.text = title
            }
            1->{
                holder?.ivNumber?.visibility = View.VISIBLE
                (holder?.mTvTitle?.layoutParams as LinearLayout.LayoutParams).leftMargin =  DensityUtils.dp2Px(mContext, 6F)
                holder?.ivNumber?.setImageResource(R.drawable.img_no2_hotlist_inlet)
                holder?.mTvTitle?.text = title
            }
            2->{
                holder?.ivNumber?.visibility = View.VISIBLE
                (holder?.mTvTitle?.layoutParams as LinearLayout.LayoutParams).leftMargin =  DensityUtils.dp2Px(mContext, 6F)
                holder?.ivNumber?.setImageResource(R.drawable.img_no3_hotlist_inlet)
                holder?.mTvTitle?.text = title
            }
            else->{
                holder?.ivNumber?.visibility = View.GONE
                // For position 3 and title "abc" this shows "4.abc", numbering from one.
                holder?.mTvTitle?.text = SpannableStringBuilder((position+1).toString())
                    .append(".").append(title)
                (holder?.mTvTitle?.layoutParams as LinearLayout.LayoutParams).leftMargin =  DensityUtils.dp2Px(mContext, 12F)
            }
        }
        // The listener is read at click time, so one set after rows are bound still takes effect;
        // with none set, clicks do nothing.
        holder?.itemView?.setOnClickListener {
            mListener?.onItemClick?.invoke(holder, position)
        }
        return view
    }

    /**
     * Keeps the row's views found once at inflation.
     */
    class ViewHolder<T>(itemView: View, context: Context) {
        var itemView: View = itemView
        var mTvTitle: EmojiTextView = itemView.findViewById(R.id.tv_title)
        var ivNumber : ImageView = itemView.findViewById(R.id.iv_hot_number)
    }
    fun setData(dataList: List<T>?) {
        this.dataList = dataList
    }

    /**
     * Describe:item 点击数据监听实现
     */
    class OnItemClickListenerImpl<T> : OnItemClickListener<T> {
        /**
         * Starts null, so no callback runs until a caller assigns one.
         */
        override var onItemClick: ((viewHolder: ViewHolder<T>?, position: Int) -> Unit)? = null
    }

    /**
     * Describe:item 点击事件回调接口
     */
    interface OnItemClickListener<T> {
        var onItemClick: ((viewHolder: ViewHolder<T>?, position: Int) -> Unit)?
    }

    /**
     * The lambda runs with a fresh OnItemClickListenerImpl as receiver and its return value is
     * stored, so returning that receiver after assigning onItemClick keeps the callback.
     */
    fun setOnItemClickListener(lisener: (OnItemClickListener<T>.() -> OnItemClickListener<T>)) {
        this.mListener = lisener.invoke(OnItemClickListenerImpl<T>())
    }
}
