/*
 * Declares the Retrofit endpoints for school identity checks: fetching the school, sending and
 * submitting a mail code, uploading an identity picture, and submitting the school. Each method
 * takes a header map and returns an Observable of BaseResponse, so callers choose the threads and
 * the subscription. The annotation paths are absolute URLs, so Retrofit uses them as given rather
 * than joining them to the base URL.
 */
package unnamed;

import retrofit2.Retrofit;

import hy.sohu.com.app.circle.campus.bean.IdentifyResponse;
import hy.sohu.com.app.circle.campus.bean.PicInfo;
import hy.sohu.com.app.circle.campus.bean.SubmitData;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface SchoolIdentifyApi {

    @GET("https://api.example/330000/userapi/identity/school/get/v20")
    Observable<BaseResponse<IdentifyResponse>> fetchSchool(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> map);

    /**
     * Form-encoded POST: the map entries become form fields, not query parameters.
     */
    @FormUrlEncoded
    @POST("https://api.example/userapi/identity/mail/code/acquire/v20")
    Observable<BaseResponse<Object>> sendMailCode(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("https://api.example/userapi/identity/mail/code/submit/v20")
    Observable<BaseResponse<Object>> submitMailCode(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> map);

    /**
     * Multipart POST: the map goes into the query string, and the picture travels as one multipart
     * part.
     */
    @Multipart
    @POST("https://api.example/330000/v8/upload/pvt/pic/school_identity_auth")
    Observable<BaseResponse<PicInfo>> uploadIdentityPic(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> map,@Part MultipartBody.Part  file);

    /**
     * Form-encoded POST whose reply is typed as SubmitData.
     */
    @FormUrlEncoded
    @POST("https://api.example/userapi/identity/school/submit/v21")
    Observable<BaseResponse<SubmitData>> submitSchool(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> map);
}
