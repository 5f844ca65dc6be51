/*
 * Builds the full request URLs for the app's back-end services by joining a host or versioned
 * prefix, taken from the environment in SnsConfig.API_NOW_ENV, to a fixed path. The prefix fields
 * near the top are set first, and every endpoint field below is concatenated from them while the
 * class initialises, so a prefix must be declared above any field that reads it. After
 * initialisation the fields keep those strings, while the getter methods rebuild theirs on each
 * call from the same captured prefixes. Four getters (getSnsAction, getMessageUnreadCount,
 * getLiveUrl, getHasLive) also read SnsConfig.API_NOW_ENV again at call time. isChatUrl works the
 * other way, testing whether a given URL belongs to one of the chat hosts.
 */
package com.sohu.kan.sns_requests;

import com.sohu.kan.SnsConfig;

/**
 * Every member is static, so the class serves only as a holder of addresses. The first access to
 * any member other than the compile-time constant HTTPS runs all field initialisers top to bottom,
 * reading SnsConfig.API_NOW_ENV at that moment.
 */
public class ApiAddress {

    /**
     * Fixed hosts that do not depend on the selected environment, so switching environments leaves
     * these four URLs unchanged; the kan.server setting (ApiEnvironment.server) still applies.
     */
    public static final String CHECK_TOKEN = ApiEnvironment.server("https://m.passport.example/huyou/api/verify/user/appsessiontoken");
    public static final String HEALTH_URL_A_W = ApiEnvironment.server("https://a.w.example/v4/health/");
    public static final String HEALTH_URL_MS = ApiEnvironment.server("https://msapi.t.example/webHealth");
    public static final String HEALTH_URL_MSG = ApiEnvironment.server("https://msgapi.t.example/webHealth");

    /**
     * As a compile-time constant, HTTPS is copied into any class that reads it, and reading it
     * does not start initialisation of this class.
     */
    public static final String HTTPS = "https://";

    /**
     * Holds the base host of the selected environment, captured once. The versioned prefixes
     * append "/330000/vN/" to it, so a trailing slash on the base would produce "//". With base B,
     * V6_DOMAIN is B + "/330000/v6/" and FEED_DETAIL is B + "/330000/v6/feeds/show".
     */
    private static String BASE = SnsConfig.API_NOW_ENV.base;

    /**
     * Each versioned prefix ends in a slash, so paths joined to it are written without a leading
     * one. V5_DOMAIN is public and not final; assigning it later changes no constant already built
     * from it, because those were concatenated during initialisation.
     */
    public static String V5_DOMAIN = BASE + "/330000/v5/";
    private static String V6_DOMAIN = BASE + "/330000/v6/";
    private static String V7_DOMAIN = BASE + "/330000/v7/";
    /**
     * V7_DOMAIN, V7_DOMAIN_WEBSOCKET and V7_DOMAIN_FEED hold identical strings. Because they are
     * separate fields, editing one initialiser moves only the endpoints built on that field.
     */
    private static String V7_DOMAIN_WEBSOCKET = BASE + "/330000/v7/";
    public static String V7_DOMAIN_FEED = BASE + "/330000/v7/";

    /**
     * Paths joined to HOME_DOMAIN and DOMAIN_MSG_API start without a slash ("v10/user/",
     * "v6/sns/act"), so these environment values need a trailing slash for the URLs to join
     * correctly.
     */
    private static String HOME_DOMAIN = SnsConfig.API_NOW_ENV.homeDomain;
    private static String DOMAIN_MSG_API = SnsConfig.API_NOW_ENV.domainMsgapi;

    /**
     * NEW_CHAT_DOMAIN appends "v6/" to the chat host, while NEW_CHAT_DOMAIN_STICKER keeps the bare
     * host. Sticker URLs therefore do not start with NEW_CHAT_DOMAIN, and isChatUrl's first test
     * does not match them.
     */
    private static String NEW_CHAT_DOMAIN = SnsConfig.API_NOW_ENV.newChatDomain + "v6/";
    private static String NEW_CHAT_DOMAIN_STICKER = SnsConfig.API_NOW_ENV.newChatDomain;
    /**
     * Activity getters build on this prefix, which includes "group/activity/v1/". The two fission
     * URLs further down read newChatGroupActiveDomain directly and skip that segment.
     */
    private static String NEW_CHAT_GROUP_ACTIVE = SnsConfig.API_NOW_ENV.newChatGroupActiveDomain + "group/activity/v1/";
    private static String NEW_CHAT_POLL_DOMAIN = SnsConfig.API_NOW_ENV.newChatPollDomain;
    private static String NEW_CHAT_CRM_DOMAIN = SnsConfig.API_NOW_ENV.newChatCrmDomain;


    private static String SHARE_SDK_DOMAIN = SnsConfig.API_NOW_ENV.shareSDKDomain;

    private static String RED_PACKET_DOMAIN = SnsConfig.API_NOW_ENV.redPacketDomain;

    public static String MQTT_DOMAIN = SnsConfig.API_NOW_ENV.mqtt;

    /**
     * SQUARE_GUIDE_DOMAIN, LOCAL_SEARCH_DOMAIN, H5_AUTH_DOMAIN and CHANNEL_DOMAIN are joined to
     * paths that begin with a slash, so these hosts need no trailing one. MQTT_DOMAIN is exposed
     * raw, with no path added here.
     */
    public static String SQUARE_GUIDE_DOMAIN = SnsConfig.API_NOW_ENV.squareGuideDomain;

    private static String BI_DOMAIN = SnsConfig.API_NOW_ENV.bi;

    public static String LOCAL_SEARCH_DOMAIN = SnsConfig.API_NOW_ENV.localSearch;

    public static String H5_AUTH_DOMAIN = SnsConfig.API_NOW_ENV.authAddress;

