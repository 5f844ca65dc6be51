/*
 * Opens a circle's map story view from a push, for logged-in users only. If the circle tab already
 * found for this context shows the same circleId, the story fields go into a Bundle and that tab
 * opens its map tab in place; otherwise the circle screen is started with all fields.
 */
package hy.sohu.com.app.actions.model

import android.content.Context
import android.os.Bundle
import hy.sohu.com.app.MainActivity
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.actions.base.PushBaseDispatcher
import hy.sohu.com.app.circle.view.CircleTabFragment
import unnamed.BrowserView
import unnamed.CircleTabLocator
import unnamed.UserManager2

/*
**点push到圈子时
 * */
class MapStoryDispatcher : PushBaseDispatcher() {
  var circleId: String = ""
  var schoolId: String = ""
  var feedId: String = ""
  var circleName: String = ""
  /**
   * -1 is what gets passed as source_page when no source was set.
   */
  var sourcePage: Int = -1
  var buildingId: String = ""
  var joinTeamToken : String = ""
  var teamId : String = ""

  override fun execute(mContext: Context, webViewAdapter: BrowserView?, link: String) {
    super.execute(mContext, webViewAdapter, link)
    if (UserManager2.getInstance().isLoggedIn()) {
      // 拿到当前的CircleTab，同一个圈子时在Tab里跳转
      val fragment: CircleTabFragment? = CircleTabLocator.findCircleTab(mContext)
      // A missing tab or a tab showing a different circle falls through to starting the circle
      // screen.
      if (fragment != null && fragment.circleId == circleId) {
        Bundle().apply {
          putString("circle_id", circleId)
          putString("KEY_STORY_ID", feedId)
          putString("KEY_TEAM_JOIN_TOKEN", joinTeamToken)
          putString("KEY_JOIN_TEAM_ID", teamId)
          putString("circle_name", circleName) //圈名称
          putInt("source_page", sourcePage) // 来源
          if (mContext is MainActivity) {
            ActivityModel.toMainActivity(mContext, 0) //先回到首页
          }
          fragment.openMapTab(this)
        }
        // Returning here keeps the circle screen from also being started on top of the in-place
        // tab.
        return
      }
      ActivityModel.toCircleTogetherActivity(mContext, circleId, feedId, schoolId, circleName, joinTeamToken, teamId,sourcePage)
    }
  }
}
