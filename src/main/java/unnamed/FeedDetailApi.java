/*
 * Retrofit GET calls for the feed detail screen. Each method sends its header map as request
 * headers and its parameter map as the query string, and it returns an Observable of BaseResponse
 * that wraps the endpoint's bean.
 */
package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feeddetail.bean.FeedShareQrResponse;
import hy.sohu.com.app.feeddetail.bean.HotCommentRespBean;
import hy.sohu.com.app.feeddetail.bean.QuickCommentDataBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * Feed detail endpoints: the feed itself, its quick-comment list, its hot comments and the QR code
 * of its share card.
 */
public interface FeedDetailApi {
    /**
     * The feed detail comes from the same v8 feeds path family that FeedApi posts to.
     */
    @GET("https://api.example/330000/v8/feeds/detail")
    Observable<BaseResponse<NewFeedBean>> getFeedDetail(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /**
     * Quick comments and hot comments come from separate comment endpoints.
     */
    @GET("https://api.example/comment/fast/list/v20")
    Observable<BaseResponse<QuickCommentDataBean>> getQuickCommentList(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    @GET("https://api.example/comment/hottest/show/v20")
    Observable<BaseResponse<HotCommentRespBean>> commentHotList(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /**
     * This returns the QR code bean drawn onto the feed's share card.
     */
    @GET("https://api.example/share/qrcode/v20")
    Observable<BaseResponse<FeedShareQrResponse>> getFeedShareQrCode(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);
}
