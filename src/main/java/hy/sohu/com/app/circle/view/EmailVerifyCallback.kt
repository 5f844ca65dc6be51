/*
 * Receives the result of the email-setting screen. On success it updates the email-verification
 * row and the cached circle state, and cancel only logs.
 */
package hy.sohu.com.app.circle.view

import com.sohu.generate.CircleSetEmailActivityLauncher
import com.sohu.sohuhy.R
import unnamed.Logger2
import unnamed.StringUtil2
class EmailVerifyCallback(private val activity: CircleManagerActivity) : CircleSetEmailActivityLauncher.CallBack {
    override fun onCancel() {
        Logger2.c("chao", "onCancel")
    }

    override fun onSuccess(result: String) {
        // With no emailVerifyItem nothing changes, not even circleBean.
        activity.emailVerifyItem?.let {
            //设置页面成功
            val isOpen = (result == "1")
            it.setting?.rightText = StringUtil2.getStringRes(if (isOpen) R.string.circle_email_verify_open else R.string.circle_email_verify_close)
            activity.managerAdapter.updateItem(it)
            activity.circleBean.mailIdent?.open = isOpen
            Logger2.c("chao", "onSuccess:$isOpen" )
        }
    }
}
