/*
 * Fetches one page of the videos that belong to an album. The constructor fixes the album id and
 * the order, page, page size and site arguments, makeRequest turns them into the request URL, and
 * handleResponse converts the reply's "data" object into an AlbumVideoList holding a count and one
 * AlbumVideo per array entry. This parser uses getJSONObject and getJSONArray, which throw when
 * "data" or "videos" is missing, and any exception makes the method return null.
 */
package com.valsaro.player.net.protocol;

import android.content.Context;
import android.os.Build;

import com.valsaro.player.config.Constants;
import com.valsaro.player.net.entity.AlbumVideo;
import com.valsaro.player.net.entity.AlbumVideoList;
import com.valsaro.player.util.LogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于获取专辑视频列表
 */
public class AlbumVideoListProtocol extends BaseProtocol<AlbumVideoList> {

    private static final String TAG = "AlbumVideoListProtocol";

    private static final String URL = "http://open.mb.hd.video.example/v4/album/videos/";
    private static final String TEST_URL = "http://dev.app.yule.video.example/open_tv/v4/album/videos/";

    /**
     * The album id goes into the path; order, page, pageSize and site are passed through unchanged
     * as the order, page, page_size and site query values.
     */
    private long aid;
    private int order;
    private int page;
    private int pageSize;
    private int site;

    public AlbumVideoListProtocol(Context context, long aid, int order, int page, int pageSize,
                                  int site) {
        super(context);
        this.aid = aid;
        this.order = order;
        this.page = page;
        this.pageSize = pageSize;
        this.site = site;
    }

    @Override
    public AlbumVideoList handleResponse(String response) {
        LogManager.d(TAG, "response " + response);
        // Created before the try so the count can be set first, but any later exception discards
        // it and null is returned instead of a partly filled list.
        AlbumVideoList list = new AlbumVideoList();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = jsonObject.getJSONObject("data");
            
            // count is taken from the reply, not computed from the videos array, so it can differ
            // from the number of entries parsed.
            list.setCount(data.optInt("count", 0));
            
            JSONArray videos = data.getJSONArray("videos");
            if (videos == null) {
                return list;
            }

            List<AlbumVideo> videoList = new ArrayList<AlbumVideo>();
            // Entries keep the server's array order; getJSONObject throws when an element is not
            // an object, which aborts the whole page with a null result.
            for (int i = 0; i < videos.length(); i++) {
                JSONObject albumVideo = videos.getJSONObject(i);
                AlbumVideo album = new AlbumVideo();

                // optString without a default gives an empty string for a missing key, and the
                // numeric reads, including optLong for time_length, give 0.
                album.setVer_big_pic(albumVideo.optString("ver_big_pic"));
                album.setHor_high_pic(albumVideo.optString("hor_high_pic"));
                album.setHor_original_pic(albumVideo.optString("hor_original_pic"));
                album.setCate_code(albumVideo.optString("cate_code"));
                album.setCid(albumVideo.optInt("cid", 0));
                album.setAid(albumVideo.optInt("aid", 0));
                album.setVid(albumVideo.optInt("vid", 0));
                album.setTime_length(albumVideo.optLong("time_length"));
                album.setVideo_order(albumVideo.optInt("video_order", 0));
                album.setVideo_name(albumVideo.optString("video_name"));
                album.setSite(albumVideo.optInt("site", 0));
                album.setCreate_date(albumVideo.optString("create_date"));

                videoList.add(album);
            }
            // setVideos runs only after the loop has parsed every entry, so a returned list never
            // holds part of a page.
            list.setVideos(videoList);
            return list;
        } catch (Exception e) {
            LogManager.d(TAG, "json resolve error" + e.getMessage());
            return null;
        }
    }

    @Override
    public void handleError(int errorCode) {

    }

    @Override
    public String makeRequest() {
        // Example: aid 42, page 1, pageSize 20, order 0 and site 1 give
        // ".../album/videos/42.json?" followed by the fixed platform and partner arguments and
        // then "&page=1&page_size=20&order=0&site=1".
        String url = URL + aid + ".json?plat=6&poid=16&api_key=YOUR_OPEN_API_KEY&sver=5.1.40&sysver="
                + formatParamUnder(Build.VERSION.RELEASE) + "&" + "partner="
                + Constants.getRealPartner() + "&" + "page=" + page + "&" + "page_size=" + pageSize
                + "&" + "order=" + order + "&" + "site=" + site;

        return url;
    }

}
