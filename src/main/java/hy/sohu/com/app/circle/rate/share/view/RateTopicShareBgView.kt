package hy.sohu.com.app.circle.rate.share.view

import android.content.Context
import android.util.AttributeSet
import hy.sohu.com.app.R
import hy.sohu.com.app.feeddetail.view.comment.share.view.ApplyDataListner
import hy.sohu.com.app.feeddetail.view.comment.share.view.ShowShareBgView
import hy.sohu.com.comm_lib.utils.DensityUtils
import kotlin.jvm.JvmOverloads

open class RateTopicShareBgView @JvmOverloads constructor(
        context: Context,
        isMini: Boolean=false,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ShowShareBgView(context, isMini, attrs, defStyleAttr), ApplyDataListner {

    override fun getContentView(): ApplyDataListner {
        // Only context is given, so the remaining parameters take their declared defaults.
        return RateTopicShareContentView(context =  context)
    }

    //分享专属背景样式设置
    override fun initView() {
        super.initView()
        picBottom?.setImageResource(R.drawable.img_share_score_mormal)
        // Left, top and right padding are kept; only the bottom becomes 6dp, after
        // super.initView() so it is not overwritten.
        picBottom?.setPadding(picBottom?.paddingLeft ?: 0, picBottom?.paddingTop ?: 0, picBottom?.paddingRight ?: 0, DensityUtils.dp2px(context, 6f))
        rlyBottom?.layoutParams?.height = DensityUtils.dp2px(context, 80f)
    }

}
