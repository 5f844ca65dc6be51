/*
 * Retrofit service interface for profile endpoints; each method returns an RxJava Observable that
 * performs the request when subscribed. Every call takes a header map that Retrofit applies as
 * request headers. POST methods send their second map as form-encoded body fields, and GET methods
 * send it as URL query parameters.
 */
package unnamed;

import retrofit2.Retrofit;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profile.bean.ProfileHomepageBean;
import hy.sohu.com.app.profile.bean.ProfileLinkBean;
import hy.sohu.com.app.profile.bean.ProfileMusicList;
import hy.sohu.com.app.profile.bean.VisitorListBean;
import hy.sohu.com.app.timeline.bean.NewTimelineBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ProfileApi2 {
    /**
     * Form-encoded POST: each entry of map becomes one body field, and the header map is sent
     * alongside it.
     */
    @FormUrlEncoded
    @POST("https://api.app.example/feed/profile/template/v20")
    Observable<BaseResponse<NewTimelineBean>> postProfileTemplate(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("https://api.app.example/feed/profile/origin/template/v20")
    Observable<BaseResponse<NewTimelineBean>> postOriginTemplate(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> map);

    /**
     * The query keys come entirely from the caller's map; Retrofit appends each entry as a query
     * parameter.
     */
    @GET("https://api.app.example/330000/v7/get/profile/homepage")
    Observable<BaseResponse<ProfileHomepageBean>> getProfileHomepage(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> query);

    @GET("https://api.app.example/feed/profile/music/list/v20")
    Observable<BaseResponse<ProfileMusicList>> getMusicList(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> query);

    @GET("https://api.app.example/330000/v8/userapi/visitor/list")
    Observable<BaseResponse<VisitorListBean>> getVisitorList(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> query);

    /**
     * Declared with the raw BaseResponse type, so no body type is given for parsing the payload.
     */
    @FormUrlEncoded
    @POST("https://api.app.example/330000/v7/up/profile/feed")
    Observable<BaseResponse> postProfileFeed(@HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> query);

    /**
     * Same header-and-query shape as the other GET calls, with the body parsed as ProfileLinkBean.
     */
    @GET("https://api.app.example/feed/profile/reprint/list/v20")
        Observable<BaseResponse<ProfileLinkBean>> getReprintList(@HeaderMap Map<String, Object> header, @QueryMap Map<String, Object> query);


    @GET("https://api.app.example/gis/user/stories/v20")
    Observable<BaseResponse<NewTimelineBean>> getUserStories(@HeaderMap Map<String, Object> header, @QueryMap Map<String, Object> query);

}
