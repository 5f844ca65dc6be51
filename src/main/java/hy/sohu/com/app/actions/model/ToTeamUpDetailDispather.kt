/*
 * Opens the team-up detail screen for activityId after the base dispatch step, with the starting
 * tab taken from tab.
 */
package hy.sohu.com.app.actions.model

import android.content.Context
import com.sohu.generate.TeamUpDetailActivityLauncher
import hy.sohu.com.app.actions.base.PushBaseDispatcher
import unnamed.BrowserView

/**
 *  Description :
 * 组队页push打开
 */
class ToTeamUpDetailDispather : PushBaseDispatcher() {
    var activityId: String = ""
    var circleId: String = ""
    var circleName: String = ""
    var tab: Int = 0

    override fun execute(mContext: Context, webViewAdapter: BrowserView?, link: String) {
        super.execute(mContext, webViewAdapter, link)
        TeamUpDetailActivityLauncher.Builder()
                .setActivity_id(activityId)
                .setCurrent_tab(if (tab == 0) 0 else if (tab == 1) 1 else 0)
                .lunch(mContext)
    }
}
