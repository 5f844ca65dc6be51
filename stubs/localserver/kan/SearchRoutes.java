// Stand-in for app B's user search: all users, the caller's friends, the search page's banner and categories.
package localserver.kan;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import localserver.Envelope;
import localserver.LocalServer;

public final class SearchRoutes {
    private SearchRoutes() {
    }

    public static void register(LocalServer s) {
        // controllers.search.SearchActivity (ApiBeans.SearchUserListData): users other than the caller
        // whose name or description holds the keyword, names first, page_index from 1; the answer's
        // page_index is the page to ask for next (SearchActivity sends it back on load-more).
        s.route("/330000/v7/sns/search/user", c -> search(s, c, false));
        s.route("/330000/v7/sns/suggest/search/user", c -> search(s, c, false));
        // relation.SearchActivity: the same among the caller's friends (mutual follows).
        s.route("/330000/v7/mutual/follow/user/search", c -> search(s, c, true));
        s.route("/330000/v7/mutual/follow/user/suggest/search", c -> search(s, c, true));
        // ApiRequest.searchClick: the users the caller opened from results, most recent first.
        s.route("/v6/timeline/search/select", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = RelationRoutes.id(u);
            String clicked = c.param("click_user_id");
            if (s.store.userById(clicked) == null) {
                return Envelope.kanError(404, "user not found");
            }
            s.store.removeIf("search_clicks", r -> r.get("userId").getAsString().equals(me)
                    && r.get("clicked").getAsString().equals(clicked));
            s.store.add("search_clicks", Envelope.obj("userId", me, "clicked", clicked));
            return Envelope.kan(null);
        });
        // TimelineFragment.initLocalSearchData (ApiBeans.LocalSearchData): the rows of the local
        // search: followList = users the caller follows (relation 1 for friends, 0.5 otherwise),
        // focusIntensity = users the caller opened from results. A client already at the version
        // gets empty lists and keeps its rows.
        s.route("/v6/timeline/search/top", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = RelationRoutes.id(u);
            JsonArray follows = new JsonArray();
            for (String other : s.store.relations(me, true)) {
                follows.add(searchRow(s, me, other, RelationRoutes.relation(s, me, other) == RelationRoutes.FRIENDS ? 1f : 0.5f));
            }
            JsonArray focus = new JsonArray();
            List<JsonObject> clicks = s.store.list("search_clicks");
            for (int i = clicks.size() - 1; i >= 0; i--) {
                if (clicks.get(i).get("userId").getAsString().equals(me)) {
                    focus.add(searchRow(s, me, clicks.get(i).get("clicked").getAsString(), 1f));
                }
            }
            int version = Math.abs((follows.toString() + focus).hashCode()) + 1;
            boolean current = c.intParam("version", -1) == version;
            return Envelope.kan(Envelope.obj("followList", current ? new JsonArray() : follows,
                    "focusIntensity", current ? new JsonArray() : focus, "queryFrequency", new JsonArray(),
                    "version", version));
        });
        // ApiBeans.LocalSearchStopWords: the words kept in list "search_stopwords" ({word}).
        s.route("/v6/timeline/search/confinement", c -> {
            JsonArray words = new JsonArray();
            s.store.list("search_stopwords").forEach(w -> words.add(w.get("word")));
            int version = Math.abs(words.toString().hashCode()) + 1;
            boolean current = c.intParam("version", -1) == version;
            return Envelope.kan(Envelope.obj("confinement", current ? new JsonArray() : words, "version", version));
        });
        // ApiRequest.getSearchBanner: the newest of list "search_banners" ({pic, url}), null when none.
        s.route("/330000/v7/userapi/search/banner", c -> {
            List<JsonObject> banners = s.store.list("search_banners");
            return Envelope.kan(banners.isEmpty() ? null : banners.get(banners.size() - 1));
        });
        // ApiRequest.getSearchCategory: the recommendation categories kept in list "search_categories"
        // ({id, name}).
        s.route("/330000/v6/recommends/category_list", c -> {
            JsonArray list = new JsonArray();
            s.store.list("search_categories").forEach(list::add);
            return Envelope.kan(Envelope.obj("totalCount", list.size(), "categoryList", list));
        });
    }

    /** SearchData of other for the caller's local search. */
    private static JsonObject searchRow(LocalServer s, String me, String other, float relation) {
        JsonObject b = RelationRoutes.briefing(s, me, other);
        return Envelope.obj("uid", other, "name", b.get("userName"), "avatar", b.get("avatar"),
                "description", b.get("description"), "relation", relation, "follow", b.get("bilateral"));
    }

    private static Object search(LocalServer s, LocalServer.Call c, boolean friendsOnly) {
        JsonObject u = c.user();
        if (u == null) {
            return UserRoutes.signedOut();
        }
        String me = RelationRoutes.id(u);
        String keyword = c.param("keyword").trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            return Envelope.kanError(400, "keyword empty");
        }
        List<String> pool = new ArrayList<>();
        if (friendsOnly) {
            pool.addAll(RelationRoutes.mutual(s, me));
        } else {
            for (JsonObject o : s.store.users()) {
                pool.add(RelationRoutes.id(o));
            }
            pool.remove(me);
        }
        List<JsonObject> byName = new ArrayList<>();
        List<JsonObject> byDescription = new ArrayList<>();
        for (String id : pool) {
            JsonObject o = RelationRoutes.briefing(s, me, id);
            if (o.get("userName").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                byName.add(o);
            } else if (o.get("description").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                byDescription.add(o);
            }
        }
        byName.addAll(byDescription);
        int page = Math.max(1, c.intParam("page_index", 1));
        int count = c.intParam("count", 10);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * count; i < byName.size() && list.size() < count; i++) {
            JsonObject o = byName.get(i);
            o.addProperty("type", "user");
            o.addProperty("score", byName.size() - i);
            o.addProperty("page_index", page);
            list.add(o);
        }
        boolean more = page * count < byName.size();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).getAsJsonObject().addProperty("hasMore", more ? 1 : 0);
        }
        return Envelope.kan(Envelope.obj("flag", 0, "hasMore", more ? 1 : 0, "infoCount", list.size(),
                "infoList", list, "page_index", page + 1));
    }
}
