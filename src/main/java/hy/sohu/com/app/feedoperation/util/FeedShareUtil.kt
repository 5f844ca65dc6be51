/*
 * Builds two share images for one feed and hands them to a share dialog. The with* setters fill
 * shared state in this object, and share() then attaches two offscreen FeedShareLayout views to a
 * parent container and, once storage permission is granted, starts loadShareData(). That step
 * requests the QR codes and the hot comments in parallel, and zip passes both results to
 * createSharePicView(). It renders the h5 image and then the mini-program image, saves each view
 * as a JPEG and caches the paths under the feed id. A 20 s main-thread timeout message marks a run
 * as in progress, and if it fires first the run is reported as failed.
 */
package hy.sohu.com.app.feedoperation.util

import unnamed.FeedBeanUtils
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.dialog.CommonDialogHelper
import hy.sohu.com.app.common.dialog.DialogShareImage
import hy.sohu.com.app.common.dialog.HyShareDialog
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.common.qrcode.bean.ShareQrRequest
import hy.sohu.com.app.feeddetail.bean.FeedShareQrResponse
import hy.sohu.com.app.feeddetail.bean.HotCommentRequest
import hy.sohu.com.app.feeddetail.bean.HotCommentRespBean
import hy.sohu.com.app.feeddetail.view.widgets.FeedShareLayout
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.comm_lib.permission.PermissionHelper
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.ImageFileUtil
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.StorageUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 *
 * Description:Feed分享帮助类
 */
object FeedShareUtil {
    /**
     * Null makes share() a no-op; while the activity is finishing, the response handlers emit
     * nothing.
     */
    private var activity: FragmentActivity? = null

    /**
     * Holds the same activity as `activity`; prepareLayout dereferences it with !!, so
     * withActivity must be called before share().
     */
    private var mAppContext: Context? = null
    /**
     * Rendered by createShareView; its view becomes each image's sharePath. removeLayouts nulls
     * it, so the next prepareLayout builds a new one.
     */
    private var mLayout: FeedShareLayout? = null           //指定分享样式

    /**
     * Saved as showPath. When it is null, showPath falls back to the sharePath file.
     */
    private var mShowLayout: FeedShareLayout? = null       //实际样式
    /**
     * Both layouts are inserted at index 0, below the container's existing children.
     */
    private var mDecorView: ViewGroup? = null           //父容器
    /**
     * createSharePicView returns early when this is null, and the response handlers emit nothing
     * without it.
     */
    private var mFeed: NewFeedBean? = null
    private var mFeedId: String? = null
    /**
     * A non-empty value switches the mini-program code to URL_CIRCLE and adds circle parameters to
     * the scene.
     */
    private var mCircleId: String? = null
    private var mCallback: FeedShareCallback? = null
    /**
     * Timestamp in ms of the last share() call that was not rejected as rapid.
     */
    private var lastClickTime = 0L
    /**
     * Gets the cached image list on success and null on any failure.
     */
    private var mPicCreateListener: HyShareDialog.ShareDialogListener? = null //生成图片监听器

    private const val QRCODE_TYPE_MINI = "mini"       //小程序码
    private const val QRCODE_TYPE_H5 = "h5"           //h5码
    private const val TYPE_H5_FEED = 1                 //feed的qrcode类型
    private const val TYPE_H5_TEAM_UP = 2              //组队的qrcode类型

    /**
     * Keyed by the feed id from the hot-comment response, or "" when that is missing. Each list
     * holds the h5 image first and the mini image second.
     */
    private val cache = mutableMapOf<String, ArrayList<DialogShareImage>>()//feedid - list
    private const val DELAY_TIME: Long = 20000         //生成图片超时时间
    private const val MSG_TIMEOUT: Int = 1
    private const val URL_FEED = "pages/feed/detail"     // 小程序（feed）
    private const val URL_CIRCLE = "pages/circle/detail" // 小程序（组队）

    /**
     * A pending MSG_TIMEOUT means a run is in progress. If it is delivered, the run fails with a
     * timeout.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_TIMEOUT -> {
                    onCreatePicFailed("生成图片超时")
                }
            }
        }
    }

    /**
     * lastClickTime only advances on accepted clicks. Clicks at 1000, 1150 and 1250 ms give
     * intervals of 150 (rejected) and 250 (accepted). An interval of 0 or less counts as a new
     * click.
     */
    private fun isRapidClick(): Boolean {
        val curClickTime: Long = System.currentTimeMillis()
        val timeInterval: Long = (curClickTime - lastClickTime)

        if (timeInterval > 0 && timeInterval < 200) {
            return true
        }
        lastClickTime = curClickTime
        return false
    }

