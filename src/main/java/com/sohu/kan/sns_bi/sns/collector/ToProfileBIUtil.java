/*
 * Keeps the source tag of the latest navigation to a user's profile in the shared static openWay,
 * with string constants for the timeline-item tags that callers may pass. judgeOpenWay picks the
 * tag: on the timeline page it stores the caller's secondPage, and on any other page it stores the
 * current page's string form. Callers therefore supply only a timeline-specific tag and never need
 * to work out the other pages themselves.
 */
package com.sohu.kan.sns_bi.sns.collector;

import com.sohu.kan.common.constants.Global;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

public class ToProfileBIUtil {

    /**
     * 标识进入个人主页的来源path<br/>
     * 进入个人主页用户操作来源分为两个部分<br/>
     * 第一部分：统一给的字段，直接引用<br/>
     * 第二部分：Timeline的Item点击的，内部可分为发帖和转帖（type；头像、用户名、转发态）
     */
    public static String openWay;

    /**
     * H5中页面进入他人个人主页<br/>
     */
    public static String XYHH5 = "xyhh5";

    /**
     * 如果是从发帖进入的话，为tl_icon_0；如果从转帖点击进入的话，为tl_icon_1
     */
    public static String Timeline_type1 = "tl_icon_0";
    public static String Timeline_type2 = "tl_icon_1";

    /**
     * 如果是转帖单纯的点击进入的话，为tl_cz
     */
    public static String Timeline_PureRepost = "tl_cz";

    /**
     * 如果是b)部分中点击@进入的话，为t_at
     */
    public static String TimeLineAt = "t_at";
    public static String TimeLineRecommend = "tl_temp2";
    public static String TimeLineGuessULike = "tl_temp6";
    //主要用来区分关注点击来自消息页的用户挖掘
    public static String TimeLineMultiCare = "tl_temp7";

    /**
     * TimelineMultiCareList:主要用来区分关注点击来自消息页的小视频推荐中的用户挖掘
     */
    public static String TimeLineMultiCareList = "tl_temp7_list";

    /**
     * FeedDetailCommentList:主要用来区分关注点击来自消息页的小视频视频详情中
     */
    public static String FeedDetailCommentList = "fd_list";

    /**
     * PureRepostList:主要用来区分关注点击来自消息页的双排小视频点进视频详情再点关注
     */
    public static String PureRepostList = "rl";

    /**
     * 正式赋值外部传入的openWay
     */
    public static void setOpenWay(String openWay) {
        ToProfileBIUtil.openWay = openWay;
    }

    /**
     * 当前在TimeLine页时使用传入的来源，否则使用当前页面名
     */
    public static void judgeOpenWay(String secondPage) {
        // Example: on TimeLine, judgeOpenWay("tl_cz") stores "tl_cz"; on any other page the
        // argument is ignored and the page name is stored instead.
        if (Global.mCurrPage == SnsBiPages.TimeLine) {
            setOpenWay(secondPage);
        } else {
            // Global.mCurrPage must be non-null here, because toString is called on it directly.
            setOpenWay(Global.mCurrPage.toString());
        }
    }
}
