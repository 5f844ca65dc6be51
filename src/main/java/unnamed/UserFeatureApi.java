/*
 * Retrofit interface with two calls on a user feature resource: a GET that reads it and a form
 * POST that updates it, each taking headers built by the caller.
 */
package unnamed;

import retrofit2.Retrofit;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.cp.bean.UserFeatureBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UserFeatureApi {
    @GET("https://api.example/330000/v8/userapi/cp/feature/show")
    Observable<BaseResponse<UserFeatureBean>> getFeature(@HeaderMap Map<String, Object> header,
            @QueryMap Map<String, Object> param);

    /**
     * Retrofit requires FormUrlEncoded for FieldMap; the response is read as a raw BaseResponse
     * with no data type.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/userapi/cp/feature/update")
    Observable<BaseResponse> updateFeature(@HeaderMap Map<String, Object> header,
            @FieldMap Map<String, Object> param);
}
