/*
 * Lazily builds one network interface instance per API type and keeps it in a shared map keyed by
 * the interface's Class, so every caller of a getter receives the same object. Each getter hands
 * getOrCreateService its class plus a factory that asks the HttpClientManager singleton for one of
 * its services and calls create on it with that class. Most types come from getDefaultService;
 * MediaApi, GroupInviteApi and RecommendApi come from getPrimaryService, and PushApi comes from
 * getAltService. Two getters reuse another getter's entry instead of owning one.
 */
package unnamed;

import hy.sohu.com.app.search.common.net.SearchApi;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * API 服务定位器，统一缓存并提供各网络接口实例。
 */
public abstract class ApiServiceLocator {

    /**
     * Shared by all getters: the key is the interface Class and the value is the created instance.
     * Nothing in this class removes entries, so an instance lives as long as the map holds it.
     * Whatever service produced it on first use stays bound to that key, because later calls never
     * consult HttpClientManager again.
     */
    public static final ConcurrentHashMap<Class<?>, Object> serviceCache = new ConcurrentHashMap<>();

    /**
     * computeIfAbsent runs the factory only while the key is absent, and it does so atomically, so
     * two threads asking for FeedApi at once still share one instance. If the factory returns
     * null, nothing is stored and null comes back, so the next call tries again. If the factory
     * throws, the exception reaches the caller and the key stays empty. The lambda ignores its
     * type argument: the factory alone decides what is stored, and the cast back to T relies on
     * that object matching serviceClass.
     */
    public static <T> T getOrCreateService(Class<T> serviceClass, Supplier<T> factory) {
        return (T) serviceCache.computeIfAbsent(serviceClass, (Function<Class<?>, Object>) type -> factory.get());
    }

    /**
     * The client that builds each interface is fixed inside its getter. Moving an API to another
     * service means editing its factory here, and the change only applies to a process that has
     * not cached the key yet.
     */
    public static UserFeatureApi getUserFeatureApi() {
        return getOrCreateService(UserFeatureApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(UserFeatureApi.class));
    }
    /**
     * One of three getters built from getPrimaryService; the others are getGroupInviteApi and
     * getRecommendApi.
     */
    public static MediaApi getMediaApi() {
        return getOrCreateService(MediaApi.class, () -> HttpClientManager.getInstance().getPrimaryService(null).create(MediaApi.class));
    }

    /**
     * On a first call the factory constructs the instance through the default service. Every later
     * call is only a map lookup.
     */
    public static ApiService getApiService() {
        return getOrCreateService(ApiService.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(ApiService.class));
    }

    public static ConfigApi getConfigApi() {
        return getOrCreateService(ConfigApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(ConfigApi.class));
    }

    public static AdApi getAdApi() {
        return getOrCreateService(AdApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(AdApi.class));
    }

    public static SchoolIdentifyApi getSchoolIdentifyApi() {
        return getOrCreateService(SchoolIdentifyApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(SchoolIdentifyApi.class));
    }

    public static GiftApi getGiftApi() {
        return getOrCreateService(GiftApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(GiftApi.class));
    }

    public static GroupApi getGroupApi() {
        return getOrCreateService(GroupApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(GroupApi.class));
    }

    public static ChatApi getChatApi() {
        return getOrCreateService(ChatApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(ChatApi.class));
    }

    /**
     * The only getter built from getAltService.
     */
    public static PushApi getPushApi() {
        return getOrCreateService(PushApi.class, () -> HttpClientManager.getInstance().getAltService(null).create(PushApi.class));
    }

    public static SettingsApi getSettingsApi() {
        return getOrCreateService(SettingsApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(SettingsApi.class));
    }

    public static CircleApi getCircleApi() {
        return getOrCreateService(CircleApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(CircleApi.class));
    }

    public static FeedApi getFeedApi() {
        return getOrCreateService(FeedApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(FeedApi.class));
    }

    public static UploadApi getUploadApi() {
        return getOrCreateService(UploadApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(UploadApi.class));
    }

    /**
     * Named with a Service suffix, unlike its neighbours, but cached under UgcApi.class and built
     * the same way.
     */
    public static UgcApi getUgcService() {
        return getOrCreateService(UgcApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(UgcApi.class));
    }

    public static TagApi getTagApi() {
        return getOrCreateService(TagApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(TagApi.class));
    }

    public static MarketApi getMarketApi() {
        return getOrCreateService(MarketApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(MarketApi.class));
    }

    public static ReadApi getReadApi() {
        return getOrCreateService(ReadApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(ReadApi.class));
    }

    public static DisplayApi getDisplayApi() {
        return getOrCreateService(DisplayApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(DisplayApi.class));
    }

    public static SignApi getSignApi() {
        return getOrCreateService(SignApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(SignApi.class));
    }

    public static FriendRecommendApi getFriendRecommendApi() {
        return getOrCreateService(FriendRecommendApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(FriendRecommendApi.class));
    }

    public static BadgeApi getBadgeApi() {
        return getOrCreateService(BadgeApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(BadgeApi.class));
    }

    public static ErrandApi getErrandApi() {
        return getOrCreateService(ErrandApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(ErrandApi.class));
    }

    /**
     * CommentApi and CommentApi2 are separate keys, so each gets its own instance even though both
     * come from the default service.
     */
    public static CommentApi getCommentApi() {
        return getOrCreateService(CommentApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(CommentApi.class));
    }

