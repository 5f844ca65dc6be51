/*
 * Photo preview screen for comment images whose download button saves the photo along with the
 * user name from the launching intent. initData reads the name, initView binds the button, and
 * setListener attaches the click handler, so setListener relies on ivDownload already being
 * assigned. A click passes a fast-click guard, a network check and a storage permission check
 * before the download starts.
 */
package hy.sohu.com.app.feeddetail.view.comment

import android.view.View
import com.sohu.sohuhy.R
import hy.sohu.com.app.timeline.view.widgets.photopreview.CustomPhotoPreviewActivity
import hy.sohu.com.ui_lib.widgets.IconTextView
import unnamed.ClickGuard
import unnamed.DialogHelper2
import unnamed.NetworkUtil2
import unnamed.PermissionUtils
import unnamed.ToastUtil

/**
 * 评论图片预览Activity
 *
 * 专门用于评论图片预览，下载时带上用户名
 */
class CommentPhotoPreviewActivity : CustomPhotoPreviewActivity() {

    companion object

    private lateinit var userName: String
    private lateinit var ivDownload: IconTextView

    override fun initData() {
        super.initData()
        // Throws if the intent has no userName extra, so callers must always supply it.
        userName = intent?.getStringExtra("userName")!!
    }

    // 使用自定义布局
    override fun getContentViewResId(): Int {
        return R.layout.activity_comment_photo_preview
    }

    override fun initView() {
        super.initView()
        ivDownload = findViewById(R.id.ivDownload)
    }

    override fun setListener() {
        ivDownload.setOnClickListener(this::onDownloadClick)
    }

    /**
     * 下载点击事件处理
     *
     * @param v 触发点击事件的视图
     */
    private fun onDownloadClick(v: View) {
        if (ClickGuard.isFastClick())
            return

        // 检查网络状态
        if (!NetworkUtil2.INSTANCE.isMobileOrWifi()) {
            ToastUtil.showRetryToast(this)
            return
        }

        // 检查存储权限
        if (!PermissionUtils.checkStoragePermission(this, true)) {
            // Without permission the click stops here, and the download only starts later from
            // onAllow once the request is granted.
            DialogHelper2.showPermissionDialog(
                this,
                resources.getString(R.string.permission_storage_media)
            ) {
                requestStoragePermission()
            }
            return
        }

        // 权限已通过，直接开始下载
        startDownloading()
        startPhotoDownload(userName)
    }

    /**
     * 请求存储权限
     */
    private fun requestStoragePermission() {
        PermissionUtils.requestStoragePermissionSimple(
            this,
            object : PermissionUtils.PermissionCallback {
                override fun onAllow() {
                    startDownloading()
                    startPhotoDownload(userName)
                }

                override fun onDeny() {
                    // 拒绝权限，不做处理
                }
            }
        )
    }
}
