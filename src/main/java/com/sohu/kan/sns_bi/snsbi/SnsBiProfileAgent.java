/*
 * Reports profile-page user actions as analytics events. Each method hands a numeric event id,
 * written as a string, and usually a freshly built HashMap of string parameters to
 * SnsBiAgent.addSnsBI, the only call that leaves the class. Only profile_share_button and
 * profile_comment_button pass null instead of a map. Callers supply the page id and the ids of the
 * users or feeds involved. The class keeps no state between calls, so the methods can run in any
 * order. From profile_exposure on, the reported pid is read from Global.getUserId() and the myPid
 * argument never reaches the map.
 */
package com.sohu.kan.sns_bi.snsbi;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.kan.common.constants.Global;

import java.util.HashMap;

/**
 * Holds only static members, so calls share no instance state.
 */
public class SnsBiProfileAgent {
    private static final String TAG = "SnsBiProfileAgent";
    /**
     * Values for the fromField argument of profile_care_from, sent as the "from" parameter in
     * decimal text; CARE_FROM_FANS becomes "3".
     */
    public static final int CARE_FROM_TIMELINE = 1;
    public static final int CARE_FROM_PROFILE = 2;
    public static final int CARE_FROM_FANS = 3;
    public static final int CARE_FROM_CARE = 4;



  public static void hm_edit_button_click(Context context, String pid) {
    // Each call builds its own map and hands it on. The pid is stored as given, so a null pid
    // still becomes an entry, because HashMap accepts null values.
    HashMap<String, String> parameters = new HashMap<>();
    parameters.put("pid", pid);
    // The event id is a string. The hm_ methods in this class use the fixed ids "1" to "9" and
    // "21" to "32", one per method.
    SnsBiAgent.addSnsBI(context, "1", parameters);
  }

  public static void hm_follow_count_click(Context context, String pid) {
    HashMap<String, String> parameters = new HashMap<>();
    parameters.put("pid", pid);
    SnsBiAgent.addSnsBI(context, "2", parameters);
  }

  public static void hm_fans_count_click(Context context, String pid) {
    HashMap<String, String> parameters = new HashMap<>();
    parameters.put("pid", pid);
    SnsBiAgent.addSnsBI(context, "3", parameters);
  }

  //hm_bg_pic_click	背景图点击
  public static void hm_bg_pic_click(Context context, String pid) {
    HashMap<String, String> parameters = new HashMap<>();
    parameters.put("pid", pid);
    SnsBiAgent.addSnsBI(context, "4", parameters);
  }

  //hm_more_icon_click	更多按钮点击
  public static void hm_more_icon_click(Context context, String pid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    SnsBiAgent.addSnsBI(context, "5", parameters);
  }

  //hm_back_icon_click	后退按钮点击
  public static void hm_back_icon_click(Context context, String pid) {
    // This one-argument hm_back_icon_click sends event "6". The overload that also takes a fan_uid
    // sends "9", and Java chooses between them by argument count, so dropping the third argument
    // changes which event is reported.
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    SnsBiAgent.addSnsBI(context, "6", parameters);
  }

  //hm_care_button_click	主页历史时间线关注按钮点击
  public static void hm_care_button_click(Context context, String pid, String follow_from_uid) {
    // The follow_from_uid argument is stored under the key "follow_uid", not under its own name.
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("follow_uid", follow_from_uid);
    SnsBiAgent.addSnsBI(context, "7", parameters);
  }

  //hm_item_click	粉丝列表项点击
  public static void hm_item_click(Context context, String pid, String fan_uid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("fan_uid", fan_uid);
    SnsBiAgent.addSnsBI(context, "8", parameters);
  }

  //hm_back_icon_click	主页粉丝列表关注按钮点击
  public static void hm_back_icon_click(Context context, String pid, String fan_uid) {
    // Overload of hm_back_icon_click: the extra fan_uid argument selects this version, which
    // reports event "9" with a fan_uid entry.
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("fan_uid", fan_uid);
    SnsBiAgent.addSnsBI(context, "9", parameters);
  }

