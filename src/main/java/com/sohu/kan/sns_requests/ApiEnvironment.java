/*
 * Defines three server environments (test, pre-release and online) as enum constants, each holding
 * a log level and thirty-one url strings given in a fixed positional order. Each url goes through
 * server() exactly once, when the enum loads. With the SERVER_PROPERTY system property set,
 * server() points the host of every address at one local server; unset, it keeps the listed urls.
 * Callers read the public fields of whichever constant is in use.
 */
package com.sohu.kan.sns_requests;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sns环境
 */
public enum ApiEnvironment {
    // 测试环境
    TEST(
            Log.VERBOSE,
            "https://sns-api-test2.cloud.example",
            "https://msgapi.t.corp.example/",//msgapi域名，作为综合的其他域名的父域名
            "https://sns-user-home-test.cloud.example/",
            "tcp://10.16.7.186:12669",
            "https://direct-message-test.cloud.example/dm/",
            "http://direct-message-test.sce.intranet.example/",
            "https://direct-message-test.cloud.example/dm/dmpoll/v4/",
            "https://direct-message-test.cloud.example/dm/dmcrm/v4/",
            "https://sopen.t.corp.example/v6/",
            "http://sns-red-envelope-test.sce.intranet.example/",
            "https://sns-data-test.t.corp.example",
            "https://sns-mdlog-api-test.sce.intranet.example", // BI
            "https://testsce-test.sce.intranet.example",
            "ws://dm-ws-test.cloud.example/ws",
            "http://10.18.33.13:12000",
            "https://direct-message-test.cloud.example/dm/red_packet",
            "http://promo-card-test.sce.intranet.example",
            "sns://browser/goto/{\"url\":\"https://fe.w.corp.example/honor-h5-test/view/redpacket/index.html\"}",
            "https://api.passport.corp.example",
            "http://sns-mdlog-api-test.sce.intranet.example/griffin/",
            "https://sns-api-test2.cloud.example",
            "https://fe.w.corp.example/hy-answer-card-test/view/index.html",
            "sns://browser/goto/{\"url\":\"https://fe.w.corp.example/honor-h5-test/view/agreement/privacy.html\"}",
            "sns://browser/goto/{\"url\":\"https://fe.w.corp.example/honor-h5-test/view/agreement/service.html\"}",
            "sns://browser/goto/{\"url\":\"https://tstm.passport.corp.example/app/center\"}",
            "https://fe.w.corp.example/hy-answer-card-test/view/onebyone.html",
            "http://sns-live-test.cloud.example/v1",
            "http://scene-test.sce.intranet.example",
            "http://sns-feedback-test.sce.intranet.example/",
            "https://op.t.corp.example/wc2018-test/view",
            "http://sop-channel-test.sce.intranet.example"
    ),

    // 预发布环境
    BEFORE_RELEASE(
            Log.VERBOSE,
            "http://sns-api-advance.cloud.example", // 对外接口地址
            "http://msgapi.t.corp.example/", //msgapi域名，作为综合的其他域名的父域名
            "http://sns-user-home-staging.sce.intranet.example/",
            "tcp://10.16.7.186:12669",
            "https://direct-message-test.cloud.example/dm/", // 群聊所需接口地址
            "https://direct-message-test.cloud.example/dm/", // 群聊所需接口地址
            "https://direct-message-test.cloud.example/dm/dmpoll/v4/", // 群聊轮询接口地址
            "https://direct-message-test.cloud.example/dm/dmcrm/v4/", // 群聊通讯录接口地址
            "http://sopen.t.corp.example/v6/", // 分享微信解析接口地址
            "http://sns-red-envelope-test.sce.intranet.example/",
            "https://sns-data-test.t.corp.example", // 关注用户同步地址
            // 非交互日志服务API
            "https://sns-mdlog-api-test.sce.intranet.example", // BI
            "https://testsce-test.sce.intranet.example", // 关键字搜索
            "ws://dm-ws-test.cloud.example/ws", // websocket地址
            "http://10.18.33.13:10200", // 钱包所服务
            "https://direct-message-test.cloud.example/dm/red_packet", //红包地址
            "http://ka.t.corp.example",
            "sns://browser/goto/{\"url\":\"https://fe.w.corp.example/honor-h5-test/view/redpacket/index.html\"}", //红包帮助页
            "https://api.passport.corp.example", // Passpor地址
            "http://sns-mdlog-api-test.sce.intranet.example/griffin/", // Measurement地址
            "https://sopen.t.corp.example", // 分享使用的解析微信SDK地址
            "https://fe.w.corp.example/hy-answer-card/view/index.html", //答题卡片 H5-question
            "sns://browser/goto/{\"url\":\"https://fe.w.corp.example/honor-h5/view/agreement/privacy.html\"}", // 隐私协议
            "sns://browser/goto/{\"url\":\"https://fe.w.corp.example/honor-h5/view/agreement/service.html\"}", // 用户协议
            "sns://browser/goto/{\"url\":\"https://m.passport.corp.example/app/center\"}", // 账号安全
            "https://fe.w.corp.example/hy-answer-card/view/onebyone.html", //一站到底
            "http://sns-live-test.cloud.example/v1",//直播地址
            "https://a.w.corp.example/scene", // 发现
            "http://sns-feedback-test.sce.intranet.example/", // 反馈
            "https://op.t.corp.example/wc2018-test/view", // 捧场世界杯
            "http://sop-channel-test.sce.intranet.example" // 捧场世界杯 - 频道
    ),

