/*
 * Maps protocol URLs to dispatcher classes through two static tables filled once at class load.
 * ACTION_MAP_OLD is keyed by URL prefixes. ACTION_MAP_NEW is keyed by the single path segment of a
 * deep link on the app scheme and the expected host. getMatchResult tries the prefixes first, then
 * the deep-link form, and returns the matching entry or null. SnsBrowser uses a non-null result as
 * the test that a URL is recognised, and the entry's Class value names the dispatcher that handles
 * it.
 */
package hy.sohu.com.app.actions.base;

import android.net.Uri;
import android.text.TextUtils;

import hy.sohu.com.app.actions.model.BusinessListDispatcher;
import hy.sohu.com.app.actions.model.ChatConversationDispatcher;
import hy.sohu.com.app.actions.model.ChatFissionDispatcher;
import hy.sohu.com.app.actions.model.CircleHotListDispatcher;
import hy.sohu.com.app.actions.model.CircleMarketDispatcher;
import hy.sohu.com.app.actions.model.CircleTogetherDispatcher;
import hy.sohu.com.app.actions.model.CpLikemeDispatcher;
import hy.sohu.com.app.actions.model.GoNewUrlDispatcher;
import hy.sohu.com.app.actions.model.GroupChatListDispatcher;
import hy.sohu.com.app.actions.model.IdentityVerifyDispatcher;
import hy.sohu.com.app.actions.model.InviteCardDispatcher;
import hy.sohu.com.app.actions.model.InviteGroupDispatcher;
import hy.sohu.com.app.actions.model.InviteShareDispatcher;
import hy.sohu.com.app.actions.model.InvitedActivityDispatcher;
import hy.sohu.com.app.actions.model.MapStoryDispatcher;
import hy.sohu.com.app.actions.model.MessageDispatcher;
import hy.sohu.com.app.actions.model.MessageNoticeDispatcher;
import hy.sohu.com.app.actions.model.OldShareDispatcher;
import hy.sohu.com.app.actions.model.OpenBrowserDispatcher;
import hy.sohu.com.app.actions.model.PayTopManagerDispatcher;
import hy.sohu.com.app.actions.model.PersonalityTagDispatcher;
import hy.sohu.com.app.actions.model.PrivacyDispatcher;
import hy.sohu.com.app.actions.model.PushSettingDispatcher;
import hy.sohu.com.app.actions.model.QRcodeLoginDispatcher;
import hy.sohu.com.app.actions.model.RecommendUserListDispatcher;
import hy.sohu.com.app.actions.model.SavePhotoPrivacyDispatcher;
import hy.sohu.com.app.actions.model.SecurityCenterDispatcher;
import hy.sohu.com.app.actions.model.SettingPageDispatcher;
import hy.sohu.com.app.actions.model.ShareDispatcher;
import hy.sohu.com.app.actions.model.TeamUpDispatcher;
import hy.sohu.com.app.actions.model.ToBadgeListDispather;
import hy.sohu.com.app.actions.model.ToChatDispatcher;
import hy.sohu.com.app.actions.model.ToCircleClassifyListDispatcher;
import hy.sohu.com.app.actions.model.ToCircleManagerDispatcher;
import hy.sohu.com.app.actions.model.ToCircleMemberDispatcher;
import hy.sohu.com.app.actions.model.ToClearMyGroupDispatcher;
import hy.sohu.com.app.actions.model.ToCreateCircleDispatcher;
import hy.sohu.com.app.actions.model.ToDiscoverPageRecommendFeedListDispatcher;
import hy.sohu.com.app.actions.model.ToDiscoveryDispatcher;
import hy.sohu.com.app.actions.model.ToErrandDetailDispatcher;
import hy.sohu.com.app.actions.model.ToFeedBackDispatcher;
import hy.sohu.com.app.actions.model.ToFeedDetailDispatcher;
import hy.sohu.com.app.actions.model.ToFriendCircleDispatcher;
import hy.sohu.com.app.actions.model.ToLocationMapDispatcher;
import hy.sohu.com.app.actions.model.ToMyCircleDispatcher;
import hy.sohu.com.app.actions.model.ToNewFriendDispatcher;
import hy.sohu.com.app.actions.model.ToProfileDispatcher;
import hy.sohu.com.app.actions.model.ToProfileEditPageDispatcher;
import hy.sohu.com.app.actions.model.ToRateObjectDispatcher;
import hy.sohu.com.app.actions.model.ToRateThemeDispatcher;
import hy.sohu.com.app.actions.model.ToScanQrCodeDispatcher;
import hy.sohu.com.app.actions.model.ToSchoolBindCourseDispatcher;
import hy.sohu.com.app.actions.model.ToShareFeedDispatcher;
import hy.sohu.com.app.actions.model.ToTaglineDispatcher;
import hy.sohu.com.app.actions.model.ToTeamUpDetailDispather;
import hy.sohu.com.app.actions.model.ToTimelineDispatcher;
import hy.sohu.com.app.actions.model.ToVisitorListDispatcher;
import hy.sohu.com.app.actions.model.WalletDispatcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe: 实现协议解析与分发类
 */
