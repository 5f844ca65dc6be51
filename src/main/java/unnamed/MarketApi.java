/*
 * Declares Retrofit GET endpoints for market data: market info and two list calls. Each takes a
 * header map and a query map and returns an RxJava Observable of a BaseResponse wrapping the
 * parsed bean; the request is sent when the Observable is subscribed.
 */
package unnamed;

import retrofit2.Retrofit;

import hy.sohu.com.app.circle.market.bean.CircleMarketBean;
import hy.sohu.com.app.circle.market.bean.MarketListBean;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface MarketApi {
    @GET("https://cs-ol.sns.example/circle/secondhand/market/v20")
    Observable<BaseResponse<CircleMarketBean>> getMarketInfo(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    @GET("https://cs-ol.sns.example/circle/secondhand/list/v21")
    Observable<BaseResponse<MarketListBean>> getMarketList(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    @GET("https://cs-ol.sns.example/circle/secondhand/mylist/v20")
    Observable<BaseResponse<MarketListBean>> getMyMarketList(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);
}
