/*
 * Turns recommendation, feed-card, topic and exposure events into analytics records and hands each
 * one to SnsBiAgent.addSnsBI with the caller's Context and a fixed event code string. Most methods
 * build a fresh HashMap from their String arguments under fixed key names. The events that carry
 * no data pass null instead of a map. Arguments are stored as given, so a null or empty value
 * reaches addSnsBI unchanged, except that container3_list_profile_care drops an empty recoid. The
 * class keeps no state and its methods do not call one another, so they can be used in any order.
 */
package com.sohu.kan.sns_bi.snsbi;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class SnsBiRecAgent {

    @SuppressWarnings("unused")
    private static final String TAG = "SnsBiRecAgent";

    /**
     * 推荐列表关注按钮点击
     *
     * @param context
     * @param uid1    推荐人id
     * @param uid2    被推荐人id
     * @param id      位置信息
     */
    static public void rec_list_care_btn_click(Context context, String uid1, String uid2, String id) {
        // The three IDs go in as given; HashMap accepts null values, so a missing ID becomes a
        // null entry rather than an absent key.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid1", uid1);
        params.put("uid2", uid2);
        params.put("id", id);
        // Event code "52" is what separates this click from the feed-item click below, which sends
        // the same three keys under "53".
        SnsBiAgent.addSnsBI(context, "52", params);
    }

    /**
     * 推荐列表feed item 点击
     *
     * @param context
     * @param uid1    推荐人id
     * @param uid2    被推荐人id
     * @param id      位置信息
     */
    static public void rec_list_feed_item_click(Context context, String uid1, String uid2, String id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid1", uid1);
        params.put("uid2", uid2);
        params.put("id", id);
        // The payload is identical to rec_list_care_btn_click, so only the code "53" separates the
        // two records.
        SnsBiAgent.addSnsBI(context, "53", params);
    }

    /**
     * 热门推荐，”关注“按钮点击
     *
     * @param context
     * @param uid1    推荐人id
     * @param uid2    被推荐人id
     */
    static public void hand_pick_care_btn_click(Context context, String uid1, String uid2) {
        // The hand-pick events send only uid1 and uid2, with no position key, unlike the
        // recommendation-list clicks above.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid1", uid1);
        params.put("uid2", uid2);
        // Shares its two-key payload with hand_pick_info_click; the codes "60" and "64" tell them
        // apart.
        SnsBiAgent.addSnsBI(context, "60", params);
    }

    /**
     * 热门推荐，”feed-item“ 评论图标点击
     *
     * @param context
     * @param uid     被推荐人id
     */
    static public void hand_pick_feed_item_comment_icon_click(Context context, String uid) {
        // The hand-pick icon clicks send a single "uid" key instead of the uid1/uid2 pair.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "62", params);
    }

    /**
     * 热门推荐，”feed-item“ 发表图标点击
     *
     * @param context
     * @param uid     被推荐人id
     */
    static public void hand_pick_feed_item_repost_icon_click(Context context, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        // Same one-key payload as the comment-icon click; "63" versus "62" separates the two.
        SnsBiAgent.addSnsBI(context, "63", params);
    }

    /**
     * 热门推荐，feed-item 点击
     *
     * @param context
     * @param uid1    推荐人id
     * @param uid2    被推荐人id
     */
    static public void hand_pick_info_click(Context context, String uid1, String uid2) {
        // Built the same way as hand_pick_care_btn_click: two keys and no position.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid1", uid1);
        params.put("uid2", uid2);
        SnsBiAgent.addSnsBI(context, "64", params);
    }

//-----------------------------------------猜你喜欢统计协议

    /**
     * 猜你喜欢，波及点击
     *
     * @param context
     * @param uid
     */
    static public void guess_you_like_item_click(Context context, String uid) {
        // The guess-you-like events, codes 177 to 180, each send one "uid" key, and only the code
        // varies between them.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "177", params);
    }

    /**
     * 猜你喜欢，关注按钮点击
     *
     * @param context
     * @param uid
     */
    static public void guess_you_like_care_btn_click(Context context, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "178", params);
    }

    /**
     * 从猜你喜欢跳转到他人中心关注
     *
     * @param context
     * @param uid
     */
    static public void guess_you_like_to_profile_care(Context context, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "179", params);
    }

    /**
     * 猜你喜欢，隐藏按钮点击
     *
     * @param context
     * @param uid
     */
    static public void guess_you_like_unlike_btn_click(Context context, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        // Hiding a suggestion is logged with the same single key as the other guess-you-like
        // events.
        SnsBiAgent.addSnsBI(context, "180", params);
    }

    /**
     * 你是否可能认识头像点击
     *
     * @param context
     * @param uid
     */
    static public void guess_you_know_avatar_click(Context context, String uid) {
        // The guess-you-know avatar and profile-care events use the same one-key pattern, under
        // codes 181 and 182.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "181", params);
    }

    /**
     * 从你是否认识跳转到他人中心关注
     *
     * @param context
     * @param uid
     */
    static public void guess_you_know_to_profile_care(Context context, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "182", params);
    }

    /**
     * 你是否认识，波及点击
     *
     * @param context
     */
    static public void guess_you_know_item_click(Context context) {
        // No map is built here; null is passed as the parameter argument, so the record carries no
        // key/value pairs.
        SnsBiAgent.addSnsBI(context, "183", null);
    }

    /**
     * push 推荐列表下一页按钮点击
     *
     * @param context
     */
    static public void push_user_list_next_page_click(Context context) {
        // Like guess_you_know_item_click, this sends null parameters, and only the code identifies
        // the event.
        SnsBiAgent.addSnsBI(context, "187", null);
    }

    /**
     * 推送列表关注按钮点击
     *
     * @param context
     * @param uid
     */
    static public void push_user_list_care_btn_click(Context context, String uid) {
        // The push-list care and item clicks, codes 188 and 189, each send one "uid" key.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "188", params);
    }

    /**
     * 推送列表feed item 点击
     *
     * @param context
     * @param uid
     */
    static public void push_user_list_item_click(Context context, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "189", params);
    }

    //--------------------------------其他曝光--------------
    /**
     * 曝光--tl-slide-Choice
     *
     * @param context
     * @param uid
     */
    static public void exposure_tl_slide_Choice(Context context, String card_num, String uid) {
        // card_num is put before uid, but HashMap keeps no insertion order, so key order in the
        // map carries no meaning.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("card_num", card_num);
        params.put("uid",uid);
        SnsBiAgent.addSnsBI(context, "267", params);
    }


    /**
     * 话题card—话题⼦话题点
     */
    static public void feed_publish_tl_slide_topic_click(Context context) {
        // The four topic-card events, codes 270 to 273, take only a Context and pass null
        // parameters.
        SnsBiAgent.addSnsBI(context, "270", null);
    }

    /**
     * 话题card—话题活动点击
     */
    static public void Interaction_tl_slide_tactivity_click(Context context) {
        SnsBiAgent.addSnsBI(context, "271", null);
    }

    /**
     * 话题card—话题曝光
     */
    static public void exposure_tl_slide_(Context context) {
        SnsBiAgent.addSnsBI(context, "272", null);
    }

    /**
     * 曝光--自定义话题活动
     *
     * @param context
     */
    static public void exposure_tl_slide_card_(Context context) {
        SnsBiAgent.addSnsBI(context, "273", null);
    }


