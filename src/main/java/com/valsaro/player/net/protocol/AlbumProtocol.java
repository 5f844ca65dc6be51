/*
 * Fetches the information record for one album. makeRequest builds the request URL from the album
 * id given to the constructor plus fixed platform arguments, and handleResponse turns the JSON
 * reply's "data" object into an Album. The id is the only per-instance state and cannot change
 * after construction, so one instance serves one album. Each field is read with a default, so
 * missing keys become 0 or an empty string and do not stop parsing; a reply that is not JSON or
 * has no "data" object yields null.
 */
package com.valsaro.player.net.protocol;

import android.content.Context;
import android.os.Build;

import com.valsaro.player.config.Constants;
import com.valsaro.player.net.entity.Album;
import com.valsaro.player.util.LogManager;

import org.json.JSONObject;

/**
 * 用于获取专辑信息
 */
public class AlbumProtocol extends BaseProtocol<Album> {

    private static final String TAG = "AlbumProtocol";

    private static final String URL = "http://open.mb.hd.video.example/v4/album/info/";
    private static final String TEST_URL = "http://dev.app.yule.video.example/open_tv/v4/album/info/";

    /**
     * Album id, appended straight into the request path, so an aid of 123 gives
     * ".../album/info/123.json?..." followed by the query arguments.
     */
    private long aid;

    public AlbumProtocol(Context context, long aid) {
        super(context);
        this.aid = aid;
    }

    @Override
    public Album handleResponse(String response) {
        LogManager.d(TAG, "response " + response);
        // Every exception raised while parsing, including a JSON syntax error, is caught below and
        // turned into a null result, so callers must check for null.
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optJSONObject returns null when "data" is absent or not an object; the first
            // data.optInt call then throws a NullPointerException, which the catch turns into a
            // null return.
            JSONObject data = jsonObject.optJSONObject("data");
            Album album = new Album();
            // Numeric fields fall back to 0 and text fields to an empty string, so once a data
            // object is present a missing key or a value of the wrong type does not abort parsing.
            album.setAid(data.optInt("aid", 0));
            album.setActor(data.optString("actor", ""));
            album.setAlbum_desc(data.optString("album_desc", ""));
            album.setAlbum_name(data.optString("album_name", ""));
            album.setAlbum_publish_time(data.optString("album_publish_time", ""));
            album.setAlbum_sub_name(data.optString("album_sub_name", ""));
            album.setArea(data.optString("area", ""));
            album.setArea_id(data.optInt("area_id", 0));
            album.setAward(data.optString("award", ""));
            album.setBg_high_pic(data.optString("bg_high_pic", ""));
            album.setBg_pic(data.optString("bg_pic", ""));
            album.setBg_small_pic(data.optString("bg_small_pic", ""));
            album.setCate_code(data.optString("cate_code", ""));
            album.setCid(data.optInt("cid", 0));
            album.setCompany_logo(data.optString("company_logo", ""));
            album.setDirector(data.optString("director", ""));
            album.setDubbing(data.optString("dubbing", ""));
            album.setFee(data.optInt("fee", 0));
            album.setFee_month(data.optInt("fee_month", 0));
            album.setHor_big_pic(data.optString("hor_big_pic", ""));
            album.setHor_high_pic(data.optString("hor_high_pic", ""));
            album.setIp_limit(data.optInt("ip_limit", 0));
            album.setIs_download(data.optInt("is_download", 0));
            album.setIs_original_code(data.optInt("is_original_code", 0));
            album.setIs_trailer(data.optInt("is_trailer", 0));
            album.setLatest_video_count(data.optInt("latest_video_count", 0));
            album.setMain_actor(data.optString("main_actor", ""));
            album.setMobile_limit(data.optInt("mobile_limit", 0));
            album.setModerator(data.optString("moderator", ""));
            album.setOriginal_album_url(data.optString("original_album_url", ""));
            album.setPlay_count(data.optInt("play_count", 0));
            album.setProgram_id(data.optInt("program_id", 0));
            // score is read as text, so a numeric JSON value such as 8.5 comes back as the string
            // "8.5".
            album.setScore(data.optString("score", ""));
            album.setSecond_cate_name(data.optString("second_cate_name", ""));
            album.setShow_date(data.optString("show_date", ""));
            album.setTotal_video_count(data.optInt("total_video_count", 0));
            album.setTrailer_aid(data.optInt("trailer_aid", 0));
            album.setTv_source(data.optString("tv_source", ""));
            album.setTv_station(data.optString("tv_station", ""));
            album.setUpdateNotification(data.optString("updateNotification", ""));
            album.setVer_big_pic(data.optString("ver_big_pic", ""));
            album.setVer_high_pic(data.optString("ver_high_pic", ""));
            album.setYear(data.optString("year", ""));
            return album;
        } catch (Exception e) {
            LogManager.d(TAG, "json resolve error" + e.getMessage());
            return null;
        }
    }

    /**
     * Does nothing, so error codes passed here produce no log and no result.
     */
    @Override
    public void handleError(int errorCode) {

    }

    @Override
    public String makeRequest() {
        // The Android release goes through the inherited formatParamUnder before being appended,
        // and the partner is read from Constants each time this runs.
        String url = URL + aid + ".json?plat=6&poid=16&api_key=YOUR_OPEN_API_KEY&sver=5.1.40&sysver="
                + formatParamUnder(Build.VERSION.RELEASE) + "&partner="
                + Constants.getRealPartner();

        return url;
    }

}
