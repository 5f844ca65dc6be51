/*
 * Retrofit declaration of the feed interaction endpoints: listing reposts and comments, deleting
 * feeds and comments, adding or cancelling a fast comment, posting text, sticker or picture
 * comments, and reposting. Every method takes a header map and a parameter map built by the caller
 * and returns an RxJava Observable of BaseResponse wrapping a typed bean. Retrofit turns the
 * interface into HTTP calls, and a request is made only when the Observable is subscribed.
 */
package hy.sohu.com.app.feedoperation.net;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.feedoperation.bean.CommentDeleteResponseBean;
import hy.sohu.com.app.feedoperation.bean.FeedDeleteResponseBean;
import hy.sohu.com.app.feedoperation.bean.FeedRepostsBean;
import hy.sohu.com.app.feedoperation.bean.RepostPostResponseBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface FeedOperationApi {
    /**
     * The GET calls send the parameter map as URL query entries and the header map as request
     * headers.
     */
    @GET("https://api.example/feed/repost/pure/user/list/v20")
    Observable<BaseResponse<FeedRepostsBean>> getRepostPureUserLists(@HeaderMap Map<String, Object> header, @QueryMap Map<String, Object> map);

    @GET("https://api.example/feed/repost/comment/list/v20")
    Observable<BaseResponse<FeedRepostsBean>> getCommentsAndReposts(@HeaderMap Map<String, Object> header, @QueryMap Map<String, Object> map);

    /**
     * The POST calls are marked FormUrlEncoded, which Retrofit requires for FieldMap, so the
     * parameter map is sent as a form-encoded body.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v6/feeds/delete")
    Observable<BaseResponse<FeedDeleteResponseBean>> deleteFeed(@HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("https://api.example/comment/fast/v20")
    Observable<BaseResponse<CommentReplyBean>> quickComment(@HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> map);

    /**
     * Cancelling a fast comment returns the same bean type as deleting a comment.
     */
    @FormUrlEncoded
    @POST("https://api.example/comment/fast/cancel/v20")
    Observable<BaseResponse<CommentDeleteResponseBean>> cancleQuickComment(@HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> map);

    /**
     * Text, sticker and picture comments differ only in their path, and all three return
     * CommentReplyBean, as the fast comment does.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/comment/text")
    Observable<BaseResponse<CommentReplyBean>> postTextComment(@HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("https://api.example/330000/v8/comment/sticker")
    Observable<BaseResponse<CommentReplyBean>> postStickerComment(@HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("https://api.example/330000/v8/comment/pic")
    Observable<BaseResponse<CommentReplyBean>> postPicComment(@HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("https://api.example/330000/v6/feeds/comment/remove")
    Observable<BaseResponse<CommentDeleteResponseBean>> deleteFeedComment(@HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> map);

    /**
     * Reposting has its own response bean, unlike the comment calls.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v6/feeds/repost")
    Observable<BaseResponse<RepostPostResponseBean>> postRepost(@HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> map);
}
