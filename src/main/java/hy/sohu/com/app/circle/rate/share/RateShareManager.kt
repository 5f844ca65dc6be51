/*
 * Builds shareable images for rate objects and rate topics and shows them in a single or multi
 * picture share dialog. The two image entry points chain four ShareHandler steps over a
 * RateShareModel and show a dialog when the result carries images. shareRateTopic first settles
 * storage permission, then fetches QR code URLs and copies them into the model. It then adds
 * offscreen views to the activity's decor view and waits until their share calls have all
 * reported, using a counter map guarded by synchronized. Finally it saves the views as JPEG files
 * on the IO executor and shows the dialog on the main executor. Every outcome reaches the caller
 * as a ShareResult code.
 */
package hy.sohu.com.app.circle.rate.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.bean.QrCodeUrlListResp
import hy.sohu.com.app.circle.rate.bean.RateObjectShareBean
import hy.sohu.com.app.circle.rate.bean.RateTopicBean
import hy.sohu.com.app.circle.rate.share.step.RateTopicImageStep
import hy.sohu.com.app.circle.rate.share.view.DirectDownloadShareBgView
import hy.sohu.com.app.circle.rate.share.view.DirectShareBgView
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.dialog.DialogShareImage
import hy.sohu.com.app.common.dialog.HyMultiPicShareDialog
import hy.sohu.com.app.common.dialog.HyPicShareDialog
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.qrcode.bean.ShareQrRequest
import hy.sohu.com.app.feeddetail.view.comment.share.SharePermissionCheckStep
import hy.sohu.com.app.feeddetail.view.comment.share.ShareResult
import hy.sohu.com.app.feeddetail.view.comment.share.ShareTimerCountStep
import hy.sohu.com.app.ugc.share.util.ImageFileUtil
import unnamed.ApiServiceLocator
import unnamed.DialogHelper2
import unnamed.FeedShareViewFactory
import unnamed.PermissionUtils
import unnamed.QrCodeShareOperation
import unnamed.RateShareModel
import unnamed.ShareHandler
import unnamed.ShareQrCodePresenter
import unnamed.StorageUtils2
import unnamed.Transform

/**
 * Holds no instance state; all work runs through the companion's shareRateTopic, getRateTopicImage
 * and getRateObjectImage.
 */