    // 正式环境
    ONLINE(
            Log.ERROR,
            "https://msapi.t.corp.example",
            "https://msgapi.t.corp.example/", // msgapi域名，作为综合的其他域名的父域名
            "https://a.w.corp.example/", // 个人主页的父域名
            "tcp://cc.t.corp.example:80",
            "https://dm.w.corp.example/dm/",
            "https://dm.w.corp.example/",
            "https://dmpoll.w.corp.example/dm/v4/",
            "https://msapi.t.corp.example/dm/dmcrm/v4/",
            "https://sopen.t.corp.example/v6/",
            "https://redenvelope.cloud.example/",
            "https://sns-data.t.corp.example", // 关注用户同步地址
            "https://msapi.t.corp.example", // 非交互日志服务API
            "https://sns-data.t.corp.example", // 关键字搜索
            "ws://dmws.w.corp.example/ws",
            "https://a.wallet.corp.example",
            "https://r.dm.corp.example/dm/red_packet",
            "https://ka.t.corp.example",
            "sns://browser/goto/{\"url\":\"https://fe.w.corp.example/honor-h5/view/redpacket/index.html\"}",
            "https://api.passport.corp.example",
            "https://msapi.t.corp.example/griffin/",
            "https://sopen.t.corp.example",
            "https://fe.w.corp.example/hy-answer-card/view/index.html", //H5-question
            "sns://browser/goto/{\"url\":\"https://fe.w.corp.example/honor-h5/view/agreement/privacy.html\"}", // 隐私协议
            "sns://browser/goto/{\"url\":\"https://fe.w.corp.example/honor-h5/view/agreement/service.html\"}", // 用户协议
            "sns://browser/goto/{\"url\":\"https://m.passport.corp.example/app/center\"}", // 账号安全
            "https://fe.w.corp.example/hy-answer-card/view/onebyone.html", //一站到底
            "http://dmlive.w.corp.example/v1", //直播地址
            "https://a.w.corp.example/scene", // 发现
            "http://sns-feedback.sce.intranet.example/",
            "https://op.t.corp.example/wc2018/views/",
            "http://msapi.t.corp.example/opchannel/"
    );

    /**
     * System property that points every server of the environment at one host: with
     * -Dkan.server=http://127.0.0.1:8080 each url keeps its path and scheme but goes to
     * 127.0.0.1:8080 (http and https urls also take the property's scheme). Unset, the urls stay
     * as listed. It is read when the enum is loaded, so it must be set before.
     */
    public static final String SERVER_PROPERTY = "kan.server";
    /** With SERVER_PROPERTY, the host:port that ws and wss urls go to instead (a WebSocket server of its own). */
    public static final String WS_PROPERTY = "kan.ws";

    /** In a holder: the enum constants call server() before the enum's own static fields are set. */
    private static final class Urls {
        static final Pattern AUTHORITY = Pattern.compile("(https?|wss?|tcp)://[^/\"?]+");
    }

