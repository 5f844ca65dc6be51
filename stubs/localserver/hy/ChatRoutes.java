// Stand-in for app A's chat service: one-to-one and group messages, groups, the mask party rooms, chat uploads and the messages inbox.
package localserver.hy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static localserver.Envelope.str;

import localserver.Envelope;
import localserver.LocalServer;
import localserver.LocalServers;

/**
 * Every message sent is kept in list "chat_msgs" with an event id ("eid") and pushed on the
 * broker's direct_message topic; a poll hands each user the messages sent to them after the last
 * event id they acknowledged. Groups ("chat_groups") have numeric ids, as the app parses them as
 * numbers. The chat service answers with status 200; the inbox, user query, recall and photo
 * download call, like the rest of app A's servers, with 100000.
 */
public final class ChatRoutes {
    private static final String FILES = "/dm/files/";
    private static final int CHAT_OK = Envelope.PASSPORT_OK;
    /** Per user: the last private and group event ids they polled up to. */
    private static final Map<String, long[]> CURSORS = new HashMap<>();
    private static long eid;
    private static long groupIds = 1000;

    private ChatRoutes() {
    }

    public static void register(LocalServer s) {
        s.route("/dm/api/v2/init", c -> ok(Envelope.obj("unknown_message_text", "",
                "group_init", Envelope.obj("member_ceiling", 500, "member_floor_allow_invite", 40))));
        s.route("/dm/api/v2/login", c -> {
            JsonObject u = c.user();
            return u == null ? UserRoutes.signedOut() : ok(Envelope.obj("recent_msgs", new JsonArray()));
        });
        s.route("/dm/api/v2/logout", c -> ok(null));
        // Its callers (logout) read status 100000, as on app A's other servers.
        s.route("/dm/api/v2/mqtt/cid", c -> Envelope.hy(null));

        s.route("/dm/api/v2/need_sync", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = id(u);
            long[] cursor = cursor(me);
            boolean need = false;
            for (JsonObject m : s.store.list("chat_msgs")) {
                if (forUser(s, m, me) && m.get("eid").getAsLong() > (isGroup(m) ? cursor[1] : cursor[0])) {
                    need = true;
                    break;
                }
            }
            return ok(Envelope.obj("need_sync", need ? 1 : 0));
        });

