// Stand-in for app B's chat servers (messages, long poll, groups and their settings): keeps what it is sent and delivers it by pull, long poll and MQTT.
package localserver.kan;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import localserver.Envelope;
import localserver.LocalServer;
import localserver.LocalServers;

/**
 * Chat answers use status 200 (ChatBaseData.isOkForOtherTeamCode). Store lists: "chat_messages"
 * (ChatApiBeans.ChatMessageData.MessageItemResult records), "chat_pending" ({user, id}: messages a
 * user has not pulled and acknowledged yet), "chat_groups" ({group_id, thread_id, name,
 * create_user, bulletin, members: [{user_suid, nickname, level, notify_type, save_group}]}) and
 * "chat_online" ({user, token}: users signed in to chat, who also get MQTT "direct_message" pushes; a chat
 * request of another session of a user signed in to chat is refused as ChatBaseData.STATUS_ANOTHER_DEVICE_ONLINE).
 */
public final class ChatRoutes {
    static final int OK = Envelope.PASSPORT_OK;
    private static final String CHAT = "/dm/v6/";
    /** Chunks of images being uploaded, per md5, by index. */
    private static final Map<String, Map<Integer, byte[]>> CHUNKS = new HashMap<>();
    /** ChatBaseData.STATUS_ANOTHER_DEVICE_ONLINE */
    private static final int ANOTHER_DEVICE_ONLINE = 401;
    private static final long LONG_POLL_MS = 10_000;

    private ChatRoutes() {
    }

    public static void register(LocalServer s) {
        s.route(CHAT + "login", c -> withUser(s, c, me -> {
            s.store.removeIf("chat_online", o -> o.get("user").getAsString().equals(me));
            s.store.add("chat_online", Envelope.obj("user", me, "token", c.header("token")));
            return ok(new JsonArray());
        }));
        s.route(CHAT + "login/status", c -> withUser(s, c, me -> ok(null)));
        s.route(CHAT + "logout", c -> withUser(s, c, me -> {
            s.store.removeIf("chat_online", o -> o.get("user").getAsString().equals(me));
            return ok(null);
        }));
        // ChatNetInit: no server-side overrides of the client's defaults.
        s.route(CHAT + "init", c -> withUser(s, c, me -> ok(new JsonObject())));
        s.route(CHAT + "message", c -> withUser(s, c, me -> send(s, c, me, null)));
        s.route(CHAT + "group/message", c -> withUser(s, c, me -> {
            JsonObject group = s.store.find("chat_groups", "group_id", c.param("group_id"));
            if (group == null || !isMember(group, me)) {
                return error(403, "not in this group");
            }
            return send(s, c, me, group);
        }));
        s.route(CHAT + "msglist", c -> withUser(s, c, me -> pull(s, me, c.intParam("limit", 20))));
        s.route(CHAT + "message/ack", c -> withUser(s, c, me -> {
            s.store.removeIf("chat_pending", p -> p.get("user").getAsString().equals(me) && p.has("pulled"));
            return ok(null);
        }));
        // PollingTimer: held until the caller has something to pull, at most LONG_POLL_MS.
        s.route("/dm/v4/newmsgcount", c -> withUser(s, c, me -> {
            long end = System.currentTimeMillis() + LONG_POLL_MS;
            synchronized (s.store) {
                while (pending(s, me).isEmpty() && System.currentTimeMillis() < end) {
                    s.store.wait(Math.max(1, end - System.currentTimeMillis()));
                }
            }
            return ok(Envelope.obj("need_sync", pending(s, me).isEmpty() ? 0 : 1));
        }));
        s.route(CHAT + "message/forward", c -> withUser(s, c, me -> forward(s, me, c.param("msg_id"), c.param("to_user_ids"), null)));
        s.route(CHAT + "group/message/forward", c -> withUser(s, c, me -> forward(s, me, c.param("msg_id"), null, s.store.find("chat_groups", "group_id", c.param("group_id")))));
        s.route(CHAT + "message/recall", c -> withUser(s, c, me -> recall(s, me, c.param("msg_id"))));
        s.route(CHAT + "group/message/recall", c -> withUser(s, c, me -> recall(s, me, c.param("msg_id"))));
        // ChatApiBeans.ChatUserQueryResult, with the follow relation of the caller (RelationEnum); the caller's own
        // entry also carries his account's phone (ApiBeans.UserQueryResult: bind, mobile).
        s.route("/330000/v5/users/query", c -> withUser(s, c, me -> {
            JsonArray infos = new JsonArray();
            for (String id : c.param("query_user_ids").replace("'", "").split(",")) {
                JsonObject u = s.store.userById(id.trim());
                if (u != null) {
                    JsonObject info = Envelope.obj("userId", u.get("userId"), "userName", u.get("userName"), "avatar", u.get("avatar"),
                            "userType", 0, "bilateral", relation(s, me, id.trim()));
                    if (id.trim().equals(me)) {
                        localserver.Passport.phone(c.passport()).entrySet().forEach(e -> info.add(e.getKey(), e.getValue()));
                    }
                    infos.add(info);
                }
            }
            return Envelope.kan(Envelope.obj("userInfos", infos));
        }));
        registerGroups(s);
        PayRoutes.register(s);
    }

