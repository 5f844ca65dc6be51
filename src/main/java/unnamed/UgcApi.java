/*
 * Retrofit declarations, each returning an RxJava Observable of a BaseResponse, with the common
 * headers sent as a header map. POST calls are form-encoded and send their params as fields; GET
 * calls put them in the query string. Every path is an absolute URL, so Retrofit uses it in place
 * of the service's base URL.
 */
package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.ugc.share.bean.CorpusBean;
import hy.sohu.com.app.ugc.share.bean.ShareAntBean;
import hy.sohu.com.app.ugc.share.bean.ShareTokenBean;
import hy.sohu.com.app.ugc.share.bean.VotePermissionBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Endpoints of the share page: parsing a pasted video link ("ant move") and polling its preview,
 * the texts suggested for an uploaded picture, the share token, and whether the current (or bumped) user may post a vote in a circle.
 */
public interface UgcApi {
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/feeds/ant/parse")
    Observable<BaseResponse<ShareAntBean>> parseAnt(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @GET("https://api.example/330000/v8/feeds/ant/preview")
    Observable<BaseResponse<ShareAntBean>> previewAnt(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Its body is typed Object, so callers get little beyond the status and message.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/feeds/ant/parse/log")
    Observable<BaseResponse<Object>> parseAntLog(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("https://api.example/330000/v8/feeds/share/token")
    Observable<BaseResponse<ShareTokenBean>> generateShareToken(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * Bump and vote permission both parse into VotePermissionBean and differ only in the endpoint.
     */
    @GET("https://api.example/330000/v8/feeds/bump/permission")
    Observable<BaseResponse<VotePermissionBean>> checkBumpPermission(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("https://api.example/330000/v8/feeds/vote/permission")
    Observable<BaseResponse<VotePermissionBean>> checkVotePermission(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * The only query map here with Object values, so non-string params can be passed; Retrofit
     * turns each value into a string.
     */
    @GET("https://api.example/330000/v8/feeds/corpus")
    Observable<BaseResponse<CorpusBean>> fetchCorpus(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params);
}
