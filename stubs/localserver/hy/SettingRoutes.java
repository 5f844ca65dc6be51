// Stand-in for app A's settings-area endpoints (Me-tab menu, teen mode, upgrade check, account cancellation, privacy settings and personal-data export, real-name check), the web page check of the in-app browser, the operation config (ad materials, reactions) and the ad server, and the start work's app config, feature red dots and decorations.
package localserver.hy;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import localserver.Envelope;
import localserver.LocalServer;
import localserver.Passport;

public final class SettingRoutes {
    /** The refusal of a wrong teen-mode code. */
    static final int WRONG_TEEN_CODE = 100101;
    /** ShareUrlRecognizeResponse.STATUS_DENIED: a page the in-app browser must not show. */
    static final int URL_DENIED = 10005;
    /** The refusal of an account cancellation while the account still holds a balance. */
    static final int BALANCE_LEFT = 210502;
    /** The refusal of a real-name check for an account that already passed one. */
    static final int REAL_NAME_DONE = 210801;
    /** The refusal of a personal-data export whose SMS code is wrong or was not sent. */
    static final int WRONG_EXPORT_CODE = 40101;

    /** The parameters every request carries (DeviceRequestParams, token, op_type): no privacy option. */
    private static final Set<String> REQUEST_PARAMS = Set.of("appid", "s_vs", "app_key_vs", "flyer", "sig", "nonce",
            "s_pid", "s_ppid", "s_cid", "log_user_id", "token", "op_type");

    /** The user lists of the privacy settings, and the names PrivacyUserBean gives each list and its has-more flag. */
    private static final List<String> PRIVACY_LISTS = List.of("un_see", "un_comm", "un_rcv_at", "b_list");
    private static final String[] LIST_KEYS = {"unSeeUserList", "unCommList", "unRcvAtList", "bListUserList"};
    private static final String[] MORE_KEYS = {"unSeeHasMore", "unCommHasMore", "unRcvAtHasMore", "bListhasMore"};

    /** The reactions (quick comments) of the operation config: id, name and the colour of its picture. */
    private static final String[][] REACTIONS = {{"1", "赞", "e84e3e"}, {"2", "哈哈", "f5a623"}, {"3", "抱抱", "5b8def"}};
    /** Where the reactions' pictures are served. */
    private static final String REACTION_PICS = "/sns-opapi/reaction/";

    private SettingRoutes() {
    }

