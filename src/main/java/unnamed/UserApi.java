/*
 * Declares user-profile HTTP endpoints as a Retrofit interface; each method takes caller-supplied
 * headers and parameters and returns an RxJava Observable of a BaseResponse. POST methods marked
 * FormUrlEncoded send the parameter map as form fields, while GET methods append it as query
 * parameters. A Retrofit instance builds the implementation, so changing a path or annotation
 * changes the request sent.
 */
package unnamed;

import retrofit2.Retrofit;

import hy.sohu.com.app.chat.bean.ConversationUserResponse;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profilesettings.bean.AreaInfoListBean;
import hy.sohu.com.app.profilesettings.bean.ExPrvcSettingDataBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UserApi {

    /**
     * Form-posts profile updates; the payload type is Object, so callers get no typed data back.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v5/users/update")
    Observable<BaseResponse<Object>> updateUser(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> paramsList);

    /**
     * Same headers and form encoding as updateUser, sent to a separate path.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v5/users/first/update")
    Observable<BaseResponse<Object>> updateFirstUser(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> paramsList);

    /**
     * Reads the ex privacy settings into an ExPrvcSettingDataBean, with parameters in the query
     * string.
     */
    @GET("https://api.example/circle/bump/user/ex/privacy/get/v20")
    Observable<BaseResponse<ExPrvcSettingDataBean>> getExPrivacySetting(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> paramsList);

    /**
     * Although its path names an update, this is a GET, so its parameters travel in the URL query
     * rather than a form body.
     */
    @GET("https://api.example/330000/v6/users/school/update")
    Observable<BaseResponse<Object>> updateSchool(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> paramsList);

    /**
     * Also a GET despite its path naming an update; parameters go in the query string.
     */
    @GET("https://api.example/330000/v7/userapi/ex/update")
    Observable<BaseResponse<Object>> updateExUserInfo(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> paramsList);

    /**
     * Returns the same ExPrvcSettingDataBean type as getExPrivacySetting, from a different path.
     */
    @GET("https://api.example/330000/v6/users/ex/prvc_scy/get")
    Observable<BaseResponse<ExPrvcSettingDataBean>> getExPrivacyScope(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> paramsList);

    /**
     * Returns a String payload, like setExPrivacySetting, unlike the Object payloads of the update
     * calls.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v6/users/ex/prvc_scy/set")
    Observable<BaseResponse<String>> setExPrivacyScope(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> paramsList);

    /**
     * Form-posted counterpart of updateSchool, so its parameters go in the body instead of the
     * query.
     */
    @FormUrlEncoded
    @POST("https://api.example/circle/bump/user/school/update/v20")
    Observable<BaseResponse<Object>> updateSchoolV20(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> paramsList);

    /**
     * Both getAreaList and getAreaListV6 return AreaInfoListBean and differ only in path.
     */
    @GET("https://api.example/330000/v8/userapi/get/area")
    Observable<BaseResponse<AreaInfoListBean>> getAreaList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> paramsList);

    @FormUrlEncoded
    @POST("https://api.example/userapi/bump/user/ex/update/v20")
    Observable<BaseResponse<Object>> updateExInfo(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> paramsList);

    /**
     * Form-posted counterpart of getExPrivacySetting, returning a String payload.
     */
    @FormUrlEncoded
    @POST("https://api.example/circle/bump/user/ex/privacy/set/v20")
    Observable<BaseResponse<String>> setExPrivacySetting(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> paramsList);

    /**
     * Form-posts the alias a user gives someone they follow; the payload type is Object.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v7/user/relation/follow/alias/update")
    Observable<BaseResponse<Object>> updateFollowAlias(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> paramsList);

    @FormUrlEncoded
    @POST("https://api.example/circle/bump/user/update/v20")
    Observable<BaseResponse<Object>> updateUserV20(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> paramsList);

    @GET("https://api.example/330000/v6/get/area")
    Observable<BaseResponse<AreaInfoListBean>> getAreaListV6(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> paramsList);

    /** Name, avatar, alias and relation of the users in rela_ids (comma-separated). */
    @GET("https://api.example/330000/v6/users/query")
    Observable<BaseResponse<ConversationUserResponse>> queryUsers(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> paramsList);



}
