/*
 * Retrofit declaration of the update-check call. It is a GET whose headers and query parameters
 * arrive as maps, such as the signed pair UpgradeManager passes, and it returns an RxJava
 * Observable of the wrapped update info.
 */
package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.upgrade.bean.UpdateInfoBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface UpdateApi {

    @GET("https://api.example/sns-opapi/app/v2/tryUpdate")
    Observable<BaseResponse<UpdateInfoBean>> tryUpdate(@HeaderMap Map<String, Object> header,
                                                       @QueryMap Map<String, Object> query);
}
