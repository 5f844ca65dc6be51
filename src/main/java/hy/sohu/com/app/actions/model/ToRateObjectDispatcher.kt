/*
 * Opens the circle screen on the rating list for one rated object, passing circleId, themeId and
 * objectId with the fixed value 5.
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
class ToRateObjectDispatcher : PushBaseDispatcher() {

    var circleId: String = ""
    var themeId: String = ""
    var objectId: String = ""
    override fun execute(mContext: Context, webViewAdapter: BrowserView?, link: String) {
        super.execute(mContext, webViewAdapter, link)
        // All three ids must be non-empty; if any is empty, the push stops after the base step and
        // nothing opens.
        if (!TextUtils.isEmpty(circleId) && !TextUtils.isEmpty(themeId) && !TextUtils.isEmpty(objectId)) {
            ActivityModel.toCircleTogetherActivityForDispatcher(mContext, circleId,themeId, objectId, 5)
        }
    }
}
