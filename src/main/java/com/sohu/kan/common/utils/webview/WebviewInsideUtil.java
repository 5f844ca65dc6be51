package com.sohu.kan.common.utils.webview;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext;
import com.sohu.kan.common.utils.GsonUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 所有跟js交互的地方
 */
public class WebviewInsideUtil {

    /**
     * Built eagerly when the class loads, so getIns never returns null and needs no locking; the
     * class keeps no mutable state.
     */
    private static WebviewInsideUtil mInstance = new WebviewInsideUtil();

    private WebviewInsideUtil() {
    }

    public static WebviewInsideUtil getIns() {
        return mInstance;
    }


    /**
     * 两个公共地址
     * sns://   第二代协议的头
     * 43      h5页面
     */
    public static final String GENERATION_2 = "sns://";

    public static final int SOURCETYPE_H5 = 43;

    public static final int refer_cms = 131;

    /**
     * Returns agent, then " Sohuhy/" with the version name from DeviceInfoDataManager and a space,
     * then the fixed "SohuSNS/2.4.1"; e.g. "Mozilla/5.0" with version V gives "Mozilla/5.0
     * Sohuhy/V SohuSNS/2.4.1". Any exception, including the NullPointerException a null agent
     * causes in the StringBuilder constructor, yields an empty string rather than the original
     * agent.
     */
    public String getAgent(String agent) {
        try {
            StringBuilder sb = new StringBuilder(agent);
            sb.append(" ");
            sb.append("Sohuhy/").append(DeviceInfoDataManager.getInstance().getVersionName(SnsApplication.getInstance()) + " ");
            sb.append("SohuSNS/").append("2.4.1");
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 从第二代，action中获取json字符串
     *
     * @param action
     * @return
     */
    public static String getDefaultData(String action, String original) {
        try {
            if (!StringUtils.isEmpty(original)) {
                // Assumes original begins with action, because only action's length is used and
                // the prefix text is never compared. If action is longer than original, substring
                // throws and the catch returns original unchanged.
                Integer startFlag = action.length();
                Integer lastFlag = original.length();
                String subString = original.substring(startFlag, lastFlag);
                int len = subString.length();
                // Used only as a depth counter: each '{' pushes and each '}' pops, and a '}' seen
                // at depth zero is ignored by the size check.
                ArrayList<Character> flagList = new ArrayList<Character>();
                int start = 0;//json的开始位置
                int end = 0;//json的结束位置
                for (int i = start; i < len; i++) {
                    if ('{' == subString.charAt(i)) {
                        flagList.add('{');
                    } else if ('}' == subString.charAt(i) && flagList.size() > 0) {
                        flagList.remove(flagList.size() - 1);
                        if (0 == flagList.size()) {
                            // end marks the brace that brings the depth back to zero, so nested
                            // objects stay inside; e.g. the remainder {"a":{"b":1}}x goes through
                            // depths 1, 2, 1, 0 and returns {"a":{"b":1}}.
                            end = i;
                            break;
                        }
                    }
                }
                // A closing brace needs an earlier '{', so it sits at index 1 or later and 0
                // safely means no object closed; unbalanced or brace-free text returns null.
                if (0 == end) {
                    return null;
                }
                // start is never moved, so any characters between the action prefix and the first
                // '{' are kept in the result.
                return subString.substring(start, end + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return original;
        }
        // Reached when original is empty as StringUtils.isEmpty judges it.
        return null;
    }

    /**
     * 组装返回值给js,其中参数数据为Int类型和String类型的数据
     *
     * @param context
     * @param resultMap
     * @return
     */
    public String getJsResultForIntAndString(CallbackContext context, HashMap<String, Object> resultMap) {
        // Same shape as getJsResult, except String values are appended raw, not quoted. A value
        // such as 1 or {"x":2} lands as-is, while plain text like ok becomes a bare token ok in
        // the script, so callers must pass strings that are already JavaScript literals.
        try {
            //组装jsResult
            StringBuilder sb = new StringBuilder("javascript:");
            // The callback name is appended without quoting or escaping, so it must already be
            // valid JavaScript naming a function.
            sb.append(context.callback).append("(");

            /** 第一个参数：sender_id */
            sb.append(quoteJsString(context.sender_id));

            /** 组装 resultMap */
            if (resultMap != null && resultMap.size() > 0) {
                //第二个参数
                sb.append(",");
                StringBuilder json = new StringBuilder();
                //组json
                json.append("{");
                // HashMap fixes no iteration order, so key order in the emitted object can differ
                // from insertion order.
                Iterator iter = resultMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object key = entry.getKey();
                    Object val = entry.getValue();
                    json.append(quoteJsString(key)).append(":");
                    if (val instanceof String) {
                        json.append(val);
                    } else if (val instanceof Integer) {
                        json.append(val);
                    } else {
                        json.append(GsonUtils.objToStr(val));
                    }
                    // The comma goes only between entries, never after the last, which keeps the
                    // object literal valid.
                    if (iter.hasNext()) {
                        json.append(",");
                    }
                }
                json.append("}");


                sb.append(json);
            }
            sb.append(")");
            // Logs the whole script at debug level, including every value from resultMap.
            LogUtils.d("getJsResult", sb.toString());
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; callers get an empty string rather than a partial
        // script.
        return "";
    }


    /**
     * 组装返回值给js
     *
     * @param context
     * @param resultMap
     * @return
     */
    public String getJsResult(CallbackContext context, HashMap<String, Object> resultMap) {
        // Builds javascript:callback("sender_id",{...}). E.g. callback cb, sender_id 7 and a map
        // with code=1 and msg=ok give javascript:cb("7",{"code":1,"msg":"ok"}), with key order
        // possibly swapped. A null or empty map leaves the sender id as the only argument.
        try {
            //组装jsResult
            StringBuilder sb = new StringBuilder("javascript:");
            sb.append(context.callback).append("(");

            /** 第一个参数：sender_id */
            sb.append(quoteJsString(context.sender_id));

            /** 组装 resultMap */
            if (resultMap != null && resultMap.size() > 0) {
                //第二个参数
                sb.append(",");
                StringBuilder json = new StringBuilder();
                //组json
                json.append("{");
                Iterator iter = resultMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object key = entry.getKey();
                    Object val = entry.getValue();
                    json.append(quoteJsString(key)).append(":");
                    // Strings are quoted and escaped here, unlike in getJsResultForIntAndString.
                    // An Integer goes in bare, and anything else is handed to GsonUtils.objToStr.
                    if (val instanceof String) {
                        json.append(quoteJsString(val));
                    } else if (val instanceof Integer) {
                        json.append(val);
                    } else {
                        json.append(GsonUtils.objToStr(val));
                    }
                    if (iter.hasNext()) {
                        json.append(",");
                    }
                }
                json.append("}");


                sb.append(json);
            }
            sb.append(")");
            LogUtils.d("getJsResult", sb.toString());
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String quoteJsString(Object value) {
        String s = String.valueOf(value);
        StringBuilder out = new StringBuilder(s.length() + 2).append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20 || c == '%' || c == '\'' || c == '<' || c == '>'
                    || c == 0x2028 || c == 0x2029) {
                // %04x pads to four lowercase hex digits, and a char never exceeds 0xFFFF, so four
                // always suffice.
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }


    /**
     * js调用java
     */
    /** 切换分享面板状态 */
    public static final String I_SHOW_SHARE_DIALOG = GENERATION_2 + "socialShare/";

    /** 有狐狸js分享 */
    public static final String I_SHARE_TO_SNS = GENERATION_2 + "shareToSns/";

    /** 二代协议，切换底部工具条 */
    public static final String I_CHANGE_BOTTOM_BAR = GENERATION_2 + "bottombar/changestatus/";

    /** js请求login信息时用 */
    public static final String I_SEND_LOGIN_DATA = GENERATION_2 + "sendLoginResponseData/";

    /** 华丽的弹出层 */
    public static final String I_OPEN_ALERT = GENERATION_2 + "common/alert/";

    /** 二代协议，修改标题 */
    public static final String I_CHANGE_TITLE = GENERATION_2 + "common/title/";

    /** 类html层级的弹出层 */
    public static final String I_OPEN_NEWS_PROTOCOL = GENERATION_2 + "common/newsProtocol/";

    /** 二代协议，跳转 推荐人气用户 */
    public static final String I_OPEN_RECOMMEND = GENERATION_2 + "recommandUserList/open/";

    /** 二代协议，跳转 推荐动态 */
    public static final String I_OPEN_FEED_DETAIL = GENERATION_2 + "feedDetail/open/";

    /** 二代协议，跳转 话题详情 */
    public static final String I_OPEN_TOPIC = GENERATION_2 + "topicDetail/open/";

    /** 二代协议，跳转 猜你感兴趣 */
    public static final String I_OPEN_GUESS_YOU_KNOW = GENERATION_2 + "guessYouKnow/open/";

    /** 二代协议，跳转 全部动态列表 */
    public static final String I_OPEN_CATEGORY_LIST = GENERATION_2 + "categoryUserList/open/";

    /** 二代协议，跳转 大家关注的人 */
    public static final String I_OPEN_ADD_ATTENTION = GENERATION_2 + "addAttention/open/";

    /** 二代协议，跳转 添加通讯录 */
    public static final String I_OPEN_EACH_ADDRESS_BOOK = GENERATION_2 + "openEachAddressBook/";

    /** 二代协议，跳转 区块 的我的首页 */
    public static final String I_OPEN_HOME = GENERATION_2 + "myhome/open/";

    /** 二代协议，跳转 我的私信列表 */
    public static final String I_OPEN_PRIVATE_MESSAGE_LIST = GENERATION_2 + "privatemessage/open/";

    /** 二代协议，跳转 登录 */
    public static final String I_OPEN_LOGIN = GENERATION_2 + "user/login/";

    /** 二代协议，跳转 发现页登录 -- 推荐广场的人 */
    public static final String I_OPEN_LOGIN_PLAYGROUND = GENERATION_2 + "playgroundAfterLogin/open/";

    /** 二代协议，跳转 发现页登录 -- 推荐狐狸号得搜狐号的人 */
    public static final String I_APPLY_SOHU_NUM = GENERATION_2 + "applySohuNum/";

    /** 二代协议，跳转 打开狐狸的浏览器 */
    public static final String I_OPEN_BROWSER = GENERATION_2 + "browser/goto/";

    /** 二代协议，跳转 进入个人详情页 */
    public static final String I_OPEN_PROFILE = GENERATION_2 + "profile/open/";

    /** 二代协议，跳转 进入和谁的私信页 */
    public static final String I_OPEN_PRIVATE_MESSAGE = GENERATION_2 + "profile/privatemessage/open/";

    /** 二代协议，打开红包提示页面 */
    public static final String I_SHOW_RED_PACKET_TIP = GENERATION_2 + "secretGuide/";

    /** 二代协议，系统设置新页 */
    public static final String I_OPEN_SETTING = GENERATION_2 + "settings/";

    /** 二代协议，关闭浏览器 */
    public static final String I_CLOSE_BROWSER = GENERATION_2 + "browser/close/";

    /** 二代协议，分享图片 */
    public static final String I_SHARE_URL = GENERATION_2 + "common/sharing/";

    /** 二代协议，取消订阅 */
    public static final String I_CANCEL_SUBSCRIPTION = GENERATION_2 + "common/cancelsubscription" ;

    /** 二代协议，h5微信认证 */
    public static final String I_H5_AUTH = GENERATION_2 + "thirdH5Auth/";

    /** 二代协议，我的钱包 */
    public static final String I_OPEN_WALLET = GENERATION_2 + "wallet/";

    /** 二代协议，绑定银行卡 */
    public static final String I_BIND_BANK_CARD = GENERATION_2 + "bindBankCard/";

    /** 二代协议，发私信返回首页 */
    public static final String I_BACK_TO_SNS_ROOT = GENERATION_2 + "backToSNSRoot/";

    /** 二代协议，网络状态的返回值 */
    public static final String I_CHECK_NET_STATUS = GENERATION_2 + "common/network/getstatus/";

    /** 二代协议，返回后退刷新上个页面 */
    public static final String I_ANSWER_BACK = GENERATION_2 + "answerBack/";

    /** 二代协议，开通钱包账户 */
    public static final String I_APPLY_ESTABLISH_ACCOUNT = GENERATION_2 + "applyWalletAccount/";

    /** 显示toast */
    public static final String I_SHOW_TOAST = "sns://common/topToast/";

    /** 显示toast，开启加载中的文案（取消）*/
    public static final String I_SHOW_LOADING = "sns://showLoading/";

    /** 二代协议，打开选择照片页 （头像） */
    public static final String I_SINGLE_SELECT = GENERATION_2 + "photo/singleSelect/";

    /** 二代协议，打开单张图片的预览页 （预览头像和裁剪） */
    public static final String I_SHOW_PIC = GENERATION_2 + "photo/show/";

    /** 二代协议，打开多选页 */
    public static final String I_MULTI_SELECT = GENERATION_2 + "photo/multiSelect/";

    /** 二代协议，打开个人日记列表 */
    public static final String I_OPEN_DIARY_LIST = GENERATION_2 + "diaryList/";

    /** 二代协议，打开写日记 */
    public static final String I_OPEN_DIARY = GENERATION_2 + "writeDiary/";

    /**二代协议，打开选择照片的页 */
    public static final String I_OPEN_PHOTO_WALL = GENERATION_2 + "openPhotoSelectForNewFeed/";

    /**二代协议，token失效 */
    public static final String I_TOKEN_INVALID = GENERATION_2 + "tokenInvalid/";

    /**二代协议，js通知h5提醒消息 */
    public static final String I_OPEN_REMIND_MESSAGE = GENERATION_2 + "remindMessage/";

    /**二代协议，截图功能 */
    public static final String I_SCREEN_SHOT = GENERATION_2 + "screenshot/";

    /**二代协议，日记预览 */
    public static final String I_OPEN_DIARY_PREVIEW = GENERATION_2 + "diaryPreview/";

    /**二代协议，隐私设置 */
    public static final String I_OPEN_PRIVACY = GENERATION_2 + "privacySetting/";

    /**二代协议，更新头像的背景  */
    public static final String I_EDIT_PROFILE_BACKGROUND = GENERATION_2 + "profileBgEdit/";

    /**二代协议，权限开启动态和通讯录联系人，并且返回是否以上权限被全部开启  */
    public static final String I_PUSH_AUTH_STATUS = GENERATION_2 + "pushAuthStatus/";

    /**二代协议，记录用户点击动态和通讯录的行为（1是拒绝，2是同意） */
    public static final String I_PUSH_BEHAVIOR_LOG = GENERATION_2 + "pushBehaviorLog/";

    /**二代协议，是否把推送设置为打开 */
    public static final String I_PUSH_SWITCH= GENERATION_2 + "setPushSwitch/";

    /**二代协议，是否显示h5页面内的view为全屏 */
    public static final String I_H5_FULL_SCREEN = GENERATION_2 + "updateH5FullScreenMode/";

    /**二代协议，群裂变 */
    public static final String I_GROUP_LIEBIAN = GENERATION_2 + "chatGroupFission/";

    /**二代协议，群列表 */
    public static final String I_OPEN_CHAT_CONVERSION = GENERATION_2 + "chatList/";

    /*** 跳转答题页，h5传递参数（未登录，）*/
    public static final String I_OPEN_ANSWER_PAGE = GENERATION_2 + "answerPage/";

    /**二代协议，绑定手机 */
    public static final String I_OPEN_BIND_PHONE = GENERATION_2 + "profile/bindphone/";

    /**二代协议，进入聊聊设置页面（系统设置页面） */
    public static final String I_OPEN_SYSTEM_SETTING = GENERATION_2 + "openSysSetting/";

    /**二代协议，群活动操作 */
    public static final String I_GROUP_ACTIVITY_ACTION = GENERATION_2 + "groupActivityAction/";

    /**二代协议，h5发送群编辑交易 */
    public static final String I_GROUP_ACTIVITY_EDIT = GENERATION_2 + "groupActivityEdit/";

    /**二代协议，h5发送群邀请 */
    public static final String I_INVITE_CARD = GENERATION_2 + "inviteCard/";

    /**二代协议，h5发钱 */
    public static final String I_PAYMENT = GENERATION_2 + "payment/";

    /**二代协议，用户信息编辑页 */
    public static final String I_USER_INFO_EDIT = GENERATION_2 + "userInfoEdit/";

    /**二代协议，h5邀请二维码 */
    public static final String I_INVITE_BY_CODE = GENERATION_2 + "linkInviteCard/";

    /**二代协议，进入交易记录界面 */
    public static final String I_TRANSCATION_RECORD = GENERATION_2 + "tradeHistory/";

    /**二代协议，我的名片 */
    public static final String I_TO_MY_CARD = GENERATION_2 + "myCard/";

    /** 二代协议，分享互动 */
    public static final String I_SHARE_SDK = GENERATION_2+"shareSDK/open/";



    /**老协议，获取用户信息 */
    public static final String I_GET_USER_INFO = "sns://user/getInfo/";
}
