/*
 * Declares the badge endpoints for Retrofit; every method takes a header map and a parameter map
 * and returns an RxJava Observable of a BaseResponse. Reads are GETs with query parameters,
 * changes are form-encoded POSTs.
 */
package unnamed;

import hy.sohu.com.app.badge.bean.BadgeDetailBean;
import hy.sohu.com.app.badge.bean.BadgeListRespBean;
import hy.sohu.com.app.badge.bean.BadgeRecentUnlockRespBean;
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
 * Retrofit interface of the badge wall: a user's badges, one badge's detail, wearing a badge, the
 * badges unlocked lately and marking unlock pop-ups as shown.
 */
public interface BadgeApi {
    /**
     * Retrofit performs the call only when the returned Observable is subscribed; the maps become
     * request headers and query string entries.
     */
    @GET("https://api.service.example/badge/list/v20")
    Observable<BaseResponse<BadgeListRespBean>> getBadgeList(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    @GET("https://api.service.example/badge/detail/v20")
    Observable<BaseResponse<BadgeDetailBean>> getBadgeDetail(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /**
     * FieldMap is allowed only with FormUrlEncoded, so the params go as form fields of the body;
     * the response payload is left untyped as Object.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/badge/operate/v20")
    Observable<BaseResponse<Object>> operateBadge(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    @GET("https://api.service.example/badge/unlock/recent/v20")
    Observable<BaseResponse<BadgeRecentUnlockRespBean>> getRecentUnlockBadges(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("https://api.service.example/badge/pop/v20")
    Observable<BaseResponse<Object>> popBadges(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);
}
