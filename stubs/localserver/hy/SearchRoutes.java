// Stand-in for app A's keyword searches: users by name and circles by name, answered from the store.
package localserver.hy;

import com.google.gson.JsonArray;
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
                    "input", c.param("query")));
        });
        // CircleSearchListBean: circles whose name holds the query (full search and suggestions).
        LocalServer.Handler circles = c -> {
            String q = c.param("query").toLowerCase();
            JsonArray list = new JsonArray();
            for (JsonObject circle : s.store.list("circles")) {
                if (!q.isEmpty() && circle.get("circleName").getAsString().toLowerCase().contains(q)) {
                    list.add(circle);
                }
            }
            return Envelope.hy(Envelope.obj("circleList", list));
        };
        s.route("/330000/v8/search/circle", circles);
        s.route("/330000/v8/search/circle/suggestion", circles);
    }
}
