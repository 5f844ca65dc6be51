/*
 * Declares a Retrofit service in which each method maps one HTTP call on comment, feed, share-code
 * and voice endpoints to an RxJava Observable of a BaseResponse envelope. Every method takes a
 * header map and a parameter map that the caller builds. GET methods send the parameters as
 * query-string entries, and the FormUrlEncoded POST methods send them as form fields. Each
 * annotation holds an absolute URL, so Retrofit's base URL does not apply to these calls. A
 * Retrofit instance builds the implementation, and with the usual RxJava adapter a request goes
 * out only when the returned Observable is subscribed.
 */
package unnamed;

import retrofit2.Retrofit;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.feeddetail.bean.CommentReplyListResponse;
import hy.sohu.com.app.feeddetail.bean.FeedShareQrResponse;
import hy.sohu.com.app.feeddetail.bean.HotCommentRespBean;
import hy.sohu.com.app.feeddetail.bean.QuickCommentDataBean;
import hy.sohu.com.app.feeddetail.bean.VoiceAsrPollingBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface CommentApi {

    /**
     * Returns the same CommentReplyListResponse type as fetchReplyList, so both lists can be
     * handled by the same parsing code.
     */
    @GET("https://comments.example/330000/v8/comment/list")
    Observable<BaseResponse<CommentReplyListResponse>> fetchComments(
            @HeaderMap Map<String, Object> headers,
            @QueryMap Map<String, Object> params
    );

    /**
     * 评论点赞/取消点赞
     */
    @FormUrlEncoded
    @POST("https://comments.example/comment/like/v20")
    Observable<BaseResponse<Object>> likeComment(
            @HeaderMap Map<String, Object> headers,
            @FieldMap Map<String, Object> params
    );

    /**
     * 获取更多热评
     */
    @GET("https://comments.example/comment/hottest/show/v20")
    Observable<BaseResponse<HotCommentRespBean>> fetchHottestComments(
            @HeaderMap Map<String, Object> headers,
            @QueryMap Map<String, Object> params
    );

    /**
     * Each params entry becomes one form field; the data part of the envelope is untyped Object.
     */
    @FormUrlEncoded
    @POST("https://comments.example/comment/top/v20")
    Observable<BaseResponse<Object>> topComment(
            @HeaderMap Map<String, Object> headers,
            @FieldMap Map<String, Object> params
    );

    /**
     * Returns one CommentReplyBean rather than a list response.
     */
    @GET("https://comments.example/330000/v8/comment/show")
    Observable<BaseResponse<CommentReplyBean>> showComment(
            @HeaderMap Map<String, Object> headers,
            @QueryMap Map<String, Object> params
    );

    /**
     * Feed details are requested by form POST, unlike the comment reads, which use GET query
     * strings.
     */
    @FormUrlEncoded
    @POST("https://comments.example/330000/v7/feeds/show")
    Observable<BaseResponse<NewFeedBean>> showFeed(
            @HeaderMap Map<String, Object> headers,
            @FieldMap Map<String, Object> params
    );


    /**
     * 获取快速评论列表
     */
    @GET("https://comments.example/comment/fast/list/v20")
    Observable<BaseResponse<QuickCommentDataBean>> fetchFastCommentList(
            @HeaderMap Map<String, Object> headers,
            @QueryMap Map<String, Object> params
    );

    /**
     * 获取回复列表
     */
    @GET("https://comments.example/330000/v8/comment/replylist")
    Observable<BaseResponse<CommentReplyListResponse>> fetchReplyList(
            @HeaderMap Map<String, Object> headers,
            @QueryMap Map<String, Object> params
    );

    /**
     * Form POST whose data part is parsed as FeedShareQrResponse.
     */
    @FormUrlEncoded
    @POST("https://comments.example/share/qrcode/v20")
    Observable<BaseResponse<FeedShareQrResponse>> fetchShareQrCode(
            @HeaderMap Map<String, Object> headers,
            @FieldMap Map<String, Object> params
    );

    /**
     * Only this method targets a different host; each subscription yields one VoiceAsrPollingBean,
     * so a later state needs another call.
     */
    @GET("https://messages.example/voice/asr/polling/v21")
    Observable<BaseResponse<VoiceAsrPollingBean>> pollVoiceAsr(
            @HeaderMap Map<String, Object> headers,
            @QueryMap Map<String, Object> params
    );
}
