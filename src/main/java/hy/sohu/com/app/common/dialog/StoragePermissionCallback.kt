/*
 * Drives a two-step storage permission flow for downloading an image file: the user first agrees
 * or refuses, and only agreement triggers the actual permission request, whose grant starts
 * HyShareDialog's download with the given path and callback.
 */
package hy.sohu.com.app.common.dialog

import androidx.fragment.app.FragmentActivity
import unnamed.PermissionUtils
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
) : PermissionUtils.AgreeListener {
    override fun onRefuse() {
        try {
            // Each refusal path, here and in onDeny, hands the consumer null as the no-file
            // result, matching FileTarget's failure signal.
            callback.accept(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAgree() {
        PermissionUtils.requestStoragePermission(activity, object : PermissionUtils.PermissionCallback {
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
        }, null)
    }

}
