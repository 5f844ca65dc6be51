/*
 * Retrofit service for the new-user guide flow. Every method takes a header map plus a parameter
 * map and returns an RxJava Observable of a BaseResponse around the result bean. GET methods send
 * their parameters in the query string, while every POST is form-encoded and sends them as body
 * fields. Each annotation holds an absolute URL, which Retrofit uses in place of any base URL.
 */
package unnamed;

import retrofit2.Retrofit;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.userguide.bean.GuideCircleBean;
import hy.sohu.com.app.userguide.bean.GuideStep;
import hy.sohu.com.app.userguide.bean.GuideUserBean;
import hy.sohu.com.app.userguide.bean.InttResultBean;
import hy.sohu.com.app.userguide.bean.JoinCircleBean;
import hy.sohu.com.app.userguide.bean.RecommendAvatarBean;
import hy.sohu.com.app.userguide.bean.UniqueNameBean;
import hy.sohu.com.app.userguide.bean.WormHoleBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

//新手引导相关接口
public interface UserGuideApi {
    /**
     * Retrofit rejects a null key or value in a header, query or field map with
     * IllegalArgumentException, and converts other values to strings.
     */
    @GET("https://gateway.app.example/330000/v8/userapi/uname/uniq")
    Observable<BaseResponse<UniqueNameBean>> getUniqueName(@HeaderMap Map<String,Object> headerParam,
                                                           @QueryMap Map<String,Object>requestParam);

    @GET("https://gateway.app.example/330000/v8/userapi/avatar/list")
    Observable<BaseResponse<RecommendAvatarBean>> getAvatarList(@HeaderMap Map<String,Object> headerParam,
                                             @QueryMap Map<String,Object>requestParam);


    @GET("https://gateway.app.example/330000/v9/userapi/guide/circles")
    Observable<BaseResponse<GuideCircleBean>> getGuideCircles(@HeaderMap Map<String,Object> headerParam,
                                                              @QueryMap Map<String,Object>requestParam);


    /**
     * FieldMap is only allowed on form-encoded requests, so FormUrlEncoded must stay on every POST
     * here that takes one.
     */
    @FormUrlEncoded
    @POST("https://gateway.app.example/330000/v9/userapi/guide/tags")
    Observable<BaseResponse<InttResultBean>> saveGuideTags(@HeaderMap Map<String,Object> headerParam,
                                                           @FieldMap Map<String,Object>requestParam);

    /**
     * Payload typed Object: no result bean is declared for this call.
     */
    @FormUrlEncoded
    @POST("https://gateway.app.example/330000/v9/userapi/guide/tags/save")
    Observable<BaseResponse<Object>> saveTagsSettings(@HeaderMap Map<String,Object> headerParam,
                                                      @FieldMap Map<String,Object>requestParam);

    @GET("https://gateway.app.example/330000/v9/userapi/guide/users")
    Observable<BaseResponse<GuideUserBean>> getGuideUsers(@HeaderMap Map<String,Object> headerParam,
                                                          @QueryMap Map<String,Object>requestParam);

    @FormUrlEncoded
    @POST("https://gateway.app.example/330000/v7/users/command/feedback")
    Observable<BaseResponse<Object>> sendFeedback(@HeaderMap Map<String,Object> headerParam,
                                                         @FieldMap Map<String,Object>requestParam);

    @FormUrlEncoded
    @POST("https://gateway.app.example/330000/v8/userapi/guide/step/save")
    Observable<BaseResponse<GuideStep>> saveGuideStep(@HeaderMap Map<String,Object> headerParam,
                                            @FieldMap Map<String,Object>requestParam);

    @GET("https://gateway.app.example/330000/v6/users/command/parse/forward")
    Observable<BaseResponse<WormHoleBean>> parseForward(@HeaderMap Map<String,Object> headerParam,
                                                                   @QueryMap Map<String,Object>requestParam);


    /**
     * A GET, so the batch parameters travel in the URL query string, not a form body.
     */
    @GET("https://gateway.app.example/330000/v6/user_relations/create/batch")
    Observable<BaseResponse<Object>> batchCreateRelations(@HeaderMap Map<String,Object> headerParam,
                                                            @QueryMap Map<String,Object>requestParam);

    /**
     * No request is sent until the returned Observable is subscribed, and each new subscription
     * sends it again.
     */
    @FormUrlEncoded
    @POST("https://gateway.app.example/330000/v8/circle/user/batch/join")
    Observable<BaseResponse<JoinCircleBean>> joinCircles(@HeaderMap Map<String,Object> headerParam,
                                                          @FieldMap Map<String,Object>requestParam);
}
