/*
 * Builds two share images for a circle, one for each code type, and hands their local file paths
 * to a share dialog listener. show runs the permission check, then checkShareRequestId fetches one
 * request id per code type in parallel. A LoopImageTask on a main-looper Handler polls both ids
 * until each reports HAS_DATA, downloads both images, and returns the pair of paths.
 * mLoopImageTask and mLooperHanlder hold the shared state: initTask must run before startTask, and
 * removeTask cancels both the polling and the timeout.
 */
package hy.sohu.com.app.circle.view.utils

import android.Manifest
import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.annotation.IntDef
import androidx.fragment.app.FragmentActivity

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.bean.RankScreenShotRequest
import hy.sohu.com.app.circle.bean.RankScreenShotResp
import hy.sohu.com.app.circle.bean.ScreenShotRoundRequest
import hy.sohu.com.app.circle.bean.ScreenShotRoundResp
import hy.sohu.com.app.common.dialog.HyShareDialog
import hy.sohu.com.app.common.dialog.a_2
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.comm_lib.glide.d_2
import hy.sohu.com.comm_lib.permission.e_2
import hy.sohu.com.comm_lib.permission.l_2
import hy.sohu.com.comm_lib.utils.FileUtil
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.StoragePathProxy

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.UUID

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.collections.t_2

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class RankShareUtil(context: Context) {
    val TAG = "RankShareUtil"

    /**
     * Poll statuses from the server: only HAS_DATA lets a poll go on to download, and any other
     * value causes a retry.
     */
    @Retention(AnnotationRetention.SOURCE)
    @kotlin.annotation.Target(AnnotationTarget.VALUE_PARAMETER)
    @IntDef(
        Loop_State.NO_DATE,
        Loop_State.HAS_DATA,
        Loop_State.DATA_PRODUCT
    )
    annotation class Loop_State {
        companion object {
            const val NO_DATE = 0
            const val HAS_DATA = 1
            const val DATA_PRODUCT = 2
        }
    }

    /**
     * Code type for each of the two images, sent as the third argument of RankScreenShotRequest.
     */
    @Retention(AnnotationRetention.SOURCE)
    @kotlin.annotation.Target(AnnotationTarget.VALUE_PARAMETER)
    @IntDef(
        CodeType.CODE_TYPE_APP,
        CodeType.CODE_TYPE_QR
    )
    annotation class CodeType {
        companion object {
            const val CODE_TYPE_APP = 1   // 小程序

            const val CODE_TYPE_QR = 2   // 二维码
        }
    }

    private var mContext: Context = context

    /**
     * Polls and the timeout are posted here, so each run of LoopImageTask starts on the main
     * thread even when it is posted from a network thread.
     */
    private var mLooperHanlder = Handler(Looper.getMainLooper())

    /**
     * Delay in milliseconds between one failed or not-ready poll and the next.
     */
    private var INTERVAL_DUTRATION = 1000L

    /**
     * Overall timeout in milliseconds, counted from the first poll, after which the callback
     * receives null.
     */
    private var LOOPER_DURATION = 5000L

    private var mType = CodeType.CODE_TYPE_APP

    /**
     * Holds one pair of request ids and the result callback. The timeout in startTask reads
     * function from here, so both paths reach the same callback.
     */
    inner class LoopImageTask(
        appRequestId: String,
        qrRequestId: String,
        var function:((Pair<String,String>?)->Unit)
    ):Runnable {
        var appRequestId: String? = ""
        var qrRequestId: String? = ""

        init {
            this.appRequestId = appRequestId
            this.qrRequestId = qrRequestId
        }

        override fun run() {
            // A null id is sent as an empty string.
            loopShareImageUrl(appRequestId ?:"",qrRequestId?:"",function)
        }
    }

    private var mLoopImageTask: LoopImageTask? = null

    /**
     * Calls consumer.accept(true) right away when e_2.i passes for the storage write permission.
     * Otherwise it waits for the callbacks: false on refuse or deny, true on allow.
     */
    private fun checkPermission(context: Context, consumer: Consumer<Boolean?>) {
        if (!e_2.i(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            e_2.o(
                context as FragmentActivity?,
                context.resources.getString(R.string.permission_storage_media),
                object : e_2.t_2 {
                    override fun onRefuse() {
                        l_2.a(this)
                        consumer.accept(false)
                    }

                    override fun onAgree() {
                        e_2.L(context as FragmentActivity?, object : e_2.s_2 {
                            override fun onDeny() {
                                consumer.accept(false)
                            }

                            override fun onAllow() {
                                consumer.accept(true)
                            }
                        })
                    }
                }
            )
        } else {
            consumer.accept(true)
        }
    }

    /**
     * 校验是否可以分享
     */
     fun checkShareRequestId(circleId: String, function: ((Pair<String,String>?) -> Unit)) {
        // The two requests differ only in their third argument, which selects the code type.
        val request = RankScreenShotRequest(mType, circleId, CodeType.CODE_TYPE_APP)
        val observableApp =
            NetManager.getCircleApi().a(BaseRequest.getBaseHeader(), request.makeSignMap())

        val request2 = RankScreenShotRequest(mType, circleId, CodeType.CODE_TYPE_QR)
        val observableQr =
            NetManager.getCircleApi().a(BaseRequest.getBaseHeader(), request2.makeSignMap())
        // zip emits only after both calls return. If either call fails, the error consumer passes
        // null to function.
        Observable.zip(observableApp, observableQr,
            BiFunction<BaseResponse<RankScreenShotResp> , BaseResponse<RankScreenShotResp>, Result<RankScreenShotResp>> { t1, t2 ->
                Logger2.d(TAG,"reuqestShareImageUrl: "+t1.data?.requestId)
                Logger2.d(TAG,"reuqestShareImageUrl: "+t1.data?.requestId)
                Result(t1,t2)
            }).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                Logger2.d(TAG, "checkShareRequestId:  请求requestId成功")
                // Both responses must be status OK. If only one is OK, polling never starts and
                // the caller gets null.
                if (it.appResp?.isStatusOk() == true && it.qrResp?.isStatusOk() == true){
                    initTask(it.appResp?.data?.requestId ?:"",it.qrResp?.data?.requestId ?:"",function)
                    // Delay 0 runs the first poll at once, and true also arms the LOOPER_DURATION
                    // timeout.
                    startTask(0,true)
                }else{
                    function(null)
                }
            },Consumer {  function(null)
                Logger2.d(TAG, "checkShareRequestId: ${it.message}")})
    }

    /**
     * Copies the file Glide has downloaded to a new cache file named by the current time in
     * milliseconds plus a random id, then emits that path once. A load failure becomes an error.
     */
    private fun downLoadImage(url:String):Observable<String> {
        Logger2.d(TAG,"downLoadImage: $url")
        val cacheDir: String = StoragePathProxy.getCacheDirectory(HyApp.f())
        // The path is built when the method is called, not on subscribe, so every call gets its
        // own file name.
        val savePath = cacheDir + "/" + System.currentTimeMillis() + "_" + UUID.randomUUID() + ".jpeg"
        return Observable.create {
            d_2.u(mContext,url,object: RequestListener<File> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<File>?,
                    isFirstResource: Boolean
                ): Boolean {
                    Logger2.d(TAG, "onLoadFailed: --------")
                    // This error fails the download zip in loopShareImageUrl, and that error
                    // consumer schedules a retry.
                    it.onError(Throwable(""))
                    // Returning true tells Glide the listener has handled the event, so the target
                    // is not notified.
                    return true
                }

                override fun onResourceReady(
                    resource: File?,
                    model: Any?,
                    target: Target<File>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    //已经下载好到本地了，可直接使用resource文件
                    val fis: InputStream = FileInputStream(resource)
                    FileUtil.cpFile(fis, savePath)
                    // Exactly one path is emitted, then the stream completes.
                    it.onNext(savePath)
                    it.onComplete()
                    Logger2.d(TAG, "onResourceReady: 0--------")
                    return true
                }

            })
        }
    }

    private fun loopShareImageUrl(appRequestId: String, qrRequestId:String,
                                  function:((Pair<String,String>?) -> Unit)) {
        // Captures the task that was current when this poll started. The success handler compares
        // against it, so late results from a replaced or timed-out task are dropped.
        val task = mLoopImageTask
        val request = ScreenShotRoundRequest(mType, appRequestId)
        val observableApp =
            NetManager.getCircleApi().b(BaseRequest.getBaseHeader(), request.makeSignMap())

        val request2 = ScreenShotRoundRequest(mType, qrRequestId)
        val observableQr =
            NetManager.getCircleApi().b(BaseRequest.getBaseHeader(), request2.makeSignMap())
        Observable.zip(observableApp, observableQr,
            BiFunction<BaseResponse<ScreenShotRoundResp> , BaseResponse<ScreenShotRoundResp>, Result<ScreenShotRoundResp>> { t1, t2 ->
                Result(t1,t2)
            }).filter {
                // Passes only when both responses are OK and both statuses are HAS_DATA. If either
                // side is not ready, both sides are fetched again on the next poll.
                val b = it.appResp != null && it.appResp?.isStatusOk() == true
                        && it.qrResp != null && it.qrResp?.isStatusOk() == true && it.qrResp?.data?.status == Loop_State.HAS_DATA
                        && it.appResp?.data?.status == Loop_State.HAS_DATA
                Logger2.d(TAG, "test: 是否存在 $b")
                // On a miss, the next poll is scheduled here, and the filtered-out item lets the
                // stream complete without emitting.
                if (!b){
                    startTask(INTERVAL_DUTRATION)
                }
                b
            }
            .flatMap{
                // A missing data_url becomes an empty string, which is passed to d_2.u as the URL.
                val observable = downLoadImage(it.appResp?.data?.resultData?.data_url ?:"")
                val observable2 = downLoadImage(it.qrResp?.data?.resultData?.data_url ?:"")
                //合并所有接口的回调结果，全部处理完成之后再操作UI界面
                return@flatMap Observable.zip(observable,observable2, BiFunction<String, String, Pair<String,String>> { r1, r2 ->
                    Logger2.d(TAG, "apply: 图片下载完成")
                    return@BiFunction Pair(r1,r2)
                })
        }.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    Logger2.d(TAG, "loopShareImageUrl: 请求图片成功")
                    // After a timeout or a new initTask, mLoopImageTask has changed, so this
                    // result is ignored.
                    if (task !== mLoopImageTask) return@Consumer
                    function(it)
                    // removeTask also clears the pending timeout, so function is not called a
                    // second time with null.
                    removeTask()
                },
                Consumer {
                    Logger2.d(TAG, "loopShareImageUrl: 请求图片失败")
                    // A network or download failure retries after 1000 ms. Once the task has been
                    // removed, startTask does nothing and the loop ends.
                    startTask(INTERVAL_DUTRATION)
                },
                Action  {
                    Logger2.d(TAG, "loopShareImageUrl : 请求完成")
                }
            )
    }

    /**
     * Posts nothing when no task is set. Each retry costs 1000 ms plus request time, so about four
     * retries fit inside the 5000 ms timeout.
     */
    private fun startTask(long:Long,outDuration:Boolean = false){
        mLoopImageTask?.let {
            mLooperHanlder.postDelayed(it, long)  // 延迟请求图片
            if(outDuration){      //开启超时任务
                mLooperHanlder.postDelayed(
                    {
                        // The callback is taken from the captured task because removeTask sets
                        // mLoopImageTask to null first.
                        removeTask()
                        it.function.invoke(null)
                    }, LOOPER_DURATION)
            }
        }
    }

    fun initTask(appRequestId: String, qrRequestId:String, function: (Pair<String, String>?) -> Unit){
        // Cancels any earlier task's pending polls and timeout, so only one polling chain is
        // current at a time.
        removeTask()
            mLoopImageTask = LoopImageTask(appRequestId,qrRequestId,function)
    }

    fun removeTask(){
        mLoopImageTask?.let {
            mLooperHanlder.removeCallbacks(it)
            // Clears every runnable on this handler, including the timeout lambda, which
            // removeCallbacks(it) alone would not reach.
            mLooperHanlder.removeCallbacksAndMessages(null)
            mLoopImageTask = null
        }
    }


    fun show(
        circleId:String,
        listener: HyShareDialog.b_2,
        permissionResult:Consumer<Boolean?>){
        // permissionResult receives the permission result before any network work starts, whatever
        // that result is.
        checkPermission(mContext,Consumer {
            permissionResult.accept(it)
            if (it == true){
                // Share ids are requested only when permission was granted.
                checkShareRequestId(circleId) {
                    if (it != null) {
                        // Each local path is passed as both arguments of a_2, first the path from
                        // the first code type's download, then the second's.
                        val list = t_2.s((arrayOf(a_2(it.first, it.first),
                            a_2(it.second, it.second))))
                        HyShareDialog.b_2.a_2.b(
                            listener,
                            list,
                            true,
                            null,
                            4,
                            null
                        )
                    } else {
                        // A null result, whether from a failed request, failed statuses or the
                        // timeout, reaches the listener as a null list with false.
                        HyShareDialog.b_2.a_2.b(listener, null, false, null, 6, null)
                    }
                }
            }
        })
    }

    /**
     * Pairs the app-code and QR-code responses that zip combines, so both can be checked together.
     */
    class Result<T>(var appResp: BaseResponse<T>?,var qrResp: BaseResponse<T>?)

}
