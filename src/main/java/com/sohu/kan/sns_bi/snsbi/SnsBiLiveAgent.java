/*
 * Reports three events for the live-room floating window through SnsBiAgent, each built from a new
 * map of caller-supplied strings. The click ("215") carries the post fid. The load event ("216")
 * adds a load duration. The "217" event carries only a play duration.
 */
package com.sohu.kan.sns_bi.snsbi;

import android.content.Context;

import java.util.HashMap;

/**
 * 直播统计的入口类
 */
public class SnsBiLiveAgent {

    /**
     * 传统直播间浮窗点击统计
     * 
     * @param fid
     *            帖子的fid
     */
    public static void look_over_tl_live_window_click(Context context, String fid) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("fid", fid);
        SnsBiAgent.addSnsBI(context, "215", hashMap);
    }

    /**
     * 传统直播间浮窗右下角小窗回看加载率
     * 
     * @param fid
     *            帖子的fid
     * @param lload_duration
     *            加载时长
     */
    public static void look_over_tl_live_window_load(Context context, String fid, String lload_duration) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("fid", fid);
        // The duration string is stored under "lload_duration" exactly as passed, and no numeric
        // format is enforced.
        hashMap.put("lload_duration", lload_duration);
        SnsBiAgent.addSnsBI(context, "216", hashMap);
    }

    /**
     * 传统直播间浮窗右下角小窗加载率
     * 
     * @param play_duration
     *            播放到观看结束的时间
     */
    public static void look_over_tl_live_window_remain(Context context, String play_duration) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Unlike the other two events, this one attaches no fid.
        hashMap.put("play_duration", play_duration);
        SnsBiAgent.addSnsBI(context, "217", hashMap);
    }

}
