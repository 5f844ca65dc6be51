/*
 * Retrofit interface for publishing and sharing feeds. Every method is a form-encoded POST of a
 * header map and a field map, and it returns an Observable of
 * BaseResponse<PublishFeedResponseBean>. The seven publish calls share one endpoint, and their
 * seven ForBumpUser variants share a second one. The two share calls have their own pair of
 * endpoints.
 */
package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.ugc.share.bean.PublishFeedResponseBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Feed endpoints. The publish calls all post the signed request of one feed type to the publish
 * endpoint, whose stpl tells the type apart; the ForBumpUser calls post for a bumped identity.
 * Each call takes the header map and the parameter map that RequestSignUtil built.
 */
public interface FeedApi {
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/feeds/publish")
    Observable<BaseResponse<PublishFeedResponseBean>> publishPictureFeed(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * The same fields as publishPictureFeed, sent to the bump endpoint that every ForBumpUser
     * publish method uses.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/feeds/publish/bump")
    Observable<BaseResponse<PublishFeedResponseBean>> publishPictureFeedForBumpUser(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * Sharing a picture feed goes to its own endpoint and not to the publish endpoint.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/feeds/share")
    Observable<BaseResponse<PublishFeedResponseBean>> sharePictureFeed(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * The bump counterpart of sharePictureFeed, with the same field map.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/feeds/share/bump")
    Observable<BaseResponse<PublishFeedResponseBean>> sharePictureFeedForBumpUser(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * Text feeds use the same endpoint as picture feeds. Only the signed fields differ.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/feeds/publish")
    Observable<BaseResponse<PublishFeedResponseBean>> publishTextFeed(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * This has the same path as publishPictureFeedForBumpUser.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/feeds/publish/bump")
    Observable<BaseResponse<PublishFeedResponseBean>> publishTextFeedForBumpUser(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * Video feeds also go to the shared publish endpoint.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/feeds/publish")
    Observable<BaseResponse<PublishFeedResponseBean>> publishVideoFeed(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * The bump path for video feeds, the same one the other publish types use.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/feeds/publish/bump")
    Observable<BaseResponse<PublishFeedResponseBean>> publishVideoFeedForBumpUser(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * Audio feeds also use the shared publish endpoint.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/feeds/publish")
    Observable<BaseResponse<PublishFeedResponseBean>> publishAudioFeed(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * The bump variant for audio feeds.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/feeds/publish/bump")
    Observable<BaseResponse<PublishFeedResponseBean>> publishAudioFeedForBumpUser(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * Link feeds also go to the shared publish endpoint.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/feeds/publish")
    Observable<BaseResponse<PublishFeedResponseBean>> publishLinkFeed(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * The bump variant for link feeds.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/feeds/publish/bump")
    Observable<BaseResponse<PublishFeedResponseBean>> publishLinkFeedForBumpUser(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * Vote feeds also go to the shared publish endpoint.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/feeds/publish")
    Observable<BaseResponse<PublishFeedResponseBean>> publishVoteFeed(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * The bump variant for vote feeds.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/feeds/publish/bump")
    Observable<BaseResponse<PublishFeedResponseBean>> publishVoteFeedForBumpUser(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * Ant-move video feeds go to the same publish endpoint as ordinary video feeds.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/feeds/publish")
    Observable<BaseResponse<PublishFeedResponseBean>> publishAntMoveVideoFeed(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * The bump variant for ant-move video feeds.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/feeds/publish/bump")
    Observable<BaseResponse<PublishFeedResponseBean>> publishAntMoveVideoFeedForBumpUser(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);
}
