/*
 * Builds the share images for a feed. It requests QR code URLs and the hottest comment in
 * parallel, fills hidden layouts with that data, draws them to JPEG files in the cache directory,
 * and hands the list of image pairs to a listener. Results are cached per feed, comment, board and
 * share type. The chained setters fill this singleton's state and must run before startShare,
 * because feedId is dereferenced with !!. startShare adds the layouts, requestShareQr arms a
 * main-thread timeout and zips the two requests, and createShareImages renders through
 * createShareObservable. The success, cache-hit and createPicFail paths all end by removing the
 * layouts and cancelling the timeout.
 */
package unnamed

import hy.sohu.com.app.common.base.repository.CommonRepository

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
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.dialog.DialogShareImage
import hy.sohu.com.app.common.qrcode.bean.ShareQrRequest
import hy.sohu.com.app.feeddetail.bean.FeedShareQrResponse
import hy.sohu.com.app.feeddetail.bean.HotCommentRequest
import hy.sohu.com.app.feeddetail.bean.HotCommentRespBean
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.ugc.share.util.ImageFileUtil
import hy.sohu.com.comm_lib.utils.DensityUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Objects

object FeedShareImageHelper {
    /**
     * Set only by setActivity, together with context. If this activity is finishing, the network
     * callbacks drop their responses without emitting or failing.
     */
    private var activity: FragmentActivity? = null
    /**
     * Parent that receives postView and shareView at index 0 while they are drawn.
     */
    private var container: ViewGroup? = null
    /**
     * Holds what FeedBeanUtils.copyFeed returned in setFeed. The cache key and the layouts read
     * their board ids from it.
     */
    private var feedBean: NewFeedBean? = null
    private var context: Context? = null
    private var callback: ShareImageCallback? = null
    /**
     * Dereferenced with !! in requestShareQr and buildCacheKey, so setFeed has to be called before
     * startShare.
     */
    private var feedId: String? = null
    private var circleId: String? = null
    /**
     * First layout drawn; its bitmap becomes showImage. It is created lazily in showShareViews and
     * set back to null by removeShareViews once it has been detached.
     */
    private var postView: BaseShareLayout? = null
    /**
     * Created only when shareType is not 2. When present, its rendering becomes shareImage and
     * postView's rendering is only the preview.
     */
    private var shareView: BaseShareLayout? = null
    private var listener: ShareChannelDialog.PicCreatedCallback? = null
    /**
     * Time of the last startShare call that isDoubleClick let through.
     */
    private var lastClickTime: Long = 0
    /**
     * 1 produces two image pairs (h5 and mini QR); 2 produces one pair from feed_post_layout and
     * uses the shorter timeout. It is part of the cache key and persists until unregister resets
     * it to 1.
     */
    private var shareType = 1

    /**
     * Maps a buildCacheKey string to the generated image list. On a later request with the same
     * key the stored list is reused without drawing anything.
     */
    private val cache: MutableMap<String?, ArrayList<DialogShareImage>> =
        LinkedHashMap<String?, ArrayList<DialogShareImage>>()

    /**
     * Timeout for share type 1 and any other value is 20 s; type 2 gets 5 s.
     */
    private const val TIMEOUT_DELAY: Long = 20000L
    private const val TIMEOUT_DELAY_FOR_FEEDVIEW = 5000L
    /**
     * While a message with this code is pending, a generation is still in progress (see
     * isTimeoutIdle).
     */
    private val MSG_TIMEOUT = 1

    // 小程序动态详情页路径
    private const val DETAIL_PAGE_PATH: String = "pages/feed/detail"

    // 小程序圈子详情页路径
    private const val CIRCLE_DETAIL_PAGE_PATH: String = "pages/circle/detail"

    /**
     * Taps closer than 200 ms apart are ignored. onStart still fires when no activity is set, but
     * then nothing is drawn or requested and no timeout is armed.
     */
    fun startShare() {
        if (isDoubleClick()) {
            return
        }
        callback?.onStart()
        if (activity != null) {
            showShareViews()
            requestShareQr()
        }
    }