    /* ------------------------------ messages ------------------------------ */

    interface UserHandler {
        Object handle(String me) throws Exception;
    }

    /** The group an invite of "group_fissions" leads to; null for no invite or no such group. */
    private static JsonObject fissionGroup(LocalServer s, JsonObject fission) {
        return fission == null ? null : s.store.find("chat_groups", "group_id", fission.get("group_id").getAsString());
    }

    static Object withUser(LocalServer s, LocalServer.Call c, UserHandler h) throws Exception {
        JsonObject u = c.user();
        if (u == null) {
            return UserRoutes.signedOut();
        }
        String me = u.get("userId").getAsString();
        JsonObject online = s.store.find("chat_online", "user", me);
        if (c.path.startsWith("/dm/") && !c.path.replaceAll("/$", "").equals(CHAT + "login") && online != null
                && !Envelope.str(online, "token").equals(c.header("token"))) {
            return error(ANOTHER_DEVICE_ONLINE, "signed in to chat on another device");
        }
        return h.handle(me);
    }

    static JsonObject ok(Object data) {
        return Envelope.obj("status", OK, "msg", "", "data", data);
    }

    static JsonObject error(int status, String msg) {
        return Envelope.obj("status", status, "msg", msg);
    }

    /** RelationEnum of other as seen by me: 4 me, 2 mutual, 1 I follow, 3 follows me, 0 none. */
    static int relation(LocalServer s, String me, String other) {
        if (me.equals(other)) {
            return 4;
        }
        boolean iFollow = s.store.follows(me, other);
        boolean followsMe = s.store.follows(other, me);
        return iFollow && followsMe ? 2 : iFollow ? 1 : followsMe ? 3 : 0;
    }

