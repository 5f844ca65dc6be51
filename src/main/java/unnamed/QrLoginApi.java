package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/** Login of another device (web, circle console) confirmed by scanning its QR code. */
public interface QrLoginApi {
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/userapi/qrcode/login")
    Observable<BaseResponse<Object>> qrLogin(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);
}
