/*
 * Opens identity verification for userId with the fixed mode 3, only when the user is logged in;
 * otherwise execute does nothing beyond the base dispatch step.
 */
package hy.sohu.com.app.actions.model

import android.content.Context
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.actions.base.PushBaseDispatcher
import unnamed.BrowserView
import unnamed.UserManager2

/**
 *  Description :
 * 校验人物点push打开
 */
class IdentityVerifyDispatcher : PushBaseDispatcher() {

    var userId: String = ""
    override fun execute(mContext: Context, webViewAdapter: BrowserView?, link: String) {
        super.execute(mContext, webViewAdapter, link)
        if (UserManager2.getInstance().isLoggedIn()) { //登录态
            ActivityModel.toIdentityVerifyActivity(mContext, userId, 3)
        }
    }
}
