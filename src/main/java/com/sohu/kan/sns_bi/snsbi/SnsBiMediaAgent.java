/*
 * Turns media-related user actions and load or duration measurements into BI events by passing a
 * fixed event id and an optional string-keyed parameter map to SnsBiAgent.addSnsBI. Every method
 * builds a new map, so the class keeps no state and the methods can be called in any order or from
 * any thread that SnsBiAgent accepts. Button-style events send a null map, while measurement
 * events put the caller's values into the map unchanged, except for the video load timing, which
 * is normalised first. Methods without a Context parameter use the application context or the
 * SnsApplication instance instead, so they can be called from code that holds no Context.
 */
package com.sohu.kan.sns_bi.snsbi;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.utils.LogUtils;

import java.util.HashMap;

/**
 * 媒体相关bi发送类
 */
public class SnsBiMediaAgent {
    /**
     * Tag for LogUtils output; only delete_video logs with it.
     */
    private static final String TAG = "SnsBiMediaAgent";

    /**
     * Click-only events like this one carry no parameters and pass null as the map.
     */
    public static void cancel_btn_click(Context context) {
        SnsBiAgent.addSnsBI(context, "203", null);

    }

    public static void take_photo_btn_click(Context context) {
        SnsBiAgent.addSnsBI(context, "204", null);
    }

    public static void video_recode_btn_click(Context context) {
        SnsBiAgent.addSnsBI(context, "205", null);
    }

    public static void look_over_all_image_broadcast_button_click(Context context ) {
        SnsBiAgent.addSnsBI(context, "206", null);
    }

    /**
     * The count arrives already as a string and is forwarded under the key row_num without parsing
     * or checks.
     */
    public static void max_visible_column_count(Context context,String visiblecolumnnumber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("row_num", visiblecolumnnumber);
        SnsBiAgent.addSnsBI(context, "207", params);
    }

    public static void select_pic_or_vid_num(Context context, String pic_num) {
        HashMap<String, String> params = new HashMap<>();
        params.put("num", pic_num);
        SnsBiAgent.addSnsBI(context, "208", params);
    }

    public static void select_album_name(Context context, String album_name) {
        HashMap<String, String> params = new HashMap<>();
        params.put("album_name", album_name);
        SnsBiAgent.addSnsBI(context, "214", params);
    }

    /**
     * The argument named pid is reported under the key uid.
     */
    public static void feed_item_video_to_full_screen(Context context, String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", pid);
        SnsBiAgent.addSnsBI(context, "218", params);
    }

    /**
     * All four durations go into one event: each is reported on its own, and all_load is their
     * sum.
     */
    public static void feed_item_video_load_time(Context context, String vid, long all_time, long net_cache, long decode, long render) {
        // Negative inputs are made positive, so a duration computed in reverse order still reports
        // its magnitude rather than a negative value.
        all_time = Math.abs(all_time);
        net_cache = Math.abs(net_cache);
        decode = Math.abs(decode);
        render = Math.abs(render);
        HashMap<String, String> params = new HashMap<>();
        params.put("fid", vid);
        // The long sum is divided by the float 1000f, so the result keeps fractions, and string
        // concatenation renders it with Float.toString; for example, 1500, -200, 300 and 0 give
        // all_load "2.0" and url_load "1.5".
        params.put("all_load", "" + (all_time + net_cache + decode + render) / 1000f);
        params.put("url_load", "" + (all_time) / 1000f);
        params.put("cache_load", "" + (net_cache) / 1000f);
        params.put("buffer_load", "" + (decode) / 1000f);
        params.put("init_load", "" + (render) / 1000f);
        SnsBiAgent.addSnsBI(context, "219", params);
    }

    /**
     * @param pid        picid
     * @param load_time  pic加载时间
     */
    public static void preload_big_pic_load_time(String pid, String load_time) {
        // Unlike big_pic_load_time, this event carries no fid or pic_num, only the picture id
        // under uid and the duration string.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", pid);
        params.put("load_duration", load_time);
        // Takes the application context from SnsApplication, so callers need no Context of their
        // own.
        SnsBiAgent.addSnsBI(SnsApplication.getInstance().getApplicationContext(), "220", params);
    }