    public static CommentApi2 getCommentApi2() {
        return getOrCreateService(CommentApi2.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(CommentApi2.class));
    }

    public static CircleActivityApi getCircleActivityApi() {
        return getOrCreateService(CircleActivityApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(CircleActivityApi.class));
    }

    public static InviteApi getInviteApi() {
        return getOrCreateService(InviteApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(InviteApi.class));
    }

    public static GroupInviteApi getGroupInviteApi() {
        // Built from getPrimaryService, unlike getInviteApi above, which uses the default service.
        return getOrCreateService(GroupInviteApi.class, () -> HttpClientManager.getInstance().getPrimaryService(null).create(GroupInviteApi.class));
    }

    public static UpdateApi getUpdateApi() {
        return getOrCreateService(UpdateApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(UpdateApi.class));
    }

    public static RecommendApi getRecommendApi() {
        // Primary service, like getMediaApi and getGroupInviteApi.
        return getOrCreateService(RecommendApi.class, () -> HttpClientManager.getInstance().getPrimaryService(null).create(RecommendApi.class));
    }

    public static ShareApi getShareApi() {
        return getOrCreateService(ShareApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(ShareApi.class));
    }

    public static PrivacyApi getPrivacyApi() {
        return getOrCreateService(PrivacyApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(PrivacyApi.class));
    }

    public static ReportApi getReportApi() {
        return getOrCreateService(ReportApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(ReportApi.class));
    }

    public static MessageApi getMessageApi() {
        return getOrCreateService(MessageApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(MessageApi.class));
    }

    public static TaskSyncApi getTaskSyncApi() {
        return getOrCreateService(TaskSyncApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(TaskSyncApi.class));
    }

    public static VoteApi getVoteApi() {
        return getOrCreateService(VoteApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(VoteApi.class));
    }

    /**
     * ProfileApi2, ProfileApi and UserApi are three distinct keys and three instances.
     */
    public static ProfileApi2 getProfileApi2() {
        return getOrCreateService(ProfileApi2.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(ProfileApi2.class));
    }

    /**
     * Returns the ProfileApi type despite its getter name; getProfileApi below returns UserApi
     * instead.
     */
    public static ProfileApi getProfileInfoApi() {
        return getOrCreateService(ProfileApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(ProfileApi.class));
    }

    public static FollowApi getFollowApi() {
        return getOrCreateService(FollowApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(FollowApi.class));
    }

    /**
     * Returns UserApi, and ProfileEditViewModel's signed profile, school, area and privacy calls
     * all go through this instance.
     */
    public static UserApi getProfileApi() {
        // getUserApi delegates here, so a different factory here changes what both getters return.
        return getOrCreateService(UserApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(UserApi.class));
    }

    /**
     * The same UserApi instance as getProfileApi; the chat pages query users' names, avatars and
     * relations through it.
     */
    public static UserApi getUserApi() {
        return getProfileApi();
    }

    public static LiveApi getLiveApi() {
        return getOrCreateService(LiveApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(LiveApi.class));
    }

    public static CourseWidgetApi getCourseWidgetApi() {
        return getOrCreateService(CourseWidgetApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(CourseWidgetApi.class));
    }

    public static TeenModeApi getTeenModeApi() {
        return getOrCreateService(TeenModeApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(TeenModeApi.class));
    }

    public static TopicApi getTopicApi() {
        return getOrCreateService(TopicApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(TopicApi.class));
    }

    /**
     * SearchApi is imported from another package, but it is keyed and built like the others.
     */
    public static SearchApi getSearchApi() {
        return getOrCreateService(SearchApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(SearchApi.class));
    }

    public static BlockApi getBlockApi() {
        return getOrCreateService(BlockApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(BlockApi.class));
    }

    public static NickNameApi getNickNameApi() {
        return getOrCreateService(NickNameApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(NickNameApi.class));
    }

    public static UserGuideApi getUserGuideApi() {
        return getOrCreateService(UserGuideApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(UserGuideApi.class));
    }

    public static UserRelationApi getUserRelationApi() {
        return getOrCreateService(UserRelationApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(UserRelationApi.class));
    }

    public static TimelineApi getTimelineApi() {
        return getOrCreateService(TimelineApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(TimelineApi.class));
    }

    public static LocationApi getLocationApi() {
        return getOrCreateService(LocationApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(LocationApi.class));
    }

    public static QrLoginApi getQrLoginApi() {
        return getOrCreateService(QrLoginApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(QrLoginApi.class));
    }

    public static ContainerApi getContainerApi() {
        return getOrCreateService(ContainerApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(ContainerApi.class));
    }

    public static FeedDetailApi getFeedDetailApi() {
        return getOrCreateService(FeedDetailApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(FeedDetailApi.class));
    }

    public static CpApi getCpApi() {
        return getOrCreateService(CpApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(CpApi.class));
    }

    public static MaterialApi getMaterialApi() {
        return getOrCreateService(MaterialApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(MaterialApi.class));
    }

    /**
     * getAuthApi delegates here, so changing this factory also changes what getAuthApi returns.
     */
    public static WebViewApi getWebViewApi() {
        return getOrCreateService(WebViewApi.class, () -> HttpClientManager.getInstance().getDefaultService(null).create(WebViewApi.class));
    }

    /** The same service as getWebViewApi: the H5 authorization lives with the web page's endpoints. */
    public static WebViewApi getAuthApi() {
        return getWebViewApi();
    }
}