//----------------------------------------他关的人统计协议
    /**
     * 实验一

     * 1）底部箭头点击（pid：被推荐人ID；card_num:位置信息，几个推荐位开了几个，一般5个以内）
     * @param context
     * @param pid1
     * @param pid2
     * @param card_num
     */
    static public void container1_care(Context context,String pid1,String pid2,String card_num,String recoid){
        // Every key matches its parameter name, giving pid1, pid2, card_num and recoid.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid1",pid1);
        params.put("pid2",pid2);
        params.put("card_num",card_num);
        params.put("recoid",recoid);
        // Shares its four-key payload with container1_close, so only the codes "318" and "319"
        // tell a care from a close.
        SnsBiAgent.addSnsBI(context,"318",params);
    }
    /**
     * 2）删除的那个点 （pid：被推荐人ID；card_num:位置信息，几个推荐位开了几个，一般5个以内）
     * @param context
     * @param pid1
     * @param pid2
     * @param card_num
     */
    static public void container1_close(Context context,String pid1,String pid2,String card_num,String recoid){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid1",pid1);
        params.put("pid2",pid2);
        params.put("card_num",card_num);
        params.put("recoid",recoid);
        SnsBiAgent.addSnsBI(context,"319",params);
    }

    /**
     * 3）点击取消关注 （pid：被推荐人ID）
     * @param context
     * @param pid1
     */
    static public void container1_uncare(Context context,String pid1){
        // The parameter is named pid1, but it is stored under the key "pid".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid",pid1);
        SnsBiAgent.addSnsBI(context,"320",params);
    }

    /**
     * 4）跳转到个人主页
     (pid：被推荐人ID ；card_num:位置信息，几个推荐位开了几个，一般5个以内)
     * @param context
     * @param pid1
     * @param pid2
     * @param card_num
     */
    static public void container1_to_profile(Context context,String pid1,String pid2,String card_num,String recoid){
        HashMap<String, String> params = new HashMap<String, String>();
        // Unlike container1_care, the first ID goes under "pid" rather than "pid1" and the second
        // keeps "pid2", so code 321 records carry "pid" and "pid2".
        params.put("pid",pid1);
        params.put("pid2",pid2);
        params.put("card_num",card_num);
        params.put("recoid",recoid);

        SnsBiAgent.addSnsBI(context,"321",params);
    }

    /**
     * 5）列表更多按钮（pid：被推荐人ID）
     * @param context
     * @param pid1
     */
    static public void container1_more(Context context,String pid1){
        // Single "pid" key, the same shape as container1_uncare and container1_showtime.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid",pid1);
        SnsBiAgent.addSnsBI(context,"322",params);
    }

    /**
     * 6）列表关注按钮点击（pid1：为推荐的人；pid2：被推荐的人）
     * @param context
     * @param pid1
     * @param list_id
     */
    static public void container1_list_care(Context context,String pid1,String pid2, String list_id,String card_num,String recoid){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid1",pid1);
        params.put("pid2",pid2);
        // list_id is stored under the plain key "id", and card_num and recoid are added to the
        // pid1/pid2 pair, giving five keys in all.
        params.put("id",list_id);
        params.put("card_num",card_num);
        params.put("recoid",recoid);
        SnsBiAgent.addSnsBI(context,"323",params);
    }

    /**
     * 7）跳转到个人主页推荐位（pid1：为推荐的人；pid2：被推荐的人）
     * @param context
     * @param pid1
     */
    static  public void container1_list_to_profile(Context context,String pid1,String pid2, String list_id,String recoid){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid1",pid1);
        params.put("pid2",pid2);
        // This profile jump also sends list_id as "id" but, unlike container1_list_care, it
        // includes no card_num.
        params.put("id",list_id);
        params.put("recoid",recoid);
        SnsBiAgent.addSnsBI(context,"324",params);
    }

    /**
     * 8）展示 (pid：被推荐人ID，曝光统计)
     * @param context
     * @param pid
     */
    static public void container1_showtime(Context context,String pid){
        HashMap<String, String> params = new HashMap<String, String>();
        // The exposure record holds only the recommended user's id, under "pid".
        params.put("pid",pid);
        SnsBiAgent.addSnsBI(context,"325",params);
    }

    /**
     * 9）我在看的页面曝光（pid：被推荐人ID ；num:被推荐人的feed ；）
     * @param context
     * @param pid1
     * @param pid2
     * @param card_num
     */
    static public void container1_feed_showtime(Context context,String pid1,String pid2,String card_num,String recoid){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid1",pid1);
        params.put("pid2",pid2);
        // card_num is stored under the key "num", not "card_num", just as in
        // container2_feed_showtime.
        params.put("num",card_num);
        params.put("recoid",recoid);
        SnsBiAgent.addSnsBI(context,"326",params);
    }

