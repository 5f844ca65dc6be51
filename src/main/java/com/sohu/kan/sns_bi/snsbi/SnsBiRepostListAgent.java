/*
 * Logs repost-list events by building a small map per call and passing it, with a fixed event
 * code, to SnsBiAgent.addSnsBI. The class keeps no state, and the methods are independent of one
 * another.
 */
package com.sohu.kan.sns_bi.snsbi;

import android.content.Context;

import java.util.HashMap;

/**
 * 转发列表统计
 */
public class SnsBiRepostListAgent {

    @SuppressWarnings("unused")
    private static final String TAG = "SnsBiFansActivityAgent";

    /**
     * 用户下拉到新的一组时，打一次日志
     *
     * @param context
     * @param pageNum 该组日志的组号
     */
    public static void down_screen(Context context, String pageNum) {
        HashMap<String, String> params = new HashMap<String, String>();
        // pageNum is a String and is stored unchanged, so the caller decides its format.
        params.put("page_num", pageNum);
        SnsBiAgent.addSnsBI(context, "209", params);
    }

    /**
     * 从被转发列表跳到内容页展示
     *
     * @param context
     * @param fid     FeedID
     */
    public static void go_to_detail(Context context, String fid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fid", fid);
        // The feed id is the only data sent for a jump to the detail page.
        SnsBiAgent.addSnsBI(context, "210", params);
    }

    /**
     * 左边头像点击
     *
     * @param context
     * @param uid     点击人的uid
     */
    public static void avatar_click(Context context, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The avatar click stores the uid under "id", whereas name_click stores its uid under
        // "uid".
        params.put("id", uid);
        SnsBiAgent.addSnsBI(context, "211", params);
    }

    /**
     * 中间用户名称点击
     *
     * @param context
     * @param uid     点击的此人uid
     */
    public static void name_click(Context context, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "212", params);
    }

    /**
     * 转发合集里对应feed
     *
     * @param context
     * @param group_account 合集数量
     * @param ingroup_num   当前feed在合集中的位置
     */
    public static void exposure_rl_refeed_merge_(Context context, String group_account, String ingroup_num) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Both values are caller-supplied Strings; the third feed of a five-feed merge would be
        // sent as group_account "5" and ingroup_num "3".
        params.put("group_account", group_account);
        params.put("ingroup_num", ingroup_num);
        SnsBiAgent.addSnsBI(context, "213", params);
    }

}
