// Stand-in for app A's feed publishing, repost and timeline endpoints.
package localserver.hy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
            // The rest of what was sent (at users, pictures, link...) is kept with the post.
            c.params.forEach((k, v) -> {
                if (!source.has(k)) {
                    source.addProperty(k, v);
                }
            });
            UgcRoutes.decoration(source, c);
            UgcRoutes.poll(source, c);
            UgcRoutes.at(s, source, c);
            UgcRoutes.circle(s, source, c);
            // A story (StoryVideoRequest) names its building as JSON text; a feed answers it as that object (Building).
            if (c.param("building").trim().startsWith("{")) {
                source.add("building", JsonParser.parseString(c.param("building")));
            }
            // dynamic_pic: the uploaded pictures (imageId = upload key, w, h, picType) -> picFeed.pics at their file address.
            String pictures = c.param("dynamic_pic");
            if (pictures != null && pictures.startsWith("[")) {
                source.add("picFeed", picFeed(s, pictures));
            }
            // "#name " in the text tags the post (TagSuggestBean writes tags so); a new name gets a tag record (list "tags").
            JsonArray tagIds = new JsonArray();
            Matcher tags = Pattern.compile("#([^#\\s]+)").matcher(c.param("content") == null ? "" : c.param("content"));
            while (tags.find()) {
                tagIds.add(tagId(s, tags.group(1)));
            }
            source.add("tagIds", tagIds);
            JsonObject feed = Envelope.obj("feedId", id, "tpl", 1, "score", score, "userId", u.get("userId"),
                    "sourceFeed", source);
            s.store.add("feeds", feed);
            return Envelope.hy(Envelope.obj("newFeedId", id, "feedStatus", 1));
        });
        // TimelineRequest (count, score: page below this score) -> NewTimelineBean, each feed as the caller sees it.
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
            page.forEach(f -> list.add(FeedRoutes.seenBy(s, f, u.get("userId").getAsString())));
            long last = page.isEmpty() ? 0 : page.get(page.size() - 1).get("score").getAsLong();
            return Envelope.hy(Envelope.obj("feedList", list, "infoCount", page.size(), "hasMore", more,
                    "pageInfo", Envelope.obj("score", last, "hasMore", more, "infoCount", page.size())));
        };
        s.route("/330000/v8/feeds/timeline", timeline);
        // LoactionTogetherRequest (map_id, else city; score: page below it) -> the feeds posted at that place, newest first, as the caller sees them.
        s.route("/330000/v8/feeds/location", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            String mapId = c.param("map_id");
            String city = c.param("city");
            long before = c.longParam("score", 0);
            String viewer = c.user().get("userId").getAsString();
            List<JsonObject> feeds = s.store.list("feeds");
            JsonArray list = new JsonArray();
            boolean more = false;
            for (int i = feeds.size() - 1; i >= 0 && !more; i--) {
                JsonObject f = feeds.get(i);
                JsonObject poi = f.getAsJsonObject("sourceFeed").getAsJsonObject("poiInfo");
                boolean here = poi != null && (mapId != null && !mapId.isEmpty()
                        ? poi.has("mapId") && mapId.equals(poi.get("mapId").getAsString())
                        : poi.has("city") && poi.get("city").getAsString().equals(city));
                if (here && (before <= 0 || f.get("score").getAsLong() < before)) {
                    more = list.size() == 10;
                    if (!more) {
                        list.add(FeedRoutes.seenBy(s, f, viewer));
                    }
                }
            }
            long last = list.size() == 0 ? 0 : list.get(list.size() - 1).getAsJsonObject().get("score").getAsLong();
            return Envelope.hy(Envelope.obj("feedList", list, "infoCount", list.size(), "hasMore", more,
                    "pageInfo", Envelope.obj("score", last, "hasMore", more, "infoCount", list.size())));
        });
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
        // FriendsRecentFollowRequest (more_params: the friend's userId) -> FriendsRecentFollowBean: whom the friend follows, newest first, one page.
        s.route("/330000/v8/userapi/friends/recent/follow", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonArray users = new JsonArray();
            for (String id : s.store.relations(c.param("more_params"), true)) {
                JsonObject other = s.store.userById(id);
                if (other != null) {
                    users.add(other.deepCopy());
                }
            }
            return Envelope.hy(Envelope.obj("rcmdUsers", users, "pageInfo", Envelope.obj("score", 0, "hasMore", false)));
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
            if (blocksAuthor(s, u, reposted)) {
                return Envelope.hyError(BLOCKED_AUTHOR, "author on the caller's blacklist");
            }
            String text = c.param("link_content").replaceFirst("^content=", "").replaceFirst(",fid=.*$", "");
            JsonObject feed = repost(s, u, reposted, "3".equals(c.param("type")), text);
            if (feed == null) {
                return Envelope.hyError(404, "feed not found");
            }
            return Envelope.hy(Envelope.obj("newFeedId", feed.get("feedId"),
                    "sourceFeedId", feed.getAsJsonObject("sourceFeed").get("feedId"), "repostFeedId", reposted, "content", text, "requestCode", c.param("type"), "type", c.param("type")));
        });
        // RepostSyncCircleRequest (repost_feed_id, content, targets: [{"type":"CIRCLE","targetId":ID}]) ->
        // BaseResponse<Object>: the same repost with the content as its text, also listed in each target circle the
        // caller has joined (kept as the repost's "circles").
        s.route("/feed/repost/sync/publish/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            if (blocksAuthor(s, u, c.param("repost_feed_id"))) {
                return Envelope.hyError(BLOCKED_AUTHOR, "author on the caller's blacklist");
            }
            JsonObject feed = repost(s, u, c.param("repost_feed_id"), false, c.param("content"));
            if (feed == null) {
                return Envelope.hyError(404, "feed not found");
            }
            JsonArray circles = new JsonArray();
            for (JsonElement t : JsonParser.parseString(c.param("targets")).getAsJsonArray()) {
                JsonObject circle = CircleRoutes.circle(s, t.getAsJsonObject().get("targetId").getAsString());
                if (circle != null && CircleRoutes.relation(circle, CircleRoutes.userId(u)) != CircleRoutes.NOT_JOINED) {
                    circles.add(circle.get("circleId"));
                }
            }
            feed.add("circles", circles);
            return Envelope.hy(Envelope.obj("newFeedId", feed.get("feedId")));
        });
        UserRoutes.AsUser delete = (c, u) -> {
            String id = c.param("feed_id");
            boolean removed = s.store.removeIf("feeds", f -> f.get("feedId").getAsString().equals(id)
                    && f.get("userId").equals(u.get("userId")));
            if (removed) {
                // Kept as deleted: its detail answers it so from then on (FeedRoutes' feeds/detail).
                s.store.add("deletedFeeds", Envelope.obj("feedId", id));
                // A deleted repost (a pure one undone) leaves its feed's reposts and count.
                for (JsonObject r : s.store.list("reposts")) {
                    JsonObject original = r.get("feedId").getAsString().equals(id) ? s.store.find("feeds", "feedId", r.get("sourceFeedId").getAsString()) : null;
                    if (original != null) {
                        JsonObject source = original.getAsJsonObject("sourceFeed");
                        source.addProperty("repostCount", Math.max(0, source.get("repostCount").getAsInt() - 1));
                    }
                }
                s.store.removeIf("reposts", r -> r.get("feedId").getAsString().equals(id));
                // Its reposts carry it as deleted (status 0, without its text).
                for (JsonObject f : s.store.list("feeds")) {
                    JsonObject source = f.getAsJsonObject("sourceFeed");
                    if (Envelope.str(source, "feedId").equals(id)) {
                        source.addProperty("status", 0);
                        source.addProperty("content", "");
                    }
                }
            }
            return removed ? Envelope.hy(Envelope.obj("feedId", id)) : Envelope.hyError(404, "feed not found");
        };
        s.route("/330000/v6/feeds/delete", UserRoutes.caller(delete));
        s.route("/circle/bump/feed/delete/v20", BumpRoutes.byAuthor(s, "feeds", "feedId", "feed_id", delete));
        // FeedOwnerHiddenOperateRequest (feed_id, action 1 only the author sees it, 2 public): the author's choice, kept
        // as the post's ownerHidden.
        s.route("/feed/visibility/operate/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject feed = s.store.find("feeds", "feedId", c.param("feed_id"));
            if (feed == null || !feed.get("userId").equals(u.get("userId"))) {
                return Envelope.hyError(404, "feed not found");
            }
            feed.getAsJsonObject("sourceFeed").addProperty("ownerHidden", c.intParam("action", 2) == 1);
            return Envelope.hy(Envelope.obj());
        });
    }

    /** The feed's author is on the caller's blacklist (b_list): the repost panel offers to take them off it. */
    static final int BLOCKED_AUTHOR = 308000;

    private static boolean blocksAuthor(LocalServer s, JsonObject u, String feedId) {
        JsonObject feed = s.store.find("feeds", "feedId", feedId);
        return feed != null && ProfileRoutes.listed(s, u.get("userId").getAsString(), "b_list", feed.get("userId").getAsString());
    }

    /** The repost of the feed reposted that "/330000/v6/feeds/repost" keeps (see there); null when there is no such feed. */
    private static JsonObject repost(LocalServer s, JsonObject u, String reposted, boolean pure, String text) {
        JsonObject target = s.store.find("feeds", "feedId", reposted);
        if (target == null) {
            return null;
        }
        String id = s.store.nextId("f");
        long score = s.store.nextScore();
        JsonObject source = target.getAsJsonObject("sourceFeed");
        // A repost of a repost counts on the feed first posted, which the repost holds a copy of.
        JsonObject original = s.store.find("feeds", "feedId", source.get("feedId").getAsString());
        if (original != null) {
            source = original.getAsJsonObject("sourceFeed");
        }
        source.addProperty("repostCount", source.get("repostCount").getAsInt() + 1);
        JsonObject feed = Envelope.obj("feedId", id, "tpl", pure ? 2 : 3, "score", score, "userId", u.get("userId"),
                "sourceFeed", source.deepCopy());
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
                "userName", u.get("userName"), "avatar", u.get("avatar"), "content", text, "timeId", score, "status", 1, "pure", pure));
        return feed;
    }

    /** The id of the tag with this name, made on its first use. */
    static String tagId(LocalServer s, String name) {
        JsonObject t = s.store.find("tags", "tagName", name);
        if (t != null) {
            return t.get("tagId").getAsString();
        }
        String id = s.store.nextId("t");
        s.store.add("tags", Envelope.obj("tagId", id, "tagName", name));
        return id;
    }

    /** The uploaded pictures a post names (dynamic_pic: imageId = upload key, w, h, picType) as its picFeed, at their file address. */
    static JsonObject picFeed(LocalServer s, String pictures) {
        JsonArray pics = new JsonArray();
        for (JsonElement e : JsonParser.parseString(pictures).getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            // The app sends the upload key as "p" (PictureFeedRequest); "imageId" also names it.
            String url = s.url() + "/330000/files/" + (p.has("p") ? p.get("p") : p.get("imageId")).getAsString();
            pics.add(Envelope.obj("bp", url, "tp", url, "rp", url, "bw", p.get("w"), "bh", p.get("h"),
                    "tw", p.get("w"), "picType", p.has("picType") ? p.get("picType") : 0));
        }
        return Envelope.obj("pics", pics, "picTpl", "0");
    }
}
