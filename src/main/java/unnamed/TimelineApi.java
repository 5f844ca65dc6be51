package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.FeedVoteSelectBean;
import hy.sohu.com.app.timeline.bean.FriendsRecentFollowBean;
import hy.sohu.com.app.timeline.bean.MusicPlayUrlBean;
import hy.sohu.com.app.timeline.bean.NewTimelineBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Timeline endpoints: the feed pages, the recommended feed list, feed votes and the friends'
 * recent follows. Headers and the signed parameters are passed in as maps on each call.
 */
public interface TimelineApi {

    /** One page of the timeline below the score sent. */
    @GET("https://api.example/330000/v8/feeds/timeline")
    Observable<BaseResponse<NewTimelineBean>> getTimeline(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /** The timeline page in teen mode: same headers and parameters as getTimeline. */
    @GET("https://api.example/330000/v8/feeds/teen/timeline")
    Observable<BaseResponse<NewTimelineBean>> getTeenTimeline(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /** One page of the recommended feeds following a feed. */
    @GET("https://api.example/330000/v8/feeds/recommend")
    Observable<BaseResponse<NewTimelineBean>> getRecommendFeedList(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /** One page of the feeds posted together with a feed (feed_id), below the score sent. */
    @GET("https://api.example/330000/v8/feeds/together")
    Observable<BaseResponse<NewTimelineBean>> getTogetherFeeds(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /** Looks up what a serial number (from a scanned code or a link) points at. */
    @GET("https://api.example/330000/v8/feeds/serialno")
    Observable<BaseResponse<Object>> queryBySerialNo(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

    /** Votes for options of a feed's poll; answers the poll's new counts. */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/feeds/vote")
    Observable<BaseResponse<FeedVoteSelectBean>> vote(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

    /** Same vote, sent from a reposted feed. */
    @FormUrlEncoded
    @POST("https://api.example/330000/v8/feeds/vote")
    Observable<BaseResponse<FeedVoteSelectBean>> selectVote(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, String> params);

    /** Users that the current user's friends followed lately. */
    @GET("https://api.example/330000/v8/userapi/friends/recent/follow")
    Observable<BaseResponse<FriendsRecentFollowBean>> getFriendsRecentFollow(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Play url of a feed's music link (MusicPlayer). The path is this app's local server's: the
     * original endpoint is not in the tree.
     */
    @GET("https://api.example/330000/v8/feeds/music/url")
    Observable<BaseResponse<MusicPlayUrlBean>> getMusicUrl(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);
}