//    （实验二
    /**
     * 1）关注按钮点击（ pid1：被推荐人ID；card_num：卡片位置，recoId：推荐方式ID）；
     *
     * @param context
     * @param pid1
     */
    static public void  container2_feed_care(Context context,String pid1,String pid2,String card_num,String recoid){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid1",pid1);
        params.put("pid2",pid2);
        params.put("card_num",card_num);
        params.put("recoid",recoid);
        // Same four keys as container1_care, sent under code "327" for the second experiment.
        SnsBiAgent.addSnsBI(context,"327",params);
    }

    /**
     * 2）删除按钮点击（pid1：被推荐人ID；card_num：卡片位置；recoId：推荐方式ID）；
     *
     * @param context
     * @param pid1
     */
    static public void container2_feed_close(Context context,String pid1,String pid2,String card_num,String recoid){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid1",pid1);
        params.put("pid2",pid2);
        params.put("card_num",card_num);
        params.put("recoid",recoid);
        // Identical keys to container2_feed_care; only the code "328" differs.
        SnsBiAgent.addSnsBI(context,"328",params);
    }

    /**
     * 3）取消关注（pid：被推荐人id）；
     *
     * @param context
     * @param pid1
     */
    static public void container2_feed_uncare(Context context,String pid1){
        HashMap<String, String> params = new HashMap<String, String>();
        // The key "pid" again holds the pid1 argument.
        params.put("pid",pid1);
        SnsBiAgent.addSnsBI(context,"329",params);
    }

    /**
     * 4）跳转到个人主页（pid：被推荐人id；num：迭代的第几个；）
     *
     * @param context
     * @param pid
     * @param feed_id
     */
    static public void container2_to_feed_detail(Context context,String pid,String feed_id,String card_num,String recoId){
        HashMap<String, String> params = new HashMap<String, String>();
        // The keys are pid, feed_id, card_num and recoid; the recoId parameter goes under the
        // lowercase key "recoid", as it does throughout this class.
        params.put("pid",pid);
        params.put("feed_id",feed_id);
        params.put("card_num",card_num);
        params.put("recoid",recoId);
        SnsBiAgent.addSnsBI(context,"330",params);
    }

    /**
     * 5）跳转进入列表更多（pid：被推荐人id）；
     *
     * @param context
     * @param pid1
     */
    static public void container2_more(Context context,String pid1){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid",pid1);
        SnsBiAgent.addSnsBI(context,"331",params);
    }

    /**
     * 6）跳转进入个人主页关注（pid1：被推荐人id；list_id）；
     *
     * @param context
     * @param pid1
     */
    static public void container2_list_care(Context context,String pid1,String pid2,String list_id,String recoId){
        HashMap<String, String> params = new HashMap<String, String>();
        // pid1 is stored as "pid" while pid2 keeps its own name, and list_id becomes "id"; no
        // card_num is sent.
        params.put("pid",pid1);
        params.put("pid2",pid2);
        params.put("id",list_id);
        params.put("recoid",recoId);
        SnsBiAgent.addSnsBI(context,"332",params);
    }

    /**
     * 7）展示 (pid：被推荐人ID，曝光统计)
     * @param context
     * @param pid
     */
    static public void container2_showtime(Context context,String pid){
        // One-key exposure record, parallel to container1_showtime but under code "333".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid",pid);
        SnsBiAgent.addSnsBI(context,"333",params);
    }

    /**
     * 8） 我在看的页面曝光（pid：被推荐人ID会;num:被推荐人的feed;）；
     *
     * @param context
     * @param pid
     */
    static public void container2_feed_showtime(Context context,String pid,String feed_id,String card_num,String recoId){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid",pid);
        params.put("feed_id",feed_id);
        // card_num travels under "num" while feed_id keeps its own name, matching
        // container1_feed_showtime's use of "num".
        params.put("num",card_num);
        params.put("recoid",recoId);
        SnsBiAgent.addSnsBI(context,"334",params);
    }

