/*
 * Builds the request URL for one video's play information and turns the JSON reply into a
 * PlayinfoModel. The caller constructs it with a video id and should call every setter before
 * makeRequest runs. Any value left unset is appended to the URL as the text null, because
 * StringBuilder writes null references that way. handleResponse picks one entry from the playinfo
 * array and copies its length, mp4 address, m3u8 address and transcode end time. A body that
 * cannot be parsed, or one without entries, yields null.
 */
package com.valsaro.player.net.protocol;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.valsaro.player.config.Constants;
import com.valsaro.player.net.entity.PlayinfoModel;
import com.valsaro.player.util.LogManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 访问的视频播放地址的协议类.
 * 
 */
public class PlayInfoProtocol extends BaseProtocol<PlayinfoModel> {

    /**URL of test, for debug*/
    private static final String TEST_URL = "http://testapi.hd.video.example/mapi/api/v2/video/play.do";

    /**URL of real*/
    private static final String URL = "http://api.my.tv.video.example/v2/video/play.do";

    private static final String TAG = "PlayInfoProtocol";

    public static boolean isDebug;

    /** 视频id */
    private long vid;

    /** 视频站点ID */
    private int site;

    /**分类ID*/
    private int aid = 0;


    /**
     * These eight strings start as null and are filled only through their setters. makeRequest
     * appends each after its own query key, for example cn as _cn and uid as log_user_id.
     */
    private String cn;

    private String cp;

    private String cpv;

    private String cv;

    private String gid;

    private String passport;

    private String src;

    private String uid;

    /**
     * @param context
     * @param vid 视频ID
     * @param site 视频站点信息
     * @param aid 视频分类ID
     */
    public PlayInfoProtocol(Context context, long vid, int site, long aid) {
        // Only vid and site are stored here; vid is later written as the id query value.
        super(context);
        this.vid = vid;
        this.site = site;
    }

    public String getCn() {
        return cn;
    }

    public String getCp() {
        return cp;
    }

    public String getCpv() {
        return cpv;
    }

    public String getCv() {
        return cv;
    }

    public String getGid() {
        return gid;
    }

    public String getPassport() {
        return passport;
    }

    public String getSrc() {
        return src;
    }

    public String getUid() {
        return uid;
    }

    /**
     * @see com.valsaro.player.net.protocol.BaseProtocol#handleError(int)
     */
    @Override
    public void handleError(int errorCode) {
        // Nothing..
    }

