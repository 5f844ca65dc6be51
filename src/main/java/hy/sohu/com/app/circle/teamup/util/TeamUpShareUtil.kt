/*
 * Builds a team-up share image in steps. Once storage permission is granted, it asks the server
 * for an h5 QR code and writes the QR URL into the share info. It then submits that info as JSON
 * for a server-side screenshot, polls the screenshot status, and downloads the finished image into
 * the local image cache. Results reach the caller through a weakly held share listener: a
 * one-image list on success, or onShareImageFailed(null). Polling uses a single pendingTask posted
 * on a main-thread handler, re-posted every pollInterval while the image is not ready and cut off
 * by a loopInterval timeout that reports null.
 */
package hy.sohu.com.app.circle.teamup.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import hy.sohu.com.app.common.net.BaseResponse
import net.NetManager
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.RequestHelper
import hy.sohu.com.app.circle.bean.ShareQrCodeResponse
import hy.sohu.com.app.circle.bean.ShareRequestIdResponse
import hy.sohu.com.app.circle.bean.ShareStatusRequest
import hy.sohu.com.app.circle.bean.ShareStatusResponse
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.dialog.DialogShareImage
import hy.sohu.com.app.common.dialog.HyShareDialog
import hy.sohu.com.app.common.dialog.PermissionDialogHelper
import hy.sohu.com.app.common.qrcode.bean.QrCodeRequest
import hy.sohu.com.comm_lib.permission.PermissionUtil
import hy.sohu.com.comm_lib.utils.FileUtil
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.StorageUtil
import hy.sohu.com.comm_lib.utils.gson.GsonUtil
import hy.sohu.com.ui_lib.common.utils.glide.ImageLoaderUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference
import bean.ScreenShotRequest
import bean.TeamUpShareInfo

/*
   组队分享功能封装
 */
