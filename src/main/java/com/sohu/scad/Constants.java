/*
 * Holds the SDK's fixed strings and codes and builds its server URLs. Each URL getter joins a
 * scheme picked by ScAdManager.INSTANCE.isHttps() with a host picked by the config's
 * isTextEnvironment() flag, then adds a path constant. Both flags are read on every call, so a URL
 * reflects the settings at the moment it is built. Nested holders group the swipe-mode codes,
 * swipe directions and intent keys, each with a private constructor and a singleton INSTANCE.
 */
package com.sohu.scad;

import com.sohu.scadsdk.utils.UnConfusion;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class Constants implements UnConfusion {
    @NotNull
    private static final String AD_PATH = "as";

    @NotNull
    public static final String PRELOAD_PATH = "apploading";

    @NotNull
    private static final String TRACKING_HOST_ONLINE = "t.ads.example/count/";

    @NotNull
    private static final String TRACKING_HOST_TEST = "test.t.ads.example/count/";

    @NotNull
    private static final String SCHEME_HTTP = "http://";

    @NotNull
    private static final String SCHEME_HTTPS = "https://";

    @NotNull
    private static final String AD_REQUEST_HOST_ONLINE = "s.ads.example/";

    @NotNull
    private static final String AD_REQUEST_HOST_TEST = "test.s.ads.example/";

    @NotNull
    private static final String PRELOAD_HOST_ONLINE = "r.ads.example/";

    @NotNull
    private static final String PRELOAD_HOST_TEST = "test.r.ads.example/";

    public static final class AdMode implements UnConfusion{
        @NotNull
        public static final AdMode INSTANCE = new AdMode();
        /**
         * 257 and 261 differ only in the bit worth 4 (261 - 257 = 4).
         */
        public static final int LOADING_MODE_CLICK = 257;//0000 0001 0000 0001
        public static final int LOADING_MODE_SLIDING_DISTANCE = 261;//0000 0001 0000 0101

        private AdMode() {
        }
    }

    public static final class Direction implements UnConfusion {
        @NotNull
        public static final Direction INSTANCE = new Direction();
        public static final int DIRECTION_LEFT = 1;//往左滑
        public static final int DIRECTION_TOP = 2;//往上滑
        public static final int DIRECTION_RIGHT = 3;//往右滑
        public static final int DIRECTION_BOTTOM = 4;//往下滑

        private Direction() {
        }
    }

    public static final class IntentTag {
        @NotNull
        public static final IntentTag INSTANCE = new IntentTag();

        @NotNull
        public static final String TAG_BACK_UP_URL = "backup_url";

        @NotNull
        public static final String TAG_DEEPLINK = "deeplink";

        @NotNull
        public static final String KEY_NEWS_LINK = "link";

        @NotNull
        public static final String ACTION = "action";

        private IntentTag() {
        }
    }

    @NotNull
    public static final Constants INSTANCE = new Constants();

    private Constants() {
    }

    /**
     * Each host getter returns the test host when isTextEnvironment() is true and the online host
     * otherwise. Every host constant ends with '/', so a path can be appended directly.
     */
    private final String getAdRequestHost() {
        return ScAdManager.INSTANCE.getMConfig().isTextEnvironment() ? AD_REQUEST_HOST_TEST : AD_REQUEST_HOST_ONLINE;
    }

    private final String getPreloadHost() {
        return ScAdManager.INSTANCE.getMConfig().isTextEnvironment() ? PRELOAD_HOST_TEST : PRELOAD_HOST_ONLINE;
    }

    private final String getScheme() {
        // Both scheme constants already end in "://", so a host follows with no separator.
        return ScAdManager.INSTANCE.isHttps() ? SCHEME_HTTPS : SCHEME_HTTP;
    }

    private final String getTrackingHost() {
        return ScAdManager.INSTANCE.getMConfig().isTextEnvironment() ? TRACKING_HOST_TEST : TRACKING_HOST_ONLINE;
    }

    @NotNull
    public final String getAdRequestUrl() {
        // Example: with HTTPS on and the test flag off, this joins SCHEME_HTTPS,
        // AD_REQUEST_HOST_ONLINE and AD_PATH in that order.
        return getScheme() + getAdRequestHost() + AD_PATH;
    }

    @NotNull
    public final String getSplashPreloadUrl() {
        return getScheme() + getPreloadHost() + PRELOAD_PATH;
    }

    @NotNull
    public static final String TAG_APPID = "appid";

    @NotNull
    private static final String TAG_CID = "guuid";

    @NotNull
    public static final String TAG_IMPID = "impid";

    @NotNull
    public static final String TAG_SPAN = "span";

    @NotNull
    public static final String TAG_VIEWMONITOR = "viewmonitor";

    @NotNull
    public static final String TAG_ADEXTEND = "adExtend";


    @NotNull
    public static final String TAG_EVENT = "event";

    @NotNull
    public static final String TAG_ITEMSPACEID = "itemspaceid";

    @NotNull
    public static final String WEIXIN_MP_ID = "wxmpid";

    @NotNull
    public static final String WEIXIN_MP_PATH = "path";

    @NotNull
    public static final String WX_PACKAGE_NAME = "com.tencent.mm";

    @JvmStatic
    @NotNull
    public static final String getTrackingUrlWithNotPath() {
        // Static entry point that goes through the singleton's private getters. It stops after the
        // tracking host, whose constants already end in a "count/" segment and a slash, so any
        // suffix goes straight after.
        return INSTANCE.getScheme() + INSTANCE.getTrackingHost();
    }

    /**
     * TAG_CID itself is private, so code outside the class reads it only through this getter.
     */
    @NotNull
    public final String getTAG_CID() {
        return TAG_CID;
    }

}
