/*
 * Provides a downloadable rate-object share background. It supplies a RateObjectShareContentView
 * built with downLoadImage set as its content, and after the parent's initView it applies the same
 * bottom strip styling that DirectShareBgView.setupBottom uses.
 */
package hy.sohu.com.app.circle.rate.share.view

import android.content.Context
import android.util.AttributeSet
import hy.sohu.com.app.R
import hy.sohu.com.app.feeddetail.view.comment.share.view.ApplyDataListner
import hy.sohu.com.app.feeddetail.view.comment.share.view.DownloadShareBgView
import hy.sohu.com.comm_lib.utils.DensityUtils
/**
 * Description: 去打分的分享内容本地可生成的View
 *
 */
class RateObjectDownloadBgView @JvmOverloads constructor(
        context: Context,
        isMini: Boolean = false,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : DownloadShareBgView(context, isMini, attrs, defStyleAttr) {
    override fun getContentView(): ApplyDataListner {
        return RateObjectShareContentView(context, downLoadImage = true)
    }

    override fun initView() {
        super.initView()

        // Runs after super.initView, so these settings replace whatever the parent set: the score
        // image, a 6dp bottom padding with the other padding kept, and an 80dp strip height.
        picBottom?.setImageResource(R.drawable.img_share_score_mormal)
        picBottom?.setPadding(picBottom?.paddingLeft?:0, picBottom?.paddingTop?:0, picBottom?.paddingRight?:0, DensityUtils.dp2Px(context,6f))
        rlyBottom?.layoutParams?.height = DensityUtils.dp2Px(context, 80f)
    }



}
