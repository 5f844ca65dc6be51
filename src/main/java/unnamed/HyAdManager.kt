/*
 * Singleton that keeps splash and native ad state and connects the app to the ScAd SDK.
 * checkAndShowSplashAd finds the splash space id in the ad material list (memory first, then
 * cache), initializes the SDK once, and fetches a splash ad with splashListener. The listener
 * stores the loaded data, forwards events to the caller's SplashAdCallback, and clears state on
 * failure or on a dismiss without a click. A click sets adClicked, so a later performAdClick
 * replays the click and then clears the state. scheduleClick posts a delayed report event on the
 * main thread.
 */
package unnamed


import hy.sohu.com.report_module.ReportManager
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.sohu.scad.ScAdConfig
import com.sohu.scad.ScAdManager
import com.sohu.scad.native_.bean.NativeAd
import com.sohu.scad.native_.float_.FloatAdController
import com.sohu.scad.native_.request.IAdCallback
import com.sohu.scad.native_.request.NativeAdRequest
import com.sohu.scad.native_.splash.SplashExpressAd
import com.sohu.scad.native_.splash.bean.SplashAdData
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.MainActivity
import hy.sohu.com.app.ad.bean.AdPosition
import hy.sohu.com.app.home.bean.OperationConfigBean

/**
 * description: 广告管理工具类
 */
object HyAdManager {
    private const val TAG = "HyAdManager"
    /**
     * Set by onAdLoaded or setSplashAd and set back to null by clearSplashAdSafely.
     */
    private var splashAd: SplashAdData? = null
    private var splashCallback: SplashAdCallback? = null
    /**
     * Searched by findAdPosId. An empty list makes the lookup load from cache.
     */
    private var adMaterials = ArrayList<OperationConfigBean.AdMaterialBean>()
    private var nativeAd: NativeAd? = null
    /**
     * Only read by showDialogSafely and only written through setDialogShowing.
     */
    private var dialogShowing = false

    // 线程安全的初始化标志
    @Volatile
    private var sdkInitialized = false

    // 锁对象
    private val lock = Any()

    /**
     * Bound to the main looper, so the report runnables from scheduleClick run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Set to true on an ad click and changed only by resetAdState or setEnteredAd.
     * clearSplashAdSafely leaves it unchanged.
     */
    @Volatile
    private var hasEnteredAd = false

    /**
     * 替换广告素材列表
     */
    fun setAdMaterials(list: ArrayList<OperationConfigBean.AdMaterialBean>) {
        adMaterials = list
    }

    fun resetAdState() {
        hasEnteredAd = false
        Logger2.info(TAG, "resetAdState: hasEnteredAd  reset to false")
    }

    fun getNativeAd(): NativeAd? {
        return nativeAd
    }

    fun showSplashAd(viewGroup: ViewGroup) {
        splashAd?.showAd(viewGroup)
    }

    fun getSplashData(): SplashAdData? {
        return splashAd
    }

    @Volatile
    private var pendingClickRunnable: Runnable? = null

    @Volatile
    private var adClicked = false

    fun checkAndShowSplashAd(callback: SplashAdCallback) {
        splashCallback = callback
        val adPositionId = findAdPosId(AdPosition.AdSplash.position)
        // An empty id means no material matches the splash position. The caller is told to fail
        // right away, and "noPositionId" is reported after 500 ms.
        if (adPositionId.isEmpty()) {
            callback.onAdFail()
            scheduleClick("noPositionId", 500)
            Logger2.info(TAG, "Splash ad no Ad")
            return
        }
        Logger2.info(TAG, "Splash ad checkAndShowSplashAd, adPositionId: $adPositionId")
        val context = HyApp.getContext()
        initAdSdk(context)
        val splashExpressAd = SplashExpressAd.get(splashListener)
        // The "request" report is scheduled before the fetch and replaces any report still
        // pending. If get returns null, no fetch happens and the callback is never told anything.
        scheduleClick("request", 500)
        splashExpressAd?.fetchSplashAd(
            { setSpaceId(adPositionId) },
            1500,
            0,
            true
        )
    }

    fun trackAdEvent(eventName: String) {
        ReportManager.getInstance()?.report("SplashAd", eventName)
    }