    public static String CHANNEL_DOMAIN = SnsConfig.API_NOW_ENV.channelUrl;



    /**
     * Account-registration endpoints use "mp/" paths under the v7 feed prefix. With base B,
     * GET_SMS_CODE becomes B + "/330000/v7/mp/send/sms/code".
     */
    public static final String GET_SMS_CODE = V7_DOMAIN_FEED + "mp/send/sms/code";
    public static final String CHECK_SMS_CODE = V7_DOMAIN_FEED + "mp/check/sms/code";
    public static final String GET_PROVINCE = V7_DOMAIN_FEED + "mp/get/area/list";
    public static final String GET_STATEMENT = V7_DOMAIN_FEED + "mp/get/categorys";
    public static final String CHECK_USERID = V7_DOMAIN_FEED + "mp/check/licence";
    public static final String UPLOAD_PICTURE = V7_DOMAIN_FEED + "mp/upload/image";
    public static final String SUBMIT_INFO = V7_DOMAIN_FEED + "mp/person/info/submit";
    public static final String CHECK_USERNAME = V7_DOMAIN_FEED + "mp/check/user/name";
    public static final String CHECK_USERMOBILE = V7_DOMAIN_FEED + "mp/check/phone";
    public static final String GET_ACCOUNT_STATUS = V7_DOMAIN_FEED + "get/user/audit/status";
    public static final String GET_REJECT_USERINFO = V7_DOMAIN_FEED + "mp/get/reject/userinfo";
    /**
     * From here to the article endpoints, the paths use "userapi/mp/" under the same v7 prefix, so
     * moving V7_DOMAIN_FEED moves the whole group.
     */
    public static final String GET_MP_USER_PROFILE = V7_DOMAIN_FEED + "userapi/mp/user/profile";
    public static final String GET_PUBLISHED_ARTICLE = V7_DOMAIN_FEED + "userapi/mp/post/article";
    public static final String GET_UN_PUBLISH_ARTICLE = V7_DOMAIN_FEED + "userapi/mp/no/post/article";
    public static final String GET_VERIFY_MESSAGE_LIST = V7_DOMAIN_FEED + "userapi/mp/article/check/msg";
    public static final String GET_SYSTEM_MESSAGE_LIST = V7_DOMAIN_FEED + "userapi/mp/article/sys/msg";
    public static final String DELETE_ARTICLE = V7_DOMAIN_FEED + "userapi/mp/delete/article";
    public static final String RETRACT_ARTICLE = V7_DOMAIN_FEED + "userapi/mp/recall/article";
    public static final String PUBLISH_ARTICLE_FROM_DRAFT = V7_DOMAIN_FEED + "userapi/mp/public/direct/article";
    public static final String GET_SOHU_ACCOUNT_MESSAGE_COUNT = V7_DOMAIN_FEED + "userapi/mp/article/notify/count";
    public static final String GET_SOHU_ACCOUNT_FIRST_CHANNEL =V7_DOMAIN_FEED + "userapi/mp/first/channel";
    public static final String GET_SOHU_ACCOUNT_SECOND_CHANNEL =V7_DOMAIN_FEED + "userapi/mp/second/channel";
    public static final String GET_SOHU_ACCOUNT_COLUMN =V7_DOMAIN_FEED + "userapi/mp/profile/category";
    public static final String GET_SOHU_ACCOUNT_ARTICLE_DETAIL =V7_DOMAIN_FEED + "userapi/mp/article/detail";


    /**
     * Article image upload is on the v5 prefix, while autosave, draft and publish stay on v7.
     * Changing one prefix therefore splits the editing flow across versions.
     */
    public static final String UPLOAD_SOHU_ACCOUNT_ARTICLE_IMAGE = V5_DOMAIN + "upload/mp/file";
    public static final String SOHU_ACCOUNT_AUTO_SAVE_ARTICLE = V7_DOMAIN_FEED + "userapi/mp/auto/save/article";
    public static final String SOHU_ACCOUNT_ARTICLE_SAVE_DRAFT = V7_DOMAIN_FEED + "userapi/mp/new/draft/article";
    public static final String SOHU_ACCOUNT_ARTICLE_PUBLISH = V7_DOMAIN_FEED + "userapi/mp/publish/article";





    public static final String CHECK_QR_CODE_URL = V7_DOMAIN_FEED + "/userapi/check/qrcode/url";



    /**
     * NEW_FRIEND_LIST resolves to the same string as MUTUAL_FOLLOW_LIST below; editing one leaves
     * the other unchanged.
     */
    public static final String NEW_FRIEND_LIST = V7_DOMAIN_FEED + "userapi/req/mutualfollow/list";
    public static final String GET_RECOMMEND_HOBBY_USER = V7_DOMAIN_FEED + "userapi/reco/guide/users";
    /**
     * These two join "group/fission/..." straight onto newChatGroupActiveDomain, so that value
     * must end in a slash, and they sit outside the "group/activity/v1/" prefix.
     */
    public static final String GET_GROUP_INVITE_FISSION_INFO = SnsConfig.API_NOW_ENV.newChatGroupActiveDomain + "group/fission/detail/inside";
    public static final String ACCEPT_GROUP_INVITE_FISSION = SnsConfig.API_NOW_ENV.newChatGroupActiveDomain + "group/fission/accept";

    public static final String GET_PRVC  =  V7_DOMAIN_FEED + "userapi/prvc/info/get";
    public static final String SET_PRVC  =  V7_DOMAIN_FEED + "userapi/prvc/info/set";
    public static final String UPDATE_BADGE = V7_DOMAIN_FEED + "userapi/badge/num/update";
    public static final String UPDATE_CID = V7_DOMAIN_FEED + "userapi/cid/update";


