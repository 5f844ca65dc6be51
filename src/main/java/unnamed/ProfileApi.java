/*
 * Retrofit service for user profile endpoints. Each method returns an RxJava Observable of
 * BaseResponse wrapping its typed body. Callers supply a header map plus a parameter map. POST
 * methods send that map as form-encoded fields, and GET methods send it as query parameters. Every
 * path is an absolute URL, so Retrofit uses it as written instead of resolving it against a base
 * URL.
 */
package unnamed;

import retrofit2.Retrofit;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profile.bean.ProfileGalleryBean;
import hy.sohu.com.app.profile.bean.ProfileRecommendBean;
import hy.sohu.com.app.profile.bean.ProfileUserBgBean;
import hy.sohu.com.app.profile.bean.ProfileUserPrivacyBean;
import hy.sohu.com.app.profile.bean.UserProfileBean;
import hy.sohu.com.app.ugc.share.model.UploadImage;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ProfileApi {
    /**
     * Uses the v20 show path; getUserProfile below takes the same parameter shape and result type
     * but posts to the v8 path.
     */
    @FormUrlEncoded
    @POST("https://api.example/userapi/bump/user/show/v20")
    Observable<BaseResponse<UserProfileBean>> getUserProfileV20(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> map2);

    @FormUrlEncoded
    @POST("https://api.example/330000/v8/userapi/user/show")
    Observable<BaseResponse<UserProfileBean>> getUserProfile(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> map2);

    /**
     * Shares its path with getProfileUserPrivacy; here the body is parsed as a list of
     * ProfileUserPrivacyBean.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v7/userapi/privacy/judge")
    Observable<BaseResponse<List<ProfileUserPrivacyBean>>> judgePrivacy(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> map2);

    /** The same judge for the one user of a profile page, answered as a single bean. */
    @FormUrlEncoded
    @POST("https://api.example/330000/v7/userapi/privacy/judge")
    Observable<BaseResponse<ProfileUserPrivacyBean>> getProfileUserPrivacy(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> map2);

    /**
     * Only the BaseResponse wrapper is typed; the body is left as a plain Object.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/users/set/profilefs")
    Observable<BaseResponse<Object>> setProfileFields(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> map2);

    @GET("https://api.example/330000/v5/bg/list")
    Observable<BaseResponse<ProfileUserBgBean>> getProfileBgList(@HeaderMap Map<String, Object> map, @QueryMap Map<String, Object> map2);

    @FormUrlEncoded
    @POST("https://api.example/330000/v6/data/recom/profile/template")
    Observable<BaseResponse<ProfileRecommendBean>> getRecommendTemplate(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> map2);

    /**
     * Also a GET; its parameters go into the query string.
     */
    @GET("https://api.example/feed/profile/album/list/v20")
    Observable<BaseResponse<ProfileGalleryBean>> getGalleryAlbumList(@HeaderMap Map<String, Object> map, @QueryMap Map<String, Object> map2);

    /**
     * The response body is parsed as UploadImage.ProfileBgBean.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v5/bg/update")
    Observable<BaseResponse<UploadImage.ProfileBgBean>> updateProfileBg(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> map2);

    /**
     * As with setProfileFields, the body is left untyped.
     */
    @FormUrlEncoded
    @POST("https://api.example/gis/school/sign/stop/v20")
    Observable<BaseResponse<Object>> stopSchoolSign(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> map2);
}
