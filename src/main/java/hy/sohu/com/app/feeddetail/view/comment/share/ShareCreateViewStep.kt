/*
 * Renders off-screen share images for an activity and reports their saved file paths. For each
 * non-empty H5 or mini URL, executeShareStep attaches a "show" and a "download" background view to
 * the activity's decor view and calls each view's apply, which returns a Boolean observable.
 * getPathObservable waits for both flags, then getSharePath waits 250 ms, draws each view to a
 * bitmap on the main thread and saves it as a JPEG. The results are zipped, the temporary views
 * are removed, and doOnComplete passes a ShareResult to onComplete; executeShareStep itself
 * returns null, so the result arrives only through that callback.
 */
package hy.sohu.com.app.feeddetail.view.comment.share

import unnamed.ShareController
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.dialog.DialogShareImage
import hy.sohu.com.app.common.util.BackgroundTask
import hy.sohu.com.app.feeddetail.view.comment.share.view.DownloadShareBgView
import hy.sohu.com.app.feeddetail.view.comment.share.view.ShowShareBgView
import hy.sohu.com.app.ugc.share.util.ImageFileUtil
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.StorageUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

open class ShareCreateViewStep : CommonShare() {

    private val TAG = "ShareCreateViewStep"

    /**
     * Counter shared by every capture on this instance and appended to each file name;
     * incrementAndGet makes the first value 1.
     */
    private val picSeq = AtomicInteger()

    /**
     * Draws the view into a bitmap, writes it under the app storage directory and returns the
     * path. The view needs a positive width and height, since Bitmap.createBitmap throws on a zero
     * size.
     */
    private fun createSharePic(view: View, type: String): String {
        Logger2.i(TAG, "createSharePic: ${view.width} ${view.height}")
        val bitmap = getBitmapByView(view)
        // Names are time in ms, a sequence number and type, e.g. "<dir>/123_1show.jpeg", so no two
        // files collide.
        val picPath =
            StorageUtil.getDir(HyApp.getContext()) + "/" + System.currentTimeMillis() + "_" + picSeq.incrementAndGet() + type + ".jpeg"
        ImageFileUtil.saveBitmap(picPath, bitmap)
        // The bitmap is not needed once it is written, so it is recycled at once; only the path
        // leaves this method.
        bitmap.recycle()
        return picPath
    }

    private fun getBitmapByView(view: View): Bitmap {
        // RGB_565 has no alpha channel and uses 2 bytes per pixel, so a 1080x1920 view takes
        // 1080*1920*2 = 4,147,200 bytes, about 4 MB.
        val bitmap = Bitmap.createBitmap(
            view.width,
            view.height,
            Bitmap.Config.RGB_565
        )
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        // Detaches the bitmap from the canvas before it is returned.
        canvas.setBitmap(null)
        return bitmap
    }

    /**
     * Open factory so subclasses can supply a different view; isMini is passed straight to the
     * view constructor.
     */
    open fun getShowShareBgView(params: ShareController, isMini: Boolean = false): ShowShareBgView {
        return ShowShareBgView(params.context, isMini)
    }

    open fun getDownLoadShareBgView(params: ShareController, isMini: Boolean = false): DownloadShareBgView {
        return DownloadShareBgView(params.context, isMini)
    }

