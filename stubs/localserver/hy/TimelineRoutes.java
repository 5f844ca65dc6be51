// Stand-in for app A's feed publishing, repost and timeline endpoints.
package localserver.hy;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import localserver.Envelope;
import localserver.LocalServer;

public final class TimelineRoutes {
    private TimelineRoutes() {
    }

    public static void register(LocalServer s) {
        // PictureFeedRequest map -> PublishFeedResponseBean; the feed is a NewFeedBean whose
        // sourceFeed holds the post.
        s.route("/330000/v8/feeds/publish", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String id = s.store.nextId("f");
            long score = s.store.nextScore();
            JsonObject source = Envelope.obj("feedId", id, "userId", u.get("userId"), "userName", u.get("userName"),
                    "avatar", u.get("avatar"), "content", c.param("content"), "stpl", c.intParam("stpl", 1),
                    "score", score, "status", 1, "likeCount", 0, "commentCount", 0, "repostCount", 0);
            JsonObject feed = Envelope.obj("feedId", id, "tpl", 1, "score", score, "userId", u.get("userId"),
                    "sourceFeed", source);
            s.store.add("feeds", feed);
            return Envelope.hy(Envelope.obj("newFeedId", id, "feedStatus", 1));
        });
        // TimelineRequest (count, score: page below this score) -> NewTimelineBean.
        LocalServer.Handler timeline = c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            int count = c.intParam("count", 10);
            List<JsonObject> page = s.store.timeline(u.get("userId").getAsString(), c.longParam("score", 0), count + 1);
            boolean more = page.size() > count;
            page = page.subList(0, Math.min(count, page.size()));
            JsonArray list = new JsonArray();
            page.forEach(list::add);
            long last = page.isEmpty() ? 0 : page.get(page.size() - 1).get("score").getAsLong();
            return Envelope.hy(Envelope.obj("feedList", list, "infoCount", page.size(), "hasMore", more,
                    "pageInfo", Envelope.obj("score", last, "hasMore", more, "infoCount", page.size())));
        };
        s.route("/330000/v8/feeds/timeline", timeline);
        // The teen-mode page: the same timeline (TimelineRepository2 sends the same parameters).
        s.route("/330000/v8/feeds/teen/timeline", timeline);
        // TimelineContainerFeedbackRequest (mid, type 1 show / 2 hide / 3 not interested): kept per user.
        s.route("/330000/v8/feeds/container/feedback", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            s.store.add("containerFeedback", Envelope.obj("userId", u.get("userId"), "mid", c.param("mid"),
                    "type", c.intParam("type", 0)));
            return Envelope.hy(null);
        });
        // RepostPostRequest (repost_feed_id, type "3": pure repost, link_content: "content=TEXT"
        // followed by ",fid=ID" for each repost of the chain) -> RepostPostResponseBean. The repost
        // is a feed of the reposter around the same source feed: tpl 2 for a pure repost, tpl 3
        // with the text as its first link line before the reposted feed's lines otherwise; the
        // source counts it and lists it in "reposts".
        s.route("/330000/v6/feeds/repost", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String reposted = c.param("repost_feed_id");
            JsonObject target = null;
            for (JsonObject f : s.store.list("feeds")) {
                if (f.get("feedId").getAsString().equals(reposted)) {
                    target = f;
                }
            }
            if (target == null) {
                return Envelope.hyError(404, "feed not found");
            }
            boolean pure = "3".equals(c.param("type"));
            String id = s.store.nextId("f");
            long score = s.store.nextScore();
            JsonObject source = target.getAsJsonObject("sourceFeed");
            source.addProperty("repostCount", source.get("repostCount").getAsInt() + 1);
            JsonObject feed = Envelope.obj("feedId", id, "tpl", pure ? 2 : 3, "score", score, "userId", u.get("userId"),
                    "sourceFeed", source.deepCopy());
            String text = c.param("link_content").replaceFirst("^content=", "").replaceFirst(",fid=.*$", "");
            if (!pure) {
                JsonArray lines = new JsonArray();
                lines.add(Envelope.obj("feedId", id, "userId", u.get("userId"), "userName", u.get("userName"),
                        "avatar", u.get("avatar"), "content", text, "score", score, "status", 1));
                if (target.has("linkContent")) {
                    lines.addAll(target.getAsJsonArray("linkContent"));
                }
                feed.add("linkContent", lines);
            }
            s.store.add("feeds", feed);
            s.store.add("reposts", Envelope.obj("feedId", id, "sourceFeedId", source.get("feedId"), "userId", u.get("userId"),
                    "userName", u.get("userName"), "avatar", u.get("avatar"), "content", text, "timeId", score, "status", 1));
            return Envelope.hy(Envelope.obj("newFeedId", id, "sourceFeedId", source.get("feedId"), "repostFeedId", reposted,
                    "content", text, "requestCode", c.param("type"), "type", c.param("type")));
        });
        s.route("/330000/v6/feeds/delete", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String id = c.param("feed_id");
            boolean removed = s.store.removeIf("feeds", f -> f.get("feedId").getAsString().equals(id)
                    && f.get("userId").equals(u.get("userId")));
            return removed ? Envelope.hy(Envelope.obj("feedId", id)) : Envelope.hyError(404, "feed not found");
        });
    }
}