class TeamUpShareUtil(
    private var context: Context,
) {

    private val TAG = "lh"

    /**
     * Holds at most one polling task. Null means no poll is running, and postShareTask then posts
     * nothing, which is how cancellation stops the loop.
     */
    private var pendingTask: ShareCheckTask? = null

    /**
     * The polling and timeout runnables run on the main looper, where their reads and writes of
     * pendingTask happen.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Delay between a not-ready or failed status check and the next one.
     */
    private var pollInterval: Long = 1000L // 1秒

    /**
     * Overall polling window, measured from the first check; when it elapses the task is cancelled
     * and the callback receives null.
     */
    private var loopInterval: Long = 5000L // 5秒


    /**
     * NEED_ICON and H5_TYPE are sent as need_icon and h5_type. H5_TYPE and QRCODE_TYPE must also
     * match the first returned QR entry for it to be used, and PAGE_NAME names the screenshot
     * page.
     */
    @Retention(AnnotationRetention.SOURCE)
    @kotlin.annotation.Target(AnnotationTarget.VALUE_PARAMETER)
    annotation class CodeType{
        companion object {
            const val NEED_ICON = 1
            const val H5_TYPE = 2

            // 页面标识
            const val PAGE_NAME = "group-detail"

            // h5类型
            const val QRCODE_TYPE = "h5"
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    @kotlin.annotation.Target(AnnotationTarget.VALUE_PARAMETER)
    annotation class Loop_State{
        companion object {
            // 没数据
            const val NO_DATE = 0

            // 有数据了
            const val HAS_DATA = 1

            const val DATA_PRODUCT = 2
        }
    }

    /**
     * The permission result always goes to permissionResult first, and only a granted result
     * starts the QR request, so after a denial the listener hears neither ready nor failed.
     */
    fun share(
        activityId: String,
        circleId: String,
        circieName: String,
        tab:Int,
        shareInfo: TeamUpShareInfo?,
        listener: WeakReference<HyShareDialog.ShareImageListener>,
        permissionResult: Consumer<Boolean>
    ) {
        // 获取权限
        requestStoragePermission(context,
            Consumer {
                // it 获取权限的结果
                permissionResult.accept(it)
                // 获取权限成功开始获取二维码
                it.takeIf { it }?.apply {
                    requestQrCode(activityId, circleId, circieName,tab,
                        CodeType.PAGE_NAME, shareInfo,listener)
                }
            }
        )

    }

    // 轮询任务类
    inner class ShareCheckTask(appRequestId: String, function: (Pair<String, String>?) -> Unit) :
        Runnable {
        /**
         * Each run performs one status check for the stored request id; an absent id becomes an
         * empty string.
         */
        override fun run() {
            loopShareImageUrl(requestId ?: "", callback)
        }

        public var requestId: String? = appRequestId
        /**
         * Compared by identity in loopShareImageUrl to tell whether a finished download still
         * belongs to the current task.
         */
        public var callback: (Pair<String, String>?) -> Unit = function
    }

    // 安排一个分享事务
    public fun scheduleShare(appRequestId: String, function: (Pair<String, String>?) -> Unit) {
        // Replacing the task rather than adding one keeps a single poll alive. This only creates
        // the task, so postShareTask must follow for anything to run.
        cancelPendingTask()
        pendingTask = ShareCheckTask(appRequestId, function)
    }

    // 取消轮询任务
    public fun cancelPendingTask() {
        pendingTask?.let {
            handler.removeCallbacks(it)
            // Clears every runnable on this handler, including the timeout posted by
            // postShareTask, so a finished or replaced poll cannot later report null.
            handler.removeCallbacksAndMessages(null) // 移除所有未处理消息
            pendingTask = null
        }
    }

    // 发送轮询任务
    private fun postShareTask(delay: Long, isLoop: Boolean) {
        // Does nothing once the task has been cancelled, which is what stops re-posting from the
        // filter and error paths.
        pendingTask?.let { task ->
            handler.postDelayed(task, delay) // 使用 postDelayed 来轮询
            // Only the first post (isLoop true) arms the timeout, and re-posts pass false, so one
            // limit covers the whole poll. Example: checks at 0 ms and about 1000 ms after each
            // not-ready reply; at 5000 ms the task is removed and the callback receives null.
            if (isLoop) {
                // 5秒后取消轮询任务
                handler.postDelayed({
                    cancelPendingTask()
                    // Uses the captured task because pendingTask is already null at this point.
                    task.callback.invoke(null)
                }, loopInterval)
            }
        }
    }


    /**
     * 创建分享组队二维码dialog
     */
    private fun requestQrCode(
        activity_id: String,
        circle_id: String,
        circle_name: String,
        tab:Int,
        page_name: String,
        shareInfo: TeamUpShareInfo?,
        listener: WeakReference<HyShareDialog.ShareImageListener>,
    ) {
        // An exception while building or sending the request is reported to the listener as a
        // failure, just like a network error.
        try {
            val request = QrCodeRequest()
            val shareRequestParams = QrCodeRequest.QrCodeParam()
            val needIcon = QrCodeRequest.H5Container()
            needIcon.activity_id = activity_id
            needIcon.need_icon = CodeType.NEED_ICON
            needIcon.circle_id = circle_id
            needIcon.circle_name = circle_name
            needIcon.tab = tab.toString()
            shareRequestParams.h5_type = CodeType.H5_TYPE
            shareRequestParams.qrcode_type = CodeType.QRCODE_TYPE
            shareRequestParams.container_h5 = needIcon
            // The request carries exactly one h5 QR parameter.
            request.requestParams.add(shareRequestParams)
            BaseRepository().observe(NetManager.getCircleApi().getTeampUpShareQr(RequestHelper.getBaseHeader(), request.makeParams())).result(
                { data ->
                    onQrCodeResponse(listener,shareInfo,page_name, data)
                },
                { t ->
                    Logger2.d(TAG, "-------->getQrcode 异常" + t)
                    listener.get()?.apply {
                        onShareImageFailed(null)
                    }
                })
        } catch (e: Exception) {
            Logger2.d(TAG, "-------->getQrcode 异常" + e.message)
            listener.get()?.apply {
                onShareImageFailed(null)
            }

        }
    }

    /**
     * Only a successful response with a non-empty list whose first entry has qrcode type "h5" and
     * h5 type 2 goes on to the screenshot. An unsuccessful response, an empty list or a type
     * mismatch reports onShareImageFailed(null).
     */
    private fun onQrCodeResponse(
        listener: WeakReference<HyShareDialog.ShareImageListener>,
        shareInfo: TeamUpShareInfo?,
        page_name: String,
        data: BaseResponse<*>
    ){
        Logger2.d("lh", "-------->getQrcode "+data.isStatusOk())
        val hy = data.data as ShareQrCodeResponse?
        if (data.isSuccessful && hy != null) {
            if (hy.qrCodeUrlList.size > 0) {
                Logger2.d(TAG, "-------->getQrcode 有数据 ")
                hy.qrCodeUrlList[0]?.apply apply@{
                    if (this@apply.qrcodeType == CodeType.QRCODE_TYPE && this@apply.h5Type == CodeType.H5_TYPE) {
                        // The QR URL is written into shareInfo before serializing, so the
                        // screenshot request receives it inside the JSON content.
                        shareInfo?.setQrCodeUrl(this.qrCodeUrl)
                        val shareInfoJson = GsonUtil.getGson().toJson(shareInfo)
                        // 这里做截图返回
                        requestScreenShot(page_name, shareInfoJson) { image ->
                            if (image != null) {
                                // The callback pair holds the same local file path twice; it is
                                // used here as both values of the single share image.
                                val images = arrayListOf(DialogShareImage(image.first, image.first))
                                listener.get()?.apply {
                                    onShareImageReady(images, true, "team_up_detail")
                                }
                            } else {
                                listener.get()?.apply {
                                    onShareImageFailed(null)
                                }
                            }
                        }

                    } else {
                        Logger2.d(TAG, "-------->getQrcode 异常")
                        listener.get()?.apply {
                            onShareImageFailed(null)
                        }
                    }
                }
            } else {
                Logger2.d(TAG, "-------->getQrcode 异常")
                listener.get()?.apply {
                    onShareImageFailed(null)
                }
            }
        } else {
            Logger2.d(TAG, "-------->getQrcode 异常")
            listener.get()?.apply {
                onShareImageFailed(null)
            }
        }
    }


    // 启动截图任务并监控状态更新
    private fun requestScreenShot(
        page_name: String,
        share_data: String,
        function: (Pair<String, String>?) -> Unit
    ) {
        // Sends the page name and share JSON. The reply's request id, or an empty string if
        // absent, keys the status polling.
        val hy = ScreenShotRequest()
        hy.page_name = page_name
        hy.content = share_data
        BaseRepository().observe(NetManager.getCircleApi().getScreenShot(RequestHelper.getBaseHeader(), RequestHelper.toRequestBody(hy))).result(
            {
                if (it.isSuccessful) {
                    val data = ((it.data as ShareRequestIdResponse?)?.requestId ?: "")
                    scheduleShare(data, function)
                    // The first check runs at once with the timeout armed. An unsuccessful reply
                    // ends with function(null) without any polling.
                    postShareTask(0,true)
                } else {
                    function(null)
                }

            },
            {
                Logger2.d("lh", "-------->checkShareRequestId 异常" + it)
                function?.let { it -> it(null) }
            })
    }


    private fun loopShareImageUrl(appRequestId: String, function: (Pair<String, String>?) -> Unit) {
        // One status round: only an OK reply with status 1 counts as ready. Anything else is
        // filtered out, so nothing reaches the subscriber, after the next round has been
        // scheduled.
        val data = ShareStatusRequest()
        data.request_id = appRequestId
        NetManager.getCircleApi().getShareImageStatus(RequestHelper.getBaseHeader(), RequestHelper.toRequestBody(data))
            .filter { response ->
                var isHas = false

                val status = response.isStatusOk()
                val hy = response.data as ShareStatusResponse?
                if (status && hy != null) {
                    isHas = hy.status ==1
                }
                // 这里的逻辑是条件不满足就执行轮询任务
                Logger2.d(TAG, "loopShareImageUrl: 是否存在 "+isHas)
                if(!isHas){
                    // The filter may run off the main thread, so the re-post is handed to the main
                    // handler before it touches pendingTask.
                    handler.post { postShareTask(pollInterval,false) }
                }

                isHas
            }
            .flatMap { response ->
                val hy = response.data as ShareStatusResponse?
                val dataUrl = hy?.resultData?.data_url ?: ""
                // Ready data is passed on to downloadImage; a missing data_url becomes an empty
                // string.
                downloadImage(dataUrl)
            }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Logger2.d(TAG, "loopShareImageUrl: 请求图片成功")

                    // Skips the result if the task was cancelled, timed out or replaced in the
                    // meantime, so a late download cannot report after the timeout's null.
                    if (pendingTask?.callback === function) {
                        function(it to it)
                        cancelPendingTask()
                    }
                }, {
                    Logger2.d(TAG, "loopShareImageUrl: 请求图片失败")
                    // Network and download errors are retried like a not-ready status, still
                    // bounded by the timeout.
                    postShareTask(pollInterval,false)
                }, {
                    Logger2.d(TAG, "loopShareImageUrl : 请求完成")
                })
    }


    //将图片下载并保存到本地
    private fun downloadImage(url: String): Observable<String> {
        Logger2.d(TAG, "downLoadImage: " + url)

        // The path is fixed from the current time in milliseconds when downloadImage is called,
        // not when the download finishes.
        val savePath = StorageUtil.getImageCacheDir(HyApp.getContext()) + "/" + System.currentTimeMillis() + ".jpeg"
        return Observable.create { emitter: ObservableEmitter<String> ->
            ImageLoaderUtil.downloadFile(
                context,
                url,
                object : RequestListener<File> {
                    override fun onResourceReady(
                        resource: File,
                        model: Any,
                        target: Target<File>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The downloaded file is copied to savePath, and that path, not the
                        // downloaded file, is emitted.
                        FileUtil.saveStreamToFile(FileInputStream(resource), savePath)
                        emitter.onNext(savePath)
                        emitter.onComplete()
                        Logger2.d(TAG, "onResourceReady: 0--------")
                        // Returning true tells Glide the event is handled, so no target is
                        // updated.
                        return true
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<File>,
                        isFirstResource: Boolean
                    ): Boolean {
                        Logger2.d(TAG, "onLoadFailed: --------")
                        // The error carries an empty message; the poll's error branch only
                        // retries.
                        emitter.onError(Throwable(""))
                        return true
                    }
                })
        }
    }


    /**
     * Context must be a FragmentActivity when permission is missing, because both calls cast it.
     * If permission is already held, the consumer gets true synchronously.
     */
    private fun requestStoragePermission(context: Context, consumer: Consumer<Boolean>) {
        if (!PermissionUtil.hasMediaPermission(context)) {
            PermissionDialogHelper.showPermissionDialog(
                context as FragmentActivity,
                context.resources.getString(R.string.permission_storage_media), object : PermissionUtil.PermissionDialogListener {

                    override fun onAgree() {
                        PermissionUtil.requestMediaPermission(context as FragmentActivity, object : PermissionUtil.PermissionCallback {
                            override fun onAllow() {
                                consumer.accept(true)
                            }

                            override fun onDeny() {
                                consumer.accept(false)
                            }
                        })
                    }

                    override fun onRefuse() {
                        // Refusing the explanation dialog reports false without asking the system
                        // for permission.
                        super.onRefuse()
                        consumer.accept(false)
                    }
                })
        } else {
            consumer.accept(true)
        }
    }

}
