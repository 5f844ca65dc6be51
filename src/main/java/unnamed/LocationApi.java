package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.NewTimelineBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * Feeds posted at one place (map id or city), for the place page. Signed headers and parameters
 * are passed in as maps.
 */
public interface LocationApi {

    @GET("https://api.example/330000/v8/feeds/location")
    Observable<BaseResponse<NewTimelineBean>> fetch(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);
}
