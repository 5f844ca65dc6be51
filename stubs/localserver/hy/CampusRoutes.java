// Stand-in for app A's campus identity, errand orders, job posts, the campus map (buildings, stories, signs, map teams) and the second-hand market endpoints, kept in the store.
package localserver.hy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import localserver.Envelope;
import localserver.LocalServer;

public final class CampusRoutes {
    private CampusRoutes() {
    }

    /** No school takes mail of this domain (EduMailActivity shows its own text for this status). */
    static final int MAIL_NOT_SUPPORTED = 245407;
    /** A code that was not the one last sent to the mail (this stand-in's own status). */
    static final int WRONG_CODE = 245408;
    /** The order no longer waits for a runner, or is the caller's own: one of the accept refusals the app shows. */
    static final int ORDER_TAKEN = 246606;
    /** The order is no longer in the state the action needs (this stand-in's own status). */
    static final int ORDER_STATE = 246612;
    /** Names of the order states (OrderStatus 1-7). */
    private static final String[] ORDER_STATUS_NAMES = {"", "待支付", "待接单", "配送中", "已完成", "已取消", "已送达", "协商中"};
    /** The map team refuses the call: the caller isn't its leader (or member), or it admits no new members (this stand-in's own status). */
    static final int TEAM_REFUSED = 246701;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(LocalServer s) {
        // MapMetaRequestBean -> MapMetaBean: the campus map the circle (or the school asked for) set up, list "campusMaps"
        // (circleId, schoolId, name, center and maxBoundSW/NE {lat, lng}, minZoom, maxZoom, tileUrl, affine*), as kept.
        s.route("/gis/school/meta/v20", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonObject map = c.param("school_id").isEmpty() ? s.store.find("campusMaps", "circleId", c.param("circle_id"))
                    : s.store.find("campusMaps", "schoolId", c.param("school_id"));
            return map != null ? Envelope.hy(map) : Envelope.hyError(CircleRoutes.CIRCLE_UNAVAILABLE, "no campus map");
        });
        // MapBuildingsRequestBean -> MapBuildingsBean: the school's buildings of list "campusBuildings" (schoolId, buildingId,
        // name, ring [[lng, lat]...]) as a GeoJSON feature collection of polygons.
        s.route("/gis/school/vector/buildings/v20", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonArray features = new JsonArray();
            for (JsonObject building : s.store.list("campusBuildings")) {
                if (building.get("schoolId").getAsString().equals(c.param("school_id"))) {
                    JsonArray rings = new JsonArray();
                    rings.add(building.get("ring"));
                    features.add(Envelope.obj("type", "Feature",
                            "properties", Envelope.obj("name", building.get("name"), "buildingId", building.get("buildingId")),
                            "geometry", Envelope.obj("type", "Polygon", "coordinates", rings)));
                }
            }
            return Envelope.hy(Envelope.obj("buildings", Envelope.obj("type", "FeatureCollection", "features", features)));
        });
        // StoryNearBuildingRequest (circle_id, school_id; the position comes encrypted, unread) -> MapNearBuildingsBean: the
        // buildings a story can be posted to, the school's of list "campusBuildings" as Building, each at its outline's
        // first corner.
        s.route("/gis/school/building/near/v20", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonArray buildings = new JsonArray();
            for (JsonObject building : s.store.list("campusBuildings")) {
                if (building.get("schoolId").getAsString().equals(c.param("school_id"))) {
                    JsonArray corner = building.getAsJsonArray("ring").get(0).getAsJsonArray();
                    buildings.add(Envelope.obj("buildingId", building.get("buildingId"), "name", building.get("name"),
                            "latitude", corner.get(1), "longitude", corner.get(0)));
                }
            }
            return Envelope.hy(Envelope.obj("customizable", false, "buildings", buildings));
        });
        // JobPublishRequest: a job post (stpl 14) in the circle; the work place and the phone stay as the app encrypted them.
        s.route("/circle/recruit/create/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String id = s.store.nextId("f");
            long score = s.store.nextScore();
            JsonObject source = Envelope.obj("feedId", id, "userId", u.get("userId"), "userName", u.get("userName"),
                    "avatar", u.get("avatar"), "title", c.param("title"), "content", c.param("content"), "stpl", 14,
                    "score", score, "status", 1, "circle_id", c.param("circle_id"), "placeCipher", c.param("key_qpjJogp"),
                    "telCipher", c.param("tel"));
            CircleRoutes.markIn(s, source, c.param("circle_id"));
            s.store.add("feeds", Envelope.obj("feedId", id, "tpl", 1, "score", score, "userId", u.get("userId"), "sourceFeed", source));
            return Envelope.hy(Envelope.obj("newFeedId", id));
        });
        // JobListRequest (circle_id, stpl, score: page below this score, count) -> JobListBean: the circle's posts of that
        // kind, newest first.
        s.route("/circle/recruit/list/v20", c -> c.user() == null ? UserRoutes.signedOut()
                : Envelope.hy(page(s, c, source -> source.get("stpl").getAsString().equals(c.param("stpl")), 10)));
        // OrderDetailRequest -> OrderDetailBean: an errand order of list "errandOrders" (orderId, publisherId,
        // aggrorderStatus, goodsInfo {circleId, desc, price...}, totalAmount; runnerId and expressInfo {expressId} once
        // taken) as the caller sees it.
        s.route("/circle/errand/aggrorder/detail/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject order = s.store.find("errandOrders", "orderId", c.param("order_id"));
            return order == null ? Envelope.hy(Envelope.obj("errorCode", 1, "errorMsg", "订单不存在"))
                    : Envelope.hy(orderDetail(order, u.get("userId").getAsString()));
        });
        // OrderIdRequest: the caller takes an order that waits for a runner (not their own) and starts delivering it.
        s.route("/circle/errand/order/accept/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject order = s.store.find("errandOrders", "orderId", c.param("order_id"));
            String me = u.get("userId").getAsString();
            if (order == null || order.get("aggrorderStatus").getAsInt() != 2 || order.get("publisherId").getAsString().equals(me)) {
                return Envelope.hyError(ORDER_TAKEN, "该订单已被接走");
            }
            order.addProperty("aggrorderStatus", 3);
            order.addProperty("runnerId", me);
            order.addProperty("acceptTime", s.store.nextScore());
            String expressId = s.store.nextId("e");
            order.add("expressInfo", Envelope.obj("expressId", expressId));
            return Envelope.hy(Envelope.obj("expressId", expressId));
        });
        // OrderIdRequest: the publisher cancels an order that is unpaid or waits for a runner.
        s.route("/circle/errand/order/cancel/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject order = s.store.find("errandOrders", "orderId", c.param("order_id"));
            if (order == null || !order.get("publisherId").equals(u.get("userId")) || order.get("aggrorderStatus").getAsInt() > 2) {
                return Envelope.hyError(ORDER_STATE, "订单状态已变化");
            }
            order.addProperty("aggrorderStatus", 5);
            order.addProperty("cancelTime", s.store.nextScore());
            return Envelope.hy(null);
        });
        // ExpressIdRequest (express_id, pics: JSON list of MediaFileBean): the runner delivers the order; the pictures
        // are kept as its expressInfo's deliveryConfirmPics.
        s.route("/circle/errand/express/delivery/confirm/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject order = byExpress(s, c.param("express_id"));
            if (order == null || order.get("aggrorderStatus").getAsInt() != 3 || !order.get("runnerId").equals(u.get("userId"))) {
                return Envelope.hyError(ORDER_STATE, "订单状态已变化");
            }
            order.addProperty("aggrorderStatus", 6);
            order.getAsJsonObject("expressInfo").add("deliveryConfirmPics",
                    c.param("pics").isEmpty() ? new JsonArray() : JsonParser.parseString(c.param("pics")));
            return Envelope.hy(null);
        });
        // ExpressIdRequest (express_id): the publisher confirms the receipt of a delivered order, which completes it.
        s.route("/circle/errand/express/receipt/confirm/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject order = byExpress(s, c.param("express_id"));
            if (order == null || order.get("aggrorderStatus").getAsInt() != 6 || !order.get("publisherId").equals(u.get("userId"))) {
                return Envelope.hyError(ORDER_STATE, "订单状态已变化");
            }
            order.addProperty("aggrorderStatus", 4);
            order.addProperty("finishTime", s.store.nextScore());
            return Envelope.hy(null);
        });
        // ErrandConfigRequest (circle_id) -> ErrandConfigResponse: the errand settings the operators keep for the circle in
        // list "errandConfigs" (circleId, timeLimitOptions [{value, desc}], amountConfig {min, max}, unlinkReasons).
        s.route("/circle/errand/config/get/v20", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonObject config = s.store.find("errandConfigs", "circleId", c.param("circle_id"));
            return config == null ? Envelope.hyError(CircleRoutes.CIRCLE_UNAVAILABLE, "no errand in the circle") : Envelope.hy(config);
        });
        // ErrandAddressCreateRequest (type 2 pickup / 3 delivery, biz_type, contact_name, detail, phone_no, area, key) ->
        // ErrandAddressCreateResponse: the caller's address kept in list "errandAddresses" (addressId, userId and
        // ErrandAddressInfo's fields). The app encrypts the words under a key only the real server can read (key); they are
        // kept and answered as sent. The update route (address_id) changes one of the caller's own addresses.
        s.route("/userapi/address/create/v20", c -> saveAddress(s, c, null));
        s.route("/userapi/address/update/v20", c -> {
            JsonObject address = s.store.find("errandAddresses", "addressId", c.param("address_id"));
            return address == null ? Envelope.hyError(ORDER_STATE, "no such address") : saveAddress(s, c, address);
        });
        // ErrandAddressShowBatchRequest (address_ids "a,b") -> ErrandAddressShowBatchResponse: those of the caller's addresses.
        s.route("/userapi/address/show/batch/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            List<String> ids = Arrays.asList(c.param("address_ids").split(","));
            JsonArray list = new JsonArray();
            for (JsonObject address : s.store.list("errandAddresses")) {
                if (ids.contains(address.get("addressId").getAsString()) && address.get("userId").equals(u.get("userId"))) {
                    list.add(address);
                }
            }
            return Envelope.hy(Envelope.obj("addressList", list));
        });
        // ErrandCreateOrderRequest (circle_id, board_id, desc, amount, time_limit, picker_address_id, receiver_address_id,
        // private_desc, dynamic_pic: JSON list of MediaFileBean) -> ErrandCreateOrderResponse: a new order of the caller's in
        // list "errandOrders", waiting for payment (1) with the two addresses' words in its goodsInfo.
        s.route("/circle/errand/order/create/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject circle = CircleRoutes.circle(s, c.param("circle_id"));
            JsonObject picker = s.store.find("errandAddresses", "addressId", c.param("picker_address_id"));
            JsonObject receiver = s.store.find("errandAddresses", "addressId", c.param("receiver_address_id"));
            if (circle == null || picker == null || receiver == null || c.param("desc").isEmpty()) {
                return Envelope.hyError(ORDER_STATE, "no such circle or address, or no words");
            }
            String id = s.store.nextId("o");
            JsonObject goods = Envelope.obj("circleId", circle.get("circleId"), "boardId", c.param("board_id"),
                    "desc", c.param("desc"), "price", c.param("amount"), "timeLimit", c.longParam("time_limit", 0),
                    "privateDesc", c.param("private_desc"), "pics", c.param("dynamic_pic").isEmpty() ? new JsonArray()
                            : JsonParser.parseString(c.param("dynamic_pic")),
                    "pickerArea", picker.get("area"), "pickerAddress", picker.get("detail"), "pickerName", picker.get("contactName"),
                    "pickerTel", picker.get("phoneNo"), "receiverArea", receiver.get("area"), "receiverAddress", receiver.get("detail"),
                    "receiverName", receiver.get("contactName"), "receiverTel", receiver.get("phoneNo"));
            s.store.add("errandOrders", Envelope.obj("orderId", id, "publisherId", u.get("userId"), "aggrorderStatus", 1,
                    "createTime", s.store.nextScore(), "totalAmount", c.param("amount"), "goodsInfo", goods));
            return Envelope.hy(Envelope.obj("orderId", id));
        });
        // IdentifyResponse: the caller's mail identification and photo identification, as last kept.
        s.route("/330000/userapi/identity/school/get/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            return Envelope.hy(Envelope.obj("mailInfo", u.get("mailIdentity"), "photoInfo", u.get("photoIdentity")));
        });
        // MailCodeRequest: a new six-digit code is "mailed" (kept in list "mailCodes" for the mail's owner to read).
        s.route("/userapi/identity/mail/code/acquire/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String mail = c.param("mail");
            s.store.removeIf("mailCodes", m -> m.get("mail").getAsString().equals(mail));
            s.store.add("mailCodes", Envelope.obj("mail", mail, "userId", u.get("userId"),
                    "code", String.format("%06d", RANDOM.nextInt(1_000_000))));
            return Envelope.hy(Envelope.obj());
        });
        // MailSubmitRequest: the code last sent to the mail identifies the caller with the school whose mail domain
        // (list "schools": schoolId, schoolName, mailDomain) ends the address.
        s.route("/userapi/identity/mail/code/submit/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String mail = c.param("mail");
            boolean sent = s.store.list("mailCodes").stream().anyMatch(m -> m.get("mail").getAsString().equals(mail)
                    && m.get("userId").equals(u.get("userId")) && m.get("code").getAsString().equals(c.param("code")));
            if (!sent) {
                return Envelope.hyError(WRONG_CODE, "wrong code");
            }
            for (JsonObject school : s.store.list("schools")) {
                if (mail.endsWith("@" + school.get("mailDomain").getAsString())) {
                    s.store.removeIf("mailCodes", m -> m.get("mail").getAsString().equals(mail));
                    u.add("mailIdentity", Envelope.obj("schoolId", school.get("schoolId"), "schoolName", school.get("schoolName")));
                    return Envelope.hy(Envelope.obj());
                }
            }
            return Envelope.hyError(MAIL_NOT_SUPPORTED, "mail not supported");
        });
        // MarketInfoRequest -> CircleMarketBean: the caller's role and the market the circle set up (list "markets":
        // circleId, showTabs [{tabName, dealType}], categorys [{categoryId, categoryName}], campus [{campusId, campusName}]).
        s.route("/circle/secondhand/market/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject circle = CircleRoutes.circle(s, c.param("circle_id"));
            JsonObject market = s.store.find("markets", "circleId", c.param("circle_id"));
            if (circle == null || market == null) {
                return Envelope.hyError(CircleRoutes.CIRCLE_UNAVAILABLE, "no market");
            }
            JsonArray deals = new JsonArray();
            for (JsonElement tab : market.getAsJsonArray("showTabs")) {
                JsonObject t = tab.getAsJsonObject();
                deals.add(Envelope.obj("dealType", t.get("dealType"), "dealTypeName", t.get("tabName"),
                        "fullDealTypeName", t.get("tabName"), "categorys", market.get("categorys")));
            }
            return Envelope.hy(Envelope.obj("circleBilateral", CircleRoutes.relation(circle, u.get("userId").getAsString()),
                    "bannerPic", "", "showTabs", market.get("showTabs"), "startDeals", deals, "campus", market.get("campus")));
        });
        // MarketListRequest (circle_id, board_id, campus_id, score: page below this score, count) -> MarketListBean: the
        // circle's second-hand posts (feeds whose sourceFeed holds "secondhand"), of that board and campus when given, newest first.
        s.route("/circle/secondhand/list/v21", c -> {
            String board = c.param("board_id");
            String campus = c.param("campus_id");
            return c.user() == null ? UserRoutes.signedOut() : Envelope.hy(page(s, c, source -> source.has("secondhand")
                    && (board.isEmpty() || board.equals(source.getAsJsonObject("secondhand").get("boardId").getAsString()))
                    && (campus.isEmpty() || campus.equals(Envelope.str(source.getAsJsonObject("secondhand"), "campusId"))), 10));
        });
        // MarketListRequest (circle_id, score, count) -> MarketListBean: the caller's own second-hand posts in the circle, newest first.
        s.route("/circle/secondhand/mylist/v20", c -> {
            JsonObject u = c.user();
            return u == null ? UserRoutes.signedOut() : Envelope.hy(page(s, c, source -> source.has("secondhand")
                    && source.get("userId").equals(u.get("userId")), 10));
        });
        // MapConfigRequest -> MapConfigBean: the paper-plane feature as the campus map of the circle keeps it (none: hidden).
        s.route("/gis/school/config/v20", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonObject map = s.store.find("campusMaps", "circleId", c.param("circle_id"));
            JsonElement plane = map == null ? null : map.get("paperplane");
            return Envelope.hy(Envelope.obj("paperplane", plane != null ? plane : Envelope.obj("enable", false, "startTimeId", 0, "endTimeId", 0)));
        });
        // MaplayersRequestBean (circle_id, school_id, layers) -> MapLayersBean: the school's building layers.
        s.route("/gis/school/layer/v20", c -> c.user() == null ? UserRoutes.signedOut() : Envelope.hy(layers(s, c.param("school_id"), c.user())));
        // MapPollingRequest (circle_id, school_id, scores) -> MapPollingBean: the school's building layers as kept now, the
        // scores sent back and no announcements (none are kept).
        s.route("/gis/polling/v20", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonObject polling = layers(s, c.param("school_id"), c.user());
            polling.addProperty("scores", c.param("scores"));
            polling.add("announcements", new JsonArray());
            return Envelope.hy(polling);
        });
        // InteractionRequest (sign_id) -> SignBean: a map sign of list "mapSigns" (signId, userId, circleId, circleName,
        // signName, bgColor, signIcon, building {buildingId, name, latitude, longitude}, timeId, expireTimeId) as kept.
        s.route("/gis/school/sign/info/v20", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonObject sign = s.store.find("mapSigns", "signId", c.param("sign_id"));
            return sign == null ? Envelope.hyError(404, "sign not found") : Envelope.hy(sign);
        });
        // InteractionRequest (sign_id) -> Object: the caller's interaction with a map sign of list "mapSigns", kept on the sign
        // (interactedBy: the user ids) once per user, each counting one in its interactionCount.
        s.route("/gis/school/sign/interaction/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject sign = s.store.find("mapSigns", "signId", c.param("sign_id"));
            if (sign == null) {
                return Envelope.hyError(404, "sign not found");
            }
            if (!sign.has("interactedBy")) {
                sign.add("interactedBy", new JsonArray());
            }
            if (!sign.getAsJsonArray("interactedBy").contains(u.get("userId"))) {
                sign.getAsJsonArray("interactedBy").add(u.get("userId"));
                sign.addProperty("interactionCount", (sign.has("interactionCount") ? sign.get("interactionCount").getAsInt() : 0) + 1);
            }
            return Envelope.hy(null);
        });
        // SignActionDataBean: the sign kinds the operators keep in list "mapSignKinds" (SignBean's signType, signName, bgColor,
        // signIcon, interactionName, interactionAfterName, interactionIcon; duration: how long a sign of the kind lasts, ms).
        s.route("/gis/school/sign/actions/v20", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonArray kinds = new JsonArray();
            s.store.list("mapSignKinds").forEach(kinds::add);
            return Envelope.hy(Envelope.obj("signs", kinds));
        });
        // SignCreateRequest (school_id, sign_type, building: the Building as JSON; the position comes encrypted, unread): a sign
        // of that kind by the caller, kept in list "mapSigns" at the building of the school.
        s.route("/gis/school/sign/create/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject kind = s.store.find("mapSignKinds", "signType", c.param("sign_type"));
            if (kind == null || !c.param("building").startsWith("{")) {
                return Envelope.hyError(400, "no such sign kind or building");
            }
            JsonObject sign = kind.deepCopy();
            long now = System.currentTimeMillis();
            sign.remove("duration");
            sign.addProperty("signId", s.store.nextId("sg"));
            sign.add("userId", u.get("userId"));
            sign.addProperty("schoolId", c.param("school_id"));
            sign.add("building", JsonParser.parseString(c.param("building")));
            sign.addProperty("timeId", now);
            sign.addProperty("expireTimeId", now + kind.get("duration").getAsLong());
            s.store.add("mapSigns", sign);
            return Envelope.hy(Envelope.obj("signId", sign.get("signId")));
        });
        // MapBuildingSignsRequest (school_id, building_ids, score: page below this timeId, count) -> MapBuildingSignsBean: the
        // signs kept at those buildings of the school, newest first, each with its user's card.
        s.route("/gis/school/building/signs/v20", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            List<String> ids = Arrays.asList(c.param("building_ids").split(","));
            List<JsonObject> signs = signs(s, c.param("school_id"), c.user());
            signs.removeIf(sign -> !ids.contains(sign.getAsJsonObject("building").get("buildingId").getAsString()));
            return Envelope.hy(page(signs, "signs", "timeId", c.longParam("score", 0), c.intParam("count", 10)));
        });
        // CreateTeamRequest (circle_id, school_id; the position comes encrypted, unread) -> TeamBean: a new map team of the
        // circle in list "mapTeams", led by the caller, with the join token of its shared link; refused while the caller is in one.
        s.route("/gis/team/create/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            if (s.store.list("mapTeams").stream().anyMatch(t -> t.get("circleId").getAsString().equals(c.param("circle_id")) && member(t, u) != null)) {
                return Envelope.hyError(TEAM_REFUSED, "already in a team");
            }
            JsonArray members = new JsonArray();
            members.add(Envelope.obj("userId", u.get("userId"), "userType", 1));
            String id = s.store.nextId("t");
            s.store.add("mapTeams", Envelope.obj("teamId", id, "circleId", c.param("circle_id"), "schoolId", c.param("school_id"),
                    "joinToken", Long.toHexString(RANDOM.nextLong()), "admissionStatus", 1, "members", members));
            return Envelope.hy(Envelope.obj("teamId", id));
        });
        // MapBuildingStoriesRequest (school_id, building_ids, score: page below this score, count) -> MapBuildingStoriesBean:
        // the stories posted at those buildings, newest first.
        s.route("/gis/school/building/stories/v20", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            List<String> ids = Arrays.asList(c.param("building_ids").split(","));
            List<JsonObject> stories = stories(s, c.param("school_id"), ids, c.user());
            return Envelope.hy(page(stories, "stories", "score", c.longParam("score", 0), c.intParam("count", 10)));
        });
        // ProfileStoryPageRequest (user_id, score: page below this score, count) -> NewTimelineBean: the stories that user
        // posted, at any school's buildings, newest first (the profile's story tab).
        s.route("/gis/user/stories/v20", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            List<JsonObject> stories = stories(s, null, null, c.user());
            stories.removeIf(story -> !story.get("userId").getAsString().equals(c.param("user_id")));
            return Envelope.hy(page(stories, "feedList", "score", c.longParam("score", 0), c.intParam("count", 10)));
        });
        // StoryLikeRequest (feed_id, target_status: 1 like, 2 unlike) -> String: keeps the caller's like of the story in list
        // "storyLikes"; the story lists count them back.
        s.route("/gis/story/like/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String feedId = c.param("feed_id");
            if (s.store.find("feeds", "feedId", feedId) == null) {
                return Envelope.hyError(404, "story not found");
            }
            s.store.removeIf("storyLikes", l -> l.get("feedId").getAsString().equals(feedId) && l.get("userId").equals(u.get("userId")));
            if (c.intParam("target_status", 1) == 1) {
                s.store.add("storyLikes", Envelope.obj("feedId", feedId, "userId", u.get("userId")));
            }
            return Envelope.hy(null);
        });
        // MyTeamRequest (circle_id) -> MyTeamBean: the caller's map team in the circle (list "mapTeams": teamId, circleId,
        // joinToken (of the team's shared link), admissionStatus (1 admits new members, 2 not), members [{userId, userType:
        // 1 its leader, 2 a member}]), none when not in one.
        s.route("/gis/team/my/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            for (JsonObject team : s.store.list("mapTeams")) {
                JsonObject me = member(team, u);
                if (team.get("circleId").getAsString().equals(c.param("circle_id")) && me != null) {
                    return Envelope.hy(Envelope.obj("teamId", team.get("teamId"), "userType", me.get("userType")));
                }
            }
            return Envelope.hy(Envelope.obj("teamId", "", "userType", 0));
        });
        // TeamPollingRequest (team_id; the caller's position comes encrypted, unread) -> TeamPollingBean: the count and
        // avatars of the team's members; 0 (the team is over) once the team is gone or the caller is no longer in it.
        s.route("/gis/team/polling/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject team = s.store.find("mapTeams", "teamId", c.param("team_id"));
            JsonArray avatars = new JsonArray();
            if (team != null && member(team, u) != null) {
                team.getAsJsonArray("members").forEach(m -> avatars.add(teamUser(s, m).get("avatar")));
            }
            return Envelope.hy(Envelope.obj("teamId", c.param("team_id"), "userCount", avatars.size(), "coverUserAvatars", avatars));
        });
        // TeamMembersRequest (team_id) -> TeamMembersBean: to one of its members, the team's members, the caller's own
        // userType and whether the team admits new members.
        s.route("/gis/team/user/list/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject team = s.store.find("mapTeams", "teamId", c.param("team_id"));
            JsonObject me = team == null ? null : member(team, u);
            if (me == null) {
                return Envelope.hyError(TEAM_REFUSED, "not in the team");
            }
            JsonArray users = new JsonArray();
            team.getAsJsonArray("members").forEach(m -> users.add(teamUser(s, m)));
            return Envelope.hy(Envelope.obj("teamId", team.get("teamId"), "userType", me.get("userType"),
                    "admissionStatus", team.get("admissionStatus"), "users", users,
                    "pageInfo", Envelope.obj("totalCount", users.size(), "infoCount", users.size(), "hasMore", false)));
        });
        // TeamOperateRequest (team_id, target_status 1/2): the team's leader lets new members join or not.
        s.route("/gis/team/admission/switch/v20", c -> {
            JsonObject team = led(s, c);
            if (team == null) {
                return c.user() == null ? UserRoutes.signedOut() : Envelope.hyError(TEAM_REFUSED, "not the team's leader");
            }
            team.addProperty("admissionStatus", c.intParam("target_status", 1));
            return Envelope.hy(null);
        });
        // TeamOperateRequest (team_id, evict_user_id): the leader removes a member, or a member leaves (their own id).
        s.route("/gis/team/member/evict/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String out = c.param("evict_user_id");
            JsonObject team = out.equals(u.get("userId").getAsString()) ? s.store.find("mapTeams", "teamId", c.param("team_id")) : led(s, c);
            if (team == null || !team.getAsJsonArray("members").asList().removeIf(m -> out.equals(m.getAsJsonObject().get("userId").getAsString()))) {
                return Envelope.hyError(TEAM_REFUSED, "not the team's leader or member");
            }
            return Envelope.hy(null);
        });
        // TeamOperateRequest (team_id): the leader disbands the team.
        s.route("/gis/team/disband/v20", c -> {
            JsonObject team = led(s, c);
            if (team == null) {
                return c.user() == null ? UserRoutes.signedOut() : Envelope.hyError(TEAM_REFUSED, "not the team's leader");
            }
            s.store.removeIf("mapTeams", t -> t == team);
            return Envelope.hy(null);
        });
        // JoinTeamRequest (circle_id, join_team_token; the position comes encrypted, unread) -> TeamBean: the caller joins,
        // as a member, the circle's team whose shared link holds the token, while the team admits new members.
        s.route("/gis/team/join/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject team = s.store.find("mapTeams", "joinToken", c.param("join_team_token"));
            if (team == null || !team.get("circleId").getAsString().equals(c.param("circle_id")) || team.get("admissionStatus").getAsInt() != 1) {
                return Envelope.hyError(TEAM_REFUSED, "the team admits no new members");
            }
            if (member(team, u) == null) {
                team.getAsJsonArray("members").add(Envelope.obj("userId", u.get("userId"), "userType", 2));
            }
            return Envelope.hy(Envelope.obj("teamId", team.get("teamId")));
        });
        // Errand orders and campus identity.
        // ErrandListRequest (circle_id, board_id, aggr_order_status: -1 any, score: page below this createTime, count)
        // -> ErrandOrderResponseBean: the circle's errand orders (list "errandOrders"), newest first.
        s.route("/circle/errand/aggrorder/list/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String status = c.param("aggr_order_status");
            String board = c.param("board_id");
            long below = c.longParam("score", 0);
            List<JsonObject> orders = s.store.list("errandOrders");
            orders.removeIf(order -> {
                JsonObject goods = order.getAsJsonObject("goodsInfo");
                return !goods.get("circleId").getAsString().equals(c.param("circle_id"))
                        || !status.isEmpty() && !status.equals("-1") && !status.equals(order.get("aggrorderStatus").getAsString())
                        || !board.isEmpty() && !(goods.has("boardId") && board.equals(goods.get("boardId").getAsString()))
                        || below > 0 && order.get("createTime").getAsLong() >= below;
            });
            orders.sort(Comparator.comparingLong((JsonObject order) -> order.get("createTime").getAsLong()).reversed());
            int count = c.intParam("count", 10);
            JsonArray list = new JsonArray();
            orders.subList(0, Math.min(count, orders.size())).forEach(order -> list.add(orderDetail(order, u.get("userId").getAsString())));
            long last = list.isEmpty() ? 0 : list.get(list.size() - 1).getAsJsonObject().get("createTime").getAsLong();
            return Envelope.hy(Envelope.obj("list", list,
                    "pageInfo", Envelope.obj("score", last, "hasMore", orders.size() > count, "infoCount", list.size())));
        });
        // OrderRunnerRequest (circle_id) -> ErrandRunnerDTO: the caller's runner record in the circle (list "errandRunners":
        // runnerId, userId, circleId, auditStatus 0 applied / 1 passed / 2 rejected), none when the caller never applied.
        s.route("/circle/errand/runner/get/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            for (JsonObject runner : s.store.list("errandRunners")) {
                if (runner.get("userId").equals(u.get("userId")) && runner.get("circleId").getAsString().equals(c.param("circle_id"))) {
                    return Envelope.hy(runner);
                }
            }
            return Envelope.hy(null);
        });
        // Whether the caller is a passed runner of any circle (Boolean).
        s.route("/circle/errand/runner/passed/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            return Envelope.hy(s.store.list("errandRunners").stream().anyMatch(runner -> runner.get("userId").equals(u.get("userId"))
                    && runner.get("auditStatus").getAsInt() == 1));
        });
        // OrderCenterRequest (biz_type ERRAND, sub_type USER: the orders the caller published / RUNNER: those the caller
        // took, score: page below this createTime, count) -> OrderCenterReponseBean, newest first.
        s.route("/order/mylist/v21", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = u.get("userId").getAsString();
            String role = c.param("sub_type").equals("RUNNER") ? "runnerId" : "publisherId";
            long below = c.longParam("score", 0);
            int count = c.intParam("count", 10);
            List<JsonObject> orders = s.store.list("errandOrders");
            orders.removeIf(order -> !order.has(role) || !order.get(role).getAsString().equals(me)
                    || below > 0 && order.get("createTime").getAsLong() >= below);
            orders.sort(Comparator.comparingLong((JsonObject order) -> order.get("createTime").getAsLong()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject order : orders.subList(0, Math.min(count, orders.size()))) {
                JsonObject goods = order.getAsJsonObject("goodsInfo").deepCopy();
                int status = order.get("aggrorderStatus").getAsInt();
                goods.addProperty("status", status);
                goods.addProperty("statusName", ORDER_STATUS_NAMES[status]);
                int paid = status == 1 ? 0 : 1;
                list.add(Envelope.obj("orderId", order.get("orderId"), "type", 1, "payStatus", paid,
                        "payStatusName", paid == 1 ? "已支付" : "未支付", "totalAmount", order.get("totalAmount"),
                        "estimateEarnAmount", order.get("totalAmount"), "refundAmount", "0.00",
                        "createTime", order.get("createTime"), "payTime", 0, "errandOrder", goods));
            }
            long last = list.isEmpty() ? 0 : list.get(list.size() - 1).getAsJsonObject().get("createTime").getAsLong();
            return Envelope.hy(Envelope.obj("list", list,
                    "pageInfo", Envelope.obj("score", last, "hasMore", orders.size() > count, "infoCount", list.size())));
        });
        // PicInfo: a photo of a school document (part file), kept privately and answered at /identity/pic/KEY.
        s.route("/330000/v8/upload/pvt/pic/school_identity_auth", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            if (c.files.isEmpty()) {
                return Envelope.hyError(400, "no file");
            }
            LocalServer.FilePart part = c.files.get(0);
            String key = s.keep("/identity/pic/", "idpic", part.fileName, part.bytes, null);
            return Envelope.hy(Envelope.obj("picUrl", s.url() + "/identity/pic/" + key, "picKey", key, "permType", 1));
        });
        // IdentitySubmitRequest (school_id of list "schools", pic_keys, type) -> SubmitData: the photo identification is kept
        // on the caller as waiting for review (auditStatus 3).
        s.route("/userapi/identity/school/submit/v21", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject school = s.store.find("schools", "schoolId", c.param("school_id"));
            if (school == null || c.param("pic_keys").isEmpty()) {
                return Envelope.hyError(400, "no such school or no picture");
            }
            JsonArray keys = new JsonArray();
            JsonArray urls = new JsonArray();
            for (String key : c.param("pic_keys").split(",")) {
                keys.add(key);
                urls.add(s.url() + "/identity/pic/" + key);
            }
            u.add("photoIdentity", Envelope.obj("schoolId", school.get("schoolId"), "schoolName", school.get("schoolName"),
                    "picKeys", keys, "picUrls", urls, "auditStatus", 3, "reason", "", "type", c.intParam("type", 1)));
            return Envelope.hy(Envelope.obj("auditStatus", 3, "notPassReason", ""));
        });
    }

    /** Whether the user posted a story (a feed at a building): the profile then has its story tab (hasStory). */
    static boolean hasStory(LocalServer s, String userId) {
        return s.store.list("feeds").stream().anyMatch(feed -> feed.get("userId").getAsString().equals(userId)
                && feed.getAsJsonObject("sourceFeed").has("building"));
    }

    /**
     * The story posts (feeds whose sourceFeed holds the "building" and the school_id they were posted with) of the school
     * (of every school when null), at the given buildings (all when null), newest first; each with its building as an object (NewSourceFeedBean's), its
     * like count and whether the viewer likes it.
     */
    private static List<JsonObject> stories(LocalServer s, String schoolId, List<String> buildingIds, JsonObject viewer) {
        List<JsonObject> stories = new ArrayList<>();
        for (JsonObject feed : s.store.list("feeds")) {
            JsonObject source = feed.getAsJsonObject("sourceFeed");
            JsonElement building = source.get("building");
            if (building != null && (building.isJsonObject() || building.getAsString().startsWith("{"))
                    && (schoolId == null || schoolId.equals(Envelope.str(source, "school_id")))) {
                JsonObject story = feed.deepCopy();
                story.getAsJsonObject("sourceFeed").add("building", building.isJsonObject() ? building
                        : JsonParser.parseString(building.getAsString()));
                List<JsonObject> likes = s.store.list("storyLikes");
                likes.removeIf(l -> !l.get("feedId").equals(feed.get("feedId")));
                story.getAsJsonObject("sourceFeed").addProperty("likeCount", likes.size());
                story.getAsJsonObject("sourceFeed").addProperty("isLikedByMe", likes.stream().anyMatch(l -> l.get("userId").equals(viewer.get("userId"))));
                if (buildingIds == null || buildingIds.contains(building(story).get("buildingId").getAsString())) {
                    stories.add(story);
                }
            }
        }
        stories.sort(Comparator.comparingLong((JsonObject feed) -> feed.get("score").getAsLong()).reversed());
        return stories;
    }

    /**
     * MapLayersBean's buildingLayers and my: per building of the school that has stories or signs, the newest story as its
     * cover, its signs as its cover signs, and their counts; no paper planes.
     */
    private static JsonObject layers(LocalServer s, String schoolId, JsonObject viewer) {
        Map<String, JsonObject> layers = new LinkedHashMap<>();
        for (JsonObject story : stories(s, schoolId, null, viewer)) {
            JsonObject building = building(story);
            JsonObject layer = layers.computeIfAbsent(building.get("buildingId").getAsString(), id -> Envelope.obj("building", building,
                    "coverStory", story, "storyCount", 0, "signCount", 0, "coverSigns", new JsonArray()));
            layer.addProperty("storyCount", layer.get("storyCount").getAsLong() + 1);
        }
        for (JsonObject sign : signs(s, schoolId, viewer)) {
            JsonObject building = sign.getAsJsonObject("building");
            JsonObject layer = layers.computeIfAbsent(building.get("buildingId").getAsString(), id -> Envelope.obj("building", building,
                    "storyCount", 0, "signCount", 0, "coverSigns", new JsonArray()));
            layer.addProperty("signCount", layer.get("signCount").getAsLong() + 1);
            layer.getAsJsonArray("coverSigns").add(sign);
        }
        JsonArray list = new JsonArray();
        layers.values().forEach(list::add);
        return Envelope.obj("buildingLayers", list, "my", Envelope.obj("canSendPaperplaneCount", 0,
                "newPaperplaneCount", 0, "canRecvPaperplaneCount", 0));
    }

    /**
     * A page of items kept newest first by key: those below the caller's last value (all when it is 0), at most count,
     * under name, with the last value as the next page's score and whether more follow.
     */
    private static JsonObject page(List<JsonObject> items, String name, String key, long below, int count) {
        items.removeIf(item -> below > 0 && item.get(key).getAsLong() >= below);
        JsonArray list = new JsonArray();
        items.subList(0, Math.min(count, items.size())).forEach(list::add);
        long last = list.isEmpty() ? 0 : list.get(list.size() - 1).getAsJsonObject().get(key).getAsLong();
        return Envelope.obj(name, list, "pageInfo", Envelope.obj("score", last, "hasMore", items.size() > count));
    }

    /**
     * The map signs kept at the school's buildings (list "mapSigns" with its schoolId), newest first, each with its user's card
     * and whether the viewer interacted with it.
     */
    private static List<JsonObject> signs(LocalServer s, String schoolId, JsonObject viewer) {
        List<JsonObject> signs = new ArrayList<>();
        for (JsonObject sign : s.store.list("mapSigns")) {
            if (schoolId.equals(Envelope.str(sign, "schoolId"))) {
                JsonObject shown = sign.deepCopy();
                shown.add("user", CircleRoutes.user(s, sign.get("userId").getAsString()));
                shown.addProperty("interacted", sign.has("interactedBy") && sign.getAsJsonArray("interactedBy").contains(viewer.get("userId")));
                signs.add(shown);
            }
        }
        signs.sort(Comparator.comparingLong((JsonObject sign) -> sign.get("timeId").getAsLong()).reversed());
        return signs;
    }

    /** The user's entry among the map team's members, null when not one of them. */
    private static JsonObject member(JsonObject team, JsonObject u) {
        for (JsonElement m : team.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("userId").equals(u.get("userId"))) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /** The map team of the call's team_id when the caller is its leader, else null. */
    private static JsonObject led(LocalServer s, LocalServer.Call c) {
        JsonObject team = s.store.find("mapTeams", "teamId", c.param("team_id"));
        JsonObject me = team == null || c.user() == null ? null : member(team, c.user());
        return me != null && me.get("userType").getAsInt() == 1 ? team : null;
    }

    /** A team member as TeamUser: the user's card and their userType in the team. */
    private static JsonObject teamUser(LocalServer s, JsonElement member) {
        JsonObject user = CircleRoutes.user(s, member.getAsJsonObject().get("userId").getAsString());
        user.add("userType", member.getAsJsonObject().get("userType"));
        return user;
    }

    /** The building a story was posted at (Building: buildingId, name, latitude, longitude). */
    private static JsonObject building(JsonObject story) {
        return story.getAsJsonObject("sourceFeed").getAsJsonObject("building");
    }

    /** Keeps the call's address as a new one of the caller's, or into the caller's own address given. */
    private static Object saveAddress(LocalServer s, LocalServer.Call c, JsonObject address) {
        JsonObject u = c.user();
        if (u == null) {
            return UserRoutes.signedOut();
        }
        if (address == null) {
            address = Envelope.obj("addressId", s.store.nextId("ad"), "userId", u.get("userId"));
            s.store.add("errandAddresses", address);
        } else if (!address.get("userId").equals(u.get("userId"))) {
            return Envelope.hyError(ORDER_STATE, "not the caller's address");
        }
        address.addProperty("contactName", c.param("contact_name"));
        address.addProperty("phoneNo", c.param("phone_no"));
        address.addProperty("area", c.param("area"));
        address.addProperty("detail", c.param("detail"));
        address.addProperty("bizType", c.intParam("biz_type", 2));
        address.addProperty("type", c.intParam("type", 0));
        address.addProperty("key", c.param("key"));
        return Envelope.hy(Envelope.obj("addressId", address.get("addressId")));
    }

    /** An errand order as OrderDetailBean for one viewer: 1 its publisher, 2 its runner, 3 anyone else. */
    /** The errand order whose expressInfo has this expressId, null when none. */
    private static JsonObject byExpress(LocalServer s, String expressId) {
        return s.store.list("errandOrders").stream().filter(order -> order.has("expressInfo")
                && order.getAsJsonObject("expressInfo").get("expressId").getAsString().equals(expressId)).findFirst().orElse(null);
    }

    private static JsonObject orderDetail(JsonObject order, String viewerId) {
        JsonObject detail = order.deepCopy();
        int status = order.get("aggrorderStatus").getAsInt();
        detail.addProperty("aggrorderStatusName", ORDER_STATUS_NAMES[status]);
        detail.addProperty("logUserIdent", viewerId.equals(order.get("publisherId").getAsString()) ? 1
                : order.has("runnerId") && viewerId.equals(order.get("runnerId").getAsString()) ? 2 : 3);
        return detail;
    }

    /**
     * A page of the "feeds" posted to the call's circle_id whose sourceFeed passes the test, newest first, below the
     * call's score (when above 0), at most count (or the default): {list, pageInfo}.
     */
    private static JsonObject page(LocalServer s, LocalServer.Call c, Predicate<JsonObject> kind, int defaultCount) {
        String id = c.param("circle_id");
        long below = c.longParam("score", 0);
        int count = c.intParam("count", defaultCount);
        List<JsonObject> feeds = s.store.list("feeds");
        feeds.removeIf(feed -> !CircleRoutes.inCircle(feed, id) || !kind.test(feed.getAsJsonObject("sourceFeed"))
                || below > 0 && feed.get("score").getAsLong() >= below);
        feeds.sort(Comparator.comparingLong((JsonObject feed) -> feed.get("score").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        feeds.subList(0, Math.min(count, feeds.size())).forEach(list::add);
        long last = list.isEmpty() ? 0 : list.get(list.size() - 1).getAsJsonObject().get("score").getAsLong();
        return Envelope.obj("list", list, "pageInfo", Envelope.obj("score", last, "hasMore", feeds.size() > count, "infoCount", list.size()));
    }
}
