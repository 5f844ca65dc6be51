/*
 * Binds one recommendation card: a background image, an icon, a title and a divider. A click opens
 * the bean's url and sends a report event. The three constructors differ only in how itemView is
 * obtained and whether mContext is assigned here; each looks up the same four views. setLastOne
 * must come before updateUI, because the divider's visibility is read only while binding.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import hy.sohu.com.app.R
import hy.sohu.com.app.actions.a.c
import hy.sohu.com.app.discover.bean.DiscoverRecResponseBean
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.comm_lib.b.e
import hy.sohu.com.comm_lib.utils.DoubleOnClickListener
import hy.sohu.com.report_module.b_2

/**
 *  @description 发现页推荐列表的item viewholder
 */
class DiscoverRecViewHolder : AbsViewHolder<DiscoverRecResponseBean> {
    private var mBg: ImageView
    private var mIcon: ImageView
    private var mTitle: TextView
    private var mDivider: View
    /**
     * It defaults to false, so the divider shows unless setLastOne(true) was called before
     * binding.
     */
    private var mIsLastOne: Boolean = false

    constructor(itemView: View) : super(itemView) {
        mDivider = this.itemView.findViewById(R.id.rec_divider)
        mBg = this.itemView.findViewById(R.id.iv_rec_bg)
        mIcon = this.itemView.findViewById(R.id.iv_rec_icon)
        mTitle = this.itemView.findViewById(R.id.tv_rec)
    }

    /**
     * Only this constructor assigns mContext itself; the other two leave it as AbsViewHolder sets
     * it.
     */
    constructor(itemView: View, context: Context) : super(itemView) {
        mDivider = this.itemView.findViewById(R.id.rec_divider)
        mBg = this.itemView.findViewById(R.id.iv_rec_bg)
        mIcon = this.itemView.findViewById(R.id.iv_rec_icon)
        mTitle = this.itemView.findViewById(R.id.tv_rec)
        mContext = context
    }

    constructor(parent: ViewGroup, inflater: LayoutInflater, resId: Int) : super(inflater, parent, resId) {
        mDivider = itemView.findViewById(R.id.rec_divider)
        mBg = itemView.findViewById(R.id.iv_rec_bg)
        mIcon = itemView.findViewById(R.id.iv_rec_icon)
        mTitle = itemView.findViewById(R.id.tv_rec)
    }

    override fun updateUI() {

        // The last card hides its divider, so no separator trails after the final item.
        if (mIsLastOne) {
            mDivider.visibility = View.GONE

        } else {
            mDivider.visibility = View.VISIBLE
        }
        mData?.let {
            // A null field clears its view, so nothing from an earlier bind stays on it.
            if (it.bgPic != null) {
                e.a(mBg, it.bgPic, R.color.Blk_8)
            } else {
                mBg.setImageDrawable(null)
            }
            if (it.icon != null) {
                e.a(mIcon, it.icon)
            } else {
                mIcon.setImageDrawable(null)
            }
            if(it.name!=null){
                mTitle.text = it.name
            } else {
                mTitle.text = ""
            }
        }

        // The listener is replaced on every bind and reads mData only when clicked, so it always
        // acts on the bean bound at that moment.
        itemView.setOnClickListener(DoubleOnClickListener {
            mData?.let {bean->
                bean.url?.let {
                    c.a(mContext, it, null)
                }
            }

            // Reports code 205 with the name and id joined by an underscore; for example, name
            // "Music" and id "12" give "Music_12".
            b_2.a.b()!!.a(205,
                    message = "${mData.name}_${mData.id}")

        })


    }

    /**
     * This only stores the flag; updateUI applies it to the divider.
     */
    fun setLastOne(isLastOne: Boolean) {
        this.mIsLastOne = isLastOne
    }



}
