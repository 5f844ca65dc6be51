// Stand-in for app A's circle moderation endpoints: join requests, banned members and the black room, banned words, member level titles, section boards, the administration log, the circles a manager can switch to, pinned posts.
package localserver.hy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import localserver.Envelope;
import localserver.LocalServer;

/**
 * Kept on the circle records of CircleRoutes: "joinRequests" (see the join route), "adminLog" (see CircleRoutes.log), "bans" (banId, userId, operatorId, days, duration, reason, note,
 * banType, since), "black" (user ids kept out; "blackSince" user id -> time), "keywords" (keywordId, keyword, type) and "userTitles" (see the level routes).
 */
public final class CircleAdminRoutes {
    private CircleAdminRoutes() {
    }

    public static void register(LocalServer s) {
        // CircleMemberBlackRequest (circle_id, score: the rows already listed, count) -> CircleBannedUserData:
        // the circle's bans, the latest first, for managers only.
        s.route("/330000/v8/circle/user/ban/list", c -> CircleRoutes.manage(s, c, circle -> {
            List<JsonObject> bans = new ArrayList<>();
            for (JsonElement e : CircleRoutes.array(circle, "bans")) {
                bans.add(0, e.getAsJsonObject());
            }
            JsonArray rows = new JsonArray();
            JsonObject pageInfo = page(c, bans.size(), i -> {
                JsonObject ban = bans.get(i);
                JsonObject row = CircleRoutes.user(s, ban.get("userId").getAsString());
                row.add("banId", ban.get("banId"));
                row.add("banDays", ban.get("days"));
                row.add("banType", ban.get("banType"));
                row.add("banDurationDesc", ban.get("duration"));
                row.addProperty("banDate", date(ban.get("since").getAsLong()));
                row.add("operatorId", ban.get("operatorId"));
                row.add("operatorName", CircleRoutes.user(s, ban.get("operatorId").getAsString()).get("userName"));
                row.add("note", ban.get("note"));
                // The row shows the ban's reason as the user's description.
                row.add("description", ban.get("reason"));
                rows.add(row);
            });
            return Envelope.hy(Envelope.obj("userList", rows, "num", bans.size(), "pageInfo", pageInfo));
        }));
        // CircleUnBanUserRequest: ban_ids is a comma list of the bans to lift.
        s.route("/330000/v8/circle/user/unban", c -> CircleRoutes.manage(s, c, circle -> {
            JsonArray bans = CircleRoutes.array(circle, "bans");
            for (String id : c.param("ban_ids").split(",")) {
                for (int i = bans.size() - 1; i >= 0; i--) {
                    if (bans.get(i).getAsJsonObject().get("banId").getAsString().equals(id.trim())) {
                        CircleRoutes.log(s, c, circle, bans.get(i).getAsJsonObject().get("userId").getAsString(), "解除禁言", "");
                        bans.remove(i);
                    }
                }
            }
            return null;
        }));
        // CircleMemberBlackRequest (circle_id, score: the rows already listed, count) -> CircleMemberBean: the users
        // kicked out and kept out (circleBlackList), the latest first, for managers only.
        s.route("/330000/v8/circle/user/black/list", c -> CircleRoutes.manage(s, c, circle -> {
            List<String> black = new ArrayList<>();
            for (JsonElement e : CircleRoutes.array(circle, "black")) {
                black.add(0, e.getAsString());
            }
            JsonArray rows = new JsonArray();
            JsonObject since = circle.has("blackSince") ? circle.getAsJsonObject("blackSince") : new JsonObject();
            JsonObject pageInfo = page(c, black.size(), i -> {
                JsonObject row = CircleRoutes.user(s, black.get(i));
                row.add("blackTimeId", since.get(black.get(i)));
                rows.add(row);
            });
            return Envelope.hy(Envelope.obj("circleBlackList", rows, "pageInfo", pageInfo));
        }));
        // CircleSearchQuery (circle_id, query, score) -> CircleBlackSearchListBean: the users of the black room whose name
        // holds the query, the latest first, for managers only.
        s.route("/circle/user/search/black/v20", c -> CircleRoutes.manage(s, c, circle -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : CircleRoutes.array(circle, "black")) {
                JsonObject user = CircleRoutes.user(s, e.getAsString());
                if (user.get("userName").getAsString().contains(c.param("query"))) {
                    found.add(0, user);
                }
            }
            JsonArray rows = new JsonArray();
            JsonObject pageInfo = page(c, found.size(), i -> rows.add(found.get(i)));
            return Envelope.hy(Envelope.obj("userList", rows, "pageInfo", pageInfo));
        }));
        // CircleMemberReleaseRequest: release_users is a JSON list of the user ids let out of the black room.
        s.route("/330000/v8/circle/user/black/release", c -> CircleRoutes.manage(s, c, circle -> {
            CircleRoutes.array(circle, "black");
            for (JsonElement id : JsonParser.parseString(c.param("release_users")).getAsJsonArray()) {
                CircleRoutes.remove(circle, "black", id.getAsString());
                CircleRoutes.log(s, c, circle, id.getAsString(), "移出黑名单", "");
            }
            return null;
        }));
        // CircleBanWordListRequest (circle_id, score: the rows already listed, count) -> CircleBanWordResp: the
        // circle's banned words, the latest first, for managers only.
        s.route("/circle/keyword/list/v20", c -> CircleRoutes.manage(s, c, circle -> {
            List<JsonObject> words = new ArrayList<>();
            for (JsonElement e : CircleRoutes.array(circle, "keywords")) {
                words.add(0, e.getAsJsonObject());
            }
            JsonArray rows = new JsonArray();
            JsonObject pageInfo = page(c, words.size(), i -> rows.add(keyword(words.get(i))));
            return Envelope.hy(Envelope.obj("keywordInfos", rows, "pageInfo", pageInfo));
        }));
        // CircleBanWordListRequest (circle_id, keyword, score, count) -> CircleBanWordResp: the circle's banned words that
        // hold the keyword, the latest first, for managers only.
        s.route("/circle/keyword/search/v20", c -> CircleRoutes.manage(s, c, circle -> {
            List<JsonObject> words = new ArrayList<>();
            for (JsonElement e : CircleRoutes.array(circle, "keywords")) {
                if (e.getAsJsonObject().get("keyword").getAsString().contains(c.param("keyword"))) {
                    words.add(0, e.getAsJsonObject());
                }
            }
            JsonArray rows = new JsonArray();
            JsonObject pageInfo = page(c, words.size(), i -> rows.add(keyword(words.get(i))));
            return Envelope.hy(Envelope.obj("keywordInfos", rows, "pageInfo", pageInfo));
        }));
        // CircleAddBanWordRequest: keywords is a JSON list of words (keyword_type kept with each); a word the circle
        // bans already is not added twice (241001 when none is new). Answers CircleBanWordResp with the words added.
        s.route("/circle/keyword/add/v20", c -> CircleRoutes.manage(s, c, circle -> {
            JsonArray kept = CircleRoutes.array(circle, "keywords");
            JsonArray added = new JsonArray();
            for (JsonElement e : JsonParser.parseString(c.param("keywords")).getAsJsonArray()) {
                String word = e.getAsString().trim();
                boolean known = word.isEmpty();
                for (JsonElement k : kept) {
                    known |= k.getAsJsonObject().get("keyword").getAsString().equals(word);
                }
                if (!known) {
                    JsonObject keyword = Envelope.obj("keywordId", s.store.nextId("k"), "keyword", word,
                            "type", c.intParam("keyword_type", 1));
                    kept.add(keyword);
                    added.add(keyword(keyword));
                }
            }
            if (added.isEmpty()) {
                return Envelope.hyError(241001, "屏蔽词已存在");
            }
            return Envelope.hy(Envelope.obj("keywordInfos", added, "pageInfo", Envelope.obj("hasMore", false)));
        }));
        // DeleteKeywordsRequest: keyword_ids is a comma list of the words to drop.
        s.route("/circle/keyword/delete/v20", c -> CircleRoutes.manage(s, c, circle -> {
            JsonArray kept = CircleRoutes.array(circle, "keywords");
            for (String id : c.param("keyword_ids").split(",")) {
                for (int i = kept.size() - 1; i >= 0; i--) {
                    if (kept.get(i).getAsJsonObject().get("keywordId").getAsString().equals(id.trim())) {
                        kept.remove(i);
                    }
                }
            }
            return null;
        }));
        // CircleBanWordMatchRequest (circle_id, content) -> CircleMatchBanWordResp: whether a post's text holds one of the
        // circle's banned words; v21 checks a JSON list of texts (a vote's title and options) the same way.
        s.route("/circle/keyword/match/v20", c -> matchKeywords(s, c, List.of(c.param("content"))));
        s.route("/circle/keyword/match/v21", c -> {
            List<String> texts = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(c.param("contents")).getAsJsonArray()) {
                texts.add(e.getAsString());
            }
            return matchKeywords(s, c, texts);
        });
        // NormalCircleRequest -> CircleEditLevelResponse: the circle's member levels ("userTitles": level, title, status 0
        // default title / 1 in review / 2 own title / 3 refused, auditTitle, longIconUrl, iconColour), for managers only.
        s.route("/330000/v8/circle/user/title/list", c -> CircleRoutes.manage(s, c,
                circle -> Envelope.hy(Envelope.obj("userTitleList", CircleRoutes.array(circle, "userTitles")))));
        // CircleSubmitLevelRequest: audit_titles is a JSON list of {level, title}; each named level's title goes to
        // review (status 1), an empty one brings back the default title (status 0).
        s.route("/330000/v8/circle/user/title/audit", c -> CircleRoutes.manage(s, c, circle -> {
            for (JsonElement e : JsonParser.parseString(c.param("audit_titles")).getAsJsonArray()) {
                for (JsonElement k : CircleRoutes.array(circle, "userTitles")) {
                    JsonObject level = k.getAsJsonObject();
                    if (level.get("level").getAsInt() == e.getAsJsonObject().get("level").getAsInt()) {
                        String title = e.getAsJsonObject().get("title").getAsString();
                        level.addProperty("auditTitle", title);
                        level.addProperty("status", title.isEmpty() ? 0 : 1);
                    }
                }
            }
            return null;
        }));
        // CircleApplyRequest (circle_id, score: the rows listed before, count) -> CircleApplyResponse: the requests to join
        // the circle ("joinRequests": requestId, userId, reason, status 1 open / 2 agreed / 3 rejected / 6 ignored, requestTimeId,
        // joinLimitPicUrl/W/H), the latest first, for managers only.
        s.route("/330000/v8/circle/listjoinrequest", c -> CircleRoutes.manage(s, c, circle -> {
            List<JsonObject> requests = new ArrayList<>();
            int open = 0;
            for (JsonElement e : CircleRoutes.array(circle, "joinRequests")) {
                requests.add(0, e.getAsJsonObject());
                open += e.getAsJsonObject().get("status").getAsInt() == 1 ? 1 : 0;
            }
            int todo = open;
            JsonArray rows = new JsonArray();
            JsonObject pageInfo = page(c, requests.size(), i -> {
                JsonObject request = requests.get(i);
                JsonObject row = CircleRoutes.user(s, request.get("userId").getAsString());
                for (String key : new String[] {"requestId", "status", "reason", "requestTimeId", "joinLimitPicUrl", "joinLimitPicW", "joinLimitPicH"}) {
                    if (request.has(key)) {
                        row.add(key, request.get(key));
                    }
                }
                row.add("circleId", circle.get("circleId"));
                row.addProperty("todoDealCount", todo);
                rows.add(row);
            });
            return Envelope.hy(Envelope.obj("requestList", rows, "pageInfo", pageInfo));
        }));
        // CircleSecretApplyRequest (circle_id, score: the rows listed before, count) -> CircleSecretApplyResponse: the
        // identity applications of the circle ("secretApplies": userId, status 1 open / 2 agreed / 3 refused, time), the
        // latest first, for managers only.
        s.route("/circle/secret/identity/audit/list/v20", c -> CircleRoutes.manage(s, c, circle -> {
            List<JsonObject> applies = new ArrayList<>();
            CircleRoutes.array(circle, "secretApplies").forEach(e -> applies.add(0, e.getAsJsonObject()));
            JsonArray rows = new JsonArray();
            JsonObject pageInfo = page(c, applies.size(), i -> {
                JsonObject row = CircleRoutes.user(s, applies.get(i).get("userId").getAsString());
                row.add("status", applies.get(i).get("status"));
                row.add("time", applies.get(i).get("time"));
                row.add("circleId", circle.get("circleId"));
                rows.add(row);
            });
            return Envelope.hy(Envelope.obj("list", rows, "pageInfo", pageInfo));
        }));
        // CircleAuditSecretRequest (circle_id, apply_user_id, action 1 agree / 2 refuse) -> RequestCodeBean (the
        // request-code sent): the open application is decided, managers only.
        s.route("/circle/secret/identity/audit/do/v20", c -> CircleRoutes.manage(s, c, circle -> {
            for (JsonElement e : CircleRoutes.array(circle, "secretApplies")) {
                JsonObject apply = e.getAsJsonObject();
                if (apply.get("userId").getAsString().equals(c.param("apply_user_id")) && apply.get("status").getAsInt() == 1) {
                    apply.addProperty("status", c.intParam("action", 2) == 1 ? 2 : 3);
                    return Envelope.hy(Envelope.obj("requestCode", c.header("request-code")));
                }
            }
            return Envelope.hyError(241001, "no open application");
        }));
        // CircleCancelSecretRequest (circle_id, cancel_user_id) -> RequestCodeBean (the request-code sent): the member's
        // agreed identity is withdrawn (its application leaves "secretApplies"), managers only.
        s.route("/circle/secret/identity/cancel/v20", c -> CircleRoutes.manage(s, c, circle -> {
            boolean agreed = CircleRoutes.array(circle, "secretApplies").asList().removeIf(a ->
                    a.getAsJsonObject().get("userId").getAsString().equals(c.param("cancel_user_id")) && a.getAsJsonObject().get("status").getAsInt() == 2);
            return agreed ? Envelope.hy(Envelope.obj("requestCode", c.header("request-code"))) : Envelope.hyError(241001, "no agreed identity");
        }));
        // CircleDoJoinRequest: request_ids is a comma list of open requests; result 1 makes their users members, any
        // other result rejects them (result 3 is kept as ignored; block_in_circle also keeps them out). Answers
        // CircleDealJoinResponse with their new status, as the apply list's rows read it.
        s.route("/330000/v8/circle/dojoinrequest", c -> CircleRoutes.manage(s, c, circle -> {
            int result = c.intParam("result", 0);
            boolean agree = result == 1;
            JsonArray results = new JsonArray();
            for (String id : c.param("request_ids").split(",")) {
                for (JsonElement e : CircleRoutes.array(circle, "joinRequests")) {
                    JsonObject request = e.getAsJsonObject();
                    if (!request.get("requestId").getAsString().equals(id.trim()) || request.get("status").getAsInt() != 1) {
                        continue;
                    }
                    String userId = request.get("userId").getAsString();
                    request.addProperty("status", agree ? 2 : result == 3 ? 6 : 3);
                    if (agree && CircleRoutes.relation(circle, userId) == CircleRoutes.NOT_JOINED) {
                        circle.getAsJsonArray("members").add(userId);
                    } else if (!agree) {
                        request.addProperty("handleReason", c.param("handle_reason"));
                        if ("true".equals(c.param("block_in_circle"))) {
                            CircleRoutes.array(circle, "black").add(userId);
                        }
                    }
                    CircleRoutes.log(s, c, circle, userId, agree ? "同意入圈" : "拒绝入圈", c.param("handle_reason"));
                    results.add(Envelope.obj("requestId", request.get("requestId"), "status", request.get("status"), "text",
                            agree ? "已同意" : "已拒绝"));
                }
            }
            return Envelope.hy(Envelope.obj("list", results));
        }));
        // BoardListRequest (circle_id, section_type) -> BoardListRespBean: the boards of that section of the circle (the
        // section's boardList: boardId, boardName, anonymous, feature), for managers only.
        s.route("/circle/section/query/v20", c -> CircleRoutes.manage(s, c, circle -> {
            JsonObject section = section(s, c, circle);
            if (section == null) {
                return Envelope.hyError(241001, "no such section");
            }
            JsonArray boards = new JsonArray();
            for (JsonElement e : array(section, "boardList")) {
                JsonObject board = e.getAsJsonObject();
                // No one reviews boards here: a kept board has passed (auditStatus 2), online (boardStatus 1) until a
                // manager takes it offline.
                boards.add(Envelope.obj("boardId", board.get("boardId"), "boardName", board.get("boardName"),
                        "anonymous", board.get("anonymous"), "feature", board.get("feature"), "auditStatus", 2,
                        "boardStatus", board.has("boardStatus") ? board.get("boardStatus").getAsInt() : 1, "canRename", true));
            }
            return Envelope.hy(Envelope.obj("switchStatus", section.get("switchStatus"), "circleAnonymous", false,
                    "boardList", boards,
                    "circleBoardRequired", circle.has("circleBoardRequired") && circle.get("circleBoardRequired").getAsBoolean(),
                    "circleFeedOrder", section.has("circleFeedOrder") ? section.get("circleFeedOrder").getAsInt() : 2,
                    "createAllowBoardList", new JsonArray()));
        }));
        // CircleBoardListRequest (circle_id, section_type) -> CircleBoardListResp: the section's online boards (boardId,
        // boardName, anonymous), those a post or an errand order of the section can go to; for any signed-in caller.
        s.route("/circle/online/board/list/v20", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonObject circle = CircleRoutes.circle(s, c.param("circle_id"));
            if (circle == null) {
                return Envelope.hyError(CircleRoutes.CIRCLE_UNAVAILABLE, "circle unavailable");
            }
            JsonObject section = section(s, c, circle);
            JsonArray boards = new JsonArray();
            for (JsonElement e : section == null ? new JsonArray() : array(section, "boardList")) {
                JsonObject board = e.getAsJsonObject();
                if (!board.has("boardStatus") || board.get("boardStatus").getAsInt() == 1) {
                    boards.add(Envelope.obj("boardId", board.get("boardId"), "boardName", board.get("boardName"),
                            "anonymous", board.get("anonymous")));
                }
            }
            return Envelope.hy(Envelope.obj("boardList", boards));
        });
        // CircleSectionSwitchRequest (circle_id, section_type, switch_status 1/0) -> the section shown or hidden, managers only.
        s.route("/circle/section/switch/v20", c -> CircleRoutes.manage(s, c, circle -> {
            JsonObject section = section(s, c, circle);
            if (section == null) {
                return Envelope.hyError(241001, "no such section");
            }
            section.addProperty("switchStatus", c.intParam("switch_status", 1));
            return null;
        }));
        // DynamicSortWayRequest (circle_id, section_type, type 1: feed order, value 2 by post / 4 by reply): the section's
        // feed order, managers only.
        s.route("/circle/section/setting/edit/v20", c -> CircleRoutes.manage(s, c, circle -> {
            JsonObject section = section(s, c, circle);
            if (section == null || c.intParam("type", 0) != 1) {
                return Envelope.hyError(241001, "no such section or setting");
            }
            section.addProperty("circleFeedOrder", c.intParam("value", 2));
            return null;
        }));
        // BoardCreateRequest (circle_id, section_type, board_name, anonymous 0/1, feature) -> BoardCreateResp: a new
        // board at the end of the section's boards; a name the section has already is refused.
        s.route("/330000/v8/circle/board/create", c -> CircleRoutes.manage(s, c, circle -> {
            JsonObject section = section(s, c, circle);
            String name = c.param("board_name").trim();
            if (section == null || name.isEmpty()) {
                return Envelope.hyError(241001, "no such section or no name");
            }
            JsonArray boards = array(section, "boardList");
            for (JsonElement e : boards) {
                if (e.getAsJsonObject().get("boardName").getAsString().equals(name)) {
                    return Envelope.hyError(241005, "板块名称已存在");
                }
            }
            String id = s.store.nextId("bd");
            boards.add(Envelope.obj("boardId", id, "boardName", name, "anonymous", c.intParam("anonymous", 0) == 1,
                    "feature", c.intParam("feature", 0)));
            return Envelope.hy(Envelope.obj("circle_id", circle.get("circleId"), "board_name", name, "boardId", id,
                    "anonymous", c.intParam("anonymous", 0), "feature", c.intParam("feature", 0)));
        }));
        // BoardNameModifyRequest (circle_id, board_id, board_name, section_type): the board renamed, managers only; a
        // name another board of its section has is refused.
        s.route("/330000/v8/circle/board/update", c -> CircleRoutes.manage(s, c, circle -> {
            String name = c.param("board_name").trim();
            JsonArray boards = boardsOf(circle, c.param("board_id"));
            if (boards == null || name.isEmpty()) {
                return Envelope.hyError(241001, "no such board or no name");
            }
            JsonObject renamed = null;
            for (JsonElement e : boards) {
                JsonObject board = e.getAsJsonObject();
                if (board.get("boardId").getAsString().equals(c.param("board_id"))) {
                    renamed = board;
                } else if (board.get("boardName").getAsString().equals(name)) {
                    return Envelope.hyError(241005, "板块名称已存在");
                }
            }
            renamed.addProperty("boardName", name);
            return null;
        }));
        // BoardStatusRequest (circle_id, board_id, operation 1 online / 0 offline): the board's status, managers only.
        s.route("/330000/v8/circle/board/operate", c -> CircleRoutes.manage(s, c, circle -> {
            JsonArray boards = boardsOf(circle, c.param("board_id"));
            if (boards == null) {
                return Envelope.hyError(241001, "no such board");
            }
            for (JsonElement e : boards) {
                if (e.getAsJsonObject().get("boardId").getAsString().equals(c.param("board_id"))) {
                    e.getAsJsonObject().addProperty("boardStatus", c.intParam("operation", 0) == 1 ? 1 : 0);
                }
            }
            return null;
        }));
        // BoardMustChooseRequest (circle_id, required true/false): whether a post to the circle must pick a board, kept on the
        // circle ("circleBoardRequired", answered by the section query), managers only.
        s.route("/circle/board/required/v20", c -> CircleRoutes.manage(s, c, circle -> {
            circle.addProperty("circleBoardRequired", Boolean.parseBoolean(c.param("required")));
            return null;
        }));
        // BoardSortRequest (circle_id, section_type, board_ids "a,b,"): the section's boards kept in that order, managers only.
        s.route("/330000/v8/circle/board/order", c -> CircleRoutes.manage(s, c, circle -> {
            JsonObject section = section(s, c, circle);
            if (section == null) {
                return Envelope.hyError(241001, "no such section");
            }
            JsonArray boards = array(section, "boardList");
            JsonArray ordered = new JsonArray();
            for (String id : c.param("board_ids").split(",")) {
                for (JsonElement e : boards) {
                    if (e.getAsJsonObject().get("boardId").getAsString().equals(id)) {
                        ordered.add(e);
                    }
                }
            }
            if (ordered.size() != boards.size()) {
                return Envelope.hyError(241001, "not the section's boards");
            }
            section.add("boardList", ordered);
            return null;
        }));
        // CircleManagerLogRequest (circle_id, score: the rows listed before) -> CircleManagerLogBean: what the managers did
        // to members ("adminLog": userId, opUserId, opTypeDesc, reason, note, opTimeId), the latest first, for managers only.
        s.route("/circle/adminlog/user/list/v20", c -> CircleRoutes.manage(s, c, circle -> {
            List<JsonObject> logs = new ArrayList<>();
            for (JsonElement e : CircleRoutes.array(circle, "adminLog")) {
                logs.add(0, e.getAsJsonObject());
            }
            JsonArray rows = new JsonArray();
            JsonObject pageInfo = page(c, logs.size(), i -> {
                JsonObject log = logs.get(i);
                JsonObject user = CircleRoutes.user(s, log.get("userId").getAsString());
                user.addProperty("anonymous", false);
                String operator = log.get("opUserId").getAsString();
                rows.add(Envelope.obj("operatedUser", user, "reason", log.get("reason"), "note", log.get("note"),
                        "opUserName", CircleRoutes.user(s, operator).get("userName"), "opTypeDesc", log.get("opTypeDesc"),
                        "opUserCircleBilateral", CircleRoutes.relation(circle, operator), "opTimeId", log.get("opTimeId")));
            });
            return Envelope.hy(Envelope.obj("logList", rows, "pageInfo", pageInfo));
        }));
        // FeedOpRequest (circle_id, feed_id, op_type 1 pin / 0 unpin, _force): pins a post of the circle on the kept feed
        // (isCircleTopFeed, circleTopTime); a circle has one pinned post, so pinning another asks first (241010) and,
        // forced, unpins the one before.
        s.route("/circle/feed/operate/v20", c -> CircleRoutes.manage(s, c, circle -> {
            String circleId = circle.get("circleId").getAsString();
            JsonObject feed = post(s, circle, c.param("feed_id"));
            if (feed == null) {
                return notInCircle();
            }
            if (c.intParam("op_type", 0) != 1) {
                feed.addProperty("isCircleTopFeed", false);
                return null;
            }
            for (JsonObject pinned : topFeeds(s, circleId, true)) {
                if (pinned != feed && !"true".equals(c.param("_force"))) {
                    return Envelope.hyError(241010, "the circle has a pinned post");
                }
                pinned.addProperty("isCircleTopFeed", false);
            }
            feed.addProperty("isCircleTopFeed", true);
            feed.addProperty("circleTopTime", s.store.nextScore());
            return null;
        }));
        // NormalCircleRequest (circle_id, feed_id): a manager marks the circle's post as essence (its circle's good), or
        // takes the mark off again.
        s.route("/330000/v8/circle/feed/addGood", c -> CircleRoutes.manage(s, c, circle -> good(s, c, circle, true)));
        s.route("/330000/v8/circle/feed/rmGood", c -> CircleRoutes.manage(s, c, circle -> good(s, c, circle, false)));
        // NormalCircleRequest (circle_id, feed_id, reason, note), a manager's "移除动态": the post leaves the circle (its
        // circle_id and circle mark go) and keeps the reason and note (unlinkReason, unlinkNote).
        s.route("/330000/v8/circle/feed/unlink", c -> CircleRoutes.manage(s, c, circle -> {
            JsonObject feed = post(s, circle, c.param("feed_id"));
            if (feed == null) {
                return notInCircle();
            }
            // A repost synced to the circle (its "circles") is taken off that circle; a post sent to it leaves it.
            if (!feed.has("circles") || !feed.getAsJsonArray("circles").remove(circle.get("circleId"))) {
                feed.getAsJsonObject("sourceFeed").remove("circle_id");
                feed.getAsJsonObject("sourceFeed").remove("circle");
            }
            feed.addProperty("unlinkReason", c.param("reason"));
            feed.addProperty("unlinkNote", c.param("note"));
            return null;
        }));
        // UpdateScoreRequest (circle_id, score: the history rows listed before) -> CircleTopFeedListResponse: the pinned
        // posts (on the first page) and the posts pinned before, the last pinned first, for managers only.
        s.route("/330000/v8/circle/feed/top/list", c -> CircleRoutes.manage(s, c, circle -> {
            String circleId = circle.get("circleId").getAsString();
            JsonArray top = new JsonArray();
            if (c.param("score").isEmpty() || Double.parseDouble(c.param("score")) == 0) {
                topFeeds(s, circleId, true).forEach(feed -> top.add(topFeed(feed, 0)));
            }
            List<JsonObject> before = topFeeds(s, circleId, false);
            JsonArray history = new JsonArray();
            JsonObject pageInfo = page(c, before.size(), i -> history.add(topFeed(before.get(i), 1)));
            return Envelope.hy(Envelope.obj("topFeedList", top, "historyTopFeedList", history, "pageInfo", pageInfo));
        }));
        // NormalCircleRequest (circle_id, feed_id), a manager's "移除热点": the post leaves the circle's hot list
        // (rankRemoveTime on the kept feed).
        s.route("/circle/feed/rank/remove/v20", c -> CircleRoutes.manage(s, c, circle -> {
            JsonObject feed = post(s, circle, c.param("feed_id"));
            if (feed == null) {
                return notInCircle();
            }
            feed.addProperty("rankRemoveTime", s.store.nextScore());
            return null;
        }));
        // CircleSwitchBoardRequest (circle_id, feed_ids, to_board_id: "" for none), a manager's "move to board": the
        // posts of the circle go to that board.
        s.route("/330000/v8/circle/feed/board/update", c -> CircleRoutes.manage(s, c, circle -> {
            for (String feedId : c.param("feed_ids").split(",")) {
                JsonObject feed = post(s, circle, feedId);
                if (feed == null) {
                    return notInCircle();
                }
                feed.getAsJsonObject("sourceFeed").addProperty("boardId", c.param("to_board_id"));
            }
            return null;
        }));
        // CircleManagerLogRequest (circle_id, score: the rows listed before) -> CircleManagerLogFeedBean: the posts the
        // managers took off the hot list, the last taken off first, for managers only.
        s.route("/circle/adminlog/feed/list/v20", c -> CircleRoutes.manage(s, c, circle -> {
            String circleId = circle.get("circleId").getAsString();
            List<JsonObject> removed = s.store.list("feeds");
            removed.removeIf(feed -> !CircleRoutes.inCircle(feed, circleId) || !feed.has("rankRemoveTime"));
            removed.sort((a, b) -> Long.compare(b.get("rankRemoveTime").getAsLong(),
                    a.get("rankRemoveTime").getAsLong()));
            JsonArray feedList = new JsonArray();
            JsonObject pageInfo = page(c, removed.size(), i -> feedList.add(removed.get(i)));
            return Envelope.hy(Envelope.obj("feedList", feedList, "pageInfo", pageInfo));
        }));
        // CircleManageJoinedListBean: the circles the caller is master or admin of, the last created first.
        s.route("/circle/manage/joined/list/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonArray list = new JsonArray();
            List<JsonObject> circles = s.store.list("circles");
            for (int i = circles.size() - 1; i >= 0; i--) {
                JsonObject circle = circles.get(i);
                int role = CircleRoutes.relation(circle, CircleRoutes.userId(u));
                if (role == CircleRoutes.MASTER || role == CircleRoutes.ADMIN) {
                    list.add(Envelope.obj("circleId", circle.get("circleId"), "circleName", circle.get("circleName"),
                            "circleLogo", circle.get("circleLogo"), "circleBilateral", role,
                            "newHandleCount", CircleRoutes.array(circle, "adminRequests").size()));
                }
            }
            return Envelope.hy(Envelope.obj("list", list, "pageInfo", Envelope.obj("hasMore", false, "score", 0)));
        });
    }

    /** The circle's section of the call's section_type; the circle keeps the sections it shows from then on. */
    private static JsonObject section(LocalServer s, LocalServer.Call c, JsonObject circle) {
        if (!circle.has("sections")) {
            circle.add("sections", CircleRoutes.show(s, circle, CircleRoutes.userId(c.user())).getAsJsonArray("sections"));
        }
        for (JsonElement e : circle.getAsJsonArray("sections")) {
            if (e.getAsJsonObject().get("sectionType").getAsInt() == c.intParam("section_type", 1)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The board list of the circle's section that holds the board, or null. */
    private static JsonArray boardsOf(JsonObject circle, String boardId) {
        if (!circle.has("sections")) {
            return null;
        }
        for (JsonElement section : circle.getAsJsonArray("sections")) {
            JsonArray boards = section.getAsJsonObject().getAsJsonArray("boardList");
            for (JsonElement e : boards == null ? new JsonArray() : boards) {
                if (e.getAsJsonObject().get("boardId").getAsString().equals(boardId)) {
                    return boards;
                }
            }
        }
        return null;
    }

    private static JsonArray array(JsonObject o, String key) {
        return CircleRoutes.array(o, key);
    }

    interface Row {
        void add(int index);
    }

    /**
     * Adds the rows of one page of a list of this size: those after the call's score (the count of rows listed
     * before), at most count (15 by default); answers the PageInfoBean with the next score.
     */
    /** The kept post feedId if it was posted in the circle, else null. */
    private static JsonObject post(LocalServer s, JsonObject circle, String feedId) {
        JsonObject feed = s.store.find("feeds", "feedId", feedId);
        return feed != null && CircleRoutes.inCircle(feed, circle.get("circleId").getAsString()) ? feed : null;
    }

    /** Sets the essence mark of the call's post (feed_id) in the circle; null when done. */
    private static JsonObject good(LocalServer s, LocalServer.Call c, JsonObject circle, boolean good) {
        JsonObject feed = post(s, circle, c.param("feed_id"));
        if (feed == null) {
            return notInCircle();
        }
        JsonObject source = feed.getAsJsonObject("sourceFeed");
        if (!source.has("circle")) {
            CircleRoutes.markIn(s, source, circle.get("circleId").getAsString());
        }
        source.getAsJsonObject("circle").addProperty("good", good);
        return null;
    }

    private static JsonObject notInCircle() {
        return Envelope.hyError(241001, "no such post in the circle");
    }

    static JsonObject page(LocalServer.Call c, int size, Row row) {
        int from = (int) Math.max(0, Double.parseDouble(c.param("score").isEmpty() ? "0" : c.param("score")));
        int to = Math.min(size, from + (c.intParam("count", 0) > 0 ? c.intParam("count", 0) : 15));
        for (int i = from; i < to; i++) {
            row.add(i);
        }
        return Envelope.obj("score", to, "hasMore", to < size, "infoCount", to - from, "totalCount", size);
    }

    /** The circle's posts pinned now (or pinned before and not now), the last pinned first. */
    private static List<JsonObject> topFeeds(LocalServer s, String circleId, boolean pinned) {
        List<JsonObject> feeds = s.store.list("feeds");
        feeds.removeIf(feed -> !CircleRoutes.inCircle(feed, circleId) || !feed.has("circleTopTime")
                || feed.get("isCircleTopFeed").getAsBoolean() != pinned);
        feeds.sort((a, b) -> Long.compare(b.get("circleTopTime").getAsLong(), a.get("circleTopTime").getAsLong()));
        return feeds;
    }

    /** A pinned post as CircleTopFeedBean (topType 0 pinned now, 1 pinned before). */
    private static JsonObject topFeed(JsonObject feed, int topType) {
        JsonObject source = feed.getAsJsonObject("sourceFeed");
        return Envelope.obj("feedId", feed.get("feedId"), "userId", source.get("userId"), "userName", source.get("userName"),
                "avatar", source.get("avatar"), "content", source.get("content"), "topType", topType);
    }

    /** A banned word as CircleBanWordBean. */
    private static JsonObject keyword(JsonObject kept) {
        return Envelope.obj("keyword_id", kept.get("keywordId"), "keyword", kept.get("keyword"));
    }

    private static String date(long millis) {
        return new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date(millis));
    }

    private static Object matchKeywords(LocalServer s, LocalServer.Call c, List<String> texts) {
        if (c.user() == null) {
            return UserRoutes.signedOut();
        }
        JsonObject circle = CircleRoutes.circle(s, c.param("circle_id"));
        if (circle == null) {
            return Envelope.hyError(CircleRoutes.CIRCLE_UNAVAILABLE, "circle unavailable");
        }
        boolean hit = false;
        for (JsonElement k : CircleRoutes.array(circle, "keywords")) {
            for (String text : texts) {
                hit |= text.contains(k.getAsJsonObject().get("keyword").getAsString());
            }
        }
        return Envelope.hy(Envelope.obj("hitResult", hit));
    }
}
