// Stand-in for app B's feed publishing and follows-timeline endpoints, the timeline's kept cards and their controls.
package localserver.kan;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import localserver.Envelope;
import localserver.LocalServer;

public final class TimelineRoutes {
    /** The timeline's answers keep a feed record's explicit nulls: a field the server sends without a value. */
    private static final Gson NULLS = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private TimelineRoutes() {
    }

    public static void register(LocalServer s) {
        // TweetPhotoTextRequest -> a Feed (modle.Feed) by the signed-in user, with its uploaded pictures; share/outter/pic
        // takes the same post of a picture another app's share SDK handed over (PicCsAndShareRunable), and
        // share/outter/formatted/url one whose picture the sharing page made (nothing uploaded).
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
        s.route("/330000/v6/share/outter/formatted/url", post);
        // TimelineDataManager: ApiBeans.ApiTimelineData, the page below "time_since" (a score); each
        // feed's publishTime carries its score, which TimelineAdapter.getNextFeedStartTime sends back.
        s.route("/330000/v5/feeds/follows_timeline", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            int count = c.intParam("count", 20);
            String me = u.get("userId").getAsString();
            long before = c.longParam("time_since", 0);
            List<JsonObject> page = s.store.timeline(me, before, Integer.MAX_VALUE);
            // The posts of users on the caller's un_see list (SetUnShowUserActivity) are left out.
            page.removeIf(f -> AppRoutes.listed(s, me, "un_see", f.get("userId").getAsString()));
            // The caller's kept cards go among the posts by their scores.
            cards(s, me, card -> true).stream().filter(f -> before <= 0 || f.get("score").getAsLong() < before).forEach(page::add);
            page.sort(Comparator.comparingLong((JsonObject f) -> f.get("score").getAsLong()).reversed());
            boolean more = page.size() > count;
            JsonArray list = new JsonArray();
            page.subList(0, Math.min(count, page.size())).stream().map(f -> f.has("viewerId") ? card(s, f) : together(s, withCursor(f)))
                    .filter(Objects::nonNull).forEach(list::add);
            return NULLS.toJson(Envelope.kan(Envelope.obj("feedList", list, "infoCount", list.size(), "hasMore", more ? 1 : 0)));
        });
        // The cards' controls. Template 28's close (AdvertisementContainer): its activity.
        s.route("/330000/v7/recommends/feedback/activity", dismiss(s, (c, card) -> template(card) == c.intParam("template", 0)
                && Envelope.str(card, "activityId").equals(c.param("activity_id"))));
        // "Not interested" in the user of a template-6 card (unlike_user_id) or the ad of a template-4 one (feed_id);
        // a card's removal (BubbleManager.feedBack, no target) drops the caller's cards of its template.
        s.route("/330000/v6/recommends/bak", dismiss(s, (c, card) -> {
            int t = c.intParam("template", 0);
            String target = c.param(t == 4 ? "feed_id" : "unlike_user_id");
            JsonElement shown = card.get("tplShowList_" + t);
            return template(card) == t && (target.isEmpty() || shown != null && shown.isJsonObject()
                    && target.equals(Envelope.str(shown.getAsJsonObject(), t == 4 ? "feedId" : "userId")));
        }));
        // Template 11 (RecommendedInteractionFeedItem): an answer about the user shown takes him off the card, which
        // goes when none is left; its menu's close drops the card.
        s.route("/330000/v6/recommends/like/user/feedback", dismiss(s, (c, card) -> template(card) == 11
                && strip(card, "recoLikeUserList", "userId", c.param("user_id")) == 0));
        s.route("/330000/v6/recommends/like/user/close", dismiss(s, (c, card) -> template(card) == 11));
        // Templates 15 and 16: "not interested" with a reason drops the caller's cards of the template; a strip's
        // delete icon takes its reco_id off the strip.
        s.route("/330000/v6/recommend/template/feedback", dismiss(s, (c, card) -> template(card) == c.intParam("template", 0)));
        s.route("/330000/v6/recommend/template/card/feedback", dismiss(s, (c, card) -> template(card) == c.intParam("template", 0)
                && strip(card, "tplShowList_" + template(card), "recoId", c.param("reco_id")) == 0));
        // Template 10 (FeedSnsTaskItem): the task closed with one of its feedback answers.
        s.route("/330000/v6/task/feedback", dismiss(s, (c, card) -> template(card) == 10
                && Envelope.str(card, "taskId").equals(c.param("task_id"))));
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
     * A card as the timeline sends it; a push-user card's "next page" url (tplMoreUrl_2, getMorePushUser) gets its
     * path served: the page of the caller's "pushUsers" (viewerId plus RecommendUser fields) its "page" names. A
     * push-user card recommends users the viewer does not follow: those he follows are left out of both, and a card
     * left with no one is not sent (null).
     */
    private static JsonObject card(LocalServer s, JsonObject kept) {
        String more = Envelope.str(kept, "tplMoreUrl_2");
        if (!more.isEmpty()) {
            String path = URI.create(more).getPath();
            s.route(path, c -> ChatRoutes.withUser(s, c, me -> {
                List<JsonObject> all = s.store.list("pushUsers");
                all.removeIf(p -> !me.equals(Envelope.str(p, "viewerId")) || s.store.follows(me, Envelope.str(p, "userId")));
                int from = c.intParam("page", 0) * PUSH_PAGE;
                JsonArray users = new JsonArray();
                all.subList(Math.min(from, all.size()), Math.min(from + PUSH_PAGE, all.size())).forEach(users::add);
                String next = all.size() > from + PUSH_PAGE ? path + "?page=" + (c.intParam("page", 0) + 1) : "";
                return Envelope.kan(Envelope.obj("tplShowList_2", users, "tplMoreUrl_2", next));
            }));
        }
        JsonObject shown = withCursor(kept);
        String viewer = Envelope.str(kept, "viewerId");
        int left = 0;
        for (String users : List.of("tplShowList_2", "tplMoreList_2")) {
            if (shown.has(users)) {
                shown.getAsJsonArray(users).asList()
                        .removeIf(u -> s.store.follows(viewer, Envelope.str(u.getAsJsonObject(), "userId")));
                left += shown.getAsJsonArray(users).size();
            }
        }
        return template(kept) == 2 && left == 0 ? null : shown;
    }

