/*
 * A team-up photo preview that shows the download button and starts a photo download tagged with
 * the userName extra from the launching intent. A tap passes through three gates in order: rapid
 * repeat taps are dropped, and no mobile or Wi-Fi connection shows a retry toast. Missing storage
 * permission first shows an explanation dialog and then a permission request. The download begins
 * only once the checks pass or the permission is granted.
 */
package hy.sohu.com.app.circle.teamup

import com.sohu.sohuhy.R
import unnamed.ClickGuard
import unnamed.DialogHelper2
import unnamed.NetworkUtil2
import unnamed.PermissionUtils
import unnamed.ToastUtil

open class TeamUpFeedListPreviewActivity : TeamUpDeatilPreviewActivity() {
    private lateinit var userName: String

    override fun initData() {
        super.initData()
        // The cast throws if the intent has no "userName" extra, so this screen must be launched
        // with one.
        userName = intent?.getStringExtra("userName") as String
    }

    override fun initView() {
        super.initView()
        findDownloadView()?.visibility = android.view.View.VISIBLE
    }

    override fun setListener() {
        super.setListener()
        findDownloadView()?.setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            // 检查网络连接
            if (!NetworkUtil2.INSTANCE.isMobileOrWifi()) {
                ToastUtil.showRetryToast(this)
                return@setOnClickListener
            }

            // 检查权限
            if (!PermissionUtils.checkStoragePermission(this, true)) {
                // Explains why storage access is needed before asking; the actual request runs
                // from the dialog's callback.
                DialogHelper2.showPermissionDialog(
                    this,
                    resources.getString(R.string.permission_storage_media)
                ) {
                    PermissionUtils.requestStoragePermissionSimple(this, object : PermissionUtils.PermissionCallback {
                        override fun onAllow() {
                            // Same two steps, in the same order, as the direct path at the end of
                            // the listener.
                            startDownloading()
                            startPhotoDownload(userName)
                        }

                        override fun onDeny() {
                            // 权限被拒绝，不执行任何操作
                        }
                    })
                }
                // Returns at once; in this case the download starts only through the permission
                // callback.
                return@setOnClickListener
            }

            startDownloading()
            startPhotoDownload(userName)
        }
    }

    companion object
}
