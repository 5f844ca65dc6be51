/*
 * Opens the circle ranking list screen when a push or link is handled: execute runs the base
 * dispatch step, wraps circleId and circleName in a CircleBean, and passes it with feedId and tab
 * to the generated launcher.
 */
package hy.sohu.com.app.actions.model

import android.content.Context
import com.sohu.generate.RankListActivityLauncher
import hy.sohu.com.app.actions.base.PushBaseDispatcher
import hy.sohu.com.app.circle.bean.CircleBean
import unnamed.BrowserView

/**
 *  Description :
 * 热度榜点push打开
 */
class CircleHotListDispatcher : PushBaseDispatcher() {

    var feedId: String? = ""
    var tab: Int = 0
    var circleId: String? = ""
    var circleName: String? = ""
    override fun execute(mContext: Context, webViewAdapter: BrowserView?, link: String) {
        super.execute(mContext, webViewAdapter, link)
        //跳排名圈子榜
        val bean = CircleBean().apply {
            setCircleId(this@CircleHotListDispatcher.circleId ?: "")
            setCircleName(this@CircleHotListDispatcher.circleName ?: "")
        }
        RankListActivityLauncher.Builder()
                .setFeedId(feedId)
                .setTab(tab)
                .setMCircleBean(bean)
                .lunch(mContext)
    }

}
