/*
 * Opens the circle screen on the rating list for a theme, passing an empty object id and the fixed
 * value 5.
 */
package hy.sohu.com.app.actions.model

import android.content.Context
import android.text.TextUtils
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.actions.base.PushBaseDispatcher
import unnamed.BrowserView

/**
 *  Description :
 * 评分到评分列表tab
 */
class ToRateThemeDispatcher : PushBaseDispatcher() {

    var circleId: String = ""
    var themeId: String = ""
    override fun execute(mContext: Context, webViewAdapter: BrowserView?, link: String) {
        super.execute(mContext, webViewAdapter, link)
        // Both circleId and themeId must be non-empty; otherwise nothing opens after the base
        // dispatch step.
        if (!TextUtils.isEmpty(circleId) && !TextUtils.isEmpty(themeId)) {
            ActivityModel.toCircleTogetherActivityForDispatcher(mContext, circleId,themeId, "", 5)
        }
    }
}
