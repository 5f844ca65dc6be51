/*
 * Shows the invite-friend tip toast after the base dispatch step, only when type is 0.
 */
package hy.sohu.com.app.actions.model

import android.content.Context
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.PushBaseDispatcher
import unnamed.BrowserView
import unnamed.StringUtil2
import unnamed.ToastUtil

/**
 *  Description :
 * 被邀请时展示toast信息
 */
class InvitedActivityDispatcher : PushBaseDispatcher() {
    var type: Int? = null
    override fun execute(mContext: Context, webViewAdapter: BrowserView?, link: String) {
        super.execute(mContext, webViewAdapter, link)
        // type starts as null, so nothing is shown unless it was set to exactly 0; null or any
        // other number is ignored.
        if (type == 0) {
            ToastUtil.showToastText(mContext, StringUtil2.getStringRes(R.string.invite_friend_tips))
        }
    }
}
