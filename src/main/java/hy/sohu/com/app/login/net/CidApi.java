/*
 * One Retrofit call that form-posts caller-built header and field maps and emits the wrapped cid
 * answer as an RxJava Observable.
 */
package hy.sohu.com.app.login.net;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.login.bean.CreatCidResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Creates this device's client id (cid).
 */
public interface CidApi {
    @FormUrlEncoded
    @POST("https://core.service.example/330000/v7/userapi/cid/create")
    Observable<BaseResponse<CreatCidResponse>> creatCid(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);
}
