package hy.sohu.com.app.feeddetail.view.share_card

import android.Manifest
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.util.CircleReportHelper
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.app.common.dialog.PermissionDialogUtil
import unnamed.PermissionUtils
import hy.sohu.com.comm_lib.utils.BitmapUtils
import hy.sohu.com.comm_lib.utils.FileUtil
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.StoragePathProxy
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.report_module.model.EventBean
import hy.sohu.com.share_module.ShareData
import hy.sohu.com.share_module.ShareDialog
import hy.sohu.com.share_module.ShareItemClickListener
import unnamed.ToastUtil
import java.io.File

class FeedShareOutFragment : BaseFragment() {
    /**
     * 图片路径 必须
     */
    private var mImagePath: String = ""
    private var mFeedId: String = ""
    private var mFlowName: Int = 0
    private var mCircleName: String = ""
    /**
     * 分享类型 0 Feed分享 1 圈子分享
     */
    private var mShareType: Int = 0

    companion object{
        const val SHARE_TYPE_FEED = 0
        const val SHARE_TYPE_CIRCLE = 1
        const val KEY_IMAGE_PATH = "image_path"
        const val KEY_FEEDID = "feedid"
        const val KEY_SHARE_TYPE = "share_type"
        const val KEY_CIRCLE_NAME = "circle_name"
        const val KEY_FLOW_NAME = "flow_name"

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_feed_share_out
    }

    override fun setupPage() {
    }

    override fun loadData() {
        if (arguments != null) {
            mImagePath = arguments!!.getString(KEY_IMAGE_PATH) ?: ""
            mFeedId = arguments!!.getString(KEY_FEEDID) ?: ""
            mShareType = arguments!!.getInt(KEY_SHARE_TYPE)
            mCircleName = arguments!!.getString(KEY_CIRCLE_NAME) ?: ""
            mFlowName = arguments!!.getInt(KEY_FLOW_NAME)
        }
        Logger2.d("yh_test", "image path is $mImagePath")

        if (TextUtils.isEmpty(mImagePath)) {
            Logger2.w("yh_test", "image path is null")
            activity?.finish()
            return
        }

        if (mShareType == SHARE_TYPE_FEED) {
            requireView().findViewById<TextView>(R.id.title).text =
                    resources.getString(R.string.feed_share_out_title)
        } else {
            requireView().findViewById<TextView>(R.id.title).text =
                    resources.getString(R.string.circle_share_out_title)
        }
        requireView().findViewById<ImageView>(R.id.iv_image)
                .setImageURI(Uri.fromFile(File(mImagePath)))

        showShareDialog()

    }

    override fun initViews() {
    }

    private fun showShareDialog() {
        val shareData = ShareData()
        shareData.setContentType(1, 0)
        shareData.setImageUrl(mImagePath, 0)
        if (mShareType == SHARE_TYPE_FEED) {
            shareData!!.setContent(getString(R.string.feed_share_to_weibo_text), 3)
        } else {
            shareData!!.setContent(getString(R.string.circle_share_to_weibo_text), 3)
        }

        shareData.setContentType(1, 3)

        val shareDialog = ShareDialog(activity)
            .create()
            .setShareData(shareData)
            .excludePlatforms(intArrayOf())
            .setOnItemClickListener(object : ShareItemClickListener {
                override fun onClick(shareTo: Int, shareData: ShareData): Boolean {
                    var reportSharePanelType = 0
                    when (shareTo) {
                        1 -> reportSharePanelType = 60
                        2 -> reportSharePanelType = 61
                        3 -> reportSharePanelType = 64
                        4 -> reportSharePanelType = 62
                        // 保存图片到本地
                        9 -> {
                            reportSharePanelType = 175
                            saveImage()
                        }
                        else -> {

                        }
                    }
                    activity?.finish()
                    reportClick(reportSharePanelType)
                    return false

                }
            })
        shareDialog?.setOnDismissListener {
            activity?.finish()
        }
        shareDialog?.show()
    }

    private fun saveImage() {
        val save = {
            val context = requireContext().applicationContext
            HyApp.getAppExecutors().diskIO().execute(
                    Runnable {
                        val path = StoragePathProxy.getFileDCIMDirectory(context) +
                                File.separator + File(mImagePath).name
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            FileUtil.cpFile(mImagePath, path)
                            FileUtil.scanImageFile(context, File(path))
                        } else {
                            // Android Q 及以上通过 ContentResolver 写入相册
                            try {
                                val index = mImagePath.lastIndexOf("/") + 1
                                val fileName = mImagePath.substring(index)
                                BitmapUtils.insertImage(context.contentResolver, mImagePath, fileName, fileName)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
            )
            ToastUtil.show(context, "")
        }
        if (!PermissionUtils.hasPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionDialogUtil.showPermissionDialog(activity, resources.getString(R.string.permission_storage_media),object : PermissionUtils.PermissionExplainCallback {
                override fun onAgree() {
                    PermissionUtils.requestStoragePermission(this@FeedShareOutFragment,object :  PermissionUtils.PermissionCallback {
                        override fun onAllow() {
                            save()
                        }

                        override fun onDeny() {
                        }
                    })
                }
            })
        } else {
            save()
        }
    }

    private fun reportClick(clickId: Int) {
        val builder = EventBean()
        builder.setEventId(clickId)
        if (mShareType == SHARE_TYPE_FEED) {
            builder.setContent("")
            builder.setFeedId(mFeedId)
        } else {
            builder.setContent("")
            builder.setCircleName(mCircleName)
            builder.setCircleFlowName(CircleReportHelper.Companion.getFlowName(mFlowName))
            builder.setCircleId(CircleReportHelper.Companion.getCurrentCircleId())
        }
        ReportManager.getInstance()?.reportEvent(builder)
    }
}
