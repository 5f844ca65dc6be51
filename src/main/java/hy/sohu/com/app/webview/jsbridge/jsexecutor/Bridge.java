/*
 * Routing table from a bridge domain and an event name sent by the page to the executor class that
 * handles it. The static block registers seventeen events under the single domain
 * jsBridgeInAndroid. getMatchResult looks an event up and returns the name and class pair, or
 * null.
 */
package hy.sohu.com.app.webview.jsbridge.jsexecutor;

import java.util.HashMap;
import java.util.Map;

public class Bridge {
    /**
     * Event names must match the page's strings exactly, since lookup compares them with
     * case-sensitive equals.
     */
    public static final String EVENT_TO_BROWSER = "openSystemBrowser";
    public static final String EVENT_SHARE = "share";
    public static final String EVENT_SHARE_2 = "share_v2";
    public static final String EVENT_CLOSEWEBVIEW = "closeWebview";
    public static final String HIDE_OPTION_MENU = "hideOptionMenu";
    public static final String EVENT_NOTIFY_FEEDLOTTERY = "notifyFeedLottery";
    /**
     * 社交圈 被踢出去/加入
     */
    public static final String EVENT_NOTIFYCIRCLEJOIN = "notifyCircleJoin";


    /**
     * 社交圈到头分栏
     */
    public static final String EVENT_NOTIFYCIRCLESECTION = "notifyCircleActionResult";
    /**
     * 跳转到原生界面（样式多变）
     */
    public static final String EVENT_OPEN_NATIVE_SCREEN = "openNativeScreen";

    public static final String EVENT_COPY_LINK = "eventCopyLink";
    public static final String EVENT_LONGCLICK_SAVE = "longPressPopAction";
    public static final String EVENT_CIRCLE_MAIL_IDENTIFY = "circleMailAuthentication";
    public static final String EVENT_NOTIFY_COURSE_CHANGED = "notifyEduCourseChanged";
    public static final String EVENT_TENCENT_VERFIFY = "verfifyCodeResult";  //验证码
    public static final String EVENT_ANTIFRAUD_CONFIRMED = "antiFraudConfirmed";//  防诈骗事件

    public static final String EVENT_GETINFO = "getInfo";

    public static final String JS_BRIDGE_IN_ANDROID = "jsBridgeInAndroid";
    /**
     * 通知js 的方法名
     */
    public static final String NOTIFY_WEBVIEWREAPPREAR = "webviewReAppear";

    /**
     * Outer key is the domain; the inner map goes from event name to executor class, and both are
     * filled only in the static block.
     */
    private static final Map<String, Map<String, Class>> BRIDGE_MAP = new HashMap<>();

    static {
        // A new event needs a constant and a put here; putting an existing key again would replace
        // its class.
        Map<String, Class> map = new HashMap<>();

        map.put(EVENT_GETINFO, GetUserInfoExecutor.class);

        map.put(EVENT_SHARE, SocialShareExecutor.class);
        //新分享2.0执行器
        map.put(EVENT_SHARE_2, SocialShareExecutor2.class);

        map.put(EVENT_CLOSEWEBVIEW, CloseWebViewExecutor.class);

        // 原webview向readyjs通知可见的通信方式
        map.put(NOTIFY_WEBVIEWREAPPREAR, WebViewReappearExecutor.class);

        map.put(EVENT_TO_BROWSER, ToSystemBrowserExecutor.class);
        map.put(HIDE_OPTION_MENU, WebViewHideShareExecutor.class);
        map.put(EVENT_NOTIFY_FEEDLOTTERY, WebViewLotteryExecutor.class);
        map.put(EVENT_NOTIFYCIRCLEJOIN, NotifyCircleJoinExecutor.class);
        map.put(EVENT_NOTIFYCIRCLESECTION, NotifyCircleSectionExecutor.class);
        map.put(EVENT_OPEN_NATIVE_SCREEN, OpenNativeScreenExecutor.class);
        map.put(EVENT_COPY_LINK, CopyLinkExecutor.class);
        map.put(EVENT_LONGCLICK_SAVE, HalfPopExecutor.class);
        map.put(EVENT_CIRCLE_MAIL_IDENTIFY, CircleEmailIdentifyExecutor.class);
        map.put(EVENT_TENCENT_VERFIFY, TencentVerfifyCodeExecutor.class);
        map.put(EVENT_NOTIFY_COURSE_CHANGED, NotifyCourseChangedExecutor.class);
        map.put(EVENT_ANTIFRAUD_CONFIRMED, AntiFraudExecutor.class);

        BRIDGE_MAP.put(JS_BRIDGE_IN_ANDROID, map);
    }

    /**
     * Returns null for a null event, for an unknown domain (including null, which HashMap.get
     * accepts), or when no key matches. Example: ("jsBridgeInAndroid", "share_v2") gives the entry
     * for SocialShareExecutor2, while ("otherDomain", "share") gives null.
     */
    public static Map.Entry<String, Class> getMatchResult(String domain, String event) {
        if (event == null) {
            return null;
        }
        Map<String, Class> eventExecutor = BRIDGE_MAP.get(domain);
        if (eventExecutor == null) {
            return null;
        }
        // Scans entries one by one and returns the first key equal to event; map keys are unique,
        // so at most one can match.
        for (Map.Entry<String, Class> execMap : eventExecutor.entrySet()) {

            Map.Entry<String, Class> res = null;
            try {
                if (event.equals(execMap.getKey())) {
                    res = execMap;
                    return res;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

}
