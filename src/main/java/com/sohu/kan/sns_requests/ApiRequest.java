/*
 * Turns app actions into server requests. Most public methods fill a fresh String map through put
 * (nulls dropped, other values as text), join (arrays as comma lists) or putAll (a bean's fields),
 * then pass it to RequestAgent with an ApiAddress endpoint and the bean class to parse into. Chat
 * uploads and downloads instead go as runnables onto ChatThreadManager pools. Wallet calls go
 * through wallet, which sends one param bean both as flat params and as a signed json body under
 * the pay app id and key. Blocking variants catch every exception, log it and return null or a new
 * ApiStatus.
 */
package com.sohu.kan.sns_requests;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.sohuolley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans.SearchBanner;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans.SearchUserListData;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.RequestBeans;
import com.sohu.kan.bussinessmodels.common.beans.feed.TweetPhotoTextRequest;
import com.sohu.kan.bussinessmodels.common.beans.feed.TweetPhotoTextResponse;
import com.sohu.kan.bussinessmodels.common.beans.feed.VideoLocalFeedData;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.answerpage.model.AnswerPageData;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatBaseData;
import com.sohu.kan.controllers.newchat.util.http.ChatRunnableFactory;
import com.sohu.kan.controllers.newchat.util.http.ChatThreadManager;
import com.sohu.kan.controllers.newchat.util.http.FileRequestListener;
import com.sohu.kan.sns_pay.bean.BindCardParam;
import com.sohu.kan.sns_pay.bean.CaptchaParam;
import com.sohu.kan.sns_pay.bean.ChannelPayParam;
import com.sohu.kan.sns_pay.bean.CouponParam;
import com.sohu.kan.sns_pay.bean.ParamData;
import com.sohu.kan.sns_pay.bean.PasswordParam;
import com.sohu.kan.sns_pay.bean.PayTypeData;
import com.sohu.kan.sns_pay.bean.UnbindCardParam;
import com.sohu.kan.sns_pay.bean.WithdrawParam;
import com.sohu.kan.sns_pay.common.PolyMap;
import com.sohu.kan.sns_requests.request.FileDownLoadCallBackListener;
import com.sohu.kan.sns_requests.request.RequestAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.sns_requests.request.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's server calls, one method per endpoint of ApiAddress: each builds the request
 * parameters from its arguments (keys as the server names them) and sends them through
 * RequestAgent, which adds the signed default parameters and headers. Results reach the callback
 * on the main thread; a null callback sends the request and ignores the result. The _Sync and Sync
 * methods block and return the parsed result, or null on any failure.
 */
public class ApiRequest {

    /**
     * Log tag used when a blocking call fails.
     */
    private static final String TAG = "ApiRequest";

    /** Thread pools of ChatThreadManager: uploads, downloads and sticker downloads. */
    private static final int THREAD_UPLOAD = 4;
    /**
     * Chat image and voice downloads run in this pool, apart from uploads and sticker fetches.
     */
    private static final int THREAD_DOWNLOAD = 3;
    /**
     * Used only by the two sticker download methods.
     */
    private static final int THREAD_STICKER = 2;

    /** Puts value as text; null values are left out. */
    private static void put(Map<String, String> params, String key, Object value) {
        // Null means the key is left out, so optional arguments cost nothing. String.valueOf turns
        // other values into text: 20 becomes "20", true becomes "true" and a Double 3.0 becomes
        // "3.0". A later put with the same key replaces the earlier value.
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
    }

    /**
     * Joins with commas, without spaces or escaping: {"7","9"} gives "7,9". An empty array gives
     * "", which put keeps; null gives null, which put drops.
     */
    private static String join(String[] values) {
        if (values == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * Puts every non-null field of bean: text and numbers as they are, lists and objects as json.
     */
    private static void putAll(Map<String, String> params, Object bean) {
        // A null bean adds nothing.
        if (bean == null) {
            return;
        }
        // The bean must serialize to a json object; a bean Gson writes as a primitive or an array
        // makes getAsJsonObject throw. Keys are the names Gson gives the fields, and a new Gson is
        // built on every call.
        JsonObject json = new Gson().toJsonTree(bean).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonElement value = entry.getValue();
            // Gson leaves null fields out by default; this check also skips any explicit json
            // null.
            if (value == null || value.isJsonNull()) {
                continue;
            }
            // Primitives go as plain text (1 as "1", true as "true"); lists and nested objects go
            // as their json text, so a list of a and b is sent as ["a","b"] with the quotes. Keys
            // already in params are overwritten.
            params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
    }

    /**
     * A new empty map for each call, so no two runnables share one header map that either could
     * change.
     */
    private static HashMap<String, String> chatHeaders() {
        return new HashMap<String, String>();
    }

    /**
     * POSTs the invite code to accept a group invite; a null code sends an empty parameter map.
     * getGroupFissionData reads the same invite with GET.
     */
    public static void acceptGroupFissionData(String code, RequestCallBackListener<ApiBeans.AcceptGroupFissionData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "code", code);
        RequestAgent.post(ApiAddress.ACCEPT_GROUP_INVITE_FISSION, null, params, ApiBeans.AcceptGroupFissionData.class, cb);
    }

    /**
     * POST to ACTIVITY_FEED_BACK with four string fields, each left out when null; the reply is
     * parsed only as ApiStatus.
     */
    public static void activityFeedBack(String user_id, String cid, String activity_id, String type, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "cid", cid);
        put(params, "activity_id", activity_id);
        put(params, "type", type);
        RequestAgent.post(ApiAddress.ACTIVITY_FEED_BACK, null, params, ApiStatus.class, cb);
    }

