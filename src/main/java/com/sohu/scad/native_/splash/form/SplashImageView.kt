/*
 * Shows a splash ad's still image and sizes it for the current screen. initData finds the loading
 * picture by URL and md5 and uses the cached file or queues a download. Once the file is ready,
 * setMaterialImage decodes it on the UI thread, fills the main and background image views, records
 * a "local" tracking value, applies the sizing and reports render success. The views come from
 * initView, and until then the safe calls on them do nothing. The companion methods check for or
 * prefetch the same material without a view, and the instance overrides delegate to them.
 */
package com.sohu.scad.native_.splash.form

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.ViewGroup
import android.widget.ImageView
import com.sohu.scad.R
import com.sohu.scad.native_.bean.NativeAdBean
import com.sohu.scad.native_.splash.utils.BlurUtils
import com.sohu.scad.utils.TaskExecutor
import com.sohu.scadsdk.material.MaterialManager
import com.sohu.scadsdk.material.data.MaterialData
import com.sohu.scadsdk.material.download.MaterialDownloadTask
import com.sohu.scadsdk.material.utils.ResourceUtils
import com.sohu.scadsdk.utils.DeviceUtils
import com.sohu.scadsdk.utils.ScreenUtils

class SplashImageView : BaseSplashView() {

    /**
     * Main image view, filled in by initView from R.id.image.
     */
    private var image: ImageView? = null
    private var mBlurImage: ImageView? = null
    /**
     * Last decoded bitmap; setSpreadImageView reads its dimensions, so it must be set before
     * sizing runs.
     */
    private var imageBitmap: Bitmap? = null

    private fun notifyImageTypeSizeChange(width: Int) {
        mAdView?.notifyImageTypeSizeChange(width)
    }

    /**
     * 点展类型-展开下ImageView
     *
     */
    private fun setSpreadImageView() {
        // Before any bitmap is decoded this does nothing; a view without layout params throws, and
        // the catch swallows it.
        imageBitmap?.let {
            try {
                image?.scaleType = ImageView.ScaleType.FIT_XY
                val fullScreenHeight = ScreenUtils.getFullScreenHeight()
                image?.run {
                    val layoutParams = this.layoutParams
                        ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    // The height fills the screen and the width keeps the bitmap's aspect, e.g. a
                    // 1080x1920 bitmap on a 2160-high screen gives a ratio of 1.125 and a width of
                    // 1215.
                    val zoomRatio = fullScreenHeight / it.height.toFloat()
                    layoutParams.width = (it.width * zoomRatio).toInt()
                    // The ad view is told the computed width, which can exceed the screen width.
                    notifyImageTypeSizeChange(layoutParams.width)
                    this.layoutParams = layoutParams
                }
            } catch (ignore: Throwable) {
            }
        }
    }

    /**
     * 点展类型-折叠下ImageView
     *
     */
    private fun showNormalImg(
        scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
    ) {
        image?.scaleType = scaleType
        image?.run {
            val layoutParams = this.layoutParams
                ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Reports the screen width here, since the image now spans the parent.
            notifyImageTypeSizeChange(ScreenUtils.getScreenWidth())
            this.layoutParams = layoutParams
        }
    }

    override fun addTask() {
        Companion.addTask(adBean)
    }

    /**
     * Chooses the sizing: an unfolded foldable gets the scaled-width spread layout, a folded one
     * gets CENTER_CROP, and any other device gets FIT_XY stretching.
     */
    override fun onActivityConfigurationChanged() {
        try {
            when {
                DeviceUtils.isFoldScreen() -> {

                    if (DeviceUtils.isSpreadFoldScreen()) {
                        setSpreadImageView()
                    } else {
                        showNormalImg()
                    }
                }
                else -> showNormalImg(ImageView.ScaleType.FIT_XY)
            }
        } catch (ignore: Throwable) {
        }
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.splash_image_layout
    }