//    （实验三
    /**
     * 1）关注按钮点击（ pid1：被推荐人ID；card_num：卡片位置，recoId：推荐方式ID）
     *
     * @param context
     * @param pid1
     */
    static public  void   container3_square_care(Context context,String pid1,String pid2,String card_num,String recoId){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid1",pid1);
        params.put("pid2",pid2);
        params.put("card_num",card_num);
        params.put("recoid",recoId);
        // The four-key payload has the same shape as container2_feed_care, sent under code "335".
        SnsBiAgent.addSnsBI(context,"335",params);
    }

    /**
     * 2）关注按钮点击（pid1：被推荐人ID；card_num：卡片位置，recoId：推荐方式ID）；
     *
     * @param context
     * @param pid
     */
    static public  void  container3_list_profile_care(Context context,String pid,String pid2,String recoId){
        HashMap<String, String> params = new HashMap<String, String>();
        // The pid parameter is stored under the key "pid1".
        params.put("pid1",pid);
        params.put("pid2",pid2);
        // TextUtils.isEmpty is true for both null and "", so in either case the recoid key is left
        // out entirely, while any other value, such as "r1", is added. This is the only method in
        // the class that checks an argument before storing it.
        if(!TextUtils.isEmpty(recoId))
            params.put("recoid",recoId);
        // With an empty recoId the map holds just pid1 and pid2.
        SnsBiAgent.addSnsBI(context,"336",params);
    }

    /**
     * 3）跳转个人主页，关注按钮点击（pid1：被推荐人ID，card_num：卡片位置，recoId：推荐方式ID）；
     *
     * @param context
     * @param pid1
     */
    static public  void container3_to_profile(Context context,String pid1,String pid2,String card_num,String recoId){
        HashMap<String, String> params = new HashMap<String, String>();
        // pid1 goes under "pid" here, unlike container3_square_care, which keeps "pid1".
        params.put("pid",pid1);
        params.put("pid2",pid2);
        params.put("card_num",card_num);
        params.put("recoid",recoId);
        SnsBiAgent.addSnsBI(context,"337",params);
    }

    /**
     * 4）热门推荐跳转登录中心点击
     * 进入登录中心（pid：被推荐人ID）；
     *
     * @param context
     * @param pid1
     */
    static public  void  container3_more_login_center(Context context,String pid1){
        // The login-center and show-time events of this experiment, codes 338 to 340, each send
        // one "pid" key.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid",pid1);
        SnsBiAgent.addSnsBI(context,"338",params);
    }

    /**
     * 5）广场页面跳转到登录中心（pid：被推荐人ID）；
     *
     * @param context
     * @param pid1
     */
    static public  void container3_square_login_center(Context context,String pid1){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid",pid1);
        SnsBiAgent.addSnsBI(context,"339",params);
    }

    /**
     * 6）热门推荐我在看的页面（pid ：为被推荐人id；num：迭代的第几个；）；
     *
     * @param context
     * @param pid1
     */
    static public  void  container3_show_time(Context context,String pid1){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid",pid1);
        SnsBiAgent.addSnsBI(context,"340",params);
    }

    /**
     * 7）广场页面我在看的页面（pid：为被推荐人id；num：迭代的第几个人；）；
     *
     * @param context
     * @param pid1
     */
    static public void  container3_feed_show_time(Context context,String pid1,String pid2,String card_num,String recoId){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid1",pid1);
        params.put("pid2",pid2);
        params.put("card_num",card_num);
        params.put("recoid",recoId);
        // Although named a show-time event, this sends the same four keys as
        // container3_square_care, under code "341".
        SnsBiAgent.addSnsBI(context,"341",params);
    }