    public static final String GUIDE_STEP_SAVE  = V7_DOMAIN_FEED + "userapi/guide/step/save";
    public static final String GUIDE_INTT_OPTIONS  = V7_DOMAIN_FEED + "userapi/guide/intt/options";

    public static final String PROFILE_COMMON_FRIEND = V7_DOMAIN_FEED +"user/common/list";
    public static final String PROFILE_GALLERY = V7_DOMAIN_FEED + "get/profile/gallery";
    public static final String PROFILE_ORIGIN_FEED = V7_DOMAIN_FEED + "get/profile/origin/feed";
    public static final String PROFILE_TOP_FEED = V7_DOMAIN_FEED +"up/profile/feed";
    public static final String PROFILE_RECOMMEND =  SQUARE_GUIDE_DOMAIN +"/v6/data/recom/profile/template";


    public static final String SHARE_URL_RECOGNIZE = V7_DOMAIN_FEED + "feeds/url/recognize";

    public static final String CREATE_CID = V7_DOMAIN_FEED + "userapi/cid/create";
    public static final String CHECK_QRCODE_URL = V7_DOMAIN_FEED + "userapi/check/qrcode/url";
    public static final String MUTUAL_FOLLOW_LIST = V7_DOMAIN_FEED + "userapi/req/mutualfollow/list";
    public static final String MUTUAL_FOLLOW_USER_RM = V7_DOMAIN_FEED + "userapi/req/mutualfollow/user/rm";

    public static final String RECO_GUIDE_USERS = V7_DOMAIN_FEED + "userapi/reco/addf/users";
    public static final String RECO_FEED_BACK =V7_DOMAIN_FEED + "userapi/reco/feedback";


    /**
     * These four are public and not final, so unlike the final constants around them their values
     * can be replaced after initialisation. FEED_BACK holds the same URL as DEL_AD.
     */
    public static String BUBBLE_REMIND = V7_DOMAIN_FEED + "guide/bubble/reminder";
    public static String BUBBLE_UNREMIND = V7_DOMAIN_FEED + "guide/bubble/unreminder";
    public static String FEED_BACK = V6_DOMAIN + "recommends/bak";
    public static String WORM_HOLE = V6_DOMAIN + "users/command/parse/forward";


    /**
     * BI_NEt_MNT is built on BASE, while /md/2 to /md/5 use BI_DOMAIN, so changing the BI host
     * leaves /md/1 on the main API host.
     */
    public static final String BI_NEt_MNT = BASE +"/md/1";
    public static final String BI_SESSION = BI_DOMAIN + "/md/2";
    public static final String BI_MD = BI_DOMAIN +"/md/3";
    public static final String BI_Dns = BI_DOMAIN +"/md/4";
    public static final String BI_MONITOR = BI_DOMAIN +"/md/5";
    public static final String CHANNEL_URL = CHANNEL_DOMAIN +"/channel/accept";



    /**
     * The follow timeline uses the v5 prefix and the profile home line uses v6. With base B,
     * TimeLine is B + "/330000/v5/feeds/follows_timeline".
     */
    public static final String TimeLine = V5_DOMAIN + "feeds/follows_timeline";
    public static final String Homeline = V6_DOMAIN + "feeds/profile/template";


    /**
     * With base B, Login resolves to B + "/330000/v5/accounts/login".
     */
    public static final String Login = V5_DOMAIN + "accounts/login";

    public static final String UpdateUserinfo = V5_DOMAIN + "users/update";
    public static final String UPDATE_MP_USER_INFO = V7_DOMAIN_FEED + "userapi/mp/update/user";
    public static final String CHECK_MP_USERNAME = V7_DOMAIN_FEED + "userapi/mp/check/username";
    public static final String CHECK_MP_USER_STATUS = V7_DOMAIN_FEED + "userapi/mp/get/update/status";

    /**
     * Avatar update is on v5, while the user-guide avatar upload is on V7_DOMAIN; the two prefixes
     * resolve independently.
     */
    public static final String Avatar = V5_DOMAIN + "users/update/avatar";
    public static final String AVATOR_UPLOAD_FOR_USERGUIDE = V7_DOMAIN + "users/avatar/upload";
    /**
     * PostFeed and FEED_REPOST hold the same v6 URL.
     */
    public static final String PostFeed = V6_DOMAIN + "feeds/repost";


    public static final String Show = V5_DOMAIN + "users/show";

    public static final String TopicInfo = V7_DOMAIN_FEED +"topic/show";
    public static final String TOPIC_RECOMMEND_USER_LIST =V7_DOMAIN_FEED+"topic/user/show";
    public static final String TopicUsers = V6_DOMAIN + "topic/userlist";
    public static final String TopicList = V6_DOMAIN + "topic/list";
    public static final String TopicSearch = V6_DOMAIN + "topic/search";
    public static final String TopicFeedList = V6_DOMAIN + "topic/feedlist";
    public static final String TopicGalleryList = V7_DOMAIN_FEED + "topic/galleryList";

    /**
     * From here on, public non-final fields are mixed with final constants; only the final ones
     * are guaranteed by the language to keep their initial value.
     */
    public static  String CheckMobile = V5_DOMAIN + "users/checkmobile";
    public static String DeleteFeed = V6_DOMAIN + "feeds/delete";
    public static String CareUser = V6_DOMAIN + "user_relations/create";
    public static String CareUserBatch = V6_DOMAIN + "user_relations/create/batch";
    public static String UnCareUser = V5_DOMAIN + "user_relations/delete";
    public static String SearchUser = V5_DOMAIN + "search/user";

    public static String SECURITYSETTING = V6_DOMAIN + "users/prvc/get";
    public static String SECURITY_SETTING_FOR_OTHER = V6_DOMAIN + "users/prvc/judge";
    public static String SETSETTING = V6_DOMAIN + "users/prvc/set";

