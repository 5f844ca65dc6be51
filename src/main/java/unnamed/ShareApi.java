/*
 * Retrofit service with two calls, each taking a caller-built header map and returning an RxJava
 * Observable of BaseResponse. generateToken posts its params as a form-encoded body, while
 * checkShareUrl sends its params as query parameters on a GET to check a share URL before use.
 */
package unnamed;

import retrofit2.Retrofit;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.webview.bean.AuthResponse;
import hy.sohu.com.app.webview.bean.ShareUrlRecognizeResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ShareApi {
    @FormUrlEncoded
    @POST("https://api.service.example/330000/v7/open/token/generate")
    Observable<BaseResponse<AuthResponse>> generateToken(@HeaderMap Map<String, Object> headerMap,
            @FieldMap Map<String, Object> params);

    // 需要预校验绑定分享URL
    @GET("https://api.service.example/webview/security/url/check/v20")
    Observable<BaseResponse<ShareUrlRecognizeResponse>> checkShareUrl(@HeaderMap Map<String, Object> headerMap,
                                                                      @QueryMap Map<String, Object> params);
}
