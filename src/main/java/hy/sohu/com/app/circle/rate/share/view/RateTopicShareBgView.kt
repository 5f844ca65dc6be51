/*
 * Share background that supplies a rate-topic content view. After the parent's onViewsReady, it
 * gives the footer image the score drawable and the bottom frame a fixed height. It follows the
 * download variant but extends ShareBgView and also implements ApplyDataListner.
 */
package hy.sohu.com.app.circle.rate.share.view

import android.content.Context
import android.util.AttributeSet
import hy.sohu.com.app.R
import hy.sohu.com.app.feeddetail.view.comment.share.view.ApplyDataListner
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.ShareBgView
import unnamed.RateTopicContentView
import unnamed.ShareFooterView2
import kotlin.jvm.JvmOverloads

open class RateTopicShareBgView @JvmOverloads constructor(
        context: Context,
        isMini: Boolean=false,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ShareBgView(context, isMini, attrs, defStyleAttr), ApplyDataListner {

    override fun getContentView(): ApplyDataListner {
        // Each call returns a new rate-topic content view whose final argument is false.
        return RateTopicContentView(context, null, 0, false)
    }

    //分享专属背景样式设置
    override fun onViewsReady() {
        super.onViewsReady()
        // Null whenever footerView is not a ShareFooterView2, in which case the drawable and
        // padding steps are skipped.
        val picBottom = (footerView as? ShareFooterView2)?.lookView
        val rlyBottom = flBottom
        picBottom?.setImageResource(R.drawable.img_share_score_mormal)
        // Left, top and right padding are kept; only the bottom becomes 6dp, after
        // super.onViewsReady() so it is not overwritten.
        picBottom?.setPadding(picBottom?.paddingLeft ?: 0, picBottom?.paddingTop ?: 0, picBottom?.paddingRight ?: 0, DensityUtils.dp2px(context, 6f))
        // Sets 80dp in pixels on the existing params; nothing changes if flBottom or its
        // layoutParams is null.
        rlyBottom?.layoutParams?.height = DensityUtils.dp2px(context, 80f)
    }

}