    public static void register(LocalServer s) {
        // TeenModeSwitchRequest: op_type 1 turns teen mode on with the (encrypted) code key_qbttxpse;
        // any other op_type turns it off, with the same code, or without one when is_force is true
        // (after a passport password check).
        s.route("/user/teenmode/op/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String key = c.param("key_qbttxpse");
            if (c.intParam("op_type", 0) == 1) {
                u.addProperty("teenModeKey", key);
                u.addProperty("teenModeStatus", 1);
            } else {
                boolean force = Boolean.parseBoolean(c.param("is_force"));
                if (!force && (!u.has("teenModeKey") || !u.get("teenModeKey").getAsString().equals(key))) {
                    return Envelope.hyError(WRONG_TEEN_CODE, "wrong code");
                }
                u.remove("teenModeKey");
                u.addProperty("teenModeStatus", 0);
            }
            return Envelope.hy(null);
        });
        // RecognizeUrlRequest.url -> ShareUrlRecognizeResponse: pages whose address starts with an
        // entry of list "denied_urls" ({"prefix", "title", "desc"}) are denied, others pass.
        s.route("/330000/v7/feeds/url/recognize", c -> {
            String url = c.param("url");
            JsonObject denied = s.store.list("denied_urls").stream()
                    .filter(d -> url.startsWith(d.get("prefix").getAsString())).findFirst().orElse(null);
            JsonObject illegal = denied == null ? Envelope.obj("status", 0)
                    : Envelope.obj("status", URL_DENIED, "title", denied.get("title").getAsString(), "desc", denied.get("desc").getAsString());
            return Envelope.hy(Envelope.obj("illegal", illegal));
        });
        // SchemeRequest.short_url (a scanned link whose path starts with /q/) -> SchemeBean: the scheme_url the link
        // stands for in list "short_urls" ({"short_url", "scheme_url"}); an unknown link is refused.
        s.route("/330000/v7/scheme/get", c -> {
            JsonObject link = s.store.find("short_urls", "short_url", c.param("short_url"));
            return link == null ? Envelope.hyError(400, "no such link")
                    : Envelope.hy(Envelope.obj("scheme_url", link.get("scheme_url").getAsString()));
        });
        // UpgradeRequest (versionCode, apkTypes) -> UpdateInfoBean: the newest release of list
        // "app_releases" ({"versionName", "versionCode", "url", "comment", "force"}) above the
        // caller's versionCode, with a package for each apk type asked for; the update is forced
        // when any release the caller skips is.
        s.route("/sns-opapi/app/v2/tryUpdate", c -> {
            int current = c.intParam("versionCode", 0);
            JsonObject newest = null;
            boolean force = false;
            for (JsonObject r : s.store.list("app_releases")) {
                int code = r.get("versionCode").getAsInt();
                if (code > current) {
                    force |= r.has("force") && r.get("force").getAsBoolean();
                    newest = newest == null || code > newest.get("versionCode").getAsInt() ? r : newest;
                }
            }
            JsonObject info = Envelope.obj("ip", "127.0.0.1", "timeStamp", System.currentTimeMillis(),
                    "isNeedUpdate", newest == null ? 0 : 1, "isForceUpdate", force ? 1 : 0, "isPopUp", newest == null ? 0 : 1);
            if (newest != null) {
                String name = newest.get("versionName").getAsString();
                info.addProperty("versionName", name);
                info.addProperty("comment", newest.get("comment").getAsString());
                JsonObject packages = new JsonObject();
                for (String type : c.param("apkTypes").split(",")) {
                    if (!type.trim().isEmpty()) {
                        packages.add(type.trim(), Envelope.obj("url", newest.get("url").getAsString(),
                                "versionCode", newest.get("versionCode").getAsInt(), "versionNum", name));
                    }
                }
                info.add("versionInfo", packages);
            }
            return Envelope.hy(info);
        });
        // HomeListRequest -> HomeListBean of the Me tab: the menu rows of list "home_menu" ({"group_id",
        // "group_title", "title", "intent", "feature_id"}) grouped by group_id in list order, and the
        // caller's profile.
        s.route("/user-home/hy/v6/user", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            Map<Integer, JsonArray> rows = new LinkedHashMap<>();
            JsonArray groups = new JsonArray();
            for (JsonObject row : s.store.list("home_menu")) {
                int id = row.get("group_id").getAsInt();
                if (!rows.containsKey(id)) {
                    rows.put(id, new JsonArray());
                    groups.add(Envelope.obj("group_info", Envelope.obj("id", id, "title", row.get("group_title").getAsString()),
                            "listview_list", rows.get(id)));
                }
                rows.get(id).add(row.deepCopy());
            }
            return Envelope.hy(Envelope.obj("user_extend", groups, "user_profile", UserRoutes.reduced(s, u)));
        });
        // SetPrivacyRequest: each option sent (snake_case, e.g. can_comm) is kept on the caller's
        // "privacy" record under its camelCase name (canComm), the name the settings beans read. The
        // user lists (un_see, un_comm, un_rcv_at, b_list: comma-joined user ids) are kept in list
        // "privacyLists" ({owner, list, userId, timeId}): op_type 1 puts the users on, 0 takes them off.
        LocalServer.Handler setPrivacy = c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject privacy = privacyOf(u);
            String me = u.get("userId").getAsString();
            // A feed's comment switch (feed_id, feed_can_comment: 10 open, 11 closed) is kept on the caller's feed.
            if (!c.param("feed_id").isEmpty()) {
                JsonObject feed = s.store.find("feeds", "feedId", c.param("feed_id"));
                if (feed == null || !Envelope.str(feed, "userId").equals(me)) {
                    return Envelope.hyError(400, "no such feed");
                }
                feed.addProperty("feedCanComment", c.intParam("feed_can_comment", 10));
                return Envelope.hy("");
            }
            c.params.forEach((key, value) -> {
                if (PRIVACY_LISTS.contains(key)) {
                    for (String id : value.split(",")) {
                        s.store.removeIf("privacyLists", r -> Envelope.str(r, "owner").equals(me)
                                && Envelope.str(r, "list").equals(key) && Envelope.str(r, "userId").equals(id));
                        if (c.intParam("op_type", 1) == 1) {
                            s.store.add("privacyLists", Envelope.obj("owner", me, "list", key, "userId", id,
                                    "timeId", s.store.nextScore()));
                        }
                    }
                } else if (!REQUEST_PARAMS.contains(key)) {
                    String name = camelCase(key);
                    if (value.matches("-?\\d+")) {
                        privacy.addProperty(name, Integer.parseInt(value));
                    } else {
                        privacy.addProperty(name, value);
                    }
                }
            });
            return Envelope.hy("");
        };
        s.route("/330000/v7/userapi/privacy/set", setPrivacy);
        // OperateUserBlackListRequest (b_list, op_type 1 adds, 0 removes): the black list as privacy/set keeps it.
        s.route("/330000/v6/operate/user/blist", setPrivacy);
        // PrivacySettingRequest (privacy_types, time_id) -> the caller's kept options (options never
        // set are left out, so the app's beans keep their defaults) and its user lists (PrivacyUserBean),
        // the latest first, 20 a page before time_id.
        s.route("/330000/v7/userapi/privacy/get", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            // PrivacyShareRequest (feed_id) -> PrivacyFeedCommentBean: the feed's comment switch, open (10) until closed.
            if (!c.param("feed_id").isEmpty()) {
                JsonObject feed = s.store.find("feeds", "feedId", c.param("feed_id"));
                return Envelope.hy(Envelope.obj("feedCanComment", feed != null && feed.has("feedCanComment") ? feed.get("feedCanComment") : 10));
            }
            JsonObject answer = privacyOf(u).deepCopy();
            long before = c.longParam("time_id", Long.MAX_VALUE);
            for (int i = 0; i < PRIVACY_LISTS.size(); i++) {
                String list = PRIVACY_LISTS.get(i);
                List<JsonObject> rows = s.store.list("privacyLists");
                rows.removeIf(r -> !Envelope.str(r, "owner").equals(u.get("userId").getAsString())
                        || !Envelope.str(r, "list").equals(list) || r.get("timeId").getAsLong() >= before);
                Collections.reverse(rows);
                JsonArray users = new JsonArray();
                rows.stream().limit(20).forEach(r -> {
                    JsonObject who = s.store.userById(r.get("userId").getAsString());
                    users.add(Envelope.obj("userId", r.get("userId"), "timeId", r.get("timeId"),
                            "userName", Envelope.str(who, "userName"), "avatar", Envelope.str(who, "avatar")));
                });
                answer.add(LIST_KEYS[i], users);
                answer.addProperty(MORE_KEYS[i], rows.size() > 20 ? 1 : 0);
            }
            return Envelope.hy(answer);
        });
        // Real-name check: an account whose record holds "realName" has passed one already.
        s.route("/userapi/realname/check/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            return u.has("realName") ? Envelope.hyError(REAL_NAME_DONE, "already verified") : Envelope.hy("");
        });
        // VerifyIdentityRequest (key, id_no, real_name: encrypted by the app; cause) -> a face
        // verification order kept in list "realname_orders" with what was sent.
        s.route("/userapi/realname/submit/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String order = s.store.nextId("order");
            s.store.add("realname_orders", Envelope.obj("orderNo", order, "userId", u.get("userId").getAsString(),
                    "key", c.param("key"), "id_no", c.param("id_no"), "real_name", c.param("real_name"), "cause", c.intParam("cause", 0)));
            return Envelope.hy(Envelope.obj("faceId", s.store.nextId("face"), "orderNo", order, "appid", c.param("appid"),
                    "version", "1.0.0", "nonce", s.store.nextId("n"), "userId", u.get("userId").getAsString(), "sign", ""));
        });
        // PrepareRequest.email -> PrepareRespBean: the address a personal-data export goes to is kept on the caller's
        // record ("exportEmail") until the SMS check; the code goes to the passport's phone, shown masked.
        s.route("/330000/v8/user/personal_info/export/prepare", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            if (c.param("email").isEmpty()) {
                return Envelope.hyError(400, "email missing");
            }
            u.addProperty("exportEmail", c.param("email"));
            String mobile = Passport.account(c.passport()).mobile;
            String masked = mobile.length() < 7 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
            return Envelope.hy(Envelope.obj("maskedMobile", masked));
        });
        // Sends an SMS code (the passport stand-in's) to the caller's phone for the export check.
        s.route("/330000/v8/user/personal_info/export/send_code", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            Passport.issueCode(Passport.account(c.passport()).mobile);
            return Envelope.hy(null);
        });
        // SubmitRequest (email, sms_code) -> SubmitRespBean: with the right code the export of the prepared address
        // is queued (list "info_exports": taskId, userId, email).
        s.route("/330000/v8/user/personal_info/export/submit", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            if (!Passport.checkCode(Passport.account(c.passport()).mobile, c.param("sms_code"))) {
                return Envelope.hyError(WRONG_EXPORT_CODE, "wrong code");
            }
            String email = c.param("email").isEmpty() ? Envelope.str(u, "exportEmail") : c.param("email");
            String task = s.store.nextId("export");
            s.store.add("info_exports", Envelope.obj("taskId", task, "userId", u.get("userId"), "email", email));
            return Envelope.hy(Envelope.obj("email", email, "taskId", task));
        });
        // OperationConfigBean: its ad materials are the records of list "ad_materials" ({"id", "posId",
        // "postSpace", "canAccess"}); its commentStickers (QuickCommentResourceBean) the reactions of REACTIONS, the
        // quick comments a feed takes, each with its picture and small icon served here; its sticker groups
        // (sticker.packageList, StickerGroupBean: id, name, url, smallUrl, priority...) those of list "sticker_groups".
        s.route("/sns-opapi/configuration/get", c -> {
            JsonArray ads = new JsonArray();
            s.store.list("ad_materials").forEach(ads::add);
            JsonArray stickers = new JsonArray();
            for (int i = 0; i < REACTIONS.length; i++) {
                String pic = s.url() + REACTION_PICS + REACTIONS[i][0];
                stickers.add(Envelope.obj("id", Long.parseLong(REACTIONS[i][0]), "priority", i, "name", REACTIONS[i][1],
                        "url", pic + ".png", "smallUrl", pic + "_s.png"));
            }
            JsonArray groups = new JsonArray();
            s.store.list("sticker_groups").forEach(groups::add);
            return Envelope.hy(Envelope.obj("adInfoList", ads, "commentStickers", stickers, "sticker", Envelope.obj("packageList", groups)));
        });
        for (String[] r : REACTIONS) {
            s.route(REACTION_PICS + r[0] + ".png", c -> disc(Integer.parseInt(r[2], 16), 96));
            s.route(REACTION_PICS + r[0] + "_s.png", c -> disc(Integer.parseInt(r[2], 16), 44));
        }
        // AppConfigRequest -> AppConfigInit: the record of list "app_conf" (feedInitMap, circleInitMap, dmInitMap,
        // lbsQQTypesArr, feedCircleUnlinkReasonMaps); data null ("no update") while the list is empty.
        s.route("/330000/v8/app/conf", c -> Envelope.hy(s.store.list("app_conf").stream().findFirst().orElse(null)));
        // ReddotRequest -> ReddotsBean: the feature red dots of list "reddots" ({"featureId", "version", "isShow", "count"}).
        s.route("/openapi/sns-opapi/api/mynotice", c -> {
            JsonArray notices = new JsonArray();
            s.store.list("reddots").forEach(notices::add);
            return Envelope.hy(Envelope.obj("noticeList", notices));
        });
        // MaterialRequest (containerId) -> MaterialBean: the material the operators keep for that container (list "materials":
        // containerId, activityId, imgUrl, imgWidth, imgHeight, activityUrl); data null while none is kept (no dialog).
        s.route("/330000/v8/material/get", c -> Envelope.hy(s.store.find("materials", "containerId", c.param("containerId"))));
        // The decorations (DecorationResponse) of list "decorations".
        s.route("/330000/v8/material/decorations", c -> {
            JsonArray decorations = new JsonArray();
            s.store.list("decorations").forEach(decorations::add);
            return Envelope.hy(decorations);
        });
        // Stand-in for the ad server (an ad service, not rebuilt): each request is kept (list
        // "ad_requests"); it answers the ad kept for the slot (list "ads", by itemspaceid), or the
        // SDK's empty ad (error "1") when the slot has none.
        s.route("/as", c -> {
            String slot = c.param("itemspaceid");
            s.store.add("ad_requests", Envelope.obj("itemspaceid", slot));
            return s.store.list("ads").stream().filter(a -> a.get("itemspaceid").getAsString().equals(slot))
                    .findFirst().orElse(Envelope.obj("itemspaceid", slot, "error", "1"));
        });
        // The ad SDK's device report (its encrypted "data" form value), kept in list "ad_device_reports".
        s.route("/openAPI/v1.0/guuid", c -> {
            s.store.add("ad_device_reports", Envelope.obj("data", c.param("data")));
            return Envelope.obj();
        });
        // DeletionConditionsBean of the caller: the balance is cleared when the user record holds
        // none ("balance" absent or 0); the account is in a safe state (inSafeState) unless it is in
        // its protection period, while "safeUntil" (ms) lies ahead; creMobile is the passport's phone.
        s.route("/330000/v8/user/deletion/conditions", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            boolean safe = !u.has("safeUntil") || u.get("safeUntil").getAsLong() <= System.currentTimeMillis();
            return Envelope.hy(Envelope.obj("balanceCleared", balanceCleared(u), "inSafeState", safe,
                    "creMobile", Passport.account(c.passport()).mobile));
        });
        // Cancels the caller's account (the record is marked "cancelled") and ends its sessions,
        // unless a balance is left.
        s.route("/330000/v8/user/deletion/execute", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            if (!balanceCleared(u)) {
                return Envelope.hyError(BALANCE_LEFT, "balance not cleared");
            }
            u.addProperty("cancelled", true);
            Passport.endSessions(c.passport());
            return Envelope.hy(null);
        });
    }

    /** A reaction's picture: a disc of its colour, size pixels across. */
    private static LocalServer.Binary disc(int rgb, int size) throws java.io.IOException {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillOval(0, 0, size, size);
        g.dispose();
        return localserver.kan.ProfileRoutes.png(img);
    }

    private static boolean balanceCleared(JsonObject u) {
        return !u.has("balance") || u.get("balance").getAsDouble() == 0;
    }

    private static JsonObject privacyOf(JsonObject u) {
        if (!u.has("privacy")) {
            u.add("privacy", new JsonObject());
        }
        return u.getAsJsonObject("privacy");
    }

    private static String camelCase(String snake) {
        StringBuilder out = new StringBuilder();
        for (String part : snake.split("_")) {
            out.append(out.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return out.toString();
    }
}