    /**
     * @param vid        feed id
     * @param pid        pic序号
     * @param load_time  pic加载时间
     */
    public static void big_pic_load_time(String vid, String pid, String load_time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fid", vid);
        params.put("pic_num", pid);
        params.put("load_duration", load_time);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance().getApplicationContext(), "290", params);
    }

    /**
     * Same parameter set as big_pic_load_time, told apart only by the event id.
     */
    public static void small_pic_load_time(String vid, String pid, String load_time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fid", vid);
        params.put("pic_num", pid);
        params.put("load_duration", load_time);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance().getApplicationContext(), "291", params);
    }

    public static void long_press_full_screen_pic(Context context, String vid, String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fid", vid);
        params.put("pic_num", pid);
        SnsBiAgent.addSnsBI(context, "221", params);
    }

    /**
     * The argument named pid is sent under the key fid.
     */
    public static void finish_full_screen(Context context, String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fid", pid);
        SnsBiAgent.addSnsBI(context, "222", params);
    }

    public static void drag_seek_bar(String pid, String time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fid", pid);
        params.put("drag_changed_time", time);
        // Passes the SnsApplication instance itself as the Context, not getApplicationContext().
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "223", params);
    }

    public static void click_seek_bar(String pid, String time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fid", pid);
        params.put("click_changed_time", time);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "224", params);
    }

    public static void play_duration(String time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("play_duration", time);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "225", params);

    }

    public static void take_first_photo_time(Context context, String time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("shoot_prepare_time", time);
        SnsBiAgent.addSnsBI(context, "226", params);
    }

    /**
     * The camera type string is forwarded as given, and the photo and video variants differ only
     * in the event id.
     */
    public static void front_or_back_camera_for_photo(Context context, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("camera_type", type);
        SnsBiAgent.addSnsBI(context, "227", params);
    }

    public static void repicture_btn_click(Context context) {
        SnsBiAgent.addSnsBI(context, "228", null);
    }

    public static void front_or_back_camera_for_video(Context context, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("camera_type", type);
        SnsBiAgent.addSnsBI(context, "229", params);
    }

    public static void video_record_time(Context context, String time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("record_duration", time);
        SnsBiAgent.addSnsBI(context, "230", params);
    }

    public static void video_upload_time(String time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("upload_time", time);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance().getApplicationContext(), "231", params);
    }

    /**
     * The transcoding time is reported alone here, while trans_and_send_video_time reports it
     * together with the upload time.
     */
    public static void video_trans_code_time(String time) {
        HashMap<String, String> params = new HashMap<>();
        params.put("transcoding_time", time);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance().getApplicationContext(), "232", params);

    }

    public static void video_upload_status(String result, String code) {
        HashMap<String, String> params = new HashMap<>();
        // The reason is a JSON object built by string concatenation, with des_id always empty; for
        // example, code "500" gives {"code_id":"500","des_id":""}.
        String reason = "{\"code_id\":\"" + code + "\",\"des_id\":\"\"}";
        params.put("reason", reason);
        // The result argument goes under the key type.
        params.put("type", result);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance().getApplicationContext(), "233", params);
    }

    /**
     * @param fid
     * @param transcodingtime    视频转码时间
     * @param videoUploadTime    上传时间
     * @param type               类型
     */
    public static void trans_and_send_video_time(String fid, String transcodingtime,String videoUploadTime, String type) {
        // Reports transcoding and upload durations for one feed in a single event, keyed
        // t_duration and up_duration.
        HashMap<String, String> params = new HashMap<>();
        params.put("fid", fid);
        params.put("t_duration", transcodingtime);
        params.put("up_duration",videoUploadTime);
        params.put("type", type);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance().getApplicationContext(), "316", params);
    }
    /**
     * The context argument is not used for sending; the event always goes through the application
     * context.
     */
    public static void delete_video(Context context,String uid,String delete_time,String feedId){
        LogUtils.d(TAG,"delete_video");
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("delete_time",delete_time);
        // TextUtils.isEmpty is true for both null and "", so a missing feed id is reported as "-"
        // and the fid key is never absent.
        if(TextUtils.isEmpty(feedId)){
            params.put("fid","-");
        }else{
            params.put("fid", feedId);
        }
        SnsBiAgent.addSnsBI(SnsApplication.getInstance().getApplicationContext(), "317", params);
    }
}
