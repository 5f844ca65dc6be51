/*
 * Fetches a splash ad, races it against a timeout and reports the result to the listener.
 * fetchSplashAd queues a delayed main-looper message keyed by the numeric itemSpaceId and then
 * calls the native ad loader. While that message is still queued the request is live, and the
 * first path that removes it settles the outcome. Responses are checked on the main thread and
 * turned into SplashAdData, whose image must download before onAdLoaded fires. Failures go through
 * postFail, and responses are logged through reportSplashResponse.
 */
package com.sohu.scad.native_.splash

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.sohu.scad.ScAdManager
import com.sohu.scad.native_.bean.NativeAdBean
import com.sohu.scad.native_.request.Error
import com.sohu.scad.native_.request.IAdCallback
import com.sohu.scad.native_.request.NativeAdRequest
import com.sohu.scad.native_.splash.bean.SplashAdData
import com.sohu.scad.native_.splash.bean.event.SplashResEvent
import com.sohu.scad.native_.splash.form.BaseSplashView

class SplashExpressAdImpl(val listener: SplashExpressAd.SplashExpressAdListener) :
    SplashExpressAd {
    companion object {
        //绘制的数据类型
        const val FORM_PICTURE = "hy_apploading_fullscreen"
        const val FORM_PICTURE2 = "apploading_fullscreen"
        const val FORM_VIDEO = "hy_h5video_apploading_fullscreen"
        const val FORM_VIDEO2 = "h5video_apploading_fullscreen"

        /**
         * 只支持的形式
         */
        val mAvailableForm: List<String> = ArrayList<String>().apply {
            // Computed once, when the companion is first initialized. The test environment accepts
            // all four forms; otherwise only FORM_PICTURE and FORM_VIDEO are accepted.
            if (ScAdManager.mConfig.isTextEnvironment) {
                add(FORM_PICTURE)
                add(FORM_VIDEO)
                add(FORM_PICTURE2)
                add(FORM_VIDEO2)
            } else {
                add(FORM_PICTURE)
                add(FORM_VIDEO)
            }
        }

        /**
         * Lives in the companion, so every instance shares the value most recently passed to
         * fetchSplashAd.
         */
        var isNeedInterceptClick = false
    }

    /**
     * Only the timeout messages reach this callback, because runnables given to post run directly
     * and skip it. Returning false lets the Handler's own handleMessage run, and that does nothing
     * here.
     */
    val mHandler = Handler(Looper.getMainLooper(), Handler.Callback {
        try {
            postFail(Error.ERR_TIME_OUT, "Request time out.")
        } catch (ignored: Throwable) {
        }
        false
    })

    private val splashResponseEvent = SplashResEvent("31")
    /**
     * A one-shot gate: the first postFail clears it and nothing sets it again, so each instance
     * reports onAdFail at most once.
     */
    private var isPostFail = true

    override fun fetchSplashAd(
        request: NativeAdRequest?,
        timeout: Long,
        logoResource: Int,
        isNeedInterceptClick: Boolean
    ) {
        // A null request or an empty itemSpaceId returns without a timeout or any callback.
        if (request != null && request.itemSpaceId.length > 0) {
            SplashExpressAdImpl.isNeedInterceptClick = isNeedInterceptClick
            val msg = Message.obtain()
            // The message's what value doubles as the request key: later, hasMessages(handlerWhat)
            // means the timeout has not fired and nothing has settled the request yet. Removing
            // old messages first makes a repeated request for the same id restart the timer.
            val handlerWhat = getHandlerWhat(request.itemSpaceId).also { what ->
                msg.what = what
            }
            mHandler.removeMessages(handlerWhat)
            mHandler.sendMessageDelayed(msg, timeout)
            addSdkRequestParam(request)
            splashResponseEvent.startRequestTm = System.currentTimeMillis();
            ScAdManager.getNativeAdLoader().requestNativeAd(
                request,
                object : IAdCallback<NativeAdBean> {
                    // Failures may arrive on the caller's thread or on the executor thread. The
                    // listener hears of one only while the timeout is still pending, but the
                    // response is reported either way, with scene 5.
                    override fun onFailed(errorCode: Int, errorMessage: String) {
                        if (mHandler.hasMessages(handlerWhat)) {
                            mHandler.removeMessages(handlerWhat)
                            postFail(errorCode, errorMessage)
                        }
                        splashResponseEvent.setReportScene(5);
                        reportSplashResponse(request.getNativeSdkRequestMap())
                    }

                    // Runs on the loader's executor thread. handleAdResponse is posted to the main
                    // thread, and the timeout message stays queued until that method or the image
                    // download removes it. adLoad, and adShow for an empty ad, are called here at
                    // once.
                    override fun onSuccess(data: NativeAdBean) {
                        if (mHandler.hasMessages(handlerWhat)) {
                            mHandler.post {
                                handleAdResponse(
                                    data,
                                    this@SplashExpressAdImpl,
                                    handlerWhat,
                                    logoResource,
                                    request
                                )
                            }
                            data.adLoad()
                            if (data.isEmptyAd) {
                                data.adShow()
                            }
                        } else {
                            // The response came after the timeout message was gone. postFail
                            // reaches the listener only if no failure was delivered before.
                            splashResponseEvent.reportScene = 4;
                            reportSplashResponse(request.getNativeSdkRequestMap())
                            postFail(Error.ERR_TIME_OUT, Error.MSG_TIME_OUT)
                        }
                    }
                })
        }
    }

    override fun fetchSplashAd(
        init: NativeAdRequest.Builder.() -> Unit,
        timeout: Long,
        logoResource: Int,
        isNeedInterceptClick: Boolean
    ) {
        // Builds the request from the builder block and hands it to the other overload, so both
        // share the same checks.
        val builder = NativeAdRequest.Builder()
        init.invoke(builder)
        fetchSplashAd(builder.build(), timeout, logoResource,isNeedInterceptClick)
    }

    private fun addSdkRequestParam(request: NativeAdRequest) {
        //Sdk及native自行添加
    }

    /**
     * "12345" gives 12345. A null or non-numeric id such as "abc" gives 0, so all such requests
     * share the what value 0 and cancel each other's timeouts.
     */
    private fun getHandlerWhat(itemSpaceId: String?): Int {
        return try {
            itemSpaceId?.toInt() ?: 0
        } catch (throwable: Throwable) {
            0
        }
    }

    /**
     * Runs on the main thread. An empty ad, or a form that is not in mAvailableForm, cancels the
     * timeout and fails at once. Otherwise SplashAdData.get builds the data and onAdPresent starts
     * the image download. reportSplashResponse runs after every branch, with scene 3 for an empty
     * ad and scene 4 otherwise.
     */
    private fun handleAdResponse(
        data: NativeAdBean,
        self: SplashExpressAdImpl,
        handlerWhat: Int,
        logoResource: Int,
        request: NativeAdRequest
    ) {
        if (data.isEmptyAd) {
            mHandler.removeMessages(handlerWhat)
            splashResponseEvent.reportScene = 3;
            self.postFail(Error.ERR_NO_AD, Error.MSG_NO_AD)
        } else {
            splashResponseEvent.reportScene = 4;
            if (!isAvailableForm(data.form)) {
                mHandler.removeMessages(handlerWhat)
                self.postFail(Error.ERR_AD_RESOURCE, Error.MSG_AD_RESOURCE)
            } else {
                SplashAdData.get(
                    data,
                    logoResource,
                    object : SplashAdData.OnSplashViewStateChange {
                        override fun onAttachContext(context: Context) {
                            /**
                             * 添加页面销毁监听者
                             */
                            val activity = if (context is ComponentActivity) context else null
                            // Only a ComponentActivity context gets the observer. When that
                            // activity is destroyed, all queued messages and posted runnables are
                            // dropped, so neither the timeout nor a queued failure reaches the
                            // listener afterwards.
                            activity?.lifecycle?.addObserver(object :
                                LifecycleObserver {

                                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                                fun onActivityDestroy() {
                                    try {
                                        mHandler.removeCallbacksAndMessages(null)
                                    } catch (ignored: Throwable) {
                                    }
                                }
                            })
                        }

                        override fun onAdPresent(adData: SplashAdData) {
                            BaseSplashView.downloadImageMaterial(
                                data,
                                {
                                    // When the download finishes, onAdLoaded fires only if the
                                    // timeout has not fired yet; otherwise the loaded data is
                                    // dropped without a callback.
                                    if (mHandler.hasMessages(handlerWhat)) {
                                        mHandler.removeMessages(handlerWhat)
                                        listener.onAdLoaded(adData)
                                    }
                                },
                                {
                                    // When the download fails, the timeout is cancelled, so the
                                    // resource error is the failure that gets reported.
                                    mHandler.removeMessages(handlerWhat)
                                    postFail(Error.ERR_AD_RESOURCE, Error.MSG_AD_RESOURCE)
                                }
                            )
                        }
                    },
                    self.listener
                )
            }
        }
        self.reportSplashResponse(request.getNativeSdkRequestMap())
    }


    /**
     * A null form never matches, because the list holds only the constant strings.
     */
    fun isAvailableForm(form: String?) = mAvailableForm.contains(form)

    fun postFail(errorCode: Int, errorMessage: String) {
        if (isPostFail) {
            // On the main thread the listener is called directly; from any other thread the call
            // is posted to mHandler. isPostFail is cleared at once in both cases, so a second call
            // made before the posted runnable runs is still dropped.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                listener.onAdFail(errorCode, errorMessage)
            } else {
                mHandler.post {
                    listener.onAdFail(errorCode, errorMessage)
                }
            }
            isPostFail = false
        }
    }

    fun reportSplashResponse(commonParamMap: Map<String, String>?) {
        // Stamps endTm, so the event carries both startRequestTm and endTm. Entries from
        // commonParamMap overwrite event params that have the same key, and nothing is sent if
        // getTracking returns null.
        val splashParam = splashResponseEvent.eventId
        splashResponseEvent.endTm = System.currentTimeMillis();
        val sdkParam = splashResponseEvent.toParamMap()
        commonParamMap?.also { p -> sdkParam.putAll(p) }
        ScAdManager.getTracking()?.onEvent(splashParam, sdkParam)
    }
}
