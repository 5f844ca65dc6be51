/*
 * Renders share images off-screen and hands their file paths to the next share step. For each
 * non-empty H5 or mini URL, createShare adds a center view and a bottom view to the activity's
 * decor view and binds each through apply(nc). zipShareObservables waits for both bind results,
 * then createBothSharePaths draws each view into a JPEG in the cache directory after a 250 ms
 * delay. Once every pair is done, the views are removed and executeShare builds a ShareResult from
 * the paths; any error goes through failShare instead. Either way the outcome reaches performShare
 * asynchronously.
 */
package hy.sohu.com.app.feeddetail.view.comment.share

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.dialog.DialogShareImage

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.random.Random

import unnamed.Logger2
import unnamed.ShareBgView
import unnamed.ShareController
import unnamed.DownlShareBgView
import unnamed.StorageUtils2
import hy.sohu.com.app.ugc.share.util.ImageFileUtil
import unnamed.ShareHandler

/**
 * Description : 生成分享图片并交给下一步分享
 *
 */
open class ShareImageCreateStep : ShareHandler() {
    @JvmField
    val TAG = "ShareCreateViewStep"

    override fun createShare(nc: ShareController): ShareResult? {
        val context = nc.context
        var his5CenterShareView: ShareBgView? = null
        var his5BottomShareView: DownlShareBgView? = null
        var his5Observable: Observable<DialogShareImage>? = null
        // The controller's context must be a FragmentActivity: a null context fails at the !! and
        // any other type fails at the cast. The decor view hosts the share views so they are
        // measured and laid out like real window content.
        val root = (context as FragmentActivity?)!!.window.decorView as ViewGroup

        if (!TextUtils.isEmpty(nc.shareH5Url)) {
            his5CenterShareView = getShowShareBgView(nc)
            his5BottomShareView = getDownLoadShareBgView(nc)
            // Index 0 puts each view first in the decor view's drawing order, beneath the window
            // content already there; width is MATCH_PARENT (-1) and height WRAP_CONTENT (-2).
            root.addView(his5CenterShareView, 0, ViewGroup.LayoutParams(-1, -2))
            root.addView(his5BottomShareView, 0, ViewGroup.LayoutParams(-1, -2))
            his5Observable = zipShareObservables(
                    his5CenterShareView.apply(nc).subscribeOn(AndroidSchedulers.mainThread()),
                    his5BottomShareView.apply(nc).subscribeOn(AndroidSchedulers.mainThread()),
                    his5CenterShareView,
                    his5BottomShareView
            )
        }

        var miniCenterShareView: ShareBgView? = null
        var miniBottomShareView: DownlShareBgView? = null
        var miniObservable: Observable<DialogShareImage>? = null

        // Same steps as the H5 branch but with isMini true; the two checks are independent, so
        // one, both or neither pair may be built.
        if (!TextUtils.isEmpty(nc.shareMiniUrl)) {
            miniCenterShareView = getShowShareBgView(nc, true)
            miniBottomShareView = getDownLoadShareBgView(nc, true)
            root.addView(miniCenterShareView, 0, ViewGroup.LayoutParams(-1, -2))
            root.addView(miniBottomShareView, 0, ViewGroup.LayoutParams(-1, -2))
            miniObservable = zipShareObservables(
                    miniCenterShareView!!.apply(nc),
                    miniBottomShareView!!.apply(nc),
                    miniCenterShareView,
                    miniBottomShareView
            )
        }

        when {
            // With both URLs set, the two streams are zipped into a two-element list, H5 image
            // first and mini image second. If neither URL is set, no branch runs and performShare
            // is never called.
            his5Observable != null && miniObservable != null -> {
                Observable.zip(his5Observable, miniObservable,
                        BiFunction<DialogShareImage, DialogShareImage, List<DialogShareImage>> { sd1, sd2 -> listOf(sd1, sd2) })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                            if (root != null) {
                                // observeOn puts this on the main thread, so the views come off
                                // the window there, before sharing, once their images are saved.
                                root.removeView(his5CenterShareView!!)
                                root.removeView(his5BottomShareView!!)
                                root.removeView(miniCenterShareView!!)
                                root.removeView(miniBottomShareView!!)
                            }

                            executeShare(root, it, nc)
                        }, Consumer {
                            // An error from either stream removes all four views; failShare skips
                            // any that are null.
                            failShare(root, nc, his5CenterShareView, his5BottomShareView, miniCenterShareView, miniBottomShareView)
                        })
            }
            his5Observable != null -> {
                his5Observable.observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {

                    if (root != null) {
                        root.removeView(his5CenterShareView!!)
                        root.removeView(his5BottomShareView!!)
                    }

                    executeShare(root, listOf(it), nc)
                }, Consumer {
                    failShare(root, nc, his5CenterShareView, his5BottomShareView)
                })
            }
            miniObservable != null -> {
                miniObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {

                    if (root != null) {
                        root.removeView(miniCenterShareView!!)
                        root.removeView(miniBottomShareView!!)
                    }

                    executeShare(root, listOf(it), nc)
                }, Consumer {
                    failShare(root, nc, miniCenterShareView, miniBottomShareView)
                })
            }
        }
        // The result is always delivered later through performShare, never as this return value.
        return null

    }

    /**
     * Images are set before the code is chosen, so an error result still carries the paths.
     * Example: a list of ("a.jpeg","b.jpeg") and ("","") has an empty path in its second image and
     * gives codeFour.
     */
    fun executeShare(view: View, venderSet: List<DialogShareImage>?, nc: ShareController) {
        val shareResult = ShareResult()
        shareResult.images = venderSet
        // Any image missing a show or download path selects the image error code, otherwise the
        // success code.
        if (hasEmptyUrl(venderSet)) {
            shareResult.code = shareResult.ShareErrorCodes().codeFour
        } else {
            shareResult.code = shareResult.ShareSuccessCode().successCode
        }

        // venderSet must be non-null here and in hasEmptyUrl, which also dereferences it with !!.
        Logger2.debug(TAG, "executeShareStep: " + venderSet!!.size)
        performShare(nc, shareResult)
    }

    /**
     * A share view that fails to bind or draw ends the share with the image error code. Its views
     * are taken off the window as on success.
     */
    fun failShare(root: ViewGroup, nc: ShareController, vararg views: View?) {
        for (view in views) {
            if (view != null) root.removeView(view)
        }
        val shareResult = ShareResult()
        // A failure result carries no images.
        shareResult.code = shareResult.ShareErrorCodes().codeFour
        performShare(nc, shareResult)
    }

    /**
     * Emits one DialogShareImage once both views have bound, with the center view as the show path
     * and the bottom view as the download path. If either fails to bind, both paths are empty.
     */
    fun zipShareObservables(observable1: Observable<Boolean>, observable2: Observable<Boolean>, centerShareView: View, bottomShareView: View): Observable<DialogShareImage> {
        // setDisposable ties the inner zip of the two bind results to this emitter, so disposing
        // the outer subscription disposes that zip.
        return Observable.create(ObservableOnSubscribe<DialogShareImage> { emitter ->
            emitter.setDisposable(Observable.zip(observable1, observable2, BiFunction<Boolean, Boolean, Boolean> { a, b -> a && b })
                    .subscribe(Consumer {
                        // Images are drawn only when both bindData results are true; otherwise
                        // this emitter emits an image with empty paths.
                        if (it) {
                            createBothSharePaths(centerShareView, bottomShareView, emitter)
                        } else {
                            emitter.onNext(createShareImage("", ""))
                            emitter.onComplete()
                        }
                    }, Consumer { emitter.onError(it) }))
        })
    }

    /**
     * Open so a subclass can supply a different view; isMini goes to the view constructor, and
     * createShare passes true only for the mini pair.
     */
    open fun getShowShareBgView(nc: ShareController, isMini: Boolean = false): ShareBgView {
        return ShareBgView(nc.context, isMini)
    }

    open fun getDownLoadShareBgView(nc: ShareController, isMini: Boolean = false): DownlShareBgView {
        return DownlShareBgView(nc.context, isMini)
    }

    // 检查是否有分享图片的路径为空
    fun hasEmptyUrl(venderSet: List<DialogShareImage>?): Boolean {
        // An empty list has no image to fail the check, so it returns false and executeShare picks
        // the success code.
        for (image in venderSet!!) {
            if (TextUtils.isEmpty(image.showImage) || TextUtils.isEmpty(image.shareImage)) {
                return true
            }
        }
        return false
    }

    fun createBothSharePaths(centerShareView: View, bottomShareView: View, emitter: ObservableEmitter<DialogShareImage>) {
        Logger2.debug(TAG, "getSharePath: ${centerShareView.isLayoutRequested} ${bottomShareView.isLayoutRequested}")

        // Both path streams subscribe on the main thread, so layout state is read and drawing
        // happens on the UI thread even though the timers run on the computation scheduler.
        val sourceSharePath = Observable.create(ObservableOnSubscribe<String> { getBitmapByView(it, centerShareView) }).subscribeOn(AndroidSchedulers.mainThread())


        val declareSharePath = Observable.create(ObservableOnSubscribe<String> { getSharePath(it, bottomShareView) }).subscribeOn(AndroidSchedulers.mainThread())

        // 延时250毫秒后再生成图片
        var his5CenterShareView = Observable.timer(250, TimeUnit.MILLISECONDS)
                .flatMap { sourceSharePath }.subscribeOn(Schedulers.computation())

        var miniCenterShareView = Observable.timer(250, TimeUnit.MILLISECONDS)
                .flatMap { declareSharePath }.subscribeOn(Schedulers.computation())

        // Zip puts the center path first and the bottom path second into one DialogShareImage;
        // his5CenterShareView and miniCenterShareView hold these two delayed path streams for
        // whichever pair is being drawn.
        Observable.zip(his5CenterShareView, miniCenterShareView,
                        BiFunction<String, String, DialogShareImage> { s1, s2 -> createShareImage(s1, s2) })
                .subscribe(Consumer {

                    Logger2.debug(TAG, "getSharePath: 生产图片")

                    emitter.onNext(it)
                    emitter.onComplete()
                }, Consumer { emitter.onError(it) })
    }

    private fun getSharePath(emitter: ObservableEmitter<String>, shareView: View) {
        // A view still waiting for layout is not drawn; the empty path it emits makes hasEmptyUrl
        // choose the error code for the whole share.
        if (shareView.isLayoutRequested) {
            emitter.onNext("")
            Logger2.error(TAG, "getSharePath: ${shareView.isLayoutRequested}")
        } else {
            emitter.onNext(drawViewContent(shareView, "downLoad"))
        }
        emitter.onComplete()
    }

    private fun getBitmapByView(emitter: ObservableEmitter<String>, shareView: View) {
        if (shareView.isLayoutRequested) {
            emitter.onNext("")
            Logger2.error(TAG, "getBitmapByView: ${shareView.isLayoutRequested}")
        } else {
            emitter.onNext(drawViewContent(shareView, "show"))
        }
        emitter.onComplete()
    }

    fun drawViewContent(shareView: View, suffix: String?): String {
        Logger2.debug(TAG, "createSharePic: ${shareView.width} ${shareView.height}")
        // File name example: a random value of 42 with suffix show gives the current millis
        // followed by _42_show; the random part keeps two images saved in the same millisecond
        // apart, and the suffix tells show and downLoad images apart.
        val temp = Random.nextInt(1000)
        val bitmap = drawViewToBitmap(shareView)
        return saveSharePicXXX(bitmap, "${System.currentTimeMillis()}_${temp}_${suffix}")
    }

    private fun saveSharePicXXX(bitmap: Bitmap, name: String): String {
        val picPath = "${StorageUtils2.getCacheDirPath(HyApp.getContext())}/${name}.jpeg"
        ImageFileUtil.saveBitmap(picPath, bitmap)
        // The bitmap is recycled once saved, so callers get only the returned path and must never
        // touch the bitmap again.
        bitmap.recycle()
        return picPath
    }

    fun drawViewToBitmap(shareView: View): Bitmap {
        // RGB_565 stores two bytes per pixel with no alpha, so a 1080 by 1920 view takes about 4.1
        // MB; any area the view leaves undrawn stays black.
        val bitmap = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.RGB_565)
        val c = Canvas(bitmap)
        shareView.draw(c)

        // Detaches the bitmap from the canvas before handing it back.
        c.setBitmap(null)
        return bitmap
    }

    /**
     * Either path may be an empty string, as when bind results fail in zipShareObservables or a
     * view had not been laid out.
     */
    private fun createShareImage(imagePaths1: String, imagePaths2: String) = DialogShareImage(imagePaths1, imagePaths2)
}
