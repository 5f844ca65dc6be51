/*
 * Retrofit interface for the topic tag calls. Each method returns an RxJava Observable of a
 * BaseResponse wrapping the bean its caller reads. GET methods send their params map as query
 * parameters and POST methods send it as form fields, with the headers map added as request
 * headers in both cases. The first eleven methods take Object-valued maps and the last three take
 * String-valued maps.
 */
package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.tagline.bean.AwardTagReminderResponse;
import hy.sohu.com.app.tagline.bean.CuratedTagResponse;
import hy.sohu.com.app.tagline.bean.TagActivityResponseBean;
import hy.sohu.com.app.tagline.bean.TagLineRecommendBean;
import hy.sohu.com.app.tagline.bean.TagVoteResultBean;
import hy.sohu.com.app.timeline.bean.NewTimelineBean;
import hy.sohu.com.app.ugc.share.bean.TagSuggestBean;
import hy.sohu.com.app.ugc.share.bean.UgcTagRecommendBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Topic tag endpoints: curated, suggested and searched tags for posting, a tag's feed list and detail,
 * a tag's activity, and the tag's two-sided vote.
 */
public interface TagApi {
    /**
     * Retrofit adds one query parameter for each map entry and one header for each header entry,
     * so callers pass the signed header and parameter maps exactly as they were built.
     */
    @GET("https://api.example/330000/v8/tag/curated/list")
    Observable<BaseResponse<CuratedTagResponse>> fetchCuratedTags(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    @GET("https://api.example/330000/v8/tag/award/list")
    Observable<BaseResponse<TagSuggestBean>> getAwardTags(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /**
     * The award, search, suggest and recommend calls all decode into TagSuggestBean, so their
     * results can be shown through the same list handling.
     */
    @GET("https://api.example/330000/v8/tag/search")
    Observable<BaseResponse<TagSuggestBean>> searchTags(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    @GET("https://api.example/330000/v8/tag/suggest")
    Observable<BaseResponse<TagSuggestBean>> suggestTags(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    @GET("https://api.example/330000/v8/tag/recommend")
    Observable<BaseResponse<TagSuggestBean>> recommendTags(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    @GET("https://api.example/330000/v8/tag/feeds")
    Observable<BaseResponse<NewTimelineBean>> getTagFeeds(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /**
     * The lotto feed returns the same NewTimelineBean page type as the plain tag feed, so both can
     * fill the same kind of timeline list.
     */
    @GET("https://api.example/330000/v8/tag/lotto/feeds")
    Observable<BaseResponse<NewTimelineBean>> getTagLottoFeeds(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    @GET("https://api.example/330000/v8/tag/detail")
    Observable<BaseResponse<TagLineRecommendBean>> getTagLineRecommend(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    @GET("https://api.example/330000/v8/tag/activity")
    Observable<BaseResponse<TagActivityResponseBean>> getActivityInfo(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /**
     * Same endpoint, method and types as getActivityInfo, so both names send the same request for
     * the same maps.
     */
    @GET("https://api.example/330000/v8/tag/activity")
    Observable<BaseResponse<TagActivityResponseBean>> getTagActivity(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("https://api.example/330000/v8/tag/vote")
    Observable<BaseResponse<TagVoteResultBean>> pkVote(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("https://api.example/330000/v8/tag/vote")
    Observable<BaseResponse<TagVoteResultBean>> submitOption(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /**
     * From this method on, headers and params are String-valued maps rather than Object-valued
     * maps.
     */
    @GET("https://api.example/330000/v8/tag/award/reminder")
    Observable<BaseResponse<AwardTagReminderResponse>> getTagReminderPopup(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * The reply body is left untyped as Object.
     */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/tag/award/reminder/close")
    Observable<BaseResponse<Object>> closeTagReminder(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * This call uses a different endpoint from recommendTags and decodes into UgcTagRecommendBean.
     */
    @GET("https://api.example/330000/v8/tag/ugc/recommend")
    Observable<BaseResponse<UgcTagRecommendBean>> fetchRecommendedTags(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);
}
