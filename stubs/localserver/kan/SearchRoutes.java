// Stand-in for app B's user search: all users, the caller's friends, the search page's banner, categories and the users kept for them, the hot users.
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
        // IKAnalyzerUtils (main screen, search page): the local search dictionary, a zip whose main.dic is the main word
        // list of the served IK Analyzer package (com.janeluo:ikanalyzer) on the class path; no route without it.
        java.net.URL dictionary = SearchRoutes.class.getResource("/org/wltea/analyzer/dic/main2012.dic");
        if (dictionary != null) {
            byte[][] zip = new byte[1][];
            s.route("/v6/timeline/search/download", c -> new LocalServer.Binary(zip[0] != null ? zip[0] : (zip[0] = zipped(dictionary)),
                    "application/zip"));
        }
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
        // SearchResultActivity (ApiBeans.SearchResult): the users matching keyword, page_index from 1 of page_size.
        s.route("/330000/v5/search/user", c -> {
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
            s.store.users().forEach(o -> pool.add(RelationRoutes.id(o)));
            pool.remove(me);
            List<JsonObject> found = matches(s, me, pool, keyword);
            int size = Math.max(1, c.intParam("page_size", 10));
            int from = (Math.max(1, c.intParam("page_index", 1)) - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(found.size(), from + size); i++) {
                list.add(found.get(i));
            }
            return Envelope.kan(Envelope.obj("userList", list, "infoCount", list.size(), "hasMore", found.size() > from + size ? 1 : 0));
        });
        // RecommendUserListActivity (ApiBeans.CategoryUserListDetail): the users kept in "category_users" (categoryId,
        // tagId, userId) for category_id or tag_id, as PushUserDetail scored down from the first, below "score".
        s.route("/v6/data/user/detail/more", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            List<JsonObject> rows = categoryUsers(s, c);
            double before = c.param("score").isEmpty() ? Double.MAX_VALUE : Double.parseDouble(c.param("score"));
            JsonArray list = new JsonArray();
            boolean more = false;
            for (int i = 0; i < rows.size(); i++) {
                int score = rows.size() - i;
                if (score >= before) {
                    continue;
                }
                if (list.size() == CATEGORY_PAGE) {
                    more = true;
                    break;
                }
                JsonObject b = RelationRoutes.briefing(s, RelationRoutes.id(u), Envelope.str(rows.get(i), "userId"));
                b.addProperty("score", score);
                list.add(b);
            }
            return Envelope.kan(Envelope.obj("userList", list, "hasMore", more ? 1 : 0, "name", c.param("name")));
        });
        // PushUsersListAcivity (ApiBeans.CategoryUserListDetail): the same users, page_index from 1 of page_size.
        s.route("/330000/v5/recommends/reco_categoryId", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            List<String> ids = new ArrayList<>();
            categoryUsers(s, c).forEach(row -> ids.add(Envelope.str(row, "userId")));
            return userPage(s, c, RelationRoutes.id(u), ids, 20);
        });
        // PushHotUsersListAcivity (ApiBeans.SpecialRecommend): the hot users, those the caller does not
        // follow, the most followed first, a page of them.
        s.route("/330000/v5/recommends/categories", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = RelationRoutes.id(u);
            List<String> hot = new ArrayList<>();
            for (JsonObject o : s.store.users()) {
                String id = RelationRoutes.id(o);
                if (!id.equals(me) && !s.store.follows(me, id)) {
                    hot.add(id);
                }
            }
            hot.sort((a, b) -> s.store.relations(b, false).size() - s.store.relations(a, false).size());
            return userPage(s, c, me, hot, 10);
        });
        s.route("/330000/v6/recommends/category_list", c -> {
            JsonArray list = new JsonArray();
            s.store.list("search_categories").forEach(list::add);
            return Envelope.kan(Envelope.obj("totalCount", list.size(), "categoryList", list));
        });
    }

    /** Users of a RecommendUserListActivity page. */
    private static final int CATEGORY_PAGE = 20;

    /** One page of users as the caller sees them: page_index from 1 of page_size; page_index answers the next page. */
    private static JsonObject userPage(LocalServer s, LocalServer.Call c, String me, List<String> ids, int defaultSize) {
        int size = Math.max(1, c.intParam("page_size", defaultSize));
        int page = Math.max(1, c.intParam("page_index", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(ids.size(), page * size); i++) {
            list.add(RelationRoutes.briefing(s, me, ids.get(i)));
        }
        return Envelope.kan(Envelope.obj("userList", list, "hasMore", ids.size() > page * size ? 1 : 0, "page_index", page + 1));
    }

    /** The "category_users" records of the call's category_id, or of its tag_id when it sends one, whose users exist. */
    private static List<JsonObject> categoryUsers(LocalServer s, LocalServer.Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : s.store.list("category_users")) {
            boolean inTag = !c.param("tag_id").isEmpty() && c.param("tag_id").equals(Envelope.str(r, "tagId"));
            if ((inTag || c.param("category_id").equals(Envelope.str(r, "categoryId"))) && s.store.userById(Envelope.str(r, "userId")) != null) {
                rows.add(r);
            }
        }
        return rows;
    }

    /** The briefings of the pool's users whose name holds the keyword, then those whose description does. */
    private static List<JsonObject> matches(LocalServer s, String me, List<String> pool, String keyword) {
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
        return byName;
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
        List<JsonObject> byName = matches(s, me, pool, keyword);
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

    /** A zip holding the file at url as main.dic. */
    private static byte[] zipped(java.net.URL url) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out); java.io.InputStream in = url.openStream()) {
            zip.putNextEntry(new java.util.zip.ZipEntry("main.dic"));
            in.transferTo(zip);
        }
        return out.toByteArray();
    }
}
