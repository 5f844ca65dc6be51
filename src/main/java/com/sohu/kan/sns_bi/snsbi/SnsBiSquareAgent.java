/*
 * Builds a one-field string map for each logged-out square interaction and passes it with the
 * Context to SnsBiAgent.addSnsBI. Nothing is checked or converted first. A null id is stored as a
 * null value, which HashMap allows, and an empty string is sent as it is.
 */
package com.sohu.kan.sns_bi.snsbi;

import android.content.Context;

import java.util.HashMap;

/**
 * Square (not logged in) events. Each method hands SnsBiAgent.addSnsBI its event, named like the method, with a flat
 * map of string fields.
 */
public class SnsBiSquareAgent {

    /**
     * pageCount is already text, so the caller formats the page number; "3" is sent exactly as "3"
     * under key pageCount.
     */
    public static void look_over_squ_screen_Up_screen(Context context, String pageCount) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageCount", pageCount);
        SnsBiAgent.addSnsBI(context, "look_over_squ_screen_Up_screen", params);
    }

    /**
     * The comment, login-button and repost taps carry a comment id under key cid. The avatar,
     * item, photo and video taps carry a user id under key uid instead.
     */
    public static void no_login_comment_click(Context context, String cid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cid", cid);
        SnsBiAgent.addSnsBI(context, "no_login_comment_click", params);
    }

    public static void no_login_feed_avatar_click(Context context, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "no_login_feed_avatar_click", params);
    }

    public static void no_login_feed_item_click(Context context, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "no_login_feed_item_click", params);
    }

    public static void no_login_feed_photo_click(Context context, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "no_login_feed_photo_click", params);
    }

    /**
     * Same key cid as the comment and repost taps, so the receiving side tells them apart only by
     * event name.
     */
    public static void no_login_login_btn_click(Context context, String cid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cid", cid);
        SnsBiAgent.addSnsBI(context, "no_login_login_btn_click", params);
    }

    public static void no_login_repost_click(Context context, String cid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cid", cid);
        SnsBiAgent.addSnsBI(context, "no_login_repost_click", params);
    }

    public static void no_login_video_click(Context context, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "no_login_video_click", params);
    }
}
