/*
 * Requests one page of videos recommended for a given video and parses the reply into a
 * RecommandVideoList. The constructor fixes all request values: video, category, site, page and
 * page size. makeRequest writes them into a query string on the real host. handleResponse reads
 * the data node's count and recommend_DNA string, then builds one RecommandVideo per element of
 * its videos array. A reply that is not JSON, or lacks the data node or videos array, produces
 * null rather than a partial list.
 */
package com.valsaro.player.net.protocol;

import android.content.Context;
import android.os.Build;

import com.valsaro.player.config.Constants;
import com.valsaro.player.net.entity.RecommandVideoList;
import com.valsaro.player.util.LogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 由于启动播放结束后的页面的推荐视频接口协议类实现.
 *
 */
public class RecommandVideoListProtocol extends BaseProtocol<RecommandVideoList> {

    /** url of test ,for debug */
    private static final String TEST_URL = "http://dev.app.yule.video.example/open_tv/v4/search/recommend.json";

    /**URL of real*/
    private static final String URL = "http://open.mb.hd.video.example/v4/search/recommend.json";

    private static final String TAG = "RecommandVideoListProtocol";

    /** 视频id */
    private long vid;

    /** 视频站点ID */
    private int site;

    /**分类ID*/
    private int cid;

    /**页号*/
    private int page;

    /** 每页条数 */
    private int pageSize;

    /**
     * 初始化构造函数.
     *
     * @param context 上下文句柄
     * @param vid 播放视频的id
     * @param cid 分类id
     * @param site 站点id
     * @param page 页号
     * @param pageSize 每页条数
     */
    public RecommandVideoListProtocol(Context context, long vid, int cid, int site, int page, int pageSize) {
        // All five values are stored unchanged and unchecked, so a page or pageSize of zero or
        // less is sent as given.
        super(context);
        this.vid = vid;
        this.site = site;
        this.cid = cid;
        this.page = page;
        this.pageSize = pageSize;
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
    public RecommandVideoList handleResponse(String response) {
        LogManager.d(TAG, "response " + response);

        RecommandVideoList videoList = new RecommandVideoList();
        try {
            // getJSONObject and getJSONArray throw when their key is absent, unlike the opt
            // getters. So data and videos are required, while each field inside them falls back to
            // a default.
            JSONObject recommandVideoListObject = new JSONObject(response);
            // 获取data节点
            JSONObject dataNode = recommandVideoListObject.getJSONObject("data");
            // 获取相关联的count
            videoList.setCount(dataNode.optInt("count", 0));

            // 获取相关联的DNA
            videoList.setRecommend_DNA(dataNode.optString("recommend_DNA", ""));

            // 获取相关联的videos节点
            JSONArray recommandVideosArray = dataNode.getJSONArray("videos");
            List<RecommandVideoList.RecommandVideo> videoList1 = new ArrayList<RecommandVideoList.RecommandVideo>();
            JSONObject videoNode = null;
            RecommandVideoList.RecommandVideo currentVideo = null;
            // An empty videos array gives a list with no videos, not null. Any element that is not
            // an object makes getJSONObject throw and turns the whole result into null.
            for (int i = 0; i < recommandVideosArray.length(); i++) {
                videoNode = recommandVideosArray.getJSONObject(i);
                
                // Through the opt getters, missing text fields become empty strings and missing
                // numbers become 0.
                currentVideo = new RecommandVideoList.RecommandVideo();
                currentVideo.setCate_code(videoNode.optString("cate_code"));
                currentVideo.setCid(videoNode.optInt("cid"));
                currentVideo.setDownload_url(videoNode.optString("download_url"));
                currentVideo.setHor_big_pic(videoNode.optString("hor_big_pic"));
                currentVideo.setPlay_count(videoNode.optLong("play_count"));
                currentVideo.setPublish_time(videoNode.optString("publish_time"));
                currentVideo.setSite(videoNode.optInt("site"));
                currentVideo.setTime_length(videoNode.optLong("time_length"));
                currentVideo.setTip(videoNode.optString("tip"));
                currentVideo.setUrl_high(videoNode.optString("url_high"));
                currentVideo.setUrl_html5(videoNode.optString("url_html5"));
                // vid is read as an int, while this protocol sends its own vid as a long. Ids
                // beyond the int range cannot be held exactly.
                currentVideo.setVid(videoNode.optInt("vid"));
                currentVideo.setVideo_name(videoNode.optString("video_name"));

                videoList1.add(currentVideo);
            }
            videoList.setVideos(videoList1);

        } catch (Exception e) {
            LogManager.d(TAG, "json resolve error" + e.getMessage());
            // Any parsing failure drops the list built so far and returns null.
            return null;
        }

        return videoList;
    }

    /**
     * @return 请求的URL
     * 
     * @see com.valsaro.player.net.protocol.BaseProtocol#makeRequest()
     */
    @Override
    public String makeRequest() {
        String url = null;

        // The query starts with fixed platform values, then the OS release passed through
        // formatParamUnder and the partner from Constants. It ends with page, page_size, cid, site
        // and vid. For example, page 1 with pageSize 10 gives ...&page=1&page_size=10&...
        url = new StringBuilder(URL).append("?")
                .append("plat=").append(6).append("&")
                .append("poid=").append(16).append("&")
                .append("api_key=").append("YOUR_RECOMMEND_API_KEY").append("&")
                .append("sver=").append("5.1.40").append("&")
                .append("sysver=").append(formatParamUnder(Build.VERSION.RELEASE)).append("&")
                .append("partner=").append(Constants.getRealPartner()).append("&")
                .append("page=").append(page).append("&")
                .append("page_size=").append(pageSize).append("&")
                .append("cid=").append(cid).append("&")
                .append("site=").append(site).append("&")
                .append("vid=").append(vid)
                .toString();
        return url;
    }
}
