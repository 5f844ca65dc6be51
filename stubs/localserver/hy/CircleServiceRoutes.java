// Stand-in for app A's circle ratings, team-up posts, friend circle detail, badges, the course-schedule widget and the circles' value-added service and paid-top orders endpoints, kept in the store.
package localserver.hy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import localserver.Envelope;
import localserver.LocalServer;

/**
 * Badges: list "badges", one record per badge (badgeId, badgeName, badgeImage, topicId, topicName,
 * groupId, groupName, unlockedBy: user ids); the badge a user wears is "wornBadgeId" on the user.
 * Friend circles: list "friend_circles" of links between circles of CircleRoutes' "circles".
 * Ratings: list "rate_themes" (themeId, themeName, themeBgUrl, circleId) and "rate_objects". Team-ups: list "teamups".
 * Course widget: lists "schools" and "courses"; a user's school is "schoolId" on the user.
 * Value-added services: list "vasOrders", the orders of circles (CircleBusinessBean fields and circleId; a manager's
 * feedback on one is its "feedback"). Paid top: list "paidTopOrders", the orders to pin a post of a circle (circleId, feedId
 * and PayTopFeedBean's order fields; orderStatus 1-3 open, 4 pinned, 5 done, 6 cancelled).
 */
public final class CircleServiceRoutes {
    /** The badge is not unlocked by the caller, so it can't be worn. */
    static final int BADGE_LOCKED = 250001;
    /** Friend circle links (list "friend_circles": from, to, status): a request not yet accepted, friends. */
    static final int FRIEND_PENDING = 1;
    static final int FRIENDS = 2;
    /** A team-up's circle must be joined before the team-up: the detail page then offers to join the circle. */
    static final int TEAMUP_NOT_IN_CIRCLE = 243006;
    /** Course widget check codes: no school bound yet, no courses added. */
    static final int COURSE_NOT_BOUND = 3;
    static final int COURSE_NONE = 5;

    private CircleServiceRoutes() {
    }

