/*
 * Sends landing-page ad tracking events through ScAdManager.getTracking(). Load-status reports
 * read the tracking map that BaseStreamWebActivity.start put in the activity intent. Each one
 * stamps that map with a status and a time, then picks the half-screen or full-screen event by the
 * activity's class name. The jump methods take a map from the caller instead and mark success or
 * failure. Two process-wide flags, isReportFinish and isAlreadyPageError, are shared by all pages.
 * They block a second finish, a finish after an error and an error after a finish until
 * onWebViewDestroy resets them.
 */
package com.sohu.scad.loadpage.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.sohu.scad.ScAdManager
import com.sohu.scadsdk.utils.LogUtil

/**
 * 落地页上报工具类，落地页广告统计
 */
object LoadPageReportHelper {
    val TAG = LoadPageReportHelper::class.java.simpleName

    /**
     * 广告上报参数
     * */
    const val TAG_REPORT_PARAM = "tag_report_param"

    /**
     * 上报时间参数
     * */
    private const val TAG_TIME = "adtimetag"

    private const val EVENT_ID_FULL_SCREEN_LOAD_PAGE = "6"// 6：全屏落地页加载
    private const val EVENT_ID_HALF_SCREEN_LOAD_PAGE = "7"// 7：半屏落地页加载
    private const val EVENT_ID_JUMP_APP_STORE = "8"// 8：跳转应用市场
    private const val EVENT_ID_JUMP_THIRD_APP = "9"// 9：跳转三方应用
    private const val EVENT_ID_JUMP_MARKET_H5 = "35"// 35：落地页内-应用市场（h5）
    private const val EVENT_ID_JUMP_THIRD_APP_H5 = "36"// 36：落地页内跳转三方应用(h5)

    /**
     * 是否已经上报完成了，防止页面错误以后重复上报
     */
    var isReportFinish = true

    /**
     * 是否已经上报页面错误了，防止重复上报错误现象
     */
    var isAlreadyPageError = false

    private fun getIntentByContext(context: Context?): Intent? {
        if (context == null) {
            LogUtil.e(TAG, "getIntentByContext: context不能为空 ")
            return null
        }
        // Only an Activity supplies an intent here, so reports from any other context are dropped
        // with a log.
        return if (context is Activity) {
            (context as Activity).intent
        } else {
            LogUtil.e(TAG, "getIntentByContext: context非Activity类型 ")
            null
        }
    }

    /**
     * 根据intent获取上报参数
     */
    private fun getTrackingMapByIntent(intent: Intent?): HashMap<String, String>? {
        if (intent == null) {
            return null
        }
        val bundle = intent.extras
        // Null when the intent has no extras or no map under TAG_REPORT_PARAM; a value of another
        // type makes the cast throw, and the caller's outer catch absorbs it.
        return if (bundle != null) (bundle.getSerializable(TAG_REPORT_PARAM) as HashMap<String, String>?) else null
    }

    /**
     * 落地页上报状态
     * 0：页面开始加载
     * 1：页面加载完成
     * 2：页面错误
     * 3:  退出页面
     * @param context Context
     * */
    private fun reportLoadPageStatus(context: Context?, status: String) {
        try {
            if (context == null) {
                LogUtil.e(TAG, "reportLoadPageStatus: context不能为空")
                return
            }
            val intent = getIntentByContext(context)
            if (intent == null) {
                LogUtil.e(TAG, "reportLoadPageStatus: intent不能为空")
                return
            }
            val trackingMap = getTrackingMapByIntent(intent)
            if (trackingMap == null) {
                LogUtil.e(TAG, "reportLoadPageStatus: 上报参数不能为空")
                return
            }
            try {
                // "landing" carries the status code, and the time key is overwritten on every
                // report, so each event holds the current time.
                trackingMap["landing"] = status
                trackingMap[TAG_TIME] = System.currentTimeMillis().toString()
                // Matches a substring of the runtime class name, so any activity whose simple name
                // contains either name sends half-screen event 7; every other activity sends event
                // 6.
                if (context.javaClass.simpleName.contains("SelectionStreamWebActivity") || context.javaClass.simpleName.contains(
                        "AdHalfScreenWebActivity"
                    )
                ) {
                    //半屏
                    ScAdManager.getTracking()?.onEvent(
                        EVENT_ID_HALF_SCREEN_LOAD_PAGE,
                        trackingMap
                    )
                } else {
                    //全屏
                    ScAdManager.getTracking()?.onEvent(
                        EVENT_ID_FULL_SCREEN_LOAD_PAGE,
                        trackingMap
                    )
                }
            } catch (e: Throwable) {
            }
        } catch (e: Exception) {
            // Failures are only logged; the caller gets no signal that the report was not sent.
            LogUtil.d("LoadPageReportHelper", "exception in reportLoadPageStatus()")
        }
    }

