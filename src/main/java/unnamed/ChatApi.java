package unnamed;

import retrofit2.Retrofit;

import hy.sohu.com.app.chat.bean.ChatRecentMsgBean;
import hy.sohu.com.app.chat.init.ChatNetInit;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit service whose paths are absolute URLs, so they replace any base URL. The first map of
 * each call is sent as request headers. The second map goes out as query parameters for GET and as
 * form fields for POST.
 */
public interface ChatApi {

    /**
     * 初始化接口
     */
    @GET("https://api.chat.example/dm/api/v2/init")
    Observable<BaseResponse<ChatNetInit>> init(
            @HeaderMap Map<String, Object> queryMap,
            @QueryMap Map<String, Object> paramMap
    );

    /**
     * 登录连接dm的接口
     */
    @FormUrlEncoded
    @POST("https://api.chat.example/dm/api/v2/login")
    Observable<BaseResponse<ChatRecentMsgBean>> login(
            @HeaderMap Map<String, Object> queryMap,
            @FieldMap Map<String, Object> paramMap
    );

    /**
     * 用户登出接口
     */
    @FormUrlEncoded
    @POST("https://api.chat.example/dm/api/v2/logout")
    Observable<BaseResponse> logout(
            @HeaderMap Map<String, Object> queryMap,
            @FieldMap Map<String, Object> paramMap
    );
}
