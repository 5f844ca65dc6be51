/*
 * Builds small string maps for feed detail screen actions, such as avatar, comment, share, follow
 * and photo clicks. Each map goes to SnsBiAgent under a fixed event key, and events without data
 * pass null instead of a map. feed_stay goes through the monitor path with a named key and adds
 * the global cid. Every call builds a fresh map and keeps no state. The SnsBiAgent methods shown
 * here have empty bodies, so these calls record nothing.
 */
package com.sohu.kan.sns_bi.snsbi;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.kan.common.constants.Global;

import java.util.HashMap;

public class SnsBiFeedDetailAgent {

    private static final String TAG = "SnsBiFeedDetailAgent";

    /**
     * 站内信按钮点击量
     */
    @Deprecated
    public static void send_to_private_message(Context mContext) {
        // Uses the same key "66" that SnsBiAttentionListAgent sends for its share-feed click.
        SnsBiAgent.addSnsBI(mContext, "66", null);
    }

    /**
     * 点击UGC直播推荐卡或搜索结果框中的头像
     */
    public static void avatar_click(Context mContext, String uid) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        // uid is stored as given; HashMap accepts a null value, so a null uid is put rather than
        // skipped.
        dataMap.put("uid", uid);
        SnsBiAgent.addSnsBI(mContext, "163", dataMap);
    }

    public static void repost_link_user_click(Context mContext, String uid) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("uid", uid);
        SnsBiAgent.addSnsBI(mContext, "164", dataMap);
    }

    /**
     * 点击UGC直播头像feed头部视频封面上名字
     */
    public static void name_in_header_click(Context mContext, String uid) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("uid", uid);
        SnsBiAgent.addSnsBI(mContext, "165", dataMap);
    }

    /**
     * 点击UGC直播feed头部@ug用户
     */
    public static void at_user_name_in_header_click(Context mContext, String uid) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("uid", uid);
        SnsBiAgent.addSnsBI(mContext, "166", dataMap);
    }

    /**
     * 点击UGC直播feedbody中@ug用户
     */
    public static void at_user_name_in_body_click(Context mContext, String uid) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("uid", uid);
        SnsBiAgent.addSnsBI(mContext, "167", dataMap);
    }

    /**
     * 点击UGC更多按钮(看动态详情的监测)
     */
    public static void more_icon_click(Context mContext) {
        SnsBiAgent.addSnsBI(mContext, "168", null);
    }

    /**
     * 点击UGC转发链接xx人列表(看动态详情的监测)
     */
    public static void repost_list_click(Context mContext) {
        SnsBiAgent.addSnsBI(mContext, "169", null);
    }

    /**
     * UGC内容图片点击(看动态详情的监测)
     */
    public static void photo_click(Context mContext, String picNum, String fidPicNum) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("pic_num", picNum);// 点击图片的位置
        dataMap.put("fid_pic_num", fidPicNum);
        SnsBiAgent.addSnsBI(mContext, "170", dataMap);
    }

    /**
     * UGC用户主页“关注TA”和“已关注”click点击量
     */
    public static void care_btn_click(Context mContext, String uid, String feedId, String cid, boolean origin,
                                      boolean bubble, String recoid) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("uid", uid);// 用户id
        dataMap.put("cid", cid);
        dataMap.put("feed_id", feedId);
        // Booleans are encoded as "1" or "0". For example, origin true and bubble false give "1"
        // and "0".
        dataMap.put("origin", origin ? "1" : "0");
        dataMap.put("bubble", bubble ? "1" : "0");
        // Unlike the other fields, which are put even when null, recoid is added only when it is
        // non-empty.
        if (!TextUtils.isEmpty(recoid)) {
            dataMap.put("recoid", recoid);
        }
        SnsBiAgent.addSnsBI(mContext, "171", dataMap);
    }

    /**
     * 转发动态弹出底部ActionSheet
     */
    public static void interaction_fd_refeed_click(Context mContext, int refeed_action) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        // The int is turned into a string by concatenation, so 2 is sent as "2".
        dataMap.put("refeed_action", "" + refeed_action);
        SnsBiAgent.addSnsBI(mContext, "172", dataMap);
    }

    /**
     * 点击评论按钮
     */
    public static void comment_icon_click(Context mContext) {
        SnsBiAgent.addSnsBI(mContext, "173", null);
    }

    /**
     * 点击评论头像
     */
    public static void comment_user_avatar_click(Context mContext, String uid) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("uid", uid);
        SnsBiAgent.addSnsBI(mContext, "174", dataMap);
    }

    /**
     * 点击评论用户名
     */
    public static void comment_user_name_click(Context mContext, String uid) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("uid", uid);
        SnsBiAgent.addSnsBI(mContext, "175", dataMap);
    }

    /**
     * 点击评论贴子区域
     */
    public static void comment_user_item_click(Context mContext, String commentId) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("id", commentId);
        SnsBiAgent.addSnsBI(mContext, "176", dataMap);
    }

    /**
     * 点击UGC更多
     */
    public static void more_btn_click(Context mContext, String feedId, String userId) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("feed_id", feedId);
        // The caller's userId is sent under the key "pid".
        dataMap.put("pid", userId);
        SnsBiAgent.addSnsBI(mContext, "133", dataMap);
    }

    /**
     * 点击UGC分享
     */
    public static void share_btn_click(Context mContext, String feedId, String userId) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("feed_id", feedId);
        dataMap.put("pid", userId);
        SnsBiAgent.addSnsBI(mContext, "134", dataMap);
    }

    /**
     * 跟随推荐banner曝光
     */
    public static void follow_exposure(Context mContext, String feedId, String uid_string, int index) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        // This event names the feed id "fid", where other events in this class use "feed_id".
        dataMap.put("fid", feedId);
        dataMap.put("uid_string", uid_string);
        // index is sent as a decimal string, so 0 becomes "0".
        dataMap.put("index", "" + index);
        SnsBiAgent.addSnsBI(mContext, "353", dataMap);
    }

    /**
     * 悬浮窗点击
     */
    public static void float_click(Context mContext, String pid, String cid) {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("pid", pid);
        dataMap.put("cid", cid);
        SnsBiAgent.addSnsBI(mContext, "360", dataMap);
    }

    /**
     * Both timestamps are sent as they are; no duration is computed here.
     */
    public static void feed_stay(Context mContext, long startTime, long endTime, String openWay, String feedId) {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("startTime", "" + startTime);// 开始时间
        dataMap.put("endTime", "" + endTime);// 结束时间
        dataMap.put("type", openWay);// 打开feed的方式
        // The cid is read from Global at call time rather than supplied by the caller.
        dataMap.put("cid", Global.getCid());
        dataMap.put("feedId", feedId);
        // This event goes through the monitor method under a named key, not through addSnsBI with
        // a numeric key.
        SnsBiAgent.addSnsMonitorData(mContext, "feed_stay", dataMap);
    }
}
