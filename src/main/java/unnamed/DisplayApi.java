/*
 * Retrofit interface declaring two GET endpoints, one for entry configuration and one for activity
 * positions. Each takes caller-built header and query maps and emits a BaseResponse wrapper
 * through an RxJava Observable, and the absolute URLs in the annotations override any base URL.
 */
package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feeddetail.bean.FeedTopActivityInfo;
import hy.sohu.com.app.profile.bean.EntryConfigBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface DisplayApi {
    @GET("https://cs-ol.sns.example/userapi/entry/config/query/v20")
    Observable<BaseResponse<EntryConfigBean>> fetchEntryConfig(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    @GET("https://opapi-ol.sns.example/sns-opapi/display/position/activity/get")
    Observable<BaseResponse<ArrayList<FeedTopActivityInfo>>> fetchActivityPosition(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);
}
