package com.sohu.news.ads.sdk.res;

public class Const {
    public static final int SPECIALAD = 0;
    public static final int UNSPECIALAD = 1;
    public static final int OAD_TIMEOUT = 7*24*60*60*1000;
    public static final int NET_TIMEOUT = 3 * 1000 ;
    public static int TimeOut = 1000;
    public static long TimeOutStart = 0;
    public static String SDK_VERSION = "6.0.1";
    public static String DOWNLOADCLICK_URL = "";
    public static String DOWNLOADCLICK_URL_HTTPS = "";
    public static String VIDEO_AD_LIVE_URL = "";
    public static String VIDEO_AD_LIVE_URL_HTTPS = "";
    public static String VIDEO_PASSPORT_URL = "";
    public static String VIDEO_PASSPORT_URL_HTTPS = "";
    public static String NEWS_REQUEST_URL = "";
    public static String NEWS_REQUEST_URL_HTTPS = "";
    public static String NEWS_TRACKING_URL = "";
    public static String NEWS_TRACKING_URL_HTTPS = "";
    public static String NEWS_TRACKING_AV_URL = "";
    public static String NEWS_TRACKING_AV_URL_HTTPS = "";
    public static String NEWS_TRACKING_AV_DEBUG_URL ="http://ads-tracking.example/countout_test/";
    public static String NEWS_TRACKING_AV_DEBUG_URL_HTTPS = "https://ads-tracking.example/countout_test/";
    public static String NEWS_DEBUG_TRACKING_URL = "http://ads-tracking.example/countout_test/";
    public static String NEWS_DEBUG_TRACKING_URL_HTTPS = "https://ads-tracking.example/countout_test/";
    public static boolean isForward= true;
    public static boolean isDownload=true;
    public static boolean adClicked = false;
    public static boolean showCountDown = true;
    public static boolean isContinuePlay=false;
    public static boolean isPerformClick=true;
    public static int playingPosition = 0;
    public static String APPID = "news";
    public static String APPV = "";
    public static String SUPPLIY_ID = "0";
    public static String FILE_ADS = "";
    public static String FILE_TURN = "turn";
    public static int MAX_TURN_NUM = 10000;
    public static final long PAUSE_INTERVAL = 60 * 60 * 24 * 7 * 100;
    public static final long OPENIMG_INTERVAL = 60 * 60 * 24 * 30;
    public static final String _SDK_VERSION_ = "1.1.7";
    public static final String UserAgent = new StringBuilder()
            .append(SDK_VERSION)
            .toString();
    public static String preDownloadOpen = "";

    public static String DOWNLOAD_APPID= "download_appid";
    public static String DOWNLOAD_VP="";
    public static String DOWNLOAD_URL= "download_url";
    public static String DOWNLOAD_SIZE = "size";
    public static String DOWNLOAD_ICON  ="icon";
    public static String DOWNLOAD_TITLE = "title";
    public static String DOWNLOAD_TEXT = "text";
}