        s.route("/dm/api/v2/poll", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = id(u);
            long[] cursor = cursor(me);
            // The event ids sent acknowledge what the client stored; empty ones mean "from where I was".
            if (!c.param("last_priv_eid").isEmpty()) {
                cursor[0] = Math.max(cursor[0], c.longParam("last_priv_eid", cursor[0]));
            }
            if (!c.param("last_grp_eid").isEmpty()) {
                cursor[1] = Math.max(cursor[1], c.longParam("last_grp_eid", cursor[1]));
            }
            int limit = c.intParam("limit", 1000);
            Map<String, JsonObject> priv = new LinkedHashMap<>();
            Map<String, JsonObject> grp = new LinkedHashMap<>();
            long privEid = cursor[0];
            long grpEid = cursor[1];
            int n = 0;
            for (JsonObject m : s.store.list("chat_msgs")) {
                if (n >= limit || !forUser(s, m, me)) {
                    continue;
                }
                long e = m.get("eid").getAsLong();
                boolean group = isGroup(m);
                if (e <= (group ? cursor[1] : cursor[0])) {
                    continue;
                }
                JsonObject msg = m.getAsJsonObject("msg");
                String key = group ? msg.get("group_id").getAsString() : str(msg, "from_user_id");
                Map<String, JsonObject> into = group ? grp : priv;
                JsonObject out = into.get(key);
                if (out == null) {
                    out = group
                            ? Envelope.obj("group_id", key, "conversation_id", key, "msgs", new JsonArray())
                            : Envelope.obj("from_user_id", key, "to_user_id", me,
                            "conversation_id", "conv_" + me + "_" + key, "msgs", new JsonArray());
                    into.put(key, out);
                }
                out.getAsJsonArray("msgs").add(Envelope.obj("id", str(msg, "id"), "send_time", msg.get("send_time"), "msg", msg));
                if (group) {
                    grpEid = e;
                } else {
                    privEid = e;
                }
                n++;
            }
            JsonArray privMsgs = new JsonArray();
            priv.values().forEach(privMsgs::add);
            JsonArray grpMsgs = new JsonArray();
            grp.values().forEach(grpMsgs::add);
            return ok(Envelope.obj("priv_eid", String.valueOf(privEid), "grp_eid", String.valueOf(grpEid),
                    "need_sync", 0, "priv_msgs", privMsgs, "grp_msgs", grpMsgs));
        });

        // A one-to-one message: its fields are the form's.
        s.route("/dm/api/v2/send", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String to = c.param("to_user_id");
            String roomId = c.param("room_id");
            if (!roomId.isEmpty()) {
                // A mask party room's message: it reaches the room's other members through the broker.
                JsonObject room = s.store.find("mask_rooms", "room_id", roomId);
                if (room == null || !members(room).contains(id(u))) {
                    return Envelope.hyError(802410, "no such room");
                }
                JsonObject msg = message(s, id(u), null, null, c.intParam("type", 0), c.param("message"));
                msg.addProperty("room_id", roomId);
                msg.addProperty("category", 3);
                return ok(Envelope.obj("msg_data", send(s, msg)));
            }
            if (to.isEmpty()) {
                return Envelope.hyError(801400, "no receiver");
            }
            // A receiver who blocked the sender (b_list) is kept from their messages.
            if (ProfileRoutes.listed(s, to, "b_list", id(u))) {
                return Envelope.hyError(801401, "blocked by the receiver");
            }
            JsonObject msg = message(s, id(u), to, null, c.intParam("type", 0), c.param("message"));
            copyMedia(c, msg);
            return ok(Envelope.obj("msg_data", send(s, msg)));
        });

        // A group message as a multipart form, with its picture or voice file.
        s.route("/dm/api/v2/group/send", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject group = s.store.find("chat_groups", "group_id", c.param("group_id"));
            if (group == null || !members(group).contains(id(u))) {
                return Envelope.hyError(802428, "not in this group");
            }
            JsonObject msg = message(s, id(u), null, c.param("group_id"), c.intParam("type", 0), c.param("message"));
            msg.addProperty("at_user_ids", c.param("at_user_ids"));
            for (LocalServer.FilePart part : c.files) {
                String url = keep(s, part);
                if (part.name.equals("audio")) {
                    msg.addProperty("audio_url", url);
                    msg.addProperty("audio_second", c.intParam("audio_second", 0));
                } else {
                    int[] size = LocalServer.imageSize(part.bytes);
                    msg.addProperty("img_url", url);
                    msg.addProperty("img_small_url", url);
                    msg.addProperty("img_original_url", url);
                    msg.addProperty("img_name", part.fileName);
                    msg.addProperty("img_small_name", part.fileName);
                    msg.addProperty("img_w", size[0]);
                    msg.addProperty("img_h", size[1]);
                    msg.addProperty("img_small_w", size[0]);
                    msg.addProperty("img_small_h", size[1]);
                }
            }
            return ok(Envelope.obj("msg_data", send(s, msg)));
        });

        // Messages stored empty on the device, by id.
        s.route("/dm/api/v2/msgs", c -> {
            JsonArray found = new JsonArray();
            for (String id : c.param("msg_ids").split(",")) {
                JsonObject m = byId(s, id.trim());
                if (m != null) {
                    found.add(m.getAsJsonObject("msg"));
                }
            }
            return ok(Envelope.obj("msg_datas", found));
        });

        s.route("/dm/api/v2/recall", c -> {
            JsonObject u = c.user();
            JsonObject m = byId(s, c.param("msg_id"));
            if (u == null || m == null || !id(u).equals(str(m.getAsJsonObject("msg"), "from_user_id"))) {
                return Envelope.hyError(801413, "cannot recall");
            }
            m.getAsJsonObject("msg").addProperty("status", 1);
            // The app takes a recall as done on the app server's success status alone (isStatusOk).
            return Envelope.hy(null);
        });

        LocalServer.Handler repost = c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject body = c.body.isEmpty() ? new JsonObject() : JsonParser.parseString(c.body).getAsJsonObject();
            JsonArray sent = new JsonArray();
            for (JsonElement to : array(body, "to_user_ids")) {
                sent.add(send(s, repostMessage(s, id(u), to.getAsString(), null, body)));
            }
            for (JsonElement g : array(body, "group_ids")) {
                JsonObject group = s.store.find("chat_groups", "group_id", g.getAsString());
                if (group != null && members(group).contains(id(u))) {
                    sent.add(send(s, repostMessage(s, id(u), null, g.getAsString(), body)));
                }
            }
            return ok(Envelope.obj("success_msgs", sent, "fail_msgs", new JsonArray(),
                    "msg_data", sent.size() > 0 ? sent.get(0) : null));
        };
        s.route("/dm/api/v2/repost/users", repost);
        s.route("/dm/api/v2/repost/groups", repost);

        // A greeting to a customer-service account in the user's name.
        s.route("/dm/api/v2/chucp/send", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String service = c.param("to_user_id");
            return ok(Envelope.obj("msg_data", send(s, message(s, id(u), service, null, 0, "你好"))));
        });
        s.route("/dm/api/v2/chucp/enter", c -> ok(null));
        // A request for the original of a feed's photo (DownloadPicRequest): it reaches the author as a card of the feed.
        s.route("/dm/api/v2/photo/download/call", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject feed = s.store.find("feeds", "feedId", c.param("call_feed_id"));
            if (feed == null || s.store.userById(c.param("call_user_id")) == null) {
                return Envelope.hyError(801400, "no such feed");
            }
            JsonObject msg = message(s, id(u), c.param("call_user_id"), null, 3, "");
            feedCard(msg, feed);
            JsonArray sent = new JsonArray();
            sent.add(send(s, msg));
            // The app takes the call as done on the app server's success status (isStatusOk), as for a recall.
            return Envelope.hy(Envelope.obj("success_msgs", sent, "fail_msgs", new JsonArray()));
        });

        // Groups.
        s.route("/dm/api/v2/group/create", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            if (overLimit(s, id(u), true)) {
                return Envelope.hyError(802420, "created groups over the limit");
            }
            JsonArray members = new JsonArray();
            members.add(id(u));
            for (String id : c.param("user_list").split(",")) {
                if (!id.trim().isEmpty() && s.store.userById(id.trim()) != null) {
                    members.add(id.trim());
                }
            }
            String groupId;
            synchronized (ChatRoutes.class) {
                groupId = String.valueOf(++groupIds);
            }
            JsonObject group = Envelope.obj("group_id", groupId, "name", c.param("name"), "create_user", id(u),
                    "members", members, "notify_type", c.intParam("notify_type", 1),
                    "save_group", c.intParam("save_group", 0), "invite_permission", 0, "bulletin", "", "bulletin_time", 0L);
            s.store.add("chat_groups", group);
            return ok(groupInfo(s, group, id(u)));
        });
        s.route("/dm/api/v2/group/info", c -> {
            JsonObject group = s.store.find("chat_groups", "group_id", c.param("group_id"));
            return group == null ? Envelope.hyError(802400, "no such group")
                    : ok(groupInfo(s, group, c.user() == null ? "" : id(c.user())));
        });
        s.route("/dm/api/v2/group/settings", c -> {
            JsonObject u = c.user();
            JsonObject group = s.store.find("chat_groups", "group_id", c.param("group_id"));
            if (u == null || group == null || !members(group).contains(id(u))) {
                return Envelope.hyError(802400, "no such group");
            }
            for (String key : new String[]{"name", "invite_permission"}) {
                if (!c.param(key).isEmpty()) {
                    group.addProperty(key, c.param(key));
                }
            }
            // notify_type and save_group: the caller's own switches, kept per member ("notify_types", "save_groups").
            for (String key : new String[]{"notify_type", "save_group"}) {
                if (!c.param(key).isEmpty()) {
                    perMember(group, key + "s").addProperty(id(u), c.intParam(key, 0));
                }
            }
            if (!c.param("bulletin").isEmpty()) {
                group.addProperty("bulletin", c.param("bulletin"));
                group.addProperty("bulletin_time", System.currentTimeMillis());
                group.addProperty("bulletin_user", id(u));
            }
            // gnickname: the caller's nickname in this group, kept per member ("gnicknames": user id -> nickname).
            if (!c.param("gnickname").isEmpty()) {
                perMember(group, "gnicknames").addProperty(id(u), c.param("gnickname"));
            }
            return ok(groupInfo(s, group, id(u)));
        });
        s.route("/dm/api/v2/group/bulletin", c -> {
            JsonObject group = s.store.find("chat_groups", "group_id", c.param("group_id"));
            if (group == null) {
                return Envelope.hyError(802400, "no such group");
            }
            JsonObject author = s.store.userById(str(group, "bulletin_user"));
            return ok(Envelope.obj("content", str(group, "bulletin"), "create_time", group.get("bulletin_time"),
                    "create_user", str(group, "bulletin_user"),
                    "userName", author == null ? "" : str(author, "userName"),
                    "avatar", author == null ? "" : str(author, "avatar")));
        });
        s.route("/dm/api/v2/group/config", c -> {
            JsonObject u = c.user();
            JsonArray list = new JsonArray();
            if (u != null) {
                for (JsonObject g : s.store.list("chat_groups")) {
                    if (members(g).contains(id(u))) {
                        list.add(Envelope.obj("group_id", str(g, "group_id"), "gnickname", str(g, "name"),
                                "notify_type", own(g, "notify_type", id(u)), "save_group", own(g, "save_group", id(u))));
                    }
                }
            }
            return ok(Envelope.obj("conf_list", list));
        });
        // ChatApi.getSavedGroups: the caller's groups that the caller saved to the contacts (own save_group 1), as
        // conversations (SavedGroupConversationListResponse), all on the first page.
        s.route("/dm/api/v2/group/saved", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonArray list = new JsonArray();
            if (c.intParam("page", 0) == 0) {
                for (JsonObject g : s.store.list("chat_groups")) {
                    if (members(g).contains(id(u)) && own(g, "save_group", id(u)) == 1) {
                        list.add(Envelope.obj("conversationId", str(g, "group_id"), "name", str(g, "name"), "isGroup", 1,
                                "userCount", members(g).size(), "groupContact", 1));
                    }
                }
            }
            return ok(Envelope.obj("group_infos", list, "hasMore", false));
        });
        // GroupApi.addMembers (MemberListRequest: group_id, user_list comma separated) -> AddMemberResponse: the users added.
        s.route("/dm/api/v2/group/member/add", c -> {
            JsonObject u = c.user();
            JsonObject group = s.store.find("chat_groups", "group_id", c.param("group_id"));
            if (u == null || group == null || !members(group).contains(id(u))) {
                return Envelope.hyError(802400, "no such group");
            }
            JsonArray valid = new JsonArray();
            for (String id : c.param("user_list").split(",")) {
                if (!id.trim().isEmpty() && !members(group).contains(id.trim()) && s.store.userById(id.trim()) != null) {
                    group.getAsJsonArray("members").add(id.trim());
                    valid.add(id.trim());
                }
            }
            if (!valid.isEmpty()) {
                // The group hears of it (type 115, extra_data: operator_info and added_info {users}), the adder too.
                JsonArray users = new JsonArray();
                valid.forEach(id -> users.add(Envelope.obj("suid", id.getAsString(), "userName", str(s.store.userById(id.getAsString()), "userName"))));
                JsonObject notice = message(s, id(u), null, str(group, "group_id"), 115, "");
                notice.add("extra_data", Envelope.obj("operator_info", Envelope.obj("suid", id(u), "userName", str(u, "userName")),
                        "added_info", Envelope.obj("users", users)));
                send(s, notice);
            }
            return ok(Envelope.obj("group_id", str(group, "group_id"), "valid_users", valid));
        });
        // GroupApi.deleteMembers (AddMemberRequest: group_id, user_list comma separated): the group's creator takes those
        // users out of its members.
        s.route("/dm/api/v2/group/member/delete", c -> removeMembers(s, c, List.of(c.param("user_list").split(","))));
        // GroupApi.kickMember (GroupKickRequest: group_id, invitee_id): the group's creator takes that user out of its members.
        s.route("/dm/api/v2/group/kick", c -> removeMembers(s, c, List.of(c.param("invitee_id"))));
        // GroupApi.deleteGroup (ChatGroupInfoRequest: group_id): the caller leaves; the creator's leaving ends the group.
        s.route("/dm/api/v2/group/delete", c -> {
            JsonObject u = c.user();
            JsonObject group = s.store.find("chat_groups", "group_id", c.param("group_id"));
            if (u == null || group == null || !members(group).contains(id(u))) {
                return Envelope.hyError(802400, "no such group");
            }
            if (id(u).equals(str(group, "create_user"))) {
                s.store.removeIf("chat_groups", g -> g == group);
            } else {
                group.getAsJsonArray("members").asList().removeIf(e -> e.getAsString().equals(id(u)));
            }
            return ok(null);
        });
        // The clean-up page of a user over a group limit (ClearGroupRequest: offset, limit) -> ClearGroupResponse: the groups
        // the caller created (created) or is in without having created them (joined), in the order they were made.
        s.route("/dm/api/v2/group/created", c -> c.user() == null ? UserRoutes.signedOut() : clearPage(s, c, true));
        s.route("/dm/api/v2/group/joined", c -> c.user() == null ? UserRoutes.signedOut() : clearPage(s, c, false));
        // DisbandGroupRequest (group_ids, comma separated) -> DisbandGroupResponse: of those, the caller's own groups end
        // (disband) or the caller leaves the others (batch_quit).
        s.route("/dm/api/v2/group/disband", c -> c.user() == null ? UserRoutes.signedOut() : clear(s, c, true));
        s.route("/dm/api/v2/group/batch_quit", c -> c.user() == null ? UserRoutes.signedOut() : clear(s, c, false));
        // GroupInviteApi (InviteGroupMemberRequest: group_id, invitee_id_list comma separated): members added by the
        // card the inviter sent; each invitee's card is kept in "chat_invite_cards".
        s.route("/dm/api/v1/group/invite", c -> {
            JsonObject u = c.user();
            JsonObject group = s.store.find("chat_groups", "group_id", c.param("group_id"));
            if (u == null || group == null || !members(group).contains(id(u))) {
                return Envelope.hyError(802400, "no such group");
            }
            JsonArray members = group.getAsJsonArray("members");
            for (String id : c.param("invitee_id_list").split(",")) {
                if (!id.trim().isEmpty() && !members(group).contains(id.trim()) && s.store.userById(id.trim()) != null) {
                    members.add(id.trim());
                    s.store.add("chat_invite_cards", Envelope.obj("card_id", s.store.nextId("card"), "group_id", str(group, "group_id"),
                            "inviter_id", id(u), "invitee_id", id.trim()));
                }
            }
            return ok(Envelope.obj("group_id", str(group, "group_id")));
        });
        // InviteApi.invite (GroupInviteRequest: card_id, group_id, inviter_id, invitee_id) -> GroupInviteInfoResponse:
        // the group of a kept invite card as the caller stands to it (0 can join, 1 inviter left, 2 in the group).
        s.route("/dm/api/v2/group/invite", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            // Joining through an invite link (GroupLinkInviteRequest: code): the caller becomes a member of its group.
            JsonObject link = c.param("card_id").isEmpty() ? s.store.find("chat_invite_links", "code", c.param("code")) : null;
            JsonObject linked = link == null ? null : s.store.find("chat_groups", "group_id", str(link, "group_id"));
            if (linked != null) {
                if (!members(linked).contains(id(u))) {
                    if (overLimit(s, id(u), false)) {
                        return Envelope.hyError(802430, "joined groups over the limit");
                    }
                    linked.getAsJsonArray("members").add(id(u));
                }
                return inviteInfo(s, str(link, "group_id"), str(link, "inviter_id"), id(u));
            }
            JsonObject card = s.store.find("chat_invite_cards", "card_id", c.param("card_id"));
            if (card == null || !str(card, "group_id").equals(c.param("group_id"))) {
                return Envelope.hyError(802406, "invite expired");
            }
            return inviteInfo(s, str(card, "group_id"), str(card, "inviter_id"), id(u));
        });
        // InviteApi.inviteByGroupLink (GroupLinkInviteRequest: code) -> GroupInviteInfoResponse of the group whose
        // invite link (list "chat_invite_links": code, group_id, inviter_id) carries the code.
        s.route("/dm/api/v2/group/invite/link", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject link = s.store.find("chat_invite_links", "code", c.param("code"));
            if (link == null) {
                return Envelope.hyError(802406, "invite expired");
            }
            return inviteInfo(s, str(link, "group_id"), str(link, "inviter_id"), id(u));
        });

        // Chunked upload of big files, by the file's md5: the server says which chunks it lacks.
        s.route("/dm/api/v2/upload/chunk_md5", c -> {
            JsonObject done = s.store.find("chat_uploads", "checksum", c.param("checksum"));
            return done == null ? Envelope.hyError(802404, "not uploaded") : ok(Envelope.obj("url", str(done, "url")));
        });
        s.route("/dm/api/v2/upload/chunk_indices", c -> {
            int total = c.intParam("total", 0);
            JsonArray missing = new JsonArray();
            for (int i = 1; i <= total; i++) {
                missing.add(i);
            }
            return ok(Envelope.obj("indices", missing));
        });
        s.route("/dm/api/v2/upload/chunk", c -> {
            if (c.files.isEmpty()) {
                return Envelope.hyError(400, "no chunk");
            }
            String checksum = c.param("checksum");
            int total = c.intParam("total", 1);
            int index = c.intParam("index", 1);
            Map<Integer, byte[]> parts = CHUNKS.computeIfAbsent(checksum, k -> new HashMap<>());
            parts.put(index, c.files.get(0).bytes);
            if (parts.size() >= total) {
                java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
                for (int i = 1; i <= total; i++) {
                    byte[] b = parts.get(i);
                    if (b != null) {
                        all.write(b, 0, b.length);
                    }
                }
                String url = keep(s, c.files.get(0).fileName, all.toByteArray());
                s.store.add("chat_uploads", Envelope.obj("checksum", checksum, "url", url));
                CHUNKS.remove(checksum);
                return ok(Envelope.obj("url", url));
            }
            return ok(null);
        });

        // Chat uploads on the app server: a picture (ChatImageData) and a voice (AudioBean).
        s.route("/330000/v8/upload/pic/chat", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            if (c.files.isEmpty()) {
                return Envelope.hyError(400, "no file");
            }
            LocalServer.FilePart part = c.files.get(0);
            int[] size = LocalServer.imageSize(part.bytes);
            return Envelope.hy(Envelope.obj("url", keep(s, part), "width", size[0], "height", size[1]));
        });
        s.route("/330000/v8/upload/audio/chat", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            if (c.files.isEmpty()) {
                return Envelope.hyError(400, "no file");
            }
            return Envelope.hy(Envelope.obj("url", keep(s, c.files.get(0))));
        });

        // Users' names, avatars and relation to the caller (UserApi.queryUsers).
        s.route("/330000/v6/users/query", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonArray infos = new JsonArray();
            for (String id : c.param("rela_ids").split(",")) {
                JsonObject other = s.store.userById(id.trim());
                if (other != null) {
                    boolean out = s.store.follows(id(u), id.trim());
                    boolean in = s.store.follows(id.trim(), id(u));
                    infos.add(Envelope.obj("userId", id.trim(), "userName", str(other, "userName"),
                            "avatar", str(other, "avatar"), "alias", "",
                            "bilateral", out && in ? 2 : out ? 1 : in ? 3 : 0));
                }
            }
            return Envelope.hy(Envelope.obj("userInfos", infos));
        });

        // The mask party: list "mask_parties" holds the party activities ({"activity_id", "session_id",
        // "expire_at" (ms), "room_jump_url"}), list "mask_rooms" the rooms its matching made
        // ({"room_id", "activity_id", "members": [user ids], "roles": [{"role_id", "suid", "role_name":
        // {"role_name"}, "role_avatar": {}}]}). The list answers the caller's rooms of the party running now.
        s.route("/dm/api/v2/room/list", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject party = s.store.list("mask_parties").stream()
                    .filter(p -> p.get("expire_at").getAsLong() > System.currentTimeMillis()).findFirst().orElse(null);
            if (party == null) {
                return ok(Envelope.obj("rooms", new JsonArray(), "expire_at", 0L, "session_id", "", "activity_id", "",
                        "room_jump_url", ""));
            }
            JsonArray rooms = new JsonArray();
            for (JsonObject room : s.store.list("mask_rooms")) {
                if (str(room, "activity_id").equals(str(party, "activity_id")) && members(room).contains(id(u))) {
                    rooms.add(roomOf(room, party));
                }
            }
            return ok(Envelope.obj("rooms", rooms, "expire_at", party.get("expire_at"), "session_id", str(party, "session_id"),
                    "activity_id", str(party, "activity_id"), "room_jump_url", str(party, "room_jump_url")));
        });
        s.route("/dm/api/v2/room/info", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject room = s.store.find("mask_rooms", "room_id", c.param("room_id"));
            if (room == null || !members(room).contains(id(u))) {
                return Envelope.hyError(802410, "no such room");
            }
            JsonObject party = s.store.list("mask_parties").stream()
                    .filter(p -> str(p, "activity_id").equals(str(room, "activity_id"))).findFirst().orElse(new JsonObject());
            return ok(roomOf(room, party));
        });
        s.route("/dm/api/v2/room/invite_info", c -> Envelope.hyError(802410, "no such room"));
        s.route("/dm/api/v2/room/accept", c -> Envelope.hyError(802410, "no such room"));
        // Leaving takes the caller out of the room's members.
        s.route("/dm/api/v2/room/leave", c -> {
            JsonObject u = c.user();
            JsonObject room = s.store.find("mask_rooms", "room_id", c.param("room_id"));
            if (u != null && room != null) {
                room.getAsJsonArray("members").remove(new JsonPrimitive(id(u)));
            }
            return ok(null);
        });

        registerInbox(s);
    }

    /**
     * The messages inbox: comments, likes and follows addressed to the user (list "inbox", one
     * record per notice with its "to" user) and the system notifications.
     */
    private static void registerInbox(LocalServer s) {
        s.route("/user/msg/list/v21", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            // MessageRequestBean.type: "1" the follow tab (notices of users the caller follows), "2" the other tab (of the
            // others); a notice of no user is on both.
            String type = c.param("type");
            JsonArray list = new JsonArray();
            for (JsonObject n : s.store.list("inbox")) {
                String actor = actorOf(n);
                if (id(u).equals(str(n, "to")) && !n.has("notification")
                        && (type.isEmpty() || actor.isEmpty() || "1".equals(type) == s.store.follows(id(u), actor))) {
                    list.add(n);
                }
            }
            // A map sign kept for the user (list "mapSigns", CampusRoutes) is a notice of no user (msgType 17) that opens it on its circle's map.
            for (JsonObject sign : s.store.list("mapSigns")) {
                if (id(u).equals(str(sign, "userId"))) {
                    list.add(Envelope.obj("msgId", sign.get("signId"), "msgType", 17, "status", 1, "msgDesc", sign.get("signName"),
                            "timestamp", sign.get("timeId"), "sign", sign));
                }
            }
            return Envelope.hy(Envelope.obj("msgList", list,
                    "pageInfo", Envelope.obj("score", 0, "hasMore", false, "infoCount", list.size())));
        });
        s.route("/user/msg/notification/list/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            // MessageRequestBean.type: "1" the app's notices, "2" the errand notices (a notice's noticeType, "1" when it has none).
            String type = c.param("type");
            JsonArray list = new JsonArray();
            for (JsonObject n : s.store.list("inbox")) {
                String kind = str(n, "noticeType").isEmpty() ? "1" : str(n, "noticeType");
                if (id(u).equals(str(n, "to")) && n.has("notification") && (type.isEmpty() || type.equals(kind))) {
                    list.add(n);
                }
            }
            return Envelope.hy(Envelope.obj("list", list,
                    "pageInfo", Envelope.obj("score", 0, "hasMore", false, "infoCount", list.size())));
        });
        s.route("/user/msg/delete/v20", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String ids = "," + c.param("msg_id") + ",";
            s.store.removeIf("inbox", n -> id(u).equals(str(n, "to")) && ids.contains("," + str(n, "msgId") + ","));
            return Envelope.hy(null);
        });
    }

    /** The user a notice is of (headInfo.actors[0].userId), "" for none. */
    private static String actorOf(JsonObject notice) {
        JsonArray actors = array(notice.has("headInfo") ? notice.getAsJsonObject("headInfo") : new JsonObject(), "actors");
        return actors.isEmpty() ? "" : str(actors.get(0).getAsJsonObject(), "userId");
    }

    private static final Map<String, Map<Integer, byte[]>> CHUNKS = new HashMap<>();

    private static JsonObject ok(Object data) {
        return Envelope.obj("status", CHAT_OK, "msg", "", "message", "", "data", data);
    }

    private static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    private static synchronized long[] cursor(String user) {
        return CURSORS.computeIfAbsent(user, k -> new long[2]);
    }

    private static boolean isGroup(JsonObject record) {
        return !str(record.getAsJsonObject("msg"), "group_id").isEmpty();
    }

    /**
     * A message reaches its receiver, or every group member but the sender (the added-members notice, type 115, its
     * sender too: the server makes it); room messages go by the broker only.
     */
    private static boolean forUser(LocalServer s, JsonObject record, String me) {
        JsonObject msg = record.getAsJsonObject("msg");
        if ((me.equals(str(msg, "from_user_id")) && msg.get("type").getAsInt() != 115) || !str(msg, "room_id").isEmpty()) {
            return false;
        }
        if (isGroup(record)) {
            JsonObject group = s.store.find("chat_groups", "group_id", str(msg, "group_id"));
            return group != null && members(group).contains(me);
        }
        return me.equals(str(msg, "to_user_id"));
    }

    private static JsonObject message(LocalServer s, String from, String to, String groupId, int type, String text) {
        JsonObject msg = Envelope.obj("id", s.store.nextId("m"), "from_user_id", from, "type", type, "msg", text,
                "status", 0, "send_time", s.store.nextScore(), "category", groupId == null ? 0 : 1);
        if (to != null) {
            msg.addProperty("to_user_id", to);
        }
        if (groupId != null) {
            msg.addProperty("group_id", groupId);
        }
        return msg;
    }

    /** A forwarded feed, comment or card: its fields come from the JSON body. */
    private static JsonObject repostMessage(LocalServer s, String from, String to, String groupId, JsonObject body) {
        JsonObject msg = message(s, from, to, groupId, body.has("type") ? body.get("type").getAsInt() : 3, str(body, "message"));
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getKey().startsWith("feed_") || e.getKey().startsWith("comment_") || e.getKey().startsWith("circle")) {
                msg.add(e.getKey(), e.getValue());
            }
        }
        // A feed repost names only its feed (ChatRepostRequest): the card is made from the feed as kept here.
        JsonObject feed = body.has("feed_id") && !body.has("feed_user_name") ? s.store.find("feeds", "feedId", str(body, "feed_id")) : null;
        if (feed != null) {
            feedCard(msg, feed);
        }
        return msg;
    }

    /** A kept feed as a chat card (ChatMsgResponse's feed_* fields): its author, text, template and pictures. */
    private static void feedCard(JsonObject msg, JsonObject feed) {
        JsonObject source = feed.getAsJsonObject("sourceFeed");
        int stpl = source.get("stpl").getAsInt();
        msg.addProperty("feed_user_id", str(source, "userId"));
        msg.addProperty("feed_user_name", str(source, "userName"));
        msg.addProperty("feed_user_avatar_url", str(source, "avatar"));
        msg.addProperty("feed_content", str(source, "content"));
        // The app's own card (fillFeedShareMsg) names template 7 as type 3.
        msg.addProperty("feed_type", String.valueOf(stpl == 7 ? 3 : stpl));
        msg.addProperty("feed_url", "hyapp://app.example/feedDetail?feedId=" + str(feed, "feedId"));
        JsonArray imgs = new JsonArray();
        if (source.has("picFeed")) {
            for (JsonElement e : source.getAsJsonObject("picFeed").getAsJsonArray("pics")) {
                JsonObject pic = e.getAsJsonObject();
                imgs.add(Envelope.obj("url", pic.get("bp"), "width", pic.get("bw"), "height", pic.get("bh")));
            }
        }
        msg.add("feed_imgs", imgs);
    }

    private static void copyMedia(LocalServer.Call c, JsonObject msg) {
        for (Map.Entry<String, String> e : c.params.entrySet()) {
            String k = e.getKey();
            if (k.startsWith("img_") || k.startsWith("audio_") || k.startsWith("feed_") || k.startsWith("comment_")
                    || k.equals("image_original_md5")) {
                msg.addProperty(k, e.getValue());
            }
        }
        if (msg.has("img_url") && !msg.has("img_original_url")) {
            msg.addProperty("img_original_url", str(msg, "img_url"));
        }
    }

    /** Stores the message under the next event id and pushes it on the direct_message topic. */
    private static JsonObject send(LocalServer s, JsonObject msg) {
        long e;
        synchronized (ChatRoutes.class) {
            e = ++eid;
        }
        s.store.add("chat_msgs", Envelope.obj("eid", e, "msg", msg));
        if (LocalServers.mqtt() != null) {
            JsonObject payload = Envelope.obj("messageId", str(msg, "id"), "data", Envelope.GSON.toJson(msg));
            LocalServers.mqtt().publish("direct_message", Envelope.GSON.toJson(payload).getBytes(StandardCharsets.UTF_8), 1);
        }
        return msg;
    }

    private static JsonObject byId(LocalServer s, String id) {
        for (JsonObject m : s.store.list("chat_msgs")) {
            if (id.equals(str(m.getAsJsonObject("msg"), "id"))) {
                return m;
            }
        }
        return null;
    }

    /** A room as the app reads it (RoomBean): its record with the party's session and end, and its size. */
    private static JsonObject roomOf(JsonObject room, JsonObject party) {
        JsonObject out = room.deepCopy();
        out.remove("members");
        out.addProperty("number", members(room).size());
        out.addProperty("session_id", str(party, "session_id"));
        out.addProperty("expire_at", party.has("expire_at") ? party.get("expire_at").getAsLong() : 0L);
        return out;
    }

    private static List<String> members(JsonObject group) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : group.getAsJsonArray("members")) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    private static JsonArray array(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** GroupInviteInfoResponse of a group for the user an invite reaches. */
    private static JsonObject inviteInfo(LocalServer s, String groupId, String inviterId, String me) {
        JsonObject group = s.store.find("chat_groups", "group_id", groupId);
        if (group == null) {
            return Envelope.hyError(802400, "no such group");
        }
        List<String> ids = members(group);
        int status = ids.contains(me) ? 2 : ids.contains(inviterId) ? 0 : 1;
        JsonArray list = new JsonArray();
        ids.forEach(list::add);
        return ok(Envelope.obj("group_id", groupId, "group_name", str(group, "name"), "group_owner", str(group, "create_user"),
                "inviter_id", inviterId, "invite_status", status, "group_user_num", ids.size(), "group_user_list", list));
    }

    /** The group's creator (the caller) takes these users out of its members. */
    private static Object removeMembers(LocalServer s, LocalServer.Call c, List<String> gone) {
        JsonObject u = c.user();
        JsonObject group = s.store.find("chat_groups", "group_id", c.param("group_id"));
        if (u == null || group == null || !id(u).equals(str(group, "create_user"))) {
            return Envelope.hyError(802400, "no such group");
        }
        group.getAsJsonArray("members").asList().removeIf(e -> gone.contains(e.getAsString()));
        // The group hears of it (type 102, extra_data: operator_info and removed_info {users}); the push reaches the removed too.
        JsonArray users = new JsonArray();
        gone.forEach(id -> users.add(Envelope.obj("suid", id)));
        JsonObject notice = message(s, id(u), null, str(group, "group_id"), 102, "");
        notice.add("extra_data", Envelope.obj("operator_info", Envelope.obj("suid", id(u), "userName", str(u, "userName")),
                "removed_info", Envelope.obj("users", users)));
        send(s, notice);
        return ok(null);
    }

    /** The caller's groups, created ones or joined ones, that the clean-up page lists. */
    private static List<JsonObject> groupsOf(LocalServer s, String me, boolean created) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : s.store.list("chat_groups")) {
            if (created ? me.equals(str(g, "create_user")) : members(g).contains(me) && !me.equals(str(g, "create_user"))) {
                out.add(g);
            }
        }
        return out;
    }

    /**
     * Whether the user already has as many created (or joined) groups as the user's kept limit allows (list
     * "chat_group_limits": userId, created, joined); no limit while none is kept.
     */
    private static boolean overLimit(LocalServer s, String me, boolean created) {
        JsonObject limits = s.store.find("chat_group_limits", "userId", me);
        String key = created ? "created" : "joined";
        return limits != null && limits.has(key) && groupsOf(s, me, created).size() >= limits.get(key).getAsInt();
    }

    /** A page of the caller's created or joined groups as ClearGroupResponse.group_infos. */
    private static JsonObject clearPage(LocalServer s, LocalServer.Call c, boolean created) {
        JsonArray infos = new JsonArray();
        groupsOf(s, id(c.user()), created).stream().skip(c.intParam("offset", 0)).limit(c.intParam("limit", 20)).forEach(g -> {
            JsonArray users = new JsonArray();
            for (String id : members(g)) {
                JsonObject m = s.store.userById(id);
                users.add(Envelope.obj("suid", id, "nickname", str(m, "userName"), "avatar", str(m, "avatar")));
            }
            infos.add(Envelope.obj("group_id", Long.parseLong(str(g, "group_id")), "group_name", str(g, "name"),
                    "group_user_num", members(g).size(), "user_info", users));
        });
        return Envelope.hy(Envelope.obj("group_infos", infos));
    }

    /** Ends the caller's own groups among group_ids (disband) or takes the caller out of the others (batch quit). */
    private static JsonObject clear(LocalServer s, LocalServer.Call c, boolean disband) {
        String me = id(c.user());
        List<String> asked = List.of(c.param("group_ids").split(","));
        JsonArray done = new JsonArray();
        for (JsonObject g : groupsOf(s, me, disband)) {
            if (asked.contains(str(g, "group_id"))) {
                if (disband) {
                    s.store.removeIf("chat_groups", r -> r == g);
                } else {
                    g.getAsJsonArray("members").asList().removeIf(e -> e.getAsString().equals(me));
                }
                done.add(Long.parseLong(str(g, "group_id")));
            }
        }
        return Envelope.hy(Envelope.obj(disband ? "disband_group_ids" : "batch_quit_group_ids", done));
    }

    /** The group's per-member values under key (user id -> value), made empty on first use. */
    private static JsonObject perMember(JsonObject group, String key) {
        if (!group.has(key)) {
            group.add(key, new JsonObject());
        }
        return group.getAsJsonObject(key);
    }

    /** A member's own notify_type or save_group ("notify_types"/"save_groups": user id -> value), else the group's. */
    private static int own(JsonObject group, String key, String userId) {
        JsonObject values = group.has(key + "s") ? group.getAsJsonObject(key + "s") : new JsonObject();
        return (values.has(userId) ? values.get(userId) : group.get(key)).getAsInt();
    }

    /** ChatGroupInfoResponse, with the switches of the member me. */
    private static JsonObject groupInfo(LocalServer s, JsonObject group, String me) {
        JsonArray valid = new JsonArray();
        JsonArray infos = new JsonArray();
        JsonObject nick = group.has("gnicknames") ? group.getAsJsonObject("gnicknames") : new JsonObject();
        for (String id : members(group)) {
            valid.add(id);
            JsonObject u = s.store.userById(id);
            infos.add(Envelope.obj("user_suid", id, "nickname", nick.has(id) ? str(nick, id) : u == null ? "" : str(u, "userName"), "level",
                    id.equals(str(group, "create_user")) ? 2 : 0));
        }
        return Envelope.obj("group_id", str(group, "group_id"), "name", str(group, "name"),
                "create_user", str(group, "create_user"), "valid_users", valid, "user_info", infos,
                "notify_type", own(group, "notify_type", me), "save_group", own(group, "save_group", me),
                "invite_permission", group.get("invite_permission").getAsInt(), "group_status", 1,
                "activity", Envelope.obj("name", str(group, "activity")),
                "bulletin", Envelope.obj("content", str(group, "bulletin"), "create_time", group.get("bulletin_time")));
    }

    private static String keep(LocalServer s, LocalServer.FilePart part) {
        return keep(s, part.fileName, part.bytes);
    }

    /** Keeps the bytes and answers them at /dm/files/KEY. */
    private static String keep(LocalServer s, String fileName, byte[] bytes) {
        return s.url() + FILES + s.keep(FILES, "c", fileName, bytes, null);
    }
}
