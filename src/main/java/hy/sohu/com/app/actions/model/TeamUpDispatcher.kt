/*
 * Opens the circle team-up screen after the base dispatch step, passing circleName, then circleId,
 * then the fixed value 3, with no login check; null fields go through as null.
 */
package hy.sohu.com.app.actions.model

import android.content.Context
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.actions.base.PushBaseDispatcher
import unnamed.BrowserView

/*
**点push到组队页
 * */
class TeamUpDispatcher : PushBaseDispatcher() {
  var circleId: String? = ""
  var circleName: String? = ""

  override fun execute(mContext: Context, webViewAdapter: BrowserView?, link: String) {
    super.execute(mContext, webViewAdapter, link)
    ActivityModel.toCircleTogetherActivityForDispatcher(mContext,circleName, circleId,3)
  }
}
