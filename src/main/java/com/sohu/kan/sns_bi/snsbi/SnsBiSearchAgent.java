package com.sohu.kan.sns_bi.snsbi;

import android.content.Context;

import com.sohu.kan.common.constants.Global;

import java.util.HashMap;

/**
 * 搜索统计
 */
public class SnsBiSearchAgent {

    @SuppressWarnings("unused")
    private static final String TAG = "SnsBiRecListAgent";
    /**
     * 进入搜索页面界面
     *
     * @param context
     * @param uid     当前用户的uid
     */
    public static void search_bar_click(Context context, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "54", params);
    }
    /**
     * 搜索结果列表“关注”按钮点击
     *
     * @param context
     * @param uid1     推荐人id
     * @param uid2     被推荐人id
     * @param position_id      当前推荐页面位置
     */
    public static void search_res_list_care_btn_click(Context context, String uid1, String uid2, String position_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid1", uid1);
        params.put("uid2", uid2);
        params.put("position_id", position_id);
        SnsBiAgent.addSnsBI(context, "55", params);
    }
    /**
     * 搜索结果列表feed点击
     *
     * @param context
     * @param uid1     推荐人id
     * @param uid2     被推荐人id
     * @param position_id      当前推荐页面位置
     * @param suggestion 推荐原因
     */
    public static void search_res_list_feed_item_click(Context context, String uid1, String uid2, String position_id,String suggestion) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid1", uid1);
        params.put("uid2", uid2);
        params.put("position_id", position_id);
        // suggestion is the only field beyond those of event "55". A null reason is stored as a
        // null value.
        params.put("suggestion", suggestion);
        SnsBiAgent.addSnsBI(context, "56", params);
    }
    /**
     * 当前用户搜索无结果
     *
     * @param context
     * @param nr_input     没有结果的关键字输入
     */
    public static void search_sr_input_no_result(Context context, String nr_input) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("nr_input", nr_input);
        // uid is read from Global.getUserId() at call time rather than taken from the caller,
        // unlike the other search events.
        params.put("uid", Global.getUserId());
        SnsBiAgent.addSnsBI(context, "361", params);
    }

    /**
     * 点击发起搜索按钮
     *
     * @param context
     * @param uid     当前用户的uid
     * @param key_word     搜索关键词
     */
    public static void do_search_btn_click(Context context, String uid, String key_word) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        // The keyword is sent unchanged, so an empty search reports an empty string.
        params.put("key_word", key_word);
        SnsBiAgent.addSnsBI(context, "57", params);
    }
    /**
     * 搜索历史item点击
     *
     * @param context
     * @param uid     当前用户的uid
     */
    public static void history_items_click(Context context, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "58", params);
    }
    /**
     *分类搜索item点击
     *
     * @param context
     * @param id     分类号
     * @param uid     当前用户的uid
     */
    public static void classify_items_click(Context context, String uid, String id) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Parameters arrive as (uid, id), the reverse of the Javadoc order. Both are Strings, so
        // swapped arguments compile without error.
        params.put("id", id);
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "59", params);
    }

}
