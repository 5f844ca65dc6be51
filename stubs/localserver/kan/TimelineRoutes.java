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
        // TweetPhotoTextRequest -> a Feed (modle.Feed) by the signed-in user, with its uploaded pictures; share/outter/pic
        // takes the same post of a picture another app's share SDK handed over (PicCsAndShareRunable).
        LocalServer.Handler post = c -> {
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
        };
        s.route("/330000/v6/feeds/dynamic", post);
        s.route("/330000/v6/share/outter/pic", post);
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
            page.subList(0, Math.min(count, page.size())).forEach(f -> list.add(together(s, withCursor(f))));
            return Envelope.kan(Envelope.obj("feedList", list, "infoCount", list.size(), "hasMore", more ? 1 : 0));
        });
        // FeedTogetherModel (FeedTogetherActivity): ApiBeans.ApiTimelineData, the other posts of feed_id's author
        // but feed_id itself, newest first, below since_time (a score, as publishTime carries it on the timeline;
        // the first page sends a date, which is no number).
        s.route("/330000/v7/together/feed/timeline/search", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            String current = c.param("feed_id");
            JsonObject feed = s.store.find("feeds", "feedId", current);
            if (feed == null) {
                return Envelope.kanError(404, "no feed");
            }
            String author = feed.get("userId").getAsString();
            int count = c.intParam("count", 10);
            List<JsonObject> page = s.store.feedsBelow(c.longParam("since_time", 0), count + 1,
                    f -> f.get("userId").getAsString().equals(author) && !f.get("feedId").getAsString().equals(current));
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
            List<JsonObject> page = s.store.feedsBelow(c.longParam("time_since", 0), SQUARE_PAGE + 1, f -> !f.has("repostsFeedId"));
            boolean more = page.size() > SQUARE_PAGE;
            JsonArray list = new JsonArray();
            page.subList(0, Math.min(SQUARE_PAGE, page.size())).forEach(list::add);
            return Envelope.kan(Envelope.obj("feedList", list, "infoCount", list.size(), "totalCount", list.size(),
                    "hasMore", more ? 1 : 0));
        });
    }

    /**
     * A timeline feed with its author's other posts in the store, for FeedItem's together row (Feed's
     * userTogetherFeedCount and togetherUserName), and its currentFeedId, which FeedTogetherModel sends back.
     */
    private static JsonObject together(LocalServer s, JsonObject shown) {
        String author = shown.get("userId").getAsString();
        long others = s.store.list("feeds").stream().filter(f -> f.get("userId").getAsString().equals(author)).count() - 1;
        shown.addProperty("userTogetherFeedCount", others);
        shown.add("togetherUserName", shown.get("userName"));
        shown.add("currentFeedId", shown.get("feedId"));
        return shown;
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
