/*
 * Opens the badge list for the current user, or UserManager2's alternative id, focused on badgeId.
 * The list is flagged as opened from a dispatcher.
 */
package hy.sohu.com.app.actions.model

import android.content.Context
import com.sohu.generate.BadgeListActivityLauncher
import hy.sohu.com.app.actions.base.PushBaseDispatcher
import unnamed.BrowserView
import unnamed.UserManager2

class ToBadgeListDispather:PushBaseDispatcher() {

    /**
     * Defaults to "", which is passed through unchanged if never set.
     */
    var badgeId: String = ""

    override fun execute(mContext: Context, webViewAdapter: BrowserView?, link: String) {
        super.execute(mContext, webViewAdapter, link)
        BadgeListActivityLauncher.Builder()
                .setUserId(UserManager2.getInstance().getUserIdOrAlternative())
                .setBadgeId(badgeId)
                .setIsFromDispatcher(true)
                .lunch(mContext)
    }
}
