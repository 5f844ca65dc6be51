/*
 * Declares Retrofit endpoints for circle team-up activities, their discussion messages, share QR
 * codes and screenshot submission. Each one returns an RxJava Observable of a BaseResponse wrapper
 * around its result type. Every method takes a header map and a parameter map. POST methods are
 * form-url-encoded and send the parameters as form fields, and GET methods append them as query
 * parameters. Callers build both maps. Retrofit performs the request only when the returned
 * Observable is subscribed.
 */
package unnamed;

import retrofit2.Retrofit;

import hy.sohu.com.app.circle.bean.QrCodeUrlListResp;
import hy.sohu.com.app.circle.bean.ScreenShotResp;
import hy.sohu.com.app.circle.bean.ScreenShotRoundResp;
import hy.sohu.com.app.circle.teamup.bean.DiscussListItemBean;
import hy.sohu.com.app.circle.teamup.bean.PublishTeamUpBean;
import hy.sohu.com.app.circle.teamup.bean.TeamUpBean;
import hy.sohu.com.app.circle.teamup.bean.TeamUpDetailBean;
import hy.sohu.com.app.circle.teamup.bean.TeamUpDiscussListBean;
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
 * Every path carries a version suffix, so switching a call to a newer server version means
 * changing its path string here.
 */
public interface CircleActivityApi {

    /**
     * 获取活动讨论消息列表
     */
    @FormUrlEncoded
    @POST("https://api.example/circle/activity/discuss/list/v20")
    Observable<BaseResponse<TeamUpDiscussListBean>> getTeamUpDiscussList(
            @HeaderMap Map<String, Object> headers,
            @FieldMap Map<String, Object> parameters);

    /**
     * 获取活动详情
     */
    @GET("https://api.example/circle/activity/detail/v20")
    Observable<BaseResponse<TeamUpDetailBean>> getTeamUpDetail(
            @HeaderMap Map<String, Object> headers,
            @QueryMap Map<String, Object> parameters);

    /**
     * Publishes a new team-up from form fields; the response carries the published item as a
     * PublishTeamUpBean.
     */
    @FormUrlEncoded
    @POST("https://api.example/circle/activity/create/v21")
    Observable<BaseResponse<PublishTeamUpBean>> createTeamUp(
            @HeaderMap Map<String, Object> headers,
            @FieldMap Map<String, Object> parameters
    );

    /**
     * Deletes a team-up. The data type is Object, so callers can rely only on the BaseResponse
     * wrapper and not on a typed body.
     */
    @FormUrlEncoded
    @POST("https://api.example/circle/activity/del/v20")
    Observable<BaseResponse<Object>> deleteTeamUp(
            @HeaderMap Map<String, Object> headers,
            @FieldMap Map<String, Object> parameters
    );

    /**
     * Lists team-ups with query parameters. It returns the same TeamUpBean type as searchTeamUp,
     * so both results can go through the same list handling.
     */
    @GET("https://api.example/circle/activity/list/v21")
    Observable<BaseResponse<TeamUpBean>> getTeamUpList(
            @HeaderMap Map<String, Object> headers,
            @QueryMap Map<String, Object> parameters
    );

    /**
     * Searches a circle's team-ups by keyword. The parameters go in the query string.
     */
    @GET("https://api.example/circle/activity/search/v21")
    Observable<BaseResponse<TeamUpBean>> searchTeamUp(
            @HeaderMap Map<String, Object> headers,
            @QueryMap Map<String, Object> parameters
    );

    /**
     * Requests a list of share QR code URLs via form fields; its path lies outside the circle
     * activity paths, unlike the team-up calls.
     */
    @FormUrlEncoded
    @POST("https://api.example/share/qrcode/v20")
    Observable<BaseResponse<QrCodeUrlListResp>> getQrCodeUrlList(
            @HeaderMap Map<String, Object> headers,
            @FieldMap Map<String, Object> parameters
    );

    /**
     * 添加活动讨论消息
     */
    @FormUrlEncoded
    @POST("https://api.example/circle/activity/discuss/add/v20")
    Observable<BaseResponse<DiscussListItemBean>> addTeamUpDiscuss(
            @HeaderMap Map<String, Object> headers,
            @FieldMap Map<String, Object> parameters
    );

    /**
     * 加入活动
     */
    @FormUrlEncoded
    @POST("https://api.example/circle/activity/join/v20")
    Observable<BaseResponse<Object>> joinTeamUp(
            @HeaderMap Map<String, Object> headers,
            @FieldMap Map<String, Object> parameters
    );

    /**
     * 退出活动
     */
    @FormUrlEncoded
    @POST("https://api.example/circle/activity/exit/v20")
    Observable<BaseResponse<Object>> exitTeamUp(
            @HeaderMap Map<String, Object> headers,
            @FieldMap Map<String, Object> parameters
    );

    /**
     * Submits screenshot data as form fields and returns a ScreenShotResp.
     */
    @FormUrlEncoded
    @POST("https://api.example/screenshot/submit/v20")
    Observable<BaseResponse<ScreenShotResp>> submitScreenshot(
            @HeaderMap Map<String, Object> headers,
            @FieldMap Map<String, Object> parameters
    );

    /**
     * Fetches screenshot round data, sending its parameters in the query string.
     */
    @GET("https://api.example/screenshot/round/v20")
    Observable<BaseResponse<ScreenShotRoundResp>> getScreenshotRound(
            @HeaderMap Map<String, Object> headers,
            @QueryMap Map<String, Object> parameters
    );
}
