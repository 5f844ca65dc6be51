/*
 * Declares Retrofit endpoints for account deletion, privacy settings, feed visibility, sharing,
 * feedback, a user home page and personal-data export. Every method sends its first map as request
 * headers. GET methods put the second map in the query string, and the form-encoded POST methods
 * send it as form fields. Each call returns an RxJava Observable of BaseResponse, so no request
 * goes out until something subscribes. Each annotation holds a full URL, so Retrofit uses it as is
 * and ignores any base URL.
 */
package unnamed;

import retrofit2.Retrofit;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.home.bean.DeletionConditionsBean;
import hy.sohu.com.app.home.bean.HomeListBean;
import hy.sohu.com.app.home.bean.PrivacyFeedCommentBean;
import hy.sohu.com.app.home.bean.PrivacySettingNetBean;
import hy.sohu.com.app.home.bean.PrivacySettingPushNetBean;
import hy.sohu.com.app.home.bean.PrivacySettingSelectNetBean;
import hy.sohu.com.app.home.bean.PrivacyUserBean;
import hy.sohu.com.app.home.bean.ShareBean;
import hy.sohu.com.app.privacy.export.bean.PrepareRespBean;
import hy.sohu.com.app.privacy.export.bean.SubmitRespBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface PrivacyApi {

    /**
     * Reads the conditions for account deletion, with the parameters passed as query entries.
     */
    @GET("https://core.service.example/330000/v8/user/deletion/conditions")
    Observable<BaseResponse<DeletionConditionsBean>> getDeletionConditions(@HeaderMap Map<String, Object> map, @QueryMap Map<String, Object> map2);

    /**
     * Runs the account deletion. The data part of the reply is left untyped as Object.
     */
    @FormUrlEncoded
    @POST("https://core.service.example/330000/v8/user/deletion/execute")
    Observable<BaseResponse<Object>> executeDeletion(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> map2);

    /**
     * One of five methods that post to the same privacy read endpoint. Each parses the reply into
     * a different bean, so the method chosen decides only how the response is read.
     */
    @FormUrlEncoded
    @POST("https://core.service.example/330000/v7/userapi/privacy/get")
    Observable<BaseResponse<PrivacySettingNetBean>> getPrivacySetting(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> map2);

    @FormUrlEncoded
    @POST("https://core.service.example/330000/v7/userapi/privacy/get")
    Observable<BaseResponse<PrivacySettingPushNetBean>> getPrivacySettingPush(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> map2);

    /**
     * Writes privacy settings. The reply data is parsed as a String.
     */
    @FormUrlEncoded
    @POST("https://core.service.example/330000/v7/userapi/privacy/set")
    Observable<BaseResponse<String>> setPrivacy(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> map2);

    @FormUrlEncoded
    @POST("https://core.service.example/330000/v7/userapi/privacy/get")
    Observable<BaseResponse<PrivacyFeedCommentBean>> getPrivacyFeedComment(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> map2);

    @FormUrlEncoded
    @POST("https://core.service.example/330000/v7/userapi/privacy/get")
    Observable<BaseResponse<PrivacySettingSelectNetBean>> getPrivacySettingSelect(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> map2);

    /**
     * Changes a feed's visibility. The reply data is left untyped.
     */
    @FormUrlEncoded
    @POST("https://core.service.example/feed/visibility/operate/v20")
    Observable<BaseResponse<Object>> operateFeedVisibility(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> map2);

    /**
     * Fetches the data for sharing to outside platforms, with query parameters.
     */
    @GET("https://core.service.example/330000/v6/share/sns/to_outside")
    Observable<BaseResponse<ShareBean>> getShareInfo(@HeaderMap Map<String, Object> map, @QueryMap Map<String, Object> map2);

    /**
     * Posts to a separate feedback host rather than the core one.
     */
    @FormUrlEncoded
    @POST("https://feedback.service.example/sns-op-feedback/feedback")
    Observable<BaseResponse<String>> submitFeedback(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> map2);

    @FormUrlEncoded
    @POST("https://core.service.example/330000/v7/userapi/privacy/get")
    Observable<BaseResponse<PrivacyUserBean>> getPrivacy(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> map2);

    /**
     * Fetches a user's home page data from the profile host.
     */
    @GET("https://profile.service.example/user-home/hy/v6/user")
    Observable<BaseResponse<HomeListBean>> getUserHome(@HeaderMap Map<String, Object> map, @QueryMap Map<String, Object> map2);

    /** Personal-data export: the address the file goes to, then an SMS check of the account's phone. */
    @FormUrlEncoded
    @POST("https://core.service.example/330000/v8/user/personal_info/export/prepare")
    Observable<BaseResponse<PrepareRespBean>> prepareInfoExport(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> map2);

    /**
     * Second step of the export flow. The reply data is left untyped.
     */
    @FormUrlEncoded
    @POST("https://core.service.example/330000/v8/user/personal_info/export/send_code")
    Observable<BaseResponse<Object>> sendInfoExportCode(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> map2);

    /**
     * Final export step, returning a SubmitRespBean. The three export calls are independent
     * requests, so the caller keeps their order.
     */
    @FormUrlEncoded
    @POST("https://core.service.example/330000/v8/user/personal_info/export/submit")
    Observable<BaseResponse<SubmitRespBean>> submitInfoExport(@HeaderMap Map<String, Object> map, @FieldMap Map<String, Object> map2);
}
