/*
 * Retrofit service for a single form-encoded POST that submits a teen mode operation with headers
 * and form fields from the caller, returning an untyped BaseResponse.
 */
package unnamed;

import retrofit2.Retrofit;

import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface TeenModeApi {

    @FormUrlEncoded
    @POST("https://social.example/user/teenmode/op/v20")
    Observable<BaseResponse<Object>> submitTeenModeOp(@HeaderMap Map<String, Object> headers, @FieldMap Map<String,Object> params);
}
