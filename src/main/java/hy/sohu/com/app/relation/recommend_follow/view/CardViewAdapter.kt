/*
 * Shows a horizontal set of avatar images from a list of CardData.Item entries. Each item gets a
 * white border when selected and a translucent one otherwise, and taps are forwarded to an
 * optional listener along with the adapter position.
 */
package hy.sohu.com.app.relation.recommend_follow.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import hy.sohu.com.app.R
import hy.sohu.com.ui_lib.avatar.HyAvatarView
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.app.cp.bean.CardData

class CardViewAdapter() : RecyclerView.Adapter<CardViewAdapter.ViewHolder>() {

    private var items: List<CardData.Item?>? = null

    private lateinit var mContext: Context

    /**
     * Use this constructor: mContext is lateinit, and the no-argument constructor leaves it unset,
     * so onCreateViewHolder would throw.
     */
    constructor(context: Context, items: List<CardData.Item?>?) : this() {
        this.mContext = context
        this.items = items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_cardview, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        GlideUtils.loadImage(holder.avatarView,items?.get(position)?.url)
        items?.let {
            // A null item, or one whose isSelected is false or null, gets the dimmed border.
            if (it[position]?.isSelected == true) {
                holder.avatarView.setBorderColor(R.color.white)
            } else {
                holder.avatarView.setBorderColor(R.color.white_alpha_30)
            }
        }
        holder.avatarView.setOnClickListener {
            // The position is captured when the view is bound, and a click does nothing while no
            // listener is registered.
            onItemClickListener?.onItemClick(holder.avatarView, position)
        }
    }




    override fun getItemCount(): Int {
        // A null list shows no items.
        return items?.size ?: 0
    }


    var onItemClickListener: OnItemClickListener? = null

    /**
     * 注册图片点击监听
     */
    fun registerOnItemClickListener(mOnClickListener: OnItemClickListener) {
        this.onItemClickListener = mOnClickListener
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var avatarView: HyAvatarView = view.findViewById(R.id.iv_item_cardview)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }


}