    /**
     * 跳转到应用市场
     */
    fun onJumpToAppStore(action: String, trackingMap: HashMap<String, String>?, isSuc: Boolean) {
        // A null map is replaced by a new empty one, so the event still goes out carrying only
        // "market" and the time.
        val map = trackingMap ?: HashMap<String, String>()
        if (isSuc) {
            map["market"] = "1"
        } else {
            map["market"] = "2" //失败
        }
        map[TAG_TIME] = System.currentTimeMillis().toString()
        ScAdManager.getTracking()?.onEvent(EVENT_ID_JUMP_APP_STORE, map)
    }

    /**
     * h5跳转应用市场
     */
    fun onJumpToMarketInH5(trackingMap: HashMap<String, String>?, isSuc: Boolean) {
        val map = trackingMap ?: HashMap<String, String>()
        map[TAG_TIME] = System.currentTimeMillis().toString()
        if (isSuc) {
            map["market"] = "1"
        } else {
            map["market"] = "2" //失败
        }
        // Removes any "original" flag left by a third-app report, so this event carries only the
        // market result; the third-app methods remove "market" the same way.
        map.remove("original")
        ScAdManager.getTracking()?.onEvent(EVENT_ID_JUMP_MARKET_H5, map)
    }

    /**
     * 落地页跳转三方应用
     *
     */
    fun onJumpToThirdApp(trackingMap: HashMap<String, String>?, isSuc: Boolean) {
        val map = trackingMap ?: HashMap<String, String>()
        map[TAG_TIME] = System.currentTimeMillis().toString()
        if (isSuc) {
            map["original"] = "1" //原生落地页主动调起三方应用 --成功
        } else {
            map["original"] = "2" //原生落地页主动调起三方应用 --失败
        }
        map.remove("market")
        ScAdManager.getTracking()?.onEvent(EVENT_ID_JUMP_THIRD_APP, map)
    }

    /**
     * H5落地页跳转三方应用
     */
    fun onJumpToThirdAppInH5(trackingMap: HashMap<String, String>?, isSuc: Boolean) {
        val map = trackingMap ?: HashMap<String, String>()
        map[TAG_TIME] = System.currentTimeMillis().toString()
        if (isSuc) {
            map["original"] = "1" //h5落地页主动调起三方应用 --成功
        } else {
            map["original"] = "2" //h5落地页主动调起三方应用 --失败
        }
        map.remove("market")
        ScAdManager.getTracking()?.onEvent(EVENT_ID_JUMP_THIRD_APP_H5, map)
    }

    /**
     * webview开始加载
     * @param activity Context
     * */
    fun onWebViewPageStart(activity: Context?) {
        // Reports status 0 on every start and re-arms error reporting, but leaves isReportFinish
        // as it is, so a finish that was already reported stays blocked until destroy.
        reportLoadPageStatus(activity, "0")
        isAlreadyPageError = false
    }

    /**
     * webview加载完成
     * @param activity Context
     * */
    fun onWebViewPageFinish(activity: Context?) {
        // Reports finish once per cycle, and setting isAlreadyPageError also suppresses any later
        // error. Example: start, then finish, then error sends 0 then 1 only.
        if (isReportFinish) {
            reportLoadPageStatus(activity, "1")
            isReportFinish = false
            isAlreadyPageError = true
        }
    }

    /**
     * webview加载出错
     * @param activity Context
     * */
    fun onWebViewPageError(activity: Context?) {
        // Reports an error only if none was sent since the last start and no finish came first;
        // clearing isReportFinish then blocks a later finish. Example: start, then error, then
        // finish sends 0 then 2.
        if (!isAlreadyPageError) {
            reportLoadPageStatus(activity, "2")
            isAlreadyPageError = true
            isReportFinish = false
        }
    }

    /**
     * webview销毁
     * @param activity Context
     * */
    fun onWebViewDestroy(activity: Context?) {
        // Always reports status 3, then restores both flags to their initial values so the next
        // page can report finish and error again.
        reportLoadPageStatus(activity, "3")
        isReportFinish = true
        isAlreadyPageError = false
    }
}
