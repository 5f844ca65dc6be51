/*
 * Builds the endpoint URLs for tracking, ad requests and splash preload by joining a scheme,
 * chosen by ScAdManager.isHttps(), with a host, chosen by the test-environment flag in
 * ScAdManager.mConfig. It also holds shared string keys and integer codes. The URL getters have no
 * backing field, so each read re-checks the current config and HTTPS setting.
 */
package com.sohu.scad

import com.sohu.scadsdk.utils.UnConfusion

import kotlin.jvm.JvmStatic

object Constants : UnConfusion {

    /**
     * 拼接scheme://host 和汇报接口
     */
    @JvmStatic
    val trackingUrlWithNotPath: String
        get() = scheme + trackingHost

    /**
     * 拼接scheme://host 和广告请求接口; the system property hy.server (scheme://host:port) stands
     * in for scheme and host, so a local server can answer.
     */
    val adRequestUrl: String
        get() = (System.getProperty("hy.server")?.plus("/") ?: "$scheme$adRequestHost") + AD_PATH

    /**
     * 拼接scheme://host 和预加载广告请求接口
     */
    val splashPreloadUrl: String
        get() = "$scheme$preloadHost$PRELOAD_PATH"

    private const val TRACKING_HOST_ONLINE = "t.ads.example/count/"
    private const val TRACKING_HOST_TEST = "test.t.ads.example/count/"
    private val trackingHost: String
        get() = if (ScAdManager.mConfig.isTextEnvironment) TRACKING_HOST_TEST else TRACKING_HOST_ONLINE
    private const val AD_REQUEST_HOST_ONLINE = "s.ads.example/"
    private const val AD_REQUEST_HOST_TEST = "test.s.ads.example/"
    private val adRequestHost: String
        get() = if (ScAdManager.mConfig.isTextEnvironment) AD_REQUEST_HOST_TEST else AD_REQUEST_HOST_ONLINE
    private const val PRELOAD_HOST_ONLINE = "r.ads.example/"
    private const val PRELOAD_HOST_TEST = "test.r.ads.example/"
    private val preloadHost: String
        get() = if (ScAdManager.mConfig.isTextEnvironment) PRELOAD_HOST_TEST else PRELOAD_HOST_ONLINE
    private const val SCHEME_HTTP = "http://"
    private const val SCHEME_HTTPS = "https://"
    private val scheme: String
        get() = if (ScAdManager.isHttps()) SCHEME_HTTPS else SCHEME_HTTP
    private const val AD_PATH = "as"
    const val PRELOAD_PATH = "apploading"

    const val WEIXIN_MP_ID = "wxmpid"
    const val WEIXIN_MP_PATH = "path"
    const val WX_PACKAGE_NAME = "com.tencent.mm"

    /**
     * Loading-mode codes for click and sliding-distance gestures.
     */
    object AdMode : UnConfusion {
        /**
         * 点击
         */
        const val LOADING_MODE_CLICK = 0x101
        /**
         * 手势
         */
        const val LOADING_MODE_SLIDING_DISTANCE = 0x105
    }

    /**
     * Direction codes run 1 to 4, clockwise from left.
     */
    object Direction : UnConfusion {
        const val DIRECTION_LEFT = 1
        const val DIRECTION_TOP = 2
        const val DIRECTION_RIGHT = 3
        const val DIRECTION_BOTTOM = 4
    }

    object IntentTag {
        const val ACTION = "action"
        const val KEY_NEWS_LINK = "link"
        const val TAG_DEEPLINK = "deeplink"
        const val TAG_BACK_UP_URL = "backup_url"
    }


    val TAG_CID = "guuid"
    const val TAG_EVENT = "event"
    const val TAG_ITEMSPACEID = "itemspaceid"
    const val TAG_SPAN = "span"
    const val TAG_IMPID = "impid"
    const val TAG_VIEWMONITOR = "viewmonitor"
    const val TAG_APPID = "appid"
    const val TAG_ADEXTEND = "adExtend"
}