    public static void register(LocalServer s) {
        // BadgeListRequest -> BadgeListRespBean: the user's badges by topic and group.
        s.route("/badge/list/v20", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonObject owner = s.store.userById(c.param("user_id"));
            if (owner == null) {
                return Envelope.hyError(250002, "no such user");
            }
            Map<String, JsonObject> topics = new LinkedHashMap<>();
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            int unlocked = 0;
            for (JsonObject badge : s.store.list("badges")) {
                JsonObject topic = topics.computeIfAbsent(badge.get("topicId").getAsString(), id -> Envelope.obj(
                        "topicId", id, "topicName", badge.get("topicName"), "groups", new JsonArray()));
                JsonObject group = groups.computeIfAbsent(badge.get("groupId").getAsString(), id -> {
                    JsonObject g = Envelope.obj("groupId", id, "groupName", badge.get("groupName"), "score", 0, "badges", new JsonArray());
                    topic.getAsJsonArray("groups").add(g);
                    return g;
                });
                JsonObject shown = badge(badge, owner);
                unlocked += shown.get("unlock").getAsBoolean() ? 1 : 0;
                group.getAsJsonArray("badges").add(shown);
            }
            JsonArray list = new JsonArray();
            topics.values().forEach(list::add);
            JsonObject worn = wornBadge(s, owner);
            JsonObject user = Envelope.obj("userId", owner.get("userId"), "userName", owner.get("userName"),
                    "avatar", owner.get("avatar"), "badgeId", worn == null ? "" : worn.get("badgeId").getAsString(),
                    "badgeImage", worn == null ? "" : worn.get("badgeImage").getAsString(), "badgeUnlockCount", unlocked);
            return Envelope.hy(Envelope.obj("badgeList", list, "user", user));
        });
        // BadgeDetailRequest -> BadgeDetailBean: the badge's group as the user holds it.
        s.route("/badge/detail/v20", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonObject owner = s.store.userById(c.param("user_id"));
            JsonObject badge = s.store.find("badges", "badgeId", c.param("badge_id"));
            if (owner == null || badge == null) {
                return Envelope.hyError(250002, "no such badge");
            }
            JsonArray badges = new JsonArray();
            for (JsonObject other : s.store.list("badges")) {
                if (other.get("groupId").equals(badge.get("groupId"))) {
                    badges.add(badge(other, owner));
                }
            }
            JsonObject group = Envelope.obj("groupId", badge.get("groupId"), "groupName", badge.get("groupName"),
                    "score", 0, "badges", badges);
            return Envelope.hy(Envelope.obj("badgeGroup", group, "badgeInfo", badge(badge, owner),
                    "user", Envelope.obj("userId", owner.get("userId"), "userName", owner.get("userName"), "avatar", owner.get("avatar")),
                    "serverTime", System.currentTimeMillis()));
        });
        // BadgeOperationRequest: operate_type "1" wears an unlocked badge, "2" takes it off.
        s.route("/badge/operate/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject badge = s.store.find("badges", "badgeId", c.param("badge_id"));
            if (badge == null || !unlockedBy(badge, u)) {
                return Envelope.hyError(BADGE_LOCKED, "badge not unlocked");
            }
            if ("1".equals(c.param("operate_type"))) {
                u.addProperty("wornBadgeId", badge.get("badgeId").getAsString());
            } else if (badge.get("badgeId").getAsString().equals(Envelope.str(u, "wornBadgeId"))) {
                u.remove("wornBadgeId");
            }
            return Envelope.hy(Envelope.obj());
        });
        // BadgePopRequest: the badges whose unlock the caller has been shown (comma-joined ids).
        s.route("/badge/pop/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonArray shown = u.has("shownBadgeIds") ? u.getAsJsonArray("shownBadgeIds") : new JsonArray();
            for (String id : c.param("badge_ids").split(",")) {
                if (!id.isEmpty() && !shown.contains(new JsonPrimitive(id))) {
                    shown.add(id);
                }
            }
            u.add("shownBadgeIds", shown);
            return Envelope.hy(Envelope.obj());
        });
        // FriendCircleListRequest -> FriendCircleListResponse: the circle's friend circles (and its own
        // pending requests, status 1) and the requests other circles sent it.
        s.route("/330000/v8/circle/friend/list", c -> {
            JsonObject u = c.user();
            JsonObject circle = u == null ? null : CircleRoutes.circle(s, c.param("circle_id"));
            if (circle == null) {
                return u == null ? UserRoutes.signedOut() : Envelope.hyError(CircleRoutes.CIRCLE_UNAVAILABLE, "no such circle");
            }
            String id = c.param("circle_id");
            JsonArray friends = new JsonArray();
            JsonArray invites = new JsonArray();
            for (JsonObject link : s.store.list("friend_circles")) {
                String from = link.get("from").getAsString();
                String to = link.get("to").getAsString();
                boolean pending = link.get("status").getAsInt() == FRIEND_PENDING;
                if (pending && to.equals(id)) {
                    invites.add(friendCircle(s, from, FRIEND_PENDING));
                } else if (from.equals(id) || to.equals(id) && !pending) {
                    friends.add(friendCircle(s, from.equals(id) ? to : from, link.get("status").getAsInt()));
                }
            }
            int relation = CircleRoutes.relation(circle, u.get("userId").getAsString());
            boolean manager = relation == CircleRoutes.MASTER || relation == CircleRoutes.ADMIN;
            return Envelope.hy(Envelope.obj("friendCircleList", friends, "inviteCircleList", invites, "circleBilateral", manager ? 1 : 0,
                    "pageInfo", Envelope.obj("hasMore", false, "score", 0, "totalCount", friends.size())));
        });
        // OperateFriendCircleRequest: 1 from asks to, 2 from withdraws its request, 3 to ignores from's
        // request, 4 to accepts it, 5 the two circles part. Only a manager of the acting circle may.
        s.route("/330000/v8/circle/friend/operate", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            int op = c.intParam("operate", 0);
            String from = c.param("from_circle_id");
            String to = c.param("to_circle_id");
            JsonObject acting = CircleRoutes.circle(s, op == 3 || op == 4 ? to : from);
            JsonObject other = CircleRoutes.circle(s, op == 3 || op == 4 ? from : to);
            int relation = acting == null ? 0 : CircleRoutes.relation(acting, u.get("userId").getAsString());
            if (other == null || relation != CircleRoutes.MASTER && relation != CircleRoutes.ADMIN) {
                return Envelope.hyError(CircleRoutes.NO_RIGHT, "no right");
            }
            Predicate<JsonObject> between = l -> l.get("from").getAsString().equals(from) && l.get("to").getAsString().equals(to)
                    || op == 5 && l.get("from").getAsString().equals(to) && l.get("to").getAsString().equals(from);
            if (op == 1 && s.store.list("friend_circles").stream().noneMatch(between)) {
                s.store.add("friend_circles", Envelope.obj("from", from, "to", to, "status", FRIEND_PENDING));
            } else if (op == 4) {
                s.store.list("friend_circles").stream().filter(between).forEach(l -> l.addProperty("status", FRIENDS));
            } else if (op != 1) {
                s.store.removeIf("friend_circles", between);
            }
            return Envelope.hy(Envelope.obj());
        });
        // RateTopicDetailRequest -> RateTopicDetailBean.
        s.route("/circle/rating/theme/show/v20", c -> {
            JsonObject theme = s.store.find("rate_themes", "themeId", c.param("theme_id"));
            if (c.user() == null || theme == null) {
                return c.user() == null ? UserRoutes.signedOut() : Envelope.hy(Envelope.obj("themeId", c.param("theme_id"), "themeName", "", "themeStatus", 0));
            }
            return Envelope.hy(Envelope.obj("themeId", theme.get("themeId"), "themeName", theme.get("themeName"),
                    "themeBgUrl", theme.get("themeBgUrl"), "themeStatus", 1));
        });
        // RateObjectListRequest -> RateObjectListBean: the theme's objects with the scores given so far
        // (list_type 2: best rated first, else newest first).
        s.route("/circle/rating/object/list/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            List<JsonObject> objects = new ArrayList<>();
            for (JsonObject object : s.store.list("rate_objects")) {
                if (object.get("themeId").getAsString().equals(c.param("theme_id"))) {
                    objects.add(0, rateObject(object, u.get("userId").getAsString()));
                }
            }
            if (c.intParam("list_type", 1) == 2) {
                objects.sort((a, b) -> Double.compare(b.get("averageScore").getAsDouble(), a.get("averageScore").getAsDouble()));
            }
            JsonArray list = new JsonArray();
            objects.forEach(list::add);
            return Envelope.hy(Envelope.obj("list", list, "pageInfo", Envelope.obj("hasMore", false, "score", 0, "totalCount", list.size())));
        });
        // RateCreateRequest -> RateCreateResultBean: the caller's score (1-10) of an object, members only;
        // a new score replaces the caller's earlier one.
        s.route("/circle/rating/object/score/create/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject object = s.store.find("rate_objects", "objectId", c.param("object_id"));
            JsonObject circle = object == null ? null : CircleRoutes.circle(s, object.get("circleId").getAsString());
            int score = c.intParam("rating_score", 0);
            if (circle == null || CircleRoutes.relation(circle, u.get("userId").getAsString()) == CircleRoutes.NOT_JOINED) {
                return Envelope.hyError(CircleRoutes.NO_RIGHT, "not a member");
            }
            if (score < 1 || score > 10) {
                return Envelope.hyError(241001, "score out of range");
            }
            object.getAsJsonObject("ratings").addProperty(u.get("userId").getAsString(), score);
            JsonObject shown = rateObject(object, u.get("userId").getAsString());
            return Envelope.hy(Envelope.obj("averageScore", shown.get("averageScore"), "ratingCount", shown.get("ratingCount"),
                    "ratingDistribution", shown.get("ratingDistribution")));
        });
        // RateTopicListRequest (circle_id, score: the themes after this many, count) -> RateTopicListResp: the circle's
        // themes in the order they were set up, each with its objects, newest first.
        s.route("/circle/rating/theme/list/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            List<JsonObject> themes = new ArrayList<>();
            s.store.list("rate_themes").stream().filter(t -> t.get("circleId").getAsString().equals(c.param("circle_id"))).forEach(themes::add);
            int from = (int) c.longParam("score", 0);
            int to = Math.min(themes.size(), from + c.intParam("count", 10));
            JsonArray list = new JsonArray();
            for (JsonObject theme : themes.subList(Math.min(from, to), to)) {
                JsonArray objects = new JsonArray();
                for (JsonObject object : s.store.list("rate_objects")) {
                    if (object.get("themeId").equals(theme.get("themeId"))) {
                        objects.add(rateObject(object, u.get("userId").getAsString()));
                    }
                }
                JsonArray newest = new JsonArray();
                for (int i = objects.size() - 1; i >= 0; i--) {
                    newest.add(objects.get(i));
                }
                list.add(Envelope.obj("themeId", theme.get("themeId"), "themeName", theme.get("themeName"),
                        "themeBgUrl", theme.get("themeBgUrl"), "desc", Envelope.str(theme, "desc"), "objectList", newest));
            }
            return Envelope.hy(Envelope.obj("list", list, "pageInfo", Envelope.obj("hasMore", to < themes.size(), "score", to,
                    "totalCount", themes.size())));
        });
        // RateObjectCreateRequest: a member adds an object (title, content, image_url) to a theme of the circle.
        s.route("/circle/rating/object/create/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject theme = s.store.find("rate_themes", "themeId", c.param("theme_id"));
            JsonObject circle = theme == null ? null : CircleRoutes.circle(s, theme.get("circleId").getAsString());
            if (circle == null || CircleRoutes.relation(circle, u.get("userId").getAsString()) == CircleRoutes.NOT_JOINED) {
                return Envelope.hyError(CircleRoutes.NO_RIGHT, "not a member");
            }
            String id = s.store.nextId("o");
            s.store.add("rate_objects", Envelope.obj("objectId", id, "objectTitle", c.param("title"), "themeId", theme.get("themeId"),
                    "circleId", theme.get("circleId"), "description", c.param("content"), "imageUrl", c.param("image_url"),
                    "createUserId", u.get("userId"), "ratings", new JsonObject()));
            return Envelope.hy(Envelope.obj("objectId", id));
        });
        // The picture of a rating object or theme background (file part) -> UploadResultBean: its picUrl, kept and answered
        // at /circle/rating/pic/KEY.
        LocalServer.Handler ratingPicture = c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            if (c.files.isEmpty()) {
                return Envelope.hyError(400, "no file");
            }
            return Envelope.hy(Envelope.obj("picUrl", s.url() + "/circle/rating/pic/" + s.keepUpload("/circle/rating/pic/", "r", c.files.get(0))));
        };
        s.route("/330000/v8/upload/pic/circle_rating_object", ratingPicture);
        s.route("/330000/v8/upload/pic/circle_rating_theme", ratingPicture);
        // RateTopicBgRequest (theme_id, circle_id, bg_url): the circle's master or an admin sets the theme's background.
        s.route("/circle/rating/theme/background/update/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject theme = s.store.find("rate_themes", "themeId", c.param("theme_id"));
            JsonObject circle = theme == null ? null : CircleRoutes.circle(s, theme.get("circleId").getAsString());
            int relation = circle == null ? 0 : CircleRoutes.relation(circle, u.get("userId").getAsString());
            if (relation != CircleRoutes.MASTER && relation != CircleRoutes.ADMIN) {
                return Envelope.hyError(CircleRoutes.NO_RIGHT, "no right");
            }
            theme.addProperty("themeBgUrl", c.param("bg_url"));
            return Envelope.hy(Envelope.obj());
        });
        // RateObjectDetailRequest -> RateObjectBean: the object with its scores and theme; a deleted one is themeStatus 0.
        s.route("/circle/rating/object/show/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject object = s.store.find("rate_objects", "objectId", c.param("object_id"));
            if (object == null) {
                return Envelope.hy(Envelope.obj("objectId", c.param("object_id"), "themeStatus", 0, "objectStatus", 0));
            }
            JsonObject shown = rateObject(object, u.get("userId").getAsString());
            JsonObject theme = s.store.find("rate_themes", "themeId", object.get("themeId").getAsString());
            shown.addProperty("themeName", theme == null ? "" : theme.get("themeName").getAsString());
            return Envelope.hy(shown);
        });
        // RateObjectDetailRequest: the theme's circle master or an admin deletes an object.
        s.route("/circle/rating/object/del/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject object = s.store.find("rate_objects", "objectId", c.param("object_id"));
            JsonObject circle = object == null ? null : CircleRoutes.circle(s, object.get("circleId").getAsString());
            int relation = circle == null ? 0 : CircleRoutes.relation(circle, u.get("userId").getAsString());
            if (relation != CircleRoutes.MASTER && relation != CircleRoutes.ADMIN) {
                return Envelope.hyError(CircleRoutes.NO_RIGHT, "no right");
            }
            s.store.removeIf("rate_objects", o -> o.get("objectId").equals(object.get("objectId")));
            return Envelope.hy(Envelope.obj());
        });
        // RateObjectFeedCreateRequest -> RateObjectFeedCreateResp: a member's post (stpl 15) about an object, with the
        // caller's score of it.
        s.route("/circle/rating/feed/create/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject object = s.store.find("rate_objects", "objectId", c.param("object_id"));
            JsonObject circle = object == null ? null : CircleRoutes.circle(s, object.get("circleId").getAsString());
            if (circle == null || CircleRoutes.relation(circle, u.get("userId").getAsString()) == CircleRoutes.NOT_JOINED) {
                return Envelope.hyError(CircleRoutes.NO_RIGHT, "not a member");
            }
            String id = s.store.nextId("f");
            long score = s.store.nextScore();
            JsonObject source = Envelope.obj("feedId", id, "userId", u.get("userId"), "userName", u.get("userName"),
                    "avatar", u.get("avatar"), "content", c.param("content"), "stpl", 15, "score", score, "status", 1,
                    "circle_id", object.get("circleId"), "circle", CircleRoutes.mark(circle),
                    "rating", rateObject(object, u.get("userId").getAsString()));
            if (!c.param("dynamic_pic").isEmpty()) {
                source.addProperty("dynamic_pic", c.param("dynamic_pic"));
            }
            s.store.add("feeds", Envelope.obj("feedId", id, "tpl", 1, "score", score, "userId", u.get("userId"), "sourceFeed", source));
            return Envelope.hy(Envelope.obj("newFeedId", id));
        });
        // RateObjectFeedListRequest (object_id, score: page below this score) -> RateObjectFeedListResp: the posts about
        // the object, newest first, ten a page.
        s.route("/circle/rating/feed/list/v20", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            long below = c.longParam("score", 0);
            List<JsonObject> feeds = s.store.list("feeds");
            feeds.removeIf(feed -> {
                JsonObject rating = feed.getAsJsonObject("sourceFeed").getAsJsonObject("rating");
                return rating == null || !rating.get("objectId").getAsString().equals(c.param("object_id"))
                        || below > 0 && feed.get("score").getAsLong() >= below;
            });
            feeds.sort(Comparator.comparingLong((JsonObject feed) -> feed.get("score").getAsLong()).reversed());
            JsonArray list = new JsonArray();
            feeds.subList(0, Math.min(10, feeds.size())).forEach(list::add);
            long last = list.isEmpty() ? 0 : list.get(list.size() - 1).getAsJsonObject().get("score").getAsLong();
            return Envelope.hy(Envelope.obj("list", list, "pageInfo", Envelope.obj("score", last, "hasMore", feeds.size() > 10,
                    "infoCount", list.size())));
        });
        // RateObjectSearchRequest (circle_id, theme_id, query, page_index from 1, count) -> RateObjectSearchListBean: the
        // theme's objects whose title holds the query.
        s.route("/circle/rating/object/search/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            List<JsonObject> found = new ArrayList<>();
            String query = c.param("query").toLowerCase();
            for (JsonObject object : s.store.list("rate_objects")) {
                if (object.get("themeId").getAsString().equals(c.param("theme_id")) && !query.isEmpty()
                        && object.get("objectTitle").getAsString().toLowerCase().contains(query)) {
                    found.add(rateObject(object, u.get("userId").getAsString()));
                }
            }
            int count = Math.max(1, c.intParam("count", 10));
            int from = Math.min(found.size(), (Math.max(1, c.intParam("page_index", 1)) - 1) * count);
            int to = Math.min(found.size(), from + count);
            JsonArray list = new JsonArray();
            found.subList(from, to).forEach(list::add);
            return Envelope.hy(Envelope.obj("objectList", list, "pageInfo", Envelope.obj("hasMore", to < found.size(),
                    "pageIndex", c.intParam("page_index", 1), "totalCount", found.size())));
        });
        // TeamUpdDetailRequest -> TeamUpDetailBean, with the caller's part in it (activityBilateral 0 none,
        // 1 publisher, 2 joined).
        s.route("/circle/activity/detail/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject teamUp = s.store.find("teamups", "activityId", c.param("activity_id"));
            return teamUp == null ? Envelope.hyError(243001, "no such team-up") : Envelope.hy(teamUp(s, teamUp, u.get("userId").getAsString()));
        });
        // TeamUpJoinRequest: members of the team-up's circle join while there is room.
        s.route("/circle/activity/join/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = u.get("userId").getAsString();
            JsonObject teamUp = s.store.find("teamups", "activityId", c.param("activity_id"));
            JsonObject circle = teamUp == null ? null : CircleRoutes.circle(s, teamUp.get("circleId").getAsString());
            if (circle == null) {
                return Envelope.hyError(243001, "no such team-up");
            }
            if (CircleRoutes.relation(circle, me) == CircleRoutes.NOT_JOINED) {
                return Envelope.hyError(TEAMUP_NOT_IN_CIRCLE, "join the circle first");
            }
            JsonArray participants = teamUp.getAsJsonArray("participants");
            if (!participants.contains(new JsonPrimitive(me))) {
                if (participants.size() >= teamUp.get("usersLimit").getAsInt()) {
                    return Envelope.hyError(243007, "team-up is full");
                }
                participants.add(me);
            }
            return Envelope.hy(Envelope.obj());
        });
        // TeamUpExitRequest: a participant other than the publisher leaves the team-up.
        s.route("/circle/activity/exit/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject teamUp = s.store.find("teamups", "activityId", c.param("activity_id"));
            if (teamUp == null || teamUp.get("userId").equals(u.get("userId"))) {
                return Envelope.hyError(CircleRoutes.NO_RIGHT, "no right");
            }
            teamUp.getAsJsonArray("participants").remove(u.get("userId"));
            return Envelope.hy(Envelope.obj());
        });
        // PublishTeamUpRequest (circle_id, board_id, users_limit, activity_desc, end_time_id, dynamic_pic) -> PublishTeamUpBean:
        // a member's new team-up, kept in "teamups" with its publisher as the first participant and its pictures (picFeed).
        s.route("/circle/activity/create/v21", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject circle = CircleRoutes.circle(s, c.param("circle_id"));
            if (circle == null || CircleRoutes.relation(circle, u.get("userId").getAsString()) == CircleRoutes.NOT_JOINED) {
                return Envelope.hyError(TEAMUP_NOT_IN_CIRCLE, "join the circle first");
            }
            JsonArray participants = new JsonArray();
            participants.add(u.get("userId"));
            String id = s.store.nextId("a");
            s.store.add("teamups", Envelope.obj("activityId", id, "circleId", c.param("circle_id"), "boardId", c.param("board_id"),
                    "userId", u.get("userId"), "description", c.param("activity_desc"), "usersLimit", c.intParam("users_limit", 2),
                    "participants", participants, "endTimeId", c.longParam("end_time_id", 0), "createTimeId", System.currentTimeMillis()));
            if (c.param("dynamic_pic").startsWith("[")) {
                s.store.find("teamups", "activityId", id).add("picFeed", TimelineRoutes.picFeed(s, c.param("dynamic_pic")));
            }
            return Envelope.hy(Envelope.obj("activityId", id));
        });
        // TeamUpListRequest (circle_id, list_type 0 newest, 1 still open, 2 published by the caller, 3 joined by the caller;
        // board_id; score: the team-ups after this many; count) -> TeamUpBean.
        s.route("/circle/activity/list/v21", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = u.get("userId").getAsString();
            int type = c.intParam("list_type", 0);
            return Envelope.hy(teamUpPage(s, c, me, t -> c.param("circle_id").equals(t.get("circleId").getAsString())
                    && (c.param("board_id").isEmpty() || c.param("board_id").equals(Envelope.str(t, "boardId")))
                    && (type != 1 || t.getAsJsonArray("participants").size() < t.get("usersLimit").getAsInt())
                    && (type != 2 || me.equals(t.get("userId").getAsString()))
                    && (type != 3 || t.getAsJsonArray("participants").contains(new JsonPrimitive(me)) && !me.equals(t.get("userId").getAsString()))));
        });
        // TeamUpSearchRequest (circle_id, board_id, query: words of the description, is_vacant: only those with room;
        // score, count as in the list) -> TeamUpBean.
        s.route("/circle/activity/search/v21", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String query = c.param("query").toLowerCase();
            boolean vacant = Boolean.parseBoolean(c.param("is_vacant"));
            return Envelope.hy(teamUpPage(s, c, u.get("userId").getAsString(), t -> c.param("circle_id").equals(t.get("circleId").getAsString())
                    && (c.param("board_id").isEmpty() || c.param("board_id").equals(Envelope.str(t, "boardId")))
                    && !query.isEmpty() && t.get("description").getAsString().toLowerCase().contains(query)
                    && (!vacant || t.getAsJsonArray("participants").size() < t.get("usersLimit").getAsInt())));
        });
        // TeamUpDeleteRequest: the publisher takes the team-up down.
        s.route("/circle/activity/del/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject teamUp = s.store.find("teamups", "activityId", c.param("activity_id"));
            if (teamUp == null || !teamUp.get("userId").equals(u.get("userId"))) {
                return Envelope.hyError(CircleRoutes.NO_RIGHT, "no right");
            }
            s.store.removeIf("teamups", t -> t.get("activityId").equals(teamUp.get("activityId")));
            return Envelope.hy(Envelope.obj());
        });
        // DiscussListRequest (activity_id, time_id, is_new, count) -> TeamUpDiscussListBean: the team-up's discussion
        // (list "teamup_discuss": activityId and DiscussListItemBean fields), newest first, and its participants.
        // time_id 0 gives the newest page; a poll (is_new) the entries newer than time_id (the list's first); a
        // load-more the page older than time_id (the list's last). hasMore: older entries are left.
        s.route("/circle/activity/discuss/list/v20", c -> {
            JsonObject u = c.user();
            JsonObject teamUp = s.store.find("teamups", "activityId", c.param("activity_id"));
            if (u == null || teamUp == null) {
                return u == null ? UserRoutes.signedOut() : Envelope.hyError(243001, "no such team-up");
            }
            long timeId = c.longParam("time_id", 0);
            boolean poll = timeId > 0 && Boolean.parseBoolean(c.param("is_new"));
            List<JsonObject> all = new ArrayList<>();
            s.store.list("teamup_discuss").stream().filter(d -> d.get("activityId").equals(teamUp.get("activityId"))).forEach(all::add);
            all.sort(Comparator.comparingLong((JsonObject d) -> d.get("timeId").getAsLong()).reversed());
            List<JsonObject> page = new ArrayList<>();
            all.stream().filter(d -> timeId == 0 || (poll ? d.get("timeId").getAsLong() > timeId : d.get("timeId").getAsLong() < timeId))
                    .limit(poll ? Long.MAX_VALUE : Math.max(1, c.intParam("count", 20))).forEach(page::add);
            long oldest = page.isEmpty() ? timeId : page.get(page.size() - 1).get("timeId").getAsLong();
            boolean more = all.stream().anyMatch(d -> d.get("timeId").getAsLong() < oldest);
            JsonArray list = new JsonArray();
            page.forEach(list::add);
            return Envelope.hy(Envelope.obj("list", list, "participants", teamUp(s, teamUp, u.get("userId").getAsString()).get("participants"),
                    "pageInfo", Envelope.obj("hasMore", more, "score", 0)));
        });
        // SubmitDiscussRequest (activity_id, content, tid) -> DiscussListItemBean: the caller's entry, kept in
        // "teamup_discuss" as the list answers it.
        s.route("/circle/activity/discuss/add/v20", c -> {
            JsonObject u = c.user();
            JsonObject teamUp = s.store.find("teamups", "activityId", c.param("activity_id"));
            if (u == null || teamUp == null) {
                return u == null ? UserRoutes.signedOut() : Envelope.hyError(243001, "no such team-up");
            }
            JsonObject entry = Envelope.obj("activityId", teamUp.get("activityId"), "discussId", s.store.nextId("d"),
                    "timeId", s.store.nextScore(), "userId", u.get("userId"), "userName", u.get("userName"), "avatar", u.get("avatar"),
                    "content", c.param("content"), "msgType", 1);
            s.store.add("teamup_discuss", entry);
            return Envelope.hy(entry);
        });
        // The schools whose courses the widget can show (list "schools": schoolId, schoolName, circleId).
        s.route("/academicAffairs/course/widget/schoolList", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonArray schools = new JsonArray();
            s.store.list("schools").forEach(schools::add);
            return Envelope.hy(Envelope.obj("schools", schools));
        });
        // BindSchoolRequest: the caller's school, whose courses the widget shows.
        s.route("/academicAffairs/course/widget/bindSchool", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            if (s.store.find("schools", "schoolId", c.param("school_id")) == null) {
                return Envelope.hyError(244001, "no such school");
            }
            u.addProperty("schoolId", c.param("school_id"));
            return Envelope.hy(Envelope.obj());
        });
        // CourseScheduleDataWrapper: checkCode 3 no school bound, 5 no courses, 1 today's courses and the
        // next day that has any (list "courses": userId, dayOfWeek 1 Monday..7, CourseScheduleItem fields).
        s.route("/academicAffairs/course/schedule/widget/query", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject school = s.store.find("schools", "schoolId", Envelope.str(u, "schoolId"));
            if (school == null) {
                return Envelope.hy(Envelope.obj("checkCode", COURSE_NOT_BOUND));
            }
            List<JsonObject> courses = new ArrayList<>();
            s.store.list("courses").stream().filter(k -> k.get("userId").equals(u.get("userId"))).forEach(courses::add);
            if (courses.isEmpty()) {
                return Envelope.hy(Envelope.obj("checkCode", COURSE_NONE));
            }
            LocalDate today = LocalDate.now();
            JsonObject next = null;
            for (int days = 1; days <= 7 && next == null; days++) {
                next = day(courses, today.plusDays(days));
            }
            return Envelope.hy(Envelope.obj("checkCode", 1, "courseScheduleData", Envelope.obj(
                    "currentDayData", day(courses, today), "nextAvailableDayData", next, "circleId", school.get("circleId"))));
        });
        // CircleBusinessRequest (circle_id) -> CircleBusinessListBean: the circle's value-added service orders as kept
        // (list "vasOrders"), in one page, for its managers only.
        s.route("/circle/vas/feedback/list/v20", c -> CircleRoutes.manage(s, c, circle -> {
            JsonArray list = new JsonArray();
            s.store.list("vasOrders").stream().filter(o -> o.get("circleId").equals(circle.get("circleId"))).forEach(list::add);
            return Envelope.hy(Envelope.obj("list", list, "pageInfo", Envelope.obj("hasMore", false, "infoCount", list.size(), "score", 0)));
        }));
        // MasterFeedBackRequest (order_id, content, pics: a JSON list of the picUrls that UgcRoutes' picture upload gave)
        // from the order's feedback page (MasterSuggestActivity): kept as the order's feedback (FeedBackBean), by a
        // manager of the order's circle.
        s.route("/circle/feed/order/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject order = s.store.find("vasOrders", "orderId", c.param("order_id"));
            JsonObject circle = order == null ? null : CircleRoutes.circle(s, order.get("circleId").getAsString());
            int relation = circle == null ? 0 : CircleRoutes.relation(circle, u.get("userId").getAsString());
            if (relation != CircleRoutes.MASTER && relation != CircleRoutes.ADMIN) {
                return Envelope.hyError(CircleRoutes.NO_RIGHT, "no right");
            }
            order.add("feedback", Envelope.obj("content", c.param("content"),
                    "pics", c.param("pics").isEmpty() ? new JsonArray() : JsonParser.parseString(c.param("pics")),
                    "feedbackTime", System.currentTimeMillis()));
            return Envelope.hy(Envelope.obj());
        });
        // PayTopRequest (circle_id, score: the rows listed before, count) -> PayTopResponse: the circle's paid-top orders,
        // the latest first, each with its post, for managers only.
        s.route("/circle/paid/top/audit/list/v20", c -> CircleRoutes.manage(s, c, circle -> {
            List<JsonObject> orders = new ArrayList<>();
            s.store.list("paidTopOrders").stream().filter(o -> o.get("circleId").equals(circle.get("circleId"))).forEach(o -> orders.add(0, o));
            JsonArray list = new JsonArray();
            JsonObject pageInfo = CircleAdminRoutes.page(c, orders.size(), i -> {
                JsonObject order = orders.get(i).deepCopy();
                order.add("feed", paidTopFeed(s, order.get("feedId").getAsString()));
                list.add(order);
            });
            return Envelope.hy(Envelope.obj("list", list, "pageInfo", pageInfo));
        }));
        // PayTopAuditRequest (circle_id, feed_id, order_id: none from the post's menu, action 1 pass / 0 reject / 2 cancel,
        // reason): a manager decides the post's open order (the one named, else its only open one). Passed, it is pinned (4)
        // and so is the post, as a paid one (isCircleTopFeed, sourceFeed.isPaidTopFeed 1); rejected or cancelled, it is
        // cancelled (6) with the reason and the post no longer pinned.
        s.route("/circle/paid/top/audit/do/v20", c -> CircleRoutes.manage(s, c, circle -> {
            JsonObject order = s.store.list("paidTopOrders").stream().filter(o -> o.get("circleId").equals(circle.get("circleId"))
                    && o.get("feedId").getAsString().equals(c.param("feed_id")) && o.get("orderStatus").getAsInt() <= 4
                    && (c.param("order_id").isEmpty() || o.get("orderId").getAsString().equals(c.param("order_id")))).findFirst().orElse(null);
            if (order == null) {
                return Envelope.hyError(241001, "no open order of the post");
            }
            boolean pass = c.intParam("action", 2) == 1;
            JsonObject feed = s.store.find("feeds", "feedId", c.param("feed_id"));
            if (feed != null && (pass || order.get("orderStatus").getAsInt() == 4)) {
                feed.addProperty("isCircleTopFeed", pass);
                feed.getAsJsonObject("sourceFeed").addProperty("isPaidTopFeed", pass ? 1 : 0);
                if (pass) {
                    feed.addProperty("circleTopTime", s.store.nextScore());
                    order.addProperty("topTime", System.currentTimeMillis());
                }
            }
            order.addProperty("orderStatus", pass ? 4 : 6);
            order.addProperty("reason", c.param("reason"));
            return null;
        }));
    }

    /** The post of a paid-top order as PayTopFeedBean.FeedBean: its text and first picture (type 14 with one, 24 without), status 0 once deleted. */
    private static JsonObject paidTopFeed(LocalServer s, String feedId) {
        JsonObject feed = s.store.find("feeds", "feedId", feedId);
        JsonObject source = feed == null ? new JsonObject() : feed.getAsJsonObject("sourceFeed");
        JsonArray pics = source.has("picFeed") ? source.getAsJsonObject("picFeed").getAsJsonArray("pics") : new JsonArray();
        return Envelope.obj("feedId", feedId, "status", feed == null ? 0 : 1, "content", Envelope.str(source, "content"),
                "type", pics.isEmpty() ? 24 : 14, "p", pics.isEmpty() ? "" : Envelope.str(pics.get(0).getAsJsonObject(), "tp"));
    }

    /** DayCourseData of one date: the courses on its day of the week, earliest first; null for a day without any but today. */
    private static JsonObject day(List<JsonObject> courses, LocalDate date) {
        JsonArray list = new JsonArray();
        courses.stream().filter(k -> k.get("dayOfWeek").getAsInt() == date.getDayOfWeek().getValue())
                .sorted(Comparator.comparingInt(k -> k.get("startHour").getAsInt() * 60 + k.get("startMinute").getAsInt()))
                .forEach(list::add);
        if (list.isEmpty() && !date.equals(LocalDate.now())) {
            return null;
        }
        long millis = date.atTime(LocalTime.now()).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return Envelope.obj("week", 1, "date", millis, "dayOfWeek", date.getDayOfWeek().getValue(), "courseSchedules", list);
    }

    /** A page of the team-ups that pass the test, newest first, after the call's score (a count of those already given). */
    private static JsonObject teamUpPage(LocalServer s, LocalServer.Call c, String viewerId, Predicate<JsonObject> kind) {
        List<JsonObject> teamUps = new ArrayList<>();
        s.store.list("teamups").stream().filter(kind).forEach(t -> teamUps.add(0, t));
        int from = Math.min(teamUps.size(), (int) c.longParam("score", 0));
        int to = Math.min(teamUps.size(), from + Math.max(1, c.intParam("count", 20)));
        JsonArray list = new JsonArray();
        for (JsonObject teamUp : teamUps.subList(from, to)) {
            JsonObject detail = teamUp(s, teamUp, viewerId);
            JsonArray participants = new JsonArray();
            detail.getAsJsonArray("participants").forEach(p -> participants.add(Envelope.obj("userId", p.getAsJsonObject().get("userId"),
                    "avatar", p.getAsJsonObject().get("avatar"))));
            list.add(Envelope.obj("activityId", detail.get("activityId"), "activityType", 1, "activityDesc", detail.get("activityDesc"),
                    "usersLimit", detail.get("usersLimit"), "participantNum", participants.size(), "status", 1,
                    "publishUserId", detail.get("userId"), "publishUserName", detail.get("userName"), "avatar", detail.get("avatar"),
                    "participants", participants, "circleId", detail.get("circleId"), "circleName", detail.get("circleName"),
                    "boardId", Envelope.str(teamUp, "boardId"), "endTimeId", teamUp.has("endTimeId") ? teamUp.get("endTimeId").getAsLong() : 0,
                    "createTimeId", teamUp.has("createTimeId") ? teamUp.get("createTimeId").getAsLong() : 0, "picFeed", detail.get("picFeed")));
        }
        return Envelope.obj("activities", list, "description", "", "pageInfo", Envelope.obj("hasMore", to < teamUps.size(), "score", to,
                "totalCount", teamUps.size()));
    }

    /** A team-up (list "teamups": activityId, circleId, userId of its publisher, description, usersLimit, participants) as TeamUpDetailBean. */
    private static JsonObject teamUp(LocalServer s, JsonObject teamUp, String viewerId) {
        JsonObject publisher = s.store.userById(teamUp.get("userId").getAsString());
        JsonObject circle = CircleRoutes.circle(s, teamUp.get("circleId").getAsString());
        JsonArray participants = new JsonArray();
        for (JsonElement id : teamUp.getAsJsonArray("participants")) {
            JsonObject user = s.store.userById(id.getAsString());
            participants.add(Envelope.obj("userId", id, "userName", user.get("userName"), "avatar", user.get("avatar")));
        }
        int part = viewerId.equals(teamUp.get("userId").getAsString()) ? 1 : teamUp.getAsJsonArray("participants").contains(new JsonPrimitive(viewerId)) ? 2 : 0;
        return Envelope.obj("activityId", teamUp.get("activityId"), "activityType", 1, "status", 1, "usersLimit", teamUp.get("usersLimit"),
                "circleId", teamUp.get("circleId"), "circleName", circle.get("circleName"), "userId", teamUp.get("userId"),
                "userName", publisher.get("userName"), "avatar", publisher.get("avatar"), "description", teamUp.get("description"),
                "activityDesc", teamUp.get("description"), "participants", participants, "activityBilateral", part,
                "isCircleMaster", circle.get("masterId").equals(teamUp.get("userId")), "picFeed", teamUp.get("picFeed"));
    }

    /**
     * A rating object (list "rate_objects": objectId, objectTitle, themeId, circleId, ratings: user id -> score; description,
     * imageUrl, createUserId as created) as RateObjectBean.
     */
    private static JsonObject rateObject(JsonObject object, String viewerId) {
        JsonObject ratings = object.getAsJsonObject("ratings");
        int[] counts = new int[11];
        int sum = 0;
        for (String user : ratings.keySet()) {
            int score = ratings.get(user).getAsInt();
            counts[score]++;
            sum += score;
        }
        JsonArray distribution = new JsonArray();
        for (int score = 10; score >= 2; score -= 2) {
            distribution.add(Envelope.obj("ratingScore", score, "ratingCount", counts[score] + counts[score - 1]));
        }
        double average = ratings.size() == 0 ? 0 : Math.round(sum * 10.0 / ratings.size()) / 10.0;
        return Envelope.obj("objectId", object.get("objectId"), "objectTitle", object.get("objectTitle"), "themeId", object.get("themeId"),
                "circleId", object.get("circleId"), "description", Envelope.str(object, "description"), "imageUrl", Envelope.str(object, "imageUrl"),
                "createUserId", Envelope.str(object, "createUserId"), "ratingCount", ratings.size(), "averageScore", average, "score", average,
                "ratingScore", ratings.has(viewerId) ? ratings.get(viewerId).getAsInt() : 0, "ratingDistribution", distribution,
                "objectStatus", 1, "themeStatus", 1);
    }

    /** A friend circle as CircleInfoBean. */
    private static JsonObject friendCircle(LocalServer s, String circleId, int status) {
        JsonObject circle = CircleRoutes.circle(s, circleId);
        return Envelope.obj("circleId", circleId, "circleName", circle.get("circleName"), "circleLogo", circle.get("circleLogo"),
                "userCount", circle.getAsJsonArray("members").size(), "friendCircleStatus", status);
    }

    /** A badge as the owner holds it (BadgeBean). */
    private static JsonObject badge(JsonObject badge, JsonObject owner) {
        boolean unlock = unlockedBy(badge, owner);
        return Envelope.obj("badgeId", badge.get("badgeId"), "badgeName", badge.get("badgeName"),
                "badgeImage", badge.get("badgeImage"), "badgeImageLock", badge.get("badgeImage"), "type", 1,
                "unlock", unlock, "isWear", unlock && badge.get("badgeId").getAsString().equals(Envelope.str(owner, "wornBadgeId")),
                "badgeUnlockNum", badge.getAsJsonArray("unlockedBy").size());
    }

    private static boolean unlockedBy(JsonObject badge, JsonObject user) {
        return badge.getAsJsonArray("unlockedBy").contains(user.get("userId"));
    }

    private static JsonObject wornBadge(LocalServer s, JsonObject user) {
        String id = Envelope.str(user, "wornBadgeId");
        return id.isEmpty() ? null : s.store.find("badges", "badgeId", id);
    }
}