    /**
     * POST of an activity id and a template string to AD_FEED_BACK; unlike floatFeedback it
     * carries no strategy or interval.
     */
    public static void adFeedback(String activity_id, String template, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "activity_id", activity_id);
        put(params, "template", template);
        RequestAgent.post(ApiAddress.AD_FEED_BACK, null, params, ApiStatus.class, cb);
    }

    /**
     * POSTs to the group-manage address without an op key; deleteGroupManager uses the same
     * address and adds op=delete, so that key is the only difference. user_ids arrives as
     * ready-made text and is not joined here.
     */
    public static void addGroupManager(String group_id, String user_ids, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "group_id", group_id);
        put(params, "user_ids", user_ids);
        RequestAgent.post(ApiAddress.getGroupManage(), null, params, ApiStatus.class, cb);
    }

    /**
     * The callback comes first. The id array is comma-joined, so {"5","6"} goes as "5,6"; an empty
     * array sends black_user_ids as "", and a null array leaves the key out.
     */
    public static void addUserToBlackListUrl(RequestCallBackListener<ApiStatus> cb, String user_id, String[] black_user_ids) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "black_user_ids", join(black_user_ids));
        RequestAgent.post(ApiAddress.getAddUserToBlackListUrl(), null, params, ApiStatus.class, cb);
    }

    /**
     * The whole article travels as one string in one field; building that text is the caller's
     * job. saveDraftArticle and publishArticle also get ArticleSaveBean back, each from its own
     * endpoint.
     */
    public static void autoSaveArticle(String article, RequestCallBackListener<ApiBeans.ArticleSaveBean> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "article", article);
        RequestAgent.post(ApiAddress.SOHU_ACCOUNT_AUTO_SAVE_ARTICLE, null, params, ApiBeans.ArticleSaveBean.class, cb);
    }

    /**
     * GET with uid and name against CHECK_USERNAME, parsed into NameCheckBean; either value is
     * left out when null.
     */
    public static void checkAccountName(String uid, String name, RequestCallBackListener<ApiBeans.NameCheckBean> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "uid", uid);
        put(params, "name", name);
        RequestAgent.get(ApiAddress.CHECK_USERNAME, null, params, ApiBeans.NameCheckBean.class, cb);
    }

    /**
     * need_mobile is a primitive boolean, so it is always sent, as "true" or "false".
     */
    public static void checkMobile(String user_id, boolean need_mobile, RequestCallBackListener<ApiBeans.CheckMobile> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "need_mobile", need_mobile);
        RequestAgent.get(ApiAddress.CheckMobile, null, params, ApiBeans.CheckMobile.class, cb);
    }

    /**
     * GET keyed by passport id; the reply bean UpdateMpInfo is the same one updateMpUserInfo
     * parses.
     */
    public static void checkMpUpdateStatus(String passport_id, RequestCallBackListener<ApiBeans.UpdateMpInfo> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "passport_id", passport_id);
        RequestAgent.get(ApiAddress.CHECK_MP_USER_STATUS, null, params, ApiBeans.UpdateMpInfo.class, cb);
    }

    /**
     * GET of passport id and user name to CHECK_MP_USERNAME; either is left out when null.
     */
    public static void checkMpUsername(String passport_id, String user_name, RequestCallBackListener<ApiBeans.CheckMpUsername> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "passport_id", passport_id);
        put(params, "user_name", user_name);
        RequestAgent.get(ApiAddress.CHECK_MP_USERNAME, null, params, ApiBeans.CheckMpUsername.class, cb);
    }

    /**
     * POST of a mobile number and SMS code; the reply is the same MobileCheckBean type that
     * getSmsCode returns.
     */
    public static void checkSmsCode(String mobile, String sms_code, RequestCallBackListener<ApiBeans.MobileCheckBean> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "mobile", mobile);
        put(params, "sms_code", sms_code);
        RequestAgent.post(ApiAddress.CHECK_SMS_CODE, null, params, ApiBeans.MobileCheckBean.class, cb);
    }

    /**
     * POST of passport, token and gid to CHECK_TOKEN, parsed into TokenResult; null values are
     * left out, not sent empty.
     */
    public static void checkToken(String passport, String token, String gid, RequestCallBackListener<ApiBeans.TokenResult> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "passport", passport);
        put(params, "token", token);
        put(params, "gid", gid);
        RequestAgent.post(ApiAddress.CHECK_TOKEN, null, params, ApiBeans.TokenResult.class, cb);
    }

    /**
     * GET with only user_name; getUniqueUsername also sends user_id and passport, to a different
     * endpoint.
     */
    public static void checkUserNameUnique(String user_name, RequestCallBackListener<ApiBeans.UserNameUniqueData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_name", user_name);
        RequestAgent.get(ApiAddress.CHECK_UNAME_UNIQUE, null, params, ApiBeans.UserNameUniqueData.class, cb);
    }

    /**
     * POSTs user id and token to the address from getMarkMessageNoticeRead(); no message id is
     * sent.
     */
    public static void clearMessage(String user_id, String token, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "token", token);
        RequestAgent.post(ApiAddress.getMarkMessageNoticeRead(), null, params, ApiStatus.class, cb);
    }

    /**
     * POST to USER_CLOSE carrying only user_id.
     */
    public static void closeInteraction(String user_id, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        RequestAgent.post(ApiAddress.USER_CLOSE, null, params, ApiStatus.class, cb);
    }

    /**
     * POSTs the three device ids; any passed as null is missing from the request rather than sent
     * empty.
     */
    public static void createCID(String imei, String imsi, String android_id, RequestCallBackListener<ApiBeans.CidData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "imei", imei);
        put(params, "imsi", imsi);
        put(params, "android_id", android_id);
        RequestAgent.post(ApiAddress.CREATE_CID, null, params, ApiBeans.CidData.class, cb);
    }

    /**
     * POSTs a new group activity keyed by group_id. updateGroupActive sends the same fields to the
     * same address with PUT, keyed by activity_id. Start and end times go as the caller formatted
     * them.
     */
    public static void createGroupActive(String group_id, String name, String cover_pic, String description, String address, String start_time, String end_time, RequestCallBackListener<ChatBaseData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "group_id", group_id);
        put(params, "name", name);
        put(params, "cover_pic", cover_pic);
        put(params, "description", description);
        put(params, "address", address);
        put(params, "start_time", start_time);
        put(params, "end_time", end_time);
        RequestAgent.post(ApiAddress.getNewChatEditGroupActive(), null, params, ChatBaseData.class, cb);
    }

    /**
     * POST of uid and article id to DELETE_ARTICLE; retractArticle sends the same two keys to
     * RETRACT_ARTICLE.
     */
    public static void deleteArticle(String uid, String article_id, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "uid", uid);
        put(params, "article_id", article_id);
        RequestAgent.post(ApiAddress.DELETE_ARTICLE, null, params, ApiStatus.class, cb);
    }

    /**
     * POST to DEL_FEED_COMMENT with the comment id and the user id.
     */
    public static void deleteCommentFeed(String comment_id, String user_id, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "comment_id", comment_id);
        put(params, "user_id", user_id);
        RequestAgent.post(ApiAddress.DEL_FEED_COMMENT, null, params, ApiStatus.class, cb);
    }

    /**
     * The reply is parsed as PostComment, the same type postFeed and the repost senders use.
     */
    public static void deleteFeed(String user_id, String feed_id, String token, RequestCallBackListener<ApiBeans.PostComment> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "feed_id", feed_id);
        put(params, "token", token);
        RequestAgent.post(ApiAddress.DeleteFeed, null, params, ApiBeans.PostComment.class, cb);
    }

    /**
     * op is the fixed literal "delete", added after the caller's values, on the address
     * addGroupManager also uses.
     */
    public static void deleteGroupManager(String group_id, String user_ids, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "group_id", group_id);
        put(params, "user_ids", user_ids);
        put(params, "op", "delete");
        RequestAgent.post(ApiAddress.getGroupManage(), null, params, ApiStatus.class, cb);
    }

    /**
     * POST to getGroupNotice(); the getGroupNotice method reads the same address with GET.
     */
    public static void editGroupNotice(String group_id, String notice, RequestCallBackListener<ChatApiBeans.ChatEditGroupNoticeResult> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "group_id", group_id);
        put(params, "notice", notice);
        RequestAgent.post(ApiAddress.getGroupNotice(), null, params, ChatApiBeans.ChatEditGroupNoticeResult.class, cb);
    }

    /**
     * This overload POSTs free text and a contact way to MY_HOME_FEEDBACK; the int overload goes
     * to FEED_BACK instead.
     */
    public static void feedBack(String contact_way, String content, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "contact_way", contact_way);
        put(params, "content", content);
        RequestAgent.post(ApiAddress.MY_HOME_FEEDBACK, null, params, ApiStatus.class, cb);
    }

    /**
     * template and bak_type are ints, so they are always sent as decimal text, even when zero;
     * only tpl_ids and log_user_id can drop out. unlickUser posts to the same FEED_BACK address.
     */
    public static void feedBack(int template, int bak_type, String tpl_ids, String log_user_id, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "template", template);
        put(params, "bak_type", bak_type);
        put(params, "tpl_ids", tpl_ids);
        put(params, "log_user_id", log_user_id);
        RequestAgent.post(ApiAddress.FEED_BACK, null, params, ApiStatus.class, cb);
    }

    /**
     * interval_index is a string here and is passed as given.
     */
    public static void floatFeedback(String activity_id, String release_strategy_id, String interval_index, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "activity_id", activity_id);
        put(params, "release_strategy_id", release_strategy_id);
        put(params, "interval_index", interval_index);
        RequestAgent.post(ApiAddress.FLOAT_FEEDBACK, null, params, ApiStatus.class, cb);
    }

    /**
     * GET to FLOAT_SHOW with the profile user id; floatFeedback POSTs to a separate address.
     */
    public static void floatShow(String profile_user_id, RequestCallBackListener<ApiBeans.FloatDataResult> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "profile_user_id", profile_user_id);
        RequestAgent.get(ApiAddress.FLOAT_SHOW, null, params, ApiBeans.FloatDataResult.class, cb);
    }

    /**
     * GET carrying user_id, token and user_name, parsed into ApiGenerateUsername.
     */
    public static void generateUsername(String user_id, String token, String user_name, RequestCallBackListener<ApiBeans.ApiGenerateUsername> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "token", token);
        put(params, "user_name", user_name);
        RequestAgent.get(ApiAddress.GenerateUsername, null, params, ApiBeans.ApiGenerateUsername.class, cb);
    }

    /**
     * POST of app key, app id and user id to GENRATE_TOKEN_FOR_SHARE, parsed into
     * GenerateTokenData.
     */
    public static void genrateShareToken(String app_key, String app_id, String user_id, RequestCallBackListener<ApiBeans.GenerateTokenData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "app_key", app_key);
        put(params, "app_id", app_id);
        put(params, "user_id", user_id);
        RequestAgent.post(ApiAddress.GENRATE_TOKEN_FOR_SHARE, null, params, ApiBeans.GenerateTokenData.class, cb);
    }

    /**
     * GET with uid, parsed into AuditStatusBean.
     */
    public static void getAccountStatus(String uid, RequestCallBackListener<ApiBeans.AuditStatusBean> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "uid", uid);
        RequestAgent.get(ApiAddress.GET_ACCOUNT_STATUS, null, params, ApiBeans.AuditStatusBean.class, cb);
    }

    /**
     * Has no parameters of its own; an empty map still goes to RequestAgent.
     */
    public static void getAnswerTagsList(RequestCallBackListener<AnswerPageData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        RequestAgent.get(ApiAddress.GET_QUESTION_TAGS, null, params, AnswerPageData.class, cb);
    }

    /**
     * All six values are strings, so their text form is the caller's choice; each null one is left
     * out.
     */
    public static void getAreaInfo(String user_id, String max_level, String parent_id, String area_id, String type, String version, RequestCallBackListener<ApiBeans.AreaData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "max_level", max_level);
        put(params, "parent_id", parent_id);
        put(params, "area_id", area_id);
        put(params, "type", type);
        put(params, "version", version);
        RequestAgent.get(ApiAddress.GET_AREA_INFO, null, params, ApiBeans.AreaData.class, cb);
    }

    /**
     * published is an int, so it is never left out; 1 goes as "1".
     */
    public static void getArticleDetail(String user_id, String article_id, int published, RequestCallBackListener<ApiBeans.ArticleDetailBean> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "article_id", article_id);
        put(params, "published", published);
        RequestAgent.get(ApiAddress.GET_SOHU_ACCOUNT_ARTICLE_DETAIL, null, params, ApiBeans.ArticleDetailBean.class, cb);
    }

    /**
     * last and limit are ints and always present; user_id and token drop out when null.
     */
    public static void getBgImageList(String user_id, int last, int limit, String token, RequestCallBackListener<ApiBeans.BGList> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "last", last);
        put(params, "limit", limit);
        put(params, "token", token);
        RequestAgent.get(ApiAddress.GET_BG_LIST, null, params, ApiBeans.BGList.class, cb);
    }

    /**
     * This overload pages by timestamp against getCheckBlackUrl(); the other takes page_index and
     * keyword and goes to the search address. Both take the callback first, so the number of
     * strings after it picks the overload: three for this one, four for search.
     */
    public static void getBlackCheckList(RequestCallBackListener<ApiBeans.BlackUserCheckResultData> cb, String user_id, String timestamp, String count) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "timestamp", timestamp);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.getCheckBlackUrl(), null, params, ApiBeans.BlackUserCheckResultData.class, cb);
    }

    /**
     * Keyword search over the black-check list; any null string among the four is left out.
     */
    public static void getBlackCheckList(RequestCallBackListener<ApiBeans.BlackUserCheckResultData> cb, String user_id, String page_index, String count, String keyword) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "page_index", page_index);
        put(params, "count", count);
        put(params, "keyword", keyword);
        RequestAgent.get(ApiAddress.getCheckBlackSearchUrl(), null, params, ApiBeans.BlackUserCheckResultData.class, cb);
    }

    /**
     * One of five getters on SECURITYSETTING, with getSecuritySetting, getUnCommUserList,
     * getUnRecAtUserList and getUnShowUserList. They differ in the keys sent and the reply bean;
     * this one parses BlackUserList. count is an int and always sent.
     */
    public static void getBlackUserList(String user_id, String token, String prvc_types, String time_id, int count, RequestCallBackListener<ApiBeans.BlackUserList> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "token", token);
        put(params, "prvc_types", prvc_types);
        put(params, "time_id", time_id);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.SECURITYSETTING, null, params, ApiBeans.BlackUserList.class, cb);
    }

    /**
     * GET without its own parameters; unRemindBubble POSTs to a separate address.
     */
    public static void getBubbleList(RequestCallBackListener<ApiBeans.RemindBubble> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        RequestAgent.get(ApiAddress.BUBBLE_REMIND, null, params, ApiBeans.RemindBubble.class, cb);
    }

    /**
     * page_index and page_size are ints and always present; category_id drops out when null.
     */
    public static void getCategoryDetailList(String user_id, String category_id, int page_index, int page_size, RequestCallBackListener<ApiBeans.CategoryUserListDetail> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "category_id", category_id);
        put(params, "page_index", page_index);
        put(params, "page_size", page_size);
        RequestAgent.get(ApiAddress.getCategeryDetailList(), null, params, ApiBeans.CategoryUserListDetail.class, cb);
    }

    /**
     * Uses getPushCategeryList() like getSuperUserPushList, which parses the reply as
     * SpecialRecommend instead of PushUserList.
     */
    public static void getCategoryList(String user_id, int page_index, int page_size, RequestCallBackListener<ApiBeans.PushUserList> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "page_index", page_index);
        put(params, "page_size", page_size);
        RequestAgent.get(ApiAddress.getPushCategeryList(), null, params, ApiBeans.PushUserList.class, cb);
    }

    /**
     * GET with one optional time_since.
     */
    public static void getChannelClickPolicy(String time_since, RequestCallBackListener<ApiBeans.ApiChannelClickPolicy> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "time_since", time_since);
        RequestAgent.get(ApiAddress.SQUARE_CHANNEL_CLICK_POLICY, null, params, ApiBeans.ApiChannelClickPolicy.class, cb);
    }

    /**
     * tab_id is an int and always sent; time_since drops out when null.
     */
    public static void getChannelFeedList(int tab_id, String time_since, RequestCallBackListener<ApiBeans.ApiSquareFeedList> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "tab_id", tab_id);
        put(params, "time_since", time_since);
        RequestAgent.get(ApiAddress.SQUARE_CHANNEL_FEED_LIST, null, params, ApiBeans.ApiSquareFeedList.class, cb);
    }

    /**
     * GET to FEED_DETAIL with three ids; getFeedDetailForNews sends only feed_id to another
     * address and parses the same bean.
     */
    public static void getFeedDetail(String feed_id, String profile_user_id, String user_id, RequestCallBackListener<ApiBeans.ApiFeedDetail> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "feed_id", feed_id);
        put(params, "profile_user_id", profile_user_id);
        put(params, "user_id", user_id);
        RequestAgent.get(ApiAddress.FEED_DETAIL, null, params, ApiBeans.ApiFeedDetail.class, cb);
    }

    /**
     * Only feed_id, to FEED_DETAIL_FOR_NEWS.
     */
    public static void getFeedDetailForNews(String feed_id, RequestCallBackListener<ApiBeans.ApiFeedDetail> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "feed_id", feed_id);
        RequestAgent.get(ApiAddress.FEED_DETAIL_FOR_NEWS, null, params, ApiBeans.ApiFeedDetail.class, cb);
    }

    /**
     * POSTs six strings to GET_FEED_ID and parses ChatFeedInfoResult.
     */
    public static void getFeedInfo(Context _context, String passport_id, String news_id, String comment_id, String content, String to_user_name, String to_user_avatar, RequestCallBackListener<ChatApiBeans.ChatFeedInfoResult> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "passport_id", passport_id);
        put(params, "news_id", news_id);
        put(params, "comment_id", comment_id);
        put(params, "content", content);
        put(params, "to_user_name", to_user_name);
        put(params, "to_user_avatar", to_user_avatar);
        RequestAgent.post(ApiAddress.GET_FEED_ID, null, params, ChatApiBeans.ChatFeedInfoResult.class, cb);
    }

    /**
     * GET to FRIENDS_FANS_1; count is an int and always present.
     */
    public static void getFolowFansList(String user_id, String profile_user_id, String time_since, int count, RequestCallBackListener<ApiBeans.Followers2> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "profile_user_id", profile_user_id);
        put(params, "time_since", time_since);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.FRIENDS_FANS_1, null, params, ApiBeans.Followers2.class, cb);
    }

    /**
     * GET of user_id and since_time to FRIENDS; getMemberList sends the same keys to the same
     * address.
     */
    public static void getFriendList(String user_id, String since_time, RequestCallBackListener<ApiBeans.NewFriendsListData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "since_time", since_time);
        RequestAgent.get(ApiAddress.FRIENDS, null, params, ApiBeans.NewFriendsListData.class, cb);
    }

    /**
     * FRIENDSHIPS_MUTAL_FOLLOW with token and since_time, parsed into ApiFriendsVersion;
     * getMutalCareList uses the same address with paging keys and another bean.
     */
    public static void getFriendsVersions(String user_id, String token, String since_time, RequestCallBackListener<ApiBeans.ApiFriendsVersion> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "token", token);
        put(params, "since_time", since_time);
        RequestAgent.get(ApiAddress.FRIENDSHIPS_MUTAL_FOLLOW, null, params, ApiBeans.ApiFriendsVersion.class, cb);
    }

    /**
     * GET of the invite details for a code; acceptGroupFissionData POSTs the same code to accept
     * it.
     */
    public static void getGroupFissionData(String code, RequestCallBackListener<ApiBeans.GroupFissionData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "code", code);
        RequestAgent.get(ApiAddress.GET_GROUP_INVITE_FISSION_INFO, null, params, ApiBeans.GroupFissionData.class, cb);
    }

    /**
     * GET by invite code; joinGroupByCode POSTs the code to a different address.
     */
    public static void getGroupInfoByCode(String code, RequestCallBackListener<ChatApiBeans.ChatGroupInviteCardResult> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "code", code);
        RequestAgent.get(ApiAddress.getGroupInfoByCode(), null, params, ChatApiBeans.ChatGroupInviteCardResult.class, cb);
    }

    /**
     * GET of the notice text for group_id.
     */
    public static void getGroupNotice(String group_id, RequestCallBackListener<ChatApiBeans.ChatGetGroupNoticeResult> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "group_id", group_id);
        RequestAgent.get(ApiAddress.getGroupNotice(), null, params, ChatApiBeans.ChatGetGroupNoticeResult.class, cb);
    }

    /**
     * _extra is copied in after the paging keys, so an extra entry named page_index or page_size
     * replaces the int value; a null map adds nothing. Example: extra {page_size: "5"} with
     * page_size 20 sends "5".
     */
    public static void getGuessYouLickList(HashMap<String, String> _extra, int page_index, int page_size, RequestCallBackListener<ApiBeans.ApiGuessYouKnow> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "page_index", page_index);
        put(params, "page_size", page_size);
        if (_extra != null) {
            params.putAll(_extra);
        }
        RequestAgent.get(ApiAddress.GUESS_YOU_KNOW_LIST, null, params, ApiBeans.ApiGuessYouKnow.class, cb);
    }

    /**
     * GET without its own parameters, parsed into H5Cookie.
     */
    public static void getH5Cookie(RequestCallBackListener<ApiBeans.H5Cookie> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        RequestAgent.get(ApiAddress.PASSPORT_H5_COOKIE, null, params, ApiBeans.H5Cookie.class, cb);
    }

    /**
     * GET to FRIENDSHIPS_FRIENDS; count is an int and always sent.
     */
    public static void getICareList(String user_id, String profile_user_id, String time_since, int count, RequestCallBackListener<ApiBeans.ICarePerson> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "profile_user_id", profile_user_id);
        put(params, "time_since", time_since);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.FRIENDSHIPS_FRIENDS, null, params, ApiBeans.ICarePerson.class, cb);
    }

    /**
     * Callback form; getIndustryInfoSync sends the same three keys and blocks.
     */
    public static void getIndustryInfo(String user_id, int max_level, String parent_id, RequestCallBackListener<ApiBeans.IndustryData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "max_level", max_level);
        put(params, "parent_id", parent_id);
        RequestAgent.get(ApiAddress.GET_INDUSTRY_INFO, null, params, ApiBeans.IndustryData.class, cb);
    }

    /**
     * Blocks until the reply is parsed; any exception, in transport or parsing, is logged and
     * becomes null, so callers need a null check.
     */
    public static ApiBeans.IndustryData getIndustryInfoSync(String user_id, int max_level, String parent_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "max_level", max_level);
        put(params, "parent_id", parent_id);
        try {
            return RequestAgent.get_Sync(ApiAddress.GET_INDUSTRY_INFO, null, params, ApiBeans.IndustryData.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "getIndustryInfoSync: " + e);
            return null;
        }
    }

    /**
     * GET without its own parameters.
     */
    public static void getInttOptions(RequestCallBackListener<ApiBeans.InttOptions> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        RequestAgent.get(ApiAddress.GUIDE_INTT_OPTIONS, null, params, ApiBeans.InttOptions.class, cb);
    }

    /**
     * page_index and count are ints and always sent; keyword drops out when null.
     */
    public static void getKeyWordTopics(String keyword, int page_index, int count, RequestCallBackListener<ApiBeans.ApiTopics> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "keyword", keyword);
        put(params, "page_index", page_index);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.TopicSearch, null, params, ApiBeans.ApiTopics.class, cb);
    }

    /**
     * Blocking; version is a long sent as text, so 0 goes as "0". Failures give null.
     */
    public static ApiBeans.LocalSearchData getLocalSearchList(long version) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "version", version);
        try {
            return RequestAgent.get_Sync(ApiAddress.LOCAL_SEARCH_DATA, null, params, ApiBeans.LocalSearchData.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "getLocalSearchList: " + e);
            return null;
        }
    }

    /**
     * Same blocking shape as getLocalSearchList, on LOCAL_SEARCH_STOPWORDS with its own bean.
     */
    public static ApiBeans.LocalSearchStopWords getLocalSearchStopWords(long version) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "version", version);
        try {
            return RequestAgent.get_Sync(ApiAddress.LOCAL_SEARCH_STOPWORDS, null, params, ApiBeans.LocalSearchStopWords.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "getLocalSearchStopWords: " + e);
            return null;
        }
    }

    /**
     * GET to MANAGEMEDIAINFO with profile id, gid and token.
     */
    public static void getManageMediaInfo(String profile_user_id, String gid, String token, RequestCallBackListener<ApiBeans.ManageMediaInfo> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "profile_user_id", profile_user_id);
        put(params, "gid", gid);
        put(params, "token", token);
        RequestAgent.get(ApiAddress.MANAGEMEDIAINFO, null, params, ApiBeans.ManageMediaInfo.class, cb);
    }

    /**
     * width and height are ints and always present.
     */
    public static void getMapDetail(Context _context, String map_id, int width, int height, RequestCallBackListener<ApiBeans.SougouMapDetail> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "map_id", map_id);
        put(params, "width", width);
        put(params, "height", height);
        RequestAgent.get(ApiAddress.MAP_DETAIL, null, params, ApiBeans.SougouMapDetail.class, cb);
    }

    /**
     * GET to MAP_LOCATION; getMapPreread sends the same keys and parses the same bean from
     * MAP_PREREAD.
     */
    public static void getMapLocation(Context _context, String lng, String lat, int page_index, int count, RequestCallBackListener<ApiBeans.SougouMapLocation> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "lng", lng);
        put(params, "lat", lat);
        put(params, "page_index", page_index);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.MAP_LOCATION, null, params, ApiBeans.SougouMapLocation.class, cb);
    }

    /**
     * Same parameters and reply type as getMapLocation, on a different endpoint.
     */
    public static void getMapPreread(Context _context, String lng, String lat, int page_index, int count, RequestCallBackListener<ApiBeans.SougouMapLocation> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "lng", lng);
        put(params, "lat", lat);
        put(params, "page_index", page_index);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.MAP_PREREAD, null, params, ApiBeans.SougouMapLocation.class, cb);
    }

    /**
     * Adds keyword and city to the location keys; a null city is left out.
     */
    public static void getMapSearch(Context _context, String lng, String lat, String keyword, String city, int page_index, int count, RequestCallBackListener<ApiBeans.SougouMapLocation> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "lng", lng);
        put(params, "lat", lat);
        put(params, "keyword", keyword);
        put(params, "city", city);
        put(params, "page_index", page_index);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.MAP_SEARCH, null, params, ApiBeans.SougouMapLocation.class, cb);
    }

    /**
     * No paging keys, unlike the other map searches.
     */
    public static void getMapTipSearch(String lng, String lat, String keyword, String city, RequestCallBackListener<ApiBeans.SougouMapTipSearch> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "lng", lng);
        put(params, "lat", lat);
        put(params, "keyword", keyword);
        put(params, "city", city);
        RequestAgent.get(ApiAddress.MAP_TIP, null, params, ApiBeans.SougouMapTipSearch.class, cb);
    }

    /**
     * src is put before the bean's fields, so a bean field serialized as "src" would overwrite it;
     * the callback sits between the bean and src in the signature.
     */
    public static void getMediaUserDetail(RequestBeans.ApiUserShow _show, RequestCallBackListener<ApiBeans.UserShow> cb, String src) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "src", src);
        putAll(params, _show);
        RequestAgent.get(ApiAddress.Show, null, params, ApiBeans.UserShow.class, cb);
    }

    /**
     * Sends the same keys to the same FRIENDS address as getFriendList.
     */
    public static void getMemberList(Context _context, String user_id, String since_time, RequestCallBackListener<ApiBeans.NewFriendsListData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "since_time", since_time);
        RequestAgent.get(ApiAddress.FRIENDS, null, params, ApiBeans.NewFriendsListData.class, cb);
    }

    /**
     * GET to GET_MESSAGE; count is an int and always present.
     */
    public static void getMessageList(String user_id, String token, String time_since, int count, RequestCallBackListener<ApiBeans.ApiMessageList> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "token", token);
        put(params, "time_since", time_since);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.GET_MESSAGE, null, params, ApiBeans.ApiMessageList.class, cb);
    }

    /**
     * GET with uid only.
     */
    public static void getMpUserProfile(String uid, RequestCallBackListener<ApiBeans.MpUserProfile> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "uid", uid);
        RequestAgent.get(ApiAddress.GET_MP_USER_PROFILE, null, params, ApiBeans.MpUserProfile.class, cb);
    }

    /**
     * Same address as getFriendsVersions but with profile and paging keys, parsed into
     * MutalCarePerson.
     */
    public static void getMutalCareList(String user_id, String profile_user_id, String time_since, int count, RequestCallBackListener<ApiBeans.MutalCarePerson> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "profile_user_id", profile_user_id);
        put(params, "time_since", time_since);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.FRIENDSHIPS_MUTAL_FOLLOW, null, params, ApiBeans.MutalCarePerson.class, cb);
    }

    /**
     * GET to MY_HOME_GET_USER with four ids; each null one is left out.
     */
    public static void getMyHomeUserInfo(String user_id, String gid, String token, String profile_user_id, RequestCallBackListener<ApiBeans.MyHomeData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "gid", gid);
        put(params, "token", token);
        put(params, "profile_user_id", profile_user_id);
        RequestAgent.get(ApiAddress.MY_HOME_GET_USER, null, params, ApiBeans.MyHomeData.class, cb);
    }

    /**
     * count and type are ints and always present; time_since drops out when null.
     */
    public static void getNewFriendList(String time_since, int count, int type, RequestCallBackListener<ApiBeans.NewFriendData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "time_since", time_since);
        put(params, "count", count);
        put(params, "type", type);
        RequestAgent.get(ApiAddress.NEW_FRIEND_LIST, null, params, ApiBeans.NewFriendData.class, cb);
    }

    /**
     * GET without its own parameters.
     */
    public static void getNewStickerRedPoint(RequestCallBackListener<ApiBeans.NewSticker> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        RequestAgent.get(ApiAddress.STICKER_NEW_RED_POINT, null, params, ApiBeans.NewSticker.class, cb);
    }

    /**
     * GET to Homeline; count is an int.
     */
    public static void getProfileFeedList(String profile_user_id, String time_since, int count, RequestCallBackListener<ApiBeans.ApiFeeds> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "profile_user_id", profile_user_id);
        put(params, "time_since", time_since);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.Homeline, null, params, ApiBeans.ApiFeeds.class, cb);
    }

    /**
     * PROFILE_RECOMMEND with an int template; profileRecommend hits the same address with
     * passport_id and page and parses ProfileRecommend instead.
     */
    public static void getProfileRecommend(String user_id, int template, String profile_user_id, RequestCallBackListener<ApiBeans.ApiProfileRecommend> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "template", template);
        put(params, "profile_user_id", profile_user_id);
        RequestAgent.get(ApiAddress.PROFILE_RECOMMEND, null, params, ApiBeans.ApiProfileRecommend.class, cb);
    }

    /**
     * GUESS_YOU_KNOW_LIST like getGuessYouLickList, but with user_id and template in place of
     * paging.
     */
    public static void getProfileTemplateMore(String user_id, int template, RequestCallBackListener<ApiBeans.ApiGuessYouKnow> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "template", template);
        RequestAgent.get(ApiAddress.GUESS_YOU_KNOW_LIST, null, params, ApiBeans.ApiGuessYouKnow.class, cb);
    }

    /**
     * GET of the privacy settings for user_id; setPrvc posts one change.
     */
    public static void getPrvc(String user_id, RequestCallBackListener<ApiBeans.PrvcSetting> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        RequestAgent.get(ApiAddress.GET_PRVC, null, params, ApiBeans.PrvcSetting.class, cb);
    }

    /**
     * page and count are ints; getUnPublishArticles sends the same keys and parses the same bean
     * from GET_UN_PUBLISH_ARTICLE.
     */
    public static void getPublishedArticles(String uid, int page, int count, RequestCallBackListener<ApiBeans.PublishedArticleBean> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "uid", uid);
        put(params, "page", page);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.GET_PUBLISHED_ARTICLE, null, params, ApiBeans.PublishedArticleBean.class, cb);
    }

    /**
     * The address comes from getMorePushUser(_url), built from the caller's url; no parameters are
     * added here.
     */
    public static void getPushUserForTimeline(String _url, RequestCallBackListener<ApiBeans.PushUser> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        RequestAgent.get(ApiAddress.getMorePushUser(_url), null, params, ApiBeans.PushUser.class, cb);
    }

    /**
     * GET to QRURL with four ids, each left out when null.
     */
    public static void getQrUrl(String profile_user_id, String gid, String token, String user_id, RequestCallBackListener<ApiBeans.QRcodeInfo> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "profile_user_id", profile_user_id);
        put(params, "gid", gid);
        put(params, "token", token);
        put(params, "user_id", user_id);
        RequestAgent.get(ApiAddress.QRURL, null, params, ApiBeans.QRcodeInfo.class, cb);
    }

    /**
     * template_id is an int and always sent; reco_index drops out when null.
     */
    public static void getRecommendFeedList(int template_id, String reco_index, RequestCallBackListener<ApiBeans.RecommendFeedListData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "template_id", template_id);
        put(params, "reco_index", reco_index);
        RequestAgent.get(ApiAddress.getSpecialRecommend(), null, params, ApiBeans.RecommendFeedListData.class, cb);
    }

    /**
     * GET without its own parameters.
     */
    public static void getRecommendHobbyUser(RequestCallBackListener<ApiBeans.RecommendHobbyUser> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        RequestAgent.get(ApiAddress.GET_RECOMMEND_HOBBY_USER, null, params, ApiBeans.RecommendHobbyUser.class, cb);
    }

    /**
     * Same keys as getRecommendFeedList, to RECOMMEND_USER_LIST.
     */
    public static void getRecommendUserList(int template_id, String reco_index, RequestCallBackListener<ApiBeans.RecommendUserList> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "template_id", template_id);
        put(params, "reco_index", reco_index);
        RequestAgent.get(ApiAddress.RECOMMEND_USER_LIST, null, params, ApiBeans.RecommendUserList.class, cb);
    }

    /**
     * Four optional strings to RECOMMEND_USER_LIST_FOR_H5, parsed into CategoryUserListDetail.
     */
    public static void getRecommendUserListForH5(String category_id, String score, String tag_id, String name, RequestCallBackListener<ApiBeans.CategoryUserListDetail> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "category_id", category_id);
        put(params, "score", score);
        put(params, "tag_id", tag_id);
        put(params, "name", name);
        RequestAgent.get(ApiAddress.RECOMMEND_USER_LIST_FOR_H5, null, params, ApiBeans.CategoryUserListDetail.class, cb);
    }

    /**
     * GET keyed by rpid; getRedPacketReceivedDetail takes the same key on another endpoint and
     * bean.
     */
    public static void getRedPacketDetail(String rpid, RequestCallBackListener<ApiBeans.RedPacketDetailBean> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "rpid", rpid);
        RequestAgent.get(ApiAddress.REDPACKET_GET_DETAIL, null, params, ApiBeans.RedPacketDetailBean.class, cb);
    }

    /**
     * POST; amount and count are strings, so their format is the caller's. The callback comes
     * first.
     */
    public static void getRedPacketId(RequestCallBackListener<ApiBeans.RedPacketIdBean> cb, String type, String amount, String content, String count, String to_user_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "type", type);
        put(params, "amount", amount);
        put(params, "content", content);
        put(params, "count", count);
        put(params, "to_user_id", to_user_id);
        RequestAgent.post(ApiAddress.REDPACKET_GET_RPID, null, params, ApiBeans.RedPacketIdBean.class, cb);
    }

    /**
     * GET with year as a string.
     */
    public static void getRedPacketOverview(String year, RequestCallBackListener<ApiBeans.RedPacketOverviewBean> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "year", year);
        RequestAgent.get(ApiAddress.REDPACKET_OVERVIEW, null, params, ApiBeans.RedPacketOverviewBean.class, cb);
    }

    /**
     * GET keyed by rpid on REDPACKET_GET_RECEIVED_DETAIL.
     */
    public static void getRedPacketReceivedDetail(String rpid, RequestCallBackListener<ApiBeans.RedPacketReceivedDetailBean> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "rpid", rpid);
        RequestAgent.get(ApiAddress.REDPACKET_GET_RECEIVED_DETAIL, null, params, ApiBeans.RedPacketReceivedDetailBean.class, cb);
    }

    /**
     * GET with user_id only.
     */
    public static void getRejectUserInfo(String user_id, RequestCallBackListener<ApiBeans.RejectUserInfo> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        RequestAgent.get(ApiAddress.GET_REJECT_USERINFO, null, params, ApiBeans.RejectUserInfo.class, cb);
    }

    /**
     * GET to RELATION_SEARCH; getRelationSearchSuggest sends the same keys to RELATION_SUGGESTION.
     */
    public static void getRelationSearchResult(String keyword, int page_index, RequestCallBackListener<ApiBeans.SearchUserListData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "keyword", keyword);
        put(params, "page_index", page_index);
        RequestAgent.get(ApiAddress.RELATION_SEARCH, null, params, ApiBeans.SearchUserListData.class, cb);
    }

    /**
     * Same keys and bean as getRelationSearchResult, on the suggestion endpoint.
     */
    public static void getRelationSearchSuggest(String keyword, int page_index, RequestCallBackListener<ApiBeans.SearchUserListData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "keyword", keyword);
        put(params, "page_index", page_index);
        RequestAgent.get(ApiAddress.RELATION_SUGGESTION, null, params, ApiBeans.SearchUserListData.class, cb);
    }

    /**
     * First overload; the second adds separate since times for reposts and comments on the same
     * address.
     */
    public static void getRepostAndCommentList(String feed_id, String user_id, String profile_user_id, String comment_id, String query_type, String since_time, String count, RequestCallBackListener<ApiBeans.RepostAndComments> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "feed_id", feed_id);
        put(params, "user_id", user_id);
        put(params, "profile_user_id", profile_user_id);
        put(params, "comment_id", comment_id);
        put(params, "query_type", query_type);
        put(params, "since_time", since_time);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.FEED_REPOST_COMMENT_LIST, null, params, ApiBeans.RepostAndComments.class, cb);
    }

    /**
     * Adds repost_since_time and comment_since_time to the seven shared keys; each drops out when
     * null.
     */
    public static void getRepostAndCommentList(String feed_id, String user_id, String profile_user_id, String comment_id, String query_type, String since_time, String count, String repost_since_time, String comment_since_time, RequestCallBackListener<ApiBeans.RepostAndComments> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "feed_id", feed_id);
        put(params, "user_id", user_id);
        put(params, "profile_user_id", profile_user_id);
        put(params, "comment_id", comment_id);
        put(params, "query_type", query_type);
        put(params, "since_time", since_time);
        put(params, "count", count);
        put(params, "repost_since_time", repost_since_time);
        put(params, "comment_since_time", comment_since_time);
        RequestAgent.get(ApiAddress.FEED_REPOST_COMMENT_LIST, null, params, ApiBeans.RepostAndComments.class, cb);
    }

    /**
     * GET without its own parameters.
     */
    public static void getSearchBanner(RequestCallBackListener<SearchBanner> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        RequestAgent.get(ApiAddress.SEARCH_BANNER, null, params, SearchBanner.class, cb);
    }

    /**
     * GET with user_id only.
     */
    public static void getSearchCategory(String user_id, RequestCallBackListener<ApiBeans.SearchCategoryData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        RequestAgent.get(ApiAddress.SEARCH_CATEGORY, null, params, ApiBeans.SearchCategoryData.class, cb);
    }

    /**
     * page_index and count are ints and always sent; the other strings drop out when null.
     */
    public static void getSearchUserResult(String user_id, String keyword, int page_index, String search_type, String from_type, int count, RequestCallBackListener<SearchUserListData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "keyword", keyword);
        put(params, "page_index", page_index);
        put(params, "search_type", search_type);
        put(params, "from_type", from_type);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.SEARCH_USER_V7, null, params, SearchUserListData.class, cb);
    }

    /**
     * Same keys as getSearchUserResult, on the suggestion endpoint.
     */
    public static void getSearchUserSuggestion(String user_id, String keyword, int page_index, String search_type, String from_type, int count, RequestCallBackListener<SearchUserListData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "keyword", keyword);
        put(params, "page_index", page_index);
        put(params, "search_type", search_type);
        put(params, "from_type", from_type);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.SEARCH_USER_V7_SUGGESTION, null, params, SearchUserListData.class, cb);
    }

    /**
     * One of the SECURITYSETTING getters; sends no paging keys and parses SafeSetting.
     */
    public static void getSecuritySetting(String user_id, String token, String prvc_types, RequestCallBackListener<ApiBeans.SafeSetting> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "token", token);
        put(params, "prvc_types", prvc_types);
        RequestAgent.get(ApiAddress.SECURITYSETTING, null, params, ApiBeans.SafeSetting.class, cb);
    }

    /**
     * judge_types and profile_user_id select what is checked about another user; nulls are left
     * out.
     */
    public static void getSecuritySettingForOther(String user_id, String token, String judge_types, String profile_user_id, RequestCallBackListener<ApiBeans.UserSafeForOtherSetting> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "token", token);
        put(params, "judge_types", judge_types);
        put(params, "profile_user_id", profile_user_id);
        RequestAgent.get(ApiAddress.SECURITY_SETTING_FOR_OTHER, null, params, ApiBeans.UserSafeForOtherSetting.class, cb);
    }

    /**
     * GET without its own parameters.
     */
    public static void getShouldForceUpdate(RequestCallBackListener<ApiBeans.ForceUpdateData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        RequestAgent.get(ApiAddress.FORCE_UPDATE, null, params, ApiBeans.ForceUpdateData.class, cb);
    }

    /**
     * POST with only mobile; checkSmsCode sends it back with the code.
     */
    public static void getSmsCode(String mobile, RequestCallBackListener<ApiBeans.MobileCheckBean> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "mobile", mobile);
        RequestAgent.post(ApiAddress.GET_SMS_CODE, null, params, ApiBeans.MobileCheckBean.class, cb);
    }

    /**
     * GET with user_id only.
     */
    public static void getSnsGuide(String user_id, RequestCallBackListener<ApiBeans.SnsGuideData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        RequestAgent.get(ApiAddress.SNS_GUIDE, null, params, ApiBeans.SnsGuideData.class, cb);
    }

    /**
     * GET with uid and column_id; the channel getters below parse the same bean.
     */
    public static void getSohuAccountColumn(String uid, String column_id, RequestCallBackListener<ApiBeans.SohuAccountChannelBean> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "uid", uid);
        put(params, "column_id", column_id);
        RequestAgent.get(ApiAddress.GET_SOHU_ACCOUNT_COLUMN, null, params, ApiBeans.SohuAccountChannelBean.class, cb);
    }

    /**
     * GET with uid only, same bean as the column and second-channel getters.
     */
    public static void getSohuAccountFirstChannel(String uid, RequestCallBackListener<ApiBeans.SohuAccountChannelBean> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "uid", uid);
        RequestAgent.get(ApiAddress.GET_SOHU_ACCOUNT_FIRST_CHANNEL, null, params, ApiBeans.SohuAccountChannelBean.class, cb);
    }

    /**
     * GET with uid only.
     */
    public static void getSohuAccountMessageCount(String uid, RequestCallBackListener<ApiBeans.SohuAccountMessageBean> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "uid", uid);
        RequestAgent.get(ApiAddress.GET_SOHU_ACCOUNT_MESSAGE_COUNT, null, params, ApiBeans.SohuAccountMessageBean.class, cb);
    }

    /**
     * Like the first-channel getter plus channel_id.
     */
    public static void getSohuAccountSecondChannel(String uid, String channel_id, RequestCallBackListener<ApiBeans.SohuAccountChannelBean> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "uid", uid);
        put(params, "channel_id", channel_id);
        RequestAgent.get(ApiAddress.GET_SOHU_ACCOUNT_SECOND_CHANNEL, null, params, ApiBeans.SohuAccountChannelBean.class, cb);
    }

    /**
     * GET without its own parameters.
     */
    public static void getSquareChannelLoadPolicy(RequestCallBackListener<ApiBeans.LoadPolicyData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        RequestAgent.get(ApiAddress.LOAD_POLICY, null, params, ApiBeans.LoadPolicyData.class, cb);
    }

    /**
     * GET with one optional time_since.
     */
    public static void getSquareLoginFeedList(String time_since, RequestCallBackListener<ApiBeans.ApiSquareFeedList> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "time_since", time_since);
        RequestAgent.get(ApiAddress.SQUARE_LOGIN_FEED_LIST, null, params, ApiBeans.ApiSquareFeedList.class, cb);
    }

    /**
     * GET with time_stamp, a string passed as given.
     */
    public static void getSquareTabs(String time_stamp, RequestCallBackListener<ApiBeans.SquareTabs> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "time_stamp", time_stamp);
        RequestAgent.get(ApiAddress.getSquareTab(), null, params, ApiBeans.SquareTabs.class, cb);
    }

    /**
     * GET with uid only.
     */
    public static void getStatement(String uid, RequestCallBackListener<ApiBeans.SohuStatement> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "uid", uid);
        RequestAgent.get(ApiAddress.GET_STATEMENT, null, params, ApiBeans.SohuStatement.class, cb);
    }

    /**
     * POSTs the package id to STICKER_BUY; the callback comes first.
     */
    public static void getSticker(RequestCallBackListener<ApiBeans.GetStickerData> cb, String package_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "package_id", package_id);
        RequestAgent.post(ApiAddress.STICKER_BUY, null, params, ApiBeans.GetStickerData.class, cb);
    }

    /**
     * GET keyed by package id.
     */
    public static void getStickerDetailInfo(String package_id, RequestCallBackListener<ApiBeans.StickerStoreData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "package_id", package_id);
        RequestAgent.get(ApiAddress.STICKER_DETAIL_INFO, null, params, ApiBeans.StickerStoreData.class, cb);
    }

    /**
     * GET without its own parameters.
     */
    public static void getStickerHisrory(RequestCallBackListener<ApiBeans.GetStickerHistory> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        RequestAgent.get(ApiAddress.STICKER_HISTORY, null, params, ApiBeans.GetStickerHistory.class, cb);
    }

    /**
     * GET without its own parameters.
     */
    public static void getStickerList(RequestCallBackListener<ApiBeans.StickerStoreListData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        RequestAgent.get(ApiAddress.STICKER_STORE_LIST, null, params, ApiBeans.StickerStoreListData.class, cb);
    }

    /**
     * Same address as getCategoryList with the same keys, parsed as SpecialRecommend.
     */
    public static void getSuperUserPushList(String user_id, int page_index, int page_size, RequestCallBackListener<ApiBeans.SpecialRecommend> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "page_index", page_index);
        put(params, "page_size", page_size);
        RequestAgent.get(ApiAddress.getPushCategeryList(), null, params, ApiBeans.SpecialRecommend.class, cb);
    }

    /**
     * page and count are ints; getVerifyMessageList sends the same keys to its own endpoint.
     */
    public static void getSystemMessageList(String uid, int page, int count, RequestCallBackListener<ApiBeans.ArticleSystemMessageBean> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "uid", uid);
        put(params, "page", page);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.GET_SYSTEM_MESSAGE_LIST, null, params, ApiBeans.ArticleSystemMessageBean.class, cb);
    }

    /**
     * POST of three strings to TASK_FEED_BACK.
     */
    public static void getTaskFeedback(String log_user_id, String task_id, String feedback_id, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "log_user_id", log_user_id);
        put(params, "task_id", task_id);
        put(params, "feedback_id", feedback_id);
        RequestAgent.post(ApiAddress.TASK_FEED_BACK, null, params, ApiStatus.class, cb);
    }

    /**
     * GET to TimeLine; count is an int and always sent.
     */
    public static void getTimelineFeedData(String user_id, String token, String time_since, int count, RequestCallBackListener<ApiBeans.ApiTimelineData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "token", token);
        put(params, "time_since", time_since);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.TimeLine, null, params, ApiBeans.ApiTimelineData.class, cb);
    }

    /**
     * This endpoint's paging key is since_time, while getTimelineFeedData uses time_since; when
     * copying between methods, keep each endpoint's spelling.
     */
    public static void getTogetherFeedData(String user_id, String feed_id, String token, String since_time, int count, RequestCallBackListener<ApiBeans.ApiTimelineData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "feed_id", feed_id);
        put(params, "token", token);
        put(params, "since_time", since_time);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.FEED_TOGETHER_DATA, null, params, ApiBeans.ApiTimelineData.class, cb);
    }

    /**
     * score is a Double object, so null leaves it out and 12.0 goes as "12.0"; up_or_down and
     * count are ints and always sent.
     */
    public static void getTopicFeedList(String topic_id, String feed_id, int up_or_down, Double score, int count, RequestCallBackListener<ApiBeans.ApiFeeds> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "topic_id", topic_id);
        put(params, "feed_id", feed_id);
        put(params, "up_or_down", up_or_down);
        put(params, "score", score);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.TopicFeedList, null, params, ApiBeans.ApiFeeds.class, cb);
    }

    /**
     * Same Double rule for score as getTopicFeedList.
     */
    public static void getTopicGalleryList(String topic_id, String user_id, Double score, int count, RequestCallBackListener<ApiBeans.ApiFeeds> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "topic_id", topic_id);
        put(params, "user_id", user_id);
        put(params, "score", score);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.TopicGalleryList, null, params, ApiBeans.ApiFeeds.class, cb);
    }

    /**
     * GET with topic_id only.
     */
    public static void getTopicInfo(String topic_id, RequestCallBackListener<ApiBeans.ApiTopicInfo> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "topic_id", topic_id);
        RequestAgent.get(ApiAddress.TopicInfo, null, params, ApiBeans.ApiTopicInfo.class, cb);
    }

    /**
     * GET with topic_id only.
     */
    public static void getTopicRecommendUserList(String topic_id, RequestCallBackListener<ApiBeans.ApiTopicRecommend> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "topic_id", topic_id);
        RequestAgent.get(ApiAddress.TOPIC_RECOMMEND_USER_LIST, null, params, ApiBeans.ApiTopicRecommend.class, cb);
    }

    /**
     * score follows the Double rule: null is omitted, otherwise sent as Double text.
     */
    public static void getTopics(String user_id, Double score, int count, RequestCallBackListener<ApiBeans.ApiTopics> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "score", score);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.TopicList, null, params, ApiBeans.ApiTopics.class, cb);
    }

    /**
     * SECURITYSETTING getter parsed into UnCommUserList; count is an int.
     */
    public static void getUnCommUserList(String user_id, String token, String prvc_types, String time_id, int count, RequestCallBackListener<ApiBeans.UnCommUserList> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "token", token);
        put(params, "prvc_types", prvc_types);
        put(params, "time_id", time_id);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.SECURITYSETTING, null, params, ApiBeans.UnCommUserList.class, cb);
    }

    /**
     * Same keys and bean as getPublishedArticles, on GET_UN_PUBLISH_ARTICLE.
     */
    public static void getUnPublishArticles(String uid, int page, int count, RequestCallBackListener<ApiBeans.PublishedArticleBean> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "uid", uid);
        put(params, "page", page);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.GET_UN_PUBLISH_ARTICLE, null, params, ApiBeans.PublishedArticleBean.class, cb);
    }

    /**
     * SECURITYSETTING getter parsed into UnRecAtUserList.
     */
    public static void getUnRecAtUserList(String user_id, String token, String prvc_types, String time_id, int count, RequestCallBackListener<ApiBeans.UnRecAtUserList> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "token", token);
        put(params, "prvc_types", prvc_types);
        put(params, "time_id", time_id);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.SECURITYSETTING, null, params, ApiBeans.UnRecAtUserList.class, cb);
    }

    /**
     * SECURITYSETTING getter parsed into UnShowUser.
     */
    public static void getUnShowUserList(String user_id, String token, String prvc_types, String time_id, int count, RequestCallBackListener<ApiBeans.UnShowUser> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "token", token);
        put(params, "prvc_types", prvc_types);
        put(params, "time_id", time_id);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.SECURITYSETTING, null, params, ApiBeans.UnShowUser.class, cb);
    }

    /**
     * Blocks. On any exception it logs and returns a new ApiStatus rather than null, so callers
     * can read its fields without a null check.
     */
    public static ApiStatus getUnbannedStatus() {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            return RequestAgent.get_Sync(ApiAddress.CHECK_UNBANNED_STATUS, null, params, ApiStatus.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "getUnbannedStatus: " + e);
            return new ApiStatus();
        }
    }

    /**
     * GET to UniqueUsername with three strings; checkUserNameUnique sends only user_name.
     */
    public static void getUniqueUsername(String user_id, String user_name, String passport, RequestCallBackListener<ApiBeans.UniqueName> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "user_name", user_name);
        put(params, "passport", passport);
        RequestAgent.get(ApiAddress.UniqueUsername, null, params, ApiBeans.UniqueName.class, cb);
    }

    /**
     * GET to HOMEUSER with four ids.
     */
    public static void getUserConfigInfo(String profile_user_id, String gid, String token, String user_id, RequestCallBackListener<ApiBeans.ConfigInfo> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "profile_user_id", profile_user_id);
        put(params, "gid", gid);
        put(params, "token", token);
        put(params, "user_id", user_id);
        RequestAgent.get(ApiAddress.HOMEUSER, null, params, ApiBeans.ConfigInfo.class, cb);
    }

    /**
     * The Show address again, like getMediaUserDetail, but with two explicit ids instead of a
     * bean.
     */
    public static void getUserDetail(String user_id, String profile_user_id, RequestCallBackListener<ApiBeans.UserShow> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "profile_user_id", profile_user_id);
        RequestAgent.get(ApiAddress.Show, null, params, ApiBeans.UserShow.class, cb);
    }

    /**
     * GET to getUserDetailWithEx(); the New variant adds an int type.
     */
    public static void getUserDetailWithEx(String user_id, String profile_user_id, RequestCallBackListener<ApiBeans.UserShowDetialWithExData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "profile_user_id", profile_user_id);
        RequestAgent.get(ApiAddress.getUserDetailWithEx(), null, params, ApiBeans.UserShowDetialWithExData.class, cb);
    }

    /**
     * type is an int and always sent.
     */
    public static void getUserDetailWithExNew(String user_id, String profile_user_id, int type, RequestCallBackListener<ApiBeans.UserShowDetialWithExData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "profile_user_id", profile_user_id);
        put(params, "type", type);
        RequestAgent.get(ApiAddress.getUserDetailWithEx(), null, params, ApiBeans.UserShowDetialWithExData.class, cb);
    }

    /**
     * GET of the extended privacy value for a type; setUserExPrvc posts changes.
     */
    public static void getUserExPrvc(String user_id, String type, RequestCallBackListener<ApiBeans.UserDetailExPrvcSetting> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "type", type);
        RequestAgent.get(ApiAddress.GET_USER_EX_PRVC, null, params, ApiBeans.UserDetailExPrvcSetting.class, cb);
    }

    /**
     * limit and offset are strings here, passed as given.
     */
    public static void getUserRedPacketDetail(String year, String type, String limit, String offset, RequestCallBackListener<ApiBeans.UserRedPacketDetailBean> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "year", year);
        put(params, "type", type);
        put(params, "limit", limit);
        put(params, "offset", offset);
        RequestAgent.get(ApiAddress.REDPACKET_USER_DETAIL, null, params, ApiBeans.UserRedPacketDetailBean.class, cb);
    }

    /**
     * GET with profile_user_id only.
     */
    public static void getUserShowReduce(String profile_user_id, RequestCallBackListener<ApiBeans.UserShowReduceData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "profile_user_id", profile_user_id);
        RequestAgent.get(ApiAddress.getUserShowReduced(), null, params, ApiBeans.UserShowReduceData.class, cb);
    }

    /**
     * GET to USER_VERSION with user_id, token and since_time.
     */
    public static void getUserVersions(String user_id, String token, String since_time, RequestCallBackListener<ApiBeans.ApiUserVersion> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "token", token);
        put(params, "since_time", since_time);
        RequestAgent.get(ApiAddress.USER_VERSION, null, params, ApiBeans.ApiUserVersion.class, cb);
    }

    /**
     * page and count are ints, as in getSystemMessageList.
     */
    public static void getVerifyMessageList(String uid, int page, int count, RequestCallBackListener<ApiBeans.ArticleVerifyMessageBean> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "uid", uid);
        put(params, "page", page);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.GET_VERIFY_MESSAGE_LIST, null, params, ApiBeans.ArticleVerifyMessageBean.class, cb);
    }

    /**
     * GET keyed by vid.
     */
    public static void getVideoUrl(String vid, RequestCallBackListener<ApiBeans.PlayVideoInfo> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "vid", vid);
        RequestAgent.get(ApiAddress.VIDEO_PLAY_INFO, null, params, ApiBeans.PlayVideoInfo.class, cb);
    }

    /**
     * GET with user_id and passport_id, parsed into WebSocketAddress.
     */
    public static void getWebSocketAddress(String user_id, String passport_id, RequestCallBackListener<ApiBeans.WebSocketAddress> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "passport_id", passport_id);
        RequestAgent.get(ApiAddress.WEB_SOCKET_ADDDRESS, null, params, ApiBeans.WebSocketAddress.class, cb);
    }

    /**
     * auth_appid is used twice: to build the address through getH5AuthUrl and as a parameter.
     */
    public static void h5Auth(String auth_appid, String domain, String user_id, RequestCallBackListener<ApiBeans.AuthTokenResult> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "auth_appid", auth_appid);
        put(params, "domain", domain);
        put(params, "user_id", user_id);
        RequestAgent.post(ApiAddress.getH5AuthUrl(auth_appid), null, params, ApiBeans.AuthTokenResult.class, cb);
    }

    /**
     * POST to USER_FEEDBACK with user_id and type.
     */
    public static void interactionFeedBack(String user_id, String type, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "type", type);
        RequestAgent.post(ApiAddress.USER_FEEDBACK, null, params, ApiStatus.class, cb);
    }

    /**
     * POSTs the invite code to the accept address.
     */
    public static void joinGroupByCode(String code, RequestCallBackListener<ChatApiBeans.ChatInviteByCodeResult> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "code", code);
        RequestAgent.post(ApiAddress.acceptGroupInviteByCode(), null, params, ChatApiBeans.ChatInviteByCodeResult.class, cb);
    }

    /**
     * refer_id is put first, so a bean field with the same serialized name would overwrite it.
     */
    public static void linkQfLiveShare(String refer_id, ApiBeans.ParamShare _share, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "refer_id", refer_id);
        putAll(params, _share);
        RequestAgent.post(ApiAddress.LINK_LIVE_SHARE, null, params, ApiStatus.class, cb);
    }

    /**
     * url is put first and the bean's fields after, so a bean field named url wins.
     */
    public static void linkShare(String url, ApiBeans.ParamShare _share, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "url", url);
        putAll(params, _share);
        RequestAgent.post(ApiAddress.LINK_SHARE, null, params, ApiStatus.class, cb);
    }

    /**
     * type is an int and always sent; the other strings drop out when null.
     */
    public static void postFeed(String feed_id, String cid, String token, String link_content, int type, RequestCallBackListener<ApiBeans.PostComment> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "feed_id", feed_id);
        put(params, "cid", cid);
        put(params, "token", token);
        put(params, "link_content", link_content);
        put(params, "type", type);
        RequestAgent.post(ApiAddress.PostFeed, null, params, ApiBeans.PostComment.class, cb);
    }

    /**
     * comment_id and at drop out when null.
     */
    public static void postFeedComment(String feed_id, String content, String comment_id, String at, RequestCallBackListener<ApiBeans.ApiFeedComment> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "feed_id", feed_id);
        put(params, "content", content);
        put(params, "comment_id", comment_id);
        put(params, "at", at);
        RequestAgent.post(ApiAddress.FEED_COMMENT, null, params, ApiBeans.ApiFeedComment.class, cb);
    }

    /**
     * FEED_REPOST, like postFeedWithUserReferred and repostFeed; at_type is an int.
     */
    public static void postFeedLinkContent(String feed_id, String cid, String token, String content, int at_type, RequestCallBackListener<ApiBeans.PostComment> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "feed_id", feed_id);
        put(params, "cid", cid);
        put(params, "token", token);
        put(params, "content", content);
        put(params, "at_type", at_type);
        RequestAgent.post(ApiAddress.FEED_REPOST, null, params, ApiBeans.PostComment.class, cb);
    }

    /**
     * Only the bean's fields, to getFeedsShare().
     */
    public static void postFeedWithOutterSharePic(TweetPhotoTextRequest _request, RequestCallBackListener<TweetPhotoTextResponse> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        putAll(params, _request);
        RequestAgent.post(ApiAddress.getFeedsShare(), null, params, TweetPhotoTextResponse.class, cb);
    }

    /**
     * Same bean as the picture share, to H5_SHARE.
     */
    public static void postFeedWithOutterShareUrl(TweetPhotoTextRequest _request, RequestCallBackListener<TweetPhotoTextResponse> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        putAll(params, _request);
        RequestAgent.post(ApiAddress.H5_SHARE, null, params, TweetPhotoTextResponse.class, cb);
    }

    /**
     * Same keys as postFeedLinkContent plus at; the callback comes before at in the signature.
     */
    public static void postFeedWithUserReferred(String feed_id, String cid, String token, String content, int at_type, RequestCallBackListener<ApiBeans.PostComment> cb, String at) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "feed_id", feed_id);
        put(params, "cid", cid);
        put(params, "token", token);
        put(params, "content", content);
        put(params, "at_type", at_type);
        put(params, "at", at);
        RequestAgent.post(ApiAddress.FEED_REPOST, null, params, ApiBeans.PostComment.class, cb);
    }

    /**
     * The bean's fields only, to getFeedsDynamic().
     */
    public static void postFeedWithUserReferredAndPhotos(TweetPhotoTextRequest _request, RequestCallBackListener<TweetPhotoTextResponse> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        putAll(params, _request);
        RequestAgent.post(ApiAddress.getFeedsDynamic(), null, params, TweetPhotoTextResponse.class, cb);
    }

    /**
     * The video bean's fields only, to getFeedVideoDomain(); the reply type is
     * TweetPhotoTextResponse.
     */
    public static void postFeedWithVideo(VideoLocalFeedData _request, RequestCallBackListener<TweetPhotoTextResponse> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        putAll(params, _request);
        RequestAgent.post(ApiAddress.getFeedVideoDomain(), null, params, TweetPhotoTextResponse.class, cb);
    }

    /**
     * count is an int and always sent.
     */
    public static void profileCommonFriend(String profile_user_id, int count, String since_time, RequestCallBackListener<ApiBeans.CommonFriend> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "profile_user_id", profile_user_id);
        put(params, "count", count);
        put(params, "since_time", since_time);
        RequestAgent.get(ApiAddress.PROFILE_COMMON_FRIEND, null, params, ApiBeans.CommonFriend.class, cb);
    }

    /**
     * score is a String here, unlike the Double scores of the topic calls.
     */
    public static void profileGallery(String profile_user_id, int type, String score, RequestCallBackListener<ApiBeans.ProfileGallery> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "profile_user_id", profile_user_id);
        put(params, "type", type);
        put(params, "score", score);
        RequestAgent.get(ApiAddress.PROFILE_GALLERY, null, params, ApiBeans.ProfileGallery.class, cb);
    }

    /**
     * GET to PROFILE_ORIGIN_FEED; count is an int.
     */
    public static void profileOriginFeed(String profile_user_id, String time_since, int count, RequestCallBackListener<ApiBeans.ApiFeeds> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "profile_user_id", profile_user_id);
        put(params, "time_since", time_since);
        put(params, "count", count);
        RequestAgent.get(ApiAddress.PROFILE_ORIGIN_FEED, null, params, ApiBeans.ApiFeeds.class, cb);
    }

    /**
     * Same address as getProfileRecommend, with different keys and bean.
     */
    public static void profileRecommend(String passport_id, String profile_user_id, String page, RequestCallBackListener<ApiBeans.ProfileRecommend> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "passport_id", passport_id);
        put(params, "profile_user_id", profile_user_id);
        put(params, "page", page);
        RequestAgent.get(ApiAddress.PROFILE_RECOMMEND, null, params, ApiBeans.ProfileRecommend.class, cb);
    }

    /**
     * POST; type is an int.
     */
    public static void profileTopFeed(String feed_id, int type, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "feed_id", feed_id);
        put(params, "type", type);
        RequestAgent.post(ApiAddress.PROFILE_TOP_FEED, null, params, ApiStatus.class, cb);
    }

    /**
     * Same single field as autoSaveArticle, to the publish endpoint.
     */
    public static void publishArticle(String article, RequestCallBackListener<ApiBeans.ArticleSaveBean> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "article", article);
        RequestAgent.post(ApiAddress.SOHU_ACCOUNT_ARTICLE_PUBLISH, null, params, ApiBeans.ArticleSaveBean.class, cb);
    }

    /**
     * POST of uid and article id.
     */
    public static void publishArticleFromDraft(String uid, String article_id, RequestCallBackListener<ApiBeans.ArticleSaveBean> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "uid", uid);
        put(params, "article_id", article_id);
        RequestAgent.post(ApiAddress.PUBLISH_ARTICLE_FROM_DRAFT, null, params, ApiBeans.ArticleSaveBean.class, cb);
    }

    /**
     * GET on the chat user address; newChatQueryUser sends the same keys there but parses
     * ChatUserQueryResult.
     */
    public static void queryUser(RequestCallBackListener<ApiBeans.UserQueryResult> cb, String user_id, String query_user_ids, String fields) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "query_user_ids", query_user_ids);
        put(params, "fields", fields);
        RequestAgent.get(ApiAddress.getChatUserUrl(), null, params, ApiBeans.UserQueryResult.class, cb);
    }

    /**
     * POST of rpid and message.
     */
    public static void redpacketLeaveMsg(String rpid, String message, RequestCallBackListener<ApiBeans.redpacketLeaveMsg> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "rpid", rpid);
        put(params, "message", message);
        RequestAgent.post(ApiAddress.REDPACKET_LEAVE_MSG, null, params, ApiBeans.redpacketLeaveMsg.class, cb);
    }

    /**
     * type is an int and always sent; is_comment is a string passed as given.
     */
    public static void repostFeed(String user_id, String token, String feed_id, int type, String content, String is_comment, String link_content, RequestCallBackListener<ApiBeans.ApiFeedRepost> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "token", token);
        put(params, "feed_id", feed_id);
        put(params, "type", type);
        put(params, "content", content);
        put(params, "is_comment", is_comment);
        put(params, "link_content", link_content);
        RequestAgent.post(ApiAddress.FEED_REPOST, null, params, ApiBeans.ApiFeedRepost.class, cb);
    }

    /**
     * Same keys as deleteArticle, to RETRACT_ARTICLE.
     */
    public static void retractArticle(String uid, String article_id, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "uid", uid);
        put(params, "article_id", article_id);
        RequestAgent.post(ApiAddress.RETRACT_ARTICLE, null, params, ApiStatus.class, cb);
    }

    /**
     * Same single field as publishArticle, to the draft endpoint.
     */
    public static void saveDraftArticle(String article, RequestCallBackListener<ApiBeans.ArticleSaveBean> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "article", article);
        RequestAgent.post(ApiAddress.SOHU_ACCOUNT_ARTICLE_SAVE_DRAFT, null, params, ApiBeans.ArticleSaveBean.class, cb);
    }

    /**
     * step is an int and always sent.
     */
    public static void saveUserGuideStep(int step, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "step", step);
        RequestAgent.post(ApiAddress.GUIDE_STEP_SAVE, null, params, ApiStatus.class, cb);
    }

    /**
     * POST of the clicked user's id to HOT_SEARCH.
     */
    public static void searchClick(String click_user_id, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "click_user_id", click_user_id);
        RequestAgent.post(ApiAddress.HOT_SEARCH, null, params, ApiStatus.class, cb);
    }

    /**
     * page_index is an int; keyword drops out when null.
     */
    public static void searchSchool(String user_id, String keyword, int page_index, RequestCallBackListener<ApiBeans.SearchSchoolData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "keyword", keyword);
        put(params, "page_index", page_index);
        RequestAgent.get(ApiAddress.SEARCH_SCHOOL, null, params, ApiBeans.SearchSchoolData.class, cb);
    }

    /**
     * Uses page_size where the v7 search methods use count.
     */
    public static void searchUser(String user_id, String keyword, int page_index, int page_size, RequestCallBackListener<ApiBeans.SearchResult> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "keyword", keyword);
        put(params, "page_index", page_index);
        put(params, "page_size", page_size);
        RequestAgent.get(ApiAddress.SearchUser, null, params, ApiBeans.SearchResult.class, cb);
    }

    /**
     * Blocking POST with the same fallback as getUnbannedStatus: a new ApiStatus on any exception.
     */
    public static ApiStatus sendUnbannedRequest(String message, String contact) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "message", message);
        put(params, "contact", contact);
        try {
            return RequestAgent.post_Sync(ApiAddress.REQUEST_UNBANNED, null, params, ApiStatus.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "sendUnbannedRequest: " + e);
            return new ApiStatus();
        }
    }

    /**
     * prvc_scy_id and value are ints and always sent.
     */
    public static void setPrvc(String user_id, int prvc_scy_id, int value, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "prvc_scy_id", prvc_scy_id);
        put(params, "value", value);
        RequestAgent.post(ApiAddress.SET_PRVC, null, params, ApiStatus.class, cb);
    }

    /**
     * The Integer wrappers let each switch be left out with null, so a call sends only the
     * switches given. Example: with only can_comm = 1, the request holds user_id, token and
     * can_comm = "1".
     */
    public static void setSecuritySetting(String user_id, String token, Integer op_type, Integer can_comm, Integer rcv_at, String un_see, String b_list, Integer follows, Integer followers, Integer rcv_dm, String un_comm, String un_rcv_at, Integer see_photo, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "token", token);
        put(params, "op_type", op_type);
        put(params, "can_comm", can_comm);
        put(params, "rcv_at", rcv_at);
        put(params, "un_see", un_see);
        put(params, "b_list", b_list);
        put(params, "follows", follows);
        put(params, "followers", followers);
        put(params, "rcv_dm", rcv_dm);
        put(params, "un_comm", un_comm);
        put(params, "un_rcv_at", un_rcv_at);
        put(params, "see_photo", see_photo);
        RequestAgent.post(ApiAddress.SETSETTING, null, params, ApiStatus.class, cb);
    }

    /**
     * edu_id is an int and always sent, even when 0.
     */
    public static void setUserExPrvc(String user_id, String type, String value, int edu_id, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "type", type);
        put(params, "value", value);
        put(params, "edu_id", edu_id);
        RequestAgent.post(ApiAddress.SET_USER_EX_PRVC, null, params, ApiStatus.class, cb);
    }

    /**
     * Only the bean's fields, to ShareToSns, parsed into ApiShare.
     */
    public static void shareForSohuNews(ApiBeans.ParamShare _share, RequestCallBackListener<ApiBeans.ApiShare> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        putAll(params, _share);
        RequestAgent.post(ApiAddress.ShareToSns, null, params, ApiBeans.ApiShare.class, cb);
    }

    /**
     * POST of info_id and reco_id.
     */
    public static void slideFeedBack(String info_id, String reco_id, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "info_id", info_id);
        put(params, "reco_id", reco_id);
        RequestAgent.post(ApiAddress.SLIDE_FEEDBACK, null, params, ApiStatus.class, cb);
    }

    /**
     * POST with uid only.
     */
    public static void submitInfo(String uid, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "uid", uid);
        RequestAgent.post(ApiAddress.SUBMIT_INFO, null, params, ApiStatus.class, cb);
    }

    /**
     * Takes no callback and passes null, so the reply is dropped.
     */
    public static void templateCardFeedback(int template, String reco_id, String user_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "template", template);
        put(params, "reco_id", reco_id);
        put(params, "user_id", user_id);
        RequestAgent.post(ApiAddress.TEMPLATE_CARD_FEEDBACK, null, params, ApiStatus.class, null);
    }

    /**
     * Also passes a null callback; template is an int and always sent.
     */
    public static void templateFeedback(int template, String reason_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "template", template);
        put(params, "reason_id", reason_id);
        RequestAgent.post(ApiAddress.TEMPLATE_FEEDBACK, null, params, ApiStatus.class, null);
    }

    /**
     * POST to DEL_AD; template and bak_type are ints.
     */
    public static void unCareAd(String user_id, String token, int template, int bak_type, String feed_id, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "token", token);
        put(params, "template", template);
        put(params, "bak_type", bak_type);
        put(params, "feed_id", feed_id);
        RequestAgent.post(ApiAddress.DEL_AD, null, params, ApiStatus.class, cb);
    }

    /**
     * type is an int and always sent.
     */
    public static void unRemindBubble(int type, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "type", type);
        RequestAgent.post(ApiAddress.BUBBLE_UNREMIND, null, params, ApiStatus.class, cb);
    }

    /**
     * Shares FEED_BACK with the int feedBack; sends unlike_user_id instead of tpl_ids.
     */
    public static void unlickUser(String log_user_id, int template, int bak_type, String unlike_user_id, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "log_user_id", log_user_id);
        put(params, "template", template);
        put(params, "bak_type", bak_type);
        put(params, "unlike_user_id", unlike_user_id);
        RequestAgent.post(ApiAddress.FEED_BACK, null, params, ApiStatus.class, cb);
    }

    /**
     * POST with an empty parameter map.
     */
    public static void updateBadge(RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        RequestAgent.post(ApiAddress.UPDATE_BADGE, null, params, ApiStatus.class, cb);
    }

    /**
     * bg_id is an int and always sent.
     */
    public static void updateBg(String user_id, int bg_id, String token, RequestCallBackListener<ApiBeans.SetBg> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "bg_id", bg_id);
        put(params, "token", token);
        RequestAgent.post(ApiAddress.SET_BG, null, params, ApiBeans.SetBg.class, cb);
    }

    /**
     * POST with the int type only.
     */
    public static void updateCID(int type, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "type", type);
        RequestAgent.post(ApiAddress.UPDATE_CID, null, params, ApiStatus.class, cb);
    }

    /**
     * Sent with RequestAgent.put, a PUT on the address createGroupActive POSTs to, keyed by
     * activity_id.
     */
    public static void updateGroupActive(String activity_id, String name, String cover_pic, String description, String address, String start_time, String end_time, RequestCallBackListener<ChatBaseData> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "activity_id", activity_id);
        put(params, "name", name);
        put(params, "cover_pic", cover_pic);
        put(params, "description", description);
        put(params, "address", address);
        put(params, "start_time", start_time);
        put(params, "end_time", end_time);
        RequestAgent.put(ApiAddress.getNewChatEditGroupActive(), null, params, ChatBaseData.class, cb);
    }

    /**
     * Posts to UPDATE_USER_DETAIL_EX_INFO, the address updateUserDetailEx uses, with only user_id
     * and mobile.
     */
    public static void updateMobile(String user_id, String mobile, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "mobile", mobile);
        RequestAgent.post(ApiAddress.UPDATE_USER_DETAIL_EX_INFO, null, params, ApiStatus.class, cb);
    }

    /**
     * POST of passport id, name and avatar.
     */
    public static void updateMpUserInfo(String passport_id, String user_name, String avatar, RequestCallBackListener<ApiBeans.UpdateMpInfo> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "passport_id", passport_id);
        put(params, "user_name", user_name);
        put(params, "avatar", avatar);
        RequestAgent.post(ApiAddress.UPDATE_MP_USER_INFO, null, params, ApiBeans.UpdateMpInfo.class, cb);
    }

    /**
     * edu_id is a string here, unlike the int in setUserExPrvc.
     */
    public static void updateSchool(String user_id, String school_id, String type, String entry_time, String edu_id, RequestCallBackListener<ApiBeans.UpdateUserEduExp> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "school_id", school_id);
        put(params, "type", type);
        put(params, "entry_time", entry_time);
        put(params, "edu_id", edu_id);
        RequestAgent.post(ApiAddress.UPDATE_EDU_EXP, null, params, ApiBeans.UpdateUserEduExp.class, cb);
    }

    /**
     * Ten strings, each left out when null.
     */
    public static void updateUserDetailEx(String user_id, String birth_date, String industry_id, String career, String location_province, String location_city, String location_district, String home_province, String home_city, String home_district, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "birth_date", birth_date);
        put(params, "industry_id", industry_id);
        put(params, "career", career);
        put(params, "location_province", location_province);
        put(params, "location_city", location_city);
        put(params, "location_district", location_district);
        put(params, "home_province", home_province);
        put(params, "home_city", home_city);
        put(params, "home_district", home_district);
        RequestAgent.post(ApiAddress.UPDATE_USER_DETAIL_EX_INFO, null, params, ApiStatus.class, cb);
    }

    /**
     * One of five senders to UpdateUserinfo; gender is an int and always sent, so 0 goes as "0".
     */
    public static void updateUserGender(String user_id, String token, int gender, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "token", token);
        put(params, "gender", gender);
        RequestAgent.post(ApiAddress.UpdateUserinfo, null, params, ApiStatus.class, cb);
    }

    /**
     * No user_id or token here; gender is always sent.
     */
    public static void updateUserInfo(String user_name, String avatar, int gender, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_name", user_name);
        put(params, "avatar", avatar);
        put(params, "gender", gender);
        RequestAgent.post(ApiAddress.UpdateUserinfo, null, params, ApiStatus.class, cb);
    }

    /**
     * Sends description with user_id and token.
     */
    public static void updateUserSignature(String user_id, String token, String description, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "token", token);
        put(params, "description", description);
        RequestAgent.post(ApiAddress.UpdateUserinfo, null, params, ApiStatus.class, cb);
    }

    /**
     * Sends user_name with user_id and token.
     */
    public static void updateUsername(String user_id, String token, String user_name, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "token", token);
        put(params, "user_name", user_name);
        RequestAgent.post(ApiAddress.UpdateUserinfo, null, params, ApiStatus.class, cb);
    }

    /**
     * Adds avatar and source to the username keys.
     */
    public static void updateUsernameWithThirdParty(String user_id, String token, String user_name, String avatar, String source, RequestCallBackListener<ApiStatus> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "token", token);
        put(params, "user_name", user_name);
        put(params, "avatar", avatar);
        put(params, "source", source);
        RequestAgent.post(ApiAddress.UpdateUserinfo, null, params, ApiStatus.class, cb);
    }
    /* ------------------------- uploads ------------------------- */

    public static ApiBeans.UploadPicData uploadPicForFeed_Sync(String path) {
        // One file under the part name "file", through uploadSync; any failure gives null.
        return uploadSync(ApiAddress.getUploadImageForFeed(), path, ApiBeans.UploadPicData.class);
    }

    /** Uploads several pictures in one request. */
    public static ApiBeans.UploadPicData uploadPicForFeed_Sync(List<String> paths) {
        // A null list fails in this loop, before the try, so that exception reaches the caller.
        // Each path becomes a File without an existence check.
        List<File> files = new ArrayList<File>();
        for (String path : paths) {
            files.add(new File(path));
        }
        try {
            // One request carries an empty parameter map and the whole file list; any exception is
            // logged and null returned.
            return RequestAgent.uploadFile_Sync(ApiAddress.getUploadImageForFeed(), null, new HashMap<String, String>(),
                    files, null, ApiBeans.UploadPicData.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "uploadPicForFeed_Sync: " + e);
            return null;
        }
    }

    public static ApiBeans.UploadPicData uploadVideoForFeed_Sync(String path) {
        // Same single-file path as the picture upload, on the getUploadVideoPic() address and with
        // the same reply type.
        return uploadSync(ApiAddress.getUploadVideoPic(), path, ApiBeans.UploadPicData.class);
    }

    /**
     * Uploads an image of the media-platform account; type tells the server what it is for.
     * Returns the response text.
     */
    public static String uploadPictureSync(String uid, File file, String type) {
        // uid and type go as form params next to the file part named "file"; either is left out
        // when null.
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "uid", uid);
        put(params, "type", type);
        HashMap<String, File> files = new HashMap<String, File>();
        files.put("file", file);
        try {
            // Parsing into String.class gives the reply text itself; failures give null.
            return RequestAgent.uploadFile_Sync(ApiAddress.UPLOAD_PICTURE, null, params, files, String.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "uploadPictureSync: " + e);
            return null;
        }
    }

    /**
     * Shared single-file upload: the file goes under "file" with no other params. The url is part
     * of the log line, so failures can be told apart.
     */
    private static <T> T uploadSync(String url, String path, Class<T> cls) {
        HashMap<String, File> files = new HashMap<String, File>();
        files.put("file", new File(path));
        try {
            return RequestAgent.uploadFile_Sync(url, null, new HashMap<String, String>(), files, cls);
        } catch (Exception e) {
            LogUtils.e(TAG, "upload " + url + ": " + e);
            return null;
        }
    }

    /* ------------------------- stickers ------------------------- */

    public static void stickerDownloadGif(FileRequestListener listener, String url, String path) {
        // Queued on the sticker pool and returns at once; listener gets the outcome from the
        // runnable.
        ChatThreadManager.getInstance().submit(THREAD_STICKER, ChatRunnableFactory.createSticekerDownloadRunnable(
                url, path, null, new HashMap<String, String>(), chatHeaders(), listener));
    }

    /**
     * Same task as stickerDownloadGif; only url and path tell the two files apart.
     */
    public static void stickerDownloadPng(FileRequestListener listener, String url, String path) {
        ChatThreadManager.getInstance().submit(THREAD_STICKER, ChatRunnableFactory.createSticekerDownloadRunnable(
                url, path, null, new HashMap<String, String>(), chatHeaders(), listener));
    }

    /* ------------------------- chat ------------------------- */

    public static void newChatLogin(RequestCallBackListener<ChatApiBeans.ChatLoginData> cb) {
        // POST with an empty map.
        RequestAgent.post(ApiAddress.getChatloginUrl(), null, new HashMap<String, String>(), ChatApiBeans.ChatLoginData.class, cb);
    }

    public static void newChatLoginStatus(RequestCallBackListener<ChatBaseData> cb) {
        // GET with an empty map.
        RequestAgent.get(ApiAddress.getChatLoginStatusUrl(), null, new HashMap<String, String>(), ChatBaseData.class, cb);
    }

    public static void newChatLogout(RequestCallBackListener<ChatBaseData> cb) {
        // POST with an empty map.
        RequestAgent.post(ApiAddress.getNewChatLogoutUrl(), null, new HashMap<String, String>(), ChatBaseData.class, cb);
    }

    public static void newChatInit(RequestCallBackListener<ChatApiBeans.ChatNetInitResult> cb) {
        // GET with an empty map.
        RequestAgent.get(ApiAddress.getChatInitUrl(), null, new HashMap<String, String>(), ChatApiBeans.ChatNetInitResult.class, cb);
    }

    public static void newChatACK(RequestCallBackListener<ChatBaseData> cb) {
        // POST with no message ids.
        RequestAgent.post(ApiAddress.getChatAckUrl(), null, new HashMap<String, String>(), ChatBaseData.class, cb);
    }

    /**
     * limit and last_msg_time are strings; a null last_msg_time is left out.
     */
    public static void newChatMessage(RequestCallBackListener<ChatApiBeans.ChatMessageData> cb, String limit, String last_msg_time) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "limit", limit);
        put(params, "last_msg_time", last_msg_time);
        RequestAgent.get(ApiAddress.getChatMsgListUrl(), null, params, ChatApiBeans.ChatMessageData.class, cb);
    }

    /**
     * GET on the chat user address, parsed into ChatUserQueryResult.
     */
    public static void newChatQueryUser(RequestCallBackListener<ChatApiBeans.ChatUserQueryResult> cb, String user_id, String query_user_ids) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_id", user_id);
        put(params, "query_user_ids", query_user_ids);
        RequestAgent.get(ApiAddress.getChatUserUrl(), null, params, ChatApiBeans.ChatUserQueryResult.class, cb);
    }

    /**
     * POST form of the same query with only query_user_ids, no user_id.
     */
    public static void newChatQueryUserPost(String query_user_ids, RequestCallBackListener<ChatApiBeans.ChatUserQueryResult> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "query_user_ids", query_user_ids);
        RequestAgent.post(ApiAddress.getChatUserUrl(), null, params, ChatApiBeans.ChatUserQueryResult.class, cb);
    }

    /**
     * Blocking POST of the same query; any exception is logged and becomes null.
     */
    public static ChatApiBeans.ChatUserQueryResult newChatQueryUserSync(String query_user_ids) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "query_user_ids", query_user_ids);
        try {
            return RequestAgent.post_Sync(ApiAddress.getChatUserUrl(), null, params, ChatApiBeans.ChatUserQueryResult.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "newChatQueryUserSync: " + e);
            return null;
        }
    }

    /**
     * POST of target ids and msg_id.
     */
    public static void newChatForward(RequestCallBackListener<ChatApiBeans.ChatMessageResultData> cb, String to_user_ids, String msg_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "to_user_ids", to_user_ids);
        put(params, "msg_id", msg_id);
        RequestAgent.post(ApiAddress.getChatForwardUrl(), null, params, ChatApiBeans.ChatMessageResultData.class, cb);
    }

    /**
     * POST of msg_id to the one-to-one recall address.
     */
    public static void newChatRecall(RequestCallBackListener<ChatBaseData> cb, String msg_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "msg_id", msg_id);
        RequestAgent.post(ApiAddress.getChatRecallUrl(), null, params, ChatBaseData.class, cb);
    }

    /** Whether the chunks of the file with this md5 are already on the server. */
    public static void newChatChunkMd5(RequestCallBackListener<ChatApiBeans.ChatChuckMd5Result> cb, String md5) {
        // GET keyed by md5 alone.
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "md5", md5);
        RequestAgent.get(ApiAddress.getChatChunkMd5Url(), null, params, ChatApiBeans.ChatChuckMd5Result.class, cb);
    }

    /** Which of the total chunks of the file with this md5 the server holds. */
    public static void newChatChunkIndex(RequestCallBackListener<ChatApiBeans.ChatChuckIndexResult> cb, String md5, int total) {
        // total is an int and always sent; GET on the chunk upload address that
        // newChatUploadOriginal posts chunks to.
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "md5", md5);
        put(params, "total", total);
        RequestAgent.get(ApiAddress.getChatChunkUploadUrl(), null, params, ChatApiBeans.ChatChuckIndexResult.class, cb);
    }

    /** Uploads bytes start..end of the original image as chunk index of total. */
    public static void newChatUploadOriginal(RequestCallBackListener<ChatApiBeans.ChatChuckUploadResult> cb, String md5, String path,
                                             int total, int index, long start, long end) {
        // Each chunk repeats md5 and total next to its own index; the runnable reads the
        // start..end range from path and runs on the upload pool.
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "md5", md5);
        put(params, "total", total);
        put(params, "index", index);
        ChatThreadManager.getInstance().submit(THREAD_UPLOAD, ChatRunnableFactory.createNewOriginalImgRunnable(
                ApiAddress.getChatChunkUploadUrl(), path, start, end, params, chatHeaders(), ChatApiBeans.ChatChuckUploadResult.class, cb));
    }

    /**
     * Queued on the download pool; returns before the download runs.
     */
    public static void newChatDownloadImg(FileDownLoadCallBackListener listener, String url, String path) {
        ChatThreadManager.getInstance().submit(THREAD_DOWNLOAD, ChatRunnableFactory.createNewDownloadRunnable(
                url, path, null, new HashMap<String, String>(), chatHeaders(), listener));
    }

    /**
     * Same download task as newChatDownloadImg, on the same pool.
     */
    public static void newChatDownloadVoice(FileDownLoadCallBackListener listener, String url, String path) {
        ChatThreadManager.getInstance().submit(THREAD_DOWNLOAD, ChatRunnableFactory.createNewDownloadRunnable(
                url, path, null, new HashMap<String, String>(), chatHeaders(), listener));
    }

    /**
     * Base keys for every one-to-one message: thread, targets and a fixed type literal; a null
     * thread_id or to_user_ids is left out.
     */
    private static HashMap<String, String> message(String thread_id, String to_user_ids, String type) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "thread_id", thread_id);
        put(params, "to_user_ids", to_user_ids);
        put(params, "type", type);
        return params;
    }

    /**
     * Text, h5, feed, red-packet and sticker messages go through here; pic, gif and voice go to
     * the upload pool instead.
     */
    private static void sendMessage(HashMap<String, String> params, RequestCallBackListener<ChatApiBeans.ChatMessageResultData> cb) {
        RequestAgent.post(ApiAddress.getChatMessageUrl(), null, params, ChatApiBeans.ChatMessageResultData.class, cb);
    }

    /**
     * type "text" plus content.
     */
    public static void newChatSendMessageText(RequestCallBackListener<ChatApiBeans.ChatMessageResultData> cb, String thread_id, String to_user_ids, String content) {
        HashMap<String, String> params = message(thread_id, to_user_ids, "text");
        put(params, "content", content);
        sendMessage(params, cb);
    }

    /**
     * type "h5" with four link fields, each left out when null.
     */
    public static void newChatSendMessageH5(RequestCallBackListener<ChatApiBeans.ChatMessageResultData> cb, String thread_id, String to_user_ids,
                                            String h5_url, String h5_title, String h5_content, String h5_img) {
        HashMap<String, String> params = message(thread_id, to_user_ids, "h5");
        put(params, "h5_url", h5_url);
        put(params, "h5_title", h5_title);
        put(params, "h5_content", h5_content);
        put(params, "h5_img", h5_img);
        sendMessage(params, cb);
    }

    /**
     * Like the h5 message with type "feed" and a feed_type.
     */
    public static void newChatSendMessageFeed(RequestCallBackListener<ChatApiBeans.ChatMessageResultData> cb, String thread_id, String to_user_ids,
                                              String h5_url, String h5_title, String h5_content, String h5_img, String feed_type) {
        HashMap<String, String> params = message(thread_id, to_user_ids, "feed");
        put(params, "h5_url", h5_url);
        put(params, "h5_title", h5_title);
        put(params, "h5_content", h5_content);
        put(params, "h5_img", h5_img);
        put(params, "feed_type", feed_type);
        sendMessage(params, cb);
    }

    /**
     * type "ice_feed"; the feed fields plus content.
     */
    public static void newChatSendMessageIceFeed(RequestCallBackListener<ChatApiBeans.ChatMessageResultData> cb, String thread_id, String to_user_ids,
                                                 String h5_url, String content, String h5_title, String h5_content, String h5_img, String feed_type) {
        HashMap<String, String> params = message(thread_id, to_user_ids, "ice_feed");
        put(params, "h5_url", h5_url);
        put(params, "content", content);
        put(params, "h5_title", h5_title);
        put(params, "h5_content", h5_content);
        put(params, "h5_img", h5_img);
        put(params, "feed_type", feed_type);
        sendMessage(params, cb);
    }

    /**
     * type "red_packet" with content, rpid and receipt.
     */
    public static void newChatSendMessageRp(RequestCallBackListener<ChatApiBeans.ChatMessageResultData> cb, String thread_id, String to_user_ids,
                                            String content, String rpid, String receipt) {
        HashMap<String, String> params = message(thread_id, to_user_ids, "red_packet");
        put(params, "content", content);
        put(params, "rpid", rpid);
        put(params, "receipt", receipt);
        sendMessage(params, cb);
    }

    /**
     * type "sticker" with package, sticker id and version.
     */
    public static void newChatSendMessageSticker(RequestCallBackListener<ChatApiBeans.ChatMessageResultData> cb, String thread_id, String to_user_ids,
                                                 String package_id, String sticker_id, String version) {
        HashMap<String, String> params = message(thread_id, to_user_ids, "sticker");
        put(params, "package_id", package_id);
        put(params, "sticker_id", sticker_id);
        put(params, "version", version);
        sendMessage(params, cb);
    }

    /**
     * Goes to the upload pool, not RequestAgent, because the runnable sends files from path and
     * compress_path to the message address.
     */
    public static void newChatSendMessagePic(RequestCallBackListener<ChatApiBeans.ChatMessageResultData> cb, String thread_id, String to_user_ids,
                                             String path, String compress_path, String md5) {
        HashMap<String, String> params = message(thread_id, to_user_ids, "pic");
        put(params, "md5", md5);
        ChatThreadManager.getInstance().submit(THREAD_UPLOAD, ChatRunnableFactory.createNewSimpleImgRunnable(
                ApiAddress.getChatMessageUrl(), path, compress_path, params, chatHeaders(), ChatApiBeans.ChatMessageResultData.class, cb));
    }

    /**
     * Same runnable as the picture message, with type "gif".
     */
    public static void newChatSendMessageGif(RequestCallBackListener<ChatApiBeans.ChatMessageResultData> cb, String thread_id, String to_user_ids,
                                             String path, String compress_path, String md5) {
        HashMap<String, String> params = message(thread_id, to_user_ids, "gif");
        put(params, "md5", md5);
        ChatThreadManager.getInstance().submit(THREAD_UPLOAD, ChatRunnableFactory.createNewSimpleImgRunnable(
                ApiAddress.getChatMessageUrl(), path, compress_path, params, chatHeaders(), ChatApiBeans.ChatMessageResultData.class, cb));
    }

    /** Sends the first frame of a gif; the original follows in chunks. */
    public static void newChatSendMessageGifFirstPic(RequestCallBackListener<ChatApiBeans.ChatMessageResultData> cb, String thread_id, String to_user_ids,
                                                     Bitmap first_pic, String md5) {
        // type "gif" again, but the runnable sends a Bitmap instead of files.
        HashMap<String, String> params = message(thread_id, to_user_ids, "gif");
        put(params, "md5", md5);
        ChatThreadManager.getInstance().submit(THREAD_UPLOAD, ChatRunnableFactory.createNewSimpleGifFirstPicRunnable(
                ApiAddress.getChatMessageUrl(), first_pic, params, chatHeaders(), ChatApiBeans.ChatMessageResultData.class, cb));
    }

    /**
     * voice_time is an int and always sent; the runnable uploads the file at path.
     */
    public static void newChatSendMessageVoice(RequestCallBackListener<ChatApiBeans.ChatMessageResultData> cb, String thread_id, String to_user_ids,
                                               String path, int voice_time) {
        HashMap<String, String> params = message(thread_id, to_user_ids, "voice");
        put(params, "voice_time", voice_time);
        ChatThreadManager.getInstance().submit(THREAD_UPLOAD, ChatRunnableFactory.createNewVoiceUploadRunnable(
                ApiAddress.getChatMessageUrl(), path, params, chatHeaders(), ChatApiBeans.ChatMessageResultData.class, cb));
    }

    /* ------------------------- group chat ------------------------- */

    private static HashMap<String, String> groupMessage(String thread_id, String group_id, String type) {
        // Like message, but group_id takes the place of to_user_ids.
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "thread_id", thread_id);
        put(params, "group_id", group_id);
        put(params, "type", type);
        return params;
    }

    private static void sendGroupMessage(HashMap<String, String> params, RequestCallBackListener<ChatApiBeans.ChatMessageResultData> cb) {
        // POST to the group message address for the non-file group messages.
        RequestAgent.post(ApiAddress.getChatGroupMessageUrl(), null, params, ChatApiBeans.ChatMessageResultData.class, cb);
    }

    /**
     * type "text" plus content.
     */
    public static void newChatGroupSendMessageText(RequestCallBackListener<ChatApiBeans.ChatMessageResultData> cb, String thread_id, String group_id, String content) {
        HashMap<String, String> params = groupMessage(thread_id, group_id, "text");
        put(params, "content", content);
        sendGroupMessage(params, cb);
    }

    public static void newChatGroupSendMessageTextAtMembers(RequestCallBackListener<ChatApiBeans.ChatMessageResultData> cb, String thread_id, String group_id,
                                                            String content, ArrayList<String> at_user_ids) {
        // type "text" like the plain group text, plus the mentioned user ids.
        HashMap<String, String> params = groupMessage(thread_id, group_id, "text");
        put(params, "content", content);
        // A null list leaves at_user_ids out; {"11","22"} goes as "11,22", and an empty list sends
        // "".
        put(params, "at_user_ids", at_user_ids == null ? null : join(at_user_ids.toArray(new String[0])));
        sendGroupMessage(params, cb);
    }

    public static void newChatGroupSendMessageH5(RequestCallBackListener<ChatApiBeans.ChatMessageResultData> cb, String thread_id, String group_id,
                                                 String h5_url, String h5_title, String h5_content, String h5_img) {
        // type "h5" with four link fields.
        HashMap<String, String> params = groupMessage(thread_id, group_id, "h5");
        put(params, "h5_url", h5_url);
        put(params, "h5_title", h5_title);
        put(params, "h5_content", h5_content);
        put(params, "h5_img", h5_img);
        sendGroupMessage(params, cb);
    }

    public static void newChatGroupSendMessageFeed(RequestCallBackListener<ChatApiBeans.ChatMessageResultData> cb, String thread_id, String group_id,
                                                   String h5_url, String h5_title, String h5_content, String h5_img, String feed_type) {
        // type "feed" with link fields and feed_type.
        HashMap<String, String> params = groupMessage(thread_id, group_id, "feed");
        put(params, "h5_url", h5_url);
        put(params, "h5_title", h5_title);
        put(params, "h5_content", h5_content);
        put(params, "h5_img", h5_img);
        put(params, "feed_type", feed_type);
        sendGroupMessage(params, cb);
    }

    public static void newChatGroupSendMessageRp(RequestCallBackListener<ChatApiBeans.ChatMessageResultData> cb, String thread_id, String group_id,
                                                 String rp_type, String content, String rpid, String receipt) {
        // Carries rp_type, which the one-to-one red-packet message does not.
        HashMap<String, String> params = groupMessage(thread_id, group_id, "red_packet");
        put(params, "rp_type", rp_type);
        put(params, "content", content);
        put(params, "rpid", rpid);
        put(params, "receipt", receipt);
        sendGroupMessage(params, cb);
    }

    public static void newChatSendMessageGroupSticker(RequestCallBackListener<ChatApiBeans.ChatMessageResultData> cb, String thread_id, String group_id,
                                                      String package_id, String sticker_id, String version) {
        // type "sticker" on the group address.
        HashMap<String, String> params = groupMessage(thread_id, group_id, "sticker");
        put(params, "package_id", package_id);
        put(params, "sticker_id", sticker_id);
        put(params, "version", version);
        sendGroupMessage(params, cb);
    }

    public static void newChatGroupSendMessagePic(RequestCallBackListener<ChatApiBeans.ChatMessageResultData> cb, String thread_id, String group_id,
                                                  String path, String compress_path, String md5) {
        // Same picture runnable as the one-to-one message, on the group address.
        HashMap<String, String> params = groupMessage(thread_id, group_id, "pic");
        put(params, "md5", md5);
        ChatThreadManager.getInstance().submit(THREAD_UPLOAD, ChatRunnableFactory.createNewSimpleImgRunnable(
                ApiAddress.getChatGroupMessageUrl(), path, compress_path, params, chatHeaders(), ChatApiBeans.ChatMessageResultData.class, cb));
    }

    public static void newChatGroupSendMessageGif(RequestCallBackListener<ChatApiBeans.ChatMessageResultData> cb, String thread_id, String group_id,
                                                  Bitmap first_pic, String md5) {
        // The group gif sends only a first-frame Bitmap; there is no path-based group gif sender.
        HashMap<String, String> params = groupMessage(thread_id, group_id, "gif");
        put(params, "md5", md5);
        ChatThreadManager.getInstance().submit(THREAD_UPLOAD, ChatRunnableFactory.createNewSimpleGifFirstPicRunnable(
                ApiAddress.getChatGroupMessageUrl(), first_pic, params, chatHeaders(), ChatApiBeans.ChatMessageResultData.class, cb));
    }

    public static void newChatGroupSendMessageVoice(RequestCallBackListener<ChatApiBeans.ChatMessageResultData> cb, String thread_id, String group_id,
                                                    String path, int voice_time) {
        // voice_time is an int and always sent.
        HashMap<String, String> params = groupMessage(thread_id, group_id, "voice");
        put(params, "voice_time", voice_time);
        ChatThreadManager.getInstance().submit(THREAD_UPLOAD, ChatRunnableFactory.createNewVoiceUploadRunnable(
                ApiAddress.getChatGroupMessageUrl(), path, params, chatHeaders(), ChatApiBeans.ChatMessageResultData.class, cb));
    }

    /**
     * group_id replaces the one-to-one to_user_ids.
     */
    public static void newChatGroupForward(RequestCallBackListener<ChatApiBeans.ChatMessageResultData> cb, String group_id, String msg_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "group_id", group_id);
        put(params, "msg_id", msg_id);
        RequestAgent.post(ApiAddress.getChatGroupForwardUrl(), null, params, ChatApiBeans.ChatMessageResultData.class, cb);
    }

    /**
     * POST of msg_id to the group recall address.
     */
    public static void newChatGroupRecall(RequestCallBackListener<ChatBaseData> cb, String msg_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "msg_id", msg_id);
        RequestAgent.post(ApiAddress.getChatGroupRecallUrl(), null, params, ChatBaseData.class, cb);
    }

    /**
     * Blocking POST; returns null after logging any exception.
     */
    public static ChatApiBeans.ChatGroupCreateResult newChatCreateGroupSync(String user_ids, String notify_type, String save_type, String group_name) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "user_ids", user_ids);
        put(params, "notify_type", notify_type);
        put(params, "save_type", save_type);
        put(params, "group_name", group_name);
        try {
            return RequestAgent.post_Sync(ApiAddress.createGroupUrl(), null, params, ChatApiBeans.ChatGroupCreateResult.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "newChatCreateGroupSync: " + e);
            return null;
        }
    }

    /**
     * GET by group_id.
     */
    public static void newChatGetGroupDetail(RequestCallBackListener<ChatApiBeans.ChatGroupDetailResult> cb, String group_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "group_id", group_id);
        RequestAgent.get(ApiAddress.getGroupInfoUrl(), null, params, ChatApiBeans.ChatGroupDetailResult.class, cb);
    }

    /**
     * POST of group id and new name.
     */
    public static void newChatUpdateGroupName(RequestCallBackListener<ChatBaseData> cb, String group_id, String group_name) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "group_id", group_id);
        put(params, "group_name", group_name);
        RequestAgent.post(ApiAddress.updateGroupNameUrl(), null, params, ChatBaseData.class, cb);
    }

    /**
     * POSTs user_ids text; newChatGroupInviteUsers goes through an upload runnable instead.
     */
    public static void newChatGroupAddUsers(RequestCallBackListener<ChatApiBeans.ChatGroupUserAddResult> cb, String group_id, String user_ids) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "group_id", group_id);
        put(params, "user_ids", user_ids);
        RequestAgent.post(ApiAddress.addGroupMembersUrl(), null, params, ChatApiBeans.ChatGroupUserAddResult.class, cb);
    }

    /**
     * Invites users into the group; the group avatar is rebuilt from the members' avatar urls and
     * uploaded with the request.
     */
    public static void newChatGroupInviteUsers(RequestCallBackListener<ChatApiBeans.ChatGroupInviteeResult> cb, String group_id, String user_ids,
                                               String[] avatar_urls) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "group_id", group_id);
        put(params, "user_ids", user_ids);
        // Runs on the upload pool, not through RequestAgent, and returns before the request is
        // made.
        ChatThreadManager.getInstance().submit(THREAD_UPLOAD, ChatRunnableFactory.createNewGroupImgUploadRunnable(
                ApiAddress.inviteMembersIntoGroupUrl(), avatar_urls, params, chatHeaders(), ChatApiBeans.ChatGroupInviteeResult.class, cb));
    }

    public static void newChatGroupDeleteUsers(RequestCallBackListener<ChatBaseData> cb, String group_id, String user_ids) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "group_id", group_id);
        put(params, "user_ids", user_ids);
        // A DELETE sent through json_request with an empty ParamData body next to the flat params.
        RequestAgent.json_request(Request.Method.DELETE, ApiAddress.deleteGroupMembersUrl(), null, params, new ParamData(), ChatBaseData.class, "", "", cb);
    }

    public static void newChatGroupDeleteUsersByManager(RequestCallBackListener<ChatBaseData> cb, String group_id, String user_ids) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "group_id", group_id);
        put(params, "user_ids", user_ids);
        // Same request shape as newChatGroupDeleteUsers, on removeMembersFromGroupUrl().
        RequestAgent.json_request(Request.Method.DELETE, ApiAddress.removeMembersFromGroupUrl(), null, params, new ParamData(), ChatBaseData.class, "", "", cb);
    }

    /**
     * POST with group_id only.
     */
    public static void newChatQuitGroup(RequestCallBackListener<ChatBaseData> cb, String group_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "group_id", group_id);
        RequestAgent.post(ApiAddress.getChatQuitGroupUrl(), null, params, ChatBaseData.class, cb);
    }

    public static void newChatGetGroupConf(RequestCallBackListener<ChatApiBeans.ChatGroupConfResult> cb) {
        // GET with an empty map; newChatChangeGroupConf POSTs to the same address.
        RequestAgent.get(ApiAddress.getChatGroupConfUrl(), null, new HashMap<String, String>(), ChatApiBeans.ChatGroupConfResult.class, cb);
    }

    /**
     * Changes the user's settings of the group; null values stay as they are.
     */
    public static void newChatChangeGroupConf(RequestCallBackListener<ChatBaseData> cb, String group_id, String save_type, String notify_type,
                                              String nick_name) {
        // Only group_id and the non-null settings reach the request; this is a POST on the address
        // newChatGetGroupConf reads with GET.
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "group_id", group_id);
        put(params, "save_type", save_type);
        put(params, "notify_type", notify_type);
        put(params, "nick_name", nick_name);
        RequestAgent.post(ApiAddress.getChatGroupConfUrl(), null, params, ChatBaseData.class, cb);
    }

    /**
     * limit and offset are ints and always sent.
     */
    public static void newChatLoadSavedGroup(RequestCallBackListener<ChatApiBeans.ChatGroupSavedResult> cb, int limit, int offset) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "limit", limit);
        put(params, "offset", offset);
        RequestAgent.get(ApiAddress.getChatSavedGroupUrl(), null, params, ChatApiBeans.ChatGroupSavedResult.class, cb);
    }

    /**
     * GET with four ids; newChatJoinGroupByCard POSTs the same keys to another address.
     */
    public static void newChatGetGroupCardDetail(RequestCallBackListener<ChatApiBeans.ChatGroupInviteCardResult> cb, String card_id, String group_id,
                                                 String inviter_id, String invitee_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "card_id", card_id);
        put(params, "group_id", group_id);
        put(params, "inviter_id", inviter_id);
        put(params, "invitee_id", invitee_id);
        RequestAgent.get(ApiAddress.checkInvitationCardUrl(), null, params, ChatApiBeans.ChatGroupInviteCardResult.class, cb);
    }

    /**
     * POSTs the card keys to receiveInvitationCardUrl().
     */
    public static void newChatJoinGroupByCard(RequestCallBackListener<ChatBaseData> cb, String card_id, String group_id,
                                              String inviter_id, String invitee_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "card_id", card_id);
        put(params, "group_id", group_id);
        put(params, "inviter_id", inviter_id);
        put(params, "invitee_id", invitee_id);
        RequestAgent.post(ApiAddress.receiveInvitationCardUrl(), null, params, ChatBaseData.class, cb);
    }

    /**
     * GET with group and user id.
     */
    public static void newChatGetGroupQRCode(RequestCallBackListener<ChatApiBeans.ChatGroupQRCodeResult> cb, String group_id, String user_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "group_id", group_id);
        put(params, "user_id", user_id);
        RequestAgent.get(ApiAddress.getChatGroupQRCodeUrl(), null, params, ChatApiBeans.ChatGroupQRCodeResult.class, cb);
    }

    /**
     * GET of the permission; newChatSetMemberPermission POSTs to the same address.
     */
    public static void newChatGetMemberPermission(RequestCallBackListener<ChatApiBeans.GroupMemberPermission> cb, String group_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "group_id", group_id);
        RequestAgent.get(ApiAddress.getChatGroupMemberPermission(), null, params, ChatApiBeans.GroupMemberPermission.class, cb);
    }

    /**
     * permission is text passed as given.
     */
    public static void newChatSetMemberPermission(RequestCallBackListener<ChatBaseData> cb, String permission, String group_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "permission", permission);
        put(params, "group_id", group_id);
        RequestAgent.post(ApiAddress.getChatGroupMemberPermission(), null, params, ChatBaseData.class, cb);
    }

    /**
     * limit and offset are strings here, not ints as in newChatLoadSavedGroup.
     */
    public static void newChatGetGroupActiveAll(RequestCallBackListener<ChatApiBeans.ChatGroupAllActive> cb, String group_id, String limit, String offset) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "group_id", group_id);
        put(params, "limit", limit);
        put(params, "offset", offset);
        RequestAgent.get(ApiAddress.getChatGroupActiveAll(), null, params, ChatApiBeans.ChatGroupAllActive.class, cb);
    }

    /**
     * Same paging keys without group_id, on the joined-activities address.
     */
    public static void newChatGetGroupActiveJoined(RequestCallBackListener<ChatApiBeans.ChatGroupAllActive> cb, String limit, String offset) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "limit", limit);
        put(params, "offset", offset);
        RequestAgent.get(ApiAddress.getChatGroupActiveJoined(), null, params, ChatApiBeans.ChatGroupAllActive.class, cb);
    }

    /**
     * Same paging keys, on the published-activities address.
     */
    public static void newChatGetGroupActivePublished(RequestCallBackListener<ChatApiBeans.ChatGroupAllActive> cb, String limit, String offset) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "limit", limit);
        put(params, "offset", offset);
        RequestAgent.get(ApiAddress.getChatGroupActivePublished(), null, params, ChatApiBeans.ChatGroupAllActive.class, cb);
    }

    /* ------------------------- wallet ------------------------- */

    /**
     * Sends param as the json body, signed with the wallet app id and key.
     */
    private static <T> void wallet(int method, String url, ParamData param, Class<T> cls, RequestCallBackListener<T> cb) {
        // The same bean is flattened into params by putAll and also passed whole to
        // json_request_sign; an empty ParamData gives an empty map. The pay app id and key are
        // fixed here, so every call through this helper is signed the same way.
        HashMap<String, String> params = new HashMap<String, String>();
        putAll(params, param);
        RequestAgent.json_request_sign(method, url, null, params, param, cls, RequestParams.APP_ID_PAY,
                RequestParams.APP_KEY_PAY, "", cb);
    }

    public static void walletCreateAccount(RequestCallBackListener<ApiBeans.WalletAccount> cb) {
        // POST on WALLET_GET_ACCOUNT; walletGetAccountInfo uses the same address with GET.
        wallet(Request.Method.POST, ApiAddress.WALLET_GET_ACCOUNT, new ParamData(), ApiBeans.WalletAccount.class, cb);
    }

    public static void walletGetAccountInfo(RequestCallBackListener<ApiBeans.WalletAccount> cb) {
        // GET form of the account address.
        wallet(Request.Method.GET, ApiAddress.WALLET_GET_ACCOUNT, new ParamData(), ApiBeans.WalletAccount.class, cb);
    }

    public static void walletGetProtocol(RequestCallBackListener<ApiBeans.WalletProtocol> cb) {
        // GET with an empty ParamData.
        wallet(Request.Method.GET, ApiAddress.WALLET_PROTOCOL, new ParamData(), ApiBeans.WalletProtocol.class, cb);
    }

    public static void walletGetBankCardList(RequestCallBackListener<ApiBeans.BindCard> cb) {
        // GET on the bank-card address, which walletBindBankCard POSTs to and walletUnbindBankCard
        // sends DELETE to.
        wallet(Request.Method.GET, ApiAddress.WALLET_BIND_BANK_CARD, new ParamData(), ApiBeans.BindCard.class, cb);
    }

    public static void walletGetSupportBanksList(RequestCallBackListener<ApiBeans.SupportBindCard> cb) {
        // GET with an empty ParamData.
        wallet(Request.Method.GET, ApiAddress.WALLET_SUPPORT_BANKS, new ParamData(), ApiBeans.SupportBindCard.class, cb);
    }

    public static void walletGetVioceCaptchaText(RequestCallBackListener<ApiBeans.WalletVoiceCaptchaText> cb) {
        // BaseInputActivity's banned dialog reads data.phone from this reply and dials it.
        wallet(Request.Method.GET, ApiAddress.WALLET_VOICE_CAPTCHA_TEXT, new ParamData(), ApiBeans.WalletVoiceCaptchaText.class, cb);
    }

    public static void walletGetWithdrawTimes(RequestCallBackListener<ApiBeans.WalletWithdrawTimes> cb) {
        // GET with an empty ParamData.
        wallet(Request.Method.GET, ApiAddress.WALLET_WITHDRAW_COUNT, new ParamData(), ApiBeans.WalletWithdrawTimes.class, cb);
    }

    public static void walletBindBankCard(String password, String certno, String certname, String bank_name, String bankaccountno,
                                          RequestCallBackListener<ApiStatus> cb) {
        // Fields left null are dropped from the flat params by putAll.
        BindCardParam param = new BindCardParam();
        param.password = password;
        param.certno = certno;
        param.certname = certname;
        param.bank_name = bank_name;
        param.bankaccountno = bankaccountno;
        wallet(Request.Method.POST, ApiAddress.WALLET_BIND_BANK_CARD, param, ApiStatus.class, cb);
    }

    public static void walletUnbindBankCard(String password, String bank_token, RequestCallBackListener<ApiStatus> cb) {
        // A DELETE with the password and bank token carried in the bean.
        UnbindCardParam param = new UnbindCardParam();
        param.password = password;
        param.bank_token = bank_token;
        wallet(Request.Method.DELETE, ApiAddress.WALLET_BIND_BANK_CARD, param, ApiStatus.class, cb);
    }

    /** Sends a captcha to the bound phone; type as in CaptchaParam. */
    public static void walletGetCaptcha(int type, RequestCallBackListener<ApiBeans.WalletCaptcha> cb) {
        // type is an int and always present in the bean.
        CaptchaParam param = new CaptchaParam();
        param.type = type;
        wallet(Request.Method.POST, ApiAddress.WALLET_CAPTCHA, param, ApiBeans.WalletCaptcha.class, cb);
    }

    public static void walletCheckCaptcha(String captcha, RequestCallBackListener<ApiBeans.WalletCaptcha> cb) {
        // PUT on the captcha address, with a PasswordParam holding only captcha.
        PasswordParam param = new PasswordParam();
        param.captcha = captcha;
        wallet(Request.Method.PUT, ApiAddress.WALLET_CAPTCHA, param, ApiBeans.WalletCaptcha.class, cb);
    }

    public static void walletSetPassword(String captcha, String password, RequestCallBackListener<ApiStatus> cb) {
        // POST on the password address; walletModifyPassword uses PUT there.
        PasswordParam param = new PasswordParam();
        param.captcha = captcha;
        param.password = password;
        wallet(Request.Method.POST, ApiAddress.WALLET_PASSWORD, param, ApiStatus.class, cb);
    }

    public static void walletModifyPassword(String old_password, String new_password, RequestCallBackListener<ApiStatus> cb) {
        // Uses only old_password and new_password in the bean.
        PasswordParam param = new PasswordParam();
        param.old_password = old_password;
        param.new_password = new_password;
        wallet(Request.Method.PUT, ApiAddress.WALLET_PASSWORD, param, ApiStatus.class, cb);
    }

    public static void walletCheckPassword(String password, String gyro, RequestCallBackListener<ApiBeans.WalletCheckPassword> cb) {
        // gyro is passed through as given beside the password.
        PasswordParam param = new PasswordParam();
        param.password = password;
        param.gyro = gyro;
        wallet(Request.Method.POST, ApiAddress.WALLET_CHECK_PASSWORD, param, ApiBeans.WalletCheckPassword.class, cb);
    }

    public static void walletRechargeOrder(String cash, PayTypeData payType, RequestCallBackListener<ApiBeans.PayOrder> cb) {
        // payType must be non-null. paygate copies its type; paygate_name is fixed from it:
        // TYPE_WECHAT maps to its own channel name and every other type to the other name.
        ChannelPayParam param = new ChannelPayParam();
        param.cash = cash;
        param.paygate = payType.type;
        param.paygate_name = payType.type == PayTypeData.TYPE_WECHAT ? "wechat" : "alipay";
        wallet(Request.Method.POST, ApiAddress.WALLET_RECHARGE, param, ApiBeans.PayOrder.class, cb);
    }

    public static void walletWithdraw(String cash, String password, String bank_token, String bank_name, String bankaccountno,
                                      RequestCallBackListener<ApiStatus> cb) {
        // Five strings set on the bean, each dropped from the flat params when null.
        WithdrawParam param = new WithdrawParam();
        param.cash = cash;
        param.password = password;
        param.bank_token = bank_token;
        param.bank_name = bank_name;
        param.bankaccountno = bankaccountno;
        wallet(Request.Method.POST, ApiAddress.WALLET_WITHDRAW, param, ApiStatus.class, cb);
    }

    public static void walletGetTradeList(int page, RequestCallBackListener<ApiBeans.TranscationRecord> cb) {
        // Signed GET through get_Sign with the pay id and key; params only, no json body.
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "page", page);
        RequestAgent.get_Sign(ApiAddress.WALLET_TRADE, null, params, RequestParams.APP_ID_PAY, RequestParams.APP_KEY_PAY,
                ApiBeans.TranscationRecord.class, cb);
    }

    public static void walletGetTradeDetail(String id, RequestCallBackListener<ApiBeans.TranscationRecordDetail> cb) {
        // Same address as the trade list, keyed by id instead of page.
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "id", id);
        RequestAgent.get_Sign(ApiAddress.WALLET_TRADE, null, params, RequestParams.APP_ID_PAY, RequestParams.APP_KEY_PAY,
                ApiBeans.TranscationRecordDetail.class, cb);
    }

    /** Red-packet order; polyMap carries the order fields and gets the signature back. */
    public static void walletCreateRPOrder(String password, PolyMap polyMap, RequestCallBackListener<ApiBeans.WalletRedPacket> cb) {
        // The password goes into the caller's polyMap first, so it is in both the copied string
        // map and the body, and the caller's map still holds it afterwards.
        polyMap.put("password", password);
        RequestAgent.json_request_sign_pay(Request.Method.POST, ApiAddress.WALLET_RED_PACKET_ORDER, null,
                new HashMap<String, String>(polyMap.getStringMap()), polyMap, ApiBeans.WalletRedPacket.class,
                RequestParams.APP_ID_PAY, RequestParams.APP_KEY_PAY, "", cb);
    }

    /** Transfer order; polyMap carries the order fields and gets the signature back. */
    public static void walletCreateTPOrder(String password, PolyMap polyMap, RequestCallBackListener<ApiStatus> cb) {
        // Same shape as the red-packet order, on WALLET_TP_ORDER with an ApiStatus reply.
        polyMap.put("password", password);
        RequestAgent.json_request_sign_pay(Request.Method.POST, ApiAddress.WALLET_TP_ORDER, null,
                new HashMap<String, String>(polyMap.getStringMap()), polyMap, ApiStatus.class,
                RequestParams.APP_ID_PAY, RequestParams.APP_KEY_PAY, "", cb);
    }

    public static void walletGetCouponList(RequestCallBackListener<ApiBeans.WalletCoupon> cb) {
        // user_id is read from Global at call time.
        CouponParam param = new CouponParam();
        param.user_id = Global.getUserId();
        wallet(Request.Method.GET, ApiAddress.WALLET_COUPON, param, ApiBeans.WalletCoupon.class, cb);
    }

    /** Marks the coupons as seen. */
    public static void walletCouponClick(RequestCallBackListener<ApiStatus> cb) {
        // is_checked is set to 1 and sent with PUT on the coupon address.
        CouponParam param = new CouponParam();
        param.user_id = Global.getUserId();
        param.is_checked = 1;
        wallet(Request.Method.PUT, ApiAddress.WALLET_COUPON, param, ApiStatus.class, cb);
    }

    /**
     * Sends the device facts the wallet's risk control checks (device ids, model, network).
     */
    public static void walletSecurityData(Context context) {
        // Unlike the wallet helper, it uses plain post with RequestParams.getWalletHeaders() and a
        // null callback, so the reply is dropped. Any device getter that returns null leaves its
        // key out.
        DeviceInfoDataManager device = DeviceInfoDataManager.getInstance();
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "gid", device.getGid(context));
        put(params, "imei", device.getDeviceId(context));
        put(params, "imsi", device.getImsi(context));
        put(params, "mac", device.getMacAddress(context));
        put(params, "android_id", device.getAndroidId());
        put(params, "model", device.getBuildModel());
        put(params, "brand", device.getDeviceManufactuer());
        put(params, "os", device.getAndroidVersion());
        put(params, "network", device.getNetworkClass(context));
        put(params, "ip", device.getIpAddress(context));
        RequestAgent.post(ApiAddress.WALLET_SECURITY, RequestParams.getWalletHeaders(), params, ApiStatus.class, null);
    }
}
