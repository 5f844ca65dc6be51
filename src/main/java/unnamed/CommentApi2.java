/*
 * Declares Retrofit endpoints for reposts, feed deletion, comments of several kinds, circle
 * comments and repost lists. Every method takes a header map and a parameter map. Each returns an
 * Observable of BaseResponse with a typed payload. POST methods are form-url-encoded, so
 * parameters go into the form body; GET methods put them in the query string. Each annotation
 * holds an absolute URL, which Retrofit uses in place of its base URL.
 */
package unnamed;

import retrofit2.Retrofit;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.feedoperation.bean.CircleSyncResponse;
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

public interface CommentApi2 {
    /**转发帖子*/
    @FormUrlEncoded
    @POST("https://api.example/330000/v6/feeds/repost")
    Observable<BaseResponse<RepostPostResponseBean>> repostFeed(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * Deletes a feed; the result arrives as FeedDeleteResponseBean.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v6/feeds/delete")
    Observable<BaseResponse<FeedDeleteResponseBean>> deleteFeed(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /** 发布文字评论*/
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/comment/text")
    Observable<BaseResponse<CommentReplyBean>> postTextComment(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /** 删除评论 */
    @FormUrlEncoded
    @POST("https://api.example/330000/v6/feeds/comment/remove")
    Observable<BaseResponse<CommentDeleteResponseBean>> removeComment(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /** 发布图片评论*/
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/comment/pic")
    Observable<BaseResponse<CommentReplyBean>> postPicComment(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /** 发布语音评论*/
    @FormUrlEncoded
    @POST("https://api.example/comment/voice/v20")
    Observable<BaseResponse<CommentReplyBean>> postVoiceComment(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * Posts a sticker comment; like the text, picture and voice variants, it returns a
     * CommentReplyBean.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/comment/sticker")
    Observable<BaseResponse<CommentReplyBean>> postStickerComment(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * Posts a fast comment. It is cancelled through cancelFastComment, which returns the same bean
     * type as removeComment.
     */
    @FormUrlEncoded
    @POST("https://api.example/comment/fast/v20")
    Observable<BaseResponse<CommentReplyBean>> postFastComment(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /** 取消快捷评论*/
    @FormUrlEncoded
    @POST("https://api.example/comment/fast/cancel/v20")
    Observable<BaseResponse<CommentDeleteResponseBean>> cancelFastComment(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * This and the next two methods post picture, sticker and text comments to a circle path and
     * return CommentReplyBean like the feed comment methods.
     */
    @FormUrlEncoded
    @POST("https://api.example/circle/bump/comment/pic/v20")
    Observable<BaseResponse<CommentReplyBean>> postCirclePicComment(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("https://api.example/circle/bump/comment/sticker/v20")
    Observable<BaseResponse<CommentReplyBean>> postCircleStickerComment(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("https://api.example/circle/bump/comment/text/v20")
    Observable<BaseResponse<CommentReplyBean>> postCircleTextComment(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * The payload is typed as Object, so callers receive no typed result data from this call.
     */
    @FormUrlEncoded
    @POST("https://api.example/feed/repost/sync/publish/v20")
    Observable<BaseResponse<Object>> publishRepostSync(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * Lists repost comments; it shares FeedRepostsBean with getPureRepostUserList, whose result
     * leaves repost comments out.
     */
    @GET("https://api.example/feed/repost/comment/list/v20")
    Observable<BaseResponse<FeedRepostsBean>> getRepostCommentList(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /**
     * 查询转发的用户列表，不包括转发评论
     */
    @GET("https://api.example/feed/repost/pure/user/list/v20")
    Observable<BaseResponse<FeedRepostsBean>> getPureRepostUserList(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /**同步群圈发列表*/
    @GET("https://api.example/feed/repost/sync/circle/list/v20")
    Observable<BaseResponse<CircleSyncResponse>> getCircleSyncList(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);
}
