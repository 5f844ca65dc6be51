// Stand-in for app A's keyword searches (users, circles and a circle's members by name) and search-page recommendations, answered from the store.
package localserver.hy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import localserver.Envelope;
import localserver.LocalServer;

public final class SearchRoutes {
    private SearchRoutes() {
    }

    public static void register(LocalServer s) {
        // UserSearchListBean: users whose name holds the query, with their relation to the caller.
        s.route("/330000/v8/search/user", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = u.get("userId").getAsString();
            String q = c.param("query").toLowerCase();
            JsonArray list = new JsonArray();
            for (JsonObject other : s.store.users()) {
                if (!q.isEmpty() && other.get("userName").getAsString().toLowerCase().contains(q)) {
                    JsonObject item = other.deepCopy();
                    String id = other.get("userId").getAsString();
                    boolean out = s.store.follows(me, id);
                    boolean in = s.store.follows(id, me);
                    item.addProperty("bilateral", id.equals(me) ? 4 : out && in ? 2 : out ? 1 : in ? 3 : 0);
                    list.add(item);
                }
            }
            return Envelope.hy(Envelope.obj("hasMore", 0, "infoCount", list.size(), "infoList", list,
                    "input", c.param("query"), "requestCode", c.header("request-code")));
        });
        // CircleSearchListBean: circles whose name holds the query (full search and suggestions), as
        // CircleSearchBean names them (the logo by its url), with the request-code the client matches.
        LocalServer.Handler circles = c -> {
            String q = c.param("query").toLowerCase();
            JsonArray list = new JsonArray();
            for (JsonObject circle : s.store.list("circles")) {
                String name = circle.get("circleName").getAsString();
                if (!q.isEmpty() && name.toLowerCase().contains(q)) {
                    list.add(Envelope.obj("circleId", circle.get("circleId"), "circleName", name,
                            "circleLogo", Envelope.str(circle.getAsJsonObject("circleLogo"), "url"), "notice", Envelope.str(circle, "notice")));
                }
            }
            return Envelope.hy(Envelope.obj("circleList", list, "requestCode", c.header("request-code")));
        };
        // CircleMemberSearchBean: the circle's master, admins and members whose names hold the query.
        s.route("/330000/v8/search/circle/member", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonObject circle = CircleRoutes.circle(s, c.param("circle_id"));
            if (circle == null) {
                return Envelope.hyError(CircleRoutes.CIRCLE_UNAVAILABLE, "circle unavailable");
            }
            String q = c.param("query").toLowerCase();
            JsonArray masters = new JsonArray();
            JsonArray admins = new JsonArray();
            JsonArray members = new JsonArray();
            for (JsonElement id : circle.getAsJsonArray("members")) {
                JsonObject member = CircleRoutes.user(s, id.getAsString());
                if (!q.isEmpty() && member.get("userName").getAsString().toLowerCase().contains(q)) {
                    int role = CircleRoutes.relation(circle, id.getAsString());
                    (role == CircleRoutes.MASTER ? masters : role == CircleRoutes.ADMIN ? admins : members).add(member);
                }
            }
            return Envelope.hy(Envelope.obj("masterList", masters, "adminList", admins, "memberList", members,
                    "pageInfo", Envelope.obj("hasMore", false, "score", 0), "requestCode", c.header("request-code")));
        });
        s.route("/330000/v8/search/circle", circles);
        s.route("/330000/v8/search/circle/suggestion", circles);
        // SearchUserOrCircleListBean: users (infoList) and circles (circleList, type 5) whose names hold the query.
        LocalServer.Handler all = c -> {
            String q = c.param("query").toLowerCase();
            JsonArray users = new JsonArray();
            JsonArray found = new JsonArray();
            if (!q.isEmpty()) {
                for (JsonObject other : s.store.users()) {
                    String name = other.get("userName").getAsString();
                    if (name.toLowerCase().contains(q)) {
                        users.add(Envelope.obj("userId", other.get("userId"), "userName", name, "avatar", other.get("avatar"),
                                "highlightStyle", name));
                    }
                }
                for (JsonObject circle : s.store.list("circles")) {
                    String name = circle.get("circleName").getAsString();
                    if (name.toLowerCase().contains(q)) {
                        found.add(Envelope.obj("circleId", circle.get("circleId"), "circleName", name,
                                "circleLogo", circle.get("circleLogo"), "highlightStyle", name, "type", 5));
                    }
                }
            }
            // The client matches an answer to its query by the request-code header it sent.
            return Envelope.hy(Envelope.obj("infoList", users, "circleList", found, "infoCount", users.size(), "hasMore", 0,
                    "requestCode", c.header("request-code")));
        };
        s.route("/330000/v8/search/all", all);
        s.route("/330000/v8/search/all/suggestion", all);
        // SearchRecommendListBean: up to ten users the caller does not follow yet, and up to ten circles.
        s.route("/330000/v8/search/recommend", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = u.get("userId").getAsString();
            JsonArray users = new JsonArray();
            for (JsonObject other : s.store.users()) {
                String id = other.get("userId").getAsString();
                if (users.size() < 10 && !id.equals(me) && !s.store.follows(me, id)) {
                    users.add(Envelope.obj("userId", id, "userName", other.get("userName"), "avatar", other.get("avatar")));
                }
            }
            JsonArray circleList = new JsonArray();
            for (JsonObject circle : s.store.list("circles")) {
                if (circleList.size() < 10) {
                    circleList.add(Envelope.obj("circleId", circle.get("circleId"), "circleName", circle.get("circleName")));
                }
            }
            return Envelope.hy(Envelope.obj("users", users, "circles", circleList));
        });
    }
}
