// Stand-in for app A's circle "fill content" service: the stand-by accounts (bump users) a circle's managers keep, started, listed, renewed and edited, and posted, commented and deleted as.
package localserver.hy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import localserver.Envelope;
import localserver.LocalServer;

/**
 * A stand-by account is a user record of its own; the circle keeps it in "bumpUsers" ({userId, managerId: the manager
 * it serves, createTimeId, status: 1 usable, 2 banned, renewEnabled}) and the service itself in "circleBump" (CircleBump:
 * status 1 on, 2 not started, 3 banned; banDesc). The profile, upload, post and comment paths of an account are the
 * caller's own handlers, given the account as their user.
 */
public final class BumpRoutes {
    static final int ON = 1;
    static final int NOT_STARTED = 2;
    /** An account's status while it is banned. */
    static final int BANNED_ACCOUNT = 2;

    private BumpRoutes() {
    }

    public static void register(LocalServer s) {
        // BumpOperateRequest (circle_id, func_type 2, action 1): a manager starts the circle's service.
        s.route("/circle/bump/operate/v20", c -> CircleRoutes.manage(s, c, circle -> {
            circle.add("circleBump", Envelope.obj("status", ON, "banDesc", ""));
            return null;
        }));
        // BumpListRequest (circle_id, query_type 1 all, 2 the usable ones) -> BumpUserListResp: the caller's accounts.
        s.route("/circle/bump/user/list/v20", c -> CircleRoutes.manage(s, c, circle -> {
            JsonArray list = new JsonArray();
            for (JsonObject account : accounts(circle, CircleRoutes.userId(c.user()))) {
                if (c.intParam("query_type", 1) != 2 || account.get("status").getAsInt() != BANNED_ACCOUNT) {
                    list.add(bumpUser(s, account));
                }
            }
            return Envelope.hy(Envelope.obj("list", list));
        }));
        // BumpRenewRequest (circle_id, bump_user_id) -> BumpUser: the account renewed from now.
        s.route("/circle/bump/user/renew/v20", bump(s, (c, u) -> {
            JsonObject account = account(CircleRoutes.circle(s, c.param("circle_id")), CircleRoutes.userId(c.user()), CircleRoutes.userId(u));
            account.addProperty("createTimeId", s.store.nextScore());
            return Envelope.hy(bumpUser(s, account));
        }));
        // BumpCommentRequest (circle_id, score: before this time id, count) -> BumpCommentBean: the comments the caller's
        // accounts wrote, newest first, as notice rows (MessageNoticeBean).
        s.route("/circle/bump/comment/list/v20", c -> CircleRoutes.manage(s, c, circle -> {
            String me = CircleRoutes.userId(c.user());
            long below = c.longParam("score", 0);
            int count = c.intParam("count", 20);
            List<JsonObject> comments = s.store.list("comments");
            JsonArray list = new JsonArray();
            boolean more = false;
            for (int i = comments.size() - 1; i >= 0 && !more; i--) {
                JsonObject comment = comments.get(i);
                JsonObject feed = s.store.find("feeds", "feedId", comment.get("feedId").getAsString());
                if (feed == null || account(circle, me, comment.get("userId").getAsString()) == null
                        || below > 0 && comment.get("timeId").getAsLong() >= below) {
                    continue;
                }
                more = list.size() == count;
                if (!more) {
                    JsonObject row = FeedRoutes.noticeRow(s, me, s.store.userById(comment.get("userId").getAsString()), 4, "", feed, comment, null);
                    row.add("timestamp", comment.get("timeId"));
                    list.add(row);
                }
            }
            long last = list.isEmpty() ? 0 : list.get(list.size() - 1).getAsJsonObject().get("timestamp").getAsLong();
            return Envelope.hy(Envelope.obj("commentList", list, "pageInfo", Envelope.obj("score", last, "hasMore", more,
                    "infoCount", list.size())));
        }));
        // FillContentFeedListRequest (circle_id, score: page below this score, count) -> CircleFeedListResponse: the posts the
        // caller's accounts made in the circle, newest first, paged as the circle's feed.
        s.route("/circle/bump/feed/list/v20", c -> CircleRoutes.manage(s, c, circle -> {
            String me = CircleRoutes.userId(c.user());
            List<JsonObject> feeds = s.store.list("feeds");
            feeds.removeIf(feed -> !CircleRoutes.inCircle(feed, c.param("circle_id")) || account(circle, me, Envelope.str(feed, "userId")) == null);
            return Envelope.hy(CircleRoutes.feedPage(feeds, c.longParam("score", 0), c.intParam("count", 20), feed -> FeedRoutes.seenBy(s, feed, me)));
        }));
    }

