/*
 * Declares one Retrofit GET request to a fixed absolute URL. It sends caller-supplied headers and
 * query parameters and emits the parsed WxTokenResponse through an RxJava Observable.
 */
package unnamed;

import retrofit2.Retrofit;

import hy.sohu.com.login.bean.WxTokenResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface WxTokenApi {
    /**
     * An absolute URL overrides any base URL configured on the Retrofit instance.
     */
    @GET("https://api.example/330000/v8/userapi/wechat/oauth2/code2token")
    Observable<WxTokenResponse> requestToken(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> query);
}
