package hy.sohu.com.app.circle.view.widgets.holder

import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.viewmodel.CircleTogetherViewModel
import hy.sohu.com.app.common.base.viewmodel.RequestCallback
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.comm_lib.b.d
import hy.sohu.com.comm_lib.utils.NumberUtils
import unnamed.StringUtil2
import hy.sohu.com.comm_lib.utils.SystemUtil

class CircleSquareHeaderTopicItemViewHolder : AbsViewHolder<CircleBean> {
    private lateinit var ivCircle : ImageView
    private lateinit var tvName : TextView
    private lateinit var tvCount : TextView
    private lateinit var btAdd : TextView
    private lateinit var rlRoot :RelativeLayout

    constructor(inflater: LayoutInflater, parent: ViewGroup) : super(inflater,
        parent,
        R.layout.item_circle_square_heade_topic_item) {
        ivCircle = itemView.findViewById(R.id.iv_circle_square_header_topic)
        tvName = itemView.findViewById(R.id.tv_circle_square_topic_circle_name)
        tvCount = itemView.findViewById(R.id.tv_circle_square_topic_count)
        btAdd = itemView.findViewById(R.id.bt_circle_square_topic_add)
        rlRoot = itemView.findViewById(R.id.rl_circle_square_header_topic_item)
    }

    constructor(itemView: View) : super(itemView) {
        ivCircle = itemView.findViewById(R.id.iv_circle_square_header_topic)
        tvName = itemView.findViewById(R.id.tv_circle_square_topic_circle_name)
        tvCount = itemView.findViewById(R.id.tv_circle_square_topic_count)
        btAdd = itemView.findViewById(R.id.bt_circle_square_topic_add)
        rlRoot = itemView.findViewById(R.id.rl_circle_square_header_topic_item)
    }

    override fun updateUI() {
        d.a(ivCircle, mData.circleLogo?.url)
        tvName.text = mData.circleName
        val str = StringUtil2.getString(R.string.circle_square_user_count)
        tvCount.text = String.format(str,NumberUtils.getHomeNumText(mData?.userCount!!)) + " " +
                String.format(StringUtil2.getString(R.string.circle_together_feed_count),NumberUtils.getHomeNumText(mData?.feedCount!!))
        if ( mData?.circleBilateral == 3) {
            btAdd.visibility = View.VISIBLE
        }else{
            btAdd.text = ""
        }
        btAdd.setOnClickListener(object : OnClickListener{
            override fun onClick(view: View) {
                if (SystemUtil.isFastDoubleClick()) {
                    return
                }
                if ( mData?.circleBilateral == 3)
                    mCircleViewModel.b(mData.circleId,object : RequestCallback<BaseResponse<Any>>{
                        override fun onSuccess(response: BaseResponse<Any>?) {
                            if (response?.isStatusOk!!) {
                                btAdd.text = ""
                                hy.sohu.com.app.circle.c.a_2.a.a(mData.circleId)
                                toCircleTogetherActivity()
                            } else {
                                hy.sohu.com.ui_lib.toast.a_2.b(mContext, "")
                            }
                        }

                        override fun onError(e: Throwable?) {
                            hy.sohu.com.ui_lib.toast.a_2.b(mContext, "")
                        }
                    })
                else {
                    toCircleTogetherActivity()
                }
            }
        })
        rlRoot.setOnClickListener(object : OnClickListener{
            override fun onClick(view: View) {
                if (SystemUtil.isFastDoubleClick()) {
                    return
                }
                toCircleTogetherActivity()
            }
        })
        ivCircle.setOnClickListener(object : OnClickListener{
            override fun onClick(view: View) {
                if (SystemUtil.isFastDoubleClick()) {
                    return
                }
                toCircleTogetherActivity()
            }
        })
    }

    private fun toCircleTogetherActivity() {
        ActivityModel.toCircleTogetherActivity(mContext, mData, 33,
            23, mData.circleName)
    }

    private  val mCircleViewModel: CircleTogetherViewModel = CircleTogetherViewModel()

}
