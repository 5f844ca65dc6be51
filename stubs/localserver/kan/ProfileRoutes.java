// Stand-in for app B's profile endpoints: a user's page, the me page, my QR code, profile edits, schools and backgrounds.
package localserver.kan;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import localserver.Envelope;
import localserver.LocalServer;

public final class ProfileRoutes {
    /** Fields of users/ex/update kept on the user and shown again by users/ex/show. */
    private static final String[] EX_FIELDS = {"birth_date", "industry_id", "career", "location_province",
            "location_city", "location_district", "home_province", "home_city", "home_district"};
    /** users/ex/update's area ids and the users/ex/show fields that name them. */
    private static final String[] AREA_FIELDS = {"location_province", "locationProvince", "location_city", "locationCity",
            "location_district", "locationDistrict", "home_province", "homeProvince", "home_city", "homeCity",
            "home_district", "homeDistrict"};
    /** SetPrivacyActivity's types (users/ex/prvc_scy) and the UserDetailExPrvcSetting fields they set; others: education. */
    private static final String[] EX_PRVC_TYPES = {"11", "22", "33", "44", "55", "66"};
    private static final String[] EX_PRVC_FIELDS = {"birthDate", "constellation", "location", "hometown", "industry", "career", "education"};
    /** The background catalogue (BgSelectActivity): id and colour of each image. */
    private static final int[][] BACKGROUNDS = {{1, 0xff5b8def}, {2, 0xffe84e3e}, {3, 0xff3fbf7f}, {4, 0xfff5a623}};
    /** The style (group) the catalogue's images are listed under; BgSelectAdapter groups the list by it. */
    private static final String BACKGROUND_STYLE = "colours";

    /** Schools of a school search page. */
    private static final int SCHOOL_PAGE = 20;

    /** Items of a gallery page (ProfileActivity asks for 18). */
    private static final int GALLERY_PAGE = 18;

    private ProfileRoutes() {
    }

