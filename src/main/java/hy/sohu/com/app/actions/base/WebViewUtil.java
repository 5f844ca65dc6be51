package hy.sohu.com.app.actions.base;

import hy.sohu.com.app.actions.bean.CallbackContext;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.GsonUtils;
import unnamed.StringUtil2;

public class WebViewUtil {
    public static final String MINIPROGRAM_PAGE_PREFIX = "/pages/";
    public static final String HOST = "w.example";
    public static final String SCHEME = "exampleapp";

    public static final String SCHEME_HY_COLON = SCHEME + "://";

    public static final String SCHEME_SNS = "sns";

    public static final String SCHEME_SNS_COLON = SCHEME_SNS + "://";
    public static final String SHARE_TO_SNS = SCHEME_HY_COLON + "shareToSns/";
    public static final String H5_AUTH = SCHEME_HY_COLON + "thirdH5Auth/";
    public static final String O_INVITE_SHARE = SCHEME_HY_COLON + "inviteShare/";
    public static final String O_OPEN_BROWSER = SCHEME_HY_COLON + "browser/goto/";
    public static final String I_OPEN_BROWSER = SCHEME_SNS_COLON + "browser/goto/";
    public static final String O_SHARE_SDK = SCHEME_HY_COLON + "shareSDK/open/";

    // 跳转到圈内讨论
    public static final String ACTION_FEED_DETAIL = "feedDetail";

    // 跳转到俱乐部首页
    public static final String ACTION_TO_CIRCLE_CLASSIFY_LIST = "circleList";

    // 跳转到俱乐部
    public static final String ACTION_TO_CIRCLE_TOGETHER = "circle";
    public static final String ACTIO_USER_INFO = "userInfo";
    public static final String ACTION_TO_SHARE_FEED = "ugc";
    // 跳转到我的群聊
    public static final String ACTION_OPEN_GROUP_CHAT_LIST = "groupList";

    //新建俱乐部
    public static final String ACTION_CREATE_CIRCLE = "createCircle";

    //拉群
    public static final String ACTION_GROUP_CHAT_FISSION = "groupChatFission";

    public static final String ACTION_CP_UPLOAD = "cpUpload";
    // 圈圈热榜
    public static final String ACTION_CIRCLE_HOTLIST = "circleHotList";

    //付费圈置顶管理
    public static final String ACTION_PAYTOP_MANANGER = "topPayFeedManage";

    //付费圈绑定日程
    public static final String ACTION_BINDING_CIRCLE_COURSE_SCHEDULE = "bindingCircleCourseSchedule";
    //评分圈内某个 Feed
    public static final String ACTION_RATE_OBJECT = "ratingObject";
    public static final String ACTION_RATE_THEME = "ratingTheme";

    //地图
    public static final String ACTION_STORY_MAP = "map";

    public static final String ACTION_BROWSER = "browser";

    //地址打开方式
    public static final String ACTION_TO_LOCATION_MAP = "checkLocation";

    public static final String ACTION_SHARE_TO_NATIVE = "shareToNative";
    public static final String ACTION_INVITE_CARD = "inviteCard";
    public static final String ACTION_LINK_INVITE_CARD = "linkInviteCard";
    public static final String ACTION_INVITED_ACTIVITY = "invitedActivity";
    public static final String ACTION_BADGE_DETAIL = "badgeWall";

