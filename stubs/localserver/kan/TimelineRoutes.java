// Stand-in for app B's feed publishing and follows-timeline endpoints.
package localserver.kan;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import localserver.Envelope;
import localserver.LocalServer;

public final class TimelineRoutes {
    private TimelineRoutes() {
    }

    public static void register(LocalServer s) {
        // TweetPhotoTextRequest -> a Feed (modle.Feed) by the signed-in user, with its uploaded pictures.
        s.route("/330000/v6/feeds/dynamic", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject feed = FeedRoutes.newFeed(s.store, u, c.param("content"));
            String id = feed.get("feedId").getAsString();
            feed.add("sourceFeed", feed.deepCopy());
            FeedRoutes.addPictures(s, feed, c.param("imageFiles"), c.param("picTpl"));
            s.store.add("feeds", feed);
            FeedRoutes.noteTopics(s.store, u, c.param("content"));
            return Envelope.kan(Envelope.obj("feedId", id, "newFeedId", id, "feedStatus", 1));
        });
        // TimelineDataManager: ApiBeans.ApiTimelineData, the page below "time_since" (a score); each
        // feed's publishTime carries its score, which TimelineAdapter.getNextFeedStartTime sends back.
        s.route("/330000/v5/feeds/follows_timeline", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            int count = c.intParam("count", 20);
            String me = u.get("userId").getAsString();
            List<JsonObject> page = s.store.timeline(me, c.longParam("time_since", 0), Integer.MAX_VALUE);
            // The posts of users on the caller's un_see list (SetUnShowUserActivity) are left out.
            page.removeIf(f -> AppRoutes.listed(s, me, "un_see", f.get("userId").getAsString()));
            boolean more = page.size() > count;
            JsonArray list = new JsonArray();
            page.subList(0, Math.min(count, page.size())).forEach(f -> list.add(withCursor(f)));
            return Envelope.kan(Envelope.obj("feedList", list, "infoCount", list.size(), "hasMore", more ? 1 : 0));
        });
        // SquareLoginActivity, the square (ApiBeans.ApiSquareFeedList): everyone's own posts, newest first, below
        // time_since (the createTime of the last feed shown; the first page sends a date, which is no number).
        s.route("/330000/v6/square/login/timeline", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            long before = c.longParam("time_since", 0);
            List<JsonObject> feeds = s.store.list("feeds");
            JsonArray list = new JsonArray();
            boolean more = false;
            for (int i = feeds.size() - 1; i >= 0; i--) {
                JsonObject f = feeds.get(i);
                if (f.has("repostsFeedId") || (before > 0 && f.get("score").getAsLong() >= before)) {
                    continue;
                }
                if (list.size() == SQUARE_PAGE) {
                    more = true;
                    break;
                }
                list.add(f);
            }
            return Envelope.kan(Envelope.obj("feedList", list, "infoCount", list.size(), "totalCount", list.size(),
                    "hasMore", more ? 1 : 0));
        });
    }

    /** Feeds of a SquareLoginActivity page. */
    private static final int SQUARE_PAGE = 20;

    /** A copy of the feed whose publishTime carries its score: the cursor the app sends back for the next page. */
    static JsonObject withCursor(JsonObject feed) {
        JsonObject shown = feed.deepCopy();
        shown.addProperty("publishTime", feed.get("score").getAsString());
        return shown;
    }
}
