/*
 * Binds a CircleBean to a compact header item that shows the circle's name and logo. Both the row
 * and the avatar open the circle through ActivityModel.toCircleTogetherActivity. The two
 * constructors resolve the same three views, one after inflating the item layout and the other
 * from a given itemView.
 */
package hy.sohu.com.app.circle.view.widgets.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.comm_lib.utils.SystemUtil
import hy.sohu.com.ui_lib.avatar.HyAvatarView

class CircleSquareHeaderRecentlyViewHolder : AbsViewHolder<CircleBean> {
    private var tvName: TextView
    private var ivImage: HyAvatarView
    private var llLayout: RelativeLayout

    constructor(inflater: LayoutInflater, parent: ViewGroup) : super(
        inflater,
        parent,
        R.layout.item_circle_square_heade_recently
    ) {
        tvName = itemView.findViewById(R.id.tv_circle_square_header_recently_name)
        ivImage = itemView.findViewById(R.id.iv_circle_square_header_recently)
        llLayout = itemView.findViewById(R.id.ll_circle_square_header_recently)
    }

    constructor(itemView: View) : super(itemView) {
        tvName = itemView.findViewById(R.id.tv_circle_square_header_recently_name)
        ivImage = itemView.findViewById(R.id.iv_circle_square_header_recently)
        llLayout = itemView.findViewById(R.id.ll_circle_square_header_recently)
    }

    override fun updateUI() {
        tvName.text = mData.circleName
        // The URL passed here is null when circleLogo is null. The avatar view and the URL go to a
        // comm_lib helper.
        hy.sohu.com.comm_lib.b.d.a(ivImage, mData.circleLogo?.url)
        // This row listener and the avatar listener below make the same call with the same
        // arguments, so a tap on either opens the same circle. A tap that
        // SystemUtil.isFastDoubleClick flags is ignored.
        llLayout.setOnClickListener {
            if (SystemUtil.isFastDoubleClick()) {

            } else {
                ActivityModel.toCircleTogetherActivity(
                    mContext,
                    mData,
                    33,
                    24,
                    ""
                )
            }
        }

        // Set separately on ivImage. Both listeners are replaced on each updateUI and read mData
        // only when tapped, so they follow the latest bound circle.
        ivImage.setOnClickListener {
            if (SystemUtil.isFastDoubleClick()) {

            } else {
                ActivityModel.toCircleTogetherActivity(
                    mContext,
                    mData,
                    33,
                    24,
                    ""
                )
            }
        }
    }
}
