/*
 * Keeps the two base URLs used for network requests, choosing between a test and a formal address
 * for each. A static initializer selects both formal addresses when the class is first used, and
 * the init methods can switch either one later.
 */
package com.valsaro.qfsdkbase.net;

import com.android.sohu.sdk.common.toolbox.LogUtils;

public class DomainInBase {

    private static final String URL_CHANNEL_BASE_FORMAL = "https://channel.tvservice.example/";
    private static final String URL_CHANNEL_BASE_TEST = "http://dev.tvservice.example/";
    /**
     * Static and mutable, so a switch made by initChannelBaseAddressTest affects every later
     * getChannelBase call in the process.
     */
    private static String channelBaseUrl;

    private static final String QF_BASE_URL_TEST = "http://test.streamhost.example/";
    private static final String QF_BASE_URL_FORMAL = "https://mobile.streamhost.example/";
    private static String qfBaseUrl;


    static {
        // Runs once, on first use of the class, so getters return the formal URLs unless an init
        // method has been called since.
        LogUtils.d("DomainInBase", "--domain--  static code ");
        initHttpApiDomain(false);
        initChannelBaseAddressTest(false);
    }

    /**
     * 初始化qf base地址
     * @param isTest
     */
    public static void initHttpApiDomain(boolean isTest) {
        LogUtils.d("DomainInBase", "--domain--  initHttpApiDomain isTest: " + isTest);
        // true selects the plain-http test host; false selects the https formal host.
        if (isTest) {
            qfBaseUrl = QF_BASE_URL_TEST;
        } else {
            qfBaseUrl = QF_BASE_URL_FORMAL;
        }
        LogUtils.d("DomainInBase", "--domain--   initHttpApiDomain qfBaseUrl: " + qfBaseUrl);
    }

    public static String getQfBaseUrl() {
        return qfBaseUrl;
    }

    /**
     * 初始化channel base地址
     * @param isTest
     */
    public static void initChannelBaseAddressTest(boolean isTest) {
        LogUtils.d("DomainInBase", "--domain--  initChannelBaseAddressTest isTest: " + isTest);
        if (isTest) {
            channelBaseUrl = URL_CHANNEL_BASE_TEST;
        } else {
            channelBaseUrl = URL_CHANNEL_BASE_FORMAL;
        }
        LogUtils.d("DomainInBase", "--domain--  initChannelBaseAddressTest channelBaseUrl: " + channelBaseUrl);

    }

    public static String getChannelBase() {
        return channelBaseUrl;
    }
}
