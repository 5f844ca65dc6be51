/*
 * Continues a share that needs storage access once the permission outcome arrives: granting
 * resumes the dialog's save-then-share with the same path, share dialog, position and data this
 * object was built with.
 */
package hy.sohu.com.app.common.dialog

import androidx.fragment.app.FragmentActivity
import hy.sohu.com.app.R
import unnamed.PermissionUtils
import unnamed.StringUtil2
import hy.sohu.com.share_module.ShareData
import hy.sohu.com.share_module.ShareDialog
import unnamed.ToastUtil
/**
 * 分享存储权限回调
 */
class SharePermissionCallback(private val dialog: HyShareDialog,private val path: String, private val shareDialog: ShareDialog, private val position: Int, private val shareData: ShareData, private val activity:FragmentActivity): PermissionUtils.PermissionCallback {

    override fun onAllow() {
        dialog.saveImageThenShare(path,shareDialog,position,shareData)
    }

    override fun onDeny() {
        ToastUtil.show(activity,StringUtil2.getString(R.string.tip_save_fail))
        // The dialog callback may be absent; when present it is told this share target failed,
        // after the toast is shown.
        dialog.getDialogCallback()?.onClickFail(shareDialog,position,shareData)

    }

}
