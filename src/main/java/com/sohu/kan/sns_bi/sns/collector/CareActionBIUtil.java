/*
 * Holds process-wide static state recording where a follow action came from: the page, an action
 * type and a recommendation id, plus string tags that callers use as those values. The
 * setmActionPage overloads chain down to the three-argument form, which replaces all three fields
 * together. A call with fewer arguments therefore resets the missing ones to empty strings; for
 * example, setmActionPage(p) clears any earlier type and recoid. The fields are unsynchronized
 * statics shared by every caller.
 */
package com.sohu.kan.sns_bi.sns.collector;

import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

public class CareActionBIUtil {

    //区别关注在那个页面给出的
    public static String mActionPage = SnsBiPages.Other.toString();
    //区别是否推荐页点击头像或者关注
    public static String mActionType;

    //用以区别是否是视频广播外链推荐
    public static String mRecoid;

    //区别是否有新帖
    public static final String temp15 = "15";

    //区别是否是群组中查看或关注(自己直接关注还是点击“+”后直接关注 还是点击“+”查看用户关注后关注)
    public static final String temp16 = "16";

    //区别是群组关注点取消按钮后的
    public static final String temp17 = "17";

    //主要用来区分关注点击来自消息页的双排小视频、双排长视频
    public static String temp_cz = "cz";
    //主要用来区分关注点击来自消息页的单排小视频
    public static String temp2 = "temp2";
    //主要用来区分关注点击来自消息页的猜你喜欢
    public static String temp6 = "temp6";
    //主要用来区分关注点击来自消息页的用户挖掘
    public static String temp7 = "temp7";
    //主要用来区分关注点击来自消息页的小视频推荐评论中
    public static String temp13 = "temp13";




    /**
     * 用以标识从那个页面点击的关注
     */
    public static void setmActionPage(String actionPage, String actionType, String recoid) {
        mActionPage = actionPage;
        mActionType = actionType;
        mRecoid = recoid;
    }

    public static void setmActionPage(String actionPage, String actionType) {
        setmActionPage(actionPage, actionType, "");
    }

    public static void setmActionPage(String actionPage) {
        setmActionPage(actionPage, "");
    }

}