//（实验四）    信息流推荐话题和活动
    /**
     * 1）跳转话题页（pid：为发起话题的人；id：话题 id ；num：的话题位置 ；）；
     *
     * @param context
     * @param pid
     */
    static public  void container4_to_topic(Context context,String pid,String pid_topic,String card_num,String recoId){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid",pid);
        // pid_topic is stored under the key "id", alongside pid, card_num and recoid.
        params.put("id",pid_topic);
        params.put("card_num",card_num);
        params.put("recoid",recoId);
        SnsBiAgent.addSnsBI(context,"342",params);
    }

    /**
     *  2）跳转活动页（pid：为推荐的人；id：活动 id；num：卡片所在的位置 ；）；
     * @param context
     * @param pid
     */
    static public  void container4_to_activity(Context context,String pid,String pid_topic,String card_num,String recoId){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid",pid);
        params.put("id",pid_topic);
        params.put("card_num",card_num);
        params.put("recoid",recoId);
        // Same four keys as container4_to_topic; the codes "342" and "343" separate topic jumps
        // from activity jumps.
        SnsBiAgent.addSnsBI(context,"343",params);
    }

    /**
     *  3） 热门推荐关注按钮点击（pid：为被推荐人id；）
     * @param context
     * @param pid
     */
    static public  void container4_more_login_center(Context context,String pid ){
        // Codes 344 to 346 each carry a single "pid" key.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid",pid);
        SnsBiAgent.addSnsBI(context,"344",params);
    }

    /**
     *  4）广场页面跳转登录中心点击（pid：为被推荐人id；）
     * @param context
     * @param pid
     */
    static public  void container4_square_login_center(Context context,String pid ){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid",pid);
        SnsBiAgent.addSnsBI(context,"345",params);
    }

    /**
     *  5）热门推荐，发现页面推我在看的页面（pid：为被推荐人id；num：迭代的第几个；）；
     * @param context
     * @param pid
     */
    static public  void container4_show_time(Context context,String pid ){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid",pid);
        SnsBiAgent.addSnsBI(context,"346",params);
    }

    /**
     * 6）广场页面，推荐我在看的页面（pid：为被推荐人id；num：迭代的第几个）；
     * @param context
     * @param pid1
     */
    static public  void container4_feed_show(Context context,String pid1,String pid_id,String card_num,String recoId){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid",pid1);
        // pid_id is stored under "id", so the key set matches container4_to_topic.
        params.put("id",pid_id);
        params.put("card_num",card_num);
        params.put("recoid",recoId);
        SnsBiAgent.addSnsBI(context,"347",params);
    }

  //（实验五）热门浮层推荐话题
    /**
     *  ）跳转到话题中心（pid：为推荐的人；id：话题 id；num：卡片所在的位置 ；）
     * @param context
     * @param pid
     * @param pid_topic
     * @param card_num
     * @param recoId
     */
    static public  void container5_to_topic(Context context,String pid,String pid_topic,String card_num,String recoId){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid",pid);
        params.put("id",pid_topic);
        params.put("card_num",card_num);
        params.put("recoid",recoId);
        // The key set is identical to container4_to_topic (pid, id, card_num, recoid), sent under
        // code "348".
        SnsBiAgent.addSnsBI(context,"348",params);
    }

    /**
     *  2）热门推荐，人推人随机 跳转登录中心（pid：被推荐人ID）；
     * @param context
     * @param pid
     */
    static public  void container5_more_to_login_center(Context context,String pid ){
        // Codes 349 to 351 are single-key "pid" events, like those of the previous experiment.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid",pid);
        SnsBiAgent.addSnsBI(context,"349",params);
    }

    /**
     *  3）广场页面跳转登录中心点击（pid：被推荐人ID）；
     * @param context
     * @param pid
     */
    static public  void container5_square_to_login_center(Context context,String pid ){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid",pid);
        SnsBiAgent.addSnsBI(context,"350",params);
    }

    /**
     * 4）热门推荐我在看的页面（pid：为被推荐人的id；num：迭代的第几个；）；
     * @param context
     * @param pid
     */
    static public  void container5_show_time(Context context,String pid ){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid",pid);
        SnsBiAgent.addSnsBI(context,"351",params);
    }

    /**
     *  广场页面 我在看的页面
     * @param context
     * @param pid1
     */
    static public void  container5_feed_show_time(Context context,String pid1,String pid_topic,String card_num,String recoId){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid",pid1);
        params.put("id",pid_topic);
        params.put("card_num",card_num);
        params.put("recoid",recoId);
        // Same four keys as container5_to_topic, under code "352".
        SnsBiAgent.addSnsBI(context,"352",params);
    }

    /**
     * 曝光
     * @param context
     * @param pid1
     * @param pid2
     * @param card_num
     * @param recoId
     */
    static public  void Pay_attention_tl_slide_follow_click(Context context,String pid1,String pid2,String card_num,String recoId){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid1",pid1);
        params.put("pid2",pid2);
        params.put("card_num",card_num);
        params.put("recoid",recoId);
        // The keys are pid1, pid2, card_num and recoid, the same shape as the container1 care and
        // close events.
        SnsBiAgent.addSnsBI(context,"354",params);
    }

    /**
     * 屏蔽
     * @param context
     * @param pid1
     * @param pid2
     * @param card_num
     * @param recoId
     */
    static public  void Other_tl_slide_negative_click(Context context,String pid1,String pid2,String card_num,String recoId){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid1",pid1);
        params.put("pid2",pid2);
        params.put("card_num",card_num);
        params.put("recoid",recoId);
        // Shares its payload with Pay_attention_tl_slide_follow_click; only the code "355"
        // differs.
        SnsBiAgent.addSnsBI(context,"355",params);
    }

    /**
     * 曝光(点击进入个人中心)
     * @param context
     * @param pid
     * @param pid2
     * @param card_num
     * @param recoId
     */
    static public  void Pay_attention_ph_slide_profile(Context context,String pid,String pid2,String card_num,String recoId){
        HashMap<String, String> params = new HashMap<String, String>();
        // The first ID is stored as "pid", not "pid1", and paired with "pid2".
        params.put("pid",pid);
        params.put("pid2",pid2);
        params.put("card_num",card_num);
        params.put("recoid",recoId);
        SnsBiAgent.addSnsBI(context,"356",params);
    }