    /**
     * Uses the view's current laid-out size. RGB_565 stores no alpha, and createBitmap throws if
     * the width or height is 0. setBitmap(null) detaches the bitmap from the canvas before it is
     * returned.
     */
    private fun createViewBitmap(view: View): Bitmap {
        val bgImg = Bitmap.createBitmap(
            view.width, view.height,
            Bitmap.Config.RGB_565
        ).also {
            val canvas = Canvas(it)
            view.draw(canvas)
            canvas.setBitmap(null)
        }
        return bgImg
    }


    /**
     * The h5 parameter is added before the mini one, and createSharePicView relies on that order
     * by reading index 0 as h5 and index 1 as mini. For feed f1 in circle c9 the scene is
     * "?feedId=f1&circleId=c9&navigateTo=3&sourcePlatform=HUYOU_APP"; without a circle it is
     * "?feedId=f1&sourcePlatform=HUYOU_APP". mFeedId!! requires withFeed.
     */
    private fun loadShareData() {
        // Started first so the 20 s covers both network requests and the rendering.
        startTimeout()
        val shareFeed = ShareQrRequest()
        val qrCodeParam =
            ShareQrRequest.QrCodeParam()
        val h5QrCodeParam =
            ShareQrRequest.H5QrCodeParam()
        qrCodeParam.h5_type = TYPE_H5_FEED                        //生成h5的qrCode
        qrCodeParam.qrcode_type = QRCODE_TYPE_H5
        h5QrCodeParam.feed_id = mFeedId!!
        h5QrCodeParam.need_icon = 1
        qrCodeParam.container_h5 = h5QrCodeParam
        val miniQrCodeParam =
            ShareQrRequest.QrCodeParam()
        val containerMini =
            ShareQrRequest.MiniQrCodeParam()
        miniQrCodeParam.qrcode_type = QRCODE_TYPE_MINI
        val scene = StringBuilder()
        scene.append("?feedId=${mFeedId!!}")
        containerMini.check_path = false
        if (!TextUtils.isEmpty(mCircleId)) {
            containerMini.page = URL_CIRCLE
            scene.append("&circleId=${mCircleId}")
            scene.append("&navigateTo=3")
            scene.append("&sourcePlatform=HUYOU_APP")
        } else {
            containerMini.page = URL_FEED
            scene.append("&sourcePlatform=HUYOU_APP")
        }
        containerMini.scene = scene.toString()
        miniQrCodeParam.container_mini = containerMini

        shareFeed.requestParams.add(qrCodeParam)
        shareFeed.requestParams.add(miniQrCodeParam)

        // Nothing is sent until zip subscribes, and then both requests start on io threads.
        val qrObservable = Observable.create<Any> { emitter ->
            requestQrCode(shareFeed, emitter)
        }
        val hotRequest = HotCommentRequest().apply {
            feed_id = mFeedId
        }
        val hotObservable = Observable.create<Any> { emitter ->
            requestHotComment(hotRequest, emitter)
        }
        // 二维码和热门评论都返回后再生成分享图
        Observable.zip(
            qrObservable.subscribeOn(Schedulers.io()),
            hotObservable.subscribeOn(Schedulers.io()),
            object : BiFunction<Any, Any, Unit> {
                // Called only after both emitters have emitted, with the QR data first and the hot
                // comments second.
                override fun apply(qrResponse: Any, hotBean: Any) {
                    createSharePicView(qrResponse as FeedShareQrResponse, hotBean as HotCommentRespBean)
                }
            }
        ).subscribe()


    }

    private fun requestQrCode(
        feedShare: ShareQrRequest,
        emitter: ObservableEmitter<Any>
    ) {
        // The emitter is never completed from here; onQrResponse decides whether to emit.
        CommonRepository<Any?>().fromObservable(
            NetManager.getFeedDetailApi().getFeedShareQrCode(
                BaseRequest.getBaseHeader(), feedShare.makeSignMap()
            ) as Observable<BaseResponse<Any?>>?
        )
            .subscribeNext(Consumer<BaseResponse<Any>> { response: BaseResponse<Any> ->
                onQrResponse(emitter, response)
            })
    }

