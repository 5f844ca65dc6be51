/*
 * Handles the email-settings screen result: when an email-verify item exists, updates its
 * right-hand text, redraws it and stores the open flag on the circle bean; cancel only logs.
 */
package hy.sohu.com.app.circle.view

import com.sohu.generate.CircleSetEmailActivityLauncher
import hy.sohu.com.app.R
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.StringUtils2

class CircleEmailVerifyCallback(val activity: CircleManagerActivity) :
    CircleSetEmailActivityLauncher.CallBack {
    override fun onCancel() {
        Logger2.e("chao", "onCancel")
    }

    override fun onSuccess(data: String) {
        activity.emailVerifyItem?.let { item ->
            val isOpen = data == "1"
            item.setting?.rightText =  StringUtils2.getString(if (isOpen) R.string.circle_email_verify_open else R.string.circle_email_verify_close)
            activity.managerAdapter.updateItem(item)
            activity.circleBean?.mailIdent?.open = isOpen
            Logger2.e("chao", "onSuccess:$isOpen")
        }
    }

}