//（实验六）热门推荐关联推荐
    /**
     * 1）热门推荐，关联推荐展现（pid：为我关注的人）；
     * @param context
     * @param pid
     */
    static public void  container6_show(Context context,String pid ){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid",pid);
        // One-key "pid" record under code "357".
        SnsBiAgent.addSnsBI(context,"357",params);
    }

    /**
     * 2）展示列表（pid1：为关注的人；pid2：为显示和关注的人有关联的人；num：列表长度）；
     * @param context
     * @param pid1
     */
    static public void  container6_cards_show(Context context,String pid1,String pid2,String num,String recoid ){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid1",pid1);
        params.put("pid2",pid2);
        // num is stored as the caller's String, unchanged, so any list length must already be
        // formatted as text by the caller.
        params.put("num",num);
        params.put("recoid",recoid);
        SnsBiAgent.addSnsBI(context,"358",params);
    }

///   话题专用点击统计  id：373
    static public void  container_to_topic(Context context,String pid,String infoid,String num,String recoId){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid",pid);
        // "infoId" is the only camelCase key in this class, and this is the only event that sends
        // it.
        params.put("infoId",infoid);
        params.put("num",num);
        params.put("recoid",recoId);
        SnsBiAgent.addSnsBI(context,"373",params);
    }
}
