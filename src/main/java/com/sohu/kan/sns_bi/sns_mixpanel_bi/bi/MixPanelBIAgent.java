/*
 * Records analytics events through the inherited track call. Each method other than addH5 sends a
 * fixed event name spelled like the method, and passes null when it takes no arguments. Most
 * methods pass their arguments on as properties, built by props from alternating keys and values.
 * addH5 instead takes the event name and string properties from the caller.
 */
package com.sohu.kan.sns_bi.sns_mixpanel_bi.bi;

import com.sohu.kan.sns_bi.sns_mixpanel_bi.model.Agent;

import java.util.HashMap;
import java.util.Map;

/**
 * Mixpanel 业务埋点：每个方法记录一个同名事件，参数作为事件属性
 */
public class MixPanelBIAgent extends Agent {

    /**
     * Reads pairs left to right: props("a", 1, "b", 2) gives {a=1, b=2}. The i + 1 bound drops a
     * trailing key that has no value. A repeated key keeps its last value, and a key that is not a
     * String throws ClassCastException. Primitive values are boxed, so ints arrive as Integer.
     */
    private static Map<String, Object> props(Object... keyValues) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * H5 页面通过协议上报的事件，key 为事件名
     */
    public static void addH5(String key, HashMap<String, String> params) {
        // Copies the string-valued map into the Object-valued kind that props also builds. A null
        // map is passed on as null, the same way events without arguments are sent.
        track(key, params == null ? null : new HashMap<String, Object>(params));
    }

    public static void appLaunch(int type) {
        // type arrives in the properties as a boxed Integer.
        track("appLaunch", props("type", type));
    }

    public static void appQuit(int type) {
        track("appQuit", props("type", type));
    }

    public static void app_addfollow_chat_click() {
        track("app_addfollow_chat_click", null);
    }

    public static void app_addfollow_exposure() {
        track("app_addfollow_exposure", null);
    }

    public static void app_addfollow_profile_click() {
        track("app_addfollow_profile_click", null);
    }

    public static void app_answer_exposure() {
        track("app_answer_exposure", null);
    }

    public static void app_answer_result_exposure() {
        track("app_answer_result_exposure", null);
    }

    public static void app_answer_tag_click() {
        track("app_answer_tag_click", null);
    }

    public static void app_follow_addfollow_click() {
        track("app_follow_addfollow_click", null);
    }

    public static void app_follow_newfollow_click() {
        track("app_follow_newfollow_click", null);
    }

    public static void app_guide_click_1() {
        track("app_guide_click_1", null);
    }

    public static void app_guide_click_2() {
        track("app_guide_click_2", null);
    }

    public static void app_guide_click_3() {
        track("app_guide_click_3", null);
    }

    public static void app_guide_click_4(int count) {
        // count is stored as an Integer under the key count; clickMessageBox packs its count the
        // same way.
        track("app_guide_click_4", props("count", count));
    }

    public static void app_guide_click_5() {
        track("app_guide_click_5", null);
    }

    public static void app_guide_click_6() {
        track("app_guide_click_6", null);
    }

    public static void app_guide_click_8() {
        track("app_guide_click_8", null);
    }

    public static void app_guide_exposure_1() {
        track("app_guide_exposure_1", null);
    }

    public static void app_guide_exposure_2() {
        track("app_guide_exposure_2", null);
    }

    public static void app_guide_exposure_3() {
        track("app_guide_exposure_3", null);
    }

    public static void app_guide_exposure_5() {
        track("app_guide_exposure_5", null);
    }

    public static void app_myhome_answer_click() {
        track("app_myhome_answer_click", null);
    }

    public static void app_newfollow_chat_click() {
        track("app_newfollow_chat_click", null);
    }

    public static void app_newfollow_exposure() {
        track("app_newfollow_exposure", null);
    }

    public static void app_newfollow_follow_click() {
        track("app_newfollow_follow_click", null);
    }

    public static void app_newfollow_profile_click() {
        track("app_newfollow_profile_click", null);
    }

    public static void app_newfollow_user_exposure() {
        track("app_newfollow_user_exposure", null);
    }

    public static void app_table_follow_click() {
        track("app_table_follow_click", null);
    }

    public static void app_table_follow_exposure() {
        track("app_table_follow_exposure", null);
    }

    public static void app_table_myhome_click() {
        track("app_table_myhome_click", null);
    }