  //ph_avatar_click	他人主页头像点击
  public static void ph_avatar_click(Context context, String pid, String other_uid) {
    // The other_uid argument goes under the key "other_pid". ph_follow_count_click,
    // ph_fans_count_click, ph_media_click, ph_care_button_click and ph_private_message_click
    // rename it the same way.
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("other_pid", other_uid);
    SnsBiAgent.addSnsBI(context, "15", parameters);
  }

  //ph_follow_count_click	他人主页关注数点击
  public static void ph_follow_count_click(Context context, String pid, String other_uid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("other_pid", other_uid);
    SnsBiAgent.addSnsBI(context, "16", parameters);
  }

  //ph_fans_count_click	他人主页粉丝点击
  public static void ph_fans_count_click(Context context, String pid, String other_uid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("other_pid", other_uid);
    SnsBiAgent.addSnsBI(context, "17", parameters);
  }

  //ph_media_click	他人主页媒体点击
  public static void ph_media_click(Context context, String pid, String other_uid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("other_pid", other_uid);
    SnsBiAgent.addSnsBI(context, "18", parameters);
  }

  //ph_care_button_click	他人主页关注按钮点击
  public static void ph_care_button_click(Context context, String pid, String other_uid,String cid,boolean origin,boolean bubble,String recoId) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("other_pid", other_uid);
    // cid is put without a check, so a null cid produces a null value under "cid" rather than a
    // missing key.
    parameters.put("cid",cid);
    // The two flags are sent as "1" or "0"; for example origin=true and bubble=false give
    // origin="1" and bubble="0".
    parameters.put("origin",origin?"1":"0");
    parameters.put("bubble",bubble?"1":"0");
    // recoid is added only when recoId is neither null nor empty, because TextUtils.isEmpty treats
    // both alike. In those cases the key is left out rather than sent blank.
    if (!TextUtils.isEmpty(recoId)){
      parameters.put("recoid", recoId);
    }
    // Event "19" carries five entries, or six when recoid was added.
    SnsBiAgent.addSnsBI(context, "19", parameters);
  }

  //ph_private_message_click	他人主页私信点击
  public static void ph_private_message_click(Context context, String pid, String other_uid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("other_pid", other_uid);
    SnsBiAgent.addSnsBI(context, "20", parameters);
  }

  //hm_take_photo_click	自己拍照点击
  public static void hm_take_photo_click(Context context, String pid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    SnsBiAgent.addSnsBI(context, "21", parameters);
  }

  //hm_photo_wall_click	从相册选取点击
  public static void hm_photo_wall_click(Context context, String pid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    SnsBiAgent.addSnsBI(context, "22", parameters);
  }

  //hm_hand_pick_photo_click	手动输入选取点击
  public static void hm_hand_pick_photo_click(Context context, String pid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    SnsBiAgent.addSnsBI(context, "23", parameters);
  }

  //hm_share_click	分享点击
  public static void hm_share_click(Context context, String pid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    SnsBiAgent.addSnsBI(context, "24", parameters);
  }

  //hm_back_to_timeline_click	回到时间线点击
  public static void hm_back_to_timeline_click(Context context, String pid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    SnsBiAgent.addSnsBI(context, "25", parameters);
  }

  //hm_create_sohu_command_click	创建口令点击
  public static void hm_create_sohu_command_click(Context context, String pid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    SnsBiAgent.addSnsBI(context, "26", parameters);
  }

  //hm_feed_item_click	内容卡片点击
  public static void hm_feed_item_click(Context context, String pid, String feed_id) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    // feed_id is stored as given. The hm_feed_item_ methods and hm_cancel_pure_repost_click
    // (events "27" to "32") all send the pid plus this one feed id.
    parameters.put("feed_id", feed_id);
    SnsBiAgent.addSnsBI(context, "27", parameters);
  }

  //hm_feed_item_repost_click	内容卡片转发点击
  public static void hm_feed_item_repost_click(Context context, String pid, String feed_id) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("feed_id", feed_id);
    SnsBiAgent.addSnsBI(context, "28", parameters);
  }

  //hm_feed_item_repost_pure_click	内容卡片纯转发点击
  public static void hm_feed_item_repost_pure_click(Context context, String pid, String feed_id) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("feed_id", feed_id);
    SnsBiAgent.addSnsBI(context, "29", parameters);
  }

  //hm_feed_item_say_and_repost_click	内容卡片评论加转发点击
  public static void hm_feed_item_say_and_repost_click(Context context, String pid, String feed_id) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("feed_id", feed_id);
    SnsBiAgent.addSnsBI(context, "30", parameters);
  }

  //hm_feed_item_comment_click	内容卡片评论点击
  public static void hm_feed_item_comment_click(Context context, String pid, String feed_id) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("feed_id", feed_id);
    SnsBiAgent.addSnsBI(context, "31", parameters);
  }

  //hm_cancel_pure_repost_click	取消评论转发点击
  public static void hm_cancel_pure_repost_click(Context context, String pid, String feed_id) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("feed_id", feed_id);
    SnsBiAgent.addSnsBI(context, "32", parameters);
  }

  //ph_feed_item_click	他人主页内容卡片点击
  public static void ph_feed_item_click(Context context, String pid,String other_pid, String feed_id) {
    HashMap<String, String> parameters = new HashMap<>();


    // Events "37" to "40" share this shape: pid, other_pid and feed_id, each under the key that
    // matches its argument name, with no null or empty checks.
    parameters.put("pid", pid);
    parameters.put("other_pid", other_pid);
    parameters.put("feed_id", feed_id);
    SnsBiAgent.addSnsBI(context, "37", parameters);
  }

  //ph_feed_item_repost_click	他人主页内容卡片转发点击
  public static void ph_feed_item_repost_click(Context context, String pid,String other_pid, String feed_id) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("other_pid", other_pid);
    parameters.put("feed_id", feed_id);
    SnsBiAgent.addSnsBI(context, "38", parameters);
  }

  //ph_feed_item_repost_pure_click	他人主页内容卡片纯转发点击
  public static void ph_feed_item_repost_pure_click(Context context, String pid,String other_pid, String feed_id) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("other_pid", other_pid);
    parameters.put("feed_id", feed_id);
    SnsBiAgent.addSnsBI(context, "39", parameters);
  }

  //ph_feed_item_say_and_repost_click	他人主页内容卡片评论加转发点击
  public static void ph_feed_item_say_and_repost_click(Context context, String pid,String other_pid, String feed_id) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("other_pid", other_pid);
    parameters.put("feed_id", feed_id);
    SnsBiAgent.addSnsBI(context, "40", parameters);
  }

  //ph_care_each_other_button_click	他人主页互相关注按钮点击
  public static void ph_care_each_other_button_click(Context context, String pid,String other_pid) {
    HashMap<String, String> parameters = new HashMap<>();


    // From here to ph_webview_article_click, the map holds only pid and other_pid under their own
    // names, and only the event id differs.
    parameters.put("pid", pid);
    parameters.put("other_pid", other_pid);
    SnsBiAgent.addSnsBI(context, "41", parameters);
  }

  //ph_cared_button_click	他人主页已关注按钮点击
  public static void ph_cared_button_click(Context context, String pid,String other_pid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("other_pid", other_pid);
    // The id here is "289", outside the run "41" to "48" used by its neighbours, so searching that
    // range will not find this event.
    SnsBiAgent.addSnsBI(context, "289", parameters);
  }

  //ph_more_icon_click	他人主页更多点击
  public static void ph_more_icon_click(Context context, String pid,String other_pid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("other_pid", other_pid);
    SnsBiAgent.addSnsBI(context, "42", parameters);
  }

  //ph_share_click	他人主页分享点击
  public static void ph_share_click(Context context, String pid,String other_pid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("other_pid", other_pid);
    SnsBiAgent.addSnsBI(context, "43", parameters);
  }

  //ph_back_to_timeline_click	他人主页返回时间线点击
  public static void ph_back_to_timeline_click(Context context, String pid,String other_pid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("other_pid", other_pid);
    SnsBiAgent.addSnsBI(context, "44", parameters);
  }

  //ph_unshow_other_feed_click	不看此人点击
  public static void ph_unshow_other_feed_click(Context context, String pid,String other_pid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("other_pid", other_pid);
    SnsBiAgent.addSnsBI(context, "45", parameters);
  }

  //ph_put_in_black_list_click	加入黑名单点击
  public static void ph_put_in_black_list_click(Context context, String pid,String other_pid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("other_pid", other_pid);
    SnsBiAgent.addSnsBI(context, "46", parameters);
  }

  //ph_complaint_click	投诉点击
  public static void ph_complaint_click(Context context, String pid,String other_pid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("other_pid", other_pid);
    SnsBiAgent.addSnsBI(context, "47", parameters);
  }

  //ph_webview_article_click	视频图文详情页点击
  public static void ph_webview_article_click(Context context, String pid,String other_pid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("pid", pid);
    parameters.put("other_pid", other_pid);
    SnsBiAgent.addSnsBI(context, "48", parameters);
  }

  //pfa_care_button_click	粉丝列表项关注按钮点击
  public static void pfa_care_button_click(Context context, String pid, String follow_pid) {
    HashMap<String, String> parameters = new HashMap<>();


    // pfa_care_button_click keeps follow_pid under its own name, whereas hm_care_button_click
    // stores its argument as follow_uid.
    parameters.put("pid", pid);
    parameters.put("follow_pid", follow_pid);
    SnsBiAgent.addSnsBI(context, "49", parameters);
  }

  //pfa_item_click	粉丝列表项点击
  public static void pfa_item_click(Context context, String pid, String fan_uid) {
    HashMap<String, String> parameters = new HashMap<>();


    // Uses the same keys as hm_item_click but reports event "50".
    parameters.put("pid", pid);
    parameters.put("fan_uid", fan_uid);
    SnsBiAgent.addSnsBI(context, "50", parameters);
  }

  //pfa_back_icon_click	他人主页粉丝列表关注按钮点击
  public static void pfa_back_icon_click(Context context, String pid, String fan_uid) {
    HashMap<String, String> parameters = new HashMap<>();


    // Has the same pid and fan_uid layout as pfa_item_click but reports event "51".
    parameters.put("pid", pid);
    parameters.put("fan_uid", fan_uid);
    SnsBiAgent.addSnsBI(context, "51", parameters);
  }

  //user_info_click	用户信息
  public static void user_info_click(Context context, String pid) {
    HashMap<String, String> parameters = new HashMap<>();


    // Here the pid argument is reported under the key "uid". Every method from user_info_click to
    // logout_btn_click (events "254" to "259") does the same.
    parameters.put("uid", pid);
    SnsBiAgent.addSnsBI(context, "254", parameters);
  }

  //dynamic_layout_click	动态
  public static void dynamic_layout_click(Context context, String pid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("uid", pid);
    SnsBiAgent.addSnsBI(context, "255", parameters);
  }

  //mutal_care_layout_click	互相关注
  public static void mutal_care_layout_click(Context context, String pid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("uid", pid);
    SnsBiAgent.addSnsBI(context, "256", parameters);
  }

  //care_layout_click	关注
  public static void care_layout_click(Context context, String pid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("uid", pid);
    SnsBiAgent.addSnsBI(context, "257", parameters);
  }

  //fans_layout_click	粉丝
  public static void fans_layout_click(Context context, String pid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("uid", pid);
    SnsBiAgent.addSnsBI(context, "258", parameters);
  }

  //logout_btn_click	退出登录
  public static void logout_btn_click(Context context, String pid) {
    HashMap<String, String> parameters = new HashMap<>();


    parameters.put("uid", pid);
    SnsBiAgent.addSnsBI(context, "259", parameters);
  }


  //profile_share_button
  public static void profile_share_button(Context context) {
    // No map is built; null goes straight to addSnsBI, so whatever handling a missing map gets
    // happens there.
    SnsBiAgent.addSnsBI(context, "362", null);
  }

  //profile_comment_button
  public static void profile_comment_button(Context context) {
    // Sends event "363" with no map, the same way profile_share_button does.
    SnsBiAgent.addSnsBI(context, "363", null);
  }

  public static void profile_exposure(Context context,String myPid,String otherPid) {
    HashMap<String, String> parameters = new HashMap<>();
    // pid is read from Global.getUserId() at call time, so the reported value follows the current
    // global user whatever is passed as myPid. The same holds for every method below.
    parameters.put("pid",  Global.getUserId());
    parameters.put("other_pid", otherPid);
    SnsBiAgent.addSnsBI(context, "400", parameters);
  }

  //关注来源的记录
  public static void profile_care_from(Context context, String myPid, String otherPid, int fromField) {
    HashMap<String, String> parameters = new HashMap<>();
    // The from entry records an int code for where the follow started; the CARE_FROM_ constants at
    // the top supply 1 to 4.
    parameters.put("pid", Global.getUserId());
    parameters.put("other_pid", otherPid);
    // fromField becomes decimal text by concatenation with an empty string, so CARE_FROM_PROFILE
    // gives "2". Any int is accepted, not only the four constants.
    parameters.put("from",fromField+"");
    SnsBiAgent.addSnsBI(context, "401", parameters);
  }

  //点击更多
  public static void profile_more_info(Context context, String myPid, String otherPid) {
    HashMap<String, String> parameters = new HashMap<>();
    parameters.put("pid", Global.getUserId());
    parameters.put("other_pid", otherPid);
    SnsBiAgent.addSnsBI(context, "402", parameters);
  }

  //点击共同关注的好友
  public static void profile_common_friend(Context context, String myPid, String otherPid) {
    HashMap<String, String> parameters = new HashMap<>();
    parameters.put("pid", Global.getUserId());
    parameters.put("other_pid", otherPid);
    SnsBiAgent.addSnsBI(context, "403", parameters);
  }

  //tab
  public static void profile_tab(Context context, String myPid, String otherPid, int tab_type) {
    HashMap<String, String> parameters = new HashMap<>();
    parameters.put("pid", Global.getUserId());
    parameters.put("other_pid", otherPid);
    // tab_type is sent as decimal text, so 1 becomes "1"; the value is not checked against any set
    // of tabs.
    parameters.put("tab_type",tab_type+"");
    SnsBiAgent.addSnsBI(context, "404", parameters);
  }

  //推荐入口曝光
  public static void profile_recommend_exposure(Context context, String myPid, String otherPid) {
    HashMap<String, String> parameters = new HashMap<>();
    parameters.put("pid", Global.getUserId());
    parameters.put("other_pid", otherPid);
    // Sends event "406"; no method in this class sends "405".
    SnsBiAgent.addSnsBI(context, "406", parameters);
  }

  //推荐关注点击
  public static void profile_recommend_care(Context context, String myPid, String otherPid,int number,String recoId) {
    HashMap<String, String> parameters = new HashMap<>();
    parameters.put("pid", Global.getUserId());
    parameters.put("other_pid", otherPid);
    // card_num is the decimal text of number, so 5 gives "5". recoid is put even when null or
    // empty, unlike in ph_care_button_click, which skips an empty recoId.
    parameters.put("card_num",number+"");
    parameters.put("recoid",recoId);
    SnsBiAgent.addSnsBI(context, "407", parameters);
  }

  //推荐item点击
  public static void profile_recommend_to_profile(Context context, String myPid, String otherPid,int number,String recoId) {
    HashMap<String, String> parameters = new HashMap<>();
    parameters.put("pid", Global.getUserId());
    parameters.put("other_pid", otherPid);
    parameters.put("card_num",number+"");
    // Has the same four keys as profile_recommend_care; only the event id ("408" here, "407"
    // there) tells the two reports apart.
    parameters.put("recoid",recoId);
    SnsBiAgent.addSnsBI(context, "408", parameters);
  }

    //推荐item曝光
    public static void profile_recommend_item_exposure(Context context, String myPid, String otherPid,int number,String recoId) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("pid", Global.getUserId());
        parameters.put("other_pid", otherPid);
        parameters.put("card_num",number+"");
        parameters.put("recoid",recoId);
        // Sends the same four keys as events "407" and "408", under event "409".
        SnsBiAgent.addSnsBI(context, "409", parameters);
    }

}