class RateShareManager {
    companion object {
        /**
         * h5二维码的分享类型
         */
        val QR_CODE_H5 = "h5"

        /**
         * mini二维码的分享类型
         */
        val QR_CODE_MINI = "mini"

        /**
         * 捕获分享视图并生成最终图片
         */
        private fun captureShareViews(
            params: RateShareModel,
            rootView: ViewGroup?,
            ssBg: View?, miniBg: View?, ssShare: View?, miniShare: View?,
            shareCallBack: ((ShareResult) -> Unit)?
        ) {
            // Bitmap capture and file writes run on the IO executor, while removing views and
            // showing the dialog is posted back to the main executor.
            HyApp.getExecutors().ioExecutor().execute {
                val imagesPath = ArrayList<DialogShareImage>()

                // 保存图片并收集路径
                val ssBgPath = ssBg?.let { saveViewAsImage(it, "h5") } ?: ""
                // The pathName argument only tags the file name, so H5 views get "h5" and mini
                // views get "mini"; a null view yields an empty path.
                val miniSharePath = miniShare?.let { saveViewAsImage(it, "mini") } ?: ""
                val miniBgPath = miniBg?.let { saveViewAsImage(it, "mini") } ?: ""
                val ssSharePath = ssShare?.let { saveViewAsImage(it, "h5") } ?: ""

                // 第一组为h5二维码图片，第二组为小程序二维码图片
                if (ssSharePath.isNotEmpty()) imagesPath.add(DialogShareImage(ssSharePath, ssBgPath))
                // Each DialogShareImage pairs a share view path with its background path, and a
                // group is added only when its share path is non-empty. For example, with only a
                // mini URL the list holds one entry; with both URLs it holds two, H5 first.
                if (miniSharePath.isNotEmpty()) imagesPath.add(DialogShareImage(miniSharePath, miniBgPath))

                // 移除视图并显示分享对话框
                HyApp.getExecutors().mainExecutor().execute {
                    // 清理视图资源
                    ssBg?.let { if (rootView != null) rootView.removeView(it) }
                    // Removing the views from the decor view afterwards keeps the offscreen share
                    // views from staying in the activity window.
                    miniShare?.let { if (rootView != null) rootView.removeView(it) }
                    miniBg?.let { if (rootView != null) rootView.removeView(it) }
                    ssShare?.let { if (rootView != null) rootView.removeView(it) }

                    // 显示分享对话框
                    if (imagesPath.size > 1) {
                        // More than one entry picks the multi picture dialog; any other size,
                        // including an empty list, falls to the single picture dialog.
                        HyMultiPicShareDialog(params.getContext() as FragmentActivity, "", imagesPath, null).show()
                    } else {
                        HyPicShareDialog(params.getContext() as FragmentActivity, "", imagesPath, null).show()
                    }

                    // 回调分享成功
                    val shareResponse = ShareResult()
                    val successResponse = ShareResult()
                    // The success code is read from a second ShareResult instance, and the
                    // callback fires on the main executor after the dialog is shown.
                    shareResponse.code = successResponse.ShareSuccessCode().successCode
                    shareCallBack?.invoke(shareResponse)
                }
            }
        }

        /**
         * 准备分享背景并启动异步操作
         */
        private fun prepareShareBackgrounds(params: RateShareModel, shareCallBack: ((ShareResult) -> Unit)?) {
            // "total" is how many onSuccess reports are expected and "count" how many have
            // arrived; both are only changed under synchronized(counter) once the listener exists.
            val counter = mutableMapOf(
                "count" to 0,
                "total" to 0
            )

            // The views are attached to the decor view at index 0, so they are drawn beneath the
            // existing content.
            val rootView = (params.getContext() as FragmentActivity).window?.decorView as ViewGroup?

            var ssBg: DirectDownloadShareBgView? = null
            var ssShare: DirectShareBgView? = null
            var miniBg: DirectDownloadShareBgView? = null
            var miniShare: DirectShareBgView? = null

            // A group of two views is created only when its URL is non-empty, and it adds 2 to
            // total only when rootView is non-null. Both URLs give total 4; only the mini URL
            // gives 2.
            if (!TextUtils.isEmpty(params.getShareH5Url())) {
                ssBg = DirectDownloadShareBgView(params.getContext(), false)
                ssShare = DirectShareBgView(params.getContext(), false)
                rootView?.apply {
                    val layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    addView(ssBg, 0, layoutParams)
                    addView(ssShare, 0, layoutParams)
                    // The elvis branch only runs if the key is absent, which cannot happen because
                    // the map is created with both keys.
                    counter["total"] = counter["total"]?.plus(2) ?: 0
                }
            }

            if (!TextUtils.isEmpty(params.getShareMiniUrl())) {
                miniBg = DirectDownloadShareBgView(params.getContext(), true)
                miniShare = DirectShareBgView(params.getContext(), true)
                rootView?.apply {
                    val layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    addView(miniBg, 0, layoutParams)
                    addView(miniShare, 0, layoutParams)
                    counter["total"] = counter["total"]?.plus(2) ?: 0
                }
            }

            // Each onSuccess adds one, and only the call that makes count equal total starts the
            // capture. With total 4, the fourth call triggers it.
            val successCallback = object : ShareSuccessListener2 {
                override fun onSuccess() {
                    synchronized(counter) {
                        counter["count"] = counter["count"]?.plus(1) ?: 0
                        if (counter["count"] == counter["total"]) {
                            captureShareViews(params, rootView, ssBg, miniBg, ssShare, miniShare, shareCallBack)
                        }
                    }
                }
            }

            // A total of 0 means no URL was set or there was no root view; the caller then gets
            // codeThree and nothing is shared.
            if (counter["total"] == 0) {
                val shareResponse = ShareResult()
                shareResponse.code = shareResponse.ShareErrorCodes().codeThree
                shareCallBack?.invoke(shareResponse)
                return
            }

            // share is called only after both totals are fixed, so count cannot reach a partial
            // total early.
            ssBg?.share(params, successCallback)
            miniShare?.share(params, successCallback)
            miniBg?.share(params, successCallback)
            ssShare?.share(params, successCallback)
        }
        /**
         * 保存视图为图片文件
         * @param view 要截图的视图
         * @param pathName 文件名标识
         */
        private fun saveViewAsImage(view: View, pathName: String): String {
            // The file goes to the cache directory as "<millis><pathName>.jpeg", for example
            // ".../<millis>h5.jpeg", and that full path is returned.
            val bitmap = viewToBitmap(view)
            val fileName = StorageUtils2.getCacheDirPath(HyApp.getContext()) +
                "/${System.currentTimeMillis()}$pathName.jpeg"

            ImageFileUtil.saveBitmap(fileName, bitmap)

            // The bitmap is recycled right after saving, so the returned path is the only way to
            // reach the image.
            bitmap.recycle()
            return fileName
        }

        /**
         * 将视图转换为位图
         * @param view 要转换的视图
         * @return 转换后的位图
         */
        private fun viewToBitmap(view: View): Bitmap {
            // The bitmap takes the view's current size, so the view must already be laid out; a
            // zero width or height makes createBitmap throw. RGB_565 stores no alpha channel.
            val bitmap = Bitmap.createBitmap(
                view.width,
                view.height,
                Bitmap.Config.RGB_565
            )
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            // Detaching the bitmap from the canvas leaves the caller as the bitmap's only holder.
            canvas.setBitmap(null)
            return bitmap
        }
        /**
         * 获取话题分享图片二维码
         */
        private fun getQrCodeRateTopicImage(params: RateShareModel, shareCallBack: ((ShareResult) -> Unit)?) {
            // makeParams yields a pair whose two parts are passed as the two arguments of
            // getShareQrCodeUrlList.
            val qrParams = buildQrCodeRequest(params).makeParams()
            CommonRepository<QrCodeUrlListResp>().fromObservable(
                    ApiServiceLocator.getCircleApi().getShareQrCodeUrlList(qrParams.first, qrParams.second)
            ).subscribeWithHandlers(
                    {
                        // If the status is not OK or data is null, shareCallBack gets a QR code
                        // error.
                        if (it.isStatusOk() && it.data != null) {
                            // Each item's qrcodeType selects which URL is set, and unknown types
                            // are ignored. A later item of the same type overwrites an earlier
                            // one. A null or empty list still reaches prepareShareBackgrounds,
                            // which reports codeThree unless the model already holds a URL.
                            it.data?.let { result ->
                                result.qrCodeUrlList?.let { list ->
                                    if (list.size > 0) {
                                        for (item in list) {
                                            when (item.qrcodeType) {
                                                QR_CODE_H5 -> {
                                                    params.setShareH5Url(item.qrCodeUrl)
                                                }
                                                QR_CODE_MINI -> {
                                                    params.setShareMiniUrl(item.qrCodeUrl)
                                                }
                                            }
                                        }
                                    }
                                }

                                prepareShareBackgrounds(params, shareCallBack)
                            }
                        } else {
                            val shareResponse = ShareResult()
                            shareResponse.code = shareResponse.ShareErrorCodes().codeThree
                            shareCallBack?.invoke(shareResponse)
                        }
                    },
                    {
                        // A failed request ends the same way as a bad status, with codeThree.
                        val shareResponse = ShareResult()
                        shareResponse.code = shareResponse.ShareErrorCodes().codeThree
                        shareCallBack?.invoke(shareResponse)
                    }
            )
        }

        /**
         * Builds a request with two entries, the H5 one added first, so the server is asked for
         * both QR code types at once.
         */
        private fun buildQrCodeRequest(params: RateShareModel): ShareQrRequest {
            val request = ShareQrRequest()
            val qrParamsH5 = ShareQrRequest.QrCodeParam()
            val qrParamsContainH5 = ShareQrRequest.H5QrCodeParam()
            val qrParamsMini = ShareQrRequest.QrCodeParam()
            val qrParamsConainMini = ShareQrRequest.MiniQrCodeParam()
            // h5二维码参数
            qrParamsH5.h5_type = 8
            qrParamsH5.qrcode_type = QR_CODE_H5
            // circle_id comes from shareTitle, which the topic entry points fill with the circle
            // id.
            qrParamsContainH5.circle_id = params.shareTitle
            val rateTopicInfo = params.topic
            // A missing topic sends an empty theme_id here, as in the mini path below.
            qrParamsContainH5.theme_id = rateTopicInfo?.themeId ?: ""
            qrParamsH5.container_h5 = qrParamsContainH5
            request.requestParams.add(qrParamsH5)

            // 小程序二维码参数
            qrParamsMini.qrcode_type = QR_CODE_MINI
            // With circleId "c1" and themeId "t9" the scene becomes
            // "?navigateTo=10&circleId=c1&scoreThemeId=t9&sectionType=5&sourcePlatform=HUYOU_APP";
            // the values are inserted without URL encoding.
            val fromPath = StringBuilder()
            fromPath.append("?navigateTo=10")
            fromPath.append("&circleId=${params.shareTitle}")
            fromPath.append("&scoreThemeId=${params.topic?.themeId ?: ""}")
            fromPath.append("&sectionType=5")
            fromPath.append("&sourcePlatform=HUYOU_APP")
            qrParamsConainMini.check_path = false
            qrParamsConainMini.page = "pages/circle/detail"
            qrParamsConainMini.scene = fromPath.toString()
            qrParamsMini.container_mini = qrParamsConainMini
            request.requestParams.add(qrParamsMini)
            return request
        }

        /**
         * 分享评分对象图片
         */
        fun getRateObjectImage(context: Context, rateObjectShareBean: RateObjectShareBean?, circleId: String="", themeId: String="", shareCallBack: ((ShareResult) -> Unit)?) {
            // The theme id is stored in shareLink and the circle id in shareTitle; timeCount is
            // set to 15000.
            val request = RateShareModel(context)
            request.shareBean = rateObjectShareBean
            request.shareTitle = circleId
            request.shareLink = themeId
            request.timeCount = 15000
            // Steps run in order: permission check, timer, QR code, then the view factory. Only
            // stepOne.handle starts the chain, so the links must be set before it.
            val stepOne: ShareHandler = SharePermissionCheckStep()
            val stepTwo: ShareHandler = ShareTimerCountStep()
            val stepThree: ShareHandler = ShareQrCodePresenter()
            val stepFour = FeedShareViewFactory()

            stepOne.setNextHandler(stepTwo)
            stepTwo.setNextHandler(stepThree)
            stepThree.setNextHandler(stepFour)

            // A successful result with a non-empty image list opens one of the two dialogs. The
            // caller's callback is invoked in every case, success or not.
            request.setCommentShareCallBack(Transform { result ->
                val it = result as ShareResult
                if (it.isSuccess) {
                    (it.images as List<DialogShareImage>?)?.let { shareData ->
                        if (!shareData.isEmpty()) {
                            if (shareData.size > 1) {
                                HyMultiPicShareDialog(context as FragmentActivity, "", shareData, null).show()
                            } else {
                                HyPicShareDialog(context as FragmentActivity, "", shareData, null).show()
                            }
                        }
                    }
                }
                shareCallBack?.invoke(it)
            })

            stepOne.handle(request)
        }

        /**
         * 分享评分话题图片
         */
        fun getRateTopicImage(context: Context, rateTopicBean: RateTopicBean?, circleId: String = "", circleName: String="", shareCallBack: ((ShareResult) -> Unit)?) {
            // A null topic returns at once without invoking the callback.
            if (rateTopicBean == null) return
            val request = RateShareModel(context)
            request.topic = rateTopicBean
            request.shareTitle = circleId
            request.shareDesc = circleName
            request.timeCount = 15000
            val stepOne: ShareHandler = SharePermissionCheckStep()
            val stepTwo: ShareHandler = ShareTimerCountStep()
            // Same chain shape as the object path, but with QrCodeShareOperation and
            // RateTopicImageStep as the last two steps.
            val stepThree: ShareHandler = QrCodeShareOperation()
            val stepFour = RateTopicImageStep()

            stepOne.setNextHandler(stepTwo)
            stepTwo.setNextHandler(stepThree)
            stepThree.setNextHandler(stepFour)

            // Same handling as the object path: show a dialog when the images are non-empty, then
            // always pass the result on.
            request.setCommentShareCallBack(Transform { result ->
                val it = result as ShareResult
                if (it.isSuccess) {
                    (it.images as List<DialogShareImage>?)?.let { shareData ->
                        if (!shareData.isEmpty()) {
                            if (shareData.size > 1) {
                                HyMultiPicShareDialog(context as FragmentActivity, "", shareData, null).show()
                            } else {
                                HyPicShareDialog(context as FragmentActivity, "", shareData, null).show()
                            }
                        }
                    }
                }
                shareCallBack?.invoke(it)
            })

            stepOne.handle(request)
        }

        /**
         * 分享评分话题
         */
        fun shareRateTopic(context: Context, rateTopicBean: RateTopicBean?, circleId: String="", circleName: String="", shareCallBack: ((ShareResult) -> Unit)?) {
            // A null topic returns at once without any callback.
            if (rateTopicBean == null) return
            val request = RateShareModel(context)
            request.topic = rateTopicBean
            request.shareTitle = circleId
            request.shareDesc = circleName
            // This wrapper is stored on the model, while the permission and QR paths below invoke
            // shareCallBack directly.
            request.setShareCallBack(Transform { shareCallBack?.invoke(it as ShareResult) })
            // Without storage permission, an explanation dialog comes first. Agreeing leads to the
            // system request, and allowing it continues to the QR fetch; denying or refusing
            // reports codeOne.
            if (!PermissionUtils.checkStoragePermission(request.getContext(), true)) {
                DialogHelper2.showPermissionDialog(
                        request.getContext() as FragmentActivity,
                        request.getContext().resources.getString(
                                R.string.permission_storage_media
                        ),
                    object : PermissionUtils.AgreeListener {
                        override fun onAgree() {
                            PermissionUtils.requestStoragePermissionSimple(request.getContext() as FragmentActivity, object : PermissionUtils.PermissionCallback {
                                override fun onAllow() {
                                    getQrCodeRateTopicImage(request, shareCallBack)
                                }

                                override fun onDeny() {
                                    val shareResponse = ShareResult()
                                    shareResponse.code = shareResponse.ShareErrorCodes().codeOne
                                    shareCallBack?.invoke(shareResponse)
                                }
                            })
                        }

                        override fun onRefuse() {
                            // The default onRefuse runs before codeOne is reported.
                            super.onRefuse()
                            val shareResponse = ShareResult()
                            shareResponse.code = shareResponse.ShareErrorCodes().codeOne
                            shareCallBack?.invoke(shareResponse)
                        }
                    }
                )
            } else {
                // Permission is already held, so the QR code fetch starts immediately.
                getQrCodeRateTopicImage(request, shareCallBack)
            }
        }
    }
}
