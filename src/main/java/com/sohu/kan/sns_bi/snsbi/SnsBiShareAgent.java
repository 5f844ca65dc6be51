package com.sohu.kan.sns_bi.snsbi;

import android.content.Context;

import java.util.HashMap;

/**
 * Events of writing a post. Each method hands SnsBiAgent.addSnsBI its event, named like the method, with a flat
 * map of string fields.
 */
public class SnsBiShareAgent {

    public static void topic_btn_click(Context context, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "topic_btn_click", params);
    }

    public static void topic_choose(Context context, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "topic_choose", params);
    }

    public static void topic_then_publish(Context context, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "topic_then_publish", params);
    }
}
