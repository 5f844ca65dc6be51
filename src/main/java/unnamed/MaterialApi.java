package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Operation material endpoints: reports that a material (dialog, float, banner) was shown, clicked
 * or closed.
 */
public interface MaterialApi {
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/material/report")
    Observable<BaseResponse<Object>> report(@HeaderMap Map<String, ?> headers, @FieldMap Map<String, ?> params);
}
