// Stand-in for app A's circle endpoints: create (and its logo upload), show, change, share, join (or ask to join), leave and delete circles, the circles to sync a repost to, the circle's hot list, the hot topics (subjects) and the posts of every circle, the member list, its management, bans, data and courses, and the progress of campaign tasks.
package localserver.hy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import localserver.Envelope;
import localserver.LocalServer;

/**
 * Circles live in the store's "circles" list; each record keeps the circle's fields as the app
 * sends them plus masterId, admins and members (user ids). A caller's relation to a circle is the
 * app's circleBilateral: 1 master, 4 admin, 2 member, 3 not joined (as CircleMarketBean names them; the member menu
 * offers the master transfer to 1).
 */
public final class CircleRoutes {
    static final int MASTER = 1;
    static final int ADMIN = 4;
    static final int MEMBER = 2;
    static final int NOT_JOINED = 3;
    /** The caller's join request waits for the managers. */
    static final int AUDITING = 5;
    /** No circle to show: the circle tab falls back to its default page. */
    static final int NO_CIRCLE = 241143;
    /** The circle does not exist (any more). */
    static final int CIRCLE_UNAVAILABLE = 241006;
    static final int NO_RIGHT = 241002;
    /** The caller manages no such circle: the administration page shows its no-permission state. */
    static final int NO_MANAGE_RIGHT = 241117;
    /** The caller is in the circle's black room: the app shows the answer's message in a dialog. */
    static final int BLACK_LISTED = 243019;

    private CircleRoutes() {
    }

