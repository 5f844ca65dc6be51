/*
 * Records BI events for sharing a feed into private chat and for the chat card that results. Each
 * public method turns its inputs into a click key plus optional status, count, type and choose
 * values, then calls biFeedMessage. biFeedMessage builds the payload on ChatThreadManager slot 6
 * and saves it through BiCollector, together with the current user id and passport id. Event keys
 * and value names are fixed string constants. getFeedType maps feed template codes to type names.
 */
package com.sohu.kan.sns_bi.snsbi;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.newchat.util.http.ChatThreadManager;
import com.sohu.sns.lib.bi.BiCollector;
import com.sohu.snsbridge.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SnsBiAttentionListAgent {

    // 监测代码常量

    /**
     * 点击分享按钮到发送站内信的点击事件
     */
    private static final String BI_CLICK_KEY_SHARE_FEED = "66";

    /**
     * 联系人提示
     */
    private static final String BI_CLICK_KEY_CONTACT_RECENTLY = "67";
    /**
     * Used as the choose value when no recent contacts were picked, even when neither contact flag
     * is set.
     */
    private static final String BI_CLICK_KEY_CONTACT_NORMAL = "68";
    /**
     * 最近使用的联系人推荐&普通联系人推荐
     */
    private static final String BI_CLICK_KEY_CONTACT_NORMAL_RECENTLY = "69";

    /**
     * 选择联系人后点击确定
     */
    private static final String BI_CLICK_KEY_PAGE_SUBMIT = "70";

    /**
     * 选择联系人后点击取消
     */
    private static final String BI_CLICK_KEY_PAGE_CANCEL = "71";

    /**
     * 输入理由点击确定
     */
    private static final String BI_CLICK_KEY_SUBMIT = "72";
    /**
     * 输入理由取消
     */
    private static final String BI_CLICK_KEY_CANCEL = "73";

    /**
     * 点击发送站内信的文章卡片的事件
     */
    private static final String BI_CLICK_KEY_FEED_CARD = "74";

    /**
     * 登录成功
     */
    private static final String BI_CLICK_KEY_RELOGIN_YES = "75";
    /**
     * 选择不想关联
     */
    private static final String BI_CLICK_KEY_RELOGIN_NO = "76";

    private static final String BI_STATUS_KEY_SEARCH_YES = "search_yes";

    private static final String BI_STATUS_KEY_SEARCH_NO = "search_no";

    /**
     * 登录状态
     */
    private static final String BI_STATUS_KEY_LOGIN_SUCCESS = "login_suc";
    private static final String BI_STATUS_KEY_LOGIN_FAIL = "login_fail";

    /**
     * Type names that getFeedType puts into the type field.
     */
    private static final String BI_TYPE_KEY_FEED_NEWS = "news";
    private static final String BI_TYPE_KEY_FEED_LIVE = "live";
    private static final String BI_TYPE_KEY_FEED_VIDEO = "video";
    private static final String BI_TYPE_KEY_FEED_IMAGE = "imageText";

    /**
     * Returned by getFeedType for template codes it does not map.
     */
    private static final String BI_EMPTY_KEY = "-";

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private SnsBiAttentionListAgent() {
    }

    /**
     * Parameters are final so the anonymous Runnable can capture them. Null or empty values are
     * left out of the payload rather than sent as empty strings. The event itself is sent as the
     * click key, not inside dataInfo.
     */
    private static void biFeedMessage(final String fid, final String pid, final String click,
                                      final String status, final String count, final String type, final String choose) {
        // 6: thread pool slot used for BI messages
        ChatThreadManager.getInstance().submit(6, new Runnable() {
            @Override
            public void run() {
                // A fresh map is built on each task run, so queued events never share payload
                // state.
                HashMap<String, String> dataInfo = new HashMap<String, String>();
                if (!StringUtils.isEmpty(fid)) {
                    dataInfo.put("feed_id", fid);
                }
                if (!StringUtils.isEmpty(pid)) {
                    dataInfo.put("user_id", pid);
                }
                if (!StringUtils.isEmpty(status)) {
                    dataInfo.put("status", status);
                }
                if (!StringUtils.isEmpty(count)) {
                    dataInfo.put("count", count);
                }
                if (!StringUtils.isEmpty(type)) {
                    dataInfo.put("type", type);
                }
                if (!StringUtils.isEmpty(choose)) {
                    dataInfo.put("choose", choose);
                }

                // The uid and pid are read when the task runs, not when the event method was
                // called. A login change in between therefore changes which ids are attached.
                HashMap<String, String> userInfo = new HashMap<String, String>();
                userInfo.put("uid", Global.getUserId());
                userInfo.put("pid", Global.getPassportId());
                BiCollector.saveBiData(SnsApplication.getInstance(), userInfo, click, dataInfo);
            }
        });
    }

    /**
     * feedTemplate must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    private static String getFeedType(String feedTemplate) {
        String type = BI_EMPTY_KEY;
        // For example, "9" becomes "video", "-2" becomes "news", and "5" falls to the default and
        // stays "-".
        switch (feedTemplate) {
            case "-1":
            case "-2":
                // 新闻模板
                type = BI_TYPE_KEY_FEED_NEWS;
                break;
            case "14":
                // 直播模板
                type = BI_TYPE_KEY_FEED_LIVE;
                break;
            case "9":
                // 视频模板
                type = BI_TYPE_KEY_FEED_VIDEO;
                break;
            case "3":
                // 图文模板
                type = BI_TYPE_KEY_FEED_IMAGE;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * 信息流分享到聊天
     */
    public static void saveFeed2ChatClickEvent(String feedId, String userId, String feedTemplate) {
        // The type field gets the mapped name of feedTemplate, so "14" is sent as "live".
        biFeedMessage(feedId, userId, BI_CLICK_KEY_SHARE_FEED, null, null, getFeedType(feedTemplate), null);
    }

    /**
     * 选择用户后确定发送事件
     */
    public static void saveFeed2ChatFinishClickEvent(String feedId, String userId, String feedTemplate, boolean hasNear,
                                                     boolean hasNotNear, boolean isSearch, int userCount) {
        // The choose value comes from the two contact flags. Both flags give the combined key,
        // only hasNear gives the recent key, and anything else gives the normal key. Only the
        // count and choose values are sent; userCount 3 becomes "3".
        String type;
        if (hasNear && hasNotNear) {
            type = BI_CLICK_KEY_CONTACT_NORMAL_RECENTLY;
        } else if (hasNear) {
            type = BI_CLICK_KEY_CONTACT_RECENTLY;
        } else {
            type = BI_CLICK_KEY_CONTACT_NORMAL;
        }
        biFeedMessage(null, null, BI_CLICK_KEY_PAGE_SUBMIT,
                null, String.valueOf(userCount), null, type);
    }

    /**
     * 选择用户后取消发送事件
     */
    public static void saveFeed2ChatCancelClickEvent(String feedId, String userId, String feedTemplate, boolean hasNear,
                                                     boolean hasNotNear, boolean isSearch, int userCount) {
        // The choose value is derived as in saveFeed2ChatFinishClickEvent; only the click key
        // differs.
        String type;
        if (hasNear && hasNotNear) {
            type = BI_CLICK_KEY_CONTACT_NORMAL_RECENTLY;
        } else if (hasNear) {
            type = BI_CLICK_KEY_CONTACT_RECENTLY;
        } else {
            type = BI_CLICK_KEY_CONTACT_NORMAL;
        }
        biFeedMessage(null, null,
                BI_CLICK_KEY_PAGE_CANCEL, null, String.valueOf(userCount), null, type);
    }

    /**
     * 站内信发送事件
     */
    public static void saveFeed2ChatSendEvent(String feedId, String userId, String feedTemplate, boolean hasNear,
                                              boolean hasNotNear, boolean isSearch, int userCount) {
        // The choose value is derived as in saveFeed2ChatFinishClickEvent; the click key marks a
        // confirmed reason entry.
        String type;
        if (hasNear && hasNotNear) {
            type = BI_CLICK_KEY_CONTACT_NORMAL_RECENTLY;
        } else if (hasNear) {
            type = BI_CLICK_KEY_CONTACT_RECENTLY;
        } else {
            type = BI_CLICK_KEY_CONTACT_NORMAL;
        }
        biFeedMessage(null, null,
                BI_CLICK_KEY_SUBMIT, null, String.valueOf(userCount), null, type);
    }


    /**
     * 站内信取消发送事件
     */
    public static void saveFeed2ChatCancelSendEvent(String feedId, String userId, String feedTemplate, boolean hasNear,
                                                    boolean hasNotNear, boolean isSearch, int userCount) {
        // The choose value is derived as in saveFeed2ChatFinishClickEvent; the click key marks a
        // cancelled reason entry.
        String type;
        if (hasNear && hasNotNear) {
            type = BI_CLICK_KEY_CONTACT_NORMAL_RECENTLY;
        } else if (hasNear) {
            type = BI_CLICK_KEY_CONTACT_RECENTLY;
        } else {
            type = BI_CLICK_KEY_CONTACT_NORMAL;
        }
        biFeedMessage(null, null,
                BI_CLICK_KEY_CANCEL, null, String.valueOf(userCount), null, type);
    }

    /**
     * 重新登录事件
     */
    public static void saveFeed2ChatReLoginEvent(String feedId, String userId, String feedTemplate, boolean isSuccess) {
        // The click key and status follow the same flag. true sends the relogin-yes key with
        // "login_suc"; false sends the relogin-no key with "login_fail".
        biFeedMessage(null, null,
                isSuccess ? BI_CLICK_KEY_RELOGIN_YES : BI_CLICK_KEY_RELOGIN_NO,
                isSuccess ? BI_STATUS_KEY_LOGIN_SUCCESS : BI_STATUS_KEY_LOGIN_FAIL, null, null, null);
    }

    /**
     * 站内信中文章卡片点击事件
     */
    public static void saveFeed2ChatCardClickEvent(String jumpUrl, String feedTemplate) {
        // jumpUrl must not be null. After the scheme prefix is removed, the rest is parsed as a
        // JSON object such as {"feed_id":"1","user_id":"2"}.
        String uJson = jumpUrl.replace("sns://feedDetail/open/", "");
        String fid = "";
        String pid = "";
        try {
            JSONObject json = new JSONObject(uJson);
            if (json.has("feed_id")) {
                fid = json.optString("feed_id");
            }
            if (json.has("user_id")) {
                pid = json.optString("user_id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty pid is left out of the payload by biFeedMessage.
        biFeedMessage(null, pid,
                BI_CLICK_KEY_FEED_CARD, null, null, null, null);
    }
}
