// Stand-in for app A's keyword searches (users, circles, a circle's members and feeds, schools) and search-page recommendations, answered from the store.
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
                    item.addProperty("bilateral", UserRoutes.bilateral(s, me, id));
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
        // CircleMemberSearchBean: the circle's master, admins and members whose names hold the query, each with its name as the
        // highlighted text.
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
                    member.add("secret", CircleRoutes.secret(circle, id.getAsString()));
                    member.add("highlightStyle", member.get("userName"));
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
        // SearchSchoolListBean: the schools of list "schools" (schoolId, schoolName) whose names hold the query, twenty a
        // page (page_index from 1), with the request-code the client matches.
        s.route("/330000/v8/search/school", c -> {
            String q = c.param("query").toLowerCase();
            int page = Math.max(1, c.intParam("page_index", 1));
            JsonArray found = new JsonArray();
            for (JsonObject school : s.store.list("schools")) {
                String name = school.get("schoolName").getAsString();
                if (!q.isEmpty() && name.toLowerCase().contains(q)) {
                    found.add(Envelope.obj("type", 1, "schoolId", school.get("schoolId"), "schoolName", name, "highlightStyle", html(name)));
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * 20; i < found.size() && list.size() < 20; i++) {
                list.add(found.get(i));
            }
            return Envelope.hy(Envelope.obj("hasMore", found.size() > page * 20 ? 1 : 0, "schoolInfoList", list,
                    "requestCode", c.header("request-code")));
        });
        // CircleSearchContentListBean: the feeds posted to circle_id whose text holds the query, newest first, `size` a
        // page (page_index from 1; pageInfo.pageIndex is the next one), as text results (stpl 4) with the text as the
        // highlighted content; tabList names the tabs that have results: the feeds (2) and the circle's members whose
        // names hold the query (3). search_type asks for one tab's feeds: only the feed tab (2) has any here.
        // TagSearchRequest asks the same with tag_id instead: the feeds posted under that tag.
        s.route("/330000/v8/search/circle/feed", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            String circleId = c.param("circle_id");
            String tagId = c.param("tag_id");
            String q = c.param("query").toLowerCase();
            int type = c.intParam("search_type", 0);
            java.util.List<JsonObject> hits = new java.util.ArrayList<>();
            java.util.List<JsonObject> feeds = s.store.list("feeds");
            for (int i = feeds.size() - 1; i >= 0; i--) {
                JsonObject source = feeds.get(i).getAsJsonObject("sourceFeed");
                String text = source == null ? "" : Envelope.str(source, "content");
                boolean inScope = source != null && (tagId.isEmpty() ? circleId.equals(Envelope.str(source, "circle_id"))
                        : source.has("tagIds") && source.getAsJsonArray("tagIds").contains(new com.google.gson.JsonPrimitive(tagId)));
                if (inScope && !q.isEmpty()
                        && text.toLowerCase().contains(q) && (type == 0 || type == 2)) {
                    hits.add(feeds.get(i));
                }
            }
            int page = Math.max(1, c.intParam("page_index", 1));
            int size = Math.max(1, c.intParam("size", 20));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < hits.size() && list.size() < size; i++) {
                JsonObject feed = hits.get(i);
                JsonObject source = feed.getAsJsonObject("sourceFeed");
                JsonObject author = s.store.userById(feed.get("userId").getAsString());
                JsonObject hit = Envelope.obj("feedId", feed.get("feedId"), "feedAttr", 0, "type", 1, "stpl", 4,
                        "userId", feed.get("userId"), "userName", author == null ? "" : author.get("userName"),
                        "avatar", author == null ? "" : author.get("avatar"), "score", feed.get("score"), "circleId", circleId,
                        "highlight", Envelope.obj("content", Envelope.obj("appStyle", html(Envelope.str(source, "content")),
                                "h5Style", html(Envelope.str(source, "content")))));
                // A market post carries its item, which the market's own search lists.
                if (source.has("secondhand")) {
                    hit.add("secondhand", source.get("secondhand"));
                }
                list.add(hit);
            }
            JsonArray tabs = new JsonArray();
            if (!hits.isEmpty()) {
                tabs.add(Envelope.obj("tabType", 2, "tabName", "动态"));
            }
            JsonObject circle = CircleRoutes.circle(s, circleId);
            if (circle != null && !q.isEmpty()) {
                for (JsonElement id : circle.getAsJsonArray("members")) {
                    if (CircleRoutes.user(s, id.getAsString()).get("userName").getAsString().toLowerCase().contains(q)) {
                        tabs.add(Envelope.obj("tabType", 3, "tabName", "成员"));
                        break;
                    }
                }
            }
            return Envelope.hy(Envelope.obj("feedList", list, "tabList", tabs, "requestCode", c.header("request-code"),
                    "pageInfo", Envelope.obj("hasMore", hits.size() > page * size, "pageIndex", page + 1, "totalCount", hits.size())));
        });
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

    /** Text as the HTML that the result rows parse. */
    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
