/*
 * Keeps the share SDK app ids in static fields that setEnv fills from ShareConstants' test or
 * online values.
 */
package com.sohu.sohuhy.sns_lib_share;

public class ShareEnv {

    public final static int ENV_TEST = 1;
    public final static int ENV_BEFORE_ONLINE = 2;
    public final static int ENV_ONLINE = 3;

    public static String WX_APP_ID;
    public static String WB_APP_ID;
    public static String TENCENT_APP_ID;

    /**
     * Only ENV_TEST picks test ids; ENV_BEFORE_ONLINE and unknown values get online ids. The
     * fields stay null until this runs.
     */
    public static void setEnv(int env) {
        if (env == ENV_TEST) {
            WX_APP_ID = ShareConstants.WX_APP_ID_TEST;
            WB_APP_ID = ShareConstants.WEIBO_APP_ID_TEST;
            TENCENT_APP_ID = ShareConstants.TENCENT_APP_ID_TEST;
        } else {
            WX_APP_ID = ShareConstants.WX_APP_ID_ONLINE;
            WB_APP_ID = ShareConstants.WEIBO_APP_ID_ONLINE;
            TENCENT_APP_ID = ShareConstants.TENCENT_APP_ID_ONLINE;
        }
    }

}