    /**
     * UniqueUsername and GenerateUsername are the same v5 URL, and CHECK_UNAME_UNIQUE is a
     * separate v7 check.
     */
    public static String UniqueUsername = V5_DOMAIN + "users/uname/generate";

    public static String CHECK_UNAME_UNIQUE = V7_DOMAIN + "userapi/uname/uniq";

    public static String FEED_TOGETHER_DATA = V7_DOMAIN +"together/feed/timeline/search";

    public static String GenerateUsername = V5_DOMAIN + "users/uname/generate";
    public static String ShareToSns = V5_DOMAIN + "feeds/share_to_sns";


    public static String MANAGEMEDIAINFO = V5_DOMAIN+"users/cookie";

    /**
     * HOME_DOMAIN must end in a slash, because "v10/user/" and "v4/user/QRcode" are joined without
     * one.
     */
    public static String HOMEUSER = HOME_DOMAIN +"v10/user/";
    public static String QRURL = HOME_DOMAIN +"v4/user/QRcode";

    public static final String UploadProfileBg = V6_DOMAIN +"bg/appUpload";

    public static final String FRIENDSHIPS_FRIENDS = V5_DOMAIN + "user_relations/follows";
    public static final String FRIENDSHIPS_MUTAL_FOLLOW = V6_DOMAIN + "user_relations/mutalfollow";
    public static final String FRIENDS_FANS_1 = V5_DOMAIN + "user_relations/followers";


    public static final String GET_MESSAGE = V5_DOMAIN + "messages/timeline";

    public static final String GET_BG_LIST = V5_DOMAIN + "bg/list";
    public static final String SET_BG = V5_DOMAIN + "bg/update";
    public static final String USER_VERSION = V5_DOMAIN + "users/versions";


    public static final String RECENT_AT_USERS = V5_DOMAIN + "users/recent_at_users";

    /**
     * FEED_DETAIL (v6 "feeds/show") and FEED_DETAIL_FOR_NEWS (v7 "feeds/query") are distinct
     * endpoints, and only the first is final.
     */
    public static final String FEED_DETAIL = V6_DOMAIN + "feeds/show";
    public static String FEED_DETAIL_FOR_NEWS = V7_DOMAIN_FEED + "feeds/query";
    public static final String FEED_COMMENT = V6_DOMAIN + "feeds/comment";
    public static final String DEL_FEED_COMMENT = V6_DOMAIN + "feeds/comment/remove";
    public static final String DEL_AD = V6_DOMAIN + "recommends/bak";
    public static final String GUESS_YOU_KNOW_LIST = V6_DOMAIN + "feeds/template/more";



    public static final String FEED_REPOST =V6_DOMAIN + "feeds/repost";
    public static final String SEARCH_CATEGORY = V6_DOMAIN + "recommends/category_list";
    public static final String TASK_FEED_BACK = V6_DOMAIN + "task/feedback";
    public static final String SNS_GUIDE = SQUARE_GUIDE_DOMAIN + "/v6/data/users/guide";

    /**
     * User search exists on both prefixes: SEARCH_USER on v6, and SEARCH_USER_V7 plus its
     * suggestion endpoint on v7.
     */
    public static final String SEARCH_USER = V6_DOMAIN + "sns/search/user";

    public static final String SEARCH_USER_V7 = V7_DOMAIN_FEED + "sns/search/user";
    public static final String SEARCH_USER_V7_SUGGESTION = V7_DOMAIN_FEED + "sns/suggest/search/user";

    public static final String FRIENDS = V6_DOMAIN + "user_relations/mutalfollow_batch";

    public static final String SQUARE_CHANNEL_CLICK_POLICY = V6_DOMAIN + "square/clickPolicy";
    public static final String SQUARE_CHANNEL_FEED_LIST = V6_DOMAIN + "square/timeline";
    public static final String FEED_REPOST_COMMENT_LIST = V6_DOMAIN + "feeds/detail/query";

    public static final String SQUARE_LOGIN_FEED_LIST = V6_DOMAIN + "square/login/timeline";

    /**
     * SHARE_SDK_DOMAIN is joined without a slash, so it must carry a trailing one.
     */
    public static final String GENRATE_TOKEN_FOR_SHARE = SHARE_SDK_DOMAIN + "share/token/generator";
    public static final String LINK_SHARE = V6_DOMAIN + "share/outter/url";
    public static final String H5_SHARE = V6_DOMAIN + "share/outter/formatted/url";
    public static final String LINK_LIVE_SHARE = V6_DOMAIN + "share/outter/qflive";
    public static final String USER_FEEDBACK = V6_DOMAIN + "recommends/like/user/feedback";
    public static final String USER_CLOSE = V6_DOMAIN + "recommends/like/user/close";
    public static final String SLIDE_FEEDBACK = V6_DOMAIN + "recommends/feedback/huayihua";
    /**
     * RED_PACKET uses redPacketDomain, a different environment field from redpacketAddress, which
     * backs the REDPACKET_* group below.
     */
    public static final String RED_PACKET = RED_PACKET_DOMAIN + "/v6/redenvelope";

    public static final String LOAD_POLICY = SQUARE_GUIDE_DOMAIN + "/v6/data/square/guide";
    public static final String UPDATE_USER_DETAIL_EX_INFO = V6_DOMAIN + "users/ex/update";
    public static final String GET_USER_EX_PRVC = V6_DOMAIN + "users/ex/prvc_scy/get";
    public static final String SET_USER_EX_PRVC = V6_DOMAIN + "users/ex/prvc_scy/set";
    public static final String SEARCH_SCHOOL = V6_DOMAIN + "search/school";
    public static final String UPDATE_EDU_EXP = V6_DOMAIN + "users/school/update";

    public static final String GET_INDUSTRY_INFO = V6_DOMAIN + "get/industry";

    public static final String GET_AREA_INFO = V6_DOMAIN + "get/area";

