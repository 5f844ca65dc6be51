/*
 * Opens the circle market screen for circleId, with circleName as the market name; execute runs
 * the base dispatch step first, then hands both fields to the generated launcher unchanged, nulls
 * included.
 */
package hy.sohu.com.app.actions.model

import android.content.Context
import com.sohu.generate.CircleMarketActivityLauncher
import hy.sohu.com.app.actions.base.PushBaseDispatcher
import unnamed.BrowserView

/**
 *  Description :
 * 店铺打开
 */
class CircleMarketDispatcher : PushBaseDispatcher() {

    var circleId: String? = ""
    var circleName: String? = ""
    override fun execute(mContext: Context, webViewAdapter: BrowserView?, link: String) {
        super.execute(mContext, webViewAdapter, link)
        CircleMarketActivityLauncher.Builder()
                .setCircleId(circleId)
                .setMarketCircleName(circleName)
                .lunch(mContext)
    }
    }
