package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.discover.bean.DiscoverRecResponseBean;
import hy.sohu.com.app.timeline.bean.NewTimelineBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * Discover page endpoints: the recommended feeds below a score, and the banner cards inserted at
 * the top of the first page.
 */
public interface DiscoverApi {
    @GET("https://api.example/330000/v8/disc/feeds")
    Observable<BaseResponse<NewTimelineBean>> getDiscoverRecFeeds(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    @GET("https://api.example/330000/v8/disc/party")
    Observable<BaseResponse<List<DiscoverRecResponseBean>>> getDiscoverPartyFriends(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);
}