    /**
     * @see com.valsaro.player.net.protocol.BaseProtocol#handleResponse(java.lang.String)
     */
    @Override
    public PlayinfoModel handleResponse(String response) {
        LogManager.d(TAG, "response=" + response);

        // An empty response is only logged here. The JSONObject parse below then fails, and the
        // catch block returns null.
        if (TextUtils.isEmpty(response)) {
            Log.d(TAG, "response is empty");
        }
        PlayinfoModel playInfo = null;
        try {

            JSONObject jsonResult = new JSONObject(response);
            // optJSONArray gives null when playinfo is missing or is not an array. That case takes
            // the else branch, so playInfo stays null.
            JSONArray playinfoArray = jsonResult.optJSONArray("playinfo");
            if (playinfoArray != null && playinfoArray.length() != 0) {
                Log.d(TAG, "playinfoObjectArray.length() ? " + playinfoArray.length());
                JSONObject playinfoObject = null;
                // Walks the entries until one has versionCode 1. If none matches, playinfoObject
                // is left at the last entry: entries with versionCodes 2 and 3 yield the entry
                // with 3.
                for (int i = 0; i < playinfoArray.length(); i++) {
                    playinfoObject = playinfoArray.optJSONObject(i);
                    int versionCode = playinfoObject.optInt("versionCode");
                    Log.d(TAG, "versionCode ? " + versionCode);
                    if (versionCode == 1) {
                        Log.d(TAG, "break");
                        break;
                    }
                }
                if (playinfoObject == null) {
                    Log.d(TAG, "playInfoObject = null");
                    return null;
                }
                LogManager.d(TAG, "handleResponse, playInfoObject ? " + playinfoObject);

                playInfo = new PlayinfoModel();
                // optInt gives 0 when totalLength is absent.
                int duration = playinfoObject.optInt("totalLength");
                playInfo.setTotalLength(duration);
                // Only the first mp4 address is kept, whatever the array length.
                JSONArray mp4Array = playinfoObject.optJSONArray("mp4PlayUrl");
                if (mp4Array != null && mp4Array.length() > 0) {
                    LogManager.d(TAG, "mp4Array.length() ? " + mp4Array.length());
                    playInfo.setMp4Url(mp4Array.optString(0));
                }
                // The m3u8 address is copied unless there is exactly one mp4 address. Zero or two
                // mp4 entries both set m3u8PlayUrl, but one does not. optString gives an empty
                // string if m3u8PlayUrl is missing.
                if (mp4Array == null || mp4Array.length() != 1) {
                    playInfo.setM3u8PlayUrl(playinfoObject.optString("m3u8PlayUrl"));
                }
                // optLong gives 0 when lastTranEndTime is absent.
                playInfo.setLastTranEndTime(playinfoObject.optLong("lastTranEndTime"));

                LogManager.d(TAG, "playInfoModel.getMp4Url() ? " + playInfo.getMp4Url());
                LogManager.d(TAG, "playInfoModel.getM3u8PlayUrl() ? " + playInfo.getM3u8PlayUrl());
                LogManager.d(TAG, "playInfoModel.getLastTranEndTime() ? "
                        + playInfo.getLastTranEndTime());

            } else {
                // playInfo is still null here, so a reply without playinfo entries returns null.
                Log.d(TAG, "playinfoObjectArray = null");
            }

        } catch (Exception e) {
            // Any exception during parsing, including a body that is not JSON, ends with a null
            // result instead of a partial model.
            LogManager.d(TAG, "json resolve error" + e.getMessage());
            return null;
        }

        return playInfo;
    }

    /**
     * @return 请求的URL
     * 
     * @see com.valsaro.player.net.protocol.BaseProtocol#makeRequest()
     */
    @Override
    public String makeRequest() {
        String url = null;
        LogManager.d(TAG, "makeRequest URL ？" + URL);
        // Constants.USE_TEST_URL chooses the host, and both branches build the same query ending
        // in ssl=1. Values are appended without URL encoding, so they must not contain & or =.
        if (Constants.USE_TEST_URL) {
            // With vid 42 and cn set to a, the result begins TEST_URL?id=42&_cn=a&_cv=...
            url = new StringBuilder(TEST_URL).append("?").append("id=").append(vid).append("&")
                    .append("_cn=").append(cn).append("&")
                    .append("_cv=").append(cv).append("&")
                    .append("_cp=").append(cp).append("&")
                    .append("_cpv=").append(cpv).append("&")
                    .append("_src=").append(src).append("&")
                    .append("_gid=").append(gid).append("&")
                    .append("_passport=").append(passport).append("&")
                    .append("log_user_id=").append(uid).append("&")
                    .append("ssl=1")
                    .toString();
        } else {
            url = new StringBuilder(URL).append("?").append("id=").append(vid).append("&")
                    .append("_cn=").append(cn).append("&")
                    .append("_cv=").append(cv).append("&")
                    .append("_cp=").append(cp).append("&")
                    .append("_cpv=").append(cpv).append("&")
                    .append("_src=").append(src).append("&")
                    .append("_gid=").append(gid).append("&")
                    .append("_passport=").append(passport).append("&")
                    .append("log_user_id=").append(uid).append("&")
                    .append("ssl=1")
                    .toString();
        }
        LogManager.d(TAG, "makeRequest url ？" + url);
        return url;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public void setCpv(String cpv) {
        this.cpv = cpv;
    }

    public void setCv(String cv) {
        this.cv = cv;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
