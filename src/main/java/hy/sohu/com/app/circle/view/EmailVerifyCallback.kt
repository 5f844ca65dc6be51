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
        activity.mailItem?.let {
            //设置页面成功
            val isOpen = (result == "1")
            // indexOf returns -1 when mailItem is not in items. That value is passed to modifyData
            // unchanged.
            val position1 = activity.items.indexOf(activity.mailItem)
            it.setting?.rightText = StringUtil2.getStringRes(if (isOpen) R.string.circle_email_verify_open else R.string.circle_email_verify_close)
            val adapter = CircleManagerActivity.getAdapter(activity)
            adapter.modifyData(it, position1)
            // The cached circle info is kept in step with the displayed row.
            activity.circleInfo?.mailIdent?.open = isOpen
            Logger2.c("chao", "onSuccess:$isOpen" )
        }
    }
}
