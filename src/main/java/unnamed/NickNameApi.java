/*
 * Declares the Retrofit endpoints for checking and changing a nickname, reading the user's extra
 * profile fields and fetching the industry list. Each "bump" method mirrors a plain one under the
 * circle path and uses the same request and response types. Every method takes a header map and a
 * parameter map from the caller. The GET methods send the parameters as a query string, and the
 * POST methods send them as form fields. Each call returns an Observable, so no request goes out
 * until something subscribes to it.
 */
package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profilesettings.bean.AnonymousNameBean;
import hy.sohu.com.app.profilesettings.bean.CheckNickNameResp;
import hy.sohu.com.app.profilesettings.bean.IndustryListResponse;
import hy.sohu.com.app.profilesettings.bean.UserProfileExBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Profile-settings endpoints: nickname check and change (plain and circle "bump" identity), the
 * user's extra profile fields and the industry list.
 */
public interface NickNameApi {
    /**
     * Sends the candidate nickname as query parameters and returns the server's verdict as
     * CheckNickNameResp.
     */
    @GET("https://api.example/330000/v8/userapi/nickname/check")
    Observable<BaseResponse<CheckNickNameResp>> checkNickName(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /**
     * Same check as checkNickName, made against the circle bump path.
     */
    @GET("https://api.example/330000/v8/circle/bump/nickname/check")
    Observable<BaseResponse<CheckNickNameResp>> checkBumpNickName(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /**
     * FormUrlEncoded is needed here because FieldMap parameters are only allowed in a form-encoded
     * body.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/userapi/nickname/change")
    Observable<BaseResponse<AnonymousNameBean>> changeNickName(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * Form-encoded like changeNickName, and it answers with the same AnonymousNameBean type.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/circle/bump/nickname/change")
    Observable<BaseResponse<AnonymousNameBean>> changeBumpNickName(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * Reads the extra profile fields as UserProfileExBean, with the parameters sent as a query
     * string.
     */
    @GET("https://api.example/330000/v8/userapi/extra")
    Observable<BaseResponse<UserProfileExBean>> getUserExtra(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /**
     * Bump counterpart of getUserExtra, returning the same UserProfileExBean type.
     */
    @GET("https://api.example/330000/v8/circle/bump/user/extra")
    Observable<BaseResponse<UserProfileExBean>> getBumpUserExtra(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /** The industry list the career page picks from. */
    @GET("https://api.example/330000/v8/userapi/industry/list")
    Observable<BaseResponse<IndustryListResponse>> request(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);
}
