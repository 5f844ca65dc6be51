/*
 * Reports four notice-page actions through SnsBiAgent.addSnsBI. Each static method puts its single
 * id into a fresh map under uid or fid and sends it with its own fixed event key, 263 through 266;
 * calls share no state.
 */
package com.sohu.kan.sns_bi.snsbi;

import android.content.Context;

import java.util.HashMap;

public class SnsBiMsgNoticeActAgent {

    private static final String TAG = "SnsBiMeAgent";

    public static void user_home_btn_click(Context context, String uid) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("uid", uid);
        // The id is stored as given, even when it is null or empty, since HashMap accepts either;
        // context goes straight to SnsBiAgent.
        SnsBiAgent.addSnsBI(context, "263", parameters);
    }

    public static void item_click(Context context, String fid) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("fid", fid);
        SnsBiAgent.addSnsBI(context, "264", parameters);
    }

    public static void other_layout_select(Context context, String uid) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "265", parameters);
    }

    public static void my_care_layout_select(Context context, String uid) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "266", parameters);
    }

}
