/*
 * Describes a request for share QR codes as a list of QrCodeParam entries, each with an H5 part
 * and a mini program part. makeParams serializes that list to JSON into params and then builds the
 * signed parameters from this object, so params must be filled before signing reads it.
 */
package hy.sohu.com.app.common.qrcode.bean;

import hy.sohu.com.comm_lib.net.helper.Exclude;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import unnamed.DeviceRequestParams;
import unnamed.GsonUtils;
import unnamed.RequestSignUtil;

public class ShareQrRequest extends DeviceRequestParams {
    public static class MiniQrCodeParam {
        /**
         * Defaults: release environment, no path check, empty scene and page.
         */
        public String env_version = "release";
        public boolean check_path = false;
        public String scene = "";
        public String page = "";
    }

    public static class H5QrCodeParam {
        public String feed_id = "";
        public int need_icon = 1;// app品牌角标,默认为1
        public String activity_id = "";// 活动id
        public String circle_id = "";// 圈子id
        public String circle_name = "";// 圈子名称
        public String tab = "";
        public String team_id = "";// 团队id
        public String school_id = "";
        public String comment_id = "";// 评论id
        public String theme_id = "";// 主题id
        public String object_id = "";
        public String profile_user_id = "";//当前页面用户id
        public String tag_id="";
    }

    public static class QrCodeParam {
        /**
         * Every entry starts with h5_type 1 and an empty qrcode_type unless the caller sets them.
         */
        public int h5_type = 1;
        public String qrcode_type = "";
        public H5QrCodeParam container_h5;
        public MiniQrCodeParam container_mini;
    }

    /**
     * Kept out of the built parameters by the annotation; the list reaches the server only as the
     * JSON string in params.
     */
    @Exclude
    public List<QrCodeParam> requestParams = new ArrayList<>();
    private String params = "";

    /**
     * Each call re-serializes requestParams, so changes to the list before the call are picked up.
     */
    @Override
    public Pair<Map<String, Object>, Map<String, Object>> makeParams() {
        params = GsonUtils.toJson(requestParams);
        return RequestSignUtil.buildSignedParams(this);
    }
}