    /** The send time as the chat server writes it: UTC with six fraction digits. */
    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date()) + "000";
    }

    public static String threadOf(String a, String b) {
        return a.compareTo(b) < 0 ? "t" + a + "_" + b : "t" + b + "_" + a;
    }

    /** ApiRequest's type names as MessageItemResult types. */
    private static int typeOf(String type, String rpType) {
        switch (type) {
            case "text":
                return 0;
            case "pic":
                return 1;
            case "voice":
                return 2;
            case "feed":
                return 3;
            case "h5":
                return 4;
            case "ice_feed":
                return 6;
            case "gif":
                return 8;
            case "sticker":
                return 9;
            case "red_packet":
                return rpType.isEmpty() ? 10 : Integer.parseInt(rpType);
            default:
                return -1;
        }
    }

    private static Object send(LocalServer s, LocalServer.Call c, String me, JsonObject group) {
        int type = typeOf(c.param("type"), c.param("rp_type"));
        if (type < 0) {
            return error(400, "unsupported message type");
        }
        boolean media = type == 1 || type == 2 || type == 8;
        if (media && c.files.isEmpty()) {
            return error(400, "no file");
        }
        String to = group == null ? c.param("to_user_ids") : group.get("group_id").getAsString();
        if (group == null && s.store.userById(to) == null) {
            return error(404, "user not found");
        }
        // Between two users one of whom has the other on his blacklist nothing is sent (ChatBaseData.isBlackError:
        // isblack 1 when the sender keeps the other out, 2 when the other keeps him out).
        boolean mine = group == null && AppRoutes.listed(s, me, "b_list", to);
        if (mine || group == null && AppRoutes.listed(s, to, "b_list", me)) {
            JsonObject refused = error(403, "blacklisted");
            refused.addProperty("isblack", mine ? 1 : 2);
            return refused;
        }
        if (type == 0 && c.param("content").trim().isEmpty()) {
            return error(400, "empty message");
        }
        JsonObject msg = Envelope.obj("type", type, "from_user_id", me, "to_user_id", to, "msg", c.param("content"),
                "status", 0);
        if (type == 3 || type == 4 || type == 6) {
            msg.addProperty("feed_url", c.param("h5_url"));
            msg.addProperty("feed_title", c.param("h5_title"));
            msg.addProperty("feed_content", c.param("h5_content"));
            msg.addProperty("feed_img_url", c.param("h5_img"));
            msg.addProperty("feed_type", c.param("feed_type"));
            if (type != 6) {
                msg.addProperty("msg", c.param("h5_title"));
            }
        } else if (media) {
            LocalServer.FilePart part = c.files.get(0);
            String url = s.url() + "/dm/files/" + s.keep("/dm/files/", "f", null, part.bytes,
                    type == 2 ? "audio/ogg" : type == 8 ? "image/gif" : "image/jpeg");
            if (type == 2) {
                msg.addProperty("audio_url", url);
                msg.addProperty("audio_second", c.intParam("voice_time", 0));
                msg.addProperty("msg", "");
            } else {
                int[] size = LocalServer.imageSize(part.bytes);
                msg.addProperty("img_name", part.fileName);
                msg.addProperty("img_url", url);
                msg.addProperty("img_small_url", url);
                msg.addProperty("img_original_url", url);
                msg.addProperty("img_original_size", part.bytes.length);
                msg.addProperty("img_small_w", size[0]);
                msg.addProperty("img_small_h", size[1]);
                msg.addProperty("msg", "");
            }
        } else if (type >= 10 && type <= 12) {
            msg.addProperty("red_packet_rpid", c.param("rpid"));
            msg.addProperty("red_packet_content", c.param("content"));
        } else if (type == 9) {
            JsonObject sticker = PayRoutes.sticker(s, c.param("package_id"), c.param("sticker_id"));
            if (sticker == null) {
                return error(404, "sticker not found");
            }
            msg.addProperty("sticker_package_id", c.param("package_id"));
            msg.addProperty("sticker_num", c.param("sticker_id"));
            msg.addProperty("sticker_version", c.param("version"));
            msg.add("sticker_name", sticker.get("name"));
            msg.add("sticker_img_url", sticker.get("image"));
            msg.add("sticker_gif_url", sticker.get("preview_img"));
            msg.add("sticker_type", sticker.get("type"));
        }
        return ok(deliver(s, msg, group));
    }

    /**
     * Stores a new message from its sender, queues it for the other side (every other member of a
     * group) and pushes it to those signed in to chat. Tests use it to have another user write.
     */
    public static JsonObject deliver(LocalServer s, JsonObject msg, JsonObject group) {
        String from = msg.get("from_user_id").getAsString();
        List<String> recipients = new ArrayList<>();
        if (group != null) {
            msg.addProperty("group_id", group.get("group_id").getAsString());
            msg.addProperty("thread_id", group.get("thread_id").getAsString());
            for (JsonElement m : group.getAsJsonArray("members")) {
                recipients.add(m.getAsJsonObject().get("user_suid").getAsString());
            }
        } else {
            String to = msg.get("to_user_id").getAsString();
            msg.addProperty("thread_id", threadOf(from, to));
            recipients.add(to);
        }
        msg.addProperty("id", s.store.nextId("m"));
        msg.addProperty("send_time", now());
        s.store.add("chat_messages", msg);
        for (String user : recipients) {
            if (!user.equals(from)) {
                queue(s, user, msg);
            }
        }
        return msg;
    }

    private static void queue(LocalServer s, String user, JsonObject msg) {
        s.store.add("chat_pending", Envelope.obj("user", user, "id", msg.get("id")));
        synchronized (s.store) {
            s.store.notifyAll();
        }
        boolean online = false;
        for (JsonObject o : s.store.list("chat_online")) {
            online |= o.get("user").getAsString().equals(user);
        }
        if (online && LocalServers.mqtt() != null) {
            JsonObject push = Envelope.obj("data", Envelope.GSON.toJson(ok(msg)), "timeId", String.valueOf(System.currentTimeMillis()));
            LocalServers.mqtt().publish("direct_message", Envelope.GSON.toJson(push).getBytes(StandardCharsets.UTF_8), 1);
        }
    }

    private static List<JsonObject> pending(LocalServer s, String user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.store.list("chat_pending")) {
            if (p.get("user").getAsString().equals(user)) {
                out.add(p);
            }
        }
        return out;
    }

    /** ChatMessageData: the caller's queued messages, oldest first, marked as pulled until the ack. */
    private static Object pull(LocalServer s, String me, int limit) {
        JsonArray messages = new JsonArray();
        for (JsonObject p : pending(s, me)) {
            if (messages.size() == limit) {
                break;
            }
            JsonObject m = s.store.find("chat_messages", "id", p.get("id").getAsString());
            if (m != null) {
                messages.add(m);
                p.addProperty("pulled", true);
            }
        }
        return ok(Envelope.obj("last_pull_time", now(), "limit", limit, "messages", messages));
    }

    private static Object forward(LocalServer s, String me, String msgId, String toUserIds, JsonObject group) {
        JsonObject source = s.store.find("chat_messages", "id", msgId);
        if (source == null) {
            return error(404, "message not found");
        }
        JsonObject first = null;
        List<String> targets = new ArrayList<>();
        if (group != null) {
            targets.add(group.get("group_id").getAsString());
        } else {
            for (String to : toUserIds.split(",")) {
                if (s.store.userById(to.trim()) != null) {
                    targets.add(to.trim());
                }
            }
        }
        for (String to : targets) {
            JsonObject copy = source.deepCopy();
            copy.remove("group_id");
            copy.addProperty("from_user_id", me);
            copy.addProperty("to_user_id", to);
            copy.addProperty("status", 0);
            JsonObject sent = deliver(s, copy, group);
            first = first == null ? sent : first;
        }
        return first == null ? error(404, "user not found") : ok(first);
    }

    /** Marks the sender's own message as recalled (status 1) and queues it again for the others. */
    private static Object recall(LocalServer s, String me, String msgId) {
        JsonObject m = s.store.find("chat_messages", "id", msgId);
        if (m == null || !m.get("from_user_id").getAsString().equals(me)) {
            return error(403, "cannot recall");
        }
        m.addProperty("status", 1);
        JsonObject group = m.has("group_id") ? s.store.find("chat_groups", "group_id", m.get("group_id").getAsString()) : null;
        if (group != null) {
            for (JsonElement member : group.getAsJsonArray("members")) {
                String user = member.getAsJsonObject().get("user_suid").getAsString();
                if (!user.equals(me)) {
                    queue(s, user, m);
                }
            }
        } else {
            queue(s, m.get("to_user_id").getAsString(), m);
        }
        return ok(null);
    }

    /* ------------------------------ groups ------------------------------ */

    static JsonObject member(JsonObject group, String user) {
        for (JsonElement m : group.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("user_suid").getAsString().equals(user)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean isMember(JsonObject group, String user) {
        return member(group, user) != null;
    }

    private static int level(JsonObject group, String user) {
        JsonObject m = member(group, user);
        return m == null ? -1 : m.get("level").getAsInt();
    }

    private static Set<String> ids(String csv) {
        Set<String> out = new LinkedHashSet<>();
        for (String id : csv.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    /** A new member has the group's reminders on (notify_type 1, as the app makes a group's conversation). */
    private static void addMember(LocalServer s, JsonObject group, String user, int level) {
        JsonObject u = s.store.userById(user);
        group.getAsJsonArray("members").add(Envelope.obj("user_suid", user, "nickname", u == null ? "" : u.get("userName").getAsString(),
                "level", level, "notify_type", 1, "save_group", 0));
    }

    /** A group system message (type 100), seen by every member. */
    private static void notice(LocalServer s, JsonObject group, String from, String text) {
        deliver(s, Envelope.obj("type", 100, "from_user_id", from, "to_user_id", group.get("group_id").getAsString(),
                "msg", text, "status", 0), group);
    }

    private static JsonObject detail(LocalServer s, JsonObject g, String me) {
        // The group's newest activity (its name, "" without one).
        String activity = "";
        for (JsonObject a : s.store.list("group_activities")) {
            activity = a.get("group_id").getAsString().equals(g.get("group_id").getAsString()) ? a.get("name").getAsString() : activity;
        }
        JsonObject mine = member(g, me);
        JsonArray users = new JsonArray();
        JsonArray info = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            users.add(m.get("user_suid"));
            info.add(Envelope.obj("user_suid", m.get("user_suid"), "nickname", m.get("nickname"), "level", m.get("level")));
        }
        return Envelope.obj("name", g.get("name"), "create_user", g.get("create_user"), "user_list", users, "user_info", info,
                "bulletin", g.get("bulletin"), "notify_type", mine.get("notify_type"), "save_group", mine.get("save_group"),
                "activity", Envelope.obj("name", activity));
    }

    interface GroupHandler {
        Object handle(String me, JsonObject group) throws Exception;
    }

    /** Runs h for a member of the group named by group_id; others get 404 or 403. */
    private static Object inGroup(LocalServer s, LocalServer.Call c, GroupHandler h) throws Exception {
        return withUser(s, c, me -> {
            JsonObject g = s.store.find("chat_groups", "group_id", c.param("group_id"));
            if (g == null) {
                return error(404, "group not found");
            }
            if (!isMember(g, me)) {
                return error(403, "not in this group");
            }
            synchronized (g) {
                return h.handle(me, g);
            }
        });
    }

    private static void registerGroups(LocalServer s) {
        // group/: GET detail; POST with group_id renames, without creates (ChatGroupCreateResult).
        s.route(CHAT + "group", c -> {
            if ("GET".equals(c.method)) {
                return inGroup(s, c, (me, g) -> ok(detail(s, g, me)));
            }
            if (!c.param("group_id").isEmpty()) {
                return inGroup(s, c, (me, g) -> {
                    if (c.param("group_name").trim().isEmpty()) {
                        return error(400, "empty name");
                    }
                    g.addProperty("name", c.param("group_name").trim());
                    notice(s, g, me, "group renamed: " + g.get("name").getAsString());
                    return ok(Envelope.obj("group_id", g.get("group_id"), "thread_id", g.get("thread_id")));
                });
            }
            return withUser(s, c, me -> {
                Set<String> users = ids(c.param("user_ids"));
                users.remove(me);
                users.removeIf(id -> s.store.userById(id) == null);
                if (users.size() < 2) {
                    return error(406, "a group needs at least three members");
                }
                String id = s.store.nextId("g");
                JsonObject g = Envelope.obj("group_id", id, "thread_id", "gt" + id, "name", c.param("group_name"),
                        "create_user", me, "bulletin", Envelope.obj("content", "", "create_time", ""), "members", new JsonArray(),
                        "invite_permission", 0);
                addMember(s, g, me, 2);
                for (String u : users) {
                    addMember(s, g, u, 0);
                }
                s.store.add("chat_groups", g);
                notice(s, g, me, "group created");
                return ok(Envelope.obj("group_id", id, "thread_id", g.get("thread_id")));
            });
        });
        // group/users and group/invite: POST adds users (ChatGroupUserAddResult; already members and
        // unknown users are left out of valid_users), DELETE removes them.
        s.route(CHAT + "group/users", c -> inGroup(s, c, (me, g) -> "DELETE".equals(c.method) ? remove(s, c, me, g) : add(s, c, me, g)));
        s.route(CHAT + "group/invite", c -> inGroup(s, c, (me, g) -> "DELETE".equals(c.method) ? remove(s, c, me, g) : add(s, c, me, g)));
        s.route(CHAT + "group/quit", c -> inGroup(s, c, (me, g) -> {
            g.getAsJsonArray("members").remove(member(g, me));
            return ok(null);
        }));
        // group/user/conf: GET the caller's settings of every group (ChatGroupConfResult), POST changes one.
        s.route(CHAT + "group/user/conf", c -> {
            if ("GET".equals(c.method)) {
                return withUser(s, c, me -> {
                    JsonArray list = new JsonArray();
                    for (JsonObject g : s.store.list("chat_groups")) {
                        JsonObject m = member(g, me);
                        if (m != null) {
                            list.add(Envelope.obj("group_id", g.get("group_id"), "notify_type", m.get("notify_type"),
                                    "save_group", m.get("save_group"), "gnickname", m.get("nickname")));
                        }
                    }
                    return ok(list);
                });
            }
            return inGroup(s, c, (me, g) -> {
                JsonObject m = member(g, me);
                if (!c.param("notify_type").isEmpty()) {
                    m.addProperty("notify_type", c.intParam("notify_type", 0));
                }
                if (!c.param("save_type").isEmpty()) {
                    m.addProperty("save_group", c.intParam("save_type", 0));
                }
                if (!c.param("nick_name").isEmpty()) {
                    m.addProperty("nickname", c.param("nick_name"));
                }
                return ok(null);
            });
        });
        // ChatGroupSavedResult: groups the caller saved to contacts, limit of them from offset.
        s.route(CHAT + "group/saved", c -> withUser(s, c, me -> {
            JsonArray list = new JsonArray();
            int skip = c.intParam("offset", 0);
            for (JsonObject g : s.store.list("chat_groups")) {
                JsonObject m = member(g, me);
                if (m != null && m.get("save_group").getAsInt() == 1 && skip-- <= 0 && list.size() < c.intParam("limit", 20)) {
                    JsonArray suids = new JsonArray();
                    g.getAsJsonArray("members").forEach(e -> suids.add(e.getAsJsonObject().get("user_suid")));
                    list.add(Envelope.obj("group_id", g.get("group_id"), "thread_id", g.get("thread_id"), "group_name", g.get("name"),
                            "group_user_num", suids.size(), "suids", suids));
                }
            }
            return ok(list);
        }));
        // Notice (bulletin): anyone in the group reads it, the creator and managers write it.
        s.route(CHAT + "group/bulletin", c -> inGroup(s, c, (me, g) -> {
            if ("GET".equals(c.method)) {
                JsonObject b = g.getAsJsonObject("bulletin");
                return ok(Envelope.obj("content", b.get("content"), "create_time", b.get("create_time"), "create_user", g.get("create_user")));
            }
            if (level(g, me) < 1) {
                return error(403, "only managers can edit the notice");
            }
            g.add("bulletin", Envelope.obj("content", c.param("notice"), "create_time", now()));
            JsonObject sent = deliver(s, Envelope.obj("type", 14, "from_user_id", me, "to_user_id", g.get("group_id").getAsString(),
                    "msg", c.param("notice"), "status", 0), g);
            return ok(Envelope.obj("msg_data", Envelope.obj("id", sent.get("id"), "msg", sent.get("msg"))));
        }));
        // Managers: the creator adds (no op) or removes (op) them.
        s.route(CHAT + "group/supervisor", c -> inGroup(s, c, (me, g) -> {
            if (level(g, me) != 2) {
                return error(403, "only the creator can change managers");
            }
            boolean remove = !c.param("op").isEmpty();
            for (String u : ids(c.param("user_ids"))) {
                JsonObject m = member(g, u);
                if (m != null && m.get("level").getAsInt() != 2) {
                    m.addProperty("level", remove ? 0 : 1);
                }
            }
            return ok(null);
        }));
        // Invite permission: 0 every member may invite, 1 only managers.
        s.route(CHAT + "group/member/permission", c -> inGroup(s, c, (me, g) -> {
            if ("GET".equals(c.method)) {
                return ok(Envelope.obj("invite_permission", g.get("invite_permission")));
            }
            if (level(g, me) < 1) {
                return error(403, "only managers can change permissions");
            }
            g.addProperty("invite_permission", c.intParam("permission", 0));
            return ok(null);
        }));
        // QR code / invite link (ChatGroupQRCodeResult): the code names the group, anyone holding it may join.
        s.route(CHAT + "group/invite/link/create", c -> inGroup(s, c, (me, g) -> {
            String code = g.has("code") ? g.get("code").getAsString() : s.store.nextId("code");
            g.addProperty("code", code);
            String link = LocalServers.kan().url() + "/group/join?code=" + code;
            return ok(Envelope.obj("link_url", link, "qrcode_url", LocalServers.kan().url() + "/group/qrcode?code=" + code,
                    "invite_proto_url", link, "expiry_time", "", "share_title", g.get("name"), "share_desc", ""));
        }));
        // Chunked image upload (a chat picture's original, the picture of a group's share card): the md5 names the
        // file. A file already held answers its address; otherwise 404 asks for its chunks. The chunk list answers
        // the indexes still missing; a chunk is kept (206), the last one joins the file (201 with its address).
        s.route(CHAT + "chunk_upload/image/url", c -> withUser(s, c, me -> {
            JsonObject file = s.store.find("chat_chunk_files", "md5", c.param("md5"));
            return file == null ? error(404, "upload needed") : ok(Envelope.obj("url", file.get("url")));
        }));
        s.route(CHAT + "chunk_upload/image/chunks", c -> withUser(s, c, me -> {
            String md5 = c.param("md5");
            int total = c.intParam("total", 0);
            synchronized (CHUNKS) {
                Map<Integer, byte[]> held = CHUNKS.computeIfAbsent(md5, k -> new TreeMap<>());
                if (c.files.isEmpty()) {
                    JsonArray missing = new JsonArray();
                    for (int i = 0; i < total; i++) {
                        if (!held.containsKey(i)) {
                            missing.add(i);
                        }
                    }
                    return ok(missing);
                }
                held.put(c.intParam("index", 0), c.files.get(0).bytes);
                if (held.size() < total) {
                    return error(206, "");
                }
                ByteArrayOutputStream whole = new ByteArrayOutputStream();
                for (byte[] chunk : held.values()) {
                    whole.write(chunk);
                }
                CHUNKS.remove(md5);
                String url = s.url() + "/dm/files/" + s.keep("/dm/files/", "f", null, whole.toByteArray(), "image/jpeg");
                s.store.add("chat_chunk_files", Envelope.obj("md5", md5, "url", url));
                return Envelope.obj("status", 201, "msg", "", "data", Envelope.obj("url", url));
            }
        }));
        // GroupShowQRCodeActivity: the QR code image of the group's invite link.
        s.route("/group/qrcode", c -> s.store.find("chat_groups", "code", c.param("code")) == null ? error(404, "invalid code")
                : ProfileRoutes.png(ProfileRoutes.qr(LocalServers.kan().url() + "/group/join?code=" + c.param("code"))));
        s.route(CHAT + "group/invite/inside/info", c -> withUser(s, c, me -> {
            JsonObject g = s.store.find("chat_groups", "code", c.param("code"));
            return g == null ? error(404, "invalid code") : ok(inviteCard(g, me));
        }));
        // GroupChatInviteActivity (sns://inviteCard/): an invite card kept in "group_invites" (card_id, group_id,
        // inviter_id, invitee_id). GET shows its group to the invitee or the inviter; POST, by the invitee, joins it.
        s.route(CHAT + "group/user/invite", c -> withUser(s, c, me -> {
            JsonObject card = s.store.find("group_invites", "card_id", c.param("card_id"));
            JsonObject g = card == null ? null : s.store.find("chat_groups", "group_id", card.get("group_id").getAsString());
            boolean invitee = g != null && me.equals(Envelope.str(card, "invitee_id"));
            if (!invitee && (g == null || !"GET".equals(c.method) || !me.equals(Envelope.str(card, "inviter_id")))) {
                return error(404, "no such invite");
            }
            if ("GET".equals(c.method)) {
                JsonObject data = inviteCard(g, card.get("invitee_id").getAsString());
                card.entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
                return ok(data);
            }
            synchronized (g) {
                if (!isMember(g, me)) {
                    addMember(s, g, me, 0);
                    notice(s, g, me, "joined by invite card");
                }
            }
            return ok(Envelope.obj("group_id", g.get("group_id"), "thread_id", g.get("thread_id")));
        }));
        s.route(CHAT + "group/invite/link/accept", c -> withUser(s, c, me -> {
            JsonObject g = s.store.find("chat_groups", "code", c.param("code"));
            if (g == null) {
                return error(404, "invalid code");
            }
            synchronized (g) {
                if (!isMember(g, me)) {
                    addMember(s, g, me, 0);
                    notice(s, g, me, "joined by invite link");
                }
            }
            return ok(Envelope.obj("group_id", g.get("group_id"), "thread_id", g.get("thread_id")));
        }));
        // GroupInviteFissionActivity (ApiBeans.GroupFissionData): the operators' invite of a code, kept in
        // "group_fissions" (code, group_id, title, content, ad, img_url, bg_img_url); invite_status 1 once a member.
        s.route("/group/fission/detail/inside", c -> withUser(s, c, me -> {
            JsonObject f = s.store.find("group_fissions", "code", c.param("code"));
            JsonObject g = fissionGroup(s, f);
            if (g == null) {
                return error(404, "invalid code");
            }
            JsonObject data = f.deepCopy();
            data.add("thread_id", g.get("thread_id"));
            data.addProperty("invite_status", isMember(g, me) ? 1 : 0);
            return ok(data);
        }));
        s.route("/group/fission/accept", c -> withUser(s, c, me -> {
            JsonObject f = s.store.find("group_fissions", "code", c.param("code"));
            JsonObject g = fissionGroup(s, f);
            if (g == null) {
                return error(404, "invalid code");
            }
            synchronized (g) {
                if (!isMember(g, me)) {
                    addMember(s, g, me, 0);
                    notice(s, g, me, "joined by invite");
                }
            }
            return ok(Envelope.obj("group_id", g.get("group_id"), "thread_id", g.get("thread_id")));
        }));
        registerActivities(s);
    }

    /** ChatGroupInviteCardData of a group for a user: invite_status 0 may join, 2 already a member. */
    private static JsonObject inviteCard(JsonObject g, String user) {
        JsonArray users = new JsonArray();
        g.getAsJsonArray("members").forEach(e -> users.add(e.getAsJsonObject().get("user_suid")));
        return Envelope.obj("group_id", g.get("group_id"), "group_name", g.get("name"), "thread_id", g.get("thread_id"),
                "group_owner", g.get("create_user"), "group_user_num", users.size(), "group_user_list", users,
                "invite_status", isMember(g, user) ? 2 : 0, "group_activity_info_list", new JsonArray());
    }

    private static Object add(LocalServer s, LocalServer.Call c, String me, JsonObject g) {
        if (level(g, me) < 1 && g.get("invite_permission").getAsInt() != 0) {
            return error(403, "only managers can invite");
        }
        JsonArray valid = new JsonArray();
        for (String u : ids(c.param("user_ids"))) {
            if (s.store.userById(u) != null && !isMember(g, u)) {
                addMember(s, g, u, 0);
                valid.add(u);
            }
        }
        if (valid.size() > 0) {
            notice(s, g, me, "members added: " + valid);
        }
        return ok(Envelope.obj("valid_users", valid));
    }

    /**
     * Only a member of lower level can be removed: managers remove members, the creator anyone. The group's notice of
     * it reaches the members, those removed too.
     */
    private static Object remove(LocalServer s, LocalServer.Call c, String me, JsonObject g) {
        if (level(g, me) < 1) {
            return error(403, "only managers can remove members");
        }
        Set<String> removed = ids(c.param("user_ids"));
        removed.removeIf(u -> level(g, u) < 0 || level(g, u) >= level(g, me));
        if (!removed.isEmpty()) {
            notice(s, g, me, "members removed: " + removed);
        }
        for (String u : removed) {
            g.getAsJsonArray("members").remove(member(g, u));
        }
        return ok(null);
    }

    /** Group activities (ChatApiBeans.ChatGroupAllActive): created by members, joined by nobody else yet. */
    private static void registerActivities(LocalServer s) {
        String base = "/group/activity/v1/activity";
        s.route(base, c -> withUser(s, c, me -> {
            if ("PUT".equals(c.method)) {
                for (JsonObject a : s.store.list("group_activities")) {
                    if (a.get("id").getAsString().equals(c.param("activity_id")) && a.get("owner").getAsString().equals(me)) {
                        fill(a, c);
                        return ok(a);
                    }
                }
                return error(404, "activity not found");
            }
            JsonObject g = s.store.find("chat_groups", "group_id", c.param("group_id"));
            if (g == null || !isMember(g, me)) {
                return error(403, "not in this group");
            }
            if (c.param("name").trim().isEmpty()) {
                return error(400, "empty name");
            }
            JsonObject a = Envelope.obj("id", s.store.nextId(""), "group_id", c.param("group_id"), "owner", me,
                    "create_time", now(), "activity_status", 1, "is_joined", "1");
            fill(a, c);
            s.store.add("group_activities", a);
            return ok(a);
        }));
        s.route(base + "/list", c -> withUser(s, c, me -> activities(s, c, a -> a.get("group_id").getAsString().equals(c.param("group_id")))));
        s.route(base + "/list/owned", c -> withUser(s, c, me -> activities(s, c, a -> a.get("owner").getAsString().equals(me))));
        s.route(base + "/list/participated", c -> withUser(s, c, me -> activities(s, c, a -> a.get("owner").getAsString().equals(me))));
    }

    private static void fill(JsonObject a, LocalServer.Call c) {
        a.addProperty("name", c.param("name"));
        a.addProperty("cover_url", c.param("cover_pic"));
        a.addProperty("introduction", c.param("description"));
        a.addProperty("address", c.param("address"));
        a.addProperty("start_time", c.param("start_time"));
        a.addProperty("end_time", c.param("end_time"));
    }

    private static Object activities(LocalServer s, LocalServer.Call c, java.util.function.Predicate<JsonObject> which) {
        int offset = c.intParam("offset", 0);
        int limit = c.intParam("limit", 20);
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonObject a : s.store.list("group_activities")) {
            if (which.test(a) && index++ >= offset && list.size() < limit) {
                list.add(a);
            }
        }
        return ok(list);
    }
}
