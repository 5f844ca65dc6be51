/*
 * Binds one circle entry: it fills the logo, a formatted feed-count label and the name, then opens
 * that circle's page on click. Both constructors look up the same four views, so the holder works
 * whether it inflates its own layout or wraps a view it is given.
 */
package hy.sohu.com.app.circle.view.widgets.holder

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.comm_lib.b.d
import hy.sohu.com.comm_lib.utils.NumberUtils
import unnamed.StringUtil2
import hy.sohu.com.comm_lib.utils.SystemUtil

class CircleSquareItemViewHolder : AbsViewHolder<CircleBean> {

    private lateinit var ivCircle: ImageView
    private lateinit var tvCount: TextView
    private lateinit var tvName: TextView
    private lateinit var rlRoot: RelativeLayout

    constructor(inflater: LayoutInflater, parent: ViewGroup) : super(
        inflater,
        parent,
        R.layout.item_circle_square_item
    ) {
        ivCircle = itemView.findViewById(R.id.iv_circle_sauqre)
        tvCount = itemView.findViewById(R.id.tv_circle_square_feed_count)
        tvName = itemView.findViewById(R.id.tv_circle_square_circle_name)
        rlRoot = itemView.findViewById(R.id.rl_circle_square_item)
    }

    /**
     * Wraps a view that is already inflated; it must contain the same ids as the layout the other
     * constructor inflates.
     */
    constructor(itemView: View) : super(itemView) {
        ivCircle = this.itemView.findViewById(R.id.iv_circle_sauqre)
        tvCount = this.itemView.findViewById(R.id.tv_circle_square_feed_count)
        tvName = this.itemView.findViewById(R.id.tv_circle_square_circle_name)
        rlRoot = this.itemView.findViewById(R.id.rl_circle_square_item)
    }

    /**
     * Runs on each bind with mData set; feedCount must be non-null because the !! throws
     * otherwise, and the count passes through NumberUtils.getHomeNumText before it fills the
     * format string resource.
     */
    override fun updateUI() {
        d.into(ivCircle, mData.circleLogo?.url)
        tvCount.text = String.format(
            StringUtil2.getString(R.string.circle_together_feed_count),
            NumberUtils.getHomeNumText(mData.feedCount!!)
        )
        tvName.text = mData.circleName

        // The line count is known only after layout, so the gravity choice waits for the next
        // pre-draw pass; the listener removes itself first so it runs once, and each rebind adds a
        // fresh one.
        tvName.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                tvName.viewTreeObserver.removeOnPreDrawListener(this)
                if (tvName.lineCount > 1) ////超过1行 left
                    tvName.gravity = Gravity.LEFT
                else ////不超过1行 center
                    tvName.gravity = Gravity.CENTER
                // Returning true lets the current draw go ahead instead of cancelling it.
                return true
            }
        })
        rlRoot.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                // A click that follows the previous one too quickly, as
                // SystemUtil.isFastDoubleClick judges it, is ignored so the page is not opened
                // twice.
                if (SystemUtil.isFastDoubleClick()) {
                    return
                }
                ActivityModel.toCircleTogetherActivity(mContext, mData, 33,0,"")
            }
        })
    }

}
