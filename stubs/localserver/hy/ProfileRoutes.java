// Stand-in for app A's profile endpoints: a user's own feed list, pinning one, the homepage sections, the reprint (link) list, the extra profile fields (birth date, career, schools), who may see each of them, the privacy judgement and the background picture, from the store.
package localserver.hy;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import localserver.Envelope;
import localserver.LocalServer;

public final class ProfileRoutes {
    /** The privacy select page's type codes (ProfileSelectActivity) and the ExPrvcSettingDataBean field of each. */
    private static final java.util.Map<String, String> PRIVACY_FIELDS = java.util.Map.of(
            "11", "birthDate", "22", "constellation", "33", "location", "44", "hometown", "111", "career");

    private ProfileRoutes() {
    }

    public static void register(LocalServer s) {
        // TimelineRequest (user_id, count, score: page below this score) -> NewTimelineBean of that user's feeds, as the caller sees them.
        LocalServer.Handler feeds = c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String owner = c.param("user_id");
            if (owner == null || owner.isEmpty()) {
                owner = u.get("userId").getAsString();
            }
            int count = c.intParam("count", 10);
            double before = c.param("score") == null ? 0 : Double.parseDouble(c.param("score"));
            // The owner's "can't see me" (un_see) and black (b_list) lists keep the caller out of the owner's feeds.
            String me = u.get("userId").getAsString();
            List<JsonObject> all = listed(s, owner, "un_see", me) || listed(s, owner, "b_list", me) ? List.of() : s.store.list("feeds");
            JsonArray list = new JsonArray();
            boolean more = false;
            long last = 0;
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject f = all.get(i);
                if (!f.get("userId").getAsString().equals(owner) || (before > 0 && f.get("score").getAsDouble() >= before)) {
                    continue;
                }
                if (list.size() == count) {
                    more = true;
                    break;
                }
                list.add(FeedRoutes.seenBy(s, f, me));
                last = f.get("score").getAsLong();
            }
            return Envelope.hy(Envelope.obj("feedList", list, "infoCount", list.size(), "hasMore", more,
                    "pageInfo", Envelope.obj("score", last, "hasMore", more, "infoCount", list.size())));
        };
        s.route("/feed/profile/template/v20", feeds);
        // Only originals are stored (publishing keeps no reposts), so the originals page is the same list.
        s.route("/feed/profile/origin/template/v20", feeds);
        // ProfileUserPrivacyBean per user of user_ids: what the caller may do with that user. Nothing of a
        // user's privacy is denied unless the user's record holds it in "privacy" (field -> 0).
        s.route("/330000/v7/userapi/privacy/judge", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonArray list = new JsonArray();
            for (String id : c.param("user_ids").split(",")) {
                JsonObject other = s.store.userById(id.trim());
                if (other == null) {
                    continue;
                }
                // Who is on whose lists (privacy/set keeps them in "privacyLists"): 1 I block them, 3 they block me, 2 both,
                // 4 neither (the value the apps set after an unblock, and the one the @ list's pick waits for).
                String me = c.user().get("userId").getAsString();
                boolean mine = listed(s, me, "b_list", id.trim());
                boolean theirs = listed(s, id.trim(), "b_list", me);
                JsonObject bean = Envelope.obj("userId", id.trim(), "inBList", mine ? (theirs ? 2 : 1) : (theirs ? 3 : 4),
                        "inUnComm", listed(s, me, "un_comm", id.trim()) ? 1 : 0, "inUnRcvAt", listed(s, me, "un_rcv_at", id.trim()) ? 1 : 0,
                        "inUnSee", listed(s, me, "un_see", id.trim()) ? 1 : 0);
                for (String can : new String[] {"canSeefollows", "canSeeFollowers", "canSendDm", "canComm", "canSavePhoto",
                        "canAt", "canAtTa", "canSearchMobile", "canSearchFamilyName", "canSeePhoto", "canSeeMusic", "canSeeReprint"}) {
                    JsonObject denied = other.has("privacy") ? other.getAsJsonObject("privacy") : new JsonObject();
                    bean.addProperty(can, denied.has(can) ? denied.get(can).getAsInt() : 1);
                }
                list.add(bean);
            }
            return Envelope.hy(list);
        });
        // TopFeedRequest (feed_id, type: 1 pin, 0 unpin) on one of the caller's own feeds: kept on its post as isTopFeed
        // (sourceFeed.isTopFeed, which the feed row reads, FeedBeanUtils.isTopFeed).
        s.route("/330000/v7/up/profile/feed", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject f = s.store.find("feeds", "feedId", c.param("feed_id"));
            if (f == null || !f.get("userId").getAsString().equals(u.get("userId").getAsString())) {
                return Envelope.hyError(400, "no such feed");
            }
            f.getAsJsonObject("sourceFeed").addProperty("isTopFeed", c.intParam("type", 0));
            return Envelope.hy(Envelope.obj());
        });
        // UserExtraRequest (profile_user_id: the caller when absent) -> UserProfileExBean: the user's profile with the
        // extra fields kept on the record's "ex" ({birthDate, career, ...}: each a ResultData {type 1 set, resultData}),
        // the education entries of its "educations" (UserProfileExBean.Education), type 2 while it has none, and its
        // personality tags.
        UserRoutes.AsUser extra = (c, u) -> {
            String id = c.param("profile_user_id");
            JsonObject other = id.isEmpty() ? u : s.store.userById(id);
            if (other == null) {
                return Envelope.hyError(210001, "user not found");
            }
            JsonObject bean = UserRoutes.reduced(s, other);
            bean.remove("ex");
            bean.remove("educations");
            if (other.has("ex")) {
                for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : other.getAsJsonObject("ex").entrySet()) {
                    bean.add(e.getKey(), Envelope.obj("type", 1, "prvcType", 0, "resultData", e.getValue()));
                }
            }
            JsonArray educations = other.has("educations") ? other.getAsJsonArray("educations") : new JsonArray();
            bean.add("education", Envelope.obj("type", educations.isEmpty() ? 2 : 1, "prvcType", 0,
                    "resultData", educations.isEmpty() ? "" : educations));
            // The personality tags the tag page keeps ("cpPersonality", CpRoutes) as Feature of the "cpCategories" tags.
            JsonArray tags = new JsonArray();
            if (other.has("cpPersonality")) {
                CpRoutes.forTags(s, other.getAsJsonArray("cpPersonality"), (tagId, cat, t) -> tags.add(Envelope.obj("tagId", tagId,
                        "tagName", t.get("tagName"), "categoryId", cat.get("categoryId"), "categoryName", cat.get("categoryName"))));
            }
            bean.add("personality", Envelope.obj("type", tags.isEmpty() ? 2 : 1, "prvcType", 0, "resultData", Envelope.obj("tagList", tags)));
            return Envelope.hy(bean);
        };
        s.route("/330000/v8/userapi/extra", UserRoutes.caller(extra));
        s.route("/330000/v8/circle/bump/user/extra", BumpRoutes.bump(s, extra));
        // ProfileBgRequest (user_id) with the picture (part bgpic) -> ProfileBgBean: its url, kept as the caller's
        // profileBgs (the profile's background) and answered at /profile/bg/KEY.
        s.route("/330000/v8/upload/pic/profile_bg", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            if (c.files.isEmpty()) {
                return Envelope.hyError(400, "no file");
            }
            u.addProperty("profileBgs", s.url() + "/profile/bg/" + s.keepUpload("/profile/bg/", "bg", c.files.get(0)));
            return Envelope.hy(Envelope.obj("url", u.get("profileBgs")));
        });
        // The new user's own photo, or a stand-by account's (part avatar_image) -> UserProfileBean: its url, kept as the
        // user's avatar and answered at /profile/avatar/KEY.
        UserRoutes.AsUser avatar = (c, u) -> {
            if (c.files.isEmpty()) {
                return Envelope.hyError(400, "no file");
            }
            u.addProperty("avatar", s.url() + "/profile/avatar/" + s.keepUpload("/profile/avatar/", "av", c.files.get(0)));
            return Envelope.hy(Envelope.obj("avatar", u.get("avatar")));
        };
        s.route("/330000/v8/upload/pic/avatar", UserRoutes.caller(avatar));
        s.route("/330000/v8/upload/pic/bump_avatar", BumpRoutes.bump(s, avatar));
        // CheckNickNameRequest (name_type 1: the anonymous name) -> CheckNickNameResp: a signed-in caller may take a new one.
        UserRoutes.AsUser nicknameCheck = (c, u) -> Envelope.hy(Envelope.obj("canReplace", true));
        s.route("/330000/v8/userapi/nickname/check", UserRoutes.caller(nicknameCheck));
        s.route("/330000/v8/circle/bump/nickname/check", BumpRoutes.bump(s, nicknameCheck));
        // ChangeNickNameRequest (name_type 1) -> AnonymousNameBean: a new anonymous name, kept on the caller's record.
        UserRoutes.AsUser nickname = (c, u) -> {
            u.addProperty("anonymousUserName", "匿名" + s.store.nextId(""));
            return Envelope.hy(Envelope.obj("anonymousUserName", u.get("anonymousUserName"), "anonymousAvatar",
                    u.has("anonymousAvatar") ? u.get("anonymousAvatar").getAsString() : "", "canReplace", false));
        };
        s.route("/330000/v8/userapi/nickname/change", UserRoutes.caller(nickname));
        s.route("/330000/v8/circle/bump/nickname/change", BumpRoutes.bump(s, nickname));
        // The career page's industries (IndustryListResponse: Category with its careers as tagList), as the operators keep
        // them in list "industries" ({categoryId, categoryName, tagList: [{tagId, tagName}]}).
        s.route("/330000/v8/userapi/industry/list", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonArray list = new JsonArray();
            s.store.list("industries").forEach(list::add);
            return Envelope.hy(Envelope.obj("industryList", list));
        });
        // UpdateUsersRequest of the profile-detail pages: the birth date and the (old, free-text) career sent are kept on
        // the caller's "ex" as the extra page reads them (birthDate, career); a birth date also sets the constellation,
        // which the app works out from it. The area and industry ids are not kept here, and the
        // career page keeps its industry through users/update (UserRoutes).
        UserRoutes.AsUser exUpdate = (c, u) -> {
            JsonObject ex = UserRoutes.ex(u);
            if (c.params.containsKey("birth_date")) {
                ex.addProperty("birthDate", c.param("birth_date"));
                ex.addProperty("constellation", "");
            }
            if (c.params.containsKey("career")) {
                ex.addProperty("career", c.param("career"));
            }
            return Envelope.hy(null);
        };
        s.route("/330000/v7/userapi/ex/update", UserRoutes.caller(exUpdate));
        s.route("/userapi/bump/user/ex/update/v20", BumpRoutes.bump(s, exUpdate));
        // ExPrvcSetRequest of the privacy select page (type, value: who may see it; id: an education entry) -> kept on the
        // caller's "exPrvc" under the ExPrvcSettingDataBean field of the type the page sends (11 birth date, 22
        // constellation, 33 location, 44 hometown, 111 work), or on education entry id as canSeeType when type is empty.
        UserRoutes.AsUser privacySet = (c, u) -> {
            String field = PRIVACY_FIELDS.get(c.param("type"));
            if (field != null) {
                if (!u.has("exPrvc")) {
                    u.add("exPrvc", new JsonObject());
                }
                u.getAsJsonObject("exPrvc").addProperty(field, c.intParam("value", 0));
                return Envelope.hy("");
            }
            if (u.has("educations")) {
                for (com.google.gson.JsonElement e : u.getAsJsonArray("educations")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(c.param("id"))) {
                        e.getAsJsonObject().addProperty("canSeeType", c.param("value"));
                        return Envelope.hy("");
                    }
                }
            }
            return Envelope.hyError(400, "no such privacy item");
        };
        s.route("/330000/v6/users/ex/prvc_scy/set", UserRoutes.caller(privacySet));
        s.route("/circle/bump/user/ex/privacy/set/v20", BumpRoutes.bump(s, privacySet));
        // ExPrvcGetRequest -> ExPrvcSettingDataBean: the caller's "exPrvc" (a field never set is 0, everyone).
        UserRoutes.AsUser privacyGet = (c, u) -> Envelope.hy(u.has("exPrvc") ? u.getAsJsonObject("exPrvc") : new JsonObject());
        s.route("/330000/v6/users/ex/prvc_scy/get", UserRoutes.caller(privacyGet));
        s.route("/circle/bump/user/ex/privacy/get/v20", BumpRoutes.bump(s, privacyGet));
        // UpdateSchoolRequest on the caller's "educations" (as UserProfileExBean.Education names them), by the type the
        // screens send: 1 adds school_id (of list "schools") with entry_time, 2 changes entry id to them, 0 deletes entry
        // id -> UpdateSchoolBean, the entry's id.
        UserRoutes.AsUser schoolUpdate = (c, u) -> {
            if (!u.has("educations")) {
                u.add("educations", new JsonArray());
            }
            JsonArray educations = u.getAsJsonArray("educations");
            int type = c.intParam("type", -1);
            int id = type == 1 ? Integer.parseInt(s.store.nextId("")) : c.intParam("id", 0);
            JsonObject school = s.store.find("schools", "schoolId", c.param("school_id"));
            if (type != 0 && school == null) {
                return Envelope.hyError(400, "no such school");
            }
            for (int i = educations.size() - 1; i >= 0; i--) {
                if (educations.get(i).getAsJsonObject().get("id").getAsInt() == id) {
                    educations.remove(i);
                }
            }
            if (type == 1 || type == 2) {
                educations.add(education(s, u, id, school, c.param("entry_time")));
            }
            return Envelope.hy(Envelope.obj("id", id));
        };
        s.route("/330000/v6/users/school/update", UserRoutes.caller(schoolUpdate));
        s.route("/circle/bump/user/school/update/v20", BumpRoutes.bump(s, schoolUpdate));
        // ProfileLinkRequest (user_id, score: the page below this score, 0 the first; count) -> ProfileLinkBean: the user's
        // reprints, the link feeds posted through the share route (s_url, s_title, s_share_pic kept on the source feed),
        // newest first, each as NewSourceFeedBean with its link as h5Feed.
        s.route("/feed/profile/reprint/list/v20", c -> c.user() == null ? UserRoutes.signedOut()
                : Envelope.hy(reprints(s, c.param("user_id"), c.longParam("score", 0), Math.max(1, c.intParam("count", 20)))));
        // ProfileGalleryRequest (user_id, score: the page below this score, 0 the first) -> ProfileGalleryBean: the pictures
        // of the user's picture feeds (picFeed), newest feed first, each as GalleryData (type 14) with its feed's id and
        // score; a page ends with the feed that brings it to 20 pictures.
        s.route("/feed/profile/album/list/v20", c -> c.user() == null ? UserRoutes.signedOut()
                : Envelope.hy(album(s, c.param("user_id"), c.longParam("score", 0), 20)));
        // ProfileMusicRequest (user_id, score: the page below this score, 0 the first; count) -> ProfileMusicList: the user's
        // music feeds (those whose h5Feed carries a track, playUrl), newest first, each as ProfileMusicBean.
        s.route("/feed/profile/music/list/v20", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonObject page = music(s, c.param("user_id"), c.longParam("score", 0), Math.max(1, c.intParam("count", 20)));
            JsonArray list = new JsonArray();
            page.getAsJsonArray("list").forEach(f -> list.add(Envelope.obj("feedId", f.getAsJsonObject().get("feedId"),
                    "score", f.getAsJsonObject().get("score"), "h5Feed", f.getAsJsonObject().get("h5Feed"))));
            return Envelope.hy(Envelope.obj("list", list, "pageInfo", page.get("pageInfo")));
        });
        // MusicUrlRequest (url: a music feed's song page) -> MusicPlayUrlBean: the track kept on the feed of that page
        // (h5Feed.playUrl), "" when no feed has it.
        s.route("/330000/v8/feeds/music/url", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonObject feed = s.store.feedsBelow(0, 1, f -> c.param("url").equals(Envelope.str(h5(f), "url")) && isMusic(f)).stream()
                    .findFirst().orElse(null);
            return Envelope.hy(Envelope.obj("play_url", Envelope.str(h5(feed), "playUrl")));
        });
        // FirstShowRequest (first_show 1: the profile opens on its homepage tab, 0: on the feeds), kept on the caller's
        // record as profileFirstShow, which user/show answers.
        s.route("/330000/v8/users/set/profilefs", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            u.addProperty("profileFirstShow", c.intParam("first_show", 0));
            return Envelope.hy(null);
        });
        // EntryConfigRequest (scene, biz_codes comma separated) -> EntryConfigBean: the entries the operators keep for that
        // scene in list "entry_configs" ({scene, bizCode, show, jumpUrl, title, desc}) of the codes asked for.
        s.route("/userapi/entry/config/query/v20", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            List<String> codes = List.of(c.param("biz_codes").split(","));
            JsonArray entries = new JsonArray();
            s.store.list("entry_configs").stream().filter(e -> Envelope.str(e, "scene").equals(c.param("scene"))
                    && codes.contains(Envelope.str(e, "bizCode"))).forEach(entries::add);
            return Envelope.hy(Envelope.obj("entries", entries));
        });
        // ProfileHomepageBean (user_id): the photo section (the album's first nine pictures), the music section (the first
        // three music feeds) and the link section (the first three reprints) of what the user posted, each only when it has
        // any. infoCount counts the sections.
        s.route("/330000/v7/get/profile/homepage", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonObject home = Envelope.obj("infoCount", 0);
            JsonObject photos = album(s, c.param("user_id"), 0, 9);
            if (photos.getAsJsonArray("list").size() > 0) {
                home.add("photoInfo", Envelope.obj("photoList", photos.get("list"), "pageInfo", photos.get("pageInfo")));
            }
            JsonObject tracks = music(s, c.param("user_id"), 0, 3);
            if (tracks.getAsJsonArray("list").size() > 0) {
                home.add("musicInfo", Envelope.obj("musicList", tracks.get("list"), "pageInfo", tracks.get("pageInfo")));
            }
            JsonObject links = reprints(s, c.param("user_id"), 0, 3);
            if (links.getAsJsonArray("list").size() > 0) {
                home.add("reprintInfo", Envelope.obj("reprintList", links.get("list"), "pageInfo", links.get("pageInfo")));
            }
            home.addProperty("infoCount", home.size() - 1);
            return Envelope.hy(home);
        });
        // AddAttentionRequest (profile_user_id) -> ProfileRecommendBean, the profile header's recommendations: the users
        // profile_user_id follows that the caller neither is nor follows, in tplShowList_20 (SlideRecommendBean).
        s.route("/330000/v6/data/recom/profile/template", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = u.get("userId").getAsString();
            JsonArray users = new JsonArray();
            for (String id : s.store.relations(c.param("profile_user_id"), true)) {
                JsonObject other = s.store.userById(id);
                if (other != null && !id.equals(me) && !s.store.follows(me, id)) {
                    users.add(Envelope.obj("userId", id, "name", other.get("userName"), "avatar", other.get("avatar"),
                            "description", Envelope.str(other, "description"), "type", 20));
                }
            }
            return Envelope.hy(Envelope.obj("template", 20, "tplShowList_20", users));
        });
    }

    /** A page of the user's reprints (ProfileLinkBean): the link feeds below the score, newest first. */
    static JsonObject reprints(LocalServer s, String userId, long before, int count) {
        List<JsonObject> all = s.store.list("feeds");
        List<JsonObject> links = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject source = all.get(i).getAsJsonObject("sourceFeed");
            if (userId.equals(Envelope.str(source, "userId")) && !Envelope.str(source, "s_url").isEmpty()) {
                links.add(all.get(i));
            }
        }
        List<JsonObject> page = new ArrayList<>();
        links.stream().filter(f -> before <= 0 || f.get("score").getAsLong() < before).limit(count + 1).forEach(page::add);
        boolean more = page.size() > count;
        page = page.subList(0, Math.min(count, page.size()));
        JsonArray list = new JsonArray();
        for (JsonObject f : page) {
            JsonObject source = f.getAsJsonObject("sourceFeed").deepCopy();
            JsonArray pics = new JsonArray();
            if (!Envelope.str(source, "s_share_pic").isEmpty()) {
                pics.add(Envelope.obj("bp", source.get("s_share_pic")));
            }
            source.add("h5Feed", Envelope.obj("url", source.get("s_url"), "title", Envelope.str(source, "s_title"), "pics", pics));
            list.add(source);
        }
        long last = page.isEmpty() ? 0 : page.get(page.size() - 1).get("score").getAsLong();
        return Envelope.obj("list", list, "pageInfo", Envelope.obj("score", last, "hasMore", more,
                "infoCount", list.size(), "totalCount", links.size()));
    }

    /** A school entry of the user's "educations" (UserProfileExBean.Education) of a school of list "schools". */
    static JsonObject education(LocalServer s, JsonObject u, int id, JsonObject school, String entryTime) {
        return Envelope.obj("id", id, "entryTime", entryTime, "addTime", s.store.nextScore(), "userId", u.get("userId"), "canSeeType", "0",
                "schoolInfo", Envelope.obj("schoolId", school.get("schoolId"), "schoolName", school.get("schoolName")));
    }

    /** The feed's h5Feed (a link or song page), null when it has none. */
    private static JsonObject h5(JsonObject feed) {
        com.google.gson.JsonElement h5 = feed == null ? null : feed.getAsJsonObject("sourceFeed").get("h5Feed");
        return h5 != null && h5.isJsonObject() ? h5.getAsJsonObject() : null;
    }

    /** A music feed: its h5Feed carries a track (playUrl), as the feed cards tell music from other links. */
    private static boolean isMusic(JsonObject feed) {
        return !Envelope.str(h5(feed), "playUrl").isEmpty();
    }

    /** A page of the user's music feeds below the score, newest first, as their posts (NewSourceFeedBean) with pageInfo. */
    static JsonObject music(LocalServer s, String userId, long before, int count) {
        List<JsonObject> page = s.store.feedsBelow(before, count + 1, f -> userId.equals(Envelope.str(f.getAsJsonObject("sourceFeed"), "userId")) && isMusic(f));
        boolean more = page.size() > count;
        JsonArray list = new JsonArray();
        page.stream().limit(count).forEach(f -> {
            JsonObject source = f.getAsJsonObject("sourceFeed").deepCopy();
            source.add("score", f.get("score"));
            list.add(source);
        });
        long last = list.isEmpty() ? 0 : page.get(list.size() - 1).get("score").getAsLong();
        return Envelope.obj("list", list, "pageInfo", Envelope.obj("score", last, "hasMore", more, "infoCount", list.size()));
    }

    /**
     * A page of the user's album (ProfileGalleryBean): the pictures of the picture feeds below the score, newest feed first,
     * whole feeds until the page holds at least count pictures; hasMore when an older picture feed is left.
     */
    static JsonObject album(LocalServer s, String userId, long before, int count) {
        List<JsonObject> all = s.store.list("feeds");
        JsonArray list = new JsonArray();
        long last = 0;
        boolean more = false;
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject feed = all.get(i);
            JsonObject source = feed.getAsJsonObject("sourceFeed");
            long score = feed.get("score").getAsLong();
            if (!userId.equals(Envelope.str(source, "userId")) || !source.has("picFeed") || (before > 0 && score >= before)) {
                continue;
            }
            if (list.size() >= count) {
                more = true;
                break;
            }
            for (com.google.gson.JsonElement e : source.getAsJsonObject("picFeed").getAsJsonArray("pics")) {
                JsonObject pic = e.getAsJsonObject();
                list.add(Envelope.obj("type", 14, "picType", pic.get("picType"), "feedId", feed.get("feedId"), "score", score,
                        "p", pic.get("bp"), "rp", pic.get("rp"), "tp", pic.get("tp"), "w", pic.get("bw"), "h", pic.get("bh"),
                        "tw", pic.get("tw"), "th", pic.get("bh")));
            }
            last = score;
        }
        return Envelope.obj("list", list, "pageInfo", Envelope.obj("score", last, "hasMore", more));
    }

    /** Whether owner's privacy list (un_see, un_comm, un_rcv_at, b_list) holds the user. */
    static boolean listed(LocalServer s, String owner, String list, String userId) {
        return s.store.list("privacyLists").stream().anyMatch(r -> Envelope.str(r, "owner").equals(owner)
                && Envelope.str(r, "list").equals(list) && Envelope.str(r, "userId").equals(userId));
    }
}