    /**
     * Local-search URLs all start "/v6/timeline/search/" on LOCAL_SEARCH_DOMAIN, separate from the
     * main API versions.
     */
    public static final String HOT_SEARCH = LOCAL_SEARCH_DOMAIN + "/v6/timeline/search/select";
    public static final String GET_FEED_ID = V7_DOMAIN_FEED + "news/share/comment";
    public static final String RELATION_SEARCH = V7_DOMAIN_FEED + "mutual/follow/user/search";
    public static final String RELATION_SUGGESTION = V7_DOMAIN_FEED + "mutual/follow/user/suggest/search";

    public static final String SEARCH_BANNER = V7_DOMAIN_FEED + "userapi/search/banner";

    public static final String RECOMMEND_USER_LIST_FOR_H5 = SQUARE_GUIDE_DOMAIN + "/v6/data/user/detail/more";

    public static final String ACTIVITY_FEED_BACK = V6_DOMAIN + "layer/activity/feedback";

    public static final String RECOMMEND_USER_LIST = V6_DOMAIN + "recommend/template/more";
    public static final String TEMPLATE_FEEDBACK = V6_DOMAIN + "recommend/template/feedback";
    public static final String TEMPLATE_CARD_FEEDBACK = V6_DOMAIN + "recommend/template/card/feedback";

    public static final String LOCAL_SEARCH_DATA = LOCAL_SEARCH_DOMAIN + "/v6/timeline/search/top";
    public static final String LOCAL_SEARCH_STOPWORDS = LOCAL_SEARCH_DOMAIN + "/v6/timeline/search/confinement";
    /**
     * The query string is already part of this constant, so callers adding parameters must append
     * them with "&", not "?".
     */
    public static final String LOCAL_SEARCH_ANALYZER = LOCAL_SEARCH_DOMAIN + "/v6/timeline/search/download?sig=SIG_PLACEHOLDER";
    public static final String UNSEE_FEED_SET = V6_DOMAIN + "users/unsee/feed/set";


    /**
     * Map endpoints share the v6 prefix with "sns/map/" paths.
     */
    public static final String MAP_PREREAD = V6_DOMAIN + "sns/map/preread";
    public static final String MAP_LOCATION = V6_DOMAIN + "sns/map/location";
    public static final String MAP_SEARCH = V6_DOMAIN + "sns/map/search";
    public static final String MAP_DETAIL = V6_DOMAIN + "sns/map/detail";
    public static final String MAP_TIP = V6_DOMAIN + "sns/map/tip/search";

    public static final String FLOAT_SHOW = SQUARE_GUIDE_DOMAIN + "/v6/data/cover/show";
    public static final String FLOAT_FEEDBACK = SQUARE_GUIDE_DOMAIN + "/v6/data/cover/feedback";
    /**
     * The connection-info URL uses V7_DOMAIN_WEBSOCKET, which holds the same string as the other
     * v7 prefixes.
     */
    public static final String WEB_SOCKET_ADDDRESS = V7_DOMAIN_WEBSOCKET + "cc/info";

    /**
     * Sticker URLs are built on the bare chat host, without "v6/". STICKER_BUY and STICKER_HISTORY
     * resolve to the same "purchase/" URL.
     */
    public static final String STICKER_DETAIL_INFO = NEW_CHAT_DOMAIN_STICKER + "sticker/fe-api/stickers/";
    public static final String STICKER_STORE_LIST = NEW_CHAT_DOMAIN_STICKER + "sticker/fe-api/stickerlist/";
    public static final String STICKER_BUY = NEW_CHAT_DOMAIN_STICKER + "sticker/fe-api/purchase/";
    public static final String STICKER_HISTORY = NEW_CHAT_DOMAIN_STICKER + "sticker/fe-api/purchase/";
    public static final String STICKER_NEW_RED_POINT = NEW_CHAT_DOMAIN_STICKER + "sticker/fe-api/check_new/";

    /**
     * Chooses the host at each call. When SnsConfig.API_NOW_ENV is the ONLINE constant (compared
     * by reference), it returns DOMAIN_MSG_API + "v6/sns/act"; otherwise it returns B +
     * "/330000/v6/sns/act". DOMAIN_MSG_API was captured at initialisation, so a later environment
     * change alters only the branch taken, not the message host.
     */
    public static String getSnsAction() {
        if (SnsConfig.API_NOW_ENV == ApiEnvironment.ONLINE)
            return DOMAIN_MSG_API + "v6/sns/act";
        return V6_DOMAIN + "sns/act";
    }


    /**
     * Getters from here on rebuild their string on every call from the captured prefixes. Each
     * call yields a new String object, so results must be compared with equals, not ==.
     */
    public static String getTimeLineTemplate() {
        return V6_DOMAIN + "feeds/timeline/template";
    }

    public static String getTimeLineFeatureRemind() {
        return V6_DOMAIN + "users/feature/remind";
    }

    public static String getTimeLineFeatureUnRemind() {
        return V6_DOMAIN + "users/feature/unremind";
    }

    public static String getSpecialRecommend() {
        return V6_DOMAIN + "recommends/special";
    }

    public static String getPushCategeryList() {
        return V5_DOMAIN + "recommends/categories";
    }

    /**
     * Generating and parsing the command use sibling v6 paths; WORM_HOLE adds "/forward" to the
     * parse path.
     */
    public static String createSohuCommand() {
        return V6_DOMAIN + "users/command/generate";
    }

    public static String getSohuCommand() {
        return V6_DOMAIN + "users/command/parse";
    }

    public static String getCategeryDetailList() {
        return V5_DOMAIN + "recommends/reco_categoryId";
    }


    public static String getSquareTab() {
        return V6_DOMAIN + "square/tabs";
    }

