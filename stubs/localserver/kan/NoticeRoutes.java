// Stand-in for app B's message notice endpoints (comments, replies, reposts, @ and new followers of the signed-in user).
package localserver.kan;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import localserver.Envelope;
import localserver.LocalServer;
import localserver.Store;

/**
 * The notices are made from what the other routes keep: comments on the user's feeds and replies
 * to the user's comments ("comments"), reposts of the user's feeds and feeds naming "@user"
 * ("feeds"). Type 1 holds those from users the caller follows, type 2 the others.
 */
public final class NoticeRoutes {
    /** MessageNoticeBean.msgType */
    private static final int AT = 1;
    private static final int REPOST_COMMENT = 2;
    private static final int REPOST_PURE = 3;
    private static final int COMMENT = 4;
    private static final int COMMENT_REPLAY = 5;

    private NoticeRoutes() {
    }

    public static void register(LocalServer s) {
        s.route("/330000/v5/messages/timeline", c -> {
            JsonObject u = c.user();
            return u == null ? UserRoutes.signedOut() : followers(s, u, parseTime(c.param("time_since")), c.intParam("count", 20));
        });
        // ApiMessageNew.MessageNoticeResponse: the notices of one type older than since_time, newest first.
        s.route("/330000/v6/users/msg_list", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            int type = c.intParam("type", 1);
            long before = parseTime(c.param("since_time"));
            int count = c.intParam("count", 20);
            long readAt = u.has("noticeReadAt") ? u.get("noticeReadAt").getAsLong() : 0;
            // The first page holds the unread notices only, when there are any; the older ones
            // follow on the next pages.
            boolean onlyNew = false;
            List<JsonObject> all = notices(s.store, u.get("userId").getAsString(), type);
            if (before <= 0 && !all.isEmpty() && all.get(0).get("timeId").getAsLong() > readAt) {
                onlyNew = true;
            }
            JsonArray list = new JsonArray();
            boolean more = false;
            for (JsonObject n : all) {
                long time = n.get("timeId").getAsLong();
                if (before > 0 && time >= before) {
                    continue;
                }
                if (list.size() == count || (onlyNew && time <= readAt)) {
                    more = true;
                    break;
                }
                list.add(n);
            }
            return Envelope.kan(Envelope.obj("infoCount", list.size(), "isNewMsg", onlyNew ? 1 : 0,
                    "hasMore", more ? 1 : 0, "msgList", list));
        });
        // RedPointPullingManager (ApiBeans.ApiMessageUnReadCount, message host): the notices newer than the last
        // msg_mark as type 10, those of users followed (followMsgCount) and of the others (otherMsgCount).
        s.route("/v6/messages/count/type_unread", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            long readAt = u.has("noticeReadAt") ? u.get("noticeReadAt").getAsLong() : 0;
            int[] unread = new int[3];
            for (int type = 1; type <= 2; type++) {
                for (JsonObject n : notices(s.store, u.get("userId").getAsString(), type)) {
                    unread[type] += n.get("timeId").getAsLong() > readAt ? 1 : 0;
                }
            }
            JsonArray list = new JsonArray();
            list.add(Envelope.obj("type", 10, "msg_unread_count", unread[1] + unread[2], "followMsgCount", unread[1],
                    "otherMsgCount", unread[2]));
            return Envelope.kan(Envelope.obj("unreadCountList", list));
        });
        // The notices up to now count as read.
        s.route("/330000/v6/users/msg_mark", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            u.addProperty("noticeReadAt", s.store.nextScore());
            return Envelope.kan(null);
        });
    }

    /** since_time is the createTime of the last notice shown (a time stamp); the first page sends a date far ahead. */
    /**
     * MessageNotificationActivity (ApiBeans.ApiMessageList): the users who follow the caller as MessageBean type 1,
     * newest follow first (a follow's time from "follow_times", 0 when none was kept), older than time_since.
     */
    private static Object followers(LocalServer s, JsonObject u, long before, int count) {
        String me = u.get("userId").getAsString();
        List<JsonObject> rows = new ArrayList<>();
        for (String id : s.store.relations(me, false)) {
            JsonObject t = s.store.find("follow_times", "pair", id + ">" + me);
            JsonObject who = s.store.userById(id);
            long time = t == null ? 0 : t.get("time").getAsLong();
            if (who != null && (before <= 0 || time < before)) {
                rows.add(Envelope.obj("type", 1, "userId", id, "userName", who.get("userName"), "avatar", who.get("avatar"),
                        "messageId", id + ">" + me, "content", Envelope.str(who, "description"), "createTime", String.valueOf(time)));
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        JsonArray list = new JsonArray();
        rows.subList(0, Math.min(count, rows.size())).forEach(list::add);
        return Envelope.kan(Envelope.obj("feedList", list, "infoCount", list.size(), "totalCount", rows.size(),
                "hasMore", rows.size() > count ? 1 : 0));
    }

    private static long parseTime(String since) {
        try {
            return Long.parseLong(since.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The caller's notices of one type, newest first. */
    static List<JsonObject> notices(Store store, String me, int type) {
        JsonObject user = null;
        List<JsonObject> feeds = store.list("feeds");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject comment : store.list("comments")) {
            String from = comment.get("userId").getAsString();
            if (from.equals(me)) {
                continue;
            }
            JsonObject feed = store.find("feeds", "feedId", comment.get("feedId").getAsString());
            boolean replyToMe = comment.has("commentUserId") && me.equals(comment.get("commentUserId").getAsString());
            boolean onMyFeed = feed != null && me.equals(feed.get("userId").getAsString());
            if (replyToMe || onMyFeed) {
                JsonObject n = notice(store, comment, replyToMe ? COMMENT_REPLAY : COMMENT, feed);
                n.add("commentId", comment.get("commentId"));
                n.add("comment", comment.get("comment"));
                n.add("content", comment.get("comment"));
                all.add(n);
            }
        }
        for (JsonObject f : feeds) {
            String from = f.get("userId").getAsString();
            if (from.equals(me)) {
                continue;
            }
            if (f.has("repostsFeedId")) {
                JsonObject source = store.find("feeds", "feedId", f.get("repostsFeedId").getAsString());
                if (source != null && me.equals(source.get("userId").getAsString())) {
                    String words = f.get("content").getAsString();
                    JsonObject n = notice(store, f, words.isEmpty() ? REPOST_PURE : REPOST_COMMENT, source);
                    n.add("repostFeedId", f.get("feedId"));
                    n.addProperty("content", words);
                    JsonArray users = new JsonArray();
                    users.add(n.get("userInfo"));
                    n.add("userList", users);
                    all.add(n);
                    continue;
                }
            }
            if (user == null) {
                user = store.userById(me);
            }
            String content = Envelope.str(f, "content");
            if (user != null && content.contains("@" + user.get("userName").getAsString())) {
                JsonObject n = notice(store, f, AT, f);
                n.addProperty("content", content);
                all.add(n);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : all) {
            boolean followed = store.follows(me, n.get("userId").getAsString());
            if ((type == 1) == followed) {
                out.add(n);
            }
        }
        out.sort((a, b) -> Long.compare(b.get("timeId").getAsLong(), a.get("timeId").getAsLong()));
        return out;
    }

    private static JsonObject notice(Store store, JsonObject record, int msgType, JsonObject feed) {
        String from = record.get("userId").getAsString();
        JsonObject author = store.userById(from);
        JsonObject info = Envelope.obj("userId", from, "userName", record.get("userName"),
                "avatar", author == null ? "" : author.get("avatar"));
        JsonObject n = Envelope.obj("userId", from, "userName", record.get("userName"), "avatar", info.get("avatar"),
                "userInfo", info, "msgType", msgType, "timeId", record.get("timeId"),
                "createTime", String.valueOf(record.get("timeId").getAsLong()), "status", 1,
                "contentStatus", feed == null ? 0 : 1);
        if (feed != null) {
            // MessageDisplayFeed.displayType: 1 pictures (style_pic: {"0": {"p": url}, ...}), 2 text, 3 video.
            JsonObject source = feed.has("sourceFeed") ? feed.getAsJsonObject("sourceFeed") : feed;
            JsonObject display = Envelope.obj("feedId", feed.get("feedId"), "feedType", feed.has("feedType") ? feed.get("feedType") : 1,
                    "titleContent", feed.get("content"), "displayStatus", 1,
                    "displayType", source.has("video") ? "3" : source.has("smallPicList") ? "1" : "2");
            if (source.has("video")) {
                display.addProperty("videoCoverPic", Envelope.obj("0", Envelope.obj("p", source.getAsJsonObject("video").get("videoCoverUrl"))).toString());
            } else if (source.has("smallPicList")) {
                JsonObject pictures = new JsonObject();
                for (com.google.gson.JsonElement p : source.getAsJsonArray("smallPicList")) {
                    pictures.add(String.valueOf(pictures.size()), Envelope.obj("p", p.getAsJsonObject().get("uri")));
                }
                display.addProperty("style_pic", pictures.toString());
            }
            n.add("displayFeed", display);
        }
        return n;
    }
}
