package hy.sohu.com.app.common.dialog

import androidx.fragment.app.FragmentActivity
import hy.sohu.com.comm_lib.permission.PermissionUtils
import io.reactivex.functions.Consumer
import java.io.File

/**
 * 下载文件存储权限回调
 */
class StoragePermissionCallback(
        private val activity: FragmentActivity,
        private val callback: Consumer<File>,
        private val dialog: HyShareDialog,
        private val path: String
) : PermissionUtils.PermissionAgreeCallback {
    /**
     * Every refusal path gives the callback null, the same failure signal FileTarget uses.
     */
    override fun onDeny() {
        try {
            callback.accept(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Agreeing only passes the first prompt. The permission is still checked, and the download
     * starts only if it is allowed.
     */
    override fun onAgree() {
        PermissionUtils.checkPermission(activity, object : PermissionUtils.PermissionAllowDenyCallback {
            override fun onAllow() {
                dialog.downloadImageFile(activity, path, callback)
            }

            override fun onDeny() {
                try {
                    callback.accept(null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

}