    /**
     * Joins BASE directly to the caller's path, so the path must start with "/". For example,
     * "/x/y" gives B + "/x/y". A null argument gives B followed by the text "null".
     */
    public static String getMorePushUser(String url) {
        return BASE + url;
    }


    public static String getUploadImageForFeed() {
        return V5_DOMAIN + "upload/uploadFromFeed";
    }

    public static String getUploadVideoPic() {
        return V5_DOMAIN + "upload/videoPic";
    }

    public static String getFeedsDynamic() {
        return V6_DOMAIN + "feeds/dynamic";
    }

    public static String getFeedsShare() {
        return V6_DOMAIN + "share/outter/pic";
    }

    /** Play urls (mp4/m3u8) of a feed video by its vid. */
    public static final String VIDEO_PLAY_INFO = V6_DOMAIN + "feeds/video/play";

    public static String getFeedVideoDomain() {
        return V6_DOMAIN + "feeds/video/create";
    }


    public static String getUserShowReduced() {
        return V6_DOMAIN + "users/show_reduced";
    }

    public static String getUserDetailWithEx() {
        return V6_DOMAIN + "users/ex/show";
    }

    public static String getNewFollowersApi() {
        return V5_DOMAIN + "user_relations/new_follows";
    }

    public static String getLogRecord() {
        return V5_DOMAIN + "applog/record";
    }


    public static String getNewMessage() {
        return V6_DOMAIN + "users/msg_list";
    }

    public static String getMarkMessageNoticeRead() {
        return V6_DOMAIN + "users/msg_mark";
    }

    /**
     * Returns false for null. Otherwise it matches by prefix against the v6 chat domain, the poll
     * domain and the CRM domain. For example, getChatMessageUrl() matches through NEW_CHAT_DOMAIN,
     * while a sticker URL fails that first test because it lacks "v6/".
     */
    public static boolean isChatUrl(String url) {
        return url != null && (url.startsWith(NEW_CHAT_DOMAIN) || url.startsWith(NEW_CHAT_POLL_DOMAIN)
                || url.startsWith(NEW_CHAT_CRM_DOMAIN));
    }


    /**
     * All these chat endpoints build on NEW_CHAT_DOMAIN, so isChatUrl returns true for each of
     * them.
     */
    public static String getChatloginUrl() {
        return NEW_CHAT_DOMAIN + "login";
    }

    public static String getChatLoginStatusUrl() {
        return NEW_CHAT_DOMAIN + "login/status/";
    }

    public static String getChatMsgListUrl() {
        return NEW_CHAT_DOMAIN + "msglist";
    }

    public static String getChatMessageUrl() {
        return NEW_CHAT_DOMAIN + "message";
    }

    public static String getChatAckUrl() {
        return NEW_CHAT_DOMAIN + "message/ack";
    }

    public static String getChatInputUrl() {
        return NEW_CHAT_DOMAIN + "keyboard_input";
    }

    public static String getChatInitUrl() {
        return NEW_CHAT_DOMAIN + "init";
    }


    /**
     * Both chunk endpoints share the "chunk_upload/image/" path under the v6 chat prefix.
     */
    public static String getChatChunkMd5Url() {
        return NEW_CHAT_DOMAIN + "chunk_upload/image/url";
    }

    public static String getChatChunkUploadUrl() {
        return NEW_CHAT_DOMAIN + "chunk_upload/image/chunks";
    }

    public static String getChatForwardUrl() {
        return NEW_CHAT_DOMAIN + "message/forward";
    }

    public static String getChatRecallUrl() {
        return NEW_CHAT_DOMAIN + "message/recall";
    }

    /**
     * The poll URL uses NEW_CHAT_POLL_DOMAIN, the second prefix tested in isChatUrl.
     */
    public static String getChatPollUrl() {
        return NEW_CHAT_POLL_DOMAIN + "newmsgcount";
    }

    /**
     * Built on V5_DOMAIN rather than a chat host, so isChatUrl matches it only if that prefix
     * happens to start with one of the chat domains.
     */
    public static String getChatUserUrl() {
        return V5_DOMAIN + "users/query";
    }

    /**
     * The notice URL uses NEW_CHAT_CRM_DOMAIN, the third prefix tested in isChatUrl.
     */
    public static String getChatNoticeUrl() {
        return NEW_CHAT_CRM_DOMAIN + "appnotice/";
    }


    public static String getCheckBlackUrl() {
        return V6_DOMAIN + "get/user_preselected/blist";
    }

    public static String getCheckBlackSearchUrl() {
        return V6_DOMAIN + "search/user_preselected/blist";
    }


    public static String getNewChatEditGroupActive() {
        return NEW_CHAT_GROUP_ACTIVE + "activity";
    }

    public static String getGroupNotice() {
        return NEW_CHAT_DOMAIN + "group/bulletin/";
    }


    public static String getGroupManage() {
        return NEW_CHAT_DOMAIN + "group/supervisor/";
    }


    public static String getAddUserToBlackListUrl() {
        return V6_DOMAIN + "operate/user/blist";
    }

    public static String getBlackListUrl() {
        return V6_DOMAIN + "get/user/blist";
    }

    public static String getGroupInfoByCode() {
        return NEW_CHAT_DOMAIN + "group/invite/inside/info";
    }

    public static String acceptGroupInviteByCode() {
        return NEW_CHAT_DOMAIN + "group/invite/link/accept";
    }

    /**
     * getGroupInfoUrl, createGroupUrl and updateGroupNameUrl return the identical "group/" URL, so
     * the address alone does not distinguish these operations.
     */
    public static String getGroupInfoUrl() {
        return NEW_CHAT_DOMAIN + "group/";
    }

    public static String createGroupUrl() {
        return NEW_CHAT_DOMAIN + "group/";
    }

    public static String updateGroupNameUrl() {
        return NEW_CHAT_DOMAIN + "group/";
    }

