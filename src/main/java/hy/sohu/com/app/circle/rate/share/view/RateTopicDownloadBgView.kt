/*
 * Download-style share background that supplies a rate-topic content view. Once the parent reports
 * its views ready, it restyles the footer image and the bottom frame. The footer image is found
 * only when footerView is a ShareFooterView2.
 */
package hy.sohu.com.app.circle.rate.share.view

import android.content.Context
import android.util.AttributeSet
import hy.sohu.com.app.R
import hy.sohu.com.app.feeddetail.view.comment.share.view.ApplyDataListner
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.DownlShareBgView
import unnamed.RateTopicContentView
import unnamed.ShareFooterView2
import kotlin.jvm.JvmOverloads

class RateTopicDownloadBgView @JvmOverloads constructor(
        context: Context,
        isMini: Boolean=false,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : DownlShareBgView(context, isMini, attrs, defStyleAttr) {

    override fun getContentView(): ApplyDataListner {
        // Builds a fresh rate-topic content view on each call, with true as its final argument
        // where the share variant passes false.
        return RateTopicContentView(context, null, 0, true)
    }

    //分享专属背景样式设置
    override fun onViewsReady() {
        // The parent finishes its setup first, so footerView and flBottom are read after it and
        // these settings are applied last.
        super.onViewsReady()
        // The safe cast yields null for any other footer type, and then the image and padding
        // steps below do nothing.
        val picBottom = (footerView as? ShareFooterView2)?.lookView
        val rlyBottom = flBottom
        picBottom?.setImageResource(R.drawable.img_share_score_mormal)
        // Left, top and right padding stay as they are; the bottom becomes 6dp converted to
        // pixels.
        picBottom?.setPadding(picBottom?.paddingLeft ?: 0, picBottom?.paddingTop ?: 0, picBottom?.paddingRight ?: 0, DensityUtils.dp2px(context, 6f))
        // Skipped when rlyBottom has no layoutParams yet; otherwise this 80dp height replaces
        // whatever super.onViewsReady() set.
        rlyBottom?.layoutParams?.height = DensityUtils.dp2px(context, 80f)
    }

}