    //付费圈成员列表
    public static final String ACTION_CIRCLE_MEMBER = "circleMemberList";
    //付费圈圈子市场
    public static final String ACTION_CIRCLE_MARKET = "circleMarket";
    //圈团购页面
    public static final String ACTION_CIRCLE_TEAMUP = "circleTeamUpList";
    //圈团购详情页面
    public static final String ACTION_CIRCLE_TEAMUP_DETAIL = "circleTeamUpDetail";
    //    我的俱乐部列表
    public static final String ACTION_TO_MY_CIRCLE = "myCircle";
    //    消息列表页面
    public static final String ACTION_TO_MESSAGE = "notification";
    //    发现设置页面
    public static final String ACTION_OPEN_DISCOVERY = "discovery";
    //    我的钱包页面
    public static final String ACTION_OPEN_WALLET = "wallet";
    //设置页面
    public static final String ACTION_OPEN_SETTING = "settings";
    //个人主页
    public static final String ACTION_PROFILE = "profile";
    //跳转到聊天列表页面
    public static final String ACTION_OPEN_CHAT_CONVERSION = "chatList";
    //隐私页面
    public static final String ACTION_OPEN_PRIVACY = "privacySetting";
    //新的朋友页面
    public static final String ACTION_TO_NEW_FIREND = "newFriend";
    //个人主页编辑
    public static final String ACTION_TO_PROFILE_EDIT = "personalInfoEdit";
    //人脉圈
    public static final String ACTION_TO_FRIEND_CIRCLE = "friendCircle";
    //扫一扫页面
    public static final String ACTION_TO_SCAN_QR_CODE = "scan";
    //帮助与反馈页面
    public static final String ACTION_TO_FEEDBACK = "feedback";
    //设置-通知管理页面
    public static final String ACTION_TO_PUSH_SETTING = "pushSetting";
    //通知列表-通知设置页面
    public static final String ACTION_TO_MESSAGE_NOTICE = "notificationSystem";
    //账号与安全
    public static final String ACTION_TO_SECURITY_CENTER = "passportSecurityCenter";
    //打开chat页
    public static final String ACTION_TO_CHAT = "chat";
    //切换个性化标签页
    public static final String ACTION_TO_PERSONALITY_TAG = "selectPersonalityTag";
    //切换标签页
    public static final String ACTION_TO_TAGLINE = "tag";
    //切换卡片页
    public static final String ACTION_TO_CARDWALL = "cardWall";
    //个人主页访客
    public static final String ACTION_TO_VISITOR_LIST = "visitorList";
    //实名认证
    public static final String ACTION_REALNAME_AUTH = "realNameAuth";
    //时间轴
    public static final String ACTION_TO_TIMELINE = "timeline";
    //二维码扫码登录
    public static final String ACTION_QRCODE_LOGIN = "qrcodeLogin";
    //圈长管理我的圈页面
    public static final String ACTION_TO_CIRCLE_MANAGER = "circleManager";
    //订单列表页
    public static final String ACTION_BUSINESS_LIST = "vasOrderList";
    //推荐好友关注列表
    public static final String ACTION_TO_RECOMMENDED_USERS = "recommendedUsers";
    //发现页推荐话题
    public static final String ACTION_TO_DISCOVER_PAGE_RECOMMEND_FEED_LIST = "discoveryTag";
    //清除我的群聊列表
    public static final String ACTION_TO_CLEAR_MY_GROUP = "clearGroupList";
    //修改隐私权限
    public static final String ACTION_SAVE_PHOTO_PRIVACY_SETTING = "savePhotoPrivacySetting";
    //跑腿订单详情
    public static final String ACTION_TO_ERRAND_DETAIL = "errandOrderDetail";
    // 去掉前缀后，返回从开头到第一个{对应的结束大括号（含）的字符串；未找到时只返回第一个字符
    public static String getDefaultData(String targetPackName, String url) {
        try {
            // A blank url gives null before the prefix is touched.
            if (StringUtil2.isBlankText(url)) {
                return null;
            }
            // The prefix is dropped by its length only, without checking that url starts with it;
            // a url shorter than the prefix or a null targetPackName throws and the catch returns
            // the url unchanged.
            String str = url.substring(targetPackName.length(), url.length());
            int len = str.length();
            // The list acts as a depth counter: only { is ever pushed, and its size is the current
            // nesting depth.
            List<Character> braces = new ArrayList<>();
            int endPos = 0;
            for (int i = 0; i < len; i++) {
                if ('{' == str.charAt(i)) {
                    braces.add('{');
                } else if ('}' == str.charAt(i) && braces.size() > 0) {
                    braces.remove(braces.size() - 1);
                    if (braces.size() == 0) {
                        // Example: prefix ab and url ab{x:{y}}tail give str {x:{y}}tail; depth
                        // goes 1, 2, 1, 0 at index 6, so the result is {x:{y}}.
                        endPos = i;
                        break;
                    }
                }
            }
            // Text before the first { is kept, so pre{a} returns pre{a}; with no balanced pair
            // endPos stays 0 and one character comes back, and if nothing is left after the
            // prefix, substring throws and the catch returns the whole url.
            String result = str.substring(0, endPos + 1);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    //拼接圈团购详情链接
    public static String getTeamUpDetailLink(String activityId, String circleId, String circleName, int tab) {

        try {
            // Only circleName is encoded; activityId and circleId go in as given. URLEncoder
            // writes a space as +, and a null name fails here, is printed, and ends up as the text
            // null in the link.
            circleName = URLEncoder.encode(circleName, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SCHEME_HY_COLON + HOST + "/" + ACTION_CIRCLE_TEAMUP_DETAIL + "?activityId=" + activityId
                + "&circleId=" + circleId + "&circleName=" + circleName + "&tab=" + tab;
    }

    //拼接圈团购列表链接
    public static String getTeamUpListLink(String circleId, String circleName) {

        try {
            circleName = URLEncoder.encode(circleName, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SCHEME_HY_COLON + HOST + "/" + ACTION_CIRCLE_TEAMUP + "?circleId=" + circleId
                + "&circleName=" + circleName;
    }

    public String getJsResult(CallbackContext callbackContext, HashMap<String, Object> map) {
        try {
            StringBuilder str = new StringBuilder();
            // The result starts as javascript: plus the callback name as given plus an opening
            // parenthesis, then sender_id; String.valueOf turns a null id into the text null
            // before GsonUtils.toJson sees it.
            str = str.append("javascript:").append(callbackContext.callback).append("(")
                    .append(GsonUtils.toJson(String.valueOf(callbackContext.sender_id)));

            // With a null or empty map only the sender argument is written, giving a one-argument
            // call.
            if (map != null && map.size() > 0) {
                str = str.append(",");

                StringBuilder jo = new StringBuilder();
                jo = jo.append("{");
                // HashMap iteration order is unspecified, so the key order inside the built object
                // can differ between calls with equal maps.
                Iterator it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry e = (Map.Entry) it.next();
                    Object k = e.getKey();
                    Object v = e.getValue();

                    // Keys of any type are turned into text with String.valueOf before encoding.
                    jo.append(GsonUtils.toJson(String.valueOf(k)));
                    jo.append(":");

                    if (v instanceof String) {
                        jo.append(GsonUtils.toJson(v));
                    } else if (v instanceof Integer) {
                        // Integer values are written as plain digits, for example 5, while strings
                        // and every other value, null included, go through GsonUtils.toJson.
                        jo.append(v);
                    } else {
                        jo.append(GsonUtils.toJson(v));
                    }


                    // A comma is written only when another entry follows, so the object has no
                    // trailing comma.
                    if (it.hasNext()) {
                        jo.append(",");
                    }
                }
                jo.append("}");

                str.append(jo);
            }

            str.append(")");
            return str.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a null callbackContext, yields an empty string instead of a
            // partial script.
            return "";
        }
    }
}
