package hy.sohu.com.app.circle.rate.net;

import hy.sohu.com.app.circle.rate.bean.RateCreateResultBean;
import hy.sohu.com.app.circle.rate.bean.RateObjectBean;
import hy.sohu.com.app.circle.rate.bean.RateObjectFeedCreateResp;
import hy.sohu.com.app.circle.rate.bean.RateObjectFeedListResp;
import hy.sohu.com.app.circle.rate.bean.RateObjectListBean;
import hy.sohu.com.app.circle.rate.bean.RateTopicDetailBean;
import hy.sohu.com.app.circle.rate.bean.RateTopicListResp;
import hy.sohu.com.app.circle.rate.bean.UploadResultBean;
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

/**
 * 圈子评分Api
 */
public interface CircleRateApi {
    // 评分主题列表
    @GET("https://api.service.example/circle/rating/theme/list/v20")
    Observable<BaseResponse<RateTopicListResp>> getCircleRateList(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> parmas);

    //评分主题
    @GET("https://api.service.example/circle/rating/theme/show/v20")
    Observable<BaseResponse<RateTopicDetailBean>> rateTopicDetailData(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> parmas);

    //获取评分对象列表
    @GET("https://api.service.example/circle/rating/object/list/v20")
    Observable<BaseResponse<RateObjectListBean>> rateObjectListData(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> parmas);

    //更新评分主题背景图
    @FormUrlEncoded
    @POST("https://api.service.example/circle/rating/theme/background/update/v20")
    Observable<BaseResponse<Object>> updateRatingBg(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> paramsMap);

    //评分对象创建
    @FormUrlEncoded
    @POST("https://api.service.example/circle/rating/object/create/v20")
    Observable<BaseResponse<Object>> rateObjectCreate(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> fieldMap);

    //获取评分对象详情
    @GET("https://api.service.example/circle/rating/object/show/v20")
    Observable<BaseResponse<RateObjectBean>> getRateObjectDetail(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> paramStr);

    //获取评分对象互动内容列表
    @GET("https://api.service.example/circle/rating/feed/list/v20")
    Observable<BaseResponse<RateObjectFeedListResp>> getRateObjectFeedList(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> paramStr);

    //评分对象互动内容创建
    @FormUrlEncoded
    @POST("https://api.service.example/circle/rating/feed/create/v20")
    Observable<BaseResponse<RateObjectFeedCreateResp>> objectFeedCreate(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> fieldMap);

    //评分对象分数
    @FormUrlEncoded
    @POST("https://api.service.example/circle/rating/object/score/create/v20")
    Observable<BaseResponse<RateCreateResultBean>> scoreCreate(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> fieldMap);

    //删除评分对象
    @FormUrlEncoded
    @POST("https://api.service.example/circle/rating/object/del/v20")
    Observable<BaseResponse<Object>> deleteRateObject(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> fieldMap);

    //上传评分主题背景图
    @Multipart
    @POST("https://api.service.example/330000/v8/upload/pic/circle_rating_theme")
    Observable<BaseResponse<UploadResultBean>> uploadRatingThemeImage(
            @HeaderMap Map<String, Object> headers,
            @QueryMap Map<String, Object> parmas,
            @Part MultipartBody.Part file);

    //上传评分对象图片
    @Multipart
    @POST("https://api.service.example/330000/v8/upload/pic/circle_rating_object")
    Observable<BaseResponse<UploadResultBean>> uploadImage(
            @HeaderMap Map<String, Object> headers,
            @QueryMap Map<String, Object> parmas,
            @Part MultipartBody.Part file);
}
