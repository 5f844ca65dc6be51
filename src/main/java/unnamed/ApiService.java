/*
 * Retrofit service interface for app configuration, red-dot notices, the switch-user list,
 * operation configuration, cache clearing, sync, client ids, scheme lookup and recent @-mentions.
 * Every method takes a header map plus either a query map (GET) or a form field map (form-encoded
 * POST). Each returns a cold RxJava Observable that wraps the parsed body in BaseResponse, so no
 * request is sent until a caller subscribes. Each annotation carries a full URL, which Retrofit
 * uses in place of any base URL.
 */
package unnamed;

import retrofit2.Retrofit;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.login.bean.CreatCidResponse;
import hy.sohu.com.app.home.bean.AppConfigInit;
import hy.sohu.com.app.home.bean.OperationConfigBean;
import hy.sohu.com.app.home.bean.ReddotsBean;
import hy.sohu.com.app.relation.at.bean.UserListResponseBean;
import hy.sohu.com.app.login.bean.SwitchUserBean;
import hy.sohu.com.app.timeline.bean.SchemeBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApiService {
    /**
     * Query map entries become URL query parameters, and the result is parsed as SwitchUserBean.
     */
    @GET("https://ops.service.example/sns-opapi/operaccount/list")
    Observable<BaseResponse<SwitchUserBean>> getSwitchUserList(@HeaderMap Map<String, Object> head, @QueryMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("https://config.service.example/330000/v8/app/conf")
    Observable<BaseResponse<AppConfigInit>> getAppConfig(@HeaderMap Map<String, Object> head, @FieldMap Map<String, Object> body);

    /**
     * Same form POST pattern as getAppConfig, with the body parsed as ReddotsBean.
     */
    @FormUrlEncoded
    @POST("https://ops.service.example/openapi/sns-opapi/api/mynotice")
    Observable<BaseResponse<ReddotsBean>> getRedDots(@HeaderMap Map<String, Object> head, @FieldMap Map<String, Object> body);

    /**
     * Same GET pattern as getSwitchUserList, with an OperationConfigBean payload.
     */
    @GET("https://ops.service.example/sns-opapi/configuration/get")
    Observable<BaseResponse<OperationConfigBean>> getOperationConfig(@HeaderMap Map<String, Object> head, @QueryMap Map<String, Object> body);

    /**
     * The payload is typed Object, so no specific bean is parsed and callers see only the
     * BaseResponse wrapper.
     */
    @FormUrlEncoded
    @POST("https://core.service.example/330000/v7/userapi/cache/clear")
    Observable<BaseResponse<Object>> clearCache(@HeaderMap Map<String, Object> head, @FieldMap Map<String, Object> body);

    /**
     * Like clearCache, this has an Object payload and maps with Object values, unlike
     * requestCreateCid, which takes String maps.
     */
    @FormUrlEncoded
    @POST("https://core.service.example/330000/v7/userapi/sync")
    Observable<BaseResponse<Object>> sync(@HeaderMap Map<String, Object> head, @FieldMap Map<String, Object> body);

    /** A new client id for this device (sent before login; kept by CidManager). */
    @FormUrlEncoded
    @POST("https://core.service.example/330000/v7/userapi/cid/create")
    Observable<BaseResponse<CreatCidResponse>> requestCreateCid(@HeaderMap Map<String, String> head, @FieldMap Map<String, String> body);

    /** Binds this device's client id (the S-CID header) to the user just signed in. */
    @FormUrlEncoded
    @POST("https://core.service.example/330000/v7/userapi/cid/update")
    Observable<BaseResponse<Object>> request(@HeaderMap Map<String, Object> head, @FieldMap Map<String, Object> body);

    /** Resolves a short link (a scanned "/q/" url) to the scheme url it stands for. */
    @GET("https://core.service.example/330000/v7/scheme/get")
    Observable<BaseResponse<SchemeBean>> getScheme(@HeaderMap Map<String, Object> head, @QueryMap Map<String, Object> query);

    /** The users the caller @-mentioned lately (the @ picker's recent row). */
    @FormUrlEncoded
    @POST("https://api.example/330000/v7/user/relation/at/recent")
    Observable<BaseResponse<UserListResponseBean>> getRecentAtUserList(@HeaderMap Map<String, Object> head, @FieldMap Map<String, Object> body);
}