    /** The handler acting on the account bump_user_id of circle_id, for the manager it serves. */
    static LocalServer.Handler bump(LocalServer s, UserRoutes.AsUser handler) {
        return c -> as(s, c, c.param("circle_id"), c.param("bump_user_id"), handler);
    }

    /**
     * The handler acting on the author of the record of list whose key is the request's param (a comment, a feed), for a
     * manager that author serves as an account in the circle of the record's feed.
     */
    static LocalServer.Handler byAuthor(LocalServer s, String list, String key, String param, UserRoutes.AsUser handler) {
        return c -> {
            JsonObject record = s.store.find(list, key, c.param(param));
            JsonObject feed = record == null ? null : s.store.find("feeds", "feedId", record.get("feedId").getAsString());
            return feed == null ? Envelope.hyError(404, "not found")
                    : as(s, c, Envelope.str(feed.getAsJsonObject("sourceFeed"), "circle_id"), record.get("userId").getAsString(), handler);
        };
    }

    private static Object as(LocalServer s, LocalServer.Call c, String circleId, String accountId, UserRoutes.AsUser handler) {
        JsonObject u = c.user();
        if (u == null) {
            return UserRoutes.signedOut();
        }
        JsonObject circle = CircleRoutes.circle(s, circleId);
        if (circle == null) {
            return Envelope.hyError(CircleRoutes.CIRCLE_UNAVAILABLE, "circle unavailable");
        }
        return account(circle, CircleRoutes.userId(u), accountId) == null
                ? Envelope.hyError(CircleRoutes.NO_RIGHT, "not a stand-by account of the caller in this circle")
                : handler.handle(c, s.store.userById(accountId));
    }

    /** The circle's service as CircleBump: as kept, not started while nothing is kept. */
    static JsonElement service(JsonObject circle) {
        return circle.has("circleBump") ? circle.get("circleBump") : Envelope.obj("status", NOT_STARTED, "banDesc", "");
    }

    /** The viewer may act as the circle's accounts (isCanBump, isCanBumpUser): its service is on and the viewer manages it. */
    static boolean canBump(LocalServer s, String circleId, String viewerId) {
        JsonObject circle = CircleRoutes.circle(s, circleId);
        return circle != null && serves(circle, viewerId);
    }

    private static boolean serves(JsonObject circle, String userId) {
        int role = CircleRoutes.relation(circle, userId);
        return service(circle).getAsJsonObject().get("status").getAsInt() == ON
                && (role == CircleRoutes.MASTER || role == CircleRoutes.ADMIN);
    }

    /** The circle's accounts that serve the manager, none while the service is off. */
    private static List<JsonObject> accounts(JsonObject circle, String managerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : CircleRoutes.array(circle, "bumpUsers")) {
            if (serves(circle, managerId) && Envelope.str(e.getAsJsonObject(), "managerId").equals(managerId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject account(JsonObject circle, String managerId, String accountId) {
        return accounts(circle, managerId).stream().filter(a -> Envelope.str(a, "userId").equals(accountId)).findFirst().orElse(null);
    }

    /** An account as BumpUser: its user record with the circle's entry for it. */
    private static JsonObject bumpUser(LocalServer s, JsonObject account) {
        JsonObject row = s.store.userById(account.get("userId").getAsString()).deepCopy();
        account.entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
        return row;
    }
}