    /**
     * Reports an event named reason after delay ms. For example, two calls 200 ms apart with
     * cancelPrevious true report only the second reason. With cancelPrevious false both run, but
     * the field refers only to the latest one.
     */
    fun scheduleClick(reason: String, delay: Long = 500, cancelPrevious: Boolean = true) {
        if (cancelPrevious) {
            pendingClickRunnable?.let { mainHandler.removeCallbacks(it) }
        }
        val runnable = Runnable {
            try {
                trackAdEvent(reason)
            } finally {
                // The field is cleared in finally, so it is cleared even when the report throws.
                pendingClickRunnable = null
            }
        }
        pendingClickRunnable = runnable
        mainHandler.postDelayed(runnable, delay)
    }

    // 闪屏广告回调
    val splashListener: SplashExpressAd.SplashExpressAdListener =
        object : SplashExpressAd.SplashExpressAdListener {
            override fun onAdClick() {
                adClicked = true
                // Setting adClicked here keeps the splash data through the dismiss that follows,
                // so performAdClick can use it.
                hasEnteredAd = true
                splashCallback?.onAdClick(splashAd?.clickUrl ?: "")
                Logger2.info(TAG, "SplashAd onAdClick")
            }

            override fun onAdDismissed() {
                splashCallback?.onAdDismissed()
                Logger2.info(TAG, "SplashAd onAdDismissed")
                // After a click the data is kept for performAdClick. Otherwise it is cleared as
                // soon as the ad is dismissed.
                if (!adClicked) clearSplashAdStatic()
            }

            override fun onAdExposure() {
                splashCallback?.onAdExposure(splashAd?.clickUrl ?: "")
                Logger2.info(TAG, "SplashAd onAdExposure")
            }

            override fun onAdFail(errorCode: Int, errorMessage: String) {
                splashCallback?.onAdFail()
                Logger2.info(TAG, "SplashAd onAdFail errorCode:$errorCode, errorMessage:$errorMessage")
                clearSplashAdStatic()
            }

            override fun onAdLoaded(data: SplashAdData) {
                splashAd = data
                // A newly loaded ad starts with no click recorded.
                adClicked = false
                splashCallback?.onAdLoaded()
                Logger2.info(TAG, "SplashAd onAdLoaded")
            }

            override fun onAdSkip() {
                splashCallback?.onAdSkip(splashAd?.clickUrl ?: "")
                Logger2.info(TAG, "SplashAd onAdSkip")
            }

            override fun onAdTick(leftTime: Int) {
                Logger2.info(TAG, "SplashAd onAdTick leftTime:$leftTime")
            }
        }

    private fun clearSplashAdStatic() {
        clearSplashAdSafely()
    }

    /**
     * 安全地清理闪屏广告数据
     */
    fun clearSplashAdSafely() {
        // Uses the same lock as initAdSdk. The null check only skips the log line when there is
        // nothing to clear.
        synchronized(lock) {
            if (splashAd != null || splashCallback != null) {
                Logger2.info(TAG, "clearSplashAdSafely: clearing splash ad data")
                splashAd = null
                splashCallback = null
                adClicked = false
            }
        }
    }

    fun hasEnteredAd(): Boolean {
        return hasEnteredAd
    }

    fun setNativeAd(nativeAd: NativeAd?) {
        this.nativeAd = nativeAd
    }

    fun isEnteredAd(): Boolean = hasEnteredAd

    fun setEnteredAd(entered: Boolean) {
        hasEnteredAd = entered
    }

    fun setSplashAd(splashAd: SplashAdData?) {
        this.splashAd = splashAd
    }

    fun setDialogShowing(b: Boolean) {
        dialogShowing = b
    }