    /**
     * Adding and deleting members return the same "group/users" URL.
     */
    public static String addGroupMembersUrl() {
        return NEW_CHAT_DOMAIN + "group/users";
    }

    public static String deleteGroupMembersUrl() {
        return NEW_CHAT_DOMAIN + "group/users";
    }

    /**
     * The get and update user-configuration getters, and getChatGroupConfUrl further down, all
     * return "group/user/conf".
     */
    public static String getUserConfigOnGroupUrl() {
        return NEW_CHAT_DOMAIN + "group/user/conf";
    }

    public static String updateUserConfigOnGroupUrl() {
        return NEW_CHAT_DOMAIN + "group/user/conf";
    }

    /**
     * Checking and receiving an invitation card share "group/user/invite", just as invite and
     * remove below share "group/invite".
     */
    public static String checkInvitationCardUrl() {
        return NEW_CHAT_DOMAIN + "group/user/invite";
    }

    public static String receiveInvitationCardUrl() {
        return NEW_CHAT_DOMAIN + "group/user/invite";
    }


    public static String inviteMembersIntoGroupUrl() {
        return NEW_CHAT_DOMAIN + "group/invite";
    }

    public static String removeMembersFromGroupUrl() {
        return NEW_CHAT_DOMAIN + "group/invite";
    }


    public static String getChatGroupMessageUrl() {
        return NEW_CHAT_DOMAIN + "group/message/";
    }


    public static String getChatGroupForwardUrl() {
        return NEW_CHAT_DOMAIN + "group/message/forward";
    }

    public static String getChatGroupRecallUrl() {
        return NEW_CHAT_DOMAIN + "group/message/recall";
    }

    public static String getChatGroupConfUrl() {
        return NEW_CHAT_DOMAIN + "group/user/conf";
    }

    public static String getChatSavedGroupUrl() {
        return NEW_CHAT_DOMAIN + "group/saved";
    }

    public static String getChatQuitGroupUrl() {
        return NEW_CHAT_DOMAIN + "group/quit";
    }

    public static String getNewChatLogoutUrl() {
        return NEW_CHAT_DOMAIN + "logout/";
    }

    public static String getChatGroupQRCodeUrl() {
        return NEW_CHAT_DOMAIN + "group/invite/link/create";
    }

    /**
     * Activity list URLs append to NEW_CHAT_GROUP_ACTIVE. With that prefix P,
     * getChatGroupActiveJoined returns P + "activity/list/participated".
     */
    public static String getChatGroupActiveAll() {
        return NEW_CHAT_GROUP_ACTIVE + "activity/list";
    }

    public static String getChatGroupActivePublished() {
        return NEW_CHAT_GROUP_ACTIVE + "activity/list/owned";
    }

    public static String getChatGroupActiveJoined() {
        return NEW_CHAT_GROUP_ACTIVE + "activity/list/participated";
    }

    public static String getChatGroupMemberPermission() {
        return NEW_CHAT_DOMAIN + "group/member/permission";
    }


    public static String getStickerDetailInfoUrl() {
        return NEW_CHAT_DOMAIN + "logout/";
    }

    /**
     * Places the app id as a path segment between slashes. For example, id "abc" gives
     * H5_AUTH_DOMAIN + "/abc/v7/open/token/generate". A null id becomes the segment "null".
     */
    public static String getH5AuthUrl(String authOpenAppId) {

        return H5_AUTH_DOMAIN + "/" + authOpenAppId + "/v7/open/token/generate";
    }

    /**
     * Unlike the fields, this reads liveUrl from SnsConfig.API_NOW_ENV on each call, so it follows
     * an environment change made after initialisation; getHasLive does the same.
     */
    public static String getLiveUrl() {
        return SnsConfig.API_NOW_ENV.liveUrl + "/live/play/";
    }

    public static String getHasLive() {
        return SnsConfig.API_NOW_ENV.liveUrl + "/live/group/";
    }

    /**
     * Uses the same ONLINE test as getSnsAction: the message API host in ONLINE, and B +
     * "/330000/v6/messages/count/type_unread" otherwise.
     */
    public static String getMessageUnreadCount() {
        if (SnsConfig.API_NOW_ENV == ApiEnvironment.ONLINE)
            return DOMAIN_MSG_API + "v6/messages/count/type_unread";
        return V6_DOMAIN + "messages/count/type_unread";

    }


    /**
     * Wallet paths begin and end with a slash, so walletSocket needs no trailing one. Trades go to
     * "/v1.1/trade/", while the other wallet paths use "/v1/".
     */
    public static final String WALLET_DOMAIN = SnsConfig.API_NOW_ENV.walletSocket;
    public static final String WALLET_COUPON_DOMAIN = SnsConfig.API_NOW_ENV.couponAddress;
    public static final String WALLET_PROTOCOL = WALLET_DOMAIN + "/v1/protocol/";
    public static final String WALLET_BJ_TIME = WALLET_DOMAIN + "/v1/bjtime/";
    public static final String WALLET_GET_ACCOUNT = WALLET_DOMAIN + "/v1/account/";
    public static final String WALLET_BIND_BANK_CARD = WALLET_DOMAIN + "/v1/account/bank/";
    public static final String WALLET_WITHDRAW = WALLET_DOMAIN + "/v1/account/withdraw/";
    public static final String WALLET_WITHDRAW_COUNT = WALLET_DOMAIN + "/v1/account/withdraw/count/";
    public static final String WALLET_CAPTCHA = WALLET_DOMAIN + "/v1/security/captcha/";
    public static final String WALLET_PASSWORD = WALLET_DOMAIN + "/v1/security/password/";
    public static final String WALLET_CHECK_PASSWORD = WALLET_DOMAIN + "/v1/verify/password/";
    public static final String WALLET_RECHARGE = WALLET_DOMAIN + "/v1/recharge/";
    public static final String WALLET_TRADE_RESULT = WALLET_DOMAIN + "/v1/trade/notify/";
    public static final String WALLET_TRADE = WALLET_DOMAIN + "/v1.1/trade/";
    public static final String WALLET_SUPPORT_BANKS = WALLET_DOMAIN + "/v1/support_banks/";
    public static final String WALLET_RED_PACKET_ORDER = WALLET_DOMAIN + "/v1/order/";
    public static final String WALLET_TP_ORDER = WALLET_DOMAIN + "/v1/transfer/";
    public static final String WALLET_BANK_CARD_NAME = WALLET_DOMAIN + "/v1/bankname/";
    public static final String WALLET_SECURITY = WALLET_DOMAIN + "/v1/upload/";
    public static final String WALLET_VOICE_CAPTCHA_TEXT = WALLET_DOMAIN + "/v1/audio_captcha_tip/";
    /**
     * Coupons use the separate couponAddress host, not the wallet host.
     */
    public static final String WALLET_COUPON = WALLET_COUPON_DOMAIN + "/promo/codes/";

