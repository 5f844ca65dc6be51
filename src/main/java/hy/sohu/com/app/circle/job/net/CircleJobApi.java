package hy.sohu.com.app.circle.job.net;

import hy.sohu.com.app.circle.job.bean.JobListBean;
import hy.sohu.com.app.circle.job.bean.JobPhoneResp;
import hy.sohu.com.app.circle.job.bean.JobPublishResult;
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
 * 圈子招聘信息api
 */
public interface CircleJobApi {
    //获取圈子招聘信息列表
    @GET("https://api.service.example/circle/recruit/list/v20")
    Observable<BaseResponse<JobListBean>> getCircleJobList(@HeaderMap Map<String, Object> headers,@QueryMap Map<String, Object> parmas);

    //获取圈子招聘信息的电话号码
    @GET("https://api.service.example/circle/recruit/contact/acquire/v20")
    Observable<BaseResponse<JobPhoneResp>> getCircleJobPhone(@HeaderMap Map<String, Object> headers,@QueryMap Map<String, Object> parmas);

    //圈子招聘信息发布
    @FormUrlEncoded
    @POST("https://api.service.example/circle/recruit/create/v20")
    Observable<BaseResponse<JobPublishResult>> publishJob(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);
}
