/*
 * Retrofit interface with one call that posts form-encoded fields and caller-supplied headers to
 * the teen mode operation endpoint, and emits the server's BaseResponse through an RxJava
 * Observable.
 */
package hy.sohu.com.app.teenmode.net;

import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Description: teen mode api集合
 *
 */
public interface TeenModeApi {
    @FormUrlEncoded
    @POST("https://social-api.example/user/teenmode/op/v20")
    Observable<BaseResponse<Object>> teenModeSwitch(@HeaderMap Map<String, Object> headers,
                                                    @FieldMap Map<String, Object> fields);
}
