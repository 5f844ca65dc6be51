/*
 * Topic-page taps all have the same shape. Each method fills a new map with uid, topicId and
 * recoid, in that order, and passes it under its event name to SnsBiAgent.addSnsBI. HashMap keeps
 * no order, so the put order does not matter. Keys are case-sensitive as written: topicId is camel
 * case and recoid is all lower case.
 */
package com.sohu.kan.sns_bi.snsbi;

import android.content.Context;

import java.util.HashMap;

/**
 * Events of the topic page. Each method hands SnsBiAgent.addSnsBI its event, named like the method, with a flat
 * map of string fields.
 */
public class SnsBiTopicAgent {

    /**
     * Any of the three ids may be null; it is stored as a null value rather than left out.
     */
    public static void gallery_tab_click(Context context, String uid, String topicId, String recoid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("topicId", topicId);
        params.put("recoid", recoid);
        SnsBiAgent.addSnsBI(context, "gallery_tab_click", params);
    }

    public static void feed_tab_click(Context context, String uid, String topicId, String recoid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("topicId", topicId);
        params.put("recoid", recoid);
        SnsBiAgent.addSnsBI(context, "feed_tab_click", params);
    }

    public static void act_tab_click(Context context, String uid, String topicId, String recoid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("topicId", topicId);
        params.put("recoid", recoid);
        SnsBiAgent.addSnsBI(context, "act_tab_click", params);
    }

    /**
     * Shares the three-field shape with the tab clicks; the name alone marks it as a share tap.
     */
    public static void share_icon_click(Context context, String uid, String topicId, String recoid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("topicId", topicId);
        params.put("recoid", recoid);
        SnsBiAgent.addSnsBI(context, "share_icon_click", params);
    }

    /**
     * The event name is sent spelled clik_hx_join_topic, so reports must look it up under that
     * name.
     */
    public static void clik_hx_join_topic(Context context, String uid, String topicId, String recoid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("topicId", topicId);
        params.put("recoid", recoid);
        SnsBiAgent.addSnsBI(context, "clik_hx_join_topic", params);
    }
}