    public static void app_table_myhome_exposure() {
        track("app_table_myhome_exposure", null);
    }

    public static void app_table_timeline_click() {
        track("app_table_timeline_click", null);
    }

    public static void app_table_timeline_exposure() {
        track("app_table_timeline_exposure", null);
    }

    public static void clickCamera() {
        track("clickCamera", null);
    }

    public static void clickCare(String userId) {
        track("clickCare", props("userId", userId));
    }

    public static void clickComment(String feedId) {
        track("clickComment", props("feedId", feedId));
    }

    public static void clickFeedRepostList() {
        track("clickFeedRepostList", null);
    }

    public static void clickHomeEdit() {
        track("clickHomeEdit", null);
    }

    public static void clickLogin(String mobile, String code) {
        track("clickLogin", props("mobile", mobile));
    }

    public static void clickMessageBox(int count) {
        track("clickMessageBox", props("count", count));
    }

    public static void clickMine() {
        track("clickMine", null);
    }

    public static void clickMobileCode(String mobile) {
        track("clickMobileCode", props("mobile", mobile));
    }

    public static void clickPrivateMessage() {
        track("clickPrivateMessage", null);
    }

    public static void clickProfileCareBtn(String page) {
        track("clickProfileCareBtn", props("page", page));
    }

    public static void clickPureRepost(String feedId) {
        track("clickPureRepost", props("feedId", feedId));
    }

    public static void clickRepost() {
        track("clickRepost", null);
    }

    public static void clickTimelineAvatar(String avatar) {
        track("clickTimelineAvatar", props("avatar", avatar));
    }

    public static void clickTimelinePic(String url, String feedId) {
        // Both values go into one map, so a single event carries the picture url and its feed id
        // together.
        track("clickTimelinePic", props("url", url, "feedId", feedId));
    }

    public static void clickToFeedDetail(String feedId) {
        track("clickToFeedDetail", props("feedId", feedId));
    }

    public static void clickVoiceCode(String mobile) {
        track("clickVoiceCode", props("mobile", mobile));
    }

    public static void containerClick1(String containerId, String activityId, String algorithmId, int type) {
        // Four pairs give four properties. containerClick2 and containerExpose send the same first
        // three but no type.
        track("containerClick1", props("containerId", containerId, "activityId", activityId, "algorithmId", algorithmId, "type", type));
    }

    public static void containerClick2(String containerId, String activityId, String algorithmId) {
        track("containerClick2", props("containerId", containerId, "activityId", activityId, "algorithmId", algorithmId));
    }

    public static void containerExpose(String containerId, String activityId, String algorithmId) {
        track("containerExpose", props("containerId", containerId, "activityId", activityId, "algorithmId", algorithmId));
    }

    public static void ex_fd_feed(String feedId) {
        track("ex_fd_feed", props("feedId", feedId));
    }

    public static void ex_ph_feed(String feedIds, String profileUserId) {
        // feedIds is sent as one string value and is not split here.
        track("ex_ph_feed", props("feedIds", feedIds, "profileUserId", profileUserId));
    }

    public static void ex_rl_feed(String feedIds) {
        track("ex_rl_feed", props("feedIds", feedIds));
    }

    public static void ex_tl_feed(String feedIds) {
        track("ex_tl_feed", props("feedIds", feedIds));
    }

    public static void loginResult(String mobile, String code, String status, int errorCode) {
        // errorCode is the only numeric property. The other values are strings passed through
        // unchanged, and a null is kept because HashMap accepts null values.
        track("loginResult", props("mobile", mobile, "code", code, "status", status, "errorCode", errorCode));
    }

    public static void profile_follow_rcmd(String userId, String infoId, String unfollowInfoId, String page) {
        // Four string properties; a null id stays as a null value in the map.
        track("profile_follow_rcmd", props("userId", userId, "infoId", infoId, "unfollowInfoId", unfollowInfoId, "page", page));
    }

    public static void reClickMobileCode() {
        track("reClickMobileCode", null);
    }

    public static void server_muta_follow_add_follow(String page, String userIds, String fromPage) {
        // userIds goes out as a single string property next to page and fromPage.
        track("server_muta_follow_add_follow", props("page", page, "userIds", userIds, "fromPage", fromPage));
    }

    public static void server_user_guide(String page, String followUserId, String unfollowUserId) {
        track("server_user_guide", props("page", page, "followUserId", followUserId, "unfollowUserId", unfollowUserId));
    }

}