    /**
     * Emits and completes only when the status is OK, data is present and both the layout and the
     * feed are set. Without an emission zip never calls createSharePicView, so the timeout ends
     * the run. A failed status reports the failure immediately.
     */
    private fun onQrResponse(emitter: ObservableEmitter<Any>, response: BaseResponse<Any>) {
        if (activity != null && activity!!.isFinishing) {
            return
        }
        if (response.isStatusOk() && response.data != null) {
            if (mLayout != null && mFeed != null) {
                emitter.onNext(response.data!!)
                emitter.onComplete()
            }
        } else {
            onCreatePicFailed("二维码链接请求失败 ：${response.desc}")
        }

    }

    private fun requestHotComment(
        hotRequest: HotCommentRequest,
        emitter: ObservableEmitter<Any>
    ) {
        CommonRepository<Any?>().fromObservable(
            NetManager.getFeedDetailApi().commentHotList(
                BaseRequest.getBaseHeader(), hotRequest.makeSignMap()
            ) as Observable<BaseResponse<Any?>>?
        )
            .subscribeNext(Consumer<BaseResponse<Any>> { response: BaseResponse<Any> ->
                onHotCommentResponse(emitter, response)
            })
    }

    /**
     * Mirrors onQrResponse for the hot-comment half of the zip.
     */
    private fun onHotCommentResponse(
        emitter: ObservableEmitter<Any>,
        response: BaseResponse<Any>
    ) {
        if (activity != null && activity!!.isFinishing) {
            return
        }
        if (response.isStatusOk() && response.data != null) {
            if (mLayout != null && mFeed != null) {
                emitter.onNext(response.data!!)
                emitter.onComplete()
            }
        } else {
            onCreatePicFailed("热门评论请求失败 ：${response.desc}")
        }

    }


    /**
     * True when no timeout is pending: it never started, it was cancelled after the run finished,
     * or it has already fired.
     */
    private fun isIdle(): Boolean {
        return !mHandler.hasMessages(MSG_TIMEOUT)
    }