    public static void register(LocalServer s) {
        // ProfileActivity (UserModel.getUserDetailMedia): ApiBeans.UserShow of profile_user_id.
        s.route("/330000/v5/users/show", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject other = s.store.userById(c.param("profile_user_id"));
            return other == null ? Envelope.kanError(404, "user not found") : Envelope.kan(detail(s, u, other));
        });
        // ProfileSettingActivity, ProfileActivity: ApiBeans.UserShowDetialWithExData.
        s.route("/330000/v6/users/ex/show", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject other = s.store.userById(c.param("profile_user_id"));
            if (other == null) {
                return Envelope.kanError(404, "user not found");
            }
            JsonObject d = detail(s, u, other);
            d.add("birthDate", exField(other, "birth_date"));
            d.add("constellation", exField(other, "constellation"));
            d.add("career", exField(other, "career"));
            d.addProperty("userProfileQRCode", qrUrl(s, RelationRoutes.id(other)));
            d.add("education", Envelope.obj("type", 1, "resultData", education(other)));
            // The place and home town (UserDetailWithEx.AreaData of the kept areas) and the industry
            // (IndustryInfo of list "industries") saved by users/ex/update.
            for (int i = 0; i < AREA_FIELDS.length; i += 2) {
                JsonObject area = localserver.hy.UserRoutes.area(s, Envelope.str(other, AREA_FIELDS[i]));
                if (area != null) {
                    d.add(AREA_FIELDS[i + 1], Envelope.obj("type", 1, "resultData", area));
                }
            }
            JsonObject industry = s.store.find("industries", "industryId", Envelope.str(other, "industry_id"));
            if (industry != null) {
                d.add("industry", Envelope.obj("type", 1, "resultData", industry));
            }
            return Envelope.kan(d);
        });
        // SetIndustryModel (ApiBeans.IndustryData): the kept industries (list "industries": industryId, industryName).
        s.route("/330000/v6/get/industry", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonArray industries = new JsonArray();
            s.store.list("industries").forEach(industries::add);
            return Envelope.kan(Envelope.obj("industryInfoList", industries));
        });
        // AreaInfos (ApiBeans.AreaData) of the place and home town pages: the kept places, as app A's area list.
        s.route("/330000/v6/get/area", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            return Envelope.kan(localserver.hy.CpRoutes.areaList(s));
        });
        // ApiRequest.updateUserDetailEx: the caller's birthday, home town, job...; a field not sent stays.
        s.route("/330000/v6/users/ex/update", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            for (String f : EX_FIELDS) {
                if (c.params.containsKey(f)) {
                    u.addProperty(f, c.param(f));
                }
            }
            return Envelope.kan(null);
        });
        // SearchSchoolActivity (ApiBeans.SearchSchoolData): the schools of list "schools" whose name holds keyword,
        // SCHOOL_PAGE a page (page_index from 1).
        s.route("/330000/v6/search/school", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            String key = c.param("keyword").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject school : s.store.list("schools")) {
                if (!key.isEmpty() && school.get("schoolName").getAsString().contains(key)) {
                    found.add(school);
                }
            }
            int from = (Math.max(c.intParam("page_index", 1), 1) - 1) * SCHOOL_PAGE;
            JsonArray page = new JsonArray();
            found.subList(Math.min(from, found.size()), Math.min(from + SCHOOL_PAGE, found.size())).forEach(page::add);
            return Envelope.kan(Envelope.obj("hasMore", from + SCHOOL_PAGE < found.size() ? 1 : 0, "schoolInfoList", page));
        });
        // SetSchoolActivity (ApiBeans.UpdateUserEduExp): type 1 adds a school to the caller's education with its
        // entry_time, type 2 sets the entry_time of the caller's education edu_id; users/ex/show gives them back.
        s.route("/330000/v6/users/school/update", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonArray education = education(u);
            if ("1".equals(c.param("type"))) {
                JsonObject school = s.store.find("schools", "schoolId", c.param("school_id"));
                if (school == null) {
                    return Envelope.kanError(404, "school not found");
                }
                int id = Integer.parseInt(s.store.nextId(""));
                education.add(Envelope.obj("id", id, "userId", RelationRoutes.id(u), "entryTime", c.param("entry_time"),
                        "addTime", String.valueOf(s.store.nextScore()), "canSeeType", "0",
                        "schoolInfo", Envelope.obj("schoolId", school.get("schoolId"), "schoolName", school.get("schoolName"))));
                u.add("education", education);
                return Envelope.kan(Envelope.obj("id", id));
            }
            for (JsonElement e : education) {
                if (e.getAsJsonObject().get("id").getAsString().equals(c.param("edu_id"))) {
                    e.getAsJsonObject().addProperty("entryTime", c.param("entry_time"));
                    return Envelope.kan(Envelope.obj("id", e.getAsJsonObject().get("id")));
                }
            }
            return Envelope.kanError(404, "education not found");
        });
        // SetDetailActivity's privacy rows (ApiBeans.UserDetailExPrvcSetting): who may see each detail of the caller (0 everyone).
        s.route("/330000/v6/users/ex/prvc_scy/get", c -> {
            JsonObject u = c.user();
            return u == null ? UserRoutes.signedOut() : Envelope.kan(exPrvc(u));
        });
        // SetPrivacyActivity: the caller sets one of them (type, value), kept on the caller.
        s.route("/330000/v6/users/ex/prvc_scy/set", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject prvc = exPrvc(u);
            int type = java.util.Arrays.asList(EX_PRVC_TYPES).indexOf(c.param("type"));
            prvc.addProperty(EX_PRVC_FIELDS[type < 0 ? EX_PRVC_FIELDS.length - 1 : type], c.intParam("value", 0));
            u.add("exPrvc", prvc);
            return Envelope.kan(null);
        });
        // UserNameActivity (user_name), UserSignatureActivity (description) and UserSettingActivity (mobile, gender) of the caller.
        s.route("/330000/v5/users/update", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            if (c.params.containsKey("user_name")) {
                // UserNameActivity: 304014 a name that is not valid, 304015 a name someone has.
                String name = c.param("user_name").trim();
                if (name.isEmpty()) {
                    return Envelope.kanError(304014, "user name not valid");
                }
                for (JsonObject other : s.store.users()) {
                    if (other != u && other.get("userName").getAsString().equals(name)) {
                        return Envelope.kanError(304015, "user name exists");
                    }
                }
                u.addProperty("userName", name);
            }
            if (c.params.containsKey("description")) {
                u.addProperty("description", c.param("description"));
            }
            // UserSettingActivity: the number the host app bound.
            if (c.params.containsKey("mobile")) {
                u.addProperty("mobile", c.param("mobile"));
            }
            // UserSettingActivity and ProfileSettingActivity: 1 male, 0 female, 3 not told.
            if (c.params.containsKey("gender")) {
                u.addProperty("gender", c.intParam("gender", -1));
            }
            return Envelope.kan(null);
        });
        // controllers.user.HomeFragment (ApiBeans.MyHomeData): the caller's card and the me page menu.
        s.route("/hy/v3/user/", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            // The menu groups kept in list "home_menu"; none keeps the menu the app has.
            JsonArray groups = new JsonArray();
            s.store.list("home_menu").forEach(groups::add);
            JsonObject profile = detail(s, u, u);
            profile.add("munum", profile.get("mutalCareCount"));
            return Envelope.kan(Envelope.obj("user_profile", profile, "user_extend", groups));
        });
        // MyQrCodeActivity / MyCardActivity (ApiBeans.QRcodeInfo): the QR code image of the user's card.
        s.route("/v4/user/QRcode", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String id = c.param("profile_user_id").isEmpty() ? RelationRoutes.id(u) : c.param("profile_user_id");
            JsonObject owner = s.store.userById(id);
            if (owner == null) {
                return Envelope.kanError(404, "user not found");
            }
            return Envelope.kan(Envelope.obj("user_profile", detail(s, u, owner), "QRcode_text", cardLink(id),
                    "QRcode_url", qrUrl(s, id)));
        });
        s.route("/v4/user/QRcode/image", c -> {
            String id = c.param("profile_user_id");
            return s.store.userById(id) == null ? Envelope.kanError(404, "user not found") : png(qr(cardLink(id)));
        });
        // BgSelectActivity (ApiBeans.BGList) and its choice (ApiBeans.SetBg).
        s.route("/330000/v5/bg/list", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonArray list = new JsonArray();
            for (int[] bg : BACKGROUNDS) {
                list.add(Envelope.obj("id", bg[0], "img", "bg/" + bg[0] + ".png", "tumbnail", "bg/" + bg[0] + ".png",
                        "name", "bg" + bg[0], "style", BACKGROUND_STYLE, "type", 3, "gap", false));
            }
            return Envelope.kan(Envelope.obj("root", s.url() + "/330000/v5/", "list", list));
        });
        for (int[] bg : BACKGROUNDS) {
            s.route("/330000/v5/bg/" + bg[0] + ".png", c -> png(solid(bg[1])));
        }
        s.route("/330000/v5/bg/update", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            int id = c.intParam("bg_id", -1);
            for (int[] bg : BACKGROUNDS) {
                if (bg[0] == id) {
                    String url = s.url() + "/330000/v5/bg/" + id + ".png";
                    u.addProperty("profileBgs", url);
                    return Envelope.kan(Envelope.obj("url", url));
                }
            }
            return Envelope.kanError(404, "background not found");
        });
        // ProfileActivity's background from the album or camera (AvatarManager.uploadProfileBg, file part "bgpic",
        // ApiBeans.UploadProfileBg): the picture is kept and becomes the caller's background, as bg/update sets it.
        s.route("/330000/v6/bg/appUpload", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            if (c.files.isEmpty()) {
                return Envelope.kanError(400, "no picture");
            }
            String url = s.url() + UploadRoutes.FILES + s.keepUpload(UploadRoutes.FILES, "p", c.files.get(0));
            u.addProperty("profileBgs", url);
            return Envelope.kan(Envelope.obj("url", url));
        });
        // ProfileActivity (ApiBeans.ApiFeeds): the feeds of profile_user_id, newest first, below time_since;
        // each feed's publishTime carries its score, which the profile sends back for the next page.
        s.route("/330000/v6/feeds/profile/template", c -> profileFeeds(s, c));
        // FeedItem's menu on one's own page (ApiRequest.profileTopFeed): type 1 pins the caller's feed_id above his
        // other feeds there, one at a time; 0 takes it down.
        s.route("/330000/v7/up/profile/feed", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject feed = s.store.find("feeds", "feedId", c.param("feed_id"));
            if (feed == null || !feed.get("userId").equals(u.get("userId"))) {
                return Envelope.kanError(404, "feed not found");
            }
            for (JsonObject f : s.store.list("feeds")) {
                if (f.get("userId").equals(u.get("userId"))) {
                    f.remove("isTopFeed");
                }
            }
            if (c.intParam("type", 0) == 1) {
                feed.addProperty("isTopFeed", 1);
            }
            return Envelope.kan(null);
        });
        s.route("/330000/v7/get/profile/origin/feed", c -> profileFeeds(s, c));
        // ProfileTopViewHolder's recommendations (ApiBeans.ProfileRecommend, a Feed): the users profile_user_id
        // follows that the caller neither is nor follows nor took off the strip, in tplShowList_20 (SlideRecommendBean,
        // infoId the user's id).
        s.route("/v6/data/recom/profile/template", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = RelationRoutes.id(u);
            JsonArray users = new JsonArray();
            for (String id : s.store.relations(c.param("profile_user_id"), true)) {
                JsonObject other = s.store.userById(id);
                if (other != null && !id.equals(me) && !s.store.follows(me, id) && !AppRoutes.listed(s, me, "un_reco", id)) {
                    users.add(Envelope.obj("userId", id, "infoId", id, "name", other.get("userName"), "avatar", other.get("avatar"),
                            "description", Envelope.str(other, "description"), "type", 20));
                }
            }
            return Envelope.kan(Envelope.obj("template", 20, "tplShowList_20", users));
        });
        // The strip's delete icon (ProfileRecommendAdapter, ApiRequest.slideFeedBack): info_id stays off the caller's
        // later strips, kept as his "un_reco" list.
        s.route("/330000/v6/recommends/feedback/huayihua", c -> ChatRoutes.withUser(s, c, me -> {
            if (!AppRoutes.listed(s, me, "un_reco", c.param("info_id"))) {
                s.store.add("privacyLists", Envelope.obj("owner", me, "list", "un_reco", "userId", c.param("info_id"),
                        "timeId", s.store.nextScore()));
            }
            return Envelope.kan(null);
        }));
        // ProfileActivity's gallery tab (ApiBeans.ProfileGallery): the pictures (type 14) and videos (17) of
        // profile_user_id's own posts, newest first, below "score" (a feed's score) when it is above 0;
        // a page ends with a whole feed once it holds GALLERY_PAGE items; none when her settings hide them.
        s.route("/330000/v7/get/profile/gallery", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject owner = s.store.userById(c.param("profile_user_id"));
            if (owner == null || !AppRoutes.allowed(s, RelationRoutes.id(u), RelationRoutes.id(owner), AppRoutes.settings(owner), "seePhoto")) {
                return Envelope.kan(Envelope.obj("list", new JsonArray(), "hasMore", 0));
            }
            long before = c.longParam("score", 0);
            JsonArray list = new JsonArray();
            List<JsonObject> feeds = s.store.list("feeds");
            boolean more = false;
            for (int i = feeds.size() - 1; i >= 0; i--) {
                JsonObject f = feeds.get(i);
                if (!f.get("userId").getAsString().equals(c.param("profile_user_id")) || f.has("repostsFeedId")
                        || (before > 0 && f.get("score").getAsLong() >= before) || !f.has("sourceFeed")) {
                    continue;
                }
                if (list.size() >= GALLERY_PAGE) {
                    more = true;
                    break;
                }
                JsonObject source = f.getAsJsonObject("sourceFeed");
                String score = f.get("score").getAsString();
                if (source.has("video")) {
                    JsonObject v = source.getAsJsonObject("video");
                    list.add(Envelope.obj("feedId", f.get("feedId"), "type", 17, "p", v.get("videoCoverUrl"), "score", score,
                            "video", Envelope.obj("vid", v.get("vid"), "duration", v.get("duration"), "width", v.get("width"),
                                    "height", v.get("height"), "converPic", v.get("videoCoverUrl"))));
                }
                if (source.has("smallPicList")) {
                    for (JsonElement e : source.getAsJsonArray("smallPicList")) {
                        JsonObject pic = e.getAsJsonObject();
                        list.add(Envelope.obj("feedId", f.get("feedId"), "type", 14, "p", pic.get("uri"), "tp", pic.get("uri"),
                                "w", pic.get("width"), "h", pic.get("height"), "tw", pic.get("width"), "th", pic.get("height"),
                                "score", score));
                    }
                }
            }
            return Envelope.kan(Envelope.obj("list", list, "hasMore", more ? 1 : 0));
        });
    }

    /** UserDetail of other as viewer sees it: counts, relation and the fields the user has set. */
    static JsonObject detail(LocalServer s, JsonObject viewer, JsonObject other) {
        String id = other.get("userId").getAsString();
        int relation = RelationRoutes.relation(s, viewer.get("userId").getAsString(), id);
        JsonObject d = other.deepCopy();
        d.add("avatar_hd", other.get("avatar"));
        d.addProperty("bilateral", relation);
        d.addProperty("followerCount", s.store.relations(id, false).size());
        d.addProperty("followCount", s.store.relations(id, true).size());
        d.addProperty("mutalCareCount", RelationRoutes.mutual(s, id).size());
        d.addProperty("isMyselfProfile", relation == RelationRoutes.ME ? 1 : 0);
        // One's own page carries the phone: the one the host app bound, else the one on the passport account (the wallet reads it).
        if (relation == RelationRoutes.ME && !d.has("mobile")) {
            d.add("mobile", localserver.Passport.phone(Envelope.str(other, "passportId")).get("mobile"));
        }
        if (!d.has("description")) {
            d.addProperty("description", "");
        }
        int feeds = 0;
        for (JsonObject f : s.store.list("feeds")) {
            feeds += f.get("userId").getAsString().equals(id) ? 1 : 0;
        }
        d.addProperty("feedCount", feeds);
        return d;
    }

    /** The user's education entries (ApiBeans' UserDetailWithEx.Education), none until SetSchoolActivity adds one. */
    private static JsonArray education(JsonObject user) {
        return user.has("education") ? user.getAsJsonArray("education") : new JsonArray();
    }

    private static JsonElement exField(JsonObject user, String field) {
        return Envelope.obj("type", 1, "resultData", user.has(field) ? user.get(field).getAsString() : "");
    }

    private static String qrUrl(LocalServer s, String userId) {
        return s.url() + "/v4/user/QRcode/image?profile_user_id=" + userId;
    }

    /** What a user's QR code says: the link that opens the user's profile. */
    private static String cardLink(String userId) {
        return "sns://profile/open/{\"id\":\"" + userId + "\"}";
    }

    private static Object profileFeeds(LocalServer s, LocalServer.Call c) {
        if (c.user() == null) {
            return UserRoutes.signedOut();
        }
        String owner = c.param("profile_user_id");
        double before = c.longParam("time_since", 0);
        boolean first = before <= 0 || before > 4.0e12;
        int count = c.intParam("count", 20);
        JsonArray list = new JsonArray();
        List<JsonObject> feeds = s.store.list("feeds");
        boolean more = false;
        // The feed the owner pinned (isTopFeed) heads the first page; currentFeedId is the id FeedItem's menu pins by.
        for (JsonObject f : feeds) {
            if (first && f.get("userId").getAsString().equals(owner) && f.has("isTopFeed")) {
                list.add(TimelineRoutes.withCursor(f));
            }
        }
        for (int i = feeds.size() - 1; i >= 0; i--) {
            JsonObject f = feeds.get(i);
            boolean below = first || f.get("score").getAsDouble() < before;
            if (f.get("userId").getAsString().equals(owner) && below && !f.has("isTopFeed")) {
                if (list.size() == count) {
                    more = true;
                    break;
                }
                list.add(TimelineRoutes.withCursor(f));
            }
        }
        list.forEach(f -> f.getAsJsonObject().add("currentFeedId", f.getAsJsonObject().get("feedId")));
        // totalCount: all the owner's feeds (the title of the profile's feed tab).
        long total = feeds.stream().filter(f -> f.get("userId").getAsString().equals(owner)).count();
        return Envelope.kan(Envelope.obj("feedList", list, "infoCount", list.size(), "hasMore", more ? 1 : 0,
                "totalCount", total));
    }

    public static BufferedImage qr(String text) throws WriterException {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        return img;
    }

    private static BufferedImage solid(int argb) {
        BufferedImage img = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, argb & 0xffffff);
            }
        }
        return img;
    }

    public static LocalServer.Binary png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new LocalServer.Binary(out.toByteArray(), "image/png");
    }

    /** The caller's detail privacy settings, each field 0 until set. */
    private static JsonObject exPrvc(JsonObject user) {
        JsonObject prvc = new JsonObject();
        for (String f : EX_PRVC_FIELDS) {
            prvc.addProperty(f, user.has("exPrvc") && user.getAsJsonObject("exPrvc").has(f) ? user.getAsJsonObject("exPrvc").get(f).getAsInt() : 0);
        }
        return prvc;
    }
}
