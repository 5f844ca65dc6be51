/*
 * Declares Retrofit endpoints for friend recommendations, nearby users, hot activities, a
 * discovery template and saving a not-interested choice. Each returns an RxJava Observable of
 * BaseResponse that does nothing until it is subscribed. Every method takes a header map that is
 * applied as request headers, plus a parameter map. The GET methods put the parameters in the
 * query string, and the form-encoded POST methods send them as form fields in the body. Each
 * annotation carries an absolute URL, which Retrofit uses in place of the base URL.
 */
package unnamed;

import retrofit2.Retrofit;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.discover.bean.DiscoverHotActivityResponseBean;
import hy.sohu.com.app.nearfeed.bean.NearFriendData;
import hy.sohu.com.app.discover.bean.FriendData;
import hy.sohu.com.app.timeline.bean.NewTimelineBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface FriendRecommendApi
{
    @GET("https://activity.example/sns-opapi/v2/api/hot/activityList")
    Observable<BaseResponse<DiscoverHotActivityResponseBean>> fetchHotActivityList(@HeaderMap Map<String, Object> mapHeader, @QueryMap Map<String, Object> request);

    /**
     * A form-encoded POST whose map entries become the url-encoded request body; the response
     * payload is parsed as FriendData.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/userapi/rcmd/newfriend/list")
    Observable<BaseResponse<FriendData>> fetchNewFriendList(
            @HeaderMap Map<String, Object> mapHeader,
            @FieldMap Map<String, Object> request);

    /** People near the user, one page after another (nearby-people screen). */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/userapi/rcmd/nearby/user/list")
    Observable<BaseResponse<NearFriendData>> fetchNearbyUserList(
            @HeaderMap Map<String, Object> mapHeader,
            @FieldMap Map<String, Object> request);


    /**
     * This call and the next two are declared as GET, so their parameters are appended to the URL
     * rather than sent in a body.
     */
    @GET("https://api.example/330000/v8/userapi/rcmd/newfriend/home/update")
    Observable<BaseResponse<FriendData>> updateHome(@HeaderMap Map<String, Object> mapHeader, @QueryMap Map<String, Object> map);

    @GET("https://api.example/330000/v8/userapi/rcmd/newfriend/industry/update")
    Observable<BaseResponse<FriendData>> updateIndustry(@HeaderMap Map<String, Object> mapHeader, @QueryMap Map<String, Object> map);

    @GET("https://api.example/330000/v8/userapi/rcmd/newfriend/school/add")
    Observable<BaseResponse<FriendData>> addSchool(@HeaderMap Map<String, Object> mapHeader, @QueryMap Map<String, Object> map);

    /**
     * Unlike the other user-list calls, this one is a GET, so its map goes into the query string.
     */
    @GET("https://api.example/330000/v8/userapi/rcmd/newfriend/contact/included/list")
    Observable<BaseResponse<FriendData>> fetchContactIncludedList(@HeaderMap Map<String, Object> mapHeader, @QueryMap Map<String, Object> map);

    /**
     * 拉取模板数据
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/disc/template")
    Observable<BaseResponse<NewTimelineBean>> fetchDiscTemplate(
            @HeaderMap Map<String, Object> mapHeader,
            @FieldMap Map<String, Object> map
    );

    /**
     * The home, industry and school user lists share the FriendData payload and differ only in
     * path, so the caller picks the list by choosing the method.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/userapi/rcmd/newfriend/home/user/list")
    Observable<BaseResponse<FriendData>> fetchHomeUserList(
            @HeaderMap Map<String, Object> mapHeader,
            @FieldMap Map<String, Object> map
    );

    @FormUrlEncoded
    @POST("https://api.example/330000/v8/userapi/rcmd/newfriend/industry/user/list")
    Observable<BaseResponse<FriendData>> fetchIndustryUserList(
            @HeaderMap Map<String, Object> mapHeader,
            @FieldMap Map<String, Object> map
    );

    @FormUrlEncoded
    @POST("https://api.example/330000/v8/userapi/rcmd/newfriend/school/user/list")
    Observable<BaseResponse<FriendData>> fetchSchoolUserList(
            @HeaderMap Map<String, Object> mapHeader,
            @FieldMap Map<String, Object> map
    );

    /**
     * 拉取同校搭子圈数据
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/userapi/rcmd/newfriend/school/circle/list")
    Observable<BaseResponse<FriendData>> fetchSchoolCircleList(
            @HeaderMap Map<String, Object> mapHeader,
            @FieldMap Map<String, Object> map
    );

    /**
     * 不感兴趣
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/userapi/rcmd/newfriend/unlike/save")
    Observable<BaseResponse> saveUnlike(
            @HeaderMap Map<String, Object> header,
            @FieldMap Map<String, Object> mapPara
    );
}
