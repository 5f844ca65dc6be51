package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.cp.bean.CpCategoryList;
import hy.sohu.com.app.cp.bean.CpConditionBean;
import hy.sohu.com.app.cp.bean.LikeMeCardList;
import hy.sohu.com.app.cp.bean.RecommendCardList;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Card matching endpoints: the personality categories and the update of the user's own
 * personality tags (also for a bumped identity).
 */
public interface CpApi {
    @GET("https://api.example/330000/v8/userapi/cp/category/list")
    Observable<BaseResponse<CpCategoryList>> getCategoryList(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("https://api.example/330000/v8/userapi/cp/personality/update")
    Observable<BaseResponse<Object>> updatePersonality(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("https://api.example/330000/v8/userapi/cp/personality/update/bump")
    Observable<BaseResponse<Object>> updateBumpUserPersonality(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);
    /** A page of recommended user cards after the given score (0 for the first page). */
    @GET("https://api.example/330000/v8/userapi/cp/card/list")
    Observable<BaseResponse<RecommendCardList>> requestCards(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /** A page of the users who liked the caller's card. */
    @GET("https://api.example/330000/v8/userapi/cp/card/likeme")
    Observable<BaseResponse<LikeMeCardList>> requestLikeMeCards(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /** Like or unlike another user's card. */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/userapi/cp/card/attitude")
    Observable<BaseResponse<Object>> sendCpAttitude(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);
    /** Adds ("1") or removes ("2") a user on the caller's card wall. */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/userapi/cp/wall/operation")
    Observable<BaseResponse<Object>> wallOperation(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /** Reports the score the card wall has been read up to. */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/userapi/cp/card/score")
    Observable<BaseResponse<Object>> sendScore(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);
    /** The caller's card matching conditions. */
    @GET("https://api.example/330000/v8/userapi/cp/condition")
    Observable<BaseResponse<CpConditionBean>> getCondition(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /** Saves the caller's card matching conditions. */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/userapi/cp/condition/update")
    Observable<BaseResponse<Object>> updateCondition(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);
}