public class Protocol {

    /**
     * HashMap iteration order is unspecified, so keys must not be prefixes of one another, or the
     * match would depend on order. None of the four current keys is a prefix of another.
     */
    private static final Map<String, Class> ACTION_MAP_OLD = new HashMap<String, Class>();

    /**
     * Keys are compared case-sensitively with the whole path segment, so "Chat" does not match
     * "chat".
     */
    private static final Map<String, Class> ACTION_MAP_NEW = new HashMap<String, Class>();

    static {
        // Both the app-scheme and sns-scheme browser prefixes resolve to GoNewUrlDispatcher.
        ACTION_MAP_OLD.put("sohuhy://browser/goto/", GoNewUrlDispatcher.class);
        ACTION_MAP_OLD.put("sohuhy://inviteShare/", InviteShareDispatcher.class);
        // SnsBrowser.buildShareUri emits this prefix, so the shares it builds resolve here.
        ACTION_MAP_OLD.put("sohuhy://shareSDK/open/", OldShareDispatcher.class);
        ACTION_MAP_OLD.put("sns://browser/goto/", GoNewUrlDispatcher.class);

        // Adding a page means adding its segment here together with a dispatcher class.
        ACTION_MAP_NEW.put("settings", SettingPageDispatcher.class);
        ACTION_MAP_NEW.put("discovery", ToDiscoveryDispatcher.class);
        ACTION_MAP_NEW.put("discoveryTag", ToDiscoverPageRecommendFeedListDispatcher.class);
        ACTION_MAP_NEW.put("privacySetting", PrivacyDispatcher.class);
        ACTION_MAP_NEW.put("wallet", WalletDispatcher.class);
        ACTION_MAP_NEW.put("chatList", ChatConversationDispatcher.class);
        ACTION_MAP_NEW.put("browser", OpenBrowserDispatcher.class);
        ACTION_MAP_NEW.put("profile", ToProfileDispatcher.class);
        ACTION_MAP_NEW.put("feedDetail", ToFeedDetailDispatcher.class);
        ACTION_MAP_NEW.put("inviteCard", InviteCardDispatcher.class);
        ACTION_MAP_NEW.put("shareToNative", ShareDispatcher.class);
        ACTION_MAP_NEW.put("linkInviteCard", InviteGroupDispatcher.class);
        ACTION_MAP_NEW.put("groupChatFission", ChatFissionDispatcher.class);
        ACTION_MAP_NEW.put("timeline", ToTimelineDispatcher.class);
        ACTION_MAP_NEW.put("tag", ToTaglineDispatcher.class);
        // The widget click and SnsBrowser's feed-send action both use this key.
        ACTION_MAP_NEW.put("ugc", ToShareFeedDispatcher.class);
        ACTION_MAP_NEW.put("personalInfoEdit", ToProfileEditPageDispatcher.class);
        ACTION_MAP_NEW.put("recommendedUsers", RecommendUserListDispatcher.class);
        ACTION_MAP_NEW.put("savePhotoPrivacySetting", SavePhotoPrivacyDispatcher.class);
        ACTION_MAP_NEW.put("groupList", GroupChatListDispatcher.class);
        ACTION_MAP_NEW.put("notification", MessageDispatcher.class);
        ACTION_MAP_NEW.put("notificationSystem", MessageNoticeDispatcher.class);
        ACTION_MAP_NEW.put("passportSecurityCenter", SecurityCenterDispatcher.class);
        ACTION_MAP_NEW.put("pushSetting", PushSettingDispatcher.class);
        ACTION_MAP_NEW.put("clearGroupList", ToClearMyGroupDispatcher.class);
        // SnsBrowser's scan action rewrites to this key.
        ACTION_MAP_NEW.put("scan", ToScanQrCodeDispatcher.class);
        ACTION_MAP_NEW.put("circle", CircleTogetherDispatcher.class);
        ACTION_MAP_NEW.put("feedback", ToFeedBackDispatcher.class);
        // SnsBrowser's circle-square action rewrites to this key.
        ACTION_MAP_NEW.put("circleList", ToCircleClassifyListDispatcher.class);
        ACTION_MAP_NEW.put("visitorList", ToVisitorListDispatcher.class);
        ACTION_MAP_NEW.put("cardWall", CpLikemeDispatcher.class);
        ACTION_MAP_NEW.put("selectPersonalityTag", PersonalityTagDispatcher.class);
        ACTION_MAP_NEW.put("newFriend", ToNewFriendDispatcher.class);
        ACTION_MAP_NEW.put("friendCircle", ToFriendCircleDispatcher.class);
        ACTION_MAP_NEW.put("checkLocation", ToLocationMapDispatcher.class);
        ACTION_MAP_NEW.put("chat", ToChatDispatcher.class);
        ACTION_MAP_NEW.put("myCircle", ToMyCircleDispatcher.class);
        ACTION_MAP_NEW.put("circleManager", ToCircleManagerDispatcher.class);
        ACTION_MAP_NEW.put("qrcodeLogin", QRcodeLoginDispatcher.class);
        ACTION_MAP_NEW.put("circleHotList", CircleHotListDispatcher.class);
        ACTION_MAP_NEW.put("circleMarket", CircleMarketDispatcher.class);
        ACTION_MAP_NEW.put("circleTeamUpDetail", ToTeamUpDetailDispather.class);
        ACTION_MAP_NEW.put("circleTeamUpList", TeamUpDispatcher.class);
        ACTION_MAP_NEW.put("realNameAuth", IdentityVerifyDispatcher.class);
        ACTION_MAP_NEW.put("invitedActivity", InvitedActivityDispatcher.class);
        ACTION_MAP_NEW.put("map", MapStoryDispatcher.class);
        ACTION_MAP_NEW.put("topPayFeedManage", PayTopManagerDispatcher.class);
        ACTION_MAP_NEW.put("createCircle",ToCreateCircleDispatcher.class);
        ACTION_MAP_NEW.put("ratingTheme", ToRateThemeDispatcher.class);
        ACTION_MAP_NEW.put("ratingObject", ToRateObjectDispatcher.class);
        ACTION_MAP_NEW.put("vasOrderList", BusinessListDispatcher.class);
        ACTION_MAP_NEW.put("badgeWall", ToBadgeListDispather.class);
        ACTION_MAP_NEW.put("bindingCircleCourseSchedule", ToSchoolBindCourseDispatcher.class);
        ACTION_MAP_NEW.put("circleMemberList", ToCircleMemberDispatcher.class);
        ACTION_MAP_NEW.put("errandOrderDetail",ToErrandDetailDispatcher.class);
    }

