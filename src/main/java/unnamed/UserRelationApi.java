/*
 * Retrofit interface for user calls covering real-name checks, failed-login feedback, reduced user
 * info, a black list and user relations. Every method takes headers and parameters as maps built
 * by the caller. Each returns an RxJava Observable that Retrofit sends when it is subscribed.
 */
package unnamed;

import retrofit2.Retrofit;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.login.bean.ContentBean;
import hy.sohu.com.app.relation.recommend_follow.bean.RequestCodeBean;
import hy.sohu.com.app.user.bean.BlackListBean;
import hy.sohu.com.app.user.bean.UserInfoBean;
import hy.sohu.com.app.user.bean.VerifyIdentityBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UserRelationApi {

    /**
     * The only GET here; its parameters go into the query string instead of a form body.
     */
    @GET("https://api.example/userapi/realname/check/v20")
    Observable<BaseResponse<String>> checkRealName(@HeaderMap Map<String, Object> header,
            @QueryMap Map<String, Object> param);

    /**
     * Every POST below is form-encoded, which Retrofit requires for FieldMap parameters.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v7/userapi/failure/login/feedback")
    Observable<BaseResponse<String>> sendLoginFeedback(@HeaderMap Map<String, Object> header,
            @FieldMap Map<String, Object> param);

    /**
     * Result data is read as UserInfoBean.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v6/users/show_reduced")
    Observable<BaseResponse<UserInfoBean>> showReducedUser(@HeaderMap Map<String, Object> header,
            @FieldMap Map<String, Object> param);

    /**
     * Data is a list of ContentBean, one element per returned entry.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v7/userapi/failure/login/question/query")
    Observable<BaseResponse<List<ContentBean>>> queryLoginQuestions(
            @HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> param);

    /**
     * Data is typed only as Object; callers must inspect it themselves.
     */
    @FormUrlEncoded
    @POST("https://api.example/userapi/realname/finish/v20")
    Observable<BaseResponse<Object>> finishRealName(@HeaderMap Map<String, Object> header,
            @FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("https://api.example/330000/v6/get/user_preselected/blist")
    Observable<BaseResponse<BlackListBean>> getBlackList(@HeaderMap Map<String, Object> header,
            @FieldMap Map<String, Object> param);

    /**
     * Result data is read as VerifyIdentityBean.
     */
    @FormUrlEncoded
    @POST("https://api.example/userapi/realname/submit/v20")
    Observable<BaseResponse<VerifyIdentityBean>> submitRealName(
            @HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> param);

    /**
     * Data is typed Object, as in finishRealName.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v6/operate/user/blist")
    Observable<BaseResponse<Object>> operateBlackList(@HeaderMap Map<String, Object> header,
            @FieldMap Map<String, Object> param);

    /**
     * Delete and create share the RequestCodeBean result type, so one response handler can serve
     * both.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v7/user/relation/delete")
    Observable<BaseResponse<RequestCodeBean>> deleteRelation(@HeaderMap Map<String, Object> header,
            @FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("https://api.example/330000/v7/user/relation/create")
    Observable<BaseResponse<RequestCodeBean>> createRelation(@HeaderMap Map<String, Object> header,
            @FieldMap Map<String, Object> param);
}
