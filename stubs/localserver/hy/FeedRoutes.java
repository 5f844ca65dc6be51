// Stand-in for app A's feed reading endpoints: recommended and discover feed pages, feed detail, comments, poll votes and quick comments.
package localserver.hy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import localserver.Envelope;
import localserver.LocalServer;

/**
 * Answers from the feeds that were published to this server (list "feeds"): recommendations are
 * every user's feeds, newest first; votes and quick comments are kept per feed (lists "votes" and
 * "fastComments") and counted back.
 */
public final class FeedRoutes {
    /** The replies a comment in the feed's comment list carries; its load-more row counts the others. */
    static final int REPLIES_SHOWN = 3;

    private FeedRoutes() {
    }

    public static void register(LocalServer s) {
        // TimelineRequest-like paging (count, score: feeds below this score) -> NewTimelineBean, each feed as the caller sees it.
        LocalServer.Handler recommended = c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            int count = c.intParam("count", 10);
            long before = c.longParam("score", 0);
            List<JsonObject> feeds = s.store.list("feeds");
            List<JsonObject> page = new ArrayList<>();
            for (int i = feeds.size() - 1; i >= 0 && page.size() <= count; i--) {
                JsonObject f = feeds.get(i);
                if (before <= 0 || f.get("score").getAsLong() < before) {
                    page.add(f);
                }
            }
            boolean more = page.size() > count;
            page = page.subList(0, Math.min(count, page.size()));
            JsonArray list = new JsonArray();
            String viewer = c.user().get("userId").getAsString();
            for (JsonObject f : page) {
                // TogetherBean: how many other feeds the author keeps, which the card offers as "Ta的其它N条动态".
                JsonObject shown = seenBy(s, f, viewer);
                int others = together(s, f, 0, Integer.MAX_VALUE).size();
                if (others > 0) {
                    JsonObject author = s.store.userById(f.get("userId").getAsString());
                    shown.add("together", Envelope.obj("userId", f.get("userId"), "userName", Envelope.str(author, "userName"),
                            "count", others, "feedId", f.get("feedId")));
                }
                list.add(shown);
            }
            long last = page.isEmpty() ? 0 : page.get(page.size() - 1).get("score").getAsLong();
            return Envelope.hy(Envelope.obj("feedList", list, "infoCount", page.size(), "hasMore", more,
                    "pageInfo", Envelope.obj("score", last, "hasMore", more, "infoCount", page.size())));
        };
        // TogetherListRequest (feed_id, score: the page below it, count) -> NewTimelineBean: the other feeds of that feed's
        // author, newest first, as the caller sees them.
        s.route("/330000/v8/feeds/together", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonObject feed = s.store.find("feeds", "feedId", c.param("feed_id"));
            if (feed == null) {
                return Envelope.hyError(404, "feed not found");
            }
            int count = Math.max(1, c.intParam("count", 10));
            List<JsonObject> page = together(s, feed, c.longParam("score", 0), count + 1);
            boolean more = page.size() > count;
            page = page.subList(0, Math.min(count, page.size()));
            JsonArray list = new JsonArray();
            page.forEach(f -> list.add(seenBy(s, f, c.user().get("userId").getAsString())));
            long last = page.isEmpty() ? 0 : page.get(page.size() - 1).get("score").getAsLong();
            return Envelope.hy(Envelope.obj("feedList", list, "pageInfo", Envelope.obj("score", last, "hasMore", more, "infoCount", list.size())));
        });
        s.route("/330000/v8/feeds/recommend", recommended);
        s.route("/330000/v8/disc/feeds", recommended);
        // The discover page's friend-finding entries (DiscoverRecResponseBean) the operators keep in list "discoverParty".
        s.route("/330000/v8/disc/party", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonArray list = new JsonArray();
            s.store.list("discoverParty").forEach(list::add);
            return Envelope.hy(list);
        });

        // NewFriendRequest (score: how many were listed before, exposed_user_ids) -> FriendData: the new-friend page's
        // recommended users, user cards (cardType 1) of everyone the caller doesn't follow yet, ten a page.
        s.route("/330000/v8/userapi/rcmd/newfriend/list", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = u.get("userId").getAsString();
            JsonObject page = userCards(s, c, me, other -> !s.store.follows(me, other.get("userId").getAsString()));
            // The guide cards the operators keep (list "newfriend_cards": cardType 4 asks for the home town, 2 for a school)
            // follow the first page's first card while the caller keeps no such field: the pages they open send their
            // answer back to the list only for a card below its head (NEW_FRIEND_LIST_INDEX > 0).
            if (c.longParam("score", 0) == 0) {
                List<JsonElement> cards = page.getAsJsonObject("data").getAsJsonArray("cardList").asList();
                int at = Math.min(1, cards.size());
                for (JsonObject card : s.store.list("newfriend_cards")) {
                    int type = card.get("cardType").getAsInt();
                    if (type == 4 && homeTown(u).isEmpty() || type == 2 && schoolIds(u).isEmpty()) {
                        cards.add(at++, card);
                    }
                }
            }
            return page;
        });
        // SetFriendRequest (home_province, home_city, home_district), the home-town page opened from a new-friend card: the
        // caller keeps them (as users/update does), and the answer is the user cards of the others from that home town,
        // which take the card's place.
        s.route("/330000/v8/userapi/rcmd/newfriend/home/update", c -> {
            if (c.user() != null) {
                UserRoutes.keepAreas(s, c, c.user());
            }
            return sameHomeTown(s, c);
        });
        // SetFriendRequest (school_id of list "schools", entry_time), the school page opened from a new-friend card: the
        // school joins the caller's educations, and the answer is the user cards of the others who keep that school.
        s.route("/330000/v8/userapi/rcmd/newfriend/school/add", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject school = s.store.find("schools", "schoolId", c.param("school_id"));
            if (school == null) {
                return Envelope.hyError(400, "no such school");
            }
            if (!u.has("educations")) {
                u.add("educations", new JsonArray());
            }
            u.getAsJsonArray("educations").add(ProfileRoutes.education(s, u, Integer.parseInt(s.store.nextId("")), school, c.param("entry_time")));
            return userCards(s, c, u.get("userId").getAsString(), other -> schoolIds(other).contains(c.param("school_id")));
        });
        // NewFriendUnlikeRequest (unlike_user_ids, comma separated): the users the caller hid as "not interested", kept on
        // the caller ("unlikedUserIds"); the new-friend lists leave them out from then on.
        s.route("/330000/v8/userapi/rcmd/newfriend/unlike/save", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            if (!u.has("unlikedUserIds")) {
                u.add("unlikedUserIds", new JsonArray());
            }
            for (String id : c.param("unlike_user_ids").split(",")) {
                if (!id.isEmpty()) {
                    u.getAsJsonArray("unlikedUserIds").add(id);
                }
            }
            return Envelope.hy(Envelope.obj());
        });
        // NewFriendClassmateRequest (score, exposed_user_ids as above) -> FriendData: the classmates tab's user cards of the
        // others who keep one of the caller's schools on their profile ("educations", ProfileRoutes), ten a page;
        // 230102 while the caller keeps no school (the tab then asks for one).
        s.route("/330000/v8/userapi/rcmd/newfriend/school/user/list", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            List<String> schools = schoolIds(u);
            if (schools.isEmpty()) {
                return Envelope.hyError(230102, "no school");
            }
            return userCards(s, c, u.get("userId").getAsString(), other -> schoolIds(other).stream().anyMatch(schools::contains));
        });
        // The same request -> FriendData: circle cards (FriendUser's circle fields) of the circles set up for one of the
        // caller's schools (CircleRoutes' "schoolId"), which the classmates tab shows above the users on its first page.
        s.route("/330000/v8/userapi/rcmd/newfriend/school/circle/list", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            List<String> schools = schoolIds(u);
            JsonArray cards = new JsonArray();
            for (JsonObject circle : s.store.list("circles")) {
                if (schools.contains(Envelope.str(circle, "schoolId"))) {
                    JsonObject shown = CircleRoutes.show(s, circle, u.get("userId").getAsString());
                    cards.add(Envelope.obj("cardType", 6, "circleId", shown.get("circleId"), "circleName", shown.get("circleName"),
                            "circleLogo", shown.get("circleLogo"), "circleBilateral", shown.get("circleBilateral"),
                            "userCount", shown.get("userCount"), "feedCount", shown.get("feedCount"),
                            "joinLimitType", shown.get("joinLimitType"), "notice", Envelope.str(circle, "notice")));
                }
            }
            return Envelope.hy(Envelope.obj("cardList", cards, "pageInfo", Envelope.obj("score", 0, "hasMore", false, "infoCount", cards.size())));
        });
        // The same request -> FriendData of the industry tab: user cards of the others who keep the caller's industry
        // ("industryId", which the career page keeps through users/update or the route below), ten a page; 230103 while
        // the caller keeps none (the tab then asks for one).
        s.route("/330000/v8/userapi/rcmd/newfriend/industry/user/list", c -> sameIndustry(s, c));
        // SetFriendRequest (industry_id, career_id), the career page opened from a new-friend card: the caller keeps them,
        // and the answer is the industry tab's cards, which take the card's place.
        s.route("/330000/v8/userapi/rcmd/newfriend/industry/update", c -> {
            if (c.user() != null) {
                c.user().addProperty("industryId", c.param("industry_id"));
                c.user().addProperty("careerId", c.param("career_id"));
            }
            return sameIndustry(s, c);
        });
        // The same request -> FriendData of the home-town tab: user cards of the others from the caller's home town (kept
        // by users/update or the route below), ten a page; 230104 while the caller keeps none (the tab then asks for one).
        s.route("/330000/v8/userapi/rcmd/newfriend/home/user/list", c -> sameHomeTown(s, c));
        // NearFriendRequest (score: how many were listed before; the position comes sealed with the app's native key,
        // which this server doesn't hold) -> NearFriendData: user cards (cardType 1) of the others who posted from a
        // place (sourceFeed.poiInfo), each where their newest such post was, nearest first to where the caller's own
        // newest one was (nearDistance in metres; newest first when the caller shared no place), ten a page.
        s.route("/330000/v8/userapi/rcmd/nearby/user/list", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            Map<String, JsonObject> places = new LinkedHashMap<>();
            List<JsonObject> feeds = s.store.list("feeds");
            for (int i = feeds.size() - 1; i >= 0; i--) {
                JsonObject source = feeds.get(i).getAsJsonObject("sourceFeed");
                JsonElement poi = source.get("poiInfo");
                if (poi != null && poi.isJsonObject() && poi.getAsJsonObject().has("latitude")) {
                    places.putIfAbsent(source.get("userId").getAsString(), poi.getAsJsonObject());
                }
            }
            JsonObject here = places.remove(u.get("userId").getAsString());
            List<Map.Entry<String, JsonObject>> near = new ArrayList<>(places.entrySet());
            if (here != null) {
                near.sort(Comparator.comparingDouble(e -> metres(here, e.getValue())));
            }
            int from = (int) Math.max(0, c.longParam("score", 0));
            JsonArray cards = new JsonArray();
            long radius = c.longParam("last_radius", 0);
            for (Map.Entry<String, JsonObject> e : near.subList(Math.min(from, near.size()), Math.min(from + 10, near.size()))) {
                JsonObject other = s.store.userById(e.getKey());
                int distance = here == null ? -1 : (int) metres(here, e.getValue());
                radius = Math.max(radius, distance);
                cards.add(Envelope.obj("cardType", 1, "userInfo", Envelope.obj("userId", e.getKey(),
                        "userName", other == null ? "" : other.get("userName"), "avatar", other == null ? "" : other.get("avatar"),
                        "nearDistance", distance)));
            }
            int next = from + cards.size();
            return Envelope.hy(Envelope.obj("cardList", cards, "pageInfo", Envelope.obj("score", next, "lastRadius", radius,
                    "hasMore", next < near.size(), "infoCount", cards.size())));
        });
        // PageBody (count, page from 0) -> DiscoverHotActivityResponseBean: the discover page's hot activities that the
        // operators keep in list "hotActivities", by priority (highest first).
        s.route("/sns-opapi/v2/api/hot/activityList", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            int count = Math.max(1, c.intParam("count", 10));
            int page = Math.max(0, c.intParam("page", 0));
            List<JsonObject> all = new ArrayList<>(s.store.list("hotActivities"));
            all.sort((a, b) -> Integer.compare(b.has("priority") ? b.get("priority").getAsInt() : 0,
                    a.has("priority") ? a.get("priority").getAsInt() : 0));
            JsonArray list = new JsonArray();
            all.stream().skip((long) page * count).limit(count).forEach(list::add);
            return Envelope.hy(Envelope.obj("activities", list, "count", list.size(), "total", all.size(), "page", page));
        });
        // FeedTopActivityRequest (positionCode: 1 feed detail top, 2 circle market remind) -> FeedTopActivityInfo list: the
        // activity entries the operators keep for that position in list "positionActivities" (none unless they set one).
        s.route("/sns-opapi/display/position/activity/get", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonArray list = new JsonArray();
            s.store.list("positionActivities").stream().filter(a -> a.get("positionCode").getAsString().equals(c.param("positionCode")))
                    .forEach(list::add);
            return Envelope.hy(list);
        });

        // TagSuggestRequest (query) -> TagSuggestBean: the kept tags (list "tags") whose name holds the query.
        s.route("/330000/v8/tag/suggest", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            String query = c.param("query");
            JsonArray list = new JsonArray();
            for (JsonObject t : s.store.list("tags")) {
                if (!query.isEmpty() && t.get("tagName").getAsString().contains(query)) {
                    list.add(t);
                }
            }
            return Envelope.hy(Envelope.obj("tagList", list, "infoCount", list.size(), "hasMore", 0, "isHit", false));
        });
        // The tag panel's first tags -> TagSuggestBean: the award tags the operators keep in list "awardTags" (their
        // group's title in the record's "title"), then the kept tags most posted under, at most ten.
        s.route("/330000/v8/tag/award/list", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonArray award = new JsonArray();
            String awardTitle = "";
            for (JsonObject t : s.store.list("awardTags")) {
                awardTitle = Envelope.str(t, "title");
                award.add(Envelope.obj("tagId", t.get("tagId"), "tagName", t.get("tagName"), "tagDesc", Envelope.str(t, "tagDesc")));
            }
            Map<String, Integer> uses = new LinkedHashMap<>();
            for (JsonObject f : s.store.list("feeds")) {
                JsonElement ids = f.getAsJsonObject("sourceFeed").get("tagIds");
                if (ids != null && ids.isJsonArray()) {
                    ids.getAsJsonArray().forEach(id -> uses.merge(id.getAsString(), 1, Integer::sum));
                }
            }
            JsonArray popular = new JsonArray();
            uses.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(10).forEach(e -> {
                JsonObject t = s.store.find("tags", "tagId", e.getKey());
                if (t != null) {
                    popular.add(t);
                }
            });
            return Envelope.hy(Envelope.obj("title", "", "tagList", popular, "infoCount", popular.size(), "hasMore", 0,
                    "awardTagInfo", award.size() == 0 ? null : Envelope.obj("title", awardTitle, "tagList", award)));
        });

        // TagLineRecommendRequest (tag_id) -> TagLineRecommendBean: the tag, with how many users posted under it.
        s.route("/330000/v8/tag/detail", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonObject tag = s.store.find("tags", "tagId", c.param("tag_id"));
            return tag == null ? Envelope.hyError(404, "tag not found") : Envelope.hy(tagDetail(s, tag));
        });
        // TagActivityInfoRequest (activity_id) -> TagActivityResponseBean: the ranking activity the operators keep (list
        // "tag_activities", TagActivityBean: activityId, tagId, activityName, startTime, endTime, status, prizes, rankings,
        // myInfo...) with its tag's detail.
        s.route("/330000/v8/tag/activity", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonObject activity = s.store.find("tag_activities", "activityId", c.param("activity_id"));
            JsonObject tag = activity == null ? null : s.store.find("tags", "tagId", Envelope.str(activity, "tagId"));
            return tag == null ? Envelope.hyError(404, "no such activity") : Envelope.hy(Envelope.obj("activity", activity, "tag", tagDetail(s, tag)));
        });
        // TagLineRequest (tag_id, count, score: page below it) -> the feeds posted under the tag, newest first, as the caller
        // sees them, with how many there are (pageInfo.totalCount, the page header's count).
        s.route("/330000/v8/tag/feeds", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            int count = c.intParam("count", 10);
            List<JsonObject> feeds = tagged(s, c.param("tag_id"), c.longParam("score", 0));
            boolean more = feeds.size() > count;
            feeds = feeds.subList(0, Math.min(count, feeds.size()));
            long last = feeds.isEmpty() ? 0 : feeds.get(feeds.size() - 1).get("score").getAsLong();
            JsonArray list = new JsonArray();
            String viewer = c.user().get("userId").getAsString();
            // The first page leads with the tag's PK vote (tpl 28), as this user sees it.
            s.store.list("tagPkVotes").stream().filter(v -> c.longParam("score", 0) <= 0 && v.get("tagId").getAsString().equals(c.param("tag_id")))
                    .findFirst().ifPresent(v -> list.add(Envelope.obj("tpl", 28, "feedId", "", "score", 0,
                            "tagPkVoteContainer", pkVote(s, v, viewer))));
            feeds.forEach(f -> list.add(seenBy(s, f, viewer)));
            return Envelope.hy(Envelope.obj("feedList", list, "infoCount", list.size(), "hasMore", more,
                    "pageInfo", Envelope.obj("score", last, "hasMore", more, "infoCount", list.size(),
                            "totalCount", tagged(s, c.param("tag_id"), 0).size())));
        });

        // TagLottoFeedRequest (tag_id, score: page below it) -> the tag's feeds that won its lottery, newest first, as the caller sees them.
        s.route("/330000/v8/tag/lotto/feeds", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            int count = c.intParam("count", 10);
            List<JsonObject> feeds = lotto(s, c.param("tag_id"), c.longParam("score", 0));
            boolean more = feeds.size() > count;
            feeds = feeds.subList(0, Math.min(count, feeds.size()));
            JsonArray list = new JsonArray();
            String viewer = c.user().get("userId").getAsString();
            feeds.forEach(f -> list.add(seenBy(s, f, viewer)));
            long last = feeds.isEmpty() ? 0 : feeds.get(feeds.size() - 1).get("score").getAsLong();
            return Envelope.hy(Envelope.obj("feedList", list, "infoCount", list.size(), "hasMore", more,
                    "pageInfo", Envelope.obj("score", last, "hasMore", more, "infoCount", list.size())));
        });
        // TagVoteRequest (option 1 red / 2 blue, pk_vote_id, tag_id) -> TagVoteResultBean; one vote a user, while the vote is open.
        s.route("/330000/v8/tag/vote", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject vote = s.store.find("tagPkVotes", "pkVoteId", c.param("pk_vote_id"));
            int option = c.intParam("option", 0);
            if (vote == null || option < 1 || option > 2) {
                return Envelope.hyError(404, "no such vote option");
            }
            JsonObject bean = pkVote(s, vote, u.get("userId").getAsString());
            if (bean.get("closed").getAsBoolean() || bean.has("picked")) {
                return Envelope.hyError(400, "vote closed or already cast");
            }
            s.store.add("tagPkBallots", Envelope.obj("pkVoteId", vote.get("pkVoteId"), "userId", u.get("userId"), "option", option));
            bean = pkVote(s, vote, u.get("userId").getAsString());
            return Envelope.hy(Envelope.obj("redOptionCount", bean.get("redOptionCount"), "blueOptionCount", bean.get("blueOptionCount"),
                    "totalOptionCount", bean.get("totalOptionCount"), "publishWithOption", vote.has("publishWithOption") && vote.get("publishWithOption").getAsBoolean()));
        });

        // feed_id -> the stored NewFeedBean, as the caller sees it; a deleted one with its post's status 0.
        s.route("/330000/v8/feeds/detail", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonObject feed = s.store.find("feeds", "feedId", c.param("feed_id"));
            if (feed == null && s.store.find("deletedFeeds", "feedId", c.param("feed_id")) != null) {
                return Envelope.hy(Envelope.obj("feedId", c.param("feed_id"), "tpl", 1,
                        "sourceFeed", Envelope.obj("feedId", c.param("feed_id"), "status", 0)));
            }
            return feed != null ? Envelope.hy(seenBy(s, feed, c.user().get("userId").getAsString())) : Envelope.hyError(404, "feed not found");
        });

        // CommentPostRequest (feed_id, content, reply_comment_id, at; dynamic_pic: the uploaded pictures of a photo
        // comment -> picFeed.pics; voice_path, voice_duration, voice_type: the uploaded voice of a voice comment ->
        // voiceFeed) -> the new CommentReplyBean; kept in list "comments", counted in the feed's commentCount; the feed's
        // author (a reply's: the answered comment's author) gets a notice of it.
        UserRoutes.AsUser commentPost = (c, u) -> {
            JsonObject feed = s.store.find("feeds", "feedId", c.param("feed_id"));
            if (feed == null) {
                return Envelope.hyError(404, "feed not found");
            }
            // The author's "who may comment on my feeds" (privacy canComm, 3: my followers): anyone else who does not
            // follow the author is refused with 500004, the app's "follow to comment", its question in desc.
            JsonObject author = s.store.userById(feed.get("userId").getAsString());
            if (author != null && Envelope.str(author.getAsJsonObject("privacy"), "canComm").equals("3")
                    && !u.get("userId").equals(author.get("userId"))
                    && !s.store.follows(u.get("userId").getAsString(), author.get("userId").getAsString())) {
                return Envelope.obj("status", 500004, "msg", "followers only", "message", "followers only",
                        "desc", "follow the author to comment", "data", null);
            }
            // A sticker comment (sticker: the StickerBean picked) shows the kept sticker of that id (list "stickers").
            JsonObject sticker = c.param("sticker").startsWith("{") ? s.store.find("stickers", "stickerId",
                    Envelope.str(JsonParser.parseString(c.param("sticker")).getAsJsonObject(), "stickerId")) : null;
            if (c.param("content").trim().isEmpty() && !c.param("dynamic_pic").startsWith("[") && c.param("voice_path").isEmpty()
                    && sticker == null) {
                return Envelope.hyError(400, "empty comment");
            }
            JsonObject comment = Envelope.obj("commentId", s.store.nextId("c"), "feedId", c.param("feed_id"),
                    "userId", u.get("userId"), "userName", u.get("userName"), "avatar", u.get("avatar"),
                    "content", c.param("content"), "replyCommentId", c.param("reply_comment_id"),
                    "timeId", s.store.nextScore(), "status", 1, "stpl", 1);
            // A reply goes under the root of the comment it answers (rootCommentId) and names whom it answers.
            JsonObject replied = s.store.find("comments", "commentId", c.param("reply_comment_id"));
            if (replied != null && replied.get("feedId").equals(comment.get("feedId"))) {
                String root = Envelope.str(replied, "rootCommentId");
                comment.addProperty("rootCommentId", root.isEmpty() ? replied.get("commentId").getAsString() : root);
                comment.add("replyUserId", replied.get("userId"));
                comment.add("replyUserName", replied.get("userName"));
            }
            if (c.param("dynamic_pic").startsWith("[")) {
                JsonArray pics = new JsonArray();
                for (JsonElement e : JsonParser.parseString(c.param("dynamic_pic")).getAsJsonArray()) {
                    JsonObject p = e.getAsJsonObject();
                    String url = s.url() + "/330000/files/" + (p.has("p") ? p.get("p") : p.get("imageId")).getAsString();
                    pics.add(Envelope.obj("bp", url, "tp", url, "rp", url, "bw", p.get("w"), "bh", p.get("h"), "tw", p.get("w")));
                }
                comment.add("picFeed", Envelope.obj("pics", pics));
            }
            if (!c.param("voice_path").isEmpty()) {
                comment.addProperty("voicePath", c.param("voice_path"));
                comment.add("voiceFeed", Envelope.obj("url", s.url() + "/330000/files/" + c.param("voice_path"),
                        "duration", Double.parseDouble(c.param("voice_duration").isEmpty() ? "0" : c.param("voice_duration")),
                        "type", c.param("voice_type"), "voiceText", ""));
            }
            if (sticker != null) {
                comment.add("stickerFeed", sticker);
            }
            s.store.add("comments", comment);
            countComments(feed, 1);
            if (comment.has("rootCommentId")) {
                notice(s, replied.get("userId").getAsString(), u, 5, "replied to your comment", feed, comment, replied);
            } else {
                notice(s, feed.get("userId").getAsString(), u, 4, "commented on your feed", feed, comment, null);
            }
            return Envelope.hy(comment);
        };
        // DeleteCommentRequest (comment_id) -> CommentDeleteResponseBean: the comment leaves list "comments" and is
        // uncounted where it was counted; its author or the feed's author may remove it.
        UserRoutes.AsUser commentRemove = (c, u) -> {
            JsonObject comment = s.store.find("comments", "commentId", c.param("comment_id"));
            if (comment == null) {
                return Envelope.hyError(404, "comment not found");
            }
            JsonObject feed = s.store.find("feeds", "feedId", comment.get("feedId").getAsString());
            if (!u.get("userId").equals(comment.get("userId")) && (feed == null || !u.get("userId").equals(feed.get("userId")))) {
                return Envelope.hyError(403, "not the comment's or the feed's author");
            }
            s.store.removeIf("comments", r -> r.get("commentId").equals(comment.get("commentId")));
            if (feed != null) {
                countComments(feed, -1);
            }
            return Envelope.hy(Envelope.obj("feedId", comment.get("feedId"), "commentId", comment.get("commentId")));
        };
        s.route("/330000/v6/feeds/comment/remove", UserRoutes.caller(commentRemove));
        s.route("/circle/bump/comment/delete/v20", BumpRoutes.byAuthor(s, "comments", "commentId", "comment_id", commentRemove));
        s.route("/330000/v8/comment/text", UserRoutes.caller(commentPost));
        s.route("/330000/v8/comment/pic", UserRoutes.caller(commentPost));
        s.route("/comment/voice/v20", UserRoutes.caller(commentPost));
        s.route("/circle/bump/comment/text/v20", BumpRoutes.bump(s, commentPost));
        s.route("/circle/bump/comment/pic/v20", BumpRoutes.bump(s, commentPost));
        s.route("/circle/bump/comment/sticker/v20", BumpRoutes.bump(s, commentPost));
        s.route("/330000/v8/comment/sticker", UserRoutes.caller(commentPost));
        // StickerListRequest (stickerPackageId) -> StickerGroupBean: the stickers the operators keep for that group (list
        // "stickers": stickerId, packageId, name, url, smallUrl, w, h), which the sticker panel downloads.
        s.route("/330000/v8/sticker/list", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonArray stickers = new JsonArray();
            s.store.list("stickers").stream().filter(t -> Envelope.str(t, "packageId").equals(c.param("stickerPackageId"))).forEach(stickers::add);
            return Envelope.hy(Envelope.obj("id", c.longParam("stickerPackageId", 0), "stickerList", stickers));
        });
        // VoiceAsrPollingRequest (voice_path: an uploaded voice's key) -> VoiceAsrPollingBean: this server has no speech
        // recogniser; it answers the text kept for the voice's file (list "voice_texts": name, the file name it was uploaded
        // under; voiceText) as SUCCESS, and NO_WORDS while none is kept. The text answered goes on the voice's comment
        // (voiceFeed.voiceText), which the comment lists show from then on.
        s.route("/voice/asr/polling/v21", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonObject text = s.store.find("voice_texts", "name", Envelope.str(s.store.find("uploads", "key", c.param("voice_path")), "name"));
            JsonObject comment = s.store.find("comments", "voicePath", c.param("voice_path"));
            if (text != null && comment != null) {
                comment.getAsJsonObject("voiceFeed").add("voiceText", text.get("voiceText"));
            }
            return Envelope.hy(Envelope.obj("status", text == null ? "NO_WORDS" : "SUCCESS", "voiceText", Envelope.str(text, "voiceText")));
        });
        // CommentReplyListRequest (feed_id, score: comments after this time id, count) ->
        // CommentReplyListResponse: the feed's comments, oldest first, each marked liked when the caller likes it; a reply
        // is listed under its root comment (replies: the first REPLIES_SHOWN, replyCount), not on its own.
        s.route("/330000/v8/comment/list", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String feedId = c.param("feed_id");
            long after = c.longParam("score", 0);
            int count = c.intParam("count", 10);
            JsonArray list = new JsonArray();
            boolean more = false;
            long last = after;
            for (JsonObject comment : s.store.list("comments")) {
                if (comment.get("feedId").getAsString().equals(feedId) && comment.get("timeId").getAsLong() > after
                        && Envelope.str(comment, "rootCommentId").isEmpty()) {
                    if (list.size() == count) {
                        more = true;
                        break;
                    }
                    JsonObject shown = shown(s, comment, u);
                    ReplyPage replies = replyPage(s, comment.get("commentId").getAsString(), u, 0, REPLIES_SHOWN);
                    int down = replies.total - replies.list.size();
                    shown.add("replies", Envelope.obj("list", replies.list, "hasMore", down > 0, "score", replies.last, "downCount", down));
                    shown.addProperty("replyCount", replies.total);
                    list.add(shown);
                    last = comment.get("timeId").getAsLong();
                }
            }
            return Envelope.hy(Envelope.obj("list", list,
                    "pageInfo", Envelope.obj("score", last, "hasMore", more, "infoCount", list.size())));
        });
        // CommentReplyListRequest (comment_id: the root comment, score: its replies after this time id, count) ->
        // CommentReplyListResponse: the next replies under the root comment, oldest first, each marked liked when the
        // caller likes it (pageInfo: score, the last one's time id; hasMore; totalCount, all its replies).
        s.route("/330000/v8/comment/replylist", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            ReplyPage page = replyPage(s, c.param("comment_id"), u, c.longParam("score", 0), c.intParam("count", 5));
            return Envelope.hy(Envelope.obj("list", page.list,
                    "pageInfo", Envelope.obj("score", page.last, "hasMore", page.more, "totalCount", page.total)));
        });
        // HotCommentRequest (feed_id) -> HotCommentRespBean: the feed's most liked comment (the earliest of equals), none
        // while no comment of it is liked.
        s.route("/comment/hottest/show/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject hottest = null;
            int most = 0;
            for (JsonObject comment : s.store.list("comments")) {
                int count = comment.get("feedId").getAsString().equals(c.param("feed_id"))
                        ? likes(s, comment.get("commentId").getAsString(), null) : 0;
                if (count > most) {
                    hottest = comment;
                    most = count;
                }
            }
            JsonObject bean = new JsonObject();
            if (hottest != null) {
                bean.add("hottestComment", shown(s, hottest, u));
            }
            return Envelope.hy(bean);
        });
        // CommentLikeRequest (comment_id, type: 1 like, 2 unlike) -> keeps the caller's like of the comment in list
        // "commentLikes" and the comment's likeCount.
        s.route("/comment/like/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject comment = s.store.find("comments", "commentId", c.param("comment_id"));
            if (comment == null) {
                return Envelope.hyError(404, "comment not found");
            }
            String id = comment.get("commentId").getAsString();
            String userId = u.get("userId").getAsString();
            s.store.removeIf("commentLikes", l -> l.get("commentId").getAsString().equals(id)
                    && l.get("userId").getAsString().equals(userId));
            if (c.intParam("type", 1) == 1) {
                s.store.add("commentLikes", Envelope.obj("commentId", id, "userId", userId));
            }
            comment.addProperty("likeCount", likes(s, id, null));
            return Envelope.hy(Envelope.obj("commentId", id));
        });
        // feed_id -> FeedRepostsBean: the feed's reposts with text (list "reposts"), newest first, and the users of its
        // pure reposts.
        s.route("/feed/repost/comment/list/v20", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            String feedId = c.param("feed_id");
            JsonArray list = new JsonArray();
            JsonArray pureUsers = new JsonArray();
            List<JsonObject> all = s.store.list("reposts");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject r = all.get(i);
                if (r.get("sourceFeedId").getAsString().equals(feedId)) {
                    if (pure(r)) {
                        pureUsers.add(Envelope.obj("userId", r.get("userId"), "userName", r.get("userName"), "avatar", r.get("avatar")));
                    } else {
                        list.add(r);
                    }
                }
            }
            return Envelope.hy(Envelope.obj("feedList", list, "pureRepostUserList", pureUsers,
                    "pageInfo", Envelope.obj("score", 0, "hasMore", false, "infoCount", list.size(), "totalCount", list.size() + pureUsers.size())));
        });

        // RepostsCommentsRequest (feed_id, count, score: reposts before this time id) -> FeedRepostsBean whose
        // pureRepostUserList holds the users of the feed's pure reposts (list "reposts"), newest first.
        s.route("/feed/repost/pure/user/list/v20", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            String feedId = c.param("feed_id");
            int count = Math.max(1, c.intParam("count", 20));
            long before = c.longParam("score", 0);
            JsonArray users = new JsonArray();
            boolean more = false;
            long last = 0;
            List<JsonObject> all = s.store.list("reposts");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject r = all.get(i);
                if (r.get("sourceFeedId").getAsString().equals(feedId) && pure(r)
                        && (before <= 0 || r.get("timeId").getAsLong() < before)) {
                    if (users.size() == count) {
                        more = true;
                        break;
                    }
                    users.add(Envelope.obj("userId", r.get("userId"), "userName", r.get("userName"), "avatar", r.get("avatar")));
                    last = r.get("timeId").getAsLong();
                }
            }
            return Envelope.hy(Envelope.obj("pureRepostUserList", users,
                    "pageInfo", Envelope.obj("score", last, "hasMore", more, "infoCount", users.size())));
        });

        // feed_id, option_ids (comma separated) -> FeedVoteSelectBean: voters and per-option counts.
        s.route("/330000/v8/feeds/vote", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String feedId = c.param("feed_id");
            if (s.store.find("feeds", "feedId", feedId) == null) {
                return Envelope.hyError(404, "feed not found");
            }
            String userId = u.get("userId").getAsString();
            String options = c.param("option_ids");
            if (options == null || options.isEmpty()) {
                return Envelope.hyError(400, "no option");
            }
            s.store.removeIf("votes", v -> v.get("feedId").getAsString().equals(feedId)
                    && v.get("userId").getAsString().equals(userId));
            s.store.add("votes", Envelope.obj("feedId", feedId, "userId", userId, "options", options));
            return Envelope.hy(voteCounts(s, feedId, userId));
        });

        // feed_id, pic_id (or id), fast_comment -> records one quick comment of the current user; the feed's author gets a
        // notice of it.
        s.route("/comment/fast/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String feedId = c.param("feed_id");
            JsonObject feed = s.store.find("feeds", "feedId", feedId);
            if (feed == null) {
                return Envelope.hyError(404, "feed not found");
            }
            String picId = c.param("pic_id").isEmpty() ? c.param("id") : c.param("pic_id");
            String commentId = s.store.nextId("qc");
            s.store.add("fastComments", Envelope.obj("commentId", commentId, "feedId", feedId,
                    "userId", u.get("userId"), "userName", u.get("userName"), "avatar", u.get("avatar"),
                    "picId", picId, "timeId", String.valueOf(s.store.nextScore())));
            // The sticker (fast_comment: QuickComment's id, smallUrl, name) shows on the owner's notice.
            JsonObject sticker = c.param("fast_comment").startsWith("{") ? JsonParser.parseString(c.param("fast_comment")).getAsJsonObject() : new JsonObject();
            notice(s, feed.get("userId").getAsString(), u, 10, "quick-commented on your feed", feed, Envelope.obj("commentId", commentId,
                    "content", "", "pics", List.of(Envelope.obj("url", Envelope.str(sticker, "smallUrl"), "picType", 0))), null);
            return Envelope.hy(Envelope.obj("commentId", commentId));
        });
        // comment_id -> removes the current user's quick comment.
        s.route("/comment/fast/cancel/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String id = c.param("comment_id");
            boolean removed = s.store.removeIf("fastComments", q -> q.get("commentId").getAsString().equals(id)
                    && q.get("userId").equals(u.get("userId")));
            return removed ? Envelope.hy(Envelope.obj("commentId", id)) : Envelope.hyError(404, "comment not found");
        });
        // feed_id -> QuickCommentDataBean: the feed's quick comments, newest first.
        s.route("/comment/fast/list/v20", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            String feedId = c.param("feed_id");
            JsonArray list = new JsonArray();
            List<JsonObject> all = s.store.list("fastComments");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject q = all.get(i);
                if (q.get("feedId").getAsString().equals(feedId)) {
                    list.add(Envelope.obj("commentId", q.get("commentId"), "timeId", q.get("timeId"),
                            "avatar", q.get("avatar"), "userName", q.get("userName"), "userId", q.get("userId"),
                            "description", "", "anonymous", false,
                            "fastComment", Envelope.obj("id", q.get("picId"), "smallUrl", "", "name", "")));
                }
            }
            return Envelope.hy(Envelope.obj("list", list,
                    "pageInfo", Envelope.obj("score", 0, "hasMore", false, "infoCount", list.size())));
        });
        // CuratedTagRequest (circle_id) -> CuratedTagResponse: the circle's curated tags are the operators' picks,
        // which nothing the app sends fills, so the list is empty (the circle page then hides its tag row).
        s.route("/330000/v8/tag/curated/list", c -> c.user() == null ? UserRoutes.signedOut()
                : Envelope.hy(Envelope.obj("list", new JsonArray())));
    }

    /**
     * A copy of the feed with its authors' relation to the viewer on the post and the repost lines (bilateral; 4: the
     * viewer's own), the viewer's pure repost of the post and its poll's votes.
     */
    static JsonObject seenBy(LocalServer s, JsonObject feed, String viewer) {
        JsonObject copy = feed.deepCopy();
        JsonObject source = copy.getAsJsonObject("sourceFeed");
        copy.addProperty("isCanBump", source != null && BumpRoutes.canBump(s, Envelope.str(source, "circle_id"), viewer));
        if (source != null) {
            relate(s, source, viewer);
        }
        // The viewer's own pure repost of the post, which the repost button then offers to undo.
        if (source != null && source.has("feedId")) {
            s.store.list("reposts").stream().filter(r -> r.get("sourceFeedId").equals(source.get("feedId")) && r.get("userId").getAsString().equals(viewer)
                    && pure(r)).findFirst().ifPresent(r -> source.add("pureRepostId", r.get("feedId")));
        }
        // A poll with the votes cast so far and whether the viewer voted.
        if (source != null && source.has("vote") && source.get("vote").isJsonObject()) {
            JsonObject counts = voteCounts(s, source.get("feedId").getAsString(), viewer);
            JsonObject poll = source.getAsJsonObject("vote");
            poll.add("attendUserNum", counts.get("attendUserNum"));
            poll.add("options", counts.get("options"));
            boolean voted = false;
            for (JsonElement o : counts.getAsJsonArray("options")) {
                voted |= o.getAsJsonObject().get("isVote").getAsBoolean();
            }
            poll.addProperty("isVote", voted);
        }
        if (copy.has("linkContent")) {
            for (JsonElement line : copy.getAsJsonArray("linkContent")) {
                relate(s, line.getAsJsonObject(), viewer);
            }
        }
        return copy;
    }

    /**
     * Keeps a notice for user `to` of what user u did on the feed (list "inbox", which ChatRoutes' /user/msg/list/v21
     * answers as MessageNoticeBean): msgType 4 a comment, 5 a reply (quoting the comment answered), 10 a quick comment,
     * with the comment's words or voice (a quick comment's sticker), the user as its actor and the feed it is on; none for
     * one's own doing.
     */
    private static void notice(LocalServer s, String to, JsonObject u, int msgType, String desc, JsonObject feed, JsonObject comment,
            JsonObject answered) {
        if (!to.equals(u.get("userId").getAsString())) {
            s.store.add("inbox", noticeRow(s, to, u, msgType, desc, feed, comment, answered));
        }
    }

    /** That notice as MessageNoticeBean (BumpRoutes lists the stand-by accounts' comments so). */
    static JsonObject noticeRow(LocalServer s, String to, JsonObject u, int msgType, String desc, JsonObject feed, JsonObject comment,
            JsonObject answered) {
        String actor = u.get("userId").getAsString();
        JsonObject source = feed.getAsJsonObject("sourceFeed");
        JsonElement pics = source.has("picFeed") ? source.getAsJsonObject("picFeed").get("pics") : null;
        return Envelope.obj("to", to, "msgId", s.store.nextId("n"), "msgType", msgType, "status", 1, "msgDesc", desc,
                "content", comment.get("content"), "commentVoice", comment.get("voiceFeed"), "pics", comment.get("pics"), "timestamp", System.currentTimeMillis(),
                "bilateral", UserRoutes.bilateral(s, to, actor), "repostFeedId", feed.get("feedId"),
                "commentId", comment.get("commentId"), "jumpCommentId", comment.get("commentId"),
                "rootCommentId", Envelope.str(comment, "rootCommentId"),
                "referenceInfo", answered == null ? null : Envelope.obj("content", answered.get("content")),
                "displayFeed", Envelope.obj("feedId", feed.get("feedId"), "stpl", source.get("stpl"), "displayStatus", 1, "pics", pics),
                "headInfo", Envelope.obj("actors", List.of(Envelope.obj("type", "user", "name", u.get("userName"),
                        "picUrl", u.get("avatar"), "jumpUrl", "", "userId", actor))));
    }

    /** The other feeds of the feed's author below the score (all when it is 0), newest first, at most count. */
    private static List<JsonObject> together(LocalServer s, JsonObject feed, long before, int count) {
        return s.store.feedsBelow(before, count, f -> f.get("userId").equals(feed.get("userId")) && !f.get("feedId").equals(feed.get("feedId")));
    }

    /** A repost of list "reposts" made without text. */
    private static boolean pure(JsonObject repost) {
        return repost.has("pure") && repost.get("pure").getAsBoolean();
    }

    /** The relation of the post's or line's author (userId) to the viewer, put on it as bilateral. */
    private static void relate(LocalServer s, JsonObject post, String viewer) {
        if (post.has("userId")) {
            post.addProperty("bilateral", UserRoutes.bilateral(s, viewer, post.get("userId").getAsString()));
        }
    }

    /**
     * FriendData of the new-friend tabs: user cards (cardType 1) of the users that match, but the caller and those
     * already shown (exposed_user_ids), ten a page from score (how many were listed before).
     */
    private static JsonObject userCards(LocalServer s, LocalServer.Call c, String me, Predicate<JsonObject> match) {
        List<String> seen = List.of(c.param("exposed_user_ids").split(","));
        JsonElement unliked = s.store.userById(me).get("unlikedUserIds");
        List<JsonObject> candidates = new ArrayList<>();
        for (JsonObject other : s.store.users()) {
            String id = other.get("userId").getAsString();
            if (!id.equals(me) && !seen.contains(id) && match.test(other) && (unliked == null || !unliked.getAsJsonArray().contains(other.get("userId")))) {
                candidates.add(other);
            }
        }
        int from = (int) Math.max(0, c.longParam("score", 0));
        JsonArray cards = new JsonArray();
        candidates.stream().skip(from).limit(10).forEach(other -> cards.add(Envelope.obj("cardType", 1, "userInfo",
                Envelope.obj("userId", other.get("userId"), "userName", other.get("userName"), "avatar", other.get("avatar")))));
        int next = from + cards.size();
        return Envelope.hy(Envelope.obj("cardList", cards,
                "pageInfo", Envelope.obj("score", next, "hasMore", next < candidates.size(), "infoCount", cards.size())));
    }

    /** FriendData of the industry tab: the users who keep the caller's industry; 230103 while it keeps none. */
    private static Object sameIndustry(LocalServer s, LocalServer.Call c) {
        JsonObject u = c.user();
        if (u == null) {
            return UserRoutes.signedOut();
        }
        String industry = Envelope.str(u, "industryId");
        if (industry.isEmpty()) {
            return Envelope.hyError(230103, "no industry");
        }
        return userCards(s, c, u.get("userId").getAsString(), other -> industry.equals(Envelope.str(other, "industryId")));
    }

    /** FriendData of the home-town tab: the users who keep the caller's home town; 230104 while it keeps none. */
    private static Object sameHomeTown(LocalServer s, LocalServer.Call c) {
        JsonObject u = c.user();
        if (u == null) {
            return UserRoutes.signedOut();
        }
        String home = homeTown(u);
        return home.isEmpty() ? Envelope.hyError(230104, "no home town")
                : userCards(s, c, u.get("userId").getAsString(), other -> home.equals(homeTown(other)));
    }

    /** The home town a user keeps ("ex": homeDistrict, else homeCity, as an area id), "" for none. */
    private static String homeTown(JsonObject user) {
        JsonObject ex = user.has("ex") ? user.getAsJsonObject("ex") : new JsonObject();
        String district = Envelope.str(ex.getAsJsonObject("homeDistrict"), "areaId");
        return district.isEmpty() ? Envelope.str(ex.getAsJsonObject("homeCity"), "areaId") : district;
    }

    /** The schools a user keeps on the profile ("educations": schoolInfo.schoolId). */
    private static List<String> schoolIds(JsonObject user) {
        List<String> ids = new ArrayList<>();
        if (user.has("educations")) {
            for (JsonElement e : user.getAsJsonArray("educations")) {
                ids.add(e.getAsJsonObject().getAsJsonObject("schoolInfo").get("schoolId").getAsString());
            }
        }
        return ids;
    }

    /** Counts the stored votes of a feed; option names come from the poll posted with the feed. */
    private static JsonObject voteCounts(LocalServer s, String feedId, String viewerId) {
        Map<String, String> names = new LinkedHashMap<>();
        JsonObject feed = s.store.find("feeds", "feedId", feedId);
        JsonObject source = feed != null && feed.has("sourceFeed") ? feed.getAsJsonObject("sourceFeed") : null;
        JsonElement poll = source != null ? (source.has("votePoll") ? source.get("votePoll") : source.get("vote")) : null;
        if (poll != null) {
            try {
                JsonObject p = poll.isJsonPrimitive() ? JsonParser.parseString(poll.getAsString()).getAsJsonObject() : poll.getAsJsonObject();
                for (JsonElement o : p.getAsJsonArray("options")) {
                    JsonObject opt = o.getAsJsonObject();
                    names.put(opt.get("optionId").getAsString(), Envelope.str(opt, "name"));
                }
            } catch (RuntimeException ignored) {
                // A poll in another shape: options are named by their ids below.
            }
        }
        Map<String, int[]> counts = new LinkedHashMap<>();
        for (String id : names.keySet()) {
            counts.put(id, new int[2]);
        }
        int voters = 0;
        for (JsonObject v : s.store.list("votes")) {
            if (!v.get("feedId").getAsString().equals(feedId)) {
                continue;
            }
            voters++;
            boolean mine = v.get("userId").getAsString().equals(viewerId);
            for (String id : v.get("options").getAsString().split(",")) {
                int[] n = counts.computeIfAbsent(id.trim(), k -> new int[2]);
                n[0]++;
                if (mine) {
                    n[1] = 1;
                }
            }
        }
        JsonArray options = new JsonArray();
        for (Map.Entry<String, int[]> e : counts.entrySet()) {
            options.add(Envelope.obj("optionId", e.getKey(), "name", names.getOrDefault(e.getKey(), e.getKey()),
                    "votes", e.getValue()[0], "isVote", e.getValue()[1] == 1));
        }
        return Envelope.obj("attendUserNum", voters, "options", options);
    }

    /**
     * TagLineRecommendBean of a kept tag: how many users posted under it, its lottery's feeds and the ranking activity kept
     * for it (tagRankActivityId, list "tag_activities").
     */
    private static JsonObject tagDetail(LocalServer s, JsonObject tag) {
        List<JsonObject> feeds = tagged(s, tag.get("tagId").getAsString(), 0);
        long users = feeds.stream().map(f -> f.get("userId").getAsString()).distinct().count();
        List<JsonObject> lotto = lotto(s, tag.get("tagId").getAsString(), 0);
        JsonArray lottoList = new JsonArray();
        lotto.forEach(f -> lottoList.add(Envelope.obj("feedId", f.get("feedId"), "content", f.getAsJsonObject("sourceFeed").get("content"))));
        return Envelope.obj("tagId", tag.get("tagId"), "tagName", tag.get("tagName"), "userCount", users,
                "exposureCount", feeds.size(), "moreTags", new JsonArray(),
                "lottoInfo", Envelope.obj("totalCount", lotto.size(), "feedList", lottoList),
                "tagRankActivityId", Envelope.str(s.store.find("tag_activities", "tagId", tag.get("tagId").getAsString()), "activityId"));
    }

    /** The feeds tagged with the tag id (TimelineRoutes' publish tags them), newest first, below the score if one is given. */
    /** A PK vote of list "tagPkVotes" (pkVoteId, tagId, tagName, title, redOption, blueOption, endTime) as TagVoteBean: counts from list "tagPkBallots", the viewer's pick. */
    private static JsonObject pkVote(LocalServer s, JsonObject vote, String viewer) {
        JsonObject bean = vote.deepCopy();
        int red = 0;
        int blue = 0;
        for (JsonObject b : s.store.list("tagPkBallots")) {
            if (b.get("pkVoteId").equals(vote.get("pkVoteId"))) {
                red += b.get("option").getAsInt() == 1 ? 1 : 0;
                blue += b.get("option").getAsInt() == 2 ? 1 : 0;
                if (b.get("userId").getAsString().equals(viewer)) {
                    bean.addProperty("picked", true);
                    bean.add("optionPicked", b.get("option"));
                }
            }
        }
        bean.addProperty("redOptionCount", red);
        bean.addProperty("blueOptionCount", blue);
        bean.addProperty("totalOptionCount", red + blue);
        bean.addProperty("closed", vote.get("endTime").getAsLong() < System.currentTimeMillis());
        return bean;
    }

    /** The tagged feeds the operators drew in the tag's lottery (list "tagLotto": tagId, feedId), newest first. */
    private static List<JsonObject> lotto(LocalServer s, String tagId, long before) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : tagged(s, tagId, before)) {
            if (s.store.list("tagLotto").stream().anyMatch(l -> l.get("tagId").getAsString().equals(tagId) && l.get("feedId").equals(f.get("feedId")))) {
                out.add(f);
            }
        }
        return out;
    }

    private static List<JsonObject> tagged(LocalServer s, String tagId, long before) {
        List<JsonObject> feeds = s.store.list("feeds");
        List<JsonObject> out = new ArrayList<>();
        for (int i = feeds.size() - 1; i >= 0; i--) {
            JsonObject f = feeds.get(i);
            JsonArray tags = f.getAsJsonObject("sourceFeed").getAsJsonArray("tagIds");
            if (tags != null && tags.contains(new com.google.gson.JsonPrimitive(tagId))
                    && (before <= 0 || f.get("score").getAsLong() < before)) {
                out.add(f);
            }
        }
        return out;
    }

    /** A page of the replies under a root comment: those after a time id, oldest first; total counts all its replies. */
    private static final class ReplyPage {
        final JsonArray list = new JsonArray();
        long last;
        boolean more;
        int total;
    }

    /** The replies under rootId after time id `after`, at most count of them, each shown to the viewer. */
    private static ReplyPage replyPage(LocalServer s, String rootId, JsonObject viewer, long after, int count) {
        ReplyPage page = new ReplyPage();
        page.last = after;
        for (JsonObject reply : s.store.list("comments")) {
            if (!rootId.equals(Envelope.str(reply, "rootCommentId"))) {
                continue;
            }
            page.total++;
            if (reply.get("timeId").getAsLong() <= after) {
                continue;
            }
            if (page.list.size() == count) {
                page.more = true;
                continue;
            }
            page.list.add(shown(s, reply, viewer));
            page.last = reply.get("timeId").getAsLong();
        }
        return page;
    }

    /** A copy of the comment marked liked when the viewer likes it. */
    private static JsonObject shown(LocalServer s, JsonObject comment, JsonObject viewer) {
        JsonObject shown = comment.deepCopy();
        shown.addProperty("liked", likes(s, comment.get("commentId").getAsString(), viewer.get("userId").getAsString()) > 0);
        return shown;
    }

    /** How many kept likes the comment has (of one user when userId is given). */
    private static int likes(LocalServer s, String commentId, String userId) {
        int n = 0;
        for (JsonObject l : s.store.list("commentLikes")) {
            if (l.get("commentId").getAsString().equals(commentId) && (userId == null || l.get("userId").getAsString().equals(userId))) {
                n++;
            }
        }
        return n;
    }

    /** Metres between two kept places (latitude, longitude; haversine). */
    private static double metres(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("latitude").getAsDouble());
        double lat2 = Math.toRadians(b.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.get("longitude").getAsDouble() - a.get("longitude").getAsDouble());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Adds to the feed's comment count; a repost with text counts its comments on its own line (linkContent[0]), as FeedBeanUtils reads them. */
    private static void countComments(JsonObject feed, int by) {
        JsonObject counted = feed.has("linkContent") ? feed.getAsJsonArray("linkContent").get(0).getAsJsonObject() : feed.getAsJsonObject("sourceFeed");
        int count = Envelope.str(counted, "commentCount").isEmpty() ? 0 : counted.get("commentCount").getAsInt();
        counted.addProperty("commentCount", Math.max(0, count + by));
    }
}
