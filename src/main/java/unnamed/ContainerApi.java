package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/** Feedback on a recommendation container of the timeline (show, hide, not interested). */
public interface ContainerApi {
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/feeds/container/feedback")
    Observable<BaseResponse<Object>> submitFeedback(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);
}
