/*
 * Builds an image-share dialog: a top banner and a preview image sit above the share channels.
 * Construction runs in a fixed order. The init block picks the channels, wraps
 * shareImage.shareImage in a ShareInfo, sizes both images to the screen width minus 90dp, pads the
 * container, then loads shareImage.showImage into the preview. The init block reads the views that
 * createContentView assigns, so that method must already have run. Channel 9 is handled here by
 * saving the image after a storage-permission check; all other channels go to the base class.
 */
package hy.sohu.com.app.timeline.view

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import hy.sohu.com.app.R
import hy.sohu.com.app.common.dialog.DialogShareImage
import hy.sohu.com.app.common.dialog.DialogUtils
import hy.sohu.com.app.common.dialog.HyShareDialog
import unnamed.PermissionUtils
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.ImageUtils
import hy.sohu.com.comm_lib.utils.StatusBarUtil
import hy.sohu.com.comm_lib.utils.StringUtils2
import hy.sohu.com.share_module.ShareInfo
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import unnamed.ToastUtil
/**
 * describe: 图片分享弹窗
 */

class FeedPicShareDialog(activity: Activity?, shareSource : String, var shareImage: DialogShareImage, var shareChannels: List<Int>? = null) : HyShareDialog(activity, shareSource) {
    override fun initWindow() {
        super.initWindow()
        // The `!!` requires the window to exist when the base class calls initWindow.
        window!!.setWindowAnimations(R.style.pic_share_dialog_style)
    }

    init {
        setShowTitle(false)
        // Channels passed by the caller win; a null or empty list falls back to the default set
        // below, in that order.
        if (!shareChannels.isNullOrEmpty()) {
            super.setChannels(shareChannels)
        } else {
            // 默认分享渠道
            val l :MutableList<Int> = mutableListOf()
            l.clear()
            l.add(2)
            l.add(1)
            l.add(4)
            l.add(3)
            l.add(9)
            super.setChannels(l)
        }
        setShareContentImage(shareImage.shareImage)
        val screenWidth = DensityUtils.getScreenWidth(activity)
        // Image width is the screen width minus 45dp on each side, matching horizontalMargin
        // below.
        val resHorizontalMargin = screenWidth - DensityUtils.dp2px(
            this.activity,
            90f
        )
        val topHeight = resizeTopImage(resHorizontalMargin)
        val shareHeight = resizeShareImage(resHorizontalMargin)

        // Vertical space left after the status bar and 230dp reserved for the rest of the dialog.
        val resVerticalMargin = DensityUtils.getScreenHeight(this.activity) - StatusBarUtil.getStatusBarHeight(this.activity) - DensityUtils.dp2px(activity,
            230f)
        val horizontalMargin=DensityUtils.dp2px(this.activity,45f)
        // If both images plus 90dp fit, the content is centred by a top padding of half the
        // leftover. For example, with 1500px of space, a 300px banner and an 800px preview, the
        // top padding is (1500-1100)/2 = 200px. Otherwise the container gets a fixed 40dp padding
        // at top and bottom.
        if (shareHeight +topHeight+ DensityUtils.dp2px(this.activity,90f)  < resVerticalMargin) {
            container.setPadding(horizontalMargin,(resVerticalMargin-shareHeight-topHeight)/2,horizontalMargin,0)
        } else {
            val verticalMargin = DensityUtils.dp2px(activity,40f)
            container.setPadding(horizontalMargin,
                verticalMargin
                ,horizontalMargin,
                verticalMargin)
        }
        GlideUtils.loadImage(imageShare, shareImage.showImage)
    }

    /**
     * Keeps the picture's aspect ratio: height = width × outHeight / outWidth. For example, a
     * 1000×2000 image at width 900 gets height 1800. Returns the height that was applied.
     */
    fun resizeShareImage(width:Int):Int{
        val options = ImageUtils.getImageOptions(shareImage.showImage)
        val imgWidth = options.outWidth
        val imgHeight = options.outHeight
        val ratio: Float = imgHeight.toFloat() / imgWidth
        val realHeight: Float = width * ratio
        val shareParam = imageShare.layoutParams as RelativeLayout.LayoutParams
        shareParam.height = realHeight.toInt()
        imageShare.layoutParams = shareParam
        return shareParam.height
    }

    fun resizeTopImage(width:Int):Int{
        val topParam = imageTop.layoutParams
        // Fixed 131:375 banner ratio, so width 750 gives height 262.
        topParam.height = (width*131f/375).toInt()
        imageTop.layoutParams = topParam
        return topParam.height
    }

    /**
     * The ShareInfo handed to the base class carries the share-quality image path, not the preview
     * image.
     */
    fun setShareContentImage(imagePath:String){
        val shareInfo = ShareInfo()
        shareInfo.setContentType(1, 0)
        shareInfo.setImageUrl(imagePath, 0)
        super.setShareInfo(shareInfo)
    }

    lateinit var imageShare:ImageView
    lateinit var container:RelativeLayout
    lateinit var imageTop:ImageView
    override fun createContentView(context: Context?, savedInstanceState: Boolean): View {
        // Inflated without a parent; the base class receives the returned view.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_feed_share, null, false)
        imageShare = view.findViewById(R.id.image_share)
        container = view.findViewById(R.id.container)
        imageTop = view.findViewById(R.id.img_top)

        return view
    }

    override fun onShareClick(type: Int, shareInfo: ShareInfo) {
        // Channel 9 saves the image instead of delegating, so it needs storage permission first.
        if(type == 9){
            if(!PermissionUtils.hasStoragePermission(activity, true)){
                // Without permission, a tip dialog is shown first and its confirm action starts
                // the request. This casts activity to FragmentActivity, so the host must be one.
                DialogUtils.showPermissionTipDialog(activity as FragmentActivity, activity.resources.getString(R.string.permission_storage_media)
                ) { requestStoragePermission(this,type,shareInfo) }
            }
            else{
                saveImage(shareImage.shareImage,this, type, shareInfo)
            }
        }
        else
            super.onShareClick(type,shareInfo)
    }

    /**
     * When permission is granted, the image is saved as on the direct path. When it is denied, the
     * share listener gets onClickFail with the same type and data, and a save-failed toast is
     * shown.
     */
    private fun requestStoragePermission(dialog: FeedPicShareDialog, shareType: Int, data: ShareInfo){
        //动态申请权限
        PermissionUtils.requestStoragePermission(
            dialog.activity as FragmentActivity, object : PermissionUtils.PermissionCallback {
                override fun onAllow() {
                    dialog.saveImage(dialog.shareImage.shareImage, dialog, shareType, data)
                }

                override fun onDeny() {
                    dialog.shareListener?.onClickFail(dialog, shareType, data)
                    ToastUtil.show(dialog.activity, StringUtils2.getString(R.string.tip_save_fail))
                }
            }
        )
    }

}
