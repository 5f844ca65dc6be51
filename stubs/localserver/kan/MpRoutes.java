// Stand-in for app B's media-account endpoints: apply for an account, its review state, channels and articles.
package localserver.kan;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import localserver.Envelope;
import localserver.LocalServer;
import localserver.Store;

/**
 * Records: "mpCategories" (categoryId, categoryName), "mpChannels" (id, name, parentId: "" for a
 * first-level channel), "mpApplications" (userId, status 0 in review / 1 open / 2 rejected,
 * reason, name; avatar and updateTime once the account changes them), "mpArticles" (the article
 * json plus userId, status 1 published / 0 draft, modifiedTime, postTime), "smsCodes" (mobile,
 * code). An open application makes the user a media account.
 */
public final class MpRoutes {
    private static final String V7 = "/330000/v7/";
    /** Where a media account is managed. */
    private static final String MANAGE_PAGE = "/h5/mp";

    private MpRoutes() {
    }

    public static void register(LocalServer s) {
        // ApiBeans.AuditStatusBean: a media account, else its application state in the apply protocol.
        s.route(V7 + "get/user/audit/status", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject app = s.store.find("mpApplications", "userId", u.get("userId").getAsString());
            boolean open = app != null && app.get("status").getAsInt() == 1;
            JsonObject state = Envelope.obj("status", app == null ? -1 : app.get("status"),
                    "reason", app == null ? "" : app.get("reason"), "user_id", u.get("passportId"));
            return Envelope.kan(Envelope.obj("isMpMedia", open, "mpManageUrl", s.url() + MANAGE_PAGE,
                    "nativeProtocol", "sns://applySohuNum/" + Envelope.GSON.toJson(state)));
        });
        // ProfileActivity's manage button (ApiBeans.ManageMediaInfo): the manage page of the caller's own open media
        // account (profile_user_id) with his web cookies.
        s.route("/330000/v6/users/cookie", c -> {
            JsonObject u = c.user();
            JsonObject app = u == null ? null : s.store.find("mpApplications", "userId", u.get("userId").getAsString());
            if (app == null || app.get("status").getAsInt() != 1 || !c.param("profile_user_id").equals(u.get("userId").getAsString())) {
                return Envelope.kanError(404, "no media account");
            }
            JsonObject manage = localserver.Passport.webCookies(localserver.Passport.account(c.passport()));
            manage.addProperty("mUrl", s.url() + MANAGE_PAGE);
            return Envelope.kan(manage);
        });
        // ApiBeans.SohuStatement: the account types, the agreement and the example page.
        s.route(V7 + "mp/get/categorys", c -> Envelope.kan(Envelope.obj("mpRegistExample", s.url() + "/h5/mp/example",
                "mpRegistProtocol", s.url() + "/h5/mp/protocol", "categoryListInfo", array(s.store.list("mpCategories")))));
        // ApiBeans.NameCheckBean: whether another application holds the name.
        s.route(V7 + "mp/check/user/name", c -> {
            JsonObject u = c.user();
            String name = c.param("name").trim();
            boolean exist = false;
            for (JsonObject app : s.store.list("mpApplications")) {
                boolean other = u == null || !u.get("userId").getAsString().equals(app.get("userId").getAsString());
                if (other && app.has("name") && name.equalsIgnoreCase(app.get("name").getAsString())) {
                    exist = true;
                }
            }
            if (u != null && !name.isEmpty() && !exist) {
                // The name the user asked for is the one the application goes with.
                u.addProperty("mpName", name);
            }
            return Envelope.kan(Envelope.obj("exist", exist));
        });
        // The application goes to review (status 0).
        s.route(V7 + "mp/person/info/submit", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = u.get("userId").getAsString();
            s.store.removeIf("mpApplications", a -> me.equals(a.get("userId").getAsString()));
            s.store.add("mpApplications", Envelope.obj("userId", me, "status", 0, "reason", "",
                    "name", u.has("mpName") ? u.get("mpName") : u.get("userName")));
            return Envelope.kan(null);
        });
        // ApiBeans.RejectUserInfo: what the rejected application held.
        s.route(V7 + "mp/get/reject/userinfo", c -> {
            JsonObject u = c.user();
            JsonObject app = u == null ? null : s.store.find("mpApplications", "userId", u.get("userId").getAsString());
            if (app == null || app.get("status").getAsInt() != 2) {
                return Envelope.kan(Envelope.obj("rejectUserInfo", null));
            }
            JsonObject profile = Envelope.obj("userName", app.get("name"), "status", 2, "passport", u.get("passportId"));
            return Envelope.kan(Envelope.obj("rejectUserInfo", Envelope.obj("profile", profile)));
        });
        // ApiBeans.MobileCheckBean: a code is kept for the number; checking compares with it.
        s.route(V7 + "mp/send/sms/code", c -> {
            String mobile = c.param("mobile");
            if (!mobile.matches("1\\d{10}")) {
                return Envelope.kanError(400, "bad mobile number");
            }
            String code = String.valueOf(100000 + Math.abs(mobile.hashCode() + s.store.nextScore()) % 900000);
            s.store.removeIf("smsCodes", r -> mobile.equals(r.get("mobile").getAsString()));
            s.store.add("smsCodes", Envelope.obj("mobile", mobile, "code", code));
            return Envelope.kan(Envelope.obj("result", "sent"));
        });
        s.route(V7 + "mp/check/sms/code", c -> {
            for (JsonObject r : s.store.list("smsCodes")) {
                if (c.param("mobile").equals(r.get("mobile").getAsString()) && c.param("sms_code").equals(r.get("code").getAsString())) {
                    return Envelope.kan(Envelope.obj("result", "ok"));
                }
            }
            return Envelope.kanError(400, "wrong code");
        });
        // SetMpNameAndAvatarActivity (ApiBeans.UpdateMpInfo, CheckMpUsername): a media account may change its name
        // and avatar (code 0); 1100 for a user without one, 1500 for a name another application holds.
        s.route(V7 + "userapi/mp/get/update/status", c -> {
            JsonObject app = openAccount(s, c);
            return Envelope.kan(app == null ? Envelope.obj("code", 1100, "msg", "no media account")
                    : Envelope.obj("code", 0, "msg", "", "lastUpdateTime", app.has("updateTime") ? app.get("updateTime") : 0));
        });
        s.route(V7 + "userapi/mp/check/username", c -> Envelope.kan(nameCheck(s, openAccount(s, c), c.param("user_name").trim())));
        s.route(V7 + "userapi/mp/update/user", c -> {
            JsonObject app = openAccount(s, c);
            JsonObject check = nameCheck(s, app, c.param("user_name").trim());
            if (check.get("code").getAsInt() != 0) {
                return Envelope.kan(check);
            }
            long now = s.store.nextScore();
            app.addProperty("name", c.param("user_name").trim());
            app.addProperty("avatar", c.param("avatar"));
            app.addProperty("updateTime", now);
            return Envelope.kan(Envelope.obj("code", 0, "msg", "", "lastUpdateTime", now));
        });
        // ApiBeans.MpUserProfile: the account panel.
        s.route(V7 + "userapi/mp/user/profile", c -> {
            JsonObject u = c.user();
            JsonObject app = u == null ? null : s.store.find("mpApplications", "userId", u.get("userId").getAsString());
            if (app == null || app.get("status").getAsInt() != 1) {
                return Envelope.kanError(403, "no media account");
            }
            int count = articles(s.store, u, 1).size();
            // The account's channel and category: those of its latest saved article, "-1" (none chosen) before one.
            JsonObject last = new JsonObject();
            long latest = Long.MIN_VALUE;
            for (JsonObject a : s.store.list("mpArticles")) {
                if (a.get("userId").getAsString().equals(u.get("userId").getAsString()) && a.get("modifiedTime").getAsLong() > latest) {
                    latest = a.get("modifiedTime").getAsLong();
                    last = a.getAsJsonObject("article");
                }
            }
            return Envelope.kan(Envelope.obj("name", app.get("name"), "avatar", app.has("avatar") ? app.get("avatar") : u.get("avatar"), "articleCount", count,
                    "userId", u.get("userId"), "passportId", u.get("passportId"),
                    "channelId", last.has("channelId") ? Envelope.str(last, "channelId") : "-1", "channelName", Envelope.str(last, "channelName"),
                    "categoryId", last.has("categoryId") ? Envelope.str(last, "categoryId") : "-1", "categoryName", Envelope.str(last, "categoryName")));
        });
        s.route(V7 + "userapi/mp/article/notify/count", c -> Envelope.kan(Envelope.obj("checkMsgCount", 0, "sysMsgCount", 0)));
        s.route(V7 + "userapi/mp/article/check/msg", c -> Envelope.kan(Envelope.obj("hasMore", 0, "list", new JsonArray())));
        s.route(V7 + "userapi/mp/article/sys/msg", c -> Envelope.kan(Envelope.obj("hasMore", 0, "list", new JsonArray())));
        // ApiBeans.SohuAccountChannelBean: first-level channels, the channels under channel_id, the columns under column_id.
        s.route(V7 + "userapi/mp/first/channel", c -> Envelope.kan(channels(s.store, "")));
        s.route(V7 + "userapi/mp/second/channel", c -> Envelope.kan(channels(s.store, c.param("channel_id"))));
        s.route(V7 + "userapi/mp/profile/category", c -> Envelope.kan(channels(s.store, c.param("column_id"))));
        // ApiBeans.PublishedArticleBean: the caller's published / unpublished articles, page by page.
        s.route(V7 + "userapi/mp/post/article", c -> articlePage(s, c, 1));
        s.route(V7 + "userapi/mp/no/post/article", c -> articlePage(s, c, 0));
        // ApiBeans.ArticleSaveBean: an article json saved as draft (or published); its id comes back.
        s.route(V7 + "userapi/mp/auto/save/article", c -> save(s, c, 0));
        s.route(V7 + "userapi/mp/new/draft/article", c -> save(s, c, 0));
        s.route(V7 + "userapi/mp/publish/article", c -> save(s, c, 1));
        s.route(V7 + "userapi/mp/public/direct/article", c -> {
            JsonObject a = ownArticle(s, c);
            if (a == null) {
                return Envelope.kanError(404, "article not found");
            }
            a.addProperty("status", 1);
            a.addProperty("postTime", s.store.nextScore());
            return Envelope.kan(Envelope.obj("finish", 1, "id", a.get("id")));
        });
        s.route(V7 + "userapi/mp/recall/article", c -> {
            JsonObject a = ownArticle(s, c);
            if (a == null) {
                return Envelope.kanError(404, "article not found");
            }
            a.addProperty("status", 0);
            return Envelope.kan(null);
        });
        s.route(V7 + "userapi/mp/delete/article", c -> {
            JsonObject a = ownArticle(s, c);
            if (a == null) {
                return Envelope.kanError(404, "article not found");
            }
            s.store.removeIf("mpArticles", r -> r == a);
            return Envelope.kan(null);
        });
        // ApiBeans.ArticleDetailBean: the article as it was saved.
        s.route(V7 + "userapi/mp/article/detail", c -> {
            JsonObject a = ownArticle(s, c);
            return a == null ? Envelope.kanError(404, "article not found") : Envelope.kan(a.get("article"));
        });
    }

    private static JsonArray array(List<JsonObject> records) {
        JsonArray out = new JsonArray();
        records.forEach(out::add);
        return out;
    }

    private static JsonArray channels(Store store, String parent) {
        JsonArray out = new JsonArray();
        for (JsonObject ch : store.list("mpChannels")) {
            String p = Envelope.str(ch, "parentId");
            if (p.equals(parent)) {
                out.add(Envelope.obj("id", ch.get("id"), "name", ch.get("name")));
            }
        }
        return out;
    }

    private static List<JsonObject> articles(Store store, JsonObject u, int status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.list("mpArticles")) {
            if (u.get("userId").getAsString().equals(a.get("userId").getAsString()) && a.get("status").getAsInt() == status) {
                out.add(0, a);
            }
        }
        return out;
    }

    private static Object articlePage(LocalServer s, LocalServer.Call c, int status) {
        JsonObject u = c.user();
        if (u == null) {
            return UserRoutes.signedOut();
        }
        int page = Math.max(1, c.intParam("page", 1));
        int count = c.intParam("count", 20);
        List<JsonObject> all = articles(s.store, u, status);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) {
            JsonObject a = all.get(i);
            JsonObject article = a.get("article").getAsJsonObject();
            // In the app's codes: 1 not published, 4 passed; type 1 an article of the app's editor (3, not editable, never made here).
            list.add(Envelope.obj("id", a.get("id"), "title", article.get("title"), "status", a.get("status").getAsInt() == 1 ? 4 : 1, "type", "1",
                    "modifiedTime", a.get("modifiedTime"), "postTime", a.has("postTime") ? a.get("postTime") : 0,
                    "pv", "0", "cmt", "0", "detailUrl", s.url() + "/h5/mp/article?id=" + a.get("id").getAsString()));
        }
        return Envelope.kan(Envelope.obj("hasMore", all.size() > page * count ? 1 : 0, "list", list));
    }

    /** Saves the article json of the caller, as a new article or over the one of its id. */
    private static Object save(LocalServer s, LocalServer.Call c, int status) {
        JsonObject u = c.user();
        if (u == null) {
            return UserRoutes.signedOut();
        }
        JsonElement json = JsonParser.parseString(c.param("article").isEmpty() ? "{}" : c.param("article"));
        if (!json.isJsonObject() || !json.getAsJsonObject().has("title")) {
            return Envelope.kanError(400, "no article");
        }
        JsonObject article = json.getAsJsonObject();
        String id = article.has("id") && !article.get("id").isJsonNull() ? article.get("id").getAsString() : "";
        JsonObject record = null;
        for (JsonObject a : s.store.list("mpArticles")) {
            if (a.get("id").getAsString().equals(id) && a.get("userId").getAsString().equals(u.get("userId").getAsString())) {
                record = a;
            }
        }
        if (record == null) {
            id = s.store.nextId("mp");
            record = Envelope.obj("id", id, "userId", u.get("userId"));
            s.store.add("mpArticles", record);
        }
        article.addProperty("id", id);
        record.add("article", article);
        record.addProperty("status", status);
        record.addProperty("modifiedTime", s.store.nextScore());
        if (status == 1) {
            record.addProperty("postTime", s.store.nextScore());
        }
        return Envelope.kan(Envelope.obj("finish", 1, "id", id, "message", ""));
    }

    private static JsonObject ownArticle(LocalServer s, LocalServer.Call c) {
        JsonObject u = c.user();
        if (u == null) {
            return null;
        }
        for (JsonObject a : s.store.list("mpArticles")) {
            if (a.get("id").getAsString().equals(c.param("article_id")) && a.get("userId").getAsString().equals(u.get("userId").getAsString())) {
                return a;
            }
        }
        return null;
    }

    /** The caller's open media account (status 1), or null. */
    private static JsonObject openAccount(LocalServer s, LocalServer.Call c) {
        JsonObject u = c.user();
        JsonObject app = u == null ? null : s.store.find("mpApplications", "userId", u.get("userId").getAsString());
        return app != null && app.get("status").getAsInt() == 1 ? app : null;
    }

    /** Code 0 when the account may take the name: 1100 no account, 1500 an empty name or one another application holds. */
    private static JsonObject nameCheck(LocalServer s, JsonObject app, String name) {
        if (app == null) {
            return Envelope.obj("code", 1100, "msg", "no media account");
        }
        for (JsonObject other : s.store.list("mpApplications")) {
            if (name.isEmpty() || (other != app && other.has("name") && name.equalsIgnoreCase(other.get("name").getAsString()))) {
                return Envelope.obj("code", 1500, "msg", "name not available");
            }
        }
        return Envelope.obj("code", 0, "msg", "");
    }
}