    override fun initData() {
        adBean?.run {
            mLoadingPicRes?.let { imageRes ->
                val resUrl = imageRes.data
                val md5 = imageRes.md5
                // A cached file is shown at once via the UI thread; otherwise a download is queued
                // and the image is shown only when it finishes.
                if (MaterialManager.isMaterialExist(resUrl, md5)) {
                    val filePath = ResourceUtils.get(resUrl, md5)
                    TaskExecutor.runTaskOnUiThread {
                        setMaterialImage(filePath, md5)
                    }
                } else {
                    MaterialManager.addTask {
                        val data = MaterialData()
                        data.file = resUrl
                        data.md5 = md5
                        // Expiry comes from the ad's offline value, or 0 if the bean has been
                        // cleared by the time the task is built.
                        data.expireTime = this@SplashImageView.adBean?.offline ?: 0L
                        val downloadTask = MaterialDownloadTask(false, data)
                        downloadTask.successAction = { file ->
                            TaskExecutor.runTaskOnUiThread {
                                setMaterialImage(file.absolutePath, md5)
                            }
                        }
                        // A failed download reports render failure and the image stays empty.
                        downloadTask.failedAction = {
                            mOnSplashViewStateChange?.onRenderFail()
                        }
                        downloadTask
                    }
                }
            }
        }
        // Runs right away, whether the image is already shown or still downloading.
        mAdView?.hidePreloadText()
    }

    override fun initView() {
        super.initView()
        image = mSplashContainer?.findViewById(R.id.image)
        mBlurImage = mSplashContainer?.findViewById(R.id.image_blur)
    }

    override fun isResourceExists(): Boolean {
        return Companion.isResourceExists(adBean)
    }

    fun setMaterialImage(filePath: String, md5: String) {
        try {
            BitmapFactory.decodeFile(filePath)?.run {
                try {
                    imageBitmap = this
                    // Foldables get a blurred copy in the background view, and other devices get
                    // the same bitmap there.
                    if (DeviceUtils.isFoldScreen()) {
                        val blurBitmap = BlurUtils.blurRenderScript(
                            this,
                            25f,
                            0.5f,
                            6
                        )
                        mBlurImage?.setImageBitmap(blurBitmap)
                    } else {
                        mBlurImage?.setImageBitmap(this)
                    }
                    image?.setImageBitmap(this)
                } catch (ignore: Throwable) {
                }
            }
            // For image ads the material's download type is stored as is; otherwise type 1 maps to
            // "3" and any other type to "4". A null adBean throws here, the outer catch takes it
            // and no render result is reported.
            if (isImage(adBean!!)) {
                adBean?.mTrackingMap?.put("local", MaterialManager.getMaterialDownloadType(md5).toString())
            } else {
                adBean?.mTrackingMap?.put(
                    "local",
                    if (MaterialManager.getMaterialDownloadType(md5) == 1) {
                        "3"
                    } else {
                        "4"
                    }
                )
            }
            // Runs after imageBitmap is set, so the spread layout can use the new bitmap's size.
            onActivityConfigurationChanged()
            mOnSplashViewStateChange?.onRenderSuc()
        } catch (ignore: Throwable) {
        }
    }

    companion object {

        fun isResourceExists(
            adBean: NativeAdBean?
        ): Boolean {
            adBean?.run {
                val imageRes = mLoadingPicRes
                // A missing loading picture leaves the run block, and the method returns false.
                imageRes ?: return@run
                val resUrl = imageRes.data
                val md5 = imageRes.md5
                return MaterialManager.isMaterialExist(resUrl, md5)
            }
            return false
        }

        fun addTask(
            adBean: NativeAdBean?,
            successCallback: (() -> Unit)? = null,
            failCallback: (() -> Unit)? = null
        ) {
            // A cached material calls successCallback at once on the caller's thread; a downloaded
            // one calls it on the UI thread.
            if (isResourceExists(adBean)) {
                successCallback?.invoke()
            } else {
                adBean?.let {
                    // Without a loading picture it returns and neither callback is invoked.
                    val resEntity = it.mLoadingPicRes ?: return
                    MaterialManager.addTask {
                        val data = MaterialData()
                        data.md5 = resEntity.md5
                        data.file = resEntity.data
                        data.expireTime = it.offline
                        val downloadTask = MaterialDownloadTask(true, data)
                        downloadTask.successAction = {
                            TaskExecutor.runTaskOnUiThread {
                                successCallback?.invoke()
                            }
                        }
                        // The failure callback is invoked directly, not posted to the UI thread.
                        downloadTask.failedAction = {
                            failCallback?.invoke()
                        }
                        downloadTask
                    }
                }
            }
        }
    }
}
