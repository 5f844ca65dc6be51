/*
 * Declares Retrofit endpoints for a course schedule widget: listing schools, binding a school and
 * querying a schedule. Each call returns an RxJava Observable of a BaseResponse wrapper and takes
 * its request headers as a map, so callers build the headers for every request.
 */
package unnamed;

import retrofit2.Retrofit;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.widget.bean.CourseScheduleDataWrapper;
import hy.sohu.com.app.widget.bean.SchoolData;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Absolute URLs in the annotations override the Retrofit base URL. The two GET calls send params
 * as query strings, while bindSchool sends them form-encoded in the body.
 */
public interface CourseWidgetApi {

    /**
     * 获取学校列表
     */
    @GET("https://api.example/academicAffairs/course/widget/schoolList")
    Observable<BaseResponse<SchoolData>> getSchoolList(
            @HeaderMap Map<String, Object> headers,
            @QueryMap Map<String, Object> params);

    /**
     * 绑定学校
     */
    @FormUrlEncoded
    @POST("https://api.example/academicAffairs/course/widget/bindSchool")
    Observable<BaseResponse<Object>> bindSchool(
            @HeaderMap Map<String, Object> headers,
            @FieldMap Map<String, Object> params);

    /**
     * 查询课表
     */
    @GET("https://api.example/academicAffairs/course/schedule/widget/query")
    Observable<BaseResponse<CourseScheduleDataWrapper>> queryCourseSchedule(
            @HeaderMap Map<String, Object> headers,
            @QueryMap Map<String, Object> params);
}
