/*
 * Retrofit multipart declarations, one absolute endpoint per upload kind, each returning an
 * Observable of a BaseResponse typed by what that endpoint sends back. Single-file calls take one
 * MultipartBody.Part; list calls take a List, which Retrofit writes as one part per element in
 * list order. Header and query maps hold Object values, which Retrofit converts to strings.
 */
package unnamed;

import hy.sohu.com.app.chat.bean.AudioBean;
import hy.sohu.com.app.chat.bean.ChatImageData;
import hy.sohu.com.app.circle.bean.CircleImageUploadResult;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profile.bean.UserProfileBean;
import hy.sohu.com.app.ugc.share.bean.FeedImageUploadBean;
import hy.sohu.com.app.ugc.share.bean.UploadAudioResultBean;
import hy.sohu.com.app.ugc.share.bean.UploadResultBean;
import hy.sohu.com.app.ugc.share.model.UploadImage;

import hy.sohu.com.app.circle.bean.CircleJoinUploadResponse;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * File upload endpoints. Every call sends the common headers, the signed request params in the
 * query, and the files as multipart parts; the batch calls add a file_metas part that describes
 * each file in order.
 */
public interface UploadApi {
    /**
     * The circle logo and circle join uploads have the same shape and differ only in path and
     * result type.
     */
    @Multipart
    @POST("https://api.example/330000/v8/upload/pic/circle_logo")
    Observable<BaseResponse<CircleImageUploadResult>> uploadCircleLogo(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params, @Part MultipartBody.Part file);

    @Multipart
    @POST("https://api.example/330000/v8/upload/pic/circle_join")
    Observable<BaseResponse<CircleJoinUploadResponse>> uploadPicture(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params, @Part MultipartBody.Part file);

    /**
     * The plain, bump and profile avatar uploads all parse their answer as a UserProfileBean.
     */
    @Multipart
    @POST("https://api.example/330000/v8/upload/pic/avatar")
    Observable<BaseResponse<UserProfileBean>> uploadAvatar(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params, @Part MultipartBody.Part file);

    @Multipart
    @POST("https://api.example/330000/v8/upload/pic/bump_avatar")
    Observable<BaseResponse<UserProfileBean>> uploadBumpAvatar(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params, @Part MultipartBody.Part file);

    @Multipart
    @POST("https://api.example/330000/v8/upload/pic/profile_avatar")
    Observable<BaseResponse<UserProfileBean>> uploadProfileAvatar(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params, @Part MultipartBody.Part file);

    /**
     * The profile background answers with UploadImage.ProfileBgBean rather than a profile.
     */
    @Multipart
    @POST("https://api.example/330000/v8/upload/pic/profile_bg")
    Observable<BaseResponse<UploadImage.ProfileBgBean>> uploadProfileBg(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params, @Part MultipartBody.Part file);

    /**
     * Chat audio and chat image each send one file part and parse into the chat beans AudioBean
     * and ChatImageData.
     */
    @Multipart
    @POST("https://api.example/330000/v8/upload/audio/chat")
    Observable<BaseResponse<AudioBean>> uploadAudio(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params, @Part MultipartBody.Part file);

    @Multipart
    @POST("https://api.example/330000/v8/upload/pic/chat")
    Observable<BaseResponse<ChatImageData>> uploadChatImage(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params, @Part MultipartBody.Part file);

    /**
     * Feed voices go in a single request as a list of parts, with the params in the query and no
     * part map.
     */
    @Multipart
    @POST("https://api.example/330000/v8/upload/audio/feed")
    Observable<BaseResponse<UploadAudioResultBean>> uploadFeedVoices(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params, @Part List<MultipartBody.Part> files);

    /**
     * This call has no query map. Everything besides the files travels in the PartMap, where each
     * key becomes the name of one form part holding its RequestBody.
     */
    @Multipart
    @POST("https://api.example/330000/v8/upload/pic/feed")
    Observable<BaseResponse<UploadResultBean>> uploadFiles(@HeaderMap Map<String, Object> headers, @PartMap Map<String, RequestBody> metas, @Part List<MultipartBody.Part> files);

    /**
     * Same parameters and result type as uploadFiles, but posted to the meta path.
     */
    @Multipart
    @POST("https://api.example/330000/v8/upload/pic/meta")
    Observable<BaseResponse<UploadResultBean>> uploadFileWithMetas(@HeaderMap Map<String, Object> headers, @PartMap Map<String, RequestBody> metas, @Part List<MultipartBody.Part> files);

    /**
     * The only call that takes a query map and a part map together with the file list.
     */
    @Multipart
    @POST("https://api.example/330000/v8/upload/multi")
    Observable<BaseResponse<UploadResultBean>> uploadMultiFiles(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params, @PartMap Map<String, RequestBody> metas, @Part List<MultipartBody.Part> files);

    /** One picture of a feed; a live photo adds its video part. */
    @Multipart
    @POST("https://api.example/330000/v8/upload/feed/image")
    Observable<BaseResponse<FeedImageUploadBean>> uploadFeedImage(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params, @Part List<MultipartBody.Part> files);
}
