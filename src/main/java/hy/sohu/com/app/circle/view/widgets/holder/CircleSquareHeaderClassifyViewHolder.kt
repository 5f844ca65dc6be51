/*
 * Binds one circle category to a text label in a list header. updateUI writes the category name,
 * picks a gray or yellow background from mPosition, and sets a click listener that opens the
 * circle list for that category. Both constructors look up tvName by the same view id, so updateUI
 * works whichever constructor built the holder.
 */
package hy.sohu.com.app.circle.view.widgets.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleCategoryBean
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.comm_lib.utils.SystemUtil

class CircleSquareHeaderClassifyViewHolder : AbsViewHolder<CircleCategoryBean> {
    private var tvName: TextView

    constructor(inflater: LayoutInflater, parent: ViewGroup) : super(
        inflater,
        parent,
        R.layout.item_circle_square_heade_classify
    ) {
        tvName = itemView.findViewById(R.id.tv_circle_square_header_classify_name)
    }

    constructor(itemView: View) : super(itemView) {
        tvName = itemView.findViewById(R.id.tv_circle_square_header_classify_name)
    }

    override fun updateUI() {
        tvName.text = mData.categoryName
        // first item is gray, after that gray and yellow alternate in pairs
        if (mPosition == 0) {
            tvName.background =
                mContext.getDrawable(R.drawable.bg_circle_square_classify_gray)
        } else {
            if (mPosition % 2 == 0) {
                // For an even p, the parity of p/2 decides the colour: p=2 gives 1, so yellow, and
                // p=4 gives 2, so gray.
                if (mPosition / 2 % 2 == 0) {
                    tvName.background =
                        mContext.getDrawable(R.drawable.bg_circle_square_classify_gray)
                } else {
                    tvName.background =
                        mContext.getDrawable(R.drawable.bg_circle_square_classify_yellow)
                }
            } else {
                // For an odd p, (p+1)/2 matches p with p+1: p=1 gives 1 (yellow, like p=2), and
                // p=3 gives 2 (gray, like p=4).
                if ((mPosition+1) / 2 % 2 == 0) {
                    tvName.background =
                        mContext.getDrawable(R.drawable.bg_circle_square_classify_gray)
                } else {
                    tvName.background =
                        mContext.getDrawable(R.drawable.bg_circle_square_classify_yellow)
                }
            }
        }
        // The listener is replaced on each updateUI and reads mData when tapped. A tap that
        // SystemUtil.isFastDoubleClick flags does nothing; otherwise it opens the circle list with
        // this category's id and name.
        tvName.setOnClickListener {
            if (SystemUtil.isFastDoubleClick()) {

            } else {
                ActivityModel.toCircleListActivity(
                    mContext,
                    33,
                    mData.categoryId,
                    0,
                    mData.categoryName,
                    "",
                    0
                )
            }
        }
    }
}
