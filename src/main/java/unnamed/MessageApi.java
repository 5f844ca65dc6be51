/*
 * Retrofit service for messages. Two GET calls fetch the message list and the notification list
 * using caller-supplied headers and query parameters, and one form-encoded POST deletes messages
 * using the given fields. Each annotation holds an absolute URL, which Retrofit uses in place of
 * any base URL, and every call returns an RxJava Observable of a BaseResponse.
 */
package unnamed;

import retrofit2.Retrofit;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.message.bean.HyNoticeDataResponseBean;
import hy.sohu.com.app.message.bean.MessageNoticeDataResponseBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MessageApi {
    @GET("https://cs-ol.sns.example/user/msg/list/v21")
    Observable<BaseResponse<MessageNoticeDataResponseBean>> getMessageList(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> map);

    @GET("https://cs-ol.sns.example/user/msg/notification/list/v20")
    Observable<BaseResponse<HyNoticeDataResponseBean>> getNotificationList(@HeaderMap Map<String, Object> header, @QueryMap Map<String, Object> map);

    @POST("https://cs-ol.sns.example/user/msg/delete/v20")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> deleteMessages(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> fieldMap);
}
