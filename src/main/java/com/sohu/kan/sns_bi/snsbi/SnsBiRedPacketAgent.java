/*
 * Records red-packet events through SnsBiAgent.addSnsBI. Opening the single or group send page
 * passes null parameters. The two send clicks build a map of the recipient or group and the
 * amount, and for groups they also add the packet count and a packet type flag.
 */
package com.sohu.kan.sns_bi.snsbi;

import android.content.Context;

import java.util.HashMap;

/**
 * 红包统计
 */
public class SnsBiRedPacketAgent {

    /**
     * 进入发红包页面统计
     *
     * @param context
     */
    public static void toSendSingleRp(Context context) {
        SnsBiAgent.addSnsBI(context, "381", null);
    }

    /**
     * 点击发送红包统计
     *
     * @param context
     */
    public static void clickSendSingleRp(Context context, String toUserId, String sum) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("receive_pid", toUserId);
        params.put("sum", sum);
        SnsBiAgent.addSnsBI(context, "382", params);
    }

    /**
     * 进入收红包群组
     *
     * @param context
     */
    public static void toSendGroupRp(Context context) {
        SnsBiAgent.addSnsBI(context, "383", null);
    }

    /**
     * 点击发送群组红包
     *
     * @param context
     */
    public static void clickSendGroupRp(Context context, String groupId, String sum, int num, String type) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("group_id", groupId);
        params.put("sum", sum);
        // String concatenation turns the int count into its decimal text, so 5 becomes "5".
        params.put("number", "" + num);
        // "12".equals(type) is false for null, so a null type or any other value is reported as
        // "1", and only "12" yields "0".
        params.put("packet_type", "12".equals(type) ? "0" : "1"); //0 拼手气; 1普通
        SnsBiAgent.addSnsBI(context, "384", params);
    }

}
