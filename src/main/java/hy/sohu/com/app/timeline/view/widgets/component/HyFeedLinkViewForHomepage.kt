/*
 * Link style for the homepage section. Before the base binding runs, it makes the picture an 80 dp
 * square and lets the text wrap to two lines.
 */
package hy.sohu.com.app.timeline.view.widgets.component

import android.content.Context
import android.util.AttributeSet
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.comm_lib.utils.DensityUtils
/*
*
* 首页专区中的链接样式
*
*
* */
class HyFeedLinkViewForHomepage : HyFeedLinkViewV2 {
    override fun bindFeed(feedBean: NewFeedBean?) {
        //修改部分UI
        val newsPicSize = DensityUtils.dpToPx(context,80f)
        val params = newsPic.layoutParams
        params.height = newsPicSize
        params.width = newsPicSize
        newsPic.layoutParams = params
        newsText.isSingleLine = false
        newsText.maxLines = 2

        // The base bind runs afterwards, on the resized views.
        super.bindFeed(feedBean)

    }
    constructor(context: Context, attrs: AttributeSet):super(context,attrs)
}