    override fun executeShareStep(params: ShareController): ShareResult? {
        // Requires params.context to be a FragmentActivity, otherwise the cast throws; decorView
        // is null when the activity has no window.
        val decorView: View? = (params.context as FragmentActivity).window?.decorView

        var h5BgViewShow: ShowShareBgView? = null
        var h5BgViewDownLoad: DownloadShareBgView? = null
        val observableH5: Observable<DialogShareImage>?
        if (TextUtils.isEmpty(params.shareH5Url)) {
            observableH5 = null
        } else {
            //获取构建分享内容
            h5BgViewShow = getShowShareBgView(params)
            h5BgViewDownLoad = getDownLoadShareBgView(params)

            // The views are attached only when the decor view is a ViewGroup. Index 0 makes them
            // the first children, so they are drawn first and the existing content covers them.
            if (decorView is ViewGroup) {
                val lp = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                decorView.addView(h5BgViewShow, 0, lp)
                decorView.addView(h5BgViewDownLoad, 0, lp)

                //进行重新布局
                h5BgViewShow.requestLayout()
                h5BgViewDownLoad.requestLayout()
            }

            // This is the view's own apply member taking params, not the Kotlin scope function; it
            // yields the Boolean load result consumed by getPathObservable.
            val observableH5Show = h5BgViewShow.apply(params)
            val observableH5DownLoad = h5BgViewDownLoad.apply(params)

            observableH5 = getPathObservable(observableH5Show, observableH5DownLoad, h5BgViewShow, h5BgViewDownLoad)
        }

        var miniBgViewShow: ShowShareBgView? = null
        var miniBgViewDownLoad: DownloadShareBgView? = null
        val observableMini: Observable<DialogShareImage>?
        if (TextUtils.isEmpty(params.shareMiniUrl)) {
            observableMini = null
        } else {
            //获取构建分享内容
            miniBgViewShow = getShowShareBgView(params, true)
            miniBgViewDownLoad = getDownLoadShareBgView(params, true)

            if (decorView is ViewGroup) {
                val lp = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                decorView.addView(miniBgViewShow, 0, lp)
                decorView.addView(miniBgViewDownLoad, 0, lp)
            }

            val observableMiniShow = miniBgViewShow.apply(params)
            val observableMiniDownLoad = miniBgViewDownLoad.apply(params)

            observableMini = getPathObservable(observableMiniShow, observableMiniDownLoad, miniBgViewShow, miniBgViewDownLoad)
        }

        // Dispatches on which URLs were present. If both are empty, no branch runs and onComplete
        // is never called for this step.
        if (observableH5 != null && observableMini != null) {
            // zip2 keeps argument order, so the list is always H5 image first, then mini image.
            BackgroundTask<MutableList<DialogShareImage>>().zip2(observableH5, observableMini) { resultArr: Array<Any> ->
                mutableListOf(resultArr[0] as DialogShareImage, resultArr[1] as DialogShareImage)
            }.subscribeNext {
                // The temporary views are detached before the result is reported, whether or not
                // the captures produced paths.
                if (decorView is ViewGroup) {
                    decorView.removeView(h5BgViewShow)
                    decorView.removeView(h5BgViewDownLoad)
                    decorView.removeView(miniBgViewShow)
                    decorView.removeView(miniBgViewDownLoad)
                }
                doOnComplete(decorView, it, params)
            }
        } else if (observableH5 != null) {
            BackgroundTask<DialogShareImage>().observe(observableH5).subscribeNext {
                if (decorView is ViewGroup) {
                    decorView.removeView(h5BgViewShow)
                    decorView.removeView(h5BgViewDownLoad)
                }
                doOnComplete(decorView, mutableListOf(it), params)
            }
        } else if (observableMini != null) {
            BackgroundTask<DialogShareImage>().observe(observableMini).subscribeNext {
                if (decorView is ViewGroup) {
                    decorView.removeView(miniBgViewShow)
                    decorView.removeView(miniBgViewDownLoad)
                }
                doOnComplete(decorView, mutableListOf(it), params)
            }
        }
        // The real result is delivered asynchronously through onComplete.
        return null
    }

    /**
     * Builds the ShareResult. For example, if the H5 pair captured fine but a mini view still had
     * a pending layout, that image has an empty path, so the whole result gets codeFour instead of
     * the success code.
     */
    private fun doOnComplete(decorView: View?, dialogShareImage: MutableList<DialogShareImage>, params: ShareController) {
        val response = ShareResult()
        response.images = dialogShareImage
        if (hasEmptyPath(dialogShareImage)) {
            response.code = response.ShareErrorCodes().codeFour
        } else {
            response.code = response.ShareSuccessCode().successCode
        }
        // removeCallbacksAndMessages(null) clears every pending runnable and message on the decor
        // view's handler, not only ones posted by this step.
        decorView?.handler?.removeCallbacksAndMessages(null)
        Logger2.i(TAG, "executeShareStep: " + dialogShareImage.size)
        onComplete(params, response)
    }

