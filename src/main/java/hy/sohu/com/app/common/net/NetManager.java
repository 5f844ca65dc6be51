/*
 * Hands out lazily created client objects for the app's server API interfaces, with one static
 * field per interface. Each getter checks its field. On the first call it builds the client
 * through the ApiFactory builder chain: a new TokenErrInterceptor, a mode call, then create with
 * the interface class. Later calls return the cached object. Most getters pass interceptor
 * position 0 with withHeaders(null); the chat poll getter uses withPoll(null), and three upload
 * getters use position 1 with withUpload(null). The fields live for the whole process and nothing
 * here clears them.
 */
package hy.sohu.com.app.common.net;

import hy.sohu.com.app.chat.net.ChatApi;
import hy.sohu.com.app.chat.net.ChatLoginApi;
import hy.sohu.com.app.chat.net.ChatPollApi;
import hy.sohu.com.app.chat.net.GroupInviteApi;
import hy.sohu.com.app.chat.net.GroupInviteUploadApi;
import hy.sohu.com.app.chat.net.MaskPartyApi;
import hy.sohu.com.app.circle.job.net.CircleJobApi;
import hy.sohu.com.app.circle.map.net.CircleMapApi;
import hy.sohu.com.app.circle.rate.net.CircleRateApi;
import hy.sohu.com.app.feedoperation.net.FeedOperationApi;
import hy.sohu.com.app.login.net.CidApi;
import unnamed.ProfileApi2;
import unnamed.ProfileApi;
import hy.sohu.com.app.search.common.net.SearchApi;
import hy.sohu.com.app.teenmode.net.TeenModeApi;
import hy.sohu.com.comm_lib.net.ApiFactory;

import campus.CampusApi;
import unnamed.CircleApi;
import unnamed.CpApi;
import unnamed.RequestRecommendApi;
import unnamed.DiscoverApi;
import unnamed.FeedDetailApi;
import unnamed.CircleActivityApi;
import home.DisposeApi;
import unnamed.PrivacyApi;
import unnamed.MarketApi;
import unnamed.MaterialApi;
import message.MessageApi;
import unnamed.OperationApi;
import unnamed.FeedApi;
import unnamed.UploadApi;
import unnamed.RecommendFlowApi;
import relation.RelationApi;
import screenshot.ScreenShotApi;
import unnamed.SettingsApi;
import settings.UpdateUsersApi;
import sticker.StickerApi;
import unnamed.TagApi;
import unnamed.TimelineApi;
import unnamed.UpdateApi;
import unnamed.UserRelationApi;
import unnamed.UserGuideApi;
import web.H5Api;

/**
 * 获取 sApi 的管理类
 */
public class NetManager {
    /**
     * Every field starts null and is assigned only inside its own getter. There is no setter or
     * reset, so a client, once built, is kept even if ApiFactory settings change later.
     */
    private static UserGuideApi userGuideApi;
    private static CampusApi sCampusApi;
    private static DisposeApi disposeApi;
    private static UploadApi sUploadApi;
    private static UserRelationApi sUserApi;
    private static RelationApi sRelationApi;
    private static FeedDetailApi sFeedDetailApi;
    private static CircleJobApi jobApi;
    private static MaterialApi sMaterialApi;
    private static FeedOperationApi sFeedOperationApi;
    /**
     * Named sPublishApi but typed FeedApi; getPublishApi is its only accessor.
     */
    private static FeedApi sPublishApi;
    private static TimelineApi sTimelineApi;
    private static OperationApi operationApi;
    private static MessageApi sMessageApi;
    private static ChatApi sChatApi;
    private static ChatLoginApi sChatLoginApi;
    private static ChatPollApi sChatPollApi;
    private static CidApi sCidApi;
    private static ScreenShotApi screenShotApi;
    private static TagApi mTagApi;
    private static RequestRecommendApi sRequestRecommendApi;
    private static CpApi sCpApi;
    private static SearchApi sSearchApi;
    private static CircleRateApi rateApi;
    /**
     * Named sHomeApi but holds a PrivacyApi, which getHomeApi returns.
     */
    private static PrivacyApi sHomeApi;
    private static DiscoverApi sDiscoverApi;
    private static RecommendFlowApi sRecommendFlowApi;
    private static ProfileApi sProfileUserApi;
    private static ProfileApi2 sProfileTimelineApi;
    private static UpdateUsersApi sUpdateUsersApi;
    private static SettingsApi settingsApi;
    private static H5Api sH5Api;
    private static CircleApi sCircleApi;
    private static CircleMapApi circleMapApi;
    private static MarketApi marketApi;
    private static CircleActivityApi friendsTogetherApi;
    private static StickerApi sStickerApi;
    private static MaskPartyApi sMaskPartyApi;
    private static UpdateApi sUpgradeApi;
    private static GroupInviteApi sGroupInviteApi;
    private static GroupInviteUploadApi sGroupInviteUploadApi;
    private static TeenModeApi teenModeApi;