    /**
     * Double-checked initialization on a volatile flag. The flag is set only after
     * ScAdManager.init returns, so a caught exception leaves it false and the next call tries
     * again.
     */
    fun initAdSdk(context: Context) {
        if (!sdkInitialized) {
            synchronized(lock) {
                if (!sdkInitialized) {  // 双重检查
                    try {
                        val config = ScAdConfig.Builder()
                            .setCarrier(DeviceInfo4.getInstance().getNetworkOperatorName())
                            .setUserAgent(DeviceInfo4.getInstance().userAgent)
                            .setOaId(OaidManager.getInstance().oaid)
                            .setAndroidId(DeviceInfo4.getInstance().androidId)
                            .setAppId("hy")
                            .setUserId("hy_" + UserManager2.getInstance().userIdOrAlternative)
                            .setTestEnvironment(!isTestEnvironment())
                            .setDebug(false)
                            .setWxApi(SocialSdkProvider.getWeChatApi(context))
                            .build()
                        Logger2.info(
                            "alex-work",
                            "initNewsAd carrier:${config.carrier}\n userAgent:${config.userAgent}\n oaid:${config.oaid}\n androidID:${config.androidId}\n appId:${config.appId}\n userId:${config.userId} \n isTestEnv:${!isTestEnvironment()}"
                        )
                        ScAdManager.init(config, context)
                        sdkInitialized = true  // Set immediately after initialization
                        Logger2.info(TAG, "HyAdManager initialized successfully")
                    } catch (e: Exception) {
                        Logger2.error(TAG, "Failed to initialize HyAdManager", e)
                    }
                } else {
                    Logger2.info(TAG, "HyAdManager already initialized, skipping")
                }
            }
        } else {
            Logger2.info(TAG, "HyAdManager already initialized, skipping")
        }
    }

    fun isTestEnvironment(): Boolean {
        // The check runs on a fixed literal, so it gives the same answer on every call.
        return "flavorsOnline_arm64".contains("Online")
    }

    fun showDialogSafely(activity: FragmentActivity, onDismissListener: DialogInterface.OnDismissListener) {
        // This method never sets dialogShowing. Only setDialogShowing changes it.
        if (dialogShowing) return

        val materialDialog: Dialog = AdMaterialDialog(activity)
        // The dialog is shown only on a MainActivity that is not finishing or destroyed. Otherwise
        // nothing is shown and onDismissListener is never called.
        if (activity is MainActivity) {
            if (!activity.isFinishing && !activity.isDestroyed()) {
                materialDialog.show()
                materialDialog.setOnDismissListener { dialog ->
                    onDismissListener.onDismiss(dialog)
                }
            }
        }
    }

    fun loadAdMaterialsFromCache() {
        try {
            // A non-empty cached list replaces the current one, and a null or empty result keeps
            // it. Any exception resets the list to empty.
            val list = StartUpSpMigrationProvider.INSTANCE.getArrayList(
                "key_ad_config",
                ArrayList<OperationConfigBean.AdMaterialBean>(),
                OperationConfigBean.AdMaterialBean::class.java
            ) as ArrayList<OperationConfigBean.AdMaterialBean>?
            if (list != null && list.isNotEmpty()) {
                adMaterials = list
                Logger2.info(TAG, "Loaded ${list.size} ad materials from cache")
            } else {
                Logger2.info(TAG, "No cached ad materials found")
            }
        } catch (e: Exception) {
            Logger2.error(TAG, "Failed to load ad materials from cache", e)
            adMaterials = ArrayList()
        }
    }

    fun performAdClick() {
        // Runs only after a click has been recorded. Because clearSplashAdSafely resets adClicked,
        // a second call does nothing.
        if (!adClicked) {
            Logger2.info(TAG, "performAdClick,onResume: no ad click to perform")
            return
        }
        Logger2.info(TAG, "performAdClick,splashAd:$splashAd")
        splashAd?.performAdClick()
        clearSplashAdSafely()
    }

    /**
     * The first material whose postSpace matches wins. The cache is read only when the memory list
     * is empty, so a non-empty list with no match returns "" without checking the cache.
     */
    fun findAdPosId(postSpace: Int): String {
        // 先从内存中查找
        for (material in adMaterials) {
            if (material.postSpace == postSpace) {
                Logger2.info(TAG, "findAdMaterialByPostSpace find from memory")
                return material.posId.toString()
            }
        }

        // 内存为空时再从缓存中加载
        if (adMaterials.isEmpty()) {
            loadAdMaterialsFromCache()
            for (material in adMaterials) {
                if (material.postSpace == postSpace) {
                    Logger2.info(TAG, "findAdMaterialByPostSpace find from cache")
                    return material.posId.toString()
                }
            }
        }
        return ""
    }

    /**
     * One controller is reused for every native ad request.
     */
    private var floatAdController = FloatAdController()
    fun requestMaterialAd(
        adPositionId: String,
        iAdCallback: IAdCallback<NativeAd>
    ) {
        floatAdController.requestNativeAd(
            { builder: NativeAdRequest.Builder -> builder.setSpaceId(adPositionId) },
            iAdCallback
        )
        Logger2.info(TAG, "requestMaterialAd adPositionId:$adPositionId")
    }
}