    public static void register(LocalServer s) {
        // CreateCircleRequest -> CreateCircleRespBean; the caller becomes the circle's master.
        s.route("/330000/v8/circle/create", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String name = c.param("circle_name").trim();
            if (name.isEmpty()) {
                return Envelope.hyError(241001, "circle name is empty");
            }
            if (s.store.find("circles", "circleName", name) != null) {
                return Envelope.hyError(241005, "circle name is taken");
            }
            String id = s.store.nextId("c");
            JsonObject logo = Envelope.obj("url", c.param("circle_logo_url"),
                    "width", c.intParam("circle_logo_width", 0), "height", c.intParam("circle_logo_height", 0));
            JsonArray members = new JsonArray();
            members.add(userId(u));
            s.store.add("circles", Envelope.obj("circleId", id, "circleName", name, "circleLogo", logo,
                    "categoryId", c.param("category_id"), "provinceId", c.param("province_id"),
                    "cityId", c.param("city_id"), "districtId", c.param("district_id"),
                    "schoolId", c.param("school_id"), "schoolName", c.param("school_name"), "notice", c.param("circle_notice"),
                    "masterId", userId(u), "admins", new JsonArray(), "members", members,
                    "createTime", s.store.nextScore()));
            u.addProperty("lastCircleId", id);
            return Envelope.hy(Envelope.obj("circleId", id));
        });
        // CircleImageUploadResult: a new circle's logo (part circle_logo_image), kept and answered at /circle/logo/KEY.
        s.route("/330000/v8/upload/pic/circle_logo", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            if (c.files.isEmpty()) {
                return Envelope.hyError(400, "no file");
            }
            LocalServer.FilePart part = c.files.get(0);
            return Envelope.hy(Envelope.obj("circleLogoUrl",
                    s.url() + "/circle/logo/" + s.keep("/circle/logo/", "logo", part.fileName, part.bytes, null)));
        });
        // CircleDetailRequest (circle_id, may be empty for "the circle I was in last") -> CircleBean.
        s.route("/circle/show/v21", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String id = c.param("circle_id");
            if (id.isEmpty()) {
                id = Envelope.str(u, "lastCircleId");
                if (id.isEmpty() || circle(s, id) == null) {
                    return Envelope.hyError(NO_CIRCLE, "no circle");
                }
            }
            JsonObject circle = circle(s, id);
            if (circle == null) {
                return Envelope.hyError(CIRCLE_UNAVAILABLE, "circle unavailable");
            }
            u.addProperty("lastCircleId", id);
            // When the caller last opened each circle ("circleVisits": circle id -> score), for the new posts counted in
            // the joined list.
            if (!u.has("circleVisits")) {
                u.add("circleVisits", new JsonObject());
            }
            u.getAsJsonObject("circleVisits").addProperty(id, s.store.nextScore());
            return Envelope.hy(show(s, circle, userId(u)));
        });
        // CircleShareRequest (circle_id) -> CircleShareQrResponse: a code of the circle's share page for its share pictures
        // (UgcRoutes.qrCode), the same for the plain and the subscription account's code.
        s.route("/330000/v8/circle/share/qrcode", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            if (circle(s, c.param("circle_id")) == null) {
                return Envelope.hyError(CIRCLE_UNAVAILABLE, "circle unavailable");
            }
            String url = UgcRoutes.qrCode(s, s.url() + "/share/h5?circle_id=" + c.param("circle_id"));
            return Envelope.hy(Envelope.obj("qrCodeUrl", url, "qrCodeMiniUrl", url));
        });
        // DeleteCircleRequest: the master deletes the circle (the "my circles" list offers it for one whose kept
        // circleStatus is 4, failed its audit).
        s.route("/330000/v8/circle/delete", c -> manage(s, c, circle -> {
            if (relation(circle, userId(c.user())) != MASTER) {
                return Envelope.hyError(NO_RIGHT, "only the master can delete the circle");
            }
            s.store.removeIf("circles", r -> r == circle);
            return null;
        }));
        // CircleAdminCheckRequest -> CircleAdimCheckResp: a plain member may apply to be an admin (pass) unless an
        // application of theirs is open in the circle's "adminRequests".
        s.route("/330000/v8/circle/user/admin/request/check", c -> {
            JsonObject u = c.user();
            JsonObject circle = u == null ? null : circle(s, c.param("circle_id"));
            if (circle == null) {
                return u == null ? UserRoutes.signedOut() : Envelope.hyError(CIRCLE_UNAVAILABLE, "circle unavailable");
            }
            boolean asked = array(circle, "adminRequests").asList().stream()
                    .anyMatch(r -> r.getAsJsonObject().get("userId").getAsString().equals(userId(u)));
            boolean pass = relation(circle, userId(u)) == MEMBER && !asked;
            return Envelope.hy(Envelope.obj("pass", pass, "title", pass ? "" : "can't apply",
                    "content", pass ? "" : asked ? "your application is waiting" : "only members can apply"));
        });
        // SyncTaskRequest (task_id, progress 1 begun / 2 done, match_id of a game task): the caller's progress in the timed
        // circle task of a campaign link, kept in the user's "tasks" (task id -> progress, matchId, time).
        s.route("/activity/task/sync/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            if (c.param("task_id").isEmpty()) {
                return Envelope.hyError(400, "no task");
            }
            if (!u.has("tasks")) {
                u.add("tasks", new JsonObject());
            }
            u.getAsJsonObject("tasks").add(c.param("task_id"), Envelope.obj("progress", c.intParam("progress", 1),
                    "matchId", c.param("match_id"), "time", s.store.nextScore()));
            return Envelope.hy(Envelope.obj());
        });
        // Circles for a user without one: those the caller has not joined, biggest first.
        s.route("/circle/default/show/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            List<JsonObject> circles = s.store.list("circles");
            circles.removeIf(circle -> relation(circle, userId(u)) != NOT_JOINED);
            circles.sort(Comparator.comparingInt((JsonObject circle) -> circle.getAsJsonArray("members").size()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject circle : circles) {
                list.add(Envelope.obj("circleId", circle.get("circleId"), "circleName", circle.get("circleName"),
                        "circleLogo", circle.get("circleLogo")));
            }
            return Envelope.hy(Envelope.obj("recommendCircleList", list));
        });
        // NormalCircleRequest -> JoinCircleResponse: the caller becomes a member; in a circle whose join type is an
        // audit (2) or a written reason (3) the request (with its reason and, when sent, the picture: join_limit_pic_url, _w,
        // _h) is kept in "joinRequests" for the managers instead, and answered as under audit (circleBilateral 5).
        s.route("/330000/v9/circle/user/join", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject circle = circle(s, c.param("circle_id"));
            if (circle == null) {
                return Envelope.hyError(CIRCLE_UNAVAILABLE, "circle unavailable");
            }
            // A user the managers keep out (the black room) cannot join (243019).
            if (circle.has("black") && contains(circle.getAsJsonArray("black"), userId(u))) {
                return Envelope.hyError(BLACK_LISTED, "you are kept out of this circle");
            }
            int joinType = circle.has("joinLimitType") ? circle.get("joinLimitType").getAsInt() : 1;
            if ((joinType == 2 || joinType == 3) && relation(circle, userId(u)) == NOT_JOINED) {
                JsonArray requests = array(circle, "joinRequests");
                requests.add(Envelope.obj("requestId", s.store.nextId("j"), "userId", userId(u), "reason", c.param("reason"),
                        "status", 1, "requestTimeId", s.store.nextScore(), "joinLimitPicUrl", c.param("join_limit_pic_url"),
                        "joinLimitPicW", c.intParam("join_limit_pic_w", 0), "joinLimitPicH", c.intParam("join_limit_pic_h", 0)));
                return Envelope.hy(Envelope.obj("circleBilateral", AUDITING));
            }
            if (relation(circle, userId(u)) == NOT_JOINED) {
                circle.getAsJsonArray("members").add(userId(u));
            }
            return Envelope.hy(Envelope.obj("circleBilateral", relation(circle, userId(u))));
        });
        s.route("/330000/v8/circle/user/exit", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject circle = circle(s, c.param("circle_id"));
            if (circle == null) {
                return Envelope.hyError(CIRCLE_UNAVAILABLE, "circle unavailable");
            }
            if (relation(circle, userId(u)) == MASTER) {
                return Envelope.hyError(NO_RIGHT, "the master cannot leave the circle");
            }
            remove(circle, "members", userId(u));
            remove(circle, "admins", userId(u));
            return Envelope.hy(Envelope.obj("circleId", circle.get("circleId")));
        });
        // CircleListBean: the caller's circles, the last created first, each with the posts others made in it since the
        // caller last opened it (incrFeedCount), and the boards of its feed section (boardList: the post page's circle
        // picker offers them).
        LocalServer.Handler joined = c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonArray list = new JsonArray();
            List<JsonObject> circles = s.store.list("circles");
            for (int i = circles.size() - 1; i >= 0; i--) {
                if (relation(circles.get(i), userId(u)) != NOT_JOINED) {
                    JsonObject shown = show(s, circles.get(i), userId(u));
                    shown.addProperty("incrFeedCount", newPosts(s, circles.get(i), u));
                    shown.add("boardList", feedBoards(shown));
                    list.add(shown);
                }
            }
            return Envelope.hy(Envelope.obj("circleList", list,
                    "pageInfo", Envelope.obj("hasMore", false, "infoCount", list.size(), "score", 0)));
        };
        s.route("/circle/joined/list/v20", joined);
        s.route("/circle/joined/frequency/list/v20", joined);
        // HomeLeftCircleJoinedListRequest -> CircleAddListBean: the drawer's list of the caller's circles.
        s.route("/circle/joined/list/v21", joined);
        // CircleSyncListRequest -> CircleSyncResponse: the caller's circles a repost can be synced to, in one page.
        s.route("/feed/repost/sync/circle/list/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonArray list = new JsonArray();
            for (JsonObject circle : s.store.list("circles")) {
                if (relation(circle, userId(u)) != NOT_JOINED) {
                    list.add(Envelope.obj("circleId", circle.get("circleId"), "circleName", circle.get("circleName")));
                }
            }
            return Envelope.hy(Envelope.obj("list", list, "pageInfo", Envelope.obj("hasMore", false, "infoCount", list.size(), "score", 0)));
        });
        // CircleOldCategoryListResp: the categories a new circle can be filed under.
        s.route("/330000/v8/circle/category/list", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject category : categories(s)) {
                list.add(category);
            }
            return Envelope.hy(Envelope.obj("categoryList", list));
        });
        // CircleClassifyListResponse: the square's tabs, the hot circles (type 2) before the categories (type 1).
        s.route("/330000/v9/circle/category/list", c -> {
            JsonArray list = new JsonArray();
            list.add(Envelope.obj("categoryId", "", "categoryName", "热门", "categoryType", 2));
            for (JsonObject category : categories(s)) {
                list.add(Envelope.obj("categoryId", category.get("categoryId"),
                        "categoryName", category.get("categoryName"), "categoryType", 1));
            }
            return Envelope.hy(Envelope.obj("categoryList", list));
        });
        // CircleCategoryListRequest -> CircleCategoryListResponse: type 1 the circles of a category,
        // 2 every circle biggest first, 3 the newest first.
        s.route("/330000/v9/category/circle/list", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            int type = c.intParam("category_type", 1);
            List<JsonObject> circles = s.store.list("circles");
            if (type == 1) {
                circles.removeIf(circle -> !circle.get("categoryId").getAsString().equals(c.param("category_id")));
            } else if (type == 2) {
                circles.sort(Comparator.comparingInt((JsonObject circle) -> circle.getAsJsonArray("members").size()).reversed());
            } else {
                circles.sort(Comparator.comparingLong((JsonObject circle) -> circle.get("createTime").getAsLong()).reversed());
            }
            JsonArray list = new JsonArray();
            for (JsonObject circle : circles) {
                list.add(show(s, circle, userId(u)));
            }
            return Envelope.hy(Envelope.obj("circleList", list,
                    "pageInfo", Envelope.obj("hasMore", false, "infoCount", list.size(), "score", 0)));
        });
        // HotTopicListRequest (score: the subjects listed before) -> HotTopicListResponse: the subjects ("circleSubjects":
        // subjectId, subjectName, circleIds) in the order kept, ten a page, each with its circles as the caller sees them.
        s.route("/330000/v8/circle/subject/list", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            List<JsonObject> subjects = s.store.list("circleSubjects");
            int from = (int) Math.max(0, Double.parseDouble(c.param("score").isEmpty() ? "0" : c.param("score")));
            int to = Math.min(subjects.size(), from + 10);
            JsonArray list = new JsonArray();
            for (JsonObject subject : subjects.subList(Math.min(from, to), to)) {
                JsonArray circles = new JsonArray();
                for (JsonElement id : subject.getAsJsonArray("circleIds")) {
                    JsonObject circle = circle(s, id.getAsString());
                    if (circle != null) {
                        JsonObject shown = show(s, circle, userId(u));
                        circles.add(Envelope.obj("circleId", shown.get("circleId"), "circleName", shown.get("circleName"),
                                "userCount", shown.get("userCount"), "feedCount", shown.get("feedCount"),
                                "circleLogo", shown.get("circleLogo"), "circleBilateral", shown.get("circleBilateral")));
                    }
                }
                list.add(Envelope.obj("subjectId", subject.get("subjectId"), "subjectName", subject.get("subjectName"),
                        "circleList", circles));
            }
            return Envelope.hy(Envelope.obj("subjectList", list,
                    "pageInfo", Envelope.obj("score", to, "hasMore", to < subjects.size(), "infoCount", list.size())));
        });
        // CircleFeedListRequest (circle_id, board_id: "" for every board, score: page below this score, count) ->
        // CircleFeedListResponse, newest first, as the caller sees them.
        s.route("/330000/v8/circle/feed/list", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            String id = c.param("circle_id");
            if (circle(s, id) == null) {
                return Envelope.hyError(CIRCLE_UNAVAILABLE, "circle unavailable");
            }
            long below = c.longParam("score", 0);
            int count = c.intParam("count", 20);
            List<JsonObject> feeds = s.store.list("feeds");
            String board = c.param("board_id");
            // The posts a manager pinned head the first page of the whole feed, marked (sourceFeed.isTopFeed 1,
            // pageInfo.lockTopN), and are not listed again among the others.
            String viewer = userId(c.user());
            JsonArray list = new JsonArray();
            for (JsonObject feed : feeds) {
                if (below == 0 && board.isEmpty() && inCircle(feed, id) && pinned(feed)) {
                    JsonObject top = FeedRoutes.seenBy(s, feed, viewer);
                    top.getAsJsonObject("sourceFeed").addProperty("isTopFeed", 1);
                    list.add(top);
                }
            }
            int tops = list.size();
            feeds.removeIf(feed -> !inCircle(feed, id) || below > 0 && feed.get("score").getAsLong() >= below
                    || feed.has("unlikedBy") && contains(feed.getAsJsonArray("unlikedBy"), viewer)
                    || board.isEmpty() && pinned(feed) || !board.isEmpty()
                    && !new JsonPrimitive(board).equals(feed.getAsJsonObject("sourceFeed").get("boardId")));
            feeds.sort(Comparator.comparingLong((JsonObject feed) -> feed.get("score").getAsLong()).reversed());
            boolean more = feeds.size() > count;
            feeds.subList(0, Math.min(count, feeds.size())).forEach(f -> list.add(FeedRoutes.seenBy(s, f, viewer)));
            long last = list.size() == tops ? 0 : list.get(list.size() - 1).getAsJsonObject().get("score").getAsLong();
            return Envelope.hy(Envelope.obj("feedList", list, "infoCount", list.size(),
                    "pageInfo", Envelope.obj("score", last, "hasMore", more, "infoCount", list.size(), "lockTopN", tops)));
        });
        // CircleAdOperateRequest (feed_id): the caller closes an ad card (a tpl 26 post) of a circle's feed; kept in the post's
        // "unlikedBy", it is no longer listed to them.
        s.route("/circle/position/unlike/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject feed = s.store.find("feeds", "feedId", c.param("feed_id"));
            if (feed == null || feed.get("tpl").getAsInt() != 26) {
                return Envelope.hyError(241001, "no such ad");
            }
            array(feed, "unlikedBy").add(userId(u));
            return Envelope.hy(Envelope.obj());
        });
        // CircleGuideContentRequest (circle_id) -> CircleGuideContentResp: the first ten of the circle's hot list (below) for
        // a post's detail page, as FeedRankItem; views are not kept by this server, so exposureCount is 0.
        s.route("/circle/traffic/content/show/v20", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            if (circle(s, c.param("circle_id")) == null) {
                return Envelope.hyError(CIRCLE_UNAVAILABLE, "circle unavailable");
            }
            JsonArray list = new JsonArray();
            hot(s, c.param("circle_id")).stream().limit(10).forEach(feed -> list.add(Envelope.obj("feedId", feed.get("feedId"),
                    "content", feed.getAsJsonObject("sourceFeed").get("content"), "exposureCount", 0)));
            return Envelope.hy(Envelope.obj("circleFeedRankList", list));
        });
        // RankListRequest (circle_id, score: the rows listed before, count, tpl, stpl) -> CircleFeedListResponse: the
        // circle's posts of those templates that no manager took off the list, the most liked, commented and reposted
        // first.
        s.route("/circle/feed/ranklist/v21", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            String id = c.param("circle_id");
            if (circle(s, id) == null) {
                return Envelope.hyError(CIRCLE_UNAVAILABLE, "circle unavailable");
            }
            List<String> tpls = List.of(c.param("tpl").split(","));
            List<String> stpls = List.of(c.param("stpl").split(","));
            List<JsonObject> feeds = hot(s, id);
            feeds.removeIf(feed -> !tpls.contains(feed.get("tpl").getAsString())
                    || !stpls.contains(feed.getAsJsonObject("sourceFeed").get("stpl").getAsString()));
            int from = (int) Math.max(0, Double.parseDouble(c.param("score").isEmpty() ? "0" : c.param("score")));
            int to = Math.min(feeds.size(), from + c.intParam("count", 10));
            JsonArray list = new JsonArray();
            feeds.subList(Math.min(from, to), to).forEach(list::add);
            return Envelope.hy(Envelope.obj("feedList", list, "infoCount", list.size(),
                    "pageInfo", Envelope.obj("score", to, "hasMore", to < feeds.size(), "infoCount", list.size())));
        });
        // NationalRankListRequest (score: page below this score, count, stpl, expose_list: the posts shown to the caller
        // since the last call, kept as the user's "popularSeen") -> CircleFeedListResponse: the posts of every circle, newest
        // first; the newest list gives those not seen yet (and the caller's push subscription, subscribeStatus "1"/"0"),
        // the history (/rcmd/popular/feeds/v20), asked when the newest list ends, those seen.
        for (String path : new String[] {"/rcmd/popular/feeds/newest/v20", "/rcmd/popular/feeds/v20"}) {
            boolean history = path.endsWith("/feeds/v20");
            s.route(path, c -> {
                JsonObject u = c.user();
                if (u == null) {
                    return UserRoutes.signedOut();
                }
                JsonArray seen = array(u, "popularSeen");
                for (String shown : c.param("expose_list").split(",")) {
                    if (!shown.isEmpty() && !contains(seen, shown)) {
                        seen.add(shown);
                    }
                }
                List<String> stpls = List.of(c.param("stpl").split(","));
                long below = (long) Double.parseDouble(c.param("score").isEmpty() ? "0" : c.param("score"));
                int count = c.intParam("count", 10);
                List<JsonObject> feeds = s.store.list("feeds");
                feeds.removeIf(feed -> !feed.getAsJsonObject("sourceFeed").has("circle_id")
                        || !stpls.contains(feed.getAsJsonObject("sourceFeed").get("stpl").getAsString())
                        || contains(seen, feed.get("feedId").getAsString()) != history);
                JsonObject page = feedPage(feeds, below, count, feed -> feed);
                page.addProperty("subscribeStatus", u.has("popularSubscribed") && u.get("popularSubscribed").getAsBoolean() ? "1" : "0");
                return Envelope.hy(page);
            });
        }
        // SubscribeRequest (op_type "1" subscribe, "2" cancel): the caller's push subscription to the popular posts, kept as
        // "popularSubscribed".
        s.route("/rcmd/popular/subscribe/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            u.addProperty("popularSubscribed", "1".equals(c.param("op_type")));
            return Envelope.hy(Envelope.obj());
        });
        // CircleManageSummaryRequest -> CircleManageSummaryBean: the administration page's overview, for managers only.
        s.route("/circle/manage/summary/show/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject circle = circle(s, c.param("circle_id"));
            if (circle == null) {
                return Envelope.hyError(CIRCLE_UNAVAILABLE, "circle unavailable");
            }
            int role = relation(circle, userId(u));
            if (role != MASTER && role != ADMIN) {
                return Envelope.hyError(NO_MANAGE_RIGHT, "not a manager of the circle");
            }
            int managed = 0;
            for (JsonObject other : s.store.list("circles")) {
                int r = relation(other, userId(u));
                if (r == MASTER || r == ADMIN) {
                    managed++;
                }
            }
            return Envelope.hy(Envelope.obj(
                    "circleInfo", Envelope.obj("circleId", circle.get("circleId"), "circleName", circle.get("circleName"),
                            "circleLogo", circle.get("circleLogo"), "circleBilateral", role),
                    "circleMetrics", Envelope.obj("totalRequestCount", 0),
                    "extraInfo", Envelope.obj("hasMoreManagedCircle", managed > 1)));
        });
        // CircleManageSummaryRequest -> CircleManageShowV20Bean: the administration page's circle and its
        // quick functions (model COMMON_FUNC of the function list kept here), for managers only; the
        // all-functions page (CircleManagerV2Activity) shows the other models. Its paid services come from the
        // circle's record: "vas" (VasBean), "paidTop" (PaidTopBean) and "tip" (CircleTipInfo, with the circleAdminUrl
        // their description pages copy); a circle without them has them turned off.
        s.route("/circle/manage/show/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject circle = circle(s, c.param("circle_id"));
            if (circle == null) {
                return Envelope.hyError(CIRCLE_UNAVAILABLE, "circle unavailable");
            }
            int role = relation(circle, userId(u));
            if (role != MASTER && role != ADMIN) {
                return Envelope.hyError(NO_MANAGE_RIGHT, "not a manager of the circle");
            }
            JsonObject shown = show(s, circle, userId(u));
            JsonArray funcs = new JsonArray();
            for (JsonElement func : options(s, "circleFuncs", "MEMBER_LIST", "成员管理", "CIRCLE_NAME", "圈子名",
                    "JOIN_TYPE", "加入方式", "CIRCLE_DATA", "圈子数据")) {
                funcs.add(Envelope.obj("funcId", func.getAsJsonObject().get("id"), "funcName", func.getAsJsonObject().get("content")));
            }
            JsonArray menus = new JsonArray();
            menus.add(Envelope.obj("modelId", "COMMON_FUNC", "modelName", "常用功能", "funcList", funcs));
            // The all-functions page lists the modules after COMMON_FUNC: here one, every function kept.
            menus.add(Envelope.obj("modelId", "CIRCLE_FUNC", "modelName", "圈子功能", "funcList", funcs.deepCopy()));
            return Envelope.hy(Envelope.obj(
                    "circleInfo", Envelope.obj("circleId", circle.get("circleId"), "circleName", circle.get("circleName"),
                            "circleLogo", circle.get("circleLogo"), "circleBilateral", role, "categoryId", circle.get("categoryId"),
                            "circleNoticeList", notices(circle)),
                    "joinLimit", Envelope.obj("joinLimitType", shown.get("joinLimitType"), "joinLimitTips", shown.get("joinLimitTips"),
                            "joinLimitWithPic", shown.get("joinLimitWithPic")),
                    "auditingCircleInfo", Envelope.obj("userEpithet", Envelope.str(circle, "userEpithet"),
                            "masterEpithet", Envelope.str(circle, "masterEpithet"), "adminEpithet", Envelope.str(circle, "adminEpithet"),
                            "circleBg", circle.get("circleBg"), "circleBgAuditStatus", circle.get("circleBgAuditStatus")),
                    "handleInfo", Envelope.obj("totalRequestCount", 0, "adminRequestCount", 0, "memberRequestCount", 0),
                    "sections", shown.get("sections"), "entryList", array(circle, "entries"), "menuList", menus,
                    "vas", circle.has("vas") ? circle.get("vas") : Envelope.obj("enable", false, "divisionDesc", ""),
                    "circleBump", BumpRoutes.service(circle),
                    "paidTop", circle.has("paidTop") ? circle.get("paidTop")
                            : Envelope.obj("enable", false, "auditEnable", false, "divisionDesc", ""),
                    "tip", circle.has("tip") ? circle.get("tip") : Envelope.obj("informContent", "", "circleAdminUrl", "")));
        });
        // CircleManageSummaryRequest -> CircleManagerInfo (the value-added services push): the circle and its
        // value-added services ("vas" kept on the circle; a circle without it has not turned them on), managers only.
        s.route("/330000/v8/circle/manage/show", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject circle = circle(s, c.param("circle_id"));
            if (circle == null) {
                return Envelope.hyError(CIRCLE_UNAVAILABLE, "circle unavailable");
            }
            int role = relation(circle, userId(u));
            if (role != MASTER && role != ADMIN) {
                return Envelope.hyError(NO_MANAGE_RIGHT, "not a manager of the circle");
            }
            return Envelope.hy(Envelope.obj("circleId", circle.get("circleId"), "circleName", circle.get("circleName"),
                    "circleLogo", circle.get("circleLogo"),
                    "vas", circle.has("vas") ? circle.get("vas") : Envelope.obj("enable", false, "divisionDesc", "")));
        });
        // CircleResetBgRequest: a manager drops the circle's own background ("circleBg" {url, width, height} and its
        // "circleBgAuditStatus", answered by the route above).
        s.route("/circle/bg/reset/v20", c -> manage(s, c, circle -> {
            circle.remove("circleBg");
            circle.remove("circleBgAuditStatus");
            return null;
        }));
        // CircleManageRecentVisitedRequest -> CircleRecentVisitedBean: the circle the caller opened last if they manage it,
        // else the last made one they manage; none (241117) when they manage no circle.
        s.route("/circle/manage/recent/visited/get/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            List<JsonObject> circles = s.store.list("circles");
            JsonObject last = circle(s, Envelope.str(u, "lastCircleId"));
            if (last != null) {
                circles.add(last);
            }
            for (int i = circles.size() - 1; i >= 0; i--) {
                int role = relation(circles.get(i), userId(u));
                if (role == MASTER || role == ADMIN) {
                    return Envelope.hy(Envelope.obj("circleId", circles.get(i).get("circleId")));
                }
            }
            return Envelope.hyError(NO_MANAGE_RIGHT, "the caller manages no circle");
        });
        // CircleCourseListRequest (circle_id, category_id, score: the rows listed before, count) -> CircleCourseListBean:
        // the courses kept under "circleCourses" (CourseItem fields) of that category, in the order kept, for managers only.
        s.route("/circle/course/list/v20", c -> manage(s, c, circle -> {
            List<JsonObject> courses = s.store.list("circleCourses");
            courses.removeIf(course -> !course.get("categoryId").getAsString().equals(c.param("category_id")));
            JsonArray list = new JsonArray();
            JsonObject pageInfo = CircleAdminRoutes.page(c, courses.size(), i -> list.add(courses.get(i)));
            return Envelope.hy(Envelope.obj("courseList", list, "pageInfo", pageInfo));
        }));
        // CircleCourseCategoryRequest -> CircleCourseCategoryBean: the course categories kept under
        // "courseCategories" ({type, typeName, categoryId, categoryName}), grouped by type; for managers only.
        s.route("/circle/course/category/list/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject circle = circle(s, c.param("circle_id"));
            if (circle == null) {
                return Envelope.hyError(CIRCLE_UNAVAILABLE, "circle unavailable");
            }
            int role = relation(circle, userId(u));
            if (role != MASTER && role != ADMIN) {
                return Envelope.hyError(NO_MANAGE_RIGHT, "not a manager of the circle");
            }
            JsonArray groups = new JsonArray();
            JsonObject group = null;
            for (JsonObject category : s.store.list("courseCategories")) {
                if (group == null || !group.get("type").equals(category.get("type"))) {
                    group = Envelope.obj("type", category.get("type"), "typeName", category.get("typeName"),
                            "categories", new JsonArray());
                    groups.add(group);
                }
                group.getAsJsonArray("categories").add(Envelope.obj("categoryId", category.get("categoryId"),
                        "categoryName", category.get("categoryName")));
            }
            return Envelope.hy(Envelope.obj("needReport", false, "groups", groups));
        });
        // CircleModifyRequest (and its join type and epithet forms): a manager changes the fields sent; a name must be
        // free (241005), as at create.
        s.route("/330000/v8/circle/update", c -> manage(s, c, circle -> {
            String name = c.param("circle_name").trim();
            if (!name.isEmpty()) {
                for (JsonObject other : s.store.list("circles")) {
                    if (other != circle && other.get("circleName").getAsString().equals(name)) {
                        return Envelope.hyError(241005, "circle name is taken");
                    }
                }
                circle.addProperty("circleName", name);
            }
            if (!c.param("circle_logo_url").isEmpty()) {
                circle.add("circleLogo", Envelope.obj("url", c.param("circle_logo_url"),
                        "width", c.intParam("circle_logo_width", 0), "height", c.intParam("circle_logo_height", 0)));
            }
            if (c.params.containsKey("circle_notice")) {
                circle.addProperty("notice", c.param("circle_notice"));
                circle.addProperty("noticeVersion", s.store.nextScore());
            }
            // The epithets page sends only the epithets changed; an unchanged one comes empty.
            for (String epithet : new String[] {"user", "master", "admin"}) {
                if (!c.param(epithet + "_epithet").isEmpty()) {
                    circle.addProperty(epithet + "Epithet", c.param(epithet + "_epithet"));
                }
            }
            if (c.intParam("join_limit_type", 0) > 0) {
                circle.addProperty("joinLimitType", c.intParam("join_limit_type", 0));
                circle.addProperty("joinLimitTips", c.param("join_limit_tips"));
                circle.addProperty("joinLimitWithPic", c.intParam("join_limit_with_pic", 0));
            }
            return null;
        }));
        // CircleDataV3Request (type 1, the daily overview) -> CircleDataV3Resp, for managers only: the circle's
        // members and posts as kept here; visits, earnings and scores are not kept by this server, so they are 0.
        s.route("/330000/circle/data/report/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject circle = circle(s, c.param("circle_id"));
            if (circle == null) {
                return Envelope.hyError(CIRCLE_UNAVAILABLE, "circle unavailable");
            }
            int role = relation(circle, userId(u));
            if (role != MASTER && role != ADMIN) {
                return Envelope.hyError(NO_MANAGE_RIGHT, "not a manager of the circle");
            }
            long feeds = s.store.list("feeds").stream().filter(feed -> inCircle(feed, c.param("circle_id"))).count();
            return Envelope.hy(Envelope.obj("current", Envelope.obj("overview", Envelope.obj(
                    "userCount", circle.getAsJsonArray("members").size(), "feedCount", feeds,
                    "totalDau", 0, "hyDau", 0, "circleEarn", 0.0, "circleTotalScore", 0.0)),
                    "trend", Envelope.obj("charts", new JsonArray())));
        });
        // Operated banners; none are configured on this server.
        s.route("/sns-opapi/openapi/circle/bannerList", c -> Envelope.hy(new JsonArray()));
        // CircleMemberBean: master, admins and members of a circle.
        LocalServer.Handler memberList = c -> {
            JsonObject circle = circle(s, c.param("circle_id"));
            if (circle == null) {
                return Envelope.hyError(CIRCLE_UNAVAILABLE, "circle unavailable");
            }
            JsonArray admins = new JsonArray();
            JsonArray members = new JsonArray();
            for (JsonElement id : circle.getAsJsonArray("members")) {
                int role = relation(circle, id.getAsString());
                JsonObject row = user(s, id.getAsString());
                row.add("secret", secret(circle, id.getAsString()));
                if (role == ADMIN) {
                    admins.add(row);
                } else if (role == MEMBER) {
                    members.add(row);
                }
            }
            return Envelope.hy(Envelope.obj("circleMasterUser", user(s, circle.get("masterId").getAsString()),
                    "circleAdminList", admins, "circleMemberList", members,
                    "pageInfo", Envelope.obj("hasMore", false, "totalCount", circle.getAsJsonArray("members").size())));
        };
        s.route("/330000/v9/circle/user/joined/list", memberList);
        // CircleMemberRequest (query_type 1): the member page's list.
        s.route("/330000/v8/circle/user/list", memberList);
        // CheckCircleMemberRequest -> CheckCircleMemberResp.
        s.route("/330000/v8/circle/user/exist", c -> {
            JsonObject circle = circle(s, c.param("circle_id"));
            int role = circle == null ? NOT_JOINED : relation(circle, c.param("user_id"));
            return Envelope.hy(Envelope.obj("exist", role != NOT_JOINED, "role", role));
        });
        // KickOutCircleRequest: kick_out_users is a comma list; black 1 also keeps them out.
        s.route("/330000/v8/circle/user/kickout", c -> manage(s, c, circle -> {
            for (String id : c.param("kick_out_users").split(",")) {
                String userId = id.trim();
                if (relation(circle, userId) == MASTER) {
                    continue;
                }
                remove(circle, "members", userId);
                remove(circle, "admins", userId);
                log(s, c, circle, userId, "移出圈子", "");
                if (c.intParam("black", 0) == 1) {
                    array(circle, "black").add(userId);
                    // When each was kept out.
                    if (!circle.has("blackSince")) {
                        circle.add("blackSince", new JsonObject());
                    }
                    circle.getAsJsonObject("blackSince").addProperty(userId, s.store.nextScore());
                }
            }
            return null;
        }));
        // SetCircleAdminRequest: action 1 sets, 2 cancels an admin.
        s.route("/330000/v8/circle/user/admin/set", c -> manage(s, c, circle -> {
            String userId = c.param("user_id");
            if (relation(circle, userId) == NOT_JOINED) {
                return Envelope.hyError(241004, "not a member");
            }
            remove(circle, "admins", userId);
            if (c.intParam("action", 1) == 1) {
                circle.getAsJsonArray("admins").add(userId);
            }
            return null;
        }));
        // CircleActivitySwitchRequest (circle_id, id: the entry, open true/false): the circle's entry
        // ("entries": entryId, entryName, entryType, description, displayEnd, open) switched on or off, managers only.
        s.route("/330000/v8/circle/entryDetail/update", c -> manage(s, c, circle -> {
            for (JsonElement e : array(circle, "entries")) {
                if (e.getAsJsonObject().get("entryId").getAsString().equals(c.param("id"))) {
                    e.getAsJsonObject().addProperty("open", Boolean.parseBoolean(c.param("open")));
                    return null;
                }
            }
            return Envelope.hyError(241001, "no such entry");
        }));
        // CircleEntryOrderRequest: entry_ids is the comma-joined list of the circle's entry ids in the new order
        // (managers only).
        s.route("/circle/entryDetail/order/v20", c -> manage(s, c, circle -> {
            JsonArray kept = array(circle, "entries");
            JsonArray ordered = new JsonArray();
            for (String id : c.param("entry_ids").split(",")) {
                for (JsonElement entry : kept) {
                    if (entry.getAsJsonObject().get("entryId").getAsString().equals(id)) {
                        ordered.add(entry);
                    }
                }
            }
            if (ordered.size() != kept.size()) {
                return Envelope.hyError(241001, "not the circle's entries");
            }
            circle.add("entries", ordered);
            return null;
        }));
        // CircleSectionRequest: sections is the JSON list [{sectionType, defaultSection}] in the new order;
        // the circle's sections are kept in that order with those default flags (managers only).
        s.route("/circle/section/order/v20", c -> manage(s, c, circle -> {
            JsonArray kept = show(s, circle, userId(c.user())).getAsJsonArray("sections");
            JsonArray ordered = new JsonArray();
            for (JsonElement e : JsonParser.parseString(c.param("sections")).getAsJsonArray()) {
                for (JsonElement section : kept) {
                    if (section.getAsJsonObject().get("sectionType").getAsInt() == e.getAsJsonObject().get("sectionType").getAsInt()) {
                        section.getAsJsonObject().add("defaultSection", e.getAsJsonObject().get("defaultSection"));
                        ordered.add(section);
                    }
                }
            }
            if (ordered.size() != kept.size()) {
                return Envelope.hyError(241001, "not the circle's sections");
            }
            circle.add("sections", ordered);
            return null;
        }));
        // CircleAdminListRequest -> CircleAdminListResp: the circle's open admin applications
        // ("adminRequests": requestId, userId, reason), for managers only.
        s.route("/330000/v8/circle/user/admin/request/list", c -> manage(s, c, circle -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : array(circle, "adminRequests")) {
                JsonObject row = user(s, e.getAsJsonObject().get("userId").getAsString());
                row.add("requestId", e.getAsJsonObject().get("requestId"));
                row.add("reason", e.getAsJsonObject().get("reason"));
                rows.add(row);
            }
            return Envelope.hy(Envelope.obj("requestList", rows, "pageInfo", Envelope.obj("hasMore", false)));
        }));
        // AdminListActionRequest: action 1 makes the applicant an admin, 2 ignores; either closes the application.
        s.route("/330000/v8/circle/user/admin/request/handle", c -> manage(s, c, circle -> {
            JsonArray requests = array(circle, "adminRequests");
            for (int i = 0; i < requests.size(); i++) {
                JsonObject request = requests.get(i).getAsJsonObject();
                if (request.get("requestId").getAsString().equals(c.param("request_id"))) {
                    requests.remove(i);
                    if (c.intParam("action", 0) == 1) {
                        circle.getAsJsonArray("admins").add(request.get("userId"));
                    }
                    return null;
                }
            }
            return Envelope.hyError(243009, "the application is closed");
        }));
        // CircleBanConditionResp: the ban durations (id = days) and reasons this server offers.
        s.route("/circle/user/ban/options/v20", c -> Envelope.hy(Envelope.obj(
                "banDurationOptions", options(s, "banDurations", 1, "1 day", 7, "7 days", 30, "30 days"),
                "reasonOptions", options(s, "banReasons", 1, "spam", 2, "abuse", 3, "off topic"))));
        // CircleBanInteractiveRequest: a manager bans a member (not the master) for ban_duration days with
        // one of the offered reasons; a member already banned is banned again only with force 1 (243021 asks).
        s.route("/circle/user/ban/v20", c -> manage(s, c, circle -> {
            String userId = c.param("ban_user_id");
            int role = relation(circle, userId);
            if (role == NOT_JOINED || role == MASTER) {
                return Envelope.hyError(241004, "not a member that can be banned");
            }
            JsonObject duration = option(s, "banDurations", c.intParam("ban_duration", 0));
            JsonObject reason = option(s, "banReasons", c.intParam("reason", 0));
            if (duration == null || reason == null) {
                return Envelope.hyError(241001, "no such ban duration or reason");
            }
            JsonArray bans = array(circle, "bans");
            for (int i = bans.size() - 1; i >= 0; i--) {
                if (bans.get(i).getAsJsonObject().get("userId").getAsString().equals(userId)) {
                    if (c.intParam("force", 0) != 1) {
                        return Envelope.hyError(243021, "the member is banned already; ban again?");
                    }
                    bans.remove(i);
                }
            }
            bans.add(Envelope.obj("banId", s.store.nextId("b"), "userId", userId, "operatorId", userId(c.user()),
                    "days", duration.get("id"), "duration", duration.get("content"), "reason", reason.get("content"),
                    "note", c.param("note"), "feedId", c.param("feed_id"), "banType", c.intParam("ban_type", 0),
                    "since", s.store.nextScore()));
            log(s, c, circle, userId, "禁言" + duration.get("content").getAsString(), reason.get("content").getAsString());
            return null;
        }));
        // CircleTransferMasterRequest: only the master hands the circle on, to a member.
        s.route("/330000/v8/circle/user/master/transfer/submit", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject circle = circle(s, c.param("circle_id"));
            if (circle == null) {
                return Envelope.hyError(CIRCLE_UNAVAILABLE, "circle unavailable");
            }
            if (relation(circle, userId(u)) != MASTER) {
                return Envelope.hyError(NO_RIGHT, "only the master can hand the circle on");
            }
            String target = c.param("user_id");
            if (relation(circle, target) == NOT_JOINED) {
                return Envelope.hyError(241004, "not a member");
            }
            remove(circle, "admins", target);
            circle.addProperty("masterId", target);
            return Envelope.hy(Envelope.obj("circleId", circle.get("circleId")));
        });
    }

    interface Change {
        /** Applies the change; a non-null result (an error, or the data asked for) is answered in place of the plain success. */
        Object apply(JsonObject circle);
    }

    /** Runs a change that only the circle's master or an admin may make. */
    static Object manage(LocalServer s, LocalServer.Call c, Change change) {
        JsonObject u = c.user();
        if (u == null) {
            return UserRoutes.signedOut();
        }
        JsonObject circle = circle(s, c.param("circle_id"));
        if (circle == null) {
            return Envelope.hyError(CIRCLE_UNAVAILABLE, "circle unavailable");
        }
        int role = relation(circle, userId(u));
        if (role != MASTER && role != ADMIN) {
            return Envelope.hyError(NO_RIGHT, "no right to manage the circle");
        }
        Object error = change.apply(circle);
        return error != null ? error : Envelope.hy(Envelope.obj("circleId", circle.get("circleId")));
    }

    /** Keeps a manager's action on a member in the circle's "adminLog" (the administration log's user list). */
    static void log(LocalServer s, LocalServer.Call c, JsonObject circle, String userId, String typeDesc, String reason) {
        array(circle, "adminLog").add(Envelope.obj("userId", userId, "opUserId", userId(c.user()), "opTypeDesc", typeDesc,
                "reason", reason, "note", c.param("note"), "opTimeId", s.store.nextScore()));
    }

    static JsonObject circle(LocalServer s, String id) {
        return s.store.find("circles", "circleId", id);
    }

    /** The circle as a post posted in it carries it (sourceFeed.circle, CircleMarkBean). */
    static JsonObject mark(JsonObject circle) {
        return Envelope.obj("circleId", circle.get("circleId"), "circleName", circle.get("circleName"));
    }

    /** Puts the circle circleId on a post's sourceFeed as mark gives it; false when there is no such circle. */
    public static boolean markIn(LocalServer s, JsonObject source, String circleId) {
        JsonObject circle = circle(s, circleId);
        if (circle != null) {
            source.add("circle", mark(circle));
        }
        return circle != null;
    }

    /** The circle's notice as CircleNotice list (content, version): none (null) when it has none, as the lists of circles read a given list's first notice. */
    private static JsonArray notices(JsonObject circle) {
        JsonArray list = new JsonArray();
        String notice = Envelope.str(circle, "notice");
        if (!notice.isEmpty()) {
            list.add(Envelope.obj("content", notice,
                    "version", circle.has("noticeVersion") ? circle.get("noticeVersion").getAsLong() : 0));
        }
        return list.isEmpty() ? null : list;
    }

    static int relation(JsonObject circle, String userId) {
        if (circle.get("masterId").getAsString().equals(userId)) {
            return MASTER;
        }
        if (contains(circle.getAsJsonArray("admins"), userId)) {
            return ADMIN;
        }
        return contains(circle.getAsJsonArray("members"), userId) ? MEMBER : NOT_JOINED;
    }

    /** The circle as CircleBean for one viewer. */
    static JsonObject show(LocalServer s, JsonObject circle, String viewerId) {
        String id = circle.get("circleId").getAsString();
        int feeds = 0;
        for (JsonObject feed : s.store.list("feeds")) {
            if (inCircle(feed, id)) {
                feeds++;
            }
        }
        JsonArray admins = new JsonArray();
        circle.getAsJsonArray("admins").forEach(admins::add);
        // The sections the circle was set up with (CampusRoutes' job, market and errand lists), else one: the feed. Each
        // keeps its boards (boardList, managed by CircleAdminRoutes); the app fills the circle's own boardList from the feed
        // section's, and a post to the circle must pick one of them while the master requires it (circleBoardRequired).
        JsonArray sections = circle.has("sections") ? circle.getAsJsonArray("sections").deepCopy() : new JsonArray();
        if (sections.isEmpty()) {
            sections.add(Envelope.obj("sectionType", 1, "switchStatus", 1, "name", "动态"));
        }
        // Posts can be published to the circle while its feed section is switched on.
        boolean feedOpen = false;
        for (JsonElement e : sections) {
            JsonObject section = e.getAsJsonObject();
            feedOpen |= section.get("sectionType").getAsInt() == 1 && section.has("switchStatus")
                    && section.get("switchStatus").getAsInt() == 1;
        }
        return Envelope.obj("circleId", id, "circleName", circle.get("circleName"),
                "circleLogo", circle.get("circleLogo"), "circleStatus", circle.has("circleStatus") ? circle.get("circleStatus") : 1,
                "circleBilateral", asking(circle, viewerId) ? AUDITING : relation(circle, viewerId), "userCount", circle.getAsJsonArray("members").size(),
                "feedCount", feeds, "joinLimitType", circle.has("joinLimitType") ? circle.get("joinLimitType").getAsInt() : 1,
                "joinLimitTips", Envelope.str(circle, "joinLimitTips"),
                "joinLimitWithPic", circle.has("joinLimitWithPic") ? circle.get("joinLimitWithPic").getAsInt() : 0,
                "categoryId", circle.get("categoryId"),
                "circleMasterUser", user(s, circle.get("masterId").getAsString()), "circleAdminList", admins,
                "circleNoticeList", notices(circle), "boardList", new JsonArray(),
                "isCanBumpUser", BumpRoutes.canBump(s, id, viewerId),
                "circleBoardRequired", circle.has("circleBoardRequired") && circle.get("circleBoardRequired").getAsBoolean(),
                "sections", sections, "mapEntry", circle.has("mapEntry") && circle.get("mapEntry").getAsBoolean(),
                "feedPublishSupported", feedOpen);
    }

    /** The boards of the shown circle's feed section: those a post to the circle picked from a list can go to. */
    static JsonArray feedBoards(JsonObject shown) {
        for (JsonElement e : shown.getAsJsonArray("sections")) {
            JsonObject section = e.getAsJsonObject();
            if (section.get("sectionType").getAsInt() == 1 && section.has("boardList")) {
                return section.getAsJsonArray("boardList").deepCopy();
            }
        }
        return new JsonArray();
    }

    /** The posts others made in the circle since the user last opened it (all of them when never opened). */
    static int newPosts(LocalServer s, JsonObject circle, JsonObject u) {
        String id = circle.get("circleId").getAsString();
        JsonObject visits = u.getAsJsonObject("circleVisits");
        long since = visits != null && visits.has(id) ? visits.get(id).getAsLong() : 0;
        int count = 0;
        for (JsonObject feed : s.store.list("feeds")) {
            count += inCircle(feed, id) && feed.get("score").getAsLong() > since && !u.get("userId").equals(feed.get("userId")) ? 1 : 0;
        }
        return count;
    }

    /** A manager pinned the post in its circle (CircleAdminRoutes' pin route). */
    static boolean pinned(JsonObject feed) {
        return feed.has("isCircleTopFeed") && feed.get("isCircleTopFeed").getAsBoolean();
    }

    /** The user's request to join the circle is still open (the circle shows as under audit to them). */
    static boolean asking(JsonObject circle, String userId) {
        return circle.has("joinRequests") && circle.getAsJsonArray("joinRequests").asList().stream().anyMatch(r ->
                r.getAsJsonObject().get("userId").getAsString().equals(userId) && r.getAsJsonObject().get("status").getAsInt() == 1);
    }

    /**
     * A page of a feedList answer (CircleFeedListResponse): the feeds newest first, those below the score "below" when it
     * is above 0, at most count of them, each as shown gives it; the page goes on from the last one's score.
     */
    static JsonObject feedPage(List<JsonObject> feeds, long below, int count, Function<JsonObject, JsonElement> shown) {
        feeds.removeIf(feed -> below > 0 && feed.get("score").getAsLong() >= below);
        feeds.sort(Comparator.comparingLong((JsonObject feed) -> feed.get("score").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        feeds.subList(0, Math.min(count, feeds.size())).forEach(feed -> list.add(shown.apply(feed)));
        long last = list.isEmpty() ? 0 : list.get(list.size() - 1).getAsJsonObject().get("score").getAsLong();
        return Envelope.obj("feedList", list, "infoCount", list.size(),
                "pageInfo", Envelope.obj("score", last, "hasMore", feeds.size() > count, "infoCount", list.size()));
    }

    /** A feed posted to the circle (the post keeps the circle_id it was sent with) or a repost synced to it (its "circles"). */
    static boolean inCircle(JsonObject feed, String circleId) {
        JsonElement posted = feed.getAsJsonObject("sourceFeed").get("circle_id");
        return posted != null && posted.getAsString().equals(circleId)
                || feed.has("circles") && feed.getAsJsonArray("circles").contains(new JsonPrimitive(circleId));
    }

    /** The circle's hot list: its posts that no manager took off the list, the most liked, commented and reposted first. */
    private static List<JsonObject> hot(LocalServer s, String circleId) {
        List<JsonObject> feeds = s.store.list("feeds");
        feeds.removeIf(feed -> !inCircle(feed, circleId) || feed.has("rankRemoveTime"));
        feeds.sort(Comparator.comparingLong(CircleRoutes::heat).reversed());
        return feeds;
    }

    /** How much a post was liked, commented and reposted. */
    private static long heat(JsonObject feed) {
        JsonObject source = feed.getAsJsonObject("sourceFeed");
        long heat = 0;
        for (String key : new String[] {"likeCount", "commentCount", "repostCount"}) {
            heat += source.has(key) ? source.get(key).getAsLong() : 0;
        }
        return heat;
    }

    /** A user as UserDataBean. */
    static JsonObject user(LocalServer s, String userId) {
        JsonObject u = s.store.userById(userId);
        return Envelope.obj("userId", userId, "userName", u == null ? "" : u.get("userName"),
                "avatar", u == null ? "" : u.get("avatar"));
    }

    private static List<JsonObject> categories(LocalServer s) {
        if (s.store.list("circleCategories").isEmpty()) {
            String[] names = {"校园", "兴趣", "同城", "游戏"};
            for (int i = 0; i < names.length; i++) {
                s.store.add("circleCategories", Envelope.obj("categoryId", String.valueOf(i + 1),
                        "categoryName", names[i], "categoryEnum", i + 1));
            }
        }
        return new ArrayList<>(s.store.list("circleCategories"));
    }

    /** Options ({id, content}: ban durations and reasons, management functions) kept under key, made from the given pairs the first time. */
    static JsonArray options(LocalServer s, String key, Object... idsAndTexts) {
        if (s.store.list(key).isEmpty()) {
            for (int i = 0; i < idsAndTexts.length; i += 2) {
                s.store.add(key, Envelope.obj("id", idsAndTexts[i], "content", idsAndTexts[i + 1]));
            }
        }
        JsonArray list = new JsonArray();
        s.store.list(key).forEach(list::add);
        return list;
    }

    static JsonObject option(LocalServer s, String key, int id) {
        for (JsonObject option : s.store.list(key)) {
            if (option.get("id").getAsInt() == id) {
                return option;
            }
        }
        return null;
    }

    static String userId(JsonObject u) {
        return u.get("userId").getAsString();
    }

    static boolean contains(JsonArray ids, String id) {
        for (JsonElement e : ids) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    static void remove(JsonObject circle, String key, String id) {
        JsonArray ids = circle.getAsJsonArray(key);
        for (int i = ids.size() - 1; i >= 0; i--) {
            if (ids.get(i).getAsString().equals(id)) {
                ids.remove(i);
            }
        }
    }

    /** secret.pass: the member's identity application was agreed (the member pages offer to cancel it). */
    static JsonObject secret(JsonObject circle, String userId) {
        return Envelope.obj("pass", array(circle, "secretApplies").asList().stream().anyMatch(a ->
                a.getAsJsonObject().get("userId").getAsString().equals(userId) && a.getAsJsonObject().get("status").getAsInt() == 2));
    }

    static JsonArray array(JsonObject circle, String key) {
        if (!circle.has(key)) {
            circle.add(key, new JsonArray());
        }
        return circle.getAsJsonArray(key);
    }
}
