/*
 * Integer ids for content types, share platforms and share results, plus test and online app id
 * and key strings for the share SDKs.
 */
package com.sohu.sohuhy.sns_lib_share;

public class ShareConstants {

    /**
     * ShareData's int contentType starts at 0, so content is CONTENT_LINK until set otherwise.
     */
    public static final int CONTENT_LINK = 0;
    public static final int CONTENT_IMAGE = 1;

    /**
     * Ids 1 to 6 equal ShareData's DATA_ ids; ShareDialog treats 7 (ShareData.DATA_DEFAULT) as
     * copy link and handles 8 as the complain item.
     */
    public static final int SHARE_PLATFROM_WX = 1;
    public static final int SHARE_PLATFROM_WX_FRIENDCIRCLE = 2;
    public static final int SHARE_PLATFROM_WEIBO = 3;
    public static final int SHARE_PLATFROM_QQ = 4;
    public static final int SHARE_PLATFROM_CHAT = 5;
    public static final int SHARE_PLATFROM_TIMELINE = 6;
    public static final int SHARE_PLATFROM_COPY_LINK = 7;
    public static final int SHARE_PLATFROM_COMPLAIN = 8;


    /**
     * ShareEnv.setEnv copies the _TEST app ids for ENV_TEST and the _ONLINE ones for any other
     * value.
     */
    public static final String WX_APP_ID_TEST = "YOUR_WX_APP_ID_TEST";//test
    public static final String WX_APP_ID_ONLINE = "YOUR_WX_APP_ID_ONLINE";

    public static final String WEIBO_APP_ID_TEST = "YOUR_WEIBO_APP_ID_TEST";
    public static final String WEIBO_APP_ID_ONLINE = "YOUR_WEIBO_APP_ID_ONLINE";

    public static final String WEIBO_APP_KEY_TEST = "YOUR_WEIBO_APP_KEY_TEST";
    public static final String WEIBO_APP_KEY_ONLINE = "YOUR_WEIBO_APP_KEY_ONLINE";

    public static final String TENCENT_APP_ID_TEST = "YOUR_TENCENT_APP_ID_TEST";
    public static final String TENCENT_APP_ID_ONLINE = "YOUR_TENCENT_APP_ID_ONLINE";

    public static final String TENCENT_APP_KEY_TEST = "YOUR_TENCENT_APP_KEY_TEST";
    public static final String TENCENT_APP_KEY_ONLINE = "YOUR_TENCENT_APP_KEY_ONLINE";


    /**
     * Action name and intent extra key for a share broadcast; the result codes 20 to 22 do not
     * overlap the platform ids 1 to 8.
     */
    public static final String SHARE_BROADCAST_ACTION = "share_action";
    public static final String SHARE_BROADCAST_INTENT_KEY = "share_key";
    public static final int SHARE_RESULT_SUCCESS = 20;
    public static final int SHARE_RESULT_FAIL = 21;
    public static final int SHARE_RESULT_CANCEL = 22;
}
