/*
 * Records timeline interactions: feed and icon taps, guide-feed clicks and publishes, and hint and
 * guide-feed exposures. Each method puts its arguments into a new string map under fixed keys and
 * passes it with the event name to SnsBiAgent.addSnsBI. Events with no fields pass null instead of
 * a map. Keys vary by event (id, uid, feedId, cid, version, redPoint, repostUsers), and event
 * names are sent exactly as spelled here. Renaming a method's string changes which event the
 * receiving side counts.
 */
package com.sohu.kan.sns_bi.snsbi;

import android.content.Context;

import java.util.HashMap;

/**
 * Timeline events: taps on feeds, icons and guide feeds, and hints shown. Each method hands SnsBiAgent.addSnsBI its event, named like the method, with a flat
 * map of string fields.
 */
public class SnsBiTimelineAgent {

    /**
     * Uses key id rather than uid, so this event's value is not a user field on the receiving
     * side.
     */
    public static void agg_name_click(Context context, String id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        SnsBiAgent.addSnsBI(context, "agg_name_click", params);
    }

    /**
     * The tapped user's id goes under uid; null is stored as a null map value, not skipped.
     */
    public static void at_user_click(Context context, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "at_user_click", params);
    }

    /**
     * No fields, so null is passed rather than an empty map; the other icon, news and topic taps
     * below do the same.
     */
    public static void camera_icon_click(Context context) {
        SnsBiAgent.addSnsBI(context, "camera_icon_click", null);
    }

    /**
     * Also sent with null params, so nothing in the event says how far the screen was scrolled.
     */
    public static void exposure_tl_exposure_Up_screen(Context context) {
        SnsBiAgent.addSnsBI(context, "exposure_tl_exposure_Up_screen", null);
    }

    public static void feed_item_avatar_click(Context context, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "feed_item_avatar_click", params);
    }

    /**
     * The only timeline event with two unrelated fields. repostUsers is forwarded as the caller
     * formatted it, so any list inside it must already be joined into one string.
     */
    public static void feed_item_care_btn_click(Context context, String id, String repostUsers) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("repostUsers", repostUsers);
        SnsBiAgent.addSnsBI(context, "feed_item_care_btn_click", params);
    }

    public static void feed_item_comment_icon_click(Context context, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "feed_item_comment_icon_click", params);
    }

    /**
     * The key is feedId here, while feed_item_care_btn_click names its feed field id.
     */
    public static void feed_item_root_layout_click(Context context, String feedId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("feedId", feedId);
        SnsBiAgent.addSnsBI(context, "feed_item_root_layout_click", params);
    }

    public static void home_icon_click(Context context) {
        SnsBiAgent.addSnsBI(context, "home_icon_click", null);
    }

    /**
     * This event and the other_tl_ and tl_instruct_ first-feed clicks below all send uid and cid.
     * Only the event-name prefix separates them, so callers choose the prefix to mark which
     * timeline the guide feed was on.
     */
    public static void look_over_tl_instruct_feed_firstfeed_click(Context context, String uid, String cid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("cid", cid);
        SnsBiAgent.addSnsBI(context, "look_over_tl_instruct_feed_firstfeed_click", params);
    }

    /**
     * The three refeed events share the uid-only shape; plain, with-word and without-word are told
     * apart only by their event names.
     */
    public static void look_over_tl_refeed_click(Context context, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "look_over_tl_refeed_click", params);
    }

    /**
     * Sent when the refeed has words, with the same single uid field as the other refeed events.
     */
    public static void look_over_tl_refeed_with_word_click(Context context, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "look_over_tl_refeed_with_word_click", params);
    }

    /**
     * Sent when the refeed has no words; its map is otherwise the same as the with-word event's.
     */
    public static void look_over_tl_refeed_without_word_click(Context context, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "look_over_tl_refeed_without_word_click", params);
    }

    public static void message_icon_click(Context context) {
        SnsBiAgent.addSnsBI(context, "message_icon_click", null);
    }

    public static void news_item_click(Context context) {
        SnsBiAgent.addSnsBI(context, "news_item_click", null);
    }

    /**
     * The int is turned into text with String.valueOf, so a red-point count of 3 is sent as "3"
     * and 0 as "0". A call without a red point still sends the field.
     */
    public static void on_sns_tab_click(Context context, int redPoint) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("redPoint", String.valueOf(redPoint));
        SnsBiAgent.addSnsBI(context, "on_sns_tab_click", params);
    }

    /**
     * Carries uid and cid but no version, unlike tl_instruct_feed_fillinfo_exposure, which takes
     * the same two plus version.
     */
    public static void other_tl_instruct_feed_fillinfo_click(Context context, String uid, String cid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("cid", cid);
        SnsBiAgent.addSnsBI(context, "other_tl_instruct_feed_fillinfo_click", params);
    }

    /**
     * Same fields as look_over_tl_instruct_feed_firstfeed_click; only the other_ prefix differs.
     */
    public static void other_tl_instruct_feed_firstfeed_click(Context context, String uid, String cid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("cid", cid);
        SnsBiAgent.addSnsBI(context, "other_tl_instruct_feed_firstfeed_click", params);
    }

    public static void source_feed_body_click(Context context, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        SnsBiAgent.addSnsBI(context, "source_feed_body_click", params);
    }

    /**
     * The hint exposures from here down to tl_hint_notifycation_exposure all send uid, cid and
     * version. A null version is stored as a null value.
     */
    public static void tl_hint_camera_exposure(Context context, String uid, String cid, String version) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("cid", cid);
        params.put("version", version);
        SnsBiAgent.addSnsBI(context, "tl_hint_camera_exposure", params);
    }

    public static void tl_hint_follow_exposure(Context context, String uid, String cid, String version) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("cid", cid);
        params.put("version", version);
        SnsBiAgent.addSnsBI(context, "tl_hint_follow_exposure", params);
    }

    public static void tl_hint_message_exposure(Context context, String uid, String cid, String version) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("cid", cid);
        params.put("version", version);
        SnsBiAgent.addSnsBI(context, "tl_hint_message_exposure", params);
    }

    /**
     * The event name is sent with this spelling, contatiner, and changing it would report a
     * different event.
     */
    public static void tl_hint_motion_contatiner_exposure(Context context, String uid, String cid, String version) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("cid", cid);
        params.put("version", version);
        SnsBiAgent.addSnsBI(context, "tl_hint_motion_contatiner_exposure", params);
    }

    public static void tl_hint_myhome_exposure(Context context, String uid, String cid, String version) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("cid", cid);
        params.put("version", version);
        SnsBiAgent.addSnsBI(context, "tl_hint_myhome_exposure", params);
    }

    /**
     * Likewise sent spelled notifycation; the fields match the other hint exposures.
     */
    public static void tl_hint_notifycation_exposure(Context context, String uid, String cid, String version) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("cid", cid);
        params.put("version", version);
        SnsBiAgent.addSnsBI(context, "tl_hint_notifycation_exposure", params);
    }

    /**
     * Exposure events of the guide feeds add version, while the matching click and publish events
     * send only uid and cid.
     */
    public static void tl_instruct_feed_fillinfo_exposure(Context context, String uid, String cid, String version) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("cid", cid);
        params.put("version", version);
        SnsBiAgent.addSnsBI(context, "tl_instruct_feed_fillinfo_exposure", params);
    }

    /**
     * The unprefixed first-feed click, with the same two fields as the look_over_ and other_
     * variants.
     */
    public static void tl_instruct_feed_firstfeed_click(Context context, String uid, String cid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("cid", cid);
        SnsBiAgent.addSnsBI(context, "tl_instruct_feed_firstfeed_click", params);
    }

    /**
     * Exposure form of the first-feed guide: the click's fields plus version.
     */
    public static void tl_instruct_feed_firstfeed_exposure(Context context, String uid, String cid, String version) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("cid", cid);
        params.put("version", version);
        SnsBiAgent.addSnsBI(context, "tl_instruct_feed_firstfeed_exposure", params);
    }

    /**
     * Publish after the first-feed guide; no version, like the click.
     */
    public static void tl_instruct_feed_firstfeed_publish(Context context, String uid, String cid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("cid", cid);
        SnsBiAgent.addSnsBI(context, "tl_instruct_feed_firstfeed_publish", params);
    }

    /**
     * Another event with no fields, passed as null.
     */
    public static void topic_click(Context context) {
        SnsBiAgent.addSnsBI(context, "topic_click", null);
    }
}