    /**
     * The red-packet group is built on redpacketAddress with leading-slash paths.
     * REDPACKET_HELP_PAGE is the environment value used unchanged.
     */
    public static final String REDPACKET_DOMAIN = SnsConfig.API_NOW_ENV.redpacketAddress;
    public static final String REDPACKET_LEAVE_MSG = REDPACKET_DOMAIN + "/received/message/";
    public static final String REDPACKET_GET_RPID = REDPACKET_DOMAIN + "/rpid";
    public static final String REDPACKET_GET_DETAIL = REDPACKET_DOMAIN + "/details";
    public static final String REDPACKET_GET_RECEIVED_DETAIL = REDPACKET_DOMAIN + "/received/details";
    public static final String REDPACKET_RECEIVE = REDPACKET_DOMAIN + "/receive";
    public static final String REDPACKET_OVERVIEW = REDPACKET_DOMAIN + "/user/red_packet/overview";
    public static final String REDPACKET_USER_DETAIL = REDPACKET_DOMAIN + "/user/red_packet/details";
    public static final String REDPACKET_HELP_PAGE = SnsConfig.API_NOW_ENV.redPacketHelpPageAddr;


    /**
     * LOGIN_DOMAIN and PASSPORT_DOMAIN both read the passport field, so login and cookie-exchange
     * URLs share one host.
     */
    public static final String LOGIN_DOMAIN = SnsConfig.API_NOW_ENV.passport;

    public static final String LOGIN_BIND_MOBILE = LOGIN_DOMAIN + "/sapi/bindmobile";

    public static final String LOGIN_GET_GID = LOGIN_DOMAIN + "/sapi/g";

    public static final String LOGIN_SEND_CODE = LOGIN_DOMAIN + "/sapi/mobile/sendcode";

    public static final String LOGIN_GET_IMAGE_CODE = LOGIN_DOMAIN + "/sapi/captcha";

    public static final String LOGIN_GET_JS_CODE = LOGIN_DOMAIN + "/sapi/jf/code";

    public static final String LOGIN_WITH_CODE = LOGIN_DOMAIN + "/sapi/login/mcode";

    public static final String LOGOUT = LOGIN_DOMAIN + "/sapi/logout";


    public static final String H5_PROFILE_UPLOAD = V5_DOMAIN + "upload/uploadShareProfile";
    public static final  String  PASSPORT_DOMAIN = SnsConfig.API_NOW_ENV.passport;
    public static final String PASSPORT_H5_COOKIE=PASSPORT_DOMAIN +"/sapi/exchange/c";
    
    /**
     * FORCE_UPDATE and AD_FEED_BACK are on V7_DOMAIN, not V7_DOMAIN_FEED, though both hold the
     * same string.
     */
    public static final String FORCE_UPDATE = V7_DOMAIN + "force/update/client";

    public static final String AD_FEED_BACK = V7_DOMAIN + "recommends/feedback/activity";

    /**
     * The Mixpanel host is joined without a slash to "track/", "engage/" and "decide/", so the
     * environment value must end in one.
     */
    public static final String MIXPANEL_EVENTS = SnsConfig.API_NOW_ENV.mixpanel + "track/";

    public static final String MIXPANEL_PEOPLE = SnsConfig.API_NOW_ENV.mixpanel + "engage/";

    public static final String MIXPANEL_DECIDE = SnsConfig.API_NOW_ENV.mixpanel + "decide/";

    /**
     * userFeedback is joined to "appeal/..." without a slash, so it needs a trailing one.
     */
    public static final String CHECK_UNBANNED_STATUS = SnsConfig.API_NOW_ENV.userFeedback + "appeal/check";
    public static final String REQUEST_UNBANNED = SnsConfig.API_NOW_ENV.userFeedback + "appeal/add";


    /**
     * Photo-edit sources are public and not final, and their paths start with a slash on
     * editSource.
     */
    public static String PHOTO_EDIT_ALBUMS = SnsConfig.API_NOW_ENV.editSource + "/albums/";

    public static String PHOTO_EDIT_STICKER = SnsConfig.API_NOW_ENV.editSource + "/stickers/";


    /**
     * Both home URLs rely on the trailing slash of HOME_DOMAIN.
     */
    public static final String MY_HOME_GET_USER = HOME_DOMAIN + "hy/v3/user/";

    public static final String MY_HOME_FEEDBACK = HOME_DOMAIN + "feedback/feedback";


    public static final String GET_QUESTION_TAGS = V7_DOMAIN_FEED +"userapi/ques/tags";

    /**
     * The answer page is the environment value itself, with no path appended.
     */
    public static final String TO_ANSWER_PAGE =  SnsConfig.API_NOW_ENV.answerPage;

}
