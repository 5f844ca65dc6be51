package com.valsaro.player.config;

import com.valsaro.qfsdkbase.utils.BuildConstant;

/**
 * Global settings of the player SDK, partly set by the host through SohuPlayerSDK and
 * SohuPlayerSetting.
 */
public class Constants {
    public static boolean DEBUG = false;
    /** requests go to the test servers */
    public static boolean USE_TEST_URL = false;

    /** client platform: "6" phone, "0" tablet (set by AppContext) */
    public static String PLAT = "6";
    /** client program id */
    public static String POID = "16";
    /** package of the video app the SDK hands playback to */
    public static String PACKAGENAME = "com.sohu.valsaro";
    public static String PARTNER = BuildConstant.VALSARO_PARTNER;
    /** the host's own channel under the partner, "" when none */
    public static String SUB_PARTNER = "";
    public static String QIANFAN_PARTNER = "";
    public static String QIANFAN_VERSION_NAME = "";
    /** version name of the host app, from the play item builder */
    public static String THRID_VERSION_NAME = "";
    /** channel reported when launching the video app */
    public static int CHANNELID = 1000;
    /** versions of the SDK and of its native libraries; a stored mismatch makes them download again */
    public static final int SDK_VERSION_CODE = 122;
    public static final int SO_VERSION_CODE = 122;
    /** downloads always offer the video app first */
    public static boolean PLAY_DOWNLOAD_INAPP = false;
    /** time the last play request took (ms), shown in debug toasts */
    public static long requestTime = 0L;

    /**
     * Resets the per-player state when a player is created.
     */
    public static void init() {
        requestTime = 0L;
    }

    /**
     * The partner sent to the servers: the SDK's partner, followed by the host's sub partner when set.
     */
    public static String getRealPartner() {
        return SUB_PARTNER == null || SUB_PARTNER.length() == 0 ? PARTNER : PARTNER + "_" + SUB_PARTNER;
    }
}
