package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.cp.bean.CpCategoryList;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Card matching endpoints: the personality categories and the update of the user's own
 * personality tags (also for a bumped identity).
 */
public interface CpApi {
    @GET("https://api.example/330000/v8/userapi/cp/category/list")
    Observable<BaseResponse<CpCategoryList>> getCategoryList(@HeaderMap Map<String, ?> headers, @QueryMap Map<String, ?> params);

    @FormUrlEncoded
    @POST("https://api.example/330000/v8/userapi/cp/personality/update")
    Observable<BaseResponse<Object>> updatePersonality(@FieldMap Map<String, ?> params, @HeaderMap Map<String, ?> headers);

    @FormUrlEncoded
    @POST("https://api.example/330000/v8/userapi/cp/personality/update/bump")
    Observable<BaseResponse<Object>> updateBumpUserPersonality(@FieldMap Map<String, ?> params, @HeaderMap Map<String, ?> headers);
}