    /** The caller's kept timeline cards ("timelineCards": viewerId, score, template and the fields its bean reads) that which takes. */
    private static List<JsonObject> cards(LocalServer s, String me, Predicate<JsonObject> which) {
        List<JsonObject> out = s.store.list("timelineCards");
        out.removeIf(card -> !me.equals(Envelope.str(card, "viewerId")) || !which.test(card));
        return out;
    }

    /** A feedback route: the caller's cards which takes (given the request) are dropped from later pages. */
    private static LocalServer.Handler dismiss(LocalServer s, BiPredicate<LocalServer.Call, JsonObject> which) {
        return c -> ChatRoutes.withUser(s, c, me -> {
            List<JsonObject> gone = cards(s, me, card -> which.test(c, card));
            s.store.removeIf("timelineCards", card -> gone.stream().anyMatch(g -> g == card));
            return Envelope.kan(null);
        });
    }

    private static int template(JsonObject card) {
        return card.get("template").getAsInt();
    }

    /** Takes the entries whose key is value out of the card's list; answers how many are left. */
    private static int strip(JsonObject card, String list, String key, String value) {
        JsonArray entries = card.has(list) ? card.getAsJsonArray(list) : new JsonArray();
        entries.asList().removeIf(e -> value.equals(Envelope.str(e.getAsJsonObject(), key)));
        return entries.size();
    }

    /** Users shown by a push-user card and fetched by its "next page" url at a time (TimelinePushUserListItem). */
    private static final int PUSH_PAGE = 3;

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