    /**
     * Removes any earlier message first, so only one timeout is pending at a time.
     */
    private fun startTimeout() {
        cancelTimeout()
        mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, DELAY_TIME)
    }

    private fun cancelTimeout() {
        mHandler.removeMessages(MSG_TIMEOUT)
    }

    /**
     * Notifies both the callback and the listener with null, detaches the layouts and stops the
     * timeout. It runs on timeout, on either failed request and on an empty QR list.
     */
    private fun onCreatePicFailed(desc: String) {
        Logger2.print("zf___", "createPicFail : $desc")
        mCallback?.onFailed()
        mPicCreateListener?.onPicCreated(null)
        removeLayouts()
        cancelTimeout()
    }

    /**
     * The file is named with the current time in ms plus ".jpeg" under the app storage path. The
     * bitmap is recycled once saved.
     */
    private fun saveViewToFile(view: View): String {
        val viewBitmap = createViewBitmap(view)
        val imagePath = StorageUtil.getStoragePath(HyApp.getContext()) +
                "/" + System.currentTimeMillis() +
                ".jpeg"
        ImageFileUtil.saveBitmap(imagePath, viewBitmap)
        viewBitmap.recycle()
        return imagePath
    }

    /**
     * FeedShareLayout hands back the rendered view through a callback, which leads to one
     * DialogShareImage on the emitter.
     */
    private fun emitShareView(
        feedBean: NewFeedBean,
        hotRespBean: HotCommentRespBean,
        qrUrl: String,
        isMiniProgram: Boolean,
        emitter: ObservableEmitter<DialogShareImage>
    ) {
        mLayout?.createShareView(
            feedBean,
            hotRespBean,
            qrUrl,
            isMiniProgram,
            object : FeedShareLayout.ShareViewCallback {
                override fun onViewCreated(shareView: View) {
                    // 已超时则不再生成
                    if (isIdle()) {
                        return
                    }
                    val sharePath = saveViewToFile(shareView)
                    // mShowLayout is saved as it currently looks; createShareView is only called
                    // on mLayout.
                    val showPath = mShowLayout?.let { saveViewToFile(it) } ?: sharePath
                    emitter.onNext(DialogShareImage(sharePath, showPath))
                    emitter.onComplete()
                }
            }
        )
    }

    /**
     * Sets qrCodeUrl1 only when entry 0 is typed h5, and qrCodeUrl2 only when entry 1 is typed
     * mini; otherwise those fields keep their parsed values. An empty list fails the run.
     */
    fun createSharePicView(qrResponse: FeedShareQrResponse, hotBean: HotCommentRespBean) {
        if (mFeed == null) {
            return
        }
        if (qrResponse.qrCodeUrlList.size > 0) {
            qrResponse.qrCodeUrlList[0]?.let {
                if (it.qrcodeType == QRCODE_TYPE_H5) {
                    qrResponse.qrCodeUrl1 = it.qrCodeUrl
                }
            }
            if (qrResponse.qrCodeUrlList.size > 1) {
                qrResponse.qrCodeUrlList[1]?.let {
                    if (it.qrcodeType == QRCODE_TYPE_MINI) {
                        qrResponse.qrCodeUrl2 = it.qrCodeUrl
                    }
                }
            }
            //h5
            val h5Observable = createSharePicObservable(
                mFeed!!,
                hotBean,
                qrResponse.qrCodeUrl1,
                false
            )
            //mini
            val miniObservable = createSharePicObservable(
                mFeed!!,
                hotBean,
                qrResponse.qrCodeUrl2,
                true
            )
            val bgImgPaths = ArrayList<DialogShareImage>()
            // The mini render is subscribed only after the h5 image is emitted, so the two renders
            // use mLayout one after the other. The list ends as [h5, mini].
            h5Observable.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    bgImgPaths.add(it)
                    miniObservable
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { screenShotImg ->
                    bgImgPaths.add(screenShotImg)
                    // A later run for the same feed replaces the list. The old entry's files are
                    // deleted first, since deleteCache cannot reach them once they leave the map.
                    cache.remove(hotBean.newFeed?.feedId ?: "")?.forEach {
                        File(it.sharePath).delete()
                        File(it.showPath).delete()
                    }
                    // Stored under the same key as the removal above, which is "" when the
                    // response has no newFeed.
                    cache[hotBean.newFeed?.feedId ?: ""] = bgImgPaths
                    cancelTimeout()
                    // The timeout is cancelled before notifying, so a late timeout cannot report a
                    // failure for a finished run.
                    mPicCreateListener?.onPicCreated(cache[hotBean.newFeed?.feedId ?: ""], false, null)
                    removeLayouts()
                    if (bgImgPaths.size > 0) {
                        mCallback?.onSuccess()
                    } else {
                        mCallback?.onFailed()
                    }
                }, Consumer {
                    it.printStackTrace()
                    Logger2.printError(Throwable("saveImg failed : " + it.message))
                    mCallback?.onFailed()
                    mPicCreateListener?.onPicCreated(null, false, null)
                    removeLayouts()
                    cancelTimeout()
                })
        } else {
            onCreatePicFailed("feed布局生成失败")
        }
    }

    /**
     * 外部获取超时时间
     */
    fun getDelayTime(): Long {
        // The same 20000 ms value used by startTimeout.
        return DELAY_TIME
    }

    /**
     * 外部获取超时消息的what
     */
    fun getMsgWhat(): Int {
        // Matches the what of the message posted by startTimeout.
        return MSG_TIMEOUT
    }

    /**
     * Every method is an empty open default, so callers override only what they need. onStart
     * fires on each non-rapid share(), before the permission check.
     */
    open class FeedShareCallback {
        open fun onStart() {}
        open fun onSuccess() {}
        open fun onFailed() {}
        open fun onPermissionAllow() {}
        open fun onPermissionDeny() {}
    }

    /**
     * Requires the activity and the container. The two layouts are built once and reused until
     * removeLayouts nulls them; if they are still set but were detached, only re-attaching
     * happens.
     */
    @SuppressLint("ResourceType")
    fun prepareLayout() {
        if (activity == null) {
            Logger2.debug("页面不能为空")
            return
        }
        if (mDecorView == null) {
            Logger2.debug("父容器不能为空")
            return
        }
        if (mLayout == null) {
            mLayout =
                FeedShareLayout(
                    mAppContext!!,
                    R.layout.feed_share_layout,
                    DensityUtils.dp2px(mAppContext, 7f)
                )
            mShowLayout =
                FeedShareLayout(
                    mAppContext!!,
                    R.layout.feed_share_show_layout,
                    DensityUtils.dp2px(mAppContext, 30f)
                )
            mDecorView?.addView(mLayout, 0)
            mDecorView?.addView(mShowLayout, 0)

        } else {
            if (mDecorView!!.indexOfChild(mLayout!!) == -1) {
                mDecorView?.addView(mLayout, 0)
            }
            if (mDecorView!!.indexOfChild(mShowLayout!!) == -1) {
                mDecorView?.addView(mShowLayout, 0)
            }
        }
    }

    /**
     * A layout is nulled only if it was attached. A set but detached layout stays and is re-added
     * by prepareLayout.
     */
    fun removeLayouts() {
        if (mDecorView == null) {
            return
        }
        if (mLayout != null && mLayout!!.getParent() != null) {
            mDecorView!!.removeView(mLayout)
            mLayout = null
        }
        if (mShowLayout != null && mShowLayout!!.parent != null) {
            mDecorView!!.removeView(mShowLayout)
            mShowLayout = null
        }
    }

    /**
     * Each with* returns this object so the calls can be chained; all of them write shared state.
     */
    fun withActivity(activity: FragmentActivity): FeedShareUtil {
        this.activity = activity
        this.mAppContext = activity
        return this
    }

    fun withCallback(callback: FeedShareCallback): FeedShareUtil {
        this.mCallback = callback
        return this
    }


    fun withDecorView(decorView: ViewGroup): FeedShareUtil {
        this.mDecorView = decorView
        return this
    }

    /**
     * Derives the feed id and circle id that loadShareData uses to build the requests.
     */
    fun withFeed(mFeed: NewFeedBean): FeedShareUtil {
        this.mFeed = FeedBeanUtils.copyFeed(mFeed)
        this.mFeedId = FeedBeanUtils.getFeedId(mFeed)
        this.mCircleId = FeedBeanUtils.getCircleId(mFeed)
        return this
    }

    fun withPicListener(listener: HyShareDialog.ShareDialogListener): FeedShareUtil {
        this.mPicCreateListener = listener
        return this
    }


    /**
     * Keeps mFeed, the listener, the cache and lastClickTime, so the cached files survive until
     * deleteCache.
     */
    fun reset() {
        removeLayouts()
        mCallback = null
        mDecorView = null
        mAppContext = null
        activity = null
        cancelTimeout()
    }


    /**
     * If permission is denied, the layouts stay attached and no request is made until
     * removeLayouts or reset runs.
     */
    fun share() {
        if (isRapidClick()) {
            return
        }
        mCallback?.onStart()
        if (activity != null) {
            prepareLayout()
            if (!PermissionHelper.hasStoragePermission(activity, true)) {
                CommonDialogHelper.showPermissionDialog(
                    activity,
                    mAppContext!!.resources.getString(R.string.permission_storage_media),
                    object : CommonDialogHelper.PermissionDialogListener {
                        override fun onAllow() {
                            mCallback?.onPermissionAllow()
                            loadShareData()
                        }

                        override fun onDeny() {
                            mCallback?.onPermissionDeny()
                        }
                    }
                )
            } else {
                mCallback?.onPermissionAllow()
                loadShareData()
            }
        }
    }

    /**
     * 删除缓存
     */
    fun deleteCache() {
        if (cache.isNotEmpty()) {
            cache.forEach { (t, u) ->
                u.forEach {
                    if (File(it.sharePath).exists()) {
                        File(it.sharePath).delete()
                    }
                    if (File(it.showPath).exists()) {
                        File(it.showPath).delete()
                    }
                }
            }
            cache.clear()
        }
    }

    /**
     * Cold: each subscription calls emitShareView again and renders through the shared mLayout.
     */
    fun createSharePicObservable(
        feedBean: NewFeedBean,
        hotRespBean: HotCommentRespBean,
        qrUrl: String,
        isMiniProgram: Boolean
    ): Observable<DialogShareImage> {

        return Observable.create { emitter ->//通过回调获取shareView
            emitShareView(feedBean, hotRespBean, qrUrl, isMiniProgram, emitter)
        }
    }


}