    /**
     * Deletes both files of every cached pair before clearing the map. When showImage and
     * shareImage share a path, the second exists() check is false, so the file is deleted only
     * once.
     */
    fun clearCache() {
        if (cache.isNotEmpty()) {
            val values = cache.values
            for (value in values) {
                for (dialogShareImage in value) {
                    if (java.io.File(dialogShareImage.showImage).exists()) {
                        java.io.File(dialogShareImage.showImage).delete()
                    }
                    if (java.io.File(dialogShareImage.shareImage).exists()) {
                        java.io.File(dialogShareImage.shareImage).delete()
                    }

                }
            }
            cache.clear()
        }
    }

    /**
     * Second step of each rendering. It receives postView after createShareView has filled it,
     * saves it as showImage, then either fills shareView with the same data or emits a pair whose
     * two paths are identical.
     */
    class ShareQrConsumer(
        private val feedBean: NewFeedBean,
        private val hotComment: HotCommentRespBean,
        private val qrUrl: String,
        private val isMini: Boolean,
        private val emitter: ObservableEmitter<DialogShareImage>
    ) : Consumer<View?> {

        /**
         * Final step when shareView exists. It pairs the file drawn from shareView (first
         * argument) with the earlier showImage (second argument).
         */
        class ShareImageConsumer( private val emitter: ObservableEmitter<DialogShareImage>,private val showImage: String)
            :Consumer<View?>{
            /**
             * A null view is an error. The onComplete after onError is ignored by the create
             * emitter because the stream has already terminated.
             */
            override fun accept(t: View?) {
                if (t != null) {
                    val shareImage: String = saveViewToFile(t)
                    val dialogShareImage = DialogShareImage(shareImage, showImage)
                    emitter.onNext(dialogShareImage)
                    emitter.onComplete()
                } else {
                    emitter.onError(Throwable("二维码图片显示 失败！"))
                    emitter.onComplete()
                }
            }
        }

        /**
         * Saving postView first matters: shareView is filled afterwards, so each view is drawn to
         * a bitmap only after its own createShareView call has delivered it.
         */
        override fun accept(t: View?) {
            if (t != null) {
                val showImage: String = saveViewToFile(t)

                if (shareView != null) {
                    shareView?.createShareView(
                        feedBean,
                        hotComment,
                        qrUrl,
                        isMini,
                        ShareImageConsumer(emitter,showImage)
                    )
                } else {
                    // 没有分享图布局时，展示图即分享图
                    emitter.onNext(DialogShareImage(showImage, showImage))
                    emitter.onComplete()
                }
            } else {
                emitter.onError(Throwable("二维码图片显示 失败！"))
                emitter.onComplete()
            }
        }
    }


    /**
     * Called before scheduling and on every finishing path, so no stale timeout fires into a later
     * share.
     */
    fun cancelTimeout() {

        handler!!.removeMessages(MSG_TIMEOUT)
    }


