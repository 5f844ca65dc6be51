package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.material.bean.DecorationResponse;
import hy.sohu.com.app.material.bean.MaterialBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Operation material endpoints: fetches the material of a container and the publish decorations,
 * and reports that a material (dialog, float, banner) was shown, clicked or closed.
 */
public interface MaterialApi {
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/material/report")
    Observable<BaseResponse<Object>> report(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    @GET("https://api.example/330000/v8/material/get")
    Observable<BaseResponse<MaterialBean>> getMaterial(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    @GET("https://api.example/330000/v8/material/decorations")
    Observable<BaseResponse<ArrayList<DecorationResponse>>> getDecorations(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);
}
