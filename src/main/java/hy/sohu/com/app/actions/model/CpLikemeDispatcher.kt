/*
 * Routes a push or link to one of two card-list screens, chosen by type after the base dispatch
 * step runs.
 */
package hy.sohu.com.app.actions.model

import android.content.Context
import com.sohu.generate.LikemeCardListActvityLauncher
import com.sohu.generate.RecommendCardListActivityLauncher
import hy.sohu.com.app.actions.base.PushBaseDispatcher
import unnamed.BrowserView

/**
 *  Description :
 * CP界面的http打开
 */
class CpLikemeDispatcher : PushBaseDispatcher() {

    var type: String = ""
    override fun execute(mContext: Context, webViewAdapter: BrowserView?, link: String) {
        super.execute(mContext, webViewAdapter, link)
        //跳CP界面
        if (type == "likeMe") {
            LikemeCardListActvityLauncher.Builder()
                    .lunch(mContext)
        } else {
            RecommendCardListActivityLauncher.Builder()
                    .lunch(mContext)
        }
    }

}