    /**
     * Every getter below has this shape. The null check means the builder chain runs only on the
     * first call, and all later calls return the same object.
     */
    public static ChatLoginApi getChatLoginApi() {
        if (sChatLoginApi == null) {
            // A new TokenErrInterceptor is created for each client built, so no two clients share
            // an interceptor instance. create receives the interface class, and its result is
            // stored typed as that interface.
            sChatLoginApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(ChatLoginApi.class);
        }
        // If create ever returned null, the field would stay null and the builder chain would run
        // again on the next call.
        return sChatLoginApi;
    }

    public static ChatApi getChatApi() {
        if (sChatApi == null) {
            sChatApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(ChatApi.class);
        }
        return sChatApi;
    }

    public static ChatPollApi getChatPollApi() {
        if (sChatPollApi == null) {
            // Differs from the chat getters around it only in calling withPoll instead of
            // withHeaders, and it is the only getter in this class that does so.
            sChatPollApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withPoll(null)
                    .create(ChatPollApi.class);
        }
        return sChatPollApi;
    }

    public static MessageApi getMessageApi() {
        if (sMessageApi == null) {
            sMessageApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(MessageApi.class);
        }
        return sMessageApi;
    }

    /**
     * The getter name says publish while the client is a FeedApi; code that needs FeedApi goes
     * through this method.
     */
    public static FeedApi getPublishApi() {
        if (sPublishApi == null) {
            sPublishApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(FeedApi.class);
        }
        return sPublishApi;
    }

    public static OperationApi getOperationApi() {
        if (operationApi == null) {
            operationApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(OperationApi.class);
        }
        return operationApi;
    }

    public static TimelineApi getTimelineApi() {
        if (sTimelineApi == null) {
            sTimelineApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(TimelineApi.class);
        }
        return sTimelineApi;
    }

    public static FeedOperationApi getFeedOperationApi() {
        if (sFeedOperationApi == null) {
            sFeedOperationApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(FeedOperationApi.class);
        }
        return sFeedOperationApi;
    }

    /**
     * Returns a MarketApi, cached in the marketApi field, under a circle-market getter name.
     */
    public static MarketApi getCircleMarketApi() {
        if (marketApi == null) {
            marketApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(MarketApi.class);
        }
        return marketApi;
    }

    /**
     * Returns a CircleActivityApi, cached in the friendsTogetherApi field.
     */
    public static CircleActivityApi getFriendsTogetherApi() {
        if (friendsTogetherApi == null) {
            friendsTogetherApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(CircleActivityApi.class);
        }
        return friendsTogetherApi;
    }

    public static CircleMapApi getCircleMapApi() {
        if (circleMapApi == null) {
            circleMapApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(CircleMapApi.class);
        }
        return circleMapApi;
    }

    public static CircleApi getCircleApi() {
        if (sCircleApi == null) {
            sCircleApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(CircleApi.class);
        }
        return sCircleApi;
    }

    public static MaterialApi getMaterialApi() {
        if (sMaterialApi == null) {
            sMaterialApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(MaterialApi.class);
        }
        return sMaterialApi;
    }

    public static CircleJobApi getCircleJobApi() {
        if (jobApi == null) {
            jobApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(CircleJobApi.class);
        }
        return jobApi;
    }

    /**
     * Returns a UserRelationApi, held in sUserApi.
     */
    public static UserRelationApi getUserApi() {
        if (sUserApi == null) {
            sUserApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(UserRelationApi.class);
        }
        return sUserApi;
    }

    public static CampusApi getCampusApi() {
        if (sCampusApi == null) {
            sCampusApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(CampusApi.class);
        }
        return sCampusApi;
    }

    public static DisposeApi getAppDisposeApi() {
        if (disposeApi == null) {
            disposeApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(DisposeApi.class);
        }
        return disposeApi;
    }

    /**
     * First of three getters that register the interceptor at position 1 and call withUpload(null)
     * instead of withHeaders(null); the other two are getScreenShotApi and
     * getGroupInviteUploadApi.
     */
    public static UploadApi getUploadApi() {
        if (sUploadApi == null) {
            sUploadApi = ApiFactory.getInstance()
                    .withInterceptor(1, new TokenErrInterceptor())
                    .withUpload(null)
                    .create(UploadApi.class);
        }
        return sUploadApi;
    }

    /**
     * CidApi is built with the regular position-0, withHeaders chain, the same as the feed and
     * circle clients.
     */
    public static CidApi getCidApi() {
        if (sCidApi == null) {
            sCidApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(CidApi.class);
        }
        return sCidApi;
    }

    /**
     * Built exactly like getUploadApi, with position 1 and withUpload(null), so it gets the same
     * upload configuration as that client.
     */
    public static ScreenShotApi getScreenShotApi() {
        if (screenShotApi == null) {
            screenShotApi = ApiFactory.getInstance()
                    .withInterceptor(1, new TokenErrInterceptor())
                    .withUpload(null)
                    .create(ScreenShotApi.class);
        }
        return screenShotApi;
    }

    public static TagApi getTagApi() {
        if (mTagApi == null) {
            mTagApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(TagApi.class);
        }
        return mTagApi;
    }

    public static UserGuideApi getUserGuideApi() {
        if (userGuideApi == null) {
            userGuideApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(UserGuideApi.class);
        }
        return userGuideApi;
    }

