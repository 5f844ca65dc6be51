package unnamed;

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

/**
 * The web page's endpoints: checking a url before the web view loads it, and the H5 open-platform
 * authorization that hands a page its huyou_open_token cookie.
 */
public interface WebViewApi {
    /** Whether the url may be shown; illegal.status 10005 marks a blocked page. */
    @GET("https://api.example/330000/v7/feeds/url/recognize")
    Observable<BaseResponse<ShareUrlRecognizeResponse>> recognizeUrl(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /** Authorizes an H5 page (open_appid, source_domain) and returns its auth code, domain and token. */
    @FormUrlEncoded
    @POST("https://api.example/330000/v7/open/token/generate")
    Observable<BaseResponse<AuthResponse>> postAuth(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);
}