    /**
     * Runs on the main looper. When the timeout is delivered, the message leaves the queue and
     * isTimeoutIdle becomes true, which makes late rendering results drop themselves.
     */
    private var handler: Handler? =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_TIMEOUT) {
                    createPicFail("生成图片超时")
                }
            }
        }

    /**
     * The name is only logged. The listener receives a null list, then the layouts are removed and
     * any pending timeout is cancelled, so a failure reported twice just repeats these
     * notifications.
     */
    private fun createPicFail(name: String) {
        Logger2.c("zf___", "createPicFail : " + name)
        if (callback != null) {
            callback!!.onFailure()
        }
        if (listener != null) {
            listener!!.onPicCreated(null, false, "")
        }

        removeShareViews()

        cancelTimeout()
    }

    /**
     * The file is named by the current time in milliseconds plus ".jpeg" inside the cache
     * directory. The bitmap is recycled only after ImageFileUtil has written it.
     */
    private fun saveViewToFile(view: View): String {
        val bitmap = drawViewToBitmap(view)

        val shareImage = (StorageUtils2.getCacheDirPath(HyApp.n())
                + "/"
                + System.currentTimeMillis()
                + ".jpeg")

        ImageFileUtil.saveBitmap(shareImage, bitmap)

        bitmap.recycle()

        return shareImage
    }

    /**
     * The bitmap takes the view's current size, so the view must already be laid out.
     * Bitmap.createBitmap throws for a zero width or height. RGB_565 uses 2 bytes per pixel with
     * no alpha, so a 1080×1920 view needs 4,147,200 bytes.
     */
    private fun drawViewToBitmap(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(
            view.width,
            view.height, Bitmap.Config.RGB_565
        )
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        //清空
        canvas.setBitmap(null)
        return bitmap
    }


    /**
     * The result is cold: each subscription calls postView.createShareView once and emits one
     * DialogShareImage through ShareQrConsumer. If postView is null at subscription time, nothing
     * is emitted and only the timeout ends the wait.
     */
    @SuppressLint("CheckResult")
    fun createShareObservable(
        feedBean: NewFeedBean, hotComment: HotCommentRespBean,
        qrUrl: String, isMini: Boolean
    ): Observable<DialogShareImage> {

        return Observable.create<DialogShareImage> { emitter ->
            //1、post view 绘制
            postView?.createShareView(
                feedBean,
                hotComment,
                qrUrl,
                isMini,
                ShareQrConsumer(feedBean, hotComment, qrUrl, isMini, emitter)
            )
        }
    }

    /**
     * Example: last accepted at 1000 ms and called at 1150 ms gives 150, so it returns true and
     * keeps 1000. A call at 1250 ms gives 250, so it returns false and stores 1250. A zero or
     * negative difference counts as a fresh click.
     */
    fun isDoubleClick(): Boolean {
        val current = System.currentTimeMillis()
        val time = current - lastClickTime
        if (time > 0 && time < 200) return true
        lastClickTime = current
        return false
    }

    /**
     * The key is the feedId field, commendId, both board ids and shareType joined with no
     * separator. For example, f1, c9, "", "emptyBoard" and type 1 give "f1c9emptyBoard1". A null
     * argument would be appended as "null", so callers pass "" instead.
     */
    fun buildCacheKey(
        feedId: String?,
        commendId: String?,
        boardId: String?,
        boardId1: String?
    ): String {
        return this.feedId!! + commendId + boardId + boardId1 + FeedShareImageHelper.shareType
    }

    /**
     * The timeout is armed before anything else, so a request that never answers still ends in
     * createPicFail. The h5 parameter is always added first and the mini one only for type 1.
     * createShareImages reads index 0 as h5 and index 1 as mini.
     */
    fun requestShareQr() {
        scheduleTimeout()
        val request = ShareQrRequest()
        //1、生成h5 分享卡片
        run {
            val param = ShareQrRequest.QrCodeParam()
            val h5QrCodeParam = ShareQrRequest.H5QrCodeParam()
            param.h5_type = 1
            param.qrcode_type = "h5"
            h5QrCodeParam.feed_id = this.feedId!!
            h5QrCodeParam.need_icon = 1
            param.container_h5 = h5QrCodeParam
            request.requestParams.add(param)
        }

        //2、生成小程序分享卡片
        if (shareType == 1) {
            val param = ShareQrRequest.QrCodeParam()
            val miniPro = ShareQrRequest.MiniQrCodeParam()
            param.qrcode_type = "mini"
            val builder: StringBuilder = StringBuilder()
            // Example for feedId f1 and circleId c2: "?feedId=f1&circleId=c2&navigateTo=3"
            // followed by the sourcePlatform parameter. Without a circle, only feedId and
            // sourcePlatform are included, and the page is the feed detail path.
            builder.append("?feedId=${feedId!!}")
            miniPro.check_path = false

            if (!TextUtils.isEmpty(circleId)) {
                miniPro.page = CIRCLE_DETAIL_PAGE_PATH
                builder.append("&circleId=").append(circleId).append("&navigateTo=3&sourcePlatform=HUYOU_APP")
            } else {
                miniPro.page = DETAIL_PAGE_PATH
                builder.append("&sourcePlatform=HUYOU_APP")
            }

            miniPro.scene = builder.toString()
            param.container_mini = miniPro
            request.requestParams.add(param)
        }
        // makeParams produces the two values passed to getFeedShareQrCode.
        val pair = request.makeParams()
        // Emits only when the status is OK, data is present and postView and feedBean are still
        // set. A bad status fails at once. A finishing activity or missing views emit nothing,
        // leaving zip to wait for the timeout.
        val observable1 = Observable.create<FeedShareQrResponse>() { emitter ->
            run {
                val request = CommonRepository<FeedShareQrResponse>()
                request.fromObservable(
                    ApiServiceLocator.getFeedDetailApi().getFeedShareQrCode(
                        pair.first, pair.second
                    )
                )
                    ?.subscribeNext(Consumer { response ->
                        if ((activity != null) && activity!!.isFinishing()) {
                            return@Consumer
                        }
                        if (response.isStatusOk() && response.data != null) {
                            if ((postView != null) && (feedBean != null)) {
                                emitter!!.onNext(response.data!!)
                                emitter.onComplete()
                            }
                        } else {
                            //失败
                            createPicFail("二维码链接请求失败 ："  + response.desc)
                        }
                    })
            }
        }


        val params = HotCommentRequest()
        params.feed_id = this.feedId
        val observable2 = Observable.create<HotCommentRespBean>() { emitter ->
            run {
                // The hot comment request is signed from params before it is sent.
                val signedParams = RequestSignUtil.buildSignedParams(params)

                val request = CommonRepository<HotCommentRespBean>()
                request.fromObservable(
                    ApiServiceLocator.getFeedDetailApi().commentHotList(
                        signedParams.first,
                        signedParams.second
                    )
                )
                    ?.subscribeNext(Consumer { response ->
                        if ((activity != null) && activity!!.isFinishing()) {
                            return@Consumer
                        }
                        if (response.isStatusOk() && response.data != null) {
                            if ((postView != null) && (feedBean != null)) {
                                emitter!!.onNext(response.data!!)//HotCommentRespBean
                                emitter.onComplete()
                            }
                        } else {
                            //失败
                            createPicFail("热门评论请求失败 ："  + response.desc)
                        }
                    })
            }
        }


        // zip fires only after both requests have emitted. All the work happens inside the
        // combiner, and its return value is discarded by the bare subscribe().
        Observable.zip(
            observable1.subscribeOn(Schedulers.io()),
            observable2.subscribeOn(Schedulers.io()),
            BiFunction<FeedShareQrResponse, HotCommentRespBean, Any> { shareQrResponse: FeedShareQrResponse, hotComment: HotCommentRespBean ->

                // 缓存 key：热评id + feed 的 boardId + 圈子选中板块的 boardId
                val hotCommentBean = hotComment.hottestComment
                // A missing comment id becomes "", a missing feed board id becomes "", and a
                // missing selected circle board becomes "emptyBoard". createShareImages derives
                // its key the same way, so hits line up with stored entries.
                val commentId = if (hotCommentBean?.commentId != null) hotCommentBean.commentId else ""
                val boardId =
                    if (feedBean?.sourceFeed?.getBoardId() != null) feedBean?.sourceFeed?.getBoardId() else ""
                val boardId2 =
                    if (feedBean?.sourceFeed?.circle?.getSelectedBoard()?.boardId != null) feedBean?.sourceFeed?.circle?.getSelectedBoard()?.boardId?:"emptyBoard" else "emptyBoard"
                val key = buildCacheKey(this.feedId, commentId, boardId, boardId2)

                // 已有缓存图时直接返回
                if (cache[key] != null) {
                    cancelTimeout()
                    if (listener != null) {
                        listener!!.onPicCreated(cache[key], false, "")
                    }
                    removeShareViews()

                    if (callback != null) {
                        callback!!.onSuccess()
                    }
                    if (postView != null) {
                        postView!!.setVisibility(View.VISIBLE)
                    }
                    if (shareView != null) {
                        shareView!!.setVisibility(View.VISIBLE)
                    }
                    return@BiFunction true

                }

                createShareImages(shareQrResponse, hotComment)

                return@BiFunction true
            }
        )
            .subscribe()
    }

    /**
     * Reads the QR list positionally: entry 0 fills qrCodeUrl1 only if its type is "h5", and entry
     * 1 fills qrCodeUrl2 only if its type is "mini". An empty list fails with the layout-failure
     * message.
     */
    fun createShareImages(shareQrResponse: FeedShareQrResponse, hotComment: HotCommentRespBean) {
        if (feedBean == null) {
            return
        }
        var feedFrom = shareQrResponse.qrCodeUrlList
        if (feedFrom.size > 0) {
            var qrCodeUrl = feedFrom.get(0)
            if (qrCodeUrl != null && qrCodeUrl.qrcodeType == "h5") {
                shareQrResponse.qrCodeUrl1 = qrCodeUrl.qrCodeUrl
            }

            if (feedFrom.size > 1) {
                qrCodeUrl = feedFrom.get(1)
                if (qrCodeUrl != null && qrCodeUrl.qrcodeType == "mini") {
                    shareQrResponse.qrCodeUrl2 = qrCodeUrl.qrCodeUrl
                }
            }

            //1、post view 绘制，拼接 h5 二维码 url
            if (shareQrResponse.qrCodeUrl1 == null) {
                createPicFail("h5二维码缺失")
                return
            }
            val shareObservable = createShareObservable(
                this.feedBean!!, hotComment,
                shareQrResponse.qrCodeUrl1!!
                , false
            )

            // Type 1 needs both URLs. A missing mini URL fails before anything is drawn, even
            // though the h5 observable has already been built.
            if (shareType != 2) {

                //2、再绘制一张，拼接 mini 二维码 url
                if (shareQrResponse.qrCodeUrl2 == null) {
                    createPicFail("小程序二维码缺失")
                    return
                }
                val postObservable = createShareObservable(
                    this.feedBean!!, hotComment,
                    shareQrResponse.qrCodeUrl2!!, true
                )

                // Ends up holding the h5 pair at index 0 and the mini pair at index 1.
                val images = ArrayList<DialogShareImage>()

                shareObservable
                    .subscribeOn(
                        AndroidSchedulers.mainThread()
                    )
                    .observeOn(
                        AndroidSchedulers.mainThread()
                    )

                    .flatMap {
                            // flatMap subscribes to postObservable only after the h5 pair has
                            // arrived. Both renderings fill the same postView and shareView, so
                            // they must not overlap.
                            images.add(it)
                            postObservable
                        }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        images.add(it)
                        // 已超时则不再处理
                        if (isTimeoutIdle()) return@subscribe
                        cancelTimeout()

                        //3、保存缓存
                        val commentId =
                            if (hotComment?.hottestComment?.commentId != null) hotComment?.hottestComment?.commentId else ""
                        val boardId =
                            if (feedBean?.sourceFeed?.getBoardId() != null) feedBean?.sourceFeed?.getBoardId() else ""
                        val boardId2 =
                            if (feedBean?.sourceFeed?.circle?.getSelectedBoard()?.boardId != null) feedBean?.sourceFeed?.circle?.getSelectedBoard()?.boardId?:"emptyBoard" else "emptyBoard"
                        Logger2.c("chao", "boardId put:" + boardId + ":" + boardId2)

                        // The key derivation here must stay identical to the one in the zip
                        // combiner, or cache lookups will miss.
                        cache[buildCacheKey(this.feedId, commentId, boardId, boardId2)] = images

                        //4、接口返回
                        if (listener != null) {
                            listener!!.onPicCreated(images, false, "")
                        }
                        removeShareViews()
                        if (callback != null) {
                            callback!!.onSuccess()
                        }
                        if (postView != null) {
                            postView!!.setVisibility(View.VISIBLE)
                        }
                        if (shareView != null) {
                            shareView!!.setVisibility(View.VISIBLE)
                        }
                    },
                        {
                            createPicFail("生成图片失败 :"  + it.message)
                        })
            } else {
                // Type 2 has no shareView, so the single pair carries the same path twice and only
                // postView's visibility is restored.
                shareObservable.subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // 已超时则不再处理
                        if (isTimeoutIdle()) return@subscribe

                        cancelTimeout()
                        // 保存缓存
                        val commentId =
                            if (hotComment?.hottestComment?.commentId != null) hotComment?.hottestComment?.commentId else ""
                        val boardId =
                            if (feedBean?.sourceFeed?.getBoardId() != null) feedBean?.sourceFeed?.getBoardId() else ""
                        val boardId2 =
                            if (feedBean?.sourceFeed?.circle?.getSelectedBoard()?.boardId != null) feedBean?.sourceFeed?.circle?.getSelectedBoard()?.boardId?:"emptyBoard" else "emptyBoard"
                        Logger2.c("chao", "boardId put:" + boardId + ":" + boardId2)

                        val images = ArrayList<DialogShareImage>()
                        images.add(it)
                        cache[buildCacheKey(this.feedId, commentId, boardId, boardId2)] =
                            images

                        // 接口返回
                        if (listener != null) {
                            listener!!.onPicCreated(images, false, "")
                        }
                        removeShareViews()

                        if (callback != null) {
                            callback!!.onSuccess()
                        }
                        if (postView != null) {
                            postView!!.setVisibility(View.VISIBLE)
                        }
                    },
                        {
                            createPicFail("生成图片失败 :"  + it.message)
                        })
            }
        } else {
            //失败
            createPicFail("feed布局生成失败")
        }
    }

    /**
     * Cancelling first keeps at most one timeout message pending. Type 2 gets 5000 ms; types 1 and
     * anything else get 20000 ms.
     */
    private fun scheduleTimeout() {
        cancelTimeout()
        when (shareType) {
            1 -> {
                handler!!.sendEmptyMessageDelayed(
                    MSG_TIMEOUT,
                    TIMEOUT_DELAY
                )
            }
            2 -> {
                handler!!.sendEmptyMessageDelayed(
                    MSG_TIMEOUT,
                    TIMEOUT_DELAY_FOR_FEEDVIEW
                )
            }
            else -> {
                handler!!.sendEmptyMessageDelayed(
                    MSG_TIMEOUT,
                    TIMEOUT_DELAY
                )
            }
        }
    }

    /**
     * Exposes the message code that marks a pending timeout.
     */
    val timeoutMsg: Int
        get() = MSG_TIMEOUT

    /**
     * True when nothing is pending: no timeout was scheduled, it was cancelled after finishing, or
     * it has already fired.
     */
    fun isTimeoutIdle(): Boolean {
        return !handler!!.hasMessages(MSG_TIMEOUT)
    }

    fun getActivity(): FragmentActivity? {
        return activity
    }

    /**
     * Both activity and container are required. Otherwise it only logs and returns, and the zip
     * callbacks later emit nothing because postView is null.
     */
    private fun showShareViews() {
        if (activity == null) {
            Logger2.e("页面不能为空")
            return
        }
        if (container == null) {
            Logger2.e("父容器不能为空")
            return
        }

        when {
            // Layouts are built only on first use. Type 2 gets a FeedShareView alone; other types
            // get two FeedShareLayouts, with 13 and 42 passed through dpToPx.
            postView == null -> {

                if (shareType == 2) {
                    postView =
                        FeedShareView(Objects.requireNonNull(context), R.layout.feed_post_layout, DensityUtils.dpToPx(context, 13f),)
                } else {
                    postView =
                        FeedShareLayout(
                            context!!,
                            R.layout.feed_share_layout,DensityUtils.dpToPx(context, 13f)
                        )
                    shareView =
                        FeedShareLayout(
                            context!!,
                            R.layout.feed_share_show_layout,DensityUtils.dpToPx(context, 42f)
                        )
                }
                if (postView != null) {
                    // Index 0 puts the layouts first among the container's children, so they are
                    // drawn before the existing content.
                    container?.addView(postView, 0)
                }
                if (shareView != null) {
                    container?.addView(shareView, 0)
                }
            }
            else -> {
                // An existing layout is reused and re-attached only if it is detached, so it keeps
                // whatever type it was built for.
                if (container!!.indexOfChild(postView) == -1) {
                    container?.addView(postView, 0)
                }
                if (shareView != null) {
                    if (container!!.indexOfChild(shareView) == -1) {
                        container?.addView(shareView, 0)
                    }
                }
            }
        }


        // INVISIBLE rather than GONE keeps the layouts measured and laid out, which
        // drawViewToBitmap depends on for a non-zero size.
        postView?.setVisibility(View.INVISIBLE)
        if (shareView != null) {
            shareView!!.setVisibility(View.INVISIBLE)
        }

    }

    /**
     * A layout is removed and set to null only while it still has a parent. A detached instance is
     * kept and reused by showShareViews.
     */
    fun removeShareViews() {
        if (container != null) {
            if (postView != null) {
                if (postView!!.getParent() != null) {
                    container!!.removeView(postView)
                    postView = null
                }
            }

            if (shareView != null) {
                if (shareView!!.getParent() != null) {
                    container!!.removeView(shareView)
                    shareView = null
                }
            }
        }

    }

    /**
     * Also serves as the context used for inflating the layouts and converting dp values.
     */
    fun setActivity(activity: FragmentActivity): FeedShareImageHelper {
        this.activity = activity
        this.context = activity
        return this
    }

    fun setCallback(callback: ShareImageCallback): FeedShareImageHelper {
        this.callback = callback
        return this
    }

    fun setContainer(container: ViewGroup): FeedShareImageHelper {
        this.container = container
        return this
    }

    /**
     * circleId decides whether the mini QR points at the circle detail page.
     */
    fun setFeed(feedBean: NewFeedBean): FeedShareImageHelper {
        this.feedBean = FeedBeanUtils.copyFeed(feedBean)
        this.feedId = FeedBeanUtils.resolveFeedId(feedBean)
        this.circleId = FeedBeanUtils.getCircleId(feedBean)

        return this
    }

    fun setListener(listener: ShareChannelDialog.PicCreatedCallback): FeedShareImageHelper {
        this.listener = listener
        return this
    }

    // 只接受 1、2 两种类型，其余忽略
    fun setShareType(shareType: Int): FeedShareImageHelper {
        if (shareType != 1 && shareType != 2) {
            return this
        }
        this.shareType = shareType
        return this
    }

    /**
     * Clears listeners and views and resets shareType. feedBean, feedId, circleId, lastClickTime
     * and the cache stay as they are; the cached files remain until clearCache.
     */
    fun unregister() {
        Logger2.c("chao", "unregister---" + context?.toString())
        removeShareViews()

        callback = null
        container = null
        context = null
        activity = null
        cancelTimeout()
        shareType = 1
        this.listener = null
    }

    /**
     * onStart fires from startShare, onSuccess after images are delivered or found in the cache,
     * and onFailure from createPicFail.
     */
    abstract class ShareImageCallback {
        abstract fun onSuccess()

        abstract fun onFailure()

        open fun onStart() {}
    }


}
