/*
 * Declares the Retrofit endpoints behind the campus map. They cover map config and metadata,
 * vector buildings and layers, building signs and stories, nearby buildings, sign details and
 * interactions, story likes, sign creation, team management and two polling feeds. Each method
 * takes a caller-built header map and parameter map: GET calls send the parameters as a query
 * string, and POST calls send them as a form-encoded body. Every call returns a cold RxJava
 * Observable, so no request is made until it is subscribed, and the payload arrives wrapped in
 * BaseResponse.
 */
package hy.sohu.com.app.circle.map.net;

import hy.sohu.com.app.circle.map.bean.MapBuildingSignsBean;
import hy.sohu.com.app.circle.map.bean.MapBuildingStoriesBean;
import hy.sohu.com.app.circle.map.bean.MapBuildingsBean;
import hy.sohu.com.app.circle.map.bean.MapConfigBean;
import hy.sohu.com.app.circle.map.bean.MapLayersBean;
import hy.sohu.com.app.circle.map.bean.MapMetaBean;
import hy.sohu.com.app.circle.map.bean.MapNearBuildingsBean;
import hy.sohu.com.app.circle.map.bean.MapPollingBean;
import hy.sohu.com.app.circle.map.bean.MyTeamBean;
import hy.sohu.com.app.circle.map.bean.SignActionDataBean;
import hy.sohu.com.app.circle.map.bean.SignInteractionDataListBean;
import hy.sohu.com.app.circle.map.bean.TeamBean;
import hy.sohu.com.app.circle.map.bean.TeamMembersBean;
import hy.sohu.com.app.circle.map.bean.TeamPollingBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profile.bean.SignBean;
import hy.sohu.com.app.relation.recommend_follow.bean.RequestCodeBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Every path here is an absolute URL, so Retrofit ignores the base URL the client was built with
 * for these calls.
 */
public interface CircleMapApi {
    /**
     * Map entries are converted to strings and become query parameters; Retrofit throws
     * IllegalArgumentException if the map, a key or a value is null, and the same holds for the
     * header maps.
     */
    @GET("https://api.service.example/gis/school/config/v20")
    Observable<BaseResponse<MapConfigBean>> getMapConfig(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> paramsMap);

    @GET("https://api.service.example/gis/school/meta/v20")
    Observable<BaseResponse<MapMetaBean>> getMapMetaData(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> paramsMap);

    /**
     * Buildings, layers, signs, stories and nearby buildings are separate requests, each decoded
     * into its own bean type.
     */
    @GET("https://api.service.example/gis/school/vector/buildings/v20")
    Observable<BaseResponse<MapBuildingsBean>> getMapBuildings(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> paramsMap);

    @GET("https://api.service.example/gis/school/layer/v20")
    Observable<BaseResponse<MapLayersBean>> getMapBuildingLayers(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> paramsMap);

    @GET("https://api.service.example/gis/school/building/signs/v20")
    Observable<BaseResponse<MapBuildingSignsBean>> getMapBuildingSigns(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> paramsMap);

    @GET("https://api.service.example/gis/school/building/stories/v20")
    Observable<BaseResponse<MapBuildingStoriesBean>> getMapBuildingStories(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> paramsMap);

    @GET("https://api.service.example/gis/school/building/near/v20")
    Observable<BaseResponse<MapNearBuildingsBean>> getMapNearBuildings(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> paramsMap);

    /**
     * Sign details decode into the profile module's SignBean rather than a map-specific bean.
     */
    @GET("https://api.service.example/gis/school/sign/info/v20")
    Observable<BaseResponse<SignBean>> getMapSignDetailsInfo(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> paramsMap);

    @GET("https://api.service.example/gis/school/sign/actions/v20")
    Observable<BaseResponse<SignActionDataBean>> getMapSignActionData(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> paramsMap);

    @GET("https://api.service.example/gis/school/sign/interactions/v20")
    Observable<BaseResponse<SignInteractionDataListBean>> getMapSignInteractionList(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> paramsMap);


    /**
     * Map polling goes to the msg host, not the api host used by most other endpoints.
     */
    @GET("https://msg.service.example/gis/polling/v20")
    Observable<BaseResponse<MapPollingBean>> getMapPolling(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> paramsMap);

    /**
     * Story queries decode into the timeline's NewFeedBean, so results share the feed model.
     */
    @GET("https://api.service.example/gis/story/query/v20")
    Observable<BaseResponse<NewFeedBean>> querStory(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> paramsMap);

    /**
     * Retrofit requires FormUrlEncoded whenever FieldMap is used, and it fails when the method is
     * first parsed if the annotation is missing.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/gis/story/like/v20")
    Observable<BaseResponse<String>> setStoryLikeOrNot(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> paramsMap);

    @FormUrlEncoded
    @POST("https://api.service.example/gis/school/sign/create/v20")
    Observable<BaseResponse<Object>> mapSignCreate(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> paramsMap);

    /**
     * The team group starts here: fetch the caller's team, then create, disband, toggle admission,
     * evict, join and list members.
     */
    @GET("https://api.service.example/gis/team/my/v20")
    Observable<BaseResponse<MyTeamBean>> getMyTeam(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> paramsMap);

    @FormUrlEncoded
    @POST("https://api.service.example/gis/team/create/v20")
    Observable<BaseResponse<TeamBean>> createTeam(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> paramsMap);

    @FormUrlEncoded
    @POST("https://api.service.example/gis/team/disband/v20")
    Observable<BaseResponse<Object>> dissolveTeam(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> paramsMap);

    @FormUrlEncoded
    @POST("https://api.service.example/gis/team/admission/switch/v20")
    Observable<BaseResponse<RequestCodeBean>> allowJoinTeam(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> paramsMap);

    @FormUrlEncoded
    @POST("https://api.service.example/gis/team/member/evict/v20")
    Observable<BaseResponse<RequestCodeBean>> kickOutTeam(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> paramsMap);

    @FormUrlEncoded
    @POST("https://api.service.example/gis/team/join/v20")
    Observable<BaseResponse<TeamBean>> joinTeam(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> paramsMap);

    @GET("https://api.service.example/gis/team/user/list/v20")
    Observable<BaseResponse<TeamMembersBean>> getTeamMembers(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> paramsMap);

    @FormUrlEncoded
    @POST("https://api.service.example/gis/school/sign/interaction/v20")
    Observable<BaseResponse<Object>> interaction(@HeaderMap Map<String, Object> headerMap, @FieldMap Map<String, Object> paramsMap);

    /**
     * Team polling also uses the msg host, and it is a separate poll from the map polling above.
     */
    @GET("https://msg.service.example/gis/team/polling/v20")
    Observable<BaseResponse<TeamPollingBean>> startTeamPolling(@HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> paramsMap);

}