    /**
     * url with the host (and port) of every address in it replaced as SERVER_PROPERTY says.
     */
    public static String server(String url) {
        // The property is read again on every call rather than cached. A null url, or an unset or
        // blank property, returns the url untouched.
        String server = System.getProperty(SERVER_PROPERTY);
        if (url == null || server == null || server.trim().length() == 0) {
            return url;
        }
        Matcher local = Urls.AUTHORITY.matcher(server.trim());
        if (!local.find()) {
            return url;
        }
        String localScheme = local.group(1);
        String localAuthority = local.group().substring(localScheme.length() + 3);
        Matcher m = Urls.AUTHORITY.matcher(url);
        // appendReplacement and appendTail build the result in this buffer, so each matched
        // authority is swapped while the text between matches is copied as is.
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String scheme = m.group(1).startsWith("http") ? localScheme : m.group(1);
            String ws = System.getProperty(WS_PROPERTY);
            m.appendReplacement(sb, Matcher.quoteReplacement(scheme + "://" + (scheme.startsWith("ws") && ws != null ? ws : localAuthority)));
        }
        // Copies everything after the last match, so paths and query strings survive. With no
        // match at all, the result equals the input url.
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Set once per constant in the constructor. The value is an android.util.Log priority: VERBOSE
     * for TEST and BEFORE_RELEASE, ERROR for ONLINE.
     */
    public int logLevel;
    public String base;
    public String domainMsgapi;
    public String homeDomain;
    public String mqtt;
    public String newChatDomain;
    public String newChatGroupActiveDomain;
    public String newChatPollDomain;
    public String newChatCrmDomain;
    public String shareSDKDomain;
    public String redPacketDomain;
    public String squareGuideDomain;
    public String bi;
    public String localSearch;
    public String webSocket;
    public String walletSocket;
    public String redpacketAddress;
    public String couponAddress;
    public String redPacketHelpPageAddr;
    public String passport;
    public String mixpanel;
    public String authAddress;
    public String H5QuestionPage;
    public String userAgreement;
    public String privacyAgreement;
    public String security;
    public String answerPage;
    public String liveUrl;
    public String editSource;
    public String userFeedback;
    public String worldCup;
    public String channelUrl;

    /**
     * Arguments are positional, so every constant must list its urls in this parameter order. A
     * new url has to be added at the same position in all three constants and assigned here. Every
     * url argument passes through server(), while logLevel is stored as given.
     */
    ApiEnvironment(int logLevel, String base, String domainMsgapi, String homeDomain, String mqtt, String newChatDomain, String newChatGroupActiveDomain, String newChatPollDomain, String newChatCrmDomain, String shareSDKDomain, String redPacketDomain, String squareGuideDomain, String bi, String localSearch, String webSocket, String walletSocket, String redpacketAddress, String couponAddress, String redPacketHelpPageAddr,String passport, String mixpanel, String authAddress, String H5QuestionPage, String privacyAgreement, String userAgreement, String security, String answerPage, String liveUrl, String editSource, String userFeedback, String worldCup,String channelUrl) {
        this.logLevel = logLevel;
        this.base = server(base);
        this.domainMsgapi = server(domainMsgapi);
        this.homeDomain = server(homeDomain);
        this.mqtt = server(mqtt);
        this.newChatDomain = server(newChatDomain);
        this.newChatPollDomain = server(newChatPollDomain);
        this.newChatGroupActiveDomain = server(newChatGroupActiveDomain);
        this.newChatCrmDomain = server(newChatCrmDomain);
        this.shareSDKDomain = server(shareSDKDomain);
        this.redPacketDomain = server(redPacketDomain);
        this.squareGuideDomain = server(squareGuideDomain);
        this.bi = server(bi);
        this.localSearch = server(localSearch);
        this.webSocket = server(webSocket);
        this.walletSocket = server(walletSocket);
        this.redpacketAddress = server(redpacketAddress);
        this.couponAddress = server(couponAddress);
        this.redPacketHelpPageAddr = server(redPacketHelpPageAddr);
        this.passport = server(passport);
        this.mixpanel = server(mixpanel);
        this.authAddress = server(authAddress);
        this.H5QuestionPage = server(H5QuestionPage);
        this.userAgreement = server(userAgreement);
        this.privacyAgreement = server(privacyAgreement);
        this.security = server(security);
        this.answerPage = server(answerPage);
        this.liveUrl = server(liveUrl);
        this.editSource = server(editSource);
        this.userFeedback = server(userFeedback);
        this.worldCup = server(worldCup);
        this.channelUrl = server(channelUrl);
    }

}
