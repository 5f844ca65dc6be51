/*
 * Binds a CircleBean to a header card that shows the circle's name, the content of its first
 * notice and its logo. The whole card opens the circle through
 * ActivityModel.toCircleTogetherActivity. Both constructors look up the same four views, so
 * updateUI works whichever one built the holder, and each updateUI call sets every shown field
 * again.
 */
package hy.sohu.com.app.circle.view.widgets.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.comm_lib.utils.SystemUtil

class CircleSquareHeaderHolderV2 : AbsViewHolder<CircleBean> {
    private var tvName: TextView
    private var ivImage: ImageView
    private var tvContent: TextView
    private var llLayout: RelativeLayout

    constructor(inflater: LayoutInflater, parent: ViewGroup) : super(
        inflater,
        parent,
        R.layout.item_circle_square_heade_v2
    ) {
        tvName = itemView.findViewById(R.id.tv_circle_square_header_name)
        ivImage = itemView.findViewById(R.id.iv_circle_square_header_avatar)
        tvContent = itemView.findViewById(R.id.tv_circle_square_header_content)
        llLayout = itemView.findViewById(R.id.ll_circle_square_header)
    }

    constructor(itemView: View) : super(itemView) {
        tvName = itemView.findViewById(R.id.tv_circle_square_header_name)
        ivImage = itemView.findViewById(R.id.iv_circle_square_header_avatar)
        tvContent = itemView.findViewById(R.id.tv_circle_square_header_content)
        llLayout = itemView.findViewById(R.id.ll_circle_square_header)
    }

    override fun updateUI() {
        tvName.text = mData.circleName
        // Only the first notice is shown. A null or empty list leaves the text empty.
        tvContent.text = ""
        mData.circleNoticeList?.let{
            if(it.isNotEmpty()){
                tvContent.text = it[0].content
            }
        }
        // The URL passed here is null when circleLogo is null. The image view and the URL go to a
        // comm_lib helper.
        hy.sohu.com.comm_lib.b.d.a(ivImage, mData.circleLogo?.url)
        // Only llLayout gets a listener. A tap flagged by SystemUtil.isFastDoubleClick is dropped;
        // otherwise the whole mData bean is passed with 33 and 22, where
        // CircleSquareHeaderRecentlyViewHolder passes 24 in the same slot.
        llLayout.setOnClickListener {
            if (SystemUtil.isFastDoubleClick()) {

            } else {
                ActivityModel.toCircleTogetherActivity(
                    mContext,
                    mData,
                    33,
                    22,
                    ""
                )
            }
        }
    }
}