    public static RequestRecommendApi getRequestRecommendApi() {
        if (sRequestRecommendApi == null) {
            sRequestRecommendApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(RequestRecommendApi.class);
        }
        return sRequestRecommendApi;
    }

    public static CpApi getCpApi() {
        if (sCpApi == null) {
            sCpApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(CpApi.class);
        }
        return sCpApi;
    }

    public static SearchApi getSearchApi() {
        if (sSearchApi == null) {
            sSearchApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(SearchApi.class);
        }
        return sSearchApi;
    }

    public static CircleRateApi getCircleRateApi() {
        if (rateApi == null) {
            rateApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(CircleRateApi.class);
        }
        return rateApi;
    }

    /**
     * Returns a PrivacyApi despite the getHomeApi name.
     */
    public static PrivacyApi getHomeApi() {

        if (sHomeApi == null) {
            sHomeApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(PrivacyApi.class);
        }
        return sHomeApi;
    }

    public static DiscoverApi getDiscoverApi() {

        if (sDiscoverApi == null) {
            sDiscoverApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(DiscoverApi.class);
        }
        return sDiscoverApi;
    }

    public static RecommendFlowApi getRecommendFlowApi() {

        if (sRecommendFlowApi == null) {
            sRecommendFlowApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(RecommendFlowApi.class);
        }
        return sRecommendFlowApi;
    }

    /**
     * ProfileApi here and ProfileApi2 in getProfileTimelineApi are separate interfaces, each with
     * its own cached client.
     */
    public static ProfileApi getProfileUserApi() {
        if (sProfileUserApi == null) {
            sProfileUserApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(ProfileApi.class);
        }
        return sProfileUserApi;
    }

    public static ProfileApi2 getProfileTimelineApi() {
        if (sProfileTimelineApi == null) {
            sProfileTimelineApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(ProfileApi2.class);
        }
        return sProfileTimelineApi;
    }

    /**
     * Returns an UpdateUsersApi, which is a different interface from the UpdateApi returned by
     * getUpgradeApi.
     */
    public static UpdateUsersApi getUpdateUserApi() {
        if (sUpdateUsersApi == null) {
            sUpdateUsersApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(UpdateUsersApi.class);
        }
        return sUpdateUsersApi;
    }

    public static SettingsApi getSettingsApi() {
        if (settingsApi == null) {
            settingsApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(SettingsApi.class);
        }
        return settingsApi;
    }

    public static RelationApi getRelationApi() {
        if (sRelationApi == null) {
            sRelationApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(RelationApi.class);
        }
        return sRelationApi;
    }

    public static FeedDetailApi getFeedDetailApi() {
        if (sFeedDetailApi == null) {
            sFeedDetailApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(FeedDetailApi.class);
        }
        return sFeedDetailApi;
    }

    /**
     * H5Api uses the regular chain; its client is cached in sH5Api like the others.
     */
    public static H5Api getH5Api() {
        if (sH5Api == null) {
            sH5Api = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(H5Api.class);
        }
        return sH5Api;
    }


    public static MaskPartyApi getMaskPartyApi() {
        if (sMaskPartyApi == null) {
            sMaskPartyApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(MaskPartyApi.class);
        }
        return sMaskPartyApi;
    }

    public static StickerApi getStickerApi() {
        if (sStickerApi == null) {
            sStickerApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(StickerApi.class);
        }
        return sStickerApi;
    }

    /**
     * Returns an UpdateApi, cached in sUpgradeApi, under an upgrade getter name.
     */
    public static UpdateApi getUpgradeApi() {
        if (sUpgradeApi == null) {
            sUpgradeApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(UpdateApi.class);
        }
        return sUpgradeApi;
    }

    /**
     * GroupInviteApi uses the regular position-0, withHeaders chain, while getGroupInviteUploadApi
     * below uses the upload chain for the same feature.
     */
    public static GroupInviteApi getGroupInviteApi() {
        if (sGroupInviteApi == null) {
            sGroupInviteApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(GroupInviteApi.class);
        }
        return sGroupInviteApi;
    }

    /**
     * Third upload getter, built with position 1 and withUpload(null) like getUploadApi and
     * getScreenShotApi.
     */
    public static GroupInviteUploadApi getGroupInviteUploadApi() {
        if (sGroupInviteUploadApi == null) {
            sGroupInviteUploadApi = ApiFactory.getInstance()
                    .withInterceptor(1, new TokenErrInterceptor())
                    .withUpload(null)
                    .create(GroupInviteUploadApi.class);
        }
        return sGroupInviteUploadApi;
    }
    /**
     * Adding another interface takes a new static field plus a getter of this shape. The new
     * getter should pick withHeaders, withPoll or withUpload, and the matching interceptor
     * position, to match the closest existing client.
     */
    public static TeenModeApi getTeenModeApi() {
        if (teenModeApi == null) {
            teenModeApi = ApiFactory.getInstance()
                    .withInterceptor(0, new TokenErrInterceptor())
                    .withHeaders(null)
                    .create(TeenModeApi.class);
        }
        return teenModeApi;
    }
}