    // 任一分享图路径为空即视为生成失败
    private fun hasEmptyPath(dialogShareImage: MutableList<DialogShareImage>): Boolean {
        // Stops at the first image whose share or thumb path is empty; an empty list yields false
        // and so counts as success.
        for (i in 0 until dialogShareImage.size) {
            val image = dialogShareImage[i]
            if (TextUtils.isEmpty(image.shareImgPath) || TextUtils.isEmpty(image.thumbPath)) {
                return true
            }
        }
        return false
    }

    /**
     * 生成分享图路径
     */
    private fun getPathObservable(showObservable: Observable<Boolean>, downloadObservable: Observable<Boolean>, showView: View, downLoadView: View): Observable<DialogShareImage> {
        // Emits the paths when both views report success; on a false flag it emits an image with
        // empty paths.
        return Observable.create<DialogShareImage> { emitter ->

            BackgroundTask<Boolean>().zip2(showObservable, downloadObservable) { resultArr: Array<Any> ->
                resultArr[0] as Boolean && resultArr[1] as Boolean
            }.subscribeNext { flag ->
                if (flag) {
                    // The outer emitter is handed on, so getSharePath is what completes the
                    // observable returned here.
                    getSharePath(showView, downLoadView, emitter)
                } else {
                    // The views are not captured in this case; the outer observable completes with
                    // a fresh DialogShareImage.
                    emitter.onNext(DialogShareImage())
                    emitter.onComplete()
                }
            }
        }
    }

    /**
     * 获取分享图片路径
     */
    private fun getSharePath(showView: View, downLoadView: View, emitter: ObservableEmitter<DialogShareImage>) {
        val zoomObservable = Observable.create<String> { emitter ->
            var imagePath: String
            // isLayoutRequested means a layout pass is still pending and the size may be stale, so
            // no picture is drawn and an empty path is emitted instead.
            if (!showView.isLayoutRequested) {
                imagePath = createSharePic(showView, "show")
                emitter.onNext(imagePath)
            } else {
                imagePath = ""
                emitter.onNext(imagePath)
                Logger2.i(TAG, "getBitmapByView: " + showView.isLayoutRequested)
            }
            emitter.onComplete()
        }

        val shareObservable = Observable.create<String> { emitter ->
            var imagePath: String
            // Same check as the show view; an empty path here later marks the thumb as missing in
            // hasEmptyPath.
            if (!downLoadView.isLayoutRequested) {
                imagePath = createSharePic(downLoadView, "downLoad")
                emitter.onNext(imagePath)
            } else {
                imagePath = ""
                emitter.onNext(imagePath)
                Logger2.i(TAG, "getSharePath: " + downLoadView.isLayoutRequested)
            }
            emitter.onComplete()
        }

        // Both captures wait 250 ms on the computation scheduler so any pending layout can finish,
        // then the views are drawn on the main thread.
        val zoomAllObservable = Observable.timer(250, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).flatMap { zoomObservable }.subscribeOn(Schedulers.computation())

        val shareAllObservable = Observable.timer(250, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).flatMap { shareObservable }.subscribeOn(Schedulers.computation())

        // Index 0 is the show capture, stored as shareImgPath; index 1 is the download capture,
        // stored as thumbPath.
        BackgroundTask<DialogShareImage>().zip2(zoomAllObservable, shareAllObservable) { resultArr: Array<Any> ->
            val sharePath = resultArr[0] as String
            val downloadPath = resultArr[1] as String
            val resultData = DialogShareImage()
            resultData.setShareImgPath(sharePath)
            resultData.setThumbPath(downloadPath)
            resultData
        }.subscribeNext { path ->
            Logger2.i(TAG, "getSharePath: 生产图片")
            // Forwards the combined paths to the emitter from getPathObservable and completes it,
            // which in turn resolves the observable used by executeShareStep.
            emitter.onNext(path)
            emitter.onComplete()
        }
    }
}
