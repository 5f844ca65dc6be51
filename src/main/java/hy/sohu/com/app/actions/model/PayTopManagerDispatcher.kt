/*
 * For a logged-in user, execute runs the base dispatch step and then opens the top management
 * screen for circleId, passing an empty string as the second argument; logged-out users get only
 * the base step.
 */
package hy.sohu.com.app.actions.model

import android.content.Context
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.actions.base.PushBaseDispatcher
import unnamed.BrowserView
import unnamed.UserManager2

/*
**点push到置顶管理页
 * */
class PayTopManagerDispatcher : PushBaseDispatcher() {
  var orderId: String = ""
  var feedId: String = ""
  var circleId: String = ""
  var tab: Int = 0

  override fun execute(mContext: Context, webViewAdapter: BrowserView?, link: String) {
    super.execute(mContext, webViewAdapter, link)
    if (UserManager2.getInstance().isLoggedIn()) {
      ActivityModel.toPayTopManagerActivity(mContext, circleId, "")
    }
  }
}