    /**
     * The live map is returned, not a copy, so a caller's change affects every later
     * getMatchResult.
     */
    public static Map<String, Class> getActionMapNew() {
        return ACTION_MAP_NEW;
    }

    /**
     * 通过Url获取匹配请求
     *
     * @param url 待匹配的协议地址
     * @return 匹配到的协议项，未匹配时为null
     */
    public static Map.Entry<String, Class> getMatchResult(String url) {
        // An empty or null URL returns null before any parsing.
        if (TextUtils.isEmpty(url))
            return null;

        // Prefixes are tested case-sensitively against the raw string, query included, before any
        // URI parsing.
        for (Map.Entry<String, Class> entry : ACTION_MAP_OLD.entrySet()) {
            try {
                if (url.startsWith(entry.getKey())) {
                    return entry;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The scheme and host must match exactly and there must be exactly one path segment, while
        // the query is ignored. A path of /chat?x=1 gives the key chat, but /circle/list has two
        // segments and gives none.
        String dispatchKey = null;
        try {
            Uri uri = Uri.parse(url);
            if ("sohuhy".equals(uri.getScheme())
                    && "w.sohu.com".equals(uri.getHost())) {
                List<String> params = uri.getPathSegments();
                if (params != null && params.size() == 1) {
                    dispatchKey = params.get(0);
                }
            }
        } catch (Exception e) {
        }

        // A parse failure is swallowed and leaves the key null, so malformed input returns null
        // instead of throwing.
        if (TextUtils.isEmpty(dispatchKey))
            return null;

        // Each key is compared with equals, which gives the same entry a direct lookup would, or
        // null when none matches.
        for (Map.Entry<String, Class> entry : ACTION_MAP_NEW.entrySet()) {
            try {
                if (dispatchKey.equals(entry.getKey())) {
                    return entry;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
