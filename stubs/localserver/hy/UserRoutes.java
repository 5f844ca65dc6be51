// Stand-in for app A's user, guide, relation, profile-visitor, account-switch and long-connection endpoints.
package localserver.hy;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import localserver.Envelope;
import localserver.LocalServer;
import localserver.LocalServers;
import localserver.Passport;

public final class UserRoutes {
    /** GuideStep.GUIDE_INFO, the first guide page of a new user; GUIDE_TIMELINE (80) and up mean done. */
    static final int FIRST_STEP = 10;
    static final int DONE_STEP = 80;
    /** The guide's pages in the order a new user meets them (GuideStep: info, tags, circles, users, then the timeline). */
    private static final int[] GUIDE_ORDER = {10, 50, 51, 52, 90};

    private UserRoutes() {
    }

    public static void register(LocalServer s) {
        // CreatCidResponse: one client id per device key (hycidkey), issued on the first request.
        s.route("/330000/v7/userapi/cid/create", c -> {
            String key = String.valueOf(c.param("hycidkey"));
            JsonObject device = s.store.find("devices", "hycidkey", key);
            if (device == null) {
                device = Envelope.obj("hycidkey", key, "cid", s.store.nextId("cid"));
                s.store.add("devices", device);
            }
            return Envelope.hy(Envelope.obj("cid", device.get("cid").getAsString()));
        });
        // ApiService.request: binds the device's client id (S-CID header) to the signed-in caller (the chat sign-in
        // page sends it before it reconnects).
        s.route("/330000/v7/userapi/cid/update", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return signedOut();
            }
            JsonObject device = s.store.find("devices", "cid", String.valueOf(c.header("S-CID")));
            if (device != null) {
                device.add("userId", u.get("userId"));
            }
            return Envelope.hy(null);
        });
        // List<ContentBean> of the login appeal's questions (list "loginQuestions").
        s.route("/330000/v7/userapi/failure/login/question/query", c -> Envelope.hy(s.store.list("loginQuestions")));
        // LoginFeedbackRequest: the appeal of a failed login with the question picked, kept in list "loginFeedbacks".
        s.route("/330000/v7/userapi/failure/login/feedback", c -> {
            s.store.add("loginFeedbacks", Envelope.obj("userInfo", c.param("userInfo"), "id", c.param("id"),
                    "cid", c.param("cid"), "errInfo", c.param("errInfo")));
            return Envelope.hy("");
        });
        // UserInfoBean of the caller (login, splash). A sign-in's read (op_type 1) is kept in list "signIns"; the
        // caller's third within ten minutes asks for the slider captcha (411013) instead, unless it carries the
        // captcha's ticket (vcode_token).
        s.route("/330000/v6/users/show_reduced", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return signedOut();
            }
            if (c.intParam("op_type", 0) == 1 && c.param("vcode_token").isEmpty()) {
                String id = u.get("userId").getAsString();
                long now = System.currentTimeMillis();
                s.store.add("signIns", Envelope.obj("userId", id, "time", now));
                if (s.store.list("signIns").stream().filter(r -> r.get("userId").getAsString().equals(id)
                        && r.get("time").getAsLong() > now - 10 * 60_000).count() >= 3) {
                    return Envelope.hyError(411013, "captcha required");
                }
            }
            return Envelope.hy(reduced(s, u));
        });
        // UserProfileBean of profile_user_id (the caller when absent): the user record with its counts and the relation to the caller.
        AsUser show = (c, u) -> {
            String me = u.get("userId").getAsString();
            String id = c.param("profile_user_id");
            JsonObject other = id == null || id.isEmpty() ? u : s.store.userById(id);
            if (other == null) {
                return Envelope.hyError(210001, "user not found");
            }
            String otherId = other.get("userId").getAsString();
            if (!otherId.equals(me)) {
                // A look at another user's profile is that user's latest visit from the caller (list "visits").
                s.store.removeIf("visits", v -> v.get("ownerId").getAsString().equals(otherId) && v.get("visitorId").getAsString().equals(me));
                s.store.add("visits", Envelope.obj("ownerId", otherId, "visitorId", me, "score", s.store.nextScore()));
            }
            JsonObject p = reduced(s, other);
            p.addProperty("followerCount", s.store.relations(otherId, false).size());
            p.addProperty("feedCount", (int) s.store.list("feeds").stream().filter(f -> f.get("userId").getAsString().equals(otherId)).count());
            p.addProperty("bilateral", bilateral(s, me, otherId));
            p.addProperty("hasStory", CampusRoutes.hasStory(s, otherId));
            p.addProperty("alias", u.has("aliases") ? Envelope.str(u.getAsJsonObject("aliases"), otherId) : "");
            return Envelope.hy(p);
        };
        s.route("/330000/v8/userapi/user/show", caller(show));
        s.route("/userapi/bump/user/show/v20", BumpRoutes.bump(s, show));
        // UpdateUsersRequest (follow_user_id, follow_user_alias): the name the caller gives a user it follows, kept in the
        // caller's "aliases" (user id -> alias; an empty alias takes it off) and answered as that user's profile's alias.
        s.route("/330000/v7/user/relation/follow/alias/update", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return signedOut();
            }
            if (!u.has("aliases")) {
                u.add("aliases", new JsonObject());
            }
            u.getAsJsonObject("aliases").addProperty(c.param("follow_user_id"), c.param("follow_user_alias"));
            return Envelope.hy(null);
        });
        // UpdateUsersRequest: the fields the form carries change the caller's record (UserProfileBean names); the new
        // user's profile page (user_name, avatar, sex) sends it to users/first/update.
        AsUser update = (c, u) -> {
            String[][] fields = {{"user_name", "userName"}, {"description", "description"}, {"avatar", "avatar"},
                {"industry_id", "industryId"}, {"career_id", "careerId"}};
            for (String[] f : fields) {
                if (c.params.containsKey(f[0])) {
                    u.addProperty(f[1], c.param(f[0]));
                }
            }
            if (c.params.containsKey("sex")) {
                u.addProperty("sex", c.intParam("sex", 0));
            }
            keepAreas(s, c, u);
            // The career page's pick (list "industries") is kept on "ex" too, as industry and newCareer.
            JsonObject industry = s.store.find("industries", "categoryId", c.param("industry_id"));
            if (industry != null) {
                for (com.google.gson.JsonElement t : industry.getAsJsonArray("tagList")) {
                    if (t.getAsJsonObject().get("tagId").getAsString().equals(c.param("career_id"))) {
                        ex(u).add("industry", Envelope.obj("industryId", industry.get("categoryId"),
                                "industryName", industry.get("categoryName")));
                        ex(u).add("newCareer", Envelope.obj("careerId", t.getAsJsonObject().get("tagId"),
                                "careerName", t.getAsJsonObject().get("tagName")));
                    }
                }
            }
            return Envelope.hy(null);
        };
        s.route("/330000/v5/users/update", caller(update));
        s.route("/330000/v5/users/first/update", caller(update));
        s.route("/circle/bump/user/update/v20", BumpRoutes.bump(s, update));
        // CheckNameRequest.user_name -> UniqueNameBean: 1 when no other user has the name, else 0.
        s.route("/330000/v8/userapi/uname/uniq", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return signedOut();
            }
            boolean taken = s.store.users().stream().anyMatch(o -> o != u && o.has("userName")
                    && o.get("userName").getAsString().equals(c.param("user_name")));
            return Envelope.hy(Envelope.obj("nameIsUnique", taken ? 0 : 1, "suggestNames", new JsonArray()));
        });
        // SaveStepRequest.step, the guide page just done -> GuideStep: the page after it (nextStep).
        s.route("/330000/v8/userapi/guide/step/save", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return signedOut();
            }
            int done = c.intParam("step", step(u));
            int next = 0;
            while (next < GUIDE_ORDER.length - 1 && GUIDE_ORDER[next] <= done) {
                next++;
            }
            u.addProperty("guideStep", GUIDE_ORDER[next]);
            return Envelope.hy(guide(u));
        });
        s.route("/330000/v7/user/relation/create", c -> follow(s, c, true));
        s.route("/330000/v7/user/relation/delete", c -> follow(s, c, false));
        s.route("/330000/v6/user_relations/create/batch", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return signedOut();
            }
            for (String id : c.param("follow_user_ids").split(",")) {
                if (s.store.userById(id.trim()) != null) {
                    s.store.follow(u.get("userId").getAsString(), id.trim(), true);
                }
            }
            return Envelope.hy(Envelope.obj("requestCode", ""));
        });
        // QrCodeLoginRequest.serialno: the signed-in user confirms the login that the scanned code
        // stands for; the confirmation is kept for the device that shows the code.
        s.route("/330000/v8/userapi/qrcode/login", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return signedOut();
            }
            String serial = c.param("serialno");
            if (serial.isEmpty()) {
                return Envelope.hyError(400, "serialno missing");
            }
            s.store.add("qrLogins", Envelope.obj("serialno", serial, "userId", u.get("userId")));
            return Envelope.hy(null);
        });
        // SwitchUserBean of the caller's other accounts (records "switchAccounts": userId, accountId): each one's phone,
        // name and avatar, and an SMS code issued to it now, which the switch page signs in with (identifyCode).
        s.route("/sns-opapi/operaccount/list", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return signedOut();
            }
            JsonArray result = new JsonArray();
            for (JsonObject r : s.store.list("switchAccounts")) {
                JsonObject other = r.get("userId").equals(u.get("userId")) ? s.store.userById(r.get("accountId").getAsString()) : null;
                if (other != null) {
                    String mobile = Passport.account(other.get("passportId").getAsString()).mobile;
                    result.add(Envelope.obj("mobile", mobile, "identifyCode", Passport.issueCode(mobile),
                            "username", other.get("userName"), "avatar", other.get("avatar")));
                }
            }
            return Envelope.hy(Envelope.obj("result", result));
        });
        // MqttConfigBean: where this machine's broker listens.
        s.route("/330000/v7/cc/info", c -> Envelope.hy(LocalServers.longConnection()));
        // UserListResponseBean of profile_user_id's followings, fans or mutual friends (RelationApi).
        s.route("/330000/v7/user/relation/follow/list", c -> relationList(s, c, 1));
        s.route("/330000/v7/user/relation/fans/list", c -> relationList(s, c, 3));
        s.route("/330000/v7/user/relation/friend/list", c -> relationList(s, c, 2));
        // FollowListIncrementResponseBean: always a full query (queryType 1) of the caller's followings.
        s.route("/330000/v7/user/relation/follow/increment", c -> {
            Object page = relationList(s, c, 1);
            if (!(page instanceof JsonObject) || !((JsonObject) page).has("data")) {
                return page;
            }
            JsonObject data = ((JsonObject) page).getAsJsonObject("data");
            return Envelope.hy(Envelope.obj("version", s.store.nextScore(), "queryType", 1, "hasMore", 0,
                    "all", data.get("userList")));
        });
        // NewUserVersionBean: a version of each of the caller's relation lists, which changes exactly when the list does
        // (followings, fans, mutual friends, recent @s); the address book's registered users are not versioned (0).
        s.route("/330000/v7/user/relation/version", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return signedOut();
            }
            String me = u.get("userId").getAsString();
            java.util.List<String> follows = s.store.relations(me, true);
            java.util.List<String> fans = s.store.relations(me, false);
            java.util.List<String> mutual = new java.util.ArrayList<>(follows);
            mutual.retainAll(fans);
            return Envelope.hy(Envelope.obj("follows", (long) follows.hashCode(), "followers", (long) fans.hashCode(),
                    "mutualFollow", (long) mutual.hashCode(), "ats", (long) s.store.list("recentAts").stream()
                            .filter(a -> a.get("userId").getAsString().equals(me)).map(a -> a.get("atUserId").getAsString())
                            .collect(java.util.stream.Collectors.toList()).hashCode(), "regContacts", 0));
        });
        // WxTokenResponse (not BaseResponse) of the code WeChat hands the app after a sign-in there (query code): the token
        // pair the WeChat stand-in keeps for that code (list "wx_codes": code, accessToken, refreshToken, expiresIn, openid,
        // scope, unionid).
        s.route("/330000/v8/userapi/wechat/oauth2/code2token", c -> {
            JsonObject code = s.store.find("wx_codes", "code", c.param("code"));
            return code == null ? Envelope.obj("status", 400, "desc", "unknown code") : Envelope.obj("status", Envelope.OK, "desc", "", "data", code);
        });
        // UserListResponseBean of the users the caller @-mentioned lately (records "recentAts": userId, atUserId).
        s.route("/330000/v7/user/relation/at/recent", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return signedOut();
            }
            String me = u.get("userId").getAsString();
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (JsonObject at : s.store.list("recentAts")) {
                JsonObject other = at.get("userId").getAsString().equals(me) ? s.store.userById(at.get("atUserId").getAsString()) : null;
                if (other != null) {
                    list.add(other.deepCopy());
                }
            }
            return Envelope.hy(Envelope.obj("hasMore", 0, "infoCount", list.size(), "userList", list));
        });
        // ContactListBean of the caller's uploaded address book (records "contacts": ownerId, contactId, contactName,
        // userId when the contact is a user): registered ones, or (invite) the others.
        s.route("/330000/v7/user/relation/contact/list", c -> contactList(s, c, true));
        s.route("/330000/v7/user/relation/contact/invite/list", c -> contactList(s, c, false));
        // ContactUploadRequest.contacts: replaces the caller's address book; a contact whose number is a
        // user's passport is that user.
        s.route("/330000/v7/user/relation/contact/upload", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return signedOut();
            }
            String me = u.get("userId").getAsString();
            s.store.removeIf("contacts", r -> r.get("ownerId").getAsString().equals(me));
            long score = 0;
            for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(c.param("contacts")).getAsJsonArray()) {
                JsonObject contact = e.getAsJsonObject().deepCopy();
                contact.addProperty("ownerId", me);
                contact.addProperty("score", ++score);
                String phone = Envelope.str(contact, "phone");
                for (JsonObject other : s.store.users()) {
                    if (!phone.isEmpty() && phone.equals(other.get("passportId").getAsString())
                            && !other.get("userId").getAsString().equals(me)) {
                        contact.add("userId", other.get("userId"));
                    }
                }
                contact.remove("phone");
                s.store.add("contacts", contact);
            }
            return Envelope.hy(null);
        });
        // VisitorRequest (count, score: page below this score) -> VisitorListBean: the users who last looked at the
        // caller's profile (list "visits"), newest first.
        s.route("/330000/v8/userapi/visitor/list", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return signedOut();
            }
            String me = u.get("userId").getAsString();
            long before = c.longParam("score", 0);
            int count = c.intParam("count", 20);
            java.util.List<JsonObject> visits = s.store.list("visits");
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            long last = 0;
            boolean more = false;
            for (int i = visits.size() - 1; i >= 0; i--) {
                JsonObject v = visits.get(i);
                long score = v.get("score").getAsLong();
                JsonObject visitor = s.store.userById(v.get("visitorId").getAsString());
                if (!v.get("ownerId").getAsString().equals(me) || visitor == null || (before > 0 && score >= before)) {
                    continue;
                }
                if (list.size() == count) {
                    more = true;
                    break;
                }
                list.add(Envelope.obj("userId", visitor.get("userId"), "userName", visitor.get("userName"), "avatar", visitor.get("avatar")));
                last = score;
            }
            return Envelope.hy(Envelope.obj("visitorList", list, "pageInfo", Envelope.obj("score", last, "hasMore", more)));
        });
        // InttResultBean of the onboarding's interest page: the tags of list "tags" (tagId, tagName) to pick from, with
        // the title and subtitle of the "tags" record of list "guide_texts".
        s.route("/330000/v9/userapi/guide/tags", c -> {
            if (c.user() == null) {
                return signedOut();
            }
            com.google.gson.JsonArray tags = new com.google.gson.JsonArray();
            for (JsonObject tag : s.store.list("tags")) {
                tags.add(Envelope.obj("tagId", tag.get("tagId"), "tagName", tag.get("tagName")));
            }
            JsonObject texts = s.store.find("guide_texts", "page", "tags");
            return Envelope.hy(Envelope.obj("title", Envelope.str(texts, "title"), "subtitle", Envelope.str(texts, "subtitle"),
                    "tagList", tags));
        });
        // RecommendAvatarRequest (score: the avatars listed before, count) -> RecommendAvatarBean: the avatars the onboarding's
        // profile page offers, as the operators keep them in list "guideAvatars" ({avatar}).
        s.route("/330000/v8/userapi/avatar/list", c -> {
            if (c.user() == null) {
                return signedOut();
            }
            java.util.List<JsonObject> avatars = s.store.list("guideAvatars");
            int from = Math.min(Math.max(c.intParam("score", 0), 0), avatars.size());
            int to = Math.min(from + c.intParam("count", 20), avatars.size());
            JsonArray list = new JsonArray();
            avatars.subList(from, to).forEach(a -> list.add(Envelope.obj("avatar", a.get("avatar"), "isSelect", false)));
            return Envelope.hy(Envelope.obj("list", list, "pageInfo", Envelope.obj("score", to, "hasMore", to < avatars.size())));
        });
        // SaveTagRequest.tag_ids (comma-separated): the interests the caller picked, kept on its record ("guideTags").
        s.route("/330000/v9/userapi/guide/tags/save", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return signedOut();
            }
            com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
            for (String id : c.param("tag_ids").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
            u.add("guideTags", ids);
            return Envelope.hy(null);
        });
        // GuideCircleBean of the onboarding's circle page: the circles of list "circles" the caller has not joined,
        // grouped by their category (list "circleCategories": categoryId, categoryName), as GuideCircle names them; the
        // page's title and subtitle are those of the "circles" record of list "guide_texts" (page, title, subtitle).
        s.route("/330000/v9/userapi/guide/circles", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return signedOut();
            }
            java.util.Map<String, com.google.gson.JsonArray> byCategory = new java.util.LinkedHashMap<>();
            for (JsonObject circle : s.store.list("circles")) {
                if (circle.getAsJsonArray("members").contains(u.get("userId"))) {
                    continue;
                }
                byCategory.computeIfAbsent(Envelope.str(circle, "categoryId"), k -> new com.google.gson.JsonArray())
                        .add(Envelope.obj("circleId", circle.get("circleId"), "circleName", circle.get("circleName"),
                                "circleLogo", circle.get("circleLogo"), "userCount", circle.getAsJsonArray("members").size(),
                                "userEpithet", Envelope.str(circle, "userEpithet")));
            }
            com.google.gson.JsonArray categories = new com.google.gson.JsonArray();
            byCategory.forEach((id, circles) -> categories.add(Envelope.obj("categoryId", id,
                    "categoryName", Envelope.str(s.store.find("circleCategories", "categoryId", id), "categoryName"),
                    "circleList", circles)));
            JsonObject texts = s.store.find("guide_texts", "page", "circles");
            return Envelope.hy(Envelope.obj("title", Envelope.str(texts, "title"), "subtitle", Envelope.str(texts, "subtitle"),
                    "categoryList", categories));
        });
        // SaveCirclesRequest.circle_ids (comma-separated) -> JoinCircleBean: the caller joins each circle.
        s.route("/330000/v8/circle/user/batch/join", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return signedOut();
            }
            for (String id : c.param("circle_ids").split(",")) {
                JsonObject circle = s.store.find("circles", "circleId", id.trim());
                if (circle != null && !circle.getAsJsonArray("members").contains(u.get("userId"))) {
                    circle.getAsJsonArray("members").add(u.get("userId"));
                }
            }
            return Envelope.hy(Envelope.obj("isSuccess", true));
        });
        // GuideUserBean of the onboarding's user page: up to twenty users the caller does not follow yet, as GuideUser
        // names them, with their follower counts; title and subtitle as the "users" record of list "guide_texts" has them.
        s.route("/330000/v9/userapi/guide/users", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return signedOut();
            }
            String me = u.get("userId").getAsString();
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (JsonObject other : s.store.users()) {
                String id = other.get("userId").getAsString();
                if (list.size() < 20 && !id.equals(me) && !s.store.follows(me, id)) {
                    list.add(Envelope.obj("userId", id, "userName", other.get("userName"), "avatar", other.get("avatar"),
                            "description", Envelope.str(other, "description"), "followers", s.store.relations(id, false).size()));
                }
            }
            JsonObject texts = s.store.find("guide_texts", "page", "users");
            return Envelope.hy(Envelope.obj("title", Envelope.str(texts, "title"), "subtitle", Envelope.str(texts, "subtitle"),
                    "userList", list));
        });
        // RecommendFollowBean: up to `count` users the caller does not follow yet, after `index`.
        s.route("/330000/v8/userapi/rcmd/follow/list", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return signedOut();
            }
            String me = u.get("userId").getAsString();
            long after = c.longParam("index", 0);
            int count = c.intParam("count", 10);
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            long index = 0;
            for (JsonObject other : s.store.users()) {
                String id = other.get("userId").getAsString();
                if (id.equals(me) || s.store.follows(me, id)) {
                    continue;
                }
                index++;
                if (index > after && list.size() < count) {
                    list.add(Envelope.obj("userId", id, "userName", other.get("userName"), "avatar", other.get("avatar"),
                            "index", index, "reason", ""));
                }
            }
            return Envelope.hy(Envelope.obj("hasMore", 0, "list", list));
        });
    }

    /** The caller's contacts in one page; registered ones carry the user and its relation to the caller. */
    private static Object contactList(LocalServer s, LocalServer.Call c, boolean registered) {
        JsonObject u = c.user();
        if (u == null) {
            return signedOut();
        }
        String me = u.get("userId").getAsString();
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (JsonObject contact : s.store.list("contacts")) {
            if (!contact.get("ownerId").getAsString().equals(me) || contact.has("userId") != registered) {
                continue;
            }
            JsonObject item = contact.deepCopy();
            JsonObject other = registered ? s.store.userById(contact.get("userId").getAsString()) : null;
            if (other != null) {
                String id = contact.get("userId").getAsString();
                boolean out = s.store.follows(me, id);
                boolean in = s.store.follows(id, me);
                item.add("userName", other.get("userName"));
                item.add("avatar", other.get("avatar"));
                item.addProperty("bilateral", out && in ? 2 : out ? 1 : in ? 3 : 0);
            }
            list.add(item);
        }
        return Envelope.hy(Envelope.obj("hasMore", false, "list", list));
    }

    /** The whole list in one page; each user carries its relation (bilateral) to the caller. */
    private static Object relationList(LocalServer s, LocalServer.Call c, int kind) {
        JsonObject u = c.user();
        if (u == null) {
            return signedOut();
        }
        String me = u.get("userId").getAsString();
        String owner = c.param("profile_user_id");
        if (owner == null || owner.isEmpty()) {
            owner = me;
        }
        java.util.List<String> ids = s.store.relations(owner, kind != 3);
        if (kind == 2) {
            java.util.List<String> fans = s.store.relations(owner, false);
            ids.removeIf(id -> !fans.contains(id));
        }
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (String id : ids) {
            JsonObject other = s.store.userById(id);
            if (other == null) {
                continue;
            }
            JsonObject item = other.deepCopy();
            item.addProperty("bilateral", bilateral(s, me, id));
            list.add(item);
        }
        return Envelope.hy(Envelope.obj("hasMore", 0, "infoCount", list.size(), "userList", list));
    }

    /** The user's extra profile fields ("ex", as the extra page reads them), made empty on first use. */
    static JsonObject ex(JsonObject u) {
        if (!u.has("ex")) {
            u.add("ex", new JsonObject());
        }
        return u.getAsJsonObject("ex");
    }

    /**
     * The location and hometown sent (area ids of list "areas"), kept on the user's "ex" as the extra page reads them
     * (locationCity: {areaId, areaName}).
     */
    static void keepAreas(LocalServer s, LocalServer.Call c, JsonObject u) {
        String[][] areas = {{"location_province", "locationProvince"}, {"location_city", "locationCity"},
            {"location_district", "locationDistrict"}, {"home_province", "homeProvince"}, {"home_city", "homeCity"},
            {"home_district", "homeDistrict"}};
        for (String[] f : areas) {
            JsonObject area = c.params.containsKey(f[0]) ? area(s, c.param(f[0])) : null;
            if (area != null) {
                ex(u).add(f[1], area);
            }
        }
    }

    /** The {areaId, areaName} of an area of list "areas", a province known by its cities' parentAreaId too; null if none. */
    public static JsonObject area(LocalServer s, String id) {
        for (JsonObject a : s.store.list("areas")) {
            if (a.get("areaId").getAsString().equals(id)) {
                return Envelope.obj("areaId", id, "areaName", a.get("areaName"));
            }
            if (a.has("parentAreaId") && a.get("parentAreaId").getAsString().equals(id) && a.has("parentAreaName")) {
                return Envelope.obj("areaId", id, "areaName", a.get("parentAreaName"));
            }
        }
        return null;
    }

    /** A handler that acts on one user's record: the caller's, or (BumpRoutes) a stand-by account's of a circle the caller manages. */
    interface AsUser {
        Object handle(LocalServer.Call c, JsonObject u);
    }

    /** The handler acting on the signed-in caller. */
    static LocalServer.Handler caller(AsUser handler) {
        return c -> c.user() == null ? signedOut() : handler.handle(c, c.user());
    }

    static Object signedOut() {
        return Envelope.hyError(Envelope.TOKEN_FAILED, "token expired");
    }

    private static int step(JsonObject u) {
        return u.has("guideStep") ? u.get("guideStep").getAsInt() : FIRST_STEP;
    }

    private static JsonObject guide(JsonObject u) {
        int step = step(u);
        return Envelope.obj("nextStep", step, "isFinished", step >= DONE_STEP, "userId", u.get("userId"),
                "newUser", u.has("guideStep") ? 0 : 1);
    }

    /** The relation of user other to viewer me as the beans' bilateral gives it (4: me; 2 both follow; 1 I follow; 3 follows me). */
    static int bilateral(LocalServer s, String me, String other) {
        boolean out = s.store.follows(me, other);
        boolean in = s.store.follows(other, me);
        return other.equals(me) ? 4 : out && in ? 2 : out ? 1 : in ? 3 : 0;
    }

    static JsonObject reduced(LocalServer s, JsonObject u) {
        JsonObject r = u.deepCopy();
        r.add("avatarHd", u.get("avatar"));
        r.addProperty("followCount", s.store.relations(u.get("userId").getAsString(), true).size());
        r.addProperty("firstLogin", u.has("guideStep") ? 0 : 1);
        r.addProperty("guide", step(u) >= DONE_STEP ? 1 : 0);
        r.add("guide114", guide(u));
        return r;
    }

    private static Object follow(LocalServer s, LocalServer.Call c, boolean on) {
        JsonObject u = c.user();
        if (u == null) {
            return signedOut();
        }
        String target = c.param("follow_user_id");
        if (s.store.userById(target) == null) {
            return Envelope.hyError(210001, "user not found");
        }
        // A user who blocked the caller (b_list) is kept from their follow (308001: the app says so).
        if (on && ProfileRoutes.listed(s, target, "b_list", u.get("userId").getAsString())) {
            return Envelope.hyError(308001, "in the user's black list");
        }
        s.store.follow(u.get("userId").getAsString(), target, on);
        return Envelope.hy(Envelope.obj("requestCode", ""));
    }
}
